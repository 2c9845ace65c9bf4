// Stand-in for the Baidu Map SDK v2 MKBusLineResult, a bus line result; the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
