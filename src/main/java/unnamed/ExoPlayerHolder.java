/*
 * Builds and owns one SimpleExoPlayer for PlayerActivity, with a track selector preferring the
 * system's languages for audio, a HolderRenderersFactory given this holder so it can read
 * decoderMode, tuned extractors, custom buffering and focus-managed audio. The state field mirrors
 * the player's playback state through a listener added in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.Locale;

public final class ExoPlayerHolder {
    public final SimpleExoPlayer player;

    public final DefaultTrackSelector trackSelector;

    public final DefaultExtractorsFactory extractorsFactory;

    public final Context context;

    public PlaybackListener eventListener;

    public AudioSyncOffset audioSyncOffset;

    // 1 auto, 2 hardware first, 3 software first; read by HolderRenderersFactory at codec selection.
    public volatile int decoderMode = 1;

    public volatile int state = 1;

    /**
     * Returns 0 for Android's built-in software codecs, whose lowercased names start with
     * c2.android. or omx.google., and 1 for everything else; a null name counts as 1. Example:
     * OMX.google.h264.decoder lowercases to a match and yields 0, while c2.vendor.avc.decoder
     * yields 1.
     */
    public static final int isHardwareCodec(MediaCodecInfo codecInfo) {
        String codecName;


        int result = 1;

        codecName = codecInfo.name == null ? "" : codecInfo.name.toLowerCase();
        if (codecName.startsWith("c2.android.") || codecName.startsWith("omx.google.")) result = 0;


        return result;
    }

    public ExoPlayerHolder(PlayerActivity activity) {

        this.context = activity.getApplicationContext();
        this.trackSelector = new DefaultTrackSelector(this.context);

        // API 24 added LocaleList, so newer devices pass every system locale in preference order,
        // while older ones pass just the single configured locale.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
            ArrayList prefs = new ArrayList();
            int localeCount = localeList.size();
            {
                int i = 0;
                while (true) {

                    if (i >= localeCount) {
                        break;
                    }
                    Locale locale = localeList.get(i);
                    // getISO3Language gives three-letter codes, so en-US becomes eng, the form set
                    // as a preferred audio language.
                    prefs.add(locale.getISO3Language());
                    i++;
                }

            }

            DefaultTrackSelector trackSelector = this.trackSelector;
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setPreferredAudioLanguages((String[]) prefs.toArray(new String[0])));
        } else {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            DefaultTrackSelector trackSelector = this.trackSelector;
            String language = locale.getISO3Language();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));


        }

        DefaultRenderersFactory defaultRenderersFactory = (new HolderRenderersFactory(this, context)).setExtensionRendererMode(1);
        // Decoder fallback lets initialization move on to another codec when the first one fails.
        defaultRenderersFactory = defaultRenderersFactory.setEnableDecoderFallback(true);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The TS extractor searches up to 282000 bytes for timestamps; constant-bitrate seeking
        // lets streams without a seek index still seek by estimation.
        extractorsFactory = extractorsFactory.setTsExtractorTimestampSearchBytes(282000);
        extractorsFactory = extractorsFactory.setTsExtractorFlags(9);
        extractorsFactory = extractorsFactory.setMp4ExtractorFlags(1);
        extractorsFactory = extractorsFactory.setConstantBitrateSeekingEnabled(true);

        this.extractorsFactory = extractorsFactory;
        // Buffer at least 30 s and at most 120 s, start playback once 2.5 s is buffered and resume
        // after a rebuffer at 5 s, keeping 30 s of back buffer from the preceding keyframe.
        DefaultLoadControl defaultLoadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(30000, 120000, 2500, 5000)
                .setBackBuffer(30000, true)
                .build();
        this.player = (new SimpleExoPlayer.Builder(this.context, defaultRenderersFactory))
                .setTrackSelector(this.trackSelector)
                .setLoadControl(defaultLoadControl)
                .build();
        AudioAttributes attrs = (new AudioAttributes.Builder())
                .setUsage(1)
                .setContentType(3)
                .build();


        // The true flag makes the player manage audio focus itself.
        this.player.setAudioAttributes(attrs, true);

        // The holder keeps the playback state itself; PlayerActivity adds its own PlayerListener.
        this.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                state = playbackState;
            }
        });
    }
}
