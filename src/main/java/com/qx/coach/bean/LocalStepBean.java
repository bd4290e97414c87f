package com.qx.coach.bean;

/**
 * One step of the training process, shown as a title and its text.
 */
public class LocalStepBean {

    private String title;
    private String content;

    public LocalStepBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
