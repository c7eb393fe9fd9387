/*
 * Adapts the chooser fragment's listener: its two callbacks forward to onDirectorySelected and
 * onCancel, so implementers write only those two.
 */
package unnamed;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

/**
 * The directory chooser's listener under the screen's names: the fragment calls
 * onSelectDirectory / onCancelChooser, which forward here.
 */
public interface DirectoryChooserCallback extends DirectoryChooserFragment.OnFragmentInteractionListener {

    void onCancel();

    void onDirectorySelected(String path);

    @Override
    default void onSelectDirectory(String path) {
        // The path is passed on unchanged.
        onDirectorySelected(path);
    }

    @Override
    default void onCancelChooser() {
        onCancel();
    }
}
