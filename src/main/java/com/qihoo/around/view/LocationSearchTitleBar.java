/*
 * Shows the current address and a search button as a title bar, and keeps the address text in step
 * with app state. Each constructor inflates the layout, wires the listeners and fills the address
 * once. While attached to a window the view is subscribed to the event bus, and each location,
 * refresh or place-search event it accepts becomes a runnable posted on the view's own queue. A
 * tap on the search button records a statistic for the visible tab and posts a LocationFloatEvent.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.activity.PlaceSearchActivity;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.fragment.BaseFragment;
import com.qihoo.around.fragment.TabBaseFragment;
import com.qihoo.around.fragment.TabHomePageFragment;
import com.qihoo.around.fragment.TabSortFragment;

public class LocationSearchTitleBar extends RelativeLayout {
    /**
     * Kept for resource lookups and cast to BaseActivity on touch, so the bar must be created with
     * a BaseActivity context for tap handling to work.
     */
    Context context;

    TextView addressView;
    private RelativeLayout searchButton;

    private boolean pending = false;

    public LocationSearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public LocationSearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LocationSearchTitleBar(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context,R.layout.location_search_title_bar,this);
        addressView = (TextView) findViewById(R.id.location_search_address);
        searchButton = (RelativeLayout) findViewById(R.id.location_search_button);

        searchButton.setOnTouchListener(new TitleBarTouchListener());
        addressView.setOnClickListener(new PlaceSearchClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));

        refreshAddress();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sticky registration delivers the latest sticky events at once, so a location update
        // posted before the bar was attached is still seen.
        QEventBus.getEventBus().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        QEventBus.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Picks the first non-empty source: the app error message, then the session address, then the
     * default string. With both an error message and a saved address set, the error message is
     * shown.
     */
    public void refreshAddress(){
        if (!TextUtils.isEmpty(AppConfig.mErrorMsg)){
            addressView.setText(AppConfig.mErrorMsg);
        }else{
            if (!TextUtils.isEmpty(AccountSession.getInstance().getAddress())){
                addressView.setText(AccountSession.getInstance().getAddress());
            }else{
                addressView.setText(context.getResources().getString(R.string.location_search_address));
            }
        }
    }

    /**
     * Returns whatever is displayed, which can be an error message or the default text, not only a
     * real address.
     */
    public String getLocationAddress(){
        return addressView.getText().toString();
    }

    public void onEventMainThread(EventMessages.LocationUpdateEvent locationUpdateEvent){
        if (locationUpdateEvent != null && locationUpdateEvent.location != null){
            post(new LocationUpdateRunnable(this, locationUpdateEvent));
            // Removing the sticky event after use stops a later re-attach from replaying the same
            // update.
            QEventBus.getEventBus().removeStickyEvent(EventMessages.LocationUpdateEvent.class);
        }
    }

    public void onEventMainThread(EventMessages.RefreshEvent refreshEvent){
        if (refreshEvent != null){
            post(new RefreshRunnable(this));
        }
    }

    public void onEventMainThread(PlaceSearchActivity.FinishEvent event){
        // A located address (name) or none (kept address): both were stored before the post.
        if (event != null){
            post(new PlaceSearchResultRunnable(this));
        }
    }

    /**
     * Returning true consumes every event, so the search button's own touch handling does not run
     * for touches; the ACTION_UP branch is what acts on a tap.
     */
    private class TitleBarTouchListener implements OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP){
                BaseFragment baseFragment = (BaseFragment) ((BaseActivity)context).getCurrentFragment();
                if (baseFragment instanceof TabBaseFragment){
                    // Exact class comparison: a subclass of either tab fragment records neither
                    // statistic, but the float event below is still posted.
                    if (((TabBaseFragment)baseFragment).getCurrentFragment().getClass().equals(TabHomePageFragment.class)){
                        PushHelper.recordEvent(PushHelper.StatEvent.TitleSearchHome);
                    }else if (((TabBaseFragment)baseFragment).getCurrentFragment().getClass().equals(TabSortFragment.class)){
                        PushHelper.recordEvent(PushHelper.StatEvent.TitleSearchSort);
                    }
                }
                QEventBus.getEventBus().post(new EventMessages.LocationFloatEvent());
            }
            return true;
        }
    }
}
