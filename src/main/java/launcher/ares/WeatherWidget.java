package launcher.ares;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import launcher.ares.customlists.Constants;

/**
 * The detailed weather home widget: city, temperature and condition of the weather city (or of
 * the stored location), in the chosen unit. Tapping the city changes it, tapping the unit line
 * switches between metric and imperial.
 */
public class WeatherWidget extends Fragment {
    Context context;
    TextView cityText, temperatureText, conditionText, unitText;

    /**
     * Gets the backend's answer, or null when there is no weather data (no network, a server
     * error or an unknown city).
     */
    public interface WeatherListener {
        void onWeather(JSONObject weather);
    }

    /**
     * The one weather call of the app, shared by both weather widgets. It POSTs the city, or the
     * stored location when the city is empty, with the unit to the backend's weather action.
     */
    public static void loadWeather(Context context, final WeatherListener listener) {
        RequestQueue queue = Volley.newRequestQueue(context);
        String apiurl = Constants.getBackendUrl(context) + "/apps/index.php/app/weather";
        String city = Constants.getWeatherCity(context);

        final JSONObject jsonBody = new JSONObject();
        try {
            // getLat/getLon read 0 while no location is stored.
            if (city.equalsIgnoreCase("") && (Constants.getLat(context) != 0 || Constants.getLon(context) != 0)) {
                jsonBody.put("lat", Constants.getLat(context));
                jsonBody.put("lon", Constants.getLon(context));
            } else {
                jsonBody.put("city", city);
            }
            jsonBody.put("unit", Constants.isWeatherMetric(context) ? "metric" : "imperial");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiurl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The backend answers {"error": "unknown city"} for a city it does not know.
                listener.onWeather(response.has("error") ? null : response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onWeather(null);
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * The temperature with its unit, e.g. "14.5°C".
     */
    public static String formatTemperature(JSONObject weather) {
        return String.format(Locale.getDefault(), "%.1f°%s", weather.optDouble("temperature"),
                weather.optString("unit").equalsIgnoreCase("imperial") ? "F" : "C");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_widget, container, false);
        cityText = view.findViewById(R.id.city_text);
        temperatureText = view.findViewById(R.id.temperature_text);
        conditionText = view.findViewById(R.id.condition_text);
        unitText = view.findViewById(R.id.unit_text);
        Constants.setTextStyle(context, cityText, 18);
        Constants.setTextStyle(context, temperatureText, 40);
        Constants.setTextStyle(context, conditionText, 16);
        Constants.setTextStyle(context, unitText, 14);

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCity();
            }
        });
        unitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.setWeatherpref(context, Constants.isWeatherMetric(context) ? "imperial" : "metric");
                showWeather();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showWeather();
    }

    void showWeather() {
        cityText.setText(Constants.getWeatherCity(context));
        unitText.setText(Constants.isWeatherMetric(context) ? R.string.weather_show_fahrenheit : R.string.weather_show_celsius);
        loadWeather(context, new WeatherListener() {
            @Override
            public void onWeather(JSONObject weather) {
                // The answer may come after the view is gone.
                if (!isAdded() || getView() == null) return;
                if (weather == null) {
                    temperatureText.setText("");
                    conditionText.setText(R.string.no_weather_data);
                    return;
                }
                cityText.setText(weather.optString("city"));
                temperatureText.setText(formatTemperature(weather));
                conditionText.setText(weather.optString("condition"));
            }
        });
    }

    void changeCity() {
        final EditText cityEdit = new EditText(context);
        cityEdit.setText(Constants.getWeatherCity(context));
        new AlertDialog.Builder(context)
                .setTitle(R.string.weather_city_title)
                .setView(cityEdit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Constants.setWeatherCity(context, cityEdit.getText().toString().trim());
                        showWeather();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
