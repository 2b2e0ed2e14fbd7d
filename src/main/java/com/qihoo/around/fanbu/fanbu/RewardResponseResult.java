/*
 * Parsed reply to the reward action, with a float amount in data.
 */
package com.qihoo.around.fanbu.fanbu;

public class RewardResponseResult {
    public int errno;
    public String errmsg;

    public Data data;

    public class Data {
        public float amount;
    }
}
