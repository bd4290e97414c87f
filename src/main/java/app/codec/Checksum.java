/*
 * XORs every byte together; an empty array gives 0, and {0x01, 0x03} gives 0x02.
 */
package app.codec;

/**
 * 数据包校验：所有字节的异或
 */
public class Checksum {

    public static byte calculate(byte[] data) {
        byte checksum = 0;
        for (byte b : data) {
            checksum ^= b;
        }
        return checksum;
    }
}
