/*
 * Recycles any bitmap delivered to it; TaskRef.cancel swaps it in as the task's target.
 */
package papyrus.warhol;

import android.graphics.Bitmap;

public class DummyTarget extends Target {
	
	@Override
	public void onImageLoaded(final Bitmap bitmap) {
		bitmap.recycle();
	}
}
