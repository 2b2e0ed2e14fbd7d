/*
 * Shows a dialog only while the GPS provider is off. Its positive button opens the system location
 * settings from the host activity, which comes from the mediator; setMediator must be called
 * first.
 */
package com.qihoo.around.qmap.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Asks the user to switch GPS on when it is off, opening the location settings.
 */
public class GpsController {
	private MapMediator mapMediator;

	public GpsController() {
	}

	public void setMediator(MapMediator mapMediator) {
		this.mapMediator = mapMediator;
	}

	public void openGPSSettings() {
		// With no mediator or no host activity there is nothing to show a dialog on, so the call
		// does nothing.
		if (mapMediator == null || mapMediator.getHostActivity() == null) {
			return;
		}
		final Activity activity = mapMediator.getHostActivity();
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		// The negative button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle("GPS未开启").setMessage("导航需要GPS定位，请打开GPS")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
