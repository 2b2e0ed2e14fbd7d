/*
 * Holds one static location for callers to read; getLastLocation returns null while none is
 * stored.
 */
package com.qihoo.around._public.util;

import com.norbelix.mobile.lbs.location.QHLocation;

/**
 * keep a last location
 */
public class LastLocationHolder {

    private static QHLocation lastLocation;

    public static QHLocation getLastLocation() {
        return lastLocation;
    }
}
