/*
 * Declares only string constants and no behaviour. The field names group them around
 * floating-window tips, cached card data (hot words, news, weather), config flags, history, topic
 * and news caches, interest settings and red-dot markers on tabs and menus. Each field is a
 * compile-time constant, so its value is copied into every class that reads it. A changed value
 * takes effect in those classes only after they are recompiled.
 */
package com.qihoo.around.fanbu.funccount;

/**
 * Interface fields are implicitly public, static and final even without modifiers. A class that
 * implements this interface can refer to them without the PreferenceKeys prefix.
 */
public interface PreferenceKeys {

    public final static String PREF_NEED_OPEN_FLOATWINDOW_TIPS = "need_open_floatwindow_tips";

    public final static String PREF_CACHE_NAME = "pref_cache_name";

    public final static String PREF_CACHE_OPENINAPP_MAP_LIST = "pref_cache_open_in_app_map_list";

    /**
     * The value does not echo the field name. Any lookup matches on the string value, so renaming
     * the field changes nothing at run time, while editing the string changes the key itself.
     */
    public final static String PREF_HOT_WORDS_PREFS_NAME = "WeatherAndNewsACard";

    /**
     * Unlike its neighbours this field is lowerCamelCase. Only its value, card_fanbu_data, reaches
     * callers.
     */
    public final static String sharePreKey = "card_fanbu_data";

    public final static String HOTS_JSON = "HOTS_JSON";

    public final static String NOVEL_SHAREPRERENCE = "reader_shelf_data";

    public final static String NOVEL_SHAREPRERENCE_NOIMAGE = "haosou_image_mode";

    public final static String NOVEL_SHAREPRERENCE_THEME = "haosou_theme";

    public final static String NEWS_JSON = "NEWS_JSON";

    /**
     * Name and value differ here. Code that reads this field gets the text WEATHER_JSON_NEW, so a
     * literal WEATHER_JSON written elsewhere would not match it.
     */
    public final static String WEATHER_JSON = "WEATHER_JSON_NEW";

    /**
     * Its value keeps the same text as the field name, unlike WEATHER_JSON above, even though the
     * field names suggest the two constants go together.
     */
    public final static String WEATHER_JSON_TIME = "WEATHER_JSON_TIME";

    public final static String IS_SHOW_FANBU_CARD = "is_show_fanbu_card";

    public final static String IS_SHOW_AROUND_CARD = "is_show_around_card";

    public final static String IS_SHOW_SEEKING_WORD = "is_show_seeking_word";

    public final static String PREF_UPDATESERVICE_NAME = "pref_update_service";

    public final static String PREF_UPDATESERVICE_HOTWORD_INDEX = "pref_hotwords_index";

    /**
     * This key differs from PREF_CONFIG_VERSION_CODE below; the values v5_version_code and
     * version_code are separate strings.
     */
    public final static String PREF_V5_VERSION_CODE = "v5_version_code";

    public final static String PREF_CONFIG_NAME = "config_pref_name";

    public final static String PREF_CONFIG_CREATE_DESLTOOP_ICON = "create_desktop_icon";

    public final static String PREF_CONFIG_CHANNEL = "channel";

    public final static String PREF_CONFIG_FIRST_SETUP_OPEN = "is_first_setup_oepn";

    public final static String PREF_CONFIG_FIRST_BOOT_COUNT_DATE = "first_boot_count_date";

    public final static String PREF_CONFIG_FIRST_SETUP_GUIDE_FLAG = "is_first_guide_flag";

    public final static String PREF_CONFIG_VERSION_CODE = "version_code";

    public final static String PREF_CONFIG_VERSION_NAME = "version_name";

    public final static String PREF_CONFIG_THEME = "theme_id";

    public final static String PREF_CONFIG_COUNT_INSTALL_RESULT = "count_install_result";

    public final static String PREF_CONFIG_IMAGE_BLOCK_MODE = "image_block_mode";

    public final static String PREF_CONFIG_MOBILE_NET_IMAGE_BLOCK_TIP = "mobile_net_image_block_tip";

    public final static String PREF_CONFIG_TIMEOUT_IMAGE_BLOCK_TIP = "timeout_image_block_tip";

    public final static String PREF_CONFIG_SEARCH_LOCAL_APP = "search_local_app";

    public final static String PREF_CONFIG_SEARCH_LOCAL_CONTACT = "search_local_contact";

    public final static String PREF_CONFIG_SEARCH_LOCAL_SMS = "search_local_sms";

    public final static String PREF_CONFIG_FUNC_COUNT_INSTALL_APP_DATE = "function_count_installed_app_date";

    public final static String PREF_CONFIG_FUNC_COUNT_INSTALL_APP = "function_count_installed_app";

    public final static String PREF_CONFIG_FUNC_COUNT_USED_TIME = "function_count_app_used_time";

    public final static String PREF_CONFIG_INSTALL_TIME = "install_time";

    public final static String PREF_LOAD_IMAGES = "load_images";

