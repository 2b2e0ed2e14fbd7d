package com.qihoo.around.sharecore;

/**
 * What ShareDialog reports: the channel the user picked, or cancel.
 */
public interface ShareDialogListener {
    void onCancelClick();

    void onCopyLinkClick();

    void onWeixinFriendsClick();

    void onWeixinTimelineClick();

    void onWeiboClick();

    void onQQClick();

    void onQzoneClick();

    void onMsgClick();

    void onMoreClick();
}
