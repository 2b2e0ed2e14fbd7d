/*
 * Delays start-up chores: each schedule method queues a message with a fixed delay, and
 * handleMessage starts a fresh thread for it, so the chores run off the handler's thread. If all
 * four are scheduled together, they start after about 2 s (shortcut), 5 s (open stat), 6 s
 * (prepare) and 10 s (crash report, non-debug only).
 */
package com.qihoo.around;

import android.os.Handler;
import android.os.Message;

import com.qihoo.around.config.AppConfig;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class DelayedTaskHandler extends Handler {

    /**
     * Message codes; handleMessage matches the literals 1 to 4, so any change here must also be
     * made in the switch.
     */
    private final int MSG_PREPARE;
    private final int MSG_REPORT_CRASH;
    private final int MSG_CREATE_SHORTCUT;
    private final int MSG_SEND_STAT;

    public DelayedTaskHandler(){
        MSG_PREPARE = 1;
        MSG_REPORT_CRASH = 2;
        MSG_CREATE_SHORTCUT = 3;
        MSG_SEND_STAT = 4;
    }

	public void handleMessage(Message msg) {
        if(null == msg)
            return;

        switch (msg.what){
            case 1:
                {
                    new PrepareThread(this).start();
                }
                break;

            case 2:
                {
                    new CrashReportThread(this).start();
                }
                break;

            case 3:
                {
                    new ShortcutThread(this).start();
                }
                break;

            case 4:
                {
                    String[] paraArr = (String[]) msg.obj;
                    new StatThread(this, paraArr).start();
                }
                break;

            default:
                break;
        }
    }

    public void schedulePrepare(){
        sendMessageDelayed(obtainMessage(MSG_PREPARE), 6000 /*6sec*/);
    }

    public void scheduleCrashReport(){
        if(!Logger.isDebugMode()){
            sendMessageDelayed(obtainMessage(MSG_REPORT_CRASH), 10000 /*10sec*/);
        }
    }

    public void scheduleShortcut(){
        sendMessageDelayed(obtainMessage(MSG_CREATE_SHORTCUT), 2000 /*2sec*/);
    }

    public void scheduleStat(){
        String type = (AppConfig.isFirstSetup() ? "first_install":"open");

        // The payload always has two elements, which StatThread requires: {"first_install", "37"}
        // on a first setup with a stored version_code of 37, otherwise {"open", ""}.
        sendMessageDelayed(obtainMessage(MSG_SEND_STAT, new String[]{type,
                type.equals("first_install")?(SharedPrefs.getInt2("version_code", 0) + ""):""}),
                5000 /*5sec*/);
    }
}
