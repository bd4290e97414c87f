/*
 * Builds one outgoing frame: kind, sequence, command, a two-byte length, the payload, then a
 * checksum byte that XORs all bytes before it. The constructor fixes every field and computes the
 * checksum once; toBytes only serializes, so public fields changed after construction leave the
 * checksum stale.
 */
package com.qx.coach.ble.codec;

import app.codec.Checksum;
import com.qx.coach.ble.HexUtil;

import java.nio.ByteBuffer;

public class PacketEncoder {

    public byte[] prefix = {};
    public byte kind;
    public byte sequence;
    public byte command = 0x0;
    public byte[] lengthBytes;
    public byte checksum;
    public byte[] payload;

    /**
     * Shared by all instances and never reset.
     */
    private static int counter = 0;


    public PacketEncoder(byte kind, byte command, byte[] payload) {
        // Taking the value modulo 0xFF makes sequence numbers run 0 to 254, then start again at 0.
        this.sequence = (byte) (counter++ % 0xFF);
        this.kind = kind;
        this.payload = payload;
        this.command = command;
        int length = payload == null ? 0 : payload.length;
        // The length counts the payload plus one, so a 3-byte payload writes 4.
        lengthBytes = HexUtil.intToBytes(length + 1, 2);
        ByteBuffer buffer = ByteBuffer.allocate(8 + length);

        buffer.put(prefix);
        buffer.put(kind);
        buffer.put(sequence);
        buffer.put(command);
        buffer.put(lengthBytes);

        if (payload != null) {
            buffer.put(payload);
        }

        // Bytes left unwritten in the buffer stay zero, and XOR with zero leaves the checksum
        // unchanged.
        checksum = Checksum.calculate(buffer.array());
    }

    public byte[] toBytes() {
        int length = payload == null ? 0 : payload.length;
        ByteBuffer buffer = ByteBuffer.allocate(8 + 1 + length);

        buffer.put(prefix);
        buffer.put(kind);
        buffer.put(sequence);
        buffer.put(command);
        buffer.put(lengthBytes);
        if (payload != null) {
            buffer.put(payload);
        }
        buffer.put(checksum);

        return buffer.array();
    }

}
