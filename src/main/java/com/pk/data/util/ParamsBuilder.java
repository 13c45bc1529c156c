/*
 * Collects post query options through chained setters: menu selections, pagination, post id,
 * search text, slug, page name and a nearby location. It turns that same state into either a
 * remote API query string or a SQLite SELECT over the cached posts table. The setters only store
 * values, and all formatting happens in buildAPIQuery and buildDBQuery. It is Parcelable so the
 * options can travel between Android components. equals and hashCode ignore pagination and path,
 * so builders that differ only in those compare equal and hash alike.
 */
package com.pk.data.util;

import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.synevo.util.PapyrusUtil;
import com.pk.data.cache.table.PostCategoryTable;
import com.pk.data.cache.table.PostTable;
import com.pk.data.model.MenuItem;
import com.pk.util.TribUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ParamsBuilder implements Parcelable {

    public static final String ARG = "PARAMS_BUILDER";

    /**
     * Generic
     */
    public String path = "posts";
    /**
     * Maps a query variable (MenuItem.queryVar) to the set of slugs selected for it, and a set
     * keeps a repeated selection only once. Only the category_name key filters the database query.
     */
    Map<String, Set<String>> menuSelections = new HashMap<>();

    /**
     * Pagination
     */
    private Integer page = null;
    /**
     * Both stay null until set, which keeps paged and posts_per_page out of the API query. The
     * database query then uses offset 0 and 12 rows.
     */
    private Integer postsPerPage = null;

    /**
     * Query if set
     */
    private String postID = null;
    private String searchQuery = null;
    private String slug = null;
    private String pageName = null;
    private String lat = null;
    private String lon = null;
    private String radius = null;

    /**
     * Read back only through shouldSort(); neither query builder uses it.
     */
    private boolean shouldSort = true;
    /**
     * Set by forceCategoryRequest(). It changes only buildAPIQuery, where every menu key is
     * written as category_name.
     */
    private boolean forceCategoryRequest = false;

    public ParamsBuilder() { }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field shifts.
     */
    protected ParamsBuilder(Parcel in) {
        path = in.readString();
        // The menu map arrives as its key list followed by one slug list per key, in the same key
        // order.
        List<String> keys = in.createStringArrayList();
        menuSelections = new HashMap<>();
        for (String key : keys) {
            menuSelections.put(key, new HashSet<String>(in.createStringArrayList()));
        }
        // The serializable form lets a null Integer survive, so an unset page stays null.
        page = (Integer) in.readSerializable();
        postsPerPage = (Integer) in.readSerializable();
        postID = in.readString();
        searchQuery = in.readString();
        slug = in.readString();
        pageName = in.readString();
        lat = in.readString();
        lon = in.readString();
        radius = in.readString();
        // The boolean is stored as one byte: 1 reads as true and anything else as false.
        shouldSort = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        List<String> keys = new ArrayList<>(menuSelections.keySet());
        dest.writeStringList(keys);
        for (String key : keys) {
            dest.writeStringList(new ArrayList<String>(menuSelections.get(key)));
        }
        dest.writeSerializable(page);
        dest.writeSerializable(postsPerPage);
        dest.writeString(postID);
        dest.writeString(searchQuery);
        dest.writeString(slug);
        dest.writeString(pageName);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(radius);
        dest.writeByte((byte) (shouldSort ? 1 : 0));
    }

    /**
     * Compares menu selections, post id, search query, slug, page name, location and shouldSort.
     * It does not compare path, page, postsPerPage or forceCategoryRequest, so two builders for
     * different pages of the same query are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof ParamsBuilder) {
            ParamsBuilder other = (ParamsBuilder) obj;
            if (TribUtil.equals(menuSelections, other.menuSelections) &&
                    TribUtil.equals(postID, other.postID) &&
                    TribUtil.equals(searchQuery, other.searchQuery) &&
                    TribUtil.equals(slug, other.slug) &&
                    TribUtil.equals(pageName, other.pageName) &&
                    TribUtil.equals(lat, other.lat) &&
                    TribUtil.equals(lon, other.lon) &&
                    TribUtil.equals(shouldSort, other.shouldSort) &&
                    TribUtil.equals(radius, other.radius)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Hashes a string built like the API query without pagination, so it agrees with equals on the
     * fields equals ignores. For example, category_name {news} with search cat gives
     * "category_name:news;s:cat". shouldSort is left out here, which still gives equal objects
     * equal hashes.
     */
    @Override
    public int hashCode() {
        List<String> params = new ArrayList<>();
        for (String key : menuSelections.keySet()) {
            params.add(String.format("%s:%s", key, TextUtils.join(",", menuSelections.get(key))));
        }
        if (!TextUtils.isEmpty(postID)) {
            params.add(String.format("p:%s", postID));
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            params.add(String.format("s:%s", searchQuery));
        }
        if (!TextUtils.isEmpty(slug)) {
            params.add(String.format("name:%s", slug));
        }
        if (!TextUtils.isEmpty(pageName)) {
            params.add(String.format("pagename:%s", pageName));
        }
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(radius)) {
            params.add(String.format("lat:%s", lat));
            params.add(String.format("lon:%s", lon));
            params.add(String.format("radius:%s", radius));
        }
        String query = TextUtils.join(";", params);
        // With nothing set the joined string would be empty, so every empty builder hashes the
        // string DEFAULT.
        if (TextUtils.isEmpty(query)) {
            query = "DEFAULT";
        }
        return query.hashCode();
    }

    public ParamsBuilder setMenuItems(MenuItem ... menuItems) {
        return setMenuItems(Arrays.asList(menuItems));
    }

    /**
     * Adds each item's slug under its queryVar and creates the set on first use. Calls accumulate,
     * and nothing here clears earlier selections. For example, items (category_name, news) and
     * (category_name, sports) give {category_name: {news, sports}}.
     */
    public ParamsBuilder setMenuItems(List<MenuItem> menuItems) {
        for (MenuItem item : menuItems) {
            if (menuSelections.get(item.queryVar) == null) {
                menuSelections.put(item.queryVar, new HashSet<String>());
            }
            menuSelections.get(item.queryVar).add(item.slug);
        }
        return this;
    }

    public ParamsBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public ParamsBuilder setPostsPerPage(int count) {
        this.postsPerPage = count;
        return this;
    }

    public ParamsBuilder setPostId(String postID) {
        this.postID = postID;
        return this;
    }

    public ParamsBuilder setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        return this;
    }

    public ParamsBuilder setSlug(String slug) {
        this.slug = slug;
        return this;
    }

    /**
     * Stores pageName, which yields pagename: in the API query and a SLUG match in the database
     * query. The path field is set by path(String).
     */
    public ParamsBuilder setPath(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public ParamsBuilder setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public ParamsBuilder setLon(String lon) {
        this.lon = lon;
        return this;
    }

    public ParamsBuilder setRadius(String radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Clears shouldSort; no setter turns it back on.
     */
    public ParamsBuilder dontSort () {
        shouldSort = false;
        return this;
    }

    /**
     * Joins key:value pairs with semicolons in a fixed order: menu selections, paged,
     * posts_per_page, p, s, name, pagename, then lat, lon and radius. For example, page 2 with 20
     * per page and slug foo gives "paged:2;posts_per_page:20;name:foo". Empty strings are skipped
     * like nulls, and with nothing set the result is an empty string.
     */
    public String buildAPIQuery(){
        List<String> params = new ArrayList<>();

        /**
         * Generic query
         */
        for (String key : menuSelections.keySet()) {
            // The slugs of one key are joined with commas. With forceCategoryRequest every key is
            // written as category_name, so two menu keys yield two category_name pairs.
            params.add(String.format("%s:%s", forceCategoryRequest ? "category_name" : key, TextUtils.join(",", menuSelections.get(key))));
        }

        /**
         * Pagination
         */
        if (page != null) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            params.add(String.format(Locale.ENGLISH, "paged:%d", page));
        }

        if (postsPerPage != null) {
            params.add(String.format(Locale.ENGLISH, "posts_per_page:%d", postsPerPage));
        }

        /**
         * Single post query
         */
        if (!TextUtils.isEmpty(postID)) {
            params.add(String.format("p:%s", postID));
        }

        /**
         * Search Query
         */
        if (!TextUtils.isEmpty(searchQuery)) {
            params.add(String.format("s:%s", searchQuery));
        }

        /**
         * Solo
         */
        if (!TextUtils.isEmpty(slug)) {
            params.add(String.format("name:%s", slug));
        }

        /**
         * Page
         */
        if (!TextUtils.isEmpty(pageName)) {
            params.add(String.format("pagename:%s", pageName));
        }

        /**
         * Nearby
         */
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(radius)) {
            // The location is added only when lat, lon and radius are all non-empty; if any is
            // missing, none of the three is added.
            params.add(String.format("lat:%s", lat));
            params.add(String.format("lon:%s", lon));
            params.add(String.format("radius:%s", radius));
        }

        return TextUtils.join(";", params);
    }

    /**
     * Doubles single quotes so a value can sit inside an SQL string literal.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a DISTINCT SELECT of all post-table columns, newest CREATED first, with an offset and
     * count LIMIT. Only category_name selections, post id, search text, slug and page name filter
     * the rows, and these conditions are ANDed together. Other menu keys and the location are not
     * used here.
     */
    public String buildDBQuery() {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        List<String> tables = new ArrayList<>();
        List<String> where = new ArrayList<>();
        String orderBy = "CREATED DESC";
        String limit = null;

        /**
         * Tables
         */
        tables.add(PostTable.get().tableName());

        /**
         * Where clause
         */
        if (!PapyrusUtil.isEmpty(menuSelections.get("category_name"))) {
            List<String> categories = new ArrayList<>();
            for(String category : menuSelections.get("category_name")) {
                // Each category becomes one CHILD = 'x' test, and the tests are ORed so a post in
                // any selected category matches. escape doubles single quotes, so it's is written
                // as 'it''s'.
                categories.add(String.format("%s.CHILD = '%s'", PostCategoryTable.get().tableName(), escape(category)));
            }
            where.add(String.format("(%s)", TextUtils.join(" OR ", categories)));
            // Joining the category table needs the ID = PARENT condition; without it every post
            // would pair with every category row.
            tables.add(PostCategoryTable.get().tableName());
            where.add(String.format("%s.ID = %s.PARENT", PostTable.get().tableName(), PostCategoryTable.get().tableName()));
        }

        if (!TextUtils.isEmpty(postID)) {
            where.add(String.format(Locale.ENGLISH, "%s.ID = '%s'", PostTable.get().tableName(), escape(postID)));
        }

        if (!TextUtils.isEmpty(searchQuery)) {
            List<String> search = new ArrayList<>();
            // %% in the format gives a literal %, so the title matches the search text anywhere:
            // cat becomes LIKE '%cat%'.
            search.add(String.format("%s.TITLE LIKE '%%%s%%'", PostTable.get().tableName(), escape(searchQuery)));
            where.add(String.format("(%s)", TextUtils.join(" OR ", search)));
        }

        if (!TextUtils.isEmpty(slug)) {
            where.add(String.format("%s.SLUG = '%s'", PostTable.get().tableName(), escape(slug)));
        }

        // Slug and page name both match the SLUG column, so if both are set a post's SLUG must
        // equal both.
        if (!TextUtils.isEmpty(pageName)) {
            where.add(String.format("%s.SLUG = '%s'", PostTable.get().tableName(), escape(pageName)));
        }

        /**
         * Limit
         */
        int pageSize = postsPerPage == null ? 12 : postsPerPage;
        // SQLite LIMIT takes "offset, count" and pages count from 1, as PostLoader asks them. For
        // example, page 2 with 12 per page gives "12, 12".
        int start = page == null ? 0 : (pageSize * (page - 1));
        limit = String.format(Locale.ENGLISH, "%d, %d", start, pageSize);

        // DISTINCT removes the repeated post rows that the category join yields when a post is in
        // more than one selected category.
        builder.setDistinct(true);
        builder.setTables(TextUtils.join(", ", tables));
        if (!PapyrusUtil.isEmpty(where)) {
            builder.appendWhere(TextUtils.join(" AND ", where));
        }
        // Only the post table's columns are selected, so the joined category columns never reach
        // the result.
        return builder.buildQuery(new String[] {PostTable.get().tableName() + ".*"}, null, null, null, orderBy, limit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamsBuilder> CREATOR = new Creator<ParamsBuilder>() {
        @Override
        public ParamsBuilder createFromParcel(Parcel in) {
            return new ParamsBuilder(in);
        }

        @Override
        public ParamsBuilder[] newArray(int size) {
            return new ParamsBuilder[size];
        }
    };

    /**
     * Uses the same default of 12 as buildDBQuery's LIMIT.
     */
    public int pageSize() {
        return postsPerPage == null ? 12 : postsPerPage;
    }

    public boolean shouldSort() {
        return shouldSort;
    }

    public ParamsBuilder forceCategoryRequest() {
        forceCategoryRequest = true;
        return this;
    }

    /**
     * True if any one of lat, lon or radius is non-null, and an empty string counts as set here.
     * Both query builders, by contrast, add the location only when all three are non-empty.
     */
    public boolean isNearbyQuery() {
        return (lat != null || lon != null || radius != null);
    }

    /**
     * Sets path, which is written to the parcel but ignored by equals, hashCode and both query
     * builders.
     */
    public ParamsBuilder path(String path) {
        this.path = path;
        return this;
    }
}
