/*
 * Declares a single no-argument onBackPressed callback for implementers.
 */
package launcher.ares.categories;

public interface OnBackPressed {
    public void onBackPressed();
}
