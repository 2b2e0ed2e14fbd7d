/*
 * Entry screen that sends every launch on to AroundActivity. onCreate may reset the first-setup
 * guide flag, then passes its intent to onNewIntent, which starts AroundActivity and finishes this
 * screen.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.around.R;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.util.IntentLauncher;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppUtil.isForceDisplayIntroduce()){
            // Once the current version name is stored, later launches of the same version skip
            // this, so the guide flag is cleared only once per version.
            if(!AppConfig.getFirstSetupVersionName().equals(getString(R.string.app_version_name))){
                AppConfig.clearFirstSetupGuideFlag();
                AppConfig.setFirstSetupVersionName(getString(R.string.app_version_name));
            }
        }
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("isfirst setup :" + AppConfig.isFirstSetupGuideShown());
        new IntentLauncher(this).setTargetClass(AroundActivity.class).start();
        finish();
        super.onNewIntent(intent);
    }

}
