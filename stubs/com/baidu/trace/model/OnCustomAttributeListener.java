// Stand-in for Baidu's trace SDK (com.baidu.trace): the entity's own attributes that go with the
// gathered points.
package com.baidu.trace.model;

import java.util.Map;

public interface OnCustomAttributeListener {

    Map<String, String> onTrackAttributeCallback();
}
