/*
 * Turns SMS text into stored orders by matching it against the regex rules of the global
 * OrderConfig, then keeps those orders current by marking ones whose end date has passed as used
 * and raising a reminder when the end date is tomorrow. Text reaches parseOrder in two ways:
 * through handleSms, for example from a TitleHolder event, and through the inbox scan in
 * scanInboxSms. parseOrder relies on matchPattern for every field. URLs posted as ProviderHolder
 * events are recorded in OrderUrlCache when they fit a link rule, and a later parsed order can
 * take one of them as its URL. The shared instance registers itself on QEventBus in its
 * constructor, which is how the onEvent methods get called. A ZoomEvent starts the reminder pass
 * over unused orders, and scheduleDailyAlarm arms a repeating morning broadcast.
 */
package com.qihoo.around.service.order.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.LocationBridge.CancelEvent;
import com.qihoo.around._public.events.LocationBridge.ProviderHolder;
import com.qihoo.around._public.events.LocationBridge.StopLocateEvent;
import com.qihoo.around._public.events.LocationBridge.TitleHolder;
import com.qihoo.around._public.events.LocationBridge.ZoomEvent;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.order.OrderConfig;
import com.qihoo.around._public.order.OrderConfig.OrderInjectJs;
import com.qihoo.around._public.order.OrderConfig.OrderReg;
import com.qihoo.around._public.order.OrderConfig.OrderReg.OrderType;
import com.qihoo.around._public.order.OrderConfig.OrderReg.OrderType.OrderPattern;
import com.qihoo.around._public.order.OrderConfig.OrderReg.OrderType.OrderPattern.UrlPattern;
import com.qihoo.around._public.order.OrderConfig.OrderReg.OrderType.PatternRules;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushPreferences;
import com.qihoo.around._public.runtime.RuntimeFlags;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around.resource.AppResources;
import com.qihoo.around.service.cache.OrderCache;
import com.qihoo.around.service.notify.bean.NotifyOrderBean;
import com.qihoo.around.service.notify.notification.NotificationOrder;
import com.qihoo.around.service.order.db.Order;
import com.qihoo.around.service.order.db.OrderDBHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsOrderManager {

    /**
     * Created lazily by getInstance; this is the one manager whose event handlers stay registered
     * on the bus.
     */
    private static SmsOrderManager instance = null;

    /**
     * Kept from the first getInstance call. It serves the content resolver, database helper,
     * preferences, broadcasts and string resources, and the contexts passed in later calls are not
     * stored.
     */
    private Context context;
    private AlarmManager alarmManager = null;
    /**
     * Fetched again in remindOrder and handleSms if it is null; its isPushEnabled value decides
     * whether any notification is shown.
     */
    private PushPreferences pushSettings;
    /**
     * Scratch calendar that each scheduleDailyAlarm call reuses and overwrites.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Hour of day, on the 24-hour clock, at which scheduleDailyAlarm first fires.
     */
    private final int alarmHour = 10;
    /**
     * A fixed request code makes every scheduleDailyAlarm call build the same PendingIntent, so a
     * new call replaces the alarm instead of adding one.
     */
    private final int alarmRequestCode = 9229;
    /**
     * Milliseconds in one day (24 * 60 * 60 * 1000). It is the alarm repeat interval and also the
     * divisor that turns a millisecond gap into whole days.
     */
    private final int dayMillis = 86400000;

    /**
     * Registering here lets the onEventAsync and onEventBackgroundThread methods receive
     * ZoomEvent, CancelEvent, TitleHolder and ProviderHolder posts. Each instance built directly
     * with this constructor becomes one more subscriber.
     */
    public SmsOrderManager(Context context) {
        this.context = context;
        pushSettings = PushPreferences.getInstance(this.context);
        QEventBus.getEventBus().register(this);
    }

    /**
     * Returns the shared instance and builds it on the first call only, so the context given in
     * later calls is ignored.
     */
    public static SmsOrderManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmsOrderManager(context);
        }
        return instance;
    }

    /*
    *  订单短信 注册监听器
    * */
    public void registerSmsObserver() {
        // The observer comes from its own getInstance, so repeated calls hand the resolver the
        // same object.
        SmsObserver smsobserver = SmsObserver.getInstance(context);
        try {
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsobserver);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    // Marks the order as used once its valid date lies in the past.
    public Order markExpiredOrder(Order order) {
        Date dt2 = null;
        String validTime = order.getValidTime();
        Logger.debug("order---------mian validTime :" + validTime);

        // Falls back to the order time when no validity text was extracted. If both are empty, the
        // order is returned unchanged.
        if (TextUtils.isEmpty(validTime)) {
            validTime = order.getOrderTime();
        }
        if (!TextUtils.isEmpty(validTime)) {
            Calendar date = Calendar.getInstance();

            int current_year = date.get(Calendar.YEAR);
            int current_month = date.get(Calendar.MONTH) + 1;

            Logger.debug("order--------------nowyear: " + current_year + " nowmonth: " + current_month + " day: " + date.get(Calendar.DATE));
            // For a range written as start 至 end, only the text after 至, the end date, decides
            // expiry.
            int end_pos = validTime.indexOf("至");
            String validTemp = "";
            if (validTime.contains("至")) {
                validTemp = validTime.substring(end_pos + 1);
                Logger.debug("order------------validTemp" + validTemp);
            } else {
                validTemp = validTime;
            }
            // Cuts off 日 and everything after it, so a piece such as 3月31日 becomes 3月31.
            if (validTemp.contains("日")) {
                int end_pos2 = validTemp.indexOf("日");
                validTemp = validTemp.substring(0, end_pos2);
                Logger.debug("order------------validTemp2 " + validTemp);
            }
            // Each CJK ideograph becomes a dash, so 3月31 turns into 3-31, and the split cuts on
            // dashes or slashes. String.split drops trailing empty pieces, so 3-1- gives [3, 1].
            validTemp = validTemp.replaceAll("[\u4e00-\u9fa5]", "-");
            String splitstr[] = validTemp.split("\\-|\\/");

            String year = null;
            String month = null;
            String day = null;
            // The piece count decides the meaning. Three pieces are year, month and day. Two are
            // month and day in the current year. One is a bare day, whose month must come from the
            // start of the range.
            if (splitstr.length == 3) {
                year = splitstr[0];
                month = splitstr[1];
                day = splitstr[2];
            } else if (splitstr.length == 2) {
                year = String.valueOf(current_year);
                month = splitstr[0];
                day = splitstr[1];
            } else if (splitstr.length == 1) {
                day = splitstr[0];
                // A bare day with no range has no month to use, so the order is returned as it is.
                if (!validTime.contains("至")) {
                    return order;
                }
                int valid_pos = validTime.indexOf("至");
                // Worked example: for 3月1日至31日 the end gives day 31. The start 3月1日 becomes 3-1-
                // and splits to [3, 1], so month 3 of the current year is used.
                String formerValid = validTime.substring(0, valid_pos).replaceAll("[\u4e00-\u9fa5]", "-");
                String valid[] = formerValid.split("\\-|\\/");
                if (valid.length == 3) {
                    year = valid[0];
                    month = valid[1];
                } else if (valid.length == 2) {
                    year = String.valueOf(current_year);
                    month = valid[0];
                } else if (valid.length == 1) {
                    year = String.valueOf(current_year);
                    month = String.valueOf(current_month);
                }
            }
            // Any other piece count, zero or more than three, leaves the year null, so the method
            // stops here without marking.
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
                return order;
            }
            String date2 = "";
            // A two-digit year takes the first two digits of the current year as its century, so
            // if the current year starts with 20, a year piece of 15 becomes 2015.
            if (year.length() == 2) {
                date2 = String.valueOf(current_year).substring(0, 2) + year + "-" + month + "-" + day;
            } else {
                date2 = year + "-" + month + "-" + day;
            }
            Logger.debug("order--date String :" + date2);
            // SimpleDateFormat is lenient by default, so single-digit months and days parse and
            // out-of-range values roll over. The result is midnight of that day in the default
            // time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dt2 = df.parse(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mNow = new Date();
            long interval = dt2.getTime() - mNow.getTime();
            // Long division truncates toward zero. An end date of today is less than a day behind
            // now, so it gives 0 and the order stays unused. An end date of yesterday is one to
            // two days behind, so it gives -1 and is marked used.
            long day_interval = interval / dayMillis;
            Logger.debug("order--date interval :" + day_interval);

            if (day_interval < 0) {
                order.setIsUsed(true);
            }
        }
        return order;
    }

    /**
     * Parses the end date the same way as markExpiredOrder. If the date has passed, it saves the
     * order as used. If the date is tomorrow and push is enabled, it shows a reminder under
     * notifyId.
     */
    public void remindOrder(Order order, int notifyId) {
        Date dt2 = null;
        String validTime = order.getValidTime();
        Logger.debug("order--------validTime :" + validTime);
        if (TextUtils.isEmpty(validTime)) {
            validTime = order.getOrderTime();
        }
        if (!TextUtils.isEmpty(validTime)) {
            Calendar date = Calendar.getInstance();

            int current_year = date.get(Calendar.YEAR);
            int current_month = date.get(Calendar.MONTH) + 1;

            Logger.debug("order--------------nowyear: " + current_year + " nowmonth: " + current_month + " day: " + date.get(Calendar.DATE));
            int end_pos = validTime.indexOf("至");
            String validTemp = "";
            if (validTime.contains("至")) {
                validTemp = validTime.substring(end_pos + 1);
                Logger.debug("order------------" + validTemp);
            } else {
                validTemp = validTime;
            }
            if (validTemp.contains("日")) {
                int end_pos2 = validTemp.indexOf("日");
                validTemp = validTemp.substring(0, end_pos2);
                Logger.debug("order------------" + validTemp);
            }
            validTemp = validTemp.replaceAll("[\u4e00-\u9fa5]", "-");
            String splitstr[] = validTemp.split("\\-|\\/");

            String year = null;
            String month = null;
            String day = null;
            if (splitstr.length == 3) {
                year = splitstr[0];
                month = splitstr[1];
                day = splitstr[2];
            } else if (splitstr.length == 2) {
                year = String.valueOf(current_year);
                month = splitstr[0];
                day = splitstr[1];
            } else if (splitstr.length == 1) {
                // Unlike markExpiredOrder, a bare day without 至 goes on with year and month still
                // null, and the empty check below stops it.
                day = splitstr[0];
                if (validTime.contains("至")) {
                    int valid_pos = validTime.indexOf("至");
                    String formerValid = validTime.substring(0, valid_pos).replaceAll("[\u4e00-\u9fa5]", "-");
                    String valid[] = formerValid.split("\\-|\\/");
                    if (valid.length == 3) {
                        year = valid[0];
                        month = valid[1];
                    } else if (valid.length == 2) {
                        year = String.valueOf(current_year);
                        month = valid[0];
                    } else if (valid.length == 1) {
                        year = String.valueOf(current_year);
                        month = String.valueOf(current_month);
                    }
                }
            } else {
                // Zero or more than three pieces leave nothing to mark or remind about.
                return;
            }
            Logger.debug("order--------------year: " + year + " month: " + month + " day: " + day);
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
                return;
            }
            String date2 = "";
            if (year.length() == 2) {
                date2 = String.valueOf(current_year).substring(0, 2) + year + "-" + month + "-" + day;
            } else {
                date2 = year + "-" + month + "-" + day;
            }
            Logger.debug("order--date String :" + date2);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dt2 = df.parse(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mNow = new Date();
            long interval = dt2.getTime() - mNow.getTime();
            long day_interval = interval / dayMillis;
            Logger.debug("order--date interval :" + day_interval);

            if (day_interval < 0) {
                // The used flag is written to the database here, while markExpiredOrder only
                // changes the object it is given.
                order.setIsUsed(true);
                OrderDBHelper.getInstance(context).updateOrdersByIfUsed(order);
                Logger.debug("order--------------order.getIsUsed(): " + order.getIsUsed());
            } else if (day_interval == 0 && (dt2.getDate() - mNow.getDate() != 0)) {
                if (pushSettings == null) {
                    if (context == null) {
                        return;
                    }
                    pushSettings = PushPreferences.getInstance(context);
                }
                if (pushSettings == null) {
                    return;
                }
                boolean ispushopen = pushSettings.isPushEnabled();
                Logger.debug("order--------------ispushopen :" + ispushopen);
                // With push disabled, an order due tomorrow is neither notified nor changed.
                if (ispushopen) {
                    Logger.debug("order--------------notify");
                    //替换过期提醒
                    OrderCache.enabled = false;
                    NotifyOrderBean notifyBean = new NotifyOrderBean();
                    notifyBean.setTitle(context.getString(AppResources.StringRes.order_notify_title_valid));
                    notifyBean.setSnippet(context.getString(AppResources.StringRes.order_notify_title_valid_first) + order.getTitleName() + context.getString(AppResources.StringRes.order_notify_title_valid_last));
                    // notifyId comes from onEventAsync(ZoomEvent) and is different for each order
                    // in a pass, so each reminder is given its own id.
                    showNotification(notifyBean, notifyId);
                    PushHelper.recordEvent(PushHelper.StatEvent.OrderRemind);
                }
            }
        }
    }

    /**
     * Fills the order table from recent inbox messages. It runs only when isOrderTableNull(1)
     * reports true, so the import happens only while that table is empty.
     */
    public void scanInboxSms() {
        OrderDBHelper dbHelper = OrderDBHelper.getInstance(context);
        boolean isEmptyTable = dbHelper.isOrderTableNull(1);
        Logger.debug("order---------------isEmptyTable :" + isEmptyTable);
        if (isEmptyTable) {
            try {
                long currentTime = System.currentTimeMillis();
                // Fourteen days in milliseconds is 1,209,600,000. That fits in an int, so the int
                // product is exact before it is subtracted from the long.
                long twoWeeksAgo = currentTime - 7 * 2 * 24 * 60 * 60 * 1000;
                ContentResolver cr = context.getContentResolver();
                String col[] = {"_id", "body", "read", "date"};
                // Sorting by date ascending makes the last processed message the newest one, and
                // its id and digest are the ones stored below.
                Cursor node = cr.query(Uri.parse("content://sms/inbox"), col, "date>=" + twoWeeksAgo, null, "date asc");
                if (node != null) {
                    try {
                    int smsid = 0;
                    String smsmd5 = "";
                    while (node.moveToNext()) {
                        String smscontent = node.getString(node.getColumnIndex("body"));
                        int id = node.getInt(node.getColumnIndex("_id"));
                        String md5 = Md5Utils.md5Upper(smscontent);
                        // A message is skipped when its id or its upper-case MD5 body digest
                        // equals that of the previously handled message. Back-to-back copies of
                        // the same text are handled once, but copies separated by other messages
                        // are handled again.
                        if (id != smsid && !smsmd5.equals(md5)) {
                            //这里要对比记录是否已保存过
                            Logger.debug("order-------addAllSmsContent smscontent: " + smscontent);
                            // saveSmsOrder stores only recognised orders, yet smsid and smsmd5
                            // advance for every handled message, order or not.
                            saveSmsOrder(smscontent);
                            smsid = id;
                            smsmd5 = md5;
                        }
                    }

                    // Both values stay unset when the two-week window holds no messages, and then
                    // nothing is written to OrderCache.
                    if (smsid != 0 && !TextUtils.isEmpty(smsmd5)) {
                        OrderCache.setOrderSmsId(context, smsid);
                        OrderCache.setOrderSmsMd5(context, smsmd5);
                    }
                    // RuntimeFlags.enabled becomes true once saveSmsOrder has stored an order, so
                    // a StopLocateEvent follows a scan that saved at least one.
                    if (RuntimeFlags.enabled) {
                        QEventBus.getEventBus().post(new StopLocateEvent());
                    }
                    } finally {
                        // Closing in finally releases the cursor even when saving a message
                        // throws; the outer catch then logs the error.
                        node.close();
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /*短信的解析方式*/
    public void handleSms(String smsContent) {
        // Empty text is dropped before any parsing or broadcast.
        if (TextUtils.isEmpty(smsContent)) {
            return;
        }
        Logger.debug("order--------sms ------>" + smsContent);
        // A null result or a swallowed parse exception both leave this fresh Order in place, so
        // the title check below decides which path runs.
        Order order = new Order();
        try {
            Order temp = parseOrder(smsContent);
            if (temp != null) {
                order = temp;
            }
        } catch (Exception e) {
        }
        // A title is what marks the text as an order. Without one, the whole text goes to the
        // package-scoped broadcast below.
        if (!TextUtils.isEmpty(order.getTitleName())) {
            Logger.debug("order--------save database title------>" + order.getTitleName());
            OrderDBHelper.getInstance(context).saveOrder(order);
            PushHelper.recordEvent(PushHelper.StatEvent.OrderAuto);
            // saveSmsOrder raises the same pair of preference flags.
            PrefUtils.putBoolean(context, "third_order_has_come", true);
            PrefUtils.putBoolean(context, "third_order_has_read", true);

            // No package is set on this intent, so any receiver registered for the action can get
            // it. The other broadcast below is limited to this application's package.
            Intent orderIntent = new Intent("com.qihoo.around.order.arrived");
            context.sendBroadcast(orderIntent);

            if (pushSettings == null) {
                if (context == null) {
                    return;
                }
                pushSettings = PushPreferences.getInstance(context);
            }
            if (pushSettings != null) {
                if (pushSettings.isPushEnabled()) {
                    OrderCache.enabled = true;
                    NotifyOrderBean notifyBean = new NotifyOrderBean();
                    notifyBean.setTitle(context.getString(AppResources.StringRes.order_notify_title));
                    notifyBean.setSnippet(order.getTitleName());
                    // Passing 0 skips setNotificationId, which leaves NotificationOrder with its
                    // own id.
                    showNotification(notifyBean, 0);
                }
            }
        } else {
            Logger.debug("order--------verfiyCode auto input: " + smsContent);
            Intent intent = new Intent("com.qihoo.around.order.observer");
            intent.putExtra("order_sms_observer", smsContent);
            // setPackage limits delivery to receivers inside this application.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }

    }

    /**
     * Import path used by scanInboxSms. It stores a recognised order without broadcasts or
     * notifications, marks it used first if its end date has passed, and sets
     * RuntimeFlags.enabled.
     */
    public void saveSmsOrder(String smsContent) {
        if (TextUtils.isEmpty(smsContent)) {
            return;
        }
        Logger.debug("order--------sms ------>" + smsContent);

        Order orderBean = null;
        try {
            orderBean = parseOrder(smsContent);
        } catch (Exception e) {
        }

        if (orderBean == null) {
            Logger.debug("order--------orderBean null");
        } else if (!TextUtils.isEmpty(orderBean.getTitleName())) {
            Logger.debug("order--------save database title------>" + orderBean.getTitleName());
            try {
                // An exception in the date handling is swallowed, and the order is still saved as
                // it was parsed.
                orderBean = markExpiredOrder(orderBean);
            } catch (Exception e) {
            }
            OrderDBHelper.getInstance(context).saveOrder(orderBean);
            PrefUtils.putBoolean(context, "third_order_has_come", true);
            PrefUtils.putBoolean(context, "third_order_has_read", true);
            RuntimeFlags.enabled = true;
        }
    }

    /**
     * Reminder pass over every order whose used flag is false.
     */
    public void onEventAsync(ZoomEvent event) {
        if (event == null) {
            return;
        }
        Logger.debug("order------------onOrderStateChange");
        Random mRand = new Random();
        // The first id is 1 to 3000 inclusive and goes up by one after each order that is handled
        // without an exception. Ids handed out within one pass are therefore distinct and never 0,
        // so showNotification always applies them.
        int timeRand = mRand.nextInt(3000) + 1;
        List<Order> unUsedOrderList = OrderDBHelper.getInstance(context).queryOrdersByIfUsed(false, null);
        if (unUsedOrderList == null) {
            return;
        }
        for (Order order : unUsedOrderList) {
            Logger.debug("order--------------unUsed Orders size: " + unUsedOrderList.size());
            // Each order gets its own try, so one bad date does not stop the reminders for the
            // rest.
            try {
                remindOrder(order, timeRand);
                timeRand++;
            } catch (Exception e) {
            }
        }
    }

    /**
     * A CancelEvent starts the inbox import, which does nothing unless the order table is empty.
     */
    public void onEventBackgroundThread(CancelEvent event) {
        if (event == null) {
            return;
        }
        Logger.debug("order----------onEventAsync addAllSmsContent");
        scanInboxSms();
    }

    /**
     * The event's title field carries message text for handleSms; an empty title is dropped here.
     */
    public void onEventBackgroundThread(TitleHolder event) {
        if (event == null || TextUtils.isEmpty(event.title)) {
            return;
        }
        handleSms(event.title);
    }

    /**
     * Returns the first order built from a matching type that either finds a URL in the message,
     * takes a cached link, or fills at least two extracted fields. It returns null when there is
     * no config, no rule set, or no type qualifies.
     */
    public Order parseOrder(String smsContent) {
        OrderConfig orderConfig = GlobalState.getOrderConfig();
        Logger.debug("order----getOrderInfo: OrderConfig---->" + orderConfig);
        Logger.debug("order----getOrderInfo: smsContent---->" + smsContent);
        if (orderConfig == null) {
            return null;
        }
        Logger.debug("order----getOrderInfo：orderConfig----->" + orderConfig.toString());
        OrderReg[] orderReg = orderConfig.getOrder();
        if (orderReg == null || orderReg.length <= 0) {
            return null;
        }

        for (OrderReg orderReg2 : orderReg) {
            String name = orderReg2.getName();
            // A rule set with an empty name is tried on every message; otherwise its name must
            // appear in the text.
            if (!TextUtils.isEmpty(name) && !smsContent.contains(name)) {
                continue;
            }
            List<OrderType> orderType = orderReg2.getType();
            for (int i = 0; i < orderType.size(); i++) {
                Order order = new Order();
                List<PatternRules> rules = orderType.get(i).getTypePattern();
                // The type rules decide what kind of order the text is, and only a non-empty match
                // lets field extraction run for this type.
                String result2 = matchPattern(rules, smsContent);
                if (!TextUtils.isEmpty(result2)) {
                    OrderPattern orderPattern = orderType.get(i).getOrderPattern();
                    if (orderPattern == null) {
                        // A type with no field patterns is skipped, and the loop moves on to the
                        // next type.
                        continue;
                    }
                    String pattern = "";
                    if (orderPattern != null) {
                        pattern = orderPattern.getOrderType();
                        if (!TextUtils.isEmpty(pattern)) {
                            order.setOrderType(pattern);
                            Logger.debug("order----orderType :" + order.getOrderType());
                        }
                    }
                    pattern = orderPattern.getOrderTypeColor();
                    if (!TextUtils.isEmpty(pattern)) {
                        order.setOrderTypeColor(pattern);
                        Logger.debug("order----orderTypeColor :" + order.getOrderTypeColor());
                    }
                    pattern = orderPattern.getBusinessName();
                    if (!TextUtils.isEmpty(pattern)) {
                        order.setBusinessName(pattern);
                        Logger.debug("order----businessName :" + order.getBusinessName());
                    }
                    // count tallies the extracted text fields from title through price. The fixed
                    // type, colour and business name, the used flag and the URL are not counted.
                    int count = 0;
                    rules = orderPattern.getTitleName();
                    String result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setTitleName(result);
                        count++;
                        Logger.debug("order----titleName :" + order.getTitleName());
                    }

                    rules = orderPattern.getOrderDetail();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setOrderDetail(result);
                        count++;
                        Logger.debug("order----orderDetail :" + order.getOrderDetail());
                    }

                    rules = orderPattern.getOrderPwd();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setOrderPwd(result);
                        count++;
                        Logger.debug("order----orderPwd :" + order.getOrderPwd());
                    }

                    rules = orderPattern.getBusinessPhone();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setBusinessPhone(result);
                        count++;
                        Logger.debug("order----businessPhone :" + order.getBusinessPhone());
                    }

                    rules = orderPattern.getPersonName();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setPersonName(result);
                        count++;
                        Logger.debug("order----personName :" + order.getPersonName());
                    }

                    rules = orderPattern.getOrderNum();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setOrderNum(result);
                        count++;
                        Logger.debug("order----orderNum :" + order.getOrderNum());
                    }

                    rules = orderPattern.getSerialNum();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setSerialNum(result);
                        count++;
                        Logger.debug("order----serialNum :" + order.getSerialNum());
                    }

                    rules = orderPattern.getValidTime();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setValidTime(result);
                        count++;
                        Logger.debug("order----validTime :" + order.getValidTime());
                    }

                    rules = orderPattern.getVerfyCode();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setVerfyCode(result);
                        count++;
                        Logger.debug("order----verfyCode :" + order.getVerfyCode());
                    }
                    rules = orderPattern.getConsumerCode();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setConsumerCode(result);
                        count++;
                        Logger.debug("order----consumerCode :" + order.getConsumerCode());
                    }
                    rules = orderPattern.getOrderTime();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setOrderTime(result);
                        count++;
                        Logger.debug("order----orderTime :" + order.getOrderTime());
                    }

                    rules = orderPattern.getDay();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setDay(result);
                        count++;
                        Logger.debug("order----day :" + order.getDay());
                    }

                    rules = orderPattern.getCarNum();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setCarNum(result);
                        count++;
                        Logger.debug("order----carNum :" + order.getCarNum());
                    }

                    rules = orderPattern.getTicketNum();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setTicketNum(result);
                        count++;
                        Logger.debug("order----ticketNum :" + order.getTicketNum());
                    }

                    rules = orderPattern.getSeat();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setSeat(result);
                        count++;
                        Logger.debug("order----seat :" + order.getSeat());
                    }

                    rules = orderPattern.getSeatType();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setSeatType(result);
                        count++;
                        Logger.debug("order----SeatType :" + order.getSeatType());
                    }

                    rules = orderPattern.getHotel();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setHotel(result);
                        count++;
                        Logger.debug("order----hotel :" + order.getHotel());
                    }

                    rules = orderPattern.getAddress();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setAddress(result);
                        count++;
                        Logger.debug("order----address :" + order.getAddress());
                    }

                    rules = orderPattern.getRoom();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setRoom(result);
                        count++;
                        Logger.debug("order----room :" + order.getRoom());
                    }

                    rules = orderPattern.getPrice();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setPrice(result);
                        count++;
                        Logger.debug("order----price :" + order.getPrice());
                    }

                    // The flag is true only when the rule matches text; no match, or no configured
                    // rules, gives false.
                    rules = orderPattern.getIsUsed();
                    result = matchPattern(rules, smsContent);
                    if (!TextUtils.isEmpty(result)) {
                        order.setIsUsed(true);
                    } else {
                        order.setIsUsed(false);
                    }
                    Logger.debug("order----isUsed :" + order.getIsUsed());

                    OrderUrlCache orderUrlCache = null;
                    // A URL is looked for in this order: a link inside the message, then a cached
                    // link, then a configured default.
                    UrlPattern urlPattern = orderPattern.getUrl();
                    if (urlPattern != null) {
                        List<PatternRules> url4Sms = urlPattern.getUrlSmsPattern();
                        result = matchPattern(url4Sms, smsContent);
                        if (!TextUtils.isEmpty(result)) {
                            order.setUrl(result);
                            Logger.debug("order----url4Sms :" + order.getUrl());
                            // A URL taken from the message returns the order at once, even if
                            // count is below two.
                            return order;
                        } else {
                            List<PatternRules> url4LinkPatternList = urlPattern.getUrlLinkPattern();
                            // Holds the URLs recorded by onEventAsync(ProviderHolder). The first
                            // one matching a link rule is attached, and the cache is then cleared.
                            orderUrlCache = new OrderUrlCache();
                            int orderUrlCache_num = orderUrlCache.size();
                            Logger.debug("order----OrderUrlCacheManager num is :" + orderUrlCache_num);
                            if (orderUrlCache_num > 0) {
                                // checks every cached URL in turn
                                for (int j = 0; j < orderUrlCache_num; j++) {
                                    String urlTemp = orderUrlCache.getUrl(j);
                                    Logger.debug("order----OrderUrlCacheManager url show :" + urlTemp);
                                    result = matchPattern(url4LinkPatternList, urlTemp);
                                    if (!TextUtils.isEmpty(result)) {
                                        order.setUrl(urlTemp);
                                        orderUrlCache.clear();
                                        Logger.debug("order----url4Link :" + order.getUrl());
                                        return order;
                                    }
                                }
                            }
                            // The default URL does not end the search by itself. The order still
                            // needs two counted fields, or the next type is tried with a new Order
                            // and the default is lost.
                            String url4Default = urlPattern.getUrlDefault();
                            if (!TextUtils.isEmpty(url4Default)) {
                                order.setUrl(url4Default);
                                Logger.debug("order----url4Default :" + order.getUrl());
                            }
                        }
                    }
                    // Example: a text that yields only a title gives count 1 and is rejected,
                    // while title plus validity gives 2 and the order is returned.
                    if (count >= 2) {
                        return order;
                    } else {
                        Logger.debug("order----------------count= " + count);
                    }
                }
            }
        }
        return null;
    }

    // Uses the first rule that matches and joins all its matches with spaces.
    private String matchPattern(List<PatternRules> matchList, String parseString) {
        // Null rules or empty text return null, but rules that all fail return an empty string;
        // callers cover both with TextUtils.isEmpty.
        if (null == matchList || TextUtils.isEmpty(parseString)) {
            return null;
        }
        String result = "";
        try {
            for (int i = 0; i < matchList.size(); i++) {
                Pattern p = Pattern.compile(matchList.get(i).getPattern());
                Matcher m = p.matcher(parseString);
                if (m.find()) {
                    // Example: rule \d{4} with group 0, applied to text holding 1234 and then
                    // 5678, yields 1234 5678.
                    int group = matchList.get(i).getGroup();
                    result = result + m.group(group);
                    while (m.find()) {
                        result = result + " " + m.group(group);
                    }
                    Logger.debug("order----PatternParse: group    :" + group + "  result   :" + result);
                    return result;
                }
            }
        } catch (Exception e) {
        }
        // An invalid regex or group index jumps to the catch, and the method returns whatever
        // result held at that moment.
        return result;
    }

    /**
     * Posts the URL as a ProviderHolder first, so onEventAsync can record it for order parsing
     * even when the config is missing or no script matches. It then returns the script of the
     * first entry with any pattern found in url, or null.
     */
    public String findInjectJs(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        //send this url to QEventBus
        QEventBus.getEventBus().post(new ProviderHolder(url));
        String inject_js = null;
        OrderConfig orderConfig = GlobalState.getOrderConfig();
        if (orderConfig == null) {
            return null;
        }
        OrderInjectJs[] orderInjectJs = orderConfig.getOrderInjectJs();
        if (orderInjectJs == null) {
            return null;
        }
        for (OrderInjectJs orderInJs : orderInjectJs) {
            List<String> pattern = orderInJs.getPattern();
            if (pattern == null) {
                continue;
            }
            for (int i = 0; i < pattern.size(); i++) {
                Pattern compile = Pattern.compile(pattern.get(i));
                Matcher m = compile.matcher(url);
                if (m.find()) {
                    inject_js = orderInJs.getInject_js();
                    Logger.debug("order----js 4 inject:" + inject_js);
                    return inject_js;
                }
            }
        }
        return inject_js;
    }

    /**
     * Records the URL in OrderUrlCache when it matches the link rules of any order type, so
     * parseOrder can attach it later. Scanning stops at the first matching type.
     */
    public void onEventAsync(ProviderHolder mProviderHolder) {
        if (mProviderHolder == null || TextUtils.isEmpty(mProviderHolder.provider)) {
            return;
        }

        String url = mProviderHolder.provider;
        String result = "";
        OrderConfig orderConfig = GlobalState.getOrderConfig();
        if (orderConfig == null) {
            return;
        }
        OrderReg[] orderReg = orderConfig.getOrder();
        if (orderReg == null || orderReg.length <= 0) {
            return;
        }
        // parseOrder filters by rule-set name, but that filter does not apply here; only link
        // patterns are tested.
        for (OrderReg orderReg2 : orderReg) {
            List<OrderType> orderType = orderReg2.getType();
            if (orderType == null) {
                continue;
            }
            for (int i = 0; i < orderType.size(); i++) {
                OrderPattern orderPattern = orderType.get(i).getOrderPattern();
                if (orderPattern == null) {
                    continue;
                }
                UrlPattern urlPattern = orderPattern.getUrl();
                if (urlPattern == null) {
                    continue;
                }
                List<PatternRules> urlLinkPattern = urlPattern.getUrlLinkPattern();
                result = matchPattern(urlLinkPattern, url);
                if (!TextUtils.isEmpty(result)) {
                    // A new OrderUrlCache is made here and another one in parseOrder, so the
                    // recorded URL reaches parseOrder only through whatever the cache keeps across
                    // instances.
                    OrderUrlCache orderUrlCache = new OrderUrlCache();
                    orderUrlCache.add(url);
                    return;
                }
            }
        }
    }

    /**
     * A notifyId of 0 leaves the id that NotificationOrder chooses. handleSms passes 0, and
     * remindOrder passes the per-order id from its caller.
     */
    private void showNotification(NotifyOrderBean notify, int notifyId) {
        NotificationOrder mNotificationOrder = new NotificationOrder(context, notify);
        if (notifyId != 0) {
            mNotificationOrder.setNotificationId(notifyId);
        }
        mNotificationOrder.sendNotification();
    }

    /**
     * Arms a repeating RTC_WAKEUP broadcast at 10:00 local time, which then repeats every
     * dayMillis.
     */
    public void scheduleDailyAlarm() {
        Intent intent = new Intent();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int alrm_hour_next = alarmHour;
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, alrm_hour_next);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // If 10:00 has already passed today, the first trigger moves to tomorrow. Called at 14:30,
        // it first fires at 10:00 the next day; called at 08:00, it fires at 10:00 the same day.
        if (calendar.getTimeInMillis() - System.currentTimeMillis() < 0) {
            Logger.debug("order----setAlrm roll");
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Logger.debug("order----setAlrm");
        intent.setAction("com.qihoo.around.myorder.alrm");
        // The same context, request code and action give an equal PendingIntent on every call, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), dayMillis, sender);
    }

}
