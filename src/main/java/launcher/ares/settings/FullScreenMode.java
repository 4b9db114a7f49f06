/*
 * Shows one checkbox that mirrors Constants.isAppFullScreen. On each change it stores "on" or
 * "off" through Constants.setFullScreenOnOff and sets Constants.CHECK_FULL_SCREEN.
 */
package launcher.ares.settings;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class FullScreenMode extends AppCompatActivity{

    CheckBox fullScreenCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.full_screen_mode);

        fullScreenCheckBox = findViewById(R.id.checkBox);

        // The initial state is set before the listener at the end is attached, so opening the
        // screen writes nothing.
        if(Constants.isAppFullScreen(FullScreenMode.this)){
            fullScreenCheckBox.setChecked(true);
        }else{
            fullScreenCheckBox.setChecked(false);
        }

        fullScreenCheckBox.setTypeface(Constants.getSelectedTypeface(FullScreenMode.this));

        // ColorStateList takes the first matching state set. The empty set matches every state, so
        // it must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // unchecked
        };

        // Both states map to white, so the box is white whether checked or not.
        CompoundButtonCompat.setButtonTintList(fullScreenCheckBox, new ColorStateList(states, new int[]{Color.WHITE,Color.WHITE}));



        // The flag is set on every change in either direction. Only the stored value tells on from
        // off.
        fullScreenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Constants.setFullScreenOnOff(FullScreenMode.this, "on");
                    Constants.CHECK_FULL_SCREEN = true;
                }else{
                    Constants.setFullScreenOnOff(FullScreenMode.this, "off");
                    Constants.CHECK_FULL_SCREEN = true;
                }
            }
        });
    }
}
