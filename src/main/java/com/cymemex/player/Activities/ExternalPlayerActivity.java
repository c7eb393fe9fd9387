/*
 * Finds the apps that can open a video URL and lists their names. The tapped app is stored as an
 * external player in DatabaseHelper, and the screen then moves on to the list of added players.
 * apps and the adapter's names are filled in the same loop, so a list position indexes the
 * matching AppInfo.
 */
package com.cymemex.player.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;

import unnamed.DatabaseHelper;

/**
 * Lists the installed apps that can play a video stream; the one picked is stored as an external
 * player and the player list is shown again.
 */
public class ExternalPlayerActivity extends BaseActivity {

    public final ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_player);
        PackageManager pm = getPackageManager();
        Intent probe = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/video.mp4"), "video/*");
        ArrayList<String> names = new ArrayList<>();
        // There is one ResolveInfo per matching activity, so an app with several such activities
        // is listed more than once.
        for (ResolveInfo ri : pm.queryIntentActivities(probe, 0)) {
            String pkg = ri.activityInfo.packageName;
            // This app's own package is skipped.
            if (pkg.equals(getPackageName())) {
                continue;
            }
            String name = ri.loadLabel(pm).toString();
            apps.add(new AppInfo(name, pkg));
            names.add(name);
        }
        ListView list = findViewById(R.id.lv_external_players);
        list.setEmptyView(findViewById(R.id.tv_no_players));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            AppInfo app = apps.get(position);
            new DatabaseHelper(this).addPlayer(app.getAppName(), app.getPkgName());
            Toast.makeText(this, R.string.external_player_added, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AddedExternalPlayerActivity.class));
            // finish() drops the picker, so going back from the added-players screen does not
            // return here.
            finish();
        });
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
    }
}
