/*
 * Builds and runs the launcher's home screen fragment: a ring of home app icons in a CircleLayout,
 * four corner tab shortcuts, one home widget slot, a pull-down search panel and a slide-up
 * all-apps drawer. App lists are kept in SharedPreferences as "package//label" strings under
 * HOMEAPPSLIST and DOCKAPPSLIST and are read and written through ArrayHelper. Each icon's view id
 * is its index in that list, so the drag and drop handlers can edit the list by position and then
 * rebuild the ring. Other screens steer this fragment through local broadcasts registered in
 * onCreate and through static flags on Constants that onResume checks. onAttach must store the
 * context before onCreate and onCreateView use it, and setColors must build the colour animators
 * before the panel listeners scrub them.
 */
package launcher.ares;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralmerio.gesto.OnGestureListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.WidgetHost;
import launcher.ares.customlists.WidgetView;
import launcher.ares.fragments.ArcMusic.MusicMainFragment;
import launcher.ares.fragments.ClockWeatherFrag;
import launcher.ares.fragments.NewsFullActivity;
import launcher.ares.fragments.VoiceAssistantActivity;
import launcher.ares.homewidgets.ArcPerformanceCentreMini;
import launcher.ares.newdialer.DialerMainActivity;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.HomeSettingsFragment;
import launcher.ares.settings.NewSettingsPage;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * One onDrag method serves as drag listener for the icon ring, for each home icon container and
 * for the remove and info targets. The view being dragged travels as the drag's local state, and
 * its tag tells a home icon from a dock icon.
 */
public class HomeLayout extends Fragment implements View.OnDragListener {
    /**
     * Static so other classes can reach the widget manager and host. Both are created again in
     * every onCreateView with the application context, and the host uses the fixed
     * APPWIDGET_HOST_ID below.
     */
    public static AppWidgetManager mAppWidgetManager;
    public static WidgetHost mAppWidgetHost;
    /**
     * Centre image of the ring, sized to 35% of the screen width. It zooms out while the remove
     * and info targets show during a drag and zooms back in when they hide.
     */
    public static ImageView arc_reactor;
    public static RelativeLayout mahaMainLay;
    /**
     * Drop targets tagged REMOVE_TAG and OPTION_TAG in onCreateView. A home or dock icon dropped
     * on them is removed from its list or opens its app info page.
     */
    public static RelativeLayout lay_remove, lay_app_info;
    public static ImageView img_remove, img_app_info;
    /**
     * Holds the two drop targets. It is GONE until a home icon's long press calls showAppRemover.
     */
    public static LinearLayout app_info_container;
    /**
     * Top panel that holds the search fragment. Its panel listener shows and hides the keyboard
     * and locks or unlocks the drawer and the main view pager.
     */
    public static DragTopLayout dragTopLayout;
    public static boolean isSearchShowing = false;
    /**
     * Request code for the system's widget bind screen; onActivityResult only accepts a result
     * that carries this code.
     */
    public static int APPWIDGET_HOST_ID = 1199;
    public static int WIDGET_SELECTOR_REQUEST_CODE = 2020;
    /**
     * Slide-up drawer that hosts AllAppsFragment. Its panel height is set to 0, so no part of it
     * peeks out until it is expanded.
     */
    public static SlidingUpPanelLayout sliding_layout;
    public static ImageView resizerIcon;
    /**
     * Holds the key of the corner tab, HOME_TAB_1 to HOME_TAB_4, that was long-pressed. It is set
     * just before the tab chooser dialog opens.
     */
    public static String HOME_TAB_CLICKED = "";
    /**
     * Column with the resize text and seek bar for the system widget. setWidgetAtHome creates a
     * new one on each call.
     */
    public static LinearLayout seekBarLay;
    /**
     * Faded out as the search panel slides down, in step with the drawer content.
     */
    public static RelativeLayout homeKeItem;
    public static boolean dullnessChanged = false;
    RelativeLayout mainLay;
    RelativeLayout sliding_bottom_lay;
    RelativeLayout home_widgets_container, home_search_container, home_main_bottom, home_main_bottom_invert;
    ImageView all_app_icon, settings_icon;
    CircleLayout homeAppsLay;
    InputMethodManager imm;
    FragmentTransaction fragmentTransactionHomeWidget;
    FragmentTransaction fragmentTransactionSearch;
    boolean doubleBackToExitPressedOnce = false;
    RelativeLayout middleLay;
    View dockLay;
    /**
     * These three are not played as normal animations. setColors gives them a huge duration, and
     * the panel listeners set their play time directly to pick a colour for the current slide
     * position.
     */
    ValueAnimator mColorAnimationStatusBar;
    ValueAnimator mColorAnimation;
    ValueAnimator mColorAnimationBlack;
    RelativeLayout allStuffContainer;
    /**
     * Pixel sizes read once in onCreateView. Nearly every size and margin in this class is a
     * percentage of one of these two.
     */
    int screenWidth, screenHeight;
    TranslateAnimation translateAnimation;
    ScaleAnimation scaleAnimation;
    /**
     * Offset between the all-apps icon's position and the finger's raw position, taken on touch
     * down so the icon keeps the same grab point while it moves.
     */
    float dX, dY;
    /**
     * Set in onAttach. onCreate and every later method rely on it.
     */
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Created in onCreateView; addAppToDock reads the dock list through it.
     */
    ArrayHelper arrayHelper;

    /**
     * Icons of the four corner tabs. redoHomeTabs sets their images from the stored tab items.
     */
    ImageView click_1_image;
    ImageView click_2_image;
    ImageView click_3_image;
    ImageView click_4_image;

