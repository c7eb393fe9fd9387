/*
 * Static helpers that locate documents under a granted tree, find sidecar subtitles and the next
 * video, and prepare subtitles for playback; also null and equality checks and pass-through
 * TextView helper defaults. Tree walking relies on documentTrail, which splits a URI's last
 * segment into volume and folder parts. Name matching uses baseName and extension, which
 * lowercases. resolveUri reads a subtitle in full and, when strict UTF-8 decoding fails, writes a
 * converted copy to one fixed cache file, which prepare deletes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.text.method.TransformationMethod;

import com.google.android.exoplayer2.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Several roles under one name: the player's document helpers (sidecar subtitle, next file in the
 * folder, subtitle charset), Kotlin-style null/equality checks, Tink's empty raw key prefix, and
 * the emoji2 TextView helper base whose defaults change nothing.
 */
public class DocumentUriUtils {
    public static final byte[] rawPrefix = new byte[0];

    private static final String[] SUBTITLE_EXTENSIONS = {"srt", "ssa", "ass", "vtt", "ttml", "dfxp", "xml"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "avi", "mov", "ts", "m4v", "webm", "wmv", "flv", "3gp", "mpg", "mpeg"};
    private static final String CONVERTED_SUBTITLE = "subtitle_utf8";

    public static void checkNotNull(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    public static void checkParameterNotNull(Object value, String name) {
        // Unlike checkNotNull, this reports null as IllegalArgumentException, so a caller catching
        // one type will not catch the other.
        if (value == null) throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise the first value's equals decides.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * These defaults return their input unchanged, report disabled and ignore enable and refresh
     * calls, so the helper leaves a TextView as it is.
     */
    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public boolean isEnabled() {
        return false;
    }

    public void refreshTransformation(boolean refresh) {
    }

    public void setEnabled(boolean enabled) {
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        return method;
    }

    /** Walks from the granted tree down the media's document path; null when it leaves the tree. */
    public static DocumentFileWrapper findExternalDocument(Context context, Uri treeUri, Uri mediaUri) {
        // E.g. tree trail [primary, Movies] and media trail [primary, Movies, Show, a.mkv]: the
        // first two parts must match, then Show and a.mkv are found one child at a time.
        String[] treeTrail = documentTrail(treeUri);
        String[] mediaTrail = documentTrail(mediaUri);
        DocumentFileWrapper current = DocumentFileWrapper.fromTreeUri(context, treeUri);
        for (int i = 0; i < mediaTrail.length && current != null; i++) {
            if (i < treeTrail.length) {
                if (!treeTrail[i].equals(mediaTrail[i])) return null;
            } else {
                // A missing child makes current null, which ends the loop and yields null.
                current = findChild(current, mediaTrail[i]);
            }
            // Returns on the last media part; a media path equal to the tree's returns the tree
            // root, and an empty media trail never enters the loop.
            if (i + 1 == mediaTrail.length) return current;
        }
        return null;
    }

    /** Searches the tree for a file with the media's name and length. */
    public static DocumentFileWrapper findDocument(UriDocumentSource tree, UriDocumentSource media) {
        if (tree == null || media == null || media.document() == null) return null;
        // Depth-first in listing order; the first matching file wins even if others share its name
        // and length.
        for (DocumentFileWrapper file : tree.listFiles()) {
            if (file.isDirectory()) {
                // The cast holds because listFiles only creates UriDocumentSource children.
                DocumentFileWrapper found = findDocument((UriDocumentSource) file, media);
                if (found != null) return found;
            } else if (file.getName().equals(media.getName())
                    && file.document().length() == media.document().length()) {
                // Both name and byte length must match; the same name with a different length is
                // skipped.
                return file;
            }
        }
        return null;
    }

    /** The subtitle named like the video ("name.srt", "name.en.srt"), or the folder's only one. */
    public static DocumentFileWrapper findSubtitleDocument(DocumentFileWrapper video, DocumentFileWrapper dir) {
        if (video == null || dir == null || !dir.isDirectory()) return null;
        // baseName drops only the last extension: "movie.mkv" gives "movie", so "movie.srt" and
        // "movie.en.srt" match but "movie2.srt" does not.
        String base = baseName(video.getName());
        ArrayList<DocumentFileWrapper> subtitles = new ArrayList<>();
        for (DocumentFileWrapper file : dir.listFiles()) {
            // Dot-prefixed names are skipped; extension lowercases, so "A.SRT" counts as a
            // subtitle.
            if (!file.getName().startsWith(".") && Arrays.asList(SUBTITLE_EXTENSIONS).contains(extension(file.getName()))) {
                subtitles.add(file);
            }
        }
        for (DocumentFileWrapper file : subtitles) {
            if (file.getName().startsWith(base + ".")) return file;
        }
        // With no name match, a lone subtitle in the folder is taken; two or more, or none, give
        // null.
        return subtitles.size() == 1 ? subtitles.get(0) : null;
    }

    /** The next video of the folder in name order, or null after the last one. */
    public static DocumentFileWrapper findSiblingDocument(DocumentFileWrapper video, DocumentFileWrapper dir) {
        if (video == null || dir == null || !dir.isDirectory()) return null;
        ArrayList<DocumentFileWrapper> videos = new ArrayList<>();
        for (DocumentFileWrapper file : dir.listFiles()) {
            if (!file.getName().startsWith(".") && Arrays.asList(VIDEO_EXTENSIONS).contains(extension(file.getName()))) {
                videos.add(file);
            }
        }
        // Which file counts as next depends on the order MultiComparator(-1) gives.
        videos.sort(new MultiComparator(-1));
        // The loop stops before the last entry, so the last video, or a name not in the list,
        // gives null.
        for (int i = 0; i < videos.size() - 1; i++) {
            if (videos.get(i).getName().equals(video.getName())) return videos.get(i + 1);
        }
        return null;
    }

    /** Drops the UTF-8 copy a previous resolveUri made. */
    public static void prepare(Context context) {
        // The boolean from delete is ignored, so calling this with no copy present is harmless.
        new File(context.getCacheDir(), CONVERTED_SUBTITLE).delete();
    }

    /** A subtitle that is not UTF-8 is copied to the cache as UTF-8 (read as windows-1252). */
    public static Uri resolveUri(Context context, Uri uri) {
        // The stream is closed by try-with-resources, and any exception, including read errors,
        // falls back to the original URI.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return uri;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole file is buffered in memory; read returns -1 at the end, which ends the
            // loop.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            byte[] data = bytes.toByteArray();
            try {
                // A fresh decoder set to REPORT throws on malformed bytes instead of replacing
                // them, so only valid UTF-8 keeps the original URI.
                StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
                return uri;
            } catch (CharacterCodingException notUtf8) {
                // The fixed name means each conversion overwrites the previous one, so only one
                // converted subtitle exists at a time.
                File out = new File(context.getCacheDir(), CONVERTED_SUBTITLE);
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    // new String replaces any byte it cannot decode rather than throwing, and the
                    // text is then re-encoded as UTF-8.
                    stream.write(new String(data, "windows-1252").getBytes(StandardCharsets.UTF_8));
                }
                return Uri.fromFile(out);
            }
        } catch (Exception e) {
            return uri;
        }
    }

