package papyrus.warhol;

import java.io.File;

/**
 * Optional cache keyed by Source.url(). Warhol falls back to DEFAULT when none is set, so callers
 * never get a null cache.
 */
public interface DiskCache {
    /**
     * Determine if a cache file exists for the provided url
     *
     * @param url that was used to cache the file
     * @return true if the file exists,
     * false if there is no cache file or if the caching system is unavailable
     */
    boolean exists(String url);

    /**
     * Get the cache file for the provided url.
     * It is up to the caching system to name the file appropriately for the url.
     *
     * @param url the url for the file
     * @return the cache file
     */
    File cacheFile(String url);

    /**
     * Default caching system that does nothing
     */
    static class DEFAULT implements DiskCache {
        @Override
        public boolean exists(String url) {
            // Always a miss, so every load decodes from the original source.
            return false;
        }

        @Override
        public File cacheFile(String url) {
            // Null here makes the loader decode without a sniffer, so nothing is written.
            return null;
        }
    }
}
