/* Stand-in for Logan's LoganConfig (Logan is served by no registry). */
package com.dianping.logan;

public class LoganConfig {
    String path;
    long day;
    /** in bytes */
    long maxFile;

    public static class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setDay(long day) {
            config.day = day;
            return this;
        }

        /** In megabytes. */
        public Builder setMaxFile(long maxFile) {
            config.maxFile = maxFile * 1024 * 1024;
            return this;
        }

        public Builder setMinSDCard(long minSDCard) {
            return this;
        }

        /**
         * Ignored in this stub, so the day files stay plain text; Logan uses the key to encrypt
         * what it writes.
         */
        public Builder setEncryptKey16(byte[] encryptKey16) {
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIV16) {
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
