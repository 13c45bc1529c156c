/*
 * Fluent builder for one image task: a static source factory creates the TaskRef with its source,
 * optional calls add placeholder and error drawables, and into starts loading. A source call must
 * come first, since the other methods write to the task it creates.
 */
package papyrus.warhol;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class TaskBuilder {
    TaskRef task;

    public static TaskBuilder source(String url) {
        TaskBuilder builder = new TaskBuilder();
        builder.task = new TaskRef();
        builder.task.source = new URLSource(url);
        return builder;
    }

    public static TaskBuilder source(Uri uri) {
        TaskBuilder builder = new TaskBuilder();
        builder.task = new TaskRef();
        builder.task.source = new URISource(uri);
        return builder;
    }

    public static TaskBuilder source(int resID) {
        TaskBuilder builder = new TaskBuilder();
        builder.task = new TaskRef();
        builder.task.source = new DrawableSource(resID);
        return builder;
    }

    public static TaskBuilder source(File file) {
        TaskBuilder builder = new TaskBuilder();
        builder.task = new TaskRef();
        builder.task.source = new FileSource(file);
        return builder;
    }

    public TaskBuilder placeholder(int placeholder) {
        task.placeholder = new DrawableSource(placeholder);
        return this;
    }

    public TaskBuilder error(int error) {
        task.error = new DrawableSource(error);
        return this;
    }

    public TaskBuilder skipError() {
        task.skipError = true;
        return this;
    }

    public void into(Target t) {
        task.target = t;
        // Invalid sources, and targets that already show this source, start nothing, not even a
        // placeholder.
        if (task.source.isValid() && task.target.needsLoad(task)) {
            // The loader's constructor registers with the task, which calls target.setTaskRef, so
            // needsLoad must run before it.
            new ImageLoader(task).execute();
        }
    }

    public void into(ImageView imageView) {
        into(new ImageViewTarget(imageView));
    }
}
