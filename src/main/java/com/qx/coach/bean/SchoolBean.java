package com.qx.coach.bean;

import java.io.Serializable;

/**
 * A driving school: its id and name; passed in intents, so it is Serializable.
 */
public class SchoolBean implements Serializable {

    private String id;
    private String label;

    public SchoolBean(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
