// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.callback;

import com.melriza.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives a request's body as a String. All methods run on the main thread, in the order
 * onBefore -> onCacheSuccess | onSuccess | onError -> onAfter.
 */
public abstract class StringCallback {

    public void onBefore(BaseRequest request) {
    }

    /** The body came from the cache; no request was made. */
    public void onCacheSuccess(String body, Call call) {
    }

    public abstract void onSuccess(String body, Call call, Response response);

    /** The request failed (response is null) or the server answered with a non-2xx code. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** body is null and e set after an error. */
    public void onAfter(String body, Exception e) {
    }
}
