package launcher.ares.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import launcher.ares.R;
import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.PInfo;

/**
 * The launcher-assistant corner tab: asks the system speech recogniser for a phrase and opens the
 * installed app whose label was said, e.g. "open gamma music" opens "Gamma Music".
 */
public class VoiceAssistantActivity extends AppCompatActivity {

    static final int SPEECH_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArcVoiceCommands.playSoundOnClick(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, SPEECH_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_speech_recogniser), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recogniser just closes the assistant.
        if (requestCode == SPEECH_REQUEST && resultCode == RESULT_OK && data != null) {
            PInfo app = findApp(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
            if (app != null) {
                LaunchApp.launchActivity(this, app.getPname(), app.getLaunchName());
            } else {
                Toast.makeText(this, getString(R.string.toast_no_app_matches), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    /**
     * The first app whose label is contained in one of the recogniser's phrases, which come best
     * guess first. Case is ignored.
     */
    PInfo findApp(ArrayList<String> phrases) {
        if (phrases == null) {
            return null;
        }
        ArrayList<PInfo> apps = new PInfo().getInstalledApps(this);
        for (String phrase : phrases) {
            for (PInfo app : apps) {
                if (phrase.toLowerCase().contains(app.getAppname().toLowerCase())) {
                    return app;
                }
            }
        }
        return null;
    }
}
