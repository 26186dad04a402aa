/*
 * Stand-in for the adapter type of the logger build this library was written against, which no
 * registry serves: LoggerPrinter hands each entry to every adapter added.
 */
package com.orhanobut.logger;

public interface LogAdapter {
    void log(int priority, String tag, String message);
}
