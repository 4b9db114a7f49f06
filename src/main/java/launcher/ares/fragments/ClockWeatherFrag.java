/*
 * Inflates the layout and places a ClockFragment in its clock container as a child fragment. On
 * every resume it asks WeatherWidget for the weather and writes the answer into one text line.
 */
package launcher.ares.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import launcher.ares.R;
import launcher.ares.WeatherWidget;
import launcher.ares.customlists.Constants;

/**
 * The default home widget: the time and date as ClockFragment shows them, with one weather line
 * below.
 */
public class ClockWeatherFrag extends Fragment {
    Context context;
    TextView weatherText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clock_weather_frag, container, false);
        weatherText = view.findViewById(R.id.weather_text);
        Constants.setTextStyle(context, weatherText, 16);
        // replace rather than add, so the container holds a single ClockFragment each time the
        // view is built.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.clock_container, new ClockFragment(), "CLOCK_FRAG")
                .commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the line refreshes whenever the home screen comes back; the
        // listener may be called later.
        WeatherWidget.loadWeather(context, new WeatherWidget.WeatherListener() {
            @Override
            public void onWeather(JSONObject weather) {
                // The answer may come after the view is gone.
                if (!isAdded() || getView() == null) return;
                if (weather == null) {
                    // A null answer replaces the last reading with the no-data text.
                    weatherText.setText(R.string.no_weather_data);
                } else {
                    // optString returns an empty string for a missing key, so a reply without a
                    // city or condition leaves a gap instead of throwing.
                    weatherText.setText(weather.optString("city") + "  " + WeatherWidget.formatTemperature(weather)
                            + "  " + weather.optString("condition"));
                }
            }
        });
    }
}
