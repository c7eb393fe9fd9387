package unnamed;

/** The current thread's event loop (kotlinx ThreadLocalEventLoop). */
public final class D70 {
    private static final ThreadLocal<br> loops = ThreadLocal.withInitial(br::new);

    public static br a() {
        return loops.get();
    }
}
