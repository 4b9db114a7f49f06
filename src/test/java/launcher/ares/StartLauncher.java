package launcher.ares;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import launcher.ares.customlists.PInfo;

/**
 * The start: Robolectric plays the host (the phone). It installs example apps, gives the media
 * player its media, starts the stand-in backend, starts MainActivity, writes a PNG of each of the
 * three pages to target/screens/ and prints the apps the drawer lists.
 * Run: mvn -q test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(app);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        StubBackend.start(app);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            new File("target/screens").mkdirs();
            for (int page = 0; page < 3; page++) {
                MainActivity.viewPager.setCurrentItem(page, false);
                ShadowLooper.idleMainLooper();
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream("target/screens/page" + page + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            System.out.println("The app drawer lists:");
            for (PInfo app1 : AllAppsFragment.allAppsList)
                System.out.println("  " + app1.getAppname());
        } finally {
            StubBackend.stop();
        }
    }
}
