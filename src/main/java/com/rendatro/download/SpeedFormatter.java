/*
 * Turns a byte count and the milliseconds it took into a rate string in B, KB or M per second.
 */
package com.rendatro.download;

import java.text.DecimalFormat;

public class SpeedFormatter {
	public static String formatSpeed(float bytes, long usedTime) {
		// For example, 307200 bytes in 1000 ms give 307200, which lies between 1024 and 1024*1024,
		// so it prints as 300.00KB/S.
		float f = bytes / (Math.max(usedTime, 1L) / 1000.0f);
		DecimalFormat df = new DecimalFormat();
		//最小为字节
		if (f < 1024) {
			df.applyPattern("0.00B/S");
		} else if (f < 1024 * 1024 ) {
			df.applyPattern("0.00KB/S");
			f = f / 1024;
		} else if (f < 1024 * 1024 * 1024 ) {
			df.applyPattern("0.00M/S");
			f = f / 1024 / 1024;
		}else{
			// At 1024*1024*1024 bytes per second or more, the value is still printed in M/S.
			df.applyPattern("0.00M/S");
			f = f / 1024 / 1024;
		}
		return df.format(f);
	}
}
