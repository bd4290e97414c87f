/* Stand-in for TopOn's AdError (not served here): why no ad came. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String description;

    public AdError(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + description;
    }

    /**
     * Always empty here; TopOn gives the network's own code.
     */
    public String getPlatformCode() {
        return "";
    }

    public String getPlatformMSG() {
        return description;
    }
}
