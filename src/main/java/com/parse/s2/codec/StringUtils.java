package com.parse.s2.codec;

import java.io.UnsupportedEncodingException;

/**
 * Converts String to and from bytes using named charsets.
 */
public class StringUtils {	
	/**
	 * Converts the given String to a byte array.
	 * 
	 * If the charset is not supported
	 * <ul>
	 * <li>IllegalStateException is thrown</li>
	 * </ul>
	 * 
	 */
	public static byte[] getBytes(String string, String charsetName) {
		// Null passes through as null instead of throwing.
		if (string == null) {
			return null;
		}
		try {
			return string.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			// The checked UnsupportedEncodingException is turned into an unchecked
			// IllegalStateException, so callers need no throws clause.
			throw newIllegalStateException(charsetName, e);
		}

	}

	/**
	 * Converts the given String to a byte array.
	 * 
	 * If the charset is not supported
	 * <ul>
	 * <li>IllegalStateException is thrown</li>
	 * </ul>
	 * 
	 */
	public static byte[] getBytesUtf8(String string) {
		// UTF-8 is a charset every Java platform must support, so this exception should not occur
		// here.
		return getBytes(string, "UTF-8");
	}
	private static IllegalStateException newIllegalStateException(String charsetName, UnsupportedEncodingException e) {
		// The message carries the charset name together with the original exception text.
		return new IllegalStateException(charsetName + ": " + e);
	}

	/**
	 * Constructs a new String by decoding the specified array of bytes using
	 * the given charset.
	 * 
	 * If the charset is not supported
	 * <ul>
	 * <li>IllegalStateException is thrown</li>
	 * </ul>
	 * 
	 */
	public static String newString(byte[] bytes, String charset)  {
		// Null bytes give a null String, mirroring getBytes.
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			throw newIllegalStateException(charset, e);
		}
	}
	  /**
	   * Constructs a new String by decoding the specified array of bytes using the UTF-8 charset.
	   * 
	   * If the charset is not supported
	   * <ul>
	   * <li>IllegalStateException is thrown</li>
	   * </ul>
	   * 
	   */
		public static String newStringUtf8(byte[] bytes) {
		    return newString(bytes, "UTF-8");
		}
}
