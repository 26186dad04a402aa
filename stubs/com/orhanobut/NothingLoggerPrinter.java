/* Stand-in for the logger build's NothingLoggerPrinter (served by no registry): it discards every entry. */
package com.orhanobut;

import com.orhanobut.logger.LoggerPrinter;

public class NothingLoggerPrinter extends LoggerPrinter {
    @Override
    protected void log(int priority, Throwable throwable, String message, Object... args) {
    }
}
