/*
 * Wraps another AudioSink and passes every call through, except that each buffer's presentation
 * time is shifted by offsetUs first.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.ForwardingAudioSink;

import java.nio.ByteBuffer;

// Audio sink that shifts audio timestamps by offsetUs, for the player's audio/video sync setting.
public final class AudioSyncOffset extends ForwardingAudioSink {
    /**
     * Volatile, so a value set from another thread is used for the next buffer; for example, 50000
     * stamps each buffer 50 ms later.
     */
    public volatile long offsetUs;

    public AudioSyncOffset(AudioSink sink) {
        super(sink);
    }

    @Override
    public final boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int encodedAccessUnitCount)
            throws AudioSink.InitializationException, AudioSink.WriteException {
        return super.handleBuffer(buffer, presentationTimeUs + offsetUs, encodedAccessUnitCount);
    }
}
