package papyrus.warhol;

import android.graphics.Bitmap;

/**
 * A target whose {@link #onImageLoaded(Bitmap)} is called directly on the loading thread
 */
public abstract class BackgroundTarget extends Target {
	
	/**
	 * Skips the main-thread handler, so onImageLoaded runs on the loader thread and must not touch
	 * views.
	 */
	@Override
	public void postImageLoaded(final Bitmap bitmap) {
		onImageLoaded(bitmap);
	}
}
