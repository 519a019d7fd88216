/*
 * Lists every activity that answers the launcher intent in a grid and acts on the chosen cell.
 * onResume refills the shared apps list and then hands it to the grid. The click listener set in
 * onCreate looks up the package by position in that same list, so positions and packages match
 * only because the list is refilled before setAppList. The grid's uninstall flag, read on each
 * click, decides between the system delete request and a launch.
 */
package com.milenor.custombox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.milenor.custombox.widget.AppInnerGridView;
import com.milenor.custombox.widget.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps grid: every installed app with a launcher entry. OK opens the app; a long press puts
 * the cell into uninstall mode, where OK asks the system to remove the app.
 */
public class AppsActivity extends AppCompatActivity {
    private AppInnerGridView appGrid;
    private final List<AppItem> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with a null attribute set and used as the whole content view.
        appGrid = new AppInnerGridView(this, null);
        setContentView(appGrid);
        appGrid.setOnItemClickListener(new AppInnerGridView.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                String packageName = apps.get(position).getPackageName();
                if (appGrid.getShowUninstallView() == 1) {
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
                } else {
                    // getLaunchIntentForPackage can return null, and then the click does nothing.
                    Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launch != null) {
                        startActivity(launch);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                appGrid.enterUninstallMode(position);
            }
        });
    }

    /** Reloads the list each time, so an app removed meanwhile is gone. */
    @Override
    protected void onResume() {
        super.onResume();
        apps.clear();
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            apps.add(new AppItem(info.loadIcon(pm), info.loadLabel(pm).toString(), info.activityInfo.packageName));
        }
        // Resets on every resume the flag that the click handler compares with 1.
        appGrid.setShowUninstallView(0);
        // Keeps the selection inside the refreshed list: with 9 apps left and position 12, it
        // becomes 8.
        if (appGrid.getPosition() >= apps.size()) {
            appGrid.setPosition(apps.size() - 1);
        }
        appGrid.setAppList(apps, appGrid.getPosition());
    }
}
