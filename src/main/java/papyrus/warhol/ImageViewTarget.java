/*
 * Displays loaded bitmaps in an ImageView held only weakly, so a pending load does not keep the
 * view alive, and each callback does nothing once it is gone. The view's tag holds its current
 * TaskRef: setTaskRef cancels the previous task when a new one starts, and needsLoad skips a
 * request whose source equals the one already tagged. configureOptions sizes decoding to the view.
 */
package papyrus.warhol;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A Target that shows the loaded image in an android ImageView
 */
public class ImageViewTarget extends Target {

    WeakReference<ImageView> imageViewRef;

    public ImageViewTarget(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void configureOptions(BitmapFactory.Options options) {
        // Only logged when the view is gone, and then inSampleSize is left untouched.
        int width = 100;
        int height = 100;
        ImageView imageView = null;
        if ((imageView = imageViewRef.get()) != null) {
            // Zero specs are unspecified, so this asks for the view's own preferred size, possibly
            // before layout.
            imageView.measure(0, 0);
            if (imageView.getAdjustViewBounds()) {
                // With adjustViewBounds only the fixed side constrains; the other is zeroed here
                // and replaced by the screen size below.
                if (imageView.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = imageView.getMeasuredWidth();
                    height = 0;
                    if (width == 0) {
                        // Not yet measurable, so fall back to the screen width in pixels.
                        width = Resources.getSystem().getDisplayMetrics().widthPixels;
                    }
                } else {
                    width = 0;
                    height = imageView.getMeasuredHeight();
                    if (height == 0) {
                        height = Resources.getSystem().getDisplayMetrics().heightPixels;
                    }
                }
            } else {
                width = imageView.getMeasuredWidth();
                height = imageView.getMeasuredHeight();
            }
            if (width == 0) {
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
            }
            if (height == 0) {
                height = Resources.getSystem().getDisplayMetrics().heightPixels;
            }
            options.inSampleSize = 1;
            // Doubles while both halved sides still exceed the target, e.g. a 4000 by 3000 image
            // for 1000 by 800 stops at 2, since 4000/4 is not above 1000.
            while ((options.outWidth / (options.inSampleSize * 2)) > width && (options.outHeight / (options.inSampleSize * 2)) > height) {
                options.inSampleSize *= 2;
            }
        }
        Log.d("Warhol", String.format("Options Configured\nSize:\t\t\t%d X %d\nSample Size:\t%d", width, height, options.inSampleSize));
    }

    @Override
    public void setPlaceholder(int placeholder) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            imageView.setImageResource(placeholder);
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setTaskRef(TaskRef task) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            Object tag = imageView.getTag();
            // Cancelling swaps the old task's target for a DummyTarget, so its bitmap no longer
            // reaches this view.
            if (tag instanceof TaskRef) {
                ((TaskRef)tag).cancel();
            }
            imageView.setTag(task);
        }
    }

    @Override
    public boolean needsLoad(TaskRef task) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            Object tag = imageView.getTag();
            // Runs before setTaskRef replaces the tag, so it compares against the view's current
            // task.
            if (tag instanceof TaskRef && task.source.equals(((TaskRef)tag).source)) {
                return false;
            }
        }
        return true;
    }
}
