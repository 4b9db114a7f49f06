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
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.MyNotificationService;
import launcher.ares.fragments.VoiceAssistantActivity;
import launcher.ares.newdialer.DialerMainActivity;
import launcher.ares.settings.LockAdminReceiver;
import launcher.ares.settings.NewSettingsPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home page as a user meets it: drawer, hidden apps, corner tabs, assistant, dots, dock, lock. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    static final ComponentName BETA = new ComponentName("com.example.beta", "com.example.beta.MainActivity");
    static final ComponentName GAMMA = new ComponentName("com.example.gamma", "com.example.gamma.MainActivity");

    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    int players;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players++);
        app = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(app);
        AllAppsFragment.allAppsList = null;
        Constants.MY_NOTIFICATIONS.clear();
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    HomeLayout home() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HomeLayout) return (HomeLayout) f;
        throw new AssertionError("no HomeLayout");
    }

    AllAppsFragment drawer() {
        return (AllAppsFragment) home().getChildFragmentManager().findFragmentByTag("ALL_APPS_FRAGMENT");
    }

    RecyclerView grid(int id) {
        return drawer().getView().findViewById(id);
    }

    /** A bound grid cell, as the RecyclerView would show it. */
    static View cell(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static List<String> labels(RecyclerView rv) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            labels.add(((TextView) cell(rv, i).findViewById(R.id.all_apps_item_name)).getText().toString());
        return labels;
    }

    static View cell(RecyclerView rv, String label) {
        return cell(rv, labels(rv).indexOf(label));
    }

    static View childWithText(View root, String text) {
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
        cell(grid(R.id.all_apps_recycler), label).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        childWithText(popup.getContentView(), action).performClick();
        idle(0);
    }

    ComponentName nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent();
    }

    @Test
    public void drawerListsAppsAndLaunchesTheTappedOne() {
        start();
        RecyclerView grid = grid(R.id.all_apps_recycler);
        assertTrue(labels(grid).containsAll(Arrays.asList("Alpha Mail", "Beta Camera", "Gamma Music")));

        cell(grid, "Beta Camera").performClick();
        idle(50);
        assertEquals(BETA, nextStarted());
    }

    @Test
    public void hiddenAppLeavesTheDrawerAndComesBackFromTheHiddenList() {
        start();
        drawerAction("Beta Camera", "Hide Application");
        assertFalse(labels(grid(R.id.all_apps_recycler)).contains("Beta Camera"));
        RecyclerView hidden = grid(R.id.all_apps_hidden_recycler);
        assertEquals(Arrays.asList("Beta Camera"), labels(hidden));

        drawer().getView().findViewById(R.id.all_apps_hidden_icon).performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        cell(hidden, 0).performClick();
        assertTrue(labels(grid(R.id.all_apps_recycler)).contains("Beta Camera"));
        assertTrue(Constants.getHiddenList(app).isEmpty());

        // HiddenAppSettings turned the icon off: the drawer drops it when it resumes.
        app.getSharedPreferences("Mypref", 0).edit().putString(Constants.SHOW_HIDDEN_APP_ICON, "DONT_SHOW_HIDDEN").apply();
        Constants.REFRESH_HIDDEN_ICON = true;
        controller.pause().resume();
        assertEquals(View.GONE, drawer().getView().findViewById(R.id.all_apps_hidden_icon).getVisibility());
    }

    @Test
    public void iconSizePanelResizesDrawerIconsAndBackClosesIt() {
        start();
        drawer().getView().findViewById(R.id.all_apps_size_icon).performClick();
        assertEquals(View.VISIBLE, AllAppsFragment.iconSizeLay.getVisibility());
        SeekBar seek = drawer().getView().findViewById(R.id.all_apps_size_seek);
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int width = app.getResources().getDisplayMetrics().widthPixels;
        View icon = cell(grid(R.id.all_apps_recycler), 0).findViewById(R.id.all_apps_item_icon);
        assertEquals(width * 15 / 100, icon.getLayoutParams().width);

        activity.onBackPressed();
        assertEquals(View.GONE, AllAppsFragment.iconSizeLay.getVisibility());
    }

    @Test
    public void drawerFollowsInstallAndRemoval() {
        start();
        ExampleApps.install(app, "com.example.delta", "Delta Notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.delta")));
        idle(0);
        assertTrue(labels(grid(R.id.all_apps_recycler)).contains("Delta Notes"));

        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.delta", "com.example.delta.MainActivity"));
        shadowOf(app.getPackageManager()).removePackage("com.example.delta");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.delta")));
        idle(0);
        assertFalse(labels(grid(R.id.all_apps_recycler)).contains("Delta Notes"));
    }

    @Test
    public void chosenCornerTabRunsTheDialer() {
        start();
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
        Activity dialerActivity = Robolectric.buildActivity(DialerMainActivity.class, dialer).setup().get();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(dialerActivity.isFinishing());
    }

    @Test
    public void assistantOpensTheSpokenApp() {
        VoiceAssistantActivity assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        Intent ask = shadowOf(assistant).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());

        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("open gamma music")));
        shadowOf(assistant).receiveResult(ask, Activity.RESULT_OK, said);
        assertEquals(GAMMA, nextStarted());
        assertTrue(assistant.isFinishing());
    }

    @Test
    public void assistantToastsWithoutMatchOrRecogniserAndClicksOnlyWithSoundOn() {
        Constants.setSoundOnOff(app, "off");
        VoiceAssistantActivity assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        assertEquals(0, players);
        Intent ask = shadowOf(assistant).getNextStartedActivityForResult().intent;
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("weather tomorrow")));
        shadowOf(assistant).receiveResult(ask, Activity.RESULT_OK, said);
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.toast_no_app_matches), ShadowToast.getTextOfLatestToast());

        Constants.setSoundOnOff(app, "on");
        shadowOf(app).checkActivities(true);
        assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        assertEquals(1, players);
        assertEquals(app.getString(R.string.toast_no_speech_recogniser), ShadowToast.getTextOfLatestToast());
        assertTrue(assistant.isFinishing());
    }

    @Test
    public void ramCleanTabReportsFreedMemory() {
        start();
        home().getView().findViewById(R.id.click_1).performClick();
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(RamCleanFragment.class.getName(), clean.getComponent().getClassName());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024L << 20;
        memory.totalMem = 4096L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowPausedAsyncTask.overrideExecutor(r -> r.run());
        RamCleanFragment ram = Robolectric.buildActivity(RamCleanFragment.class, clean).setup().get();
        idle(1500);
        assertEquals("0 " + app.getString(R.string.toast_mb_of_ram_freed), ram.memoryText.getText().toString());
        assertEquals(View.VISIBLE, ram.memoryFreedLay.getVisibility());
    }

    @Test
    public void notificationShowsAndClearsTheHomeDotAndMusicText() {
        new ArrayHelper(app).saveArray(Constants.HOMEAPPSLIST, new ArrayList<>(Arrays.asList("com.example.gamma//com.example.gamma.MainActivity")));
        Constants.setSelectMusicPlayer(app, "com.example.gamma");
        start();
        Notification notification = new Notification.Builder(app, "music")
                .setContentTitle("Song").setContentText("Singer").build();
        StatusBarNotification posted = new StatusBarNotification("com.example.gamma", "com.example.gamma", 1, null,
                0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);

        service.onNotificationPosted(posted);
        idle(0);
        assertEquals(View.VISIBLE, dot());
        assertEquals("Song", Constants.MUSIC_TEXT_1);
        assertEquals("Singer", Constants.MUSIC_TEXT_2);

        service.onNotificationRemoved(posted);
        idle(0);
        assertEquals(View.INVISIBLE, dot());
    }

    int dot() {
        ViewGroup icon = (ViewGroup) home().homeAppsLay.getChildAt(0);
        return icon.getChildAt(icon.getChildCount() - 1).getVisibility();
    }

    DockFragment dock() {
        for (Fragment f : home().getChildFragmentManager().getFragments())
            if (f instanceof DockFragment) return (DockFragment) f;
        throw new AssertionError("no DockFragment");
    }

    static DragEvent drop(View dragged) {
        return DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(dragged).build();
    }

    @Test
    public void homeIconDroppedOnTheDockGoesThere() {
        start();
        drawerAction("Alpha Mail", "Add to Home Screen");
        drawerAction("Beta Camera", "Add to Home Screen");
        // Alpha is dragged off the home ring onto "Remove"; then Beta onto the dock.
        View alpha = home().homeAppsLay.getChildAt(0);
        alpha.performLongClick();
        home().onDrag(HomeLayout.lay_remove, drop(alpha));
        idle(0);
        View beta = home().homeAppsLay.getChildAt(0);
        beta.performLongClick();
        dock().onDrag(dock().mainlay, drop(beta));
        idle(0);

        assertEquals(Arrays.asList("com.example.beta//com.example.beta.MainActivity"),
                new ArrayHelper(app).getArray(Constants.DOCKAPPSLIST));
        assertTrue(new ArrayHelper(app).getArray(Constants.HOMEAPPSLIST).isEmpty());
        assertEquals(0, home().homeAppsLay.getChildCount());

        // A tap on the dock icon launches it and leaves it at full size.
        View dockIcon = ((ViewGroup) ((ViewGroup) dock().hori_scroll.getChildAt(0)).getChildAt(0));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        dockIcon.performClick();
        idle(50);
        assertEquals(BETA, nextStarted());
        assertEquals(1f, dockIcon.getScaleX(), 0f);
    }

    @Test
    public void doubleTapLocksAndAdminRightsAskForTheLockReceiver() {
        start();
        View background = home().mainLay;
        long t = SystemClock.uptimeMillis();
        background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        // Without the rights, lock() opens the settings page with this extra.
        Intent adminIntent = new Intent(app, NewSettingsPage.class).putExtra("ADMIN_RIGHTS", "ADMIN_RIGHTS");
        Robolectric.buildActivity(NewSettingsPage.class, adminIntent).setup();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(app, LockAdminReceiver.class),
                ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }
}
