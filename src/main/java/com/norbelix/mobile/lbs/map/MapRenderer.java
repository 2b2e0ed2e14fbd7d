/*
 * Drives native map drawing from a GLSurfaceView. The surface callbacks forward context setup,
 * viewport size and each frame to MapJNI using the view's map handle, and a frame is drawn only
 * while that handle is nonzero. After a drawn frame it notifies the draw listener and performs a
 * pending one-shot screenshot. On the first drawn frame it also posts a UI-thread task that clears
 * the view background. A screenshot goes to the snapshot listener if one is set, otherwise to a
 * PNG file in the app data path.
 */
package com.norbelix.mobile.lbs.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.norbelix.mobile.lbs.appfactory.QHAppFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MapRenderer implements GLSurfaceView.Renderer {
	
	MapSurfaceView mMapView;
	MapCtrl.OnMapDrawFrameCallbackPrivate drawFrameListerner;
	MapCtrl.SnapshotReadyCallback sapshotListerner;
	/**
	 * Set from outside the renderer to request a capture; onDrawFrame clears it before capturing,
	 * so each request yields one screenshot.
	 */
	boolean mIsTakeScreenshot = false;
	/**
	 * Stays true until the first frame with a valid handle, so the background is cleared only
	 * once.
	 */
	private boolean newCreate = true;
	
	public MapRenderer(MapSurfaceView mapView) {
		super();
		this.mMapView = mapView;
	}

	public void onDrawFrame(GL10 glUnused) {
		if (mMapView != null) {
			if(mMapView.mMapHandle != 0){
				MapJNI.nativeRenderFrame(mMapView.mMapHandle);
				if(drawFrameListerner != null){
					drawFrameListerner.onMapDrawFrame(glUnused);
				}
				
				if(this.mIsTakeScreenshot){
					mIsTakeScreenshot = false;
					captureScreen(glUnused);
				}
				if(newCreate){
					newCreate = false;
					// Renderer callbacks run on the GL thread, so the view change is posted to the
					// UI thread.
					mMapView.post(new Runnable() {
						
						@Override
						public void run() {
							mMapView.setBackgroundColor(Color.TRANSPARENT);
							
						}
					});
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat") 
	private void captureScreen(GL10 gl10) {
        int width = mMapView.getWidth();
        int height = mMapView.getHeight();
        // Four bytes per pixel; for example, 1080x1920 needs 8,294,400 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        gl10.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, byteBuffer);
        
        int pixelsBuffer[] = new int[width * height];
        byteBuffer.asIntBuffer().get(pixelsBuffer);
       
        // swap the red and blue channels
        for (int i = 0; i < pixelsBuffer.length; i++) {
            // Swaps bits 0-7 with bits 16-23 and keeps the rest; for example, 0xFF0000FF becomes
            // 0xFFFF0000.
            pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
        }

        // GL rows start at the bottom, so fill the bitmap upside down
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The offset at the last row with stride -width reads rows back to front; with width 2 and
        // height 3, bitmap row 0 comes from array indices 4-5.
        bmp.setPixels(pixelsBuffer, width * (height - 1), -width, 0, 0, width, height);
         
        if(this.sapshotListerner != null){
        	this.sapshotListerner.onSnapshotReady(bmp);
        }else{
	        String fileName = "screenshot_";
	        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
	        fileName += format.format(new Date()) + ".png";
	        // The name is screenshot_ plus the current time as yyyyMMdd_HHmmss plus .png; open,
	        // compress and write errors are swallowed, so a failure leaves no file and gives no
	        // notice.
	        String fullName = QHAppFactory.getDataPath() + File.separator + fileName;
	        
	        FileOutputStream out = null;
	        try{
	        	out = new FileOutputStream(fullName);
	        
		        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		
		        out.flush();
		        out.close();
	        }catch(Exception e){
	        	// just skip
	        }finally{
	        	if(out != null){
	        		try{
	        			out.close();
	        		}catch(Exception e){
	        			// ignore
	        		}
	        	}
	        }
        }
	}

	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		if (mMapView != null) {
			MapJNI.nativeSetViewport(mMapView.mMapHandle, 0, 0, width, height);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (mMapView != null && mMapView.mMapHandle != 0) {
			MapJNI.initContext(mMapView.mMapHandle);
		}
	}
}
