/*
 * Four route-preference constants: less time, less money, shortest distance, less jam.
 */
package com.qihoo.around.qmap.bean;

public enum NaviPolicy {
    LESS_TIME,LESS_MONEY,SHORT_DIST,LESS_JAM;
}
