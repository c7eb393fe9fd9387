/*
 * Mutable fields, filled in after a font lookup.
 */
package unnamed;

import android.net.Uri;

/** Stands for FontsContractCompat.FontInfo: the provider's result code and the font file's uri. */
public final class FontInfo {
    public int resultCode;
    public Uri uri;
}
