// Stand-in for the Baidu Map SDK v2 GeoPoint: a point in integer micro-degrees.
package com.baidu.platform.comapi.basestruct;

/**
 * There are no getters in this stub, unlike the SDK's GeoPoint, which has getLatitudeE6 and
 * getLongitudeE6.
 */
public class GeoPoint {

    private final int mLatitudeE6;
    private final int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }
}
