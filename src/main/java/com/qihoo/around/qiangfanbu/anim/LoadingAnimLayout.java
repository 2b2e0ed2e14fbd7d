/*
 * Shows a looping carousel loading animation with a status text and an optional reload button.
 * Each start() call puts the current bitmap in the first image view, which shrinks, fades and
 * slides left, and the next bitmap in the second view, which grows, fades in and slides in from
 * the right. start() then reposts itself on a main-looper Handler every 1300 ms. The isAniming
 * flag is the shared switch: loadingStart sets it and calls start(), while the success and failure
 * methods clear it so the next posted start() returns without rescheduling. Detaching drops
 * pending posts, and reattaching resumes the loop if the flag is still set.
 */
package com.qihoo.around.qiangfanbu.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动画布局
 *
 */
public class LoadingAnimLayout extends RelativeLayout {

    ImageView imageView1 = null;
    ImageView imageView2 = null;
    Button fanbu_loading_reload_btn;

    /**
     * Set only by loadingStart and cleared by stop; start() checks it before every frame, so
     * clearing it ends the loop after at most one more posted callback.
     */
    private boolean isAniming = false;
    public List<Bitmap> bitmaps = null;
    /**
     * Index of the bitmap shown leaving; the modulo in start() keeps it in range even after
     * setBitmaps swaps in a shorter list.
     */
    private int curAnimIndex = 0;

    private int animduration = 300; //单位：毫秒，动画时长
    /**
     * Gap between two start() calls; each transition takes animduration, so the incoming image
     * rests for about 1000 ms before the next switch.
     */
    private int intervar = 1300; //单位：毫秒，图片切换间隔


    private AnimationSet leftOutAnim = null;
    private AnimationSet rightInAnim = null;
    private Handler uiHandler = null;

    private TextView loadingTextView = null;

    public LoadingAnimLayout(Context context) {
        super(context);
        initView();
    }

    public LoadingAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置加载失败
     */
    public void loadingFailed() {
        stop(false, null);
    }

    /**
     * 设置加载失败
     */
    public void loadingFailed(String failedMsg) {
        stop(false, failedMsg);
    }

    /**
     * 设置加载失败，带重新加载的按钮
     */
    public void loadingFailed(boolean isDismissAfterClick, OnClickListener clickListener) {
        loadingFailed(isDismissAfterClick, getResources().getString(R.string.load_failed), getResources().getString(R.string.loading_hard), clickListener);
    }

    /**
     * 设置加载失败，带重新加载的按钮
     */
    public void loadingFailed(boolean isDismissAfterClick, String failedMsg, OnClickListener clickListener) {
        loadingFailed(isDismissAfterClick, failedMsg, getResources().getString(R.string.loading_hard), clickListener);
    }

