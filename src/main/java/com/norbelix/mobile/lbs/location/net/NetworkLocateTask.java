/*
 * Runs one network location lookup and reports the outcome to the owning QHHotspotManager. A
 * caller fills requestParams, wifiInfos, cellInfos and the optional fallback and reference
 * coordinates, then run posts the request body to the manager's URL and parses the JSON reply into
 * a reused QHLocation. If that fails, run tries the offline store and then the fallback
 * coordinates. Success goes to onSuccessLocation and failure goes to onFailLocation with the HTTP
 * code and rejection flag. onEndTask is called on every path so the manager can recycle the task,
 * and reset clears the per-request state before reuse.
 */
package com.norbelix.mobile.lbs.location.net;

import android.util.Log;

import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.util.QHUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class NetworkLocateTask implements Runnable {

    /**
     * Timeout handed to every HttpConnection this class opens, in milliseconds; static, so all
     * tasks share one value.
     */
    private static long timeoutMillis = 6000L;
    /**
     * Used only when useFallbackLocation is set and both the server and the offline store fail;
     * such a result is reported with accuracy 501 and the base-station type.
     */
    double fallbackLatitude;
    double fallbackLongitude;
    /**
     * Reference point for the distance written to the debug dump when logGpsDiff is set; reset
     * leaves these two untouched.
     */
    double refLatitude;
    double refLongitude;
    /**
     * Request body; run always sends it by POST, since it calls requestLocation with useGet false.
     */
    String requestParams;
    /**
     * Raw reply text, kept after the request so logResult can print it, and emptied at the start
     * of each request.
     */
    private StringBuilder responseBuffer = new StringBuilder(1024);
    /**
     * Slot 0 holds the HTTP response code, or 0 when no response was read; slot 1 becomes 1 when
     * the server answers with a status other than "1". Both are passed to onFailLocation.
     */
    private int[] resultStatus = new int[2];
    /**
     * Scan entries given to the offline store, both for lookup after a server failure and for
     * learning after a success; the capacities are only sizing hints.
     */
    List<String> wifiInfos = new ArrayList<String>(40);
    List<String> cellInfos = new ArrayList<String>(20);
    StringBuilder dataBuffer = new StringBuilder(2048);
    InnNetworkLocationListener listener = null;
    boolean logGpsDiff = false;
    /**
     * Checked only at the start of run, so setting it once the request is under way does not stop
     * that run.
     */
    boolean cancelled = false;
    int taskId = 0;
    private final QHHotspotManager hotspotManager;

    /**
     * One QHLocation reused across runs and passed to onSuccessLocation as the same object, so a
     * later run of this task overwrites what was reported.
     */
    private QHLocation location = new QHLocation("network");
    boolean useFallbackLocation = false;

    public NetworkLocateTask(QHHotspotManager hotspotManager) {
        this.hotspotManager = hotspotManager;
    }

    /**
     * Clears inputs, buffers, flags and the location's coordinates, address, speed and accuracy so
     * the task can serve another request; the location's type and times are not touched here.
     */
    public final void reset() {
        this.listener = null;
        this.responseBuffer.setLength(0);
        this.resultStatus[0] = 0;
        this.resultStatus[1] = 0;
        this.wifiInfos.clear();
        this.cellInfos.clear();
        this.dataBuffer.setLength(0);
        this.requestParams = null;
        this.logGpsDiff = false;
        this.cancelled = false;
        this.taskId = 0;
        this.location.setLatitude(0.0D);
        this.location.setLongitude(0.0D);
        this.location.setAddress(null);
        this.location.setSpeed(0.0F);
        this.location.setAccuracy(0.0F);
        this.fallbackLatitude = 0;
        this.fallbackLongitude = 0;
        this.useFallbackLocation = false;
    }

    /**
     * Builds a debug record: task id padded to four digits, formatted fetch time, start and end
     * millis, duration padded to four digits, the request body, then the HTTP code, success flag
     * and raw reply. For example task 7 taking 350 ms yields "0007" and "0350". Exceptions are
     * caught, so logging cannot abort run.
     */
    private void logResult(boolean loc, String postData, long fetchTime, QHLocation result) {
        try {
            long end = System.currentTimeMillis();
            String dates = QHUtil.formatter.format(new Date(fetchTime));
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("\r\n%04d", Integer.valueOf(this.taskId)))
                    .append(",").append(dates).append(",net,").append("hcs,")
                    .append(fetchTime).append(",").append(end).append(",")
                    .append(String.format("%04d", Long.valueOf(end - fetchTime))).append(",");
            sb.append(postData);
            sb.append("\r\n   ==>result:").append(this.resultStatus[0]).append(',').append(loc).append(',').append(this.responseBuffer.toString());
            // When set, the distance to the reference point goes to a separate dump, printed with
            // two decimals.
            if (this.logGpsDiff) {
                double diff = QHLocation.getDistance(result.getLatitude(), result.getLongitude(), this.refLatitude, this.refLongitude);
                QHUtil.dump("networkGpsDiff", String.format(" %.2f", diff));
            }
            sb.append(",locationType:").append(result.getType());
            QHUtil.dump(QHHotspotManager.logTag, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        try {
            // A cancelled task skips the request but still reaches onEndTask through the finally
            // block.
            if (cancelled) {
                if (QHUtil.sDebug)
                    QHUtil.log(QHHotspotManager.logTag, this.taskId + ": canceled");
                return;
            }
            // Both stamps are taken before the request, so a result carries the time the lookup
            // began rather than when the reply arrived.
            long fetchTime = System.currentTimeMillis();
            long nanos = QHUtil.elapsedRealtimeNanos();
            // Zeroed so a failure that never got an HTTP response reports code 0 and no rejection.
            this.resultStatus[0] = 0;
            this.resultStatus[1] = 0;
            boolean ok = requestLocation(false, this.requestParams, this.resultStatus, this.location);
            if (!ok) {
                // The offline store fills location itself when it succeeds; the fixed fallback
                // coordinates are the last resort.
                if (this.hotspotManager.offlineEnabled)
                    ok = this.hotspotManager.offlineManager.getLocation(this.wifiInfos, this.cellInfos, this.location);
                if (!ok && this.useFallbackLocation) {
                    this.location.setLatitude(fallbackLatitude);
                    this.location.setLongitude(fallbackLongitude);
                    this.location.setAccuracy(501);
                    this.location.setType(QHLocation.eLocation_Type_BaseStation);
                    ok = true;
                }
            }
            if (ok) {
                // Replaces the receipt time that requestLocation set on a parsed reply with the
                // start time.
                this.location.setElapsedRealtimeNanos(nanos);
                this.location.setTime(fetchTime);
                if (QHUtil.sDebug)
                    logResult(ok, this.requestParams, fetchTime, this.location);
                QHLocation result = this.location;
                // A result at exactly 0,0 counts as empty: it is neither reported nor learned, and
                // no failure is reported for it either.
                if (result.getLongitude() != 0 || result.getLatitude() != 0) {
                    this.hotspotManager.onSuccessLocation(result, this.taskId, this.listener);
                    if (this.hotspotManager.offlineEnabled) {
                        int type = result.getType();
                        // Types 6 and 7 are left out of the offline update; a success of any other
                        // type is stored against the current scans.
                        if (type != 6 && type != 7) {
                            double lat = result.getLatitude();
                            double lng = result.getLongitude();
                            this.hotspotManager.offlineManager.update(this.wifiInfos, this.cellInfos, lat, lng);
                        }
                    }
                }
            } else {
                if (QHUtil.sDebug)
                    logResult(ok, this.requestParams, fetchTime, this.location);
                int error = this.resultStatus[0];
                int reason = this.resultStatus[1];
                this.hotspotManager.onFailLocation(error, reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (QHUtil.sDebug)
                QHUtil.dump("qhLocation", this.taskId + ":error:" + e.getMessage());
        } finally {
            // Runs after success, failure, cancellation and exceptions alike, so the manager
            // always learns the task has finished.
            this.hotspotManager.onEndTask(this);
        }
    }

    // Queries the location server; status[0] receives the HTTP response code.
    private boolean requestLocation(boolean useGet, String params, int[] status, QHLocation result) {
        HttpConnection request = null;
        try {
            // Emptied so the buffer holds only this request's reply.
            this.responseBuffer.setLength(0);
            if (useGet) {
                String url;
                // With sendQidHeaders the whole URL, with params joined by '?', goes through the
                // native signer; otherwise params are appended to the base URL as is.
                if (QHHotspotManager.sendQidHeaders) {
                    url = SignatureUtil.signString(this.hotspotManager.url + "?" + params);
                } else {
                    url = this.hotspotManager.url + params;
                }
                request = new HttpConnection(url, false, null, this.hotspotManager.httpHeaders, (int) timeoutMillis);
            } else {
                // The body uses the platform default charset; only the URL is signed, never the
                // body.
                byte[] body = params.getBytes();
                String url = this.hotspotManager.url;
                if (QHHotspotManager.sendQidHeaders) {
                    url = SignatureUtil.signString(url);
                }
                request = new HttpConnection(url, true, body, this.hotspotManager.httpHeaders, (int) timeoutMillis);
            }
            status[0] = request.fetchResponseCode((StringBuffer) null);
            // Any status other than 200 fails before the body is read, leaving responseBuffer
            // empty.
            if (status[0] != 200) {
                Log.e("qhLocation", "request rejected:" + status[0]);
                return false;
            }
            boolean ok;
            // An empty body counts as failure; a parsed reply is stamped with the current time,
            // which run later replaces.
            if (request.readBody(this.responseBuffer) > 0) {
                ok = parseResponse(this.responseBuffer.toString(), result, status);
                if (ok) {
                    result.setTime(System.currentTimeMillis());
                }
            } else {
                ok = false;
            }
            return ok;
        } catch (Exception e) {
            // Network and parse exceptions become false; status[0] keeps any code already read.
            e.printStackTrace();
            return false;
        } finally {
            if (request != null) {
                try {
                    request.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // A rejected request (status other than "1") sets status[1] to 1.
    private static boolean parseResponse(String response, QHLocation result, int[] status) throws JSONException {
        // Succeeds only for a JSON object whose status string is "1" and that has a result object;
        // every other shape returns false.
        boolean parsed;
        if (response != null && response.length() != 0) {
            try {
                Object value = new JSONTokener(response).nextValue();
                if (value instanceof JSONObject) {
                    JSONObject json = (JSONObject) value;
                    if (json.has("status")) {
                        if ("1".equals(json.getString("status"))) {
                            if (json.has("result")) {
                                JSONObject resultJson = json.getJSONObject("result");
                                int type;
                                if (resultJson.has("type")) {
                                    // Server types 0 and 1 become cell, 2 wifi, 3 GPS; any other
                                    // value, or no type at all, becomes other.
                                    switch (resultJson.getInt("type")) {
                                        case 0:
                                        case 1:
                                            type = QHLocation.eLocation_Type_Cell;
                                            break;
                                        case 2:
                                            type = QHLocation.eLocation_Type_Wifi;
                                            break;
                                        case 3:
                                            type = QHLocation.eLocation_Type_Gps;
                                            break;
                                        default:
                                            type = QHLocation.eLocation_Type_Other;
                                            break;
                                    }
                                } else {
                                    type = QHLocation.eLocation_Type_Other;
                                }
                                result.setType(type);
                                if (resultJson.has("location")) {
                                    // The array is read as [latitude, longitude]. When it is
                                    // absent the coordinates keep their earlier values, which
                                    // after reset are 0,0, so run drops the result.
                                    JSONArray coordinates = resultJson.getJSONArray("location");
                                    result.setLongitude(coordinates.getDouble(1));
                                    result.setLatitude(coordinates.getDouble(0));
                                }
                                if (resultJson.has("radius")) {
                                    result.setAccuracy((float) resultJson.getDouble("radius"));
                                }
                                // optString yields an empty string when addr is absent, so the
                                // address is never left null here.
                                result.setAddress(resultJson.optString("addr"));
                                return true;
                            }
                        } else {
                            // Only a status that is present but not "1" sets the rejection flag; a
                            // missing status leaves it 0.
                            status[1] = 1;
                        }
                    }
                }
                parsed = false;
            } catch (Exception e) {
                // Outside debug mode at most the first 100 characters of the bad reply are logged.
                if (QHUtil.sDebug) {
                    Log.e("qhLocation", "parse error:" + response);
                    e.printStackTrace();
                } else {
                    Log.e("qhLocation", "parse error:" + (response.length() > 100 ? response.substring(0, 100) : response));
                }
                parsed = false;
            }
        } else {
            parsed = false;
        }
        return parsed;
    }
}