    /**
     * Handles "load-home": rebuilds the icon ring and the home widget. The isAdded check skips the
     * work while the fragment is detached and its views may not exist.
     */
    private BroadcastReceiver loadHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || !isAdded()) {
                return;
            }
            setUpHomeApps(Constants.getHomeAppSize(context));
            replaceHomeWidget();
        }
    };

    private BroadcastReceiver showSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * Handles "home_notification" by rebuilding the ring, which refreshes every icon's badge from
     * Constants.MY_NOTIFICATIONS.
     */
    private BroadcastReceiver reloadHome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            setUpHomeApps(Constants.getHomeAppSize(context));

        }
    };

    /**
     * Handles "redo_home_tabs" by reloading the four corner tab images from the stored settings.
     */
    private BroadcastReceiver redoHomeTabs = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            redoHomeTabs();
        }
    };

    /**
     * Handles "home_widget_select", which a long press on the widget area also sends, by opening
     * the choice between a home widget and a system widget.
     */
    private BroadcastReceiver home_widget_select = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            homeWidgetOrSystemWidgetDialog();
        }
    };
    /**
     * Makes sure "load-recent" is sent only once each time the search panel opens. It is cleared
     * when the panel collapses.
     */
    boolean isRecentCalled = false;
    /**
     * Handles "home_bright". The dim layer gets the new brightness colour, and setColors rebuilds
     * the colour animators because their middle keyframe is that same colour.
     */
    private BroadcastReceiver brightnessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
            setColors();
        }
    };
    boolean allowToogleHome = true;
    /**
     * Angle reached by the last rotateAnim call, so the next rotation starts from there.
     */
    float lastRotVal = 0;
    /**
     * Counts resumes. onResume shows the long-press tip for the tabs on every eighth one.
     */
    int homeTabTut = 0;

    /**
     * Shows a small dialog with two choices. "Home widget" opens WidgetChooserActivity. "System
     * widget" opens the installed widget list, but only if Constants reports the item as
     * purchased; otherwise it shows the prime dialog.
     */
    private void homeWidgetOrSystemWidgetDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.home_or_system_widget);
        dialog.show();

        TextView home_widget = dialog.findViewById(R.id.home_widget);
        TextView system_widget = dialog.findViewById(R.id.system_widget);
        View line_view = dialog.findViewById(R.id.line_view);
        Constants.setTextStyle(context, home_widget, 18);
        Constants.setTextStyle(context, system_widget, 18);
        // Padding is 5% of the screen width on every side, for example 54 px on a 1080 px wide
        // screen.
        home_widget.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        system_widget.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        // getWindow can return null, so the rounded background tinted with the bold colour is only
        // set when a window exists.
        if (dialog.getWindow() != null) {
            GradientDrawable back = new GradientDrawable();
            back.setColor(Constants.getBoldColor(context, 150));
            back.setCornerRadius(10);
            dialog.getWindow().setBackgroundDrawable(back);
        }

        home_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(context, WidgetChooserActivity.class));

            }
        });


        system_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (Constants.isItemPurchased(context)) {
                    loadAllWidgets();
                } else {
                    Constants.showPrimeDialog(context);
                }
            }
        });
    }


    /**
     * Registers six local broadcast receivers, each under its own action name. onAttach runs
     * before onCreate, so context is set here. onDestroy unregisters the same six receivers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull makes a missing context fail right here instead of inside
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(loadHomeReceiver,
                new IntentFilter("load-home"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(showSearchReceiver,
                new IntentFilter("show_search"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(reloadHome,
                new IntentFilter("home_notification"));
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(redoHomeTabs,
                new IntentFilter("redo_home_tabs"));

        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(home_widget_select,
                new IntentFilter("home_widget_select"));
        LocalBroadcastManager.getInstance(context).registerReceiver(brightnessReceiver,
                new IntentFilter("home_bright"));
    }


    /**
     * Keeps the host context for the rest of the fragment's life. onCreate, onCreateView and all
     * the helpers read it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Static so code outside this fragment can call it. The null check makes it do nothing until
     * onCreateView has found the container.
     */
    public static void hideAppRemover() {
        if (app_info_container != null) {
            app_info_container.bringToFront();
            // Multiplying by white leaves the drawables' colours unchanged, so this clears any
            // highlight tint a drag left on the targets.
            img_app_info.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            img_remove.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            app_info_container.setVisibility(View.GONE);
            YoYo.with(Techniques.ZoomIn)
                    .duration(200)
                    .playOn(arc_reactor);
        }
    }

    /**
     * Brings the drop targets in front of the ring and zooms them in while the arc image zooms
     * out, both over 200 ms.
     */
    public static void showAppRemover() {
        if (app_info_container != null) {
            app_info_container.bringToFront();
            app_info_container.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.ZoomIn)
                    .duration(200)
                    .playOn(app_info_container);
            YoYo.with(Techniques.ZoomOut)
                    .duration(200)
                    .playOn(arc_reactor);


            img_app_info.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            img_remove.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Pops a one-item tip over the given view. Tapping the item opens NewSettingsPage.
     */
    public static void showSettingTut(Context context, View all_app_icon) {
        final QuickAction quickAction = new QuickAction(context);
        final ActionItem nextItem = new ActionItem(R.drawable.info_hide, context.getResources().getString(R.string.main_settings_settingsText_text));
        quickAction.setColor(Color.parseColor("#fbfbfb"));
        quickAction.setTextColor(Color.parseColor("#333333"));
        quickAction.addActionItem(nextItem);

        quickAction.show(all_app_icon);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item == nextItem) {
                    context.startActivity(new Intent(context, NewSettingsPage.class));

                }
            }
        });

        // The tip is marked as shown as soon as it is displayed, whether or not the item is
        // tapped.
        Constants.setSettingDialogShown(context);
    }

    /**
     * Tears down in the reverse order of setup: the widget host stops listening, then every
     * receiver registered in onCreate is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mAppWidgetHost!=null)
            mAppWidgetHost.stopListening();

        LocalBroadcastManager.getInstance(context).unregisterReceiver(brightnessReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loadHomeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(showSearchReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadHome);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(redoHomeTabs);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(home_widget_select);


    }

    /**
     * Inflates home_layout, sizes every part from the screen's pixel size, wires all listeners and
     * child fragments, and draws the first state. It must run after onAttach, because nearly
     * everything here uses context.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_layout, container, false);


        // "Mypref" is the same preference file that setUpHomeApps, setUpSystemWidget and
        // saveWidgetToShow read.
        sharedPreferences = Objects.requireNonNull(context).getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        arrayHelper = new ArrayHelper(context);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);


        // A new WidgetHost is created on every view creation. onResume starts its listening and
        // onDestroy stops it.
        mAppWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        mAppWidgetHost = new WidgetHost(context.getApplicationContext(), APPWIDGET_HOST_ID);


        // This block runs while FIRST_TIME_LAUNCHER is empty. It seeds the icon size as 14 and
        // turns on the recent and new-app boxes. It runs after MainActivity's first-run setup
        // (wallpaper and colours, in onCreate), so it is the one that marks the first run done.
        if (sharedPreferences.getString(Constants.FIRST_TIME_LAUNCHER, "").equalsIgnoreCase("")) {

            // commit writes synchronously; the apply below queues the other values.
            editor.putString("HOME_APPS_SIZE", "14");
            editor.commit();
            editor.putString("SHOW_RECENT_BOX", "SHOW_RECENT");
            editor.putString("SHOW_NEW_APPS_BBOX", "SHOW_NEW");
            editor.putString(Constants.FIRST_TIME_LAUNCHER, "done");
            editor.apply();
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        sliding_layout = view.findViewById(R.id.sliding_layout);
        sliding_bottom_lay = view.findViewById(R.id.sliding_bottom_lay);

        // Passing true closes the search panel at start, so the home view shows first.
        dragTopLayout = view.findViewById(R.id.dragtoplay);
        dragTopLayout.closeTopView(true);


        arc_reactor = view.findViewById(R.id.arc_reactor);
        // Square arc image, 35% of the screen width on each side; on a 1080 px wide screen that is
        // 378 px.
        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(screenWidth * 35 / 100, screenWidth * 35 / 100);
        params10.addRule(RelativeLayout.CENTER_IN_PARENT);
        arc_reactor.setLayoutParams(params10);

        arc_reactor.setImageBitmap(Constants.getMainArcOld(context));

        // With height 0 the drawer is fully hidden. It is only opened by the swipe-up gesture or
        // by dragging the all-apps icon.
        sliding_layout.setPanelHeight(0); // you can use different height here
        sliding_layout.setOverlayed(false);


        home_widgets_container = view.findViewById(R.id.home_widgets_container);
        // Top padding of 2% of the screen height, for example 43 px on a 2160 px tall screen.
        home_widgets_container.setPadding(0, screenHeight * 2 / 100, 0, 0);
        home_search_container = view.findViewById(R.id.home_search_container);
        home_main_bottom = view.findViewById(R.id.home_main_bottom);
        home_main_bottom_invert = view.findViewById(R.id.home_main_bottom_invert);
        all_app_icon = view.findViewById(R.id.all_app_icon);

        settings_icon = view.findViewById(R.id.settings_icon);

        homeKeItem = view.findViewById(R.id.home_ke_item);
        mainLay = view.findViewById(R.id.mainlay);

        middleLay = view.findViewById(R.id.middle_content);
        // The ring area is half the screen height and sits above the bottom edge with a margin of
        // 10% of the height. On a 1080x2160 screen that is 1080 px tall and lifted 216 px.
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight * 50 / 100);


        params21.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params21.setMargins(0, 0, 0, screenHeight * 10 / 100);

        middleLay.setLayoutParams(params21);


        allStuffContainer = view.findViewById(R.id.all_stuff_container);


        mahaMainLay = view.findViewById(R.id.home_lay_main);


        // The bottom bar is 18% of the screen height. The inverted bar below has the same height
        // but a bottom margin of 50%, which puts it higher up the screen; on a 2160 px screen that
        // is 388 px tall and 1080 px up.
        RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 18 / 100);
        params16.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        home_main_bottom.setLayoutParams(params16);

        RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 18 / 100);
        params17.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params17.setMargins(0, 0, 0, screenHeight * 50 / 100);
        home_main_bottom_invert.setLayoutParams(params17);


        // The icon ring is a square as wide as the screen, centred in the middle area. Its
        // HOME_DROP tag lets dock icons be dropped onto it.
        homeAppsLay = new CircleLayout(Objects.requireNonNull(context));
        RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(screenWidth * 100 / 100, screenWidth * 100 / 100);
        params20.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeAppsLay.setLayoutParams(params20);
        homeAppsLay.setVisibility(View.VISIBLE);
        homeAppsLay.setTag("HOME_DROP");
        homeAppsLay.setOnDragListener(this);
        middleLay.addView(homeAppsLay);


        // The all-apps icon is 25% by 15% of the screen width, at the bottom with a 1% height
        // margin. The settings icon below gets the same size at the top.
        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 15 / 100);
        params15.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params15.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params15.setMargins(0, 0, 0, screenHeight / 100);
        all_app_icon.setLayoutParams(params15);

        RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 15 / 100);
        params18.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params18.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params18.setMargins(0, screenHeight / 100, 0, 0);
        settings_icon.setLayoutParams(params18);




        click_1_image = view.findViewById(R.id.click_1_image);
        click_2_image = view.findViewById(R.id.click_2_image);
        click_3_image = view.findViewById(R.id.click_3_image);
        click_4_image = view.findViewById(R.id.click_4_image);

        // The first corner icon is 8% of the width and the other three are 7%. All four sit 14% of
        // the width in from the side and 7% of the height in from the top or bottom, for example
        // 151 px both ways on a 1080x2160 screen.
        RelativeLayout.LayoutParams params302 = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
        params302.addRule(RelativeLayout.ALIGN_PARENT_START);
        params302.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params302.setMargins(screenWidth * 14 / 100, screenHeight * 7 / 100, 0, 0);
        click_1_image.setLayoutParams(params302);

        click_1_image.setImageResource(R.drawable.ic_lines);


        RelativeLayout.LayoutParams params301 = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        params301.addRule(RelativeLayout.ALIGN_PARENT_END);
        params301.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params301.setMargins(0, screenHeight * 7 / 100, screenWidth * 14 / 100, 0);
        click_2_image.setLayoutParams(params301);
        click_2_image.setImageResource(R.drawable.ic_lines);


        RelativeLayout.LayoutParams params303 = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        params303.addRule(RelativeLayout.ALIGN_PARENT_START);
        params303.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params303.setMargins(screenWidth * 14 / 100, 0, 0, screenHeight * 7 / 100);
        click_3_image.setLayoutParams(params303);
        click_3_image.setImageResource(R.drawable.ic_lines);


        RelativeLayout.LayoutParams params308 = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        params308.addRule(RelativeLayout.ALIGN_PARENT_END);
        params308.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params308.setMargins(0, 0, screenWidth * 14 / 100, screenHeight * 7 / 100);
        click_4_image.setLayoutParams(params308);
        click_4_image.setImageResource(R.drawable.ic_lines);


        // A long press on the widget area sends the same broadcast that home_widget_select listens
        // for, so it leads to homeWidgetOrSystemWidgetDialog.
        home_widgets_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("home_widget_select"));
                return true;
            }
        });

        // The icon shrinks to 90% as press feedback, and 80 ms later it is restored and the
        // launcher settings page opens.
        settings_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setScaleX(.9f);
                v.setScaleY(.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX(1);
                        v.setScaleY(1);
                        startActivity(new Intent(context, NewSettingsPage.class));
                    }
                }, 80);
            }
        });

        // A long press opens the system settings screen. NEW_TASK is added because the intent is
        // started through the context, not the fragment.
        settings_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        });

        // First build of the icon ring, with the icon size taken from Constants (seeded as 14 on
        // first run).
        setUpHomeApps(Constants.getHomeAppSize(context));


        // Gestures on the empty home area: double tap locks the screen, long press vibrates and
        // opens settings, and swipe up expands the all-apps drawer. The single-tap and swipe-down
        // handlers do nothing beyond the base class.
        mainLay.setOnTouchListener(new OnGestureListener(context) {

            @Override
            public void onClick() {
                super.onClick();
                if (isSearchShowing) {

                } else {

                }
            }

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
                lock();


            }

            @Override
            public void onLongClick() {
                super.onLongClick();
                Constants.vibratePhone(context);
                startActivity(new Intent(context, NewSettingsPage.class));
            }

            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
            }

            @Override
            public void onSwipeTop() {
                super.onSwipeTop();
                if (sliding_layout != null) {
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }
        });
        // On phones Constants counts as small, the whole ring area is drawn at 90% scale.
        if (Constants.isSmallPhone(context)) {
            middleLay.setScaleX(.9f);
            middleLay.setScaleY(.9f);
        }
        middleLay.bringToFront();
        // The ring's square reaches over the dock; the dock stays in front so drops reach it.
        dockLay = view.findViewById(R.id.dock_fragment);
        dockLay.bringToFront();
        dockLay.setVisibility(Constants.showDock(context) ? View.VISIBLE : View.GONE);
        // Starts fully transparent; onSliding raises its alpha and scale as the search panel comes
        // down.
        home_search_container.setAlpha(0);
        // The search UI goes into the top panel's container; its static searchText field is what
        // the panel listener below works with.
        replaceSearchFragment(new HomeSearch(), "HOME_SEARCH");

        // Keeps keyboard, focus and paging in step with the search panel. Collapsing clears and
        // hides search and hands gestures back to the drawer and the pager; expanding does the
        // reverse.
        dragTopLayout.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                if (panelState == DragTopLayout.PanelState.COLLAPSED) {

                    // searchText is null until the search fragment has built its view, so the
                    // clean-up is skipped before that.
                    if (HomeSearch.searchText != null) {
                        HomeSearch.searchText.setText("");
                        HomeSearch.searchText.clearFocus();


                        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(HomeSearch.searchText.getWindowToken(), 0);
                        }
                        // Clearing the guard lets the next opening send "load-recent" again.
                        isRecentCalled = false;
                        home_search_container.setVisibility(View.GONE);

                    }

                    // drawer search enabled
                    sliding_layout.setTouchEnabled(true);
                    //drawer viewpager enabled
                    if (MainActivity.viewPager != null) {
                        // Pager paging comes back once search is closed; it is turned off while
                        // search is open so horizontal swipes stay inside the search panel.
                        MainActivity.viewPager.setPagingEnabled(true);
                    }


                } else if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    // The drawer's touch handling is turned off while search is open, so swipes in
                    // the panel don't drag the drawer.
                    sliding_layout.setTouchEnabled(false);
                    if (HomeSearch.searchText != null) {


                        HomeSearch.searchText.requestFocus();


                        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(HomeSearch.searchText, InputMethodManager.SHOW_IMPLICIT);
                        }

                        // Recent apps are requested once per opening, not on every EXPANDED state
                        // change.
                        if (!isRecentCalled) {
                            isRecentCalled = true;
                            loadRecentApps(context);
                        }
                    }
                    //drawer viewpager disabled
                    if (MainActivity.viewPager != null) {
                        MainActivity.viewPager.setPagingEnabled(false);
                    }

                }

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onSliding(float ratio) {

                // ratio runs from 0 when collapsed to 1 when expanded. The home content fades out
                // as the search container fades and grows in.
                homeKeItem.setAlpha(1 - ratio);

                sliding_bottom_lay.setAlpha(1 - ratio);
                home_search_container.setVisibility(View.VISIBLE);
                home_search_container.setAlpha(ratio);
                home_search_container.setScaleX(ratio);
                home_search_container.setScaleY(ratio);

                // A play time of (1 + ratio) × 1e10 ms on a 2e10 ms animation maps ratio 0 to the
                // middle keyframe (the wallpaper brightness colour) and ratio 1 to the last
                // keyframe. Ratio 0.5 gives 1.5e10 ms, three quarters of the way through, between
                // those two colours.
                mColorAnimation.setCurrentPlayTime((long) ((1.0f + ratio) * 10000000000.0f));
                mColorAnimationStatusBar.setCurrentPlayTime((long) ((1.0f + ratio) * 10000000000.0f));
            }
        });


        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // The drawer slide scrubs only the status bar animator, with the same mapping:
                // slideOffset 0 gives the brightness colour and 1 gives the bold colour.
                mColorAnimationStatusBar.setCurrentPlayTime((long) ((1.0f + slideOffset) * 10000000000.0f));


            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });


        app_info_container = view.findViewById(R.id.app_info_container);
        lay_app_info = view.findViewById(R.id.lay_app_info);
        lay_remove = view.findViewById(R.id.lay_remove);
        img_remove = view.findViewById(R.id.img_remove);
        img_app_info = view.findViewById(R.id.img_app_info);


        // Both drop targets share one size, 30% by 20% of the screen width.
        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 20 / 100);
        lay_remove.setLayoutParams(params9);
        lay_app_info.setLayoutParams(params9);

        // onDrag tells the targets apart by these tags.
        lay_remove.setTag("REMOVE_TAG");
        lay_app_info.setTag("OPTION_TAG");

        lay_remove.setOnDragListener(this);
        lay_app_info.setOnDragListener(this);

        // Both target images share one centred box, 10% of the screen width square.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_app_info.setLayoutParams(params1);
        img_remove.setLayoutParams(params1);


        img_app_info.setImageResource(R.drawable.info_appinfo);
        img_remove.setImageResource(R.drawable.option_remove);

        // A white multiply is the neutral tint. Drag-enter replaces it with the bold colour and
        // drag-exit puts it back.
        img_app_info.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        img_remove.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        // The target container is 30% by 40% of the screen width, centred over the ring.
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 40 / 100);
        params11.addRule(RelativeLayout.CENTER_IN_PARENT);
        app_info_container.setLayoutParams(params11);
        app_info_container.setGravity(Gravity.CENTER);

        // The all-apps list goes into the drawer's bottom layout.
        showAllAppsFragment(new AllAppsFragment(), "ALL_APPS_FRAGMENT");

        RelativeLayout click_1 = view.findViewById(R.id.click_1);
        RelativeLayout click_2 = view.findViewById(R.id.click_2);
        RelativeLayout click_3 = view.findViewById(R.id.click_3);
        RelativeLayout click_4 = view.findViewById(R.id.click_4);


        // The four corner touch areas are 30% of the screen width square, one in each corner of
        // the view.
        RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params13.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        click_1.setLayoutParams(params13);


        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params14.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params14.addRule(RelativeLayout.ALIGN_PARENT_END);
        click_2.setLayoutParams(params14);

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params12.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        click_3.setLayoutParams(params12);


        RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(screenWidth * 30 / 100, screenWidth * 30 / 100);
        params19.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params19.addRule(RelativeLayout.ALIGN_PARENT_END);
        click_4.setLayoutParams(params19);


        // A tap reads the item stored for this tab and runs it through LaunchTabItemsIntent. The
        // other three tabs do the same with their own keys.
        click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LaunchTabItemsIntent(Constants.getTabItem(context, "HOME_TAB_1"));

            }
        });


        click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchTabItemsIntent(Constants.getTabItem(context, "HOME_TAB_2"));
            }
        });


        click_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchTabItemsIntent(Constants.getTabItem(context, "HOME_TAB_3"));
            }
        });


        click_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchTabItemsIntent(Constants.getTabItem(context, "HOME_TAB_4"));

            }
        });


        // A long press records which tab was pressed and then opens the chooser; the other three
        // tabs do the same with their own keys.
        click_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HOME_TAB_CLICKED = "HOME_TAB_1";
                showHomeTabChooseDialog();
                return true;
            }
        });


        click_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HOME_TAB_CLICKED = "HOME_TAB_2";
                showHomeTabChooseDialog();
                return true;
            }
        });


        click_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HOME_TAB_CLICKED = "HOME_TAB_3";
                showHomeTabChooseDialog();
                return true;
            }
        });


        click_4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HOME_TAB_CLICKED = "HOME_TAB_4";
                showHomeTabChooseDialog();
                return true;
            }
        });

        // Final setup, in order: colour animators and tints, the home widget, the drag handling on
        // the all-apps icon, and the corner tab images.
        setColors();
        replaceHomeWidget();
        onTouchAllAppsIcon();
        redoHomeTabs();


        return view;
    }

    /**
     * Locks the device through DevicePolicyManager, used by double tap and by the tap-to-lock tab
     * item.
     */
    private void lock() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Nothing happens while the screen is already off.
        if (pm.isScreenOn()) {
            DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            try {
                policy.lockNow();
            } catch (SecurityException ex) {
                // device admin rights are missing, send the user to grant them
                Toast.makeText(context, getString(R.string.toast_permission_need_double_tap), Toast.LENGTH_LONG).show();
                Intent adminIntent = new Intent(context, NewSettingsPage.class);
                adminIntent.putExtra("ADMIN_RIGHTS", "ADMIN_RIGHTS");
                startActivity(adminIntent);
            }
        }
    }

    /**
     * Maps a stored tab item key, compared without case, to an action. The last four keys and any
     * unknown key do nothing. itemName must not be null, because equalsIgnoreCase is called on it.
     */
    void LaunchTabItemsIntent(String itemName) {

        if (itemName.equalsIgnoreCase("ITEM_DIALER")) {
            startActivity(new Intent(context, DialerMainActivity.class));
        } else if (itemName.equalsIgnoreCase("ITEM_NEWS")) {
            startActivity(new Intent(context, NewsFullActivity.class));
        } else if (itemName.equalsIgnoreCase("ITEM_RAM_CLEAN")) {
            startActivity(new Intent(context, RamCleanFragment.class));
        } else if (itemName.equalsIgnoreCase("ITEM_LAUNCHER_ASSISTANT")) {
            startActivity(new Intent(context, VoiceAssistantActivity.class));
        } else if (itemName.equalsIgnoreCase("ITEM_GOOGLE_ASSISTANT")) {
            // getLaunchIntentForPackage gives no intent when the package is not installed, and any
            // exception from this launch ends in the toast instead of a crash.
            try {
                startActivity(context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.googleassistant"));
            } catch (Exception exception) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (itemName.equalsIgnoreCase("ITEM_GOOGLE_SEARCH")) {
            try {
                startActivity(context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox"));
            } catch (Exception exception) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (itemName.equalsIgnoreCase("ITEM_PHONE_SETTINGS")) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (itemName.equalsIgnoreCase("ITEM_TAP_TO_LOCK")) {
            lock();
        } else if (itemName.equalsIgnoreCase("ITEM_DROP_NOTIFICATION")) {
            Constants.dropStatusBar(context);
        } else if (itemName.equalsIgnoreCase("ITEM_SELECT_APP")) {

        } else if (itemName.equalsIgnoreCase("ITEM_CREATE_APP_FOLDER")) {

        } else if (itemName.equalsIgnoreCase("ITEM_SELECT_CONTACT")) {

        } else if (itemName.equalsIgnoreCase("ITEM_CONTACT_FOLDER")) {

        }
    }

    /**
     * Loads an app icon off the main thread and sets it on the given ImageView. doInBackground
     * gets the drawable through Constants.getAppIcon, and onPostExecute, on the main thread,
     * applies it.
     */
    private class setImage extends AsyncTask<String, Void, String> {

        ImageView imageView;
        Drawable icon;
        String pname, lname, iconPackStr;
        Context context;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {

            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);

            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            imageView.setImageDrawable(icon);
        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Turns a package's icon into a Bitmap. A BitmapDrawable is returned as it is. An adaptive
     * icon has its background and foreground layers stacked and drawn into a new ARGB bitmap. Any
     * other drawable type, or a package that is not found, gives null.
     */
    @SuppressWarnings("WeakerAccess")
    public static class AppIconHelperV26 {
        public static Bitmap getAppIcon(final PackageManager pm, final String packageName) {
            try {
                Drawable drawable = pm.getApplicationIcon(packageName);
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof AdaptiveIconDrawable) {
                    Drawable backgroundDr = ((AdaptiveIconDrawable) drawable).getBackground();
                    Drawable foregroundDr = ((AdaptiveIconDrawable) drawable).getForeground();

                    Drawable[] drr = new Drawable[2];
                    drr[0] = backgroundDr;
                    drr[1] = foregroundDr;

                    LayerDrawable layerDrawable = new LayerDrawable(drr);

                    // The bitmap takes the layer stack's intrinsic size, and the layers are
                    // stretched to fill it, so the two layers line up.
                    int width = layerDrawable.getIntrinsicWidth();
                    int height = layerDrawable.getIntrinsicHeight();

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    layerDrawable.draw(canvas);

                    return bitmap;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Returns the drawable for a tab item key. Keys with no match get a plain drawable with a
     * white stroke 1% of the screen width thick, for example 10 px on a 1080 px screen.
     */
    Drawable getTabItemsImage(String item) {


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(screenWidth / 100, Color.WHITE);

        if (item.equalsIgnoreCase("ITEM_DIALER")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_dialer, null);
        } else if (item.equalsIgnoreCase("ITEM_NEWS")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_news, null);
        } else if (item.equalsIgnoreCase("ITEM_RAM_CLEAN")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_ram, null);
        } else if (item.equalsIgnoreCase("ITEM_LAUNCHER_ASSISTANT")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_launcher_assistant, null);
        } else if (item.equalsIgnoreCase("ITEM_GOOGLE_ASSISTANT")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_google_assistant, null);
        } else if (item.equalsIgnoreCase("ITEM_GOOGLE_SEARCH")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_google_search, null);
        } else if (item.equalsIgnoreCase("ITEM_PHONE_SETTINGS")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_phone_settings, null);
        } else if (item.equalsIgnoreCase("ITEM_TAP_TO_LOCK")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_tap_to_lock, null);
        } else if (item.equalsIgnoreCase("ITEM_DROP_NOTIFICATION")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_drop_notification_bar, null);
        } else if (item.equalsIgnoreCase("ITEM_SELECT_APP")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_app_folder, null);
        } else if (item.equalsIgnoreCase("ITEM_CREATE_APP_FOLDER")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_app_folder, null);
        } else if (item.equalsIgnoreCase("ITEM_SELECT_CONTACT")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_contact_folder, null);
        } else if (item.equalsIgnoreCase("ITEM_CONTACT_FOLDER")) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.item_contact_folder, null);
        }

        return gradientDrawable;
    }

    /**
     * Shows a bound system widget. The argument is "widgetId-size", where size is the widget's
     * height as a percentage of the screen height, for example "57-30". The slot is cleared first,
     * and the widget gets a resize handle and a hidden seek bar.
     */
    void setWidgetAtHome(String appWidgetIdSize) {

        RelativeLayout mainContainer = new RelativeLayout(context);
        mainContainer.setGravity(Gravity.CENTER);
        // Left and bottom padding of 2% of the screen width around the widget.
        mainContainer.setPadding(screenWidth * 2 / 100, 0, 0, screenWidth * 2 / 100);
        ImageView resizerIcon = new ImageView(context);// for resizing widgets
        RelativeLayout.LayoutParams rsParams = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 5 / 100);
        rsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        resizerIcon.setImageResource(R.drawable.two_circle);
        resizerIcon.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        resizerIcon.setLayoutParams(rsParams);
        // The two-circle resize handle is tinted with the bold colour.
        resizerIcon.getDrawable().setColorFilter(Constants.getBoldColor(context, 150), PorterDuff.Mode.MULTIPLY);

        // The string must have a number on each side of "-". Without a "-" the index 1 read fails,
        // and non-numeric parts make Integer.parseInt throw NumberFormatException.
        String[] widgetIdWithSize = appWidgetIdSize.split("-");
        int appWidgetId = Integer.parseInt(widgetIdWithSize[0]);
        int appWidgetSize = Integer.parseInt(widgetIdWithSize[1]);
        final AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);

        // The cast needs the WidgetHost to create WidgetView instances.
        WidgetView hostView = (WidgetView) mAppWidgetHost.createView(context.getApplicationContext(), appWidgetId, appWidgetInfo);


        RelativeLayout.LayoutParams widgetLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        widgetLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The widget is pushed down by 10% of the screen width, leaving room for the resize handle
        // at the top.
        widgetLayParams.setMargins(0, screenWidth * 10 / 100, 0, 0);
        hostView.setLayoutParams(widgetLayParams);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);


        mainContainer.addView(hostView);
