/*
 * Builds a settings screen as a vertical list of text rows, one per string id in ENTRIES, and
 * routes a tap on a row through open() to an activity, a picker dialog or a flag. With the
 * ADMIN_RIGHTS extra it skips the list: it starts the system device-admin request for
 * LockAdminReceiver and finishes. The home, transition and icon-pack choices set static flags in
 * Constants or MainActivity first and then call goHome(), so the flags are already set when
 * MainActivity starts.
 */
package launcher.ares.settings;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.ArcFrag;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.livewallpaper.LiveThemesActivity;

/**
 * The settings page: one row per setting, each opening the screen or picker that does the job.
 * Started with the extra "ADMIN_RIGHTS" (HomeLayout's double-tap lock), it only asks for the
 * device-admin rights of LockAdminReceiver.
 */
public class NewSettingsPage extends AppCompatActivity {

    /**
     * The order here is the on-screen row order, and each id is both the row's text and the key
     * open() compares against. An id added here with no branch in open() gives a row that does
     * nothing when tapped.
     */
    static final int[] ENTRIES = {R.string.settings_default_launcher, R.string.settings_home,
            R.string.settings_page_transition, R.string.settings_font, R.string.settings_full_screen,
            R.string.settings_sounds, R.string.settings_hidden_apps_icon, R.string.settings_icon_pack,
            R.string.settings_edit_icon, R.string.settings_arc_styles, R.string.settings_live_themes,
            R.string.settings_pro};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The early return comes before setContentView, so in this mode no list is built and this
        // page closes at once.
        if (getIntent().hasExtra("ADMIN_RIGHTS")) {
            Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, LockAdminReceiver.class));
            startActivity(adminIntent);
            finish();
            return;
        }

        setContentView(R.layout.new_settings_page);
        // Used for row padding: 4% of the width above and below each row, in integer maths, so
        // 1080 px gives 1080 * 4 / 100 = 43 px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ((TextView) findViewById(R.id.settings_header)).setTypeface(Constants.getSelectedTypeface(this));
        LinearLayout list = findViewById(R.id.settings_list);
        // The loop variable is final so each anonymous listener captures its own row's id and
        // passes that id to open().
        for (final int entry : ENTRIES) {
            TextView row = new TextView(this);
            row.setText(entry);
            Constants.setTextStyle(this, row, 18);
            row.setPadding(0, screenWidth * 4 / 100, 0, screenWidth * 4 / 100);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(entry);
                }
            });
            list.addView(row);
        }
    }

    /**
     * Each branch compares the id with one string resource in turn; an id that matches none falls
     * through and nothing happens.
     */
    void open(int entry) {
        if (entry == R.string.settings_default_launcher) {
            new SetDefaultLauncher(this).launchHomeOrClearDefaultsDialog();
        } else if (entry == R.string.settings_home) {
            // HomeLayout shows HomeSettingsFragment when it resumes with this flag.
            Constants.SHOW_HOME_SETTINGS = true;
            goHome();
        } else if (entry == R.string.settings_page_transition) {
            showTransitionPicker();
        } else if (entry == R.string.settings_font) {
            startActivity(new Intent(this, FontActivtiy.class));
        } else if (entry == R.string.settings_full_screen) {
            startActivity(new Intent(this, FullScreenMode.class));
        } else if (entry == R.string.settings_sounds) {
            startActivity(new Intent(this, SoundSettings.class));
        } else if (entry == R.string.settings_hidden_apps_icon) {
            startActivity(new Intent(this, HiddenAppSettings.class));
        } else if (entry == R.string.settings_icon_pack) {
            showIconPackPicker();
        } else if (entry == R.string.settings_edit_icon) {
            startActivity(new Intent(this, EditIconActivity.class));
        } else if (entry == R.string.settings_arc_styles) {
            startActivity(new Intent(this, ArcFrag.class));
        } else if (entry == R.string.settings_live_themes) {
            startActivity(new Intent(this, LiveThemesActivity.class));
        } else if (entry == R.string.settings_pro) {
            startActivity(new Intent(this, BillingActivity.class));
        }
    }

    /**
     * Finishing first takes this page off the back stack, so Back from the launcher does not
     * return to settings.
     */
    void goHome() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Lists the transformers by class name ("CubeInDepthTransformation" reads "Cube In Depth");
     * the list position is the index Constants stores, and MainActivity rebuilds the pager with it
     * when it resumes.
     */
    void showTransitionPicker() {
        // Each name is built from the transformer at the same index, so the dialog's row position
        // is the index into this list.
        ArrayList<ViewPager.PageTransformer> transformers = Constants.getPageTransformerList();
        String[] names = new String[transformers.size()];
        for (int i = 0; i < names.length; i++) {
            // For example, "Clock_SpinTransformation" loses the suffix to give "Clock_Spin", the
            // underscore becomes a space, and "FidgetSpinTransformation" becomes "Fidget Spin"
            // through the lower-upper regex split.
            names[i] = transformers.get(i).getClass().getSimpleName().replace("Transformation", "")
                    .replace('_', ' ').replaceAll("([a-z])([A-Z])", "$1 $2");
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_page_transition)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Constants.setViewPagerTransformer(NewSettingsPage.this, which);
                        // Set before goHome() so the flag is already true when MainActivity
                        // resumes.
                        MainActivity.viewPagerTransChange = true;
                        goHome();
                    }
                })
                .show();
    }

    /**
     * The first row goes back to the apps' own icons. A pick is stored where HomeLayout, the
     * drawer and the other lists read it, and the loaded pack is dropped so the new one is read.
     */
    void showIconPackPicker() {
        final List<ResolveInfo> packs = EditIconActivity.getIconPacks(this);
        // One slot more than there are packs: row 0 is the default entry, and pack i sits at row i
        // + 1.
        String[] names = new String[packs.size() + 1];
        names[0] = getString(R.string.icon_pack_default);
        for (int i = 0; i < packs.size(); i++) {
            names[i + 1] = packs.get(i).loadLabel(getPackageManager()).toString();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_icon_pack)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the offset: with two packs, tapping row 2 stores packs.get(1)'s
                        // package name, while row 0 never reads the list.
                        String pack = which == 0 ? "" : packs.get(which - 1).activityInfo.packageName;
                        getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString(Constants.ICON_PACK_PACKAGE, pack).apply();
                        ArcIconManager.clearIconPackStuff();
                        // All four reload flags are set before goHome(), so the launcher's lists
                        // find them set when it resumes.
                        Constants.RELOAD_ALLAPPS = true;
                        Constants.RELOAD_CATEGORIES = true;
                        Constants.RELOAD_HOME = true;
                        Constants.RELOAD_HOME_SEARCH = true;
                        goHome();
                    }
                })
                .show();
    }
}
