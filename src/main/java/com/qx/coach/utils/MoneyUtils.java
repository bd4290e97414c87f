package com.qx.coach.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal sums and products of amounts given as text, rounded half up to scale places.
 */
public class MoneyUtils {

    public static String add(String a, String b, int scale) {
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String multiply(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
