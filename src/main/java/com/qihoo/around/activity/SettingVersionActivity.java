/*
 * Shows the about screen: a fixed title, the version text from the layout, a back button and four
 * buttons, each handled by its own listener class built with this activity. On non-release builds,
 * the version text gets a build number and channel read from asset property files. The activity
 * registers on the event bus named "SettingVersionActivity" in onCreate and unregisters from the
 * same named bus in onDestroy, so the two names must stay identical.
 */
package com.qihoo.around.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.util.BuildChecker;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class SettingVersionActivity extends BaseActivity {

    private TextView titleView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the listeners exist, so the activity can receive events for
        // its whole visible lifetime.
        QEventBus.getEventBus("SettingVersionActivity").register(this);
        setContentView(R.layout.activity_setting_version);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.setting_about);
        findViewById(R.id.backlayout).setOnClickListener(
                new SettingVersionBackClickListener(this));
        versionView = (TextView) findViewById(R.id.textview_appversion);

        // Only non-release builds reach this block, so release users see the layout's version text
        // unchanged.
        if (!BuildChecker.isReleaseBuild(getApplicationContext())) {
            try {
                String channel = AppUtil.readAssetProperty(
                        getApplicationContext(), "BUILD_TIME",
                        "channel");
                // The build number comes from the "BUILD_NUMBER" asset, and the channel from
                // "BUILD_TIME".
                String build_number = AppUtil.readAssetProperty(
                        getApplicationContext(), "BUILD_NUMBER",
                        "build_number");
                // For example, version text "2.1" with build number "105" and channel "dev"
                // becomes "2.1_105 dev": an underscore goes before the build number and a space
                // before the channel.
                versionView.setText(versionView.getText()
                        + (build_number == "" ? "" : "_") + build_number
                        + " " + channel);
            } catch (Exception e) {
                // If either property read throws, setText is never reached, so the version text
                // stays as the layout set it, and the error is only logged.
                Logger.error(e);
            }
        }
        findViewById(R.id.setting_btn_privacy).setOnClickListener(
                new SettingVersionPrivacyClickListener(this));
        findViewById(R.id.setting_btn_experience).setOnClickListener(
                new SettingVersionHelpClickListener(this));
        findViewById(R.id.setting_btn_service).setOnClickListener(
                new SoftwareStatementClickListener(this));
        findViewById(R.id.setting_btn_protect).setOnClickListener(
                new ProtectGuideClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity that is
        // being torn down.
        QEventBus.getEventBus("SettingVersionActivity").unregister(this);
        super.onDestroy();
    }


}
