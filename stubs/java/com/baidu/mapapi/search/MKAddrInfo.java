// Stand-in for the Baidu Map SDK v2 MKAddrInfo, an address lookup result; the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
