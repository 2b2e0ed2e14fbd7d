/*
 * Loads a local image at a size that fits a given box, with downsampled decoding and EXIF-based
 * rotation, then optionally rescales it and encodes it as JPEG to bytes or to a file.
 * getLocalImage chains reading the size, computing the display size, sampled decoding and
 * rotation; the compression methods build on it. Each step checks the shared loading flag, so
 * stopLoading() from another thread makes the chain stop early and return null. Nothing in the
 * class sets the flag back to true, so a stopped instance stays stopped.
 */
package com.qihoo.around.qiangfanbu.photo.uitils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyImageLoader {

	public static class Size {
		final public int width;
		final public int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Volatile so that a stop requested on one thread is seen by loads running on another.
	 */
	private volatile Boolean loading = true;

	public void stopLoading() {
		synchronized (loading) {
			loading = false;
		}
	}

	/**
	 * 获取本地图片尺寸
	 * 
	 * @return 路径为空或已停止加载时返回null
	 */
	public Size getLocalImageSize(String pictureLocalPath) {

		// Only the image header is read (inJustDecodeBounds), so no pixel memory is allocated for
		// this step.
		if (pictureLocalPath == null || loading == false) {
			return null;
		}

		Options options = new Options();
		options.inJustDecodeBounds = true;
		if (!loading) {
			return null;
		}
		BitmapFactory.decodeFile(pictureLocalPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		return new Size(width, height);
	}

	/**
	 * 计算压缩倍数
	 */
	public int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		// Doubles the sample size while both halved dimensions still exceed the request, so the
		// decoded image stays at least as large as requested. For a 4000x3000 image and a 1000x750
		// request: 2000>1000 and 1500>750 gives 2; then 2000/2 is not more than 1000, so 2 is
		// returned and the decode is 2000x1500.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 计算图片展示尺寸
	 */
	public Size getDisplaySize(Size maxSize, Size pictureSize) {
		// Fits the picture inside maxSize while keeping its aspect ratio. For example, 4000x3000
		// into 1000x500: scaling to the width gives a height of 750, which exceeds 500, so it
		// scales to the height and gives 666x500. A null pictureSize, as when loading has stopped,
		// throws inside the try, and null is returned.
		Size displaySize = null;
		try {
			do {
				if (pictureSize.width <= maxSize.width
						&& pictureSize.height <= maxSize.height) {
					// 图片的宽高都小于展示区域的宽高，不需要缩放图片
					displaySize = pictureSize;
					break;
				}

				if (pictureSize.width > maxSize.width
						&& pictureSize.height <= maxSize.height) {
					// 缩放后展示图片的宽度为展示区域的宽度
					int newHeight = (pictureSize.height * maxSize.width)
							/ pictureSize.width;
					displaySize = new Size(maxSize.width, newHeight);
					break;
				}

				if (pictureSize.width <= maxSize.width
						&& pictureSize.height > maxSize.height) {
					// 缩放后展示图片的高度为展示区域的高度
					int newWidth = (pictureSize.width * maxSize.height)
							/ pictureSize.height;
					displaySize = new Size(newWidth, maxSize.height);
					break;
				}

				if (pictureSize.width > maxSize.width
						&& pictureSize.height > maxSize.height) {
					// 缩放时按宽缩放
					int newHeight = (pictureSize.height * maxSize.width)
							/ pictureSize.width;
					if (newHeight <= maxSize.height) {
						displaySize = new Size(maxSize.width, newHeight);
						break;
					}

					// 缩放时按高缩放
					int newWidth = (pictureSize.width * maxSize.height)
							/ pictureSize.height;
					displaySize = new Size(newWidth, maxSize.height);
					break;
				}
			} while (false);
		} catch (Throwable e) {
		}
		return displaySize;
	}

	public Bitmap decodeSampledBitmapFromLocalFile(String pictureLocalPath,
			Size displaySize) {
		Bitmap bitmap = null;
		// Decoding takes two passes: the first reads only the bounds needed to pick inSampleSize,
		// and the second decodes the pixels at that reduced scale. A null displaySize or path
		// gives null.
		do {
			if (displaySize == null || pictureLocalPath == null) {
				break;
			}

			final Options options = new Options();
			options.inJustDecodeBounds = true;

			if (loading == false) {
				break;
			}
			BitmapFactory.decodeFile(pictureLocalPath, options);
			options.inSampleSize = calculateInSampleSize(options,
					displaySize.width, displaySize.height);
			options.inJustDecodeBounds = false;

			if (loading == false) {
				break;
			}
			bitmap = BitmapFactory.decodeFile(pictureLocalPath, options);
		} while (false);
		return bitmap;
	}

	/**
	 * 获取图片的旋转角度,并构建一个对应该旋转角度的矩阵matrix
	 */
	public Matrix getMatrix(String pictureLocalPath) {
		// Only the three pure-rotation EXIF orientations produce a rotation. Any other value, an
		// unreadable file or a stopped loader yields an identity matrix.
		int rotate = 0;
		ExifInterface exif = null;
		try {
			if (loading == true) {
				exif = new ExifInterface(pictureLocalPath);
			}
		} catch (IOException e) {
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		return matrix;
	}

	/**
	 * 根据路径获得图片
	 */
	public Bitmap getLocalImage(String pictureLocalPath, Size maxSize) {
		Bitmap bitmap = null;
		// The loading flag is checked between every step, so a stop takes effect before the next
		// expensive decode rather than after the whole chain.
		do {
			if (pictureLocalPath == null || maxSize == null) {
				break;
			}

			if (loading == false) {
				break;
			}

			final Size pictureSize = getLocalImageSize(pictureLocalPath);

			if (loading == false) {
				break;
			}

			final Size displaySize = getDisplaySize(maxSize, pictureSize);
			if (loading == false) {
				break;
			}

			final Bitmap b = decodeSampledBitmapFromLocalFile(
					pictureLocalPath, displaySize);

			if (loading == false) {
				break;
			}

			if (b == null) {
				break;
			}

			/**
			 * 用Matrix来处理图片的旋转
			 */
			bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
					getMatrix(pictureLocalPath), true);
			// createBitmap can return the source itself when no change is needed, so the source is
			// recycled only when a new bitmap was produced.
			if (b != bitmap && b != null) {
				b.recycle();
			}
		} while (false);
		return bitmap;
	}

	public Bitmap getCompressedBitmap(Bitmap bitmap, Size maxSize, int quality) {
		do {
			if (bitmap == null || maxSize == null) {
				break;
			}

			// A bitmap that already fits is returned as is. Otherwise it is scaled uniformly by
			// the ratio of the side that overflows. When both sides overflow, the smaller ratio is
			// used: 2000x1000 into 1000x800 gives ratios 0.5 and 0.8, so 0.5, and the result is
			// 1000x500.
			final int bitmapWidth = bitmap.getWidth();
			final int bitmapHeight = bitmap.getHeight();
			final Matrix matrix = new Matrix();
			// 压缩
			if (bitmapWidth > maxSize.width || bitmapHeight > maxSize.height) {
				// 缩放展示图片的宽度为展示区域的宽度
				if (bitmapWidth > maxSize.width
						&& bitmapHeight <= maxSize.height) {
					matrix.setScale(maxSize.width * 1.0f / bitmapWidth,
							maxSize.width * 1.0f / bitmapWidth);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
							bitmapHeight, matrix, true);
					break;
				}

				// 缩放后展示图片的高度为展示区域的高度
				if (bitmapWidth <= maxSize.width
						&& bitmapHeight > maxSize.height) {
					final float scale = maxSize.height * 1.0f / bitmapHeight;
					matrix.setScale(scale, scale);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
							bitmapHeight, matrix, true);
					break;
				}

				// 宽高都超出时按较小的比例缩放
				if (bitmapWidth > maxSize.width
						&& bitmapHeight > maxSize.height) {
					final float scaleForWidth = maxSize.width * 1.0f
							/ bitmapWidth;
					final float scaleForHeight = maxSize.height * 1.0f
							/ bitmapHeight;
					if (scaleForWidth > scaleForHeight) {
						matrix.setScale(scaleForHeight, scaleForHeight);
					} else {
						matrix.setScale(scaleForWidth, scaleForWidth);
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
							bitmapHeight, matrix, true);
					break;
				}
			}

		} while (false);

		return bitmap;
	}

	/**
	 * 压缩图片并返回JPEG数据
	 */
	public byte[] getCompressedBitmap(String pictureLocalPath, Size maxSize,
			int quality) {

		// Returns null when decoding failed or loading stopped. The intermediate bitmap is
		// recycled once it has been replaced, and the final one once it has been encoded.
		Bitmap bitmap = getLocalImage(pictureLocalPath, maxSize); // Decode
																	// sampled;

		Bitmap bitmap2 = getCompressedBitmap(bitmap, maxSize, quality);
		if (bitmap != bitmap2 && bitmap != null) {
			bitmap.recycle();
		}

		byte[] bytes = null;
		if (bitmap2 == null) {
			bytes = null;
		} else {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap2.compress(CompressFormat.JPEG, quality, out);
			bitmap2.recycle();
			bytes = out.toByteArray();
			Logger.info("sam li2", "1");
		}
		return bytes;
	}

	/**
	 * 压缩图片并保存到文件
	 */
	public boolean getCompressedBitmapWithExif(String inputPath,
			String outputPath, Size maxSize, int quality) {
		// Returns true only when the JPEG was written, flushed and closed without an exception.
		// Orientation is already baked into the pixels by getLocalImage. The close in finally
		// covers the exception paths.
		boolean result = false;
		Bitmap bitmap = getLocalImage(inputPath, maxSize); // Decode sampled;
		Bitmap bitmap2 = getCompressedBitmap(bitmap, maxSize, quality);

		if (bitmap != bitmap2 && bitmap != null) {
			bitmap.recycle();
		}
		if (bitmap2 != null) {
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(new File(outputPath));
				bitmap2.compress(CompressFormat.JPEG, quality, outputStream);
				bitmap2.recycle();
				outputStream.flush();
				outputStream.close();
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}
}
