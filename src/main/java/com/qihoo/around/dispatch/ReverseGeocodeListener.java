/*
 * Handles a successful reverse-geocode response for one fix. It parses the JSON into
 * OppositeGeographyBean on the owning LocationHandler, derives a display label and writes it to
 * both session stores. It then posts FinishEvent and a sticky HideEvent, caches the bean in
 * location history and clears reverseFailed. If any step throws, the fix's own address is used
 * instead and the lookup is marked failed. A null response changes nothing, not even
 * reverseFailed.
 */
package com.qihoo.around.dispatch;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around.activity.PlaceSearchActivity;
import com.qihoo.around.bean.gson.OppositeGeographyBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.db.LocationHIstoryMgr;
import com.qihoo.around.event.EventMessages;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.norbelix.mobile.lbs.location.QHLocation;

class ReverseGeocodeListener implements Response.Listener<String> {
    final LocationHandler owner;
    /**
     * The fix that triggered the request; its address is the fallback whenever the response yields
     * no label.
     */
    final QHLocation location;

    ReverseGeocodeListener(LocationHandler locationHandler, QHLocation qHLocation) {
        this.owner = locationHandler;
        this.location = qHLocation;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (response != null) {
            Logger.log("oppositeGeography", response);
            Gson gson = new Gson();
            try {
                String displayAddress;
                GeocodeTypeToken typeToken = new GeocodeTypeToken(this);
                LocationHandler locationHandler = this.owner;
                // Gson returns null for an empty body; the toString call on the next logging line
                // then throws, and the catch path runs.
                Object json = gson.fromJson(response, typeToken.getType());
                locationHandler.geography = (OppositeGeographyBean) json;
                Logger.log("oppositeGeography", this.owner.geography.toString());
                displayAddress = this.owner.getDisplayAddress(this.owner.geography);
                // The stored address and FinishEvent both fall back to the fix's address.
                if (TextUtils.isEmpty(displayAddress)) {
                    displayAddress = this.location.getAddrStr();
                    AccountSession.getInstance().setAddress(this.location.getAddrStr());
                    SessionStore.getInstance().setAddress(this.location.getAddrStr());
                } else {
                    AccountSession.getInstance().setAddress(displayAddress);
                    SessionStore.getInstance().setAddress(displayAddress);
                }
                // Reset only on success; the catch path leaves it as it is.
                Constants.mChooseCity = null;
                QEventBus.getEventBus().post(new PlaceSearchActivity.FinishEvent(displayAddress));
                QEventBus.getEventBus().postSticky(new EventMessages.HideEvent());
                // Runs after the events are posted; if it throws, the catch still runs, posts its
                // fallback events as well and marks the lookup failed.
                LocationHIstoryMgr.saveHistoryLocationCache(QihooApplication.getInstance(), this.owner.geography);
                // Set last, so only a pass that finishes every step lets LocationHandler skip
                // geocoding a nearby fix.
                this.owner.reverseFailed = false;
            } catch (Exception e) {
                // Fallback: stores the fix's own address and still posts HideEvent and
                // FinishEvent, so listeners always get a result for this fix.
                AccountSession.getInstance().setAddress(this.location.getAddrStr());
                SessionStore.getInstance().setAddress(this.location.getAddrStr());
                QEventBus.getEventBus().postSticky(new EventMessages.HideEvent());
                QEventBus.getEventBus().post(new PlaceSearchActivity.FinishEvent(this.location.getAddrStr()));
                this.owner.reverseFailed = true;
            }
        }
    }
}
