/*
 * Runs the user center tab: a header that shows either login links or the user's name and avatar,
 * a pager of orders, and rows that open activities, web pages, sharing or SSO login. onCreateView
 * registers this fragment as sticky on the default bus and plainly on the "UserCenter" bus, builds
 * the views, then tries a token login whose result goes to authCallback. After that, bus events
 * drive the screen: TitleEvent swaps the header, TimedFlagEvent shows the order red dot,
 * VisibleHolder toggles the order strip, and StopLocateEvent and onResume reload orders. Both
 * registrations are dropped in onDestroyView.
 */
package com.qihoo.around.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public._interface._IOAuthLoginListener;
import com.qihoo.around._public._interface._ISearchListener;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.image.BitmapImageListener;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.CouponsActivity;
import com.qihoo.around.activity.CreditCardActivity;
import com.qihoo.around.activity.FavoriteActivity;
import com.qihoo.around.activity.OrderActivity;
import com.qihoo.around.activity.SettingActivity;
import com.qihoo.around.activity.SettingWebInfoActivity;
import com.qihoo.around.activity.UserInformActivity;
import com.qihoo.around.adapter.OrderPagerAdapter;
import com.qihoo.around.dispatch.ShareManager;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.qiangfanbu.map.OverlayActivity;
import com.qihoo.around.usercenter.AccountConstants;
import com.qihoo.around.usercenter.AccountTokenFetcher;
import com.qihoo.around.util.IntentLauncher;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.util.SsoHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;
import com.valvifen.wallet.account.QPWalletIndexActivity;

import java.util.HashMap;