//dynamic resizing
        Log.e("sizesize", appWidgetSize + "");


        // The container's height comes from the stored percentage. For example, 30 on a 2000 px
        // tall screen gives 600 px.
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight * appWidgetSize / 100);
        params12.setMargins(0, 0, 0, screenWidth / 100);
        mainContainer.setLayoutParams(params12);
        // Only one widget is shown at a time, so whatever was in the slot before is removed.
        home_widgets_container.removeAllViews();
        home_widgets_container.addView(mainContainer);

        mainContainer.addView(resizerIcon);


        seekBarLay = new LinearLayout(context);
        seekBarLay.setOrientation(LinearLayout.VERTICAL);
        mainContainer.addView(seekBarLay);
        seekBarLay.setVisibility(View.GONE);

        TextView resizeText = new TextView(context);
        Constants.setTextStyle(context, resizeText, 14);
        resizeText.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

        resizeText.setText(context.getResources().getString(R.string.resize_text));
        seekBarLay.addView(resizeText);

        SeekBar seekBarProgress = new SeekBar(context);
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(screenWidth * 90 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekBarProgress.setLayoutParams(seekParams);
        seekBarLay.addView(seekBarProgress);
        seekBarProgress.setMax(30);// widget height in percent of the screen height
        // The bar starts at the stored size, so dragging it continues from the current height.
        seekBarProgress.setProgress(appWidgetSize);

        //for hiding
        final Handler handler = new Handler();// for showing and hiding the resize icon after 2 second of dragging seekbar
        seekBarProgress.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        seekBarProgress.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar can still move below 10, but the layout and the saved value keep the
                // last size of 10 or more.
                if (progress < 10) // sizes below 10 percent are ignored
                {
                    return;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        screenHeight * progress / 100);

                // For example, progress 20 on a 2000 px screen resizes the container to 400 px.
                mainContainer.setLayoutParams(params);
// save the height of the widget so it is restored when the launcher restarts
                sharedPreferences.edit().putString("HOME_WIDGET_ID_SIZE", appWidgetId + "-" + progress).apply();

                // Removing pending callbacks cancels any scheduled hide, so the bar stays visible
                // while it is being moved.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Two seconds after the finger lifts, the bar hides and the handle comes back,
                // unless a new change cancels this first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBarLay.setVisibility(View.GONE);
                        resizerIcon.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        });

        // Tapping the handle swaps it for the seek bar and schedules the swap back in three
        // seconds. A change on the bar cancels that schedule.
        resizerIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seekBarLay.setVisibility(View.VISIBLE);
                resizerIcon.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBarLay.setVisibility(View.GONE);
                        resizerIcon.setVisibility(View.VISIBLE);
                    }
                }, 3000);

            }
        });
    }


    /**
     * Broadcasts "load_all_apps" to ask listeners to reload the app list.
     */
    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * load-home is handled in this fragment by loadHomeReceiver, which rebuilds the icons and the
     * home widget.
     */
    private void loadHomeApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Broadcasts "load-recent" when the search panel first opens; which receivers act on it is
     * decided outside this fragment.
     */
    private void loadRecentApps(Context context) {
        Log.d("sender_load_recent", "load recent apps called");
        Intent intent = new Intent("load-recent");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Appends the app as "package//label" to the end of HOMEAPPSLIST, saves it, and broadcasts
     * load-home so the ring redraws with it.
     */
    void addAppTOHome(String packageName, String lablename) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> mResults = arrayHelper.getArray("HOMEAPPSLIST");
        mResults.add(packageName + "//" + lablename);
        arrayHelper.saveArray("HOMEAPPSLIST", mResults);
        Toast.makeText(context, " Added To Home", Toast.LENGTH_LONG).show();
        loadHomeApps(context);

    }

    /**
     * Removes the home list entry at the given index and redraws the ring right away, without a
     * broadcast.
     */
    void removeFromHome(int position) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> mResults = arrayHelper.getArray("HOMEAPPSLIST");


        // position is a view id from setUpHomeApps, which equals the HOMEAPPSLIST index. Because it
        // is an int, List.remove removes by index here, not by value.
        mResults.remove(position);
        arrayHelper.saveArray("HOMEAPPSLIST", mResults);
        setUpHomeApps(Constants.getHomeAppSize(context));
    }


    /**
     * Fills the widget slot. A saved system widget, stored as HOME_WIDGET_ID_SIZE, comes first.
     * Without one, the built-in widget fragment that Constants.getChosenOne names is placed in the
     * slot.
     */
    void replaceHomeWidget() {
        home_widgets_container.removeAllViews();

        String savedWidgetIdSize = sharedPreferences.getString("HOME_WIDGET_ID_SIZE", "");

        if (!savedWidgetIdSize.equalsIgnoreCase("")) {
            setUpSystemWidget();
            return;
        }


        Fragment fragment = null;

        // An unknown name leaves fragment null, so the slot stays empty after removeAllViews.
        String widgetName = Constants.getChosenOne(context);

        if (widgetName.equalsIgnoreCase("WIDGET_CLOCK_WEATHER")) {
            fragment = new ClockWeatherFrag();
        } else if (widgetName.equalsIgnoreCase("WIDGET_DETAILED_WATHER")) {
            fragment = new WeatherWidget();
        } else if (widgetName.equalsIgnoreCase("WIDGET_PERFORMANCE")) {
            fragment = new ArcPerformanceCentreMini();
        } else if (widgetName.equalsIgnoreCase("WIDGET_MUSIC")) {
            fragment = new MusicMainFragment();
        } else if (widgetName.equalsIgnoreCase("WIDGET_DIGITAL_CLOCK")) {
            fragment = new ArcDigitalClock();
        }


        // The transaction needs the fragment to be attached, because getChildFragmentManager fails
        // otherwise. commitAllowingStateLoss lets it run even after the state has been saved.
        if (isAdded() && fragment != null) {
            if (context == null) {
                return;
            }
            fragmentTransactionHomeWidget = getChildFragmentManager().beginTransaction();
            fragmentTransactionHomeWidget.replace(R.id.home_widgets_container, fragment, "HOME_WIDGETS");
            fragmentTransactionHomeWidget.commitAllowingStateLoss();
        }
    }

    /**
     * Drag shadow for home icons, drawn a third larger than the view and held by its centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            int width = getView().getWidth();
            int height = getView().getHeight();


            // Both sides grow by a third of the width. A 120x150 view gives a 160x190 shadow, and
            // the canvas is scaled by 160/120 and 190/150.
            width = width + width / 3;
            height = height + getView().getWidth() / 3;

            shadowSize.set(width, height);

            // mScaleFactor is the shadow size itself. onDrawShadow relies on this method having
            // run first, which the drag framework does.
            mScaleFactor = shadowSize;
            shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);

        }
    }

    /**
     * Position of the first location event of the current drag. 0 means it has not been taken yet.
     * Drop and drag-end reset it.
     */
    float originalPointX = 0, originalPointY = 0;

    /**
     * Puts the given fragment into the search container under the given tag; it does nothing
     * unless the fragment is attached and has a context.
     */
    void replaceSearchFragment(Fragment fragment, String fragmentName) {
        if (isAdded()) {
            if (context == null) {
                return;
            }
            fragmentTransactionSearch = getChildFragmentManager().beginTransaction();
            fragmentTransactionSearch.replace(R.id.home_search_container, fragment, fragmentName);
            fragmentTransactionSearch.commitAllowingStateLoss();
        }
    }

    /**
     * Every drag event for the ring, each icon container and both targets comes here. view is the
     * listener's view and droppedView is the icon being dragged. Returning true at the end,
     * including on ACTION_DRAG_STARTED, keeps each view receiving the events that follow.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {

        // The local state is the container passed to startDrag. For dock icons it is whatever view
        // the dock code passed.
        final View droppedView = (View) event.getLocalState();
        switch (event.getAction()) {


            case DragEvent.ACTION_DRAG_STARTED:


                break;

            case DragEvent.ACTION_DRAG_ENTERED:

                if (view != null && droppedView != null) {
                    // Tags are compared by reference against the same string literals that were
                    // passed to setTag.
                    if (view.getTag() == "HOME_DROP") {
                    }

                    if (view.getTag() == "DOCK_DROP") {
                    }

                    // When a home icon is dragged over another home icon, the one underneath
                    // slides toward the dragged icon's place.
                    if (view.getTag() == "HOME_APPS_STILL_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        gotoDraggedViewLocation(droppedView, droppedView, view);
                    }
                    if (view.getTag() == "REMOVE_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {

                        // A target under a home or dock icon is tinted with the bold colour and
                        // grown to 120%. Drag-exit reverts both.
                        img_remove.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                        img_remove.setScaleX(1.2f);
                        img_remove.setScaleY(1.2f);
                    }
                    if (view.getTag() == "OPTION_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {

                        img_app_info.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                        img_app_info.setScaleX(1.2f);
                        img_app_info.setScaleY(1.2f);
                    }


                    if (view.getTag() == "REMOVE_TAG" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {

                        img_remove.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                        img_remove.setScaleX(1.2f);
                        img_remove.setScaleY(1.2f);
                    }
                    if (view.getTag() == "OPTION_TAG" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {

                        img_app_info.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                        img_app_info.setScaleX(1.2f);
                        img_app_info.setScaleY(1.2f);
                    }

                }

                break;

            case DragEvent.ACTION_DRAG_EXITED:

                if (view != null && droppedView != null) {
                    if (view.getTag() == "HOME_DROP") {
                    }
                    if (view.getTag() == "DOCK_DROP") {
                    }
                    // Leaving a neighbour icon slides it back to its own place.
                    if (view.getTag() == "HOME_APPS_STILL_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        comeBackToStillView(droppedView, droppedView, view);
                    }
                    if (view.getTag() == "REMOVE_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        img_remove.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        img_remove.setScaleX(1);
                        img_remove.setScaleY(1);
                    }


                    if (view.getTag() == "REMOVE_TAG" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {
                        img_remove.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        img_remove.setScaleX(1);
                        img_remove.setScaleY(1);
                    }
                    if (view.getTag() == "OPTION_TAG" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {
                        img_app_info.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        img_app_info.setScaleX(1);
                        img_app_info.setScaleY(1);
                    }
                    if (view.getTag() == "OPTION_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        img_app_info.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        img_app_info.setScaleX(1);
                        img_app_info.setScaleY(1);
                    }
                }

                break;
            case DragEvent.ACTION_DROP:


                // Clearing the first-location point means the next drag takes a new one.
                originalPointX = 0;
                originalPointY = 0;

                if (view == null || droppedView == null) {
                    return true;
                }


                // A dock icon dropped on the ring moves from the dock list to the end of the home
                // list. The dock icon's view id is used as its index in DOCKAPPSLIST.
                if (view.getTag() == "HOME_DROP" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {

                    int droppedViewId = droppedView.getId();
                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    ArrayList<String> dockApps = arrayHelper.getArray("DOCKAPPSLIST");
                    String[] info = dockApps.get(droppedViewId).split("//");

                    // Entries that don't split into exactly package and label are left where they
                    // are.
                    if (info.length == 2) {

                        // The app is added to home before it leaves the dock. addAppTOHome saves
                        // HOMEAPPSLIST and broadcasts load-home, which rebuilds the ring through
                        // loadHomeReceiver. The dock is told to reload only after its own list is
                        // saved.
                        addAppTOHome(info[0], info[1]);
                        dockApps.remove(droppedViewId);

                        arrayHelper.saveArray("DOCKAPPSLIST", dockApps);

                        sendMessageDock(context);

                    }
                }


                // A home icon dropped on a view tagged DOCK_DROP moves from the home list into the
                // dock.
                if (view.getTag() == "DOCK_DROP" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {

                    int droppedViewId = droppedView.getId();

                    addAppToDock(droppedViewId);

                }

                // Dropping a home icon on another home icon swaps their list entries by index. For
                // example, icon 2 dropped on icon 5 swaps entries 2 and 5, and then the ring is
                // rebuilt.
                if (view.getTag() == "HOME_APPS_STILL_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {

                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    ArrayList<String> mResults = arrayHelper.getArray("HOMEAPPSLIST");
                    Collections.swap(mResults, view.getId(), droppedView.getId());
                    arrayHelper.saveArray("HOMEAPPSLIST", mResults);


                    setUpHomeApps(Constants.getHomeAppSize(context));

                }

                if (view.getTag() == "REMOVE_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeFromHome(droppedView.getId());
                }

                if (view.getTag() == "REMOVE_TAG" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {
                    removeFromDock(droppedView.getId());
                }
                // Dropping on the info target opens AppInfo with the raw "package//label" entry.
                // The home and dock cases differ only in which list they read.
                if (view.getTag() == "OPTION_TAG" && droppedView.getTag() == "HOME_APPS_DRAG_TAG") {


                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    ArrayList<String> homeApps = arrayHelper.getArray("HOMEAPPSLIST");
                    String app_info = homeApps.get(droppedView.getId());
                    Intent appInfoIntent = new Intent(context, AppInfo.class);
                    appInfoIntent.putExtra("app_info", app_info);
                    startActivity(appInfoIntent);
                }


                if (view.getTag() == "OPTION_TAG" && droppedView.getTag() == "DOCK_APPS_DRAG_TAG") {


                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    ArrayList<String> dockApps = arrayHelper.getArray("DOCKAPPSLIST");
                    String app_info = dockApps.get(droppedView.getId());
                    Intent appInfoIntent = new Intent(context, AppInfo.class);
                    appInfoIntent.putExtra("app_info", app_info);
                    startActivity(appInfoIntent);

                }

                // After any drop the targets are hidden and the arc image returns.
                hideAppRemover();
                break;

            // Posting the restore makes it run after the drop handling. The dragged icon becomes
            // visible again and gets its still tag back, so it can be a drop target for later
            // drags.
            case DragEvent.ACTION_DRAG_ENDED:
                originalPointX = 0;
                originalPointY = 0;
                if (view != null && droppedView != null) {
                    final View droppedViewFinal = (View) event.getLocalState();
                    if (droppedViewFinal != null) {
                        droppedViewFinal.post(new Runnable() {
                            @Override
                            public void run() {
                                droppedViewFinal.setVisibility(View.VISIBLE);
                                droppedViewFinal.setTag("HOME_APPS_STILL_TAG");
                                hideAppRemover();
                            }
                        });

                    }
                }

                break;
            // Closes the shortcut popup that opened with the long press once the finger moves more
            // than 5% of the screen width from the first position, in any direction.
            case DragEvent.ACTION_DRAG_LOCATION:

                if (originalPointX == 0) {
                    originalPointX = event.getX();
                }


                if (originalPointY == 0) {
                    originalPointY = event.getY();
                }
                // Integer percentage first and then float, for example 54 px on a 1080 px wide
                // screen.
                float diff = screenWidth * 5 / 100;

                float point_x = originalPointX;
                float point_y = originalPointY;

                if (event.getX() > point_x + diff
                        || event.getX() < point_x - diff
                        || event.getY() > point_y + diff
                        || event.getY() < point_y - diff) {

                    Constants.hidePopUpWindow();
                }

                break;

        }

        return true;
    }

    /**
     * Removes the dock entry at the given index, saves the list, and broadcasts load_dock so the
     * dock redraws.
     */
    void removeFromDock(int position) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> mResults = arrayHelper.getArray("DOCKAPPSLIST");
        // position is the dock view id, used as the DOCKAPPSLIST index; as an int it removes by
        // index.
        mResults.remove(position);
        arrayHelper.saveArray("DOCKAPPSLIST", mResults);

        sendMessageDock(context);

    }

    /**
     * Moves a home entry into the dock. It does nothing without a context. The index is the
     * dragged icon's view id, which is its index in HOMEAPPSLIST.
     */
    private void addAppToDock(int droppedViewId) {

        if (context == null) {
            return;
        }

        ArrayList<String> dockApps = this.arrayHelper.getArray("DOCKAPPSLIST");
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> homeLists = arrayHelper.getArray("HOMEAPPSLIST");
        // This moves the entry at the dragged icon's index from HOMEAPPSLIST to the end of
        // DOCKAPPSLIST. The home list is saved and redrawn first, then the dock list is saved and
        // the dock told to reload.
        String movedEntry = homeLists.get(droppedViewId);
        homeLists.remove(droppedViewId);
        arrayHelper.saveArray("HOMEAPPSLIST", homeLists);
        setUpHomeApps(Constants.getHomeAppSize(context));
        dockApps.add(movedEntry);
        arrayHelper.saveArray("DOCKAPPSLIST", dockApps);
        sendMessageDock(context);

    }


    /**
     * Reverses gotoDraggedViewLocation when the dragged icon leaves a neighbour. It is built the
     * same way, with from and to swapped.
     */
    void comeBackToStillView(View anchor, View v, View second) {


        int[] startLoc = {0, 0};
        v.getLocationInWindow(startLoc);


        int[] endLoc = {0, 0};
        anchor.getLocationInWindow(endLoc);


        float currentX = startLoc[0] - endLoc[0];

        float currentY = startLoc[1] - endLoc[1];


        int[] finalLoc = {0, 0};
        second.getLocationInWindow(finalLoc);


        int[] widgetLocs = {0, 0};
        anchor.getLocationInWindow(widgetLocs);


        int xTo = finalLoc[0] - endLoc[0];
        int yTo = finalLoc[1] - widgetLocs[1];

        // Both callers pass the dragged view as anchor and as v, so currentX and currentY are 0,
        // and xTo/yTo are the target's offset from the dragged view. The target slides from the
        // dragged view's place back to its own. Example: dragged icon at x 100, target at x 300,
        // so the slide runs from -200 to 0.
        translateAnimation = new TranslateAnimation(currentX - xTo, 0, currentY - yTo, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        second.startAnimation(translateAnimation);

    }

    /**
     * Slides the target icon (second) onto the dragged icon's place. Both callers pass the dragged
     * view as anchor and as v, so currentX and currentY are 0.
     */
    void gotoDraggedViewLocation(View anchor, View v, View second) {


        int[] startLoc = {0, 0};
        v.getLocationInWindow(startLoc);


        int[] endLoc = {0, 0};
        anchor.getLocationInWindow(endLoc);


        float currentX = startLoc[0] - endLoc[0];

        float currentY = startLoc[1] - endLoc[1];


        int[] finalLoc = {0, 0};
        second.getLocationInWindow(finalLoc);


        int[] widgetLocs = {0, 0};
        anchor.getLocationInWindow(widgetLocs);


        int xTo = finalLoc[0] - endLoc[0];
        int yTo = finalLoc[1] - widgetLocs[1];


        // For example, with the dragged icon at x 100 and the target at 300, xTo is 200 and the
        // target slides from 0 to -200. Fill-after keeps it there until comeBackToStillView runs.
        translateAnimation = new TranslateAnimation(0, currentX - xTo, 0, currentY - yTo);
        translateAnimation.setDuration(200);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        second.startAnimation(translateAnimation);

    }


    /**
     * Each return to home plays the entry animation, may show the tabs tip, resumes widget
     * updates, and applies reload flags that other screens set on Constants.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The ring turns from 20° back to 0 over 200 ms. When that ends, the two bottom bars slide
        // back from the offsets set just below.
        homeAppsLay.setRotation(20f);
        homeAppsLay.animate().rotation(0).withEndAction(new Runnable() {
            @Override
            public void run() {

                home_main_bottom.animate().translationY(0).setDuration(200);
                home_main_bottom_invert.animate().translationY(0).setDuration(250);
            }
        }).setDuration(200);
        // These offsets are applied right away, before the ring's end action slides the bars back
        // to 0.
        home_main_bottom.setTranslationY(screenWidth * 10 / 100);
        home_main_bottom_invert.setTranslationY(-screenWidth * 5 / 100);


        // The tip shows on the eighth resume: the counter goes from 7 to 8, passes the check, and
        // goes back to 0. It is also only shown when Constants allows it.
        homeTabTut++;
        if (homeTabTut > 7) {

            homeTabTut = 0;
            if (Constants.showLongPressForTabs(context)) {
                showHomeTabTut(click_1_image);
            }
        }


        // Paired with stopListening in onDestroy, so the host receives widget updates while the
        // fragment is in use.
        if (mAppWidgetHost != null) {
            mAppWidgetHost.startListening();
        }

        // A raised RELOAD_WIDGET_HOME flag clears the saved system widget, so replaceHomeWidget
        // falls back to the chosen built-in widget. The flag is lowered so this runs once.
        if (Constants.RELOAD_WIDGET_HOME) {
            sharedPreferences.edit().putString("HOME_WIDGET_ID_SIZE", "").apply();
            Constants.RELOAD_WIDGET_HOME = false;
            replaceHomeWidget();
        }


        // A raised RELOAD_HOME flag rereads dock visibility, colours, icons, the arc image and the
        // widget, then lowers the flag.
        if (Constants.RELOAD_HOME) {
            Constants.RELOAD_HOME = false;
            dockLay.setVisibility(Constants.showDock(context) ? View.VISIBLE : View.GONE);
            setColors();
            loadHomeApps(context);
            arc_reactor.setImageBitmap(Constants.getMainArcOld(context));
            replaceHomeWidget();
        }
        // SHOW_HOME_SETTINGS opens the home settings dialog once. The main pager is disabled
        // first.
        if (Constants.SHOW_HOME_SETTINGS) {
            Constants.SHOW_HOME_SETTINGS = false;
            if (MainActivity.viewPager != null) {
                MainActivity.viewPager.setEnabled(false);
            }
            showHomeSettingsDialog();
        }
    }

    /**
     * Starts a TranslateAnimation that keeps its end position. The first two arguments are the X
     * from and to values and the last two the Y from and to values, in TranslateAnimation's order.
     * The animation is also stored in the field that scaleAnimation reads.
     */
    void translateView(View v, float yFrom, float toY, float yFrom1, float toY1, long timing) {
        translateAnimation = new TranslateAnimation(yFrom, toY, yFrom1, toY1);
        translateAnimation.setDuration(timing);

        translateAnimation.setFillEnabled(true);

        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        v.startAnimation(translateAnimation);


    }

    /**
     * Plays a centred scale together with the TranslateAnimation last stored in the
     * translateAnimation field, so translateView or a method that sets that field must run first.
     * isHiding is not read.
     */
    void scaleAnimation(View v, float fromX, float toX, float fromY, float toy, long duration, boolean isHiding) {
        scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toy, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(duration);

        scaleAnimation.setFillAfter(true);

        scaleAnimation.setFillEnabled(true);
        AnimationSet s = new AnimationSet(true);

        s.addAnimation(translateAnimation);
        s.addAnimation(scaleAnimation);
        v.startAnimation(s);


    }

    /**
     * Scales from the given factors back to normal size over 300 ms, around the view's centre.
     */
    void scaleNormalAnimate(View v, float toX, float toY) {
        scaleAnimation = new ScaleAnimation(toX, 1f, toY, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        v.startAnimation(scaleAnimation);
    }

    /**
     * Scales from normal size to the given factors over 300 ms, around the centre, and holds the
     * result.
     */
    void scaleZoomAnimate(View v, float toX, float toY) {

        scaleAnimation = new ScaleAnimation(1, toX, 1, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        v.startAnimation(scaleAnimation);


    }

    /**
     * Rotates from the last angle to the new one over 500 ms and records the new angle. For
     * example, calls with 90 and then 45 run 0 to 90 and then 90 to 45.
     */
    void rotateAnim(float rotation, View v) {
        if (v == null) {
            return;
        }
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        // rotate from the last applied angle to the new one
        RotateAnimation rotate = new RotateAnimation(lastRotVal, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        animSet.addAnimation(rotate);
        v.startAnimation(animSet);
        lastRotVal = rotation;
    }

    /**
     * Shows the text, zooms it in over 700 ms, and fades it out over 200 ms once the zoom ends.
     */
    void textAnim(final TextView textView, String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        YoYo.with(Techniques.ZoomIn)
                .duration(700)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        YoYo.with(Techniques.FadeOut)
                                .duration(200)
                                .playOn(textView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(textView);
    }

    /**
     * Starts one 300 ms rotation, from 30° to 0, on both views.
     */
    void rotateAnimation(View image, View imageBottom) {
        RotateAnimation rotate = new RotateAnimation(30, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setInterpolator(new LinearInterpolator());
        image.startAnimation(rotate);
        imageBottom.startAnimation(rotate);

    }


    /**
     * Rebuilds the three colour animators from the current wallpaper brightness and bold colour,
     * and reapplies the prime colour tint to the bottom bars and the two home icons. It does
     * nothing without a context.
     */
    void setColors() {

        if (context == null) {
            return;
        }


        // Keyframes run colour A, then the brightness colour, then colour A again. The panel
        // listeners only scrub the second half, from the brightness colour in the middle to the
        // colour at the end.
        mColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                Color.parseColor("#000000"), Constants.getWallpaperBrightness(context), Color.parseColor("#000000"));

        mColorAnimationStatusBar = ValueAnimator.ofObject(new ArgbEvaluator(),
                Constants.getBoldColor(context, 255), Constants.getWallpaperBrightness(context), Constants.getBoldColor(context, 255));


        mColorAnimationBlack = ValueAnimator.ofObject(new ArgbEvaluator(),
                Color.parseColor("#000000"), Constants.getWallpaperBrightness(context), Color.parseColor("#000000"));

        // The status bar animator only colours the status bar; mColorAnimation below also colours
        // the navigation bar and the wallpaper dim layer.
        mColorAnimationStatusBar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Objects.requireNonNull(getActivity()).getWindow() != null) {
                        getActivity().getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                    }
                }

            }

        });


        mColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Objects.requireNonNull(getActivity()).getWindow() != null) {

                        getActivity().getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                        getActivity().getWindow().setNavigationBarColor((Integer) animator.getAnimatedValue());
                    }
                }

                MainActivity.wallpaper_dull_lay.setBackgroundColor((Integer) animator.getAnimatedValue());


            }

        });

        mColorAnimationBlack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Objects.requireNonNull(getActivity()).getWindow() != null) {

                        getActivity().getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                        getActivity().getWindow().setNavigationBarColor((Integer) animator.getAnimatedValue());
                    }
                }


            }

        });

        // 2e10 ms puts the middle keyframe at 1e10 ms, which is the play time the scrubbing
        // listeners start from.
        mColorAnimation.setDuration(20000000000L);
        mColorAnimationBlack.setDuration(20000000000L);
        mColorAnimationStatusBar.setDuration(20000000000L);

        // Prime colour multiply tints on the bar backgrounds and both icon backgrounds; the icon
        // backgrounds are set again first so the tint lands on fresh drawables.
        home_main_bottom.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        home_main_bottom_invert.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        all_app_icon.setImageResource(R.drawable.all_apps_icon);
        settings_icon.setImageResource(R.drawable.settin_icon_home);
        all_app_icon.setBackgroundResource(R.drawable.all_app_icon_back);

        all_app_icon.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);

        all_app_icon.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);

        settings_icon.setBackgroundResource(R.drawable.setting_icon_back);
        settings_icon.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);

        settings_icon.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);

    }


    /**
     * Lets the all-apps icon be dragged up and down. On release it snaps back to the bottom of its
     * bar, and the drawer expands shortly after.
     */
    void onTouchAllAppsIcon() {
        final ImageView imageViewDrag = all_app_icon;

        imageViewDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only dY is used later, since the icon keeps its own x while it moves.
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // A zero-length animation moves the icon with the finger on the vertical
                        // axis only.
                        view.animate()
                                .x(view.getX())
                                .y(event.getRawY() + dY)

                                .setDuration(0)
                                .start();
                        break;

                    case MotionEvent.ACTION_UP:

                        // On release the icon returns to rest at the bottom of home_main_bottom,
                        // whose height less the icon's height gives its top.
                        view.animate()
                                .x(view.getX())
                                .y(home_main_bottom.getHeight() - view.getHeight())
                                .setDuration(100)
                                .start();

                        // The drawer expands 120 ms later, just after the 100 ms snap back. Every
                        // release does this, a plain tap included.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            }
                        }, 120);
                        break;
                    // Other touch actions are not consumed.
                    default:
                        return false;
                }

                return true;
            }


        });
    }

    /**
     * Reads the item stored for each of the four tabs and sets the matching image on its corner
     * icon.
     */
    void redoHomeTabs() {


        String item_1 = Constants.getTabItem(context, "HOME_TAB_1");
        String item_2 = Constants.getTabItem(context, "HOME_TAB_2");
        String item_3 = Constants.getTabItem(context, "HOME_TAB_3");
        String item_4 = Constants.getTabItem(context, "HOME_TAB_4");

        Log.e("tabitems", item_1 + "  " + item_2 + "  " + item_3 + "  " + item_4);

        click_1_image.setImageDrawable(getTabItemsImage(item_1));


        click_2_image.setImageDrawable(getTabItemsImage(item_2));


        click_3_image.setImageDrawable(getTabItemsImage(item_3));


        click_4_image.setImageDrawable(getTabItemsImage(item_4));

    }

    /**
     * Shows the long-press tip for the tabs over the given view. Tapping it opens the chooser for
     * tab 1.
     */
    void showHomeTabTut(View all_app_icon) {

        final QuickAction quickAction = new QuickAction(context);
        final ActionItem nextItem = new ActionItem(R.drawable.info_hide, "Long press to change home tabs");
        quickAction.setColor(Constants.getBoldColor(context, 200));
        quickAction.setTextColor(Color.parseColor("#fbfbfb"));
        quickAction.addActionItem(nextItem);

        quickAction.show(all_app_icon);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item == nextItem) {
                    HOME_TAB_CLICKED = "HOME_TAB_1";
                    showHomeTabChooseDialog();


                }
            }
        });


    }

    /**
     * Opens the tab chooser as a dialog fragment. Any dialog already showing under "dialogHomeTab"
     * is removed, and the transaction goes on the back stack so Back closes it.
     */
    void showHomeTabChooseDialog() {
        HomeTabsChoose newFragment = new HomeTabsChoose();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialogHomeTab");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        newFragment.show(ft, "dialogHomeTab");

    }

    /**
     * Same pattern as the tab chooser, for HomeSettingsFragment under the tag "dialog".
     */
    void showHomeSettingsDialog() {


        HomeSettingsFragment newFragment = new HomeSettingsFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        newFragment.show(ft, "dialog");

    }

    /**
     * Broadcasts "load_dock" after a change to DOCKAPPSLIST so the dock redraws.
     */
    private void sendMessageDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_dock");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Rebuilds the ring from HOMEAPPSLIST. Entries that are hidden, or whose package is not
     * installed, are skipped. Each shown icon gets its list index as view id, so ids can skip
     * numbers but still point at the right entry. homeAppSize is the icon size as a percentage of
     * the screen width.
     */
    void setUpHomeApps(int homeAppSize) {


        homeAppsLay.removeAllViews();


        ArrayHelper arrayHelper = new ArrayHelper(context);

        ArrayList<String> homeApps = arrayHelper.getArray("HOMEAPPSLIST");
        // An empty ICON_PACK_PACKAGE is passed on to Constants.getAppIcon as is.
        String iconPack = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("ICON_PACK_PACKAGE", "");

        final ArrayList<String> hiddenList = Constants.getHiddenList(context);


        for (int position = 0; position < homeApps.size(); position++) {
            final String app = homeApps.get(position);

            // The hidden list is matched against the whole "package//label" entry.
            if (hiddenList.contains(app)) {
                continue;
            }


            // An entry needs a "//" separator; without it, reading appInfo[1] throws.
            String[] appInfo = app.split("//");
            final String packageName = appInfo[0];
            final String labelName = appInfo[1];

            if (!Constants.isPackageExisted(context, packageName)) {

                continue;
            }

            final RelativeLayout appContainer = new RelativeLayout(context);


            ImageView appIcon = new ImageView(context);


            // For example, size 14 on a 1080 px wide screen gives a 151 px square icon.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((screenWidth * homeAppSize / 100), (screenWidth * homeAppSize / 100));
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            appIcon.setLayoutParams(params2);
            appContainer.addView(appIcon);
            homeAppsLay.addView(appContainer);

            appIcon.setImageDrawable(Constants.getAppIcon(context, packageName, labelName, iconPack));

            appContainer.setTag("HOME_APPS_STILL_TAG");

            // The view id is the entry's index in HOMEAPPSLIST, and the drag, swap, remove and
            // dock code all index the list with it.
            appContainer.setId(position);


            TextView appLabel = new TextView(context);


            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ai = null;
            }
            // The label shown under the icon comes from the package manager, not from the stored
            // entry. It is empty when the package lookup fails.
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "");


            appLabel.setText(applicationName);


            appLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.getAppNameSize(context));
            appLabel.setTextColor(Color.WHITE);


            appLabel.setShadowLayer(1, 1, 1,
                    Color.BLACK);

            appLabel.setTypeface(Constants.getSelectedTypeface(context));

            // The label box is (size + 4)% of the width wide and pushed down by the same amount,
            // so it sits under the icon. Size 14 on 1080 px gives 194 px for both.
            RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
                    screenWidth * (homeAppSize + 4) / 100,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params12.setMargins(0, screenWidth * (homeAppSize + 4) / 100, 0, 0);

            params12.addRule(RelativeLayout.CENTER_HORIZONTAL);

            appLabel.setLayoutParams(params12);
            appLabel.setGravity(Gravity.CENTER);
            appLabel.setMaxLines(1);
            appLabel.setEllipsize(TextUtils.TruncateAt.END);
            if (Constants.showAppNameHome(context)) {
                appContainer.addView(appLabel);
            }
            appContainer.setOnDragListener(HomeLayout.this);

            // A long press shows any app shortcuts and then starts a drag with this container as
            // local state. The container goes invisible while its shadow moves, and the drop
            // targets appear.
            appContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final ComponentName name = new ComponentName(packageName, labelName);
                    // App shortcuts exist from API 25 (N_MR1). The popup opens together with
                    // the drag, and onDrag closes it once the finger moves past the threshold.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                        List<ShortcutInfo> AppShortcuts = Constants.getLauncherShortcuts(context, String.valueOf(name), packageName);
                        if (AppShortcuts.size() > 0) {
                            Constants.showPopUpShortcut(context, v, AppShortcuts);

                        }
                    }
                    // The drag tag has to be set before startDrag, because the drag event checks
                    // look for HOME_APPS_DRAG_TAG on the local state.
                    appContainer.setTag("HOME_APPS_DRAG_TAG");
                    MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(appContainer);
                    appContainer.startDrag(null, shadowBuilder, appContainer, 0);
                    appContainer.setVisibility(View.INVISIBLE);
                    Constants.vibratePhone(context);
                    showAppRemover();
                    return true;
                }
            });


            // A tap shrinks the icon to 95% and plays a sound; 30 ms later it restores the size
            // and launches the app through LaunchApp.
            appContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    v.setScaleX(.95f);
                    v.setScaleY(.95f);
                    Constants.playToong(context);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            LaunchApp.launchActivity(context, packageName, labelName);
                        }
                    }, 30);

                }
            });


            ImageView notifyImage = new ImageView(context);
            RelativeLayout.LayoutParams paramsNoti = new RelativeLayout.LayoutParams(

                    (Constants.getNotificationSize(context) * screenWidth / 100),
                    (Constants.getNotificationSize(context) * screenWidth / 100));


            // The badge's left margin is the icon size less 1% of the width, which puts it at the
            // icon's right edge. For 14 on 1080 px that is 151 - 10 = 141 px.
            paramsNoti.setMargins(homeAppSize * screenWidth / 100 - screenWidth / 100, 0, 0, 0);
            notifyImage.setLayoutParams(paramsNoti);
            notifyImage.setImageDrawable(Constants.getNotificationIcon(context));
            appContainer.addView(notifyImage);

            // The badge is always added but only visible for packages listed in
            // Constants.MY_NOTIFICATIONS.
            if (Constants.MY_NOTIFICATIONS.contains(packageName)) {
                notifyImage.setVisibility(View.VISIBLE);
            } else {
                notifyImage.setVisibility(View.INVISIBLE);
            }

        }

        // Padding of 3% of the width on each side keeps the ring's icons off the square's edges.
        homeAppsLay.setPadding(screenWidth * 3 / 100,
                screenWidth * 3 / 100,
                screenWidth * 3 / 100,
                screenWidth * 3 / 100);

    }

    /**
     * Puts the given fragment into the drawer's bottom layout under the given tag. It does nothing
     * unless the fragment is attached and has a context.
     */
    void showAllAppsFragment(Fragment fragment, String fragmentType) {

        if (isAdded()) {

            if (context == null) {
                return;
            }


            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.sliding_bottom_lay, fragment, fragmentType);
            fragmentTransaction.commitAllowingStateLoss();

        }


    }

    /*
     * Dialog Box For Choosing Widgets
     */

    void loadAllWidgets() {
        // Opens the picker with every widget provider that AppWidgetManager reports as installed.
        showDialog(mAppWidgetManager.getInstalledProviders());
    }

    /**
     * Shows the saved system widget. It does nothing when HOME_WIDGET_ID_SIZE is empty.
     */
    void setUpSystemWidget() { // load the system widgets


        String appWidgetIdSize = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("HOME_WIDGET_ID_SIZE", "");

        if (appWidgetIdSize.equalsIgnoreCase("")) {
            return;
        }

        setWidgetAtHome(appWidgetIdSize);


    }

    /**
     * Builds a scrolling dialog with one row, icon and label, per widget provider. Tapping a row
     * allocates a widget id and binds the provider, asking the system for permission when direct
     * binding is refused.
     */
    void showDialog(final List<AppWidgetProviderInfo> installedProviders) {


        final Dialog dialog = new Dialog(context);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout linearLay = new LinearLayout(context);
        scrollView.addView(linearLay);
        linearLay.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(scrollView);


        try {
            // Sorting by label in reverse order and then reversing gives A to Z. Below Lollipop
            // there is no sort, so only the reverse is applied. Sort errors are ignored and leave
            // the order as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                Collections.sort(installedProviders, new Comparator<AppWidgetProviderInfo>() {
                    @Override
                    public int compare(AppWidgetProviderInfo a, AppWidgetProviderInfo b) {
                        return b.loadLabel(context.getPackageManager()).compareToIgnoreCase(a.loadLabel(context.getPackageManager()));
                    }
                });
        } catch (Exception canBeEmpty) {

        }
        Collections.reverse(installedProviders);
        for (int i = 0; i < installedProviders.size(); i++) {

            final LinearLayout lay = new LinearLayout(context);
            lay.setLayoutParams(new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            lay.setOrientation(LinearLayout.HORIZONTAL);
            lay.setGravity(Gravity.CENTER_VERTICAL);
            // Below Lollipop, label and icon are null, so the rows show nothing.
            String label = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? installedProviders.get(i).loadLabel(context.getPackageManager()) : null;
            final Drawable preview = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? installedProviders.get(i).loadIcon(context, DisplayMetrics.DENSITY_MEDIUM) : null;


            TextView t1 = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(screenWidth * 5 / 100, 0, 0, 0);
            t1.setText(label);
            t1.setTextColor(Color.WHITE);

            t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            t1.setTypeface(Constants.getSelectedTypeface(context));

            ImageView img = new ImageView(context);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((screenWidth * 10 / 100), (screenWidth * 10 / 100));
            params2.setMargins((screenWidth * 2) / 100, (screenWidth * 2) / 100, (screenWidth * 2) / 100, (screenWidth * 2) / 100);
            img.setLayoutParams(params2);
            img.setImageDrawable(preview);

            lay.addView(img);
            lay.addView(t1);
            linearLay.addView(lay);


            linearLay.setGravity(Gravity.CENTER_VERTICAL);
            final int finalI = i;
            lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppWidgetProviderInfo appWidgetInfo = installedProviders.get(finalI);
                    int appWidgetId = mAppWidgetHost.allocateAppWidgetId();

                    // When the launcher may bind directly, the widget is saved and shown at once
                    // and the dialog closes.
                    if (mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetInfo.provider)) {
                        saveWidgetToShow(appWidgetId);
                        dialog.dismiss();
                        return;
                    }
                    // Otherwise the system bind screen asks the user. Its answer arrives in
                    // onActivityResult with WIDGET_SELECTOR_REQUEST_CODE, and the dialog stays
                    // open.
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetInfo.provider);
                    startActivityForResult(intent, WIDGET_SELECTOR_REQUEST_CODE);

                }
            });


        }
        // Background gradient from bottom to top: three layers of translucent black, then the bold
        // colour at two strengths.
        int[] colorback = {Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(context, 100), Constants.getBoldColor(context, 150)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                colorback);

        gd.setCornerRadius(0f);
        scrollView.setBackground(gd);
        // The dialog is only shown while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

        // The dialog window is 90% of the screen width and as tall as its content.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(screenWidth * 90 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The system bind screen's answer for a home system widget.
        if (requestCode == WIDGET_SELECTOR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // -1 is the value read when the result carries no widget id.
            saveWidgetToShow(data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }

    /**
     * Stores a new widget with the default size of 30% of the screen height, for example "57-30",
     * and shows it right away. The seek bar can then change the size.
     */
    private void saveWidgetToShow(int appWidgetId) { //save the current widget data to shared prefs

        SharedPreferences shared = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String widgetIdSize = appWidgetId + "" + "-" + "30";
        shared.edit().putString("HOME_WIDGET_ID_SIZE", widgetIdSize).apply();

        setWidgetAtHome(widgetIdSize);

    }


    /**
     * Returns false only when the package manager throws NameNotFoundException for the package,
     * and true otherwise.
     */
    private static boolean isPackageExisted(Context context, String packageName) {
        boolean found = true;
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }


}
