package com.zalvotec.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Pair;

import com.dianping.logan.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalLoggingTest {
    private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");

    static WBLoggerConfig config(File dir, boolean debuggable, boolean pretty, String url) {
        return new WBLoggerConfig(RuntimeEnvironment.getApplication(), debuggable, new WBLoggerConfig.LogcatConfig(pretty),
                new WBLoggerConfig.LocalConfig(dir.getPath(), dir.getPath() + "-cache", 7, 10, 0, "0123456789012345", "0123456789012345"),
                new WBLoggerConfig.RemoteConfig(url == null ? null : new WBLoggerConfig.RemoteConfig.RemoteLogConfig(url)));
    }

    static String today(File folder) throws Exception {
        return new String(Files.readAllBytes(new File(folder, String.valueOf(Util.getCurrentTime())).toPath()), "UTF-8");
    }

    private void setProcessName(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null);
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void logcatPrintsOnlyWhenDebuggable() {
        WBLogger.init(config(dir, false, true, null));
        WBLogger.Logcat.tag("t").d("hidden");
        assertTrue(ShadowLog.getLogsForTag("t").isEmpty());

        WBLogger.init(config(dir, true, true, null));
        WBLogger.Logcat.tag("t").i("shown %d", 1);
        List<ShadowLog.LogItem> boxed = ShadowLog.getLogsForTag("t");
        assertEquals(3, boxed.size());
        assertEquals("│ shown 1", boxed.get(1).msg);

        WBLogger.init(config(dir, true, false, null));
        WBLogger.Logcat.tag("p").w("plain");
        assertEquals("plain", ShadowLog.getLogsForTag("p").get(0).msg);
    }

    @Test
    public void localAndDeprecatedCallsWriteTodaysFile() throws Exception {
        WBLogger.init(config(dir, false, false, null));
        WBLogger.Local.tag("net").i("hello %s", "x");
        WBLogger.tag("old").e(new IllegalStateException("boom"), "failed");
        WBLogger.json("{\"a\":1}");

        String log = today(new File(dir, "origin"));
        assertTrue(log, log.contains("\t4\t[net]:[hello x] "));
        assertTrue(log, log.contains("\t6\t[old]:[failed : java.lang.IllegalStateException: boom"));
        assertTrue(log, log.contains("\"a\": 1"));
    }

    @Test
    public void subProcessesLogIntoTheirSuffixFolder() throws Exception {
        setProcessName("com.app:push");
        WBLogger.init(config(dir, false, false, null));
        WBLogger.d("from push");
        assertTrue(today(new File(dir, "push")).contains("from push"));

        setProcessName("com.app:");
        WBLogger.init(config(dir, false, false, null));
        WBLogger.d("from main");
        assertTrue(today(new File(dir, "origin")).contains("from main"));
    }

    @Test
    public void localLogFilesAreDeletedAsTheUploadEnds() throws Exception {
        WBLogger.init(config(dir, false, false, null));
        WBLogger.d("today");
        File origin = new File(dir, "origin");
        File older = new File(origin, "1000");
        File loose = new File(dir, "loose");
        File leftover = new File(origin, "999.copy");
        for (File file : new File[]{older, loose, leftover}) {
            assertTrue(file.createNewFile());
        }
        File today = new File(origin, String.valueOf(Util.getCurrentTime()));
        File copy = new File(origin, today.getName() + ".copy");

        Pair<List<File>, WBLogUploadCallback> failed = WBLogger.Local.getLocalLogFiles();
        assertEquals(2, failed.first.size());
        assertTrue(failed.first.containsAll(List.of(older, copy)));
        assertFalse(loose.exists() || leftover.exists());
        assertEquals(today.length(), copy.length());
        failed.second.uploadComplete(false);
        assertTrue(older.exists() && today.exists() && !copy.exists());

        Pair<List<File>, WBLogUploadCallback> uploaded = WBLogger.getLocalLogFiles();
        uploaded.second.uploadComplete(true);
        assertTrue(today.exists() && !older.exists() && !copy.exists());
    }

    @Test
    public void logCrashWritesTypeSix() throws Exception {
        WBLogger.init(config(dir, false, false, null));
        WBLogger.logCrash(1, "NPE", "null", "at a.b");
        String log = today(new File(dir, "origin"));
        assertTrue(log, log.contains("\t6\t[crash]:[{") && log.contains("\"errorType\":\"NPE\""));
    }
}
