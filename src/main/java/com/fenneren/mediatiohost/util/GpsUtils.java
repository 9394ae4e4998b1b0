/*
 * Converts a GCJ-02 point to BD-09 by adjusting its polar radius and angle, then adding fixed
 * offsets.
 */
package com.fenneren.mediatiohost.util;

/**
 * 坐标系转换
 */
public class GpsUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标系(GCJ-02)转百度坐标系(BD-09)
     *
     * @return {lat, lon}
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        // Works in polar form with lon as x and lat as y; the result keeps the lat, lon order of
        // the arguments.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }
}
