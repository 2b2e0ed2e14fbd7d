/*
 * Checks the int constants in hand-written id classes against the resources the build produced.
 * For each constant it asks Resources for the entry name at that id and compares it with the
 * expected name, so a constant that has drifted to another id fails. The last assertion compares
 * one constant directly with the generated R id.
 */
package com.qihoo.around;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand-kept id classes name the resources that aapt built at the same ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedIdsTest {
    @Test
    public void handKeptIdsNameTheBuiltResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("share_cancel", res.getResourceEntryName(
                com.qihoo.around.sharecore.ShareCoreR.ShareCoreString.share_cancel));
        assertEquals("order_pattern", res.getResourceEntryName(
                com.qihoo.around.resource.AppResources.IntegerRes.order_pattern));
        assertEquals("fanbu_share_titles", res.getResourceEntryName(
                com.qihoo.around.fanbu.R.array.fanbu_share_titles));
        assertEquals("borderColor", res.getResourceEntryName(
                com.valvifen.wallet.sdk.R.attr.borderColor));
        assertEquals(R.id.share_item_qq, com.qihoo.around.sharecore.ShareCoreR.ShareCoreId.share_item_qq);
    }
}
