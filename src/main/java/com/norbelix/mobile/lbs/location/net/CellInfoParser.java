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
 * Builds cache keys, signal values and entries from the cell types the telephony APIs report. The
 * API 17 and API 18 types are only touched behind SDK_INT checks.
 */
@SuppressLint("NewApi")
final class CellInfoParser extends ScanResultCache
{
    /**
     * Holds "mcc,mnc" as set by LocationProvider. While it is null, no key can be built for
     * GsmCellLocation, CdmaCellLocation, NeighboringCellInfo or CellInfoCdma, so those cells are
     * skipped.
     */
    private String operator = null;

    public final void setOperator(String paramString)
    {
        this.operator = paramString;
    }

    public final String getOperator()
    {
        return this.operator;
    }

    /**
     * Converts ASU to dBm as 2 * asu - 113, so 31 gives -51 and 0 gives -113. Both 99 and -1 come
     * back as -1, the unknown marker used throughout this class.
     */
    private static int asuToDbm(int paramInt)
    {
        if (paramInt == 99)
            paramInt = -1;
        if (paramInt != -1)
            paramInt = paramInt * 2 + -113;
        return paramInt;
    }

    /**
     * Picks one dBm value from a SignalStrength. A result other than -1 from getDbm wins outright.
     * Otherwise a GSM phone prefers LTE, then TD-SCDMA, then GSM, and a CDMA phone takes the
     * weaker of CDMA and EVDO. Methods reached by reflection leave their value at -1 on any
     * failure.
     */
    private int signalDbm(SignalStrength paramSignalStrength)
    {
        boolean bool = paramSignalStrength.isGsm();
        int i;
        try
        {
            // getDeclaredMethod only searches the runtime class itself. Any exception,
            // NoSuchMethodException included, falls through to the per-network values.
            Method localMethod = paramSignalStrength.getClass().getDeclaredMethod("getDbm");
            if (localMethod != null)
            {
                i = ((Integer)localMethod.invoke(paramSignalStrength)).intValue();
                if (i != -1)
                    return i;
            }
        }
        catch (Exception localException1)
        {
            // hidden API not available, fall through to the per-network values
        }
        int k;
        if (bool)
        {
            k = -1;
            try
            {
                Method localMethod2 = paramSignalStrength.getClass().getDeclaredMethod("getTdScdmaDbm");
                if (localMethod2 != null)
                    k = ((Integer)localMethod2.invoke(paramSignalStrength)).intValue();
                else
                    k = -1;
            }
            catch (Exception localException2)
            {
                // keep the TD-SCDMA value unknown
            }

            Method localMethod = null;
            try
            {
                localMethod = paramSignalStrength.getClass().getDeclaredMethod("getLteDbm");
            }
            catch (Exception localException3)
            {
                // fall back to getLteSignalStrength below
            }
            // When getLteDbm exists but invoking it fails, getLteSignalStrength is not tried and
            // the LTE value stays -1.
            if (localMethod != null)
            {
                i = -1;
                try
                {
                    i = ((Integer)localMethod.invoke(paramSignalStrength)).intValue();
                }
                catch (Exception localException4)
                {
                    // keep the LTE value unknown
                }
            }
            else
                try
                {
                    Method localMethod4 = paramSignalStrength.getClass()
                            .getDeclaredMethod("getLteSignalStrength");
                    if (localMethod4 != null)
                        i = asuToDbm(((Integer)localMethod4.invoke(paramSignalStrength)).intValue());
                    else
                        i = -1;
                }
                catch (Exception localException5)
                {
                    i = -1;
                }
        }
        else
        {
            i = -1;
            k = -1;
        }
        // These are read for both phone types, but only the set matching isGsm is used below.
        int n = paramSignalStrength.getCdmaDbm();
        int m = asuToDbm(paramSignalStrength.getGsmSignalStrength());
        int i1 = paramSignalStrength.getEvdoDbm();
        if (bool)
        {
            // An LTE value of -1 or above counts as missing. TD-SCDMA is then used if it is below
            // -1, and the converted GSM value otherwise.
            if (i >= -1)
            {
                if (k < -1)
                    i = k;
                else
                    i = m;
            }
        }
        else
        {
            // -120 marks a missing CDMA or EVDO reading. When both are present the smaller one is
            // returned, so CDMA -95 with EVDO -80 gives -95.
            if (i1 == -120)
                i = n;
            else if ((n != -120) && (n < i1))
                i = n;
            else
                i = i1;
        }
        return i;
    }

