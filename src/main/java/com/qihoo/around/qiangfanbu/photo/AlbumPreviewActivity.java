/*
 * Full-screen pager over the local image paths passed in the intent extras "paths" and "which".
 * init reads and checks the extras, sizes a bitmap cache from the heap limit, and sets an adapter.
 * For each page, the adapter adds a placeholder ImageView and then loads that page's bitmap in an
 * AsyncTask, scaled to the screen size read by getScreenSize. Bitmaps are cached by page position,
 * so revisiting a page skips decoding. The title tracks the current page as "n/total"; the
 * activity finishes when the intent is missing, the extras cannot be read or the path list is
 * empty.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.qiangfanbu.photo.uitils.MyImageLoader;

/**
 * 本地图片预览（分辨率按屏幕尺寸加载，如果原图分辨率低，可能导致大图模糊）
 * 
 */
public class AlbumPreviewActivity extends Activity {


	private ViewPager viewPager;
	/**
	 * Each entry loses its first seven characters before loading, so every path needs a
	 * seven-character prefix; a shorter string throws inside the background task.
	 */
	String[] paths = null;
	private int which = 0;

	TextView title;
	LruCache<Integer, Bitmap> memoryCache;

	int screenWidth;
	int screenHeight;

	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				paths = intent.getStringArrayExtra("paths");
				which = intent.getIntExtra("which", 0);
			} catch (Throwable e) {
				finish();
				return;
			}
			if (paths != null && paths.length != 0) {
				// Only the upper bound is clamped: with three paths and which 5, the pager opens
				// on index 2.
				if (which >= paths.length) {
					which = paths.length - 1;
				}

				getScreenSize();

				// sizeOf returns bytes, so the budget is a quarter of the heap in bytes: a 256 MB
				// limit allows 64 MB of bitmaps before the least recently used ones are evicted.
				int maxMemory = (int) Runtime.getRuntime().maxMemory();
				// 1/4
				int cacheSize = maxMemory / 4;
				memoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
					/**
					 * Measure item size in bytes rather than units which is
					 * more practical for a bitmap cache
					 */
					@Override
					@SuppressLint("NewApi")
					protected int sizeOf(Integer key, Bitmap bitmap) {
						// Both branches give the same byte count; getByteCount needs API 12.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
							return bitmap.getByteCount();
						} else {
							return bitmap.getRowBytes() * bitmap.getHeight();
						}
					}
				};

				viewPager = (ViewPager) findViewById(R.id.album_preview_viewpager);

				viewPager.setAdapter(new PagerAdapter() {

					@Override
					public int getCount() {
						return paths.length;
					}

					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}

					/**
					 * 回收
					 */
					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						// Only the view is dropped. Its bitmap stays in memoryCache under the
						// position, so a later instantiateItem for this page reuses it while it
						// has not been evicted.
						container.removeView((ImageView) object);
					}

					@Override
					public Object instantiateItem(ViewGroup container,
							final int position) {
						final ImageView view = new ImageView(
								AlbumPreviewActivity.this);
						container.addView(view, new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));
						// The placeholder shows until the background load posts its bitmap.
						view.setImageResource(R.drawable.map_default_avatar);
						view.setBackgroundColor(Color.BLACK);
						
						// On API 11 and later, execute() runs tasks one at a time on a shared
						// background thread, so pages load in the order the pager creates them.
						new AsyncTask<Void, Void, Bitmap>() {

							@Override
							protected Bitmap doInBackground(Void... params) {
								// LruCache synchronizes its own access, so lookup and put are done
								// safely off the main thread. put rejects null values, so a null
								// from getLocalImage throws here.
								Bitmap bpm = memoryCache.get(position);
								if (bpm == null) {
									bpm = new MyImageLoader().getLocalImage(
											paths[position].substring(7),
											new MyImageLoader.Size(screenWidth, screenHeight));
									memoryCache.put(position, bpm);
								}
								return bpm;
							}

							@Override
							protected void onPostExecute(Bitmap result) {
								super.onPostExecute(result);
								view.setImageBitmap(result);
								view.setTag(result);
							}

						}.execute();
						
						return view;
					}
				});

				title = (TextView) findViewById(R.id.album_preview_title_text);
				// Positions are zero-based, so which 0 among five paths shows "1/5".
				title.setText(Integer.toString(which + 1) + "/" + paths.length);

				// This follows setAdapter because the pager has no pages before an adapter is set.
				viewPager.setCurrentItem(which);

				viewPager
						.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								title.setText(Integer.toString(position + 1) + "/"
										+ paths.length);
							}

							@Override
							public void onPageScrolled(int position, float positionOffset,
									int positionOffsetPixels) {
							}

							@Override
							public void onPageScrollStateChanged(int state) {
							}
						});

				findViewById(R.id.album_preview_cancel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});

			} else {
				finish();
			}

		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.album_preview);

		init();

	}
}
