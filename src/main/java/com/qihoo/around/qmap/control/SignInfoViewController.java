/*
 * Shows the road sign from each guidance update as an image with its distance, and moves a map
 * marker to the sign's position. setImage reads the sign info, and showSignInfo picks an image by
 * sign type or by the speed-limit value, or hides the views. Each view change is posted to the
 * sign view, so it runs on the UI thread. When the update carries a sign, setEEyeMarker moves one
 * reused marker there and passes it to the mediator. setTextView must provide the distance label
 * before an update shows a speed limit or hides the sign.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.appfactory.QHAppFactory;
import com.norbelix.mobile.lbs.map.BitmapDescriptorFactory;
import com.norbelix.mobile.lbs.map.Marker;
import com.norbelix.mobile.lbs.model.LatLng;
import com.norbelix.mobile.lbs.navi.QHGuideInfo;
import com.norbelix.mobile.lbs.navi.QHGuideInfo.QSignInfo;

import java.io.File;

public class SignInfoViewController extends ViewController<ImageView> {
    ImageView signView;
    /**
     * Sign info from the latest update. The posted runnables read its distance when they run, not
     * when they are posted.
     */
    QSignInfo signInfo;
    TextView distTv;
    /**
     * Created on the first sign and reused for every later one.
     */
    private Marker mEEyeMarker = null;

    /**
     * Starts by showing rate_limiting100 and keeps the view as signView.
     */
    @Override
    protected void initAfterSetMainView(ImageView view) {
        view.setImageResource(R.drawable.rate_limiting100);
        signView = view;
    }

    /**
     * Does nothing until a main view is set. The marker is placed for every sign except kSignNone,
     * even when no image is shown for it.
     */
    public void setImage(QHGuideInfo info) {
        if (mainView != null) {
            signInfo = info.getSignInfo();
            int signType = signInfo.signType;
            int speedLimit = signInfo.speedLimit;
            showSignInfo(signType, speedLimit);
            LogUtils.d("signType:" + signType + "signSpeedLimit:" + speedLimit);
            if (signType != QSignInfo.kSignNone) {
                setEEyeMarker(signInfo.lon, signInfo.lat);
            }
        }
    }

    /**
     * Every branch posts its view changes to signView, so the views change on the UI thread
     * whichever thread calls setImage.
     */
    private void showSignInfo(int signType, int speedLimit) {
        switch (signType) {
            // unknown or no sign: hide the sign and its distance
            default:
                signView.post(new Runnable() {
                    @Override
                    public void run() {
                        signView.setVisibility(View.INVISIBLE);
                        distTv.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case QSignInfo.kSpeedLimit:
                showRateLimitImg(speedLimit);
                break;
            case 2:
                showSignImage(R.drawable.traffic_camera);
                break;
            case 3:
                showSignImage(R.drawable.trafficlight);
                break;
            case QSignInfo.kWarnSchool:
                showSignImage(R.drawable.kwarn_school);
                break;
            case QSignInfo.kWarnRailway:
                showSignImage(R.drawable.kwarn_railway);
                break;
            case QSignInfo.kWarnMergeLeft:
                showSignImage(R.drawable.kwarn_mergeleft);
                break;
            case QSignInfo.kWarnMergeRight:
                showSignImage(R.drawable.kwarn_mergeright);
                break;
            case QSignInfo.kWarnVillage:
                showSignImage(R.drawable.kwarn_village);
                break;
            case QSignInfo.kWarnRiskRoad:
                showSignImage(R.drawable.kwarn_riskroad);
                break;
            case QSignInfo.kWarnAccident:
                showSignImage(R.drawable.kwarn_accident);
                break;
        }
    }

    /**
     * Unlike the speed-limit path, this checks distTv, so the sign image still shows when there is
     * no distance label.
     */
    private void showSignImage(final int imageId) {
        signView.post(new Runnable() {
            @Override
            public void run() {
                signView.setVisibility(View.VISIBLE);
                signView.setImageResource(imageId);
                if (distTv != null) {
                    distTv.setText(signInfo.signDist + "米");
                    distTv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Only limits from 40 to 120 in steps of 10 have images. Any other value leaves imageId at 0,
     * posts nothing, and the views keep what they showed before. For example, 60 shows
     * rate_limiting60, while 65 changes nothing.
     */
    private void showRateLimitImg(int speedLimit) {
        int imageId = 0;
        switch (speedLimit) {
            case 40:
                imageId = R.drawable.rate_limiting40;
                break;
            case 50:
                imageId = R.drawable.rate_limiting50;
                break;
            case 60:
                imageId = R.drawable.rate_limiting60;
                break;
            case 70:
                imageId = R.drawable.rate_limiting70;
                break;
            case 80:
                imageId = R.drawable.rate_limiting80;
                break;
            case 90:
                imageId = R.drawable.rate_limiting90;
                break;
            case 100:
                imageId = R.drawable.rate_limiting100;
                break;
            case 110:
                imageId = R.drawable.rate_limiting110;
                break;
            case 120:
                imageId = R.drawable.rate_limiting120;
                break;
        }
        if (imageId != 0) {
            final int imageRes = imageId;
            signView.post(new Runnable() {
                @Override
                public void run() {
                    signView.setVisibility(View.VISIBLE);
                    signView.setImageResource(imageRes);
                    distTv.setText(signInfo.signDist + "米");
                    distTv.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    public void setTextView(TextView tv) {
        distTv = tv;
    }

    /**
     * The icon is camera.png in the app folder under the data path, and LatLng.make takes lat
     * first. The marker reaches the map only through the mediator, so without one it is moved but
     * never shown.
     */
    private void setEEyeMarker(double lon, double lat) {
        String folderPath = QHAppFactory.getDataPath() + File.separator + "app";
        String iconPath = folderPath + File.separator + "camera.png";
        if (mEEyeMarker == null) {
            mEEyeMarker = new Marker();
        }
        mEEyeMarker.setPosition(LatLng
                .make(lat, lon));
        mEEyeMarker.setIcon(BitmapDescriptorFactory
                .fromPath(iconPath));
        if (mapMediator != null) {
            mapMediator.addOrUpdateOverlay(mEEyeMarker);
        }
    }
}
