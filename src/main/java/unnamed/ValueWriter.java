/*
 * Closeable sink that writes typed values by integer index: null, long, double, String or byte
 * array.
 */
package unnamed;

import java.io.Closeable;

public interface ValueWriter extends Closeable {
        void writeNull(int index);

        void writeLong(int index, long value);

        void writeDouble(int index, double value);

        void writeString(int index, String value);

        void writeBytes(int index, byte[] value);
}
