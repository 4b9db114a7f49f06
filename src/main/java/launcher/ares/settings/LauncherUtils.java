package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import launcher.ares.MainActivity;

public class LauncherUtils {

    /**
     * True when HOME resolves to this app's MainActivity. With no default chosen HOME resolves to
     * the system chooser, which gives false.
     */
    public static boolean isLauncherDefault(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null
                && context.getPackageName().equals(resolveInfo.activityInfo.packageName)
                && MainActivity.class.getName().equals(resolveInfo.activityInfo.name);
    }
}
