/*
 * Makes its view clickable. A click opens the phone dialer with the owner's tel number filled in,
 * without placing the call.
 */
package com.qihoo.around.view.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.haosou.msearchpublic.util.Logger;

class SceneDialBinder extends DetailItem {

    final SceneHeaderCard owner;

    SceneDialBinder(SceneHeaderCard owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + owner.tel));
            owner.context.startActivity(intent);
        } catch (Exception e) {
            // Any failure while starting the dial activity, such as no app handling ACTION_DIAL,
            // is only logged and the click does nothing.
            Logger.log(e.getMessage());
        }
    }
}
