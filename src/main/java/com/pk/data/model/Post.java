/*
 * Wraps a feed item that is either a TribunePost or a Nativo ad, marked by type. fromNativo starts
 * an ad request with the new Post as its listener. The SDK callbacks record the result under
 * NATIVO_LOCK. nativoPost(callback) answers at once if the result is already known, or holds the
 * callback until the result arrives.
 */
package com.pk.data.model;

import android.webkit.ValueCallback;

import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;

import net.nativo.sdk.NativoAdData;
import net.nativo.sdk.NativoSDK;

public class Post implements NativoSDK.NativoInfiniteScrollAdListener {

    public static final int TYPE_TRIB = 100;
    public static final int TYPE_NATIVO = 101;

    public int type;

    public static Post fromTribune(TribunePost tPost) {
        Post post = new Post();
        post.type = TYPE_TRIB;
        post.tribunePost = tPost;
        return post;
    }

    public static Post fromNativo() {
        Post post = new Post();
        post.type = TYPE_NATIVO;
        NativoSDK.sharedInstance(App.get()).adContentWithInfiniteScrollForSection(Res.string(R.string.nativo_category), post);
        return post;
    }

    /**
     * Guards nativoPost, nativoFailed and nativoCallback, which both the SDK callbacks and callers
     * of nativoPost(callback) touch.
     */
    private final Object NATIVO_LOCK = new Object();
    private TribunePost tribunePost;
    private NativoAdData nativoPost;
    private ValueCallback<NativoAdData> nativoCallback;
    private boolean nativoFailed;

    @Override
    public void nativoInfiniteScrollAdSuccess(NativoAdData nativoAdData) {
        synchronized (NATIVO_LOCK) {
            nativoPost = nativoAdData;
            if (nativoCallback != null) {
                nativoCallback.onReceiveValue(nativoPost);
            }
        }
    }

    @Override
    public void nativoInfiniteScrollAdFailure(Exception e) {
        synchronized (NATIVO_LOCK) {
            nativoFailed = true;
            if (nativoCallback != null) {
                // A failure is reported to a waiting callback as null.
                nativoCallback.onReceiveValue(null);
            }
        }
    }

    public TribunePost tribunePost() {
        return tribunePost;
    }

    public NativoAdData nativoPost() {
        return nativoPost;
    }

    /**
     * Only one callback is kept, so a second call before the result arrives replaces the first,
     * which is then never called. After a failure the callback gets null at once.
     */
    public void nativoPost(ValueCallback<NativoAdData> callback) {
        synchronized (NATIVO_LOCK) {
            if (nativoPost != null || nativoFailed) {
                callback.onReceiveValue(nativoPost);
            }
            else {
                nativoCallback = callback;
            }
        }
    }
}
