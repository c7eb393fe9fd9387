/*
 * Parses an XMLTV file in one pull-parser pass that serves two entry points. readChannels collects
 * each channel's first display name and its programme count; readProgrammes collects the title and
 * start/stop times of one channel's programmes. The pass only fills the maps and list it is
 * handed. readProgrammes discards its maps, and readChannels passes no list, so no titles or times
 * are parsed for it. Each result is sorted by a MultiComparator before it is returned.
 */
package unnamed;

import android.util.Log;
import android.util.Xml;

import com.cymemex.player.Activities.EpgCategoryActivity;
import com.cymemex.player.GetterSetter.EpgChannelItem;
import com.cymemex.player.GetterSetter.LiveEpg;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads a source's downloaded XMLTV file: its channels, or one channel's programmes. */
public final class XmltvReader {

    private XmltvReader() {
    }

    /** The channels the file declares, A to Z (MultiComparator 21), with how many programmes each has. */
    public static ArrayList<EpgChannelItem> readChannels(File file) {
        // Insertion order keeps the channels in file order until the sort. For example, a channel
        // "a" named "A One" with two programmes becomes the item ("a", "A One", 2).
        LinkedHashMap<String, String> names = new LinkedHashMap<>();
        HashMap<String, Integer> counts = new HashMap<>();
        read(file, null, names, counts, null);
        ArrayList<EpgChannelItem> channels = new ArrayList<>();
        // Only declared channels are listed. Programmes for an id with no channel element are
        // counted but never shown, and a declared channel with no programmes gets 0.
        for (Map.Entry<String, String> e : names.entrySet()) {
            Integer count = counts.get(e.getKey());
            channels.add(new EpgChannelItem(e.getKey(), e.getValue(), count == null ? 0 : count));
        }
        Collections.sort(channels, new MultiComparator(21));
        return channels;
    }

    /** The programmes of one channel, earliest first (MultiComparator 1). */
    public static ArrayList<LiveEpg> readProgrammes(File file, String channelId) {
        ArrayList<LiveEpg> programmes = new ArrayList<>();
        read(file, channelId, new HashMap<>(), new HashMap<>(), programmes);
        Collections.sort(programmes, new MultiComparator(1));
        return programmes;
    }

    private static void read(File file, String channelId, Map<String, String> names, Map<String, Integer> counts,
                             ArrayList<LiveEpg> programmes) {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            // The variable channel is reused: it holds the id of the last channel element or the
            // channel of the last programme, whichever came later.
            String channel = null, start = null, stop = null;
            // Only the first title of a wanted programme is kept (others are translations).
            boolean wanted = false;
            // nextText moves the parser to the element's end tag, so the loop's next() carries on
            // after that element.
            for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = p.getName();
                if (tag.equals("channel")) {
                    channel = p.getAttributeValue(null, "id");
                } else if (tag.equals("display-name") && channel != null && !names.containsKey(channel)) {
                    // Only the first display-name of each id is stored; later names for the same
                    // id are ignored.
                    names.put(channel, p.nextText().trim());
                } else if (tag.equals("programme")) {
                    channel = p.getAttributeValue(null, "channel");
                    start = p.getAttributeValue(null, "start");
                    stop = p.getAttributeValue(null, "stop");
                    Integer count = counts.get(channel);
                    // Every programme is counted, even in readProgrammes where the counts are
                    // discarded. A programme without a channel attribute is counted under a null
                    // key, which HashMap accepts.
                    counts.put(channel, count == null ? 1 : count + 1);
                    // The flag is true only when a list was given and the programme belongs to the
                    // requested channel.
                    wanted = programmes != null && channelId != null && channelId.equals(channel);
                } else if (tag.equals("title") && wanted) {
                    wanted = false;
                    String title = p.nextText().trim();
                    try {
                        // The shared format object is locked for both parses, so concurrent
                        // readers never use it at the same time.
                        synchronized (EpgCategoryActivity.DATE_FORMAT) {
                            programmes.add(new LiveEpg(title, EpgCategoryActivity.DATE_FORMAT.parse(start).getTime(),
                                    EpgCategoryActivity.DATE_FORMAT.parse(stop).getTime()));
                        }
                    } catch (Exception e) {
                        // A programme without readable times is left out.
                    }
                }
            }
        } catch (Exception e) {
            // What was read before the fault is kept.
            Log.w("XmltvReader", "cannot read " + file + ": " + e.getMessage());
        }
    }
}
