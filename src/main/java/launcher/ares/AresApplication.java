package launcher.ares;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialModule;

/**
 * Registers the icon fonts that IconDrawable needs, and starts Firebase from plain local options,
 * as the project has no Firebase project file.
 */
public class AresApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new FontAwesomeModule())
                .with(new IoniconsModule())
                .with(new MaterialModule());
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0")
                    .setProjectId("launcher-ares")
                    .setApiKey("none")
                    .build());
        }
    }
}
