package com.qihoo.around.qiangfanbu.map;

import android.content.Intent;

import com.qihoo.around.fanbu.utils.SharePreferenceHelper;
import com.qihoo.around.qiangfanbu.FanbuTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J34: the rebate map shows the users and shops near the location. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OverlayActivityTest {

    @Test
    public void mapShowsNearbyUsersAndShops() throws Exception {
        FanbuTestServer.start();
        SharePreferenceHelper.save("longitude", "116.397");
        SharePreferenceHelper.save("latitude", "39.908");
        Intent intent = new Intent().putExtra(OverlayActivity.TAG_HAS_LOGIN, true);
        final OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        assertTrue("markers shown", FanbuTestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mUserMarkers.size() == 3 && activity.mShopMarkers.size() == 2;
            }
        }));
        assertEquals(3, activity.mUserDatas.size());
    }
}
