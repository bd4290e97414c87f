package com.parse.s2.codec;

/**
 * Base class for block based encoders and decoders that work on an internal, growable buffer.
 */
public abstract class BaseNCodec {

	/**
	 * Buffer holding the encoded or decoded output.
	 */
	protected byte[] buffer;
	/**
	 * Position where next character should be written in the buffer.
	 */
	protected int bufferEnd;
	/**
	 * Position where next character should be read from the buffer.
	 */
	private int readPos;

	/**
	 * Boolean flag to indicate the EOF has been reached. Cleared again by {@link #reset()}.
	 */
	protected boolean eof;

	/**
	 * Tracks how many characters have been written to the current line.
	 */
	protected int currentLinePos;

	/**
	 * Tracks the position within the current block.
	 */
	protected int modulus;

	/**
	 * Number of input bytes consumed per block; used to round up in getEncodedLength.
	 */
	private final int unencodedBlockSize;

	/**
	 * Number of output characters produced per block; also the unit lineLength is rounded to.
	 */
	private final int encodedBlockSize;

	/**
	 * Note <code>lineLength</code> is rounded down to the nearest multiple of the encoded block size. If
	 * <code>chunkSeparatorLength</code> is zero, then chunking is disabled.
	 */
	protected final int lineLength;

	/**
	 * Length of the separator added after each line when chunking.
	 */
	private final int chunkSeparatorLength;

	/**
	 * Resets this codec, making it ready for reuse.
	 */
	private void reset() {
		// Dropping the buffer means the next ensureBufferSize call allocates a fresh one of
		// getDefaultBufferSize(). So nothing from an earlier encode or decode leaks into the next.
		buffer = null;
		bufferEnd = 0;
		readPos = 0;
		modulus = 0;
		currentLinePos = 0;
		eof = false;
	}

	protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength) {
		this.unencodedBlockSize = unencodedBlockSize;
		this.encodedBlockSize = encodedBlockSize;
		// Chunking is on only when both lineLength and chunkSeparatorLength are positive;
		// otherwise lineLength is 0. Example: lineLength 78 with encodedBlockSize 4 gives (78 / 4)
		// * 4 = 76, so lines never split a block.
		this.lineLength = (lineLength > 0 && chunkSeparatorLength > 0) ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
		this.chunkSeparatorLength = chunkSeparatorLength;
	}

	/**
	 * Allocates the buffer if there is none, otherwise doubles its size.
	 */
	private void resizeBuffer() {
		// The first allocation also resets both positions. Later growth doubles the array and
		// copies all of it, leaving bufferEnd and readPos unchanged.
		if (buffer == null) {
			buffer = new byte[getDefaultBufferSize()];
			bufferEnd = 0;
			readPos = 0;
		} else {
			byte[] b = new byte[buffer.length * 2];
			System.arraycopy(buffer, 0, b, 0, buffer.length);
			buffer = b;
		}
	}

	int available() { // package protected for access from I/O streams
		// Reports 0 when no buffer exists, so readResults copies nothing until output has been
		// produced.
		return buffer != null ? bufferEnd - readPos : 0;
	}

	/**
	 * Returns whether or not the <code>octet</code> is in the current alphabet. Does not allow whitespace or pad.
	 * 
	 * @param octet
	 *            The value to test
	 * @return <code>true</code> if the value is defined in the current alphabet, <code>false</code> otherwise.
	 */
	protected abstract boolean isInAlphabet(byte octet);

	/**
	 * Tests a given byte array to see if it contains any character of the alphabet or the pad character '='.
	 * 
	 * @param arrayOctet
	 *            byte array to test
	 * @return <code>true</code> if any byte is a pad or a character in the alphabet; <code>false</code> otherwise or if the array is null
	 */
	protected boolean containsAlphabetOrPad(byte[] arrayOctet) {

		if (arrayOctet == null) {
			return false;
		}
		for (int i = 0; i < arrayOctet.length; i++) {
			// The pad '=' is checked separately because isInAlphabet never accepts pad.
			if ('=' == arrayOctet[i] || isInAlphabet(arrayOctet[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Encodes the UTF-8 bytes of a String into a byte[] containing characters in the alphabet.
	 * 
	 * @param pString
	 *            String to encode
	 * @return A byte array containing only the base N alphabetic characters
	 */
	public byte[] encodeString(String pString) {
		return encode(StringUtils.getBytesUtf8(pString));
	}

	/**
	 * Encodes a byte[] containing binary data, into a byte[] containing characters in the alphabet.
	 * 
	 * @param pArray
	 *            a byte array containing binary data
	 * @return A byte array containing only the base N alphabetic characters
	 */
	public byte[] encode(byte[] pArray) {
		reset();
		if (pArray == null || pArray.length == 0) {
			// Null and empty input are returned as the same reference, without any encoding.
			return pArray;
		}
		encodeBytes(pArray, 0, pArray.length);
		// The negative inAvail tells the encoder the input has ended, so it can flush a partial
		// block.
		encodeBytes(pArray, 0, -1); // Notify encoder of EOF.

		// Get the final encoded data if there is any
		byte[] buf = new byte[bufferEnd];
		// readPos is 0 after reset(), so bufferEnd bytes is the whole output.
		readResults(buf, 0, buf.length);
		return buf;
	}

	/**
	 * Encodes the given data and adds it to the internal buffer.
	 * 
	 * Note: doesn't copy the data to the buffer. The buffer stores the reference in the buffer variable. The caller should
	 * not change the data until the buffer is consumed.
	 * 
	 * @param in
	 *            byte[] data to encode.
	 * @param inPos
	 *            Position in Input array to start reading data from.
	 * @param inAvail
	 *            Amount of data in Input array to encode.
	 */
	abstract void encodeBytes(byte[] in, int inPos, int inAvail);

	/**
	 * Decodes a byte array containing characters in the Base-N alphabet.
	 * 
	 * @param pArray
	 *            A byte array containing Base-N character data
	 * @return a byte array containing binary data
	 */
	public byte[] decode(byte[] pArray) {
		reset();
		if (pArray == null || pArray.length == 0) {
			return pArray;
		}
		decodeBytes(pArray, 0, pArray.length);
		decodeBytes(pArray, 0, -1); // Notify decoder of EOF.
		// If no output was produced, both positions are 0 and an empty array is returned.
		byte[] buf = new byte[bufferEnd - readPos];
		readResults(buf, 0, buf.length);

		return buf;
	}

	/**
	 * Decodes the given data and adds it to the internal buffer.
	 * 
	 * Note: doesn't copy the data to the buffer. The buffer stores the reference in the buffer variable. The caller should
	 * not change the data until the buffer is consumed.
	 * 
	 * @param in
	 *           byte[] array of ascii data to Base-N decode.
	 * @param inPos
	 *            Position in Input array to start reading data from.
	 * @param inAvail
	 *            Amount of data in Input array to be read.
	 */
	abstract void decodeBytes(byte[] in, int inPos, int inAvail);

	/**
	 * Ensure that the buffer has room for <code>size</code> bytes
	 * 
	 * @param size
	 *            minimum spare space required
	 */
	protected void ensureBufferSize(int size) {
		// Only one resize happens per call, so the buffer at most doubles here.
		if ((buffer == null) || (buffer.length < bufferEnd + size)) {
			resizeBuffer();
		}
	}

	/**
	 * Returns the default buffer size - can be overridden.
	 * 
	 * @return the default buffer size.
	 */
	protected int getDefaultBufferSize() {
		return 8192;
	}

	/**
	 * Calculates the amount of space needed to encode the supplied array.
	 * 
	 * @param pArray
	 *            byte[] array which will later be encoded
	 * 
	 * @return amount of space needed to encoded the supplied array. Returns a long since a max-len array will require &gt;
	 *         Integer.MAX_VALUE
	 */
	public long getEncodedLength(byte[] pArray) {
		// Calculate non-chunked size - rounded up to allow for padding
		// cast to long is needed to avoid possibility of overflow
		long len = ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * (long) encodedBlockSize;
		// Example without chunking: 10 input bytes with blocks of 3 -> 4 gives (10 + 2) / 3 = 4
		// blocks, so 16 characters. With lineLength 76 and a 2-byte separator, (16 + 75) / 76 = 1
		// separator, so 18 in total.
		if (lineLength > 0) { // We're using chunking
			// chunkSeparatorLength is always positive
			len += ((len + lineLength - 1) / lineLength) * chunkSeparatorLength;
		}
		return len;
	}

	/**
	 * Reads bytes from the buffer to the outputBuffer.
	 * 
	 * @param outputBuffer
	 *            byte[] array to extract the buffered data into.
	 * @param bufferPos
	 *            position in outputBuffer to start extracting data from.
	 * @param len
	 *            amount of bytes we're allowed to extract. may be less (EOF)
	 * @return The number of bytes successfully extracted into the provided outputBuffer, returns -1 (EOF) if no data could be
	 *         extracted.
	 */
	int readResults(byte[] outputBuffer, int bufferPos, int len) {
		if (buffer != null) {
			// Copies no more than len, even if more output is waiting.
			int len2 = Math.min(available(), len);
			System.arraycopy(buffer, readPos, outputBuffer, bufferPos, len2);
			readPos += len2;
			if (readPos >= bufferEnd) {
				// Once drained, later calls return -1 if eof is set, or 0 if more input may come.
				buffer = null; // all data consumed, so the next call can return EOF
			}
			return len2;
		}
		return eof ? -1 : 0;
	}
}
