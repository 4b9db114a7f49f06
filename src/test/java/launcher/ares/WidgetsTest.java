/*
 * Tests the widget slot on the home page and the system-widget page of MainActivity. The home slot
 * is the child fragment tagged HOME_WIDGETS inside HomeLayout. It is chosen either through the
 * long-press dialog and WidgetChooserActivity or by writing the choice to Constants before start.
 * Weather widgets load from the local server, which StubBackend starts, on other threads, so
 * waitFor polls the main looper until their text appears. System widgets come from providers added
 * to the AppWidgetManager shadow and are stored as "id-size" strings under APPWIGDETIDSKEY.
 * tearDown stops any server and restores the time zone that setNoon replaces.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AppWidgetProviderInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.WidgetView;
import launcher.ares.fragments.ArcMusic.MusicMainFragment;
import launcher.ares.fragments.ClockWeatherFrag;
import launcher.ares.homewidgets.ArcPerformanceCentreMini;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application ctx;
    /**
     * Kept in a field so that homeWidget() and the tests can pause and resume the same activity.
     */
    private ActivityController<MainActivity> main;
    /**
     * The default zone is captured when the test instance is created, before any setNoon call, so
     * tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Each data source gets empty media info so that Robolectric's media player shadow can
        // prepare any sound the launcher plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ctx = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(ctx);
    }

    @After
    public void tearDown() {
        // Safe to call when the test started no server, since stop() checks for a null process.
        StubBackend.stop();
        TimeZone.setDefault(zone);
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks that are due on the main looper now, without advancing the clock.
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that type in the activity's own manager, or null;
        // fragments nested inside HomeLayout are not searched here.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private Fragment homeWidget() {
        // Throws if HomeLayout is missing; returns null when no fragment carries the HOME_WIDGETS
        // tag.
        return find(main.get(), HomeLayout.class).getChildFragmentManager().findFragmentByTag("HOME_WIDGETS");
    }

    /** Idles the main looper until the condition holds (Volley answers come from its own threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, each running due main-looper tasks so
        // that answers posted back from other threads are handled.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A condition still false after the last round fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Puts the default time zone so that it is now half past twelve, noon. */
    private void setNoon() {
        // The time of day in UTC, since currentTimeMillis counts from a UTC midnight.
        long msOfDay = System.currentTimeMillis() % 86400000L;
        // The offset is 12:30 minus now, wrapped into 0 to 24 h; for example, at 20:00 UTC,
        // 45000000 - 72000000 = -27000000, which becomes 59400000 (16.5 h), and 20:00 + 16.5 h
        // gives 12:30.
        int offset = (int) (((12 * 3600000L + 1800000L - msOfDay) % 86400000L + 86400000L) % 86400000L);
        TimeZone.setDefault(new SimpleTimeZone(offset, "NOON"));
    }

    @Test
    public void longPressHomeWidgetOpensChooserAndEachChoiceShowsOnHome() {
        MainActivity activity = startMain();
        View area = find(activity, HomeLayout.class).getView().findViewById(R.id.home_widgets_container);
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(area.performLongClick());
        ShadowLooper.idleMainLooper();
        // The dialog's home_widget entry starts WidgetChooserActivity; the loop below skips any
        // earlier recorded starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_widget).performClick();
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!WidgetChooserActivity.class.getName().equals(next.getComponent().getClassName()));

        // The order of the chooser's entries, top to bottom.
        Class<?>[] expected = {ClockWeatherFrag.class, WeatherWidget.class, ArcPerformanceCentreMini.class,
                MusicMainFragment.class, ArcDigitalClock.class};
        // Goes from the last entry to the first, so each pick differs from the one before it; the
        // clock-weather widget is checked last, after the others have replaced it.
        for (int i = expected.length - 1; i >= 0; i--) {
            // A fresh chooser is built from the same intent in each round, because every
            // successful pick finishes it.
            ActivityController<WidgetChooserActivity> chooser = Robolectric.buildActivity(WidgetChooserActivity.class, next).setup();
            // The entry at index i is clicked through child i*2+1; for i = 4 that is child 9.
            LinearLayout list = chooser.get().findViewById(R.id.mainlay);
            // holders and their "Add to Home Screen" buttons alternate
            list.getChildAt(i * 2 + 1).performClick();
            if (expected[i] == ArcDigitalClock.class) {
                // unpaid: the digital clock stays locked, nothing is stored
                assertFalse(chooser.get().isFinishing());
                // The stored choice is still the clock-weather widget, so the locked tap changed
                // nothing.
                assertEquals(Constants.WIDGET_CLOCK_WEATHER, Constants.getChosenOne(ctx));
                // With the purchase flag set, the same tap is taken.
                Constants.setItemPurchased(ctx, true);
                list.getChildAt(i * 2 + 1).performClick();
            }
            assertTrue(chooser.get().isFinishing());
            // Pause and resume make the home page reload the stored choice into its slot.
            main.pause().resume();
            ShadowLooper.idleMainLooper();
            // The class name is the failure message, so a failure shows which entry did not show.
            assertTrue(expected[i].getSimpleName(), expected[i].isInstance(homeWidget()));
        }
    }

    @Test
    public void clockWeatherWidgetShowsTimeDateAndWeatherOfStoredCity() throws Exception {
        // The server must be running before the activity starts, since its base URL is written
        // into the preferences that the widget reads.
        StubBackend.start(ctx);
        Constants.setWeatherCity(ctx, "London");
        // With the clock at 12:30 the expected time text is fixed.
        setNoon();
        startMain();
        View view = homeWidget().getView();
        // Both spaces between the parts are part of the expected text.
        waitFor(() -> text(view, R.id.weather_text).equals("London  14.5°C  Cloudy"));
        // 12-hour clock at half past noon
        assertEquals("12:30", text(view, R.id.bigtime));
        // Only checks that a date is shown, so the check does not depend on the day the test runs.
        assertTrue(text(view, R.id.dateText).length() > 0);
    }

    @Test
    public void weatherWidgetShowsCityConvertsUnitAndSaysWhenThereIsNoData() throws Exception {
        // no network first: nothing listens on this port
        ctx.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString(Constants.BACKEND_URL, "http://127.0.0.1:9").commit();
        // The city and the widget choice are stored before start, so the first load already uses
        // them.
        Constants.setWeatherCity(ctx, "Oslo");
        Constants.setChosenWidget(ctx, Constants.WIDGET_DETAILED_WATHER);
        startMain();
        View view = homeWidget().getView();
        // The connection to port 9 fails, and the widget shows this text.
        waitFor(() -> text(view, R.id.condition_text).equals("No weather data"));

        // start() writes the live server's URL over the dead one.
        StubBackend.start(ctx);
        // Resuming makes the widget load again, now from the live server.
        main.pause().resume();
        waitFor(() -> text(view, R.id.temperature_text).equals("-3.5°C"));
        assertEquals("Oslo", text(view, R.id.city_text));
        assertEquals("Snow", text(view, R.id.condition_text));

        // Tapping the unit switches to Fahrenheit: -3.5 × 9 / 5 + 32 = 25.7.
        view.findViewById(R.id.unit_text).performClick();
        waitFor(() -> text(view, R.id.temperature_text).equals("25.7°F"));
        // The unit choice is stored as well as shown.
        assertFalse(Constants.isWeatherMetric(ctx));

        view.findViewById(R.id.city_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Atlantis");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server has no data for this city, so the no-data text comes back while the new name
        // is both shown and stored.
        waitFor(() -> text(view, R.id.condition_text).equals("No weather data"));
        assertEquals("Atlantis", text(view, R.id.city_text));
        assertEquals("Atlantis", Constants.getWeatherCity(ctx));
    }

    @Test
    public void performanceWidgetShowsRamAndBatteryWhileShown() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4 GB total and 1 GB free, so 3 GB is shown as used.
        mi.totalMem = 4L * 1000 * 1000 * 1000;
        mi.availMem = 1L * 1000 * 1000 * 1000;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        Constants.setChosenWidget(ctx, Constants.WIDGET_PERFORMANCE);
        startMain();
        // The sticky battery broadcast carries level 57; the widget shows it as a percentage.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // Two seconds of fake time let the widget's periodic refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View view = homeWidget().getView();
        // The expected text is built with the same Formatter, so it matches whatever unit the
        // locale gives.
        assertEquals("RAM used: " + Formatter.formatShortFileSize(ctx, mi.totalMem - mi.availMem) + " of "
                + Formatter.formatShortFileSize(ctx, mi.totalMem), text(view, R.id.ram_text));
        assertEquals("Battery: 57%", text(view, R.id.battery_text));
    }

    @Test
    public void digitalClockShowsTwelveAtNoonAndItsVisibleTimeOpensTheClockApp() throws Exception {
        // A separate clock app is installed so that its launch can be told apart from the example
        // apps.
        ComponentName clockApp = ExampleApps.install(ctx, "com.example.clock", "Clock");
        setNoon();
        // Without the purchase flag the digital clock stays locked, as the chooser test shows.
        Constants.setItemPurchased(ctx, true);
        // Written as a plain string, so the widget is picked by its stored key.
        Constants.setChosenWidget(ctx, "WIDGET_DIGITAL_CLOCK");
        MainActivity activity = startMain();
        View time = homeWidget().getView().findViewById(R.id.main_text2);
        // The time is set by the widget's own updates, so the test waits for it.
        waitFor(() -> ((TextView) time).getText().toString().equals("12:30"));
        time.performClick();
        Intent next;
        // Skips the recorded starts until the one aimed at the clock app.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (!clockApp.equals(next.getComponent()));
    }

    /** Installs an app widget provider of the given app. */
    private ComponentName addProvider(AppWidgetManager manager, String packageName, String label) throws Exception {
        // Describes the provider as a receiver of packageName named packageName + ".Widget".
        ActivityInfo provider = new ActivityInfo();
        provider.packageName = packageName;
        provider.name = packageName + ".Widget";
        provider.nonLocalizedLabel = label;
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, so
        // the app must already be installed, as setUp does for the example apps.
        provider.applicationInfo = ctx.getPackageManager().getApplicationInfo(packageName, 0);
        // The builder wraps the ActivityInfo; the provider's component is then set directly so the
        // shadow lists it under that name.
        AppWidgetProviderInfo info = AppWidgetProviderInfoBuilder.newBuilder().setProviderInfo(provider).build();
        info.provider = new ComponentName(packageName, provider.name);
        shadowOf(manager).addInstalledProvider(info);
        return info.provider;
    }

    @Test
    public void homeSystemWidgetShowsOnceTheUserConsentsToBindIt() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        ComponentName provider = addProvider(manager, "com.example.alpha", "Alpha Inbox");
        // Binding is not allowed by default, so this test goes through the consent step.
        Constants.setItemPurchased(ctx, true); // system widgets are behind the Pro lock
        MainActivity activity = startMain();
        View area = find(activity, HomeLayout.class).getView().findViewById(R.id.home_widgets_container);
        area.performLongClick();
        ShadowLooper.idleMainLooper();
        // The system_widget entry opens a dialog that lists the installed providers.
        ShadowDialog.getLatestDialog().findViewById(R.id.system_widget).performClick();
        // The list's first child holds one row per provider; its first row is the only provider,
        // Alpha Inbox.
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();

        // Binding needs consent: the system's bind screen answers, having bound the widget.
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        // -1 signals a missing extra; the launcher's own allocated id is expected here.
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The shadow binds the id to the provider, standing for the user's consent.
        shadowOf(manager).bindAppWidgetId(id, provider);
        // The result is delivered to the same activity that asked for the bind, with the id in its
        // extras.
        shadowOf(activity).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The stored value is "id-30", the widget id followed by its size.
        assertEquals(id + "-30", ctx.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("HOME_WIDGET_ID_SIZE", ""));
        // The host view is placed two levels down inside the home widget area.
        assertTrue(((ViewGroup) ((ViewGroup) area).getChildAt(0)).getChildAt(0) instanceof WidgetView);
    }

    @Test
    public void widgetsPageAddsResizesReordersAndRemovesSystemWidgets() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        // Binding is allowed, so no consent screen comes between a pick and the stored widget.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        addProvider(manager, "com.example.alpha", "Alpha Inbox");
        addProvider(manager, "com.example.beta", "Beta Photos");
        MainActivity activity = startMain();
        WidgetFragment2 page = find(activity, WidgetFragment2.class);
        ViewGroup rows = page.getView().findViewById(R.id.widget_lay_main);
        // Reads the stored widget list straight from the preferences, so each check sees what is
        // saved rather than what is shown.
        ArrayHelper stored = new ArrayHelper(ctx);

        // add both providers' widgets (the dialog lists them A to Z); unpaid, so one of the two taps loads an interstitial
        for (int i = 0; i < 2; i++) {
            // The host hands out ids 11 and then 12, so the stored entries are known in advance.
            shadowOf(WidgetFragment2.mAppWidgetHost).setAppWidgetIdToAllocate(11 + i);
            page.getView().findViewById(R.id.addbutton).performClick();
            ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) list.getChildAt(0)).getChildAt(i).performClick();
        }
        // Each new widget is stored with size 20.
        assertEquals(Arrays.asList("11-20", "12-20"), stored.getArray("APPWIGDETIDSKEY"));
        assertEquals(2, rows.getChildCount());

        // reorder: drag the first row's handle below the second
        dragRow(rows, 0);
        assertEquals(Arrays.asList("12-20", "11-20"), stored.getArray("APPWIGDETIDSKEY"));

        // resize widget 11 (now second) to 35 %
        View row11 = rows.getChildAt(1);
        // The row menu offers resize and remove.
        menuOf(row11).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resize_widget).performClick();
        // The resize SeekBar is the second child of the row's first child.
        SeekBar seek = (SeekBar) ((ViewGroup) ((ViewGroup) row11).getChildAt(0)).getChildAt(1);
        seek.setProgress(35);
        // The new size is stored only when tracking stops, so the listener is called by hand.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(Arrays.asList("12-20", "11-35"), stored.getArray("APPWIGDETIDSKEY"));
        View host11 = ((ViewGroup) ((ViewGroup) row11).getChildAt(1)).getChildAt(1);
        // The host's height is the screen height times size / 100; for example 1920 × 35 / 100 =
        // 672.
        assertEquals(ctx.getResources().getDisplayMetrics().heightPixels * 35 / 100, host11.getLayoutParams().height);

        // remove widget 12 (first row)
        menuOf(rows.getChildAt(0)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_widget).performClick();
        // One second of fake time lets the removal, and any animation it starts, finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("11-35"), stored.getArray("APPWIGDETIDSKEY"));
        // Only widget 11, at 35, is left, in both the list and the preferences.
        assertEquals(1, rows.getChildCount());
    }

    /** The ⋮ icon in a row's header: row → box → header → last child. */
    private static View menuOf(View row) {
        // The header is the first child of the row's second child, and its last child is the menu
        // icon.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        return header.getChildAt(header.getChildCount() - 1);
    }

    /** Drags a row by its handle until it has passed the middle of the row below. */
    private static void dragRow(ViewGroup rows, int index) {
        // The handle, row tops and row bottoms are only known once the rows are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the rows lay out
        View row = rows.getChildAt(index);
        // The handle is the second child of the header.
        View handle = ((ViewGroup) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0)).getChildAt(1);
        // The distance from this row's top to the bottom of the row below; for rows 300 px high at
        // 0 and 300, dy = 600 - 0 = 600.
        float dy = rows.getChildAt(index + 1).getBottom() - row.getTop();
        long t = SystemClock.uptimeMillis();
        // The coordinates are relative to the handle: down at 0, moved and lifted at dy.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, dy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 0, dy, 0));
    }
}
