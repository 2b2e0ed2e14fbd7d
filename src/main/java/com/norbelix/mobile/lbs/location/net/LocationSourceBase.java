/*
 * Base for location sources, holding a context, an enabled flag and a scan cache; getCandidates
 * returns null when no cache is set.
 */
package com.norbelix.mobile.lbs.location.net;

import android.content.Context;

import java.util.List;

abstract class LocationSourceBase {

    protected Context context;
    protected ScanResultCache locator = null;
    protected boolean enabled = false;
    
    public final List<ScanEntry> getCandidates(long ageLimit) {
        return locator == null ? null : locator.getCandidates(ageLimit);
    }
}
