/*
 * Base for popup dialogs anchored to the bottom of the screen and as wide as it. buildAndShow
 * creates a Dialog with the PopupMenu style, sets its position, width and animation, and sets the
 * content view. It then lets the subclass bind views through initView and shows the dialog. The
 * dialog stays in mPopupDialog so that subclasses and dismiss can close it.
 */
package com.qihoo.around.qmap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.utils.LogUtils;

public abstract class AbstractDialog {

    private Activity mContext;
    protected Dialog mPopupDialog;


    public Activity getContext() {
        return mContext;
    }

    /**
     * Only this overload stores the activity for getContext. Calling the View overload directly
     * leaves getContext with whatever it held before, possibly null.
     */
    public void buildAndShow(Activity context, int menuLayoutId) {
        LogUtils.d("onHistoryRoute buildAndShow1");
        mContext = context;
        View view = View.inflate(mContext, menuLayoutId, null);
        buildAndShow(context,view);
    }

    public void buildAndShow(Activity context, View menuLayoutView) {
        LogUtils.d("onHistoryRoute buildAndShow2");
        mPopupDialog = new Dialog(context, R.style.PopupMenu);
        WindowManager.LayoutParams mLayoutParams = mPopupDialog.getWindow().getAttributes();
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLayoutParams.width = dm.widthPixels;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mPopupDialog.getWindow().setWindowAnimations(R.style.popupAnimation);
        mPopupDialog.onWindowAttributesChanged(mLayoutParams);
        mPopupDialog.setContentView(menuLayoutView);

        // initView runs after setContentView and before show, so subclasses can find their views
        // and use mPopupDialog, which is already created.
        initView(menuLayoutView);
        mPopupDialog.show();
        // After show, the window layout is set again to the display width with wrapped height.
        int widthPixels = context.getWindowManager().getDefaultDisplay().getWidth();
        int heightPixels= WindowManager.LayoutParams.WRAP_CONTENT;
        mPopupDialog.getWindow().setLayout(widthPixels,heightPixels);
    }

    protected abstract void initView(View contentView);


    public void dismiss() {
        // The null check allows dismiss before any buildAndShow.
        if (mPopupDialog != null) {
            mPopupDialog.dismiss();
        }
    }

}
