/*
 * Static UI helpers: hiding the soft keyboard and showing it after a delay, checking for and
 * adding home-screen shortcuts through launcher content and broadcasts, dp-to-pixel conversion,
 * case-insensitive text highlighting, and one shared loading dialog. The loading dialog is the
 * only shared state. The show methods create it on first use and then reuse it, and dismissLoading
 * drops it so the next show builds a new one with the caller's context.
 */
package com.qihoo.around.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.view.dialog.LoadingDialog;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class UiUtils {

    private static LoadingDialog loadingDialog;

    /**
     * Needs an Activity context with a focused view. A null context does nothing. Any exception,
     * for example from a non-Activity context or from having no current focus, is logged rather
     * than thrown.
     */
    public static void hideSoftKeyboard(Context ctx) {
        try {
            if (ctx != null) {
                InputMethodManager imm = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Schedules ShowKeyboardTask once, after 100 ms, on a new Timer's background thread.
     * Cancelling the timer in finally ends that thread even when the task throws.
     */
    public static void showSoftKeyboardDelayed(Context ctx) {
        final Timer timer = new Timer();
        final ShowKeyboardTask task = new ShowKeyboardTask(ctx);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 100);
    }

    /**
     * 是否已添加桌面快捷方式
     */
    public static boolean isShortcutExists(Context context, String name) {
        boolean isInstallShortcut = false;
        // Below FROYO the older launcher settings provider is queried, and otherwise the launcher2
        // one. A row whose title equals name counts as an existing shortcut.
        Uri uri = Uri
                .parse(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? "content://com.android.launcher.settings/favorites?notify=true"
                        : "content://com.android.launcher2.settings/favorites?notify=true");
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, "title=?", new String[] { name },
                null);
        if (cursor != null && cursor.getCount() > 0) {
            isInstallShortcut = true;
        }
        // The cursor is closed whether or not it had rows. A null cursor, as when the provider
        // cannot be resolved, gives false.
        if (cursor != null) {
            cursor.close();
        }
        return isInstallShortcut;
    }

    /**
     * 添加桌面快捷方式
     * 
     * @param name
     *            快捷方式显示名称
     * @param iconId
     *            快捷方式显示图标资源id
     * @param activityClass
     *            快捷方式点击后调起的activity
     */
    public static void addShortcut(String name, int iconId,
            Class<?> activityClass) {
        // Checking first means a shortcut with the same title found in the launcher is not
        // requested again.
        if (isShortcutExists(QihooApplication.getInstance(), name)) {
            return; // 已存在则忽略添加动作
        }
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", false);
        // 快捷方式的标题
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 快捷方式的图标
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        QihooApplication.getInstance(), iconId));
        // 快捷方式的动作
        Intent shortcutIntent = new Intent(QihooApplication.getInstance(),
                activityClass);
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start activityClass the way a
        // launcher entry would.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        QihooApplication.getInstance().sendBroadcast(addShortcutIntent);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        // Dividing densityDpi by 160 gives the scale. At 480 dpi, 10 dp becomes 10 * 3 = 30 px.
        // The cast truncates toward zero, so 1 dp at 213 dpi (1.33) gives 1 px.
        float scale = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (scale / 160));
    }

    @SuppressLint("DefaultLocale")
    public static void highlightText(TextView textView, String searchString,
            int colorId) {
        String word = textView.getText().toString();
        if (TextUtils.isEmpty(searchString) || TextUtils.isEmpty(word)) {
            return;
        }

        SpannableString spannable = new SpannableString(word);
        // Matching is done on upper-cased copies, so only the first occurrence, ignoring case, is
        // colored; colorId is used directly as the span color. For the text Coffee Shop and the
        // search shop, the match starts at 7 and indices 7 to 11 are colored. The length check
        // keeps the span inside the text when upper-casing changes the text's length.
        int ofStart = word.toUpperCase().indexOf(searchString.toUpperCase());
        if (ofStart < 0 || searchString.length() + ofStart > spannable.length()) {
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(colorId), ofStart,
                ofStart + searchString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * A failing resource lookup or dialog show is logged instead of thrown. Calling
     * showLoadingWithTips directly has no such catch.
     */
    public static void showLoading(Context context, int resId) {
        try {
            String text = context.getResources().getString(resId);
            showLoadingWithTips(context, text);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * An existing dialog is reused and keeps the context it was created with; only its tip text is
     * updated before it is shown.
     */
    public static void showLoadingWithTips(Context context, String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setTipsText(text);
        loadingDialog.showDialog();
    }

    /**
     * Setting the field to null after dismissing lets the next show create a fresh dialog.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }
}
