/*
 * Stateless static helpers; the only constructor is private, so the class is never instantiated.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.MetadataList;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Small checks shared by library copies. */
public final class LibraryHelpers {
    private LibraryHelpers() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            // The message is fixed, so the stack trace is what locates the failing call.
            throw new NullPointerException("null reference");
        }
    }

    /** The object's identity hash in hex, as in "Name@1a2b3c". */
    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /** The emoji metadata list of a font file. emoji2's reader is package-private; MetadataRepo.create runs it. */
    public static MetadataList readMetadata(ByteBuffer buffer) throws IOException {
        // Typeface.DEFAULT only fills create's font argument; the metadata is read from the
        // buffer, and read errors surface as IOException.
        return MetadataRepo.create(Typeface.DEFAULT, buffer).getMetadataList();
    }
}
