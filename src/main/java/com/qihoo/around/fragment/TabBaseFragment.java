/*
 * Hosts the four main tabs as child fragments in one container and connects the account login
 * flows to event-bus messages. registerTabs maps each tab class name to its container. switchTab
 * uses that same name as the fragment tag to find or create the child, hide the visible ones and
 * show the target. Web-view bridge events open either an account chooser or the SSO login screen.
 * onActivityResult writes the chosen or refreshed account into GlobalState, AccountStore and the
 * user-center cookie. Tabs must be registered before any switchTab call, and the bus subscription
 * lasts from onCreateView to onDestroyView.
 */
package com.qihoo.around.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.mywebview.state.WebStateManager;
import com.qihoo.around.usercenter.AccountConstants;
import com.qihoo.around.usercenter.AccountParams;
import com.qihoo.around.usercenter.AccountStore;
import com.qihoo.around.quc.ShowAccountsActivity;
import com.qihoo.around.quc.SsoUCActivity;
import com.qihoo.around.util.KeyboardUtil;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.view.indicator.FragmentTabPageIndicator;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab基础容器页面 Fragment
 *
 */
public class TabBaseFragment extends BaseFragment {

    private View rootView;

    /**
     * Created in initSsoManager only when its configuration check passes; otherwise it stays null,
     * which onActivityResult checks before calling it.
     */
    private com.qihoo360.accounts.sso.a.k ssoAccountManager;

    private FragmentTabPageIndicator tabIndicator;
    private final int homeTabIndex = 0;
    private final int sortTabIndex = 1;
    private final int lifeServiceTabIndex = 2;
    private final int userCenterTabIndex = 3;

    /**
     * Keyed by Class.getName() of each tab fragment; the same string is the child fragment tag, so
     * switchTab can find an existing child without a separate table of tags.
     */
    private Map<String, TabInfo> fragmentInfoMap;

    /**
     * Sent as the initUserKey extra whenever a login screen is opened; nothing in this class
     * changes it from the empty string.
     */
    private String sourceTag = "";
    /**
     * Time in milliseconds of the last exit toast shown by isEventsEnabled; it starts at 0, so the
     * first call always shows the toast.
     */
    private long lastBackPressTime;

    public TabBaseFragment() {
        fragmentInfoMap = new HashMap<String, TabInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_base, null);

        // Registration has to come first, because switchTab returns false for any class missing
        // from fragmentInfoMap.
        registerTabs();
        switchTab(TabHomePageFragment.class, false);    // 切换到首页

        tabIndicator = (FragmentTabPageIndicator) rootView.findViewById(R.id.fragment_tab_basebar);
        tabIndicator.setOnTabMoreClickListener(new TabSwitchListener(this));

        initSsoManager();

