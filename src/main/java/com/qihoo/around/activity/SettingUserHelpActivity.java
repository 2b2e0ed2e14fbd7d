/*
 * Shows one of two help screens, chosen by the launching intent's "mode" extra. Mode 6, which is
 * also the default when the extra is absent, shows the experience title and hides the agreement
 * link row. Any other value shows the usage-agreement title and an underlined link to the
 * agreement. Both screens share a checkbox that mirrors AppConfig.isUserExperience() and a second
 * underlined link. Every click and checkbox change goes to a separate listener class built with
 * this activity.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.config.AppConfig;

public class SettingUserHelpActivity extends BaseActivity {

    private TextView titleView;
    private CheckBox experienceCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_user_help);
        titleView = (TextView) findViewById(R.id.title);
        experienceCheckBox = (CheckBox) findViewById(R.id.user_experence_checkbox);
        findViewById(R.id.backlayout).setOnClickListener(
                new SettingUserHelpBackClickListener(this));

        // Starts at 0 so that, if reading the extra throws, the agreement branch below is taken.
        Integer mode = 0;
        Intent intent = getIntent();
        try {
            mode = intent.getIntExtra("mode", 6);
        } catch (Exception e) {

        }
        // For example, no "mode" extra yields 6 and the experience screen, while mode 7 yields the
        // agreement screen with its link row visible.
        if (0x6 == mode) {
            // 体验计划
            titleView.setText(R.string.experience);
            findViewById(R.id.setting_guide_protocol_layout).setVisibility(
                    View.GONE);
        } else {
            // 使用协议
            titleView.setText(R.string.app_use_protocol);
            findViewById(R.id.setting_guide_protocol_layout).setVisibility(
                    View.VISIBLE);
            TextView guideTextView = (TextView) findViewById(R.id.setting_guide_protocol_jump_text);
            // Re-wrapping the layout's own text in <u> and parsing it with Html.fromHtml
            // underlines it so it reads as a link. Any markup already in that text is parsed as
            // HTML too.
            guideTextView.setText(Html.fromHtml("<u>"
                    + guideTextView.getText() + "</u>"));
            guideTextView
                    .setOnClickListener(new SettingUserHelpAgreementClickListener(
                            this));
        }
        // The checked state is set before the listener is attached, so this initial value does not
        // fire SettingUserHelpCheckedListener.
        experienceCheckBox.setChecked(AppConfig.isUserExperience());
        experienceCheckBox
                .setOnCheckedChangeListener(new SettingUserHelpCheckedListener(
                        this));

        TextView userExperienceTextView = (TextView) findViewById(R.id.user_help_jump_all_text);
        // The same underline technique as the agreement link is applied to this text.
        userExperienceTextView.setText(Html.fromHtml("<u>"
                + userExperienceTextView.getText() + "</u>"));
        userExperienceTextView.setOnClickListener(new SettingUserHelpExperienceClickListener(this));
    }

}
