// Stand-in for the Baidu Map SDK v2 MKSearch: a local POI search that answers from the query it is given, with no server.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;

public class MKSearch {

    private static final int TYPE_POI_LIST = 11;
    private static final int ERROR_RESULT_NOT_FOUND = 100;
    private static final int PAGE_CAPACITY = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener mListener;
    private ArrayList<MKPoiInfo> mLastPois;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        mListener = listener;
        return manager != null && listener != null;
    }

    /**
     * Finds the place named by key in city. With no map data at hand, the place found is the
     * query itself: one point of interest named key at the address key in city. An empty key
     * finds nothing. The answer reaches the listener later on the main thread, as the SDK's
     * does. Returns 0 when the search was started, -1 before init.
     */
    public int poiSearchInCity(String city, String key) {
        if (mListener == null) {
            return -1;
        }
        ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
        if (!TextUtils.isEmpty(key)) {
            MKPoiInfo poi = new MKPoiInfo();
            poi.name = key;
            poi.address = key;
            poi.city = city;
            pois.add(poi);
        }
        mLastPois = pois;
        return goToPoiPage(0);
    }

    /** Answers page pageIndex of the last search, or not found when there is no such page. */
    public int goToPoiPage(int pageIndex) {
        if (mListener == null || mLastPois == null) {
            return -1;
        }
        int numPois = mLastPois.size();
        int numPages = (numPois + PAGE_CAPACITY - 1) / PAGE_CAPACITY;
        final MKPoiResult result;
        final int error;
        if (pageIndex >= 0 && pageIndex < numPages) {
            int from = pageIndex * PAGE_CAPACITY;
            ArrayList<MKPoiInfo> page = new ArrayList<MKPoiInfo>(
                    mLastPois.subList(from, Math.min(from + PAGE_CAPACITY, numPois)));
            result = new MKPoiResult(page, numPois, numPages, pageIndex);
            error = 0;
        } else {
            result = null;
            error = ERROR_RESULT_NOT_FOUND;
        }
        final MKSearchListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result, TYPE_POI_LIST, error);
            }
        });
        return 0;
    }
}
