/*
 * Exercises the rebate map screen against FanbuTestServer at a fixed saved location. Markers for
 * three users and two shops must appear. Grabbing a user's share moves part of it to the own
 * balance, a card's reward button starts the reward screen, and swiping away after a grab still
 * charges the grabbed user. openMap and openMapWithUsers set up the screen, and user finds a
 * user's data by qid. showCard and robButton bring a card forward and find its grab button. The
 * tests read the activity's fields directly.
 */
package com.qihoo.around.qiangfanbu.map;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.around.fanbu.R;
import com.qihoo.around.qiangfanbu.map.beans.MapUserBean;

import com.qihoo.around.fanbu.utils.SharePreferenceHelper;
import com.qihoo.around.qiangfanbu.FanbuTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rebate map shows the users and shops near the location. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OverlayActivityTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void mapShowsNearbyUsersAndShops() throws Exception {
        final OverlayActivity activity = openMap();
        assertTrue("markers shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Markers arrive asynchronously, and both counts must match before any card is
                // used.
                return activity.mUserMarkers.size() == 3 && activity.mShopMarkers.size() == 2;
            }
        }));
        // There is one data entry per user marker.
        assertEquals(3, activity.mUserDatas.size());

        // rob 小王 (12.50 to share): a tenth moves to the user's own balance
        MapUserBean.UserData wang = user(activity, "200000001");
        // showCard waits until a grab button exists, so the click goes to the card that is
        // actually laid out.
        final Button rob = showCard(activity, wang);
        rob.performClick();
        assertTrue("balance shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "¥1.25".equals(((TextView) activity.findViewById(R.id.map_myfanbu_money)).getText().toString());
            }
        }));
        // The grabbed user's server-side share drops by the tenth: 12.50 - 1.25 = 11.25.
        assertEquals("11.25", FanbuTestServer.server().user("200000001").getJSONObject("account").getString("share_account"));
        // The same button is relabelled after a grab, so robButton, which searches by the grab
        // label, would no longer find it.
        assertEquals("已抢过", rob.getText().toString());
    }

    /** A user with a photo: the tap on her marker opens her card, and its reward button opens the reward for her. */
    @Test
    public void cardOfUserWithPhotoOpensReward() throws Exception {
        final OverlayActivity activity = openMapWithUsers();
        MapUserBean.UserData li = user(activity, "200000002");
        // The marker click handler is called directly with her own marker, which selects her card.
        activity.onMarkerClick(li.mapMarker);
        FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mUserInfoView.isShown();
            }
        });
        // The card is looked up by a tag equal to the pager's current position, so each page's
        // view must carry its Integer position as tag.
        View card = activity.mUserInfoView.findViewWithTag(activity.mUserInfoView.getCurrentItem());
        assertEquals("小李", ((TextView) card.findViewById(R.id.map_user_name_text)).getText().toString());
        card.findViewById(R.id.map_user_dashang).performClick();
        // Robolectric records the started activity instead of launching it. The qid extra must be
        // the card's user, not the logged-in one.
        Intent reward = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.qihoo.around.fanbu.activities.ImRewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("200000002", reward.getStringExtra("qid"));
    }

    /** The user grabs 小王's card, then swipes on before the answer: 小王's share pays, the card now shown keeps its own. */
    @Test
    public void grabThenSwipeChargesTheGrabbedUser() throws Exception {
        final OverlayActivity activity = openMapWithUsers();
        MapUserBean.UserData wang = user(activity, "200000001");
        showCard(activity, wang).performClick();
        // The page moves on before the looper is idled, so the server's answer arrives while
        // another card is current; the balance and charge must still belong to the grabbed user.
        activity.mUserInfoView.setCurrentItem(activity.mUserInfoView.getCurrentItem() + 1);
        assertTrue("balance shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "¥1.25".equals(((TextView) activity.findViewById(R.id.map_myfanbu_money)).getText().toString());
            }
        }));
        // wang is the UserData object the activity itself holds, so its account shows the answer
        // without a reread from the server.
        assertEquals("11.25", wang.getAccount().getShare_account());
        // The other users' shares are parsed as floats and compared within 0.001. They must stay
        // at 8 and 20, which shows the charge did not go to the card now shown.
        assertEquals(8, Float.parseFloat(user(activity, "200000002").getAccount().getShare_account()), 0.001);
        assertEquals(20, Float.parseFloat(user(activity, "200000003").getAccount().getShare_account()), 0.001);
    }

    /** The logged-in user opens the rebate map at the saved location, on the rebate API replacement. */
    private static OverlayActivity openMap() throws Exception {
        // The server starts before the location is saved and the screen built, so the screen's
        // first nearby request can already reach it.
        FanbuTestServer.start();
        SharePreferenceHelper.save("longitude", "116.397");
        SharePreferenceHelper.save("latitude", "39.908");
        // Logged-in state is passed as an extra; no login call is made for the map tests.
        Intent intent = new Intent().putExtra(OverlayActivity.TAG_HAS_LOGIN, true);
        return Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
    }

    /** openMap, once the three nearby users' markers are up. */
    private static OverlayActivity openMapWithUsers() throws Exception {
        final OverlayActivity activity = openMap();
        assertTrue("markers shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only user markers are awaited, because the card tests do not need the shop
                // markers.
                return activity.mUserMarkers.size() == 3;
            }
        }));
        return activity;
    }

    /** Shows this user's card in the pager and returns its grab button once it is there. */
    private static Button showCard(final OverlayActivity activity, MapUserBean.UserData data) throws Exception {
        // showMarker first puts the info pager on screen, then showCurData moves it to this user.
        // The wait's result is not asserted, so if no button appears, null is returned.
        activity.showMarker(activity.mUserInfoView);
        activity.mUserInfoView.showCurData(data);
        FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robButton(activity) != null;
            }
        });
        return robButton(activity);
    }

    /** The map's data of the user with this qid, or null. */
    private static MapUserBean.UserData user(OverlayActivity activity, String qid) {
        MapUserBean.UserData found = null;
        // Every entry is checked and the last match wins. Null comes back when no user has the
        // qid; the map's keys are not used.
        for (MapUserBean.UserData d : activity.mUserDatas.values()) {
            if (qid.equals(d.getQid())) {
                found = d;
            }
        }
        return found;
    }

    /**
     * Finds a grab button by its label. findViewsWithText collects every view whose text contains
     * it, so buttons of several cards can match. A shown view with the map_user_qiangfanbu id is
     * preferred, then the first match, and null when no view has the label.
     */
    static Button robButton(OverlayActivity activity) {
        ArrayList<View> found = new ArrayList<View>();
        activity.mUserInfoView.findViewsWithText(found, "抢饭补", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == R.id.map_user_qiangfanbu && v.isShown()) {
                return (Button) v;
            }
        }
        return found.isEmpty() ? null : (Button) found.get(0);
    }
}
