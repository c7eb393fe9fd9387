/*
 * Default renderers for the holder's player, with two changes. The decoder list for each format is
 * reordered by the holder's decoder mode, and each built audio sink is wrapped and stored on the
 * holder.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Renderers of the ExoPlayerHolder player: codec order follows holder.decoderMode, and the audio
// sink is wrapped in the holder's AudioSyncOffset.
public final class HolderRenderersFactory extends DefaultRenderersFactory {
    public final ExoPlayerHolder holder;

    public HolderRenderersFactory(ExoPlayerHolder holder, Context context) {
        super(context);
        this.holder = holder;
        // decoderMode is written after the holder is built, so it is read per codec query.
        setMediaCodecSelector((mimeType, secure, tunneling) -> {
            // The list is sorted in a copy, so the default selector's list is never changed.
            List<MediaCodecInfo> infos = new ArrayList<>(MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling));
            // Mode 3 sorts by MultiComparator(16), mode 2 by its reverse, and any other mode keeps
            // the default order. Earlier entries are tried first.
            if (holder.decoderMode == 3) {
                Collections.sort(infos, new MultiComparator(16));
            } else if (holder.decoderMode == 2) {
                Collections.sort(infos, Collections.reverseOrder(new MultiComparator(16)));
            }
            return infos;
        });
    }

    @Override
    protected final AudioSink buildAudioSink(Context context, boolean enableFloatOutput,
                                             boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
        AudioSink sink = super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams, enableOffload);
        // Each new sink replaces the holder's previous wrapper, so the holder always refers to the
        // newest one.
        holder.audioSyncOffset = new AudioSyncOffset(sink);
        return holder.audioSyncOffset;
    }
}
