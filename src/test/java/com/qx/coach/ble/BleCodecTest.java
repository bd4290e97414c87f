/*
 * Checks the byte layouts of the in-car device link in both directions. PacketEncoder builds
 * outgoing packets, AccountInfo splits incoming reply frames into fields, and HexUtil, ByteUtil
 * and CryptoUtil cover the handshake key, the message header and the exchanged key. Each test
 * builds its input inline and needs no shared state, so the tests can run in any order.
 */
package com.qx.coach.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qx.coach.ble.codec.PacketEncoder;
import com.qx.coach.ble.model.AccountInfo;

import org.junit.Test;

import java.util.ArrayList;

/** The packets the app sends to the in-car device and the reply frames it parses. */
public class BleCodecTest {

    /**
     * Casts each int to a byte, keeping only its low 8 bits, so a value such as 0xAA can be
     * written as a literal and is stored as the signed byte -86.
     */
    private static ArrayList<Byte> frame(int... bytes) {
        ArrayList<Byte> list = new ArrayList<>();
        for (int b : bytes) {
            list.add((byte) b);
        }
        return list;
    }

    @Test
    public void packetCarriesLengthSequenceAndChecksum() {
        byte[] payload = {0x31, 0x32, 0x33};
        // This encoder is built only for its sequence number: the test expects each new encoder to
        // take the next one, so the second's sequence is the first's plus one.
        PacketEncoder first = new PacketEncoder((byte) 0x01, (byte) 0x00, payload);
        PacketEncoder second = new PacketEncoder((byte) 0x03, (byte) 0x00, payload);
        byte[] bytes = second.toBytes();
        // The fields follow the prefix: command at start, sequence at start + 1, the length's two
        // bytes at start + 3 and start + 4, the payload from start + 5, then one checksum byte.
        int start = second.prefix.length;

        assertEquals(0x03, bytes[start]);
        assertEquals((byte) (first.sequence + 1), bytes[start + 1]);
        // the length counts the payload and the checksum, big-endian
        assertEquals(0, bytes[start + 3]);
        // 4 is the 3 payload bytes plus the 1 checksum byte.
        assertEquals(4, bytes[start + 4]);
        byte xor = 0;
        // Every byte before the checksum is XORed, the prefix included; with a 3-byte payload the
        // loop stops just before index start + 8.
        for (int i = 0; i < start + 5 + payload.length; i++) {
            xor ^= bytes[i];
        }
        assertEquals(0x31, bytes[start + 5]);
        assertEquals(xor, bytes[start + 5 + payload.length]);
    }

    @Test
    public void replyFrameIsSplitIntoItsFields() {
        // prefix(3) command status code length(2) data(length-1) checksum
        AccountInfo info = new AccountInfo(frame(0xAA, 0xBB, 0xCC, 0x01, 0x00, 0x05, 0x00, 0x03, 0x0A, 0x1F, 0x7E));

        assertEquals(0x01, info.getCommand()[0]);
        // The status byte comes back as two upper-case hex digits, and the code byte does the same
        // through getHexString.
        assertEquals("00", info.getResultCode());
        assertEquals("05", info.getHexString());
        assertEquals("0A1F", HexUtil.convertPayload(info.getData()));
        assertEquals("AABBCC010005000", info.getHexHeader().substring(0, 15));
    }

    @Test
    public void shortOrMislengthedFramesAreRejected() {
        try {
            // The frame ends after the high byte of the length field, so no length can be read.
            new AccountInfo(frame(0xAA, 0xBB, 0xCC, 0x01, 0x00, 0x05, 0x00));
            fail("too short");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A length of 9 would need 8 data bytes plus a checksum, but only 2 bytes follow the
            // length field.
            new AccountInfo(frame(0xAA, 0xBB, 0xCC, 0x01, 0x00, 0x05, 0x00, 0x09, 0x0A, 0x7E));
            fail("length field larger than the frame");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void handshakeReplyGivesTheDeviceKey() {
        Byte[] payload = {'k', '3', 'Y', '9', 'a', 'B', '2', 'x'};
        assertEquals("k3Y9aB2x", HexUtil.decodeKey(HexUtil.convertPayload(payload)));
        assertEquals(8, HexUtil.randomString(8).length());
    }

    @Test
    public void oldProtocolMessageHeaderIsReadBack() {
        // The second argument is 16 hex digits, that is 8 bytes of data, and the built message is
        // read back as bytes.
        byte[] message = HexUtil.hexToBytes(ByteUtil.buildMessage("2103", "0000A1B2C3D4E5F6"));

        assertTrue(ByteUtil.isPacketHeader(message));
        assertEquals(8, ByteUtil.getDataLength(message));
        // The whole message is 10 bytes longer than its data, so the header and trailer together
        // take 10 bytes.
        assertEquals(message.length, ByteUtil.getDataLength(message) + 10);
        assertFalse(ByteUtil.isPacketHeader(new byte[]{0x21, 0x03}));
    }

    @Test
    public void exchangedKeyDecryptsWithTheSharedKey() {
        byte[] key = ByteUtil.generateRandomBytes();
        // The random bytes are encrypted and come back as hex; decoding gives 8 bytes, the same
        // count the test expects after decryption.
        byte[] sent = HexUtil.hexToBytes(ByteUtil.encryptBytes(key));

        assertEquals(8, sent.length);
        assertArrayEquals(key, CryptoUtil.decrypt(CryptoUtil.DEFAULT_KEY, sent));
    }
}
