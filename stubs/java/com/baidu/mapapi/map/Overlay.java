// Stand-in for the Baidu Map SDK v2 Overlay: the base type of what a MapView shows over the map.
package com.baidu.mapapi.map;

public class Overlay {
}
