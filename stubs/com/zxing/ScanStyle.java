/* Stand-in for the scanner module's ScanStyle (private module com.zxing, not served): how the scan frame is drawn. */
package com.zxing;

public enum ScanStyle {
    NONE, DEFAULT
}