    /**
     * Returns dBm, or -1 when unknown. A SignalStrength in the second argument takes precedence
     * over the cell in the first, and Integer.MAX_VALUE from either path becomes -1.
     */
    @Override
    public final int getSignal(Object paramObject1, Object paramObject2)
    {
        int i = -1;
        int j;
        if ((paramObject2 != null) && (paramObject2 instanceof SignalStrength))
        {
            j = signalDbm((SignalStrength) paramObject2);
            if (j != Integer.MAX_VALUE)
                i = j;
        }
        else
        {
            if (paramObject1 != null)
            {
                if ((paramObject1 instanceof NeighboringCellInfo))
                {
                    // The reported value is in ASU and is converted with asuToDbm.
                    j = asuToDbm(((NeighboringCellInfo)paramObject1).getRssi());
                }
                else if (Build.VERSION.SDK_INT >= 17)
                {
                    if ((paramObject1 instanceof CellInfoGsm))
                    {
                        CellSignalStrengthGsm localCellSignalStrengthGsm = ((CellInfoGsm)paramObject1).getCellSignalStrength();
                        if (localCellSignalStrengthGsm != null)
                            j = localCellSignalStrengthGsm.getDbm();
                        else
                            j = i;
                    }
                    else if ((paramObject1 instanceof CellInfoCdma))
                    {
                        CellSignalStrengthCdma localCellSignalStrengthCdma = ((CellInfoCdma)paramObject1).getCellSignalStrength();
                        if (localCellSignalStrengthCdma != null)
                            j = localCellSignalStrengthCdma.getDbm();
                        else
                            j = i;
                    }
                    else if ((paramObject1 instanceof CellInfoLte))
                    {
                        CellSignalStrengthLte localCellSignalStrengthLte = ((CellInfoLte)paramObject1).getCellSignalStrength();
                        if (localCellSignalStrengthLte != null)
                            j = localCellSignalStrengthLte.getDbm();
                        else
                            j = i;
                    }
                    else
                    {
                        // CellInfoWcdma only exists from API 18, hence the nested check.
                        if (Build.VERSION.SDK_INT >= 18)
                            if ((paramObject1 instanceof CellInfoWcdma))
                            {
                                CellSignalStrengthWcdma localCellSignalStrengthWcdma = ((CellInfoWcdma)paramObject1).getCellSignalStrength();
                                if (localCellSignalStrengthWcdma != null)
                                    j = localCellSignalStrengthWcdma.getDbm();
                                else
                                    j = i;
                            }
                            else
                            {
                                j = i;
                            }
                        else
                            j = i;
                    }
                }
                else
                    j = i;
            }
            else
                j = i;

            i = j;
            if (j == Integer.MAX_VALUE)
                i = -1;
        }
        return i;
    }

    /**
     * -1, Integer.MAX_VALUE and 268435455 are all treated as unavailable cell fields.
     */
    private static boolean isValidCellValue(int paramInt)
    {
        if ((paramInt != -1) && (paramInt != Integer.MAX_VALUE) && (paramInt != 268435455))
            return true;
        else
            return false;
    }

