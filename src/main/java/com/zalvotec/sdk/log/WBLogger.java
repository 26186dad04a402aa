/*
 * Gives the app static entry points for three logging channels, all set up from one
 * WBLoggerConfig. The first is Logcat printing, which is switched on only when the config is
 * debuggable. The second is a local printer plus Logan log files kept in one folder per process.
 * The third is remote reporting, which builds a WBLog and passes it to c.b(). init must run before
 * the channels are used. Most helpers below choose a level, module, category and Policy, often
 * with a fastjson map as content, and all of them end in the single Remote.logCustom(WBLog) call.
 */
package com.zalvotec.sdk.log;

import android.app.Application;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.dianping.logan.Util;
import com.orhanobut.NothingLoggerPrinter;
import com.orhanobut.logger.LoggerPrinter;
import com.zalvotec.sdk.log.model.LogReporterConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lf.a;
import lf.c;

import m.o0_2;
import m.q0_2;

@Keep
public class WBLogger {
    public static final String MODULE_NAME_INFO = "info";
    public static final String MODULE_NAME_ERROR = "error";
    public static final String MODULE_NAME_CRASH = "crash";
    public static final String MODULE_NAME_MQTT = "mqtt";
    public static final String MODULE_NAME_LIFECYCLE = "lifecycle";
    public static final String MODULE_NAME_APP_STARTUP_TIME = "appStartupTime";
    public static final String MODULE_NAME_GAME_START = "gameStart";
    public static final String MODULE_NAME_QINIU = "Qiniu";
    public static final String MODULE_NAME_USER = "user";
    public static final String MODULE_NAME_FRIEND = "friend";
    public static final String MODULE_NAME_COMMON = "common";
    public static final String MODULE_NAME_HTTP = "http";
    public static final String MODULE_NAME_GAME = "game";
    public static final String MODULE_NAME_VOICE_ROOM = "voiceRoom";
    public static final String MODULE_NAME_GAME_START_TASK = "gameStartTask";
    public static final String MODULE_NAME_COCOS = "cocos";
    public static final String MODULE_NAME_H5 = "h5";
    public static final String MODULE_NAME_WEEX = "weex";
    public static final String MODULE_NAME_ROUTER = "router";
    public static final String MODULE_NAME_FEED = "feed";
    public static final String MODULE_NAME_MAIN = "main";

    public static final String TAG_APP_COLD_STARTUP_TIME = "coldStartup";
    public static final String TAG_APP_HOT_STARTUP_TIME = "hotStartup";

    /**
     * Set by init from the config and never changed elsewhere in this class; it stays false until
     * init runs.
     */
    public static boolean isDebuggable;

    private WBLogger() {
    }

    /**
     * Sets up in a fixed order. It records isDebuggable, passes the Application to
     * WBLogWarehouse.a, then sets up Logcat, Local and Remote. Each sub-init reads its own part of
     * the same config, so the config and its nested Logcat, Local and Remote configs must be
     * non-null.
     */
    public static void init(@o0_2 WBLoggerConfig config) {
        isDebuggable = config.isDebuggable();

        WBLogWarehouse.a(config.getApplication());
        Logcat.init(config.isDebuggable(), config.getLogcatConfig().isPrettyLogFormat());
        Local.init(config.getApplication(), config.getLocalConfig());
        Remote.init(config.getApplication(), config.getRemoteConfig());
    }

    @Keep
    public static class Logcat {

        /**
         * Starts as a wrapper around NothingLoggerPrinter, so tag() returns a usable printer even
         * before init or in non-debuggable builds. It is swapped for a real LoggerPrinter only by
         * init.
         */
        private static WBLoggerPrinter logcatPrinter = new WBLoggerPrinter(new NothingLoggerPrinter());

        /**
         * When isDebuggable is false, this does nothing and the NothingLoggerPrinter wrapper stays
         * in place. When it is true, a new LoggerPrinter replaces it, and the adapter receives the
         * prettyLogFormat flag.
         */
        private static void init(boolean isDebuggable, boolean prettyLogFormat) {
            if (isDebuggable) {
                logcatPrinter = new WBLoggerPrinter(new LoggerPrinter());
                logcatPrinter.getPrinter().addAdapter(new a(prettyLogFormat, false));
            }
        }

