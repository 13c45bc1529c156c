/*
 * Pages posts from Wordpress.fetchNews into an in-memory list, advancing the page number held in a
 * ParamsBuilder. Readers call postAtIndex, which asks for the next page once the index comes
 * within minimumBuffer of the list's end. Results arrive through a TribCallback, are de-duplicated
 * and mixed with Nativo placeholders, and then UICallback, DataChangeListener and StateListener
 * are told on the UI thread. requestMade keeps requests from overlapping, dataEnded stops paging,
 * and generation lets reset drop responses from older requests. retreive shares one weakly held
 * loader per ParamsBuilder.
 */
package com.pk.data.api;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.WeakDelegate;
import com.pk.data.TribCallback;
import com.pk.data.model.DfpAd;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.DataChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PostLoader {

    public static final String ARG = "POST_LOADER";
    /**
     * Keyed by ParamsBuilder, so its equals and hashCode decide which callers share a loader; weak
     * values let an unused loader be collected while its key stays in the map.
     */
    static Map<ParamsBuilder, WeakReference<PostLoader>> postLoaders = new HashMap<>();
    List<Post> posts = new ArrayList<>();
    private int currentPage;
    /**
     * Each request captures this value and ignores its own result if reset has changed it since.
     */
    private int generation;
    private boolean dataEnded;
    private boolean requestMade;
    /**
     * How many posts past the requested index must already be loaded before another page is
     * fetched.
     */
    private int minimumBuffer;
    private DataChangeListener listener = new DataChangeListener();
    private ParamsBuilder paramsBuilder;
    /**
     * Starts as a WeakDelegate dummy rather than null, so the load callbacks can call it before
     * any UI is attached.
     */
    private UICallback uiCallback = WeakDelegate.dummy(UICallback.class);
    private DfpAd ad;
    private StateListener stateListener = WeakDelegate.dummy(StateListener.class);
    private boolean showNativo = true;

    public PostLoader(int minimumBuffer, ParamsBuilder params) {
        this.minimumBuffer = minimumBuffer;
        this.paramsBuilder = params;
    }

    public void init() {
        loadNextPage();
    }

    /**
     * Replays state a newly attached UI missed: the ad already received and, if loading ended with
     * nothing, the empty result. A null callback is ignored and the previous one kept.
     */
    public void setUICallback(UICallback callback) {
        if (callback != null) {
            this.uiCallback = callback;

            if (ad != null) {
                callback.onAdReceived(ad);
            }

            if (dataEnded && posts.size() == 0) {
                callback.onNoResults();
            }
        }
    }

    /**
     * Null swaps in a fresh DataChangeListener, so addPosts can always call onDataChanged.
     */
    public void setDataChangeListener(DataChangeListener listener) {
        if (listener == null) {
            this.listener = new DataChangeListener();
        } else {
            this.listener = listener;
        }
    }

    public int getCount() {
        return posts.size();
    }

    public boolean dataEnded() {
        return dataEnded;
    }

    /**
     * Reports the current state at once, so the listener starts in step with the loader.
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = WeakDelegate.of(stateListener);
        stateListener.onLoadingStateChanged(requestMade, dataEnded);
    }

    /**
     * With minimumBuffer 3 and 10 posts loaded, index 6 gives 3+6+1 = 10 >= 10 and loads the next
     * page, while index 5 gives 9 and does not. The post at inx is read from the current list
     * either way.
     */
    public synchronized Post postAtIndex(int inx) {
        if (!dataEnded && !requestMade) {
            if (minimumBuffer + inx + 1 >= posts.size()) {
                loadNextPage();
            }
        }

        return posts.get(inx);
    }

    /**
     * Does not stop a request already in flight, but its result is dropped; the next load asks for
     * page 1 again.
     */
    public void reset() {
        // Incrementing first makes an in-flight request's onSuccess or otherwise see a different
        // generation and return early.
        generation++;
        posts.clear();
        currentPage = 0;
        dataEnded = false;
        requestMade = false;
    }

    public void refresh() {
        reset();
        loadNextPage();
    }

    /**
     * requestMade stays true until addPosts or otherwise clears it. The page is pre-incremented,
     * so the first request after construction or reset asks for page 1.
     */
    private synchronized void loadNextPage() {
        if (!requestMade) {
            requestMade = true;
            paramsBuilder.setPage(++currentPage);
            final int requestGeneration = generation;
            Wordpress.fetchNews(paramsBuilder, new TribCallback<PostPage>() {
                @Override
                public void onSuccess(PostPage result) {
                    if (requestGeneration != generation) return;
                    // A page with fewer posts than the page size is taken as the last one.
                    if (result.posts.size() < paramsBuilder.pageSize()) {
                        dataEnded = true;
                    }
                    // Only the first ad received is kept and passed on; reset does not clear it,
                    // so later pages' ads go unused.
                    if (ad == null) {
                        ad = result.ad;
                        uiCallback.onAdReceived(ad);
                    }
                    addPosts(result.posts, 0);
                }

                @Override
                public void otherwise() {
                    // Every failure path of TribCallback ends here; it sets dataEnded, so
                    // postAtIndex and ensureInit will not load again until reset.
                    if (requestGeneration != generation) return;
                    requestMade = false;
                    dataEnded = true;
                    PapyrusExecutor.ui(new Runnable() {
                        @Override
                        public void run() {
                            if (posts.size() == 0) {
                                uiCallback.onNoResults();
                            } else {
                                // With posts already shown, an empty page is passed so the UI
                                // still hears that loading finished.
                                uiCallback.onResults(new ArrayList<TribunePost>());
                            }
                            stateListener.onLoadingStateChanged(requestMade, dataEnded);
                        }
                    });

                }
            });
        }
    }

    /**
     * Returns the live loader for these params, or makes one with a buffer of 3 when none is
     * mapped or the old one was collected.
     */
    public static PostLoader retreive(ParamsBuilder params){
        PostLoader loader;
        WeakReference<PostLoader> loaderRef = postLoaders.get(params);
        if (loaderRef == null) {
            loader = new PostLoader(3, params);
            loaderRef = new WeakReference<>(loader);
            postLoaders.put(params, loaderRef);
        } else {
            loader = loaderRef.get();
            if(loader == null){
                loader =  new PostLoader(3, params);
                loaderRef = new WeakReference<>(loader);
                postLoaders.put(params, loaderRef);
            }
        }
        return loader;
    }

    /**
     * Each new post is skipped if an existing Post wraps an equal TribunePost. With showNativo, a
     * placeholder goes in whenever the list size is 4 mod 5: adding to a list of 4 puts the
     * placeholder at index 4 and the post at 5, so slots 4, 9, 14 hold placeholders.
     */
    private void addPosts(final List<TribunePost> newPosts, final int attemptNumber) {
        try {
            for (TribunePost post : newPosts) {
                //make sure not to add any duplicates
                boolean exists = false;
                for (Post currentPost : posts) {
                    if (post.equals(currentPost.tribunePost())) {
                        exists = true;
                        break;
                    }
                }

                if (exists) {
                    continue;
                }
                if (showNativo) {
                    if (posts.size() % 5 == 4) {
                        posts.add(Post.fromNativo());
                    }
                }
                posts.add(Post.fromTribune(post));
            }

            // Cleared before the UI runnable is posted, so the reported state shows no request
            // pending.
            requestMade = false;
            PapyrusExecutor.ui(new Runnable() {
                @Override
                public void run() {
                    if (posts.size() == 0) {
                        uiCallback.onNoResults();
                    } else {
                        uiCallback.onResults(newPosts);
                    }
                    listener.onDataChanged();
                    stateListener.onLoadingStateChanged(requestMade, dataEnded);
                }
            });

        } catch (IllegalStateException e) {
            // On IllegalStateException the whole batch is retried after 500 ms on a new Timer;
            // attempts 0 to 9 schedule one, so at most 10 retries. Posts already added are skipped
            // by the duplicate check.
            if (attemptNumber < 10) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               addPosts(newPosts, attemptNumber + 1);
                           }
                       },
                        500);
            }
        }

    }


    /**
     * Starts the first load only when nothing is loaded, nothing is pending and the end has not
     * been reached.
     */
    public void ensureInit() {
        if (posts.size() == 0 && !requestMade && !dataEnded) {
            init();
        }
    }

    /**
     * Affects only posts added after this call; placeholders already in the list stay.
     */
    public void noNativo() {
        showNativo = false;
    }

    /**
     * Later placeholder placement counts from the shorter list.
     */
    public void removePost(int position) {
        posts.remove(position);
    }

    public interface StateListener {
        void onLoadingStateChanged(boolean requestMade, boolean dataEnded);
    }

    public interface UICallback {
        void onResults(List<TribunePost> page);

        void onNoResults();

        void onAdReceived(DfpAd ad);
    }
}
