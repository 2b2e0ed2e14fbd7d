/*
 * Sends one HTTP request and reads its reply as text, over a single HttpURLConnection. The
 * constructor opens the connection, applies caller headers, timeouts and, for POST, writes the
 * body, gzipping it and adding a Content-Encoding header when it is 8 bytes or longer. Callers
 * then use fetchResponseCode to pick the body stream, readBody to drain it and close to release
 * it, in that order. The connection and the chosen stream are the state these calls share, and
 * close nulls both.
 */
package com.norbelix.mobile.lbs.location.net;

import android.os.Build;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

final class HttpConnection {
	private HttpURLConnection connection = null;
	private InputStream inputStream = null;

	/**
	 * @param data
	 *            upload data, gzipped when it is at least 8 bytes long
	 */
	public HttpConnection(final String urlString, boolean post, byte[] data,
			final HashMap<String, String> property, final int timeout)
			throws IOException {
		URL url = new URL(urlString);
		connection = (HttpURLConnection) url.openConnection();
		if (connection == null) {
			return;
		}

		try {
			// set the param
			Iterator<String> keys = property.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				connection.setRequestProperty(key, property.get(key));
			}

			// Only API levels 14 through 18 get an explicit Connection: Close header.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				connection.setRequestProperty("Connection", "Close");

			// Set after the caller's properties, so it replaces any User-Agent passed in the map.
			connection.setRequestProperty("User-Agent", "haosou_loc_" + QHUtil.getVersion());
			
			// set the time connection out time
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);

				if (data != null) {
					OutputStream os = null;
					// gzip data
					if (data.length < 8) {
						connection.setFixedLengthStreamingMode(data.length);
						os = connection.getOutputStream();
						if (os != null) {
							os.write(data);
							os.flush();
						}
					} else {
						// gzip must run before getOutputStream, because it adds a request header
						// and headers can no longer be set once the connection is open.
						byte[] zipped = gzip(data);
						connection.setFixedLengthStreamingMode(zipped.length);
						os = connection.getOutputStream();
						if (os != null) {
							os.write(zipped);
							os.flush();
						}
						if (QHUtil.sDebug) {
							// Logs the percentage saved, e.g. 120 bytes zipped to 30 gives
							// floor(25.0) = 25 and logs 75.
							Double rate = Math.floor(zipped.length * 100.0f
									/ data.length);
							QHUtil.dump("qhLocation", "rate:" + zipped.length
									+ "," + data.length + "=" + (100 - rate.intValue()));
						}
					}
				}
			}
		} catch (Throwable e) {
			// The connection is dropped before rethrowing; IOExceptions pass through unchanged and
			// any other Throwable is wrapped in one.
			e.printStackTrace();
			connection.disconnect();
			if (e instanceof IOException)
				throw (IOException) e;
			throw new IOException(e);
		}
	}

	public final int fetchResponseCode(StringBuffer responseHeaders)
			throws IOException {
		int response;
		try {
			// For a status of 400 or more getInputStream throws, so that exception is swallowed
			// and the error stream is used below; below 400 it is a real failure and is rethrown.
			inputStream = new BufferedInputStream(connection.getInputStream());
		} catch (IOException e) {
			if (connection.getResponseCode() < 400)
				throw e;
		}
		response = connection.getResponseCode();
		// getErrorStream can return null when the server sent no error body, and readBody then
		// returns 0.
		if (response >= 400)
			inputStream = connection.getErrorStream();
		else
			inputStream = connection.getInputStream();
		return response;
	}

	/**
	 * The finally block disconnects even if closing the stream throws; calling close again does
	 * nothing.
	 */
	public final void close() throws IOException {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	/**
	 * Line breaks are dropped, so "a\nbc" becomes "abc" and 3 is returned; the reader close also
	 * closes the shared stream, so the body can be read only once.
	 */
	public final int readBody(StringBuilder out) throws IOException {
		if (inputStream != null) {
			int nCnt = 0;
			String line;
			out.setLength(0);

			InputStreamReader in = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(in);
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}

			reader.close();
			in.close();
			nCnt = out.length();
			return nCnt;
		}

		return 0;
	}

	private byte[] gzip(byte[] source) throws IOException {
		byte[] ret = null;
		ByteArrayOutputStream deflaterOut = null;
		GZIPOutputStream gzipOutStream = null;
		try {
			deflaterOut = new ByteArrayOutputStream();

			gzipOutStream = new GZIPOutputStream(deflaterOut);
			gzipOutStream.write(source);
			// finish writes the gzip trailer, which must happen before toByteArray or the output
			// would be truncated.
			gzipOutStream.finish();

			ret = deflaterOut.toByteArray();
		} finally {
			deflaterOut.close();
			if (gzipOutStream != null) {
				gzipOutStream.close();
			}
		}
		
		connection.setRequestProperty("Content-Encoding", "gzip");
		return ret;
	}
}
