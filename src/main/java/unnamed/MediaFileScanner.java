/*
 * Static helpers that scan storage folders for media files and turn them into sorted entries or
 * groups. collectFiles flattens each folder and one subdirectory level below it into one sorted
 * list. groupFolders reads a root/category/container layout and merges containers into MediaGroup
 * objects keyed by "category/container", with a subgroup for each folder inside a container. Both
 * methods pass every candidate file through createEntry, which keeps only regular files that pass
 * its name, exclusion and size checks. MultiComparator instances built with different mode numbers
 * order each level.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

// Scans folders and groups media files
public abstract class MediaFileScanner {

    public static final Pattern numberPattern = Pattern.compile("(\\d+)");

    public static final MultiComparator comparator = new MultiComparator(12);


    /**
     * Plain files directly in a folder get an empty group name, and files in an immediate
     * subdirectory take that subdirectory's name. Anything deeper is ignored. A null folder, or
     * one whose listFiles returns null, is skipped.
     */
    public static ArrayList collectFiles(ArrayList folders, HashSet trash) {
        ArrayList entries = new ArrayList();
        Iterator folderIterator = folders.iterator();

        while (folderIterator.hasNext()) {
            File folder = (File) folderIterator.next();

            File[] folderFiles = null;
            if (folder == null) {
                folderFiles = null;
            } else {
                folderFiles = folder.listFiles();
            }
            if (folderFiles != null) {
                for (File item : folderFiles) {
                    File[] innerArr = null;
                    if (item.isDirectory()) {
                        innerArr = item.listFiles();
                        if (innerArr != null) {

                            for (File subItem : innerArr) {
                                MediaEntry entry = createEntry(subItem, item.getName(), trash);
                                if (entry != null) {
                                    entries.add(entry);
                                }
                            }
                        }
                    } else {
                        MediaEntry entry2 = createEntry(item, "", trash);
                        if (entry2 != null) {
                            entries.add(entry2);
                        }
                    }
                }
            }
        }

        // The combined list from all folders is sorted once at the end with MultiComparator mode
        // 11.
        Collections.sort(entries, new MultiComparator(11));
        return entries;
    }


    /**
     * Only directories are read at the root and category levels, so loose files there are ignored.
     * Each container contributes its own files plus the files of its direct subfolders.
     */
    public static ArrayList groupFolders(ArrayList downloadRoots, HashSet partialFiles) {
        LinkedHashMap groupMap = new LinkedHashMap();
        Iterator rootIterator = downloadRoots.iterator();
        while (rootIterator.hasNext()) {
            File rootDir = (File) rootIterator.next();

            File[] rootContents = null;
            if (rootDir == null) {
                rootContents = null;
            } else {
                rootContents = rootDir.listFiles();
            }

            if (rootContents == null) {
                continue;
            }
            for (File categoryFolder : rootContents) {

                File[] contentFolders = null;
                boolean shouldCreateGroup;

                if (categoryFolder.isDirectory()) {
                    contentFolders = categoryFolder.listFiles();
                    if (contentFolders != null) {
                        for (File containerFolder : contentFolders) {

                            if (containerFolder.isDirectory()) {
                                // The key ignores which root a folder came from. For example,
                                // roots A and B that both contain "Movies/Film" yield one group
                                // listing both container folders.
                                String groupKey = categoryFolder.getName() + "/" + containerFolder.getName();
                                MediaGroup mediaGroup = (MediaGroup) groupMap.get(groupKey);

                                if (mediaGroup == null) {
                                    shouldCreateGroup = true;
                                } else {
                                    shouldCreateGroup = false;
                                }

                                if (shouldCreateGroup) {
                                    mediaGroup = new MediaGroup(categoryFolder.getName(), containerFolder.getName());
                                }


                                File[] mediaItems = containerFolder.listFiles();
                                if (mediaItems != null) {
                                    for (File mediaFile : mediaItems) {
                                        if (!mediaFile.isDirectory()) {
                                            // Independent file outside subfolder
                                            MediaEntry paramFile = createEntry(mediaFile, categoryFolder.getName(), partialFiles);
                                            if (paramFile != null) {

                                                // Loose container files collect in the subgroup
                                                // named "".
                                                findOrAddSubgroup(mediaGroup, "").entries.add(paramFile);

                                            }

                                        } else {

                                            File[] subItems = mediaFile.listFiles();
                                            if (subItems != null) {

                                                for (File item2 : subItems) {
                                                    MediaEntry nestedEntry = createEntry(item2, categoryFolder.getName(), partialFiles);
                                                    if (nestedEntry != null) {

                                                        // Files in a subfolder collect in a subgroup named
                                                        // after that subfolder; deeper levels are not read.
                                                        findOrAddSubgroup(mediaGroup, mediaFile.getName()).entries.add(nestedEntry);
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }

                                // A container folder is recorded only when the group's count() is
                                // positive. A new group enters the map only in that case, so a
                                // container with no kept files leaves no group behind. Later
                                // containers with the same key add their folders to the existing
                                // group.
                                if (mediaGroup.count() > 0) {

                                    mediaGroup.folders.add(containerFolder);
                                    if (shouldCreateGroup) {

                                        groupMap.put(groupKey, mediaGroup);
                                    }
                                }
                            }

                        }
                    }
                }

            }
        }


        ArrayList groupValues = new ArrayList(groupMap.values());
        Iterator iterator = groupValues.iterator();
        while (iterator.hasNext()) {
            MediaGroup mediaGroup = (MediaGroup) iterator.next();
            // Sorting happens in three levels: subgroups within each group by mode 8, entries
            // within each subgroup by mode 9, then the groups themselves by mode 10.
            Collections.sort(mediaGroup.subgroups, new MultiComparator(8));

            Iterator iterator3 = mediaGroup.subgroups.iterator();
            while (iterator3.hasNext()) {
                Collections.sort(((MediaSubgroup) iterator3.next()).entries, new MultiComparator(9));
            }

        }
        Collections.sort(groupValues, new MultiComparator(10));
        return groupValues;
    }

    /**
     * A linear search by exact name that appends a new subgroup on a miss, so each name appears at
     * most once per group.
     */
    public static MediaSubgroup findOrAddSubgroup(MediaGroup mediaGroup, String subName) {
        Iterator iterator = mediaGroup.subgroups.iterator();
        while (iterator.hasNext()) {
            MediaSubgroup mediaSubGroup = (MediaSubgroup) iterator.next();
            if (mediaSubGroup.name.equals(subName)) {
                return mediaSubGroup;
            }
        }
        MediaSubgroup newSub = new MediaSubgroup(subName);
        mediaGroup.subgroups.add(newSub);

        return newSub;
    }

    /**
     * Returns null for anything not kept. For example, a directory, ".hidden.mp4", "notes.TXT"
     * (the extension check ignores case), an excluded path, or a 500 KB file are all rejected.
     */
    public static MediaEntry createEntry(File file, String groupName, HashSet excludedPaths) {
        boolean largeEnough = false;
        MediaEntry noEntry = null;
        if (!file.isFile()) {
            return noEntry;
        }
        String name = file.getName();
        if (!name.startsWith(".")) {
            String lowerCase = name.toLowerCase(Locale.ROOT);
            if (!lowerCase.endsWith(".tmp") && !lowerCase.endsWith(".txt") && !lowerCase.endsWith(".nomedia")) {
                // The exclusion set is matched against absolute paths, so it must hold absolute
                // path strings.
                if (!excludedPaths.contains(file.getAbsolutePath())) {
                    // Only files of at least 1 MiB count
                    if (file.length() >= 1048576) {
                        largeEnough = true;
                    }
                    if (largeEnough) {
                        return new MediaEntry(file, groupName);
                    }
                }
            }
        }

        return null;

    }
}
