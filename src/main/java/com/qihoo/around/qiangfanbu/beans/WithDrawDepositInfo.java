/*
 * Serializable record of public fields: two long time fields, a reason text, an int status, a
 * float amount and an account string.
 */
package com.qihoo.around.qiangfanbu.beans;

import java.io.Serializable;

public class WithDrawDepositInfo implements Serializable {
    private static final long serialVersionUID = 7504041469482881526L;
    public long create_time;
    public String reason;
    public int status;
    public float money;
    public String account;
    public long update_time;
}
