/*
 * Serializable response pairing an error code and message with an array of WithDrawDepositInfo
 * records.
 */
package com.qihoo.around.qiangfanbu.beans;

import java.io.Serializable;

public class WithDrawDepositList implements Serializable {
    private static final long serialVersionUID = -1921010886972300180L;
    public int errno;
    public String errmsg;
    public WithDrawDepositInfo[] data;
}
