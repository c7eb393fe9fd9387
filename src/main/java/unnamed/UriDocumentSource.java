/*
 * Wraps a DocumentFile that is built from the context and uri fields the first time document() is
 * called, then reused on every later call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/** A document known by its URI; a single (non-tree) URI is opened on first use. */
public class UriDocumentSource extends DocumentFileWrapper {
    public Context context;
    public Uri uri;
    public DocumentFile document;

    public UriDocumentSource(DocumentFileWrapper parent) {
        super(parent);
    }

    @Override
    public final DocumentFile document() {
        // Both context and uri must be set before the first call. Once the document is cached,
        // later changes to uri are no longer seen.
        if (this.document == null) {
            this.document = DocumentFile.fromSingleUri(this.context, this.uri);
        }
        return this.document;
    }
}
