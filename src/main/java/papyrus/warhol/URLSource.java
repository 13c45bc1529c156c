/*
 * Image source for a network url, decoded from a fresh stream on each call. The first url() call
 * follows at most one redirect with a HEAD request and keeps the result, which then serves as both
 * the cache key and the address actually read. decodeImage can wrap the stream so a Sniffer sees
 * the bytes as they are decoded.
 */
package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Image source for a {@link String} url */
public class URLSource extends Source {
	String url;
    /**
     * Null until url() runs, so equals can only match on it afterwards.
     */
    String resolvedURL;
	
	public URLSource(String url) {
		super();
		this.url = url;
	}

    /**
     * resolves a single redirect of the url location with a HEAD request, without touching the data from the stream
     * @param location the img url location
     * @return the redirect target, resolved against the location, or the given location if there is none
     */
    private String resolveRedirectedUrl(final String location) {
        try{final URL url = new URL(location);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Redirects are read by hand so only one hop is followed and no body is fetched.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("HEAD");
            conn.connect();
            final String field = conn.getHeaderField("Location");
            if(!TextUtils.isEmpty(field)) {
                // A relative Location such as /img/a.png is resolved against the request url.
                return new URL(url, field).toString();
            }
        } catch (final IOException e){
            return location;
        }
        return location;
    }
	
	@Override
	public boolean equals(final Object o) {
		if (o instanceof URLSource) {
			URLSource added = (URLSource) o;
			// Matches on the raw url, or on a shared resolved url once both have resolved.
			return (url.equals(added.url) || (resolvedURL != null && resolvedURL.equals(added.resolvedURL)));
		}
		return false;
	}
	
	@Override
	public String url() {
        // Each call after the first returns the kept value without another request.
        if (TextUtils.isEmpty(resolvedURL)) {
            resolvedURL = resolveRedirectedUrl(url);
        }
		return resolvedURL;
	}
	
	@Override
	public boolean isValid() {
		return !TextUtils.isEmpty(url);
	}

    private InputStream resolveInputStream(final String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    private InputStream createInputStream(final String url, final Sniffer sniffer) {
        return sniffer != null ? new SniffingInputStream(resolveInputStream(url), sniffer) : resolveInputStream(url);
    }

    @Override
    public Bitmap decodeImage(final BitmapFactory.Options options, final Sniffer sniffer) {
        InputStream stream = createInputStream(url(), sniffer);
        Bitmap decoded = BitmapFactory.decodeStream(stream, null, options);
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        return decoded;
    }
}
