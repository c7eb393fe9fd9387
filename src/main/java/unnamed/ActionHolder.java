/*
 * Immutable bundle of four values fixed at construction; the adapter, item and view holder are
 * untyped Object references, so the receiver must cast them to the types it expects.
 */
package unnamed;

/**
 * A long-pressed row and where it came from: the adapter that shows it, its item and position,
 * and its view holder. Handed to the row's options dialog.
 */
public final class ActionHolder {
    public final Object adapter;
    public final Object item;
    public final int position;
    public final Object viewHolder;

    public ActionHolder(Object adapter, Object item, int position, Object viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.viewHolder = viewHolder;
    }
}
