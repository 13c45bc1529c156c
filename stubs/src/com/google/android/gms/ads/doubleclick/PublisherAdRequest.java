// Stand-in for Google Mobile Ads (com.google.android.gms.ads.doubleclick.PublisherAdRequest): the
// content URL and custom targeting of an ad request.
package com.google.android.gms.ads.doubleclick;

import java.util.HashMap;
import java.util.Map;

public final class PublisherAdRequest {

    public static final class Builder {
        private String contentUrl;
        private final Map<String, String> targeting = new HashMap<>();

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            targeting.put(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }

    private final String contentUrl;
    private final Map<String, String> targeting;

    private PublisherAdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
        targeting = new HashMap<>(builder.targeting);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Returns a Map copy here, where Google Mobile Ads returns the targeting as a Bundle.
     */
    public Map<String, String> getCustomTargeting() {
        return new HashMap<>(targeting);
    }
}
