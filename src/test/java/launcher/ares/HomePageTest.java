/*
 * Drives the launcher's MainActivity the way a user would, under Robolectric. setUp installs the
 * example apps and resets static state. start() builds the activity and drains any launches made
 * during startup. Helpers then reach HomeLayout, its drawer and its dock through the fragment
 * managers. Grid cells are made by binding fresh adapter view holders, so labels and taps work
 * without any layout pass. App launches are read back from the application's queue of started
 * activities. Each read removes that entry from the queue, so launches are checked in the order
 * they happened.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.speech.RecognizerIntent;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.MyNotificationService;
import launcher.ares.fragments.VoiceAssistantActivity;
import launcher.ares.newdialer.DialerMainActivity;
import launcher.ares.settings.LockAdminReceiver;
import launcher.ares.settings.HiddenAppSettings;
import launcher.ares.settings.NewSettingsPage;
import launcher.ares.settings.SoundSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home page as a user meets it: drawer, hidden apps, corner tabs, assistant, dots, dock, lock. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    static final ComponentName BETA = new ComponentName("com.example.beta", "com.example.beta.MainActivity");
    static final ComponentName GAMMA = new ComponentName("com.example.gamma", "com.example.gamma.MainActivity");
    /**
     * Home and dock lists are stored through ArrayHelper in this form: the package, two slashes,
     * then the activity class name.
     */
    static final String BETA_ENTRY = "com.example.beta//com.example.beta.MainActivity";
    static final String GAMMA_ENTRY = "com.example.gamma//com.example.gamma.MainActivity";

    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Counts MediaPlayer instances as they are created, through the listener set in setUp. The
     * assistant sound test compares it before and after toggling sound.
     */
    int players;

    @Before
    public void setUp() {
        // Gives every data source empty media info, so a player pointed at any source has info
        // instead of an error.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players++);
        app = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(app);
        // Both of these are static and would otherwise carry the previous test's app list and
        // notifications into this one.
        AllAppsFragment.allAppsList = null;
        Constants.MY_NOTIFICATIONS.clear();
    }

    void start() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the main-looper work that is already due. The loop below then empties the
        // started-activity queue, so nextStarted sees only launches the test itself causes.
        idle(0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    void idle(long ms) {
        // The main looper is paused. idleFor advances its clock by ms and runs every task due by
        // then; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    HomeLayout home() {
        // Looks only at the activity's top-level fragments, and fails the test if none of them is
        // a HomeLayout.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HomeLayout) return (HomeLayout) f;
        throw new AssertionError("no HomeLayout");
    }

    AllAppsFragment drawer() {
        // The drawer is a child fragment of HomeLayout and is found by the tag it was added under.
        return (AllAppsFragment) home().getChildFragmentManager().findFragmentByTag("ALL_APPS_FRAGMENT");
    }

    RecyclerView grid(int id) {
        return drawer().getView().findViewById(id);
    }

    /** A bound grid cell, as the RecyclerView would show it. */
    static View cell(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates a new holder of the position's view type and binds it. The view is never
        // attached to the grid, which is why this works before any measure or layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static List<String> labels(RecyclerView rv) {
        List<String> labels = new ArrayList<>();
        // Binds every position in adapter order and reads its name text. Tests compare these lists
        // with Arrays.asList, so the order is part of what they check.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            labels.add(((TextView) cell(rv, i).findViewById(R.id.all_apps_item_name)).getText().toString());
        return labels;
    }

    static View cell(RecyclerView rv, String label) {
        // A missing label gives indexOf -1, and that index goes straight to the adapter. Callers
        // therefore only look up labels they expect to be present.
        return cell(rv, labels(rv).indexOf(label));
    }

    static View childWithText(View root, String text) {
        // Depth-first search that checks the root before its children, which are visited in index
        // order. It returns the first TextView whose whole text matches exactly, or null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = childWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Long-presses a drawer app and taps one entry of its action popup. */
    void drawerAction(String label, String action) {
        // A long press on the bound cell opens the app's action popup. The entry is then found
        // inside that popup by its exact visible text.
        cell(grid(R.id.all_apps_recycler), label).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        childWithText(popup.getContentView(), action).performClick();
        idle(0);
    }

    ComponentName nextStarted() {
        // Returns null when nothing is queued. Because the read removes the intent, a second call
        // returns the next launch.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent();
    }

    @Test
    public void drawerListsAppsAndLaunchesTheTappedOne() {
        start();
        RecyclerView grid = grid(R.id.all_apps_recycler);
        assertTrue(labels(grid).containsAll(Arrays.asList("Alpha Mail", "Beta Camera", "Gamma Music")));

        // idle(50) runs any work posted up to 50 ms ahead before the launch is checked.
        cell(grid, "Beta Camera").performClick();
        idle(50);
        assertEquals(BETA, nextStarted());
    }

    @Test
    public void hiddenAppLeavesTheDrawerAndRingAndComesBackFromTheHiddenList() {
        // Putting Beta in the saved home list before start makes the home ring build one icon for
        // it. The hide action must then remove that icon as well.
        new ArrayHelper(app).saveArray(Constants.HOMEAPPSLIST, new ArrayList<>(Arrays.asList(BETA_ENTRY)));
        start();
        assertEquals(1, home().homeAppsLay.getChildCount());
        drawerAction("Beta Camera", "Hide Application");
        assertFalse(labels(grid(R.id.all_apps_recycler)).contains("Beta Camera"));
        assertEquals(0, home().homeAppsLay.getChildCount());
        RecyclerView hidden = grid(R.id.all_apps_hidden_recycler);
        assertEquals(Arrays.asList("Beta Camera"), labels(hidden));

        // This icon reveals the hidden-apps grid. Tapping the one hidden cell then restores Beta
        // to the drawer and to the home ring, and empties the stored hidden list.
        drawer().getView().findViewById(R.id.all_apps_hidden_icon).performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        cell(hidden, 0).performClick();
        idle(0);
        assertTrue(labels(grid(R.id.all_apps_recycler)).contains("Beta Camera"));
        assertTrue(Constants.getHiddenList(app).isEmpty());
        assertEquals(1, home().homeAppsLay.getChildCount());

        // Unticking the box in the hidden-apps settings drops the icon when the drawer resumes.
        controller.pause();
        // The settings screen changes the stored setting while the launcher is paused. The drawer
        // reads the change when the controller resumes it.
        Robolectric.buildActivity(HiddenAppSettings.class).setup().get().findViewById(R.id.checkbox1).performClick();
        controller.resume();
        assertEquals(View.GONE, drawer().getView().findViewById(R.id.all_apps_hidden_icon).getVisibility());
    }

    @Test
    public void iconSizePanelResizesDrawerIconsAndBackClosesIt() {
        start();
        drawer().getView().findViewById(R.id.all_apps_size_icon).performClick();
        assertEquals(View.VISIBLE, AllAppsFragment.iconSizeLay.getVisibility());
        SeekBar seek = drawer().getView().findViewById(R.id.all_apps_size_seek);
        // One right-arrow key press moves the seek bar one step. The expected icon width is 15
        // percent of the screen width, rounded down by integer division: a 320 px wide screen
        // gives 320 * 15 / 100 = 48 px.
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int width = app.getResources().getDisplayMetrics().widthPixels;
        View icon = cell(grid(R.id.all_apps_recycler), 0).findViewById(R.id.all_apps_item_icon);
        assertEquals(width * 15 / 100, icon.getLayoutParams().width);

        // Back is expected to close the open size panel. iconSizeLay is a static field, so it is
        // read straight from the class.
        activity.onBackPressed();
        assertEquals(View.GONE, AllAppsFragment.iconSizeLay.getVisibility());
    }

    @Test
    public void drawerFollowsInstallAndRemovalAndTheRingAndDockDropARemovedApp() {
        start();
        // The package goes into the package manager before PACKAGE_ADDED is sent. The broadcast
        // carries a package: URI so the drawer's reload can find the new app.
        ExampleApps.install(app, "com.example.delta", "Delta Notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.delta")));
        idle(0);
        assertTrue(labels(grid(R.id.all_apps_recycler)).contains("Delta Notes"));
        String delta = "com.example.delta//com.example.delta.MainActivity";
        // Delta is written straight into the stored dock list. The load_dock local broadcast then
        // makes the dock rebuild from that list.
        new ArrayHelper(app).saveArray(Constants.DOCKAPPSLIST, new ArrayList<>(Arrays.asList(delta)));
        drawerAction("Delta Notes", "Add to Home Screen");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("load_dock"));
        idle(0);
        assertEquals(1, home().homeAppsLay.getChildCount());
        assertEquals(1, dockIcons().getChildCount());

        // Both the activity and the package are removed before PACKAGE_REMOVED is sent. The test
        // then expects the drawer, the home ring and the dock all to drop Delta.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.delta", "com.example.delta.MainActivity"));
        shadowOf(app.getPackageManager()).removePackage("com.example.delta");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.delta")));
        idle(0);
        assertFalse(labels(grid(R.id.all_apps_recycler)).contains("Delta Notes"));
        assertEquals(0, home().homeAppsLay.getChildCount());
        assertEquals(0, dockIcons().getChildCount());
    }

    @Test
    public void chosenCornerTabRunsTheDialer() {
        start();
        // A long press on this corner tab opens the HomeTabsChoose dialog under the tag
        // dialogHomeTab. Picking the dialer entry stores ITEM_DIALER for HOME_TAB_2.
        View corner = home().getView().findViewById(R.id.click_2);
        corner.performLongClick();
        idle(0);
        HomeTabsChoose chooser = (HomeTabsChoose) home().getChildFragmentManager().findFragmentByTag("dialogHomeTab");
        childWithText(chooser.getView(), app.getString(R.string.tab_item_dialer)).performClick();
        idle(0);
        assertEquals(Constants.ITEM_DIALER, Constants.getTabItem(app, Constants.HOME_TAB_2));

        corner.performClick();
        Intent dialer = shadowOf(app).getNextStartedActivity();
        assertEquals(DialerMainActivity.class.getName(), dialer.getComponent().getClassName());
        // Starting the dialer screen from the launched intent is expected to fire ACTION_DIAL and
        // finish straight away.
        Activity dialerActivity = Robolectric.buildActivity(DialerMainActivity.class, dialer).setup().get();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(dialerActivity.isFinishing());
    }

    @Test
    public void assistantOpensTheSpokenApp() {
        VoiceAssistantActivity assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        // On setup the assistant asks for speech recognition with a start-for-result call, which
        // the shadow records.
        Intent ask = shadowOf(assistant).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());

        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("open gamma music")));
        // The recognised phrase names Gamma Music by its label. The assistant is expected to
        // launch Gamma and then finish.
        shadowOf(assistant).receiveResult(ask, Activity.RESULT_OK, said);
        assertEquals(GAMMA, nextStarted());
        assertTrue(assistant.isFinishing());
    }

    @Test
    public void assistantToastsWithoutMatchOrRecogniserAndClicksOnlyWithSoundOn() {
        CheckBox sound = Robolectric.buildActivity(SoundSettings.class).setup().get().findViewById(R.id.checkbox1);
        // After this first click no player is created when the assistant opens. After the second
        // click below, exactly one is created.
        sound.performClick();
        VoiceAssistantActivity assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        assertEquals(0, players);
        Intent ask = shadowOf(assistant).getNextStartedActivityForResult().intent;
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("weather tomorrow")));
        shadowOf(assistant).receiveResult(ask, Activity.RESULT_OK, said);
        // "weather tomorrow" matches no installed label, so nothing is launched and the no-match
        // toast is shown.
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.toast_no_app_matches), ShadowToast.getTextOfLatestToast());

        sound.performClick();
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. No speech recogniser is installed, so the assistant shows its
        // no-recogniser toast and finishes.
        shadowOf(app).checkActivities(true);
        assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        assertEquals(1, players);
        assertEquals(app.getString(R.string.toast_no_speech_recogniser), ShadowToast.getTextOfLatestToast());
        assertTrue(assistant.isFinishing());
    }

    /** Android's ActivityManager as the cleaner meets it: killing a background app frees what it held. */
    @Implements(ActivityManager.class)
    public static class ShadowFreeingActivityManager extends ShadowActivityManager {
        /**
         * Maps each package name to the bytes it frees when killed. memory is the MemoryInfo this
         * shadow reports, and it is shared across the class.
         */
        static final Map<String, Long> held = new HashMap<>();
        static final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // The entry is removed, so killing the same package twice frees its bytes only once.
            // Unknown packages add 0. setMemoryInfo then publishes the updated total.
            Long freed = held.remove(packageName);
            memory.availMem += freed == null ? 0 : freed;
            setMemoryInfo(memory);
        }
    }

    @Test
    @Config(shadows = ShadowFreeingActivityManager.class)
    public void ramCleanTabReportsFreedMemory() {
        start();
        // Tapping this corner tab is expected to start RamCleanFragment.
        home().getView().findViewById(R.id.click_1).performClick();
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(RamCleanFragment.class.getName(), clean.getComponent().getClassName());

        ActivityManager.MemoryInfo memory = ShadowFreeingActivityManager.memory;
        // 1024 << 20 is 1 GiB available out of 4096 << 20, which is 4 GiB in total.
        memory.availMem = 1024L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Beta holds 150 MiB and Gamma holds 90 MiB. The expected report of 240 MB freed needs
        // both to be killed: 150 + 90 = 240.
        ShadowFreeingActivityManager.held.put("com.example.beta", 150L << 20);
        ShadowFreeingActivityManager.held.put("com.example.gamma", 90L << 20);
        // Makes AsyncTask background work run inline on the calling thread. idle(1500) then runs
        // whatever the screen posts within 1.5 s.
        ShadowPausedAsyncTask.overrideExecutor(r -> r.run());
        RamCleanFragment ram = Robolectric.buildActivity(RamCleanFragment.class, clean).setup().get();
        idle(1500);
        assertEquals("240 " + app.getString(R.string.toast_mb_of_ram_freed), ram.memoryText.getText().toString());
        assertEquals(View.VISIBLE, ram.memoryFreedLay.getVisibility());
    }

    @Test
    public void notificationShowsAndClearsTheHomeDotAndMusicText() {
        // Gamma is placed on the home ring, in the dock, and chosen as the music player. Its
        // notification can then light both dots and fill the music text.
        new ArrayHelper(app).saveArray(Constants.HOMEAPPSLIST, new ArrayList<>(Arrays.asList(GAMMA_ENTRY)));
        new ArrayHelper(app).saveArray(Constants.DOCKAPPSLIST, new ArrayList<>(Arrays.asList(GAMMA_ENTRY)));
        Constants.setSelectMusicPlayer(app, "com.example.gamma");
        start();
        Notification notification = new Notification.Builder(app, "music")
                .setContentTitle("Song").setContentText("Singer").build();
        StatusBarNotification posted = new StatusBarNotification("com.example.gamma", "com.example.gamma", 1, null,
                0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        // setupService creates the notification listener so its callbacks can be called directly
        // with the built notification.
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);

        service.onNotificationPosted(posted);
        idle(0);
        assertEquals(View.VISIBLE, dot());
        assertEquals(View.VISIBLE, dockDot());
        // The notification's title and text are expected in these two static fields.
        assertEquals("Song", Constants.MUSIC_TEXT_1);
        assertEquals("Singer", Constants.MUSIC_TEXT_2);

        service.onNotificationRemoved(posted);
        idle(0);
        // Removal hides the dots with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, dot());
        assertEquals(View.INVISIBLE, dockDot());
    }

    int dot() {
        ViewGroup icon = (ViewGroup) home().homeAppsLay.getChildAt(0);
        // The dot is taken to be the last child of the first home icon's view group.
        return icon.getChildAt(icon.getChildCount() - 1).getVisibility();
    }

    int dockDot() {
        // The dock icon group sits one level deeper than the home one: strip child 0, then its
        // child 0. The dot is that group's last child.
        ViewGroup icon = (ViewGroup) ((ViewGroup) dockIcons().getChildAt(0)).getChildAt(0);
        return icon.getChildAt(icon.getChildCount() - 1).getVisibility();
    }

    /** The dock's strip of icons. */
    ViewGroup dockIcons() {
        // The horizontal scroll's first child is the strip that holds the dock icons.
        return (ViewGroup) dock().hori_scroll.getChildAt(0);
    }

    DockFragment dock() {
        for (Fragment f : home().getChildFragmentManager().getFragments())
            if (f instanceof DockFragment) return (DockFragment) f;
        throw new AssertionError("no DockFragment");
    }

    static DragEvent drop(View dragged) {
        // Builds a drop event that carries the dragged view as local state but has no coordinates.
        // It is meant to be handed to an onDrag listener directly.
        return DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(dragged).build();
    }

    /** Long-presses a view and drops it on the middle of another, the events sent from the window's root. */
    void dragThroughWindow(View dragged, View over) {
        dragged.performLongClick();
        int[] at = new int[2];
        // Aims at the centre of the target in window coordinates. For example, a 200 x 100 view at
        // (40, 600) gives the point (140, 650).
        over.getLocationInWindow(at);
        View root = activity.getWindow().getDecorView();
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
            root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged)
                    .setX(at[0] + over.getWidth() / 2f).setY(at[1] + over.getHeight() / 2f).build());
        idle(0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeIconsDroppedOnTheDockGoThereAndDockIconsSwap() {
        start();
        drawerAction("Alpha Mail", "Add to Home Screen");
        drawerAction("Beta Camera", "Add to Home Screen");
        drawerAction("Gamma Music", "Add to Home Screen");
        // Alpha is dragged off the home ring onto "Remove"; then Beta and Gamma onto the dock.
        View alpha = home().homeAppsLay.getChildAt(0);
        alpha.performLongClick();
        // Alpha is dropped by calling HomeLayout's listener directly, with the remove area as the
        // target view.
        home().onDrag(HomeLayout.lay_remove, drop(alpha));
        idle(0);
        // Each drag takes child 0 because the previous drop removed the ring's first icon. Beta
        // goes first and Gamma second, which fixes their order in the stored dock list.
        dragThroughWindow(home().homeAppsLay.getChildAt(0), dock().mainlay);
        dragThroughWindow(home().homeAppsLay.getChildAt(0), dock().mainlay);
        ArrayHelper stored = new ArrayHelper(app);
        assertEquals(Arrays.asList(BETA_ENTRY, GAMMA_ENTRY), stored.getArray(Constants.DOCKAPPSLIST));
        assertTrue(stored.getArray(Constants.HOMEAPPSLIST).isEmpty());
        assertEquals(0, home().homeAppsLay.getChildCount());

        // Gamma dropped on Beta swaps them in the dock.
        dragThroughWindow(dockIcons().getChildAt(1), dockIcons().getChildAt(0));
        assertEquals(Arrays.asList(GAMMA_ENTRY, BETA_ENTRY), stored.getArray(Constants.DOCKAPPSLIST));

        // A tap on a dock icon launches it and leaves it at full size.
        View dockIcon = dockIcons().getChildAt(1);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // After the swap, child 1 is Beta. The queue was emptied just above, so nextStarted
        // returns only this tap's launch.
        dockIcon.performClick();
        idle(50);
        assertEquals(BETA, nextStarted());
        // The scale must be exactly 1, since the delta allowed is 0.
        assertEquals(1f, dockIcon.getScaleX(), 0f);
    }

    @Test
    public void doubleTapLocksAndAdminRightsAskForTheLockReceiver() {
        start();
        View background = home().mainLay;
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point, each with 50 ms between down and up. The second down comes
        // 150 ms after the first, inside the standard double-tap timeout.
        background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        // Without the rights, lock() opens the settings page with this extra.
        Intent adminIntent = new Intent(app, NewSettingsPage.class).putExtra("ADMIN_RIGHTS", "ADMIN_RIGHTS");
        // Opening settings with the ADMIN_RIGHTS extra is expected to ask for device-admin rights,
        // naming LockAdminReceiver as the admin component.
        Robolectric.buildActivity(NewSettingsPage.class, adminIntent).setup();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(app, LockAdminReceiver.class),
                ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }
}
