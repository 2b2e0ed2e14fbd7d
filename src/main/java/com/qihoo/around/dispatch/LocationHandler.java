/*
 * Turns bus events into a location fix, a saved position and a reverse-geocoded address label.
 * FlagPair events start or stop the LocationRequester, CountHolder events count failed attempts
 * until a failure message is posted, and each LocationHolder stops locating and then hands the fix
 * to a waiting place search, stores it and queues a reverse-geocode request, or reports it as
 * unchanged. Whether a new request is needed depends on isNearby and on reverseFailed, which the
 * Volley listeners update. Shared state lives in Constants statics and the AccountSession and
 * SessionStore singletons. By the EventBus method-name convention, some handlers run on a
 * background thread and others on the main thread.
 */
package com.qihoo.around.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.R;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.LocationRequester;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around.activity.AroundActivity;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.activity.PlaceSearchActivity;
import com.qihoo.around.bean.gson.OppositeGeographyBean;
import com.qihoo.around.bean.gson.Position;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.mywebview.network.NetworkState;
import com.qihoo.around.util.GeoUtils;
import com.norbelix.mobile.lbs.location.QHLocation;

@SuppressLint({"NewApi"})
public class LocationHandler {
    // Last parsed reverse-geocode result, written by ReverseGeocodeListener.
    OppositeGeographyBean geography;
    // True while a place search waits for a fix; once the first fix has been seen, the next fix
    // goes to that search instead of being geocoded.
    private boolean pendingSearch;

    // Created lazily by the first FlagPair or LocationHolder event; until then startLocating does
    // nothing.
    private LocationRequester locator = null;

    private boolean locationEnabled = true;

    // Passed as the openGPS argument when a FlagPair starts locating.
    private boolean forceRelocate = false;

    private Context context = null;

    // Counts CountHolder events. The fourth event with the count starting at 0, or the first one
    // after it is forced to 3, posts the failure message.
    private int retryCount = 0;
    // Starts true, so even a fix that isNearby accepts is geocoded until one lookup succeeds.
    boolean reverseFailed = true;

    public LocationHandler(Context context) {
        this.context = context;
        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(AroundActivity.class.getName()).register(this);
    }

    // Does nothing while the locator is null.
    public void startLocating(boolean openGPS) {
        if (this.locator != null) {
            this.locator.setScanSpan(1000);
            this.locator.setMinDistance(10);
            this.locator.startLocation(openGPS);
        }
    }

    // Registered on the default bus, so it also receives the FlagPair events this class posts
    // itself.
    public void onEventBackgroundThread(LocationBridge.FlagPair flagPair) {
        if (flagPair != null) {
            if (this.locator == null) {
                this.locator = new LocationRequester(this.context);
            }
            this.locationEnabled = flagPair.wifiEnabled;
            if (this.locationEnabled) {
                // Offline: setting the count to 3 makes the CountHolder posted next report failure
                // at once instead of after three more attempts.
                if (!NetworkState.getInstance(this.context).isConnected()) {
                    this.retryCount = 3;
                    QEventBus.getEventBus().post(new LocationBridge.CountHolder(0));
                    return;
                }
                startLocating(this.forceRelocate);
                return;
            }
            // Disabled: stops the locator and resets the attempt count, so the next failure series
            // starts from 0.
            this.locator.stopLocation();
            this.retryCount = 0;
        }
    }

    // The FlagPair posted here is handled again by onEventBackgroundThread(FlagPair) on this
    // instance.
    public void onEventBackgroundThread(PlaceSearchActivity.SearchStateEvent searchStateEvent) {
        if (searchStateEvent != null) {
            this.pendingSearch = searchStateEvent.active;
            if (this.pendingSearch) {
                QEventBus.getEventBus().post(new LocationBridge.FlagPair(true, false));
            } else {
                QEventBus.getEventBus().post(new LocationBridge.FlagPair(false, false));
            }
        }
    }

    // Example: with retryCount at 0, three events only raise it to 3 and the fourth posts the
    // failure text as a sticky NameEvent. Reaching the failure path also posts FlagPair(false,
    // false) and drops any pending search.
    public void onEventBackgroundThread(LocationBridge.CountHolder countHolder) {
        if (countHolder != null) {
            if (this.retryCount < 3) {
                this.retryCount++;
                return;
            }
            QEventBus.getEventBus().postSticky(new EventMessages.NameEvent(this.context.getResources().getString(R.string.location_fails)));
            QEventBus.getEventBus().post(new LocationBridge.FlagPair(false, false));
            this.pendingSearch = false;
        }
    }

    // Stops the locator after every fix, so each start yields one fix.
    public void onEventMainThread(LocationBridge.LocationHolder locationHolder) {
        if (locationHolder != null && locationHolder.location != null) {
            if (this.locator == null) {
                this.locator = new LocationRequester(this.context);
            }
            this.locator.stopLocation();
            // The first fix ever is never routed to a pending search; it always goes on to the
            // nearby check. After that, a pending search takes the fix through LocationEvent,
            // clears the flag and skips saving and geocoding.
            if (!Constants.mHasLocated) {
                Constants.mHasLocated = true;
            } else if (this.pendingSearch) {
                this.pendingSearch = false;
                QEventBus.getEventBus().post(new PlaceSearchActivity.LocationEvent(locationHolder.location));
                return;
            }
            // Reverse geocoding is skipped only when the position barely moved and the last lookup succeeded
            if (!isNearby(locationHolder.location) || this.reverseFailed) {
                saveLocation(locationHolder.location);
                ShenbianUrls.syncCookies();
                return;
            }
            // Nearby and the last lookup succeeded: posts FinishEvent with a null address and
            // queues no request.
            QEventBus.getEventBus().post(new PlaceSearchActivity.FinishEvent(null));
        }
    }

