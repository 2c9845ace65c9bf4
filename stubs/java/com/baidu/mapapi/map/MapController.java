// Stand-in for the Baidu Map SDK v2 MapController: keeps the zoom level of its MapView.
package com.baidu.mapapi.map;

public class MapController {

    private float mZoom;

    /**
     * This only stores the level in this stub, while the SDK's setZoom changes the map's zoom.
     */
    public void setZoom(float zoom) {
        mZoom = zoom;
    }
}
