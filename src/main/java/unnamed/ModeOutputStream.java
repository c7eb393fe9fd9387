/*
 * Adapts one of three byte sinks to the OutputStream API, chosen by an integer mode: 0 writes
 * straight into a SegmentBuffer, 1 writes into a BufferedDataSink's buffer and then has it emit,
 * and 2 forwards to a FileOutputStream. Each override switches on the mode and casts the stored
 * target to match, so the target must be of the type its mode names.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ModeOutputStream extends OutputStream {
    public final Object target;

    // 0: SegmentBuffer, 1: BufferedDataSink, 其他: FileOutputStream
    public final int mode;

    /**
     * The target is later cast as SegmentBuffer in mode 0 and as BufferedDataSink in mode 1, so
     * the passed sink must be that class for the chosen mode.
     */
    public ModeOutputStream(DataSink formatter, int mode) 
    {
        this.mode = mode;
        this.target = formatter;
    }

    public ModeOutputStream(FileOutputStream stream) {
        this.mode = 2;
        this.target = stream;
    }

    // 基于 mode 的多态方法调用
    @Override
    public final void close() throws IOException {
        // Only mode 1 closes its target; modes 0 and 2 return without touching it.
        switch (mode) {
            case 0:
                return;
            case 1:
                ((BufferedDataSink) target).close();
                return;
            default:
                return;
        }
    }

    @Override
    public final void flush() throws IOException {
        switch (mode) {
            case 0:
                return;
            case 1:
                BufferedDataSink sink = (BufferedDataSink) target;
                // Flushing a closed sink returns quietly, whereas writing to it throws
                // IOException.
                if (!sink.closed) {
                    sink.flush();
                    return;
                }
                return;
            default:
                ((FileOutputStream) target).flush();
                return;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                return ((SegmentBuffer) target).toString() + ".outputStream()";
            case 1:
                return ((BufferedDataSink) target) + ".outputStream()";
            default:
                return super.toString();
        }
    }

    @Override
    public final void write(int i) throws IOException {
        // The int is cast to a byte, so only its low eight bits are kept; for example 0x1FF is
        // written as 0xFF.
        switch (mode) {
            case 0:
                ((SegmentBuffer) target).writeByte((byte) i);
                return;
            case 1:
                BufferedDataSink sink = (BufferedDataSink) target;
                if ((!sink.closed)) {
                    // Each write goes into the sink's buffer and is followed by emitBuffered,
                    // whatever the size of the write.
                    sink.buffer.writeByte((byte) i);
                    sink.emitBuffered();
                    return;
                }
                throw new IOException("closed");
            default:
                ((FileOutputStream) target).write(i);
                return;
        }
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        switch (mode) {
            case 2:
                DocumentUriUtils.checkParameterNotNull(bArr, "b");
                ((FileOutputStream) target).write(bArr);
                return;
            default:
                // Modes 0 and 1 fall back to OutputStream.write(byte[]), which passes the whole
                // array to the three-argument write below.
                super.write(bArr);
                return;
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        switch (mode) {
            case 0:
                ((SegmentBuffer) target).writeBytes(bArr, i, i2);
                return;
            case 1:
                BufferedDataSink sink = (BufferedDataSink) target;
                if ((!sink.closed)) {
                    sink.buffer.writeBytes(bArr, i, i2);
                    sink.emitBuffered();
                    return;
                }
                throw new IOException("closed");
            default:
                DocumentUriUtils.checkParameterNotNull(bArr, "bytes");
                ((FileOutputStream) target).write(bArr, i, i2);
                return;
        }
    }
}
