/*
 * Pairs a text label with an int background resource id; the only constructor requires both
 * values, and the setters can replace either one later.
 */
package com.qx.coach.bean;

public class LocalTabBean {
    private String label;
    /**
     * Holds an Android resource id as a plain int; it is not checked here, so an id that does not
     * exist fails only when something tries to load it.
     */
    private int backgroundResId;

    public LocalTabBean(String label, int backgroundResId) {
        this.label = label;
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getLabel() {
        return label;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
