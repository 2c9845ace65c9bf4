// Stand-in for the Baidu Map SDK v2 OverlayItem (declared by the app, never created).
package com.baidu.mapapi.map;

public class OverlayItem {
}
