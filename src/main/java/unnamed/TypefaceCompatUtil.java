/*
 * Maps a font file, given by a content URI, into memory read-only for the emoji font loader, and
 * turns every failure into null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** File helper of the copied emoji2 loader (RetryPlayTask case 16). */
public final class TypefaceCompatUtil {
    private TypefaceCompatUtil() {
    }

    /** Maps the font file at uri read-only; null if it can't be opened. */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        // The descriptor and the stream are both closed on leaving the block. A mapping does not
        // depend on its channel staying open, so the buffer stays usable after return.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            FileChannel channel = in.getChannel();
            // The whole file is mapped, from offset 0 up to the channel's size.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException | RuntimeException e) {
            // An I/O error or any runtime exception gives null, so callers must check for it.
            return null;
        }
    }
}
