package com.zalvotec.sdk.log;

import androidx.annotation.Keep;

/** Told by the app whether the files from getLocalLogFiles were uploaded. */
@Keep
public interface WBLogUploadCallback {
    void uploadComplete(boolean complete);
}
