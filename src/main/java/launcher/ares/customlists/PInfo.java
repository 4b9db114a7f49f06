package launcher.ares.customlists;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import launcher.ares.AllAppsFragment;
import launcher.ares.HomeSearch;

/**
 * One launchable activity of an installed app: label, package, activity class and first install
 * time. Hidden apps stay in the lists; the readers that hide them filter them out.
 */
public class PInfo {
    private String appname = "";
    private String pname = "";
    private String launchName = "";
    private Long installDate = 0L;

    /**
     * Loads the launchable apps, sorted by label ignoring case as the drawer and search show
     * them, into the shared list and the static lists of the drawer and the search. Each gets
     * its own copy, so one reader reordering or filtering it leaves the others alone.
     */
    public void getPackages(Context context) {
        ArrayList<PInfo> apps = getInstalledApps(context);
        Collections.sort(apps, new Comparator<PInfo>() {
            @Override
            public int compare(PInfo lhs, PInfo rhs) {
                return lhs.getAppname().compareToIgnoreCase(rhs.getAppname());
            }
        });
        Constants.getInstance().setAllPackages(apps);
        AllAppsFragment.allAppsList = new ArrayList<>(apps);
        HomeSearch.allAppsList = new ArrayList<>(apps);
        // The categories page builds its boxes from allAppsList on its next resume.
        Constants.RELOAD_CATEGORIES = true;
    }

    /**
     * Every activity that answers MAIN + LAUNCHER, one entry per activity, in the package
     * manager's order.
     */
    public ArrayList<PInfo> getInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        ArrayList<PInfo> apps = new ArrayList<>();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(mainIntent, 0)) {
            PInfo pInfo = new PInfo();
            pInfo.appname = resolveInfo.loadLabel(packageManager).toString();
            pInfo.pname = resolveInfo.activityInfo.packageName;
            pInfo.launchName = resolveInfo.activityInfo.name;
            try {
                pInfo.installDate = packageManager.getPackageInfo(pInfo.pname, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            apps.add(pInfo);
        }
        return apps;
    }

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }

    public String getLaunchName() {
        return launchName;
    }

    public Long getInstallDate() {
        return installDate;
    }
}
