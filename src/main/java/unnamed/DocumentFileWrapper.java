/*
 * Abstract wrapper over an androidx DocumentFile that links each wrapper to the folder it was
 * listed from. The two factories build root UriDocumentSource objects with no parent: one for a
 * granted tree URI, holding the context, and one for a plain File, holding no context. listFiles
 * wraps each child in a UriDocumentSource whose parent is this wrapper, so following parents leads
 * back to the root. Every query delegates to document().
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/** A document (androidx DocumentFile) that remembers the folder it was listed from. */
public abstract class DocumentFileWrapper {
    public DocumentFileWrapper parent;

    public DocumentFileWrapper(DocumentFileWrapper parent) {
        this.parent = parent;
    }

    public abstract DocumentFile document();

    public static UriDocumentSource fromTreeUri(Context context, Uri treeUri) {
        UriDocumentSource source = new UriDocumentSource(null);
        source.context = context;
        source.uri = treeUri;
        source.document = DocumentFile.fromTreeUri(context, treeUri);
        return source;
    }

    public static DocumentFileWrapper fromFile(File file) {
        UriDocumentSource source = new UriDocumentSource(null);
        source.uri = Uri.fromFile(file);
        source.document = DocumentFile.fromFile(file);
        return source;
    }

    public Uri getUri() {
        return document().getUri();
    }

    public String getName() {
        String name = document().getName();
        // A missing name becomes an empty string, so callers compare names without null checks.
        return name == null ? "" : name;
    }

    public final boolean isDirectory() {
        return document().isDirectory();
    }

    /** Children, each with this folder as its parent; empty for a plain file. */
    public final DocumentFileWrapper[] listFiles() {
        DocumentFile[] files = document().listFiles();
        DocumentFileWrapper[] children = new DocumentFileWrapper[files.length];
        for (int i = 0; i < files.length; i++) {
            UriDocumentSource child = new UriDocumentSource(this);
            child.document = files[i];
            child.uri = files[i].getUri();
            children[i] = child;
        }
        return children;
    }
}
