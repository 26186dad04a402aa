package lf;

import android.util.Log;

import com.dianping.logan.Logan;
import com.orhanobut.logger.LogAdapter;

/** Prints an entry to logcat, plain or boxed, or, when local, writes it to the Logan file. */
public class a implements LogAdapter {
    private static final String TOP = "┌────────────────────────";
    private static final String BOTTOM = "└────────────────────────";

    private final boolean prettyLogFormat;
    private final boolean local;

    public a(boolean prettyLogFormat, boolean local) {
        this.prettyLogFormat = prettyLogFormat;
        this.local = local;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (local) {
            // the Android priority is Logan's type, as logCrash's 6 is ERROR
            Logan.w("[" + tag + "]:[" + message + "] ", priority);
        } else if (prettyLogFormat) {
            Log.println(priority, tag, TOP);
            for (String line : message.split("\n")) {
                Log.println(priority, tag, "│ " + line);
            }
            Log.println(priority, tag, BOTTOM);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
