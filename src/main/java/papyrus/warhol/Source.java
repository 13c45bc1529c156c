package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The source of an image for a Task
 */
public abstract class Source {
    /**
     * Get a the url for a source.
     * <p/>
     * This should return an arbitrary key for caching purposes
     *
     * @return The {@link String} url for the source or empty {@link String} for non-url sources
     */
    public String url() {
        // Empty means the source has no url, and ImageLoader.rotate then skips the EXIF lookup.
        // Subclasses that override this also supply the disk cache key.
        return "";
    }

    /**
     * Return true if the source is valid, false otherwise.
     *
     * @return true if this source is valid
     */
    public abstract boolean isValid();

    /**
     * Decode the downloaded image stream into a Bitmap, while sniffing the stream with a
     * {@link Sniffer}.
     * <p/>
     * URLSource is the root problem where this design is needed.
     * URLSource for redirecting requires a preliminary connection that we should not read from
     * as it breaks the stream.
     * This is further complicated by the need to write to a cache as we decode.
     * This design allows a source to provide any logic to the reading, including creating their
     * OWN streams.
     *
     * @param options the Options for decoding,
     *                all options should be consumed appropriately except for {@code inJustDecodeBounds}
     * @param sniffer Sniffing the underlying data buffer
     * @return Bitmap decoded from source. null if decoding fails
     */
    public abstract Bitmap decodeImage(final BitmapFactory.Options options, final Sniffer sniffer);
}
