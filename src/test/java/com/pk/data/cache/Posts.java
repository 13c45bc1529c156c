package com.pk.data.cache;

import android.database.sqlite.SQLiteOpenHelper;

import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.TribunePost;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Test data and set-up shared by the cache tests.
 */
public class Posts {

    /**
     * A post created the given number of minutes ago, in category "news".
     */
    public static TribunePost post(String id, String title, int minutesAgo) {
        TribunePost post = new TribunePost();
        post.id = id;
        post.title = title;
        post.slug = "story-" + id;
        post.url = "http://127.0.0.1:8089/news/story-" + id;
        post.thumbnail = "http://127.0.0.1:8089/images/story-" + id + ".png";
        post.createdDateGMT = gmtMinutesAgo(minutesAgo);
        post.modifiedDateGMT = post.createdDateGMT;
        post.ad = new DfpAd("news", null, new AdTargeting());
        post.category = new ArrayList<>();
        Category news = new Category();
        news.name = "News";
        news.slug = "news";
        post.category.add(news);
        return post;
    }

    public static int days(int days) {
        return (int) TimeUnit.DAYS.toMinutes(days);
    }

    public static String gmtMinutesAgo(int minutesAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -minutesAgo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(cal.getTime());
    }

    /**
     * Robolectric gives every test a new application and data folder, but keeps static fields:
     * drop the database helpers so they open this test's files.
     */
    public static void freshDatabases() throws Exception {
        for (Class<?> helper : new Class<?>[] {Cache.class, LegacyDB.class}) {
            Field field = helper.getDeclaredField("cache");
            field.setAccessible(true);
            SQLiteOpenHelper previous = (SQLiteOpenHelper) field.get(null);
            if (previous != null) {
                previous.close();
            }
            field.set(null, null);
        }
    }
}
