// Stand-in for the Baidu Map SDK v2 listener of general (permission and network) events.
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
