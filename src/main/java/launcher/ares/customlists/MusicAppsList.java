/*
 * Holds an app's display name, package name, icon and an extra lName string for one entry in a
 * list of music apps; each field is independent and null until set.
 */
package launcher.ares.customlists;

import android.graphics.drawable.Drawable;

public class MusicAppsList {
	private String appname;
	private String packagename;
	private Drawable appIcon;
	/**
	 * No accessor derives this from the other fields; it holds only what setlName stores.
	 */
	private String lName;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getAppname() {
		return appname;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getlName() {
		return lName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setlName(String lName) {
		this.lName = lName;
	}
}
