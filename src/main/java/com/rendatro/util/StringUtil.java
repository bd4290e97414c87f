/*
 * Stateless static helpers: null and blank checks, a phone-number pattern, dotted version
 * comparison, a host check against a fixed name list, and Base64 encoding of a bitmap or a file.
 */
package com.rendatro.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc: 字符串处理工具类
 */
@SuppressWarnings("All")
public class StringUtil {
    /**
     * Whitespace-only text counts as blank here, while isEmpty only checks the length.
     */
    public static boolean isBlank(String cs) {
        return cs == null || "".equals(cs.trim());
    }

    public static boolean isNotBlank(String cs) {
        return cs != null && !"".equals(cs.trim());
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static String toSafeString(String cs) {
        return cs == null ? "" : cs;
    }

    /**
     * matches() needs the whole string to fit the pattern, not a part of it; a null argument
     * throws NullPointerException.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Null on either side returns 0, the same as equal versions.
     */
    public static int compareVersion(String ver1, String ver2) {
        if (ver1 == null || ver2 == null) {
            return 0;
        }
        String[] vals1 = ver1.split("\\.");
        String[] vals2 = ver2.split("\\.");
        int i = 0;
        int result = 0;
        // set index to first non-equal ordinal or length of shortest version
        // string
        int minLen = Math.min(vals1.length, vals2.length);
        // Segments of different length decide at once, and the longer one is larger: "1.10" vs
        // "1.9" gives 2-1=1. Segments of equal length are compared as strings: "1.2" vs "1.3"
        // gives -1.
        while (i < minLen && (result = vals1[i].length() - vals2[i].length()) == 0) {
            if ((result = vals1[i].compareTo(vals2[i])) != 0) {
                break;
            }
            i++;
        }
        // compare first non-equal ordinal number
        if (result == 0) {
            // When all shared segments are equal, more segments wins: "1.2.0" vs "1.2" gives 1;
            // use only the sign.
            result = vals1.length - vals2.length;
        }
        return result;
    }

    private static boolean isHostOf(String host, String name) {
        String h = host.toLowerCase(Locale.ROOT);
        // The host is lowercased and name is not, so name must be lowercase. A dotted name must
        // equal the host or end it after a dot: "example.com" matches "a.example.com" but not
        // "myexample.com".
        if (name.indexOf('.') >= 0) {
            return h.equals(name) || h.endsWith("." + name);
        }
        // A bare name must equal a label: the first label of a one- or two-label host, otherwise
        // the second-last, as "x" in "api.x.cn".
        String[] labels = h.split("\\.");
        int n = labels.length;
        if (n == 1 || n == 2) {
            return labels[0].equals(name);
        }
        if (labels[n - 2].equals(name)) {
            return true;
        }
        // Or the third-last label when a generic label sits before the last one: for
        // "api.x.com.cn", n=4, labels[2]="com", and labels[1]="x" matches.
        return labels[n - 3].equals(name)
                && Arrays.asList("com", "net", "org", "gov", "edu").contains(labels[n - 2]);
    }

    public static boolean isInternalUrl(String url) {
        String host = null;
        // Only a value containing a slash goes through Uri.parse; if that yields no host, host
        // stays null and the result is false.
        if (StringUtil.isNotBlank(url)) {
            // A host name alone (as a HostnameVerifier passes it) is the host itself.
            host = url.trim().contains("/") ? Uri.parse(url.trim()).getHost() : url.trim();
        }
        // Matching any one entry through isHostOf gives true.
        if (StringUtil.isNotBlank(host) && (
                isHostOf(host, "devhost") ||
                        isHostOf(host, "5u5u5u5u") ||

                        isHostOf(host, "examplecorp") ||
                        isHostOf(host, "examplegroup") ||

                        isHostOf(host, "aliyuncs") ||
                        isHostOf(host, "myhuaweicloud") ||

                        isHostOf(host, "192.168.192.136") ||
                        isHostOf(host, "192.168.191.49") ||

                        isHostOf(host, "wrexc") ||
                        isHostOf(host, "sobot.com") ||
                        isHostOf(host, "orangebank") ||
                        isHostOf(host, "pingan")
        )) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null bitmap returns null. Otherwise the bitmap is JPEG-encoded at quality 100 in memory
     * and Base64-encoded with DEFAULT flags, which wrap the output into lines.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An empty or null path returns null; any exception while opening or reading also returns
     * null, after its stack trace is printed.
     */
    public static String fileToBase64(String path) {
        String base64 = null;
        FileInputStream in = null;
        if (TextUtils.isEmpty(path)){
            return null;
        }
        try {
            in = new FileInputStream(path);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, 16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

}