    /**
     * Returns null for an unknown type, an unavailable field, an all-zero identifying pair (or
     * CDMA triple), or a missing operator where one is needed. GSM-style keys read
     * "mcc,mnc,lac,cid" and CDMA keys "mcc,mnc,sid,nid,bid".
     */
    @Override
    public final String getKey(Object paramObject)
    {
        String str1 = null;
        if (paramObject != null)
            if ((paramObject instanceof GsmCellLocation))
            {
                if (this.operator != null)
                {
                    GsmCellLocation localGsmCellLocation = (GsmCellLocation)paramObject;
                    int i = localGsmCellLocation.getCid();
                    int j = localGsmCellLocation.getLac();
                    // Only the low 16 bits of the cell id enter the key. With operator "123,45",
                    // lac 4321 and cid 109517 (0x1ABCD), the key is "123,45,4321,43981".
                    // NeighboringCellInfo and GSM and WCDMA CellInfo are masked the same way, so
                    // one cell gives one key through either API when the operator matches its MCC
                    // and MNC.
                    if ((isValidCellValue(i)) && (isValidCellValue(j)) && ((i != 0) || (j != 0)))
                        str1 = this.operator + "," + j + "," + (i & 65535);
                }
            }
            else
            {
                if ((paramObject instanceof CdmaCellLocation))
                {
                    if (this.operator != null)
                    {
                        CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation)paramObject;
                        int i = localCdmaCellLocation.getSystemId();
                        int k = localCdmaCellLocation.getNetworkId();
                        int m = localCdmaCellLocation.getBaseStationId();
                        if ((isValidCellValue(i)) && (isValidCellValue(k)) && (isValidCellValue(m)) && ((i != 0) || (k != 0) || (m != 0)))
                            str1 = this.operator + "," + i + "," + k + "," + m;
                    }
                }
                else if ((paramObject instanceof NeighboringCellInfo))
                {
                    if (this.operator != null)
                    {
                        NeighboringCellInfo localNeighboringCellInfo = (NeighboringCellInfo)paramObject;
                        int i = localNeighboringCellInfo.getCid();
                        int n = localNeighboringCellInfo.getLac();
                        if ((isValidCellValue(i)) && (isValidCellValue(n)) && ((i != 0) || (n != 0)))
                            str1 = this.operator + "," + n + "," + (i & 65535);
                    }
                }
                else if (Build.VERSION.SDK_INT >= 17)
                {
                    // GSM, LTE and WCDMA CellInfo carry their own MCC and MNC, so these keys do
                    // not depend on operator.
                    if ((paramObject instanceof CellInfoGsm))
                    {
                        CellIdentityGsm localCellIdentityGsm = ((CellInfoGsm)paramObject).getCellIdentity();
                        int i1 = localCellIdentityGsm.getMcc();
                        int i2 = localCellIdentityGsm.getMnc();
                        int i3 = localCellIdentityGsm.getLac();
                        int i4 = localCellIdentityGsm.getCid();
                        if ((isValidCellValue(i1)) && (isValidCellValue(i2)) && (isValidCellValue(i3)) && (isValidCellValue(i4)) && ((i4 != 0) || (i3 != 0)))
                            str1 = i1 + "," + i2 + "," + i3 + "," + (i4 & 65535);
                    }
                    else if ((paramObject instanceof CellInfoCdma))
                    {
                        if (this.operator != null)
                        {
                            CellIdentityCdma localCellIdentityCdma = ((CellInfoCdma)paramObject).getCellIdentity();
                            int i = localCellIdentityCdma.getSystemId();
                            int i5 = localCellIdentityCdma.getNetworkId();
                            int i6 = localCellIdentityCdma.getBasestationId();
                            if ((isValidCellValue(i)) && (isValidCellValue(i5)) && (isValidCellValue(i6)) && ((i != 0) || (i5 != 0) || (i6 != 0)))
                                str1 = this.operator + "," + i + "," + i5 + "," + i6;
                        }
                    }
                    else if ((paramObject instanceof CellInfoLte))
                    {
                        CellIdentityLte localCellIdentityLte = ((CellInfoLte)paramObject).getCellIdentity();
                        int i7 = localCellIdentityLte.getMcc();
                        int i8 = localCellIdentityLte.getMnc();
                        int i9 = localCellIdentityLte.getTac();
                        int i10 = localCellIdentityLte.getCi();
                        // The LTE cell identity goes in unmasked.
                        if ((isValidCellValue(i7)) && (isValidCellValue(i8)) && (isValidCellValue(i9)) && (isValidCellValue(i10)) && ((i10 != 0) || (i9 != 0)))
                            str1 = i7 + "," + i8 + "," + i9 + "," + i10;
                    }
                    else if ((Build.VERSION.SDK_INT >= 18) && ((paramObject instanceof CellInfoWcdma)))
                    {
                        CellIdentityWcdma localCellIdentityWcdma = ((CellInfoWcdma)paramObject).getCellIdentity();
                        int i11 = localCellIdentityWcdma.getMcc();
                        int i12 = localCellIdentityWcdma.getMnc();
                        int i13 = localCellIdentityWcdma.getLac();
                        int i14 = localCellIdentityWcdma.getCid();
                        if ((isValidCellValue(i11)) && (isValidCellValue(i12)) && (isValidCellValue(i13)) && (isValidCellValue(i14)) && ((i14 != 0) || (i13 != 0)))
                            str1 = i11 + "," + i12 + "," + i13 + "," + (i14 & 65535);
                    }
                }
            }
        return str1;
    }

    /**
     * CDMA sources get the base station position attached. Units are 1/14400 degree (1296000 /
     * 90), so 432000 becomes 30.0. An unavailable coordinate leaves the entry unpositioned.
     */
    @Override
    public final ScanEntry createEntry(Object source, long time, String key, int signal)
    {
        GeoCellFix gc = new GeoCellFix(source, key, time, signal);

        if ((source instanceof CdmaCellLocation))
        {
            CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation)source;
            int i = localCdmaCellLocation.getBaseStationLatitude();
            int j = localCdmaCellLocation.getBaseStationLongitude();
            if ((i == Integer.MAX_VALUE) || (j == Integer.MAX_VALUE))
            {
                // position unavailable, the entry stays unpositioned
            }
            else
                gc.setPosition(i * 90.0D / 1296000.0D, j * 90.0D / 1296000.0D);
        }
        else
        {
            boolean bool = Build.VERSION.SDK_INT >= 17;
            if (bool)
                if ((source instanceof CellInfoCdma))
                {
                    CellIdentityCdma localCellIdentityCdma = ((CellInfoCdma)source).getCellIdentity();
                    int k = localCellIdentityCdma.getLatitude();
                    int m = localCellIdentityCdma.getLongitude();
                    if ((k == Integer.MAX_VALUE) || (m == Integer.MAX_VALUE))
                    {
                        // position unavailable, the entry stays unpositioned
                    }
                    else
                        gc.setPosition(k * 90.0D / 1296000.0D, m * 90.0D / 1296000.0D);
                }
        }
        // Any positioned entry empties entryMap before it is returned.
        if (gc.isPositioned())
            this.entryMap.clear();
        return gc;
    }
}
