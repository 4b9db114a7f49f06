/*
 * Shows a digital clock as a fragment: an hh:mm time, an AM/PM label, a seek bar filling with the
 * seconds, and a weekday, month and day line. onCreateView inflates the layout, styles the views
 * with the primary colour and an asset font, sizes and places them by RelativeLayout rules scaled
 * to the screen width, and starts a worker thread. That thread calls doWork once a second, and
 * doWork posts the view updates to the UI thread. The date line is set only in onResume. Tapping
 * the time opens the first app in AllAppsFragment's list that looks like a clock, and
 * onDestroyView interrupts the thread.
 */
package launcher.ares;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import launcher.ares.customlists.Constants;

public class ArcDigitalClock extends Fragment {
    /**
     * Static, so shared by every instance; onCreateView sets it from the 12-hour preference and
     * doWork reads it on every tick.
     */
    public static boolean show24Hour = false;
    Calendar cal;
    Context context;
    TextView day_date;
    Typeface digitalFont;
    int h;
    TextView mainText;
    TextView main_text2;
    RelativeLayout mainlay;
    /**
     * Created and started in onCreateView and interrupted in onDestroyView.
     */
    Thread myThread = null;
    SeekBar progressBar;
    SharedPreferences sharedPreferences;
    TextView ampmText;
    /**
     * Screen width in pixels; every size and margin below is a percentage of it.
     */
    int w;

