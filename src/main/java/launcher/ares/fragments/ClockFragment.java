package launcher.ares.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/**
 * Shows the current time and date. A background thread refreshes the time every 30 seconds, and
 * the date is refreshed on each resume.
 */
public class ClockFragment extends Fragment {

    /*time*/
    TextView currentTime, bigTime, ampmtext;
    Calendar cal;
    Thread myThread = null;
    RelativeLayout mainLay;
    /**
     * Static, so it is shared by every instance; it is read afresh on each refresh.
     */
    public static boolean show24Hour;
    /*time*/

    /*date*/
    TextView dateText;
    /*date*/
    int screenWidth;
    int screenHeight;
    Context context;

    Typeface clockFont;

    public ClockFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clock_fragment, container, false);
        clockFont = Typeface.createFromAsset(context.getAssets(), "font7.ttf");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        ///////time
        ampmtext = view.findViewById(R.id.ampmtext);
        mainLay = view.findViewById(R.id.mainlay);
        currentTime = view.findViewById(R.id.current_time_id);
        dateText = view.findViewById(R.id.dateText);
        bigTime = view.findViewById(R.id.bigtime);
        show24Hour = !Constants.isTime12(context);


        mainLay.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        currentTime.setPadding(screenWidth * 3 / 100, screenWidth * 10 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);

        currentTime.setTextColor(getResources().getColor(R.color.white));
        dateText.setTextColor(getResources().getColor(R.color.white));
        dateText.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        currentTime.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        bigTime.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        ///////time
        CountDownRunner runner = new CountDownRunner();
        // The thread is started here and interrupted in onDestroyView.
        myThread = new Thread(runner);
        myThread.start();

        setTypeface();
        Log.e("clockfrag", "mm--mm00m");

        return view;
    }


    /**
     * Views may only be touched on the UI thread. If getActivity() returns null here, the runner's
     * catch of Exception keeps the loop alive.
     */
    public void doWork() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR);
                    int minute = cal.get(Calendar.MINUTE);

                    // AM_PM is 0 for AM and 1 for PM.
                    int timeCheck = Calendar.getInstance().get(Calendar.AM_PM);

                    if (timeCheck == Calendar.AM) {
                        ampmtext.setText(getString(R.string.am_str));
                    } else {
                        ampmtext.setText(getString(R.string.pm_str));
                    }

                    if (show24Hour) {
                        //24 hour
                        hour = cal.get(Calendar.HOUR_OF_DAY);
                        ampmtext.setVisibility(View.GONE);
                    } else {
                        //12 hour: HOUR is 0 at noon and midnight, shown as 12
                        hour = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
                        ampmtext.setVisibility(View.VISIBLE);

                    }


                    // With a 30 s refresh, the shown minute can lag the real one by up to 30
                    // seconds.
                    bigTime.setText(String.format("%02d:%02d", hour, minute));
                } catch (Exception e) {


                }

            }
        });
    }

    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(30000); // pause of 30 seconds
                } catch (InterruptedException e) {
                    // sleep clears the interrupt flag when it throws. Setting it again lets the
                    // while condition see it and end the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myThread.interrupt();

    }

    @Override
    public void onResume() {
        super.onResume();
        setDate();

    }

    void setDate()
    {
        Date d = Calendar.getInstance().getTime(); // Current date

        // The day and month names follow the default locale.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
        String dayOfWeek = simpleDateformat.format(d.getTime());

        String day = (String) DateFormat.format("dd", d);
        String monthString = (String) DateFormat.format("MMMM", d);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        // Example layout: "Tuesday March 05". The year is computed but not shown.
        String myDate = dayOfWeek + " " + monthString + " " + day;
        dateText.setText(myDate);
    }


    void setTypeface() {
        Typeface type = Constants.getSelectedTypeface(Objects.requireNonNull(context));
        dateText.setTypeface(type);
        currentTime.setTypeface(type);
        bigTime.setTypeface(type);
    }

}
