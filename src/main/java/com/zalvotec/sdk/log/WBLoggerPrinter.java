/*
 * Wraps a Logger LoggerPrinter and forwards every call to it unchanged, so where output goes
 * depends on the adapters that printer was built with. tag returns this so it can lead a call
 * chain.
 */
package com.zalvotec.sdk.log;

import androidx.annotation.Keep;

import com.orhanobut.logger.LoggerPrinter;

import m.o0_2;
import m.q0_2;

/** The printer that WBLogger's Logcat and Local parts hand out: each call goes to its LoggerPrinter. */
@Keep
public class WBLoggerPrinter {
    private final LoggerPrinter printer;

    public WBLoggerPrinter(@o0_2 LoggerPrinter printer) {
        this.printer = printer;
    }

    public LoggerPrinter getPrinter() {
        return printer;
    }

    /** Sets the tag of the next entry. */
    public WBLoggerPrinter tag(@q0_2 String tag) {
        // Logger keeps this tag per thread, so call tag and the log method on the same thread.
        printer.t(tag);
        return this;
    }

    public void d(@q0_2 Object object) {
        printer.d(object);
    }

    public void d(@o0_2 String message, @q0_2 Object... args) {
        printer.d(message, args);
    }

    public void e(@q0_2 Throwable throwable, @q0_2 String message, @q0_2 Object... args) {
        printer.e(throwable, message, args);
    }

    public void w(@o0_2 String message, @q0_2 Object... args) {
        printer.w(message, args);
    }

    public void i(@o0_2 String message, @q0_2 Object... args) {
        printer.i(message, args);
    }

    public void v(@o0_2 String message, @q0_2 Object... args) {
        printer.v(message, args);
    }

    /**
     * Logger indents valid JSON before passing it on, which is why the local test finds "\"a\":
     * 1".
     */
    public void json(@q0_2 String json) {
        printer.json(json);
    }

    public void xml(@q0_2 String xml) {
        printer.xml(xml);
    }
}
