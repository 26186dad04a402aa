/*
 * Stand-in for the NothingLoggerPrinter of the logger build this library was written against, which
 * no registry serves: a LoggerPrinter that discards every entry.
 */
package com.orhanobut;

import com.orhanobut.logger.LoggerPrinter;

public class NothingLoggerPrinter extends LoggerPrinter {
    @Override
    protected void log(int priority, Throwable throwable, String message, Object... args) {
    }
}
