/** Stand-in for Firebase Remote Config's ConfigRealtimeHttpClient, with the continuation lambda the app names. */
package com.google.firebase.remoteconfig.internal;

public final class ConfigRealtimeHttpClient {

    private ConfigRealtimeHttpClient() {
    }

    /** There is no realtime backend, so the finished task is handed on unchanged. */
    public static Object a(ConfigRealtimeHttpClient client, Object previous, Object task) {
        return task;
    }
}
