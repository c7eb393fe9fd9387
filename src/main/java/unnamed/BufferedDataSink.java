/*
 * Collects written data in a SegmentBuffer and sends it on to out. emitBuffered sends only once
 * 8192 bytes have gathered. flush always sends and then flushes out. close sends whatever is left
 * and then closes out.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Buffers writes in memory and passes them on to a stream in 8 KiB batches (okio RealBufferedSink). */
public final class BufferedDataSink implements DataSink {
    private static final int SEGMENT_SIZE = 8192;

    public final SegmentBuffer buffer = new SegmentBuffer();
    public final OutputStream out;
    public boolean closed;

    public BufferedDataSink(OutputStream out) {
        this.out = out;
    }

    /** Passes the buffer on once a full segment has collected. */
    public final void emitBuffered() throws IOException {
        // Below 8192 bytes nothing is written, so small writes stay buffered until flush or close.
        if (buffer.size() >= SEGMENT_SIZE) {
            buffer.moveTo(out);
        }
    }

    public final void flush() throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        buffer.moveTo(out);
        out.flush();
    }

    public final void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        // The finally closes out even if the last move throws; closed is set first, so a second
        // close does nothing.
        try {
            buffer.moveTo(out);
        } finally {
            out.close();
        }
    }
}
