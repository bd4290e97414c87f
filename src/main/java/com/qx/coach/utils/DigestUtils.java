/*
 * Holds two string helpers: an MD5 hex digest of ASCII text, and a formatter that pads values 1 to
 * 9 to two digits.
 */
package com.qx.coach.utils;

import com.rendatro.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    static public String md5(String text) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {

        MessageDigest mdigest = MessageDigest.getInstance("MD5");

        mdigest.update(text.getBytes("US-ASCII"));

        byte[] encryptedkey = mdigest.digest();

        StringBuffer hexstr = new StringBuffer();
        for (int i = 0; i < encryptedkey.length; i++) {
            // Each byte becomes two lowercase hex digits, high nibble first, so the 16-byte digest
            // gives 32 characters; a byte of 0x0a yields "0a".
            hexstr.append(Character.forDigit((encryptedkey[i] & 0xf0) >> 4, 16));
            hexstr.append(Character.forDigit(encryptedkey[i] & 0x0f, 16));
        }

        return hexstr.toString();
    }

    /**
     * 格式化时间
     * @param source 被格式化的字符串（0-60）
     * @return 格式结果
     */
    public static String formatTwoDigits(String source) {
        if (StringUtil.isBlank(source))return "00";
        try {
            int time = Integer.valueOf(source);
            // Example: "5" gives "05" and "45" stays "45", while "0", "61", negatives and text
            // that does not parse all end up as "00".
            if (time > 0 && time < 10) {
                return String.format("0%s", time);
            } else if (time >= 10 && time < 61) {
                return String.valueOf(time);
            } else {
                return "00";
            }
        } catch (Exception e) {
        }
        return "00";
    }
}
