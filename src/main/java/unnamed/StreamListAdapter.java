package unnamed;

/** Stream rows; clicks go to {@link #listener}, a StreamClickListener. */
public final class StreamListAdapter {
    public final Object listener;

    public StreamListAdapter(Object listener) {
        this.listener = listener;
    }
}