    public final static String PREF_LOAD_IMAGES_IN_MOBILE = "load_images_in_mobile";

    public final static String PREF_RENAME_APP = "rename_app";

    public final static String PREF_HISTORY_PREF_NAME = "history_pref";

    public final static String PREF_HISTORY_ITEM_NAME = "history_item";

    public final static String PREF_HISTORY_CONTACT_ITEM_NAME = "history_contact_item";

    public final static String PREF_HISTORY_APP_ITEM_NAME = "history_app_item";

    public final static String PREF_TOPIC_CACHE_PREFS_NAME = "topic_cache";

    public final static String PREF_NEWS_CACHE_PREFS_NAME = "news_cache";

    public final static String PREF_NEWS_CACHE_KEY_JSON = "news_cache_key_json";

    /**
     * The start index, JSON and JSON length constants share the topic_cache_key_ prefix. The field
     * names alone pair them with PREF_TOPIC_CACHE_PREFS_NAME; nothing in this file links them.
     */
    public final static String PREF_TOPIC_CACHE_KEY_STARTINDEX = "topic_cache_key_startindex";

    public final static String PREF_TOPIC_CACHE_KEY_JSON = "topic_cache_key_json";

    public final static String PREF_TOPIC_CACHE_KEY_JSONLEN = "topic_cache_key_jsonlen";

    public final static String PREF_CONFIG_STAR_VOTE_VALUE = "card_star_vote_value";

    public final static String PREF_CONFIG_HUID_VALUE = "card_huid_value";

    /**
     * The value spells chanel with one n. Any code matching this key must use that exact spelling.
     */
    public final static String PREF_CONFIG_ASSETS_CHANEL_VALUE = "chanel_assets_star_value";

    public final static String PREF_CONFIG_LOCATION_VALUE = "loaction_for_weather";

    public final static String PREF_CONFIG_SUG_GUESSULIKE = "search_sug_lable_guessulike";

    public final static String PREF_CONFIG_V5_UPDATE_DATE = "v5_update_date";

    public final static String PREF_CONFIG_INTEREST_QUERY_TIME = "interest_query_time";

    public final static String PREF_CONFIG_INTEREST_SUGGEST_VISIBLE = "interest_suggest_item_visible";

    /**
     * The value is shorter than the name suggests: interest_visible, with no zhidao part.
     */
    public final static String PREF_CONFIG_INTEREST_ZHIDAO_VISIBLE = "interest_visible";

    public final static String PREF_CONFIG_INTEREST_ADD_SHOP_TIME = "interest_add_shop_order_time";

    public final static String PREF_CONFIG_IS_PRIVACY_MODE = "privacy_mode";

    public final static String PREF_CONFIG_HOME_SHOW_CHANNEL = "function_home_news_show_channel";

    public final static String PREF_CONFIG_HOME_SUB_CHANNEL = "function_home_news_sub_channel";

    public final static String PREF_MY_INTEREST_NAME = "my_interest";

    public final static String PREF_MY_INTEREST_TYPE = "interest_type";

    public final static String PREF_MY_INTEREST_LAST_PARSE_SMS_DATE = "last_parse_sms_date";

    public final static String PREF_CONFIG_PUSH_SWITCH = "push_switch";

    public final static String PREF_SHAKE_THRESHOLD = "shake_threshold";

    public final static String PREF_DEBUG_MENU = "debug_menu";

    public final static String PREF_IS_BANNER_SHOW = "is_banner_show";

    public final static String PREF_CONFIG_SHARE_LOCATION = "share_location";

    public final static String PREF_AUTOFILL_ACTIVE_PROFILE_ID = "autofill_active_profile_id";

    public final static String PREF_GESTURE_NAVIGATION = "gesture_navigation";

    public final static String PREF_CONFIG_MSGINFO_ICON = "msginfo_icon";//短信握图标

    public final static String PREF_CONFIG_CHONGZHI_TIP = "chongzhi_tip";

    public final static String PREF_CONFIG_USER_EXPERENCE = "user_experence";//用户体验改进

    public final static String PREF_CONFIG_SUGGEST_CARD = "suggest_card";//猜你喜欢

    public final static String PREF_CONFIG_BANNER_CARD = "banner_card";

    public final static String PREF_CONFIG_READ_MODE = "read_mode";//搜索结果页阅读模式

    /**
     * The name says HOT but the value says red_icon. Searches by value will not find the field
     * name.
     */
    public final static String PREF_CONFIG_TAB_ME_INTEREST_HOT = "tab_me_interest_red_icon";

    /**
     * The config_ prefix and _id suffix in this value follow no pattern shared by the neighbouring
     * menu and header keys.
     */
    public final static String PREF_CONFIG_TAB_AROUND_RED = "config_tab_around_redicon_id";

    public final static String PREF_CONFIG_MENUBAR_MORE_BTN_HOT = "menubar_more_btn_hot";

    public final static String PREF_CONFIG_HOME_HEADER_MENU_BTN_HOT = "home_header_menu_btn_hot";

}
