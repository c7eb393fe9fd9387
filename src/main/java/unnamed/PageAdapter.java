/*
 * Keeps a reference to the page host passed in at construction.
 */
package unnamed;

/** Page entries of a fragment host; the host implements PageSelectionListener. */
public final class PageAdapter {
    public final Object host;

    public PageAdapter(Object host) {
        this.host = host;
    }
}
