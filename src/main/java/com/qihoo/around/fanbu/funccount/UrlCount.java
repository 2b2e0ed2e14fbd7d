/*
 * Records click and page events under the name of a FunctionCount constant and pairs page starts
 * with stops. functionCount marks the key as running in a shared map and records its name.
 * stopCount removes the mark and records the name with "_stop" only if a mark was there. The map
 * is guarded by its own lock, while the recording itself happens outside the lock.
 */
package com.qihoo.around.fanbu.funccount;

import android.os.SystemClock;

import com.qihoo.around._public.network.PushHelper;

import java.util.HashMap;

/**
 * Click and page counters of the rebate screens. Each count goes into the app's function-count
 * store (PushHelper), which the statistics report uploads. stopCount ends a count that is
 * running (one counted and not yet stopped) and records that end as "NAME_stop".
 */
public class UrlCount {

    /**
     * Running counts, keyed by counter, each holding the elapsed-realtime value of its latest
     * start. stopCount checks only whether an entry exists, so a second start before a stop just
     * replaces the time, and a second stop records nothing.
     */
    private static final HashMap<FunctionCount, Long> started = new HashMap<FunctionCount, Long>();

    /**
     * Records the key's name on every call, so each resume of a counted screen adds one page view.
     * The map entry is overwritten, not stacked, so two starts still need only one stop.
     */
    public static void functionCount(FunctionCount key) {
        if (key == null) {
            return;
        }
        synchronized (started) {
            // SystemClock.elapsedRealtime keeps counting during sleep and is not moved by
            // wall-clock changes.
            started.put(key, SystemClock.elapsedRealtime());
        }
        PushHelper.recordEventName(key.name());
    }

    /**
     * Removing the entry inside the lock makes a stop record at most once per start. For start,
     * stop, stop, the second stop finds null and records nothing. A stop without a start, or with
     * a null key, also records nothing.
     */
    public static void stopCount(FunctionCount key) {
        if (key == null) {
            return;
        }
        Long start;
        synchronized (started) {
            start = started.remove(key);
        }
        if (start != null) {
            // With key FANBU_SHOP_LIST the recorded name is "FANBU_SHOP_LIST_stop".
            PushHelper.recordEventName(key.name() + "_stop");
        }
    }

