/*
 * Holds string key-value annotations in a mutable HashMap that callers fill directly.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Monitoring annotations of a keyset (tink MonitoringAnnotations). */
public final class AnnotationSet {
    public final Map<String, String> entries = new HashMap<>();
}
