package com.pk.data;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

/**
 * Custom callback for Retrofit calls.
 *
 * @param <T> The object type to be returned by success response
 */
public abstract class TribCallback<T> {
    /**
     * Values stored in source so an onSuccess override can tell whether its result came from local
     * cache or from the network.
     */
    public static final int SOURCE_CACHE = 0;
    public static final int SOURCE_API = 1;
    protected int source;
    protected int responseCode;
    protected Headers headers;
    private Call call;
    private Callback callback;

    public TribCallback() {
    }

    /** Called internally to set up the callback and call instances of the Retrofit call**/
    public void prepare(Call call, Callback callback, int responseCode, Headers headers) {
        this.callback = callback;
        this.call = call;
        this.headers = headers;
        this.responseCode = responseCode;
    }

    /** Called internally to set up the callback and call instances of the Retrofit call**/
    public void prepare(Call call, Callback callback) {
        this.callback = callback;
        this.call = call;
    }

    /**
     * Called internally to set up the callback and call instances of the Retrofit call
     */
    public void prepare(Call call) {
        this.call = call;
    }

    /** Called when a response has been successfully returned from the cache**/
    public void cacheSuccess(T response) {
        // Source is set before onSuccess runs so the override sees the matching value.
        source = SOURCE_CACHE;
        onSuccess(response);
    }

    /** Called when a response has been successfully returned from the api**/
    public void apiSuccess(T response) {
        source = SOURCE_API;
        onSuccess(response);
    }

    /** Called when an api failure occurs**/
    public void apiFailure(String errorMessage) {
        onFailure(errorMessage);
    }

    /** Called when a network failure occurs**/
    public void networkFailure(Throwable t) {
        onException(t);
    }

    /** Called when no network is available **/
    public void noNetwork() {
        onNoNetwork();
    }

    /** Called when response is successfully returned
     * NOTE: The source of this response may be a call to the api or coming from local cache **/
    public abstract void onSuccess(T result);

    /** call to re-run api call **/
    protected void retry(){
        // Both must have come from prepare, or the retry is skipped. A clone is enqueued because a
        // Retrofit call can be executed only once.
        if(call != null && callback != null){
            call.clone().enqueue(callback);
        }
    }

    /**
     * Called when response is NOT successfully returned
     * Default behaviour is to do nothing unless otherwise implemented
     **/
    public void onFailure(String errorMessage) {
        otherwise();
    }

    /**
     * Called when response is NOT successfully returned
     * Default behaviour is to do nothing unless otherwise implemented
     **/
    public void onException(Throwable t) {
        Timber.e(t, "err");
        otherwise();
    }

    /**
     * Called when an api call is cancelled
     * Default behaviour is to do nothing unless otherwise implemented
     **/
    public void onCancel() {
        otherwise();
    }

    public void onNoNetwork(){
        otherwise();
    }

    /**
     * Every non-success hook falls through to here, so overriding this alone covers failure,
     * exception, cancel and no network.
     */
    public void otherwise(){}

}
