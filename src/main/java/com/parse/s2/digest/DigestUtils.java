package com.parse.s2.digest;

import com.parse.s2.codec.Hex;
import com.parse.s2.codec.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Calculates MD5 digests.
 */
public class DigestUtils {
	/**
	 * Converts a String to a UTF-8 byte array for MD5 hashing.
	 * <p/>
	 * This method is not affected by the default locale. If the UTF-8 charset is not supported IllegalStateException is thrown.
	 * 
	 */
	private static byte[] toBytes(String string) {
		return  StringUtils.getBytesUtf8(string);
	}

	/**
	 * Returns a MessageDigest for the given <code>algorithm</code>.
	 * 
	 * If no implementation supporting the algorithm is found RuntimeException is thrown.
	 * 
	 */
	static MessageDigest getMessageDigest(String algorithm) {
		try {
			// Each call gets its own MessageDigest, so callers never share digest state.
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// Only the message of the checked exception is kept; the original exception is not
			// attached as the cause.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns an MD5 MessageDigest.
	 * 
	 * If no such algorithm is available, the error is trapped and a RuntimeException is thrown.
	 * 
	 * @return A MessageDigest for MD5
	 */
	private static MessageDigest getMd5Digest() {
		return getMessageDigest("MD5");
	}


	public static byte[] md5Bytes(String string) {
		// The text is hashed as UTF-8 bytes, so the result does not depend on the platform default
		// charset.
		return md5(toBytes(string));
	}

	/**
	 * Calculates the MD5 digest and returns the value as a 16 element <code>byte[]</code>.
	 * 
	 * @param data
	 *            Data to digest
	 * @return MD5 digest
	 */
	public static byte[] md5(byte[] data) {
		return getMd5Digest().digest(data);
	}


	public static String md5Hex(String string) {
		// Hex form of the 16-byte MD5 digest of the UTF-8 text.
		return Hex.encodeHexString(md5Bytes(string));
	}
}
