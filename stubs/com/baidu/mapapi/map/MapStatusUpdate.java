// Stand-in for Baidu's map SDK (com.baidu.mapapi): a change of the map's camera.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
