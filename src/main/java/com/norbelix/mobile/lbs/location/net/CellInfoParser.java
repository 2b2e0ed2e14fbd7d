/*
 * Turns telephony readings into cache keys, dBm signal levels and cache entries for the location
 * cache it extends. getKey builds a comma-separated cell key from legacy GsmCellLocation,
 * CdmaCellLocation and NeighboringCellInfo objects or from the CellInfo types of API 17 and later.
 * getSignal derives a dBm value from either a SignalStrength or the source object itself, and
 * createEntry wraps a reading in a GeoCellFix, attaching the base station position of CDMA cells.
 * setOperator must be called before legacy sources, neighbors and CellInfoCdma get a key, and
 * until then getKey returns null for them. Hidden SignalStrength methods are reached by
 * reflection, and each failure falls back to a plainer value.
 */
package com.norbelix.mobile.lbs.location.net;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;

/**
 * Lint's API-level check is silenced for the whole class; the newer telephony classes are instead
 * guarded by explicit Build.VERSION.SDK_INT tests where they are used.
 */
@SuppressLint("NewApi")
final class CellInfoParser extends ScanResultCache
{
    /**
     * Holds the "mcc,mnc" prefix set by LocationProvider; it starts null and supplies the first
     * two fields of legacy, neighbor and CDMA keys.
     */
    private String operator = null;

    public final void setOperator(String operator)
    {
        this.operator = operator;
    }

    public final String getOperator()
    {
        return this.operator;
    }

    /**
     * Computes 2 * asu - 113, with 99 and -1 both mapped to -1 for unknown; for example ASU 31
     * gives 62 - 113 = -51 and ASU 0 gives -113.
     */
    private static int asuToDbm(int asu)
    {
        if (asu == 99)
            asu = -1;
        if (asu != -1)
            asu = asu * 2 + -113;
        return asu;
    }

    /**
     * Picks one dBm value for the whole reading: the hidden getDbm result when it exists and is
     * not -1, otherwise a value chosen from the per-network readings below, where -1 means
     * unknown.
     */
    private int signalDbm(SignalStrength signalStrength)
    {
        boolean isGsm = signalStrength.isGsm();
        int dbm;
        try
        {
            // getDeclaredMethod only sees methods declared on the runtime class itself, and any
            // reflection failure lands in the catch below.
            Method dbmMethod = signalStrength.getClass().getDeclaredMethod("getDbm");
            if (dbmMethod != null)
            {
                // A -1 result falls through to the per-network selection, as does any exception
                // from invoke or from the Integer cast.
                dbm = ((Integer)dbmMethod.invoke(signalStrength)).intValue();
                if (dbm != -1)
                    return dbm;
            }
        }
        catch (Exception e)
        {
            // hidden API not available, fall through to the per-network values
        }
        // Both tdScdmaDbm and dbm use -1 as the unknown marker in the selection step that follows.
        int tdScdmaDbm;
        if (isGsm)
        {
            tdScdmaDbm = -1;
            try
            {
                Method tdScdmaDbmMethod = signalStrength.getClass().getDeclaredMethod("getTdScdmaDbm");
                if (tdScdmaDbmMethod != null)
                    tdScdmaDbm = ((Integer)tdScdmaDbmMethod.invoke(signalStrength)).intValue();
                else
                    tdScdmaDbm = -1;
            }
            catch (Exception e)
            {
                // keep the TD-SCDMA value unknown
            }

            // getLteDbm is preferred because its value is used as dBm directly;
            // getLteSignalStrength is treated as ASU and converted by asuToDbm.
            Method lteDbmMethod = null;
            try
            {
                lteDbmMethod = signalStrength.getClass().getDeclaredMethod("getLteDbm");
            }
            catch (Exception e)
            {
                // fall back to getLteSignalStrength below
            }
            if (lteDbmMethod != null)
            {
                dbm = -1;
                try
                {
                    dbm = ((Integer)lteDbmMethod.invoke(signalStrength)).intValue();
                }
                catch (Exception e)
                {
                    // keep the LTE value unknown
                }
            }
            else
                try
                {
                    Method lteSignalStrengthMethod = signalStrength.getClass()
                            .getDeclaredMethod("getLteSignalStrength");
                    if (lteSignalStrengthMethod != null)
                        dbm = asuToDbm(((Integer)lteSignalStrengthMethod.invoke(signalStrength)).intValue());
                    else
                        dbm = -1;
                }
                catch (Exception e)
                {
                    dbm = -1;
                }
        }
        else
        {
            // CDMA readings carry no LTE or TD-SCDMA value, so both stay unknown and only the CDMA
            // and EVDO choice below decides.
            dbm = -1;
            tdScdmaDbm = -1;
        }
        int cdmaDbm = signalStrength.getCdmaDbm();
        int gsmDbm = asuToDbm(signalStrength.getGsmSignalStrength());
        int evdoDbm = signalStrength.getEvdoDbm();
        // For GSM, an LTE value below -1 is kept; otherwise a TD-SCDMA value below -1 wins over
        // the GSM value. Example: LTE -1, TD-SCDMA -1 and GSM ASU 20 give 40 - 113 = -73.
        if (isGsm)
        {
            if (dbm >= -1)
            {
                if (tdScdmaDbm < -1)
                    dbm = tdScdmaDbm;
                else
                    dbm = gsmDbm;
            }
        }
        else
        {
            // For CDMA, -120 is treated as no reading: EVDO at -120 yields the CDMA value,
            // otherwise the lower of the two is used unless CDMA is -120. Example: CDMA -90 and
            // EVDO -80 give -90; CDMA -120 and EVDO -80 give -80.
            if (evdoDbm == -120)
                dbm = cdmaDbm;
            else if ((cdmaDbm != -120) && (cdmaDbm < evdoDbm))
                dbm = cdmaDbm;
            else
                dbm = evdoDbm;
        }
        return dbm;
    }

