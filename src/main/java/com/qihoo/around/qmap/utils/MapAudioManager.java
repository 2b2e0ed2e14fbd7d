/*
 * Wraps the system AudioManager to control the music stream. The constructor records the maximum
 * and the current volume once. adjust2MaxVolume and restoreVolume set the stream to those two
 * values, so restoring returns to the volume at construction, not the one before the last step
 * change. Mute and the step methods act on the stream directly.
 */
package com.qihoo.around.qmap.utils;

import android.content.Context;
import android.media.AudioManager;

public class MapAudioManager {
    private AudioManager mAudioManager;
    private int maxVolume;
    private int oldVolume;

    public MapAudioManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void adjust2MaxVolume() {
        // Flag 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    public void restoreVolume() {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
    }

    public void silent() {
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    public void notSilent() {
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    public boolean isVolumeLow() {
        // Uses the volume at construction against 30% of max, truncated: with max 15, 4.5 becomes
        // 4, so 4 or less is low.
        int low = (int) (maxVolume * 0.3f);
        return oldVolume <= low;
    }

    public void raiseVolume(){
        // Moves one step up, with flags asking for the volume panel and a feedback sound.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }

    public void lowerVolume(){
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    }
}
