/*
 * Checks SignUtil.sign against an MD5 computed here and checks the cases where it returns null.
 * AesUtil.encrypt is checked by decrypting its output with standard AES/CBC/PKCS5Padding and the
 * fixed IV. DesUtil.encryptWithSalt is checked by decrypting its hex output with DES/CBC, using
 * the class's key and the IV bytes 1 to 8.
 */
package com.rendatro.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.rendatro.util.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The signature and body encryption that every request of the app carries. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void signIsTheMd5OfTheSortedParts() throws Exception {
        // token, nonce and timestamp are sorted before hashing, the blank secret is left out
        byte[] md5 = MessageDigest.getInstance("MD5").digest("1700000000abc-tokenn0nce".getBytes(StandardCharsets.US_ASCII));
        // BigInteger(1, md5) reads the digest as a positive number, and %032X pads it to 32
        // upper-case hex digits.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), SignUtil.sign("", "abc-token", "1700000000", "n0nce"));
    }

    @Test
    public void noSignWithoutTokenOrNonce() {
        // A blank token gives null, and so does a null nonce in the line below.
        assertNull(SignUtil.sign("", "", "1700000000", "n0nce"));
        assertNull(SignUtil.sign("", "token", "1700000000", null));
    }

    @Test
    public void bodyIsAesCbcThatTheServerCanDecrypt() throws Exception {
        String key = "0123456789abcdef";
        String json = "{\"mobile\":\"13800000000\",\"name\":\"张三\"}";
        // The result is Base64 text, decoded here with android.util.Base64 DEFAULT before
        // decryption.
        String encrypted = AesUtil.encrypt(json, key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The 16 UTF-8 bytes of the key give AES-128. Because the IV is fixed, the same body
        // always encrypts to the same ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("1234567ab2345678".getBytes(StandardCharsets.UTF_8)));
        assertEquals(json, new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8));
    }

    @Test
    public void desSignIsTheSaltedIdInUpperHex() throws Exception {
        String sign = DesUtil.encryptWithSalt("cid-1");
        // 32 hex digits make 16 bytes. "cid-1" plus a three-digit salt is 8 bytes, and PKCS5 adds
        // a full 8-byte padding block, giving 16.
        assertTrue(sign.matches("[0-9A-F]{32}"));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DesUtil.key.getBytes(), "DES"),
                new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        byte[] bytes = new byte[sign.length() / 2];
        // Each pair of hex digits is parsed back into one byte.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(sign.substring(2 * i, 2 * i + 2), 16);
        String plain = new String(cipher.doFinal(bytes));
        // The salt is three digits whose first digit is not 0, so it lies between 100 and 999.
        assertTrue(plain, plain.matches("cid-1[1-9][0-9]{2}"));
    }
}
