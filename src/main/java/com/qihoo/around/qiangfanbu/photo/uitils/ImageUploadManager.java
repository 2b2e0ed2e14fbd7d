/*
 * Process-wide manager that uploads album images in batches keyed by qid. Each uploadImageFile
 * call registers a new ImageUploader in two per-qid lists: a pending list that shrinks on every
 * callback and a batch list that shrinks only on failure. It then queues the uploader on
 * MyThreadPool after one second. When a qid's pending list empties, its batch list and failure
 * flag are dropped and an album update event is posted, with a summary toast if the last upload
 * succeeded. The manager must be obtained through getInstance, which also creates the main-thread
 * handler used for the delay.
 */
package com.qihoo.around.qiangfanbu.photo.uitils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.qiangfanbu.beans.QiangfabuEvents;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ImageUploadManager {
    
    private static ImageUploadManager instance = null;
    private static Handler handler = null;
    
    /**
     * Uploads still running, per qid; an emptied list stays in the map and is reused by later
     * uploads for that qid.
     */
    HashMap<String, List<ImageUploader>> imageUploaders = new HashMap<String, List<ImageUploader>>();
    /**
     * Every upload of the current batch per qid, minus failed ones; read by getUploaderCount and
     * getUploaders.
     */
    HashMap<String, List<ImageUploader>> cacheImageUploaders = new HashMap<String, List<ImageUploader>>();
    /**
     * Marks a qid whose current batch had at least one error; cleared when the batch finishes.
     */
    HashMap<String, Boolean> failedBatches = new HashMap<String, Boolean>();
    
    private MapAlbumBean oriAlbumBean = null;
	
	private ImageUploadManager(){}
	
	public MapAlbumBean getOriAlbumBean() {
		return this.oriAlbumBean;
	}

	public void setOriAlbumBean(MapAlbumBean oriAlbumBean) {
		this.oriAlbumBean = oriAlbumBean;
	}

	public synchronized void uploadImageFile(final String qid, final String fileUrl, 
	        HashMap<String, String> params) {
	    
	    final ImageUploader uploader = new ImageUploader(
	            FanbuUrlUtils.getAddAlbumUrl(GlobalState.getContext()), fileUrl, params);
	    
	    uploader.setUploadListener(new ImageUploader.UploadListener() {

            @Override
            public void onSuccess(String response) {
                // Callbacks lock the imageUploaders map itself, which is a different lock from the
                // manager instance held by the synchronized methods.
                synchronized (imageUploaders) {
                    if (imageUploaders.get(qid) != null) {
                        imageUploaders.get(qid).remove(uploader);
                        if (imageUploaders.get(qid).size() == 0) {
                            try {
                                // Example: three uploads where the second fails and the third
                                // finishes last with success; the failure flag makes this false,
                                // so the second toast text is shown rather than the first.
                                boolean isAllSuccess = !failedBatches.containsKey(qid);
                                Iterator<ImageUploader> it = cacheImageUploaders.get(qid).iterator();
                                while (it.hasNext()) {
                                    ImageUploader uploader = it.next();
                                    isAllSuccess = isAllSuccess && uploader.isUploadSuccessful();
                                }
                                if (isAllSuccess) {
                                    ToastUtils.showToast(GlobalState.getContext(), "全部上传完成");
                                } else {
                                    ToastUtils.showToast(GlobalState.getContext(), "上传任务已完成");
                                }
                            } catch (Exception e) {
                               Logger.error(e);
                            }
                            cacheImageUploaders.remove(qid);
                            failedBatches.remove(qid);
                            QEventBus.getEventBus().post(
                                    new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.ALBUM, null));
                        }
                    }
                }
                // Posted for every successful upload, outside the lock, carrying the raw server
                // response.
                QEventBus.getEventBus().post(new FanbuEvents.RsycEvent(response));
            }

            @Override
            public void onError(CError error) {
                synchronized (imageUploaders) {
                    if (imageUploaders.get(qid) != null) {
                        imageUploaders.get(qid).remove(uploader);
                        // A failure also drops the uploader from the batch list, so batch counts
                        // reflect only uploads that have not failed; a SelfAlbumEvent with the
                        // stored original album bean is then posted.
                        failedBatches.put(qid, Boolean.TRUE);
                        if (null != cacheImageUploaders.get(qid)) {
                            cacheImageUploaders.get(qid).remove(uploader);
                            QEventBus.getEventBus().post(new QiangfabuEvents.SelfAlbumEvent(getOriAlbumBean()));
                        }
                        // If the failing upload was the last pending one, the batch ends here
                        // without a summary toast.
                        if (imageUploaders.get(qid).size() == 0) {
                            cacheImageUploaders.remove(qid);
                            failedBatches.remove(qid);
                            QEventBus.getEventBus().post(
                                    new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.ALBUM, null));
                        }
                    }
                }
                // A null error still counts as a failure above but shows no toast.
                if(error != null){
                    String hint;
                    switch(error.getErrorType()){
                    case NETWORK_IS_UNVALID:
                        hint = GlobalState.getContext().getResources().getString(R.string.network_is_invalid);
                        break;
                    default:
                        hint = GlobalState.getContext().getResources().getString(R.string.upload_image_error);
                        break;
                    }
                    
                    ToastUtils.showToast(GlobalState.getContext(), hint);
                }
            }
	    });

        // Both lists are filled before the upload is queued, so the callbacks find the uploader
        // under its qid.
        List<ImageUploader> _imageUploaders = imageUploaders.get(qid);
        if (_imageUploaders == null) {
            _imageUploaders = new Vector<ImageUploader>();
        }
        _imageUploaders.add(uploader);
        imageUploaders.put(qid, _imageUploaders);

        List<ImageUploader> cacheImageUploader = cacheImageUploaders.get(qid);
        if (cacheImageUploader == null) {
            cacheImageUploader = new Vector<ImageUploader>();
        }
        cacheImageUploader.add(uploader);
        cacheImageUploaders.put(qid, cacheImageUploader);
        // The handler runs on the main looper, so the one-second delay and the hand-off to
        // MyThreadPool happen on the main thread.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                MyThreadPool.addTask(uploader);
            }}, 1000);
	}
	
	public synchronized int getUploaderCount(String qid){
        synchronized (cacheImageUploaders) {
            int count = 0;
            // An empty or unknown qid yields 0.
            if (!TextUtils.isEmpty(qid) && cacheImageUploaders.containsKey(qid)) {
                count = cacheImageUploaders.get(qid).size();
            }
            return count;
        }
	}
	
	public synchronized List<ImageUploader> getUploaders(String qid){
	    List<ImageUploader> uploaders = null;
        if (!TextUtils.isEmpty(qid) && cacheImageUploaders.containsKey(qid)) {
            // Returns the stored list itself, so later uploads and failures for that qid change
            // what the caller sees; returns null when the qid is empty or has no batch.
            uploaders = cacheImageUploaders.get(qid);
        }
        return uploaders;
	}
	
	public static synchronized ImageUploadManager getInstance(){
		if(instance == null){
			instance = new ImageUploadManager();
			// The handler is created only together with the instance, which is why uploadImageFile
			// depends on getInstance having run.
			handler = new Handler(Looper.getMainLooper());
		}
		return instance;
	}
	

}
