/*
 * Stand-in for Logan, the log-file library, which no registry serves: it appends "time<TAB>type<TAB>text"
 * lines to the day's file. Logan's encryption and cache are not reproduced: key, IV, cache path and
 * minimum free space are taken and unused.
 */
package com.dianping.logan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class Logan {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static LoganConfig config;

    /** Removes the day files older than config's days. */
    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        File[] files = new File(config.path).listFiles();
        if (files == null) {
            return;
        }
        long oldest = Util.getCurrentTime() - config.day * DAY;
        for (File file : files) {
            if (file.getName().matches("\\d+") && Long.parseLong(file.getName()) < oldest) {
                file.delete();
            }
        }
    }

    /** Nothing is written before init, or once today's file reaches maxFile. */
    public static synchronized void w(String log, int type) {
        if (config == null) {
            return;
        }
        File folder = new File(config.path);
        folder.mkdirs();
        File file = new File(folder, String.valueOf(Util.getCurrentTime()));
        if (file.length() >= config.maxFile) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(System.currentTimeMillis() + "\t" + type + "\t" + log + "\n");
        } catch (IOException ignored) {
        }
    }
}
