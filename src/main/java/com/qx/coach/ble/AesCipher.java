/*
 * Encrypts with AES in ECB mode with PKCS5 padding, using the key string's default-charset bytes
 * as the key. Any failure, such as a key that is not 16, 24 or 32 bytes, returns null.
 */
package com.qx.coach.ble;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙数据包的AES加密，秘钥为握手得到的16位字符串
 */
public class AesCipher {

    public static byte[] encrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
