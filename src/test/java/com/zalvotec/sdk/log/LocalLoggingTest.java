/*
 * Drives WBLogger under Robolectric with a "logs" folder in the app files dir, checking logcat
 * through ShadowLog and the day files the Logan stub writes under origin or a per-process folder.
 * init builds a whole new config on each call, so one test can switch debuggable, format or
 * process name midway.
 */
package com.zalvotec.sdk.log;

import static org.junit.Assert.*;

import android.util.Pair;

import com.dianping.logan.Util;
import com.zalvotec.sdk.log.WBLoggerConfig.RemoteConfig.RemoteLogConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LocalLoggingTest {
    private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
    private final File origin = new File(dir, "origin");

    static void init(File dir, boolean debuggable, boolean pretty, String url) {
        // Without a url the remote config is null, so no account is registered; the key and the IV
        // are both 16 characters.
        WBLogger.init(new WBLoggerConfig(RuntimeEnvironment.getApplication(), debuggable, new WBLoggerConfig.LogcatConfig(pretty),
                new WBLoggerConfig.LocalConfig(dir.getPath(), dir + "-cache", 7, 10, 0, "0123456789abcdef", "0123456789abcdef"),
                new WBLoggerConfig.RemoteConfig(url == null ? null : new RemoteLogConfig(url))));
    }

    static String today(File folder) throws Exception {
        // Reads the file named by Util.getCurrentTime, which is the name the Logan stub gives the
        // day's file.
        return Files.readString(new File(folder, "" + Util.getCurrentTime()).toPath());
    }

    @Test
    public void logcatPrintsOnlyWhenDebuggable() {
        init(dir, false, true, null);
        WBLogger.Logcat.tag("t").d("hidden");
        assertTrue(ShadowLog.getLogsForTag("t").isEmpty());

        init(dir, true, true, null);
        WBLogger.Logcat.tag("t").i("shown %d", 1);
        // Pretty format gives a top border, one "│ " line and a bottom border, so there are three
        // entries with the text at index 1.
        assertEquals(3, ShadowLog.getLogsForTag("t").size());
        assertEquals("│ shown 1", ShadowLog.getLogsForTag("t").get(1).msg);

        init(dir, true, false, null);
        WBLogger.Logcat.tag("p").w("plain");
        assertEquals("plain", ShadowLog.getLogsForTag("p").get(0).msg);
    }

    @Test
    public void localAndDeprecatedCallsWriteTodaysFile() throws Exception {
        init(dir, false, false, null);
        WBLogger.Local.tag("net").i("hello %s", "x");
        WBLogger.tag("old").e(new IllegalStateException("boom"), "failed");
        WBLogger.json("{\"a\":1}");
        String log = today(origin);
        // Logan lines are time, type and text separated by tabs; the type is the Android priority,
        // 4 for INFO and 6 for ERROR.
        assertTrue(log, log.contains("\t4\t[net]:[hello x] "));
        assertTrue(log, log.contains("\t6\t[old]:[failed : java.lang.IllegalStateException: boom"));
        assertTrue(log, log.contains("\"a\": 1"));
    }

    @Test
    public void subProcessesLogIntoTheirSuffixFolder() throws Exception {
        // "com.app:" has nothing after the colon, so it logs into origin like the main process.
        for (String process : new String[]{"com.app:push", "com.app:"}) {
            ShadowApplication.setProcessName(process);
            init(dir, false, false, null);
            WBLogger.d(process);
        }
        assertTrue(today(new File(dir, "push")).contains("com.app:push"));
        assertTrue(today(origin).contains("com.app:]"));
    }

    @Test
    public void localLogFilesAreDeletedAsTheUploadEnds() throws Exception {
        init(dir, false, false, null);
        WBLogger.d("today");
        File older = new File(origin, "1000"), loose = new File(dir, "loose"), leftover = new File(origin, "9.copy");
        // older is an earlier day file, loose sits outside origin and leftover is a stale copy;
        // the next call deletes the last two.
        assertTrue(older.createNewFile() && loose.createNewFile() && leftover.createNewFile());
        File today = new File(origin, "" + Util.getCurrentTime()), copy = new File(today + ".copy");

        Pair<List<File>, WBLogUploadCallback> failed = WBLogger.Local.getLocalLogFiles();
        // Today's file is handed out as a .copy of the same length, and older days are handed out
        // as themselves.
        assertEquals(Set.of(older, copy), new HashSet<>(failed.first));
        assertFalse(loose.exists() || leftover.exists());
        assertEquals(today.length(), copy.length());
        failed.second.uploadComplete(false);
        // A failed upload keeps every day file and drops only the copy.
        assertTrue(older.exists() && today.exists() && !copy.exists());

        WBLogger.getLocalLogFiles().second.uploadComplete(true);
        // Success deletes the earlier days but keeps today's file.
        assertTrue(today.exists() && !older.exists() && !copy.exists());
    }

    @Test
    public void logCrashWritesTypeSix() throws Exception {
        init(dir, false, false, null);
        WBLogger.logCrash(1, "NPE", "null", "at a.b");
        String log = today(origin);
        assertTrue(log, log.contains("\t6\t[crash]:[{") && log.contains("\"errorType\":\"NPE\""));
    }
}
