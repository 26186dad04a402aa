package com.zalvotec.sdk.log;

import android.app.Application;

/** What every entry takes when it is made: the application and the uid set by updateUid. */
public class WBLogWarehouse {
    public static volatile String a_4;
    static volatile Application application;

    public static void a(Application application) {
        WBLogWarehouse.application = application;
    }
}
