/*
 * Tracks the cells the phone sees and keeps one of them as the current fix, feeding each reading
 * to a CellInfoParser used as the locator. start registers a PhoneStateListener for cell location,
 * cell info and signal changes plus a connectivity receiver, then runs updateLocation; stop undoes
 * both registrations. updateLocation is throttled and refreshes the operator prefix the parser
 * needs. It reads getAllCellInfo on API 17 and later and falls back to the legacy CellLocation and
 * neighbor lists while no CellInfo has been seen, then sets the fix and removes expired entries.
 * The listener callbacks share useCellLocation, needsRefresh, signalChanged and currentFix with
 * that method, and the receiver keeps localIp current.
 */
package com.norbelix.mobile.lbs.location.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

final class LocationProvider extends LocationSourceBase
{
    /**
     * Assigned only through setCurrentFix in this class, which marks the outgoing entry
     * disconnected and the new one connected.
     */
    ScanEntry currentFix;
    private String localIp;
    private ConnectivityReceiver receiver = new ConnectivityReceiver();
    private TelephonyManager telephony;
    private ConnectivityManager connectivity;
    /**
     * -1 means no signal update has happened yet, so the first onSignalStrengthsChanged is let
     * through at once.
     */
    long lastSignalUpdate = -1L;

    private long lastUpdateTime = 0L;
    /**
     * True until the first CellInfo is read from getAllCellInfo; nothing in this class sets it
     * back, so from then on the legacy CellLocation and neighbor path is skipped.
     */
    boolean useCellLocation = true;
    /**
     * Set by the cell change callbacks; it lets the next updateLocation run 4 s after the last one
     * instead of 30 s.
     */
    boolean needsRefresh = true;
    /**
     * Set once a signal-driven update returns an entry; isSignalReady reports it while a legacy
     * cell location exists.
     */
    boolean signalChanged = false;
    private long lastOperatorCheck = 0L;
    private PhoneStateListener phoneListener = new PhoneStateListener()
    {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber)
        {
            super.onCallStateChanged(state, incomingNumber);
        }

