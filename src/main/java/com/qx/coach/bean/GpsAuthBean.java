/*
 * Holds six String values, including a ciphertext, an expiry date and a remaining count, with a
 * direct getter and setter for each. It implements Serializable, so a whole instance can be passed
 * or stored through Java serialization. No field is parsed or checked here.
 */
package com.qx.coach.bean;

import java.io.Serializable;

public class GpsAuthBean implements Serializable {
    /**
     * Kept exactly as given; this class neither decodes nor verifies it.
     */
    private String ciphertext;
    private String cipherversion;
    /**
     * A String, so no date parsing or comparison happens here.
     */
    private String expirydate;
    /**
     * A String even though it holds a count; callers that parse it with Integer.parseInt get a
     * NumberFormatException when the text is not numeric.
     */
    private String residuenum;
    private String terminalcode;
    private String terminaltype;

    public String getCiphertext() {
        return ciphertext;
    }

    public String getCipherversion() {
        return cipherversion;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public String getResiduenum() {
        return residuenum;
    }

    public String getTerminalcode() {
        return terminalcode;
    }

    public String getTerminaltype() {
        return terminaltype;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public void setCipherversion(String cipherversion) {
        this.cipherversion = cipherversion;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public void setResiduenum(String residuenum) {
        this.residuenum = residuenum;
    }

    public void setTerminalcode(String terminalcode) {
        this.terminalcode = terminalcode;
    }

    public void setTerminaltype(String terminaltype) {
        this.terminaltype = terminaltype;
    }
}
