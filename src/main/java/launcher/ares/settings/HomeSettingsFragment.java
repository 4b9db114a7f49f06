/*
 * Builds the home settings dialog in code: a scroll view holding a vertical list of check boxes, a
 * size bar and a colour radio group. Each control is given its stored value before it gets its
 * listener. The listener writes the new value through Constants or the Mypref preferences and sets
 * RELOAD_HOME, RELOAD_ALLAPPS or HOME_VIEW_CHANGED. onDismiss re-enables the home pager and
 * reopens MainActivity when either home flag is set; the flags are not cleared here.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import launcher.ares.MainActivity;
import launcher.ares.customlists.Constants;
import launcher.ares.R;

/**
 * The home settings HomeLayout shows when Constants.SHOW_HOME_SETTINGS is set. Each change is
 * stored at once and raises RELOAD_HOME, or HOME_VIEW_CHANGED where the pager must be rebuilt;
 * on dismiss MainActivity is brought back so its resume applies them.
 */
public class HomeSettingsFragment extends DialogFragment {

    // Notification dot colours: stored as Constants.getNotificationIcon reads them.
    static final String[] DOT_COLORS = {"#c70d00", "SYNC_WITH_PRIME", "#fbfbfb"};
    /**
     * Labels for DOT_COLORS by index; the two arrays must keep the same length and order.
     */
    static final int[] DOT_COLOR_NAMES = {R.string.home_settings_dot_red, R.string.home_settings_dot_theme, R.string.home_settings_dot_white};

    /**
     * Set in onCreateView and used by addCheckBox, the listeners and onDismiss, so those rely on
     * the view having been created.
     */
    Context context;
    LinearLayout list;
    int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireContext();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Used directly for the dot colour and the two home search box keys; the other settings go
        // through Constants.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        if (getDialog() != null && getDialog().getWindow() != null) {
            GradientDrawable back = new GradientDrawable();
            back.setColor(Constants.getBoldColor(context, 150));
            back.setCornerRadius(10);
            getDialog().getWindow().setBackgroundDrawable(back);
        }

        ScrollView scrollView = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Padding is 4 percent of screen width at the sides and 2 percent above and below, which
        // is 43 and 21 px on a 1080 px screen.
        list.setPadding(screenWidth * 4 / 100, screenWidth * 2 / 100, screenWidth * 4 / 100, screenWidth * 2 / 100);
        scrollView.addView(list);

        addCheckBox(R.string.home_settings_app_names, Constants.showAppNameHome(context), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Alone among these settings, it also raises RELOAD_ALLAPPS, so the app list is
                // rebuilt with or without names.
                Constants.setShowAppName(context, String.valueOf(isChecked));
                Constants.RELOAD_HOME = true;
                Constants.RELOAD_ALLAPPS = true;
            }
        });
        addCheckBox(R.string.home_settings_dock, Constants.showDock(context), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constants.setShowDock(context, String.valueOf(isChecked));
                Constants.RELOAD_HOME = true;
            }
        });
        // Stored as the strings on and off, and compared without regard to case.
        addCheckBox(R.string.home_settings_notification_dots, Constants.isNotification(context).equalsIgnoreCase("on"), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constants.setNotificationOnOff(context, isChecked ? "on" : "off");
                Constants.RELOAD_HOME = true;
            }
        });

        // Dot size is a percentage of screen width, from 2 to 8 (default 4).
        TextView sizeText = new TextView(context);
        sizeText.setText(R.string.home_settings_dot_size);
        Constants.setTextStyle(context, sizeText, 16);
        list.addView(sizeText);
        SeekBar sizeBar = new SeekBar(context);
        // Progress runs from 0 to 6 and is shifted by 2: a stored size of 4 shows as 2, and
        // progress 6 stores 8. setProgress comes before the listener, so setting the start value
        // stores nothing, and values outside 2 to 8 are clamped by the bar.
        sizeBar.setMax(6);
        sizeBar.setProgress(Constants.getNotificationSize(context) - 2);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored on every step of a drag, not only on release.
                Constants.setNotificationSize(context, progress + 2);
                Constants.RELOAD_HOME = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        list.addView(sizeBar);

        RadioGroup colors = new RadioGroup(context);
        // An unset value counts as the first entry, so that button starts checked.
        String currentColor = sharedPreferences.getString("NOTI_COLOR", DOT_COLORS[0]);
        for (int i = 0; i < DOT_COLORS.length; i++) {
            RadioButton colorButton = new RadioButton(context);
            // Button ids are the index plus one, and the change listener subtracts one to find the
            // colour. A stored value that matches no entry leaves all three buttons unchecked.
            colorButton.setId(i + 1);
            colorButton.setText(DOT_COLOR_NAMES[i]);
            Constants.setTextStyle(context, colorButton, 16);
            colors.addView(colorButton);
            if (DOT_COLORS[i].equalsIgnoreCase(currentColor)) {
                colors.check(i + 1);
            }
        }
        colors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Constants.setNotificationColor(context, DOT_COLORS[checkedId - 1]);
                Constants.RELOAD_HOME = true;
            }
        });
        list.addView(colors);

        // The clock widgets read this when home rebuilds them.
        addCheckBox(R.string.home_settings_time_24, !Constants.isTime12(context), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means 24-hour time and stores twenty; unchecked stores twelve.
                Constants.setTimePref(context, isChecked ? "twenty" : "twelve");
                Constants.RELOAD_HOME = true;
            }
        });
        // The two boxes of the home search only read their setting when it is built.
        addCheckBox(R.string.home_settings_recent_box, sharedPreferences.getString(Constants.SHOW_RECENT_BOX, "").equalsIgnoreCase("SHOW_RECENT"), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A missing or different stored value starts the box unchecked. The listener
                // raises HOME_VIEW_CHANGED rather than RELOAD_HOME, since the pager that holds the
                // search must be rebuilt.
                sharedPreferences.edit().putString(Constants.SHOW_RECENT_BOX, isChecked ? "SHOW_RECENT" : "DONT_SHOW_RECENT").apply();
                Constants.HOME_VIEW_CHANGED = true;
            }
        });
        addCheckBox(R.string.home_settings_new_apps_box, sharedPreferences.getString(Constants.SHOW_NEW_APPS_BBOX, "").equalsIgnoreCase("SHOW_NEW"), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putString(Constants.SHOW_NEW_APPS_BBOX, isChecked ? "SHOW_NEW" : "DONT_SHOW_NEW").apply();
                Constants.HOME_VIEW_CHANGED = true;
            }
        });
        return scrollView;
    }

    /**
     * The box is checked before its listener is set, so showing the current value stores nothing.
     */
    void addCheckBox(int text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // Controls are appended in call order, so the sequence of calls in onCreateView fixes
        // their order on screen.
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(text);
        Constants.setTextStyle(context, checkBox, 18);
        checkBox.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        list.addView(checkBox);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // HomeLayout disabled the pager while this is shown.
        if (MainActivity.viewPager != null) {
            MainActivity.viewPager.setEnabled(true);
        }
        // MainActivity is brought back only when a setting changed, and the flags are left set for
        // it to act on.
        if (Constants.RELOAD_HOME || Constants.HOME_VIEW_CHANGED) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }
}
