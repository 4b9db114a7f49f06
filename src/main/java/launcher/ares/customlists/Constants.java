/*
 * Holds the launcher's shared preference keys, list keys, drag and fragment tags and process-wide
 * flags in one static class, together with the helpers that read and write them. Most methods read
 * or write one entry in the private Mypref preferences file and apply a default when the entry is
 * empty. List settings such as PAGE_0, HIDDEN_APPS_LIST and LOCKED_APPS_LIST go through
 * ArrayHelper. Other helpers build menus and badges in code, sized as percentages of screen width,
 * and play cached sound effects gated by playSound. The rest query platform services or load
 * interstitial ads. The home page is a list with a fixed number of slots, and changes to it are
 * followed by a "load-home" local broadcast.
 */
package launcher.ares.customlists;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.Pro;
import launcher.ares.R;
import launcher.ares.livewallpaper.LiveWallService;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.ArcIconManager;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.LauncherUtils;
import launcher.ares.transformers.AntiClockSpinTransformation;
import launcher.ares.transformers.Clock_SpinTransformation;
import launcher.ares.transformers.CubeInDepthTransformation;
import launcher.ares.transformers.CubeInRotationTransformation;
import launcher.ares.transformers.CubeInScalingTransformation;
import launcher.ares.transformers.CubeOutDepthTransformation;
import launcher.ares.transformers.CubeOutRotationTransformation;
import launcher.ares.transformers.CubeOutScalingTransformation;
import launcher.ares.transformers.DepthTransformation;
import launcher.ares.transformers.FadeOutTransformation;
import launcher.ares.transformers.FanTransformation;
import launcher.ares.transformers.FidgetSpinTransformation;
import launcher.ares.transformers.GateTransformation;
import launcher.ares.transformers.HorizontalFlipTransformation;
import launcher.ares.transformers.PopTransformation;
import launcher.ares.transformers.SimpleTransformation;
import launcher.ares.transformers.SpinnerTransformation;
import launcher.ares.transformers.TossTransformation;
import launcher.ares.transformers.VerticalFlipTransformation;
import launcher.ares.transformers.VerticalShutTransformation;
import launcher.ares.transformers.ZoomOutTransformation;

/**
 * The only instance state is allPackages, reached through the eager singleton. Everything else is
 * static and shared across the process, so a flag set on one screen stays visible to every other
 * screen until something resets it.
 */
public class Constants {

    public static final String SPLASH_SCREEN = "SPLASH_SCREEN";

    private static final String NEWS_SOURCE_OR_COUNTRY = "NEWS_SOURCE_OR_COUNTRY";
    public static final String NEWS_COUNTRY_NAME = "NEWS_COUNTRY_NAME";
    private static final String NEWS_SOURCE_NAME = "NEWS_SOURCE_NAME";
    private static final String NEWS_COUNTRY = "NEWS_COUNTRY";
    private static final String NEWS_SOURCE ="NEWS_SOURCE";
    private static final String NEWS_CATEGORY ="NEWS_CATEGORY";

    public static final String IN_APP_PUB = "android.test.purchased";
    public static final String SUBSCRIBE_MONTHLY = "ares.prime.monthly";
    public static final String SUBSCRIBE_YEARLY = "ares.prime.yearly";
    public static final String IN_APP_PRODECUT_ID = "ares.launcher.premium";
    public static final String IN_APP_SALE_ID = "ares.premium.sale";
    public static final String BASE_64_KEY =
            "YOUR_BASE64_LICENSE_KEY";

    /**
     * Name of the one preferences file that every getter and setter below opens in private mode.
     */
    public static final String MyPreferences = "Mypref";
    public static final String BACKEND_URL = "BACKEND_URL";
    public static final String CONTENT_URL = "CONTENT_URL";
    public static boolean CAT_REMOVE_ACTIVE = false;


    public static final String START_PRIME_COLOR = "#991e69c9";

    /**
     * Key for the sound setting. setSoundOnOff writes it as "on" or "off" and isSoundOnOff reads
     * it.
     */
    private static final String PLAY_SOUND_STR = "PLAY_SOUND_STR";


    /**
     * Filled by setAllPackages on the singleton and null until then. getAllPackages hands back the
     * field itself.
     */
    private ArrayList<PInfo> allPackages;


    public static final String[] NEWS_API_KEY = {"NEWS_API_KEY_PLACEHOLDER_1", "NEWS_API_KEY_PLACEHOLDER_1","NEWS_API_KEY_PLACEHOLDER_2","NEWS_API_KEY_PLACEHOLDER_3"
            ,"NEWS_API_KEY_PLACEHOLDER_4","NEWS_API_KEY_PLACEHOLDER_5","NEWS_API_KEY_PLACEHOLDER_6","NEWS_API_KEY_PLACEHOLDER_7","NEWS_API_KEY_PLACEHOLDER_8"
            ,"NEWS_API_KEY_PLACEHOLDER_9"};

    public static int SHOWAD = 0;

    public static boolean ZOOM_SHOW = false;

    public static boolean EFFECT_DONE = false;

    public static String SONG_WAS_PLAYING = "--";

    public static int TUTORIAL_STAGE = 0;

    public static boolean showRedDotLiveTheme = true;

    /**
     * ArrayHelper keys for the home and dock lists. addAppTOHome appends "package//class" strings
     * to the home list.
     */
    public static final String HOMEAPPSLIST = "HOMEAPPSLIST";
    public static final String DOCKAPPSLIST = "DOCKAPPSLIST";
    public static final String ares_WALLPAPER = "/areswallpaper.jpeg";
    public static final String ares_GIF = "/hhbb212";
    public static final String SHOW_HOME_OR_WIDGET = "HOME_OR_WIDGET";


    public static boolean RAM_FRAG_ALIVE = false;

    public static String RECENT_UNINSTALL = "RECENT_UNINSTALL";

    public static boolean ICON_PACK_CHANGED = false;


    public static  final String SHOW_RECENT_BOX = "SHOW_RECENT_BOX";
    public static  final String SHOW_NEW_APPS_BBOX = "SHOW_NEW_APPS_BBOX";

    public static String SELECTED_TYPEFACE = "SELECTED_TYPEFACE";
    public static final String APP_LOCK_MASTER = "APP_LOCK_MASTER";
    public static boolean TYPEFACE_CHANGED = false;
    public static String FIRST_TIME_LAUNCHER = "FIRST_TIME_LAUNCHER";
    public static String SHOW_RATE_ME = "SHOW_RATE_ME";
    public static boolean reloadNews = false;

    /**
     * A static set shared by every caller in the process. This class only creates it, empty.
     */
    public static HashSet<String> MY_NOTIFICATIONS = new HashSet<String>();
    public static String SELECT_MUSIC_PLAYER = "SELECT_MUSIC_PLAYER";
    public static String MUSIC_TEXT_1 = "";
    public static String MUSIC_TEXT_2 = "";

    /**
     * Holds the last shortcut popup built by showPopUpShortcut, and hidePopUpWindow and the
     * shortcut click handler dismiss it. Each new popup replaces the reference, so only the latest
     * one can be dismissed through it.
     */
    public static PopupWindow mPopupWindow;
    /**
     * Holds the last app menu popup built by showPop, which its own item click handlers dismiss.
     */
    public static PopupWindow infoPopUpWindow;

    //BROADCAST FOR UPDATING HOME APPS
    public static final String  BROADCAST_LOAD_HOME = "BROADCAST_LOAD_HOME";

    //DROP TAB = TAG FOR DRAGGING ITEM
    public static final String HOME_APPS_STILL_TAG ="HOME_APPS_STILL_TAG";
    public static final String HOME_APPS_DRAG_TAG = "HOME_APPS_DRAG_TAG";
    public static final String APPWIGDETIDSKEY = "APPWIGDETIDSKEY";

    public static final String DOCK_DROP = "DOCK_DROP";
    public static final String HOME_DROP = "HOME_DROP";


    public static final String WEATHERPREF="WEATHERPREF";
    /**
     * Serves as both the preference key and the default value in getWeatherCity, so an unset city
     * reads back as this same string.
     */
    public static final String WEATHERCITY = "New York";
    public static final String TIME_PREF = "TIME_PREF";
    public static final String USER_PRIME = "USER_PRIME";
    public static final String USER_NOMRAL = "USER_NOMRAL";
    /**
     * Key whose value is USER_PRIME or USER_NOMRAL, written by setItemPurchased and read by
     * isItemPurchased.
     */
    public static final String PRIME_PURCHASED = "PRIME_PURCHASED";


    public static final String EDIT_APP_ICON = "EDIT_APP_ICON";


    public static final String ADD_TO_HOME = "ADD_TO_HOME";
    public static final String ITEM_PHONE_SETTINGS = "ITEM_PHONE_SETTINGS";
    public static final String FRAG_ASSISTANT = "FRAG_ASSISTANT";
    public static final String WEATHER_PREF = "WEATHER_PREF";

    public static final String THEME_APPLIED = "THEME_APPLIED";
    /**
     * Keys for the two theme colors. They are stored as color strings that primeColor and
     * secondColor parse with Color.parseColor.
     */
    public static final String PRIME_COLOR = "PRIME_COLOR";
    public static final String SECOND_COLOR = "SECOND_COLOR";


    public static String MESSAGE_CHANGE_UI = "message_change_ui";
    public static String MESSAGE_CHANGE_BUTTON = "message_change_button";

    //SONG FINISHED MUSIC
    public static String MESSAGE_SONG_STOPPED = "MESSAGE_SONG_STOPPED";


    public static final String SOUND_PREF = "SOUND_PREF";
    public static final String VOICE_PREF = "VOICE_PREF";
    public static boolean CHECK_FULL_SCREEN = false;
    public static boolean HOME_VIEW_CHANGED = false;

    public static final String ICON_PACK_PACKAGE = "ICON_PACK_PACKAGE";

    public static final String FRAG_DIALER = "FRAG_DIALER";
    public static final String FRAG_NEWS = "FRAG_NEWS";



    //MUSIC ARE HERE
    public static String FILTER_PREF = "filter_prefrence";
    public static String LIST_ATOZ = "list_a_to_z";
    public static String LIST_RECENT_DOWLOAD = "list_recent_download";
    public static String LIST_BY_DURATION = "list_by_duration";

    public static String REPEAT_SONG = "repeat_song";
    public static String SHUFFLE_SONG = "shufflesong";

    public static String ICONSIZE = "iconSize";
    public static String TEXTSIZE = "textsize";
    public static String LISTSTYLE = "listStyle";
    public static String MESSAGE_AUDIOUPDATE = "message_for_audio_update";

