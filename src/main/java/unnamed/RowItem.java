/*
 * An immutable triple of file entry, content and extra, all fixed at construction; any of them may
 * be null.
 */
package unnamed;

/** A row of a downloads list: a file row (content null) or a row carrying other content. */
public final class RowItem {
    public final MediaEntry file;
    public final Object content;
    public final Object extra;

    public RowItem(MediaEntry file, Object content, Object extra) {
        this.file = file;
        this.content = content;
        this.extra = extra;
    }
}
