/*
 * These tests drive BaiduMethod, from a fresh ReactHost, through the trace and its gathering. They
 * judge the outcome only from what YingYanUtil logs under the "YingYan" tag. Each answer is a line
 * such as "startTrace 0 ..." whose number is the status: 0 when the call succeeded, 1 when it was
 * refused.
 */
package com.pritenia;

import com.pritenia.rnmethod.BaiduMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BaiduMethod drives the trace and its gathering through YingYanUtil. */
@RunWith(RobolectricTestRunner.class)
public class TrackServiceTest {

    private BaiduMethod method;

    @Before
    public void setUp() {
        method = new ReactHost().module("BaiduMethod");
    }

    /** The trace service's answers, as YingYanUtil logs them. */
    private static List<String> answers() {
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YingYan")) {
            // Keeps only the answer lines (startTrace, startGather, stopGather, stopTrace), which
            // all begin with "st".
            if (item.msg.startsWith("st")) {
                answers.add(item.msg);
            }
        }
        return answers;
    }

    @Test
    public void startsAndStopsTheTraceAndItsGathering() {
        method.startService(200000, "driver-1", 5, 30, "8080", "成都", "13800000000", "site-7");
        method.startGaterService();
        method.stopGaterService();
        method.stopService();
        List<String> answers = answers();
        // One answer per call, in the order the calls were made.
        assertEquals(4, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("startTrace 0 trace of driver-1 on service 200000"));
        assertTrue(answers.get(1), answers.get(1).startsWith("startGather 0 ") && answers.get(1).contains("siteId=site-7"));
        assertTrue(answers.get(2), answers.get(2).startsWith("stopGather 0 "));
        assertTrue(answers.get(3), answers.get(3).startsWith("stopTrace 0 "));
    }

    @Test
    public void gatheringWithoutATraceIsRefused() {
        method.startGaterService();
        // With no trace started, gathering is refused with status 1 and that reason.
        assertEquals("startGather 1 trace not started", answers().get(0));
    }
}
