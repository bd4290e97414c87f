/*
 * Holds two string helpers: an MD5 hex digest and a clamp that turns a number string into two
 * digits.
 */
package com.qx.coach.utils;

import com.rendatro.util.StringUtil;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class DigestUtil {
    /**
     * 计算字符串MD5
     *
     * @param s 字符串
     * @return MD5值
     * @throws Exception
     */
    public static String md5(String s) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Characters outside ASCII are replaced during encoding, so different non-ASCII inputs can
        // give the same digest.
        md5.update(s.getBytes("US-ASCII"));
        byte[] md5Binary = md5.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md5Binary.length; i++) {
            // Each byte becomes two lowercase hex digits, high nibble first: 0xA3 gives a3, so the
            // 16 digest bytes make 32 characters.
            sb.append(Character.forDigit((md5Binary[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(md5Binary[i] & 0xf, 16));
        }
        return sb.toString();
    }

    public static String formatTwoDigits(String str) {
        if (StringUtil.isEmpty(str)) return "00";
        int num = 0;
        try {
            num = Integer.valueOf(str);
        } catch (Exception e) {
            return "00";
        }
        // Traces: 5 gives 05, 0 or a negative gives 00, 10 to 60 come back unchanged, 61 and above
        // give 00, and non-numbers give 00.
        if (num > 0 && num < 10) {
            return String.format("0%s", num);
        }
        if (num < 10 || num >= 61) {
            return "00";
        } else {
            return String.valueOf(num);
        }
    }
}
