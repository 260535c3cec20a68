// Stand-in for Baidu's map SDK (com.baidu.mapapi): an image for the map, named by its resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
