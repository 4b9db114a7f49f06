/*
 * Shows used and total RAM and the battery level in a small fragment, and keeps them current only
 * while it is resumed. onAttach stores the context that onCreateView and showValues need, and
 * onCreateView finds and styles the two text views. onResume starts a self-repeating refresh and
 * onPause cancels it, so no values are read while the fragment is off screen.
 */
package launcher.ares.homewidgets;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import launcher.ares.BatteryBroadcasrReceiver;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

/**
 * The performance home widget: RAM used of total and the battery level, refreshed every two
 * seconds while it is shown.
 */
public class ArcPerformanceCentreMini extends Fragment {
    Context context;
    TextView ramText, batteryText;
    final Handler handler = new Handler();
    /**
     * Each run reposts itself, so the loop lasts until onPause removes it. Resume and pause come
     * in pairs, so only one chain is pending at a time.
     */
    final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showValues();
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arc_performance_mini, container, false);
        ramText = view.findViewById(R.id.ram_text);
        batteryText = view.findViewById(R.id.battery_text);
        Constants.setTextStyle(context, ramText, 18);
        Constants.setTextStyle(context, batteryText, 18);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    void showValues() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Used memory is total minus available. For example, 4 GB total with 1.5 GB available
        // fills in 2.5 GB and 4 GB, each formatted in short units.
        ramText.setText(getString(R.string.performance_ram,
                Formatter.formatShortFileSize(context, mi.totalMem - mi.availMem),
                Formatter.formatShortFileSize(context, mi.totalMem)));
        // MainActivity's receiver keeps the level of the last ACTION_BATTERY_CHANGED.
        batteryText.setText(getString(R.string.performance_battery, BatteryBroadcasrReceiver.level));
    }
}
