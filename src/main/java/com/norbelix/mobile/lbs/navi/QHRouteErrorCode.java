/*
 * Integer result codes for route planning. Zero is success; one to eight name failures, from bad
 * parameters or endpoints to failed planning and a server that did not respond, answered badly or
 * refused authority.
 */
package com.norbelix.mobile.lbs.navi;

/**
 * Result codes of route planning.
 */
public class QHRouteErrorCode {
    public static final int ROUTE_SUCCESS = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_INVALID_PARAM = 2;
    public static final int ERROR_INVALID_START = 3;
    public static final int ERROR_INVALID_END = 4;
    public static final int ERROR_PLAN_FAILED = 5;
    public static final int ERROR_SERVER_NOT_RESPOND = 6;
    public static final int ERROR_SERVER_INVALID_RESULT = 7;
    public static final int ERROR_SERVER_AUTHORITY_FAILED = 8;
}