        public static WBLoggerPrinter tag(@q0_2 String tag) {
            return logcatPrinter.tag(tag);
        }
    }
    @Keep
    public static class Local {
        private static String dir;
        /**
         * Final and created at class load, so the deprecated top-level d/e/w/i/v/json/xml methods
         * can call it at any time. The adapter added to it is attached only in init.
         */
        private static final WBLoggerPrinter localPrinter = new WBLoggerPrinter(new LoggerPrinter());

        /**
         * Stores the log root in dir, which getLocalLogFiles later scans. It then picks a
         * per-process folder name and passes Logan a cache path and a log path under that name.
         * The day, max-file and min-SD-card limits and the key and IV bytes all come straight from
         * the LocalConfig.
         */
        public static void init(Application application, WBLoggerConfig.LocalConfig config) {
            dir = config.getDir();

            localPrinter.getPrinter().addAdapter(new a(false, true));

            String processName = kf.a.a(application);
            // Main-process name used when the process name has no usable suffix.
            String fileNamePre = "origin";

            // sub-process logs go into a directory named after the process suffix
            int index = processName.indexOf(":");
            // Example: "com.app:push" has its colon at index 7, so the folder becomes "push".
            // "com.app" has no colon, and "com.app:" has nothing after its colon, so both keep
            // "origin".
            if (index > -1 && processName.length() > index + 1) {
                fileNamePre = processName.substring(index + 1);
            }

            // Cache and log paths share the same folder name, so each process writes into its own
            // subfolder of both getCacheDir() and getDir().
            LoganConfig loganConfig = new LoganConfig.Builder()
                    .setCachePath(new File(config.getCacheDir(), fileNamePre).getAbsolutePath())
                    .setPath(new File(config.getDir(), fileNamePre).getAbsolutePath())
                    .setDay(config.getDay())
                    .setMaxFile(config.getMaxFile())
                    .setMinSDCard(config.getMinSdcard())
                    .setEncryptKey16(config.getEncryptKey().getBytes())
                    .setEncryptIV16(config.getEncryptIv().getBytes())
                    .build();

            Logan.init(loganConfig);
        }

        public static WBLoggerPrinter tag(@q0_2 String tag) {
            return localPrinter.tag(tag);
        }

        @o0_2
        public static Pair<List<File>, WBLogUploadCallback> getLocalLogFiles() {
            final List<File> files = new ArrayList<>();
            WBLogUploadCallback callback = new WBLogUploadCallback() {
                @Override
                public void uploadComplete(boolean complete) {
                    if (complete) {
                        for (File file : files) {
                            file.delete();
                        }
                    } else {
                        for (File file : files) {
                            if (file.getName().endsWith(".copy")) {
                                file.delete();
                            }
                        }
                    }
                }
            };

            // The pair holds the live files list, which the callback closes over, so files added
            // by the scan below are the ones the callback later deletes.
            Pair<List<File>, WBLogUploadCallback> result = new Pair<>(files, callback);
            if (dir == null) {
                return result;
            }

            final File origin = new File(dir);
            if (!origin.exists()) {
                return result;
            }
            // Expects dir to hold one subfolder per process, as laid out by init.
            File[] processes = origin.listFiles();
            if (processes == null) {
                return result;
            }
            for (File process : processes) {
                if (process.isDirectory()) {
                    File[] logs = process.listFiles();
                    if (logs == null) {
                        return result;
                    }
                    for (File log : logs) {
                        if (log.isFile()) {
                            String fileName = log.getName();
                            // A leftover .copy from an earlier call is removed rather than
                            // uploaded, so each call holds at most one fresh copy per process
                            // folder.
                            if (fileName.endsWith(".copy")) {
                                log.delete();
                            } else if (fileName.equals(String.valueOf(Util.getCurrentTime()))) {
                                // today's file is still being written, upload a copy of it
                                File copy = new File(log.getParent(), fileName + ".copy");
                                kf.a.b(log, copy);
                                // The .copy path is added in place of the live file, so the
                                // failure branch of the callback can delete it without touching
                                // the file Logan is using.
                                files.add(copy);
                            } else {
                                files.add(log);
                            }
                        }
                    }
                } else {
                    // Plain files directly under the root are not expected, so they are deleted
                    // during the scan.
                    process.delete();
                }
            }
            return result;
        }
    }

    @Keep
    public static class Remote {
        public static void init(Application application, WBLoggerConfig.RemoteConfig config) {
            c.b().g(application, config);
        }

