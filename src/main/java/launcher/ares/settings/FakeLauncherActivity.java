package launcher.ares.settings;

import android.app.Activity;

/**
 * Never shown: its HOME filter is disabled in the manifest. SetDefaultLauncher enables it for a
 * moment, so the set of home activities changes and the system asks which launcher to use.
 */
public class FakeLauncherActivity extends Activity {
}
