/*
 * Keeps per-account maps keyed by account id, for the URL, the waiting entries, the report floor
 * and the pending upload, all guarded by the instance lock. h logs an entry locally, then appends
 * it to the queue of each registered account whose floor admits it and schedules an upload on one
 * background thread. An account is registered from f (or g, for account 0) until c. d sets a
 * time-out mode that lets entries wait so several leave in one POST.
 */
package lf;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.dianping.logan.Logan;
import com.zalvotec.sdk.log.Policy;
import com.zalvotec.sdk.log.WBLog;
import com.zalvotec.sdk.log.WBLogger;
import com.zalvotec.sdk.log.WBLoggerConfig;
import com.zalvotec.sdk.log.model.LogReporterConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The remote reporter: it posts each account's entries to its URL, off the caller's thread. */
public class c {
    private static final c INSTANCE = new c();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<Integer, WBLoggerConfig.RemoteConfig.RemoteLogConfig> logConfigs = new HashMap<>();
    /**
     * Its keys are the registered accounts; h walks this map, not logConfigs.
     */
    private final Map<Integer, List<WBLog>> waiting = new HashMap<>();
    /**
     * c leaves this map untouched, so a re-added account keeps its old floor.
     */
    private final Map<Integer, LogReporterConfig> reportConfigs = new HashMap<>();
    private final Map<Integer, ScheduledFuture<?>> uploads = new HashMap<>();
    /**
     * Volatile because h reads both fields without the lock.
     */
    private volatile int timeOutTypes;
    private volatile int timeOut;

    public static c b() {
        return INSTANCE;
    }

    public void g(Application application, WBLoggerConfig.RemoteConfig config) {
        if (config.getLogConfig() != null) {
            f(application, 0, config.getLogConfig());
        }
    }

    /** Adds or replaces an account; what it had waiting stays for the new config. */
    public synchronized void f(Application application, int accountID, WBLoggerConfig.RemoteConfig.RemoteLogConfig logConfig) {
        logConfigs.put(accountID, logConfig);
        waiting.putIfAbsent(accountID, new ArrayList<>());
    }

    /**
     * A pending upload is not cancelled; when it runs it finds no queue and returns.
     */
    public synchronized void c(int accountID) {
        logConfigs.remove(accountID);
        waiting.remove(accountID);
    }

    public synchronized void e(int accountID, LogReporterConfig reportConfig) {
        reportConfigs.put(accountID, reportConfig);
    }

    /** Entries of level types (0: every level) may wait up to timeout seconds to go up together. */
    public synchronized void d(int types, int timeout) {
        timeOutTypes = types;
        timeOut = timeout;
    }

    public void h(WBLog log) {
        if (log.isPrintLogcat()) {
            WBLogger.Logcat.tag(log.module).d(log.content);
        }
        Logan.w("[" + log.module + "]:[" + JSON.toJSONString(log) + "] ", log.level);

        // The entry's own interval wins; otherwise the time-out applies when types is 0 or equals
        // the level. With d(3, 1), a level-3 entry waits 1 s and a level-2 entry 0 s.
        int wait = log.preUploadInterval > 0 ? log.preUploadInterval
                : timeOut > 0 && (timeOutTypes == 0 || timeOutTypes == log.level) ? timeOut : 0;
        if (log.policy == Policy.POLICY_FULL_AND_IGNORE_REPORT_CONFIG) {
            wait = 0;
        }
        synchronized (this) {
            for (Map.Entry<Integer, List<WBLog>> account : waiting.entrySet()) {
                if (reports(account.getKey(), log.policy)) {
                    account.getValue().add(log);
                    final int accountID = account.getKey();
                    // one upload waits per account, at the earliest time an entry asks for
                    ScheduledFuture<?> pending = uploads.get(accountID);
                    // Reschedule only when the new wait ends sooner and the pending task can still
                    // be cancelled; 1000L keeps large waits from overflowing int. For example,
                    // with 800 ms left and a wait of 0, the task is cancelled and runs now. A
                    // failed cancel means the task is waiting for this lock and will take this
                    // entry too.
                    if (pending == null || pending.getDelay(TimeUnit.MILLISECONDS) > wait * 1000L && pending.cancel(false)) {
                        uploads.put(accountID, executor.schedule(() -> upload(accountID), wait, TimeUnit.SECONDS));
                    }
                }
            }
        }
    }

    private boolean reports(int accountID, Policy policy) {
        LogReporterConfig reportConfig = reportConfigs.get(accountID);
        // Enum order decides: NONE < MIDDLE < FULL < FULL_AND_IGNORE. A floor of FULL admits FULL
        // and FULL_AND_IGNORE; NONE is never sent, even with a floor of NONE.
        Policy least = reportConfig == null ? Policy.POLICY_MIDDLE : reportConfig.getPolicy();
        return policy == Policy.POLICY_FULL_AND_IGNORE_REPORT_CONFIG
                || policy != Policy.POLICY_NONE && policy.compareTo(least) >= 0;
    }

    /** Posts all the account has waiting; a failed post keeps the entries for its next upload. */
    private void upload(int accountID) {
        String url;
        List<WBLog> batch;
        synchronized (this) {
            // Removed first so that entries arriving during the post schedule a fresh upload.
            uploads.remove(accountID);
            List<WBLog> entries = waiting.get(accountID);
            if (entries == null || entries.isEmpty()) {
                return;
            }
            // Not null here, because f and c add and remove the URL and the queue together.
            url = logConfigs.get(accountID).getUrl();
            // Copied and cleared under the lock so the post can run unlocked.
            batch = new ArrayList<>(entries);
            entries.clear();
        }
        if (!post(url, JSON.toJSONString(batch))) {
            synchronized (this) {
                List<WBLog> entries = waiting.get(accountID);
                if (entries != null) {
                    // Put back at the front, ahead of newer entries; they are sent only when a
                    // later entry schedules another upload.
                    entries.addAll(0, batch);
                }
            }
        }
    }

    private static boolean post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any 2xx counts as sent (for example, 204 / 100 is 2); a 4xx, a 5xx or an IO error
            // keeps the batch.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }
}
