/*
 * Handler for credit card import: one message starts an SMS scan behind a loading dialog, and the
 * loader's MSG_LOADED result shows a tip, selects the banks found and refreshes the list.
 */
package com.qihoo.around.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.util.SmsLoader;
import com.qihoo.around.view.dialog.LoadingDialog;

class CreditCardHandler extends Handler {
    final CreditCardActivity activity;

    CreditCardHandler(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65552:
                // The dialog is created once and reused on later scans.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = new LoadingDialog(activity);
                }
                activity.loadingDialog.showDialog();
                // SmsLoader is given activity.handler to report through.
                SmsLoader smsLoader = new SmsLoader(activity, activity.handler);
                smsLoader.start();
                break;
            case SmsLoader.MSG_LOADED:
                String tip = "已完成导入";
                // arg1 of 0 means no card was found, and the not-found tip replaces the done tip.
                if (msg.arg1 == 0) {
                    tip = "未找到信用卡信息，您可以手动添加";
                }
                ToastUtils.showToast(activity, tip);
                // obj, when set, is passed to selectBanks as a string.
                if (msg.obj != null) {
                    String banks = msg.obj.toString();
                    activity.selectBanks(banks);
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.loadingDialog != null) {
                    try {
                        activity.loadingDialog.dismissDialog();
                    }catch(Exception ex){

                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
