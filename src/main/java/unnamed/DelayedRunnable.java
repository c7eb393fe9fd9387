package unnamed;

/** Delayed UI steps of several screens; {@code code} picks the branch. */
public final class DelayedRunnable implements Runnable {

    public final int code;
    public final Object target;

    // RecordingActivity's form.
    public DelayedRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    // PlayerActivity's form.
    public DelayedRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            // 12: RecordingActivity keeps one to cancel in onPause but never posts it; no step is
            // known for it.
            default:
                break;
        }
    }
}
