/*
 * Handles the pay button of PayActivity. It counts the click, checks the network, caps the typed
 * amount at the user's stored balance, checks the yanzhengmaEdit field when its layout is visible,
 * and then asks UserManager.getPayRcode for a QR code. The callback branches on the result's
 * errno, decodes a Base64 image into a Bitmap and, on the UI thread, shows it and records qrkey
 * and the account on the activity. It also schedules message 111 on mHandler and writes the
 * remaining balance back to the user info and the event bus. All state is shared through the
 * activity's fields, with leave set before the request and qrDec set before the image is shown.
 */
package com.qihoo.around.qiangfanbu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.dialog.NoticeDialog;
import com.qihoo.around.fanbu.dialog.QihooDialog;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.PayRcodeResult;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.fanbu.UserManager;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.manager.NetworkManager;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import java.util.Locale;

/**
 * Holds the owning activity and reads and writes its fields directly, so it works only with
 * PayActivity.
 */
class PayClickListener implements View.OnClickListener {
    private final PayActivity activity;

    PayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click is counted before the network check, so offline clicks are counted too.
        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_PAY_BTN);
        if (NetworkManager.getInstance(GlobalState.getContext()).isNoNetwork()) {
            ToastUtils.showToastWithDuration(activity, activity.getString(R.string.network_wrong), Toast.LENGTH_LONG);
        } else {
            // The returned user info is used without a null check, so a logged-in user is a
            // precondition.
            UserInfoResult userInfo = FanbuLoginManager.getUserInfo();

            String money1 = null;
            if (!TextUtils.isEmpty(userInfo.getPrivateMoney())) {
                money1 = userInfo.getPrivateMoney();
            }
            String yanzhengma = activity.yanzhengmaEdit.getText().toString();
            // An empty or unparseable amount leaves money at 0, so leave becomes the whole
            // balance.
            double money = 0;
            try {
                money = Double.parseDouble(activity.payMoney.getText().toString());
            } catch (Exception e1) {
            }

            // The balance stays 0 when private money is empty or unparseable, which leads to the
            // zero-balance dialog below.
            double privateMoney = 0;
            try {
                if (!TextUtils.isEmpty(money1)) {
                    privateMoney = Float.parseFloat(money1);
                } else {
                    privateMoney = 0;
                }
            } catch (Exception e) {

            }
            // Caps the amount at the balance. With a balance of 30, an input of 50 gives money 30
            // and leave 0, and an input of 12.5 gives leave 17.5.
            if (money >= privateMoney) {
                money = privateMoney;
            }
            activity.leave = privateMoney - money;
            // With a zero or negative balance, no request is sent.
            if (privateMoney <= 0) {
                new QihooDialog.Builder(activity)
                        .setTitle(R.string.alert)
                        .setMessage("当前饭补余额为¥0，快去抢饭补吧~")
                        .setPositiveButton(R.string.ensure, new QihooDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(activity,activity.getClass());
                            }
                        })
                        .show();
            } else if (activity.yanzhengmaLayout.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(activity.yanzhengmaEdit.getText()) || "填写验证码".equals(activity.yanzhengmaEdit.getText().toString()))) {
                // Shown when the field is visible but empty or still holds the placeholder text
                // "填写验证码".
                Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // When the layout is hidden, an empty string is sent even if text was typed.
                if(activity.yanzhengmaLayout.getVisibility() ==View.GONE){
                    yanzhengma="";
                }
                WidgetUtils.showDialogLoading(activity, "正在努力生成二维码...");
                // A copy of the capped amount, captured by the callback and stored in qrDec.
                double money2 = money;
                // The amount is narrowed to float for the request. The loading dialog shown just
                // above is dismissed in each branch of the callback.
                UserManager.getPayRcode(activity,
                        userInfo.getQihooAccount(), (float) money, yanzhengma, activity.cookies, new UserManager.GetPayRcodeListener() {
                            @Override
                            public void onGetPayRcode(final PayRcodeResult result) {
                                // A null result only hides the loading dialog, with no message to
                                // the user.
                                if (result == null) {
                                    WidgetUtils.unShowDialogLoading();
                                } else if (result.errno == 6005) {
                                    // errno 6005 shows the dialog_account_frozen layout, and its
                                    // OK button only dismisses it.
                                    final NoticeDialog dialog = new NoticeDialog(activity, R.layout.dialog_account_frozen, R.style.QihooDialog);
                                    dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();


                                    WidgetUtils.unShowDialogLoading();
                                } else if (result.errno != 0) {
                                    // Any other non-zero errno shows the server's errmsg, or a
                                    // generic failure text when errmsg is empty.
                                    ToastUtils.showToastWithDuration(activity, !TextUtils.isEmpty(result.errmsg) ? result.errmsg : "生成二维码失败", Toast.LENGTH_LONG);
                                    WidgetUtils.unShowDialogLoading();
                                } else {

                                    // data is read without a null check once errno is 0.
                                    if (result.data.qrcode != null) {
                                        // BitmapFactory returns null for bytes it cannot decode,
                                        // and the runnable checks for that.
                                        byte[] bytes = Base64.decode(result.data.qrcode, Base64.DEFAULT);
                                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        // qrDec is set even if the bitmap later turns out to be
                                        // null.
                                        activity.qrDec=money2;
                                        // Views are updated through runOnUiThread, whichever
                                        // thread delivers the callback.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (bitmap != null) {
                                                    // isPaying, qrkey and qihooAccount are set only
                                                    // after a successful decode.
                                                    activity.isPaying = true;
                                                    activity.recodeImage.setImageBitmap(bitmap);
                                                    activity.recodeView.setVisibility(View.VISIBLE);
                                                    activity.qihooAccount = userInfo.getQihooAccount();
                                                    activity.qrkey = result.data.qrkey;
                                                    if (activity.mHandler != null) {
                                                        // Message 111 is sent after 5000 ms, and only when
                                                        // mHandler exists.
                                                        Message msg = activity.mHandler.obtainMessage(111);
                                                        activity.mHandler.sendMessageDelayed(msg, 5000);
                                                    }

                                                    //用户信息变动  修改饭补余额
                                                    userInfo.setPrivateMoney(String.format(Locale.US, "%.2f", activity.leave));
                                                    // Locale.US keeps a dot as the decimal separator in
                                                    // the stored value, so 17.5 becomes "17.50". The
                                                    // event's value uses the default locale.
                                                    QEventBus.getEventBus().post(
                                                            new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.MAIDANMONEY,
                                                                    String.format("%.2f", activity.leave)));

                                                    // Asks FanbuLoginManager to refresh user info,
                                                    // passing 3000.
                                                    FanbuLoginManager.notifyUserInfoData(activity, 3000);
                                                } else {
                                                    Toast.makeText(activity.getApplicationContext(), "生成二维码失败", Toast.LENGTH_SHORT).show();
                                                }
                                                // The button and the amount field are disabled
                                                // whether or not the bitmap decoded.
                                                activity.ok.setEnabled(false);
                                                activity.payMoney.setEnabled(false);
                                                WidgetUtils.unShowDialogLoading();
                                            }
                                        });

                                    } else {
                                        Toast.makeText(activity.getApplicationContext(), "生成二维码失败", Toast.LENGTH_SHORT).show();
                                        WidgetUtils.unShowDialogLoading();
                                    }


                                }
                            }

                            @Override
                            public void onFailer(Exception e) {
                                // A request failure shows the generic failure toast and hides the
                                // loading dialog.
                                Toast.makeText(activity.getApplicationContext(), "生成二维码失败", Toast.LENGTH_SHORT).show();
                                WidgetUtils.unShowDialogLoading();
                            }
                        });
            }
        }
    }
}
