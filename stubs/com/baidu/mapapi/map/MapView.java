// Stand-in for Baidu's map SDK (com.baidu.mapapi), which renders the map: a plain view, inflated
// from the layout, that hands out its one BaiduMap and follows the activity's lifecycle.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private BaiduMap map = new BaiduMap();
    private boolean resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map = null;
    }
}
