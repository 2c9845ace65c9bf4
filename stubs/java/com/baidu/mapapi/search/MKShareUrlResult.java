// Stand-in for the Baidu Map SDK v2 MKShareUrlResult, a share URL result; the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
