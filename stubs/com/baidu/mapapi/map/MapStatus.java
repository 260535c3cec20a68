// Stand-in for Baidu's map SDK (com.baidu.mapapi): the state of the map's camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public final LatLng target;

    private MapStatus(LatLng target) {
        this.target = target;
    }

    public static class Builder {

        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target);
        }
    }
}
