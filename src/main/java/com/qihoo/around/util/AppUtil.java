/*
 * Static helpers that share no flow except through two static fields: a meta-data flag that
 * initForceDisplayIntroduce sets and isForceDisplayIntroduce reads, and the last accepted click
 * time kept by isRapidClick. The other methods stand alone. They read key=value lines from an
 * asset, format distances, hand non-web URLs to other apps as intents, and turn bitmaps gray. They
 * also check the clock and today's date, match phone number patterns and build resized image proxy
 * addresses.
 */
package com.qihoo.around.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * Stays false until initForceDisplayIntroduce runs and finds the meta-data value 1.
     */
    private static Boolean forceDisplayIntroduce = false;
    /**
     * Starts at 0, so the first isRapidClick call is never seen as rapid.
     */
    private static long lastClickTime;

    public static boolean isForceDisplayIntroduce() {
        return forceDisplayIntroduce;
    }

    public static void initForceDisplayIntroduce(Context context) {
        try {
            if (context != null) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    // A missing key reads as 0, so only an integer meta-data value of exactly 1
                    // turns the flag on.
                    forceDisplayIntroduce = appInfo.metaData.getInt("FORCE_DISPLAY_INTRODUCE") == 1 ? true : false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            forceDisplayIntroduce = false;
        } catch (Throwable e) {
            // Also catches the NullPointerException thrown when the application declares no
            // meta-data at all.
            forceDisplayIntroduce = false;
        }
    }

    /**
     * Scans every line of the asset and returns the value for key, or "" when the key, the asset
     * or the context is missing.
     */
    public static String readAssetProperty(Context context, String key, @SuppressWarnings("SameParameterValue") String filename) {
        String retString = "";
        if (context != null && null != context.getResources()) {
            AssetManager assetManager = context.getResources().getAssets();
            if (assetManager == null) {
                return retString;
            }
            BufferedReader bufReader = null;
            try {
                InputStreamReader inputReader = new InputStreamReader(assetManager.open(filename));
                bufReader = new BufferedReader(inputReader);
                String line;
                // Reading does not stop at the first match, so the last line with that key wins.
                while ((line = bufReader.readLine()) != null) {
                    // Splits at every "=", so a value that contains "=" keeps only its text up to
                    // the second "=".
                    String[] values = line.split("=");
                    if (values != null && values.length >= 2) {
                        if (key.equals(values[0])) {
                            retString = values[1];
                        }
                    }
                }
            } catch (Exception e) {
                // Any read failure returns "", even if an earlier line had already matched.
                retString = "";
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return retString;
    }

    public static int getSdkVersion() {
        int sdkVersion = 9;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            Log.b(e.toString());
        }
        return sdkVersion;
    }

    /**
     * Below 1000 the fraction is cut off: 999.7 gives "999m". From 1000 up it shows kilometres
     * with one decimal place: 1530 gives "1.5km".
     */
    public static String formatDistance(float distance) {
        if (distance < 1000) {
            return ((int) distance) + "m";
        } else {
            return new DecimalFormat(".0").format(distance / 1000) + "km";
        }
    }

    public static boolean startIntentUrl(Activity activity, String intentUrl) {
        // Returning false tells the caller to load the URL itself.
        if (intentUrl.startsWith("about:") || intentUrl.startsWith("http:") || intentUrl.startsWith("https://")
                || intentUrl.startsWith("file")) {
            return false;
        }
        // These schemes are reported as handled without starting anything.
        if (intentUrl.startsWith("intent:") || intentUrl.startsWith("content:")) {
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return false;
        }
        // The BROWSABLE category and the cleared component mean only activities that accept
        // browsable links can match, and the URI cannot name a specific component.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        try {
            // Request code -1 asks for no result. The call returns false when the current activity
            // would handle the intent itself.
            if (!activity.startActivityIfNeeded(intent, -1)) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * 图片处理为灰度图
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // RGB_565 has no alpha channel, so any transparency in the source is dropped.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int []old_pixels = new int[width * height];
        bmpOriginal.getPixels(old_pixels, 0, width, 0, 0, width, height);

        for(int i = 0; i < height; i++){
            for(int j = 0; j < width; j++){
                int grey = old_pixels[width * i + j];

                // Only the colour bytes are read; the source alpha byte is ignored.
                int red = ((grey  & 0x00FF0000 ) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // Luma weighting, then truncation. For pixel 0xFF804020, red 128, green 64 and
                // blue 32 give 37.76 + 38.4 + 3.52 = 79.68, which truncates to 79.
                grey = (int)((float)green * 0.59 + (float) red * 0.3 + (float)blue * 0.11);
                // The gray value is copied into red, green and blue with full alpha, so 79 (0x4F)
                // becomes 0xFF4F4F4F.
                grey = (grey << 16 | 0xFF000000 | (grey << 8) | grey);

                old_pixels[width * i + j] = grey;
            }
        }
        bmpGrayscale.setPixels(old_pixels, 0, width, 0, 0, width, height);
        return bmpGrayscale;
    }

    /**
     * Arguments are whole hours, and both ends count: with 8 and 18, 08:00 (480) and 18:00 (1080)
     * match but 18:01 (1081) does not. A range past midnight such as 22 to 6 never matches,
     * because no time is both at least 1320 and at most 360.
     */
    public static boolean isInTimeRange(int hour1_begin, int hour2_end) {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minute = ca.get(Calendar.MINUTE);
        int time = hour * 60 + minute;
        if (time >= hour1_begin * 60 && time <= hour2_end * 60) {
            Logger.a("hotel between 8:00 and 18:00");
            return true;
        } else {
            Logger.a("hotel out of 8:00 and 18:00");
            return false;
        }
    }

    //获取当前日期
    public static String getToday() {
        Date currentTime = new Date();
        // Uses the default time zone and locale, and pads month and day to two digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    //date1早于今天时为true，为今天或之后时为false；date1为空或无法解析时为true；date2不参与比较
    public static boolean isDateNotPast(String date1, String date2) {
        if(TextUtils.isEmpty(date1)) {
            return true;
        }
        String today = getToday();
        String[] datea = date1.split("-");//被比较的日期
        String[] dateb = today.split("-");//当前日期
        // Each part is compared as a number, so unpadded input like a single-digit month still
        // works. Year is compared first, then month, then day.
        if(datea != null && dateb != null && datea.length == 3 && dateb.length == datea.length) {//日期要求为2015-02-10格式，且3组
            try {
                int y1 = Integer.parseInt(datea[0]);
                int y2 = Integer.parseInt(dateb[0]);
                if (y1 > y2)
                    return false;
                if (y1 < y2)
                    return true;
                int m1 = Integer.parseInt(datea[1]);
                int m2 = Integer.parseInt(dateb[1]);
                if (m1 > m2)
                    return false;
                if (m1 < m2)
                    return true;
                int d1 = Integer.parseInt(datea[2]);
                int d2 = Integer.parseInt(dateb[2]);
                // An equal day returns false, so today counts as not past.
                if (d1 >= d2)
                    return false;
                else
                    return true;
            } catch (Exception e){
                // A part that is not a number also returns true.
                return  true;
            }
        } else {
            return true;
        }
    }

    public static boolean isMobileNumber(String phoneNumber){
        // An optional "+digits" prefix, then 1, then one of 3, 4, 5 or 8, then nine more digits:
        // eleven digits after the prefix. matches() already requires the whole string, so the
        // trailing $ adds nothing.
        String regex = "(\\+\\d+)?1[3458]\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isPhoneNumber(String phoneNumber){
        // An optional "+digits" prefix, an optional 3- or 4-digit area code with an optional
        // hyphen, then a 7- or 8-digit local number.
        String regex = "(\\+\\d+)?(\\d{3,4}\\-?)?\\d{7,8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 按尺寸拼接图片代理地址，地址无法解析或缺少host、path时返回null
     */
    public static String buildProxyUrl(String originalUrl, String resizeType, int w, int h) {

        URI uri = null;

        try {
            uri = new URI(originalUrl);
        } catch (URISyntaxException e) {
            // On a parse failure uri stays null, and the method returns null.
            Logger.a(e.getMessage());
        }

        String proxyUrl = null;

        if (null != uri) {
            String domain = uri.getHost();
            if (!TextUtils.isEmpty(domain)) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    proxyUrl = "http://" + domain + "/" + resizeType + "/" + w + "_" + h + "_" + path;
                }
            }
        }
        return proxyUrl;
    }

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rapid click does not update lastClickTime, so the 1000 ms window counts from the last
        // accepted click. A second call in the same millisecond (difference 0) is accepted.
        if ( 0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
