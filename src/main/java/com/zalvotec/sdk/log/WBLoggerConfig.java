package com.zalvotec.sdk.log;

import android.app.Application;

import androidx.annotation.Keep;

import m.o0_2;
import m.q0_2;

/**
 * What WBLogger.init starts from: the application, whether the build is debuggable, and the
 * settings of the logcat, local and remote parts.
 */
@Keep
public class WBLoggerConfig {
    private final Application application;
    private final boolean debuggable;
    private final LogcatConfig logcatConfig;
    private final LocalConfig localConfig;
    private final RemoteConfig remoteConfig;

    public WBLoggerConfig(@o0_2 Application application, boolean debuggable, @o0_2 LogcatConfig logcatConfig,
                          @o0_2 LocalConfig localConfig, @o0_2 RemoteConfig remoteConfig) {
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
        private final boolean prettyLogFormat;

        public LogcatConfig(boolean prettyLogFormat) {
            this.prettyLogFormat = prettyLogFormat;
        }

        public boolean isPrettyLogFormat() {
            return prettyLogFormat;
        }
    }

    /** Logan's settings: the folders, days kept, a day file's size in MB, free space needed, 16-byte key and IV. */
    @Keep
    public static class LocalConfig {
        private final String dir;
        private final String cacheDir;
        private final long day;
        private final long maxFile;
        private final long minSdcard;
        private final String encryptKey;
        private final String encryptIv;

        public LocalConfig(@o0_2 String dir, @o0_2 String cacheDir, long day, long maxFile, long minSdcard,
                           @o0_2 String encryptKey, @o0_2 String encryptIv) {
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

    /** The log config of account 0, registered at init; null reports nothing until addLogConfig. */
    @Keep
    public static class RemoteConfig {
        private final RemoteLogConfig logConfig;

        public RemoteConfig(@q0_2 RemoteLogConfig logConfig) {
            this.logConfig = logConfig;
        }

        public RemoteLogConfig getLogConfig() {
            return logConfig;
        }

        /** Where an account's entries are posted. */
        @Keep
        public static class RemoteLogConfig {
            private final String url;

            public RemoteLogConfig(@o0_2 String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
