/*
 * Keeps the Host it was built with. The Host's listener is where a picked channel number is sent,
 * as a string.
 */
package unnamed;

/** Channel-number entry of a live screen; RetryPlayTask 21 selects channel "0" through it. */
public final class ChannelController {
    public final Host host;

    public ChannelController(Host host) {
        this.host = host;
    }

    /** The screen side: where a chosen channel number goes. */
    public static final class Host {
        /**
         * Set by the screen. It is read without a null check wherever select is called.
         */
        public ChannelSelector listener;
    }

    public interface ChannelSelector {
        void select(String channelNumber);
    }
}
