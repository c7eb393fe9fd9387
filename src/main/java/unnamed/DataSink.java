package unnamed;

/** A byte sink ModeOutputStream can adapt (okio Sink): a SegmentBuffer or a BufferedDataSink. */
public interface DataSink {
}
