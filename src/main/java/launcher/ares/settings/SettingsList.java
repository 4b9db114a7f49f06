/*
 * Plain data holder for one settings entry: a name, a second name, an int identify value and an
 * icon, each read and written through its own getter and setter.
 */
package launcher.ares.settings;

import android.graphics.drawable.Drawable;

public class SettingsList {
    private String name;
    private String secondName;
    private int identify;
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public int getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }
}
