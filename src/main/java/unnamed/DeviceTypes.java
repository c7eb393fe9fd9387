package unnamed;

/** Small checks shared by library copies. */
public final class DeviceTypes {
    private DeviceTypes() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }

    /** The object's identity hash in hex, as in "Name@1a2b3c". */
    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
