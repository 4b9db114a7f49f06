/*
 * Holds a display name and an icon for one in-app item, set and read through plain accessors with
 * no checks.
 */
package launcher.ares.customlists;

import android.graphics.drawable.Drawable;

public class BillingList {
	private String inAppName;
	private Drawable inAppIcon;

	public Drawable getInAppIcon() {
		return inAppIcon;
	}

	public String getInAppName() {
		return inAppName;
	}

	public void setInAppIcon(Drawable inAppIcon) {
		this.inAppIcon = inAppIcon;
	}

	public void setInAppName(String inAppName) {
		this.inAppName = inAppName;
	}
}
