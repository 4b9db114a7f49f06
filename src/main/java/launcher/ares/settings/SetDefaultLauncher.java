/*
 * Works out which app is the default home screen and reacts to it. If this launcher's MainActivity
 * is the default, or no default is set, it toggles FakeLauncherActivity and fires a HOME intent.
 * If another launcher is the default, it opens the home settings screen, or that launcher's app
 * details screen, where its default can be cleared. launchHomeOrClearDefaultsDialog is the entry
 * point. Every step uses the Activity given to the constructor.
 */
package launcher.ares.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class SetDefaultLauncher {

    /**
     * The HOME intent's resolved activity is compared with these two names to decide whether this
     * launcher is already the default.
     */
    public static final String LAUNCHER_CLASS = "launcher.ares.MainActivity";
    public static final String LAUNCHER_PACKAGE = "launcher.ares";
    Activity activity;

    SetDefaultLauncher(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Result of classifying the HOME intent's resolved activity; it picks the branch taken at the
     * switch in launchHomeOrClearDefaultsDialog.
     */
    enum HomeState
    {
        GEL_IS_DEFAULT,
        OTHER_LAUNCHER_IS_DEFAULT,
        NO_DEFAULT
    }

    /**
     * Matches on both activity class name and package name, so two apps with the same class name
     * are not confused; an empty list gives false.
     */
    private boolean inResolveInfoList(ResolveInfo resolve, List<ResolveInfo> list)
    {
        for(ResolveInfo element : list)
        {
            if (element.activityInfo.name.equals(resolve.activityInfo.name) && element.activityInfo.packageName.equals(resolve.activityInfo.packageName))
            {
                return true;
            }
        }
        return false;
    }

    private void setDefLauncher(Context context){

        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, FakeLauncherActivity.class);
        // Flips FakeLauncherActivity between enabled and disabled, so the set of HOME activities
        // differs from before when the HOME intent below is resolved.
        pm.setComponentEnabledSetting(cn, pm.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is set because the context may not be an Activity task.
        context.startActivity(startMain);

        // Returns the fake component to its manifest state after the HOME intent is sent, so the
        // toggle above does not persist.
        context.getPackageManager().setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    private void showClearDefaultsDialog(ResolveInfo resolve)
    {
        resolve.loadLabel(activity.getPackageManager());

        Intent intent;
        // The home settings screen is used only on API 21+ and only when some activity handles it;
        // otherwise the default launcher's app details page, built from a package: URI, is opened.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getPackageManager().resolveActivity(new Intent(Settings.ACTION_HOME_SETTINGS),0) !=null){
            intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        } else{
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", resolve.activityInfo.packageName, null));
        }
        try
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        catch (Exception ex)
        {
            // If no settings screen can be started, it falls back to the same path used when there
            // is no default.
            setDefLauncher(activity);
        }
    }

    /**
     *
     * @return true if the home chooser was launched, false if the settings screen was shown instead
     */
    public boolean launchHomeOrClearDefaultsDialog()
    {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = activity.getPackageManager();
        ResolveInfo resolve = pm.resolveActivity(startMain, 0);

        HomeState state = HomeState.NO_DEFAULT;
        // When no default is set, resolveActivity returns the system chooser, which does not match
        // here and is not in the home list below, so the state stays NO_DEFAULT.
        if (LAUNCHER_PACKAGE.equals(resolve.activityInfo.applicationInfo.packageName) && LAUNCHER_CLASS.equals(resolve.activityInfo.name))
        {
            state = HomeState.GEL_IS_DEFAULT;
        }
        else
        {
            //There is another activity as default?
            if(resolve != null && resolve.activityInfo != null) {
                List<ResolveInfo> homeActivities = activity.getPackageManager().queryIntentActivities(startMain, 0);
                // Only a resolved activity that is itself one of the installed HOME activities
                // counts as another launcher being the default.
                if (inResolveInfoList(resolve, homeActivities)) {
                    state = HomeState.OTHER_LAUNCHER_IS_DEFAULT;
                }
            }
        }

        switch (state)
        {
            case GEL_IS_DEFAULT:
            case NO_DEFAULT:
                setDefLauncher(activity);
                return true;
            case OTHER_LAUNCHER_IS_DEFAULT:
                showClearDefaultsDialog(resolve);
                return false;
        }
        return false;
    }
}
