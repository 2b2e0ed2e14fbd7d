/*
 * Fragment base for wallet screens: it treats its host as a QPWalletBaseActivity, keeps its own
 * reusable AppMsg for toasts, and routes activity starts through the host activity.
 */
package com.valvifen.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.valvifen.wallet.toast.AppMsg;

public class WalletFragment extends Fragment {

    private AppMsg toast;

    /**
     * Throws ClassCastException if the host is another activity type, and returns null while the
     * fragment is detached.
     */
    public QPWalletBaseActivity getWalletActivity() {
        return (QPWalletBaseActivity) getActivity();
    }

    public void showToast(Context context, int resId) {
        if (toast == null) {
            toast = AppMsg.makeText(context, "", AppMsg.STYLE_CONFIRM);
            toast.setGravity(Gravity.BOTTOM);
        }
        AppMsg.cancelAll();
        toast.setTextRes(resId);
        toast.show();
    }

    public void showToast(Context context, String text) {
        if (toast == null) {
            toast = AppMsg.makeText(context, "", AppMsg.STYLE_CONFIRM);
            toast.setGravity(Gravity.BOTTOM);
        }
        AppMsg.cancelAll();
        toast.setText(text);
        toast.show();
    }

    @Override
    public void startActivity(Intent intent) {
        // getActivity() is null while the fragment is detached, so a call made then throws.
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Passes the host activity, not this fragment, to ActivityLauncher along with the request
        // code.
        ActivityLauncher.startForResult(getActivity(), intent, requestCode);
    }
}
