package com.norbelix.mobile.lbs.map;

/**
 * Base of overlay style holders.
 */
public class OverlayStyle {
}