        /**
         * Uses accountID 0, as do the other single-argument overloads of removeLogConfig,
         * setLogReportConfig and setTimeOutMode.
         */
        public static void addLogConfig(@o0_2 Application application, @o0_2 WBLoggerConfig.RemoteConfig.RemoteLogConfig logConfig) {
            addLogConfig(application, 0, logConfig);
        }

        public static void addLogConfig(@o0_2 Application application, int accountID, @o0_2 WBLoggerConfig.RemoteConfig.RemoteLogConfig logConfig) {
            c.b().f(application, accountID, logConfig);
        }

        public static void removeLogConfig() {
            removeLogConfig(0);
        }

        public static void removeLogConfig(int accountID) {
            c.b().c(accountID);
        }

        public static void setLogReportConfig(@o0_2 LogReporterConfig logReportConfig) {
            setLogReportConfig(0, logReportConfig);
        }

        /**
         * 设置不同accountID的日志上报策略
         */
        public static void setLogReportConfig(int accountID, @o0_2 LogReporterConfig logReportConfig) {
            c.b().e(accountID, logReportConfig);
        }

        /**
         * Passes 0 as types, with the given timeout.
         */
        public static void setTimeOutMode(int timeout) {
            setTimeOutMode(0, timeout);
        }

        public static void setTimeOutMode(int types, int timeout) {
            c.b().d(types, timeout);
        }

        /**
         * Level 2 under module "info" with POLICY_MIDDLE, whereas the logError overload below
         * falls through to POLICY_FULL.
         */
        public static void logInfo(@o0_2 String category, @o0_2 String logContent) {
            logCustom(2, MODULE_NAME_INFO, category, logContent, Policy.POLICY_MIDDLE);
        }

        public static void logError(@o0_2 String category, @o0_2 String logContent) {
            logCustom(2, MODULE_NAME_ERROR, category, logContent);
        }

        public static void logInfo(@o0_2 String category, @o0_2 String logContent, @o0_2 Policy policy) {
            logCustom(2, MODULE_NAME_INFO, category, logContent, policy);
        }

        /**
         * The logCustom overloads fill in defaults and chain down to the six-argument form. The
         * defaults are category null, Policy.POLICY_FULL and preUploadInterval 0. For example,
         * logCustom(2, "http", s) becomes obtain(2, "http", null, s, POLICY_FULL, 0).
         */
        public static void logCustom(int level, @o0_2 String module, @q0_2 String logContent) {
            logCustom(level, module, logContent, Policy.POLICY_FULL);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String logContent, int preUploadInterval) {
            logCustom(level, module, logContent, Policy.POLICY_FULL, preUploadInterval);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String logContent, @o0_2 Policy policy) {
            logCustom(level, module, logContent, policy, 0);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String logContent, @o0_2 Policy policy, int preUploadInterval) {
            logCustom(level, module, null, logContent, policy, preUploadInterval);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent) {
            logCustom(level, module, category, logContent, Policy.POLICY_FULL);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent, int preUploadInterval) {
            logCustom(level, module, category, logContent, Policy.POLICY_FULL, preUploadInterval);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent, @o0_2 Policy policy) {
            logCustom(level, module, category, logContent, policy, 0);
        }

        public static void logCustom(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent, @o0_2 Policy policy, int preUploadInterval) {
            logCustom(WBLog.obtain(level, module, category, logContent, policy, preUploadInterval));
        }

        /**
         * Every remote log, from any helper in this class except logCrash, ends here and is handed
         * to c.b().h.
         */
        public static void logCustom(@o0_2 WBLog log) {
            c.b().h(log);
        }

        /**
         * Same as the four-argument logCustom except for the policy,
         * POLICY_FULL_AND_IGNORE_REPORT_CONFIG.
         */
        public static void logImmediately(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent) {
            logCustom(level, module, category, logContent, Policy.POLICY_FULL_AND_IGNORE_REPORT_CONFIG);
        }
    }

    /**
     * Choosing error=true sets the category to "error" and the policy to POLICY_FULL. Choosing
     * false sets the category to "other" and the policy to POLICY_MIDDLE. logWeex and the logCocos
     * methods use the same rule with levels 4 and 3, and logH5 uses level 5.
     */
    public static void logH5(@q0_2 String logContent, boolean error) {
        Remote.logCustom(5, MODULE_NAME_H5, error ? MODULE_NAME_ERROR : "other", logContent, error ? Policy.POLICY_FULL : Policy.POLICY_MIDDLE);
    }

