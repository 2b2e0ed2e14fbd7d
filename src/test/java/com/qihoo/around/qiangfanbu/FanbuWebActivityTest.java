/*
 * Opens a rebate page in FanbuWebActivity and calls its JavaScript bridges directly, as page
 * script would. The first test checks that both named interfaces are present, that getUserInfo
 * reports the signed-in qid, and that toWithdrawDeposit and open start the expected activities,
 * with open also turning a JSON argument into intent extras. The second test moves the web view to
 * another site and calls getProtocol from a separate thread, as the web view runs script calls.
 * That call must be refused with -1 and must show a toast. Each test starts FanbuTestServer, and
 * the After method stops it.
 */
package com.qihoo.around.qiangfanbu;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.around.fanbu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A rebate page in FanbuWebActivity gets the JS bridges: the user's data, and the withdraw screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FanbuWebActivityTest {

    @org.junit.After
    public void stopServer() {
        FanbuTestServer.stop();
    }

    @Test
    public void rebatePageUsesTheBridges() throws Exception {
        FanbuTestServer.start();
        FanbuTestServer.login("200000003", "老张");
        String url = "http://pages-host.example/static/html/fanbu/howto.html?filter=15";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanbuWebActivity.class).putExtra("url", url);
        FanbuWebActivity activity = Robolectric.buildActivity(FanbuWebActivity.class, intent).setup().get();
        // The page's WebView is the first child of the activity's container layout.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.fanbu_web_contailer_layout)).getChildAt(0);
        ShadowWebView shadow = shadowOf(page);
        // Robolectric's web view counts onResume's javascript: call as the page; the page is the url
        page.loadUrl(url);
        // The shadow web view loads nothing, so the client's onPageFinished is called by hand, as
        // it would be once the page had loaded.
        shadow.getWebViewClient().onPageFinished(page, url);

        Feature_FanbuInterface_Fanbu fun = (Feature_FanbuInterface_Fanbu) shadow.getJavascriptInterface("__HaoSouFun__");
        assertNotNull(fun);
        assertNotNull(shadow.getJavascriptInterface("__HaosouApp__"));
        // getUserInfo returns a JSON string; its qid must be that of 老张, who signed in above.
        JSONObject user = new JSONObject(fun.getUserInfo());
        assertEquals("200000003", user.getString("qid"));

        fun.toWithdrawDeposit();
        // getNextStartedActivity takes started intents in order, so each bridge call is checked
        // right after it is made.
        assertEquals(WithdrawDepositActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the page opens the app's screens by the class names it knows: the shop list, a chat with extras
        Feature_Haosou_Interface_Fanbu app = (Feature_Haosou_Interface_Fanbu) shadow.getJavascriptInterface("__HaosouApp__");
        // The page passes the class names it knows; open maps them to this app's activities, and
        // null means no extras.
        app.open("com.qihoo.haosou.qiangfanbu.ShopListActivity", null);
        assertEquals(ShopListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The JSON argument becomes string extras on the started intent, here qid.
        app.open("com.qihoo.haosou.im.activities.ImPrivateChatActivity", "{\"qid\":\"200000001\"}");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.qihoo.around.fanbu.activities.ImPrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("200000001", chat.getStringExtra("qid"));
    }

    @Test
    public void pageOfAnotherSiteCallingFromTheBridgeThreadIsRefusedWithAWarning() throws Exception {
        // No login here; start alone signs in the default test user, which is enough to create the
        // page.
        FanbuTestServer.start();
        String url = "http://pages-host.example/static/html/fanbu/howto.html?filter=15";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanbuWebActivity.class).putExtra("url", url);
        FanbuWebActivity activity = Robolectric.buildActivity(FanbuWebActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.fanbu_web_contailer_layout)).getChildAt(0);
        page.loadUrl(url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // a link on the rebate page leads to another site, whose script calls the bridge
        page.loadUrl("http://other-site.example/news.html");
        final Feature_Haosou_Interface_Fanbu app = (Feature_Haosou_Interface_Fanbu) shadowOf(page).getJavascriptInterface("__HaosouApp__");
        // the web view runs page script calls on a bridge thread of its own, not on the main thread
        final int[] protocol = {0};
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                protocol[0] = app.getProtocol("fanbu");
            }
        });
        bridge.start();
        // Idles the main looper between 10 ms joins so anything the bridge call posts to the main
        // thread can run while the bridge thread is still alive.
        while (bridge.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            bridge.join(10);
        }
        // One more idle so work the call posted last, such as the toast, has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 is the refusal value; the toast text is the warning shown to the user.
        assertEquals(-1, protocol[0]);
        assertEquals("哪里来的鬼=.=!", ShadowToast.getTextOfLatestToast());
    }
}
