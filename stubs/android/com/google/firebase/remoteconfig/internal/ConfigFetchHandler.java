/** Stand-in for Firebase Remote Config's ConfigFetchHandler, with the fetch-continuation lambdas the app names. */
package com.google.firebase.remoteconfig.internal;

import java.util.Date;
import java.util.Map;

public final class ConfigFetchHandler {

    private ConfigFetchHandler() {
    }

    /** There is no backend, so the continuation hands the finished task on unchanged. */
    public static Object c(ConfigFetchHandler handler, Date time, Object task) {
        return task;
    }

    /** As c: no backend, the finished task is handed on unchanged. */
    public static Object d(ConfigFetchHandler handler, Map<String, String> headers, Object task) {
        return task;
    }
}
