/*
 * Two-level image cache for Volley's ImageLoader: an in-memory LRU measured in kilobytes,
 * optionally backed by a DiskBasedCache. Reads check memory first, then decode the disk entry.
 * Writes go to memory at once; when a disk directory was given, a new key is also passed as a
 * BitmapEntry message to a dedicated HandlerThread, where CacheHandler compresses it to PNG. The
 * disk constructor queues initialization before any write can be queued, so the looper's FIFO
 * order runs initialize ahead of every put.
 */
package com.qihoo.around._public.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;

public class BitmapCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {
	
    DiskBasedCache diskCache = null;
    HandlerThread thread = null;
    Handler handler = null;

    public BitmapCache(int lruSize) {
    	super(lruSize);
    }
    
    /**
     * The budget is one eighth of the heap in KB, the same unit bitmapSize uses; a 64 MB heap
     * gives 65536 / 8 = 8192 KB.
     */
    public static int defaultCacheSize() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    public BitmapCache() {
    	this(defaultCacheSize());
    }
    
    /**
     * Free external storage in MB: for example, 4096-byte blocks × 262144 free blocks = 1048576
     * KB, which becomes 1024 MB.
     */
    public static long availableDiskSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bSize = stat.getBlockSize();
        long availBlockCnt = stat.getAvailableBlocks();
        long spaceByte = bSize * availBlockCnt / 1024;
        return (spaceByte / 1024);
    }
    
    class BitmapEntry implements Serializable {
    	private BitmapEntry() {
    	}
    	
    	public String key;
    	public Bitmap bitmap;
    }
    
    public BitmapCache(File diskCacheDir) {
    	this(defaultCacheSize());
    	if (!diskCacheDir.exists()) {
    		diskCacheDir.mkdirs();
    	}
    	// diskCache is assigned before the handler exists because CacheHandler reads it when
    	// message 1 runs.
    	diskCache = new DiskBasedCache(diskCacheDir);
    	thread = new HandlerThread("disk_cache_thread");
    	thread.setPriority(Thread.MAX_PRIORITY);
    	thread.start();
    	handler = new CacheHandler(this, thread.getLooper());
    	handler.sendEmptyMessage(1); //初始化
    }
    
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmapSize(key, bitmap);
    }
    
    protected int bitmapSize(String key, Bitmap bitmap) {
        // The result is in whole KB, so a 100×100 ARGB_8888 bitmap (400 bytes per row) counts
        // 40000 / 1024 = 39, and anything under 1 KB counts 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
    	Bitmap bitmap = get(url);
        if (bitmap == null && diskCache != null) {
        	Cache.Entry e = diskCache.get(url);
        	if (e != null && e.data != null) {
        		// A disk hit is decoded but not put back into memory, so every later disk hit
        		// decodes again; undecodable data yields null.
        		bitmap = BitmapFactory.decodeByteArray(e.data, 0, e.data.length);
        	}
        }
        return bitmap;
    }
    
    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
        if (handler != null && diskCache != null && bitmap != null) {
        	File f = diskCache.getFileForKey(key);
        	// Only the first bitmap for a key reaches disk; a key whose file already exists is not
        	// rewritten.
        	if (!f.exists()) {
	        	BitmapEntry entry = new BitmapEntry();
        		entry.key = key;
        		entry.bitmap = bitmap;
        		
	        	// 交给后台线程写入磁盘缓存
	        	Message msg = Message.obtain();
	        	msg.what = 2;
	        	msg.obj = entry;
	        	handler.sendMessage(msg);
        	}
        }
    }
    
    public static byte[] toPngBytes(Bitmap image) {
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	image.compress(Bitmap.CompressFormat.PNG, 100, output);
    	return output.toByteArray();
    }
}
