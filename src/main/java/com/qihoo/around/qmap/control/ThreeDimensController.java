/*
 * Drives an image button that switches the map between tilted and flat views, keeping the icon in
 * step with a flag that starts true once the view is attached. A click flips the flag, swaps the
 * icon and, when a mediator is set, passes the new state to it. After a two-finger gesture ends,
 * onActionPoint2Up instead reads the camera's overlook angle and picks the icon from that, without
 * touching the flag.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.map.CameraPosition;

public class ThreeDimensController extends ViewController<ImageView>
        implements View.OnClickListener {

    private boolean is3D;

    @Override
    protected void initAfterSetMainView(ImageView view) {
        is3D = true;
        mainView.setImageResource(is3D ? R.drawable.three_dimen : R.drawable.two_dimen);
        view.setOnClickListener(this);
    }

    public boolean is3D() {
        return is3D;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.three_dimens:
                is3D = !is3D;
                mainView.setImageResource(is3D ? R.drawable.three_dimen : R.drawable.two_dimen);
                if (mapMediator != null) {
                    mapMediator.enable3D(is3D);
                }
                break;
        }
    }

    public void onActionPoint2Up() {
        if (mapMediator != null) {
            CameraPosition cameraPosition = mapMediator.getMapCtrl().getCameraPosition();
            LogUtils.d("ThreeDimensController:onActionPoint2Up:overlook" + cameraPosition.overlook);
            // An overlook of exactly 90 shows the flat icon; any other angle shows the tilted
            // icon.
            mainView.setImageResource(cameraPosition.overlook == 90f ? R.drawable.two_dimen
                    : R.drawable.three_dimen);
        }
    }

    public void set3DIcon(boolean is3d) {
        mainView.setImageResource(is3d ? R.drawable.three_dimen : R.drawable.two_dimen);
    }
}
