// Stand-in for Baidu's location SDK (com.baidu.location), which no registry here serves: the
// listener that LocationClient answers with each fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
