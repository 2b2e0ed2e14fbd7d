/*
 * Base for wallet screens. Each instance records itself in a shared ActivityStack, installs the
 * crash handler, listens for the balance broadcast and wraps every content view in a root view
 * with a loading overlay above it. The dialog, popup, progress dialog and toast are each held in
 * one field, so showing a new one replaces or reuses the old one. finish() closes those windows
 * before finishing. Back presses close the popup or loading overlay before subclasses see them,
 * and slide animations play when activities start for a result and when they finish.
 */
package com.valvifen.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvifen.wallet.account.QPWalletIndexActivity;
import com.valvifen.wallet.pay.QPWalletPayActivity;
import com.valvifen.wallet.request.model.QPWalletAuthModel;
import com.valvifen.wallet.toast.AppMsg;
import com.valvifen.wallet.view.BaseDialog;
import com.valvifen.wallet.view.FullScreenLayoutParams;
import com.valvifen.wallet.view.LoadingView;
import com.valvifen.wallet.view.QPWalletRootView;
import com.valvifen.wallet.view.WalletPopup;
import com.garvotor.framework.Logger;
import com.garvotor.framework.core.ContextCleaner;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.ui.view.LoadingDialog;
import com.garvotor.framework.util.Utils;

public class QPWalletBaseActivity extends BaseActivity implements ExclusiveActivity {

    public static QPWalletAuthModel authModel;

    private static final String TAG = "QPWalletActivity";

    /**
     * One AppMsg per activity, created on the first showToast call with whatever context that call
     * passes.
     */
    private AppMsg toast;
    private WalletPopup popup;
    private LoadingDialog progressDialog;
    private QPWalletRootView rootView;
    /**
     * Set by showLoadingView; decides whether back hides the loading overlay or only swallows the
     * key.
     */
    private boolean loadingCancelable;
    private BaseDialog dialog;
    private LoadingView loadingView;

    /**
     * Static, so every wallet activity and all the static finish helpers share one stack.
     */
    private static ActivityStack activityStack = new ActivityStack();
    private ActivityReceiver activityReceiver;

    /**
     * Finishes every stacked activity, including the top one, because every instance implements
     * ExclusiveActivity.
     */
    public static void finishMarkedActivities() {
        activityStack.finishMatching(ExclusiveActivity.class, false);
    }

    /**
     * Keeps the top activity; matching uses the default tag.
     */
    public static void finishActivitiesOf(Class clazz) {
        finishActivitiesOf(clazz, true);
    }

    public static void finishActivitiesOf(Class clazz, String tag, boolean keepTop) {
        activityStack.finishMatching(clazz, tag, keepTop);
    }

    public static void finishTaggedActivitiesOf(Class clazz, String tag, boolean keepTop) {
        finishActivitiesOf(clazz, tag, keepTop);
    }

    /**
     * Uses the default tag, so activities pushed with another tag from getDefaultTag are skipped
     * unless clazz is ExclusiveActivity.
     */
    public static void finishActivitiesOf(Class clazz, boolean keepTop) {
        activityStack.finishMatching(clazz, keepTop);
    }

    public static void finishMarkedActivities(boolean keepTop) {
        activityStack.finishMatching(ExclusiveActivity.class, keepTop);
    }

    public static QPWalletBaseActivity currentActivity() {
        return activityStack.getTop();
    }

    public static int activityCount() {
        return activityStack.size();
    }

    private void initLoadingView() {
        attachLoadingView();
    }