    public void doWork() {
        // Called from the worker thread, so the view changes are posted to the UI thread, the only
        // thread allowed to touch views.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR);
                    int min = cal.get(Calendar.MINUTE);
                    int sec = cal.get(Calendar.SECOND);
                    int progress_width = w * sec / 100;
                    int progress_steps = w * 1 / 100;
                    // The AM/PM text is set on every tick, even in 24-hour mode, where the label
                    // is then hidden.
                    int timeMode = Calendar.getInstance().get(Calendar.AM_PM);
                    if (timeMode == Calendar.AM){
                        ampmText.setText("AM");
                    }
                    else {
                        ampmText.setText("PM");
                    }
                    int dh;
                    if(show24Hour){
                        // HOUR_OF_DAY runs 0 to 23, so 2:05 pm shows as "14:05".
                        dh =cal.get(Calendar.HOUR_OF_DAY);
                        ampmText.setVisibility(View.GONE);
                    }
                    else {
                        // HOUR is 0 at noon and midnight, which the 12-hour clock shows as 12.
                        dh=cal.get(Calendar.HOUR)==0 ? 12 : cal.get(Calendar.HOUR);
                        ampmText.setVisibility(View.VISIBLE);
                    }
                    // Zero-padded, e.g. dh 9 and min 5 give "09:05"; both views get the same
                    // string although mainText is hidden.
                    String temp = String.format("%02d:%02d", dh, min);
                    main_text2.setText(temp);
                    mainText.setText(temp);
                    // The second, 0 to 59, against a maximum of 60, so the bar sweeps once a
                    // minute.
                    progressBar.setProgress(sec);
                } catch (Exception e) {
                }
            }
        });
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.arc_digital_clock, viewGroup, false);
        this.w = getResources().getDisplayMetrics().widthPixels;
        this.h = getResources().getDisplayMetrics().heightPixels;
        this.sharedPreferences = getActivity().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        this.mainlay = view.findViewById(R.id.mainlay);
        this.mainText = view.findViewById(R.id.main_text);
        this.main_text2 = view.findViewById(R.id.main_text2);
        this.ampmText = view.findViewById(R.id.ampm);
        this.day_date = view.findViewById(R.id.day_date);
        this.progressBar = view.findViewById(R.id.progressBar);
        // requireNonNull throws if the fragment has no activity at this point.
        this.digitalFont = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "digital.ttf");
        if (this.digitalFont != null) {
            this.mainText.setTypeface(this.digitalFont);
            this.main_text2.setTypeface(this.digitalFont);
        }
        this.mainText.setTextColor(Constants.primeColor(this.context));
        this.main_text2.setTextColor(Constants.primeColor(this.context));
        // Only main_text2 stays visible; mainText still receives each update.
        this.mainText.setVisibility(View.GONE);
        this.main_text2.setScaleX(1.1f);
        this.main_text2.setScaleY(1.1f);
        // Because doWork posts to the UI thread, which is still running this method, the first
        // update runs only after the rest of this setup, show24Hour included, is done.
        this.myThread = new Thread(new CountDownRunner());
        this.myThread.start();
        // Bar width is 65% of the screen, e.g. 702 px on a 1080 px wide screen, placed below the
        // time with a 2% (21 px) top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.w * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.main_text2.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, this.w * 2 / 100, 0, 0);
        this.progressBar.setLayoutParams(layoutParams);
        // Disabled so the user can't drag the bar; only doWork moves it.
        this.progressBar.setEnabled(false);
        this.progressBar.setMax(60);
        // MULTIPLY tints the track while keeping its shading; SRC_ATOP paints the thumb in the
        // solid colour.
        this.progressBar.getProgressDrawable().setColorFilter(Constants.primeColor(this.context), PorterDuff.Mode.MULTIPLY);
        this.progressBar.getThumb().setColorFilter(Constants.primeColor(this.context), PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, this.progressBar.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.setMargins(0, this.w * 2 / 100, 0, 0);
        this.day_date.setLayoutParams(layoutParams2);
        this.day_date.setTextColor(Constants.primeColor(this.context));
        this.day_date.setTypeface(this.digitalFont);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The AM/PM label sits right of the time with tops aligned, 4% of the width away, e.g. 43
        // px on a 1080 px wide screen.
        layoutParams3.addRule(RelativeLayout.END_OF, main_text2.getId());
        layoutParams3.addRule(RelativeLayout.ALIGN_TOP, main_text2.getId());
        layoutParams3.setMargins(this.w * 4 / 100, 0, 0, 0);
        ampmText.setLayoutParams(layoutParams3);
        ampmText.setTypeface(this.digitalFont);
        ampmText.setTextColor(Constants.primeColor(this.context));
        if(Constants.isTime12(context))
            show24Hour = false;
        else
            show24Hour = true;
        this.main_text2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Scans in list order and launches the first entry whose label equals "clock"
                    // ignoring case or whose package contains "clock"; both tests run on each
                    // entry, so an earlier package match wins over a later label match.
                    for (int i = 0; i < AllAppsFragment.allAppsList.size(); i++) {
                        if (AllAppsFragment.allAppsList.get(i).getAppname().equalsIgnoreCase("clock")) {
                            ComponentName componentName = new ComponentName(AllAppsFragment.allAppsList.get(i).getPname(), AllAppsFragment.allAppsList.get(i).getLaunchName());
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK opens the app in its own task, and RESET_TASK_IF_NEEDED
                            // brings an existing task back to its start state.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(componentName);
                            startActivity(intent);
                            return;
                        } else if (AllAppsFragment.allAppsList.get(i).getPname().toLowerCase().contains("clock")) {
                            ComponentName componentName2 = new ComponentName(AllAppsFragment.allAppsList.get(i).getPname(), AllAppsFragment.allAppsList.get(i).getLaunchName());
                            Intent intent2 = new Intent(Intent.ACTION_MAIN);
                            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent2.setComponent(componentName2);
                            startActivity(intent2);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
       return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Sets the worker's interrupt flag, which ends its loop; a sleep in progress is cut short.
        this.myThread.interrupt();
    }

    public void onResume() {
        super.onResume();
        // The date is refreshed only here, so it doesn't change at midnight while the fragment
        // stays resumed.
        setDate();
    }

    void setDate() {
        Date date = Calendar.getInstance().getTime();
        // Full weekday name in the default locale; the line reads like "Tuesday March 05", as "dd"
        // pads the day to two digits.
        String weekDay = new SimpleDateFormat("EEEE").format(date.getTime());
        String day = (String) DateFormat.format("dd", date);
        String monthName = (String) DateFormat.format("MMMM", date);
        this.day_date.setText(weekDay + " " + monthName + " " + day);
    }

    class CountDownRunner implements Runnable {
        CountDownRunner() {
        }

        public void run() {
            // Checked once per tick, so the loop stops within about a second of being interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    ArcDigitalClock.this.doWork();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag when it throws, so the flag is set again
                    // here; without this the while check would never see it and the loop would run
                    // on.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Draws a drag shadow at two thirds of the view's size, with the touch point at its centre;
     * e.g. a 300x150 view gives a 200x100 shadow touched at (100, 50).
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        private Point shadowSize;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        public void onDrawShadow(Canvas canvas) {
            // Scales by shadow size over view size, e.g. 200/300 and 100/150, so the whole view
            // fits in the smaller shadow; it relies on onProvideShadowMetrics having already set
            // shadowSize.
            canvas.scale(((float) this.shadowSize.x) / ((float) getView().getWidth()), ((float) this.shadowSize.y) / ((float) getView().getHeight()));
            getView().draw(canvas);
        }

        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            int width = getView().getWidth() - (getView().getWidth() / 3);
            int height = getView().getHeight() - (getView().getHeight() / 3);
            shadowSize.set(width, height);
            // Keeps the point the framework passed in, so onDrawShadow can read the chosen size.
            this.shadowSize = shadowSize;
            shadowTouchPoint.set(width / 2, height / 2);
        }
    }
}
