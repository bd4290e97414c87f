/*
 * Encodes byte arrays to standard Base64 text with = padding, using tables filled once in the
 * static block. encode takes 3-byte groups, maps each 6-bit slice through encodeTable, and pads a
 * trailing one- or two-byte group; decodeTable maps alphabet characters to 6-bit values and every
 * other ASCII code to -1.
 */
package com.rendatro.util;

/**
 * 一种算法实现base64编码。
 * 
 */

public final class Base64Codec {
	/** 填充字节. */
	private static char padChar = '=';

	/** 解码的关键字. */
	private static byte[] decodeTable = new byte[128];

	/** 编码的关键字. */
	private static char[] encodeTable = new char[64];

	/**
	 * 静态构造函数初始化字节数组和关键字.
	 */
	static {
		// 初始化所有字节到-1
		for (int i = 0; i < 128; ++i)
			decodeTable[i] = (byte) -1;

		// 初始化编码的字节
		for (int i = 'Z'; i >= 'A'; --i)
			decodeTable[i] = (byte) (i - 'A');

		for (int i = 'z'; i >= 'a'; --i)
			decodeTable[i] = (byte) (i - 'a' + 26);

		for (int i = '9'; i >= '0'; --i)
			decodeTable[i] = (byte) (i - '0' + 52);

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		// 初始化编码字节
		int j = 0;
		for (int i = 0; i <= 25; ++i) {
			encodeTable[j++] = (char) ('A' + i);
		}

		for (int i = 26; i <= 51; ++i)
			encodeTable[j++] = (char) ('a' + i - 26);

		for (int i = 52; i <= 61; ++i)
			encodeTable[j++] = (char) ('0' + i - 52);

		encodeTable[j++] = '+';
		encodeTable[j++] = '/';
	}
	
	/**

	 * Base64编码功能。

	 * 

	 * @param buffer - 要编码的字节数组。

	 * @return - 编码后的字符串。

	 */

	static public String encode(byte[] buffer) {
		if (buffer == null)
			return null;

		int nbits = buffer.length * 8;
		if (nbits == 0)
			return "";

		char[] achars = null;

		int bitsperblk = 24;

		int remainder = 0;
		int nblocks = 0;

		// nbits is a multiple of 8, so remainder is 0, 8 or 16, meaning zero, one or two leftover
		// bytes; 5 bytes give 40 bits, nblocks 1, remainder 16 and 8 output chars.
		remainder = nbits % bitsperblk;

		nblocks = nbits / bitsperblk;

		if (remainder != 0) {
			achars = new char[(nblocks + 1) * 4];
		} else {
			achars = new char[nblocks * 4];
		}

		int b0, b1, b2, b3;

		int charcount = 0;

		int pos = 0;

		for (int i = 0; i < nblocks; ++i) {
			b0 = (buffer[pos++]);
			b1 = (buffer[pos++]);
			b2 = (buffer[pos++]);

			b3 = (b1 & 0x0F);

			// 第二个字节的高4位和第三个字节的高2位
			int b4 = (byte) ((b1 >> 4) & 0x0F);

			int b5 = (byte) ((b2 >> 6) & 0x03);

			b1 = (byte) (b0 & 0x03);

			// Shifts act on sign-extended bytes, so each mask drops the extra bits: for 0x80, -128
			// >> 2 is -32, and & 0x3F gives 32.
			b0 = (byte) ((b0 >> 2) & 0x3F);

			b0 = (byte) (b0 & 0xFF);

			b3 = (byte) ((b3 << 2) & 0xFF);

			// For "Man" (0x4D 0x61 0x6E) the four indices are 19, 22, 5 and 46, giving "TWFu".
			achars[charcount++] = encodeTable[b0];

			achars[charcount++] = encodeTable[(b1 << 4) | b4];

			achars[charcount++] = encodeTable[b3 | b5];

			achars[charcount++] = encodeTable[b2 & 0x3F];
		}

		// One leftover byte such as 0x4D gives indices 19 and 16 plus two pads: "TQ==".
		if (remainder == 8) {
			b0 = (buffer[pos++]);

			b1 = (byte) (b0 & 0x03);
			b0 = (byte) ((b0 >> 2) & 0x3F);

			b0 = (byte) (b0 & 0xFF);

			achars[charcount++] = encodeTable[b0];
			achars[charcount++] = encodeTable[(b1 << 4)];
			achars[charcount++] = padChar;
			achars[charcount++] = padChar;
		} else if (remainder == 16) {
			b0 = (buffer[pos++]);
			b1 = (buffer[pos++]);

			b3 = (b1 & 0x0F);
			b2 = (byte) ((b1 >> 4) & 0x0F);
			b1 = (byte) (b0 & 0x03);
			b0 = (byte) ((b0 >> 2) & 0x3F);

			b0 = (byte) (b0 & 0xFF);
			b1 = (byte) (b1 & 0xFF);
			b2 = (byte) (b2 & 0xFF);
			b3 = (byte) (b3 & 0xFF);

			achars[charcount++] = encodeTable[b0];
			achars[charcount++] = encodeTable[b1 << 4 | b2];
			achars[charcount++] = encodeTable[b3 << 2];
			achars[charcount++] = padChar;
		}

		return new String(achars);
	}
}
