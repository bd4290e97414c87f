/*
 * Moves a GPS point the opposite way from the AMap GPS conversion and rounds it to six decimals.
 */
package com.qx.coach.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;

/**
 * 坐标系纠偏类
 */
public class CoordinateCorrector {

    /**
     * 对GPS坐标进行偏移的纠正。
     *
     * @param sourceLatLng 待转换坐标点 LatLng类型
     * @param context      上下文
     * @return 纠正后的坐标
     */
    public static LatLng correctGpsCoordinate(LatLng sourceLatLng, Context context) {
        CoordinateConverter converter = new CoordinateConverter(context);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(sourceLatLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();

        // 纠偏公式：纠偏后的坐标 = 原始坐标 * 2 - 转换后的坐标
        double latLog = sourceLatLng.latitude * 2 - desLatLng.latitude;
        // Subtracting the converted point from twice the source applies the conversion offset in
        // reverse: a source latitude of 30.000000 converting to 30.002500 gives 29.997500.
        double longLog = sourceLatLng.longitude * 2 - desLatLng.longitude;

        // 保留6位小数
        BigDecimal  latLb = new BigDecimal(latLog).setScale(6, BigDecimal.ROUND_HALF_UP);
        // new BigDecimal(double) takes the exact binary value, which is then rounded half up at
        // the sixth decimal.
        BigDecimal lngLb = new BigDecimal(longLog).setScale(6, BigDecimal.ROUND_HALF_UP);
        LatLng correctLatLng = new LatLng(latLb.doubleValue(),  lngLb.doubleValue());
        return correctLatLng;
    }
}