    public static void logWeex(@q0_2 String logContent, boolean error) {
        Remote.logCustom(4, MODULE_NAME_WEEX, error ? MODULE_NAME_ERROR : "other", logContent, error ? Policy.POLICY_FULL : Policy.POLICY_MIDDLE);
    }

    public static void logCocos(@q0_2 String logContent, boolean error) {
        Remote.logCustom(3, MODULE_NAME_COCOS, error ? MODULE_NAME_ERROR : "other", logContent, error ? Policy.POLICY_FULL : Policy.POLICY_MIDDLE);
    }

    /**
     * Like logCocos above, but the caller picks the module instead of "cocos".
     */
    public static void logCocos(@q0_2 String module, @q0_2 String logContent, boolean error) {
        Remote.logCustom(3, module, error ? MODULE_NAME_ERROR : "other", logContent, error ? Policy.POLICY_FULL : Policy.POLICY_MIDDLE);
    }

    /**
     * Built with the four-argument WBLog.obtain, so no category is set. Logcat printing is turned
     * off on the WBLog before it is submitted.
     */
    public static void logNetWork(@o0_2 String logContent) {
        WBLog log = WBLog.obtain(2, MODULE_NAME_HTTP, logContent, Policy.POLICY_FULL);
        log.setPrintLogcat(false);
        Remote.logCustom(log);
    }

    /**
     * Only assigns the static WBLogWarehouse.a_4. Null is accepted and stored as is.
     */
    public static void updateUid(@q0_2 String uid) {
        WBLogWarehouse.a_4 = uid;
    }

    public static void logStartUpTime(@o0_2 String tag, long startUpTime) {
        // Content is built by string concatenation, so startUpTime 1234 gives
        // {"startUpTime":1234}. The tag, such as TAG_APP_COLD_STARTUP_TIME, becomes the category.
        Remote.logCustom(2, MODULE_NAME_APP_STARTUP_TIME, tag, "{\"startUpTime\":" + startUpTime + "}", Policy.POLICY_MIDDLE);
    }

    public static void logQiniu(@q0_2 String url, @o0_2 String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("info", content);
        // fastjson's default toJSONString skips null map values, so a null url leaves the "url"
        // key out of the content.
        Remote.logCustom(2, MODULE_NAME_QINIU, JSON.toJSONString(map), Policy.POLICY_FULL);
    }

    /**
     * A consumeTime of -1 means unknown, and the key is left out. error and param are added only
     * when non-null. param goes in as a shallow copy taken at call time.
     */
    public static void logGameStartTask(@q0_2 String tag, long startId, @o0_2 String status, long consumeTime, @q0_2 String error, @q0_2 Map<String, Object> param) {
        Map<String, Object> map = new HashMap<>();
        map.put("startId", startId);
        map.put("status", status);
        if (consumeTime != -1) {
            map.put("consumeTime", consumeTime);
        }
        if (error != null) {
            map.put("message", error);
        }
        if (param != null) {
            map.put("param", new HashMap<>(param));
        }

        Remote.logCustom(2, MODULE_NAME_GAME_START_TASK, tag, JSON.toJSONString(map), Policy.POLICY_FULL);
    }

    /**
     * Unlike logGameStartTask, consumeTime is always written, even when it is -1, and no category
     * is set.
     */
    public static void logGameStart(long startId, @o0_2 String status, long consumeTime, @q0_2 String error) {
        Map<String, Object> map = new HashMap<>();
        map.put("startId", startId);
        map.put("status", status);
        map.put("consumeTime", consumeTime);
        if (error != null) {
            map.put("message", error);
        }
        Remote.logCustom(2, MODULE_NAME_GAME_START, JSON.toJSONString(map), Policy.POLICY_FULL);
    }

    public static void logRouter(@o0_2 String scheme, @q0_2 Uri uri) {
        Map<String, Object> map = new HashMap<>();
        // The scheme argument is stored under the key "path".
        map.put("path", scheme);
        map.put("uri", uri);
        Remote.logCustom(2, MODULE_NAME_ROUTER, JSON.toJSONString(map), Policy.POLICY_FULL);
    }

