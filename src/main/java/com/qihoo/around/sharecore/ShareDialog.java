/*
 * A share-channel picker dialog. The constructor picks a day or night layout, optionally makes the
 * dialog cancelable with the given cancel listener, and wires each share item and the cancel
 * button to this dialog's onClick. Each click is mapped by view id to one ShareDialogListener
 * method, after which the dialog dismisses itself. With no listener, a click only shows a toast
 * and leaves the dialog open.
 */
package com.qihoo.around.sharecore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

public class ShareDialog extends Dialog implements View.OnClickListener{
    private ShareDialogListener callback;

    public ShareDialog(Context context,ShareDialogListener listener,DialogInterface.OnCancelListener cancelListener,boolean isNightMode) {
        // The second argument to the Dialog constructor is the theme resource, so this constant
        // sets the dialog's theme.
        super(context, ShareCoreR.ShareCoreDimen.SHARE_DIALOG_TRANSPARENCY);
        if(isNightMode){
            // The layout must be set before bindClickListeners, which looks its views up by id.
            setContentView(ShareCoreR.ShareCoreLayout.share_core_dialog_night);
        }else{
            setContentView(ShareCoreR.ShareCoreLayout.share_core_dialog);
        }

        this.callback = listener;
        // Without a cancel listener setCancelable is never called, so the dialog keeps Dialog's
        // default cancelable setting.
        if(cancelListener!=null) {
            setCancelable(true);
            setOnCancelListener(cancelListener);
        }
        bindClickListeners();
    }

    /**
     * Both layouts must contain all nine ids bound here, since findViewById returns null for a
     * view it cannot find.
     */
    private void bindClickListeners() {
        findViewById(ShareCoreR.ShareCoreId.share_item_cope_link).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_weixin_friends).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_weixin_timeline).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_qq).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_qzone).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_weibo).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_cancel_btn).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_msg).setOnClickListener(this);
        findViewById(ShareCoreR.ShareCoreId.share_item_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, return before dismiss so the dialog stays up after the toast.
        if(callback==null){
            Toast.makeText(getContext(), ShareCoreR.ShareCoreString.share_callback_is_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // Ids are compared in turn; an id matching none still reaches dismiss. For example,
        // tapping share_item_qq calls onQQClick and then closes the dialog.
        int id=v.getId();
        if(id== ShareCoreR.ShareCoreId.share_cancel_btn){
            callback.onCancelClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_cope_link){
            callback.onCopyLinkClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_weixin_friends){
            callback.onWeixinFriendsClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_weixin_timeline){
            callback.onWeixinTimelineClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_weibo){
            callback.onWeiboClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_qq){
            callback.onQQClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_qzone){
            callback.onQzoneClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_msg){
            callback.onMsgClick();
        } else if(id== ShareCoreR.ShareCoreId.share_item_more){
            callback.onMoreClick();
        }
        // Dismiss runs after the callback, so the callback runs while the dialog is still showing.
        dismiss();
    }

}
