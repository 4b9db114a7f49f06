/*
 * Holds one app entry: its icon, an integer value, a launch name, a display name and a package
 * name. Each field has a plain getter and setter with no checks, so any field not yet set stays
 * null, or 0 for the integer.
 */
package launcher.ares;

import android.graphics.drawable.Drawable;

class AppItemList {
    private Drawable appIcon;
    private int appItemInt;
    private String appLaunchName;
    private String appName;
    private String appPackage;

    public Drawable getAppIcon() {
        return this.appIcon;
    }

    public int getAppItemInt() {
        return this.appItemInt;
    }

    public String getAppLaunchName() {
        return this.appLaunchName;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public void setAppIcon(Drawable drawable) {
        this.appIcon = drawable;
    }

    public void setAppItemInt(int appItemInt) {
        this.appItemInt = appItemInt;
    }

    public void setAppLaunchName(String appLaunchName) {
        this.appLaunchName = appLaunchName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
