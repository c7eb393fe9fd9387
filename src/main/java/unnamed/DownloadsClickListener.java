/*
 * One listener class serves every button of the downloads hub. Each button gets its own instance
 * with a fixed code. Codes outside 0 to 3 do nothing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cymemex.player.Activities.DownloadedMoviesActivity;
import com.cymemex.player.Activities.DownloadedSeriesActivity;
import com.cymemex.player.Activities.DownloadsActivity;
import com.cymemex.player.R;

/** Buttons of the downloads hub; {@code code} picks the branch. */
public final class DownloadsClickListener implements View.OnClickListener {

    public final DownloadsActivity activity;
    public final int code;

    public DownloadsClickListener(DownloadsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0: // back
                activity.finish();
                break;
            case 1: { // copy the download folder's path
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the path label's current text, not a path worked out here.
                cm.setPrimaryClip(ClipData.newPlainText("path", activity.storagePathText.getText()));
                // The toast confirms the copy, since the clipboard itself gives no visible sign.
                Toast.makeText(activity, R.string.download_path_copied, Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: // movies card
                activity.startActivity(new Intent(activity, DownloadedMoviesActivity.class));
                break;
            case 3: // series card
                activity.startActivity(new Intent(activity, DownloadedSeriesActivity.class));
                break;
            default:
                break;
        }
    }
}
