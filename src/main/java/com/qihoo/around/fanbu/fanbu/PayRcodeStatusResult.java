/*
 * Parsed reply to the payment order state query; data holds the status.
 */
package com.qihoo.around.fanbu.fanbu;

public class PayRcodeStatusResult {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public int status;
    }
}
