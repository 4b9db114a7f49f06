/*
 * Checks arc styles and live themes as they are downloaded from StubBackend. The backend is
 * started before each test and stopped after it, and base keeps its URL prefix. setUp also fakes a
 * connected Wi-Fi network and declares live-wallpaper support. Downloads run on real background
 * threads, so waitUntil alternates real sleeps with main-looper idling until a condition holds.
 * Screens are opened through the settings page's entries. Stopping the backend partway through a
 * test makes the next download fail.
 */
package launcher.ares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import launcher.ares.customlists.Constants;
import launcher.ares.livewallpaper.LiveFullActivity;
import launcher.ares.livewallpaper.LiveThemesActivity;
import launcher.ares.livewallpaper.LiveWallService;
import launcher.ares.settings.NewSettingsPage;

@RunWith(RobolectricTestRunner.class)
public class LiveAndArcTest {

    private Application app;
    /**
     * The backend's URL prefix. Tests compare download URLs against it, such as base +
     * "/apps/live/theme1.gif".
     */
    private String base;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        base = StubBackend.start(app);
        // The host's part: a connected Wi-Fi network, and type names on Robolectric's networks
        // (a phone reports them; Robolectric's are null).
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, Wi-Fi type, subtype 0, available, and the coarse
        // state CONNECTED.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (NetworkInfo info : cm.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // lockedLiveThemeOpensOnceUnlocked turns this feature back off to check how a phone
        // without live wallpapers behaves.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    /** Lets background work on the real network finish, running the main looper's posts meanwhile. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms real sleep plus 100 ms of looper time, about 5 s in
        // real time. The final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the settings page's entry and starts the screen it opens. */
    private <T extends Activity> T openFromSettings(int entry, Class<T> screen) {
        NewSettingsPage settings = Robolectric.buildActivity(NewSettingsPage.class).setup().get();
        ViewGroup list = settings.findViewById(R.id.settings_list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i)).getText().toString().equals(app.getString(entry)))
                list.getChildAt(i).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the activity's window, so its views are shown as on screen.
        T opened = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(settings).clearNextStartedActivities(); // the ones started so far
        return opened;
    }

    private static View cell(RecyclerView grid, int position, int id) {
        // Measuring and laying out at an exact 1080 x 20000 px makes every row fit, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void assertProDialogShown() {
        // The latest dialog must be showing the premium text. It is dismissed so a later check
        // sees a new dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.premium_text));
        dialog.dismiss();
    }

    @Test
    public void freeArcStyleBecomesTheHomeCentreAndLockedOneAsksForPro() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // With no style applied, the centre is the bundled arc, tinted at its full size.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.arc).getWidth(),
                ((BitmapDrawable) HomeLayout.arc_reactor.getDrawable()).getBitmap().getWidth());
        // Home is paused while the arc screen runs, so the restart intent can later be delivered
        // to it with newIntent and resume.
        home.pause();
        ArcFrag arcs = openFromSettings(R.string.settings_arc_styles, ArcFrag.class);
        RecyclerView grid = arcs.findViewById(R.id.preset_rec);
        // The style list arrives from the backend, so the test waits for three items and for the
        // first preview image to load.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        waitUntil(() -> ((ImageView) cell(grid, 0, R.id.presetImage)).getDrawable() != null);

        // Position 2 is a locked style, so tapping it is expected to show the pro dialog instead
        // of downloading.
        cell(grid, 2, R.id.presetImage).performClick();
        assertProDialogShown();

        cell(grid, 0, R.id.presetImage).performClick();
        waitUntil(() -> shadowOf(arcs).peekNextStartedActivity() != null);
        Intent restart = shadowOf(arcs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // A free style is expected to be saved at the cache dir plus ARC_REACTOR, byte for byte
        // the same as the backend's file.
        String arc = app.getCacheDir() + MainActivity.ARC_REACTOR;
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/apps/arc/arc_blue.png")), Files.readAllBytes(Paths.get(arc)));

        home.newIntent(restart).resume();
        Bitmap shown = ((BitmapDrawable) HomeLayout.arc_reactor.getDrawable()).getBitmap();
        // After the restart, the home centre shows a bitmap decoded from that cached path.
        assertEquals(arc, shadowOf(shown).getCreatedFromPath());

        // A style whose download fails is not applied, and another tap may try again.
        StubBackend.stop();
        cell(grid, 1, R.id.presetImage).performClick();
        // underProcess is expected to clear once the failed download ends, and no restart is
        // queued.
        waitUntil(() -> !arcs.underProcess);
        assertNull(shadowOf(arcs).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void freeLiveThemeIsDownloadedAndPlayedByTheWallpaperService() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause();
        LiveThemesActivity themes = openFromSettings(R.string.settings_live_themes, LiveThemesActivity.class);
        RecyclerView grid = themes.findViewById(R.id.live_rec);
        // The theme list is expected to hold three items at once, unlike the arc list, which is
        // waited for.
        assertEquals(3, grid.getAdapter().getItemCount());
        waitUntil(() -> ((ImageView) cell(grid, 0, R.id.theme_image)).getDrawable() != null);

        cell(grid, 2, R.id.theme_image).performClick();
        assertProDialogShown();

        cell(grid, 0, R.id.theme_image).performClick();
        Intent open = shadowOf(themes).getNextStartedActivity();
        assertEquals(base + "/apps/live/theme1.gif", open.getStringExtra("gif_url"));
        ActivityController<LiveFullActivity> fullController = Robolectric.buildActivity(LiveFullActivity.class, open).setup();
        LiveFullActivity full = fullController.get();
        // LiveFullActivity downloads the GIF and then opens the live-wallpaper picker, naming
        // LiveWallService.
        waitUntil(() -> shadowOf(full).peekNextStartedActivity() != null);
        Intent picker = shadowOf(full).getNextStartedActivity();
        ComponentName service = new ComponentName(app, LiveWallService.class);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(service, picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/apps/live/theme1.gif")),
                Files.readAllBytes(new File(app.getCacheDir() + Constants.ares_GIF).toPath()));
        assertEquals(Color.parseColor("#FFC81E1E"), Constants.primeColor(app));
        assertEquals(0x50000000, Constants.getWallpaperBrightness(app));

        // The user sets it in the picker and comes back: the home then turns parallax off.
        fullController.pause();
        // The permission is granted so that setWallpaperComponent can make this service the active
        // wallpaper.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
        assertTrue(Constants.isLiveWallpaperActive(app));
        fullController.resume();
        // The intent the full screen started next is delivered to home, which then reads the live
        // wallpaper as active.
        home.newIntent(shadowOf(full).getNextStartedActivity()).resume();
        assertFalse(home.get().wallpaperParallax);

        LiveWallService wallpaper = Robolectric.buildService(LiveWallService.class).create().get();
        LiveWallService.GifEngine engine = (LiveWallService.GifEngine) wallpaper.onCreateEngine();
        // Two 108 x 180 frames are drawn 500 ms of system clock apart. Different pixels show that
        // the animation advances with the clock.
        engine.onCreate(engine.getSurfaceHolder());
        Bitmap first = Bitmap.createBitmap(108, 180, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(first));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        Bitmap second = Bitmap.createBitmap(108, 180, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(second));
        assertFalse(first.sameAs(second));
    }

    @Test
    public void arcStylesWithoutNetworkSayNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        ArcFrag arcs = Robolectric.buildActivity(ArcFrag.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, arcs.findViewById(R.id.no_internet).getVisibility());
        assertEquals(0, ((RecyclerView) arcs.findViewById(R.id.preset_rec)).getAdapter().getItemCount());
    }

    @Test
    public void lockedLiveThemeOpensOnceUnlocked() throws Exception {
        // Unlocking "nebula" hides the lock on position 2. Tapping it then opens LiveFullActivity
        // with key "nebula".
        Constants.addLiveThemeToUnLock(app, "nebula");
        LiveThemesActivity themes = Robolectric.buildActivity(LiveThemesActivity.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.live_rec);
        assertEquals(View.GONE, cell(grid, 2, R.id.lock_image).getVisibility());
        cell(grid, 2, R.id.theme_image).performClick();
        Intent open = shadowOf(themes).getNextStartedActivity();
        assertEquals(LiveFullActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("nebula", open.getStringExtra("key"));

        // A download that fails closes the screen, with no chooser.
        StubBackend.stop();
        LiveFullActivity failed = Robolectric.buildActivity(LiveFullActivity.class, open).setup().get();
        // The download runs on a real thread, so the test waits until the failure has finished the
        // screen.
        waitUntil(failed::isFinishing);
        assertNull(shadowOf(failed).getNextStartedActivity());

        // A phone without live wallpapers: the screen closes, with no download and no chooser.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, false);
        LiveFullActivity full = Robolectric.buildActivity(LiveFullActivity.class, open).setup().get();
        // The real sleep gives any background work time to start before the looper is idled. No
        // GIF may then be present in the cache.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(full.isFinishing());
        assertNull(shadowOf(full).getNextStartedActivity());
        assertFalse(new File(app.getCacheDir() + Constants.ares_GIF).exists());
    }
}