    /**
     * Returns a dBm level or -1. A SignalStrength argument takes priority; otherwise the level
     * comes from the source, with NeighboringCellInfo converted from ASU and CellInfo types read
     * through their CellSignalStrength getDbm. Integer.MAX_VALUE, a null strength object, an
     * unknown source type, a null source and an API level too old for the class all give -1.
     */
    @Override
    public final int getSignal(Object source, Object signalStrength)
    {
        int signal = -1;
        int dbm;
        if ((signalStrength != null) && (signalStrength instanceof SignalStrength))
        {
            dbm = signalDbm((SignalStrength) signalStrength);
            if (dbm != Integer.MAX_VALUE)
                signal = dbm;
        }
        else
        {
            if (source != null)
            {
                if ((source instanceof NeighboringCellInfo))
                {
                    // The reported value is in ASU and is converted with asuToDbm.
                    dbm = asuToDbm(((NeighboringCellInfo)source).getRssi());
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    if ((source instanceof CellInfoGsm))
                    {
                        CellSignalStrengthGsm gsmStrength = ((CellInfoGsm)source).getCellSignalStrength();
                        if (gsmStrength != null)
                            dbm = gsmStrength.getDbm();
                        else
                            dbm = signal;
                    }
                    else if ((source instanceof CellInfoCdma))
                    {
                        CellSignalStrengthCdma cdmaStrength = ((CellInfoCdma)source).getCellSignalStrength();
                        if (cdmaStrength != null)
                            dbm = cdmaStrength.getDbm();
                        else
                            dbm = signal;
                    }
                    else if ((source instanceof CellInfoLte))
                    {
                        CellSignalStrengthLte lteStrength = ((CellInfoLte)source).getCellSignalStrength();
                        if (lteStrength != null)
                            dbm = lteStrength.getDbm();
                        else
                            dbm = signal;
                    }
                    else
                    {
                        // CellInfoWcdma only exists from API 18, so its instanceof test sits
                        // behind this second version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                            if ((source instanceof CellInfoWcdma))
                            {
                                CellSignalStrengthWcdma wcdmaStrength = ((CellInfoWcdma)source).getCellSignalStrength();
                                if (wcdmaStrength != null)
                                    dbm = wcdmaStrength.getDbm();
                                else
                                    dbm = signal;
                            }
                            else
                            {
                                dbm = signal;
                            }
                        else
                            dbm = signal;
                    }
                }
                else
                    dbm = signal;
            }
            else
                dbm = signal;

            signal = dbm;
            if (dbm == Integer.MAX_VALUE)
                signal = -1;
        }
        return signal;
    }

