// Stand-in for the WSI map SDK's geo data type (a type in the delegate's callbacks; this map shows none).
package com.wsi.android.framework.map.overlay.geodata;

public enum GeoDataType {
}
