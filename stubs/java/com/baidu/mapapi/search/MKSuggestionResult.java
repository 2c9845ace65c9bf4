// Stand-in for the Baidu Map SDK v2 MKSuggestionResult, a suggestion result; the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
