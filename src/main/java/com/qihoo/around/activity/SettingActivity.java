/*
 * Shows the settings screen: push switch, cache clearing, update check, about page and logout. It
 * registers on three buses in onCreate (its own tag, "UserCenter" and the default bus) and
 * unregisters all three in onDestroy. Row clicks pass through one onClick switch, while confirm
 * actions belong to listener classes that hold this activity. The update check result comes back
 * as an IntentEvent, and a TitleEvent shows or hides the logout row.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public._interface.Interface_define;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.service.PushService;
import com.qihoo.around.update.PullDataManager;
import com.qihoo.around.util.IntentLauncher;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.around.util.UiUtils;
import com.qihoo.around.view.dialog.CommonDialog;
import com.qihoo.around.view.dialog.LogOutDialog;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout pushSwitchLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout checkVersionLayout;
	private RelativeLayout logOutLayout;
	private RelativeLayout backLayout;
	private RelativeLayout aboutLayout;
    private final String tag = "SettingActivity";
	CheckBox pushSwitchBox;
	/**
	 * Built on the first logout click, then reused and toggled.
	 */
	LogOutDialog logOutDialog = null;

	private boolean isReceivePush = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QEventBus.getEventBus(tag).register(this);
		QEventBus.getEventBus("UserCenter").register(this);
		QEventBus.getEventBus().register(this); // the update check answers on the default bus
		setContentView(R.layout.activity_setting);
		((TextView) findViewById(R.id.title)).setText(R.string.my_setting);
		pushSwitchLayout = (RelativeLayout) findViewById(R.id.push_switch);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.check_new_version);
		logOutLayout = (RelativeLayout) findViewById(R.id.log_out);
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		pushSwitchBox = (CheckBox) findViewById(R.id.push_switch_checkbox);
		aboutLayout = (RelativeLayout) findViewById(R.id.around_about);
		clearCacheLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		logOutLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		// The stored state is applied before the listener is attached, so setting the initial
		// check state does not trigger the listener.
		bindPushSwitch();
		// The logout row starts hidden when no one is logged in; a TitleEvent can show it later.
		if (!GlobalState.isLoggedIn()) {
			logOutLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		QEventBus.getEventBus(tag).unregister(this);
		QEventBus.getEventBus("UserCenter").unregister(this);
		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}

	final void bindPushSwitch() {
		pushSwitchBox.setChecked(isPushEnabled());

		pushSwitchBox
				.setOnCheckedChangeListener(new SettingPushSwitchListener(this));
		pushSwitchLayout
				.setOnClickListener(new SettingSwitchToggleClickListener(this));

	}

	/**
	 * Starts PushService with the command name as the intent action and the switch state as the
	 * "switch" string extra; a null command sends nothing.
	 */
	void sendPushCommand(Interface_define.Cmd_Action cmd, boolean isSwitchOn) {
		if (null != cmd) {
			Intent intent = new Intent(this, PushService.class);
			intent.setAction(cmd.getName());
			intent.putExtra("switch",
					Interface_define.BOOL_VALUE.GetAction(isSwitchOn).getName());
			startService(intent);
		}
	}

	public boolean isPushEnabled() {
		// Push counts as enabled when the preference was never stored.
		boolean enabled = PrefUtils.getBoolean(this, "push_switch", true);
		return enabled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_switch:
			isReceivePush = !isReceivePush;
			pushSwitchBox.setChecked(isReceivePush);
			SharedPrefs.putBoolean("setting_is_recieve_push", isReceivePush);
			break;
		case R.id.clear_cache:
			// Clearing happens only in the positive button's listener; cancel has no listener.
			CommonDialog.Builder b = new CommonDialog.Builder(this);
			b.setTitle(R.string.setting_clear_cache);
			b.setMessage(R.string.setting_clear_cache_confirm);
			b.setNegativeButton(R.string.cancel, null);
			b.setPositiveButton(R.string.ok, new SettingClearCacheDialogListener(this));
			b.show();
			break;
		case R.id.check_new_version:
			// The loading view is shown right after the check starts.
			PullDataManager.getInstance().checkUpdate(false, true);
			// The loading view is dismissed by IntentEvent codes 0 to 4.
			UiUtils.showLoading(this, R.string.update_checking);
			break;
		case R.id.around_about:
			new IntentLauncher(this).setTargetClass(SettingVersionActivity.class).start();
			break;
		case R.id.log_out:
			if(null == logOutDialog) {
				logOutDialog = new LogOutDialog(this);
				logOutDialog.setConfirmListener(new SettingLogoutClickListener(this));
			}
			logOutDialog.toggle();
			break;
		case R.id.backlayout:
			finish();
			break;
		}
	}

	//更新回调
	public void onEventMainThread(EventMessages.IntentEvent event) {
		// Code 0 shows the up-to-date dialog, 1 handles a timeout and shows a toast, and 2 shows
		// an error toast. Codes 3 and 4 pass the data on for a normal or forced update, or only
		// dismiss the loading view when the data is null. Any other code leaves the loading view
		// up.
		if (event != null) {
			int requestCode = event.requestCode;
			Intent data = event.data;
			switch (requestCode) {
				case 0:
					Logger.debug("yyy", "EVENT_NO_UPDATE---------------");
					UiUtils.dismissLoading();
					showLatestVersionDialog();
					break;
				case 1:
					PullDataManager.getInstance().handleTimeout(QihooApplication.getInstance());
					UiUtils.dismissLoading();
					Toast.makeText(this, R.string.update_timeout, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					UiUtils.dismissLoading();
					Toast.makeText(this, R.string.update_error, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					UiUtils.dismissLoading();
					if (data != null) {
						PullDataManager.getInstance().handleUpdate(this, data);
					}
					break;
				case 4:
					UiUtils.dismissLoading();
					if (data != null) {
						PullDataManager.getInstance().handleForceUpdate(this, data);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * logOutLayout is assigned after the bus registrations in onCreate, hence the null checks.
	 */
	public void onEventMainThread(EventMessages.TitleEvent event) {
		if (event != null) {
			if (event.useMyTitle) {
				if (logOutLayout != null) {
					logOutLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (logOutLayout != null) {
					logOutLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 显示对话框
	 */
	private void showLatestVersionDialog() {
		// An info dialog whose single button has no listener.
		new CommonDialog.Builder(this)
				.setTitle(R.string.alert)
				.setMessage(R.string.is_the_latest_version)
				.setNegativeButton(R.string.ensure, null)
				.show();
	}
}
