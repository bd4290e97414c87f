package com.qx.coach.config;

import app.config.ApiConfig;

/**
 * Promoter pages (opened with the promoter and city as query parameters) and the splash state.
 */
public class ApiUrls {
    public static final String PROMOTER_URL = ApiConfig.behalfUrl;
    public static final String DEFAULT_URL = ApiConfig.baseUrl + "h5/twitter/twitternew";
    public static boolean splashAdFinished;
}
