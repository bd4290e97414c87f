/*
 * Holds two strings, photo and signedphoto, as plain mutable fields with no parsing, validation or
 * serialization support of its own.
 */
package com.qx.coach.bean;

public class SignBean {
    private String photo;
    private String signedphoto;

    public String getPhoto() {
        return photo;
    }

    public String getSignedphoto() {
        return signedphoto;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSignedphoto(String signedphoto) {
        this.signedphoto = signedphoto;
    }
}
