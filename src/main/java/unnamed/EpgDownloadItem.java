/*
 * Bridges one EpgSourceManager refresh to a progress dialog. start shows the dialog and hands a
 * new item to refreshSource. The manager then calls onProgress with the running byte count, and
 * finally onDownloaded or onFailed. Both handled codes record the update time, but code 1 leaves
 * the dialog open and passes it on to BackgroundTask 9.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.cymemex.player.Activities.EpgSourcesActivity;
import com.cymemex.player.GetterSetter.EpgSource;
import com.cymemex.player.R;

/**
 * Shows one EPG source download in a progress dialog; {@code code} picks the screen: 0 the EPG
 * sources screen (owner: EpgSourcesActivity), 1 the guide's reload (owner: the BackgroundTask 9
 * holder).
 */
public final class EpgDownloadItem implements EpgSourceItem {

    public final int code;
    /**
     * Its type depends on code: it is cast to EpgSourcesActivity for code 0 and passed untyped to
     * BackgroundTask for code 1.
     */
    public final Object owner;
    public final ProgressDialog dialog;

    public EpgDownloadItem(int code, Object owner, ProgressDialog dialog) {
        this.code = code;
        this.owner = owner;
        this.dialog = dialog;
    }

    /** Downloads the named source again while a progress dialog on the activity shows how far it got. */
    public static void start(int code, Object owner, Activity activity, String name) {
        ProgressDialog dialog = ProgressDialog.show(activity, name, activity.getString(R.string.epg_downloading));
        // If no source has that name, the manager posts onFailed, which closes this dialog.
        EpgSourceManager.getInstance(activity).refreshSource(name, new EpgDownloadItem(code, owner, dialog));
    }

    @Override
    public final void onProgress(long bytes) {
        // bytes is a running total, so the message is replaced rather than appended to.
        dialog.setMessage(dialog.getContext().getString(R.string.epg_downloaded_size, CacheStore.formatSize(bytes)));
    }

    @Override
    public final void onDownloaded(EpgSource source) {
        switch (code) {
            case 0: {
                dialog.dismiss();
                EpgSourcesActivity activity = (EpgSourcesActivity) owner;
                EpgSourcesActivity.markSourceUpdated(activity, source.getName());
                activity.loadSources();
                break;
            }
            case 1:
                // This uses the manager's stamp rather than the activity helper that code 0 uses.
                EpgSourceManager.getInstance(dialog.getContext()).markUpdated(source.getName());
                // The dialog stays open here and goes to BackgroundTask 9 together with the
                // source.
                new BackgroundTask(owner, dialog, 9, source).run();
                break;
            // Any other code neither dismisses the dialog nor records anything.
            default:
                break;
        }
    }

    @Override
    public final void onFailed(String message) {
        // Every failure closes the dialog, whatever the code, and then shows the message in a long
        // toast.
        dialog.dismiss();
        Context context = dialog.getContext();
        Toast.makeText(context, context.getString(R.string.epg_download_failed, message), Toast.LENGTH_LONG).show();
    }
}
