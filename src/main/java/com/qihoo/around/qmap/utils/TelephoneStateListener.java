/*
 * Mutes and restores a map audio manager around phone calls. begin registers a separate listener
 * instance for call-state changes, and stop unregisters that instance and drops its audio manager
 * reference. While a call is ringing, audio is silenced; once the call is answered or ends, sound
 * and volume are restored.
 */
package com.qihoo.around.qmap.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephoneStateListener extends PhoneStateListener {

    private TelephonyManager telephonyManager;
    /**
     * The listener registered with the system is this separate instance, not the object begin was
     * called on, so stop needs this reference to unregister it.
     */
    private TelephoneStateListener stateListener;

    private MapAudioManager audioManager;

    public TelephoneStateListener() {
    }

    /**
     * Calling begin again replaces both references, so stop can remove only the most recent
     * registration.
     */
    public void begin(Context context, MapAudioManager mapmediator) {
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        stateListener = new TelephoneStateListener();
        stateListener.setAudioManager(mapmediator);
        telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stop() {
        if (telephonyManager != null && stateListener != null) {
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE);
            // Clearing the reference turns any later callback into a no-op through the null checks
            // below.
            stateListener.removeMapmediator();
        }
    }

    private void removeMapmediator() {
        audioManager = null;
    }

    public void setAudioManager(MapAudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // States other than these three are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (audioManager != null) {
                    audioManager.notSilent();
                    audioManager.restoreVolume();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (audioManager != null) {
                    audioManager.silent();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (audioManager != null) {
                    audioManager.notSilent();
                    audioManager.restoreVolume();
                }
                break;
        }
    }

}
