// Stand-in for Google Maps' GoogleMap (Play services maps): a map that draws nothing and holds its
// map type.
package com.google.android.gms.maps;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;

    public void setMapType(int type) {
        mapType = type;
    }
}
