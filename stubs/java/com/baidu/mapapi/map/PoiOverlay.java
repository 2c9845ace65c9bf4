// Stand-in for the Baidu Map SDK v2 PoiOverlay: an overlay holding the points of interest of a search result.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {

    private final MapView mMapView;
    private ArrayList<MKPoiInfo> mData = new ArrayList<MKPoiInfo>();

    public PoiOverlay(Activity activity, MapView mapView) {
        mMapView = mapView;
    }

    /**
     * setData only keeps the list in this stub, while the SDK's PoiOverlay marks each point on the
     * map.
     */
    public void setData(ArrayList<MKPoiInfo> data) {
        mData = data;
    }
}
