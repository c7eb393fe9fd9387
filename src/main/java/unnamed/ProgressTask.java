/*
 * A Runnable that passes a stored byte count to an EpgSourceItem when it runs; kind decides
 * whether the call happens.
 */
package unnamed;

// Main-thread progress report of an EPG download; kind 2 = bytes downloaded so far.
public final class ProgressTask implements Runnable {
    public final EpgSourceItem item;
    public final long bytes;
    public final int kind;

    public ProgressTask(EpgSourceItem item, long bytes, int kind) {
        this.item = item;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing, so only kind 2 reaches onProgress.
        if (kind == 2) {
            item.onProgress(bytes);
        }
    }
}
