/*
 * Drives the navigation screen's bottom bar. The left button asks mapMediator to show the exit
 * prompt, a subclass defines the right button, and the middle area toggles between the remaining
 * distance and time and a whole-route overview showing a continue-navigation label.
 * isRouteEverything records which of those two faces is shown, and every method that swaps the
 * three text views also sets it. Entering overview asks the mediator for a delayed order to resume
 * navigating.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.qmap.NavigationActivity;
import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.utils.LogUtils;

public abstract class BottomBarController extends ViewController<LinearLayout> implements View.OnClickListener{

    private TextView continueNavigate;

    private TextView bottomBarMiddle;

    private TextView routeEverything;

    /**
     * True while the distance/time text and the see-whole-route label are visible, so a middle
     * click enters overview; false while only the continue-navigation label shows.
     */
    private boolean isRouteEverything;
    /** 上次获取到的距离 */
    private int mLastDist = -1;
    
    @Override
    protected void initAfterSetMainView( LinearLayout container) {
        container.findViewById(R.id.bottom_bar_left).setOnClickListener(this);
        
        View rightImg = container.findViewById(R.id.bottom_bar_right);
        rightImg.setOnClickListener(this);
        // Subclass hook, called before the text views below are looked up, so it must not rely on
        // them.
        initRightBtn(rightImg);
        
        container.findViewById(R.id.bottom_bar_middle_container).setOnClickListener(this);
        
        continueNavigate = (TextView)container.findViewById(R.id.continue_navigate);
        bottomBarMiddle = (TextView)container.findViewById(R.id.bottom_bar_middle);
        routeEverything = (TextView)container.findViewById(R.id.tv_seeallway);
        isRouteEverything = true;
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bottom_bar_left) {
            onLeftBtnClick();
        } else if(v.getId() == R.id.bottom_bar_right) {
            // Exceptions from the subclass handler are only printed, so a failing right button
            // leaves the bar as it was.
            try {
                onRightBtnClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(v.getId() == R.id.bottom_bar_middle_container) {
            onClickMiddle();
            sendDelay10sOrderToContinueNavigate();
        }
    }
    
    private void sendDelay10sOrderToContinueNavigate() {
        if(null != mapMediator) {
            mapMediator.sendDelay10sOrderToContinueNavigate();
        }
    }

    private void onClickMiddle(){
        
        if(isRouteEverything){
            routeEverything.setVisibility(View.INVISIBLE);
            bottomBarMiddle.setVisibility(View.INVISIBLE);
            
            continueNavigate.setVisibility(View.VISIBLE);
            if(NavigationActivity.dotUtils != null){
                NavigationActivity.dotUtils.markOverView();
            }
            
            mapMediator.seeWholeRoutine();
            
            mapMediator.sendDelay10sOrderToContinueNavigate();
           
        } else {
            routeEverything.setVisibility(View.VISIBLE);
            bottomBarMiddle.setVisibility(View.VISIBLE);

            continueNavigate.setVisibility(View.INVISIBLE);
            
            mapMediator.onContinueNavigate();

        }
        
        isRouteEverything = isRouteEverything ? false : true;
        
    }

    protected abstract void initRightBtn(View rightImg);
    
    /**
     * 点击左边按钮回去的响应
     */
    protected void onLeftBtnClick() {
        try {
            mapMediator.showExit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 点击右边按钮回去的响应
     */
    protected abstract void onRightBtnClick() ;
    
    /**
     * 显示导航过程中的路程和时间
     */
    public void displayTimeAndDistance(int routineTime, int remainDist) {
        // Skipped before a main view is set; mLastDist is only updated when the text is shown, so
        // getLastDist returns -1 until then.
        if (mainView != null) {
        	 mLastDist = remainDist;
            
            LogUtils.d("displayTimeAndDist(+" + routineTime + "," + remainDist + ")+");
            String distInstr = getDistInstr(remainDist);
            String timeInstr = getTimeInstr(routineTime);
            LogUtils.d("displayTimeAndDist(-" + routineTime + "," + remainDist + ")-");
           
            bottomBarMiddle.setText(
            		bottomBarMiddle.getContext().getResources().getString(R.string.bottom_bar_middle,distInstr,
            			timeInstr) + "到达");
        }
    }
    
    /**
     * 获取表述距离的字符串
     */
    protected String getDistInstr(int remainDist){
    	
    	String distText ;
    	// Below 1000 the value is shown as is with 米; otherwise it is truncated to one decimal of
    	// kilometres, so 1234 gives "1.2公里" and 1050 gives "1.0公里".
    	if(remainDist < 1000){
    		distText = remainDist + "米";
    	} else {
    		distText = remainDist/1000 + "." + (remainDist%1000/100) +"公里";
    	}
    	return distText;
    	
    }
    
    /**
     * 根据时间描述字符串
     */
    protected String getTimeInstr(int routineTime)
    {
        int minute = 0;
        // The value is divided by 10, rounding half up, to get minutes, and anything under 10
        // counts as 1 minute. For example, 125 gives 13分钟, 700 gives 70 minutes shown as 1小时10分钟,
        // and 600 gives 1小时 with the minute part dropped.
        if (routineTime < 10) {
            minute = 1;
        } else {
            minute = (routineTime + 5) / 10;
        }
        
        String time;
        if (minute >= 60) {
            int hour = minute / 60;
            minute = minute % 60;
            time = hour + "小时";
            if (minute > 0) {
                time += minute + "分钟";
            }
        } else {
            time = minute + "分钟";
        }
        return time;
    }
    
    public int getLastDist() {
    	return mLastDist;
    }

    /**
     * Calls sendReturnMyLocationOrder on the mediator and switches the bar to the
     * continue-navigation face, so the next middle click calls onContinueNavigate.
     */
    public void onLeaveMyLocation() {
        if(mapMediator != null){
            mapMediator.sendReturnMyLocationOrder();
        }
        
        routeEverything.setVisibility(View.INVISIBLE);
        bottomBarMiddle.setVisibility(View.INVISIBLE);
        
        continueNavigate.setVisibility(View.VISIBLE);
        isRouteEverything = false;
    }

    @Override
    public void releaseRefs() {
        // Release references of views.
        mainView = null;
        mapMediator = null;
        continueNavigate = null;
        bottomBarMiddle = null;
        routeEverything = null;
    }

    /**
     * Restores the distance/time face and asks the mediator to remove its pending order, the
     * counterpart of onLeaveMyLocation.
     */
    public void returnMyLocation() {

        routeEverything.setVisibility(View.VISIBLE);
        bottomBarMiddle.setVisibility(View.VISIBLE);
        
        continueNavigate.setVisibility(View.INVISIBLE);
        isRouteEverything = true;
        
        if(mapMediator != null){
            mapMediator.removeOrder();
        }
        
    }

    /**
     * Restores the distance/time face like returnMyLocation, but tells the mediator to resume
     * navigating instead of removing an order.
     */
    public void continueToNavigate() {
        routeEverything.setVisibility(View.VISIBLE);
        bottomBarMiddle.setVisibility(View.VISIBLE);

        continueNavigate.setVisibility(View.INVISIBLE);
        isRouteEverything = true;
        
        if(mapMediator != null){
            mapMediator.onContinueNavigate();
        }
    }
}
