package com.norbelix.mobile.lbs.util;

/**
 * Angle helpers for the compass.
 */
public class QHSensorTool {
	private static final double TWO_PI = Math.PI * 2;

	/**
	 * Maps an angle in radians into [0, 2*PI).
	 */
	public static double normalizeAngle(float radians) {
		double a = radians % TWO_PI;
		if (a < 0) {
			a += TWO_PI;
		}
		return a;
	}
}
