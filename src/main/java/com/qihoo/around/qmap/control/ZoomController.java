/*
 * Connects the two zoom buttons of a map panel to the map mediator and keeps their enabled state
 * in step with the camera zoom. A click asks the mediator to zoom and then to hide icons.
 * onGetToMaxMin then reads the camera zoom, shows a notice once when a limit is reached, and
 * disables the button that sits at that limit. Map callbacks (a map click, onActionPoint2Up and
 * zoom changes) run the same check or show the panel again.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.map.CameraPosition;
import com.norbelix.mobile.lbs.map.MapCtrl;

public class ZoomController extends ViewController<LinearLayout> implements View.OnClickListener {

    private View zoomOut;
    private View zoomIn;

    @Override
    protected void initAfterSetMainView(final LinearLayout mainView) {
        // Both buttons start enabled. Both ids must exist in the main view, or findViewById
        // returns null and setting the listener throws.
        zoomOut = mainView.findViewById(R.id.zoom_out);
        zoomOut.setOnClickListener(this);
        zoomOut.setEnabled(true);

        zoomIn = mainView.findViewById(R.id.zoom_in);
        zoomIn.setOnClickListener(this);
        zoomIn.setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        // The view with id zoom_out leads to mapMediator.zoomIn, and zoom_in leads to
        // mapMediator.zoomOut. The hide-icon order is sent after either click.
        if (v.getId() == R.id.zoom_out) {
            onZoomOut();
        } else if (v.getId() == R.id.zoom_in) {
            onZoomIn();
        }

        if(mapMediator!=null){
            mapMediator.sendHideIconOrder();
        }
    }


    private void onZoomIn(){
        if(mapMediator!=null){
            mapMediator.zoomOut();
            onGetToMaxMin();
        }
    }

    private void onZoomOut(){
        if(mapMediator!=null){
            mapMediator.zoomIn();
            onGetToMaxMin();
        }
    }


    //    放大缩小达到最大最小时候地图按钮的状态更新
    final void onGetToMaxMin() {
        if(mapMediator!=null) {

            MapCtrl mapCtrl = mapMediator.getMapCtrl();
            if(mapCtrl != null) {
                CameraPosition camera = mapCtrl.getCameraPosition();
                LogUtils.d("onGetToMaxMin:camera.zoom:"+camera.zoom);
                // The notice fires only on the transition, because isEnabled is read before
                // setEnabled below. For example, the first call at 18.0 with zoomOut still enabled
                // shows the toast, and a second call at 18.0 finds it disabled and stays silent.
                // The comparisons are exact, so a zoom of 17.5 disables nothing.
                if(camera.zoom == 18.0F && zoomOut.isEnabled()) {
                    Toast.makeText(mapMediator.getHostActivity(),"已放大至最高级别",Toast.LENGTH_SHORT).show();
                } else if(camera.zoom == 3.0F && zoomIn.isEnabled()) {
                    Toast.makeText(mapMediator.getHostActivity(),"已缩小至最高级别",Toast.LENGTH_SHORT).show();
                }
                // Both states are recomputed on every call, so going from 18.0 back to 17.0
                // enables zoomOut again.
                zoomOut.setEnabled(camera.zoom != 18.0F);
                zoomIn.setEnabled(camera.zoom != 3.0F);
            }
        }
    }

    /**
     * 隐藏缩放面板
     */
    public void setIconHide() {
        // INVISIBLE keeps the panel's layout space while hiding it.
        if(mainView != null)
            mainView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示缩放面板
     */
    private void setIconShow() {
        mainView.setVisibility(View.VISIBLE);
    }


    public void onMapClick() {
        setIconShow();
    }

    public void onActionPoint2Up() {
        onGetToMaxMin();
    }

    public void onZoomChanged() {
        if (mainView!=null){
            // Posting defers the check to the view's message queue on the UI thread, so it runs
            // after the current callback returns. Nothing happens before a main view is set.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    onGetToMaxMin();
                }
            });

        }
    }
}
