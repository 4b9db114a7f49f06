/*
 * Runs a launcher home screen as a three-page swipe pager (widget, home and categories pages) over
 * the system wallpaper, with a dimming overlay and system bar colors taken from stored brightness
 * and color settings. onCreate applies window flags, subscribes to a messaging topic, applies
 * first-run defaults, builds the pager and registers receivers. onResume reads static flags set by
 * other classes and rebuilds the pager or refreshes colors and fonts as they require. Scrolling
 * moves the wallpaper offset and scrubs a nav-bar color animator. Local broadcasts link this
 * activity with its fragments, and each receiver registration is paired with an unregistration in
 * the matching lifecycle callback.
 */
package launcher.ares;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import botX.mod.p.ModLoader;

import com.ralmerio.gesto.OnGestureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import launcher.ares.categories.CategoriesFragment;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;
import launcher.ares.fragments.ArcMusic.receiver.NotificationBroadcast;
import launcher.ares.settings.CheckBillingStatus;
import launcher.ares.settings.CustomViewPager;
import launcher.ares.settings.NewSettingsPage;
import launcher.ares.settings.RateMe;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "sample_MainActivity";
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Typeface typeface;
    ArrayList<Fragment> fragmentsList;
    int screenHeight, screenWidth;
    /**
     * Static, so it holds the pager of the most recently created instance and other classes can
     * reach it.
     */
    public static CustomViewPager viewPager;
    RelativeLayout mainlay;
    /**
     * Overlay above the wallpaper whose background is set to the brightness color, dimming the
     * wallpaper behind every page.
     */
    public static RelativeLayout wallpaper_dull_lay;
    int currentPage = 0;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    public static String ARC_REACTOR = "/aresreactor.png";
    Timer timer;
    /**
     * Not run over time: onPageScrolled sets its play time directly from the scroll position.
     */
    ValueAnimator navBarColorAnimation;
    /**
     * Overlay shown while the pager is rebuilt after a home view change; its empty click listener
     * consumes taps meant for views beneath it.
     */
    static public RelativeLayout progLay;
    /**
     * Static flag set from outside; onResume passes through changePageTransformer, which rebuilds
     * the pager only while this is true.
     */
    public static boolean viewPagerTransChange;
    ProgressBar progressBar;
    BatteryBroadcasrReceiver mReceiver;
    NotificationBroadcast notificationBroadcast;
    Button hiddenButtonOne, hiddenButtonTwo;
    /**
     * Starts true, and onResume clears it after one check, so the parallax choice sticks until
     * something sets it back to true.
     */
    public static boolean checkLiveWallpaperStatus = true;
    /**
     * When false, onPageScrolled leaves the wallpaper offsets alone, and only the nav-bar color
     * follows the scroll.
     */
    boolean wallpaperParallax = true;
    MyAdapter myAdapter;
    AppListener appListener;

    void changePageTransformer() {
        if (viewPagerTransChange) {
            // Cleared before the try block, so a failure below does not make every later resume
            // retry the rebuild.
            viewPagerTransChange = false;
            try {
                loadPackages();
                // MyAdapter's constructor appends the three pages to fragmentsList, so the list is
                // emptied first; otherwise it would hold six entries and getCount would report six
                // pages.
                fragmentsList.clear();
                // Detaching the old adapter first makes the pager drop its current fragments
                // before the new ones are attached.
                viewPager.setAdapter(null);
                myAdapter = new MyAdapter(getSupportFragmentManager());
                viewPager.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                // With the list now at three, every page stays alive offscreen.
                viewPager.setOffscreenPageLimit(fragmentsList.size());

                ArrayList<ViewPager.PageTransformer> transformer = Constants.getPageTransformerList();

                int selectedTransfomer = Constants.getViewPagerTransformer(this);

                // Any exception here, including an index outside the transformer list, ends up in
                // the empty catch block and leaves the pager as built so far.
                viewPager.setPageTransformer(false, transformer.get(selectedTransfomer));
                // Position 1 is HomeLayout, the middle page.
                viewPager.setCurrentItem(1, true);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Uses the same action that loadAllAppsReceiver listens for, so it also makes this activity
     * reload its packages.
     */
    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void loadHomeLay(Context context) {
        Log.d("sender", "Broadcasting message");
        // The action name uses a hyphen, unlike the other actions here; receivers must match it
        // exactly.
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void refreshAllAppsList(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("refresh_all_apps_list");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sent from onBackPressed when category removal ends and from onResume after a typeface
     * change.
     */
    private static void sendMessageCategories(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("reload_cat");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Registered in onCreate for the local "load_all_apps" action and unregistered in onDestroy.
     */
    private BroadcastReceiver loadAllAppsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPackages();
        }
    };

    /**
     * Reacts to the local "home_bright_2" action. It reapplies the overlay and bar colors, then
     * rebuilds the animator so that scrolling blends toward the new brightness rather than the old
     * one.
     */
    private BroadcastReceiver brightnessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Constants.getWallpaperBrightness(context));
                getWindow().setStatusBarColor(Constants.getWallpaperBrightness(context));
            }
            changeBottomColors();
        }
    };

    /**
     * Rebuilds the nav-bar animator from the current prime and brightness colors. It must have run
     * before the first onPageScrolled, which dereferences navBarColorAnimation without a null check.
     */
    void changeBottomColors() {

        // Reads context, so it can only run after onCreate has assigned that field.
        int primeColor = Constants.primeColor(context);

        // The keyframes are prime, brightness, prime. With a duration of 2e10 ms and
        // onPageScrolled setting the play time to (position + offset) * 1e10, the fraction is
        // (position + offset) / 2: page 0 gives 0 (prime), home page 1 gives 0.5 (brightness) and
        // page 2 gives 1 (prime).
        navBarColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), primeColor, Constants.getWallpaperBrightness(context), primeColor);
        navBarColorAnimation.setDuration(20000000000L);
        navBarColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor((Integer) animator.getAnimatedValue());
                }
            }
        });
    }

    void loadPackages() {
        // Each call creates a new PInfo and hands it this activity.
        new PInfo().getPackages(this);
    }

    /**
     * Never calls super, so Back never finishes the launcher. It leaves category-removal mode,
     * hides the icon-size panel, or collapses an expanded sliding panel.
     */
    @Override
    public void onBackPressed() {

        // Runs even when a later branch returns early, so removal mode always ends on Back.
        if (Constants.CAT_REMOVE_ACTIVE) {
            Constants.CAT_REMOVE_ACTIVE = false;
            Constants.EDIT_CAT_BOX = false;
            Constants.EDITABLE_BOX = "EDITABLE_BOX";
            sendMessageCategories(this);
        }

        if (AllAppsFragment.iconSizeLay != null)
            if (AllAppsFragment.iconSizeLay.getVisibility() == View.VISIBLE) {
                AllAppsFragment.iconSizeLay.setVisibility(View.GONE);
                return;
            }

        if (HomeLayout.sliding_layout != null) {
            if (AllAppsFragment.iconSizeLay != null)
                if (AllAppsFragment.iconSizeLay.getVisibility() == View.VISIBLE) {
                    AllAppsFragment.iconSizeLay.setVisibility(View.GONE);
                    return;
                }

            if (HomeLayout.sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ModLoader.init(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView further down. CHECK_FULL_SCREEN is
        // cleared so that onResume of this new instance does not restart it again.
        if (Constants.isAppFullScreen(this)) {
            Constants.CHECK_FULL_SCREEN = false;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        Constants.InitializeMediaPlayer(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // Subscribes to one of two messaging topics, chosen by Pro.isIt.
        if (Pro.isIt(this)) {
            FirebaseMessaging.getInstance().subscribeToTopic("pro_users")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("free_users")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
        }

        // Must be assigned before isSoundOnOff and changeBottomColors below, which both read this
        // field.
        context = this;

        Constants.playSound = Constants.isSoundOnOff(context);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // The same preference file that onResume writes RATE_COUNT into.
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        typeface = Typeface.createFromAsset(getAssets(), "font7.ttf");

        setContentView(R.layout.activity_main);

        // An absent or empty FIRST_TIME_LAUNCHER value means first run. The bundled wallpaper and
        // default colors are applied, but the key is not written in this method.
        if (sharedPreferences.getString(Constants.FIRST_TIME_LAUNCHER, "")
                .equalsIgnoreCase("")) {
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(this);
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.wall_back_new);
            try {
                // A failed wallpaper write is only logged; the default colors are still stored.
                myWallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Constants.setPrimeColor(this, "#991e69c9");
            Constants.setSecondColor(this, "#fbfbfb");
        }


        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        wallpaper_dull_lay = findViewById(R.id.wallpaper_dull_lay);
        // Applied once here; brightnessReceiver and onResume reapply it after changes.
        wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Constants.getWallpaperBrightness(context));
            getWindow().setStatusBarColor(Constants.getWallpaperBrightness(context));
        }

        fragmentsList = new ArrayList<>();
        viewPager = findViewById(R.id.viewpager);
        mainlay = findViewById(R.id.mainlay);
        progLay = findViewById(R.id.progLay);
        progressBar = findViewById(R.id.prBar);
        progLay.setVisibility(View.GONE);
        // swallow clicks while the progress overlay is shown
        progLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Must come before the page listener is added, because onPageScrolled uses
        // navBarColorAnimation.
        changeBottomColors();

        // Five is more than the three pages, so none of them is destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // Uses the same transformer lookup as changePageTransformer, so both paths apply the
        // stored choice.
        ArrayList<ViewPager.PageTransformer> transformer = Constants.getPageTransformerList();
        int selectedTransfomer = Constants.getViewPagerTransformer(this);
        viewPager.setPageTransformer(false, transformer.get(selectedTransfomer));
        viewPager.setCurrentItem(1, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The x offset is spread evenly across the pages: with three pages, halfway from
                // page 0 to 1 gives 0.5/2 = 0.25, home gives 0.5 and the last page gives 1.0. It
                // is skipped until the pager has a window token.
                if (wallpaperParallax)
                    if (viewPager.getWindowToken() != null)
                        WallpaperManager.getInstance(getBaseContext())
                                .setWallpaperOffsets(viewPager.getWindowToken(),
                                        (position + positionOffset) / (fragmentsList.size() - 1), 0);
                // Scrubs the animator instead of starting it; its update listener then sets the
                // nav-bar color on Lollipop and later.
                navBarColorAnimation.setCurrentPlayTime((long) ((positionOffset + position) * 10000000000f));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Loads the installed apps at startup; later reloads come from broadcasts, page rebuilds
        // and the pager refresh in onResume.
        loadPackages();

        //registering notification broadcast
        notificationBroadcast = new NotificationBroadcast();
        // Music control actions for NotificationBroadcast. This receiver is registered for the
        // whole life of the activity and removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("futureconcept.music.delete");
        filter.addAction("futureconcept.music.pause");
        filter.addAction("futureconcept.music.next");
        filter.addAction("futureconcept.music.play");
        filter.addAction("futureconcept.music.previous");
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        registerReceiver(notificationBroadcast, filter);

        LocalBroadcastManager.getInstance(this).registerReceiver(loadAllAppsReceiver,
                new IntentFilter("load_all_apps"));

        LocalBroadcastManager.getInstance(this).registerReceiver(brightnessReceiver,
                new IntentFilter("home_bright_2"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove broadcasts carry a package: URI, so without this data scheme the
        // filter would not match them.
        intentFilter.addDataScheme("package");

        appListener = new AppListener();

        registerReceiver(appListener, intentFilter);

        // A long press on the main layout opens the settings page; a double click only defers to
        // the listener's default.
        mainlay.setOnTouchListener(new OnGestureListener(this) {

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();

            }

            @Override
            public void onLongClick() {
                super.onLongClick();
                startActivity(new Intent(MainActivity.this, NewSettingsPage.class));
            }
        });

        hiddenButtonOne = findViewById(R.id.b1);
        hiddenButtonTwo = findViewById(R.id.b2);

        hiddenButtonOne.setVisibility(View.GONE);
        hiddenButtonTwo.setVisibility(View.GONE);
        // Opens CheckBillingStatus on every create, on top of the launcher.
        startActivity(new Intent(this, CheckBillingStatus.class));
        // Created here but registered in onStart, which always follows onCreate, so it is non-null
        // by then.
        mReceiver = new BatteryBroadcasrReceiver();
    }

    /**
     * The constructor appends to the outer fragmentsList, so the list has to be emptied before
     * each new adapter is built. getItem returns the stored instances: 0 widget, 1 home, 2
     * categories.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragmentsList.add(new WidgetFragment2());
            fragmentsList.add(new HomeLayout());
            fragmentsList.add(new CategoriesFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

    }

    /**
     * Releases the four receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationBroadcast);
        unregisterReceiver(appListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loadAllAppsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brightnessReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once the counter passes 10, RATE_COUNT in Mypref is set to -6 before the rate dialog may
        // be shown.
        Constants.ratePlusOne(this.context);
        if (Constants.getRatePlusOne(this) > 10) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "Mypref", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("RATE_COUNT", -6).apply();
            if (Constants.showRateMe(this)) {
                RateMe.showDialog(this, true);
            }
        }

        // Does nothing unless viewPagerTransChange was set while this activity was away.
        changePageTransformer();

        if (checkLiveWallpaperStatus) {
            checkLiveWallpaperStatus = false;
            // The live wallpaper state is checked only when the flag above is set.
            if (Constants.isLiveWallpaperActive(this))
                wallpaperParallax = false;
            else
                wallpaperParallax = true;
        }

        if (Constants.HOME_VIEW_CHANGED) {
            progLay.setVisibility(View.VISIBLE);
            // The rebuild runs 100 ms later on the main thread, after the overlay has become
            // visible. The adapter is detached before the list is cleared, so the pager never
            // reads the emptied list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.HOME_VIEW_CHANGED = false;
                    viewPager.setAdapter(null);
                    fragmentsList.clear();
                    myAdapter = new MyAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(myAdapter);
                    loadPackages();
                    viewPager.setCurrentItem(1, true);
                }
            }, 100);
        }

        // The fullscreen flags are applied only in onCreate, so changing that setting means
        // finishing this instance and starting a new one. The rest of onResume still runs on the
        // finishing instance.
        if (Constants.CHECK_FULL_SCREEN) {
            Constants.CHECK_FULL_SCREEN = false;
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }

        // Counts resumes in a shared static.
        Constants.SHOWAD++;

        // Asks categories, home and the all-apps list to refresh through their broadcasts. The
        // search field is updated directly, once it exists.
        if (Constants.TYPEFACE_CHANGED) {
            Constants.TYPEFACE_CHANGED = false;
            sendMessageCategories(this);
            loadHomeLay(this);
            refreshAllAppsList(this);
            if (HomeSearch.searchText != null)
                HomeSearch.searchText.setTypeface(Constants.getSelectedTypeface(context));
            Toast.makeText(this, "Font Change", Toast.LENGTH_LONG).show();
        }

        // Reapplies the overlay and bar colors when HomeLayout reports a change.
        if (HomeLayout.dullnessChanged) {
            HomeLayout.dullnessChanged = false;
            wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Constants.getWallpaperBrightness(context));
                getWindow().setStatusBarColor(Constants.getWallpaperBrightness(context));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Battery updates are received only between onStart and onStop; the matching
        // unregistration is in onStop.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }
}
