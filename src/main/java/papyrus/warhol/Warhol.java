/*
 * Static entry point: init stores a single instance holding the context, an optional disk cache
 * and a default error drawable, which the package reads through static accessors that throw until
 * init has run. The load overloads start a TaskBuilder for each source kind, and clear cancels an
 * ImageView's task and blanks the view.
 */
package papyrus.warhol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class Warhol {

    private static Warhol instance;

    private static Warhol get() {
        if (instance == null) {
            throw new IllegalStateException("Warhol must be initialized before use.");
        }
        return instance;
    }

    static Context context() {
        return get().context;
    }

    static String packageName() {
        return get().context.getPackageName();
    }

    static DiskCache diskCache() {
        // With no cache set, a new do-nothing cache is returned on each call, whose exists is
        // always false.
        DiskCache cache = get().diskCache;
        if (cache == null) {
            return new DiskCache.DEFAULT();
        }
        return cache;
    }

    static Source defaultError() {
        return get().defaultError;
    }

    public static Warhol init(Context context) {
        // Calling init again replaces the instance and all its settings.
        instance = new Warhol(context);
        return instance;
    }

    private Context context;
    private Source defaultError;
    private DiskCache diskCache;

    public Warhol diskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public Warhol defaultError(int defaultErrorRes) {
        this.defaultError = new DrawableSource(defaultErrorRes);
        return this;
    }

    private Warhol(Context context) {
        this.context = context;
    }

    public static TaskBuilder load(String url) {
        return TaskBuilder.source(url);
    }

    public static TaskBuilder load(Uri url) {
        return TaskBuilder.source(url);
    }

    public static TaskBuilder load(int resource) {
        return TaskBuilder.source(resource);
    }

    public static TaskBuilder load(File file) {
        return TaskBuilder.source(file);
    }

    public static void clear(ImageView imageView) {
        TaskRef taskRef = null;
        // The tag is where ImageViewTarget keeps the view's current task.
        if ((taskRef = (TaskRef) imageView.getTag()) != null) {
            taskRef.cancel();
        }
        imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