    /**
     * Writes straight to Logan with type 6, as a line shaped like [crash]:[{...}] followed by a
     * space. No WBLog is built and no Remote call is made, so nothing goes through c.b(). Null
     * fields are dropped by fastjson's defaults.
     */
    public static void logCrash(int crashType, String errorType, String errorMessage, String errorStack) {
        Map<String, Object> map = new HashMap<>();
        map.put("crashType", crashType);
        map.put("errorType", errorType);
        map.put("errorMessage", errorMessage);
        map.put("errorStack", errorStack);
        Logan.w("[crash]:[" + JSON.toJSONString(map) + "] ", 6);
    }


    public static void logLifecycle(@o0_2 String message){
        // Level 2 with POLICY_NONE and no category.
        Remote.logCustom(2,MODULE_NAME_LIFECYCLE,message, Policy.POLICY_NONE);
    }

    /**
     * Kept for older callers. This method and the deprecated methods below only forward to
     * Local.localPrinter, Local or Remote, with the same arguments.
     */
    @Deprecated
    public static WBLoggerPrinter tag(@q0_2 String tag) {
        return Local.tag(tag);
    }

    @Deprecated
    public static void d(@q0_2 Object object) {
        Local.localPrinter.d(object);
    }

    @Deprecated
    public static void d(@o0_2 String message, @q0_2 Object... args) {
        Local.localPrinter.d(message, args);
    }

    @Deprecated
    public static void e(@q0_2 Throwable throwable, @o0_2 String message, @q0_2 Object... args) {
        Local.localPrinter.e(throwable, message, args);
    }

    @Deprecated
    public static void e(@o0_2 String message, @q0_2 Object... args) {
        Local.localPrinter.e(null, message, args);
    }

    @Deprecated
    public static void e(@q0_2 Throwable throwable) {
        // Passes a null message, so the printer gets only the throwable.
        Local.localPrinter.e(throwable, null);
    }

    @Deprecated
    public static void w(@o0_2 String message, @q0_2 Object... args) {
        Local.localPrinter.w(message, args);
    }

    @Deprecated
    public static void i(@o0_2 String message, @q0_2 Object... args) {
        Local.localPrinter.i(message, args);
    }

    @Deprecated
    public static void v(@o0_2 String message, @q0_2 Object... args) {
        Local.localPrinter.v(message, args);
    }

    @Deprecated
    public static void json(@q0_2 String json) {
        Local.localPrinter.json(json);
    }

    @Deprecated
    public static void xml(@q0_2 String xml) {
        Local.localPrinter.xml(xml);
    }


    @Deprecated
    public static void setLogReportConfig(@o0_2 LogReporterConfig logReportConfig) {
        Remote.setLogReportConfig(logReportConfig);
    }

    /**
     * Forwards to Remote, which uses POLICY_FULL here, while both logInfo forwards use
     * POLICY_MIDDLE unless a policy is given.
     */
    @Deprecated
    public static void logError(@o0_2 String category, @o0_2 String logContent) {
        Remote.logError(category, logContent);
    }

    @Deprecated
    public static void logInfo(@o0_2 String category, @o0_2 String logContent, @o0_2 Policy policy) {
        Remote.logInfo(category, logContent, policy);
    }

    @Deprecated
    public static void logCustom(int level, @o0_2 String module, @q0_2 String logContent) {
        Remote.logCustom(level, module, logContent);
    }

    @Deprecated
    public static void logCustom(int level, @o0_2 String module, @q0_2 String logContent, @o0_2 Policy policy) {
        Remote.logCustom(level, module, logContent, policy);
    }

    @Deprecated
    public static void logCustom(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent) {
        Remote.logCustom(level, module, category, logContent);
    }

    @Deprecated
    public static void logCustom(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent, @o0_2 Policy policy) {
        Remote.logCustom(level, module, category, logContent, policy);
    }

    @Deprecated
    public static void logInfo(@o0_2 String category, @o0_2 String logContent) {
        Remote.logInfo(category, logContent);
    }

    @Deprecated
    public static void logImmediately(int level, @o0_2 String module, @q0_2 String category, @q0_2 String logContent) {
        Remote.logImmediately(level, module, category, logContent);
    }

    @Deprecated
    public static void logCustom(@o0_2 WBLog log) {
        Remote.logCustom(log);
    }

    @Deprecated
    @o0_2
    public static Pair<List<File>, WBLogUploadCallback> getLocalLogFiles() {
        // Same result and callback as Local.getLocalLogFiles, including its empty-list cases.
        return Local.getLocalLogFiles();
    }


}
