/*
 * Reaches each settings screen the way a user does, by long-pressing the home background of a
 * running MainActivity, and follows the choice back to the home page. Robolectric only records the
 * activities a screen starts, so tests take the next started intent, build that activity
 * themselves, and use backHome to hand a MainActivity intent to the running controller. setUp
 * installs the example apps and puts Alpha and Beta on the home row with labels shown. start()
 * must run before home(), homeApp() or openSettings(), which read its controller.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ClockFragment;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.CheckBillingStatus;
import launcher.ares.settings.EditIconActivity;
import launcher.ares.settings.FakeLauncherActivity;
import launcher.ares.settings.FontActivtiy;
import launcher.ares.settings.FullScreenMode;
import launcher.ares.settings.HiddenAppSettings;
import launcher.ares.settings.HomeSettingsFragment;
import launcher.ares.settings.NewSettingsPage;
import launcher.ares.settings.ShowAllIcons;
import launcher.ares.settings.SoundSettings;
import launcher.ares.transformers.CubeInDepthTransformation;

/** The settings page as a user reaches it: a long press on the home background. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Package name of the example icon pack that installIconPack installs.
     */
    static final String PACK = "com.example.iconpack";
    /**
     * Resource ids handed out by the pack's getIdentifier override; getDrawable tells them apart
     * by value.
     */
    static final int APPFILTER = 0x7f7f0001, ALPHA_ICON = 0x7f7f0002, OTHER_ICON = 0x7f7f0003, THIRD_ICON = 0x7f7f0004;
    // The example pack maps Alpha Mail and three apps that are not installed, two of them to one
    // drawable: three icons.
    static final String APPFILTER_XML = "<resources>"
            + "<item component=\"ComponentInfo{com.example.alpha/com.example.alpha.MainActivity}\" drawable=\"alpha_icon\"/>"
            + "<item component=\"ComponentInfo{com.example.delta/com.example.delta.MainActivity}\" drawable=\"other_icon\"/>"
            + "<item component=\"ComponentInfo{com.example.eta/com.example.eta.MainActivity}\" drawable=\"third_icon\"/>"
            + "<item component=\"ComponentInfo{com.example.zeta/com.example.zeta.MainActivity}\" drawable=\"alpha_icon\"/>"
            + "</resources>";
    /**
     * Distinct drawable instances, so assertSame can tell which pack icon a home app shows.
     */
    final Drawable alphaIcon = new ColorDrawable(Color.RED), otherIcon = new ColorDrawable(Color.BLUE);

    Application app;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        app = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(app);
        // Home row order is Alpha Mail first and Beta Camera second, which is why homeApp(0) and
        // homeApp(1) are those apps below; each entry is package and activity joined by a double
        // slash.
        new ArrayHelper(app).saveArray(Constants.HOMEAPPSLIST, new ArrayList<>(Arrays.asList(
                "com.example.alpha//com.example.alpha.MainActivity", "com.example.beta//com.example.beta.MainActivity")));
        // Labels on, so each home app starts with a TextView child that label() can find.
        Constants.setShowAppName(app, "true");
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling for 0 ms runs what is already due; every activity the launch started is then
        // drained, so nextStarted later returns only what the test's own taps start.
        idle(0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the first HomeLayout among the current activity's fragments, and throws instead of
     * returning null so a missing home page fails at once.
     */
    HomeLayout home() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            if (f instanceof HomeLayout) return (HomeLayout) f;
        throw new AssertionError("no HomeLayout");
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A screen that went back home started MainActivity; the running one is paused, gets the intent and resumes. */
    void backHome() {
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Pause, new intent, resume is the order Android uses for a running activity that receives
        // a new intent; the 200 ms idle lets delayed work from that intent run.
        controller.pause().newIntent(intent).resume();
        idle(200);
    }

    NewSettingsPage openSettings() {
        View background = home().mainLay;
        long t = SystemClock.uptimeMillis();
        // Down, one second of looper time so the long-press timeout passes, then up at the same
        // point; the press must start NewSettingsPage.
        background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(1000);
        background.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent intent = nextStarted();
        assertEquals(NewSettingsPage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewSettingsPage.class, intent).setup().get();
    }

    void tap(NewSettingsPage page, int entry) {
        // Clicks the settings list row whose text matches the entry's string.
        HomePageTest.childWithText(page.findViewById(R.id.settings_list), app.getString(entry)).performClick();
    }

    /** Picks a row of the picker dialog the last tap opened. */
    static void pick(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the row at position in the latest AlertDialog, the picker the last tap opened.
        shadowOf(dialog).clickOnItem(position);
    }

    static View cell(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates and binds a holder directly instead of laying out the list, so any position
        // works whatever the list's size; the view is never attached to the RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    ViewGroup homeApp(int i) {
        return (ViewGroup) home().homeAppsLay.getChildAt(i);
    }

    static TextView label(ViewGroup homeApp) {
        // Returns the first TextView child, or null when the home app was built without a label.
        for (int i = 0; i < homeApp.getChildCount(); i++)
            if (homeApp.getChildAt(i) instanceof TextView) return (TextView) homeApp.getChildAt(i);
        return null;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        start();
        NewSettingsPage page = openSettings();
        // Each row pairs an entry's string with the screen it must start; null marks the live
        // themes screen, which is checked by class name.
        Object[][] screens = {{R.string.settings_font, FontActivtiy.class}, {R.string.settings_full_screen, FullScreenMode.class},
                {R.string.settings_sounds, SoundSettings.class}, {R.string.settings_hidden_apps_icon, HiddenAppSettings.class},
                {R.string.settings_edit_icon, EditIconActivity.class}, {R.string.settings_arc_styles, ArcFrag.class},
                {R.string.settings_live_themes, null}, {R.string.settings_pro, BillingActivity.class}};
        for (Object[] screen : screens) {
            tap(page, (Integer) screen[0]);
            Intent intent = nextStarted();
            if (screen[1] == null) {
                assertEquals("launcher.ares.livewallpaper.LiveThemesActivity", intent.getComponent().getClassName());
                continue;
            }
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            // ArcFrag and BillingActivity are checked only by the intent; each other screen is
            // built from its intent and must not finish during setup.
            if (screen[1] != ArcFrag.class && screen[1] != BillingActivity.class)
                assertFalse(Robolectric.buildActivity((Class<? extends android.app.Activity>) screen[1], intent).setup().get().isFinishing());
        }

        // The default-launcher entry: this launcher answers HOME, so the chooser is fired.
        tap(page, R.string.settings_default_launcher);
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The chooser is sent while the helper activity stays in its default enabled state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, FakeLauncherActivity.class)));

        // Full screen turned on: back home, MainActivity restarts itself to apply it.
        FullScreenMode full = Robolectric.buildActivity(FullScreenMode.class).setup().get();
        ((CheckBox) full.findViewById(R.id.checkBox)).performClick();
        // A pause and resume, as on returning home, makes MainActivity apply the new full-screen
        // setting by finishing and starting itself again.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickedFontReachesTheHomeLabels() {
        start();
        tap(openSettings(), R.string.settings_font);
        FontActivtiy fonts = Robolectric.buildActivity(FontActivtiy.class, nextStarted()).setup().get();
        // Per the assertion below, font cell 2 gives Typeface.MONOSPACE, and the font screen
        // finishes once a font is picked.
        cell(fonts.findViewById(R.id.font_recycler), 2).findViewById(R.id.lay1).performClick();
        assertTrue(fonts.isFinishing());
        backHome();
        assertSame(Typeface.MONOSPACE, label(homeApp(0)).getTypeface());
    }

    @Test
    public void pickedTransitionIsThePagersTransformer() {
        start();
        tap(openSettings(), R.string.settings_page_transition);
        // The transition picker lists 21 choices, and row 3 gives CubeInDepthTransformation.
        assertEquals(21, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        pick(3);
        backHome();
        // mPageTransformer is a private ViewPager field, so it is read by reflection.
        assertTrue(ReflectionHelpers.getField(MainActivity.viewPager, "mPageTransformer") instanceof CubeInDepthTransformation);
    }

    /** Opens the home settings from the settings page, sets the given boxes and goes back home. */
    void setHomeSettings(int[] boxes, boolean checked) {
        tap(openSettings(), R.string.settings_home);
        backHome();
        // Tapping the home entry goes back home, where HomeLayout shows HomeSettingsFragment as a
        // child dialog tagged dialog.
        HomeSettingsFragment settings = (HomeSettingsFragment) home().getChildFragmentManager().findFragmentByTag("dialog");
        for (int box : boxes)
            ((CheckBox) HomePageTest.childWithText(settings.getView(), app.getString(box))).setChecked(checked);
        // Dismissing must start MainActivity again, since the second backHome asserts exactly
        // that.
        settings.dismiss();
        idle(0);
        backHome();
    }

    int dock() {
        return home().getView().findViewById(R.id.dock_fragment).getVisibility();
    }

    @Test
    public void homeSettingsHideTheLabelsAndTheDockAndSetTheClock() {
        start();
        assertTrue(label(homeApp(0)) != null);
        // Two separate rounds: first the 24-hour box is ticked, then the app-names and dock boxes
        // are cleared.
        setHomeSettings(new int[]{R.string.home_settings_time_24}, true);
        setHomeSettings(new int[]{R.string.home_settings_app_names, R.string.home_settings_dock}, false);
        assertNull(label(homeApp(0)));
        // show24Hour is static on ClockFragment, so it is read without a fragment instance.
        assertTrue(ClockFragment.show24Hour);
        assertEquals(View.GONE, dock());

        start(); // a restart keeps the dock hidden; ticking the box shows it
        assertEquals(View.GONE, dock());
        setHomeSettings(new int[]{R.string.home_settings_dock}, true);
        assertEquals(View.VISIBLE, dock());
    }

    void installIconPack() throws Exception {
        // Installs the pack as an app with an activity that answers the THEMES action, then
        // registers its Resources in ShadowPackageManager.resources, which Robolectric hands out
        // as that package's resources.
        ComponentName pack = ExampleApps.install(app, PACK, "Example Icons");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        Resources own = app.getResources();
        ShadowPackageManager.resources.put(PACK, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Only the four names of the appfilter file resolve; any other name gives 0, the
                // value Android returns for a missing resource.
                return name.equals("appfilter") ? APPFILTER : name.equals("alpha_icon") ? ALPHA_ICON : name.equals("other_icon") ? OTHER_ICON
                        : name.equals("third_icon") ? THIRD_ICON : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // A plain pull parser over the pack's appfilter, seen through the resource-parser type.
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(APPFILTER_XML));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Every call on the proxy is looked up on XmlPullParser by name and parameter
                // types and run on the parser over APPFILTER_XML; the id is ignored, and each call
                // starts a fresh parser at the top.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                        (proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            }

            @Override
            public Drawable getDrawable(int id) {
                // Only ALPHA_ICON gives the red drawable; OTHER_ICON, THIRD_ICON and any other id
                // all give the blue one.
                return id == ALPHA_ICON ? alphaIcon : otherIcon;
            }
        });
    }

    @Test
    public void chosenIconPackAndEditedIconShowOnHome() throws Exception {
        installIconPack();
        start();
        tap(openSettings(), R.string.settings_icon_pack);
        // Row 1 of the icon pack picker selects the example pack; Alpha Mail, listed in its
        // appfilter, then shows the pack's alpha_icon.
        pick(1);
        backHome();
        assertSame(alphaIcon, ((ImageView) homeApp(0).getChildAt(0)).getDrawable());

        // Beta Camera gets the pack's other icon.
        tap(openSettings(), R.string.settings_edit_icon);
        EditIconActivity edit = Robolectric.buildActivity(EditIconActivity.class, nextStarted()).setup().get();
        HomePageTest.childWithText(edit.findViewById(R.id.settings_list), "Beta Camera").performClick();
        // Row 0 of the dialog for Beta Camera starts ShowAllIcons with the pack's package as the
        // pack extra.
        pick(0);
        Intent showIcons = nextStarted();
        assertEquals(PACK, showIcons.getStringExtra("pack"));
        // Runs AsyncTasks on the calling thread, so the icon scan finishes before the header is
        // read.
        ShadowPausedAsyncTask.overrideExecutor(r -> r.run());
        ShowAllIcons icons = Robolectric.buildActivity(ShowAllIcons.class, showIcons).setup().get();
        idle(0);
        // Four appfilter items name three drawables, alpha_icon twice, so the count is 3.
        assertEquals("3 Icons Found", ((TextView) icons.findViewById(R.id.headerText)).getText().toString());
        // Cell 1 is not alpha_icon, so getDrawable gives it the blue otherIcon; Beta Camera at
        // home position 1 then shows it while Alpha keeps its pack icon.
        cell(icons.findViewById(R.id.showAllIcon), 1).findViewById(R.id.imageView8).performClick();
        backHome();
        assertSame(otherIcon, ((ImageView) homeApp(1).getChildAt(0)).getDrawable());
        assertSame(alphaIcon, ((ImageView) homeApp(0).getChildAt(0)).getDrawable());

        // A pack without an appfilter XML lists no icons.
        ExampleApps.install(app, "com.example.plainpack", "Plain Icons");
        Resources own = app.getResources();
        // A Resources over the app's own assets with no overrides, so the scan for this pack finds
        // no icons.
        ShadowPackageManager.resources.put("com.example.plainpack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()));
        icons = Robolectric.buildActivity(ShowAllIcons.class, new Intent().putExtra("pack", "com.example.plainpack")).setup().get();
        idle(0);
        assertEquals("0 Icons Found", ((TextView) icons.findViewById(R.id.headerText)).getText().toString());
    }

    @Test
    public void proAndTheStartCheckAnswerUnpaid() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The launch starts several activities, and the loop skips them until it reaches
        // CheckBillingStatus.
        Intent check = nextStarted();
        while (!CheckBillingStatus.class.getName().equals(check.getComponent().getClassName())) check = nextStarted();
        CheckBillingStatus checker = Robolectric.buildActivity(CheckBillingStatus.class, check).setup().get();
        // 2.5 s of looper time is given to the check, which must finish and leave the item unpaid.
        idle(2500);
        assertTrue(checker.isFinishing());
        assertFalse(Constants.isItemPurchased(app));
        while (nextStarted() != null) ;

        // Intents left over from the launch were drained first, so the next started activity is
        // the billing screen.
        tap(openSettings(), R.string.settings_pro);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, nextStarted()).setup().get();
        idle(0);
        // A tap on purchase must neither finish the billing screen nor mark the item bought.
        billing.findViewById(R.id.purchase_text).performClick();
        idle(0);
        assertFalse(billing.isFinishing());
        assertFalse(Constants.isItemPurchased(app));
    }
}
