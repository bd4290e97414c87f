/*
 * Assembles outgoing frames as uppercase hex text, checks and reads headers of incoming byte
 * arrays, and supplies the key-exchange steps: 8 random bytes, DES encryption of them, and
 * triple-DES encryption of data.
 */
package com.qx.coach.ble;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * 旧版车载设备的报文：10字节的包头（2字节起始标记，2字节命令，1字节类型，3字节保留，2字节数据长度，大端），
 * 其后为数据。报文在代码中以十六进制字符串表示。
 */
public class ByteUtil {

    private static final String START = "2424";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 组装发往设备的报文，command为4位十六进制命令，data为十六进制数据
     */
    public static String buildMessage(String command, String data) {
        // Two hex characters make one byte, so data "0102A0" gives a length value of 3 in the
        // two-byte field.
        String length = HexUtil.bytesToHex(HexUtil.intToBytes(data.length() / 2, 2));
        // Type is fixed at 00 and the reserved bytes at zero; uppercasing makes the result uniform
        // whatever case the caller used.
        return (START + command + "00" + "000000" + length + data).toUpperCase();
    }

    public static boolean isPacketHeader(byte[] data) {
        return data != null && data.length >= 10 && START.equals(HexUtil.bytesToHex(Arrays.copyOf(data, 2)));
    }

    public static int getDataLength(byte[] header) {
        // Reads bytes 8 and 9 big-endian; 0x01, 0x04 gives 260.
        return ((header[8] & 0xFF) << 8) + (header[9] & 0xFF);
    }

    public static int getType(byte[] header) {
        // Returned as a signed byte, so values 0x80 and above come back negative.
        return header[4];
    }

    public static String toRawString(byte[] data) {
        // Decodes with the platform default charset.
        return new String(data);
    }

    public static byte[] generateRandomBytes() {
        byte[] bytes = new byte[8];
        // Eight bytes make exactly one DES block.
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * 用DEFAULT_KEY加密本端的随机秘钥，返回十六进制
     */
    public static String encryptBytes(byte[] key) {
        return HexUtil.bytesToHex(CryptoUtil.crypt(Cipher.ENCRYPT_MODE, "DES", CryptoUtil.DEFAULT_KEY, key));
    }

    /**
     * 用16字节的会话秘钥（双方随机秘钥拼成，十六进制）做3DES加密，返回十六进制
     */
    public static String encrypt(String sessionKey, String data) {
        // sessionKey must be 32 hex characters (16 bytes), or arraycopy throws.
        byte[] key = HexUtil.hexToBytes(sessionKey.toUpperCase());
        byte[] fullKey = new byte[24];
        System.arraycopy(key, 0, fullKey, 0, 16);
        // DESede needs 24 bytes, so the first 8 bytes are repeated as the third part, giving K1 K2
        // K1. The data must be a whole number of 8-byte blocks.
        System.arraycopy(key, 0, fullKey, 16, 8);
        return HexUtil.bytesToHex(CryptoUtil.crypt(Cipher.ENCRYPT_MODE, "DESede", fullKey, HexUtil.hexToBytes(data.toUpperCase())));
    }
}
