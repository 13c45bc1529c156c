package papyrus.warhol;

import android.net.Uri;

/**
 * Image source for a {@link Uri}
 */
public class URISource extends URLSource {
    /**
     * Loads and compares through the Uri's string form, like any other URL.
     */
    public URISource(final Uri uri) {
        super(uri.toString());
    }
}
