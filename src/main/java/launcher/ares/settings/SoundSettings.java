/*
 * Screen with one checkbox that switches the launcher's sound on or off. onCreate reads the stored
 * setting through Constants, shows it on the checkbox, then writes "on" or "off" back through
 * Constants each time the box changes.
 */
package launcher.ares.settings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class SoundSettings extends AppCompatActivity {

    TextView header, text1;
    CheckBox checkBox1;
    boolean isSoundOnOff;

    Typeface typeface;

    int screenWidth, screenHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getSupportActionBar() != null)
        {
            // The layout has its own header text, so the action bar is hidden.
            getSupportActionBar().hide();
        }

        // setNavigationBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        typeface = Constants.getSelectedTypeface(this);

        isSoundOnOff = Constants.isSoundOnOff(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.sound_settings);

        header = findViewById(R.id.sound_settings_text);
        text1 = findViewById(R.id.sound_onf_off);
        checkBox1 = findViewById(R.id.checkbox1);

        header.setTypeface(typeface);
        text1.setTypeface(typeface);


        // The stored state is applied before the listener is attached, so setting the initial
        // check state does not write the setting back.
        if(isSoundOnOff)
        {
            checkBox1.setChecked(true);
        }
        else
        {
            checkBox1.setChecked(false);
        }


        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The setting is stored as the strings "on" or "off", not as a boolean.
                if(!isChecked)
                {
                    Constants.setSoundOnOff(SoundSettings.this, "off");
                }
                else
                {
                    Constants.setSoundOnOff(SoundSettings.this, "on");
                }
            }
        });
    }
}
