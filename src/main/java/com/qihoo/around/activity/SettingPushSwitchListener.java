/*
 * Passes a push switch change on in three ways: it saves it under the push_switch preference,
 * sends the set-push command through the activity and records it in PushHelper's PushOn flag.
 */
package com.qihoo.around.activity;

import android.widget.CompoundButton;

import com.qihoo.around._public._interface.Interface_define;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.util.PrefUtils;

class SettingPushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingPushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean(activity, "push_switch", isChecked);

        // The same isChecked value goes to the command, so the preference and the command always
        // agree.
        activity.sendPushCommand(Interface_define.Cmd_Action.ACT_CMD_SETPUSH, isChecked);
        PushHelper.setEventFlag(PushHelper.StatEvent.PushOn, isChecked);
    }

}
