package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Base for image consumers. ImageLoader calls configureOptions and postImageLoaded from its
 * background thread.
 */
public abstract class Target {
    private static Handler handler;

    /**
     * Created lazily and synchronized, since several loader threads can post at once.
     */
    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Hands the loaded bitmap to {@link #onImageLoaded(Bitmap)} on the main thread.
     *
     * @param bitmap loaded for the task
     */
    public void postImageLoaded(final Bitmap bitmap) {
        // Moves delivery to the main thread; BackgroundTarget overrides this to stay on the loader
        // thread.
        handler().post(new Runnable() {
            @Override
            public void run() {
                onImageLoaded(bitmap);
            }
        });
    }

    /**
     * Implement this method to set options like inSampleSize to preemptivly configure a Bitmap
     * for consumption by the Target.
     *
     * @param options for BitmapFactory.decodeWhatever()
     */
    public void configureOptions(BitmapFactory.Options options) {
        // NO-OP
    }

    /**
     * Called when a TaskRef is created. Store the taskRef so you can
     * {@link TaskRef#cancel()} the TaskRef if another image load is requested.
     *
     * @param task taskref that was created
     */
    public void setTaskRef(TaskRef task) {
        // NO-OP
    }

    /**
     * Take action on the placeholder immediately before the starting a download
     *
     * @param placeholder resource id for the placeholder
     */
    public void setPlaceholder(int placeholder) {
        // NO-OP
    }

    /**
     * Called immediately before a TaskRef is queued and started
     *
     * @param ref the newly created TaskRef
     * @return true if the above ref needs to start loading, false otherwise
     */
    public boolean needsLoad(TaskRef ref) {
        // The default always loads; ImageViewTarget skips a load for a source it already shows.
        return true;
    }

    /**
     * The image loading task is finished! Take action on the provided Bitmap.
     * <p/>
     * DO NOT RECYCLE THIS BITMAP
     * Wading throw GC can be expensive, recycling bitmaps can be dangerous.
     * Instead leave the bitmap to GC, it will manage its memory appropriately.
     * <p/>
     * If something needs to be done with this Bitmap off the UI thread, an explicit call MUST be
     * made to a {@link android.os.Handler}
     *
     * @param bitmap loaded for the task
     */
    public abstract void onImageLoaded(Bitmap bitmap);
}