    /**
     * Rejects -1, Integer.MAX_VALUE and 268435455; zero passes here, and each caller rejects an
     * all-zero identity itself.
     */
    private static boolean isValidCellValue(int value)
    {
        if ((value != -1) && (value != Integer.MAX_VALUE) && (value != 268435455))
            return true;
        else
            return false;
    }

    /**
     * Returns null unless every field is valid and not all of the location fields are zero.
     * GSM-style keys are "mcc,mnc,lac,cid" with cid masked to its low 16 bits, and CDMA keys are
     * "operator,systemId,networkId,baseStationId". Example: operator "1,2", lac 4096 and cid 70000
     * give "1,2,4096,4464", since 70000 & 65535 = 4464.
     */
    @Override
    public final String getKey(Object source)
    {
        String key = null;
        if (source != null)
            if ((source instanceof GsmCellLocation))
            {
                // GsmCellLocation carries no mcc or mnc, so the key cannot be built without the
                // operator prefix.
                if (this.operator != null)
                {
                    GsmCellLocation gsmLocation = (GsmCellLocation)source;
                    int cid = gsmLocation.getCid();
                    int lac = gsmLocation.getLac();
                    if ((isValidCellValue(cid)) && (isValidCellValue(lac)) && ((cid != 0) || (lac != 0)))
                        key = this.operator + "," + lac + "," + (cid & 65535);
                }
            }
            else
            {
                if ((source instanceof CdmaCellLocation))
                {
                    if (this.operator != null)
                    {
                        CdmaCellLocation cdmaLocation = (CdmaCellLocation)source;
                        int systemId = cdmaLocation.getSystemId();
                        int networkId = cdmaLocation.getNetworkId();
                        int baseStationId = cdmaLocation.getBaseStationId();
                        if ((isValidCellValue(systemId)) && (isValidCellValue(networkId)) && (isValidCellValue(baseStationId)) && ((systemId != 0) || (networkId != 0) || (baseStationId != 0)))
                            key = this.operator + "," + systemId + "," + networkId + "," + baseStationId;
                    }
                }
                else if ((source instanceof NeighboringCellInfo))
                {
                    if (this.operator != null)
                    {
                        // Neighboring cells use the same key format as the serving GSM cell, so a
                        // neighbor and a later serving cell with the same lac and cid map to the
                        // same key.
                        NeighboringCellInfo neighbor = (NeighboringCellInfo)source;
                        int cid = neighbor.getCid();
                        int lac = neighbor.getLac();
                        if ((isValidCellValue(cid)) && (isValidCellValue(lac)) && ((cid != 0) || (lac != 0)))
                            key = this.operator + "," + lac + "," + (cid & 65535);
                    }
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    // CellInfoGsm, CellInfoLte and CellInfoWcdma supply their own mcc and mnc, so
                    // these keys do not need the operator; when the operator matches, the result
                    // has the same shape as the legacy GSM key.
                    if ((source instanceof CellInfoGsm))
                    {
                        CellIdentityGsm gsmIdentity = ((CellInfoGsm)source).getCellIdentity();
                        int mcc = gsmIdentity.getMcc();
                        int mnc = gsmIdentity.getMnc();
                        int lac = gsmIdentity.getLac();
                        int cid = gsmIdentity.getCid();
                        if ((isValidCellValue(mcc)) && (isValidCellValue(mnc)) && (isValidCellValue(lac)) && (isValidCellValue(cid)) && ((cid != 0) || (lac != 0)))
                            key = mcc + "," + mnc + "," + lac + "," + (cid & 65535);
                    }
                    else if ((source instanceof CellInfoCdma))
                    {
                        // CDMA identities carry no mcc or mnc, so the operator prefix is still
                        // required here.
                        if (this.operator != null)
                        {
                            CellIdentityCdma cdmaIdentity = ((CellInfoCdma)source).getCellIdentity();
                            int systemId = cdmaIdentity.getSystemId();
                            int networkId = cdmaIdentity.getNetworkId();
                            int baseStationId = cdmaIdentity.getBasestationId();
                            if ((isValidCellValue(systemId)) && (isValidCellValue(networkId)) && (isValidCellValue(baseStationId)) && ((systemId != 0) || (networkId != 0) || (baseStationId != 0)))
                                key = this.operator + "," + systemId + "," + networkId + "," + baseStationId;
                        }
                    }
                    else if ((source instanceof CellInfoLte))
                    {
                        CellIdentityLte lteIdentity = ((CellInfoLte)source).getCellIdentity();
                        int mcc = lteIdentity.getMcc();
                        int mnc = lteIdentity.getMnc();
                        int tac = lteIdentity.getTac();
                        int ci = lteIdentity.getCi();
                        // LTE accepts a zero ci as long as tac is non-zero, and it keeps ci
                        // unmasked, unlike the GSM and WCDMA cid.
                        if ((isValidCellValue(mcc)) && (isValidCellValue(mnc)) && (isValidCellValue(tac)) && (isValidCellValue(ci)) && ((ci != 0) || (tac != 0)))
                            key = mcc + "," + mnc + "," + tac + "," + ci;
                    }
                    else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && ((source instanceof CellInfoWcdma)))
                    {
                        CellIdentityWcdma wcdmaIdentity = ((CellInfoWcdma)source).getCellIdentity();
                        int mcc = wcdmaIdentity.getMcc();
                        int mnc = wcdmaIdentity.getMnc();
                        int lac = wcdmaIdentity.getLac();
                        int cid = wcdmaIdentity.getCid();
                        if ((isValidCellValue(mcc)) && (isValidCellValue(mnc)) && (isValidCellValue(lac)) && (isValidCellValue(cid)) && ((cid != 0) || (lac != 0)))
                            key = mcc + "," + mnc + "," + lac + "," + (cid & 65535);
                    }
                }
            }
        return key;
    }

    /**
     * CDMA sources get the base station position attached. Units are 1/14400 degree (1296000 /
     * 90), so 432000 becomes 30.0. An unavailable coordinate leaves the entry unpositioned.
     */
    @Override
    public final ScanEntry createEntry(Object source, long time, String key, int signal)
    {
        // Every source gets a GeoCellFix, but only the CDMA branches below can give it a position.
        GeoCellFix gc = new GeoCellFix(source, key, time, signal);

        if ((source instanceof CdmaCellLocation))
        {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation)source;
            int latitude = cdmaLocation.getBaseStationLatitude();
            int longitude = cdmaLocation.getBaseStationLongitude();
            if ((latitude == Integer.MAX_VALUE) || (longitude == Integer.MAX_VALUE))
            {
                // position unavailable, the entry stays unpositioned
            }
            else
                gc.setPosition(latitude * 90.0D / 1296000.0D, longitude * 90.0D / 1296000.0D);
        }
        else
        {
            // CellInfoCdma is only tested on API 17 and later, where the class exists.
            boolean hasCellInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
            if (hasCellInfo)
                if ((source instanceof CellInfoCdma))
                {
                    CellIdentityCdma cdmaIdentity = ((CellInfoCdma)source).getCellIdentity();
                    int latitude = cdmaIdentity.getLatitude();
                    int longitude = cdmaIdentity.getLongitude();
                    if ((latitude == Integer.MAX_VALUE) || (longitude == Integer.MAX_VALUE))
                    {
                        // position unavailable, the entry stays unpositioned
                    }
                    else
                        gc.setPosition(latitude * 90.0D / 1296000.0D, longitude * 90.0D / 1296000.0D);
                }
        }
        // Any positioned entry empties entryMap before it is returned.
        if (gc.isPositioned())
            this.entryMap.clear();
        return gc;
    }
}
