/*
 * Produces hex digests. hmacMd5 keys HMAC-MD5 with the key's default-charset bytes and returns
 * lower-case hex, or "" when the algorithm, key or MAC step is refused. md5 hashes the US-ASCII
 * bytes and upper-cases the result. Both share the same nibble loop, so a 16-byte digest becomes
 * 32 characters.
 */
package com.rendatro.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtil {

	public static String hmacMd5(String source, String key) {
		byte[] originBytes = source.getBytes();
		byte[] KeyBytes = key.getBytes();
		try {
			SecretKeySpec sk = new SecretKeySpec(KeyBytes, "hmacmd5");
			Mac mac = Mac.getInstance("hmacmd5");
			mac.init(sk);
			mac.update(originBytes);
			byte[] digest = mac.doFinal();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// The byte is widened with sign extension, but masking with 0xf0 before shifting
				// keeps only bits 4-7; byte 0xA7 gives 'a' here and '7' on the next line.
				hexString.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
				hexString.append(Character.forDigit(digest[i] & 0x0f, 16));
			}
			return hexString.toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException | IllegalArgumentException e) {
			// an empty key (SecretKeySpec refuses it) gives "" as a refused key does
		}
		// Reached only after a caught exception, since the successful path returns inside the try.
		return "";

	}

	/**
	 * MD5 of the US-ASCII bytes, as upper-case hex.
	 */
	public static String md5(String unserializedString)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// Characters outside US-ASCII are encoded as '?', so such inputs hash as if they held that
		// character.
		md.update(unserializedString.getBytes("US-ASCII"));
		byte byteData[] = md.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			sb.append(Character.forDigit((byteData[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(byteData[i] & 0x0f, 16));
		}
		return sb.toString().toUpperCase();
	}



}
