/*
 * Checked exception raised with an error code and a message; only the message is passed up to
 * Exception.
 */
package com.rendatro.error;

public class ApiException extends Exception{

    public ApiException(String code, String msg){
        super(msg);
        setCode(code);
    }

    public void setCode(String code) {

    }
}
