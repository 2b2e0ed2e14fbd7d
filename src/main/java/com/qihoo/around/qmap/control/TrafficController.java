/*
 * Turns a traffic image button into an on/off switch. The view starts off with the grey icon. Each
 * click flips the flag, swaps between the colour and grey icons and, when a mediator is present,
 * asks it to show or hide traffic.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.around.qmap.R;

public class TrafficController extends ViewController<ImageView> implements View.OnClickListener {

    private boolean isTrafficEnabled;

    public boolean isTrafficEnabled() {
        return isTrafficEnabled;
    }

    @Override
    protected void initAfterSetMainView(ImageView mainView) {
        isTrafficEnabled = false;
        mainView.setOnClickListener(this);
        mainView.setImageResource(R.drawable.traffic_black_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the traffic view's id is handled; clicks from other views change nothing.
            case R.id.traffic:
                isTrafficEnabled = !isTrafficEnabled;
                mainView.setImageResource(isTrafficEnabled ? R.drawable.traffic_color
                        : R.drawable.traffic_black_white);
                if (mapMediator != null) {
                    mapMediator.enableTraffic(isTrafficEnabled);
                }
                break;
        }
    }
}
