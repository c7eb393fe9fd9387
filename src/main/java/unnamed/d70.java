package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Task completion (GMS TaskCompletionSource) of AppUtils2.notifyCapabilityResult: b result, a failure. */
public final class d70 {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public final void b(Object result) {
        source.setResult(result);
    }

    public final void a(Exception e) {
        source.setException(e);
    }
}
