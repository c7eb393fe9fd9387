/*
 * Returns a builder that starts at the external storage root, refuses read-only folders and lets
 * the user edit the new folder's name. Callers still set that name before build().
 */
package unnamed;

import android.os.Environment;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;

/** Directory chooser config builder with every required property but the new-folder name preset. */
public final class ChooserConfigFactory {

    public static DirectoryChooserConfig.Builder create() {
        return DirectoryChooserConfig.builder()
                .initialDirectory(Environment.getExternalStorageDirectory().getAbsolutePath())
                .allowReadOnlyDirectory(false)
                .allowNewDirectoryNameModification(true);
    }
}
