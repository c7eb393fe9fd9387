package unnamed;

import java.util.HashMap;

/** What setupExoPlayer needs to build one media source. */
public final class MediaRequest {
    public String url;
    public String userAgent;
    public boolean useBrowserUserAgent;
    public String format;
    public long startPositionMs;
    // 1 auto, 2 hardware only, 3 software preferred (0 counts as 1).
    public int decoderMode;
    public String subtitleUrl;
    public String subtitleMimeType;
    public String subtitleLanguage;
    public String subtitleLabel;
    public HashMap headers;
}