    // Reads the previous coordinates back from AccountSession, where saveLocation keeps latitude
    // and longitude. After a home relocate, the flag is cleared and the
    // radius is 200 for that one check; otherwise it is 20. For example, a distance of 150 counts
    // as nearby only on that check. Double.parseDouble throws if a stored value is null or not
    // numeric.
    private boolean isNearby(QHLocation location) {
        // With no saved fix, nothing counts as nearby, so the first fix is always saved and
        // geocoded.
        if (Constants.LOCATION_INFO == null) {
            return false;
        }
        if (Constants.mIsHomeRelocate) {
            Constants.mIsHomeRelocate = false;
            if (GeoUtils.calculateDistance(Double.parseDouble(AccountSession.getInstance().getLatitude()), Double.parseDouble(AccountSession.getInstance().getLongitude()), location.getLatitude(), location.getLongitude()) >= 200.0d) {
                return false;
            }
            return true;
        } else if (GeoUtils.calculateDistance(Double.parseDouble(AccountSession.getInstance().getLatitude()), Double.parseDouble(AccountSession.getInstance().getLongitude()), location.getLatitude(), location.getLongitude()) >= 20.0d) {
            return false;
        } else {
            return true;
        }
    }

    // City, city code and coordinates come from the Position singleton, not from the location
    // argument. They are copied into both session stores. The request method is Volley's GET.
    // Its listeners set reverseFailed.
    private void saveLocation(QHLocation location) {
        // Set before the request is queued, so later fixes pass isNearby's null check even if this
        // lookup fails.
        Constants.LOCATION_INFO = location;
        AccountSession.getInstance().setCity(Position.GetInstace().getCity());
        AccountSession.getInstance().setCityCode(Position.GetInstace().getCityCode());
        AccountSession.getInstance().setLongitude(Position.GetInstace().getLongitude());
        AccountSession.getInstance().setLatitude(Position.GetInstace().getLatitude());
        SessionStore.getInstance().setCity(Position.GetInstace().getCity());
        SessionStore.getInstance().setCityCode(Position.GetInstace().getCityCode());
        SessionStore.getInstance().setLongitude(Position.GetInstace().getLongitude());
        SessionStore.getInstance().setLatitude(Position.GetInstace().getLatitude());
        StringBuffer stringBuffer = new StringBuffer();
        // The base query ends with '&', so the parameters from getPoiQuery are appended directly.
        stringBuffer.append("http://restapi.map.haosou.com/api/simple?sid=7001&number=0&show_addr=true&addr_desc=true&formatted=false&");
        stringBuffer.append(ShenbianUrls.getPoiQuery());
        // The request runs asynchronously; ReverseGeocodeListener later fills geography and clears
        // reverseFailed, while GeocodeErrorListener sets it.
        HttpManager.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, stringBuffer.toString(), new ReverseGeocodeListener(this, location), new GeocodeErrorListener(this)));
    }

    // Tries the bean's fields in a fixed order: building name, aoi, location with a suffix, road
    // with house number, village, tarea, county, cleaned address with a suffix, then city name.
    // The first non-empty one wins. A null bean gives a fixed label. If every field is empty, the
    // result can be null or empty, and the caller then falls back.
    public String getDisplayAddress(OppositeGeographyBean oppositeGeographyBean) {
        if (oppositeGeographyBean == null) {
            return "定位失败";
        }
        OppositeGeographyBean.Building businessBuilding = oppositeGeographyBean.getBuilding();
        String address = (businessBuilding == null || TextUtils.isEmpty(businessBuilding.getName())) ? null : businessBuilding.getName();
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getAoi();
        }
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getLocation();
            if (!TextUtils.isEmpty(address)) {
                address = address + "附近";
            }
        }
        if (TextUtils.isEmpty(address)) {
            String road = oppositeGeographyBean.getRoad();
            if (!TextUtils.isEmpty(road)) {
                // Returns here whenever road is non-empty. This skips the later fallbacks and
                // adds no suffix.
                return road + oppositeGeographyBean.getHouse_no();
            }
        }
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getVillage();
        }
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getTarea();
        }
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getCounty();
        }
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // Because this is reached only when the county is empty, stripPart leaves the
                // county out. Example: province "P", city "C" and address "PCX" give "X" plus the
                // suffix.
                address = stripPart(stripPart(stripPart(address, oppositeGeographyBean.getProvince()), oppositeGeographyBean.getCity_name()), oppositeGeographyBean.getCounty()) + "附近";
            }
        }
        if (TextUtils.isEmpty(address)) {
            address = oppositeGeographyBean.getCity_name();
        }
        return address;
    }

    // An empty or null part leaves the text unchanged; otherwise String.replace removes every
    // occurrence. The text itself must not be null, and the only caller passes a non-empty string.
    private static String stripPart(String text, String part) {
        return TextUtils.isEmpty(part) ? text : text.replace(part, "");
    }

    // After this, later fixes and flags are no longer delivered, and any running locator is
    // stopped.
    public void onEventMainThread(BaseActivity.ActivityDestroyEvent activityDestroyEvent) {
        if (activityDestroyEvent != null) {
            QEventBus.getEventBus().unregister(this);
            QEventBus.getEventBus(AroundActivity.class.getName()).unregister(this);
            if (this.locator != null) {
                this.locator.stopLocation();
            }
        }
    }
}
