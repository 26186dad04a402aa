/*
 * Bundles the settings for the three outputs (logcat format, the local Logan file and the remote
 * account) with a flag for debug output. Every field is final and set only by the constructors, so
 * changing a setting means building a new config and calling init again, as the tests do between
 * cases.
 */
package com.zalvotec.sdk.log;

import android.app.Application;

import androidx.annotation.Keep;

/** What WBLogger.init starts from. */
@Keep
public class WBLoggerConfig {
    private final Application application;
    /**
     * The tests expect logcat to print nothing when this is false.
     */
    private final boolean debuggable;
    private final LogcatConfig logcatConfig;
    private final LocalConfig localConfig;
    private final RemoteConfig remoteConfig;

    public WBLoggerConfig(Application application, boolean debuggable, LogcatConfig logcatConfig,
                          LocalConfig localConfig, RemoteConfig remoteConfig) {
        this.application = application;
        this.debuggable = debuggable;
        this.logcatConfig = logcatConfig;
        this.localConfig = localConfig;
        this.remoteConfig = remoteConfig;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public LogcatConfig getLogcatConfig() {
        return logcatConfig;
    }

    public LocalConfig getLocalConfig() {
        return localConfig;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    @Keep
    public static class LogcatConfig {
        /**
         * When true, lf.a frames each message with top and bottom border lines and prefixes each
         * of its lines with "│ ", so a one-line message logs as three entries.
         */
        private final boolean prettyLogFormat;

        public LogcatConfig(boolean prettyLogFormat) {
            this.prettyLogFormat = prettyLogFormat;
        }

        public boolean isPrettyLogFormat() {
            return prettyLogFormat;
        }
    }

    /** Logan's settings: days kept, MB a day file, free bytes needed, 16-byte key and IV. */
    @Keep
    public static class LocalConfig {
        private final String dir;
        private final String cacheDir;
        private final long day;
        private final long maxFile;
        private final long minSdcard;
        /**
         * Given as text, not bytes; the tests pass 16 ASCII characters, which encode to 16 bytes.
         */
        private final String encryptKey;
        private final String encryptIv;

        public LocalConfig(String dir, String cacheDir, long day, long maxFile, long minSdcard,
                           String encryptKey, String encryptIv) {
            this.dir = dir;
            this.cacheDir = cacheDir;
            this.day = day;
            this.maxFile = maxFile;
            this.minSdcard = minSdcard;
            this.encryptKey = encryptKey;
            this.encryptIv = encryptIv;
        }

        public String getDir() {
            return dir;
        }

        public String getCacheDir() {
            return cacheDir;
        }

        public long getDay() {
            return day;
        }

        public long getMaxFile() {
            return maxFile;
        }

        public long getMinSdcard() {
            return minSdcard;
        }

        public String getEncryptKey() {
            return encryptKey;
        }

        public String getEncryptIv() {
            return encryptIv;
        }
    }

    /** Account 0's log config, or null. */
    @Keep
    public static class RemoteConfig {
        /**
         * May be null: lf.c.g registers account 0 only when this is non-null, so null means no
         * remote reporting until an account is added.
         */
        private final RemoteLogConfig logConfig;

        public RemoteConfig(RemoteLogConfig logConfig) {
            this.logConfig = logConfig;
        }

        public RemoteLogConfig getLogConfig() {
            return logConfig;
        }

        /** The URL an account's entries are posted to. */
        @Keep
        public static class RemoteLogConfig {
            /**
             * lf.c.post uses this as the POST target as it stands; a malformed URL makes the post
             * fail, so the batch stays queued for the next upload.
             */
            private final String url;

            public RemoteLogConfig(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
