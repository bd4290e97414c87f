/* Stand-in for the scanner module's ResultListener (private module com.zxing, not served): the text of a code read. */
package com.zxing;

public interface ResultListener {
    void onResult(String result);
}
