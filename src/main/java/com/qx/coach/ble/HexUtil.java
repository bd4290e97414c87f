/*
 * Static helpers that turn bytes, integers and strings into uppercase hex text and back, build
 * fixed-width byte fields, and make random alphanumeric strings. Bytes become hex through
 * bytesToHex or bytesToHexLowByte, and hex becomes bytes through hexToBytes and its per-character
 * lookup. intToBytes and toFixedBytes pass their values through hex text to build arrays of a set
 * length, and decodeKey turns a hex string back into text. The only shared state is one
 * SecureRandom, used by randomString.
 */
package com.qx.coach.ble;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class HexUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 一帧的第一包带着完整的8字节帧头（前缀 + 标志 + 状态 + 命令 + 2字节长度）
     */
    public static boolean isFrameStart(byte[] data) {
        // Only the length is checked: any array of 8 or more bytes counts as a frame start, while
        // a shorter or null array does not.
        return data != null && data.length >= 8;
    }

    /**
     * 把帧的数据部分转换为十六进制字符串
     */
    public static String convertPayload(Byte[] payload) {
        // Each boxed Byte is unboxed into a primitive array so the conversion can reuse
        // bytesToHex.
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = payload[i];
        }
        return bytesToHex(bytes);
    }

    /**
     * 把十六进制表示的秘钥还原为字符串
     */
    public static String decodeKey(String hexString) {
        // Upper-casing first matters because the digit lookup in hexToByte only matches 0-9 and
        // A-F.
        return new String(hexToBytes(hexString.toUpperCase()));
    }

    /**
     * 生成指定长度的随机字母数字串
     */
    public static String randomString(int length) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder builder = new StringBuilder();
        // Each character is drawn from the 62 in chars, and a length of 0 or less yields an empty
        // string.
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }
    public static byte[] hexToBytes(String hexString) {
        // Two characters make one byte, so with an odd length the last character is ignored: "1A3"
        // gives the single byte 0x1A.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        char[] chars = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The first character is the high nibble and the second the low one: "1A" gives 1<<4 |
            // 10 = 0x1A.
            result[i] = (byte) (hexToByte(chars[pos]) << 4 | hexToByte(chars[pos + 1]));
        }
        return result;
    }

    /**
     * 把字符串编码为指定长度的字节数组，不足部分补0
     */
    public static byte[] toFixedBytes(String text, int len) {
        if (text == null || text.equals("")) {
            byte[] result = new byte[len];
            for (int i = 0; i < len; i++)
                result[i] = 0;
            return result;
        }
        byte[] bytes = hexToBytes(stringToHex(text));
        byte[] result = new byte[len];
        int length = bytes.length;
        // Extra bytes are dropped and missing ones are zero-filled, so the result is always
        // exactly len bytes long.
        for (int i = 0; i < len; i++) {
            if (i < length) {
                result[i] = bytes[i];
            } else {
                result[i] = 0;
            }
        }
        return result;
    }


    public static String bytesToHex(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte into 0-255, so -1 becomes "FF". The padding
            // below makes 0x0A into "0A".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    public static String bytesToHexLowByte(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i]);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff", and keeping
            // the last two digits yields "ff".
            ret += (hex.length() > 2 ? hex.substring(hex.length() - 2) : hex);
        }
        return ret.toUpperCase();
    }

    /**
     * 把整数转换为指定长度的大端字节数组
     */
    public static byte[] intToBytes(int num, int bytes) {

        byte[] result = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            result[i] = 0;
        }
        String hexString = Integer.toHexString(num);
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }

        byte[] bytesTmp = HexUtil.hexToBytes(hexString.toUpperCase());
        // Copying from the right places the lowest bytes at the end and drops higher bytes that
        // don't fit: 0x1234 in 4 bytes gives 00 00 12 34, and 0x123 in 1 byte gives 23.
        for (int i = 0; i < bytesTmp.length; i++) {
            if (i < bytes) {
                result[bytes - 1 - i] = bytesTmp[bytesTmp.length - 1 - i];
            }
        }
        return result;
    }

    /**
     * 解析字符串为十六进制
     */
    public static String stringToHex(String str) {
        byte[] bytes = new byte[0];

        try {
            bytes = str.getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytesToHexLowByte(bytes);
    }

    /**
     * 把十六进制表示的字符转换为字节
     */
    private static int hexToByte(char hexChar) {
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }
}
