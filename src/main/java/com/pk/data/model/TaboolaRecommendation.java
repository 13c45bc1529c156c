/*
 * Holds one recommended item with its metadata, thumbnails and origin.
 */
package com.pk.data.model;

import com.synevo.util.PapyrusUtil;

import java.util.List;

public class TaboolaRecommendation {

    public String id;
    public String name;
    public int duration;
    public String url;
    public String type;
    public String description;
    public String created;
    public List<String> categories;
    public int views;
    public List<TaboolaThumb> thumbnail;
    public String branding;
    public String origin;

    /**
     * Compares against the constant first, so a null origin returns false.
     */
    public boolean isOrganic() {
        return "organic".equals(origin);
    }

    public String getThumbUrl() {
        // Returns the first thumbnail's url, or null when PapyrusUtil.isEmpty reports the list
        // empty.
        return PapyrusUtil.isEmpty(thumbnail) ? null : thumbnail.get(0).url;
    }

    private class TaboolaThumb {
        public String url;
    }
}
