/*
 * Builds an Intent with a fixed action, a "from" extra, and the new-task and clear-top flags.
 */
package com.qihoo.around.service.cache;

import android.content.Intent;

public class PushIntents {
   public static Intent createPushIntent(String from) {
        Intent i = new Intent("com.qihoo.around.pushservice");
        i.putExtra("from", from);
       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
       return i;
    }

}
