/*
 * Lets the user give one app a custom icon in two steps. onCreate lists the launchable activities
 * as text rows sorted by label. A tap stores that component in the static componentInfoString and
 * calls pickIconPack, whose dialog passes the chosen pack's package name as the pack extra to
 * ShowAllIcons. The static string must be set before ShowAllIcons runs, because it carries the
 * target app from one activity to the other.
 */
package launcher.ares.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/**
 * Gives one app its own icon: pick the app, then an installed icon pack; ShowAllIcons then shows
 * the pack's icons and stores the one tapped for componentInfoString.
 */
public class EditIconActivity extends AppCompatActivity {

    /**
     * The picked app in ComponentName.toString() form, "ComponentInfo{pkg/cls}", which
     * Constants.getAppIcon compares with the stored custom icons.
     */
    public static String componentInfoString;

    /**
     * Apps that offer themselves as icon packs through the usual launcher theme intents, one
     * entry per package.
     */
    static List<ResolveInfo> getIconPacks(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packs = new ArrayList<>();
        ArrayList<String> packageNames = new ArrayList<>();
        // ADW-style packs are collected first, then GO launcher ones. A package that answers both
        // actions keeps only its first entry, because packageNames filters repeats.
        for (String action : new String[]{"org.adw.launcher.THEMES", "com.gau.go.launcherex.theme"}) {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), 0)) {
                if (!packageNames.contains(info.activityInfo.packageName)) {
                    packageNames.add(info.activityInfo.packageName);
                    packs.add(info);
                }
            }
        }
        return packs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_settings_page);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        TextView header = findViewById(R.id.settings_header);
        header.setText(R.string.edit_icon_pick_app);
        header.setTypeface(Constants.getSelectedTypeface(this));

        final PackageManager pm = getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcherIntent, 0);
        // Sorted by the label shown to the user, so the rows appear alphabetically.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        LinearLayout list = findViewById(R.id.settings_list);
        for (final ResolveInfo app : apps) {
            TextView row = new TextView(this);
            row.setText(app.loadLabel(pm));
            Constants.setTextStyle(this, row, 18);
            // Padding is a share of screen width: 4 percent of a 1080 px screen is 43 px above and
            // below.
            row.setPadding(0, screenWidth * 4 / 100, 0, screenWidth * 4 / 100);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from package plus activity name, so two launcher activities of one
                    // package get separate icons.
                    componentInfoString = new ComponentName(app.activityInfo.packageName, app.activityInfo.name).toString();
                    pickIconPack();
                }
            });
            list.addView(row);
        }
    }

    void pickIconPack() {
        final List<ResolveInfo> packs = getIconPacks(this);
        // With no pack installed, the user gets a toast and stays on the app list, with
        // componentInfoString already set.
        if (packs.isEmpty()) {
            Toast.makeText(this, R.string.toast_no_icon_pack, Toast.LENGTH_LONG).show();
            return;
        }
        // names follows the order of packs, so the dialog's which index maps straight back to the
        // chosen pack.
        String[] names = new String[packs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = packs.get(i).loadLabel(getPackageManager()).toString();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_icon_pack)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent showIcons = new Intent(EditIconActivity.this, ShowAllIcons.class);
                        showIcons.putExtra("pack", packs.get(which).activityInfo.packageName);
                        startActivity(showIcons);
                        // Finished after ShowAllIcons is started, so going back from there skips
                        // the app list.
                        finish();
                    }
                })
                .show();
    }
}
