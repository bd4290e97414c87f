/*
 * Runs DES or triple DES in ECB mode on whole 8-byte blocks.
 */
package com.qx.coach.ble;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 旧版车载设备的DES加解密（ECB，无填充，8字节分组）
 */
public class CryptoUtil {

    /**
     * 与设备约定的交换秘钥用的DES秘钥（8字节）；设备的取值不在代码中，这里为全0
     */
    public static final byte[] DEFAULT_KEY = new byte[8];

    public static byte[] decrypt(byte[] key, byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, "DES", key, data);
    }

    /**
     * Shared by decrypt and ByteUtil's encryption helpers. Because NoPadding adds nothing, data
     * must be a multiple of 8 bytes, and any failure is rethrown unchecked instead of returning
     * null.
     */
    static byte[] crypt(int mode, String algorithm, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }
}
