/*
 * Drives MainActivity through its main user paths and checks the outcome of each: typed search and
 * launch, the app-info entry of the search menu, page swipes with a stored transition, swipes
 * blocked while the search is open, the rate prompt on the tenth resume, and settings kept across
 * a second start. The helpers send raw MotionEvents to views and then idle the main looper so
 * posted work and animations run. Robolectric records every activity start; nextStarted reads
 * those records in order and drops the CheckBillingStatus start that each launch adds.
 */
package launcher.ares;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;

import launcher.ares.customlists.Constants;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.CheckBillingStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The Robolectric application context, used to seed preferences before MainActivity starts and
     * to read them back afterwards.
     */
    private Context context;

    @Before
    public void setUp() {
        // Each data source gets empty media info so that Robolectric's media player shadow can
        // prepare any sound the launcher plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        context = RuntimeEnvironment.getApplication();
        // The example apps are installed before any activity starts, so the drawer and the search
        // find labels such as "Gamma Music".
        ExampleApps.installAll(context);
    }

    private static void idleFor(long ms) {
        // Advances the fake clock by ms and runs every main-looper task due within that window;
        // later tasks stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ActivityController<MainActivity> start() {
        // setup() runs create, start, post-create and resume, and makes the window visible; the
        // 100 ms idle lets delayed posts made during start run before the test touches anything.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(100);
        return controller;
    }

    /** The next started activity, past the CheckBillingStatus that every start opens. */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The loop also stops at an intent with no component, such as the implicit store
        // ACTION_VIEW, and returns it; it returns null once the recorded starts run out.
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(CheckBillingStatus.class.getName()))
            intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    /** A finger moving from (x1, y1) to (x2, y2), lifted at the end when lift is set. */
    private static void drag(View view, float x1, float y1, float x2, float y2, boolean lift) {
        // Every event shares down time t, and the moves are spaced 10 ms apart in event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten equal steps; for example x going from 900 to 400 gives 850, 800 and so on, with 650
        // at step five.
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        // Without the up event the finger stays down, so a test can inspect the pages in
        // mid-gesture.
        if (lift)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y2, 0));
        idleFor(400);
    }

    private static void swipeToNextPage(boolean lift) {
        View pager = MainActivity.viewPager;
        // Right to left from 90% to 40% of the width at half height, which moves the pager from
        // item 1 to item 2 in the swipe test.
        drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, pager.getWidth() * 0.4f, pager.getHeight() / 2f, lift);
    }

    /** Pulls the home page down to open the search, types the query and returns the first result row. */
    private static View searchFor(MainActivity activity, String query) throws InterruptedException {
        View home = HomeLayout.dragTopLayout;
        // Pulls from 10 px below the top down to the full height of the home layout.
        drag(home, home.getWidth() / 2f, 10, home.getWidth() / 2f, home.getHeight(), true);
        HomeSearch.searchText.setText(query);
        Thread.sleep(400); // the search runs on a 150 ms Timer thread
        idleFor(200);
        RecyclerView results = activity.findViewById(R.id.search_result_recyler);
        // Exactly one row is required, so each query must match a single example app.
        assertEquals(1, results.getAdapter().getItemCount());
        return results.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void typedLabelIsFoundAndTapLaunchesThatApp() throws Exception {
        // The blank query is checked first so that the later search starts from an empty result
        // list.
        MainActivity activity = start().get();
        // A blank query after a search leaves no results on screen.
        searchFor(activity, "alp");
        HomeSearch.searchText.setText("  ");
        Thread.sleep(400);
        idleFor(200);
        // Checks the laid-out rows rather than the adapter count, so stale rows left on screen
        // would fail it.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.search_result_recyler)).getChildCount());

        View row = searchFor(activity, "gam");
        assertEquals("Gamma Music", ((TextView) row.findViewById(R.id.text1)).getText().toString());

        row.findViewById(R.id.mainlay).performClick();
        idleFor(100);
        Intent launched = nextStarted(activity);
        assertEquals("com.example.gamma", launched.getComponent().getPackageName());
        assertEquals("com.example.gamma.MainActivity", launched.getComponent().getClassName());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK so the app opens in its own task.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void appInfoFromTheSearchMenuOpensTheSystemDetailsPage() throws Exception {
        MainActivity activity = start().get();
        searchFor(activity, "gam").findViewById(R.id.mainlay).performLongClick();
        // The long press shows a popup window; its content view holds the menu entries as
        // TextViews.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every entry whose text is exactly "Application Information" is clicked.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (((TextView) menu.getChildAt(i)).getText().toString().equals("Application Information"))
                menu.getChildAt(i).performClick();
        Intent appInfoIntent = nextStarted(activity);
        assertEquals(AppInfo.class.getName(), appInfoIntent.getComponent().getClassName());

        // AppInfo is built from the recorded intent, so it reads whatever the search menu put into
        // that intent.
        AppInfo appInfo = Robolectric.buildActivity(AppInfo.class, appInfoIntent).setup().get();
        Intent details = shadowOf(appInfo).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.gamma", details.getDataString());
        // AppInfo finishes itself once it has started the system details page.
        assertTrue(appInfo.isFinishing());
    }

    @Test
    public void swipingUsesTheStoredTransitionAndMovesToTheNextPage() {
        Constants.setViewPagerTransformer(context, 10); // FadeOutTransformation
        MainActivity activity = start().get();
        // Item 1 is the home page on start.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        View home = null;
        // The home fragment's root view is found by type; the transformer sets alpha and
        // translation on this view.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof HomeLayout)
                home = fragment.getView();

        swipeToNextPage(false);
        // Half way, the faded home page is held in place over the incoming page.
        assertTrue(home.getAlpha() > 0.2f && home.getAlpha() < 0.8f);
        assertTrue(home.getTranslationX() > 0);
        long t = SystemClock.uptimeMillis();
        // The finger is lifted at the point where the drag ended, after the mid-gesture checks.
        MainActivity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                MainActivity.viewPager.getWidth() * 0.4f, MainActivity.viewPager.getHeight() / 2f, 0));
        // 1000 ms lets the settling scroll finish before the current item is read.
        idleFor(1000);
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void pagesDoNotSwipeWhileTheSearchIsOpen() throws Exception {
        MainActivity activity = start().get();
        searchFor(activity, "alp");
        swipeToNextPage(true);
        // Even a full swipe with a lift leaves the pager on the home page.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void rateDialogAppearsOnTheTenthResumeAndRateOpensTheStoreOnce() {
        ActivityController<MainActivity> controller = start(); // first resume
        // The start counts as resume one, so this loop adds resumes two to nine, nine in all,
        // without a dialog.
        for (int resume = 2; resume <= 9; resume++)
            controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the one that opens the store.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent store = nextStarted(controller.get());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        // After a rating showRateMe is false, so the prompt is not shown again.
        assertFalse(Constants.showRateMe(controller.get()));
    }

    @Test
    public void secondStartKeepsWhatTheUserChangedAfterTheFirstRun() {
        ActivityController<MainActivity> first = start();
        SharedPreferences prefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // "14" is written to the preferences during the first start.
        assertEquals("14", prefs.getString("HOME_APPS_SIZE", ""));
        Constants.setPrimeColor(context, "#ff00aa00");
        // commit() writes synchronously, so the value is stored before the first activity is
        // destroyed.
        prefs.edit().putString("HOME_APPS_SIZE", "18").commit();
        // The first activity is torn down fully, so the second start reads only what is stored.
        first.pause().stop().destroy();

        start();
        assertEquals(Color.parseColor("#ff00aa00"), Constants.primeColor(context));
        assertEquals("18", prefs.getString("HOME_APPS_SIZE", ""));
    }
}
