/*
 * Plays a short ding through a SoundPool with one stream on the music stream. The constructor
 * starts loading the clip, and the load callback marks it ready when status is 0. onYawn plays the
 * clip only after that, so calls made before loading finishes are silently skipped.
 */
package com.qihoo.around.qmap.control;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.RelativeLayout;

import com.qihoo.around.qmap.R;

public class YawnDingController extends ViewController<RelativeLayout>
        implements SoundPool.OnLoadCompleteListener {

    private SoundPool mSoundPool;
    private int ding;
    private boolean loaded;

    public YawnDingController(Context context) {
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        ding = mSoundPool.load(context, R.raw.ding, 1);
        mSoundPool.setOnLoadCompleteListener(this);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            loaded = true;
        }
    }

    public void onYawn() {
        if (mSoundPool != null && loaded) {
            // Plays with left volume 1, right volume 0.5, priority 1, no loop and normal rate.
            mSoundPool.play(ding, 1, 0.5f, 1, 0, 1);
        }
    }

    @Override
    protected void initAfterSetMainView(RelativeLayout mainView) {
    }
}
