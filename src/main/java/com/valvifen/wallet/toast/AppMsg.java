/*
 * Describes one toast-like message: its view, display time, gravity, vertical offset and whether
 * it floats in its own window. The makeText factories inflate or take a view whose TextView with
 * id android.R.id.message receives the text. show and cancel hand the message to the shared
 * AppMsgManager, which queues it and decides when it is attached, shown and removed.
 */
package com.valvifen.wallet.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;

public class AppMsg {
    /**
     * Durations are milliseconds, since AppMsgManager passes them to sendMessageDelayed. All three
     * styles use the short duration.
     */
    public static final int DURATION_SHORT = 3000;
    public static final int DURATION_LONG = 5000;
	
	private static final int ALERT_COLOR = 0xAACC0000;
	private static final int INFO_COLOR = 0xAAFF8800;
	private static final int CONFIRM_COLOR = 0xAA669900;
	
	public static final AppMsgStyle STYLE_ALERT = new AppMsgStyle(DURATION_SHORT, ALERT_COLOR);
	public static final AppMsgStyle STYLE_INFO = new AppMsgStyle(DURATION_SHORT, INFO_COLOR);
	public static final AppMsgStyle STYLE_CONFIRM = new AppMsgStyle(DURATION_SHORT, CONFIRM_COLOR);
	
	private View view;
	private int duration = DURATION_SHORT;
	private boolean floating;
	private final Context context;
	private int gravity = Gravity.BOTTOM;
    private int offset;
    private ViewGroup.LayoutParams layoutParams; // 布局参数
    /**
     * True for messages built by createWithView. AppMsgManager then places them at a fixed scaled
     * offset and ignores offset.
     */
    private boolean customView;
	
	public AppMsg(Context context) {
		this.context = context;
	}

	/**
	 * Resource-id variants only resolve the text and delegate to the matching CharSequence
	 * overload.
	 */
	@SuppressWarnings("deprecation")
    public static AppMsg makeText(Context context, int resId, AppMsgStyle style) {
        return makeText(context, context.getResources().getText(resId), style);
	}
	
	public static AppMsg makeText(Context context, int resId, AppMsgStyle style, int layoutId) {
        return makeText(context, context.getResources().getText(resId), style, layoutId);
    }
    
    public static AppMsg makeText(Context context, int resId, AppMsgStyle style, View customView, boolean isFloating) {
        return createWithView(context, context.getResources().getText(resId), style, customView, isFloating);
    }

    /**
     * Uses the app_toast layout through the layout overload, which yields a floating custom-view
     * message.
     */
    public static AppMsg makeText(Context context, CharSequence text, AppMsgStyle style) {
        return makeText(context, text, style, QPWalletR.layout.app_toast);
    }
	
	@SuppressWarnings("deprecation")
    public static AppMsg makeText(Context context, CharSequence text, AppMsgStyle style, int layoutId) {
        View appMsgView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
		AppMsg result = createWithView(context, text, style, appMsgView, true);
		return result;
	}
	
	/**
	 * This is the one factory that sets customView false, so AppMsgManager positions the message
	 * with the given offset and gravity. The inflated layout needs an android.R.id.message
	 * TextView, or setText is called on null.
	 */
	public static AppMsg makeText(Context context, CharSequence text, AppMsgStyle style, int layoutId, int offset, int gravity) {
        // 生成AppMsg的View的承载者
        View appMsgView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);

        AppMsg result = new AppMsg(context);
        TextView tv = (TextView) appMsgView.findViewById(android.R.id.message);
        tv.setText(text);

        result.view = appMsgView;
        result.duration = style.duration;
        result.floating = true;
        result.customView = false;
        result.gravity = gravity;
        result.offset = offset;

        return result;
    }
    
    /**
     * Makes the caller's view non-floating, so dismissing it only changes its visibility instead
     * of removing it from the window.
     */
    public static AppMsg makeText(Context context, CharSequence text, AppMsgStyle style, View customView) {
        return createWithView(context, text, style, customView, false);
    }
    
    @SuppressWarnings("deprecation")
    private static AppMsg createWithView(Context activity, CharSequence text, AppMsgStyle style, View customView, boolean isFloating) {
        AppMsg result = new AppMsg(activity);
        TextView tv = (TextView) customView.findViewById(android.R.id.message);
        tv.setText(text);

        result.view = customView;
        result.duration = style.duration;
        result.floating = isFloating;
        result.customView = true;
        return result;
    }
	
    // 移除整个AppMsg队列(取消所有显示)
    public static void cancelAll() {
		AppMsgManager.getInstance().removeAll();
	}
	
	public int getOffset() {
        return offset;
    }

    public AppMsg setLayoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
        return this;
    }

    public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * Fails when there is no view or the view lacks android.R.id.message, for example after
	 * setView replaced the factory-made view.
	 */
	public void setText(CharSequence text) {
		if (this.view == null) {
			throw new RuntimeException("This AppMsg was not created with AppMsg.makeText()");
		}
		TextView tv = (TextView) this.view.findViewById(android.R.id.message);
		
		if (tv == null) {
			throw new RuntimeException("This AppMsg was not created with AppMsg.makeText()");
		}
		tv.setText(text);
	}
	
	public void setFloating(boolean floating) {
        this.floating = floating;
    }
	
	public int getGravity() {
		return gravity;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setTextRes(int resId) {
		setText(context.getText(resId));
	}
	
	/**
	 * Returns whether this AppMsg was created with a custom view.
	 */
	public boolean isCustomView() {
        return customView;
    }
	
	/**
	 * Discards any earlier layout params and uses full-width, wrap-height FrameLayout params with
	 * the given gravity.
	 */
	public AppMsg setLayoutGravity(int gravity) {
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        
        return this;
    }
	
	/**
	 * Only queues the message. It appears when AppMsgManager's handler processes the queue.
	 */
	public void show() {
		AppMsgManager.getInstance().enqueue(this);
	}
	
	/**
	 * A floating message counts as showing while its view is attached to a parent, and a
	 * non-floating one while its view is visible.
	 */
	public boolean isShowing() {
		if (this.floating) {
			return (view != null) && (view.getParent() != null);
		}
		return view.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Close the view if it's showing, or removes it from the show queue.
	 */
	public void cancel() {
        AppMsgManager.getInstance().cancel(this);
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Falls back lazily to wrap-content in both directions when no params were set.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        if (layoutParams == null)
            layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

        return layoutParams;
    }


    public boolean isFloating() {
        return floating;
    }
    
    public Context getContext() {
        return context;
    }
}
