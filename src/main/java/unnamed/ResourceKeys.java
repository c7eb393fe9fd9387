/*
 * A single public static field that starts null; any class may set or read it.
 */
package unnamed;

/**
 * Key of AppUtils2.decryptAesGcm (the app identity check). The key is not part of this source
 * and is not set here; that check has no caller.
 */
public final class ResourceKeys {
    public static String cipherKey;
}
