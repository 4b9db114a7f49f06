/*
 * Registers launchable example apps with Robolectric's shadow package manager so the launcher
 * under test has apps to list. installAll passes each APPS row to install. install builds the
 * application and package info, installs the package, adds one main activity, and gives that
 * activity a MAIN plus LAUNCHER filter.
 */
package launcher.ares;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part: the apps installed on the phone. Robolectric has only the launcher itself
 * installed, so tests and the start add launchable example apps here.
 */
public class ExampleApps {

    /**
     * Each row is a package name followed by a label. install uses the label for both the
     * application and the activity, so tests find these apps by label.
     */
    public static final String[][] APPS = {
            {"com.example.alpha", "Alpha Mail"},
            {"com.example.beta", "Beta Camera"},
            {"com.example.gamma", "Gamma Music"},
    };

    public static void installAll(Context context) {
        for (String[] app : APPS)
            install(context, app[0], app[1]);
    }

    /** Installs a package with one MAIN + LAUNCHER activity named pkg + ".MainActivity". */
    public static ComponentName install(Context context, String pkg, String label) {
        ShadowPackageManager spm = Shadows.shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.name = label;
        appInfo.nonLocalizedLabel = label;
        appInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        appInfo.enabled = true;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = appInfo;
        packageInfo.firstInstallTime = System.currentTimeMillis();
        // The package is installed before its activity is added. The activity's applicationInfo is
        // then pointed at the same object, so both report the same label and flags.
        spm.installPackage(packageInfo);
        ActivityInfo activity = spm.addActivityIfNotPresent(component);
        activity.applicationInfo = appInfo;
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // An activity needs the MAIN action together with the LAUNCHER category to be returned
        // when a launcher queries for launchable apps.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(component, filter);
        return component;
    }
}
