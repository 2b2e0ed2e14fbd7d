/*
 * Holds a string error code and message and a map from integer entry id to token.
 */
package com.qihoo.around.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Tokens of the door-to-door entries, by entry id.
 */
public class TokenBean {
    private String errno, errmsg;
    /**
     * Starts empty; getDataList returns this same map for callers to fill.
     */
    private Map<Integer, String> dataList = new HashMap<Integer, String>();

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Map<Integer, String> getDataList() {
        return dataList;
    }
}