    /**
     * 设置加载失败，带重新加载的按钮
     */
    public void loadingFailed(final boolean isDismissAfterClick, String failedMsg, final String loadingMsg, final OnClickListener clickListener) {
        // Stop first so the loop ends and the failure text shows, then expose the button; each
        // call replaces any earlier click listener.
        stop(false, failedMsg);
        fanbu_loading_reload_btn.setEnabled(true);
        fanbu_loading_reload_btn.setVisibility(View.VISIBLE);
        fanbu_loading_reload_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDismissAfterClick) {
                    fanbu_loading_reload_btn.setEnabled(false);
                    fanbu_loading_reload_btn.setVisibility(View.INVISIBLE);
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Runs after the caller's listener, so if that listener already called
                // loadingStart, this call returns early because isAniming is true.
                loadingStart(loadingMsg);
            }
        });
    }

    /**
     * 使用默认的加载提示
     */
    public void loadingStart() {
        loadingStart(getResources().getString(R.string.loading_hard));
    }

    /**
     * 开始执行加载动画
     */
    public void loadingStart(String loadingMsg) {
        // Needs at least two bitmaps, one leaving and one entering; with fewer, or when already
        // running, nothing happens and the text is left unchanged.
        if (isAniming || bitmaps == null || bitmaps.size() < 2)
            return;
        isAniming = true;
        if (loadingMsg != null) {
            loadingTextView.setText(loadingMsg);
        }
        // Clears a start() still posted from a previous run; without it, a stop followed by a
        // quick restart would leave two posting chains and the images would switch twice as often.
        uiHandler.removeCallbacksAndMessages(null);
        start();
    }

    /**
     * 设置加载成功，加载文字会变成传入的string
     */
    public void loadingSuccessul(String successText) {
        stop(true, successText);
    }

    /**
     * 设置加载成功
     */
    public void loadingSuccessul() {
        stop(true, null);
    }


    /**
     * 图片切换
     */
    final void start() {
        if (!isAniming || bitmaps == null || bitmaps.size() < 2)
            return;
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        // With three bitmaps and curAnimIndex 2, the leaving view gets bitmap 2 and the entering
        // view gets bitmap (2+1)%3 = 0, and the index then becomes 0.
        imageView1.setImageBitmap(bitmaps.get(curAnimIndex % bitmaps.size()));
        imageView2.setImageBitmap(bitmaps.get((curAnimIndex + 1) % bitmaps.size()));
        imageView1.clearAnimation();
        imageView2.clearAnimation();
        imageView1.startAnimation(leftOutAnim);
        imageView2.startAnimation(rightInAnim);
        curAnimIndex = (curAnimIndex+1) % bitmaps.size();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, intervar);
    }

    /**
     * 停止动画
     */
    private void stop(boolean successful, String txt) {
        isAniming = false;
        // A null or empty text falls back to the default success or failure string.
        if (TextUtils.isEmpty(txt)) {
            if (successful) {
                txt = getResources().getString(R.string.load_successful);
            } else {
                txt = getResources().getString(R.string.load_failed);
            }
        }
        loadingTextView.setText(txt);
    }

    private void initView() {
        inflate(getContext(), R.layout.fanbu_anim_loading, this);
        // Posts go to the main looper, so every rescheduled start() runs on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
        imageView1 = (ImageView) findViewById(R.id.fanbu_loading_img1);
        imageView2 = (ImageView) findViewById(R.id.fanbu_loading_img2);
        loadingTextView = (TextView) findViewById(R.id.fanbu_loading_text);
        fanbu_loading_reload_btn = (Button) findViewById(R.id.fanbu_loading_reload_btn);
        initAnimations();

        // 图片资源列表
        bitmaps = new ArrayList<>();
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.fanbu_anim_image_1));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.fanbu_anim_image_2));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.fanbu_anim_image_3));
    }

    private void initAnimations() {
        /** 旧图，左移动画 **/
        AlphaAnimation anim1 = new AlphaAnimation(1.0f, 0.0f);
        ScaleAnimation anim2 = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Moves the old image left by 90% of its own width while it halves in size around its
        // centre and fades out.
        TranslateAnimation anim3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.9f, //
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Passing true makes the children share the set's accelerate interpolator, and fillAfter
        // keeps each view at its end state.
        leftOutAnim = new AnimationSet(true);
        leftOutAnim.addAnimation(anim2);
        leftOutAnim.addAnimation(anim1);
        leftOutAnim.addAnimation(anim3);
        leftOutAnim.setInterpolator(new AccelerateInterpolator());
        leftOutAnim.setDuration(animduration);
        leftOutAnim.setFillAfter(true);

        /** 新图，从右侧移入动画 **/
        anim1 = new AlphaAnimation(0.0f, 1.0f);
        anim2 = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.0f, //
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        rightInAnim = new AnimationSet(true);
        rightInAnim.addAnimation(anim2);
        rightInAnim.addAnimation(anim1);
        rightInAnim.addAnimation(anim3);
        rightInAnim.setDuration(animduration);
        rightInAnim.setFillAfter(true);
        rightInAnim.setInterpolator(new AccelerateInterpolator());
        rightInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the incoming image lands, the outgoing view is hidden so only one image
                // shows until the next start() makes both visible again.
                imageView1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does not restart the loop or reset the index; a list with fewer than two bitmaps makes later
     * loadingStart and start calls do nothing.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow drops queued posts, so the loop is restarted here if loading was
        // still in progress.
        if (isAniming) {
            uiHandler.removeCallbacksAndMessages(null);
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
