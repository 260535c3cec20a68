// Stand-in for Baidu's trace SDK (com.baidu.trace), which no registry here serves: one trace of an
// entity on a trace service.
package com.baidu.trace;

public class Trace {

    final long serviceId;
    final String entityName;
    final boolean isNeedObjectStorage;

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.isNeedObjectStorage = isNeedObjectStorage;
    }
}