public class TabUserCenterFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Set by onPageScrollStateChanged: false while dragging, true once the pager settles or goes
     * idle.
     */
    private boolean pageScrolling;
    private View rootView;
    private RelativeLayout loginContainer, userInformLayout, myOrdersLayout, shenbianAssistLayout, orderHorizontalLayout, myCouponsLayout, myWalletLayout, creditCardLayout, settingLayout, justTestLayout,justTest2Layout, merchantLayout, myFavoriteLayout;
    ViewPager orderViewPager;
    private OrderPagerAdapter orderPagerAdapter;
    private TextView loginText, registText, nameText;
    ImageView userImage;

    private ImageView redDot;
    /**
     * Set in onCreateView and used only by loadAvatar.
     */
    private ImageLoader imageLoader;

    private RelativeLayout feedbackLayout, shareLayout;
    private SsoHelper ssoHelper;
    /**
     * Static, so the listener set through any instance is the one every instance hands access
     * tokens to in onEventAsync.
     */
    private static _IOAuthLoginListener loginListener;
    /**
     * Link passed to ShareManager by the share row.
     */
    private final String qrCodeUrl = "http://m.map.example/app/shenbian/qrcode?from=6";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_center, null);
        imageLoader = HttpManager.getInstance().getImageLoaderWithoutSd();
        // Registration comes before initViews, which is why the TitleEvent and VisibleHolder
        // handlers check their views for null.
        QEventBus.getEventBus().registerSticky(this);
        QEventBus.getEventBus("UserCenter").register(this);
        initViews();
        loginWithCookie();
        // Only onClick uses ssoHelper, so setting it after loginWithCookie is enough.
        ssoHelper = SsoHelper.getInstance();
        return rootView;
    }

    private void initViews() {
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.settinglayout);
        settingLayout.setVisibility(View.VISIBLE);

        loginText = (TextView) rootView.findViewById(R.id.login);
        registText = (TextView) rootView.findViewById(R.id.regist);
        loginContainer = (RelativeLayout) rootView.findViewById(R.id.regis_login_continer);
        userInformLayout = (RelativeLayout) rootView.findViewById(R.id.user_inform);
        shenbianAssistLayout = (RelativeLayout) rootView.findViewById(R.id.shenbian_assist_layout);
        myOrdersLayout = (RelativeLayout) rootView.findViewById(R.id.my_orders_layout);
        myCouponsLayout = (RelativeLayout) rootView.findViewById(R.id.my_coupons_layout);
        creditCardLayout = (RelativeLayout) rootView.findViewById(R.id.my_creditcard_layout);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedback_layout);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.share_layout);
        merchantLayout = (RelativeLayout) rootView.findViewById(R.id.merchant_layout);
        myWalletLayout = (RelativeLayout) rootView.findViewById(R.id.my_wallet_layout);
        myFavoriteLayout = (RelativeLayout) rootView.findViewById(R.id.my_favorite_layout);
        justTestLayout = (RelativeLayout) rootView.findViewById(R.id.just_test);
        justTest2Layout = (RelativeLayout) rootView.findViewById(R.id.just_test2);

        nameText = (TextView) rootView.findViewById(R.id.my_name);
        userImage = (ImageView) rootView.findViewById(R.id.user_image);
        redDot = (ImageView) rootView.findViewById(R.id.user_red_dot);

        orderHorizontalLayout = (RelativeLayout) rootView.findViewById(R.id.my_order_horizontal_layout);
        orderViewPager = (ViewPager) rootView.findViewById(R.id.my_order_horizontal_listview);
        // This fragment receives page events, which feed the last-page check in
        // onPageScrollStateChanged.
        orderViewPager.setOnPageChangeListener(this);
        // Keeps up to four pages on each side of the current one built, so swiping across orders
        // does not recreate them.
        orderViewPager.setOffscreenPageLimit(4);
        // Gap between adjacent order pages, read from a dimension resource.
        int pageMargin = getResources().getDimensionPixelSize(R.dimen.page_margin);
        orderViewPager.setPageMargin(pageMargin);

        orderPagerAdapter = new OrderPagerAdapter(getActivity());
        // searchListener is a field initializer, so it is already set here even though it is
        // declared at the end of the class.
        orderPagerAdapter.setListener(searchListener);
        orderViewPager.setAdapter(orderPagerAdapter);

        // An exception from this first load is ignored so the rest of the setup, including the
        // click listeners, still runs; onResume loads again.
        try {
            orderPagerAdapter.loadOrders();
        } catch (Exception e) {
        }

        // When already logged in, the header shows user info instead of the login links. The name
        // comes from f() unless it is empty, in which case it comes from d(), and the avatar comes
        // from g().
        if (GlobalState.isLoggedIn()) {
            loginContainer.setVisibility(View.GONE);
            userInformLayout.setVisibility(View.VISIBLE);
            QihooAccount account = GlobalState.getAccount();
            if (account != null) {
                if (TextUtils.isEmpty(account.f())) {
                    nameText.setText(account.d());
                } else {
                    nameText.setText(account.f());
                }
                loadAvatar(account.g());
            }
        }

        View backView = rootView.findViewById(R.id.back);
        backView.setVisibility(View.GONE);
        orderHorizontalLayout.setOnTouchListener(new UserCenterTouchListener(this));

        loginText.setOnClickListener(this);
        registText.setOnClickListener(this);
        userInformLayout.setOnClickListener(this);
        shenbianAssistLayout.setOnClickListener(this);
        myOrdersLayout.setOnClickListener(this);
        myCouponsLayout.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
        myFavoriteLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        justTestLayout.setOnClickListener(this);
        justTest2Layout.setOnClickListener(this);
        // This row has no field and is wired directly.
        rootView.findViewById(R.id.my_fanbu_layout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orders reload on every resume, in addition to the first load in initViews.
        if (orderPagerAdapter != null) {
            orderPagerAdapter.loadOrders();
        }
    }

    /**
     * Writes the static listener, replacing any earlier one for all instances.
     */
    public void setLoginListener(_IOAuthLoginListener listener) {
        loginListener = listener;
    }

    /**
     * Opens the URL through the web view bridge with an empty title.
     */
    public void openWebPage(String url) {
        QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, "", false));
    }

    /**
     * Starts a token login whose results go to authCallback, with the main looper passed in. A
     * logged-in user is re-authenticated from the stored account fields; otherwise the Q and T
     * cookies are used, and only when both are non-empty.
     */
    private void loginWithCookie() {
        boolean marketLogin = GlobalState.isLoggedIn();
        if (marketLogin) {
            com.qihoo360.accounts.a.a.c.b config = new com.qihoo360.accounts.a.a.c.b("YOUR_APP_ID", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
            com.qihoo360.accounts.a.a.r loginWithToken = new com.qihoo360.accounts.a.a.r(getActivity(), config, Looper.getMainLooper(), authCallback);
            QihooAccount account = GlobalState.getAccount();
            loginWithToken.a(account.a, account.c, account.d, null, "q");
        } else {
            final Context context = QihooApplication.getInstance();
            HashMap<String, String> map = CookieMgr.getQTCookie(context);
            // A missing cookie gives null, which TextUtils.isEmpty treats as empty, so Q becomes
            // "" and the login below is skipped.
            String Q = TextUtils.isEmpty(map.get("Q")) ? "" : map.get("Q");
            String T = TextUtils.isEmpty(map.get("T")) ? "" : map.get("T");
            if (!TextUtils.isEmpty(Q) && !TextUtils.isEmpty(T)) {
                com.qihoo360.accounts.a.a.c.b config = new com.qihoo360.accounts.a.a.c.b("YOUR_APP_ID", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
                com.qihoo360.accounts.a.a.r loginWithToken = new com.qihoo360.accounts.a.a.r(getActivity(), config, Looper.getMainLooper(), authCallback);
                loginWithToken.a("qihooaccount", Q, T, null, "q");
            }
        }
    }

    /**
     * The red dot appears only when the event is enabled, an account exists and the event's
     * timestamp is newer than the last-viewed value stored under account.b + "user" (default 0).
     * For a stored value of 1000, a timestamp of 1200 shows the dot and 900 leaves it as it is.
     * Disabled events always hide the dot.
     */
    public void onEventMainThread(EventMessages.TimedFlagEvent event){
        if (event != null) {
            if (event.enabled) {
                QihooAccount account = GlobalState.getAccount();
                if (null != account  && event.timestamp >  SharedPrefs.getLong2(account.b + "user", 0L))
                    redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    private void openFanbuMap() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OverlayActivity.class);
        intent.putExtra("tag_has_login", true);
        startActivity(intent);
    }

    /**
     * on Click event
     */

    @Override
    public void onClick(View view) {
        // Each case returns after acting, except settings, which breaks out with the same effect.
        switch (view.getId()) {
            case R.id.login:
                // prepare runs before each doSsoLogin call in this method.
                ssoHelper.prepare();
                ssoHelper.doSsoLogin(getActivity());
                return;
            case R.id.regist:
                // The register link only posts a RefreshEvent on the default bus.
                QEventBus.getEventBus().post(new WebViewBridge.RefreshEvent());
                return;
            case R.id.user_inform:
                startActivity(new Intent(getActivity(), UserInformActivity.class));
                return;
            case R.id.my_fanbu_layout:
                openFanbuMap();
                return;
            case R.id.shenbian_assist_layout:
                QEventBus.getEventBus().post(new LocationBridge.ResultEvent());
                // Stat events are recorded after the action for the assistant, orders, bank and
                // merchant rows.
                PushHelper.recordEvent(PushHelper.StatEvent.MyAssistant);
                return;
            case R.id.my_orders_layout:
                startActivity(new Intent(getActivity(), OrderActivity.class));
                // Opening orders hides the red dot and stores the current time in seconds as the
                // last-viewed value that the TimedFlagEvent handler compares against. For example,
                // 5000 ms since the epoch is stored as 5.
                redDot.setVisibility(View.GONE);

                long time = System.currentTimeMillis() / 1000;
                QihooAccount account = GlobalState.getAccount();
                if (null != account)
                    SharedPrefs.putLong(account.b + "user",time);

                PushHelper.recordEvent(PushHelper.StatEvent.MyOrder);
                return;
            case R.id.my_wallet_layout:
                // Wallet, coupons and favorites share one pattern. A logged-out user goes through
                // SSO with a row-specific listener built on this fragment, and a logged-in user
                // opens the activity at once.
                if (!GlobalState.isLoggedIn()) {
                    ssoHelper.prepare();
                    ssoHelper.setListener(new WalletLoginListener(this));
                    ssoHelper.doSsoLogin(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), QPWalletIndexActivity.class));
                }
                return;
            case R.id.my_coupons_layout:
                if (!GlobalState.isLoggedIn()) {
                    ssoHelper.prepare();
                    ssoHelper.setListener(new CouponsLoginListener(this));
                    ssoHelper.doSsoLogin(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), CouponsActivity.class));
                }
                return;
            case R.id.my_favorite_layout:
                if (!GlobalState.isLoggedIn()) {
                    ssoHelper.prepare();
                    ssoHelper.setListener(new FavoriteLoginListener(this));
                    ssoHelper.doSsoLogin(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), FavoriteActivity.class));
                }
                return;
            case R.id.my_creditcard_layout:
                startActivity(new Intent(getActivity(), CreditCardActivity.class));
                PushHelper.recordEvent(PushHelper.StatEvent.MyBank);
                return;
            // This row opens the wallet activity without the login check that the wallet row uses.
            case R.id.just_test2:
                startActivity(new Intent(getActivity(), QPWalletIndexActivity.class));
                return;
            case R.id.merchant_layout:
                // The merchant cooperation page opens in the web view bridge with its own title.
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData("http://m.map.example/cooperation.html", false, "我的团单", false));
                PushHelper.recordEvent(PushHelper.StatEvent.MyMerchant);
                return;
            case R.id.feedback_layout:
                new IntentLauncher(getActivity())
                        .setTargetClass(SettingWebInfoActivity.class)
                        .putExtra("title", getResources().getString(R.string.feed_back))
                        .putExtra("url", "http://info.example/feedback.html?product=around")
                        .start();
                return;
            case R.id.share_layout:
                String title = QihooApplication.getInstance().getResources().getString(R.string.user_share_title);
                String content = QihooApplication.getInstance().getResources().getString(R.string.user_share_content);
                // The share icon is decoded from resources on each tap and sent along with the
                // QR-code link.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_url_share);
                ShareManager.getInstance().share(title, content, qrCodeUrl, "", icon, null);
                return;
            case R.id.settinglayout:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * Shows or hides the order strip by the message's visible flag; the message is ignored before
     * the views exist.
     */
    public void onEventMainThread(LocationBridge.VisibleHolder message) {
        if (message != null && orderHorizontalLayout != null) {
            if (!message.visible) {
                orderHorizontalLayout.setVisibility(View.GONE);
            } else {
                orderHorizontalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads orders and logs the stored third-order flag.
     */
    public void onEventMainThread(LocationBridge.StopLocateEvent event) {
        if (event != null) {
            if (null != orderPagerAdapter) {
                orderPagerAdapter.loadOrders();
            }

            Logger.log("order--------orderReciver tabme red :"
                    + PrefUtils.getBoolean(QihooApplication.getInstance(), "third_order_has_come", false));
        }
    }

    /**
     * Each back event from the web view runs loginWithCookie again, which may now find Q and T
     * cookies it lacked before.
     */
    public void onEventMainThread(WebViewBridge.BackEvent event) {
        if (event != null) {
            loginWithCookie();
        }
    }

    /**
     * useMyTitle switches between the user view and the login links. event.title carries the
     * display name and event.url the avatar URL, as every poster builds it.
     */
    public void onEventMainThread(EventMessages.TitleEvent event) {
        if (event != null) {
            if (event.useMyTitle) {
                if (loginContainer != null && userInformLayout != null) {

                    nameText.setText(event.title);
                    loadAvatar(event.url);

                    loginContainer.setVisibility(View.GONE);
                    userInformLayout.setVisibility(View.VISIBLE);
                }
                // A pending account key in AccountConstants.defaultText triggers MenuEvent, which
                // onEventAsync answers by fetching an access token.
                if (!TextUtils.isEmpty(AccountConstants.defaultText))
                    QEventBus.getEventBus().post(new EventMessages.MenuEvent());
            } else {
                // The false branch restores the login links and the default avatar.
                if (loginContainer != null && userInformLayout != null) {
                    loginContainer.setVisibility(View.VISIBLE);
                    userInformLayout.setVisibility(View.GONE);
                    userImage.setImageResource(R.drawable.defaultavatar);
                }
            }
        }
    }

    /**
     * Fetches the access token for AccountConstants.defaultText. If a static listener is set, it
     * hands the token over and clears defaultText, so the TitleEvent handler stops posting
     * MenuEvent. With no listener, defaultText is kept.
     */
    public void onEventAsync(EventMessages.MenuEvent event) {
        if (null != event) {
            Logger.log("OaurthAccessToken Conf.key :" + AccountConstants.defaultText);

            String accessToken = AccountTokenFetcher.getInstance().getAccessToken(AccountConstants.defaultText);

            Logger.log("OaurthAccessToken accessToken received");

            if (null != loginListener) {
                loginListener.onAccessToken(accessToken);
                AccountConstants.defaultText = "";
            }

        }
    }

    /**
     * A null or empty URL leaves the current image. Otherwise the loaded bitmap is passed to an
     * AvatarBitmapListener built on this fragment.
     */
    private void loadAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            final AvatarBitmapListener listener = new AvatarBitmapListener(this);
            imageLoader.get(avatarUrl, new BitmapImageListener(listener), 0, 0, MAroundImageRequest.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the default bus and the "UserCenter" bus.
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus("UserCenter").unregister(this);
        super.onDestroyView();
    }

    /**
     * Callback after scrolling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Callback after choosing a certain page.
     */
    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Callback after status changed. If settled on the last page, post an event and record the statistic.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                pageScrolling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                pageScrolling = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                PrefUtils.getBoolean(QihooApplication.getInstance(), "third_order_has_read", false);
                // Reaching the last page, for example item 2 of 3, posts the same ResultEvent as
                // the assistant row and records MeTabOrder. With zero pages the current item 0
                // never equals -1, so nothing is posted.
                if (orderViewPager.getCurrentItem() == orderViewPager.getAdapter().getCount() - 1) {
                    QEventBus.getEventBus().post(new LocationBridge.ResultEvent());
                    PushHelper.recordEvent(PushHelper.StatEvent.MeTabOrder);
                }
                pageScrolling = true;
                break;
        }
    }

    /**
     * Passed to the order pager adapter in initViews. Field initializers run at construction,
     * before onCreateView.
     */
    private _ISearchListener searchListener = new UserCenterSearchListener(this);

    /**
     * Receives the results of both token login paths in loginWithCookie.
     */
    private com.qihoo360.accounts.a.a.a.f authCallback = new UserCenterLoginCallback(this);

}
