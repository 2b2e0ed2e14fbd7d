package com.norbelix.mobile.lbs.util;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers of the location SDK: debug switch, version, clock and the debug log.
 * log() writes to logcat; dump() also appends to a file under the log path when debugging.
 * The boolean form of both tells whether the line is also written to the file.
 */
public class QHUtil {
	public static boolean sDebug = false;
	public static final long MILLI_TO_NANO = 1000000L;
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	private static final String VERSION = "1.0.2";
	private static String logPath = "";
	private static Writer logWriter;

	public static String getVersion() {
		return VERSION;
	}

	public static long elapsedRealtimeNanos() {
		return SystemClock.elapsedRealtime() * MILLI_TO_NANO;
	}

	public static synchronized void setLogPath(String path) {
		logPath = path == null ? "" : path;
	}

	public static void log(String tag, String msg) {
		log(tag, msg, true);
	}

	public static void log(String tag, String msg, boolean toFile) {
		Log.d(tag, msg);
		if (toFile) {
			write(tag, msg);
		}
	}

	public static void dump(String tag, String msg) {
		dump(tag, msg, true);
	}

	public static void dump(String tag, String msg, boolean toFile) {
		if (sDebug) {
			Log.d(tag, msg);
		}
		if (toFile) {
			write(tag, msg);
		}
	}

	private static synchronized void write(String tag, String msg) {
		if (!sDebug || logPath.length() == 0) {
			return;
		}
		try {
			if (logWriter == null) {
				File dir = new File(logPath);
				dir.mkdirs();
				logWriter = new FileWriter(new File(dir, "qhlocation.log"), true);
			}
			logWriter.write(formatter.format(new Date()) + " " + tag + ": " + msg + "\n");
			logWriter.flush();
		} catch (IOException e) {
			logWriter = null;
		}
	}

	public static synchronized void close() {
		if (logWriter != null) {
			try {
				logWriter.close();
			} catch (IOException e) {
			}
			logWriter = null;
		}
	}
}
