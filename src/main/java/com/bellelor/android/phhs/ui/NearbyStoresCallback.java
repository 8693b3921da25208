/*
 * Receives the HTTP result of the home activity's nearby-stores request. The body is parsed with
 * mode 2, and parseStores gets the stored coordinates; the list goes into activity.messageList. A
 * non-null list posts what 0 to retryHandler. A null list, a non-zero status or a transport
 * failure posts 100000. Unlike AddressStoresCallback there is no fallback parse.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

class NearbyStoresCallback implements HttpResponseCallback {
    final HomeActivity activity;
    final Double lat;
    final Double lon;

    NearbyStoresCallback(HomeActivity activity, Double d, Double d2) {
        this.activity = activity;
        this.lat = d;
        this.lon = d2;
    }

    @Override
    public void onFailure(HttpException e) {
        Message message = new Message();
        message.what = 100000;
        // A failure does not touch messageList, so any earlier list stays in place.
        this.activity.retryHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(String result) {
        String[] storesResult = app.client.StoreService.getInstance().parseStoresResponse(this.activity.activity, result, 2);
        Message message;
        if (Integer.valueOf(storesResult[0]).intValue() == 0) {
            // The list is stored on the activity before the message is posted, because the message
            // has no obj; the receiver reads activity.messageList. A null parse result overwrites
            // any earlier list with null.
            this.activity.messageList = app.client.StoreService.getInstance().parseStores(this.activity.activity, storesResult[1], this.lat, this.lon);
            if (this.activity.messageList != null) {
                message = new Message();
                message.what = 0;
                this.activity.retryHandler.sendMessage(message);
                return;
            }
            message = new Message();
            message.what = 100000;
            this.activity.retryHandler.sendMessage(message);
            return;
        }
        message = new Message();
        message.what = 100000;
        this.activity.retryHandler.sendMessage(message);
    }
}
