/*
 * Holds errno, time and errmsg; all three are public and also have getters and setters, and the
 * two ints default to 0 when unset.
 */
package com.qihoo.around.bean.gson;

public class SmsVerifyBeanBase {
    public int errno;
    public int time;
    public String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
