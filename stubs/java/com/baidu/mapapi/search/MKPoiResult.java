// Stand-in for the Baidu Map SDK v2 MKPoiResult: one page of the points of interest that a search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {

    private final ArrayList<MKPoiInfo> mPois;
    private final int mNumPois;
    private final int mNumPages;
    private final int mPageIndex;

    MKPoiResult(ArrayList<MKPoiInfo> pois, int numPois, int numPages, int pageIndex) {
        mPois = pois;
        mNumPois = numPois;
        mNumPages = numPages;
        mPageIndex = pageIndex;
    }

    /** The points of interest on this page. */
    public ArrayList<MKPoiInfo> getAllPoi() {
        return mPois;
    }

    public int getNumPois() {
        return mNumPois;
    }

    public int getNumPages() {
        return mNumPages;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getCurrentNumPois() {
        return mPois.size();
    }
}
