package com.zalvotec.sdk.log.model;

import androidx.annotation.Keep;

import com.zalvotec.sdk.log.Policy;

import m.o0_2;

/** An account's report strategy: it reports the entries whose policy is at or above this one. */
@Keep
public class LogReporterConfig {
    private final Policy policy;

    public LogReporterConfig(@o0_2 Policy policy) {
        this.policy = policy;
    }

    public Policy getPolicy() {
        return policy;
    }
}
