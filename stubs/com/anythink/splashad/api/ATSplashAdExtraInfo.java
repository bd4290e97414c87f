/* Stand-in for TopOn's ATSplashAdExtraInfo (not served here). */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
