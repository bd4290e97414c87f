/* Stand-in for Hex of the commons-codec copy repackaged as com.parse.s2.codec (the copy lacks it): hands on to commons-codec. */
package com.parse.s2.codec;

public class Hex {
    public static String encodeHexString(byte[] data) {
        return org.apache.commons.codec.binary.Hex.encodeHexString(data);
    }
}
