/*
 * Static holder for reflective handles and a main-looper Handler; the Method and Field slots are
 * public and mutable, so any class may fill or read them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stands for androidx.core's ActivityRecreator lookups (copied internals, RetryPlayTask case 1).
 * The reflective lookups are not copied, so the fields stay null and case 1 takes its plain
 * recreate.
 */
public final class ReflectionCache {
    public static Method relaunchMethod;
    public static Field activityClientField;
    public static Field activityClientFieldAlt;
    public static Field activityTokenField;
    public static Field activityThreadField;
    /**
     * Created when the class loads; it runs posted work on the main thread from any calling
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ReflectionCache() {
    }
}
