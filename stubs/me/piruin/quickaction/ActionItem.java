// Stand-in for the unserved library quickaction (me.piruin): only the members this project calls.
package me.piruin.quickaction;

/** One row of a QuickAction popup: an icon (drawable resource) and a title. */
public class ActionItem {

    final int icon;
    final String title;

    public ActionItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
