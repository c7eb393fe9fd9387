/*
 * AEAD over a set of keyed primitives. Encryption always uses the primary key and prepends its
 * output prefix. Decryption first tries keys whose 5-byte prefix matches the ciphertext, then keys
 * stored under the raw prefix, and throws only when every candidate fails.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class KeysetAeadPrimitive implements AeadPrimitive {

    public final DirectoryChooserBuilder primitiveSet;
    public final MonitoringLogger encryptMonitor;
    public final MonitoringLogger decryptMonitor;

    public KeysetAeadPrimitive(DirectoryChooserBuilder primitives) {
        this.primitiveSet = primitives;
        // Both branches end with the default monitor for encryption and decryption; the branch
        // only decides whether the annotations are passed to CacheStore.monitoringInfo first.
        if (!((AnnotationSet) primitives.annotations).entries.isEmpty()) {
            MonitoringClient client = (MonitoringClient) MonitoringRegistry.instance.current.get();
            MonitoringLogger defaultMonitor = CacheStore.defaultMonitor;
            if (client == null) {
                client = MonitoringRegistry.defaultClient;
            }
            CacheStore.monitoringInfo(primitives);
            this.encryptMonitor = defaultMonitor;
            this.decryptMonitor = defaultMonitor;
        } else {
            MonitoringLogger defaultMonitor = CacheStore.defaultMonitor;
            this.encryptMonitor = defaultMonitor;
            this.decryptMonitor = defaultMonitor;
        }
    }


    @Override
    public final byte[] encrypt(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException {
        try {
            byte[] outputPrefix = ((KeyEntry) this.primitiveSet.primary).prefix;
            // The prefix is copied before concatenation so the output never shares the key entry's
            // array.
            byte[] ciphertext = Bytes.concat(outputPrefix == null ? null : Arrays.copyOf(outputPrefix, outputPrefix.length), ((AeadPrimitive) ((KeyEntry) this.primitiveSet.primary).primitive).encrypt(plaintext, associatedData));
            int keyId = ((KeyEntry) this.primitiveSet.primary).keyId;


            return ciphertext;
        } catch (GeneralSecurityException e) {

            throw e;
        }
    }

    @Override
    public final byte[] decrypt(final byte[] ciphertext, final byte[] associatedData) throws GeneralSecurityException {
        // A ciphertext needs more than 5 bytes to hold a prefix and a body; for 21 bytes, bytes 0
        // to 4 pick the keys and bytes 5 to 20 are decrypted.
        if (ciphertext.length > 5) {
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);

            for (KeyEntry entry : (List<KeyEntry>) this.primitiveSet.getByPrefix(prefix)) {
                try {
                    byte[] decryptionResult = ((AeadPrimitive) entry.primitive).decrypt(ciphertextNoPrefix, associatedData);


                    return decryptionResult;
                } catch (GeneralSecurityException e) {
                    // A failure is logged and the next key with the same prefix is tried.
                    AeadLog.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }

            // continue to raw keys
        }

        // Raw keys get the whole ciphertext with nothing stripped; their failures are skipped
        // silently.
        for (KeyEntry entry : (List<KeyEntry>) this.primitiveSet.getByPrefix(DocumentUriUtils.rawPrefix)) {
            try {
                byte[] decryptionResult = ((AeadPrimitive) entry.primitive).decrypt(ciphertext, associatedData);


                return decryptionResult;
            } catch (GeneralSecurityException e) {
            }
        }

        GeneralSecurityException e = new GeneralSecurityException("decryption failed");

        throw e;
    }
}
