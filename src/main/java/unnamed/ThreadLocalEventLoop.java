package unnamed;

/** The current thread's event loop (kotlinx ThreadLocalEventLoop). */
public final class ThreadLocalEventLoop {
    private static final ThreadLocal<EventLoop> loops = ThreadLocal.withInitial(EventLoop::new);

    public static EventLoop getEventLoop() {
        return loops.get();
    }
}
