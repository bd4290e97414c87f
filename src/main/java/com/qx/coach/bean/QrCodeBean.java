/*
 * Holds a QR code string, its type, an integer ttl and a Body object as plain mutable fields.
 * Nothing here parses or validates them, and unlike several neighbouring beans it is not
 * Serializable.
 */
package com.qx.coach.bean;

public class QrCodeBean  {

    private Body body;
    private String qrCode;
    private String qrType;
    private int ttl;

    public Body getBody() {
        return body;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrType() {
        return qrType;
    }

    public int getTtl() {
        return ttl;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
