/*
 * Shows AppMsg messages one at a time from a FIFO queue, driven by messages posted to this
 * singleton Handler. enqueue adds a message and calls processQueue, which posts MSG_SHOW for the
 * head or, if the head is already showing, rechecks after its duration. show attaches and reveals
 * the view and posts MSG_HIDE after the duration. dismiss then removes the head from the queue and
 * the screen and posts MSG_NEXT to start the next one.
 */
package com.valvifen.wallet.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valvifen.wallet.QPWalletR;

import java.util.LinkedList;
import java.util.Queue;

/**
 * {@link AppMsg} 管理器 负责管理 显示 和 移除
 */
public class AppMsgManager extends Handler {
    private static final int MSG_NEXT = 794631;
	private static final int MSG_SHOW = -1040157475;
    private static final int MSG_HIDE = -1040155167;
	
	private static AppMsgManager instance;
	/**
	 * While a message is displayed it stays at the head, and dismiss polls it off once it is
	 * hidden.
	 */
	private Queue queue = new LinkedList();
    
    /**
     * Reference width for scaleToScreen: values are multiplied by the shorter screen side divided
     * by this.
     */
    public static final float DESIGN_WIDTH = 320;
	
	private AppMsgManager() {
	}

	/**
	 * Handler() binds to the Looper of the calling thread. The first call therefore decides which
	 * thread runs show and dismiss, and it must come from a thread with a Looper.
	 */
	public static synchronized AppMsgManager getInstance() {
		if (instance == null) {
			instance = new AppMsgManager();
		}
		return instance;
	}
	
	// show AppMsg
    private void processQueue() {
        if (!queue.isEmpty()) {
            AppMsg appMsg = (AppMsg) queue.peek();
            if (appMsg.getContext() == null) {
            	queue.poll();
            }
            // If the head is still on screen, the queue is checked again after its duration
            // instead of showing another message over it.
            if (appMsg.isShowing()) {
            	sendMessageDelayed(obtainMessage(MSG_NEXT), appMsg.getDuration());
            } else {
                // Drops any pending show for the same message before posting a new one, so
                // processing twice does not show it twice.
                removeMessages(MSG_SHOW, appMsg);
                Message msg = obtainMessage(MSG_SHOW);
                msg.obj = appMsg;
                sendMessage(msg);
            }
        }
    }
    
    // 隐藏AppMsg
    private void dismiss(AppMsg appMsg) {
        try {
            WindowManager windowManager = (WindowManager) appMsg.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // Non-floating views stay in their layout and are only hidden. Floating ones are
                // removed from the window manager.
                if (!appMsg.isFloating()) {
                    appMsg.getView().setVisibility(View.GONE);
                }

                queue.poll();

                if (appMsg.isFloating()) {
                    windowManager.removeView(appMsg.getView());
                } else {
                    appMsg.getView().setVisibility(View.INVISIBLE);
                }

                // Check if we have more AppMgs to show
                sendMessage(obtainMessage(MSG_NEXT));
            }
        } catch (Exception e) {
            // Even when dismissal throws, the next message is still scheduled so the queue keeps
            // moving.
            sendMessage(obtainMessage(MSG_NEXT));
        }
    }
    
    // 显示AppMsg
    private void show(AppMsg appMsg) {
        View view = appMsg.getView();
        // A view that is already attached is only made visible, not added a second time.
        if (view.getParent() == null) {
            if (appMsg.isCustomView()) {
                addToWindow(appMsg.getContext(), view, appMsg.getGravity());
            } else {
            	addToWindow(appMsg.getContext(), view, appMsg.getOffset(), appMsg.getGravity());
            }
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
		
		Message msg = obtainMessage(MSG_HIDE);
		msg.obj = appMsg;
        // The hide carries this message as its object, so cancel can remove exactly it with
        // removeMessages(MSG_HIDE, appMsg).
        sendMessageDelayed(msg, appMsg.getDuration());
    }

    /**
     * Scales a design-width value to the device. On a 1080x1920 screen the rate is 1080 / 320 =
     * 3.375, so 36 becomes 121.5 and is truncated to 121. If reading the metrics throws, the rate
     * stays 1 and the value is returned unchanged.
     */
    public int scaleToScreen(Context origin, int value) {
        if (origin == null) {
            throw new IllegalArgumentException("context can't is null");
        }
        float rate = 1.0f;

        try {
            DisplayMetrics dm = origin.getResources().getDisplayMetrics();
            int realW = dm.widthPixels;
            int realH = dm.heightPixels;
            int screenSize = Math.min(realW, realH);
            rate = screenSize / DESIGN_WIDTH;
        } catch (Exception e) {
        }
        return (int) (value * rate);
    }
    
    // 以浮窗方式添加AppMsg
    public void addToWindow(Context context, View view, int gravity) {
        // Used for custom-view messages, which are always offset by 36 design units whatever the
        // message's own offset.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(); 
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;  
        params.type = WindowManager.LayoutParams.TYPE_TOAST;  
        params.gravity = gravity; 
        params.windowAnimations = QPWalletR.style.AppToast;
        params.alpha = 50;
        params.setTitle("Toast");  
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.y = scaleToScreen(context, 36);
        windowManager.addView(view, params); 
    }
    
    /**
     * Same window setup as the overload above, but it scales the message's own offset.
     */
    public void addToWindow(Context context, View view, int offset, int gravity) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(); 
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;  
        params.type = WindowManager.LayoutParams.TYPE_TOAST;  
        params.gravity = gravity; 
        params.windowAnimations = QPWalletR.style.AppToast;
        params.alpha = 50;
        params.setTitle("Toast");  
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.y = scaleToScreen(context, offset);
        windowManager.addView(view, params); 
    }
	
	// add AppMsg
    void enqueue(AppMsg appMsg) {
        // When another message is already showing, adding only schedules a recheck, so the new one
        // waits its turn.
        queue.add(appMsg);
        processQueue();
    }
    
    // 移除所有的AppMsg
    void removeAll() {
		// Each successful dismiss polls the head, so the loop drains the queue while removing
		// shown views. Pending messages are then cleared so nothing reappears.
		while (!queue.isEmpty()) {		
			dismiss((AppMsg) queue.peek());
		}
		if (queue != null) queue.clear();
		removeMessages(MSG_NEXT);
		removeMessages(MSG_SHOW);
		removeMessages(MSG_HIDE);
    }
    
    // 移除指定的AppMsg
    void cancel(AppMsg appMsg) {
    	// Messages that are not queued are ignored. The head is the one on screen, so it is
    	// dismissed and the next is scheduled, while any other message is just dropped from the
    	// queue.
    	if (queue.contains(appMsg)) {
    		// Clears only the pending show and hide for appMsg.
    		removeMessages(MSG_SHOW, appMsg);
    		removeMessages(MSG_HIDE, appMsg);
    		if (queue.peek() == appMsg) {
    			dismiss(appMsg);
    		} else {
    			queue.remove(appMsg);
    		}
    	}
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Any other message code goes to the base Handler.
        switch (msg.what) {
            case MSG_SHOW:
            	AppMsg appMsg = (AppMsg) msg.obj;
                show(appMsg);
                break;
            case MSG_HIDE:
                AppMsg appMsgToHide = (AppMsg) msg.obj;
                dismiss(appMsgToHide);
                break;
            case MSG_NEXT:
                processQueue();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
