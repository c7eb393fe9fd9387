package unnamed;

import java.util.ArrayDeque;

/** Task queue of an unconfined event loop (kotlinx ArrayQueue). */
public final class ArrayQueue extends ArrayDeque<Runnable> {
}
