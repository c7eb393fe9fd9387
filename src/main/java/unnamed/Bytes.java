/*
 * Offers static byte-array helpers; the class cannot be instantiated.
 */
package unnamed;

/** Byte helpers (tink Bytes). */
public final class Bytes {
    private Bytes() {
    }

    /** The chunks one after another; a null chunk counts as empty. */
    public static byte[] concat(byte[]... chunks) {
        // The total is summed first so the output array is allocated once. Example: {1, 2}, null,
        // {3} gives length 3 and {1, 2, 3}.
        int length = 0;
        for (byte[] c : chunks) {
            length += c == null ? 0 : c.length;
        }
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] c : chunks) {
            if (c != null) {
                System.arraycopy(c, 0, out, at, c.length);
                at += c.length;
            }
        }
        return out;
    }
}
