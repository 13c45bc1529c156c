/*
 * Wraps a weather reply that holds a list of per-city entries and a list of alerts. getCurrent
 * calls getCity, getCity calls getClosestData, and that asks Locator for the device position. The
 * entry nearest that position is then handed back down the chain through ValueCallbacks. Results
 * arrive asynchronously, whenever Locator reports back.
 */
package com.pk.data.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.ValueCallback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pk.util.Locator;

import java.util.List;

public class WeatherResponse implements Parcelable {

    public static final Creator<WeatherResponse> CREATOR = new Creator<WeatherResponse>() {
        @Override
        public WeatherResponse createFromParcel(Parcel in) {
            return new WeatherResponse(in);
        }

        @Override
        public WeatherResponse[] newArray(int size) {
            return new WeatherResponse[size];
        }
    };

    /**
     * Per-city entries; only getClosestData reads them, and the Raw type stays private to this
     * class.
     */
    private List<Raw> raw;

    @Expose
    private List<WeatherAlert> warnings;

    public WeatherResponse() {
    }

    protected WeatherResponse(Parcel in) {
        raw = in.createTypedArrayList(Raw.CREATOR);
        warnings = in.createTypedArrayList(WeatherAlert.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(raw);
        dest.writeTypedList(warnings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes on the City of the chosen entry; if raw is empty the callback is never called.
     */
    public void getCity(ValueCallback<City> callback) {
        getClosestData(new ValueCallback<Raw>() {
            @Override
            public void onReceiveValue(Raw value) {
                callback.onReceiveValue(value.city);
            }
        });
    }

    /**
     * Passes on the chosen city's current conditions by way of getCity.
     */
    public void getCurrent(ValueCallback<Current> callback) {
        getCity(new ValueCallback<City>() {
            @Override
            public void onReceiveValue(City city) {
                callback.onReceiveValue(city.current);
            }
        });
    }

    public List<WeatherAlert> getWarnings() {
        return warnings;
    }

    /**
     * With a null location or exactly one entry the first is used. Otherwise each city's lat and
     * lon strings are parsed and measured against the device. A strict less-than keeps the earlier
     * index on ties, so distances of 12 km, 3 km and 3 km choose index 1.
     */
    private void getClosestData(ValueCallback<Raw> callback) {
        // Picks the entry closest to the device, falling back to the first one
        if (raw.size() > 0) {
            Locator.get()
                    .getLocation(new Locator.Callback() {
                        @Override
                        public void onLocated(Location location) {
                            // Do I have a location, and more than 1 raw to choose from?
                            if (location != null && raw.size() != 1) {
                                int closest = 0;
                                float minDist = Float.MAX_VALUE;

                                for (int i = 0; i < raw.size(); i++) {
                                    City city = raw.get(i).city;

                                    // distanceBetween puts the distance in metres at index 0 and
                                    // bearings after it, so the array needs room for three.
                                    float[] results = new float[3];
                                    Location.distanceBetween(
                                            location.getLatitude(),
                                            location.getLongitude(),
                                            Double.parseDouble(city.attributes.lat),
                                            Double.parseDouble(city.attributes.lon),
                                            results
                                    );

                                    if (results[0] < minDist) {
                                        minDist = results[0];
                                        closest = i;
                                    }
                                }

                                callback.onReceiveValue(raw.get(closest));
                            } else {
                                callback.onReceiveValue(raw.get(0));
                            }
                        }
                    });
        }
    }

    /**
     * Wraps one City found under the JSON key "City".
     */
    private static class Raw implements Parcelable {
        public static final Creator<Raw> CREATOR = new Creator<Raw>() {
            @Override
            public Raw createFromParcel(Parcel in) {
                return new Raw(in);
            }

            @Override
            public Raw[] newArray(int size) {
                return new Raw[size];
            }
        };

        @SerializedName("City")
        private City city;

        public Raw() {
        }

        protected Raw(Parcel in) {
            city = in.readParcelable(City.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(city, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
