/*
 * Stand-in for Logan's Util (Logan is served by no registry).
 */
package com.dianping.logan;

import java.util.Calendar;

public class Util {
    /** The start of today, in ms: the name of today's log file. */
    public static long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