    public static final String MINIVIEW = "MINIVIEW";

    public static boolean RELOAD_HOME = false;
    public static boolean RELOAD_WIDGET = false;
    public static boolean RELOAD_ALLAPPS = false;
    public static boolean SHOW_HOME_SETTINGS = false;
    public static boolean REFRESH_HIDDEN_ICON = false;
    public  static boolean  SHOW_HIDE_TUTORIAL = false;

    public static final String QUICK_SETTINGS = "QUICK_SETTINGS";

    public static String EDITABLE_BOX = "EDITABLE_BOX";
    public static boolean EDIT_CAT_BOX = false;
    public static final String SHOW_HIDDEN_APP_ICON = "SHOW_HIDDEN_APP_ICON";
    public static final String HIDDEN_APPS_LOCK = "HIDDEN_APPS_LOCK";

    public static final String APP_DRAWER_ANIM = "APP_DRAWER_ANIM";

    public static final String ALL_APPS_ORDER = "ALL_APPS_ORDER";
    public static final String ALL_APPS_DRAG_TAG = "ALL_APPS_DRAG_TAG";


    public static final String DOCK_OR_BOCK  = "DOCK_OR_BOCK";

    public static final String DOCK_FRAG = "DOCK_FRAG";
    public static final String DOCK_FRAG_GONE = "DOCK_FRAG_GONE";

    public static final String RECENTSEARCHLIST = "RECENTSEARCHLIST";

    /**
     * ArrayHelper list of hidden app names, changed by hideApp and unHideApp and read by
     * getHiddenList.
     */
    public static final String HIDDEN_APPS_LIST = "HIDDEN_APPS_LIST";
    /**
     * Holds two hex digits that getWallpaperBrightness uses as the alpha of a black overlay color.
     */
    public static final String WALLPAPER_BRIGHTNESS = "WALLPAPER_BRIGHTNESS";

    //DOCK APPS DRAG AND STILL

    public static final String DOCK_APPS_DRAG_TAG = "DOCK_APPS_DRAG_TAG";
    public static final String DOCK_APPS_STILL_TAG = "DOCK_APPS_STILL_TAG";


    public static final String FRAG_TO_LOAD = "FRAG_TO_LOAD";
    public static final String FRAG_RAM = "FRAG_RAM";

    public static final String FRAG_CLOCK = "CLOCK_FRAG";
    public static final String FRAG_MUSIC = "FRAG_MUSIC";


    /**
     * Keys for the four home tabs. getTabItem gives each one its own default item when nothing is
     * stored.
     */
    public static final String HOME_TAB_1 = "HOME_TAB_1";
    public static final String HOME_TAB_2 = "HOME_TAB_2";
    public static final String HOME_TAB_3 = "HOME_TAB_3";
    public static final String HOME_TAB_4 = "HOME_TAB_4";


    public static final String ITEM_RAM_CLEAN = "ITEM_RAM_CLEAN";
    public static final String ITEM_NEWS = "ITEM_NEWS";
    public static final String ITEM_GOOGLE_ASSISTANT = "ITEM_GOOGLE_ASSISTANT";
    public static final String ITEM_DIALER = "ITEM_DIALER";
    public static final String ITEM_LAUNCHER_ASSISTANT = "ITEM_LAUNCHER_ASSISTANT";


    //LATLNG OF USER

    public static final String LAT_STR ="LAT_STR";
    public static final String LON_STR ="LON_STR";

    //ICONS FOR EACH BUTTON IN THE APP DRAWER
    public static final String INFO_TAG = "INFO_TAG";
    public static final String LOCK_TAG = "LOCK_TAG";
    public static final String UNINSTALL_TAG = "UNINSTALL_TAG";
    public static final String REMOVE_TAG = "REMOVE_TAG";
    public static final String PLAY_STORE_TAG = "PLAY_STORE_TAG";
    public static final String HIDE_TAG = "HIDE_TAG";
    public static final String OPTION_TAG = "OPTION_TAG";

    //LOCKED APPS LIST

    public static final String LOCKED_APPS_LIST = "LOCKED_APPS_LIST";

    public static final String RECENT_SEARCH_TAG = "RECENT_SEARCH_TAG";

    public static final String ITEM_CONTACT_FOLDER = "ITEM_CONTACT_FOLDER";
    public static final String ITEM_SELECT_APP = "ITEM_SELECT_APP";
    public static final String ITEM_CREATE_APP_FOLDER = "ITEM_CREATE_APP_FOLDER";
    public static final String ITEM_SELECT_CONTACT = "ITEM_SELECT_CONTACT";
    public static final String ITEM_TAP_TO_LOCK = "ITEM_TAP_TO_LOCK";
    public static final String ITEM_GOOGLE_SEARCH = "ITEM_GOOGLE_SEARCH";
    public static final String ITEM_DROP_NOTIFICATION = "ITEM_DROP_NOTIFICATION";

    /**
     * Widget identifiers. getChosenOne falls back to WIDGET_CLOCK_WEATHER when no widget has been
     * chosen.
     */
    public static final String WIDGET_CLOCK_WEATHER = "WIDGET_CLOCK_WEATHER";
    public static final String WIDGET_DETAILED_WATHER = "WIDGET_DETAILED_WATHER";
    public static final String WIDGET_DIGITAL_CLOCK = "WIDGET_DIGITAL_CLOCK";
    public static final String WIDGET_MUSIC = "WIDGET_MUSIC";
    public static final String WIDGET_PERFORMANCE = "WIDGET_PERFORMANCE";

    public static String FIREBASE_ADDED_FRAGMENTS = "FIREBASE_ADDED_FRAGMENTS";
    public static String FIREBASE_SOCIAL_APPS = "FIREBASE_SOCIAL_APPS";
    public static String FIREBASE_MEDIA_APPS = "FIREBASE_MEDIA_APPS";
    public static String FIREBASE_VIDEO_APPS = "FIREBASE_VIDEO_APPS";
    public static String FIREBASE_GAME_APPS = "FIREBASE_GAME_APPS";
    public static String FIREBASE_SHOPPING_APPS = "FIREBASE_SHOPPING_APPS";
    public static String FIREBASE_KIDS_APPS = "FIREBASE_KIDS_APPS";
    public static String FIREBASE_LIFESTYLE_APPS = "FIREBASE_LIFESTYLE_APPS";
    public static String FIREBASE_MUSIC_APPS = "FIREBASE_MUSIC_APPS";
    public static String FIREBASE_PHOTOS_APPS = "FIREBASE_PHOTOS_APPS";
    public static String FIREBASE_PRODUCTIVITY_APPS = "FIREBASE_PRODUCTIVITY_APPS";
    public static String FIREBASE_TOOLS_APPS = "FIREBASE_TOOLS_APPS";
    public static String FIREBASE_BUISNESS_APPS = "FIREBASE_BUISNESS_APPS";
    public static String FIREBASE_COMMUNICATION_APPS = "FIREBASE_COMMUNICATION_APPS";
    public static String FIREBASE_ENTERTAINMENT_APPS = "FIREBASE_ENTERTAINMENT_APPS";
    public static String FIREBASE_PERSONALIZATION_APPS = "FIREBASE_PERSONALIZATION_APPS";
    public static String FIREBASE_TRANSPORT_APPS = "FIREBASE_TRANSPORT_APPS";

    public static boolean RELOAD_CATEGORIES = false;
    public static boolean RELOAD_HOME_SEARCH = false;
    public static boolean RELOAD_LEFTY = false;
    public static boolean RELOAD_WIDGET_HOME = false;

    /**
     * Each play method checks this before playing. setSoundOnOff keeps it in step with the stored
     * setting, but it starts as true on every process start, whatever is stored.
     */
    public static boolean playSound = true;

    /**
     * ArrayHelper list of custom icon entries in "componentInfo//iconPackage//resId" form, which
     * getAppIcon reads.
     */
    public static String CUSTOM_ICONS_LIST = "CUSTOM_ICONS_LIST";
    /**
     * Preference key for the count of closed interstitials kept by loadInterstitialAd.
     */
    public static String AD_CLOSED = "ad_closed_num";



    /**
     * Cached players for the four sound effects. InitializeMediaPlayer creates each one, or its
     * play method does on first use, and the same player is reused for every later play.
     */
    private static MediaPlayer toonSound,soundAppSwipe,aanaPlayer,jaanaPlayer;
    /**
     * Draws the source onto a new ARGB_8888 bitmap through a LightingColorFilter. The filter
     * multiplies each pixel's red, green and blue by those of color; the add value, the color int
     * 1, raises only the blue channel by one. A white pixel therefore takes color's RGB and a
     * black pixel stays near black, while the alpha of color has no effect. Null or zero-width
     * input is returned as it is; otherwise the source is left unchanged and a new bitmap comes
     * back.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        if (sourceBitmap != null) {
            if (sourceBitmap.getWidth() > 0) {
                Bitmap source = sourceBitmap;
                sourceBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint p = new Paint();
                ColorFilter filter = new LightingColorFilter(color, 1);
                p.setColorFilter(filter);
                Canvas canvas = new Canvas(sourceBitmap);
                canvas.drawBitmap(source, 0, 0, p);
            }
        }
        return sourceBitmap;
    }
    /**
     * Creates all four players up front with their fixed volumes. As a result, the first call to
     * each play method plays the sound at once instead of only creating the player.
     */
    public static void InitializeMediaPlayer(Context context){

        toonSound = MediaPlayer.create(context,R.raw.kuung);
        toonSound.setVolume(0.10f, 0.10f);

        soundAppSwipe = MediaPlayer.create(context,R.raw.soundeffect_five);
        soundAppSwipe.setVolume(0.2f, 0.2f);

        aanaPlayer = MediaPlayer.create(context,R.raw.soundeffect_three);
        aanaPlayer.setVolume(0.5f, 0.5f);


        jaanaPlayer = MediaPlayer.create(context,R.raw.soundeffect_four);
        jaanaPlayer.setVolume(0.5f, 0.5f);

    }

