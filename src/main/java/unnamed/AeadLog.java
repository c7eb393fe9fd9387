/*
 * Holds one shared Logger named after KeysetAeadPrimitive; the private constructor stops instances
 * being made.
 */
package unnamed;

import java.util.logging.Logger;

/** Logger of KeysetAeadPrimitive (tink AeadWrapper's logger). */
public final class AeadLog {
    public static final Logger logger = Logger.getLogger(KeysetAeadPrimitive.class.getName());

    private AeadLog() {
    }
}