    public static String getMimeType(Uri uri) {
        // E.g. "a.ASS" lowercases to "ass" and gives SSA; no extension or an unlisted one gives
        // SubRip.
        switch (extension(getFileName(uri))) {
            case "ssa":
            case "ass":
                return MimeTypes.TEXT_SSA;
            case "vtt":
                return MimeTypes.TEXT_VTT;
            case "ttml":
            case "dfxp":
            case "xml":
                return MimeTypes.APPLICATION_TTML;
            default:
                return MimeTypes.APPLICATION_SUBRIP;
        }
    }

    /** "movie.en.srt" gives "en"; null when the name carries no 2-3 letter language part. */
    public static String getLanguage(Uri uri) {
        // E.g. "movie.en.srt" gives base "movie.en" and so "en"; "movie.srt" has no second dot,
        // and "movie.720p.srt" fails the letter test, so both give null; "Movie.ENG.srt" gives
        // "eng".
        String base = baseName(getFileName(uri));
        int dot = base.lastIndexOf('.');
        if (dot < 0) return null;
        String language = base.substring(dot + 1);
        return language.matches("[A-Za-z]{2,3}") ? language.toLowerCase(Locale.ROOT) : null;
    }

    /** The last path element, also inside a document id such as "primary:Movies/a.mkv". */
    public static String getFileName(Uri uri) {
        String segment = uri == null ? null : uri.getLastPathSegment();
        if (segment == null) return "";
        // With no separator the index is -1 + 1 = 0, so the whole segment is returned; a null URI
        // or segment gives an empty name.
        return segment.substring(Math.max(segment.lastIndexOf('/'), segment.lastIndexOf(':')) + 1);
    }

    private static String[] documentTrail(Uri uri) {
        String segment = uri.getLastPathSegment();
        if (segment == null) return new String[0];
        // "primary:Movies/a.mkv" gives [primary, Movies, a.mkv]; a volume root gives [primary].
        ArrayList<String> trail = new ArrayList<>();
        // Only the first colon becomes a separator, and empty parts from doubled or trailing
        // slashes are dropped.
        for (String part : segment.replaceFirst(":", "/").split("/")) {
            if (!part.isEmpty()) trail.add(part);
        }
        return trail.toArray(new String[0]);
    }

    private static DocumentFileWrapper findChild(DocumentFileWrapper dir, String name) {
        for (DocumentFileWrapper file : dir.listFiles()) {
            // The first exact, case-sensitive name match in listing order wins; none gives null.
            if (file.getName().equals(name)) return file;
        }
        return null;
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "archive.tar.gz" gives "archive.tar", and ".hidden" gives an
        // empty base.
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        // Lowercased so lookups in the extension lists ignore case; a name with no dot gets an
        // empty extension, which matches no list entry.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