        // Sticky registration lets this fragment also receive events posted before its view
        // existed; onDestroyView removes the subscription.
        QEventBus.getEventBus().registerSticky(this);
        return rootView;
    }

    /**
     * Sets the tab-bar red dot, but only while the user-center tab is not the visible child and an
     * account is set. The event counts only if its timestamp is newer than the long stored under
     * the account's b value plus "tabme" (default 0). With a stored 1000, timestamp 1200 applies
     * the flag and 900 is ignored.
     */
    public void onEventMainThread(EventMessages.TimedFlagEvent event) {
        if (event != null) {        // 红点显示事件
            if (getCurrentFragment() instanceof TabUserCenterFragment) {
                return;
            }
            if (tabIndicator != null) {
                QihooAccount qAccount = GlobalState.getAccount();
                if (null != qAccount && event.timestamp > SharedPrefs.getLong2(qAccount.b + "tabme", 0L)) {
                    tabIndicator.setRedDotShow(event.enabled);
                }
            }
        }
    }

    /**
     * Only a true flag reaches WebStateManager, so a false flag leaves its state as it was; the
     * account selector opens either way.
     */
    public void onEventMainThread(WebViewBridge.FlagData event) {
        if (event != null) {
            if (event.enabled) {
                WebStateManager.getInstance().setEnabled(event.enabled);
            }
            showAccountSelector();
        }
    }

    /**
     * A logged-in user with a non-empty AccountConstants.defaultText gets a MenuEvent, a logged-in
     * user with empty text gets nothing, and a logged-out user gets the account selector.
     */
    public void onEventMainThread(WebViewBridge.ScrollEvent event) {
        if (event != null) {
            if (GlobalState.isLoggedIn()) {
                if (!TextUtils.isEmpty(AccountConstants.defaultText)) {
                    QEventBus.getEventBus().post(new EventMessages.MenuEvent());
                }
            } else {
                showAccountSelector();
            }
        }
    }

    public void onEventMainThread(WebViewBridge.RefreshEvent event) {
        if (event != null) {
            openSsoLogin();
        }
    }

    /**
     * Builds the SSO manager from three fixed strings; if any is empty it shows a setup toast and
     * returns, leaving ssoAccountManager null.
     */
    private void initSsoManager() {
        if (TextUtils.isEmpty("YOUR_APP_FROM")
                || TextUtils.isEmpty("YOUR_SIGN_KEY")
                || TextUtils.isEmpty("YOUR_CRYPT_KEY")) {
            ToastUtils.showToast(QihooApplication.getInstance(), "业务来源标识/签名加密私钥为空，请在Conf.java文件里设置相应的值; 否则demo将无法使用！");
            return;
        }

        ssoAccountManager = com.qihoo360.accounts.sso.a.k.a(QihooApplication.getInstance(),
                "YOUR_APP_FROM", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
    }

    /**
     * Delegates to the SSO manager; openAccountPage calls it on both of its branches, even when
     * isShow is false.
     */
    private QihooAccount[] getAccounts() {
        return ssoAccountManager.b();
    }

    private void showAccountSelector() {
        openAccountPage(true);
    }

    /**
     * With isShow true and a non-empty account array, starts ShowAccountsActivity for a result
     * under request code 1, which onActivityResult handles. In every other case it opens
     * SsoUCActivity with addTypeAll, but only while the fragment is attached, since getActivity
     * returns null otherwise.
     */
    private void openAccountPage(boolean isShow) {
        final QihooAccount[] accounts = getAccounts();
        if (accounts != null && accounts.length > 0 && isShow) { // 1、利用SsoLib提供的账号列表接口,展示已登录账号供用户进行选择
            Intent intent = new Intent(getActivity(), ShowAccountsActivity.class);
            intent.putExtra("accounts", accounts);
            intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
            intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
            startActivityForResult(intent, 1);
        } else {    // 2、直接进入登录页面
            FragmentActivity act = getActivity();
            if (act != null) {
                Intent intent = new Intent(act, SsoUCActivity.class);
                intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeAll);
                intent.putExtra(AccountParams.initUserKey, sourceTag);
                intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
                intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
                startActivity(intent);
            }
        }
    }

    /**
     * SSO登录
     */
    private void openSsoLogin() {
        // Unlike openAccountPage, this passes addTypeNone and starts the screen without requesting
        // a result.
        Intent intent = new Intent(getActivity(), SsoUCActivity.class);
        intent.putExtra(AccountParams.userOpKey, AccountParams.addTypeNone);
        intent.putExtra(AccountParams.initUserKey, sourceTag);
        intent.putExtra(AccountParams.emailRegTypeKey, AccountParams.emailTypeSimple);
        intent.putExtra(AccountParams.mobileRegTypeKey, AccountParams.mobileTypeOff);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the account chooser started in openAccountPage; a result code of 1
        // means an account was picked.
        switch (requestCode) {
            case 1:// SHOWACCOUNT
                if (resultCode == 1) {
                    QihooAccount responseAccount = data.getParcelableExtra("selected_account");

                    // The manager can be null if initSsoManager returned early, so it is told
                    // about the chosen account only when present.
                    if(ssoAccountManager != null)
                        ssoAccountManager.a(responseAccount);

                    // The session flag, current account, stored copy and cookie are all updated
                    // before any event is posted below.
                    GlobalState.setLoggedIn(true);
                    GlobalState.setAccount(responseAccount);
                    AccountStore.saveAccount(getActivity(),responseAccount);
                    CookieMgr.setUserCenterCookie(QihooApplication.getInstance(), responseAccount.c, responseAccount.d);
                    // The title text is f() when that is non-empty, falling back to d(); the title
                    // goes to the "UserCenter" bus and the greeting to the default bus.
                    if (TextUtils.isEmpty(responseAccount.f())) {
                        QEventBus.getEventBus("UserCenter").post(
                                new EventMessages.TitleEvent(true, responseAccount.d(), responseAccount.g())
                        );
                    } else {
                        QEventBus.getEventBus("UserCenter").post(
                                new EventMessages.TitleEvent(true, responseAccount.f(), responseAccount.g())
                        );
                    }
                    QEventBus.getEventBus().post(new EventMessages.GreetEvent());
                }
                break;
            // Request code 2 with result 1 carries a new Q and T pair. When both are non-empty
            // they overwrite the c and d fields of the stored account, which is then made current,
            // written to the cookie, and saved again after clearing the old copy. When either is
            // empty the stored account is dropped and the login page opens directly, skipping the
            // chooser.
            case 2:
                if (resultCode == 1) {
                    // 更新token,刷新cookie
                    if (data != null) {
                        String Q = data.getStringExtra("Q");
                        String T = data.getStringExtra("T");
                        if (!TextUtils.isEmpty(Q) && !TextUtils.isEmpty(T)) {
                            QihooAccount account = AccountStore.loadAccount(getActivity());
                            account.c = Q;
                            account.d = T;
                            GlobalState.setLoggedIn(true);
                            GlobalState.setAccount(account);
                            CookieMgr.setUserCenterCookie(QihooApplication.getInstance(), account.c, account.d);
                            AccountStore.clearAccount(getActivity());
                            AccountStore.saveAccount(getActivity(), account);
                        } else {
                            AccountStore.clearAccount(getActivity());
                            openAccountPage(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 注册子TabFragment
     */
    private void registerTabs() {
        registerTab(TabHomePageFragment.class, R.id.fragment_tab_container);
        registerTab(TabSortFragment.class, R.id.fragment_tab_container);
        registerTab(TabLifeServiceFragment.class, R.id.fragment_tab_container);
        registerTab(TabUserCenterFragment.class, R.id.fragment_tab_container);
    }

    /**
     * Returns false for a null class or a name already present, so the first registration of a
     * class wins and later ones with another container are ignored.
     */
    private boolean registerTab(Class<? extends Fragment> classObj, int containerId) {
        if (classObj == null) {
            return false;
        }
        if (fragmentInfoMap.containsKey(classObj.getName())) {
            return false;
        }
        TabInfo tInfo = new TabInfo(classObj, containerId);
        fragmentInfoMap.put(classObj.getName(), tInfo);
        return true;
    }

    /**
     * Returns true once the target is shown, and false if the class is null, unregistered or
     * cannot be built.
     */
    public boolean switchTab(Class<? extends Fragment> classObj, boolean enabledPagerStack) {
        if (classObj == null) {
            return false;
        }

        if (!fragmentInfoMap.containsKey(classObj.getName())) {
            return false;
        }

        TabInfo tInfo = fragmentInfoMap.get(classObj.getName());
        if (tInfo == null || tInfo.fragmentClass == null) {
            return false;
        }

        // A missing child is created through its public no-argument constructor and added under
        // its class-name tag; a class without such a constructor lands in the catch and returns
        // false. This add is committed separately from the show/hide transaction below.
        Fragment tarFragment = getChildFragmentManager().findFragmentByTag(classObj.getName());
        if (tarFragment == null) {
            try {
                tarFragment = tInfo.fragmentClass
                        .getConstructor().newInstance();
                getChildFragmentManager().beginTransaction().add(tInfo.containerId,
                        tarFragment, classObj.getName()).commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }
        }

        // Every visible child other than the target is hidden in one transaction. Each visible
        // BaseFragment's class is set on the target as its callback class, so the last one in list
        // order wins.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        List<Fragment> tmpFragments = getChildFragmentManager().getFragments();
        if (tmpFragments != null) {
            for (Fragment curFragment : tmpFragments) {
                if (curFragment == null || curFragment == tarFragment
                        || curFragment.isHidden()) {
                    continue;
                }
                if (curFragment instanceof BaseFragment) {
                    ((BaseFragment) tarFragment)
                            .setCallbackClass(((BaseFragment) curFragment).getClass());
                }

                if (curFragment == tarFragment) {
                    return true;
                }
                trans.hide(curFragment);
            }
        }

        trans.show(tarFragment);
        // With enabledPagerStack true the hide/show can be undone through the back stack; both
        // calls in this class pass false.
        if (enabledPagerStack) {
            trans.addToBackStack(null);
        }
        trans.commitAllowingStateLoss();
        return true;
    }

    @Override
    public boolean isEventsEnabled() {
        // A visible TabSortFragment whose own isEventsEnabled returns true takes the call, and
        // nothing else happens.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof TabSortFragment) {
            if (((TabSortFragment) fragment).isEventsEnabled()) {
                return true;
            }
        }

        // A second call within 2000 ms of the last toast posts FinishEvent; otherwise the toast
        // shows and the time resets. With a toast at 10000, a call at 11500 gives 1500, not over
        // 2000, so FinishEvent is posted; a call at 12500 gives 2500 and shows the toast again.
        // The method always returns true.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getActivity(), R.string.enter_again_and_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {    // 退出App
            QEventBus.getEventBus().post(new EventMessages.FinishEvent());
        }
        return true;
    }

    /**
     * 获取当前正在显示的Fragment
     */
    public Fragment getCurrentFragment() {
        // Returns the first non-null, non-hidden child in the manager's list order, or null when
        // every child is hidden or there are none.
        Fragment rfragment = null;

        List<Fragment> tmpFragments = getChildFragmentManager().getFragments();
        if (tmpFragments != null) {
            for (Fragment fragment : tmpFragments) {
                if (fragment == null || fragment.isHidden()) {
                    continue;
                }
                rfragment = fragment;
                break;
            }
        }

        return rfragment;
    }

    /**
     * Tab控制器显示、隐藏
     */
    public void setTabBarVisible(boolean isVisible) {
        // Does nothing until onCreateView has found the indicator. Showing also calls
        // KeyboardUtil.toggleKeyboard with false on the bar, and hiding uses GONE, so the bar
        // gives up its layout space.
        if (tabIndicator == null) {
            return;
        }
        if (isVisible) {
            tabIndicator.setVisibility(View.VISIBLE);
            KeyboardUtil.toggleKeyboard(getActivity(), tabIndicator, false);
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the home tab without a back-stack entry and moves the indicator to item 0 so its
     * highlight matches the shown tab.
     */
    public void onEventMainThread(EventMessages.ViewEvent event) {
        switchTab(TabHomePageFragment.class, false);
        if (tabIndicator != null) {
            tabIndicator.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Pairs a tab's fragment class with the id of the container view it is added to.
     */
    private class TabInfo {
        public Class<? extends Fragment> fragmentClass;
        public int containerId;

        public TabInfo(Class<? extends Fragment> fragmentClass, int containerId) {
            this.fragmentClass = fragmentClass;
            this.containerId = containerId;
        }
    }
}
