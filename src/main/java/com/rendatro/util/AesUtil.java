/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding under a fixed IV, returning Base64
 * text, or null when any step throws.
 */
package com.rendatro.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Desc: AES加密
 */
@SuppressWarnings("All")
public class AesUtil {
    private static String iv = "1234567ab2345678";//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式

    public static String encrypt(String cleartext, String saltkey) {
        String encryptedText = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key bytes come from the platform default charset and must total 16, 24 or 32,
            // otherwise init throws and encrypt returns null.
            byte[] raw = saltkey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(cleartext.getBytes("utf-8"));
            try {
                // Base64.DEFAULT output is wrapped into lines and ends with a newline.
                encryptedText = Base64.encodeToString(encrypted, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encryptedText;
    }

}
