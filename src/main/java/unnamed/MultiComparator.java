/*
 * Picks one of many orderings over unrelated element types, chosen by the kind fixed at
 * construction: EPG entries by start, codecs by a priority or hardware value, media entries by
 * count, name or newest time, streams and movies by name either way or by API order, seasons by
 * number, byte arrays, views by on-screen center, and strings in natural order. compare switches
 * on kind on every call, so callers must pass objects of the type that kind's branch casts to, or
 * a ClassCastException is thrown. Several branches delegate to static helpers such as
 * ChannelLiveActivity.getCodecPriority, ExoPlayerHolder.isHardwareCodec and
 * MediaFileScanner.comparator, so their order follows those helpers.
 */
package unnamed;

import android.view.View;

import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.GetterSetter.EpgChannelItem;
import com.cymemex.player.GetterSetter.LiveEpg;
import com.cymemex.player.GetterSetter.LiveStreamGetterSetter;
import com.cymemex.player.GetterSetter.MovieStreamsGetterSetter;
import com.cymemex.player.GetterSetter.SeasonGetterSetter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;

import java.util.Comparator;
import java.util.Locale;

public final class MultiComparator implements Comparator {
    /**
     * Selects the ordering and is final, so one instance sorts the same way for its whole life and
     * can be shared between sorts.
     */
    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 1: {
                LiveEpg epg = (LiveEpg) first;
                LiveEpg epg1 = (LiveEpg) second;
                // Earlier start sorts first by the natural compareTo of whatever getStart returns;
                // a null start on the first argument throws.
                return epg.getStart().compareTo(epg1.getStart());
            }
            case 2: {
                MediaCodecInfo info = (MediaCodecInfo) first;
                MediaCodecInfo info1 = (MediaCodecInfo) second;
                // A lower getCodecPriority value sorts first; kinds 2 and 3 apply exactly the same
                // rule.
                return Integer.compare(ChannelLiveActivity.getCodecPriority(info), ChannelLiveActivity.getCodecPriority(info1));
            }
            case 3: {
                MediaCodecInfo info = (MediaCodecInfo) first;
                MediaCodecInfo info1 = (MediaCodecInfo) second;
                return Integer.compare(ChannelLiveActivity.getCodecPriority(info), ChannelLiveActivity.getCodecPriority(info1));
            }
            case 8: {
                MediaSubgroup entry = (MediaSubgroup) first;
                MediaSubgroup entry1 = (MediaSubgroup) second;
                int count = entry.count;
                int count1 = entry1.count;
                // Smaller count sorts first and names only break ties: counts 3 and 5 give a
                // negative result without reading names, while 4 and 4 fall through to the shared
                // name comparator.
                return count != count1 ? Integer.compare(count, count1) : MediaFileScanner.comparator.compare(entry.name, entry1.name);
            }
            case 9: {
                MediaEntry entry = (MediaEntry) first;
                MediaEntry entry1 = (MediaEntry) second;
                // Pure name order through the comparator shared with MediaFileScanner, so it
                // matches how that class orders names elsewhere.
                return MediaFileScanner.comparator.compare(entry.name, entry1.name);
            }
            case 10: {
                MediaGroup entry = (MediaGroup) first;
                MediaGroup entry1 = (MediaGroup) second;
                return MediaFileScanner.comparator.compare(entry.name, entry1.name);
            }
            case 11: {
                MediaEntry entry = (MediaEntry) first;
                // The arguments are swapped, so larger timestamps sort first: timestamps 100 and
                // 200 give Long.compare(200, 100) = 1, which puts the 200 entry ahead.
                return Long.compare(((MediaEntry) second).timestamp, entry.timestamp);
            }
            case 12: {
                // Natural order: digit runs are compared by numeric value, the rest by character
                String leftText = (String) first;
                String rightText = (String) second;
                // Null becomes the empty string and both sides are lowercased with Locale.ROOT, so
                // letter case never decides the order and the result does not depend on the device
                // locale.
                String leftLower;
                if (leftText == null) {
                    leftLower = "";
                } else {
                    leftLower = leftText.toLowerCase(Locale.ROOT);
                }

                String rightLower;
                if (rightText == null) {
                    rightLower = "";
                } else {
                    rightLower = rightText.toLowerCase(Locale.ROOT);
                }

                // Two cursors are needed because matching digit runs can differ in length on each
                // side, so after a run the positions in the two strings no longer line up.
                int rightPos = 0;
                int pos = 0;

                int compare;
                while (pos < leftLower.length() && rightPos < rightLower.length()) {
                    char leftChar = leftLower.charAt(pos);
                    char rightChar = rightLower.charAt(rightPos);
                    if (Character.isDigit(leftChar) && Character.isDigit(rightChar)) {
                        int leftEnd;
                        // Each side's digit run is scanned to its end before comparing, so a whole
                        // number is compared rather than single digits.
                        for (leftEnd = pos; leftEnd < leftLower.length() && Character.isDigit(leftLower.charAt(leftEnd)); leftEnd++) {
                        }

                        int rightEnd;
                        for (rightEnd = rightPos; rightEnd < rightLower.length() && Character.isDigit(rightLower.charAt(rightEnd)); rightEnd++) {
                        }

                        // Leading zeros are stripped but one digit is always kept: "007" becomes
                        // "7" and "000" becomes "0", because the lookahead requires a character
                        // after the zeros.
                        String leftNum = leftLower.substring(pos, leftEnd).replaceFirst("^0+(?=.)", "");
                        String rightNum = rightLower.substring(rightPos, rightEnd).replaceFirst("^0+(?=.)", "");
                        // Once zeros are gone, a longer digit run is a larger number, so length
                        // decides first: "ep2" against "ep10" compares runs "2" and "10" with
                        // lengths 1 and 2, so ep2 sorts first. Nothing is parsed, so runs too long
                        // for int or long still compare correctly.
                        if (leftNum.length() != rightNum.length()) {
                            compare = Integer.compare(leftNum.length(), rightNum.length());
                        } else {
                            // At equal length a lexical compare of the digits matches numeric
                            // order. Equal runs, including "01" against "1", move both cursors
                            // past the run, so "a01" and "a1" compare as equal.
                            compare = leftNum.compareTo(rightNum);
                            if (compare == 0) {
                                pos = leftEnd;
                                rightPos = rightEnd;
                                continue;
                            }
                        }
                    } else {
                        if (leftChar == rightChar) {
                            pos++;
                            rightPos++;
                            continue;
                        }

                        // The first differing pair decides by char code, which also covers a digit
                        // against a letter; digits have lower codes than lowercase letters, so
                        // "1a" sorts before "aa".
                        compare = Character.compare(leftChar, rightChar);
                    }

                    return compare;
                }

                // One side ran out of characters. The side with fewer characters left sorts first,
                // so "show" precedes "show 2"; if both have none left, the result is 0.
                compare = Integer.compare(leftLower.length() - pos, rightLower.length() - rightPos);
                return compare;
            }
            case 13: {
                LiveStreamGetterSetter setter = (LiveStreamGetterSetter) first;
                LiveStreamGetterSetter setter1 = (LiveStreamGetterSetter) second;
                // Ascending by name, ignoring case.
                return setter.getName().compareToIgnoreCase(setter1.getName());
            }
            case 14: {
                LiveStreamGetterSetter setter = (LiveStreamGetterSetter) first;
                LiveStreamGetterSetter setter1 = (LiveStreamGetterSetter) second;
                // The same name rule with the arguments swapped, so names run from Z to A.
                return setter1.getName().compareToIgnoreCase(setter.getName());
            }
            case 15: {
                LiveStreamGetterSetter setter = (LiveStreamGetterSetter) first;
                LiveStreamGetterSetter setter1 = (LiveStreamGetterSetter) second;
                // Ascending by the API order value.
                return Integer.compare(setter.getApiOrder(), setter1.getApiOrder());
            }
            case 16: {
                MediaCodecInfo info = (MediaCodecInfo) first;
                MediaCodecInfo info1 = (MediaCodecInfo) second;
                // The smaller int from ExoPlayerHolder.isHardwareCodec sorts first; kinds 16 and
                // 17 apply the same rule.
                return Integer.compare(ExoPlayerHolder.isHardwareCodec(info), ExoPlayerHolder.isHardwareCodec(info1));
            }
            case 17: {
                MediaCodecInfo info = (MediaCodecInfo) first;
                MediaCodecInfo info1 = (MediaCodecInfo) second;
                return Integer.compare(ExoPlayerHolder.isHardwareCodec(info), ExoPlayerHolder.isHardwareCodec(info1));
            }
            case 18: {
                byte[] leftBytes = (byte[]) first;
                byte[] rightBytes = (byte[]) second;
                // Shorter arrays sort first whatever their content. At equal length the first
                // differing byte decides as a signed value, so 0x80 (-128) sorts before 0x01; the
                // difference of two bytes always fits in an int.
                if (leftBytes.length == rightBytes.length) {
                    for (int i = 0; i < leftBytes.length; i++) {
                        byte left = leftBytes[i];
                        byte right = rightBytes[i];
                        if (left != right) {
                            return left - right;
                        }
                    }

                    return 0;
                } else {
                    return leftBytes.length - rightBytes.length;
                }
            }
            case 19: {
                View view1 = (View) first;
                View view2 = (View) second;
                // getLocationOnScreen fills [x, y], and adding half the width gives the horizontal
                // center. Views at x 100 with width 50 (center 125) sort before views at x 110
                // with width 40 (center 130).
                int[] l1 = new int[2];
                view1.getLocationOnScreen(l1);
                int xPos1 = l1[0] + view1.getWidth() / 2;
                int[] l2 = new int[2];
                view2.getLocationOnScreen(l2);
                int xPos2 = l2[0] + view2.getWidth() / 2;
                return Integer.compare(xPos1, xPos2);
            }
            case 21: {
                EpgChannelItem item = (EpgChannelItem) first;
                EpgChannelItem item1 = (EpgChannelItem) second;
                // Lowercases with the default locale before compareTo, unlike the Locale.ROOT
                // natural-order branch, so the result can vary with the device locale.
                return item.getDisplayText().toLowerCase().compareTo(item1.getDisplayText().toLowerCase());
            }
            case 22: {
                MovieStreamsGetterSetter setter = (MovieStreamsGetterSetter) first;
                MovieStreamsGetterSetter setter1 = (MovieStreamsGetterSetter) second;
                // Movies ascending by name, ignoring case.
                return setter.getName().compareToIgnoreCase(setter1.getName());
            }
            case 23: {
                MovieStreamsGetterSetter setter = (MovieStreamsGetterSetter) first;
                MovieStreamsGetterSetter setter1 = (MovieStreamsGetterSetter) second;
                // Swapped arguments give descending name order.
                return setter1.getName().compareToIgnoreCase(setter.getName());
            }
            case 24: {
                MovieStreamsGetterSetter setter = (MovieStreamsGetterSetter) first;
                MovieStreamsGetterSetter setter1 = (MovieStreamsGetterSetter) second;
                // Ascending by the API order value.
                return Integer.compare(setter.getApiOrder(), setter1.getApiOrder());
            }
            case 25: {
                SeasonGetterSetter setter = (SeasonGetterSetter) first;
                SeasonGetterSetter setter1 = (SeasonGetterSetter) second;
                // Lower season number first.
                return Integer.compare(setter.getSeason(), setter1.getSeason());
            }
            // Kinds 0, 4-7, 20 and 26 were copies of private comparators of ExoPlayer and
            // Crashlytics; they are left out and nothing in the app builds them.
            case 27:
                // Delegates to ExoPlayer's own segment comparator.
                return SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare((SlowMotionData.Segment) first, (SlowMotionData.Segment) second);
            case 28: {
                String[] tags = (String[]) first;
                // Only element 0 counts, and longer strings come first: ["abc"] against ["a"]
                // gives 1 - 3 = -2, so "abc" sorts ahead.
                return ((String[]) second)[0].length() - tags[0].length();
            }
            // Any other kind sorts DocumentFileWrapper by name, ignoring case.
            default: {
                DocumentFileWrapper file = (DocumentFileWrapper) first;
                DocumentFileWrapper file1 = (DocumentFileWrapper) second;
                return file.getName().compareToIgnoreCase(file1.getName());
            }
        }
    }
}
