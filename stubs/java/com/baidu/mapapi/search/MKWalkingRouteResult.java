// Stand-in for the Baidu Map SDK v2 MKWalkingRouteResult, a walking route result; the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
