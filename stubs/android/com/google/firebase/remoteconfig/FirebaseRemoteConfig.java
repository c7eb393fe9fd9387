/** Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): values set in it, no Firebase backend. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Stores the given values; they are what getString answers. */
    public final synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * There is no Firebase backend: the values set stand for what it serves. With none set the
     * fetch fails, as the library's does when it cannot reach Firebase.
     */
    public final synchronized Task<Boolean> fetchAndActivate() {
        if (values.isEmpty()) return Tasks.forException(new Exception("Remote Config backend not reachable"));
        // Answers false, as the library does when nothing new was activated, so getString keeps
        // answering the values set.
        return Tasks.forResult(false);
    }

    /** Answers "" for an unknown key, as the library does. */
    public final synchronized String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
