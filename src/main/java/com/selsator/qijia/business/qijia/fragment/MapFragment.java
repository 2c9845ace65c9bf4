/*
 * Shows a Baidu map and marks the points of interest found by searching the company address passed
 * in the arguments. onCreateView creates and initialises BMapManager; dealLogicBeforeInitView
 * hands that manager to an MKSearch and starts a POI search, whose results reach
 * MySeach.onGetPoiResult and replace the map's overlays with a PoiOverlay. initView finds the
 * MapView, starts the engine and sets zoom controls and zoom level. onStart, onResume, onPause and
 * onDestroy start and stop the engine and the map view, with onDestroy tearing both down.
 * getGeoPointBystr geocodes a place name with the platform Geocoder into a GeoPoint.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.galdatix.qijia.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapFragment extends SuperBaseLoadingFragment {

    private String str;
    BMapManager mBMapMan = null;
    MapView mMapView = null;
    TextView tv_info = null;
    PopupOverlay pop = null;
    private MKSearch mkSearch;
    private String companyAddress;
    /**
     * Holds the last geocoded point; getGeoPointBystr returns it, so a lookup that finds nothing
     * returns the previous point or null.
     */
    private GeoPoint gpGeoPoint;
    private OverlayItem item;


    @Override
    public int getContentResouceId() {
        isNeedBackTofinish = true;
        return R.layout.fragment_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the base view creation, and must be non-null when dealLogicBeforeInitView
        // passes it to MKSearch.init.
        mBMapMan = new BMapManager(getApplication());
        // Only the two listed error codes produce a toast; any other code is ignored.
        mBMapMan.init(new MKGeneralListener() {
            @Override
            public void onGetPermissionState(int iError) {
                // 权限校验的错误码
                if (iError == 300) {
                    showToast("百度服务器忙!");
                }
            }

            @Override
            public void onGetNetworkState(int iError) {
                // 网络状态的错误码
                if (iError == 2) {
                    showToast("网络连接错误!");
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void dealLogicBeforeInitView() {
        companyAddress = getArguments().getString("companyAddress");
        mkSearch = new MKSearch();
        mkSearch.init(mBMapMan, new MySeach());
        // The company address serves as both arguments of the in-city search; results arrive
        // asynchronously in MySeach, and a missing argument gives a null address.
        mkSearch.poiSearchInCity(companyAddress, companyAddress);
    }

    /**
     * Takes the first match from a Locale.CHINA geocoder lookup; a null string skips the lookup
     * and returns the stored point.
     */
    private GeoPoint getGeoPointBystr(String str) {
        if (str != null) {
            Geocoder geocoder = new Geocoder(mAct, Locale.CHINA);
            try {
                List<Address> addressList = geocoder.getFromLocationName(str, 1);
                if (!addressList.isEmpty()) {
                    Address address_temp = addressList.get(0);
                    double Latitude;
                    double Longitude;
                    // Degrees become integer millionths of a degree, e.g. 39.9 becomes 39900000
                    // before the cast.
                    Latitude = address_temp.getLatitude() * 1E6;
                    Longitude = address_temp.getLongitude() * 1E6;
                    System.out.println("经度：" + Latitude);
                    System.out.println("纬度：" + Longitude);
                    // The int casts truncate toward zero, dropping any fraction below one
                    // millionth of a degree.
                    gpGeoPoint = new GeoPoint((int) (Latitude), (int) (Longitude));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gpGeoPoint;
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("公司地图");

        mMapView = (MapView) view.findViewById(R.id.bmapsView);
        if (mMapView != null) {
            mMapView.onResume();
        }
        // 启动地图引擎
        if (mBMapMan != null) {
            // Starts the map engine once the view has been found; onPause stops it and onStart
            // starts it again.
            mBMapMan.start();
        }
        mMapView.setBuiltInZoomControls(true);
        // Fixed zoom level applied on every view initialisation.
        mMapView.getController().setZoom(12.0F);
    }

    class MySeach implements MKSearchListener {
        /**
         * Index of the POI result page requested through onKeyDown; it starts at 0 and each
         * KEYCODE_1 press asks for the next page.
         */
        int index = 0;

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {
            // Only an error code of 0 replaces the overlays; any other result leaves the map
            // unchanged.
            if (iError == 0) {
                ArrayList<MKPoiInfo> allPoi = result.getAllPoi();
                List<Overlay> overlays = mMapView.getOverlays();
                //清除原有的覆盖物
                overlays.clear();
                String s = "总共数量" + result.getNumPois() + ".." + "总共页数"
                        + result.getNumPages() + "..." + "当前的页数"
                        + result.getPageIndex() + "..."
                        + "当前页数的数量"
                        + result.getCurrentNumPois();
                PoiOverlay poiOverlay = new PoiOverlay(mAct, mMapView);
                poiOverlay.setData(allPoi);
                overlays.add(poiOverlay);
                // Refresh is needed for the newly added overlay to be drawn.
                mMapView.refresh();
            }
        }


        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int error) {
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int error) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
        }

        @Override
        public void onGetAddrResult(MKAddrInfo res, int error) {
        }

        /**
         * Declared on MySeach rather than on the fragment, and returns the fragment's
         * isNeedBackTofinish flag.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_1) {
                index++;
                mkSearch.goToPoiPage(index);
            }
            return isNeedBackTofinish;

        }
    }

    @Override
    public void dealLogicAfterInitView(View view) {
    }

    @Override
    public void onClickEvent(View v) {
    }


    @Override
    public void onDestroy() {
        // The map view is destroyed before the manager, and the manager is nulled so later null
        // checks skip it.
        mMapView.destroy();
        if (mBMapMan != null) {
            mBMapMan.destroy();
            mBMapMan = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Visibility is restored together with resuming the map view, mirroring onPause.
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // The view is hidden and the engine stopped while the fragment is paused.
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
        if (mBMapMan != null) {
            mBMapMan.stop();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the engine stopped in onPause; unlike onPause, this call has no null check on
        // the manager.
        mBMapMan.start();
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popToBack();
    }


}
