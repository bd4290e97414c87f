/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * upper-case hex. encrypt builds the key from the key string's default-charset bytes and the
 * shared static IV, and toHex formats the result. encryptWithSalt adds a random suffix and uses
 * the static key field, so equal inputs usually give different output.
 */
package com.rendatro.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
	public static String key = "CHANGEME";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String toHex(byte[] txt) {
		String hexstring = "";
		for (int i = 0; i < txt.length; i++) {
			// Masking with 0xff turns a negative byte into 0..255, so -1 gives "ff"; a one-digit
			// result such as 10 -> "a" is padded to "0a", keeping the output at two characters per
			// byte.
			String plainText = Integer.toHexString(0xff & txt[i]);
			if (plainText.length() == 1)
				hexstring = hexstring + "0" + plainText;
			else
				hexstring = hexstring + plainText;
		}
		return hexstring.toUpperCase();
	}

	public static String encrypt(String plainText, String key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
		byte[] encrypted = cipher.doFinal((plainText).getBytes());
		return toHex(encrypted);
	}

	public static String encryptWithSalt(String info) {
		// 100 + nextInt(900) lies in 100..999, so the suffix is always three digits: "abc" may
		// become "abc457".
		String newStr = info + (100 + RANDOM.nextInt(900));
		String result = null;
		try {
			result = encrypt(newStr, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
