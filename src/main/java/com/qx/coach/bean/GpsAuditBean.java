/*
 * Holds five String fields, named with underscores, and gives each a direct getter and setter.
 * There is no validation, so any field may be null or empty until it is set.
 */
package com.qx.coach.bean;

public class GpsAuditBean {
    /**
     * The accessors keep the underscores from the field names, for example getCustom_corporation,
     * so code that calls them must use those exact names.
     */
    private String custom_corporation;
    private String custom_name;
    private String custom_tel;
    /**
     * terminalcode and terminaltype also appear in GpsAuthBean as Strings with the same names.
     */
    private String terminalcode;
    private String terminaltype;

    public String getCustom_corporation() {
        return custom_corporation;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public String getCustom_tel() {
        return custom_tel;
    }

    public String getTerminalcode() {
        return terminalcode;
    }

    public String getTerminaltype() {
        return terminaltype;
    }

    public void setCustom_corporation(String custom_corporation) {
        this.custom_corporation = custom_corporation;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public void setCustom_tel(String custom_tel) {
        this.custom_tel = custom_tel;
    }

    public void setTerminalcode(String terminalcode) {
        this.terminalcode = terminalcode;
    }

    public void setTerminaltype(String terminaltype) {
        this.terminaltype = terminaltype;
    }
}
