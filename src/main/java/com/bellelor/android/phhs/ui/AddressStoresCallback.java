/*
 * Receives the HTTP result of a stores request, stores the parsed list in the address activity and
 * tells that activity's dataHandler how it went. A server body is parsed with mode 2. When the
 * status is not 0, or the request fails, it parses again with a null body and mode 1, which the
 * code's own comment calls locally cached data. The list goes into activity.addresses before the
 * message is posted, so the handler reads the list from the activity and not from the message. The
 * message carries only a LocationHolder with the request index.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import app.client.StoreService;

class AddressStoresCallback implements HttpResponseCallback {
    final AddressListActivity activity;
    final Double lat;
    final Double lon;
    /**
     * Request index given by the creator. It is copied unchanged into each
     * LocationHolder.errorCode, so the receiver can tell which request finished; it is not a
     * status.
     */
    final int index;

    AddressStoresCallback(AddressListActivity addressListActivity, Double d, Double d2, int i) {
        this.activity = addressListActivity;
        this.lat = d;
        this.lon = d2;
        this.index = i;
    }

    @Override
    public void onFailure(HttpException e) {
        // On failure only the mode-1 parse is tried. If its status is not 0, no message is sent at
        // all, and the handler never learns that this request ended.
        String[] storesResult = StoreService.getInstance().parseStoresResponse(this.activity.activity, null, 1);
        // Integer.valueOf throws NumberFormatException if the status element is not numeric, and
        // nothing here catches it.
        if (Integer.valueOf(storesResult[0]).intValue() == 0) {
            this.activity.addresses = StoreService.getInstance().parseStores(this.activity.activity, storesResult[1], this.lat, this.lon);
            Message message;
            AddressListActivity.LocationHolder lh;
            // A null list from parseStores is posted as what 100000; a non-null list (even an
            // empty one) is posted as what 0.
            if (this.activity.addresses != null) {
                message = new Message();
                message.what = 0;
                // LocationHolder is an inner class of AddressListActivity, so it needs the outer
                // instance through activity.new.
                lh = this.activity.new LocationHolder();
                lh.errorCode = this.index;
                message.obj = lh;
                this.activity.dataHandler.sendMessage(message);
                return;
            }
            message = new Message();
            message.what = 100000;
            lh = this.activity.new LocationHolder();
            lh.errorCode = this.index;
            message.obj = lh;
            this.activity.dataHandler.sendMessage(message);
        }
    }

    @Override
    public void onSuccess(String result) {
        String[] sResult = StoreService.getInstance().parseStoresResponse(this.activity.activity, result, 2);
        Message message;
        AddressListActivity.LocationHolder lh;
        if (Integer.valueOf(sResult[0]).intValue() == 0) {
            this.activity.addresses = StoreService.getInstance().parseStores(this.activity.activity, sResult[1], this.lat, this.lon);
            if (this.activity.addresses != null) {
                message = new Message();
                message.what = 0;
                lh = this.activity.new LocationHolder();
                lh.errorCode = this.index;
                message.obj = lh;
                this.activity.dataHandler.sendMessage(message);
                return;
            }
            message = new Message();
            message.what = 100000;
            lh = this.activity.new LocationHolder();
            lh.errorCode = this.index;
            message.obj = lh;
            this.activity.dataHandler.sendMessage(message);
        } else {
            // Fall back to the locally cached store data
            String[] storesResult = StoreService.getInstance().parseStoresResponse(this.activity.activity, null, 1);
            // The same rule as in onFailure applies here: a non-zero fallback status ends the
            // callback with no message.
            if (Integer.valueOf(storesResult[0]).intValue() == 0) {
                this.activity.addresses = StoreService.getInstance().parseStores(this.activity.activity, storesResult[1], this.lat, this.lon);
                if (this.activity.addresses != null) {
                    message = new Message();
                    message.what = 0;
                    lh = this.activity.new LocationHolder();
                    lh.errorCode = this.index;
                    message.obj = lh;
                    this.activity.dataHandler.sendMessage(message);
                    return;
                }
                message = new Message();
                message.what = 100000;
                lh = this.activity.new LocationHolder();
                lh.errorCode = this.index;
                message.obj = lh;
                this.activity.dataHandler.sendMessage(message);
            }
        }
    }
}
