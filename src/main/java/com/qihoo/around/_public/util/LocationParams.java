/*
 * Builds query-string fragments that carry an encrypted location payload. The plain text starts
 * with n= and the network type from NetworkUtil, optionally followed by &x=longitude&y=latitude,
 * taken either from the last stored location or from strings the caller passes. It is encrypted
 * with AES/CBC/PKCS5Padding under a fixed key and IV, Base64-encoded URL-safe without line wraps,
 * and placed after its plain byte length. buildPoiTimeParams applies the same scheme under
 * different parameter names to a suffix the caller supplies.
 */
package com.qihoo.around._public.util;

import android.util.Base64;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.norbelix.mobile.lbs.location.QHLocation;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Locale;

/**
 * Build a params which is include current location
 */
public class LocationParams {

    /**
     * build a params, include current location
     *
     * @return the encrypted poi params, or an empty string on failure
     */
    public static String buildPoiParams() {
        String poi;
        poi = String.format("n=%s", NetworkUtil.getNetworkType(GlobalState.getContext()));
        QHLocation location = LastLocationHolder.getLastLocation();
        if (location != null) {
            double lng = location.getLongitude();
            double lat = location.getLatitude();
            // Locale.US keeps the decimal separator a dot, and %f prints six decimals, so 116.4
            // becomes 116.400000.
            String xy = String.format(Locale.US, "&x=%f&y=%f", lng, lat);
            poi += xy;
        }
        return encryptPoi(poi);
    }

    /**
     * The same params for a given place (longitude x, latitude y as stored, e.g. the session's
     * saved location); without the place when either is empty.
     */
    public static String buildPoiParams(String x, String y) {
        String poi = String.format("n=%s", NetworkUtil.getNetworkType(GlobalState.getContext()));
        // Both coordinates must be non-null and non-empty; otherwise only the network part is
        // encrypted.
        if (x != null && y != null && x.length() > 0 && y.length() > 0) {
            poi += "&x=" + x + "&y=" + y;
        }
        return encryptPoi(poi);
    }

    /**
     * Returns an empty string when key setup, encryption or encoding throws; the exception is only
     * logged.
     */
    private static String encryptPoi(String poi) {
        String ret = "";
        try {
            // Uses the platform default charset, so the length below counts bytes, not chars.
            byte[] poiBytes = poi.getBytes();

            // Encrypt
            String keyStr = "YOUR_AES_KEY_16B";
            String ivStr = "3dc84e75d3f795a6";
            SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] poiEnc = cipher.doFinal(poiBytes, 0, poiBytes.length);
            StringBuffer params = new StringBuffer();
            // poi_len is the plain-text byte length before padding, not the ciphertext length: a
            // 6-byte text gives poi_len=6 and a 16-byte ciphertext, and a 16-byte text pads to 32
            // bytes.
            params.append("&poi_len=").append(poiBytes.length)
                    .append("&poi=");
            String encode = Base64.encodeToString(poiEnc, Base64.NO_WRAP | Base64.URL_SAFE);
            if (encode != null) {
                params.append(encode.trim());
            }
            ret = params.toString();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return ret;
    }

    public static String buildPoiTimeParams(String poi) {

        // The network prefix is joined directly to the caller's text, so that text must start with
        // & to stay a separate field.
        poi = String.format("n=%s", NetworkUtil.getNetworkType(GlobalState.getContext())) + poi;

        String ret = "";
        try {
            byte[] poiBytes = poi.getBytes();

            // Encrypt
            String keyStr = "YOUR_AES_KEY_16B";
            String ivStr = "3dc84e75d3f795a6";
            SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] poiEnc = cipher.doFinal(poiBytes, 0, poiBytes.length);
            StringBuffer params = new StringBuffer();
            // Same scheme as encryptPoi; only the names poi_len_time and poi_time differ.
            params.append("&poi_len_time=").append(poiBytes.length)
                    .append("&poi_time=");
            String encode = Base64.encodeToString(poiEnc, Base64.NO_WRAP | Base64.URL_SAFE);
            if (encode != null) {
                params.append(encode.trim());
            }
            ret = params.toString();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return ret;
    }
}
