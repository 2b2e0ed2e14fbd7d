/*
 * Holds fixed int constants grouped into nested classes by kind: layouts, dimensions, view ids and
 * strings. Nothing here runs; the class only gives names to numbers so other code can refer to
 * them. Every field is a static final int with a constant initializer, so the Java compiler copies
 * each value into any class that reads it, and changing a number here takes effect there only
 * after those classes are recompiled.
 */
package com.qihoo.around.sharecore;

public final class ShareCoreResources {
    /**
     * Layout constants; the day and night dialog layouts are separate entries with their own
     * values.
     */
    public static final class Layouts {
        public static final int activity_qq_web_share = 2130903061;
        public static final int share_core_auth_web = 2130903326;
        public static final int share_core_dialog = 2130903327;
        public static final int share_core_dialog_night = 2130903328;
        public static final int share_core_weibo = 2130903329;
    }

    /**
     * Dimension-group constants, two consecutive values.
     */
    public static final class Dimens {
        public static final int SHARE_ACTIVITY_TRANSPARENCY = 2131361792;
        public static final int SHARE_DIALOG_TRANSPARENCY = 2131361793;
    }

    /**
     * View id constants. Code that tells views apart by comparing ids, as an if-chain does,
     * depends on every value here being distinct. The share item ids are not declared in numeric
     * order, so their order in this list says nothing about their order as numbers.
     */
    public static final class Ids {
        public static final int share_item_cope_link = 2131559792;
        public static final int share_item_weixin_friends=2131559788;
        public static final int share_item_weixin_timeline=2131559787;
        public static final int share_item_weibo=2131559789;
        public static final int share_item_qq=2131559791;
        public static final int share_item_qzone=2131559790;
        public static final int share_item_msg=2131559793;
        public static final int share_item_more=2131559794;
        public static final int share_item_douban = 2131559796;
        public static final int share_cancel_btn = 2131559795;


        /**
         * A second block of ids, kept apart from the share items; these values sit in a separate
         * range below and above the share item ids rather than continuing them.
         */
        public static final int qq_web = 2131558491;
        public static final int qq_mask_view = 2131558492;
        public static final int s_auth_webview = 2131559786;
        public static final int weibo_share_cancel = 2131559797;
        public static final int weibo_share_ok = 2131559798;
        public static final int weibo_share_photo = 2131559801;
        public static final int weibo_share_content = 2131559799;
        public static final int share_capture_pic = 2131559800;
        public static final int weibo_share_closephoto = 2131559802;
        public static final int weibo_share_words = 2131559803;

    }

    /**
     * String constants; share_confirm holds a lower value than share_cancel although it is
     * declared after it.
     */
    public static final class Strings {
        public static final int share_cancel = 2131296257;
        public static final int share_confirm = 2131296256;
        public static final int share_back = 2131296258;
        public static final int share_share = 2131296259;
        public static final int share_backup = 2131296260;
        public static final int share_delete = 2131296261;
        public static final int share_share_weixin_timeline = 2131296262;
        public static final int share_share_weixin_friends = 2131296263;
        public static final int share_share_qq = 2131296264;
        public static final int share_share_qzone = 2131296265;
        public static final int share_share_weibo = 2131296266;
        public static final int share_share_douban = 2131296267;
        public static final int share_share_cope_link = 2131296268;
        public static final int share_share_more = 2131296269;
        public static final int share_share_msg = 2131296270;

        /**
         * Message strings for errors and results, continuing the same run of values as the share
         * labels above.
         */
        public static final int share_channel_is_error = 2131296271;
        public static final int share_callback_is_null = 2131296272;
        public static final int weixin_errcode_success = 2131296273;
        public static final int weixin_errcode_cancel = 2131296274;
        public static final int weixin_errcode_deny = 2131296275;
        public static final int weixin_errcode_unknown = 2131296276;
        public static final int share_weixin_is_not_install = 2131296277;
        public static final int share_successed = 2131296278;
        public static final int share_failed = 2131296279;
        public static final int share_canceled = 2131296280;
        public static final int share_link_is_error = 2131296281;
        public static final int share_open_share_activity_failed = 2131296282;
        public static final int share_copy_link_is_null = 2131296283;
        public static final int share_copy_link_successed = 2131296284;

        /**
         * Auth result strings, continuing the run directly after share_copy_link_successed.
         */
        public static final int share_auth_successed = 2131296285;
        public static final int share_auth_canceled = 2131296286;
        public static final int share_auth_failed = 2131296287;
    }
}
