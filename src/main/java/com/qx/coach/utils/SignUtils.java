/*
 * Builds request signatures and checks whether the device is online. The two static helpers share
 * no state. createSign turns a sorted parameter map and a secret into an upper-case hex MD5
 * digest, and isNetworkAvailable asks the system connectivity service about the active network.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignUtils {

    /**
     * Joins the non-empty parameters in key order as key=value&, appends key=secret and returns
     * the upper-case MD5 of that text; "sign" itself is left out.
     */
    public static String createSign(TreeMap params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Object item : params.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Object value = entry.getValue();
            if (value != null && !"".equals(value.toString()) && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        sb.append("key=").append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and printing with %02X gives exactly two hex digits per byte,
                // so the 16-byte MD5 always becomes 32 characters. For example, the byte -1 prints
                // as "FF", not as a sign-extended value.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns false when there is no connectivity service, when there is no active network, or
     * when the active network is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
