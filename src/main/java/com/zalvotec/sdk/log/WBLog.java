package com.zalvotec.sdk.log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import m.o0_2;
import m.q0_2;

/** An entry for the log server; its getters are the fields it is posted with. */
@Keep
public class WBLog {
    private final int level;
    private final String module;
    private final String category;
    private final String content;
    private final Policy policy;
    private final int preUploadInterval;
    private final String uid = WBLogWarehouse.a_4;
    private final String packageName = WBLogWarehouse.application == null ? null : WBLogWarehouse.application.getPackageName();
    private final long time = System.currentTimeMillis();
    private boolean printLogcat = true;

    private WBLog(int level, String module, String category, String content, Policy policy, int preUploadInterval) {
        this.level = level;
        this.module = module;
        this.category = category;
        this.content = content;
        this.policy = policy;
        this.preUploadInterval = preUploadInterval;
    }

    /** preUploadInterval: seconds the entry may wait to go up with others; 0 takes the time-out mode. */
    public static WBLog obtain(int level, @o0_2 String module, @q0_2 String category, @q0_2 String content,
                               @o0_2 Policy policy, int preUploadInterval) {
        return new WBLog(level, module, category, content, policy, preUploadInterval);
    }

    public static WBLog obtain(int level, @o0_2 String module, @q0_2 String content, @o0_2 Policy policy) {
        return obtain(level, module, null, content, policy, 0);
    }

    public int getLevel() {
        return level;
    }

    public String getModule() {
        return module;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public Policy getPolicy() {
        return policy;
    }

    @JSONField(serialize = false)
    public int getPreUploadInterval() {
        return preUploadInterval;
    }

    public String getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }

    @JSONField(serialize = false)
    public boolean isPrintLogcat() {
        return printLogcat;
    }

    public void setPrintLogcat(boolean printLogcat) {
        this.printLogcat = printLogcat;
    }
}
