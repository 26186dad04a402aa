/*
 * Runs WBLogger against a local LogServer that queues each POST body, with account 0 aimed at it
 * and debuggable logcat. The helpers poll the server's batches queue: receive gathers entries by a
 * JSON key until all expected values have arrived, fields renders level, module, category and
 * policy ordinal per content, and batchSize measures one batch, or 0 on time-out. tearDown
 * restores accounts, the time-out mode and the report floor, because that state is static and
 * would carry into the next test.
 */
package com.zalvotec.sdk.log;

import static com.zalvotec.sdk.log.Policy.*;
import static com.zalvotec.sdk.log.WBLogger.Remote.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotec.sdk.log.WBLoggerConfig.RemoteConfig.RemoteLogConfig;
import com.zalvotec.sdk.log.model.LogReporterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.util.*;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteReportingTest {
    private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
    private LogServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url reads the real one back.
        server = new LogServer(0);
        LocalLoggingTest.init(dir, true, false, url(server));
    }

    @After
    public void tearDown() {
        removeLogConfig();
        removeLogConfig(1);
        setTimeOutMode(0);
        setLogReportConfig(new LogReporterConfig(POLICY_MIDDLE));
        server.server.stop(0);
    }

    private static String url(LogServer server) {
        return "http://127.0.0.1:" + server.server.getAddress().getPort();
    }

    /** The entries received until each value of key arrived, by that value. */
    private static Map<String, JSONObject> receive(LogServer server, String key, String... values) throws Exception {
        Map<String, JSONObject> entries = new HashMap<>();
        // Polls up to 5 s per batch. An empty poll makes parseArray return null and the loop
        // throw, which fails the test rather than hanging. A later entry with the same value
        // replaces an earlier one.
        while (!entries.keySet().containsAll(List.of(values))) {
            for (Object entry : JSON.parseArray(server.batches.poll(5, SECONDS))) {
                entries.put(((JSONObject) entry).getString(key), (JSONObject) entry);
            }
        }
        return entries;
    }

    /** Level, module, category and policy's ordinal of each entry, by content. */
    private String fields(String... contents) throws Exception {
        Map<String, JSONObject> entries = receive(server, "content", contents);
        StringBuilder fields = new StringBuilder();
        for (String content : contents) {
            JSONObject entry = entries.get(content);
            fields.append(entry.get("level") + " " + entry.get("module") + " " + entry.get("category") + " "
                    + Policy.valueOf(entry.getString("policy")).ordinal() + ", ");
        }
        return fields.toString();
    }

    private int batchSize(long millis) throws Exception {
        String batch = server.batches.poll(millis, MILLISECONDS);
        return batch == null ? 0 : JSON.parseArray(batch).size();
    }

    @Test
    public void initStartsLogcatLocalAndRemote() throws Exception {
        logInfo("c", "hello");
        receive(server, "content", "hello");
        // logInfo prints under the tag info with the content alone, because the plain format is
        // on.
        assertEquals("hello", ShadowLog.getLogsForTag("info").get(0).msg);
        assertTrue(LocalLoggingTest.today(new File(dir, "origin")).contains("[info]:[{"));
    }

    @Test
    public void entriesGoToTheAccountsAddedUntilRemoved() throws Exception {
        LogServer second = new LogServer(0);
        addLogConfig(RuntimeEnvironment.getApplication(), 1, new RemoteLogConfig(url(second)));
        logError("c", "both");
        receive(server, "content", "both");
        receive(second, "content", "both");

        removeLogConfig();
        removeLogConfig(1);
        // The overload without an id re-adds the account that removeLogConfig() dropped, now aimed
        // at second, so server hears nothing more.
        addLogConfig(RuntimeEnvironment.getApplication(), new RemoteLogConfig(url(second)));
        logError("c", "after");
        receive(second, "content", "after");
        // The server's next batch within 500 ms and any extra batch at second must both be zero.
        assertEquals(0, batchSize(500) + second.batches.size());
        second.server.stop(0);
    }

    @Test
    public void reportConfigSetsTheLeastPolicyReported() throws Exception {
        // Indexed by the floor's ordinal, each item lists the ordinals of the entries sent: NONE
        // (0) never goes, and FULL_AND_IGNORE (3) always does.
        String[] reported = {"[1, 2, 3]", "[1, 2, 3]", "[2, 3]", "[3]"};
        for (Policy least : Policy.values()) {
            WBLogger.setLogReportConfig(new LogReporterConfig(least));
            for (Policy policy : Policy.values()) {
                logCustom(2, "m", "" + policy.ordinal(), policy);
            }
            // Every upload takes the account's whole queue, so entries logged before end arrive no
            // later than it, and collecting until end sees them all.
            logImmediately(2, "m", null, "end");
            Set<String> contents = new TreeSet<>(receive(server, "content", "end").keySet());
            contents.remove("end");
            assertEquals(least.name(), reported[least.ordinal()], contents.toString());
        }
    }

    @Test
    public void timeOutModeHoldsEntriesThenSendsThemTogether() throws Exception {
        // Its own 1 s interval means nothing arrives within 500 ms, then one entry arrives.
        logCustom(2, "m", "own", 1);
        assertEquals(0, batchSize(500));
        assertEquals(1, batchSize(5000));

        // A 1 s time-out applies to every level, so both errors leave in one batch of 2.
        setTimeOutMode(1);
        logError("c", "first");
        logError("c", "second");
        assertEquals(0, batchSize(500));
        assertEquals(2, batchSize(5000));

        // Only level 3 waits 1 s. The level-2 entry has no wait, so it cancels the pending upload
        // and carries held along, giving 2 entries within 300 ms.
        setTimeOutMode(3, 1);
        logCustom(3, "m", "held");
        assertEquals(0, batchSize(500));
        logCustom(2, "m", "now");
        assertEquals(2, batchSize(300));
    }

    @Test
    public void failedUploadKeepsEntriesForTheNext() throws Exception {
        int port;
        // Binds and closes a socket to get a port nothing listens on, so the first post fails to
        // connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        addLogConfig(RuntimeEnvironment.getApplication(), new RemoteLogConfig("http://127.0.0.1:" + port));
        logError("c", "kept");
        // Lets the failed post end before a server takes that port.
        Thread.sleep(500);
        server.server.stop(0);
        server = new LogServer(port);
        logError("c", "next");
        // kept went back to the queue and leaves with next in one batch.
        assertEquals(2, batchSize(5000));
    }

    @Test
    public void everyOverloadGivesItsFields() throws Exception {
        logInfo("c", "a");
        logError("c", "b");
        logInfo("c", "c", POLICY_FULL);
        logCustom(3, "m", "d");
        logCustom(3, "m", "e", 1);
        logCustom(3, "m", "f", POLICY_MIDDLE);
        logCustom(3, "m", "g", POLICY_MIDDLE, 1);
        logCustom(3, "m", "k", "h");
        logCustom(3, "m", "k", "i", 1);
        logCustom(3, "m", "k", "j", POLICY_MIDDLE);
        logCustom(3, "m", "k", "k", POLICY_MIDDLE, 1);
        logCustom(WBLog.obtain(4, "m", "k", "l", POLICY_FULL, 0));
        logImmediately(3, "m", "k", "m");
        WBLogger.logCustom(3, "m", "n");
        // Read as level, module, category and policy ordinal: logInfo and logError use their own
        // name as module and the first argument as category, logCustom without a policy gives FULL
        // (2), and logImmediately gives FULL_AND_IGNORE (3).
        assertEquals("2 info c 1, 2 error c 2, 2 info c 2, 3 m null 2, 3 m null 2, 3 m null 1, 3 m null 1, "
                        + "3 m k 2, 3 m k 2, 3 m k 1, 3 m k 1, 4 m k 2, 3 m k 3, 3 m null 2, ",
                fields("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"));
    }

    @Test
    public void containerEntriesGiveTheirLevelAndCategory() throws Exception {
        WBLogger.logH5("h5", true);
        WBLogger.logWeex("weex", false);
        WBLogger.logCocos("cocos", true);
        WBLogger.logCocos("game", "cocos2", false);
        // A true flag gives category error and FULL, and false gives other and MIDDLE; the
        // logCocos form with two names takes its first argument as module.
        assertEquals("5 h5 error 2, 4 weex other 1, 3 cocos error 2, 3 game other 1, ", fields("h5", "weex", "cocos", "cocos2"));
    }

    @Test
    public void networkEntriesArriveUnprinted() throws Exception {
        WBLogger.logNetWork("GET /");
        assertEquals("2 http null 2, ", fields("GET /"));
        // Network entries arrive with level 2, module http and no logcat output.
        assertTrue(ShadowLog.getLogsForTag("http").isEmpty());
    }

    @Test
    public void updateUidIsCarriedByLaterEntries() throws Exception {
        logInfo("c", "before");
        WBLogger.updateUid("u1");
        logInfo("c", "after");
        Map<String, JSONObject> entries = receive(server, "content", "before", "after");
        // Reset so the static uid does not carry into later tests; before has none because the uid
        // is read when an entry is made.
        WBLogger.updateUid(null);
        assertNull(entries.get("before").get("uid"));
        assertEquals("u1", entries.get("after").get("uid"));
    }

    @Test
    public void eventEntriesCarryTheirJson() throws Exception {
        WBLogger.logLifecycle("onResume");
        WBLogger.logStartUpTime(WBLogger.TAG_APP_COLD_STARTUP_TIME, 850);
        WBLogger.logQiniu("u", "i");
        WBLogger.logGameStartTask("t", 7, "ok", -1, null, new HashMap<>(Map.of("room", 9)));
        WBLogger.logGameStart(7, "fail", -1, null);
        WBLogger.logRouter("home", Uri.parse("app://home"));
        Map<String, JSONObject> entries = receive(server, "module", "appStartupTime", "Qiniu", "gameStartTask", "gameStart", "router");
        // The lifecycle entry reaches only the local file.
        assertFalse(entries.containsKey("lifecycle"));
        assertEquals("{\"startUpTime\":850}", entries.get("appStartupTime").get("content"));
        assertEquals("{\"url\":\"u\",\"info\":\"i\"}", entries.get("Qiniu").get("content"));
        assertEquals("{\"param\":{\"room\":9},\"startId\":7,\"status\":\"ok\"}", entries.get("gameStartTask").get("content"));
        // Keys appear in alphabetical order, and the null argument's key is left out.
        assertEquals("{\"consumeTime\":-1,\"startId\":7,\"status\":\"fail\"}", entries.get("gameStart").get("content"));
        assertTrue(entries.get("router").getString("content").startsWith("{\"path\":\"home\""));
        assertTrue(LocalLoggingTest.today(new File(dir, "origin")).contains("onResume"));
    }
}
