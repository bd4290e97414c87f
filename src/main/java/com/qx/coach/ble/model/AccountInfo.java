/*
 * Parses one received device frame, held as a list of bytes. Index 3 is a flag byte, 4 a status
 * byte and 5 a code byte. Indices 6 and 7 hold a big-endian length, followed by length minus one
 * data bytes and a final checksum byte. The constructor checks the size against the length, throws
 * IllegalArgumentException on a mismatch, keeps a copy of the frame with its uppercase hex, and
 * parses the flag as a number. Static helpers convert between hex text and bytes.
 */
package com.qx.coach.ble.model;

import app.codec.ResultCodeParser;

import java.util.ArrayList;

public class AccountInfo {

    private byte[] header;
    private String hexHeader = "";

    private byte[] flag;
    private byte[] status;
    private byte[] code;
    private byte[] length;
    private Byte[] data;
    private byte[] checksum;

    private int value;

    public AccountInfo(ArrayList<Byte> buffer) {
        int length1;
        hexToBytes(hexHeader);
        if (buffer.size() < 8) {
            throw new IllegalArgumentException("frame too short: " + buffer.size());
        }
        flag = new byte[1];
        flag[0] = buffer.get(3);
        status = new byte[1];
        status[0] = buffer.get(4);
        code = new byte[1];
        code[0] = buffer.get(5);

        length = new byte[2];
        length[0] = buffer.get(6);
        length[1] = buffer.get(7);
        length1 = readLength(length);
        // Example: length bytes 00 03 give 3, so the frame must be 10 or 11 bytes long. With 11
        // bytes, the data is at indices 8 and 9 and the checksum at index 10. A length below 1 is
        // rejected because the data size would be negative.
        if (length1 < 1 || buffer.size() < length1 + 7 || buffer.size() > length1 + 8) {
            throw new IllegalArgumentException("frame length mismatch: " + length1 + "/" + buffer.size());
        }
        data = new Byte[length1 - 1];
        for (int i = 0; i < length1 - 1; i++) {
            data[i] = buffer.get(i + 8);
        }
        checksum = new byte[1];
        checksum[0] = buffer.get(buffer.size() - 1);
        header = new byte[length1 + 8];
        for (int i = 0; i < buffer.size(); i++) {
            header[i] = buffer.get(i);
        }
        hexHeader = bytesToHex(header);
        // The flag byte's hex is read as a number, so 0x1F gives 31.
        value = ResultCodeParser.parseResultCode(bytesToHex(flag));
    }

    /**
     * 把十六进制表示的字符串转换为字节数组
     *
     * @param hexString 十六进制表示的字符串
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // An odd trailing character is ignored, because the length is rounded down.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        char[] chars = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // "1A" gives 1 << 4 | 10 = 26.
            result[i] = (byte) (hexToByte(chars[pos]) << 4 | hexToByte(chars[pos + 1]));
        }
        return result;
    }

    /**
     * 把字节数组转换为16进制字符串
     */
    public static String bytesToHex(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // & 0xFF drops the sign, so byte -1 becomes "ff" rather than "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    public static int readLength(byte[] bytes) {

        int lengthLow = bytes[1] & 0xFF;
        // {0x01, 0x02} gives 256 + 2 = 258.
        int lengthHigh = (bytes[0] & 0xFF) * 256;
        return lengthLow + lengthHigh;
    }

    /**
     * 把16进制字符转换成一个整数
     */
    private static int hexToByte(char hexChar) {
        // Only uppercase hex digits are found in the lookup string.
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }

    public byte[] getHeader() {
        return header;
    }

    public String getHexHeader() {
        return hexHeader;
    }

    /**
     * Returns the flag byte, the same byte that value is parsed from.
     */
    public byte[] getCommand() {
        return flag;
    }

    public String getResultCode() {
        return bytesToHex(status);
    }

    public Byte[] getData() {
        return data;
    }

    public String getHexString() {
        // Returns the hex of the code byte.
        return bytesToHex(code).toUpperCase();
    }

}
