/*
 * Builds a ring-shaped home screen inside a fragment, adding code-built views on top of an
 * inflated layout and sizing nearly all of them as percentages of the screen width. onCreateView
 * does all of the construction: it fills a CircleLayout with six tool icons and stacks tinted ring
 * images in the centre layout. It also sizes the app-info panel, drop targets and search views,
 * loads a ClockFragment into the central container and finally tints everything through setColors.
 * hideAppRemover zooms the app-info panel out and restores the ring images. replaceFragments swaps
 * the central child fragment with a delayed zoom-in, and removeFromHome deletes one entry from the
 * stored "HOMEAPPSLIST" array.
 */
package launcher.ares.livewallpaper;

import android.animation.Animator;
import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ClockFragment;

public class MiniHomeLive extends Fragment {
    /**
     * Set in onAttach, so it is available to onCreateView; setColors returns early while it is
     * still null.
     */
    Context context;
    RelativeLayout mainLay, fragmentContainer, centreLay, searchLay, dropLay1, dropLay2, allStuffContainer;
    FragmentTransaction fragmentTransaction;
    ImageView circleCogImage, homeSelectImage, homeInnerImage, circleBackImage, circleLineImage, arcImage;
    ImageView home_search_back_circle, appInfoIcon, removeIcon, app_widget_image;
    TextView appInfoText, removeText;
    EditText searchView, searchEditText;
    int screenWidth;
    boolean homeShow = false, isSearchShowing = false;
    /**
     * circleLayout carries the six tool icons placed around a ring; homeAppsLay is added to
     * mainLay but starts GONE.
     */
    CircleLayout circleLayout, homeAppsLay;
    InputMethodManager imm;
    TextView circleText;
    RecyclerView searchRecycler;
    RelativeLayout appInfoLayout;
    /**
     * Static, so every instance and any other class share one reference, which each onCreateView
     * call replaces with a newly built layout.
     */
    public static RelativeLayout wallpaper_dull_lay;
    RelativeLayout dock_drop;
    int screenHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_layout_dummy_live, container, false);
        // Uses the context captured in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);


        // Most sizes below are integer percentages of screenWidth, so they truncate; for example,
        // a width of 1080 makes the 7% icons 1080*7/100 = 75 px and the 98% ring 1058 px.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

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


        //CIRCULAR APPS LAYOUT
        circleLayout = new CircleLayout(context);
        circleText = new TextView(context);
        RelativeLayout.LayoutParams fragParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fragParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        circleText.setLayoutParams(fragParams);
        circleText.setTypeface(Typeface.DEFAULT_BOLD);
        circleText.setTextColor(Color.parseColor("#fbfbfb"));

        // A square 98% of the width, centred, so the ring of icons nearly spans the screen width.
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(screenWidth * 98 / 100, screenWidth * 98 / 100);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLayout.setLayoutParams(circleParams);
        // Shifts the angle at which the CircleLayout starts placing its children around the ring.
        circleLayout.setAngleOffset(30);


        RelativeLayout.LayoutParams appImagesParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        appImagesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appImagesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A 5% margin on every side; with a 1080 px width that is 54 px, which lifts the widget
        // icon off the bottom edge.
        appImagesParams.setMargins(screenWidth * 5 / 100,screenWidth * 5/100,screenWidth * 5/100,screenWidth * 5/100);
        app_widget_image.setLayoutParams(appImagesParams);

        // Builds six icons whose drawable is chosen by index, so the order of the branches is the
        // order in which the icons are added to the ring.
        for (int i = 0; i < 6; i++) {
            ImageView iconImage = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
            iconImage.setLayoutParams(layoutParams);
            if (i == 0) {
                iconImage.setImageResource(R.drawable.music);
            } else if (i == 1) {
                iconImage.setImageResource(R.drawable.flashlight);
            } else if (i == 2) {
                iconImage.setImageResource(R.drawable.ram_boost_icon);
            } else if (i == 3) {
                iconImage.setImageResource(R.drawable.weather);
            } else if (i == 4) {
                iconImage.setImageResource(R.drawable.time_icon);
            } else if (i == 5) {
                iconImage.setImageResource(R.drawable.assistent);
            }
            // The id equals the loop index 0 to 5, so code holding an icon view can tell which
            // tool it is from its id.
            iconImage.setId(i);
            circleLayout.addView(iconImage);

        }
        // The 5% padding keeps icons inside the 98% square so they are not clipped at its edges;
        // that is 54 px at a width of 1080.
        circleLayout.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        // Builds four square glyph icons, each 8% of the width and tinted near-white, with the
        // glyph chosen by index.
        for (int i = 0; i < 4; i++) {
            ImageView appImage = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
            appImage.setLayoutParams(layoutParams);
            if (i == 0) {
                appImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_call)
                        .color(Color.parseColor("#fbfbfb")));
            } else if (i == 1) {
            appImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_textsms)
                    .color(Color.parseColor("#fbfbfb")));
            } else if (i == 2) {
            appImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_social_chrome)
                    .color(Color.parseColor("#fbfbfb")));
            } else if (i == 3) {
            appImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_camera)
                    .color(Color.parseColor("#fbfbfb")));
            }

        }


        //INSIDE CIRCLE MAIN BACKGROUND
        arcImage = new ImageView(context);
        arcImage.setImageResource(R.drawable.home_circle_arcs);
        // The arc image spans the full width and is 150% of the width tall, so at 1080 px it is
        // 1620 px high and reaches well above and below the ring.
        RelativeLayout.LayoutParams homeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 150 / 100);
        homeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcImage.setLayoutParams(homeparams);

        circleLineImage = new ImageView(context);
        circleLineImage.setImageResource(R.drawable.home_circle_line);
        RelativeLayout.LayoutParams homelineParams = new RelativeLayout.LayoutParams(screenWidth * 105 / 100, screenWidth * 110 / 100);
        homelineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLineImage.setLayoutParams(homelineParams);

        circleBackImage = new ImageView(context);
        circleBackImage.setImageResource(R.drawable.home_circle_back);
        RelativeLayout.LayoutParams circleBackParams = new RelativeLayout.LayoutParams(screenWidth * 92 / 100, screenWidth * 92 / 100);
        circleBackParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleBackImage.setLayoutParams(circleBackParams);

        homeInnerImage = new ImageView(context);
        homeInnerImage.setImageResource(R.drawable.home_cog);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(screenWidth * 68 / 100, screenWidth * 68 / 100);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeInnerImage.setLayoutParams(innerParams);

        circleCogImage = new ImageView(context);
        circleCogImage.setImageResource(R.drawable.home_cog);
        RelativeLayout.LayoutParams cogParams = new RelativeLayout.LayoutParams(screenWidth * 68 / 100, screenWidth * 68 / 100);
        cogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleCogImage.setLayoutParams(cogParams);


        homeSelectImage = new ImageView(context);
        homeSelectImage.setImageResource(R.drawable.home_selector);
        RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(screenWidth * 94 / 100, screenWidth * 94 / 100);
        selectParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeSelectImage.setLayoutParams(selectParams);

        // Children added later draw on top, so the arcs sit at the bottom, the selector sits above
        // the cog and circleText is the topmost layer.
        centreLay.addView(arcImage);
        centreLay.addView(circleLineImage);
        centreLay.addView(circleBackImage);
        centreLay.addView(circleCogImage);
        centreLay.addView(homeSelectImage);

        centreLay.addView(circleText);
        mainLay.addView(circleLayout);
        // requireNonNull throws at once if context is null.
        homeAppsLay = new CircleLayout(Objects.requireNonNull(context));
        RelativeLayout.LayoutParams homeAppParams = new RelativeLayout.LayoutParams(screenWidth * 100 / 100, screenWidth * 100 / 100);
        homeAppParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeAppsLay.setLayoutParams(homeAppParams);
        mainLay.addView(homeAppsLay);
        // Added to the hierarchy already hidden, so it takes no space until shown.
        homeAppsLay.setVisibility(View.GONE);

        // Built with a 1% margin on every side and full-parent size; for a 1080 px width that
        // margin is 10 px.
        wallpaper_dull_lay = new RelativeLayout(context);
        RelativeLayout.LayoutParams dull_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dull_params.setMargins(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);
        wallpaper_dull_lay.setLayoutParams(dull_params);

        // Moves mainLay to the end of its parent's child list so it draws above its siblings.
        mainLay.bringToFront();


        // The same 68% square as the cog images, centred, so the app-info panel lines up with the
        // cog it replaces; it starts GONE.
        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(screenWidth * 68 / 100, screenWidth * 68 / 100);
        appInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfoLayout.setLayoutParams(appInfoParams);
        appInfoLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is taken from screenHeight but the bottom from screenWidth; for 1080x1920
        // that gives 153 px on top and 1080/200 = 5 px below.
        infoParams.setMargins(0, screenHeight * 8 / 100, 0, (screenWidth * 1 / 200));
        appInfoIcon.setLayoutParams(infoParams);
        appInfoIcon.setImageResource(R.drawable.info_appinfo);
        removeIcon.setImageResource(R.drawable.info_uninstall);

        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        removeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        removeParams.setMargins(0, screenHeight * 18 / 100, 0, (screenWidth * 1 / 200));
        removeIcon.setLayoutParams(removeParams);

        appInfoText.setTypeface(Typeface.DEFAULT_BOLD);
        removeText.setTypeface(Typeface.DEFAULT_BOLD);

        appInfoText.setTextColor(Color.parseColor("#fbfbfb"));
        removeText.setTextColor(Color.parseColor("#fbfbfb"));

        // The string tags tell the two drop targets apart by value.
        dropLay2.setTag("REMOVE_TAG");
        dropLay1.setTag("OPTION_TAG");
        RelativeLayout.LayoutParams drop1Params = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 25 / 100);
        // The option target sits 3% of the height from the top; the remove target below uses 18%,
        // stacking the two vertically.
        drop1Params.setMargins(0, screenHeight * 3 / 100, 0, 0);
        drop1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dropLay1.setLayoutParams(drop1Params);

        RelativeLayout.LayoutParams drop2Params = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 25 / 100);
        drop2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        drop2Params.setMargins(0, screenHeight * 18 / 100, 0, 0);
        dropLay2.setLayoutParams(drop2Params);



        // Raises the app-info panel above its siblings so it covers the ring images when it is
        // visible.
        appInfoLayout.bringToFront();


        // The search field is 75% of the width and centred horizontally, pushed down 7% of the
        // screen height.
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(screenWidth * 75 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(0, screenHeight * 7 / 100, 0, 0);
        searchParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchEditText.setLayoutParams(searchParams);


        RelativeLayout.LayoutParams searchTargetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchTargetParams.setMargins(screenWidth * 2 / 100, screenHeight * 2 / 100, screenWidth * 2 / 100, 0);
        searchView.setLayoutParams(searchTargetParams);
        // Starts GONE and centres its text both ways for when it is shown.
        searchView.setVisibility(View.GONE);
        searchView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        GradientDrawable gdDefault = new GradientDrawable();
        // The stroke is width/400, which is 2 px at 1080, and the corner radius of 50 px gives the
        // field rounded ends.
        gdDefault.setStroke(screenWidth * 1 / 400, Constants.secondColor(context));
        gdDefault.setCornerRadius(50.0f);
        gdDefault.setColor(Constants.primeColor(context));

        searchEditText.setBackground(gdDefault);

        GradientDrawable gdSearch = new GradientDrawable();
        // Stroke and fill use the same prime colour here, so unlike gdDefault this field shows no
        // contrasting border.
        gdSearch.setStroke(screenWidth * 1 / 400, Constants.primeColor(context));
        gdSearch.setCornerRadius(50.0f);
        gdSearch.setColor(Constants.primeColor(context));

        searchView.setBackground(gdSearch);

        // Full width and 15% of the screen height; at 1920 px that is 288 px.
        RelativeLayout.LayoutParams searchBackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 15 / 100);
        home_search_back_circle.setLayoutParams(searchBackParams);


        searchView.setTypeface(Constants.getSelectedTypeface(context));

        searchEditText.setTypeface(Constants.getSelectedTypeface(context));


        // The fragment container is 60% of the width, inside the 68% cog, so the child fragment
        // sits within the cog ring.
        RelativeLayout.LayoutParams fragmentContainerParams = new RelativeLayout.LayoutParams(screenWidth * 60 / 100, screenWidth * 60 / 100);
        fragmentContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fragmentContainer.setLayoutParams(fragmentContainerParams);

        // Needs fragmentContainer to be found first, because replaceFragments hides it and later
        // animates it.
        replaceFragments(new ClockFragment(), "CLOCK_FRAG");

        ////////////// CREATE SEARCH VIEW /////////////////////////////
        searchRecycler = view.findViewById(R.id.searchAppsRecy);
        RelativeLayout.LayoutParams searchRecyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchRecyParams.setMargins(0, screenHeight * 3 / 100, 0, 0);
        // Places the recycler below the search field inside the same RelativeLayout, 3% of the
        // height lower.
        searchRecyParams.addRule(RelativeLayout.BELOW, searchView.getId());
        searchRecycler.setLayoutParams(searchRecyParams);


        app_widget_image.setImageDrawable(new IconDrawable(context, FontAwesomeIcons.fa_circle_o_notch).color(Color.parseColor("#fbfbfb")));
        // Must run last, because it tints drawables that are only set on the images created above.
        setColors();
        return view;
    }

    /**
     * Does nothing unless the panel is visible; otherwise it plays a 200 ms zoom-out and waits for
     * the animation to end before changing any views.
     */
    void hideAppRemover() {
        if (appInfoLayout.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.ZoomOut).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is hidden and the ring images are restored only on a normal end; a
                    // cancelled animation leaves every view as it was.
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

    /**
     * Draws through a LightingColorFilter whose multiply colour is the given colour, scaling each
     * pixel's channels by it.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // The copy is cut one pixel short in width and height, so a 100x100 source yields 99x99.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        p.setColorFilter(new LightingColorFilter(color, 1));

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }


    /**
     * Loads the stored list, removes the entry at position and writes the list back under the same
     * key; an index outside 0..size-1 makes ArrayList.remove throw IndexOutOfBoundsException.
     */
    void removeFromHome(int position) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> list = arrayHelper.getArray("HOMEAPPSLIST");
        list.remove(position);
        arrayHelper.saveArray("HOMEAPPSLIST", list);
    }

    void replaceFragments(Fragment fragment, String tag) {

        // The container is hidden first so the outgoing fragment is not seen while the new one is
        // swapped in.
        fragmentContainer.setVisibility(View.GONE);
        try {
            fragmentTransaction = getChildFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
            // commitAllowingStateLoss lets the commit proceed even after state has been saved; any
            // exception here is swallowed, and the delayed show and zoom below still run.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
        // The Handler uses the looper of the calling thread and shows the container 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        }, 800);
        // The zoom-in starts after 400 ms and lasts 400 ms, so it ends at the same 800 ms mark
        // when the container is made visible.
        YoYo.with(Techniques.ZoomIn).delay(400).duration(400).playOn(fragmentContainer);
    }

    /**
     * Tints each ring image by multiplying its drawable with the prime, second or 80%-white
     * colour, so the art takes the colours from Constants.
     */
    void setColors() {
        if (context == null) return;
        int primeColor = Constants.primeColor(context);
        int secondColor = Constants.secondColor(context);

        // MULTIPLY scales each channel of the art by the colour, so white areas take the colour
        // fully and black areas stay black.
        arcImage.getDrawable().setColorFilter(primeColor, PorterDuff.Mode.MULTIPLY);
        circleLineImage.getDrawable().setColorFilter(getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        circleBackImage.getDrawable().setColorFilter(primeColor, PorterDuff.Mode.MULTIPLY);
        circleCogImage.getDrawable().setColorFilter( getResources().getColor(R.color.ares_white_80), PorterDuff.Mode.MULTIPLY);
        homeInnerImage.getDrawable().setColorFilter(primeColor, PorterDuff.Mode.MULTIPLY);
        homeSelectImage.getDrawable().setColorFilter(secondColor, PorterDuff.Mode.MULTIPLY);
        // The background resource is set again before filtering, so the filter goes onto the
        // drawable loaded here.
        home_search_back_circle.setBackgroundResource(R.drawable.home_search_back_circle);
        home_search_back_circle.getBackground().setColorFilter(secondColor, PorterDuff.Mode.MULTIPLY);
        dock_drop.getBackground().setColorFilter(secondColor, PorterDuff.Mode.MULTIPLY);


    }
}
