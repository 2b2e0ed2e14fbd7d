/*
 * Converts epoch milliseconds to an hour of day, 0 to 23, in the default time zone.
 */
package com.qihoo360.comm.util2;

import java.util.Date;

public class TimeUtil {
	@SuppressWarnings("deprecation")
	public static int getHours2(long t) {

		Date date = new Date(t);
		return date.getHours();
	}
}
