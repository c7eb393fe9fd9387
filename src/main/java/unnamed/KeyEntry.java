/*
 * Immutable record of one key. The prefix array is stored as passed, not copied, so later changes
 * to that array show here.
 */
package unnamed;

/** One key of a primitive set: its output prefix, its primitive and its id (tink PrimitiveSet.Entry). */
public final class KeyEntry {
    public final byte[] prefix;
    public final Object primitive;
    public final int keyId;

    public KeyEntry(byte[] prefix, Object primitive, int keyId) {
        this.prefix = prefix;
        this.primitive = primitive;
        this.keyId = keyId;
    }
}
