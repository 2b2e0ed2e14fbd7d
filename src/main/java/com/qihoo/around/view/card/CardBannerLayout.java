/*
 * An image carousel for cards whose banner list comes from the application, chosen by a bannerType
 * read from the layout attribute: home or life-service. refreshBanners rebuilds the pager adapter
 * and one dot per banner from that list. It runs on construction, on each attach, and on a
 * StringEvent naming this type. With several banners the pager loops endlessly and auto-scrolls.
 * PageChangeListener slides a separate indicator view across the dots while scrolling and recolors
 * the dots when a page settles, and a reflected FixedDurationScroller makes each page switch take
 * 300 ms.
 */
package com.qihoo.around.view.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.volley.toolbox.ImageLoader;
import com.qihoo.around.AppStyleables;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.adapter.BannerPagerAdapter;
import com.qihoo.around.bean.BannerTypeCard;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.AutoScrollViewPager;
import com.qihoo.around.view.MaskImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardBannerLayout extends RelativeLayout {

    private Context context;

    private ImageLoader imageLoader;

    private LinearLayout dotLayout;

    private int screenWidth;

    private int dotWidth;

    private int dotMargin;

    private int dotStep;

    private AutoScrollViewPager viewPager;

    private List<BannerTypeCard.BannerData.BannerType> bannerList;

    private ArrayList<MaskImageView> bannerViews = new ArrayList<MaskImageView>();

    private List<View> dotViews = new ArrayList<View>();

    private View dotIndicator;

    private int pageIndex = 0;

    private Boolean isDragging = false;

    /**
     * Default type when no attribute is given. refreshBanners handles only "banner_home" and
     * "banner_lifeservice" and hides the view for any other value.
     */
    private String bannerType = "banner_home";

    /**
     * Ids of banners that have a destination url, passed to the adapter. Nothing here clears it,
     * so ids from earlier refreshes remain, and the set drops repeats.
     */
    private Set<Integer> pageIds = new HashSet<>();
    String destUrl;

    public CardBannerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CardBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CardBannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    AppStyleables.BannerStyleable.MyBanner);
            // The first attribute of the MyBanner styleable, when present, replaces the default
            // type.
            String type = a.getString(0);
            if (type != null) {
                bannerType = type;
            }
            a.recycle();
        }
        inflate(context, R.layout.card_banner, this);
        imageLoader = HttpManager.getInstance().getImageLoader();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        dotWidth = context.getResources().getDimensionPixelSize(
                R.dimen.banner_dot_width);
        dotMargin = context.getResources().getDimensionPixelSize(
                R.dimen.banner_dot_margin);
        // Distance between neighbouring dot positions: a dot's width plus its margin on both
        // sides. For example, width 8 px and margin 4 px give a step of 16 px.
        dotStep = dotMargin * 2 + dotWidth;
        viewPager = (AutoScrollViewPager) findViewById(R.id.banner_pager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotIndicator = findViewById(R.id.v_dot3);
        // If the field can't be found or set, the exception is swallowed and the pager keeps its
        // own scroller and timing.
        try {
            // replace the pager's private scroller to control the page switch duration
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            // The duration is set after the scroller is installed; before this call it would use
            // the class default of 1500 ms.
            scroller.setDuration(300);
        } catch (Exception e) {
        }
        refreshBanners();
    }

    /**
     * On API levels up to and including Honeycomb the indicator is hidden instead of moved. Any
     * exception leaves it where it is.
     */
    @SuppressLint("NewApi")
    private void translateView(View mTranslateView, float mTranslateX) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                mTranslateView.setVisibility(View.GONE);
            } else {
                mTranslateView.setTranslationX(mTranslateX);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered only while attached, so only attached views rebuild on a matching
        // StringEvent; banners that arrived while detached are picked up here.
        QEventBus.getEventBus().register(this);
        refreshBanners();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the register in onAttachedToWindow, so a detached view receives no further
        // events.
        QEventBus.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(EventMessages.StringEvent event) {
        // Only an event whose text equals this view's bannerType triggers a rebuild, so home and
        // life-service banners refresh independently.
        if (event != null && event.text.equals(bannerType)) {
            refreshBanners();
        }
    }

    private void refreshBanners() {
        BannerTypeCard bannerTypeCard = null;
        // Both the card source and the list read from it depend on bannerType. A missing card,
        // missing data or an unknown type hides the whole layout.
        if (bannerType.equals("banner_home")) {
            bannerTypeCard = QihooApplication.getInstance().getBannerCard();
        } else if (bannerType.equals("banner_lifeservice")) {
            bannerTypeCard = QihooApplication.getInstance()
                    .getSecondBannerCard();
        }
        if (bannerTypeCard != null) {
            if (bannerTypeCard.getData() != null) {
                bannerList = null;
                if (bannerType.equals("banner_home")) {
                    bannerList = bannerTypeCard.getData().getIndex_banner();
                } else if (bannerType.equals("banner_lifeservice")) {
                    bannerList = bannerTypeCard.getData()
                            .getA_shangmen_banner();
                }
                LayoutInflater inflater = LayoutInflater.from(context);
                // Old dots, views and cached lists are discarded before the new list is laid out,
                // so repeated refreshes don't stack dots.
                dotLayout.removeAllViews();
                bannerViews.clear();
                dotViews.clear();
                if (viewPager != null) {
                    viewPager.removeAllViews();
                    if (bannerList != null && bannerList.size() > 1) {
                        setVisibility(View.VISIBLE);
                        for (int i = 0; i < bannerList.size(); i++) {
                            destUrl = bannerList.get(i).getDest_url();
                            if (!TextUtils.isEmpty(destUrl)) {
                                String p_id = bannerList.get(i).getP_id();
                                if (!TextUtils.isEmpty(p_id) && !p_id.equals("0")) {
                                    // A p_id is kept only when the banner has a destination url
                                    // and the id is neither empty nor "0". A non-numeric id throws
                                    // NumberFormatException, and nothing in this method catches
                                    // it.
                                    pageIds.add(Integer.valueOf(p_id));
                                }
                            }
                            ImageView dotView = new ImageView(context);
                            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                                    dotWidth, dotWidth);
                            dotParams.leftMargin = dotMargin;
                            dotParams.rightMargin = dotMargin;
                            // The first dot starts highlighted, matching the banner that
                            // setCurrentItem below lands on.
                            if (i == 0) {
                                dotView
                                        .setBackgroundResource(R.drawable.dot_focus);
                            } else {
                                dotView
                                        .setBackgroundResource(R.drawable.dot_blur);
                            }
                            dotLayout.addView(dotView, dotParams);
                            dotViews.add(dotView);
                        }

                        BannerPagerAdapter adapter = new BannerPagerAdapter(
                                context, bannerList, pageIds, bannerType)
                                .setInfinite(true);
                        viewPager.setAdapter(adapter);
                        viewPager.setInterval(3000);
                        viewPager.startAutoScroll();
                        // Starting far into the looping range lets the user swipe backwards at
                        // once. With 4 banners the pager starts at item 400, and 400 % 4 = 0 is
                        // the first banner.
                        viewPager.setCurrentItem(bannerList.size() * 100);
                        viewPager.setOnPageChangeListener(new PageChangeListener());
                    } else if (bannerList != null && bannerList.size() == 1) {
                        setVisibility(View.VISIBLE);
                        if (bannerList.size() == 1) {
                            destUrl = bannerList.get(0).getDest_url();
                            if (!TextUtils.isEmpty(destUrl)) {
                                String p_id = bannerList.get(0).getP_id();
                                if (!TextUtils.isEmpty(p_id) && !p_id.equals("0")) {
                                    pageIds.add(Integer.valueOf(p_id));
                                }
                            }

                        }
                        BannerPagerAdapter adapter = new BannerPagerAdapter(
                                context, bannerList, pageIds, bannerType);
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(0);
                    } else {
                        setVisibility(View.GONE);
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_SETTLING:
                    isDragging = false;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isDragging = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The pager position runs through the whole looping range, so it is folded back into a
            // banner index. With 4 banners, item 401 gives 1.
            position = position % bannerList.size();
            int getCurrentPageIndex = position;
            // The index is one past position while dragging or while a page is partly scrolled,
            // and equals position only at rest.
            if (isDragging) {
                getCurrentPageIndex += 1;
            } else {
                if (positionOffset != 0.0) {
                    getCurrentPageIndex += 1;
                }
                if (position == dotViews.size() - 1 && position == 0 && positionOffset != 0.0) {
                    getCurrentPageIndex = position + 1;
                }
            }
            // Traced with a 16 px step and 4 banners, not dragging. At rest on position 2 the
            // index is 2 and the indicator sits at 32 px. At position 1 with offset 0.5 the index
            // is 2 and it moves to 16 + 8 = 24 px. At position 0 with offset 0.5 the index is 1
            // and it moves to 8 px.
            float mTranslateX = 0f;
            if (getCurrentPageIndex > 1) {
                if (positionOffset != 0.0) {
                    mTranslateX = (getCurrentPageIndex - 1) * dotStep
                            + dotStep * positionOffset;
                    // While scrolling from the last banner towards the first, the indicator stays
                    // on the last dot instead of running past it. With 4 banners that is 3 × 16 =
                    // 48 px.
                    if (position == (dotViews.size() - 1)
                            && position == (dotViews.size() - 1)) {
                        mTranslateX = 0f;
                        if (positionOffset != 0.0) {
                            mTranslateX = dotStep
                                    * position;
                        } else {
                            mTranslateX = 0f;
                        }
                    }
                } else {
                    mTranslateX = (getCurrentPageIndex - 1) * dotStep + dotStep;
                }
            } else if (getCurrentPageIndex == 1) {
                if (positionOffset != 0.0) {
                    mTranslateX = dotStep * positionOffset;
                } else {
                    if (position == 0) {
                        mTranslateX = 0f;
                    } else {
                        mTranslateX = dotStep;
                    }
                }
            } else {
                // The index is 0 only at rest on the first banner, so the indicator goes back to
                // 0.
                mTranslateX = 0f;
                if (positionOffset != 0.0) {
                    mTranslateX = dotStep
                            * position + dotStep * positionOffset;
                } else {
                    mTranslateX = 0f;
                }
            }


            translateView(dotIndicator, mTranslateX);
        }

        @Override
        public void onPageSelected(int position) {
            // Returns early when the list or the dots are empty, as after clear or after a refresh
            // with fewer than two banners.
            if (bannerList == null || bannerList.isEmpty() ||
                    dotViews == null || dotViews.isEmpty()) {
                return;
            }
            // Folds the looping position into a banner index and highlights only that dot.
            position = position % bannerList.size();
            for (int i = 0; i < dotViews.size(); i++) {
                if (i == position) {
                    dotViews.get(i).setBackgroundResource(R.drawable.dot_focus);
                } else {
                    dotViews.get(i).setBackgroundResource(R.drawable.dot_blur);
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void clear() {
        // Only the loader reference and the two lists are dropped; views already in dotLayout and
        // the pager stay. With dotViews empty, onPageSelected stops recoloring.
        if (imageLoader != null) {
            imageLoader = null;
        }
        bannerViews.clear();
        dotViews.clear();
    }

    /**
     * Both startScroll overloads ignore any duration passed in and use the stored one. Every pager
     * scroll, including one requested with its own duration, therefore takes the same time.
     */
    public class FixedDurationScroller extends Scroller {
        private int duration = 1500;

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int distanceX,
                                int distanceY, int duration) {
            super.startScroll(startX, startY, distanceX, distanceY, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int distanceX,
                                int distanceY) {
            super.startScroll(startX, startY, distanceX, distanceY, duration);
        }

        public void setDuration(int time) {
            duration = time;
        }
    }
}
