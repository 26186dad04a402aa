/*
 * Holds one entry bound for the log server: the caller's level, module, category, content and
 * policy, plus the uid, package name and time captured when it is made. fastjson posts the public
 * fields. The upload wait and the logcat flag stay out of the JSON and only steer how the reporter
 * handles the entry.
 */
package com.zalvotec.sdk.log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import m.o0_2;
import m.q0_2;

/** An entry for the log server, posted with its public fields. */
@Keep
public class WBLog {
    public final int level;
    public final String module;
    public final String category;
    public final String content;
    public final Policy policy;
    @JSONField(serialize = false)
    public final int preUploadInterval;
    /**
     * Read once at construction, so a later updateUid leaves existing entries unchanged.
     */
    public final String uid = WBLogWarehouse.a_4;
    public final String packageName = WBLogWarehouse.application == null ? null : WBLogWarehouse.application.getPackageName();
    public final long time = System.currentTimeMillis();
    private boolean printLogcat = true;

    private WBLog(int level, String module, String category, String content, Policy policy, int preUploadInterval) {
        this.level = level;
        this.module = module;
        this.category = category;
        this.content = content;
        this.policy = policy;
        this.preUploadInterval = preUploadInterval;
    }

    /** preUploadInterval: seconds the entry may wait to go up with others; 0 takes the time-out mode's. */
    public static WBLog obtain(int level, @o0_2 String module, @q0_2 String category, @q0_2 String content,
                               @o0_2 Policy policy, int preUploadInterval) {
        return new WBLog(level, module, category, content, policy, preUploadInterval);
    }

    public static WBLog obtain(int level, @o0_2 String module, @q0_2 String content, @o0_2 Policy policy) {
        // Category is null and the wait is 0, so the time-out mode decides how long the entry
        // waits.
        return obtain(level, module, null, content, policy, 0);
    }

    @JSONField(serialize = false)
    public boolean isPrintLogcat() {
        return printLogcat;
    }

    public void setPrintLogcat(boolean printLogcat) {
        this.printLogcat = printLogcat;
    }
}
