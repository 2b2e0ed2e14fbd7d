/*
 * Connects native code to Android services. One helper object, created when the class loads,
 * forwards init and teardown calls to native methods. createHTTPStream builds an HttpURLConnection
 * from a URL, a CRLF-separated header block, a timeout and an optional body, and returns an
 * HTTPStream that the caller reads in chunks. The response code and headers come back through the
 * caller's array and StringBuffer. getLocaleValue reports the default locale's country or language
 * in English.
 */
package com.norbelix.mobile.lbs.appfactory;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class QHSDKHelper {
	private static QHSDKHelper sSdkHelper;

	private native void androidInit(String deviceId, String version);

	private native void androidDone();

	static {
		sSdkHelper = new QHSDKHelper();
	}

	public static void helperInit(Context context) {
		String deviceId = "";
		String version = "";
		sSdkHelper.androidInit(deviceId, version);
	}

	public static void helperDone() {
		sSdkHelper.androidDone();
	}

	/**
	 * Returns null when the connection cannot be opened or when any step of setup, sending or the
	 * first response read throws; in that second case the connection is disconnected. The timeout,
	 * in milliseconds, applies to connecting and to each read.
	 */
	public static final HTTPStream createHTTPStream(String url,
			boolean hasPostData, byte[] postData, String headers, int timeout,
			int[] responseCode, StringBuffer responseHeaders) {
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection == null)
				return null;
		} catch (Throwable e) {
			return null;
		}
		try {
			// Each "Name:Value" line becomes a request property, and spaces are kept, so "Accept:
			// x" sets the value " x". A line with no colon, or with two such as "X:1:2", is
			// skipped.
			String[] requestProperties = headers.split("\r\n");
			if ((requestProperties != null) && (requestProperties.length > 0)) {
				for (int k = 0; k < requestProperties.length; k++) {
					String property = requestProperties[k];
					if ((property == null) || (property.length() <= 0))
						continue;
					String[] nameAndValue = property.split(":");
					if ((nameAndValue == null) || (nameAndValue.length != 2))
						continue;
					connection.setRequestProperty(nameAndValue[0],
							nameAndValue[1]);
				}
			}
			// Sends "Connection: Close" only on API levels 14 through 18, which are above
			// HONEYCOMB_MR2 (13) and below KITKAT (19).
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				connection.setRequestProperty("Connection", "Close");
			}
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			if (hasPostData) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				if (postData != null) {
					// A body under 512 bytes is sent as is. A 600-byte body is gzipped and sent
					// with the compressed length. With hasPostData set and a null body, the
					// request is still a POST but no body is written.
					if (postData.length < 512) {
						connection.setFixedLengthStreamingMode(postData.length);
						OutputStream outputStream = connection
								.getOutputStream();
						if (outputStream != null) {
							outputStream.write(postData);
							outputStream.flush();
						}
					} else {
						// larger bodies are sent gzip-compressed
						byte[] zipped = zipData(postData);
						connection.setRequestProperty("Content-Encoding", "gzip");
						connection.setFixedLengthStreamingMode(zipped.length);
						OutputStream zippedOutputStream = connection
								.getOutputStream();
						if (zippedOutputStream != null) {
							zippedOutputStream.write(zipped);
							zippedOutputStream.flush();
						}
					}
				}
			}
			return new HTTPStream(connection, responseCode,
					responseHeaders);
		} catch (Throwable e) {
			try {
				connection.disconnect();
			} catch (Throwable ignored) {
			}
		}
		return null;
	}

	/**
	 * finish() writes the gzip trailer before the buffer is copied, so the returned bytes form a
	 * complete gzip stream.
	 */
	private static byte[] zipData(byte[] data) throws IOException {
		ByteArrayOutputStream zipOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = null;
		try {
			gzipOutputStream = new GZIPOutputStream(zipOutputStream);
			gzipOutputStream.write(data);
			gzipOutputStream.finish();
			return zipOutputStream.toByteArray();
		} finally {
			zipOutputStream.close();
			if (gzipOutputStream != null)
				gzipOutputStream.close();
		}
	}

	public final void launchURL(String url) {
	}

	public final void scanFile(String path) {
	}

	/**
	 * Example: with a French-in-France default locale, true gives "France" and false gives
	 * "French".
	 */
	public static final String getLocaleValue(boolean isLocale) {
		Locale locale = Locale.getDefault();
		if (isLocale) {
			return locale.getDisplayCountry(Locale.US);
		} else {
			return locale.getDisplayLanguage(Locale.US);
		}
	}

	/**
	 * Wraps one connection and its body stream, with position counting the bytes delivered so far.
	 * Seeking and total length are not supported: setPosition returns false and getTotalLength
	 * returns -1.
	 */
	public static class HTTPStream
	{

	    /**
	     * The finally block fills aresponseCode[0] whether or not the input stream opened, and an
	     * IOException is rethrown only for codes below 400. For codes of 400 and above the body
	     * comes from the error stream, or from an empty stream if there is none. Headers are
	     * appended as "Name: v1,v2\n", skipping the entry with a null key.
	     */
	    public HTTPStream(HttpURLConnection connection, int aresponseCode[], StringBuffer responseheaders)
	        throws IOException
	    {
	        position = 0L;
	        this.connection = connection;
	        try
	        {
	            inputStream = new BufferedInputStream(connection.getInputStream());
	        }
	        catch(IOException ex) {
				if (connection.getResponseCode()<400)
					throw ex;
			} finally {
				int responseCode = connection.getResponseCode();
				aresponseCode[0] = responseCode;
			}

	        if(aresponseCode[0] >= 400)
	        {
	            inputStream = connection.getErrorStream();
	            if(inputStream == null)
	            {
	                inputStream = new ByteArrayInputStream(new byte[0]);
	            }
	        } else
	        {
	            inputStream = connection.getInputStream();
	        }
	        for(Map.Entry<String, List<String>> header:connection.getHeaderFields().entrySet()) {
	            String name = header.getKey();
	            if(name != null && header.getValue() != null)
	            {
	                String joinedValues = TextUtils.join(",", header.getValue());
	                responseheaders.append((new StringBuilder()).append(name).append(": ").append(joinedValues).append("\n").toString());
	            }
	        }

	    }

	    /**
	     * Closes the body stream, ignoring errors, and then disconnects; the object cannot be read
	     * after this.
	     */
	    public final void release()
	    {
	        try
	        {
	            inputStream.close();
	        }
	        catch(IOException ioexception) { }
	        connection.disconnect();
	    }

	    /**
	     * Reads up to length bytes into buffer starting at offset 0. It returns -1 at end of
	     * stream and 0 on an IOException, and position advances only on positive counts.
	     */
	    public final int read(byte buffer[], int length)
	    {
	        int readCount = 0;
	        try
	        {
	            readCount = inputStream.read(buffer, 0, length);
	        }
	        catch(IOException ex)
	        {
	            readCount = 0;
	        }
	        if(readCount > 0)
	        {
	            position += readCount;
	        }
	        return readCount;
	    }

	    public final boolean isExhausted()
	    {
	        return false;
	    }

	    public final long getPosition()
	    {
	        return position;
	    }

	    public final boolean setPosition(long position)
	    {
	        return false;
	    }

	    public final long getTotalLength()
	    {
	        return -1L;
	    }

	    private HttpURLConnection connection;
	    private InputStream inputStream;
	    private long position;
	}
}
