package com.norbelix.mobile.lbs.navi;

/**
 * Traffic state of a stretch of the route, made by the navigation engine.
 */
public class QHNaviTrafficStatus {
}
