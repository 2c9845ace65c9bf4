// Stand-in for the Baidu Map SDK v2 MKTransitRouteResult, a transit route result; the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
