/*
 * Serializable holder for one map reply: a nearby-shop section, two user sections, the user's
 * profile and a filter flag. The constructor fills every object field with an empty instance. The
 * getters therefore return non-null values until a setter stores null.
 */
package com.qihoo.around.qiangfanbu.map.beans;

import com.qihoo.around.fanbu.fanbu.UserInfoResult;

import java.io.Serializable;

public class MapDataBean implements Serializable
{
    /**
     * A fixed version ID lets serialized copies be read back after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public MapShopBean nearbyDr;
    public MapUserBean nearbyUser;
    public UserInfoResult.Data profile;
    public MapUserBean vicinityUser;
    /** The reply's filter flag, handed on to the user and shop sections. */
    public boolean filter;
    
    /**
     * filter is not set here, so it starts as false.
     */
    public MapDataBean() {
        this.nearbyDr = new MapShopBean();
        this.nearbyUser = new MapUserBean();
        this.vicinityUser = new MapUserBean();
        this.profile = new UserInfoResult.Data();
    }
    
    public MapShopBean getNearbyDr() {
        return this.nearbyDr;
    }
    
    public MapUserBean getNearbyUser() {
        return this.nearbyUser;
    }
    
    public UserInfoResult.Data getProfile() {
        return this.profile;
    }
    
    public MapUserBean getVicinityUser() {
        return this.vicinityUser;
    }
    
    public void setNearbyDr(final MapShopBean nearbyDr) {
        this.nearbyDr = nearbyDr;
    }
    
    public void setNearbyUser(final MapUserBean nearbyUser) {
        this.nearbyUser = nearbyUser;
    }
    
    public void setProfile(final UserInfoResult.Data profile) {
        this.profile = profile;
    }
    
    public void setVicinityUser(final MapUserBean vicinityUser) {
        this.vicinityUser = vicinityUser;
    }
}
