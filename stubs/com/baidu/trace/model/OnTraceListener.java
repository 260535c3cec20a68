// Stand-in for Baidu's trace SDK (com.baidu.trace): the trace service's answers; status 0 is
// success.
package com.baidu.trace.model;

public interface OnTraceListener {

    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);
}
