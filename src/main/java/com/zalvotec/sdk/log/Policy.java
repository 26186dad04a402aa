package com.zalvotec.sdk.log;

import androidx.annotation.Keep;

/**
 * Which entries an account reports: NONE never, FULL_AND_IGNORE_REPORT_CONFIG always and at once,
 * the others when at or above the policy of the account's LogReporterConfig (POLICY_MIDDLE without one).
 */
@Keep
public enum Policy {
    POLICY_NONE,
    POLICY_MIDDLE,
    POLICY_FULL,
    POLICY_FULL_AND_IGNORE_REPORT_CONFIG
}