    /**
     * Needs rootView, which only setContentView sets. The overlay is created hidden once and moved
     * on later calls. It is removed from the current root and from any earlier parent, since a
     * view can have only one parent. It is then re-added last, so it is drawn above the content.
     */
    private void attachLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this, true);
            loadingView.setVisibility(View.GONE);
        } else {
            rootView.removeView(loadingView);
        }
        try {
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
        } catch (Exception e) {
        }
        rootView.addView(loadingView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The dialog built here is not cancelable, and its confirm button starts login instead of
     * simply dismissing.
     */
    public void showMessage(int id) {
        showMessageDialog(getString(id));
    }

    public void showToast(Context context, int resId) {
        if (toast == null) {
            toast = AppMsg.makeText(context, "", AppMsg.STYLE_CONFIRM);
            toast.setGravity(Gravity.BOTTOM);
        }
        // cancelAll clears every pending AppMsg, so only this text shows; the text is swapped on
        // the single reused message.
        AppMsg.cancelAll();
        toast.setTextRes(resId);
        toast.show();
    }

    public void showToast(Context context, String text) {
        if (toast == null) {
            toast = AppMsg.makeText(context, "", AppMsg.STYLE_CONFIRM);
            toast.setGravity(Gravity.BOTTOM);
        }
        AppMsg.cancelAll();
        toast.setText(text);
        toast.show();
    }

    /**
     * Has no effect unless a popup is showing, so call it after showPopup.
     */
    public void setPopupDismissListener(DialogInterface.OnDismissListener listener) {
        if (isPopupShowing()) {
            popup.setOnDismissListener(listener);
        }
    }

    /**
     * Hook called for each balance broadcast received; it is empty here and subclasses override
     * it.
     */
    public void onIntentBroadcast(Intent intent) {

    }

    public void showLoadingView(View contentView, RelativeLayout.LayoutParams params) {
        showLoadingView(contentView, params, true);
    }

    /**
     * Reuses one overlay: earlier content is cleared, and the new view is detached from any parent
     * and added with the given params. Like attachLoadingView, it needs setContentView to have run
     * first.
     */
    public void showLoadingView(View contentView, RelativeLayout.LayoutParams params, boolean cancelable) {
        loadingCancelable = cancelable;
        if (loadingView == null) {
            initLoadingView();
        } else {
            loadingView.removeAllViews();
        }
        try {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        } catch (Exception e) {
        }
        loadingView.addView(contentView, params);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is not cancelable and has no cancel button. Confirm runs LoginClickListener,
     * which launches login with request code 1, and onActivityResult then finishes the marked
     * activities.
     */
    public void showMessageDialog(String message) {
        showTextDialog(getString(QPWalletR.string.qp_wallet_app_name), false, message, getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm), new LoginClickListener(this), null, null);
    }

    /**
     * The default confirm button only dismisses the dialog.
     */
    public void showDialog(String title, boolean cancelable, View contentView) {
        showDialog(title, cancelable, contentView, getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm), new DismissClickListener(this));
    }

    public void showDialog(String title, boolean cancelable, View contentView,
                           String okText, SafeClickListener okListener) {
        showDialog(title, cancelable, contentView, okText, okListener, null, null);
    }

    /**
     * Only one dialog is kept: the current one is dismissed and the keyboard hidden before a new
     * BaseDialog replaces the field.
     */
    public void showDialog(String title, boolean cancelable, View contentView,
                           String okText, SafeClickListener okListener, String cancelText, SafeClickListener cancelListener) {
        dismissDialog();
        Utils.hideInputMethod(this);
        dialog = new BaseDialog(this);
        dialog.setTitle(title);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setConfirmButton(okText, okListener);
        dialog.setCancelButton(cancelText, cancelListener);
        dialog.show();
    }

    /**
     * Same as the seven-argument form, plus a key listener that is set only when one is given.
     */
    public void showDialog(String title, boolean cancelable, View contentView,
                           String okText, SafeClickListener okListener, String cancelText, SafeClickListener cancelListener, DialogInterface.OnKeyListener listener) {
        dismissDialog();
        Utils.hideInputMethod(this);
        dialog = new BaseDialog(this);
        dialog.setTitle(title);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setConfirmButton(okText, okListener);
        dialog.setCancelButton(cancelText, cancelListener);
        if (listener != null) {
            dialog.setOnKeyListener(listener);
        }
        dialog.show();
    }

    public void showTextDialog(String title, boolean cancelable, String content,
                               String okText, SafeClickListener okListener) {
        showTextDialog(title, cancelable, content, okText, okListener, null, null);
    }

    /**
     * Wraps plain text in a TextView at 15dip with a 1.2 line-spacing multiplier, then shows it
     * through showDialog.
     */
    public void showTextDialog(String title, boolean cancelable, String content,
                               String okText, SafeClickListener okListener, String cancelText, SafeClickListener cancelListener) {
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(
                QPWalletR.color.qp_wallet_font_content));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setLineSpacing(0, 1.2f);
        textView.setText(content);
        showDialog(title, cancelable, textView, okText, okListener, cancelText, cancelListener);
    }

    public void showTextDialog(String title, boolean cancelable, String content, String okText, SafeClickListener okListener, String cancelText, SafeClickListener cancelListener, DialogInterface.OnKeyListener listener) {
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(
                QPWalletR.color.qp_wallet_font_content));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setLineSpacing(0, 1.2f);
        textView.setText(content);
        showDialog(title, cancelable, textView, okText, okListener, cancelText, cancelListener, listener);
    }

    /**
     * Hook for subclasses; return true to consume the key. onKeyDown calls it for a first back
     * press only after the popup and loading checks, and for every other key event.
     */
    public boolean onExtraKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void showPopup(View contentView, RelativeLayout.LayoutParams layoutParams) {
        showPopup(contentView, layoutParams, true);
    }

    /**
     * cancelable is passed to the popup's content, while the popup itself is always made
     * cancelable; any earlier popup is dismissed first.
     */
    public void showPopup(View contentView,
                          RelativeLayout.LayoutParams layoutParams, boolean cancelable) {
        dismissPopup();
        Utils.hideInputMethod(this);
        popup = new WalletPopup(this);
        popup.setContent(contentView, layoutParams, cancelable);
        popup.setCancelable(true);
        popup.show();
    }

    /**
     * Tag pushed with this activity in onCreate; subclasses override it to group screens for
     * finishTaggedActivitiesOf.
     */
    protected String getDefaultTag() {
        return ActivityStack.defaultTag;
    }

    /**
     * If registHelper was never called, or stop cleared the registration, getInstance throws. This
     * method then shows a long toast, finishes the activity and returns null, so callers must
     * expect null.
     */
    protected final QPWalletHelper getWalletHelper() {
        QPWalletHelper helper = null;
        try {
            helper = QPWalletEnv.getInstance().getWalletHelper();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "需要先进行初始化注册", Toast.LENGTH_LONG).show();
            finish();
        }
        return helper;
    }

    /**
     * Wallet receivers hear only the app's own broadcasts; from API 33 that must be said when
     * registering (targetSdk 34 requires it).
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The balance receiver registered in onCreate also passes through here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    /**
     * Opens the home screen with no transition; this activity is not finished.
     */
    public void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Closes the progress dialog, popup and dialog before finishing, then plays the push-right
     * exit animation. The showing checks are false once isFinishing() is true, so a second
     * finish() skips the closes.
     */
    @Override
    public void finish() {
        if (isProgressShowing()) {
            progressDialog.close();
        }
        if (isPopupShowing()) {
            popup.close();
        }
        if (isDialogShowing()) {
            dialog.close();
        }
        super.finish();
        super.overridePendingTransition(
                QPWalletR.anim.qihoo_pay_frame_activity_anim_push_right_in,
                QPWalletR.anim.qihoo_pay_frame_activity_anim_push_right_out);
    }

    /**
     * Unlike finish(), this does not close the popup.
     */
    @Override
    public void finishActivity(int requestCode) {
        if (isProgressShowing()) {
            progressDialog.close();
        }
        if (isDialogShowing()) {
            dialog.close();
        }
        super.finishActivity(requestCode);
        super.overridePendingTransition(
                QPWalletR.anim.qihoo_pay_frame_activity_anim_push_right_in,
                QPWalletR.anim.qihoo_pay_frame_activity_anim_push_right_out);
    }

    /**
     * All three showing checks turn false once the activity is finishing, so the dismiss helpers
     * do nothing from then on.
     */
    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing()
                && !isFinishing();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing() && !isFinishing();
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing() && !isFinishing();
    }

    /**
     * isShown is true only when the overlay and all its ancestors are visible.
     */
    public boolean isLoadingShowing() {
        return loadingView != null && loadingView.isShown();
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Keeps a progress dialog that is already showing instead of stacking a second one;
     * restartProgress always replaces it.
     */
    public void showProgress() {
        Utils.hideInputMethod(this);
        if (!isProgressShowing()) {
            progressDialog = new LoadingDialog(this);
            progressDialog.show();
        }
    }

    public void restartProgress() {
        Utils.hideInputMethod(this);
        dismissProgress();
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (isProgressShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popup.dismiss();
        }
    }

    public boolean isRootActivity() {
        return activityStack.isAtRoot();
    }

    /**
     * cancelAll clears every AppMsg, not only this activity's.
     */
    public void cancelToast() {
        if (toast != null) {
            AppMsg.cancelAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login launch from LoginClickListener. When it returns, any screen
        // other than the index and pay screens finishes every stacked activity, itself included.
        if (requestCode == 1) {
            if (!(this instanceof QPWalletIndexActivity)
                    && !(this instanceof QPWalletPayActivity)) {
                finishMarkedActivities();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first activity's install takes effect, so that instance's CrashCallbackImpl
        // serves all later crashes.
        CrashCatcher.install(new CrashCallbackImpl(this));
        activityStack.push(this, getDefaultTag());
        activityReceiver = new ActivityReceiver(this);
        registerReceiver(activityReceiver, IntentActions.balanceFilter());
    }

    @Override
    protected void onDestroy() {
        // Removal happens here rather than in finish(), so a finishing activity stays in the stack
        // until it is destroyed.
        activityStack.remove(this);
        ContextCleaner.clear(this);
        // The call is guarded and any error logged, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        try {
            unregisterReceiver(activityReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("Base:onKeyDown", "KEYCODE_BACK");
        // On a first back press, a showing popup closes first. Otherwise a visible loading overlay
        // always consumes back and hides itself only when cancelable. Only after that may the
        // subclass hook handle the press. Repeats of a held back key skip these checks and go
        // straight to onExtraKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isPopupShowing()) {
                dismissPopup();
                return true;
            }
            if (isLoadingShowing()) {
                if (loadingCancelable) {
                    hideLoadingView();
                }
                return true;
            }
            boolean handled = onExtraKeyDown(KeyEvent.KEYCODE_BACK, event);
            if (handled) {
                return true;
            }
        }
        else {
            boolean handled = onExtraKeyDown(keyCode, event);
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the layout params on the XML root are not applied, then
        // passes the view to setContentView(View) to be wrapped.
        View root = getLayoutInflater().inflate(layoutResID, null);
        setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        // A new root view is built on each call, and the loading overlay is then moved onto it so
        // it stays above the new content.
        rootView = new QPWalletRootView(this);
        rootView.addView(view, new FullScreenLayoutParams(
                FullScreenLayoutParams.MATCH_PARENT,
                FullScreenLayoutParams.MATCH_PARENT));
        initLoadingView();
        super.setContentView(rootView);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The push-left animation plays only for starts for a result; startActivity is not
        // overridden here.
        super.startActivityForResult(intent, requestCode);
        super.overridePendingTransition(QPWalletR.anim.qihoo_pay_frame_activity_anim_push_left_in,
                QPWalletR.anim.qihoo_pay_frame_activity_anim_push_left_out);
    }

}
