/*
 * Transparent horizontal container holding the user card layout, turning sideways swipes into
 * clicks on the card's arrow views. Touches are checked before the children see them: a move more
 * than DensityUtils.dp2px(60) pixels right of the down point clicks map_right_user, and as far
 * left clicks map_left_user, and the gesture is then intercepted.
 */
package com.qihoo.around.qiangfanbu.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.qihoo.around._public.util.DensityUtils;
import com.qihoo.around.fanbu.R;

public class MapUserInfoView extends LinearLayout {
    /**
     * X of the last ACTION_DOWN, the origin each move is measured from.
     */
    float downX;

    public MapUserInfoView(Context context) {
        super(context);
        initUI();
    }

    public MapUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MapUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    private void initUI() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x00000000);
        inflate(getContext(), R.layout.layout_map_user, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:// 滑动
                float mX = ev.getX() - downX;
                if (mX > DensityUtils.dp2px(getContext(), 60.0F)) {
                    findViewById(R.id.map_right_user).performClick();
                    // Returning true steals the rest of the gesture from the children; later
                    // events skip onInterceptTouchEvent, so one swipe clicks only once.
                    return true;
                } else if (mX < -DensityUtils.dp2px(getContext(), 60.0F)) {
                    findViewById(R.id.map_left_user).performClick();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
