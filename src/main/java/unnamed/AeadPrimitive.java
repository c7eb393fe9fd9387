/*
 * Encryption contract: decrypt recovers the plaintext only when given the same associatedData that
 * encrypt used, and otherwise throws GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

/** Authenticated encryption with associated data (tink Aead). */
public interface AeadPrimitive {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
