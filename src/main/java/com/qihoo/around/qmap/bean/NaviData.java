/*
 * Mutable holder of one navigation request: a simulation flag, start and end points as JSON,
 * travel mode and route policy, plus an app version string.
 */
package com.qihoo.around.qmap.bean;

import com.norbelix.mobile.lbs.navi.QHNavi;

import org.json.JSONObject;

public class NaviData {

    public boolean simu = false;
    public JSONObject jsonFrom = new JSONObject();
    public JSONObject jsonTo = new JSONObject();
    public int travelMode = QHNavi.kTravelByCar;
    public int policy = QHNavi.kPolicyLessTime;
    public String msoAppVersion;

    /**
     * Restores the field defaults but leaves msoAppVersion as it is.
     */
    public void reinit() 
    {
        simu = false;
        jsonFrom = new JSONObject();
        jsonTo = new JSONObject();
        travelMode = QHNavi.kTravelByCar;
        policy = QHNavi.kPolicyLessTime;
    }
}
