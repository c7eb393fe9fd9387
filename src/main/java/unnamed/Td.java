package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets of the Kotlin library copy in AppUtils2. */
public final class Td {
    public static final Charset a = StandardCharsets.UTF_8;
}
