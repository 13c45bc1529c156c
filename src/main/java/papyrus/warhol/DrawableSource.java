/*
 * Image source for an app drawable resource id, decoded through the Warhol context, which needs
 * Warhol.init to have run first.
 */
package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DrawableSource extends Source {
	public int resID;
	
	public DrawableSource(int resID) {
		super();
		this.resID = resID;
	}
	
	@Override
	public boolean isValid() {
		// Id zero marks no resource, so TaskBuilder.into starts no load for it.
		return resID != 0;
	}
	
	@Override
	public Bitmap decodeImage(final BitmapFactory.Options options, final Sniffer sniffer) {
		return BitmapFactory.decodeResource(Warhol.context().getResources(), resID, options);
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof DrawableSource && resID == ((DrawableSource)o).resID);
	}
}
