/*
 * Builds a launcher's circular home screen as a fragment. onCreateView inflates a layout and then
 * creates, sizes and stacks its pieces: a ring of shortcut icons, layered circle images, a
 * wallpaper backdrop with a dimming overlay, an app-info/remove drop panel and the search views.
 * Every size is a fraction of the screen width w or height h. The method relies on onAttach having
 * stored the context first, because nearly every step reads it. It finishes by loading a clock
 * fragment through replaceFragments and tinting the circle layers with setColors; hideAppRemover
 * and removeFromHome work on the drop panel and on the saved home app list once setup is done.
 */
package launcher.ares;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Objects;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ClockFragment;

/**
 * Fragment whose views are all built in onCreateView; the fields below hold those views so later
 * methods can show, hide or tint them.
 */
public class
MiniHomeLayout extends Fragment {
    RelativeLayout mainLay, centreLay, dock_drop, searchLay;
    RecyclerView searchRecycler;
    ImageView app_widget_image, home_search_back_circle;
    EditText searchView, searchEditText;
    InputMethodManager imm;
    RelativeLayout appInfoLayout, allStuffContainer, dropLay1, dropLay2, fragmentContainer;
    ImageView appInfoIcon, removeIcon;
    TextView appInfoText, removeText;
    ImageView arcImage, circleLineImage, circleBackImage, circleCogImage, homeInnerImage, homeSelectImage;
    public static RelativeLayout wallpaper_dull_lay;
    TextView circleText;
    /**
     * Screen width and height in pixels, read once in onCreateView; nearly all layout sizes are
     * integer percentages of w, so on a 1080-pixel-wide screen w * 7 / 100 gives 75 pixels (75.6
     * truncated).
     */
    int w, h;
    /**
     * Set in onAttach and never cleared here; onCreateView and setColors depend on it.
     */
    Context context;
    CircleLayout circleLayout, homeAppsLay;
    boolean homeShow = false, isSearchShowing = false;
    FragmentTransaction fragmentTransaction;

    /**
     * Draws the bitmap through a LightingColorFilter, which multiplies each RGB channel by the
     * matching channel of color and then adds the second argument.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        p.setColorFilter(new LightingColorFilter(color, 1));

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * Acts only while the drop panel is visible, so calling it when the panel is already gone does
     * nothing.
     */
    void hideAppRemover() {
        if (appInfoLayout.getVisibility() == View.VISIBLE) {

            YoYo.with(Techniques.ZoomOut).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The panel is hidden only after the 200 ms zoom-out finishes, so the
                    // animation stays visible; the circle images it covered are shown again at the
                    // same moment.
                    appInfoLayout.setVisibility(View.GONE);
                    circleLineImage.setVisibility(View.VISIBLE);
                    circleCogImage.setVisibility(View.VISIBLE);
                    homeInnerImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).duration(200).playOn(appInfoLayout);


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later use, because the fragment lifecycle calls onAttach before onCreateView,
        // and the view-building code needs a context.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_layout_dummy, container, false);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Width and height in pixels come from the display metrics, not from the container, so
        // sizes follow the whole screen.
        w = this.getResources().getDisplayMetrics().widthPixels;
        h = this.getResources().getDisplayMetrics().heightPixels;
        mainLay = view.findViewById(R.id.mainlay);
        centreLay = view.findViewById(R.id.centreLay);
        dock_drop = view.findViewById(R.id.dock_drop);


        app_widget_image = view.findViewById(R.id.app_widget_image);


        fragmentContainer = view.findViewById(R.id.fragment_container);
        home_search_back_circle = view.findViewById(R.id.home_circle_back);
        searchLay = view.findViewById(R.id.searchlay);
        searchEditText = view.findViewById(R.id.searchEdit);
        searchView = view.findViewById(R.id.editext);


        appInfoLayout = view.findViewById(R.id.appinfo_layout);
        appInfoIcon = view.findViewById(R.id.appinfoIcon);
        appInfoText = view.findViewById(R.id.appInfoText);
        removeIcon = view.findViewById(R.id.removeIcon);
        removeText = view.findViewById(R.id.removeText);
        dropLay1 = view.findViewById(R.id.dropLay1);
        dropLay2 = view.findViewById(R.id.dropLay2);

        allStuffContainer = view.findViewById(R.id.all_stuff_container);


        circleLayout = new CircleLayout(context);


        circleText = new TextView(context);
        RelativeLayout.LayoutParams rlCircleText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        rlCircleText.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        circleText.setLayoutParams(rlCircleText);
        circleText.setTypeface(Typeface.DEFAULT_BOLD);
        circleText.setTextColor(Color.parseColor("#fbfbfb"));

        // The icon ring is a square 98% of the screen width, centred; on a 1080-pixel screen that
        // is 1080 * 98 / 100 = 1058 pixels per side.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(w * 98 / 100, w * 98 / 100);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLayout.setLayoutParams(rlparams);
        circleLayout.setAngleOffset(30f);

        RelativeLayout.LayoutParams rlwidget = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        rlwidget.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlwidget.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlwidget.setMargins(w * 5 / 100, w * 5 / 100, w * 5 / 100, w * 5 / 100);
        app_widget_image.setLayoutParams(rlwidget);

        // Adds six fixed shortcut icons to the ring, each with its own drawable chosen by
        // position.
        for (int i = 0; i < 6; i++) {
            ImageView miniHomeics = new ImageView(context);

            RelativeLayout.LayoutParams rlHome = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
            miniHomeics.setLayoutParams(rlHome);


            if (i == 0) {
                miniHomeics.setImageResource(R.drawable.music);
            } else if (i == 1) {
                miniHomeics.setImageResource(R.drawable.flashlight);
            } else if (i == 2) {
                miniHomeics.setImageResource(R.drawable.ram_boost_icon);
            } else if (i == 3) {
                miniHomeics.setImageResource(R.drawable.weather);
            } else if (i == 4) {
                miniHomeics.setImageResource(R.drawable.time_icon);
            } else if (i == 5) {
                miniHomeics.setImageResource(R.drawable.assistent);
            }

            // Each icon's view id equals its position 0 to 5, so a view's id tells which shortcut
            // it is.
            miniHomeics.setId(i);
            circleLayout.addView(miniHomeics);

        }
        // A padding of 5% of the width, about 54 pixels on a 1080-pixel screen, keeps the icons
        // inside the ring's edge.
        circleLayout.setPadding(w * 5 / 100, w * 5 / 100, w * 5 / 100, w * 5 / 100);

        // These icons are built but not attached to any layout
        for (int i = 0; i < 4; i++) {
            ImageView miniHomeics = new ImageView(context);

            RelativeLayout.LayoutParams rlHome = new RelativeLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
            miniHomeics.setLayoutParams(rlHome);
            if (i == 0) {
                miniHomeics.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_call)
                        .color(Color.parseColor("#fbfbfb")));
            } else if (i == 1) {

                miniHomeics.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_textsms)
                        .color(Color.parseColor("#fbfbfb")));

            } else if (i == 2) {

                miniHomeics.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_social_chrome)
                        .color(Color.parseColor("#fbfbfb")));

            } else if (i == 3) {

                miniHomeics.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_camera)
                        .color(Color.parseColor("#fbfbfb")));

            }
        }
        arcImage = new ImageView(context);
        arcImage.setImageResource(R.drawable.home_circle_arcs);
        // The arc image fills the parent's width but is 150% of the width tall, so it reaches past
        // a square frame above and below the centre.
        RelativeLayout.LayoutParams rlarc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w * 150 / 100);
        rlarc.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcImage.setLayoutParams(rlarc);


        circleLineImage = new ImageView(context);
        circleLineImage.setImageResource(R.drawable.home_circle_line);
        RelativeLayout.LayoutParams rlline = new RelativeLayout.LayoutParams(w * 105 / 100, w * 110 / 100);
        rlline.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLineImage.setLayoutParams(rlline);

        circleBackImage = new ImageView(context);
        circleBackImage.setImageResource(R.drawable.home_circle_back);
        RelativeLayout.LayoutParams rlback = new RelativeLayout.LayoutParams(w * 92 / 100, w * 92 / 100);
        rlback.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleBackImage.setLayoutParams(rlback);

        homeInnerImage = new ImageView(context);
        homeInnerImage.setImageResource(R.drawable.home_cog);
        RelativeLayout.LayoutParams rlhomecog = new RelativeLayout.LayoutParams(w * 68 / 100, w * 68 / 100);
        rlhomecog.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeInnerImage.setLayoutParams(rlhomecog);

        circleCogImage = new ImageView(context);
        circleCogImage.setImageResource(R.drawable.home_cog);
        RelativeLayout.LayoutParams rlcog = new RelativeLayout.LayoutParams(w * 68 / 100, w * 68 / 100);
        rlcog.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleCogImage.setLayoutParams(rlcog);

        homeSelectImage = new ImageView(context);
        homeSelectImage.setImageResource(R.drawable.home_selector);
        RelativeLayout.LayoutParams rlselect = new RelativeLayout.LayoutParams(w * 94 / 100, w * 94 / 100);
        rlselect.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeSelectImage.setLayoutParams(rlselect);


        // RelativeLayout draws children in the order they are added, so the arcs sit at the back,
        // the selector ring sits above the cog, and the text is drawn on top of everything.
        centreLay.addView(arcImage);
        centreLay.addView(circleLineImage);
        centreLay.addView(circleBackImage);
        centreLay.addView(circleCogImage);
        centreLay.addView(homeSelectImage);
        centreLay.addView(circleText);
        mainLay.addView(circleLayout);


        // A second ring, one full screen width square, is added for home apps but starts hidden.
        homeAppsLay = new CircleLayout(Objects.requireNonNull(context));
        RelativeLayout.LayoutParams rlHomeAppsParent = new RelativeLayout.LayoutParams(w * 100 / 100, w * 100 / 100);
        rlHomeAppsParent.addRule(RelativeLayout.CENTER_IN_PARENT);

        homeAppsLay.setLayoutParams(rlHomeAppsParent);
        mainLay.addView(homeAppsLay);
        homeAppsLay.setVisibility(View.GONE);

        ImageView allStuff = new ImageView(context);
        RelativeLayout.LayoutParams rlAllStuff = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlAllStuff.setMargins(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        allStuffContainer.addView(allStuff);
        allStuff.setLayoutParams(rlAllStuff);
        allStuff.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The saved wallpaper is loaded only when storage permission is granted; otherwise the
        // image view stays visible but empty.
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {

            // With a live wallpaper active the static image is hidden so the live one shows
            // through.
            if(Constants.isLiveWallpaperActive(context)) {
                allStuff.setVisibility(View.GONE);
            }else {
                allStuff.setVisibility(View.VISIBLE);
                String pathofBmp = context.getCacheDir() + "/areswallpaper.jpeg";
                // Both Glide caches are skipped, so the file in the cache directory is read again
                // on every load and a newly saved wallpaper appears instead of an older cached
                // copy.
                Glide.with(context).load(pathofBmp).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().into(allStuff);

            }
        }

        // The dimming layer is added after the wallpaper image, so it is drawn on top and tints it
        // with the brightness color; being static, it is replaced each time onCreateView runs.
        wallpaper_dull_lay = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlallstuff_dull = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        rlallstuff_dull.setMargins(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);
        wallpaper_dull_lay.setLayoutParams(rlallstuff_dull);
        wallpaper_dull_lay.setBackgroundColor(Constants.getWallpaperBrightness(context));
        allStuffContainer.addView(wallpaper_dull_lay);

        // bringToFront moves mainLay to the end of its parent's child order so it draws above the
        // views added before it.
        mainLay.bringToFront();
        RelativeLayout.LayoutParams rlappinfoParent = new RelativeLayout.LayoutParams(w * 68 / 100, w * 68 / 100);
        rlappinfoParent.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfoLayout.setLayoutParams(rlappinfoParent);
        appInfoLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rlappinfo = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        rlappinfo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Icon offsets use screen height while sizes use width; on a 1920-pixel-tall screen h * 8
        // / 100 puts the info icon 153 pixels down, and w * 1 / 200 gives a bottom margin of 5
        // pixels on a 1080-pixel width.
        rlappinfo.setMargins(0, h * 8 / 100, 0, w * 1 / 200);
        appInfoIcon.setLayoutParams(rlappinfo);
        appInfoIcon.setImageResource(R.drawable.info_appinfo);

        removeIcon.setImageResource(R.drawable.info_uninstall);
        RelativeLayout.LayoutParams rlunistall = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        rlunistall.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlunistall.setMargins(0, h * 18 / 100, 0, w * 1 / 200);
        removeIcon.setLayoutParams(rlunistall);


        appInfoText.setTypeface(Typeface.DEFAULT_BOLD);
        removeText.setTypeface(Typeface.DEFAULT_BOLD);
        appInfoText.setTextColor(Color.parseColor("#fbfbfb"));
        removeText.setTextColor(Color.parseColor("#fbfbfb"));

        // The two drop targets carry distinct string tags, so they can be told apart through
        // getTag().
        dropLay2.setTag("REMOVE_TAG");
        dropLay1.setTag("OPTION_TAG");
        RelativeLayout.LayoutParams rldrop1 = new RelativeLayout.LayoutParams(w * 25 / 100, w * 25 / 100);
        rldrop1.setMargins(0, h * 3 / 100, 0, 0);
        rldrop1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dropLay1.setLayoutParams(rldrop1);

        RelativeLayout.LayoutParams rldrop2 = new RelativeLayout.LayoutParams(w * 25 / 100, w * 25 / 100);
        rldrop2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rldrop2.setMargins(0, h * 18 / 100, 0, 0);
        dropLay2.setLayoutParams(rldrop2);

        // Called after mainLay.bringToFront so the drop panel is drawn above the ring when it is
        // shown.
        appInfoLayout.bringToFront();

        RelativeLayout.LayoutParams rlSearchEdit = new RelativeLayout.LayoutParams(w * 75 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlSearchEdit.setMargins(0, h * 7 / 100, 0, 0);
        rlSearchEdit.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchEditText.setLayoutParams(rlSearchEdit);


        RelativeLayout.LayoutParams rlSearchEditView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlSearchEditView.setMargins(w * 2 / 100, h * 2 / 100, w * 2 / 100, 0);
        searchView.setLayoutParams(rlSearchEditView);
        searchView.setVisibility(View.GONE);
        searchView.setGravity(Gravity.CENTER);


        GradientDrawable gdSearchEdit = new GradientDrawable();
        // The stroke is a quarter of one percent of the width, which integer division makes 2
        // pixels on a 1080-pixel screen; the 50-pixel corner radius rounds the box ends.
        gdSearchEdit.setStroke(w * 1 / 400, Constants.secondColor(context)); //outline
        gdSearchEdit.setCornerRadius(50);
        gdSearchEdit.setColor(Constants.primeColor(context));
        searchEditText.setBackground(gdSearchEdit);

        GradientDrawable gdSearchEditView = new GradientDrawable();
        // Stroke and fill use the same color here, so unlike the field above this box shows no
        // separate outline.
        gdSearchEditView.setStroke(w * 1 / 400, Constants.primeColor(context)); //outline
        gdSearchEditView.setCornerRadius(50);
        gdSearchEditView.setColor(Constants.primeColor(context));
        searchView.setBackground(gdSearchEditView);


        RelativeLayout.LayoutParams rlsearchBack = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h * 15 / 100);
        home_search_back_circle.setLayoutParams(rlsearchBack);

        searchEditText.setTypeface(Constants.getSelectedTypeface(context));
        searchView.setTypeface(Constants.getSelectedTypeface(context));


        RelativeLayout.LayoutParams rlFrame = new RelativeLayout.LayoutParams(w * 60 / 100, w * 60 / 100);
        rlFrame.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragmentContainer.setLayoutParams(rlFrame);
        // The centre container must have its size set before the clock fragment is placed in it.
        replaceFragments(new ClockFragment(), "CLOCK_FRAG");

        searchRecycler = view.findViewById(R.id.searchAppsRecy);
        RelativeLayout.LayoutParams rlSearchRecy = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlSearchRecy.setMargins(0, h * 3 / 100, 0, 0);
        // The result list is laid out under searchView by that view's id from the inflated layout.
        rlSearchRecy.addRule(RelativeLayout.BELOW, searchView.getId());
        searchRecycler.setLayoutParams(rlSearchRecy);
        app_widget_image.setImageDrawable(new IconDrawable(context, FontAwesomeIcons.fa_circle_o_notch)
                .color(Color.parseColor("#fbfbfb")));


        // Runs last, because it tints drawables on image views that are created earlier in this
        // method.
        setColors();
        return view;
    }

    /**
     * Reads the saved list, drops the entry at index and writes the whole list back; an index
     * outside the list makes ArrayList.remove throw before anything is saved.
     */
    void removeFromHome(int index) {

        ArrayHelper array = new ArrayHelper(context);
        ArrayList<String> list = array.getArray("HOMEAPPSLIST");
        list.remove(index);
        array.saveArray("HOMEAPPSLIST", list);

    }


    void replaceFragments(Fragment fragment, String tag) {
        // The container is hidden first so the swap is not seen; it returns 800 ms later.
        fragmentContainer.setVisibility(View.GONE);
        try {
            // The child fragment manager keeps the clock fragment scoped to this fragment;
            // commitAllowingStateLoss does not throw if the state was already saved, and any
            // exception from the transaction is caught and ignored, so the reveal below still
            // runs.
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();

        } catch (Exception e) {
        }

        // The Handler is bound to the calling thread's looper, so the 800 ms reveal runs on that
        // same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        }, 800);

        // The zoom-in waits 400 ms and lasts 400 ms, ending at the same 800 ms mark as the delayed
        // reveal.
        YoYo.with(Techniques.ZoomIn).delay(400).duration(400).playOn(fragmentContainer);

    }

    void setColors() {
        // Returns without tinting when called before onAttach has stored a context.
        if (context == null) {
            return;
        }
        // Theme colors are read fresh on every call, so calling this again applies changed colors.
        int primeCol = Constants.primeColor(context);
        int sec = Constants.secondColor(context);
        // MULTIPLY tints each drawable by the given color; the line and cog images always use the
        // fixed white color, while the other layers follow the prime and second theme colors.
        arcImage.getDrawable().setColorFilter(primeCol, PorterDuff.Mode.MULTIPLY);
        circleLineImage.getDrawable().setColorFilter(this.getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        circleBackImage.getDrawable().setColorFilter(primeCol, PorterDuff.Mode.MULTIPLY);
        circleCogImage.getDrawable().setColorFilter(this.getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        homeInnerImage.getDrawable().setColorFilter(primeCol, PorterDuff.Mode.MULTIPLY);
        homeSelectImage.getDrawable().setColorFilter(sec, PorterDuff.Mode.MULTIPLY);
        // The search backdrop's background is set here rather than in onCreateView, so the second
        // color is applied to the drawable just loaded.
        home_search_back_circle.setBackgroundResource(R.drawable.home_search_back_circle);
        home_search_back_circle.getBackground().setColorFilter(sec, PorterDuff.Mode.MULTIPLY);
        dock_drop.getBackground().setColorFilter(sec, PorterDuff.Mode.MULTIPLY);
    }

}
