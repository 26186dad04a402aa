/* Stand-in for the adapter type of the logger build this library was written against (served by no registry). */
package com.orhanobut.logger;

public interface LogAdapter {
    void log(int priority, String tag, String message);
}
