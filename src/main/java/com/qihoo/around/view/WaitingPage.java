/*
 * A placeholder panel that switches between an empty message, a spinning loading view and a
 * tap-to-retry failure view. It starts hidden. Each show method removes the current child,
 * inflates its own layout only the first time, keeps that layout's root child for reuse, and then
 * makes the panel visible. hide stops the spinner and hides the panel but leaves the last child
 * attached. The retry callback fires when the failure view is tapped.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;

public class WaitingPage extends LinearLayout {
    protected Context context;

    protected ImageView loadingImage;
    protected Animation loadingAnimation;
    /**
     * May be null, in which case a tap on the failure view does nothing.
     */
    WaitingPageListener callback;

    private View failView;
    private View loadingView;
    private View emptyView;

    public WaitingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVisibility(GONE);
    }

    public WaitingPage(Context context) {
        super(context);
        this.context = context;
        setVisibility(GONE);
    }

    public void showEmpty() {
        // Clearing first means inflate adds the layout as child 0, which is then cached.
        removeAllViews();
        if (this.emptyView == null) {
            inflate(context, R.layout.empty_view, this);
            emptyView = getChildAt(0);

        } else {
            addView(emptyView);
        }
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        removeAllViews();
        if (this.loadingView == null) {
            inflate(context, R.layout.card_loading_footer, this);
            loadingView = this.getChildAt(0);
            loadingImage = (ImageView) loadingView.findViewById(R.id.card_loading_img_footer);
            // Loaded once and reused on later showLoading calls.
            loadingAnimation = AnimationUtils.loadAnimation(QihooApplication.getInstance(),
                    R.anim.loading_rotate);
            loadingImage.clearAnimation();
            loadingImage.startAnimation(loadingAnimation);
        } else {
            // On reuse the cached view is re-added and its rotation restarted from the beginning.
            addView(loadingView);
            loadingImage.clearAnimation();
            loadingImage.startAnimation(loadingAnimation);
            loadingAnimation.startNow();
        }
        setVisibility(VISIBLE);
    }

    public void showFail() {
        removeAllViews();
        if (this.failView == null) {
            inflate(context, R.layout.card_loading_fail, this);
            failView = this.getChildAt(0);
            // The listener is set once, on the first inflate, and stays on the cached view.
            failView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            });
        } else {
            addView(failView);
        }
        setVisibility(VISIBLE);
    }

    public void setOnClickCallbck(WaitingPageListener cb) {
        this.callback = cb;
    }

    public void hide() {
        // loadingImage stays null until showLoading has run once.
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
        setVisibility(GONE);
    }

    /**
     * The screens ask for the states under these names as well.
     */
    public void showError() {
        showFail();
    }

    public void showFailure() {
        showFail();
    }

    public void showRetry() {
        showFail();
    }

    public void showWaiting() {
        showFail();
    }

    public void showInitialState() {
        showLoading();
    }

    public void showNoData() {
        showEmpty();
    }

    public void hideLoading() {
        hide();
    }

    public void stopLoading() {
        hide();
    }

    public void showContent() {
        hide();
    }

    public interface WaitingPageListener {
        public void onRetry();
    }
}
