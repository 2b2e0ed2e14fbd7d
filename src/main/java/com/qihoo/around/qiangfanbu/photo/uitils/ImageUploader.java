/*
 * Uploads one local image as the raw body of an HTTP POST and reports the outcome through two
 * listener types, whose callbacks are all posted to the main thread. run() does the whole upload
 * synchronously on the calling thread: it checks connectivity, adds the cookie and extra headers,
 * re-encodes the file as a full-quality JPEG, streams it while progress flows into
 * publishProgress, and parses the JSON reply. A reply counts as success only with errno 0 and a
 * data.img_url value; the bitmap is then cached under a name derived from that URL. Both listeners
 * are read during run(), so set them before it starts.
 */
package com.qihoo.around.qiangfanbu.photo.uitils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.manager.NetworkManager;
import com.qihoo.around.fanbu.utils.BitmapUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ImageUploader implements Runnable {

	private final static String TAG = "ImageUploader";

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
	 * calls run().
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private String uploadUrl = null;
	private String filePath = null;
	private Map<String, String> headers = null;
	private String cookie = null;

	UploadListener uploadListener = null;
	UploadProcessListener uploadProcessListener = null;

	/**
	 * totalSize starts as the file's byte length, but publishProgress overwrites both values with
	 * the stream's figures, which count the re-encoded JPEG bytes rather than the file on disk.
	 */
	private long totalSize = 0;
	private long curSize = 0;

	/**
	 * Time of the last progress post, used to throttle progress callbacks.
	 */
	private long lastUpdateTime = 0;

	/**
	 * Set to true only on the main thread, inside the success runnable, so it stays false until
	 * that runnable has run.
	 */
	private boolean uploadSuccessful = false;

	public boolean isUploadSuccessful() {
		return uploadSuccessful;
	}

	public void setUploadSuccessful(boolean uploadSuccessful) {
		this.uploadSuccessful = uploadSuccessful;
	}

	public ImageUploader(String uploadUrl, String filePath) {
		this(uploadUrl, filePath, null, null);
	}

	public ImageUploader(String uploadUrl, String filePath,
			Map<String, String> headers) {
		this(uploadUrl, filePath, headers, null);
	}

	public ImageUploader(String uploadUrl, String filePath,
			Map<String, String> headers, String cookie) {
		this.uploadUrl = uploadUrl;
		this.filePath = filePath;
		this.headers = headers;
		this.cookie = cookie;
		// new File(null) throws, and File.length() gives 0 for a missing file, so a bad path
		// leaves totalSize at 0 instead of failing construction.
		try {
			totalSize = new File(filePath).length();
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getCurSize() {
		return curSize;
	}

	@Override
	public void run() {
		oriUploadMethod();

	}

	final void publishProgress(final long curSize, final long totalSize) {
		this.curSize = curSize;
		this.totalSize = totalSize;
		// A progress update passes the throttle when more than 100 ms have passed since the last
		// one or the upload has reached its total. For example, updates at 0, 50 and 150 ms post
		// only at 0 and 150 ms, and the final update always posts.
		long current = System.currentTimeMillis();
		// 间隔100ms回调
		if (current - lastUpdateTime > 100 || curSize >= totalSize) {
			lastUpdateTime = current;
			if (uploadProcessListener != null) {
				// Posted with a 1000 ms delay, so the listener sees each value a second after it
				// was reached.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						uploadProcessListener.onProcessChanged(curSize,
								totalSize);
					}
				}, 1000);
			}
		}
	}

	/**
	 * Used by both the success and failure paths after uploadListener has been told; it only
	 * forwards the outcome to the progress listener, one second later.
	 */
	final void publishUploadSuccess() {
		if (uploadProcessListener != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadProcessListener.onUploadSuccessed();
				}
			}, 1000);
		}
	}

	final void publishUploadFailed(final CError e) {
		if (uploadProcessListener != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadProcessListener.onUploadFailed(e);
				}
			}, 1000);
		}
	}

	/**
	 * Runs the whole request on the calling thread. Every outcome, including early exit, non-200
	 * status, error reply, exception or Error, reaches uploadListener.onError or onSuccess, each
	 * through handler.post.
	 */
	private void oriUploadMethod() {
		HttpPost uploadRequest = new HttpPost(uploadUrl);
		// The connectivity check is skipped when no global context exists. In that case the
		// request is simply attempted and fails, if at all, through the exception path.
		if (GlobalState.getContext() != null
				&& NetworkManager.getInstance(GlobalState.getContext())
						.isNoNetwork()) {
			if (uploadListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						uploadListener.onError(new CError(
								CError.ErrorType.NETWORK_IS_UNVALID,
								"net work is invalid"));
					}
				});
			}
			return;
		}

		if (!TextUtils.isEmpty(cookie)) {
			uploadRequest.addHeader("Cookie", cookie);
		}

		// Extra headers are added after the cookie, so a "Cookie" entry in the map adds a second
		// Cookie header instead of replacing the first.
		if (headers != null) {
			for (Iterator<String> keys = headers.keySet().iterator(); keys
					.hasNext();) {
				String key = keys.next();
				uploadRequest.addHeader(key, headers.get(key));
			}
		}

		HttpClient client = null;
		try {
			// The file is decoded and re-encoded as JPEG at quality 100 into memory. The body is
			// therefore these bytes, not the original file, and it is held in memory in full.
			Bitmap bitmap = BitmapUtils.getBitmapFromFile(new File(filePath),
					2000, 2000);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.JPEG, 100, outputStream);
			byte[] data = outputStream.toByteArray();
			CustomBitmapInputStream inputStream = new CustomBitmapInputStream(
					data);
			// Progress reported by the stream while the HTTP client reads it is forwarded to
			// publishProgress, which throttles it and posts it to the main thread.
			inputStream
					.setUploadProcessListener(new UploadProcessListener() {
						@Override
						public void onProcessChanged(long curSize,
								long totalSize) {
							publishProgress(curSize, totalSize);
						}
					});

			// The byte array stream's available() is the full remaining length, so the entity
			// declares the exact content length up front.
			InputStreamEntity reqEntity = new InputStreamEntity(inputStream,
					inputStream.available());
			uploadRequest.setEntity(reqEntity);

			// A fresh client is built for each upload, with a 10 s connect timeout and a 50 s read
			// timeout. Its connection manager is shut down in the finally block below.
			client = getHttpClient(10000, 50000);
			HttpResponse response = client.execute(uploadRequest);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				final String responseText = EntityUtils.toString(
						response.getEntity(), HTTP.UTF_8);
				Logger.debug(TAG, "Success:" + responseText);

				Logger.info(TAG, responseText);

				if (uploadListener != null) {
					try {
						JSONObject rootJson = new JSONObject(responseText);
						// A reply without errno reads as Integer.MIN_VALUE, so it is treated as a
						// failure rather than as 0.
						final int errno = rootJson.optInt("errno",
								Integer.MIN_VALUE);
						final String errmsg = rootJson.optString("errmsg",
								null);

						// getJSONObject and getString throw when data or img_url is absent. Such a
						// reply, even one carrying an errno and errmsg, ends in the catch below
						// with an empty message.
						final String imageUrl = rootJson.getJSONObject("data")
								.getString("img_url");
						if (errno == 0 && imageUrl != null) {

							// The re-encoded bitmap is saved under a name derived from the
							// returned URL, so later lookups by that URL find it locally. It is
							// recycled only when a cache path could be built.
							File cacheFile = getUploadFilePath(imageUrl);
							if (cacheFile != null) {
								BitmapUtils.saveBitmap(cacheFile, bitmap);
								bitmap.recycle();
							}

							// On the main thread, the success flag is set before onSuccess runs,
							// and the progress listener is told afterwards, one second later.
							handler.post(new Runnable() {
								@Override
								public void run() {
									setUploadSuccessful(true);
									uploadListener.onSuccess(responseText);
									publishUploadSuccess();

								}
							});
						} else {

							handler.post(new Runnable() {
								@Override
								public void run() {
									CError error = new CError(
											CError.ErrorType.SERVER_ERROR_OTHER,
											errmsg != null ? errmsg : "");
									uploadListener.onError(error);
									publishUploadFailed(error);

								}
							});
							// An errno of 9008 also posts a UserIsInvalid event on the event bus,
							// alongside the error callback.
							if (errno == 9008)
								QEventBus.getEventBus().post(
										new FanbuEvents.UserIsInvalid(errno));
						}

					} catch (Exception ex) {

						// JSON parse failures and missing fields end here, as SERVER_ERROR_OTHER
						// with an empty message.
						Logger.error(ex);
						final CError error = new CError(
								CError.ErrorType.SERVER_ERROR_OTHER, "");
						handler.post(new Runnable() {
							@Override
							public void run() {
								uploadListener.onError(error);
								publishUploadFailed(error);
							}
						});

					}
				}
			} else {
				// Every non-200 status, 4xx included, is reported as SERVER_ERROR_5XX.
				Logger.debug(TAG, "Failed:" + status);
				if (uploadListener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							CError error = new CError(
									CError.ErrorType.SERVER_ERROR_5XX);
							uploadListener.onError(error);
							publishUploadFailed(error);
						}
					});
				}
			}
		} catch (Exception e) {
			// Decode, network and I/O exceptions all map to IO_EXCEPTION.
			Logger.error(e);
			if (uploadListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						CError error = new CError(
								CError.ErrorType.IO_EXCEPTION);
						uploadListener.onError(error);
						publishUploadFailed(error);
					}
				});
			}

		} catch (Error e) {
			// Errors, for example running out of memory while decoding or encoding the image, are
			// caught here so the listener is still told, as UNKNOWN_ERROR.
			e.printStackTrace();
			if (uploadListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						CError error = new CError(
								CError.ErrorType.UNKNOWN_ERROR);
						uploadListener.onError(error);
						publishUploadFailed(error);
					}
				});
			}
		} finally {
			// Shutting down the per-upload connection manager releases its sockets whatever the
			// outcome.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	// 文件保存的目录
	public static File getUploadFilePath(String url) {
		// The cache path is <app files dir>/fanbu/<md5 of url>.jpg_, and the directory is created
		// on demand. It returns null when anything throws, for example when there is no global
		// context.
		File dir = null;
		String path = null;
		try {
			path = GlobalState.getContext().getFilesDir() + "/fanbu";
			dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String signString = Md5Utils.md5(url);
			signString += ".jpg_";

			File file = new File(dir, signString);

			return file;
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	/**
	 * All methods are empty defaults, so a subclass overrides only the events it needs. The
	 * uploader's own instance overrides only onProcessChanged.
	 */
	public static abstract class UploadProcessListener {
		public void onProcessChanged(long curSize, long totalSize) {
		}

		public void onUploadSuccessed() {
		}

		public void onUploadFailed(CError e) {
		}
	}

	/**
	 * Both methods are abstract, so every upload listener must handle success and error. onSuccess
	 * receives the raw response text.
	 */
	public static abstract class UploadListener {
		public abstract void onError(CError e);

		public abstract void onSuccess(String jsonString);
	}

	public void setUploadProcessListener(
			UploadProcessListener uploadProcessListener) {
		this.uploadProcessListener = uploadProcessListener;
	}

	public UploadListener getUploadListener() {
		return uploadListener;
	}

	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	/**
	 * Registers plain HTTP on port 80 and HTTPS on port 443 with a thread-safe connection manager.
	 * connectTimeout and readTimeout are in milliseconds.
	 */
	private static HttpClient getHttpClient(int connectTimeout, int readTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}
}
