/*
 * Global constants shared across the app: process names, source tags for search and push entry
 * points, and intent and broadcast keys for downloads and user info. It also holds a few mutable
 * static flags. The src tags are built by joining the index or result prefix to a suffix; for
 * example, SRC_INDEX_SUG becomes msearch_app_index_sug. The non-final statics are shared global
 * state that any code can change.
 */
package com.qihoo.around.fanbu.properties;

/**
 * 全局常量
 */
public class Constant {
    /**
     * Holds the same string as BROCAST_PARAM_START_DOWNLOAD below, so the two keys cannot be told
     * apart when matched by value.
     */
    public static final String PARAM_START_DOWNLOAD = "start_download";
    public static final String PROCESS_NAME_MAIN = "com.qihoo.haosou";
    /**
     * Appends :plugin to the main process name, giving com.qihoo.haosou:plugin, which is the
     * Android naming form for a private process.
     */
    public static final String PROCESS_NAME_PLUGIN = PROCESS_NAME_MAIN+":plugin";

    /**
     * These private prefixes are used only to build the public src tags below.
     */
    private static final String SRC_INDEX = "msearch_app_index_";
    private static final String SRC_RESULT = "msearch_app_result_";

    public static final String SRC_ALARM_CARD_PUSH = "alarm_card_train_new_notification";
    public static final String SRC_INTEREST_CAR_CHECK_PUSH = "interest_car_check_notification";
    public static final String SRC_INTEREST_VIOLATION_PUSH = "interest_violation_notification";
    public static final String SRC_INTEREST_EXPRESS_PUSH = "interest_express_notification";
    public static final String SRC_INTEREST_LOTTERY_PUSH = "interest_lottery_notification";

    public static final String SRC_INDEX_NEWS = "msearch_app_newscard";
    public static final String SRC_INDEX_HOTWORDS = SRC_INDEX + "hotwords";
    public static final String SRC_INDEX_INPUT = SRC_INDEX + "input";
    public static final String SRC_INDEX_SUG = SRC_INDEX + "sug";
    public static final String SRC_INDEX_VOICE = SRC_INDEX + "voice";
    public static final String SRC_SEARCH_INDEX_HISTORY = SRC_INDEX + "history";
    /**
     * Built from the result prefix, this becomes msearch_app_result_sug.
     */
    public static final String SRC_RESULT_SUG = SRC_RESULT + "sug";
    public static final String SRC_RESULT_VOICE = SRC_RESULT + "voice";
    public static final String SRC_RESULT_INPUT = SRC_RESULT + "input";
    public static final String SRC_SEARCH_RESULT_HISTORY = SRC_RESULT + "history";
    public static final String SRC_RESULT_TYPE = SRC_RESULT + "type";
    public static final String SRC_APP_SUG_URL = "msearch_app_url_sug";
    public static final String SRC_DEFAULT = "mso_app";


    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_SRC = "src";
    public static final String PARAM_DATA = "param_data";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String BLANK_URL = "about:blank";

    public static final String PUSH_TAG = "frompush";

    public static final String VOICE_TAG = "fromvoice";

    public static final String PARAM_APP_BEAN = "app_bean";
    public static final String PARAM_DOWNLOAD_COMMAND = "download_command";

    public static final String BROCAST_FILTER_DOWNLOAD = "brocast_download";

    /**
     * Mutable shared flag rather than a constant; any class may set or clear it.
     */
    public static boolean NEED_TO_REFRESH = false;

    public static final int REFRESH_DATA = 0;

    /**
     * These keys sit beside the download command strings that follow. Each has its own value,
     * except that start_download also equals PARAM_START_DOWNLOAD.
     */
    public static final String BROCAST_PARAM_DOWNLOAD_BEAN = "id_bean";
    public static final String BROCAST_PARAM_CONMMAND_DOWNLOAD = "conmmand_download";
    //===> 删除一个文件
    public static final String BROCAST_PARAM_DELETE_DOWNLOAD = "delete_download";
    //===> 开始下载一个不存在的文件(即第一次下载)
    public static final String BROCAST_PARAM_START_DOWNLOAD = "start_download";
    //===> 重命名下载文件
    public static final String BROCAST_PARAM_RENAME_DOWNLOAD = "rename_download";
    //===> 正在下载中
    public static final String BROCAST_PARAM_LOADING_DOWNLOAD = "loading_download";
    //===> 下载成功
    public static final String BROCAST_PARAM_SUCCESS_DOWNLOAD = "success_download";
    //===> 下载停止
    public static final String BROCAST_PARAM_STOP_DOWNLOAD = "stop_download";
    public static final String PARAM_RESTART_DOWNLOAD = "restart_download";
    public static final String PARAM_PAUSE_DOWNLOAD = "pause_download";

    //===> key value
    public static final String Intent_NAME = "name";
    /**
     * These are intent extra keys for user fields. The name and sex keys use the same strings as
     * MsgUser's NAME and SEX columns.
     */
    public static final String Intent_PHONE = "phone";
    public static final String Intent_PHOTO = "photo";
    public static final String INTENT_SEX = "sex";
    public static final String INTENT_USERID = "user_id";
    public static final String INTENT_FROM = "intent_from_where";
    public static final String INTENT_FROM_SELF = "intent_from_self";

    /**
     * Mutable static flags that both start as false.
     */
    public static  boolean sShowHideParts = false;
    public static final int ACCOUNT_MANY_LOGIN_CODE = 9009;
    public static final int ACCOUNT_FROZEN_CODE = 6005;
    public static boolean isInAdFilterTest = false;

    /**
     * Never initialized here, so it is 0 until some code assigns it.
     */
    public static int  NET_WORK_STATUE;


    /**
     * Mutable static that starts non-null and can be reassigned by any code.
     */
    public static  String LOCAL_APP_INJECT = "";
}
