/*
 * Decides whether a particular installed app can be opened, and either opens it or asks the user
 * to install or update it. checkStatus finds the package among the installed packages and compares
 * its versionName with a minimum taken from resources. checkAndLaunch then either starts the app's
 * entry activity or shows a confirm dialog. That dialog's positive button, through
 * DownloadClickListener, calls back into openUrl. One shared instance holds the context from the
 * latest getInstance call, and the launching and dialog methods use it.
 */
package com.qihoo.around.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around.view.dialog.CommonDialog;

import java.util.List;

public class MobileSafeHelper {

	private static MobileSafeHelper instance;

	private Context context;

	private MobileSafeHelper(Context context) {
		this.context = context;
	}

	private void updateContext(Context context) {
		this.context = context;
	}

	/**
	 * 获取 MobileSafeHelper 实例
	 */
	public static MobileSafeHelper getInstance(Context context) {
		// The instance is created on the first call. Its context is replaced on every call, so it
		// acts for the most recent caller.
		if (instance == null) {
			instance = new MobileSafeHelper(context);
		}
		instance.updateContext(context);
		return instance;
	}

	/**
	 * 查询状态，并打开相应的页面
	 */
	public void checkAndLaunch() {
		MobileSafeStatus status = this.checkStatus();
		if (status == MobileSafeStatus.AVAILABLE) {
			launchMobileSafe();
		} else {
			showInstallDialog(status);
		}
	}

	/**
	 * 查询手机卫士的安装状态
	 */
	public MobileSafeStatus checkStatus() {
		String minimumVersion = context.getResources().getString(
				R.string.charge_service_min_version);
		// The status starts as not installed. It is raised to AVAILABLE, or LOW_VERSION, only when
		// the package is found.
		MobileSafeStatus status = MobileSafeStatus.APK_NOT_INSTALLED;
		PackageInfo packageInfo = findPackage(context, "com.qihoo360.mobilesafe");
		if (packageInfo != null) {
			status = MobileSafeStatus.AVAILABLE;
			// versionName is compared component by component, numerically, against
			// charge_service_min_version. A smaller value gives LOW_VERSION.
			if (compareVersions(packageInfo.versionName, minimumVersion) < 0) {
				status = MobileSafeStatus.LOW_VERSION;
			}
		}
		return status;
	}

	/**
	 * Opens the app through an explicit component with two extras, using the stored context.
	 */
	private void launchMobileSafe() {
		String pkg = "com.qihoo360.mobilesafe";
		String cls = "com.qihoo360.mobilesafe.ui.index.AppEnterActivity";
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, cls));
		intent.putExtra("wallet_data", "1");
		intent.putExtra("itextra_key_from", 601);
		context.startActivity(intent);
	}

	/**
	 * Both cases share the download listener and a null negative listener; only the title and
	 * message differ.
	 */
	private void showInstallDialog(MobileSafeStatus status) {
		DialogInterface.OnClickListener clickListener = new DownloadClickListener(this);
		if (status == MobileSafeStatus.APK_NOT_INSTALLED) {
			showConfirmDialog(context, R.string.mobile_safe_install,
					R.string.mobile_safe_install_confirm, R.string.ok,
					R.string.cancel, clickListener, null);
		} else {
			showConfirmDialog(context, R.string.mobile_safe_update,
					R.string.mobile_safe_update_confirm, R.string.ok,
					R.string.cancel, clickListener, null);
		}
	}

	void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);

	}

	private void showConfirmDialog(Context context, int title, int message,
			int positiveButton, int negativeButton,
			DialogInterface.OnClickListener positiveClickListener,
			DialogInterface.OnClickListener negativeClickListener) {
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButton, positiveClickListener);
		builder.setNegativeButton(negativeButton, negativeClickListener);
		builder.show();
	}

	/**
	 * Splits both strings on dots and compares them part by part as numbers, treating a missing
	 * part as 0, and returns -1, 0 or 1. For example, 7.2.1 against 7.10 finds 7 equal to 7, then
	 * 2 less than 10, so it returns -1. 5.0 against 5 returns 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			long va = i < pa.length ? leadingNumber(pa[i]) : 0;
			long vb = i < pb.length ? leadingNumber(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Reads only the leading digits of a part: 3beta gives 3, and a part with no leading digit,
	 * such as beta, gives 0.
	 */
	private static long leadingNumber(String s) {
		long v = 0;
		for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
			v = v * 10 + (s.charAt(i) - '0');
		}
		return v;
	}

	private List<PackageInfo> getInstalledPackages2(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}

	/**
	 * Scans the installed list in order and returns the first entry whose packageName matches, or
	 * null if none does.
	 */
	private PackageInfo findPackage(Context context, String packageName) {
		PackageInfo result = null;
		for (PackageInfo item : getInstalledPackages2(context)) {
			if (TextUtils.equals(packageName, item.packageName)) {
				result = item;
				break;
			}
		}
		return result;
	}

	/**
	 * Codes 1 to 3 are exposed through getValue().
	 */
	public enum MobileSafeStatus {
		APK_NOT_INSTALLED(1),

		LOW_VERSION(2),

		AVAILABLE(3);

		int code;

		private MobileSafeStatus(int code) {
			this.code = code;
		}

		public int getValue() {
			return code;
		}
	}

}