        @SuppressLint("NewApi")
        @Override
        public final void onCellInfoChanged(List<CellInfo> cellInfo)
        {
            // onCellInfoChanged only exists from API 17, so the super call is guarded, while the
            // refresh flag is set on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                super.onCellInfoChanged(cellInfo);
            }
            LocationProvider.this.needsRefresh = true;
        }

        @Override
        public final void onCellLocationChanged(CellLocation location)
        {
            super.onCellLocationChanged(location);
            try
            {
                // In legacy mode the new location is cached and made the current fix at once;
                // otherwise the callback only asks for a faster refresh, because updateLocation
                // reads getAllCellInfo.
                if (LocationProvider.this.useCellLocation)
                {
                    long now = SystemClock.elapsedRealtime();
                    if ((LocationProvider.this.locator != null) && (location != null))
                    {
                        ScanEntry entry = LocationProvider.this.locator
                                .update(location, now, null);
                        LocationProvider.this.setCurrentFix(entry);
                    }
                }
                else
                {
                    LocationProvider.this.needsRefresh = true;
                }
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public final void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            try
            {
                super.onSignalStrengthsChanged(signalStrength);
                // A current fix is needed because the signal is applied to that fix's source.
                // Updates run at most once per 10 s: callbacks at t, t+4 s and t+11 s run the
                // update at t and t+11 s only.
                if ((LocationProvider.this.useCellLocation)
                        && (LocationProvider.this.locator != null)
                        && (LocationProvider.this.currentFix != null))
                {
                    long now = SystemClock.elapsedRealtime();
                    if ((LocationProvider.this.lastSignalUpdate == -1L)
                            || (now - LocationProvider.this.lastSignalUpdate > 10000L))
                    {
                        LocationProvider.this.lastSignalUpdate = now;
                        // The returned entry is not made the current fix; only signalChanged
                        // records that the update happened.
                        ScanEntry entry = LocationProvider.this.locator.update(
                                LocationProvider.this.currentFix.source, now, signalStrength);
                        if (entry != null)
                            LocationProvider.this.signalChanged = true;
                    }
                }
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    public LocationProvider(Context context, String purpose)
    {
        this.context = context;
        this.telephony = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        this.connectivity = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        this.locator = new CellInfoParser();
        // In debug builds the locator is tagged with the purpose, device id and phone type, and
        // updateLocation logs under that tag.
        if (QHUtil.sDebug)
        {
            String tag = "cell_" + purpose + this.telephony.getDeviceId() + "_"
                    + this.telephony.getPhoneType();
            this.locator.setTag(tag);
        }
    }

    public final void start()
    {
        try
        {
            // The enabled guard makes repeated start calls register the listener and receiver only
            // once.
            if (!this.enabled)
            {
                this.telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                try
                {
                    CellLocation.requestLocationUpdate();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.context.registerReceiver(this.receiver, filter);
                // enabled must be true before updateLocation, which returns at once while it is
                // false.
                this.enabled = true;
                updateLocation();
                // Without the legacy path there is no signal update to wait for, so the signal
                // counts as ready.
                if (!this.useCellLocation)
                    this.signalChanged = true;
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void stop()
    {
        try
        {
            if (this.enabled)
            {
                // Clearing enabled first makes later updateLocation calls return early, and an
                // unregister failure is caught so the listener is still removed.
                this.enabled = false;
                try
                {
                    this.context.unregisterReceiver(this.receiver);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Passing LISTEN_NONE removes every event this listener was registered for.
                this.telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Null clears the fix and marks the old one disconnected; passing the same instance again
     * changes nothing.
     */
    private void setCurrentFix(ScanEntry fix)
    {
        if (fix == null)
        {
            if (this.currentFix != null)
            {
                this.currentFix.setConnected(false);
                this.currentFix = null;
            }
        }
        else if (this.currentFix != fix)
        {
            if (this.currentFix != null)
                this.currentFix.setConnected(false);
            fix.setConnected(true);
            this.currentFix = fix;
        }
    }

    /**
     * With a legacy cell location, ready means a signal update has arrived; in every other case
     * the signal is ready.
     */
    public final boolean isSignalReady()
    {
        if (hasCellLocation())
            return this.signalChanged;
        else
            return true;
    }

    /**
     * Refreshes the operator prefix, re-reads the cells and picks the current fix, at most every
     * 30 s, or every 4 s after a cell change. Example: with needsRefresh set, a call 5 s after the
     * last run proceeds and clears the flag; without it the same call returns.
     */
    @SuppressLint("NewApi")
    public final void updateLocation()
    {
        if ((this.locator == null) || (!this.enabled)) {
            return;
        }
        try {
            long now = SystemClock.elapsedRealtime();
            long threshold = 30000L;

            if (this.needsRefresh) {
                threshold = 4000L;
            }
            if (now - this.lastUpdateTime < threshold) {
                return;
            }
            this.needsRefresh = false;
            this.lastUpdateTime = now;
            try {
                // The operator is re-read hourly once known and every minute while still unknown,
                // timed by lastOperatorCheck across calls.
                if (((CellInfoParser)this.locator).getOperator() != null) {
                    threshold = 3600000L;
                } else {
                    threshold = 60000L;
                }

                if (now - this.lastOperatorCheck >= threshold) {
                    this.lastOperatorCheck = now;
                    String operString = null;
                    int mcc = 0;
                    int mnc = 0;
                    try {
                        operString = this.telephony.getNetworkOperator();
                        // A code such as "12345" splits into mcc 123 and mnc 45; strings shorter
                        // than five characters are not parsed.
                        if (operString != null && operString.length() >= 5) {
                            mcc = Integer.parseInt(operString.substring(0, 3));
                            mnc = Integer.parseInt(operString.substring(3));
                        }
                    } catch (Exception e) {
                        // keep whatever was parsed so far
                    }
                    // fall back to the SIM/config values when the network gave nothing
                    if (mcc == 0 && mnc == 0) {
                        mcc = this.context.getResources().getConfiguration().mcc;
                        mnc = this.context.getResources().getConfiguration().mnc;
                    }
                    // The operator keeps its previous value when both codes stay zero; otherwise
                    // it becomes "mcc,mnc", for example "123,45".
                    if (mcc == 0 && mnc == 0) {
                        QHUtil.log("qhLocation", "getNetworkOperator error:" + operString, false);
                    } else {
                        ((CellInfoParser)this.locator).setOperator(mcc + "," + mnc);
                    }
                }
            } catch (Exception e) {
                QHUtil.log("qhLocation", "getNetworkOperator error:"+e.getMessage(), false);
            }
            if (QHUtil.sDebug)
                QHUtil.log(this.locator.getTag(), "====", false);
            ScanEntry curFix = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // Every CellInfo is passed to the locator. The registered one becomes the fix,
                    // and the last one wins if several are registered. Reading any entry switches
                    // off the legacy path, even when update returns null.
                    List ceilInfo = this.telephony.getAllCellInfo();
                    if (ceilInfo != null) {
                        for (Iterator ceil = ceilInfo.iterator(); ceil.hasNext();) {
                            CellInfo info = (CellInfo)ceil.next();
                            ScanEntry entry = this.locator.update(info, now, null);
                            if (entry != null && info.isRegistered())
                               curFix = entry;
                            this.useCellLocation = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // On the legacy path the serving CellLocation replaces any fix found above, and
                // neighboring cells are only cached, never made the fix.
                if (this.useCellLocation) {
                    try {
                        CellLocation.requestLocationUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CellLocation location = this.telephony.getCellLocation();
                    if (location != null) {
                        curFix = this.locator.update(location, now, null);
                    }
                    List neighbour;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        neighbour = this.telephony.getNeighboringCellInfo();
                        if (neighbour != null) {
                            for (Iterator nei = neighbour.iterator(); nei.hasNext(); this.locator.update((NeighboringCellInfo)nei.next(), now, null));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A pass that found no registered or serving cell clears the fix.
            setCurrentFix(curFix);
            // Expiry runs after the fresh readings were passed to the locator with the same now
            // value.
            this.locator.removeExpired(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean hasFix()
    {
        return this.currentFix != null;
    }

    /**
     * Returns the current fix cast to GeoCellFix, or null when there is none.
     */
    public final GeoCellFix getFix()
    {
        if (this.currentFix == null)
            return null;
        else
            return (GeoCellFix)this.currentFix;
    }

    public final String getLocationString()
    {
        return this.currentFix != null ? this.currentFix.getSignalKey() : null;
    }

    public final String getLocationId()
    {
        return this.currentFix != null ? this.currentFix.getKey() : null;
    }

    public final String getLocalIp()
    {
        return this.localIp;
    }

    /**
     * True only in legacy mode and when getCellLocation returns non-null; an exception counts as
     * no location.
     */
    private boolean hasCellLocation()
    {
        boolean hasLocation = false;
        if (this.useCellLocation)
            try
            {
                CellLocation cellLocation = this.telephony.getCellLocation();
                if (cellLocation != null)
                    hasLocation = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        return hasLocation;
    }

    public final boolean isNetworkAvailable()
    {
        boolean available = false;
        // Requires the active network to exist and report itself available; with no connectivity
        // service the result is false.
        if (this.connectivity != null)
        {
            NetworkInfo activeNetwork = this.connectivity.getActiveNetworkInfo();
            if ((activeNetwork != null) && (activeNetwork.isAvailable()))
                available = true;
        }
        return available;
    }

    public final String getDeviceId()
    {
        return this.telephony.getDeviceId();
    }

    /**
     * On connectivity changes, stores the first non-loopback IPv4 address of any interface while
     * the TYPE_MOBILE network is available, and clears localIp otherwise.
     */
    final class ConnectivityReceiver extends BroadcastReceiver
    {
        private NetworkInfo networkInfo;
        private LocationProvider provider = LocationProvider.this;

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            try
            {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // Only mobile data availability decides whether an address is looked up; while
                    // it is unavailable, localIp is cleared.
                    this.networkInfo = this.provider.connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if ((this.networkInfo != null) && (this.networkInfo.isAvailable())) {
                        String hostAddress = null;
                        try {
                            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
                            // The label lets the inner loop leave both loops on the first match;
                            // with no match hostAddress stays null, and so localIp becomes null.
                            search:
                            while (interfaces.hasMoreElements()) {
                                Enumeration addresses = ((NetworkInterface)interfaces.nextElement()).getInetAddresses();
                                while (addresses.hasMoreElements())
                                {
                                    InetAddress address = (InetAddress)addresses.nextElement();
                                    if ((address.isLoopbackAddress()) || !(address instanceof Inet4Address))
                                        continue;
                                    // the first non-loopback IPv4 address is used
                                    hostAddress = address.getHostAddress().toString();
                                    break search;
                                }
                            }
                            this.provider.localIp = hostAddress;
                        }
                        catch (SocketException e)
                        {
                            e.printStackTrace();
                            this.provider.localIp = null;
                        }
                    }
                    else {
                        this.provider.localIp = null;
                    }
                    if (QHUtil.sDebug)
                        QHUtil.dump("qhLocation", "local server ip:" + this.provider.localIp);
                }
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
