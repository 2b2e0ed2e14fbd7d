package com.norbelix.mobile.lbs.location;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sunrise and sunset for a place and day (the NOAA approximation, sun 0.833 degrees below the
 * horizon). Times are absolute instants; timeZone (hours) only picks which local day is meant.
 */
class SunriseSunsetCalculator {
	private final double latitude;
	private final double longitude;
	private final Date date;
	private final double timeZone;
	private Date sunrise;
	private Date sunset;

	SunriseSunsetCalculator(double latitude, double longitude, Date date, double timeZone) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
		this.timeZone = timeZone;
	}

	void calculate() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(date.getTime() + (long) (timeZone * 3600000));
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long midnightUtc = cal.getTimeInMillis();

		double gamma = 2 * Math.PI / 365 * (dayOfYear - 1);
		double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
				- 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
		double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma) - 0.006758
				* Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma) - 0.002697 * Math.cos(3 * gamma) + 0.00148
				* Math.sin(3 * gamma);
		double lat = Math.toRadians(latitude);
		double cosHa = (Math.cos(Math.toRadians(90.833)) - Math.sin(lat) * Math.sin(decl))
				/ (Math.cos(lat) * Math.cos(decl));
		if (cosHa > 1) { // the sun stays below the horizon all day
			sunrise = sunset = new Date(midnightUtc + 12 * 3600000L);
			return;
		}
		if (cosHa < -1) { // the sun stays up all day
			sunrise = new Date(midnightUtc - (long) (timeZone * 3600000));
			sunset = new Date(sunrise.getTime() + 24 * 3600000L - 1);
			return;
		}
		double ha = Math.toDegrees(Math.acos(cosHa));
		double riseMin = 720 - 4 * (longitude + ha) - eqTime; // minutes after 00:00 UTC of that day
		double setMin = 720 - 4 * (longitude - ha) - eqTime;
		sunrise = new Date(midnightUtc + (long) (riseMin * 60000));
		sunset = new Date(midnightUtc + (long) (setMin * 60000));
	}

	Date getSunrise() {
		return sunrise;
	}

	Date getSunset() {
		return sunset;
	}

	boolean isDaytime() {
		long now = date.getTime();
		return now >= sunrise.getTime() && now < sunset.getTime();
	}
}
