/*
 * Clickable row that opens the dialer prefilled with the owner's tel as a tel: URI; ACTION_DIAL
 * only fills in the number.
 */
package com.qihoo.around.view.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.haosou.msearchpublic.util.Logger;

class PhoneItem extends DetailItem {
    final PoiDetailItems owner;

    PhoneItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as no activity to handle the intent, is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + owner.tel));
            owner.context.startActivity(intent);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

}
