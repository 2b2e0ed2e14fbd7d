/*
 * Stops and releases the stored player, not the mp argument, when playback completes; the player
 * cannot be used again afterwards.
 */
package com.qihoo.around.activity;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final ShakeActivity activity;
    final MediaPlayer player;

    PlayerCompletionListener(ShakeActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.stop();
        player.release();
    }
}
