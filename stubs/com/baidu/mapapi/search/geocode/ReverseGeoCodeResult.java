// Stand-in for Baidu's search SDK (com.baidu.mapapi.search): the address found for a position;
// the stand-in makes no reverse lookups, so none is ever created.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