    /**
     * Each constant's name() is the event name sent to PushHelper, exact case included, so
     * renaming a constant changes what the statistics report receives.
     */
    public enum FunctionCount {
        AROUNDFANBUACTION,
        FANBU_CHAT_MY,
        FANBU_CHAT_OTHER_USER,
        FANBU_CHAT_PLEASE_REWARD,
        FANBU_CHAT_PLUS,
        FANBU_CHAT_REWARD,
        FANBU_CHAT_SEND,
        FANBU_MAP_BACK,
        FANBU_MAP_FLOAT_SHOP_ARROW,
        FANBU_MAP_FLOAT_SHOP_DETAIL,
        FANBU_MAP_FLOAT_SHOP_PHONE,
        FANBU_MAP_FLOAT_USER_ARROW,
        FANBU_MAP_FLOAT_USER_PHOTO,
        FANBU_MAP_FLOAT_USER_REWRAD,
        FANBU_MAP_FLOAT_USER_ROB,
        FANBU_MAP_GO_CENTER,
        FANBU_MAP_REWARD_BTN,
        FANBU_MAP_SHARE,
        FANBU_MAP_SHARE_TIME,
        FANBU_MAP_SHOP,
        FANBU_MAP_Timeline,
        FANBU_MAP_USER,
        FANBU_MAP_Wechat,
        FANBU_MAP_qzone,
        FANBU_MAP_sina,
        FANBU_PAY_BTN,
        FANBU_REWARD_NOTICE,
        FANBU_REWARD_NOTICE_KOWN,
        FANBU_SHOP_BACK,
        FANBU_SHOP_LIST,
        FANBU_SHOP_PAY,
        FANBU_SHOP_PHONE,
        FANBU_USER_DETAIL_BACK,
        FANBU_USER_DETAIL_PHOTO,
        FANBU_USER_DETAIL_PLEASE_REWARD,
        FANBU_USER_DETAIL_REWARD,
        FANBU_USER_DETAIL_SEND,
        FANBU_USER_INFO_BACK,
        FANBU_USER_INFO_LOGOUT,
        FANBU_USER_INFO_ME_NAME_EDIT_BACK,
        FANBU_USER_INFO_ME_PHOTO,
        FANBU_USER_INFO_ME_PHOTO_EDIT_CANCEL,
        FANBU_USER_INFO_ME_PHOTO_EDIT_LOCAL,
        FANBU_USER_INFO_ME_PHOTO_EDIT_PAI,
        FANBU_USER_INFO_ME_SEX_BOY,
        FANBU_USER_INFO_ME_SEX_CANCEL,
        FANBU_USER_INFO_ME_SEX_GIRL,
        FANBU_USER_INFO_NAME,
        FANBU_USER_INFO_PHOTO_BIG,
        FANBU_USER_INFO_PHOTO_DELETE,
        FANBU_USER_INFO_PHOTO_PLUS,
        FANBU_USER_INFO_SEX,
        FANBU_USER_ME_BACK,
        FANBU_USER_ME_PHOTO,
        click_fanpiao_WithdrawalsRecord_Withdrawals,
        click_fanpiao_accountnumberpop_define,
        click_fanpiao_album_cancel,
        click_fanpiao_album_cancelselectphoto,
        click_fanpiao_album_finish,
        click_fanpiao_album_selectphoto,
        click_fanpiao_allmessage_message,
        click_fanpiao_allmessage_message_copy,
        click_fanpiao_allmessage_message_repeat,
        click_fanpiao_allmessage_message_select,
        click_fanpiao_allmessage_select,
        click_fanpiao_allmessage_tab,
        click_fanpiao_map_Physical,
        click_fanpiao_map_back,
        click_fanpiao_map_consume,
        click_fanpiao_map_draw,
        click_fanpiao_map_help,
        click_fanpiao_map_location,
        click_fanpiao_map_message,
        click_fanpiao_map_onlyshare_talent,
        click_fanpiao_map_social,
        click_fanpiao_maplogin_Physical,
        click_fanpiao_maplogin_back,
        click_fanpiao_maplogin_center,
        click_fanpiao_maplogin_photo,
        click_fanpiao_maplogin_reward,
        click_fanpiao_maplogin_shared,
        click_fanpiao_maplogin_shift,
        click_fanpiao_maplogin_userpoi,
        click_fanpiao_maploginp_pay,
        click_fanpiao_mapnologin_back,
        click_fanpiao_mapnologin_consume,
        click_fanpiao_mapnologin_draw,
        click_fanpiao_mapnologin_help,
        click_fanpiao_mapnologin_location,
        click_fanpiao_mapnologin_message,
        click_fanpiao_mapnologin_onlyshare,
        click_fanpiao_mapnologin_social,
        click_fanpiao_myprofile_WithdrawalsRecord,
        click_fanpiao_myprofile_group,
        click_fanpiao_myprofile_message,
        click_fanpiao_myprofile_withdraw,
        click_fanpiao_robbedmessage_message,
        click_fanpiao_robbedmessage_tab,
        click_frommap_FANPIAO,
        click_photos_FANPIAO,
        fanpiao_WithdrawalsRecord,
        fanpiao_accountnumberpop,
        fanpiao_album,
        fanpiao_allmessage,
        fanpiao_businesspop,
        fanpiao_headportraitpop,
        fanpiao_im,
        fanpiao_map,
        fanpiao_maplogin,
        fanpiao_myeditor,
        fanpiao_myprofile,
        fanpiao_nameeditor,
        fanpiao_rewardpage,
        fanpiao_robbedmessage,
        fanpiao_sexeditorpop,
        fanpiao_share,
        fanpiao_userpop,
        fanpiao_userprofile,
        loginsucess
    }
}
