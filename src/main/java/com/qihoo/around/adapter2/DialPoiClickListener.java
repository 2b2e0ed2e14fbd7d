/*
 * Opens the dialer with the first phone number of the POI at a fixed position in the owning
 * PoiListAdapter's list, read when the tap happens.
 */
package com.qihoo.around.adapter2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPoiClickListener implements View.OnClickListener {

    final PoiListAdapter owner;

    final int position;

    DialPoiClickListener(PoiListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + owner.pois.get(position).getTels().get(0)));
        // The dialer is started only if an installed activity handles DIAL, so on other devices
        // the tap is ignored instead of failing.
        if (phoneIntent.resolveActivity(owner.context.getPackageManager()) != null) {
            owner.context.startActivity(phoneIntent);
        }
    }
}
