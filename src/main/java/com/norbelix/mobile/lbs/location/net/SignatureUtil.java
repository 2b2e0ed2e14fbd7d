/*
 * Wraps native signing code for location requests and starts a one-time permission check.
 * initialize reads an app key from manifest metadata and passes it, with the SHA-1 fingerprint of
 * the app's signing certificate, to the native init. It then starts a daemon thread that polls the
 * permission endpoint until the reply carries a success code or a server time, which is handed to
 * the native side. signString and calSN delegate to native code; NetworkLocateTask uses signString
 * to sign request URLs.
 */
package com.norbelix.mobile.lbs.location.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;
import org.json.JSONTokener;

class SignatureUtil {

	public static SignatureUtil instance = new SignatureUtil();
	/**
	 * Set once the native init has been attempted, so later calls to initialize return at once.
	 */
	private static boolean initialized = false;

	static native String calSN(String str);

	private static native void init(Context context, String str, String str2);

	private static native String sign(String str);

	static native void setServerTime(long time);

	private SignatureUtil() { 

	}

	/**
	 * A missing metadata entry is passed to init as an empty key; exceptions from reading metadata
	 * or from init are caught, so initialization still completes.
	 */
	public static void initialize(Context context) {
		if (!initialized) {
			String appKey = null;
			try {
				ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (app.metaData != null)
					appKey = app.metaData.getString("com.qihoo.lbs.KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (appKey == null) {
					appKey = "";
				}
				initWithKey(context, appKey);
			} catch (Exception e) {
				e.printStackTrace();
			}

			initialized = true;

			try {
				// Retries the permission check every 20 s until the server answers. A daemon
				// thread, so it stops with the app.
				Thread poll = new Thread(new Runnable() {
					@Override
					public void run() {
						// The loop ends once the reply has code 10000 or a non-zero time; a failed
						// fetch, a non-200 reply or a parse exception leads to another round.
						while (true) {
							boolean complete = false;
							try {
								String url = "https://api.location.example/permission?" + SignatureUtil.calSN("/getversion?") + "&url=/getversion?";
								String json = fetchUrl(url);
								if (json != null) {
									Object obj = new JSONTokener(json).nextValue();
									JSONObject jobj = (JSONObject) obj;
									int code = jobj.optInt("code");
									long timestamp = jobj.optLong("time");
									String msg = jobj.optString("msg");
									if (code != 10000) {
										Log.e("qhLocation", "location verifyPermission fail: code=" + code + ",msg=" + msg);
									}
									// A non-zero time reaches the native clock even when the code
									// reports a failure.
									if(timestamp != 0) {
										SignatureUtil.setServerTime(timestamp);
									}
									if (code == 10000 || timestamp != 0) {
										complete = true;
									}
								}
								if (complete)
									break;
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								long sleepTime = 20 * 1000;
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				poll.setDaemon(true);
				poll.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void initWithKey(Context context, String key) {
		init(context, getCertSha1(context), key);
	}

	public static String signString(String text) {
		return sign(text);
	}

	/**
	 * Reads UTF-8 text line by line and joins the lines without separators, so line breaks are
	 * dropped.
	 */
	private static String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuffer resp = new StringBuffer();
		while (true) {
			String line = reader.readLine();
			if (line == null)
				break;
			resp.append(line);
		}
		return resp.toString();
	}

	/**
	 * Plain GET with default connection settings; returns null for any status other than 200, and
	 * disconnects in every case.
	 */
	private static String fetchUrl(String url) throws IOException {
		String resp = null;
		URL url2 = new URL(url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url2.openConnection();
			int response = connection.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream is = null;
				try {
					is = connection.getInputStream();
					resp = readStream(is);
				} finally {
					if (is != null)
						is.close();
				}
			}
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return resp;
	}

	/**
	 * Takes the first signature of the app's own package, parses it as an X.509 certificate and
	 * returns the SHA-1 digest of its encoding as colon-separated uppercase hex.
	 */
	private static String getCertSha1(Context context) {
		String sha1 = null;
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Signature[] signatures = packageInfo.signatures;
		byte[] cert = signatures[0].toByteArray();
		InputStream input = new ByteArrayInputStream(cert);
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		try {
			byte[] publicKey = MessageDigest.getInstance("SHA1").digest(c.getEncoded());
			sha1 = bytesToHex(publicKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return sha1;
	}

	/**
	 * Integer.toHexString sign-extends negative bytes, so only the last two digits are kept, and a
	 * single digit gets a leading zero. For example 0x0A gives "0A", and -1 gives "ffffffff", cut
	 * to "FF"; the bytes {0x0A, -1} become "0A:FF".
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length << 1);
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i]);
			int len = hex.length();
			if (len == 1)
				hex = "0" + hex;
			if (len > 2)
				hex = hex.substring(len - 2, len);
			sb.append(hex.toUpperCase());
			if (i < bytes.length - 1)
				sb.append(':');
		}
		return sb.toString();
	}

}
