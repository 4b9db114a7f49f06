/*
 * Lets the user choose whether hidden-app icons are shown, storing the choice under
 * SHOW_HIDDEN_APP_ICON in the "Mypref" preferences. The checkbox starts from the stored value.
 * Each toggle writes the value back, sets Constants.REFRESH_HIDDEN_ICON and shows a toast.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class HiddenAppSettings extends AppCompatActivity {

    TextView header, text1;
    CheckBox checkBox1;
    Typeface typeface;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    int w, h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Black navigation bar. The setter exists only from API 21, hence the version check.
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }

        typeface = Constants.getSelectedTypeface(HiddenAppSettings.this);

        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        w = this.getResources().getDisplayMetrics().widthPixels;
        h = this.getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.hidden_app_setting);

        header = findViewById(R.id.hidden_header);
        text1 = findViewById(R.id.hidden_apps_text);
        checkBox1 = findViewById(R.id.checkbox1);

        header.setTypeface(typeface);
        text1.setTypeface(typeface);

        // A missing key reads as the empty string.
        String showHidden = sharedPreferences.getString("SHOW_HIDDEN_APP_ICON", "");
        // Values compare case-insensitively. SHOW_HIDDEN or no stored value leaves the box
        // checked, so icons count as shown by default. Any other value, such as DONT_SHOW_HIDDEN,
        // unchecks it.
        if (showHidden.equalsIgnoreCase("SHOW_HIDDEN")) {
            checkBox1.setChecked(true);
        } else if (showHidden.equalsIgnoreCase("")) {
            checkBox1.setChecked(true);
        } else {
            checkBox1.setChecked(false);
        }

        // Attached after the initial setChecked, so loading the screen writes nothing and shows no
        // toast.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.putString("SHOW_HIDDEN_APP_ICON", "DONT_SHOW_HIDDEN");
                    // apply saves asynchronously, but the in-memory preferences already hold the
                    // new value when it returns.
                    editor.apply();
                } else {
                    editor.putString("SHOW_HIDDEN_APP_ICON", "SHOW_HIDDEN");
                    editor.apply();
                }
                // Set on every toggle, in both directions.
                Constants.REFRESH_HIDDEN_ICON = true;
                Toast.makeText(HiddenAppSettings.this, getString(R.string.toast_hidden_icons_can_click), Toast.LENGTH_LONG).show();
            }
        });
    }
}