    /**
     * Dismisses only the shortcut popup and leaves infoPopUpWindow alone. The isShowing check
     * skips a popup that is already closed.
     */
    public static void hidePopUpWindow(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }
    /**
     * Vibrates for 50 ms. It uses VibrationEffect on API 26 and later and the older duration-only
     * call below that.
     */
    public static void vibratePhone(Context context){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(50);
        }
    }
    /**
     * Returns at once when playSound is false. When no player is cached yet, this call only
     * creates one at 10 percent volume and plays nothing, so the sound is first heard on the next
     * call. The three methods below follow the same pattern.
     */
    public static void playToong(Context context){
        if(!playSound) return;
        if(toonSound != null){
            toonSound.start();
        }else{
            toonSound = MediaPlayer.create(context,R.raw.kuung);
            toonSound.setVolume(0.10f, 0.10f);
        }
    }
    /**
     * Same lazy pattern as playToong, at 20 percent volume.
     */
    public static void playAppSwipe(Context context) {
        if (!playSound) return;
        if (soundAppSwipe != null) {
            soundAppSwipe.start();
        } else {
            soundAppSwipe = MediaPlayer.create(context, R.raw.soundeffect_five);
            soundAppSwipe.setVolume(0.2f, 0.2f);
        }
    }

    /**
     * Same lazy pattern, at half volume.
     */
    public static void playAana(Context context) {
        if (!playSound) return;
        if (aanaPlayer != null) {
            aanaPlayer.start();
        } else {
            aanaPlayer = MediaPlayer.create(context, R.raw.soundeffect_three);
            aanaPlayer.setVolume(0.5f, 0.5f);
        }
    }
    /**
     * Same lazy pattern, at half volume.
     */
    public static void playJaana(Context context) {
        if (!playSound) return;
        if (jaanaPlayer != null) {
            jaanaPlayer.start();
        } else {
            jaanaPlayer = MediaPlayer.create(context, R.raw.soundeffect_four);
            jaanaPlayer.setVolume(0.5f, 0.5f);
        }
    }


    /**
     * Eagerly created singleton. The private constructor keeps it the only instance, and its one
     * job is to hold allPackages.
     */
    private static Constants instance = new Constants();
    public static Constants getInstance() {
        return instance;
    }
    private Constants(){}


    public ArrayList<PInfo> getAllPackages(){
        return allPackages;
    }
    public void setAllPackages(ArrayList<PInfo> allPackages){
        this.allPackages = allPackages;
    }



    /**
     * Reads the hidden list, appends appName, saves the list back and shows a toast. Nothing
     * checks for duplicates, so hiding an app twice stores it twice.
     */
    public static void hideApp(Context context,String appName) {
        ArrayHelper arrayHelper_HideList = new ArrayHelper(context);
        ArrayList<String> myHideList = new ArrayList<>();
        myHideList.addAll(arrayHelper_HideList.getArray(HIDDEN_APPS_LIST));
        myHideList.add(appName);
        arrayHelper_HideList.saveArray(HIDDEN_APPS_LIST, myHideList);


        Toast.makeText(context,context.getString(R.string.toast_app_hidden), Toast.LENGTH_LONG).show();


    }
    /**
     * ArrayList.remove drops only the first match, so an app stored twice by hideApp stays hidden
     * after one call. Removing a name that is not in the list saves it unchanged.
     */
    public static void unHideApp(Context context,String appName) {
        ArrayHelper arrayHelper_HideList = new ArrayHelper(context);
        ArrayList<String> myHideList = new ArrayList<>();
        myHideList.addAll(arrayHelper_HideList.getArray(HIDDEN_APPS_LIST));
        myHideList.remove(appName);
        arrayHelper_HideList.saveArray(HIDDEN_APPS_LIST, myHideList);

    }

    public static ArrayList<String> getLockedList(Context context) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        return arrayHelper.getArray(LOCKED_APPS_LIST);
    }

    /**
     * Passes the stored list through a HashSet to drop repeats, which also loses the stored order,
     * then appends appName if it is absent. The list is saved only when appName was added. If it
     * was already there nothing is written, and any repeats in storage remain.
     */
    public static void addToLockList(Context context, String appName) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> lockedList = arrayHelper.getArray(LOCKED_APPS_LIST);

        // drop duplicates before checking for the app
        HashSet<String> uniqueApps = new HashSet<>();
        uniqueApps.addAll(lockedList);
        lockedList.clear();
        lockedList.addAll(uniqueApps);

        if (!lockedList.contains(appName)) {
            lockedList.add(appName);
            arrayHelper.saveArray(LOCKED_APPS_LIST, lockedList);
        }
    }

    /**
     * Removes only the first exact match. Because addToLockList never adds a name that is already
     * present, one call normally clears it.
     */
    public static void removeFromLockedList(Context context, String appName) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> lockedList = arrayHelper.getArray(LOCKED_APPS_LIST);
        lockedList.remove(appName);
        arrayHelper.saveArray(LOCKED_APPS_LIST, lockedList);
    }

    /**
     * The match is exact and case-sensitive, through List.contains.
     */
    public static boolean isThisAppLocked(Context context, String appName) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        if (arrayHelper.getArray(LOCKED_APPS_LIST).contains(appName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when no master key has been saved.
     */
    public static String GET_MASTER_KEY(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString(APP_LOCK_MASTER, "");
    }

    public static void SAVE_MASTER_KEY(Context context, String masterKey) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(APP_LOCK_MASTER, masterKey);
        editor.apply();
    }


    /**
     * Full screen is on only when the stored value equals "on", ignoring case. An unset entry
     * reads as "off".
     */
    public static boolean isAppFullScreen(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
        String fullScreen = sharedPreferences.getString("ares_FULLSCREEN", "off");
        if (fullScreen.equalsIgnoreCase("on")) {
            return true;
        }

        return false;
    }

    public static void setFullScreenOnOff(Context context, String setOnOrOff) {

        context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE)
                .edit()
                .putString("ares_FULLSCREEN", setOnOrOff)
                .apply();
    }


    /**
     * An empty or unset value falls back to "#40fbfbfb". A stored string that Color.parseColor
     * rejects falls back to "#50000000" instead. parseColor accepts #RRGGBB and #AARRGGBB, so
     * "#ff0000" gives opaque red.
     */
    public static int primeColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
        String primeColor = sharedPreferences.getString(PRIME_COLOR, "");

        if (primeColor.equalsIgnoreCase("")) {
            primeColor = "#40fbfbfb";
        }

        int primeReturn = 0;
        try {
            primeReturn = Color.parseColor(primeColor);

        } catch (IllegalArgumentException ile) {

            primeReturn = Color.parseColor("#50000000");
        }

        return primeReturn;
    }

    /**
     * Same rules as primeColor, except that an unparsable value falls back to "#99fbfbfb".
     */
    public static int secondColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
        String secondColor = sharedPreferences.getString(SECOND_COLOR, "");

        if (secondColor.equalsIgnoreCase("")) {
            secondColor = "#40fbfbfb";
        }
        int secColor = 0;
        try {
            secColor = Color.parseColor(secondColor);
        } catch (IllegalArgumentException ile) {

            secColor = Color.parseColor("#99" + "fbfbfb");
        }
        return secColor;
    }

    /**
     * Coin balance, 0 when unset.
     */
    public static int getCoins(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getInt("ares_COINS", 0);
    }

    /**
     * Reads the balance through getCoins and writes back the sum. A negative coins value lowers
     * the balance.
     */
    public static void addCoins(Context context, int coins) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        sharedPref.edit().putInt("ares_COINS", getCoins(context) + coins).apply();
    }

    /**
     * The result has no lower limit, so removing 30 from a balance of 20 stores -10.
     */
    public static void removeCoins(Context context, int coins) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        sharedPref.edit().putInt("ares_COINS", getCoins(context) - coins).apply();
    }

    /**
     * true clears the entry, so showRateMe returns true again. false stores "done", after which
     * showRateMe returns false.
     */
    public static void setRateMeEnabled(Context context, boolean doneOrNo) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (doneOrNo) {
            editor.putString(SHOW_RATE_ME, "");
            editor.apply();
        } else {
            editor.putString(SHOW_RATE_ME, "done");
            editor.apply();
        }
    }
    /**
     * True only while the entry is empty, which is also its state before anything has been
     * written.
     */
    public static boolean showRateMe(AppCompatActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String firstTime = sharedPreferences.getString(Constants.SHOW_RATE_ME, "");

        if (firstTime.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }

    }
    public static void setSettingDialogShown(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        sharedPref.edit().putString("SETTINGS_DIALOG", "yepp").apply();

    }
    /**
     * Only the default "nopeee" counts as not shown, so any value that setSettingDialogShown
     * stores counts as shown.
     */
    public static boolean isSettingDialogShown(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String settingDialog = sharedPref.getString("SETTINGS_DIALOG", "nopeee");
        if (settingDialog.equalsIgnoreCase("nopeee")) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Reads and marks in one call. The first call finds the entry empty, stores a marker and
     * returns false, and every later call returns true. Calling it just to check still uses up the
     * first-launch answer.
     */
    public static boolean getCatFirstLaunch(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String addedData = sharedPref.getString(FIRST_LAUNCH_CAT, "");
        if (addedData.equalsIgnoreCase("")) {
            editor.putString(FIRST_LAUNCH_CAT,"donennenene");
            editor.apply();
            return false;
        }
        return true;
    }
    /**
     * Starts at 1 when unset. ratePlusOne adds one per call, so after two calls this returns 3.
     */
    public static int getRatePlusOne(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        return sharedPref.getInt("RATE_COUNT", 1);
    }
    public static void ratePlusOne(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        int adCount = sharedPref.getInt("RATE_COUNT", 1) + 1;
        sharedPref.edit().putInt("RATE_COUNT", adCount).apply();
    }
    /**
     * Same counter scheme as the rate count, stored under AD_COUNT.
     */
    public static int getAdsPlusOne(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        return sharedPref.getInt("AD_COUNT", 1);
    }
    public static void adsPlusOne(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        int adCount = sharedPref.getInt("AD_COUNT", 1) + 1;
        sharedPref.edit().putInt("AD_COUNT", adCount).apply();
    }
    /**
     * getChosenOne reads this back and defaults to WIDGET_CLOCK_WEATHER.
     */
    public static void setChosenWidget(Context context, String widgetToSend) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        sharedPref.edit().putString("choosen_one_widget", widgetToSend).apply();
    }
    public static void setShowAppName(Context context, String settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        sharedPref.edit().putString("SHOW_APPS_NAME_HOME", settingsValue).apply();
    }

    /**
     * An unset entry reads as "false". Any stored value other than "false", ignoring case, shows
     * the names.
     */
    public static boolean showAppNameHome(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String showAppName = sharedPref.getString("SHOW_APPS_NAME_HOME", "false");
        if (showAppName.equalsIgnoreCase("false")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores DOCK_SHOW for true and BOCK_SHOW for false under DOCK_OR_BOCK.
     */
    public static void setDock(Context context, boolean dockOrBock) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (dockOrBock) {
            editor.putString(Constants.DOCK_OR_BOCK, "DOCK_SHOW");
            editor.apply();
        } else {
            editor.putString(Constants.DOCK_OR_BOCK, "BOCK_SHOW");
            editor.apply();
        }

    }
    public static void setPrimeColor(Context context, String primeColor) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(PRIME_COLOR, primeColor);
        editor.apply();
    }
    public static void setSecondColor(Context context, String secondColor) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SECOND_COLOR, secondColor);
        editor.apply();
    }
    /**
     * Applies the shared label style: size in scaled pixels, white text with a one-pixel black
     * shadow, and the user's typeface from getSelectedTypeface.
     */
    public static void setTextStyle(Context context,TextView textView,int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(1,1,1,Color.BLACK);
        textView.setTypeface(getSelectedTypeface(context));

    }
    public static void setTheme(Context context, String themeName) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        sharedPref.edit().putString(THEME_APPLIED, themeName).apply();

    }
    /**
     * Uses WEATHERCITY as the key; getWeatherCity explains the default.
     */
    public static void setWeatherCity(Context context, String weatherCity) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        sharedPref.edit().putString(WEATHERCITY, weatherCity).apply();

    }
    /**
     * Loads a new Typeface from the asset on every call.
     */
    public static Typeface getStylishTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(), "intro.otf");
    }
    ///  HOME APPS LIST


    public static final String HOME_APPS_SIZE = "HOME_APPS_SIZE";
    public static final String HOME_WIDGET_ID_SIZE = "HOME_WIDGET_ID_SIZE";


    public static String FIRST_LAUNCH_CAT = "first_launch_cat";
    /**
     * Maps the stored font id to a typeface. Unset gives DEFAULT_BOLD, font_0 to font_2 give the
     * built-in faces, and font_3 to font_16 load asset files; for example, font_3 loads font1.ttf.
     * An id that matches no branch keeps DEFAULT. Asset fonts are loaded again on every call, and
     * Typeface.createFromAsset throws if the file is missing.
     */
    public static Typeface getSelectedTypeface(Context context) {
        Typeface typeface = Typeface.DEFAULT;

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String selectedFont = sharedPref.getString(SELECTED_TYPEFACE, "");

        if (selectedFont.equalsIgnoreCase("")) {
            typeface = Typeface.DEFAULT_BOLD;

        } else if (selectedFont.equalsIgnoreCase("font_0")) {
            typeface = Typeface.DEFAULT;

        } else if (selectedFont.equalsIgnoreCase("font_1")) {
            typeface = Typeface.DEFAULT_BOLD;

        } else if (selectedFont.equalsIgnoreCase("font_2")) {
            typeface = Typeface.MONOSPACE;

        }  else if (selectedFont.equalsIgnoreCase("font_3")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font1.ttf");

        } else if (selectedFont.equalsIgnoreCase("font_4")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font2.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_5")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font3.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_6")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font4.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_7")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font5.otf");

        }else if (selectedFont.equalsIgnoreCase("font_8")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font6.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_9")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font7.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_10")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font8.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_11")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font9.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_12")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font10.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_13")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font11.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_14")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font12.ttf");

        }else if (selectedFont.equalsIgnoreCase("font_15")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font13.otf");

        }else if (selectedFont.equalsIgnoreCase("font_16")) {
            typeface= Typeface.createFromAsset(context.getAssets(), "font14.ttf");

        }

        return typeface;
    }
    /**
     * Counts the text from initialValue to finalValue over 500 ms, writing each animated integer
     * as the text. A null view returns before any animator is created.
     */
    public static void animateTextView(int initialValue, int finalValue, final TextView textView) {
        if (textView == null) return;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator1) {
                if (textView != null) {
                    textView.setText(valueAnimator1.getAnimatedValue().toString());
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * The default is the WEATHERCITY constant itself, so an unset city reads back as that string.
     */
    public static String getWeatherCity(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        return sharedPref.getString(WEATHERCITY, WEATHERCITY);
    }
    /**
     * Empty string when no theme has been applied.
     */
    public static String getThemeName(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        return sharedPref.getString(THEME_APPLIED, "");
    }
    /**
     * Works on the PAGE_0 slot list. If the list is empty, it is first padded with 20 empty slots
     * and saved; then the first empty slot takes "package//class". The whole list is then reversed
     * before saving. On a fresh page, the app placed in slot 0 ends up in slot 19, and every
     * earlier entry moves as well. When no slot is empty, only the reversal happens.
     */
    public static void addFirstTimeHome(Context context, String app_package, String app_first_class) {


        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> stringArrayList = arrayHelper.getArray("PAGE_0");
        if (stringArrayList.size() == 0) {
            for (int i = 0; i < 20; i++) {
                stringArrayList.add("");
            }
        }
        arrayHelper.saveArray("PAGE_0", stringArrayList);
        Log.d("addAppToPage",app_package);
        for (int i = 0; i < stringArrayList.size(); i++) {

            if (stringArrayList.get(i).equalsIgnoreCase("")) {
                stringArrayList.set(i, app_package + "//" + app_first_class);
                break;
            }
        }
        Collections.reverse(stringArrayList);
        arrayHelper.saveArray("PAGE_0", stringArrayList);
        Log.d("page_size",""+stringArrayList.size());

    }
    /**
     * Same slot filling as addFirstTimeHome but without the reversal, so the app lands in the
     * lowest empty index. A page with every slot filled is saved back unchanged and the app is not
     * placed. Empty strings mark free slots, so apps removed by removeAppFromHome leave holes that
     * later adds reuse.
     */
    public static void addAppToPage(Context context, String app_package, String app_first_class) {


        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> stringArrayList = arrayHelper.getArray("PAGE_0");
        if (stringArrayList.size() == 0) {
            for (int i = 0; i < 20; i++) {
                stringArrayList.add("");
            }
        }
        arrayHelper.saveArray("PAGE_0", stringArrayList);
        Log.d("addAppToPage",app_package);
        for (int i = 0; i < stringArrayList.size(); i++) {

            if (stringArrayList.get(i).equalsIgnoreCase("")) {
                stringArrayList.set(i, app_package + "//" + app_first_class);
                break;
            }
        }
        arrayHelper.saveArray("PAGE_0", stringArrayList);
        Log.d("page_size",""+stringArrayList.size());

    }
    /**
     * Swaps two PAGE_0 slots and saves. Collections.swap throws IndexOutOfBoundsException if
     * either index is outside the list. Unlike removeAppFromHome, this sends no load-home
     * broadcast.
     */
    public static void swapAppInPage(Context context,int from,int to) {

            ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> pageList = getPageAppList(context);
            Collections.swap(pageList,from,to);
            arrayHelper.saveArray("PAGE_0", pageList);
    }
    /**
     * Clears the slot to an empty string rather than removing it, so the page keeps its size and
     * later slots keep their indices.
     */
    public static void removeAppFromHome(Context mContext,int position) {

        ArrayHelper arrayHelper = new ArrayHelper(mContext);
        ArrayList<String> stringArrayList = arrayHelper.getArray("PAGE_0");

        stringArrayList.set(position,"");

        arrayHelper.saveArray("PAGE_0",stringArrayList);
        // Sent after saving, so HomeLayout's "load-home" receiver reads the updated page.
        loadHomeBroadcast(mContext);
    }


    /**
     * Stores an index into getPageTransformerList. commit writes synchronously, unlike the apply
     * used elsewhere in this class.
     */
    public static void setViewPagerTransformer(Context context,int transformer) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("PAGE_TRANSFORM", transformer);
        editor.commit();
    }
    /**
     * 0 when unset, which selects SimpleTransformation.
     */
    public static int getViewPagerTransformer(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getInt("PAGE_TRANSFORM",0);
    }
    /**
     * The order is fixed because the stored index picks from it: 21 transformers, from
     * SimpleTransformation at index 0 to ZoomOutTransformation at index 20. Inserting or
     * reordering entries changes the effect that every saved index selects. A new list of new
     * objects is built on each call.
     */
    public static ArrayList<ViewPager.PageTransformer> getPageTransformerList() {
        ArrayList<ViewPager.PageTransformer> transformerList = new ArrayList<>();
        transformerList.add(new SimpleTransformation());
        transformerList.add(new AntiClockSpinTransformation());
        transformerList.add(new Clock_SpinTransformation());
        transformerList.add(new CubeInDepthTransformation());
        transformerList.add(new CubeInRotationTransformation());
        transformerList.add(new CubeInScalingTransformation());
        transformerList.add(new CubeOutDepthTransformation());
        transformerList.add(new CubeOutRotationTransformation());
        transformerList.add(new CubeOutScalingTransformation());
        transformerList.add(new DepthTransformation());
        transformerList.add(new FadeOutTransformation());
        transformerList.add(new FanTransformation());
        transformerList.add(new FidgetSpinTransformation());
        transformerList.add(new GateTransformation());
        transformerList.add(new HorizontalFlipTransformation());
        transformerList.add(new PopTransformation());
        transformerList.add(new SpinnerTransformation());
        transformerList.add(new TossTransformation());
        transformerList.add(new VerticalFlipTransformation());
        transformerList.add(new VerticalShutTransformation());
        transformerList.add(new ZoomOutTransformation());
        return transformerList;
    }
    public static void saveGifPath(Context context, String gifPath) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GIF_PATH", gifPath);
        editor.apply();
    }
    /**
     * When unset, returns the text "null", not a null reference.
     */
    public static String getGifPath(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString("GIF_PATH", "null");
    }
    /**
     * Looks up the platform dimen status_bar_height. When the lookup returns 0, the result stays
     * 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Builds a full-size RelativeLayout that holds a centered, white-tinted indeterminate
     * ProgressBar. The bar is a square whose side is 8 percent of screen width, 86 px on a 1080 px
     * screen with integer division.
     */
    public static RelativeLayout prBarLay(Context mContext,boolean setLinear){
        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        RelativeLayout relativeLayout = new RelativeLayout(mContext);

        if(setLinear){
            // LayoutParams must match the type of the parent this layout is added to. setLinear
            // picks LinearLayout params, otherwise RelativeLayout params are used.
            LinearLayout.LayoutParams linLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(linLayParams);

        }else {

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(relParams);
        }



        ProgressBar progressBar = new ProgressBar(mContext);

        int pgLayoutWidth = 8*width/100;
        RelativeLayout.LayoutParams pgParams = new RelativeLayout.LayoutParams(pgLayoutWidth,pgLayoutWidth);
        pgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(pgParams);

        relativeLayout.addView(progressBar);

        // SRC_ATOP keeps the spinner's shape and replaces its color with white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        return relativeLayout;
    }

    /**
     * Font Awesome lock glyph from Iconify, tinted near-white.
     */
    public static Drawable getLockIcon(Context context) {
        return new IconDrawable(context, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
    }

    /**
     * Builds a round lock badge: an icon sized at 10 percent of width with 3 percent padding, on
     * an oval filled with the prime color at alpha 180. The oval has a dark stroke of width/200,
     * which is 5 px on a 1080 px screen. setLinear chooses the container's margin params to match
     * its parent's type.
     */
    public static LinearLayout getLockLay(Context mContext,boolean setLinear){
        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        LinearLayout imageContainer = new LinearLayout(mContext);

        ImageView imageView = new ImageView(mContext);
        imageContainer.addView(imageView);


        if(setLinear){
            // The left margin is 5% of width, 54 px at 1080.
            LinearLayout.LayoutParams linLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = 5*width/100;
            linLayParams.setMargins(margin,0,0,0);

            imageContainer.setLayoutParams(linLayParams);

        }else {

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = 5*width/100;
        relParams.setMargins(margin,0,0,0);
        imageContainer.setLayoutParams(relParams);
    }

        imageView.setImageDrawable(new IconDrawable(mContext, FontAwesomeIcons.fa_lock).
                color(Color.parseColor("#fbfbfb")));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(getBoldColor(mContext,180));
        gradientDrawable.setStroke(width/200, Color.parseColor("#333333"));
        imageView.setBackground(gradientDrawable);

        int size = 10*width/100;

        imageView.setLayoutParams(new LinearLayout.LayoutParams(size,size));

        int padding = 3*width/100;
        imageView.setPadding(padding,padding,padding,padding);

        //SEE IF THE USER IS PURCHASED
        if(isItemPurchased(mContext)){
            // A purchased user gets an empty LinearLayout instead of the badge. Callers can add
            // the result either way, and the badge simply does not appear.
            return new LinearLayout(mContext);
        }
        // Tapping the badge opens BillingActivity.
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, BillingActivity.class));
            }
        });
        return imageContainer;
    }

    public static Bitmap getMainArcOld(Context context) {
        if (context == null) {
            return null;
        }
        // The cached file at ARC_REACTOR (the app's own cache, so no storage permission) is used
        // when it exists. Otherwise the bundled arc drawable is tinted with primeColor.
        String arcPath = context.getCacheDir() + MainActivity.ARC_REACTOR;
        if (new File(arcPath).exists()) {
            return BitmapFactory.decodeFile(arcPath);
        }
        return changeBitmapColor(BitmapFactory.decodeResource(context.getResources(), R.drawable.arc, null),
                primeColor(context));
    }

    /**
     * Calls StatusBarManager.expandNotificationsPanel through reflection on the statusbar system
     * service. If the class or method cannot be found or invoked, the error is only printed. Any
     * other exception reaches the outer block and shows the something_went_wrong toast.
     */
    public static void dropStatusBar(Context mContext) {
        try {
            Object statusBarService = mContext.getSystemService("statusbar");
            try {
                Class statusBarManager = Class.forName("android.app.StatusBarManager");

                try {
                    Method expand = statusBarManager.getMethod("expandNotificationsPanel");
                    try {
                        expand.invoke(statusBarService);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                }
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    public static void setSelectedSim(Context context,int settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("SELECTED_SIM", settingsValue);
        editor.apply();
    }

    /**
     * SIM choice, 1 when unset.
     */
    public static int getSelectedSim(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getInt("SELECTED_SIM", 1);
    }

    /**
     * Any non-empty value counts as locked. setHiddenAppLock writes "lockit" or clears the entry.
     */
    public static boolean checkHiddenAppsLock(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String hiddenLock = sharedPref.getString(HIDDEN_APPS_LOCK, "");

        if (hiddenLock.equalsIgnoreCase("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Also shows a toast with the new state.
     */
    public static void setHiddenAppLock(Context context, boolean lockOrUnlock) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (lockOrUnlock) {
            editor.putString(HIDDEN_APPS_LOCK, "lockit");
            editor.apply();
            Toast.makeText(context, "Hidden Apps Locked", Toast.LENGTH_LONG).show();
        } else {
            editor.putString(HIDDEN_APPS_LOCK, "");
            editor.apply();
            Toast.makeText(context, "Hidden Apps UnLocked", Toast.LENGTH_LONG).show();
        }

    }

    public static void setSelectMusicPlayer(Context context, String settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SELECT_MUSIC_PLAYER, settingsValue);
        editor.apply();
    }

    public static String getSelectedMusicPlayer(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString(SELECT_MUSIC_PLAYER, "");
    }

    /**
     * Writes the setting and updates playSound at once, so the play methods follow it without
     * rereading preferences. Any value other than "on", ignoring case, turns sound off.
     */
    public static void setSoundOnOff(Context context, String settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (settingsValue.equalsIgnoreCase("on")) {
            editor.putString(PLAY_SOUND_STR, "on");
            editor.apply();
            playSound = true;
        } else {
            editor.putString(PLAY_SOUND_STR, "off");
            editor.apply();
            playSound = false;
        }


    }

    /**
     * Only a stored "off" returns false. Unset, "on" and any unknown value all return true.
     */
    public static boolean isSoundOnOff(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String settingsValue = sharedPref.getString(PLAY_SOUND_STR, "");

        if(settingsValue ==  null){
            return true;
        }

        if (settingsValue.equalsIgnoreCase("")) {
            return true;
        } else if (settingsValue.equalsIgnoreCase("on")) {
            return true;
        } else if (settingsValue.equalsIgnoreCase("off")) {
            return false;
        }

        return true;
    }

    public static void setShowDock(Context context, String settingValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("showDock", settingValue);
        editor.apply();
    }

    /**
     * An unset entry reads as "true". Only a stored "true", ignoring case, shows the dock.
     */
    public static boolean showDock(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String setting = sharedPref.getString("showDock", "true");

        if (setting.equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True while SHOW_HOME_LONG_TAB is empty. Nothing in this class writes that entry.
     */
    public static boolean showLongPressForTabs(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String setting = sharedPref.getString("SHOW_HOME_LONG_TAB", "");

        if (setting.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stores the doubles as strings, for example "40.7128", and getLat and getLon parse them back.
     */
    public static void saveLatLon(Context context, double latitude, double longitude) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(LAT_STR, "" + latitude);
        editor.putString(LON_STR, "" + longitude);
        editor.apply();
    }

    /**
     * 0 when unset. A stored string that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public static double getLat(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String latStr = sharedPref.getString(LAT_STR, "");

        if (latStr.equalsIgnoreCase("")) {
            return 0;
        } else {

            return Double.parseDouble(latStr);
        }
    }

    /**
     * Same rules as getLat, for longitude.
     */
    public static double getLon(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String lonStr = sharedPref.getString(LON_STR, "");

        if (lonStr.equalsIgnoreCase("")) {
            return 0;
        } else {

            return Double.parseDouble(lonStr);
        }
    }

    public static boolean checkReadExternalPermission(Context context) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        int res = ContextCompat.checkSelfPermission(context, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Base URL of the project's backend (news and weather). A value stored under BACKEND_URL
     * replaces the default host, for example to reach a stand-in on this machine.
     */
    public static String getBackendUrl(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString(BACKEND_URL, "http://launcher-backend.example");
    }

    /**
     * Base URL of the content host (arc styles, images, live-theme files), stored under
     * CONTENT_URL like the backend's.
     */
    public static String getContentUrl(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString(CONTENT_URL, "https://launcher-content.example");
    }

    public static void setNewsSourceOrCountry(Context context, String settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(NEWS_SOURCE_OR_COUNTRY, settingsValue);
        editor.apply();

    }

    /**
     * Only a stored "COUNTRY", ignoring case, returns true. Unset or any other value means news by
     * source.
     */
    public static boolean isNewsFromCountry(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String newsSourceOrCountry = sharedPref.getString(NEWS_SOURCE_OR_COUNTRY, "");

        if (newsSourceOrCountry.equalsIgnoreCase("")) {
            return false;
        } else if (newsSourceOrCountry.equalsIgnoreCase("COUNTRY")) {
            return true;
        }

        return false;
    }

    public static void setNewsCountry(Context context, String settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(NEWS_COUNTRY, settingsValue);
        editor.apply();

    }

    public static String getNewsCountry(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString(NEWS_COUNTRY, "");
    }

    /**
     * 4 when unset.
     */
    public static int getNotificationSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getInt("NOTI_SIZE", 4);
    }

    public static void setNotificationSize(Context context, int notificationSize) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("NOTI_SIZE", notificationSize);
        editor.apply();

    }
    /**
     * Builds a bottom-gravity menu of three cards in code: add to home, app info and uninstall.
     * Each card has an icon and a one-line label, and the menu is shown as infoPopUpWindow above
     * the anchor. Sizes are percentages of screen width: 2 percent padding, a 3 percent corner
     * radius and 8 percent icons.
     */
    public static void showPop(Context context, View v, final String packageName, final String firstClass) {
         int width = context.getResources().getDisplayMetrics().widthPixels;


        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout cardviewRel = new LinearLayout(context);
        cardviewRel.setOrientation(LinearLayout.VERTICAL);
        cardviewRel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = 2*width/100;
        cardviewRel.setPadding(0,padding,0,0);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(3*width/100);
        gd.setColor(getBoldColor(context,100));

        cardviewRel.setBackground(gd);

        mainLayout.addView(cardviewRel);
        final ArrayList<String> menuOption = new ArrayList<>();
        menuOption.add(ADD_TO_HOME);
        menuOption.add("app_info");
        menuOption.add(UNINSTALL_TAG);

        for (int u = 0; u < menuOption.size(); u++) {
            final String itemString = menuOption.get(u);

            CardView cardView = new CardView(context);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cardParams.setMargins(padding,0,padding,padding);
            cardView.setLayoutParams(cardParams);
            cardView.setRadius(3*width/100);


            LinearLayout infoLinearLay = new LinearLayout(context);
            infoLinearLay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            infoLinearLay.setOrientation(LinearLayout.HORIZONTAL);

            cardView.addView(infoLinearLay);

            infoLinearLay.setBackgroundColor(getBoldColor(context, 200));

            int imageResource = 0;
            String stringName = null;
            // The item key picks the icon and label, and the same key decides the click action
            // below.
            if(itemString.equalsIgnoreCase(ADD_TO_HOME)){
                imageResource = R.drawable.ic_home_add;
                stringName = "Add to Home Screen";
            }else if(itemString.equalsIgnoreCase("app_info")){
                imageResource = R.drawable.ic_info;
                stringName = "App Info";
            }else if(itemString.equalsIgnoreCase(UNINSTALL_TAG)){
                imageResource = R.drawable.ic_delete;
                stringName = "Uninstall App";
            }

            ImageView image = new ImageView(context);
            int imageWidth = 8*width/100;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth,imageWidth);
            imageParams.setMargins(padding,padding,padding,padding);
            image.setLayoutParams(imageParams);
            image.setImageResource(imageResource);

            TextView menuText = new TextView(context);

            menuText.setText(stringName);


            menuText.setMaxLines(1);
            menuText.setEllipsize(TextUtils.TruncateAt.END);

            menuText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int stylePadding = width / 100;
            menuText.setTextColor(Color.WHITE);
            menuText.setPadding(stylePadding, stylePadding, stylePadding, stylePadding);
            menuText.setShadowLayer(1, 1, 1, Color.BLACK);
            menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // Add to home stores the app through addAppTOHome. App info opens AppInfo with
            // "package//class" in the app_info extra. Both close the popup after acting.
            infoLinearLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemString.equalsIgnoreCase(ADD_TO_HOME)){
                        addAppTOHome(context,packageName,firstClass,"");
                        infoPopUpWindow.dismiss();
                    }else if(itemString.equalsIgnoreCase("app_info")){

                        Intent intent = new Intent(context,AppInfo.class);
                        intent.putExtra("app_info",packageName+"//"+firstClass);
                        context.startActivity(intent);
                        infoPopUpWindow.dismiss();

                    }else if(itemString.equalsIgnoreCase(UNINSTALL_TAG)){
                        infoPopUpWindow.dismiss();
                    }
                }
            });
            infoLinearLay.addView(image);
            infoLinearLay.addView(menuText);
            cardviewRel.addView(cardView);

            infoLinearLay.setGravity(Gravity.CENTER_VERTICAL);
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardviewRel);
        }


        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setGravity(Gravity.BOTTOM);

        // create the popup window

        infoPopUpWindow = new PopupWindow(mainLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With focusable and outside-touchable set, a touch outside the menu or the back key
        // closes it.
        infoPopUpWindow.setOutsideTouchable(true);
        infoPopUpWindow.setFocusable(true);

        // Set an elevation value for popup window
        // Call requires API level 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            infoPopUpWindow.setElevation(5.0f);
        }
        // Show the popup above the anchor view
        infoPopUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // v must be attached and on screen, because the popup is placed from its on-screen
        // rectangle.
        Rect rectH = locateView(v);



        // Lifts the popup by 15 percent of screen width per item, starting from the anchor's
        // horizontal center. Three items on a 1080 px screen give 3*15*1080/100 = 486 px above the
        // anchor's top. Multiplying before dividing keeps the integer result exact to the pixel.
        int goUp = menuOption.size()*15*width/100;
        infoPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.START, rectH.centerX(), rectH.top - goUp);

    }
    /**
     * Same card menu as showPop, with one card per ShortcutInfo. Icons come from LauncherApps at
     * the screen density and labels from getShortLabel. The window is kept in mPopupWindow so that
     * hidePopUpWindow can close it.
     */
    public static void showPopUpShortcut(Context context, View v, List<ShortcutInfo> shortcutList) {
        final LauncherApps launcherApps = (LauncherApps)
                context.getSystemService(Context.LAUNCHER_APPS_SERVICE);

        int width = context.getResources().getDisplayMetrics().widthPixels;



        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout cardviewRel = new LinearLayout(context);
        cardviewRel.setOrientation(LinearLayout.VERTICAL);
        cardviewRel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = 2*width/100;
        cardviewRel.setPadding(0,padding,0,0);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(3*width/100);
        gd.setColor(getBoldColor(context,100));

        cardviewRel.setBackground(gd);

        mainLayout.addView(cardviewRel);
        for (int u = 0; u < shortcutList.size(); u++) {
            final ShortcutInfo shortcutInfo = shortcutList.get(u);

            CardView cardView = new CardView(context);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cardParams.setMargins(padding,0,padding,padding);
            cardView.setLayoutParams(cardParams);
            cardView.setRadius(3*width/100);


            LinearLayout infoLinearLay = new LinearLayout(context);
            infoLinearLay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            infoLinearLay.setOrientation(LinearLayout.HORIZONTAL);

            cardView.addView(infoLinearLay);

            infoLinearLay.setBackgroundColor(getBoldColor(context, 200));

            Drawable shortCutDrawable = launcherApps.getShortcutIconDrawable(shortcutInfo, context.getResources().getDisplayMetrics().densityDpi);

            ImageView image = new ImageView(context);
            int imageWidth = 8*width/100;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth,imageWidth);
            imageParams.setMargins(padding,padding,padding,padding);
            image.setLayoutParams(imageParams);
            image.setImageDrawable(shortCutDrawable);



            CharSequence shortCutName = shortcutInfo.getShortLabel();
            TextView menuText = new TextView(context);

            menuText.setText(shortCutName+"");

            menuText.setMaxLines(1);
            menuText.setEllipsize(TextUtils.TruncateAt.END);

            menuText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int stylePadding = width / 100;
            menuText.setTextColor(Color.WHITE);
            menuText.setPadding(stylePadding, stylePadding, stylePadding, stylePadding);
            menuText.setShadowLayer(1, 1, 1, Color.BLACK);
            menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            infoLinearLay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Launches the shortcut for the user that owns it. The null bounds and options
                    // leave those to the platform defaults.
                    launcherApps.startShortcut(
                            shortcutInfo.getPackage(),
                            shortcutInfo.getId(),
                            null /* sourceBounds */,
                            null /* startActivityOptionsBundle */,
                            shortcutInfo.getUserHandle());
                    //hide the popUp
                    if(mPopupWindow != null && mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                    }
                }
            });
            infoLinearLay.addView(image);
            infoLinearLay.addView(menuText);
            cardviewRel.addView(cardView);

            infoLinearLay.setGravity(Gravity.CENTER_VERTICAL);
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(cardviewRel);
        }



        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setGravity(Gravity.BOTTOM);

        // create the popup window

        mPopupWindow = new PopupWindow(mainLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // Set an elevation value for popup window
        // Call requires API level 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }
        // Show the popup above the anchor view
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Rect rectH = locateView(v);



        // Same lift as showPop, 15 percent of width per shortcut. An empty list places the popup
        // at the anchor's top.
        int goUp = shortcutList.size()*15*width/100;
        mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, rectH.centerX(), rectH.top - goUp);

    }

    /**
     * Returns the view's screen bounds from getLocationOnScreen plus its width and height. For
     * example, a 200x100 view at (40, 600) gives left 40, top 600, right 240 and bottom 700. A
     * null view, or one whose lookup throws NullPointerException, gives null.
     */
    public static Rect locateView(View v) {
        int[] location = new int[2];
        Rect location_rect = null;
        if (v == null) return location_rect;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            //Happens when the view doesn't exist on screen anymore.;
            return location_rect;
        }
        location_rect = new Rect();
        location_rect.left = location[0];
        location_rect.top = location[1];
        location_rect.right = location_rect.left + v.getWidth();
        location_rect.bottom = location_rect.top + v.getHeight();

        return location_rect;
    }

    /**
     * Positions are taken relative to rootView through getLocationInWindow. The TranslateAnimation
     * starts at the offset from movingView to targetView and ends at zero. movingView is therefore
     * drawn first over the target and slides back to its own place: with the target 120 px to its
     * right, it starts 120 px right and returns.
     */
    public static void comeBackToStillView(View rootView, View targetView, View movingView, int duration) {
        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);
        int[] rootLocation = new int[2];
        rootView.getLocationInWindow(rootLocation);
        int targetX = targetLocation[0] - rootLocation[0];
        int targetY = targetLocation[1] - rootLocation[1];

        int[] movingLocation = new int[2];
        movingView.getLocationInWindow(movingLocation);
        int[] rootLocationAgain = new int[2];
        rootView.getLocationInWindow(rootLocationAgain);
        int movingX = movingLocation[0] - rootLocation[0];
        int movingY = movingLocation[1] - rootLocationAgain[1];

        TranslateAnimation animation = new TranslateAnimation(targetX - movingX, 0, targetY - movingY, 0);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        movingView.startAnimation(animation);
    }

    /**
     * The reverse slide, from movingView's own place to the target offset. Fill-after keeps it
     * drawn at the target once the animation ends. Its layout position and touch area stay where
     * they were, because a view animation moves only the drawing.
     */
    public static void gotoDraggedViewLocation(View rootView, View targetView, View movingView, int duration) {
        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);
        int[] rootLocation = new int[2];
        rootView.getLocationInWindow(rootLocation);
        int targetX = targetLocation[0] - rootLocation[0];
        int targetY = targetLocation[1] - rootLocation[1];

        int[] movingLocation = new int[2];
        movingView.getLocationInWindow(movingLocation);
        int[] rootLocationAgain = new int[2];
        rootView.getLocationInWindow(rootLocationAgain);
        int movingX = movingLocation[0] - rootLocation[0];
        int movingY = movingLocation[1] - rootLocationAgain[1];

        TranslateAnimation animation = new TranslateAnimation(0, targetX - movingX, 0, targetY - movingY);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        movingView.startAnimation(animation);
    }

    /**
     * Queries shortcuts only when this app is the default launcher, which the platform requires
     * for LauncherApps shortcut queries. The query matches the dynamic, manifest and pinned
     * shortcuts of one package, for the user derived from that package's uid. A missing package or
     * a non-default launcher gives an empty list.
     */
    public static List<ShortcutInfo> getLauncherShortcuts( Context context,String mLoadedLabel,String mLoadedPackage) {

        if(LauncherUtils.isLauncherDefault(context)){
            LauncherApps launcherApps = (LauncherApps)context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            try{
                LauncherApps.ShortcutQuery q = new LauncherApps.ShortcutQuery();
                q = q.setPackage(mLoadedPackage)
                        .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
                return launcherApps.getShortcuts(q, UserHandle.getUserHandleForUid(context.getPackageManager().getPackageUid(mLoadedPackage, PackageManager.GET_META_DATA)));

            }catch (PackageManager.NameNotFoundException le){
                le.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
    /**
     * Scales a BitmapDrawable's bitmap to a scale-by-scale square without filtering. Any
     * exception, such as the ClassCastException for a drawable that is not a BitmapDrawable,
     * returns the original drawable unchanged.
     */
    public static  Drawable resize(Context context, Drawable image,int scale) {
        try{
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)image).getBitmap(),scale, scale, false);
            return new BitmapDrawable(context.getResources(), bitmap);
        }catch (Exception e){
            return image;
        }

    }
    public static ArrayList<String> getHiddenList(Context context) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        return arrayHelper.getArray(HIDDEN_APPS_LIST);
    }

    public static String getChosenOne(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString("choosen_one_widget", WIDGET_CLOCK_WEATHER);
    }

    public static void setNewsSource(Context context, String newsSource) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(NEWS_SOURCE, newsSource);
        editor.apply();

    }

    public static void setNewsSourceName(Context context, String newsSourceName) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(NEWS_SOURCE_NAME, newsSourceName);
        editor.apply();

    }

    public static void setNewsCategory(Context context, String newsCategory) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(NEWS_CATEGORY, newsCategory);
        editor.apply();

    }

    /**
     * Each news getter replaces an empty value with its own default: "google-news" here, "Google
     * News" for the name and "all" for the category.
     */
    public static String getNewsSource(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String newsSource = sharedPref.getString(NEWS_SOURCE, "");

        if (newsSource.equalsIgnoreCase("")) {
            return "google-news";
        }

        return newsSource;
    }

    public static String getNewsSourceName(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String newsSourceName = sharedPref.getString(NEWS_SOURCE_NAME, "");

        if (newsSourceName.equalsIgnoreCase("")) {
            return "Google News";
        }

        return newsSourceName;
    }

    public static String getNewsCategory(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String newsCategory = sharedPref.getString(NEWS_CATEGORY, "");

        if (newsCategory.equalsIgnoreCase("")) {
            return "all";
        }

        return newsCategory;
    }

    public static void setNotificationOnOff(Context context, String onOrOff) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("NOTI_ON_OFF", onOrOff);
        editor.apply();
    }

    /**
     * Returns the raw stored string, "off" when unset.
     */
    public static String isNotification(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        return sharedPref.getString("NOTI_ON_OFF", "off");
    }

    public static void setNotificationColor(Context context, String notificationColor) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("NOTI_COLOR", notificationColor).apply();
    }

    /**
     * With notifications off, the color is fully transparent whatever is stored. With them on, an
     * unset color gives "#c70d00".
     */
    public static String getNotificationColor(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String notificationColor;
        if(isNotification(context).equalsIgnoreCase("on")){
            notificationColor = sharedPref.getString("NOTI_COLOR", "#c70d00");
        }else{
            notificationColor = "#00000000";
        }
        return notificationColor;
    }

    /**
     * The stored value "SYNC_WITH_PRIME" draws the dot in primeColor. Any other value goes to
     * Color.parseColor and must be a valid color string.
     */
    public static Drawable getNotificationIcon(Context context){

        String tempColor = getNotificationColor(context);
        if(tempColor.equalsIgnoreCase("SYNC_WITH_PRIME")) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(primeColor(context));
            return circle;
        }else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor(tempColor));
            return circle;
        }
    }

    public static void setTimePref(Context context, String timePref) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(TIME_PREF, timePref);
        editor.apply();
    }

    /**
     * Unset and "twelve" mean 12-hour time; "twenty" and any other value mean 24-hour time.
     */
    public static boolean isTime12(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String timePref = sharedPref.getString(TIME_PREF, "");

        if (timePref.equalsIgnoreCase("")) {
            return true;
        } else if (timePref.equalsIgnoreCase("twelve")) {

            return true;
        } else if (timePref.equalsIgnoreCase("twenty")) {

            return false;
        }
        return false;

    }

    public static void setWeatherpref(Context context, String weatherPref) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(WEATHER_PREF, weatherPref);
        editor.apply();
    }

    /**
     * Unset and "metric" return true; "imperial" and any other value return false.
     */
    public static boolean isWeatherMetric(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String weatherPref = sharedPref.getString(WEATHER_PREF, "");

        if (weatherPref.equalsIgnoreCase("")) {
            return true;
        } else if (weatherPref.equalsIgnoreCase("metric")) {

            return true;
        } else if (weatherPref.equalsIgnoreCase("imperial")) {

            return false;
        }

        return false;
    }

    /**
     * tabSelect is used directly as the preference key, so getTabItem reads it back under the same
     * key.
     */
    public static void setTabItem(Context mContext, String tabSelect, String item) {


        SharedPreferences sharedPref = mContext.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        sharedPref.edit().putString(tabSelect,item).apply();
    }

    /**
     * Each tab key has its own default: RAM clean, news, dialer and launcher assistant for tabs 1
     * to 4. A key that matches none of them returns an empty string.
     */
    public static String getTabItem(Context mContext, String tabSelect) {


        SharedPreferences sharedPref = mContext.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);

        String item = "";

        if (tabSelect.equalsIgnoreCase(HOME_TAB_1)){
            item = sharedPref.getString(tabSelect,ITEM_RAM_CLEAN);

        }

        if (tabSelect.equalsIgnoreCase(HOME_TAB_2)){
            item = sharedPref.getString(tabSelect,ITEM_NEWS);

        }

        if (tabSelect.equalsIgnoreCase(HOME_TAB_3)){
            item = sharedPref.getString(tabSelect,ITEM_DIALER);

        }

        if (tabSelect.equalsIgnoreCase(HOME_TAB_4)){
            item = sharedPref.getString(tabSelect,ITEM_LAUNCHER_ASSISTANT);

        }


        return item;
    }

    public static void setShowHomeSearchBar(Context context, String settingValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("showHomeSearchBar", settingValue);
        editor.apply();
    }

    public static boolean showHomeSearchBar(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String setting = sharedPref.getString("showHomeSearchBar", "true");

        if (setting.equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stored as a string. Empty gives 14, and a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static  int getHomeAppSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
        String itemSize = sharedPreferences.getString(HOME_APPS_SIZE, "");
        if (itemSize.equalsIgnoreCase("")) {
            itemSize = "14";
        }

        return Integer.parseInt(itemSize);
    }
    /**
     * Same parsing, with a default of 12.
     */
    public static  int getAppNameSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
        String nameSize = sharedPreferences.getString("APP_NAME_SIZE", "");
        if (nameSize.equalsIgnoreCase("")) {
            nameSize = "12";
        }
        return Integer.parseInt(nameSize);
    }

    /**
     * Forces the prime color opaque, then sets the requested alpha. With the default prime
     * "#40fbfbfb", OR with 0xff000000 gives 0xfffbfbfb, and alpha 180 then gives 0xb4fbfbfb.
     * ColorUtils.setAlphaComponent throws IllegalArgumentException for an alpha outside 0 to 255.
     */
    public static int getBoldColor(Context context,@IntRange(from = 0, to = 255) int alphaColor) {

        int retColor = primeColor(context) | 0xff000000;

        try {
            retColor = ColorUtils.setAlphaComponent(retColor, alphaColor);
        }catch (IllegalArgumentException iss){
            retColor = ColorUtils.setAlphaComponent(Color.parseColor("#008ee0"), alphaColor);
        }

        return retColor;

    }

    /**
     * Compares height over width. 1920x1080 gives about 1.78 and counts as small; 2340x1080 gives
     * about 2.17 and does not.
     */
    public static boolean isSmallPhone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = (float) dm.heightPixels / dm.widthPixels;

        if (ratio < 1.9) {
            return true;
        } else {

            return false;
        }
    }
    /**
     * Matches by fully qualified class name among the running services that ActivityManager
     * reports.
     */
    public static boolean isMyServiceRunning(Context context,Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * True only when the active wallpaper's component is this app's LiveWallService. No wallpaper
     * service, or a static wallpaper with no WallpaperInfo, gives false.
     */
    public static boolean isLiveWallpaperActive(Context context) {
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        if (wallpaperManager != null) {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null
                    && wallpaperInfo.getComponent().equals(new ComponentName(context, LiveWallService.class))) {
                Log.d("TAG", "We're already running");
                return true;
            }
            Log.d("TAG", "We're not running, this should be a preview");
        }
        return false;
    }
    /**
     * Uses getPackageInfo as an existence test: NameNotFoundException means the package is not
     * installed.
     */
    public static boolean isPackageExisted(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * True when any network whose type name is WIFI or MOBILE reports itself connected.
     */
    public static boolean haveNetworkConnection(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                haveConnectedWifi = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                haveConnectedMobile = true;
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
    /**
     * The stored value is two hex digits used as the alpha of black. Unset reads as "50" and gives
     * "#50000000", a black overlay about 31 percent opaque. "0" gives fully transparent, an empty
     * string gives "#30000000", and anything that does not form a valid color falls back to
     * transparent.
     */
    public static int getWallpaperBrightness(Context context) {



        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        String brightNess = sharedPref.getString(WALLPAPER_BRIGHTNESS, "50");
        int retBrightNess;

        if(brightNess.equalsIgnoreCase("")){
            brightNess = "#30000000";
        }else if(brightNess.equalsIgnoreCase("0")){
            brightNess = "#00000000";
        }else{
            brightNess = "#" + brightNess + "000000";
        }

        try{
            retBrightNess = Color.parseColor(brightNess);
        }catch (IllegalArgumentException e){
            retBrightNess = Color.parseColor("#00000000");
        }

        return retBrightNess;

    }
    /**
     * Resolves an app's icon in three steps: a custom entry whose component string matches, then
     * the icon pack through ArcIconManager, then the app's own icon. compareString has the form
     * that ComponentName.toString produces, and it is compared ignoring case, so entries must
     * store that form. If the package is not installed, the result is null.
     */
    public static  Drawable getAppIcon(Context mContext,String packageName,String className,String iconPackPackage){

        Drawable appIcon = null;
        Drawable toSetDrawable = null;
        String compareString = "ComponentInfo{"+packageName+"/"+className+"}";

        // entries are stored as componentInfo//iconPackage//drawableResId
        ArrayList<String> customList = Constants.getCustomList(mContext);

        Log.e("customListSize",customList.size()+"");

        for(int i = 0;i<customList.size();i++){

            String arrayValue = customList.get(i);
            // Each entry must split into at least three parts on "//", and the third part must be
            // a decimal resource id within the icon package.
            String[] splitArray = arrayValue.split("//");
             String toSetCompInfo = splitArray[0];
             String toSetpackage = splitArray[1];
             String toSetResId = splitArray[2];

            Log.e("compareString",compareString);
            Log.e("toSetCompInfo",toSetCompInfo);

            if(compareString.equalsIgnoreCase(toSetCompInfo)){
                try {


                    Resources res = mContext.getPackageManager().getResourcesForApplication(toSetpackage);
                    try {
                        toSetDrawable = res.getDrawable(Integer.parseInt((toSetResId)));

                    }  catch (Resources.NotFoundException e) {
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A match whose drawable could not be loaded does not stop the loop. Later
                // entries, and then the icon pack, are still tried.
                if(toSetDrawable != null){
                    return toSetDrawable;
                }
            }

        }

        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
            Drawable newIcon = null;
             // The app's default icon is passed in, and it is used directly when the icon pack
             // lookup returns null.
             newIcon = ArcIconManager.getDrawableIconForPackage(mContext, iconPackPackage, packageName, className,mContext.getPackageManager().getApplicationIcon(applicationInfo));

                if (newIcon == null) {
                    newIcon = mContext.getPackageManager().getApplicationIcon(applicationInfo);
                }

            appIcon = newIcon;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }
    public static ArrayList<String> categoriesAddedList(Context context) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        return arrayHelper.getArray("CATEGORIES_ADDED");
    }
    /**
     * Appends without checking for duplicates.
     */
    public static void addTocategoriesAddedList(Context context, String nameList) {


        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> stringArrayList = arrayHelper.getArray("CATEGORIES_ADDED");
        stringArrayList.add(nameList);

        arrayHelper.saveArray("CATEGORIES_ADDED", stringArrayList);

    }
    /**
     * Appends without checking for duplicates.
     */
    public static void addLiveThemeToUnLock(Context context, String themeName) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> unlockedThemes = arrayHelper.getArray("UNLOCKED_LIVE_THEMES");
        unlockedThemes.add(themeName);
        arrayHelper.saveArray("UNLOCKED_LIVE_THEMES", unlockedThemes);
    }
    public static ArrayList getUnlockedLiveThemeList(Context context) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        return arrayHelper.getArray("UNLOCKED_LIVE_THEMES");
    }
    /**
     * Appends the entry. getAppIcon takes the first matching entry that loads, so an older entry
     * for the same component wins over a newer one.
     */
    public static void addToCustomList(String query, Context context) {


        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> arrayListAll = new ArrayList<>();
        arrayListAll.addAll(arrayHelper.getArray(CUSTOM_ICONS_LIST));
        arrayListAll.add(query);
        arrayHelper.saveArray(CUSTOM_ICONS_LIST, arrayListAll);

    }
    /**
     * Returns a fresh copy, so callers can change it without touching what is stored.
     */
    public static ArrayList<String> getCustomList(Context context) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> arrayListAll = new ArrayList<>();
        arrayListAll.addAll(arrayHelper.getArray(CUSTOM_ICONS_LIST));
        return arrayListAll;
    }
    /**
     * Sends the same in-process load-home broadcast as loadHomeBroadcast. LocalBroadcastManager
     * delivers it only to receivers registered in this app's process.
     */
    private static void loadHomeApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public static void loadHomeBroadcast(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * Records the app in two places: it is appended to HOMEAPPSLIST, with duplicates allowed, and
     * addAppToPage places it in the first empty PAGE_0 slot. The load-home broadcast goes out only
     * after both saves, so receivers read the new state.
     */
    public static void addAppTOHome(Context context, String appPackage, String appClass, String fourthString) {

        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> addedList = arrayHelper.getArray(Constants.HOMEAPPSLIST);
        addedList.add(appPackage + "//" + appClass);
        arrayHelper.saveArray(Constants.HOMEAPPSLIST, addedList);
        Toast.makeText(context, " Added To Home", Toast.LENGTH_LONG).show();

        addAppToPage(context, appPackage, appClass);


        loadHomeApps(context);
    }
    public static ArrayList<String> getPageAppList(Context context) {

        ArrayHelper arrayHelper = new ArrayHelper(context);
        return arrayHelper.getArray("PAGE_0");

    }
    /**
     * A true result from Pro.isIt decides first. Otherwise any stored value other than
     * USER_NOMRAL, ignoring case, counts as purchased, and an unset entry defaults to USER_NOMRAL.
     */
    public static boolean isItemPurchased(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences,Context.MODE_PRIVATE);
        String member = sharedPreferences.getString(Constants.PRIME_PURCHASED,Constants.USER_NOMRAL);

        if (Pro.isIt(context)){
            return true;
        }

        if(member.equalsIgnoreCase(Constants.USER_NOMRAL)){
            return  false;
        }
        return true;
    }
    /**
     * Writes USER_PRIME for true and USER_NOMRAL for false.
     */
    public static void setItemPurchased(Context context, boolean settingsValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (settingsValue) {
            editor.putString(PRIME_PURCHASED, USER_PRIME);
            editor.apply();

        } else {
            editor.putString(PRIME_PURCHASED, USER_NOMRAL);
            editor.apply();
        }

    }

    /**
     * Inflates premium_dialog and styles it in code: a black base, and a bottom-to-top gradient
     * from black through the prime color at alpha 50 up to 200. It also sets a 12 percent width
     * icon and upper-case button labels. OK dismisses the dialog and opens BillingActivity; cancel
     * only dismisses.
     */
    public static void showPrimeDialog(Context context) {

        int width = context.getResources().getDisplayMetrics().widthPixels;


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.premium_dialog);

        LinearLayout mainLay = dialog.findViewById(R.id.mainlay);
        LinearLayout containerLay = dialog.findViewById(R.id.container_lay);
        mainLay.setBackgroundColor(Color.BLACK);

        int[] mColors = {Color.parseColor("#000000"), getBoldColor(context, 50), getBoldColor(context, 100),getBoldColor(context, 150),getBoldColor(context, 200),};
        GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mColors);
        mGradientDrawable.setCornerRadius(0F);
        containerLay.setBackground(mGradientDrawable );

        ImageView imageView = dialog.findViewById(R.id.premium_icon);
        int imageSize = width*12/100;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize,imageSize);
        int iPadding = width/100;
        imageParams.setMargins(iPadding,iPadding,iPadding,iPadding);
        imageView.setLayoutParams(imageParams);


        TextView ptext = dialog.findViewById(R.id.premium_text);
        ptext.setTypeface(getSelectedTypeface(context));
        int secondPadding = 3*width/100;
        ptext.setPadding(iPadding,secondPadding,iPadding,iPadding);


        LinearLayout buttonLinear = dialog.findViewById(R.id.button_lay);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0,secondPadding,0,0);
        buttonLinear.setLayoutParams(buttonParams);

        TextView okayBtn = dialog.findViewById(R.id.okay_text);
        TextView cancelBtn = dialog.findViewById(R.id.cancel_text);

        okayBtn.setTextColor(Constants.getBoldColor(context,255));
        cancelBtn.setTextColor(Constants.getBoldColor(context,255));

        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, BillingActivity.class);
                context.startActivity(intent);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okayBtn.setPadding(0,0,secondPadding,0);
        cancelBtn.setPadding(0,0,secondPadding,0);

        String okay = okayBtn.getText().toString();
        okayBtn.setText(okay.toUpperCase());
        String cancel = cancelBtn.getText().toString();
        cancelBtn.setText(cancel.toUpperCase());
        containerLay.setPadding(secondPadding,0,secondPadding,secondPadding);
        dialog.show();
    }
    /**
     * Loads an interstitial through the com.facebook.ads SDK and shows it as soon as it loads,
     * ignoring errors and other events. loadInterstitialAd calls it when the gms ad fails to load.
     */
    public static void loadFbAds(Context context){

        final InterstitialAd fbInterstitialAd = new InterstitialAd(context, "YOUR_FB_PLACEMENT_ID");

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();


    }

    /**
     * loadInterstitialAd toggles this so that only every second call goes on to request an ad. It
     * lives in memory only and starts false on each process start.
     */
    private static boolean loadNow = false;

    /**
     * Each feature check shows its own toast when the feature is missing, so a caller needs only
     * the boolean.
     */
    public static boolean hasMicrophone(Context mContext){
        boolean isMic = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        if(isMic){
            return true;
        }else {
            Toast.makeText(mContext,"Voice Assistant is Not Compatible with this device",Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public static boolean hasLocation(Context mContext){
        boolean islocation = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
        if(islocation){
            return true;
        }else {
            Toast.makeText(mContext,"Location Service is Not Compatible with this device",Toast.LENGTH_LONG).show();
            return false;
        }
    }
    public static boolean hasTelephony(Context mContext){
        boolean isTelephony = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if(isTelephony){
            return true;
        }else {
            Toast.makeText(mContext,"Calling is Not Compatible with this device",Toast.LENGTH_LONG).show();
            return false;
        }
    }
    public static boolean hasLiveWallpaper(Context mContext){
        boolean isLiveWallpaper = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
        if(isLiveWallpaper){
            return true;
        }else {
            Toast.makeText(mContext,"Live Wallpapers Not Compatible with this device",Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Purchased users get no ads. Otherwise calls alternate: the first sets loadNow and returns,
     * and the second clears it and requests a gms interstitial that is shown once loaded. If that
     * load fails, the com.facebook.ads interstitial is tried instead.
     */
    public static void loadInterstitialAd(final Context context) {

        if(isItemPurchased(context)){
            return;
        }

        // only every second call goes on to set up the ad
        if(!loadNow) {
            loadNow = true;
            return;
        }else{
            loadNow = false;
        }
            final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mInterstitialAd.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    final SharedPreferences sharedPreferences = context.getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // Counts closes across launches. From 0, the third close makes the count 3,
                    // which resets it to -2 and opens BillingActivity after 300 ms. From -2 the
                    // count passes -1, 0, 1 and 2, so billing opens again on the fifth close after
                    // that.
                    int showTimes = sharedPreferences.getInt(AD_CLOSED, 0) + 1;
                    editor.putInt(AD_CLOSED, showTimes).apply();



                    if(showTimes > 2){
                        editor.putInt(AD_CLOSED, -2).apply();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (context != null) {
                                    context.startActivity(new Intent(context, BillingActivity.class));
                                }
                            }
                        }, 300);




                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadFbAds(context);
                }
            });
            mInterstitialAd.loadAd(adRequest);
        }
}
