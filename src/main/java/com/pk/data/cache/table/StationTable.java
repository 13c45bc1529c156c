/*
 * Caches a Station's URLs, flags and weather and splash values in a single STATION row. values
 * always writes ID 1, so the primary key allows only one such row. query reads that row back, or
 * returns null before any has been stored.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.Station;

import java.lang.ref.SoftReference;

public class StationTable extends CacheTable<Station> {
    private static SoftReference<StationTable> instance = new SoftReference<StationTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static StationTable get(){
        StationTable table = instance.get();
        if (table == null){
            table = new StationTable();
            instance = new SoftReference<StationTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        return "STATION";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "ID INTEGER PRIMARY KEY", "PRIVACY TEXT", "ABOUT TEXT",
                "TERMS TEXT", "CONTACT TEXT", "HIDE_WEATHER INTEGER",
                "HIDE_LIVE INTEGER", "WEATHER TEXT", "WEATHER_MEMBER TEXT",
                "WEATHER_MAP TEXT", "SPONSORED_SPLASH TEXT"
        };
    }

    @Override
    public void values(Station val, ContentValues cv) {
        // The fixed ID 1 is what query matches on, whatever Station is passed in.
        cv.put("ID",1);
        cv.put("PRIVACY",val.privacyUrl);
        cv.put("ABOUT",val.aboutUrl);
        cv.put("TERMS",val.termsUrl);
        cv.put("CONTACT",val.contactUrl);
        // HIDE_WEATHER and HIDE_LIVE take showWeather and notLivestream as they are, and create
        // reads them back the same way with getAsInteger.
        cv.put("HIDE_WEATHER",val.showWeather);
        cv.put("HIDE_LIVE", val.notLivestream);
        cv.put("WEATHER", val.weatherPackage);
        cv.put("WEATHER_MEMBER", val.wsiMemberId);
        cv.put("WEATHER_MAP", val.wsiMapId);
        cv.put("SPONSORED_SPLASH", val.sponsoredSplash);
    }

    @Override
    public Station create(ContentValues cv) {
        Station station = new Station();
        station.privacyUrl = cv.getAsString("PRIVACY");
        station.aboutUrl = cv.getAsString("ABOUT");
        station.termsUrl = cv.getAsString("TERMS");
        station.contactUrl = cv.getAsString("CONTACT");
        station.showWeather = cv.getAsInteger("HIDE_WEATHER");
        station.notLivestream = cv.getAsInteger("HIDE_LIVE");
        station.weatherPackage = cv.getAsString("WEATHER");
        station.wsiMemberId = cv.getAsString("WEATHER_MEMBER");
        station.wsiMapId = cv.getAsString("WEATHER_MAP");
        station.sponsoredSplash = cv.getAsString("SPONSORED_SPLASH");
        return station;
    }

    public Station query() {
        Station station = null;
        // The fixed ID 1 is written into the where clause, so no selection arguments are passed.
        Cursor cursor = cache().query(tableName(), "ID=1");
        if (cursor.moveToFirst()) {
            station = create(cursor);
        }
        cursor.close();
        return station;
    }
}
