package com.qihoo.around.fanbu.config;

/**
 * Fixed values of the rebate service.
 */
public class FanbuConfig {

    /** qid of the rebate service's official account; its conversation is marked in the lists. */
    public static final String FANBU_OFFICAL_QID = "10000";
}
