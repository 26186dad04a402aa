/*
 * Asserts that asking for local log files before any init gives an empty list instead of failing.
 */
package com.zalvotec.sdk.log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeforeInitTest {
    @Test
    public void noLocalLogFilesBeforeInit() {
        assertTrue(WBLogger.Local.getLocalLogFiles().first.isEmpty());
    }
}
