/* Stand-in for the scanner module's ScanOrientation (private module com.zxing, not served). */
package com.zxing.camera;

public enum ScanOrientation {
    AUTO, PORTRAIT, LANDSCAPE
}
