/*
 * Builds a dialog listing the corner items that HomeLayout can run, one row per entry in
 * TAB_ITEMS. The current item of the corner named by HomeLayout.HOME_TAB_CLICKED is highlighted.
 * Tapping a row stores its item for that corner, marks the long-press hint as shown, and
 * broadcasts "redo_home_tabs" so the corners redraw, then closes the dialog.
 */
package launcher.ares;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ares.customlists.Constants;

/**
 * The corner-tab chooser HomeLayout shows on a long press: the items HomeLayout can run, each with
 * its corner icon. A tap stores it for HomeLayout.HOME_TAB_CLICKED and redraws the corners.
 */
public class HomeTabsChoose extends DialogFragment {

    // The items LaunchTabItemsIntent acts on; the folder and contact items do nothing there.
    static final String[] TAB_ITEMS = {Constants.ITEM_RAM_CLEAN, Constants.ITEM_NEWS, Constants.ITEM_DIALER,
            Constants.ITEM_LAUNCHER_ASSISTANT, Constants.ITEM_GOOGLE_ASSISTANT, Constants.ITEM_GOOGLE_SEARCH,
            Constants.ITEM_PHONE_SETTINGS, Constants.ITEM_TAP_TO_LOCK, Constants.ITEM_DROP_NOTIFICATION};
    /**
     * Parallel to TAB_ITEMS by index, so adding an item means adding its name at the same
     * position.
     */
    static final int[] TAB_NAMES = {R.string.tab_item_ram_clean, R.string.tab_item_news, R.string.tab_item_dialer,
            R.string.tab_item_launcher_assistant, R.string.tab_item_google_assistant, R.string.tab_item_google_search,
            R.string.tab_item_phone_settings, R.string.tab_item_tap_to_lock, R.string.tab_item_drop_notification};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = requireContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The dialog must be shown from HomeLayout's child fragment manager; with any other parent
        // the cast fails, and with none homeLayout is null at the first icon lookup.
        HomeLayout homeLayout = (HomeLayout) getParentFragment();
        // Read once when the view is built; the highlight does not follow later changes while the
        // dialog is open.
        String current = Constants.getTabItem(context, HomeLayout.HOME_TAB_CLICKED);

        if (getDialog() != null && getDialog().getWindow() != null) {
            GradientDrawable back = new GradientDrawable();
            back.setColor(Constants.getBoldColor(context, 150));
            back.setCornerRadius(10);
            getDialog().getWindow().setBackgroundDrawable(back);
        }

        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);

        for (int i = 0; i < TAB_ITEMS.length; i++) {
            final String item = TAB_ITEMS[i];
            TextView row = new TextView(context);
            // TAB_NAMES[i] names TAB_ITEMS[i] because the loop uses one index for both arrays.
            row.setText(TAB_NAMES[i]);
            Constants.setTextStyle(context, row, 18);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Rows are padded by 4% of width; the icon is 8% wide, 86 px at 1080.
            row.setPadding(screenWidth * 4 / 100, screenWidth * 3 / 100, screenWidth * 4 / 100, screenWidth * 3 / 100);
            row.setCompoundDrawablePadding(screenWidth * 4 / 100);
            Drawable icon = homeLayout.getTabItemsImage(item);
            // Compound drawables are drawn at their own bounds, so without this the icon would
            // have no size.
            icon.setBounds(0, 0, screenWidth * 8 / 100, screenWidth * 8 / 100);
            row.setCompoundDrawablesRelative(icon, null, null, null);
            // The corner's present item is marked.
            if (item.equalsIgnoreCase(current)) {
                row.setBackgroundColor(Constants.getBoldColor(context, 255));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the item for the corner that was long-pressed; HOME_TAB_CLICKED is
                    // read again at click time.
                    Constants.setTabItem(context, HomeLayout.HOME_TAB_CLICKED, item);
                    // Once a tab has been changed the "long press" hint is no longer shown.
                    context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString("SHOW_HOME_LONG_TAB", "SHOWN").apply();
                    // The stored item changes first, so listeners that redraw on this broadcast
                    // see the new choice.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redo_home_tabs"));
                    dismiss();
                }
            });
            list.addView(row);
        }
        return scrollView;
    }
}
