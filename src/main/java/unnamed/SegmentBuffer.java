/*
 * Collects bytes in memory through writeByte and writeBytes until moveTo drains them to a stream;
 * size reports how many bytes are buffered now.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** In-memory byte buffer (okio Buffer). */
public final class SegmentBuffer implements DataSink {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public final void writeByte(byte b) {
        bytes.write(b);
    }

    public final void writeBytes(byte[] source, int offset, int count) {
        bytes.write(source, offset, count);
    }

    public final int size() {
        return bytes.size();
    }

    /** Moves every buffered byte to out, leaving the buffer empty. */
    public final void moveTo(OutputStream out) throws IOException {
        bytes.writeTo(out);
        // reset keeps the allocated array, so later writes reuse it; if writeTo throws, reset is
        // skipped and the bytes stay buffered.
        bytes.reset();
    }
}
