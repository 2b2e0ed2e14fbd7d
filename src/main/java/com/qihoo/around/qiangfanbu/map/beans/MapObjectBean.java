package com.qihoo.around.qiangfanbu.map.beans;

import java.io.Serializable;

/**
 * The rebate API's reply: {errno, errmsg, data}; errno 0 is success.
 */
public class MapObjectBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errno;
    public String errmsg;
    public T data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
