/*
 * Builds a new US-locale SimpleDateFormat on each get(). Mode 0 uses the 14-digit timestamp with a
 * numeric zone offset, and any other value drops the zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.Supplier;

public final class DateFormatSupplier implements Supplier
{
    public final int zoneOffset;

    public DateFormatSupplier(final int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    @Override
    public final Object get() {
        switch (this.zoneOffset) {
            default: {
                // A fresh instance per call matters because SimpleDateFormat is not thread-safe.
                return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            }
            case 0: {
                return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
            }
        }
    }
}
