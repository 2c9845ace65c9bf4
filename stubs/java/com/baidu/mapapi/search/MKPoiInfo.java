// Stand-in for the Baidu Map SDK v2 MKPoiInfo: one point of interest found by a search.
package com.baidu.mapapi.search;

public class MKPoiInfo {

    public String name;
    public String address;
    public String city;
}
