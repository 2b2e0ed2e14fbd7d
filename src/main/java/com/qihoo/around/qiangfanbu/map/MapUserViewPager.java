/*
 * Shows one card per nearby map user in a swipeable pager and keeps that user's map marker
 * highlighted. The user list is repeated 100 times over, so the page count is 100 × the list size.
 * A page maps to a user by position modulo the list size, and to one of four reused card views by
 * position modulo viewSize. Selecting a page or calling setCurrentItem rebinds the card, swaps the
 * marker icons through updateMarkerIcon and notifies the callback. Card buttons open detail or
 * reward screens, move between pages, or post a grab request whose reply updates the logged-in
 * user's totals, the grabbed user's remaining amount and the card.
 */
package com.qihoo.around.qiangfanbu.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.ImRewardActivity;
import com.qihoo.around.fanbu.dialog.QihooDialog;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.utils.SharePreferenceHelper;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo.around.fanbu.view.CircleImageViewWithoutNightMode;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.around.qiangfanbu.map.beans.MapQiangfanbuBean;
import com.qihoo.around.qiangfanbu.map.beans.MapUserBean;
import com.qihoo.around.qiangfanbu.map.beans.MapUserBean.UserData;
import com.qihoo.around.qiangfanbu.map.module.ModelManager;
import com.qihoo.around.qiangfanbu.map.module.MyMapMarker;
import com.qihoo.around.qiangfanbu.map.module.MyPhotoMaker;
import com.qihoo.around.qiangfanbu.map.task.GetMapDataTask;
import com.qihoo.around.qiangfanbu.photo.UserDetailActivity;
import com.qihoo.around.qiangfanbu.photo.UserInfoActivity;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapUserViewPager extends ViewPager {
    /**
     * Created in init; its page count comes from userDatas, so every change to the list must be
     * followed by notifyDataSetChanged.
     */
    private MapUserPageAdapter adapter = null;
    /**
     * Null until setUserDatas runs; while it is null the adapter reports zero pages.
     */
    List<UserData> userDatas = null;
    /**
     * The fixed set of card views, built once in setUserDatas and reused by every page whose
     * position modulo viewSize matches their index.
     */
    private List<MapUserInfoView> userInfoViews = null;
    /**
     * Parallel to userInfoViews: index i holds the looked-up child views of card i.
     */
    List<ViewHolder> viewHolders = null;
    /**
     * Number of reusable cards. Neighbouring positions p-1, p and p+1 fall on three different
     * indices modulo 4, so cards attached at the same time do not collide.
     */
    int viewSize = 4;
    /**
     * Chooses which usage event is counted on page change and arrow clicks. In initUserInfoView it
     * also decides whether the grab button is always enabled or depends on vitality and on the
     * user's state.
     */
    boolean isLogin = true;
    /**
     * Last position passed to onPageSelected. getItemPosition compares page tags with it, so
     * notifyDataSetChanged rebinds only that page.
     */
    int currentPage;
    MapUserPagerCallback callback;
    /**
     * The user whose marker currently shows the selected icon; updateMarkerIcon compares against
     * it and then replaces it.
     */
    private UserData curShowingUserData = null;

    /**
     * Takes effect on the next bind; cards already on screen are not redrawn here.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * The callback is checked for null in the click gates and in onPageSelected, and supplies
     * login checks, marker display and the stored users keyed by marker title.
     */
    public void setCallback(MapUserPagerCallback callback) {
        this.callback = callback;
    }

    public MapUserViewPager(Context context) {
        super(context);
        init();
    }

    public MapUserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stored first, so getItemPosition sees the new page even if the binding below throws.
            currentPage = position;
            try {
                // Example: position 507 with 5 users uses holder 507 % 4 = 3 and user 507 % 5 = 2,
                // the same pair that instantiateItem picked for that page.
                ViewHolder viewHolder = viewHolders.get(position % viewSize);
                UserData userData = userDatas.get(position % userDatas.size());
                initUserInfoView(viewHolder, userData);

                // This event is counted on every selection, and one of the next two is added
                // depending on login state.
                UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_userpop);
                if (isLogin) {
                    UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_USER);
                } else {
                    UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_maplogin_userpoi);
                }

                Marker mapUserMarker = null;
                if (userData != null) {
                    mapUserMarker = userData.mapMarker;
                }
                // Only users that already have a marker on the map are reported to the callback.
                if (mapUserMarker != null && callback != null) {
                    callback.selectedMarker(userData, mapUserMarker);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    };

    /**
     * The listener is attached before the adapter, so no page selection goes unhandled.
     */
    private void init() {
        addOnPageChangeListener(pageChangeListener);
        adapter = new MapUserPageAdapter();
        setAdapter(adapter);
    }

    /**
     * Does nothing when no list is set or the user is not in it; contains and indexOf use equals.
     * Example: index 2 of 5 users gives item 2 + 250 = 252. The overridden setCurrentItem also
     * highlights that user's marker.
     */
    synchronized public void showCurData(UserData data) {
        if (userDatas != null && userDatas.contains(data)) {
            // jump into the middle of the repeated page range so paging works in both directions
            setCurrentItem(userDatas.indexOf(data) + userDatas.size() * 50, false);
            // Rebinds the page whose tag equals currentPage.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Child views of one reused card, looked up once in setUserDatas.
     */
    class ViewHolder {
        private View map_left_user;
        private View map_right_user;
        private CircleImageViewWithoutNightMode map_userleft_image;
        private Button map_user_dashang;
        private Button map_user_qiangfanbu;
        private ImageView map_user_sex_image;
        private TextView map_user_name_text;
        private TextView fanbu_money_text;
        private TextView map_user_money_text;
        private View map_user_detail_info;
        /**
         * Set from the latest grab request started on this card. The reply handlers update the
         * card only when their requestId still matches, so a reply to an older grab leaves the UI
         * alone.
         */
        public int requestId;
    }

    public interface MapUserPagerCallback {
        public void updateProfile(UserInfoResult.Data data);
        public void rebotAnim(float amount);
        public void selectedMarker(UserData data, Marker mapUserMarker);
        /**
         * Returning true stops the click handlers before they count or act; the passed event
         * identifies which action was gated.
         */
        public boolean isNotLogin(UrlCount.FunctionCount functionCount);
        /**
         * Looks up the stored user by the marker title, which the grab reply uses as the user's
         * key.
         */
        public UserData getUserDataById(String id);
        public boolean contains(String id);
        /** Puts the markers of the users the pager now shows on the map. */
        public void showMarkers(List<UserData> datas);
    }

    /**
     * Binds one user to one reused card: label, amount, grab button state, name, sex icon, avatar
     * and click listeners. Any exception, such as a null user or holder, is printed and leaves the
     * card partly bound.
     */
    final void initUserInfoView(final ViewHolder viewHolder, final UserData data) {
        viewHolder.fanbu_money_text.setText("饭补金额:");

        try {
            float money = 0f;
            if (isLogin) {
            }

            // Thousands separators are stripped before parsing, so "1,234.50" becomes 1234.5; if
            // parsing fails, money stays 0.
            if (data.getAccount() != null && !TextUtils.isEmpty(data.getAccount().getShare_account())) {
                String moneyStr = data.getAccount().getShare_account();
                try {
                    money = Float.parseFloat(moneyStr.replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.map_user_money_text.setText("¥0.00");
            }


            // Read here but used only in the logged-in branch, for the vitality check.
            UserInfoResult userInfoResult = FanbuLoginManager.getUserInfo();
            // Not logged in: the button is always enabled, and a tap is then stopped by
            // callback.isNotLogin in rebotClicked.
            if (isLogin == false) {
                viewHolder.map_user_qiangfanbu.setEnabled(true);
                viewHolder.map_user_qiangfanbu.setText("抢饭补");
                viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_function_btn);
            } else {
                // Logged in: the button is enabled only with vitality above 0, a user not yet
                // grabbed and an amount above 0.01. Otherwise it is disabled and gray, with one
                // label when the user was already grabbed or is empty and another when vitality is
                // 0.
                if (userInfoResult.getUserVit() > 0) {
                    // The test is strict: an amount of exactly 0.01 disables the button.
                    if (data.getIs_robed() == 0 && money > 0.01f) {
                        viewHolder.map_user_qiangfanbu.setEnabled(true);
                        viewHolder.map_user_qiangfanbu.setText("抢饭补");
                        viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_function_btn);
                    } else {
                        viewHolder.map_user_qiangfanbu.setEnabled(false);
                        viewHolder.map_user_qiangfanbu.setText("已抢过");
                        viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_qiang_gray);
                    }
                } else {
                    viewHolder.map_user_qiangfanbu.setEnabled(false);
                    viewHolder.map_user_qiangfanbu.setText("没体力");
                    viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_qiang_gray);
                }
            }
            // Float.toString gives no fixed decimals, so 12.5 is shown as "¥12.5".
            viewHolder.map_user_money_text.setText("¥" + Float.toString(money));
            if (!TextUtils.isEmpty(data.getName())) {
                viewHolder.map_user_name_text.setText(data.getName());
            }

            // An empty value or any value other than the two known ones hides the icon; the two
            // known values show the boy or girl drawable.
            if (TextUtils.isEmpty(data.getSex())) {
                viewHolder.map_user_sex_image.setVisibility(View.GONE);
            } else if (data.getSex().equals("男")) {
                viewHolder.map_user_sex_image.setVisibility(View.VISIBLE);
                viewHolder.map_user_sex_image.setImageResource(R.drawable.userinfo_sex_boy);
            } else if (data.getSex().equals("女")) {
                viewHolder.map_user_sex_image.setVisibility(View.VISIBLE);
                viewHolder.map_user_sex_image.setImageResource(R.drawable.userinfo_sex_girl);
            } else {
                viewHolder.map_user_sex_image.setVisibility(View.GONE);
            }

            // The avatar loads asynchronously through the shared image loader. The listener
            // targets this card's image view and is given the default avatar resource.
            if (!TextUtils.isEmpty(data.getAvatar())) {
                final FadeInImageListener fadeInImageListener = new FadeInImageListener(viewHolder.map_userleft_image,
                        GlobalState.getContext(),
                        ImageView.ScaleType.CENTER_CROP,
                        false,
                        R.drawable.map_default_avatar);
                HttpManager.getInstance().getImageLoader().get(data.getAvatar(), fadeInImageListener, 0, 0, MAroundImageRequest.class);
            } else {
                viewHolder.map_userleft_image.setImageResource(R.drawable.map_default_avatar);
            }

            // Created on every bind, so its captured holder and user always match the user now
            // shown on this card.
            class UserInfoClickListener implements OnClickListener {

                private ViewHolder mViewHolder;
                private UserData mUserData;

                public UserInfoClickListener(ViewHolder viewHolder, UserData userData) {
                    mViewHolder = viewHolder;
                    mUserData = userData;
                }

                @Override
                public void onClick(View v) {
                    // The five clickable children share one listener and are told apart by view
                    // id.
                    if (v.getId() == R.id.map_left_user) {
                        onDirectionClicked(mUserData, true);
                    } else if (v.getId() == R.id.map_right_user) {
                        onDirectionClicked(mUserData, false);
                    } else if (v.getId() == R.id.map_user_dashang) {
                        rewardClicked(mUserData);
                    } else if (v.getId() == R.id.map_user_qiangfanbu) {
                        rebotClicked(mViewHolder, mUserData);
                    } else if (v.getId() == R.id.map_user_detail_info) {
                        userDetailClicked(mUserData);
                    }
                }
            }

            // Replaces the listeners on all five children, dropping the ones from the previous
            // bind of this reused card.
            UserInfoClickListener listener = new UserInfoClickListener(viewHolder, data);

            viewHolder.map_left_user.setOnClickListener(listener);
            viewHolder.map_right_user.setOnClickListener(listener);
            viewHolder.map_user_dashang.setOnClickListener(listener);
            viewHolder.map_user_qiangfanbu.setOnClickListener(listener);
            viewHolder.map_user_detail_info.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the pager passes null to updateMarkerIcon. That resets the highlighted marker unless
     * its user was grabbed, and clears curShowingUserData.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            updateMarkerIcon(null, false);
        }
    }

    /**
     * The one-argument form always jumps without a smooth scroll.
     */
    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * After moving, highlights the marker of the user at item modulo the list size. Example: item
     * 252 with 5 users picks user 2. A non-null but empty list makes the modulo throw.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        updateMarkerIcon(userDatas == null ? null : userDatas.get(item % userDatas.size()), true);
    }

    /**
     * Example: moving from user A, not grabbed, to user B resets A to the plain icon and gives B
     * the selected icon. A grabbed user keeps the selected icon after being left, and always gets
     * it when shown. The old marker is left as it is when newData is the same object.
     */
    private void updateMarkerIcon(UserData newData, boolean isSelected) {
        if (curShowingUserData != null && curShowingUserData != newData && curShowingUserData.getIs_robed() == 0) {
            MyPhotoMaker oldPhotoMarker = getMyPhotoMarker(curShowingUserData);
            if (oldPhotoMarker != null) {
                oldPhotoMarker.updateIcon(curShowingUserData.mapMarker, R.drawable.map_user_icon);
            }
        }
        MyPhotoMaker newPhotoMarker = getMyPhotoMarker(newData);
        if (newPhotoMarker != null) {
            if (isSelected || newData.getIs_robed() == 1) {
                newPhotoMarker.updateIcon(newData.mapMarker, R.drawable.map_user_icon_p);
            } else {
                newPhotoMarker.updateIcon(newData.mapMarker, R.drawable.map_user_icon);
            }
        }
        curShowingUserData = newData;
    }

    /**
     * Returns null for a null user, a user without a marker, or a marker whose attached object is
     * not a MyPhotoMaker; callers skip the icon update in those cases.
     */
    private MyPhotoMaker getMyPhotoMarker(UserData data) {
        return data != null && data.mapMarker != null && data.mapMarker.getObject() != null
                && data.mapMarker.getObject() instanceof MyPhotoMaker ? (MyPhotoMaker) data.mapMarker.getObject() : null;
    }

    /**
     * Stops if the login gate objects, otherwise counts the event and opens the detail screen with
     * the user's avatar, name, phone, id and sex as extras.
     */
    private void userDetailClicked(UserData mUserData) {
        if (callback != null && mUserData != null) {
            if (callback.isNotLogin(UrlCount.FunctionCount.click_fanpiao_maplogin_photo)) {
                return;
            }
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_USER_PHOTO);
            try {
                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                intent.putExtra("photo", mUserData.getAvatar());
                intent.putExtra("name", mUserData.getName());
                intent.putExtra("phone", mUserData.getTel());
                intent.putExtra("user_id", mUserData.getQid());
                intent.putExtra("sex", mUserData.getSex());
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grabs a user's amount. The user is marked as grabbed and the button disabled before the
     * request goes out. The reply then updates the totals and the card, and a failure may
     * re-enable the button.
     */
    private void rebotClicked(final ViewHolder viewHolder, final UserData data) {
        if (callback != null && data != null) {
            if (callback.isNotLogin(UrlCount.FunctionCount.click_fanpiao_maploginp_pay)) {
                return;
            }
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_USER_ROB);
            try {
                // Set before the request, so a rebind of this user while the request runs already
                // shows the grabbed state.
                data.setIs_robed(1);
                viewHolder.map_user_qiangfanbu.setEnabled(false);
                viewHolder.map_user_qiangfanbu.setText("已抢过");
                viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_qiang_gray);

                // Holds the card and the user of this request, so the reply can still tell whether
                // the card has moved on to a later request.
                class QiangfanbuLsn implements ModelManager.OnDataRequest<MapQiangfanbuBean> {

                    private ViewHolder holder = null;
                    private UserData userData;

                    public QiangfanbuLsn(ViewHolder viewHolder, UserData data) {
                        holder = viewHolder;
                        userData = data;
                    }

                    @Override
                    public void onDataLoaded(int requestId, MapQiangfanbuBean data) {
                        if (data != null) {
                            try {
                                UserInfoResult userInfoResult = FanbuLoginManager.getUserInfo();
                                // A positive share bonus stores a preference flag.
                                if (data.getShare_add() > 0) {
                                    SharePreferenceHelper.save("first_share_add", true);
                                }
                                // Vitality is read before the reply's count is applied below. So
                                // this branch runs when the user held 1 before this grab, and
                                // shows either the dialog that opens the user info screen or a
                                // toast.
                                if (userInfoResult.getUserVit() == 1) {
                                    if (data.getImprove_add() > 0) {
                                        new QihooDialog.Builder(getContext()).setTitle(R.string.alert).setMessage(R.string.fanbu_map_tofill_info).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                                                getContext().startActivity(intent);
                                            }
                                        }).show();
                                    } else {
                                        ToastUtils.showToastWithDuration(getContext(), "体力值为0,做任务可以增加体力哦~", Toast.LENGTH_LONG);
                                    }
                                }
                                // The reply's count is accepted as the new vitality only within 0
                                // to 10; other values leave the old vitality.
                                if (data.getTimes() >= 0 && data.getTimes() <= 10) {
                                    userInfoResult.setUserVit(data.getTimes());
                                }
                                // The account that gets updated belongs to the user that was
                                // grabbed. It is looked up through the
                                // callback by the marker's id.
                                String userDataId = userData.mapMarker == null ? null : userData.mapMarker.getTitle();
                                if (userDataId != null && callback.contains(userDataId)) {
                                    UserData storedUser = callback.getUserDataById(userDataId);
                                    // A stored user without an account gets no amount math; only
                                    // the profile is refreshed before returning.
                                    if (storedUser.getAccount() == null) {
                                        callback.updateProfile(userInfoResult.getData());
                                        return;
                                    }
                                    String prev_Account = storedUser.getAccount().getShare_account();
                                    String current_account = data.getAmount();
                                    float prevMoney = 0.00f;
                                    float currentMoney = 0.00f;
                                    try {
                                        // Example: a previous amount of "1,000.50" and a grabbed
                                        // "0.35" leave 1000.15. If either parse fails, both values
                                        // end up 0, so the remaining amount is 0 and no animation
                                        // runs.
                                        prevMoney = Float.parseFloat(prev_Account.replaceAll(",", ""));
                                        currentMoney = Float.parseFloat(current_account.replaceAll(",", ""));
                                    } catch (Exception e) {
                                        prevMoney = 0.00f;
                                    }
                                    float remindAccount = prevMoney - currentMoney;
                                    // The remaining amount is clamped at 0 when the grab exceeds
                                    // what was stored.
                                    remindAccount = remindAccount < 0 ? 0 : remindAccount;

                                    String add_money = userInfoResult.getPrivateMoney();
                                    float floatAddMoney = 0;
                                    try {
                                        floatAddMoney = Float.parseFloat(add_money.replaceAll(",", ""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // add in thousandths to avoid float rounding errors
                                    int intAddMoney = (int) (floatAddMoney * 1000);
                                    int floatCurrentMoney = (int) (currentMoney * 1000);
                                    Logger.debug("GrabMoney", String.format("%s-->%d %s-->%d", floatAddMoney, intAddMoney, currentMoney, floatCurrentMoney));
                                    float newAddMoney = (intAddMoney + floatCurrentMoney) / 1000.0f;
                                    Logger.debug("GrabMoney", String.format("%d+%d=%d (%s)", intAddMoney, floatCurrentMoney, intAddMoney + floatCurrentMoney, newAddMoney));

                                    // The day and total amounts are parsed together. If either
                                    // fails, none of the three setters run and no update event is
                                    // posted, but the profile is still refreshed below.
                                    String todayAdd = userInfoResult.getTodayAdd();
                                    String totalAdd = userInfoResult.getTotalAdd();
                                    try {
                                        float todayAddRebotMoney = Float.parseFloat(todayAdd.replaceAll(",", ""));
                                        float totalAddRebotMoney = Float.parseFloat(totalAdd.replaceAll(",", ""));
                                        // Locale.US keeps the decimal point as '.' whatever the
                                        // device locale, so these strings can be parsed again
                                        // later.
                                        userInfoResult.setPrivateMoney(String.format(Locale.US, "%.2f", newAddMoney));
                                        userInfoResult.setTodayAdd(String.format(Locale.US, "%.2f", todayAddRebotMoney + currentMoney));
                                        userInfoResult.setTotalAdd(String.format(Locale.US, "%.2f", totalAddRebotMoney + currentMoney));
                                        QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.QIANGMONEY, userInfoResult.getPrivateMoney()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    callback.updateProfile(userInfoResult.getData());

                                    // The grabbed user's remaining amount is stored back as a
                                    // two-decimal string; initUserInfoView reads it the next time
                                    // this user is bound.
                                    prev_Account = String.format(Locale.US, "%.2f", remindAccount);
                                    storedUser.getAccount().setShare_account(prev_Account);
                                    // The card text and marker change only if this card's latest
                                    // grab is still this request.
                                    if (holder.requestId == requestId) {
                                        viewHolder.map_user_money_text.setText("¥" + StringUtil.to2Decimal(prev_Account));
                                        if (userData.mapMarker != null && userData.mapMarker.getObject() != null) {
                                            MyMapMarker photoMarker = (MyMapMarker) userData.mapMarker.getObject();
                                            photoMarker.updateIcon(userData.mapMarker, R.drawable.map_user_icon_p);
                                        }
                                    }

                                    // The animation runs only for a positive grabbed amount.
                                    if (currentMoney > 0) {
                                        callback.rebotAnim(currentMoney);
                                    }
                                    // Posted after every successful grab reply, signalling that
                                    // the user's info has changed.
                                    QEventBus.getEventBus().post(new FanbuEvents.UpdateLoginState("userinfoUpdate"));
                                } else {
                                    callback.updateProfile(userInfoResult.getData());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDataFailed(int requestId, String failReason) {
                        if (holder.requestId == requestId) {
                            String userDataId = userData.mapMarker == null ? null : userData.mapMarker.getTitle();
                            if (userDataId != null && callback.contains(userDataId)) {
                                final UserData storedUser = callback.getUserDataById(userDataId);
                                if (storedUser.getAccount() != null) {
                                    UserInfoResult userInfoResult = FanbuLoginManager.getUserInfo();
                                    if (isLogin == false) {
                                        viewHolder.map_user_qiangfanbu.setEnabled(true);
                                        viewHolder.map_user_qiangfanbu.setText("抢饭补");
                                        viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_function_btn);
                                    } else {
                                        if (userInfoResult.getUserVit() > 0) {
                                            storedUser.setIs_robed(0);
                                            viewHolder.map_user_qiangfanbu.setEnabled(true);
                                            viewHolder.map_user_qiangfanbu.setText("抢饭补");
                                            viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_function_btn);
                                        } else {
                                            viewHolder.map_user_qiangfanbu.setEnabled(false);
                                            viewHolder.map_user_qiangfanbu.setText("没体力");
                                            viewHolder.map_user_qiangfanbu.setBackgroundResource(R.drawable.map_qiang_gray);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The static counter is post-incremented, so this request gets its current value.
                // The id returned by exePost is stored on the card for the reply handlers to
                // compare.
                QiangfanbuLsn dataRequest = new QiangfanbuLsn(viewHolder, data);
                viewHolder.requestId = new GetMapDataTask<MapQiangfanbuBean>(FanbuUrlUtils.getQiangfanbuUrl(getContext(), data.getQid()), MapQiangfanbuBean.class, dataRequest,
                        GetMapDataTask.TotalRequestID++, getContext()).exePost();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Stops if the login gate objects, otherwise opens the reward screen. The id is concatenated
     * with an empty string so it is put as a String extra.
     */
    private void rewardClicked(UserData mUserData) {
        if (callback != null && mUserData != null) {
            if (callback.isNotLogin(UrlCount.FunctionCount.click_fanpiao_maplogin_reward)) {
                return;
            }
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_USER_REWRAD);
            try {
                Intent intent = new Intent(getContext(), ImRewardActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("qid", "" + mUserData.getQid());
                intent.putExtra("name", mUserData.getName());
                intent.putExtra("avatar", mUserData.getAvatar());
                intent.putExtra("sex", mUserData.getSex());
                intent.putExtra("tel", mUserData.getTel());
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts the arrow event by login state, then moves one page back or forward with a smooth
     * scroll. The overridden setCurrentItem also moves the marker highlight.
     */
    private void onDirectionClicked(UserData mUserData, boolean previous) {
        if (isLogin) {
            UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_USER_ARROW);
        } else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_maplogin_shift);
        }
        if (userDatas != null) {
            int current = getCurrentItem();
            current = previous ? current - 1 : current + 1;
            // The new position is wrapped into 0..count-1. For example, with 5 users (500 pages),
            // going back from 0 gives (−1 + 500) % 500 = 499.
            current = (current + adapter.getCount()) % adapter.getCount();
            setCurrentItem(current, true);
            // Rebinds the page tagged with currentPage; the newly selected page is bound through
            // onPageSelected.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The users near the map centre, by their key: they become the pager's pages and get their
     * markers on the map. bean is the reply they came from, or null when the map re-sends the
     * users it holds.
     */
    public synchronized void setUserMapData(MapUserBean bean, HashMap<String, UserData> datas) {
        // HashMap gives no defined order, so the page order follows the map's iteration order.
        List<UserData> list = new ArrayList<UserData>(datas.values());
        setUserDatas(list);
        if (callback != null) {
            callback.showMarkers(list);
        }
    }

    /** A user's marker was tapped and the map has moved to it: show that user's card. */
    public void onMarkerClick(AMap aMap, Marker marker) {
        // Only markers whose attached object is a MyMapMarker carrying a UserData switch the card;
        // other markers are ignored.
        if (marker != null && marker.getObject() instanceof MyMapMarker) {
            Object data = ((MyMapMarker) marker.getObject()).getData();
            if (data instanceof UserData) {
                showCurData((UserData) data);
            }
        }
    }

    /**
     * The caller's list is stored as it is, without a copy, so later changes to it show through
     * after the next notifyDataSetChanged.
     */
    synchronized public void setUserDatas(List<UserData> users) {
        // The cards are built only on the first call; later calls reuse them and just swap the
        // list.
        if (userInfoViews == null) {
            userInfoViews = new ArrayList<MapUserInfoView>();
            viewHolders = new ArrayList<ViewHolder>();
            // Builds viewSize cards and, at the same index, a holder with their child views.
            for (int i = 0; i < viewSize; i++) {
                MapUserInfoView userInfoView = new MapUserInfoView(getContext());
                userInfoViews.add(userInfoView);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.map_left_user = userInfoView.findViewById(R.id.map_left_user);
                viewHolder.map_right_user = userInfoView.findViewById(R.id.map_right_user);
                viewHolder.map_user_detail_info = userInfoView.findViewById(R.id.map_user_detail_info);
                viewHolder.map_user_dashang = (Button) userInfoView.findViewById(R.id.map_user_dashang);
                viewHolder.map_user_money_text = (TextView) userInfoView.findViewById(R.id.map_user_money_text);
                viewHolder.fanbu_money_text = (TextView) userInfoView.findViewById(R.id.fanbu_money_text);
                viewHolder.map_user_name_text = (TextView) userInfoView.findViewById(R.id.map_user_name_text);
                viewHolder.map_user_qiangfanbu = (Button) userInfoView.findViewById(R.id.map_user_qiangfanbu);
                viewHolder.map_user_sex_image = (ImageView) userInfoView.findViewById(R.id.map_user_sex_image);
                viewHolder.map_userleft_image = (CircleImageViewWithoutNightMode) userInfoView.findViewById(R.id.map_userleft_image);
                viewHolders.add(viewHolder);
            }
        }
        userDatas = users;
        adapter.notifyDataSetChanged();
    }

    /**
     * With 5 users there are 500 pages, and showCurData's offset of 50 × size puts the user near
     * the middle.
     */
    public class MapUserPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return userDatas == null ? 0 : userDatas.size() * 100;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * The tag holds the position from instantiateItem. The page at currentPage returns
         * POSITION_NONE, so notifyDataSetChanged instantiates it again and rebinds it; every other
         * page stays as it is.
         */
        @Override
        public int getItemPosition(Object objectHolder) {
            View vie = (View) objectHolder;
            return currentPage == (Integer) vie.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug("cxh", "instantiateItem MapUserPageAdapter : " + position % userDatas.size());
            UserData userData = userDatas.get(position % userDatas.size());
            MapUserInfoView mapUserView = userInfoViews.get(position % viewSize);
            // Read back by getItemPosition to find the page at currentPage.
            mapUserView.setTag(position);
            ViewHolder holder = viewHolders == null ? null : viewHolders.get(position % viewSize);
            initUserInfoView(holder, userData);
            // Cards are reused and never removed, so a card is added only when it has no parent;
            // adding a view that already has one throws IllegalStateException.
            if (mapUserView.getParent() == null) {
                container.addView(mapUserView);
            }
            return mapUserView;
        }
    }

}
