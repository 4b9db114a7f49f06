/*
 * Shows the user's chosen app categories as draggable boxes, each a titled five-column grid of app
 * icons, and lets the user add, reorder, edit and remove them. onCreateView sizes the fixed views
 * as fractions of the screen width and wires the add menu. loadCategories then rebuilds every box
 * from three sources: the stored category list, each category's stored package list and the shared
 * app list in AllAppsFragment. A rebuild runs on the "reload_cat" local broadcast registered in
 * onCreate, and in onResume when Constants.RELOAD_CATEGORIES is set. The remove-apps edit mode
 * lives in static flags of Constants, which a tap on any box or on the background clears.
 */
package launcher.ares.categories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import launcher.ares.AllAppsFragment;
import launcher.ares.HomeLayout;
import launcher.ares.R;
import launcher.ares.categories.helper.SimpleItemTouchHelperCallback;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.SettingsList;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class CategoriesFragment extends Fragment {

    DragLinearLayout categories_layout;
    TextView cat_text;
    RelativeLayout mainlay;
    ImageView addbutton;
    /**
     * Static so the static checkIfEmpty can reach it without a fragment instance; it holds the
     * view from the most recent onCreateView.
     */
    public static RelativeLayout toplay;
    /**
     * Static for the same reason; checkIfEmpty treats null as "no view created yet" and then does
     * nothing.
     */
    private static TextView click_add;
    /**
     * Pixel sizes read in onCreateView; most sizes below are percentages of the width, e.g. on a
     * 1080 px wide screen 10% is 108 px and 3% is 32 px after integer division.
     */
    int screenWidth, screenHeight;
    Typeface typeface;
    TextView premium_feature;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so both can use it.
     */
    Context context;
    ScrollView scrollView;
    RelativeLayout main_scroll_lay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is already set because onAttach precedes onCreate; the registration lasts
        // until the matching unregister in onDestroy.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(
                reloadReceiver, new IntentFilter("reload_cat"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.categories_fragment, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = Constants.getSelectedTypeface(context);


        mainlay = view.findViewById(R.id.mainlay);
        main_scroll_lay = view.findViewById(R.id.main_scroll_lay);
        // Bottom padding equals the add button's height below (10% of width), e.g. 108 px on a
        // 1080 px screen.
        main_scroll_lay.setPadding(0, 0, 0, screenWidth * 10 / 100);
        toplay = view.findViewById(R.id.toplay);
        addbutton = view.findViewById(R.id.getAllCats);
        // The add button spans the full width and is 10% of the screen width tall, centred in its
        // parent, with 2% padding on every side.
        RelativeLayout.LayoutParams addlay = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 10 / 100);
        addlay.addRule(RelativeLayout.CENTER_IN_PARENT);
        addbutton.setLayoutParams(addlay);
        addbutton.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);

        premium_feature=view.findViewById(R.id.premium_feature);
        premium_feature.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        premium_feature.setBackgroundColor(Constants.primeColor(context));
        // Starts hidden; a tap hides it again and opens the billing screen.
        premium_feature.setVisibility(View.GONE);
        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premium_feature.setVisibility(View.GONE);
                startActivity(new Intent(context, BillingActivity.class));
            }
        });

        cat_text = view.findViewById(R.id.cat_text);
        cat_text.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        cat_text.setTypeface(typeface);
        click_add = view.findViewById(R.id.click_add);

        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap, and the listener compares the clicked item by
                // reference against the two local ActionItem objects.
                final QuickAction mQuickAction = new QuickAction(context);

                final ActionItem chooseCategories = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.choose_categories));
                final ActionItem createYourOwn = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.create_your_own));


                // OR-ing with 0xFF000000 forces full opacity, e.g. a primary colour of 0x80336699
                // becomes 0xFF336699.
                mQuickAction.setColor(Constants.primeColor(context) | 0xFF000000);
                mQuickAction.setTextColor(Color.parseColor("#fbfbfb"));

                mQuickAction.addActionItem(createYourOwn);
                mQuickAction.addActionItem(chooseCategories);

                mQuickAction.show(v);

                mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        if (item == chooseCategories) {
                            // The dialog is shown only while the host activity exists and is not
                            // finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                AllCatDialog.showDialog(context);
                            }

                        } else if (item == createYourOwn) {
                            startActivity(new Intent(context, CreateCategory.class));
                        }
                    }
                });

            }
        });

        categories_layout = view.findViewById(R.id.categories_layout);
        scrollView = view.findViewById(R.id.scrollable_view);
        // The static sliding layout may not exist yet; when it does, it is told which view scrolls
        // so that its drag gesture and the list scroll can be told apart.
        if(HomeLayout.sliding_layout!=null){
            HomeLayout.sliding_layout.setScrollableView(scrollView);
        }

        // No boxes are built here; the list stays empty until a "reload_cat" broadcast arrives or
        // onResume sees RELOAD_CATEGORIES set.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is cleared before reloading, so one request produces one rebuild,
        // however many times the fragment resumes.
        if (Constants.RELOAD_CATEGORIES) {
            Constants.RELOAD_CATEGORIES = false;
            loadCategories();
        }
    }

    /**
     * Created with the fragment, so it exists before onCreate registers it; every broadcast
     * triggers a full rebuild.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCategories();
        }
    };

    /**
     * Static so other code can call it without this fragment. It briefly hides the top bar, shows
     * it again after 400 ms, and shows the "click to add" hint only when no categories are stored.
     * new Handler() binds to the calling thread's looper, so callers must be on a thread that has
     * one, such as the main thread.
     */
    public static void checkIfEmpty(Context context) {
        if (click_add != null) {
            toplay.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    toplay.setVisibility(View.VISIBLE);
                }
            }, 400);

            ArrayList<String> catArray = new ArrayHelper(context).getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

            if (catArray.size() > 0) {
                click_add.setVisibility(View.GONE);
            } else {
                click_add.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps the built-in category keys, ignoring case, to their localized titles. Any other name,
     * such as a user-created category, is returned unchanged. A null argument throws on the first
     * comparison.
     */
    private String getCatName(String shortName) {
        String name = shortName;

        if (shortName.equalsIgnoreCase(Constants.FIREBASE_SOCIAL_APPS)) {
            name = getResources().getString(R.string.category_social);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_MEDIA_APPS)) {
            name = getResources().getString(R.string.category_media);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_VIDEO_APPS)) {
            name = getResources().getString(R.string.category_video);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_GAME_APPS)) {
            name = getResources().getString(R.string.category_games);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_SHOPPING_APPS)) {
            name = getResources().getString(R.string.category_shopping);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_KIDS_APPS)) {
            name = getResources().getString(R.string.category_kids);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_LIFESTYLE_APPS)) {
            name = getResources().getString(R.string.category_lifestyle);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_MUSIC_APPS)) {
            name = getResources().getString(R.string.category_music);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_PHOTOS_APPS)) {
            name = getResources().getString(R.string.category_photos);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_PRODUCTIVITY_APPS)) {
            name = getResources().getString(R.string.category_productivity);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_TOOLS_APPS)) {
            name = getResources().getString(R.string.category_tools);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_BUISNESS_APPS)) {
            name = getResources().getString(R.string.category_buisness);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_COMMUNICATION_APPS)) {
            name = getResources().getString(R.string.category_communication);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_ENTERTAINMENT_APPS)) {
            name = getResources().getString(R.string.category_entertainment);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_TRANSPORT_APPS)) {
            name = getResources().getString(R.string.category_transport);

        } else if (shortName.equalsIgnoreCase(Constants.FIREBASE_PERSONALIZATION_APPS)) {
            name = getResources().getString(R.string.category_personalization);

        }
        return name;
    }

    /**
     * Asks PackageManager for the package; NameNotFoundException means it is not installed, and
     * the method returns false.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Throws away and rebuilds every category box. It relies on the views from onCreateView, so it
     * must run only after the view exists. Every menu action that changes the stored data or the
     * edit mode ends by calling it again.
     */
    void loadCategories() {
        checkIfEmpty(context);
        final ArrayList<String> hiddenAppsList = Constants.getHiddenList(context);
        final String theme = Constants.getThemeName(context);
        Typeface typeface = Constants.getSelectedTypeface(context);
        // Old boxes are removed first, so a rebuild does not duplicate them.
        categories_layout.removeAllViews();
        final ArrayHelper arrayHelper = new ArrayHelper(context);
        final ArrayList<String> nameOfCategories = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

        SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // The stored icon pack package is passed to Constants.getAppIcon for every app icon below.
        final String iconPackPackage = pref.getString("ICON_PACK_PACKAGE", "");

        // An empty theme name selects the plain look used throughout this method (plus glyph,
        // translucent black boxes); otherwise the theme supplies the bitmaps.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            addbutton.setImageDrawable(new IconDrawable(context, FontAwesomeIcons.fa_plus)
                    .color(Color.parseColor("#fbfbfb")));
        } else {
            addbutton.setImageBitmap(MyTheme.getAddIcon(context));
        }
        addbutton.setBackgroundResource(R.drawable.right_add_back);
        // MULTIPLY tints the button background with the primary colour.
        addbutton.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);

        // Boxes are added in stored order, so after removeAllViews the child index of each box
        // equals its index in nameOfCategories.
        for (int i = 0; i < nameOfCategories.size(); i++) {
            final String catName = nameOfCategories.get(i);
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);


            // The box is attached before its children are built, so it is already a child when the
            // draggable loop below runs.
            categories_layout.addView(linear);
            linear.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);

            final RelativeLayout titleRow = new RelativeLayout(context);
            titleRow.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            linear.addView(titleRow);

            final TextView categoryName = new TextView(context);
            categoryName.setText(getCatName(catName));
            categoryName.setTypeface(typeface);
            categoryName.setTextColor(Color.WHITE);
            titleRow.addView(categoryName);

            categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

            final ImageView drag_handle = new ImageView(context);
            // Handle 9% by 4% of width and the more button 4% by 6%, both at the right edge. The
            // handle's 7% right margin places it left of the button, e.g. on 1080 px: a 97x43
            // handle with a 75 px margin beside a 43x64 button.
            RelativeLayout.LayoutParams linearparams1 = new RelativeLayout.LayoutParams(screenWidth * 9 / 100, screenWidth * 4 / 100);
            linearparams1.addRule(RelativeLayout.CENTER_VERTICAL);
            drag_handle.setLayoutParams(linearparams1);
            drag_handle.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_drag)
                    .color(Color.parseColor("#fbfbfb")));
            linearparams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            linearparams1.setMargins(0, 0, screenWidth * 7 / 100, 0);
            titleRow.addView(drag_handle);

            final ImageView moreButton = new ImageView(context);
            RelativeLayout.LayoutParams linearparams2 = new RelativeLayout.LayoutParams(screenWidth * 4 / 100, screenWidth * 6 / 100);
            linearparams2.addRule(RelativeLayout.ALIGN_PARENT_END);
            linearparams2.addRule(RelativeLayout.CENTER_VERTICAL);
            moreButton.setLayoutParams(linearparams2);
            moreButton.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_android_more_vertical)
                    .color(Color.parseColor("#fbfbfb")));
            titleRow.addView(moreButton);

            titleRow.setGravity(Gravity.CENTER_VERTICAL);

            RecyclerView mRecyclerView = new RecyclerView(context);
            // Five columns per row; nested scrolling is off so the outer ScrollView does all the
            // scrolling.
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRecyclerView.setHasFixedSize(true);

            final ArrayList<SettingsList> boxApps = new ArrayList<>();
            final ArrayList<String> storedPackages = arrayHelper.getArray(catName);

            // Each pass registers every box added so far with DragLinearLayout so it can be
            // dragged.
            for (int j = 0; j < categories_layout.getChildCount(); j++) {
                View child = categories_layout.getChildAt(j);
                categories_layout.setViewDraggable(child, drag_handle);
            }

            // Replaced on every pass, so the last listener stays, and all passes share the same
            // list. A swap mirrors the view swap in the list and saves at once, e.g. dragging box
            // 0 below box 1 swaps entries 0 and 1 and stores the new order.
            categories_layout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
                @Override
                public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                    Collections.swap(nameOfCategories, firstPosition, secondPosition);
                    arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, nameOfCategories);

                }
            });

            // Each stored package is matched, ignoring case, against the shared app list. A
            // package with several launch entries yields several icons. A stored package missing
            // from the list is skipped, and if the list is null the box stays empty.
            for (int k = 0; k < storedPackages.size(); k++) {

                final String storedPkg = storedPackages.get(k);
                Log.e("isPackageExisted", storedPkg);

                if (AllAppsFragment.allAppsList != null) {
                    final ArrayList<PInfo> apps = AllAppsFragment.allAppsList;

                    for (int l = 0; l < apps.size(); l++) {
                        if (storedPkg.equalsIgnoreCase(apps.get(l).getPname())) {
                            final String appName = apps.get(l).getAppname();
                            final String pkgName = apps.get(l).getPname();
                            final String classn = apps.get(l).getLaunchName();

                            final SettingsList settingsList = new SettingsList();
                            // Apps are keyed as "package//class", e.g.
                            // "com.example.app//com.example.app.MainActivity", the same form the
                            // hidden-apps list is checked against.
                            settingsList.setSecondName(pkgName + "//" + classn);
                            settingsList.setName(appName);
                            settingsList.setIcon(Constants.getAppIcon(context, pkgName, classn, iconPackPackage));
                            // Hidden apps are left out of the grid.
                            if (!hiddenAppsList.contains(pkgName + "//" + classn)) {
                                boxApps.add(settingsList);
                            }
                        }
                    }
                }
            }


            // The adapter gets the category key along with the filtered apps.
            final CategoriesAdapter mAdapter = new CategoriesAdapter(context, boxApps, catName);
            mRecyclerView.setAdapter(mAdapter);
            linear.addView(mRecyclerView);

            // The callback wraps this adapter, so touch gestures on icons are handled per box.
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAdapter));
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);

            if (theme.equalsIgnoreCase("")) {
                GradientDrawable gd = new GradientDrawable();
                // 0x99 alpha is 153/255, about 60% opaque black, with 5 px rounded corners.
                gd.setColor(Color.parseColor("#99000000")); // Changes this drawbale to use a single color instead of a gradient
                gd.setCornerRadius(5);
                linear.setBackground(gd);
            } else {
                linear.setBackground(MyTheme.getWidgetBox(context));
            }


            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The per-box menu offers remove category, remove apps and add apps, in that
                    // order.
                    final QuickAction mQuickAction = new QuickAction(context);

                    final ActionItem removeCategory = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.remove_category));
                    final ActionItem addApps = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.add_apps));
                    final ActionItem removeApps = new ActionItem(R.drawable.alphabetic_icon, getString(R.string.remove_apps));

                    mQuickAction.setColor(Constants.primeColor(context) | 0xFF000000);
                    mQuickAction.setTextColor(Color.parseColor("#fbfbfb"));

                    mQuickAction.addActionItem(removeCategory);

                    mQuickAction.addActionItem(removeApps);
                    mQuickAction.addActionItem(addApps);

                    mQuickAction.show(v);

                    mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(ActionItem item) {
                            if (item == addApps) {
                                Intent start = new Intent(context, EditCategoriesBox.class);
                                // The index is sent as a string, e.g. "2". It is the box's current
                                // position, which a drag may have changed since this build.
                                start.putExtra("WHICH_ONE", "" + categories_layout.indexOfChild(linear));
                                // The title shown on screen is sent, which for built-in categories
                                // is the localized name rather than the stored key.
                                start.putExtra("CAT_NAME", categoryName.getText().toString());
                                startActivity(start);
                            } else if (item == removeApps) {
                                // Remove apps toggles the edit mode. If it is on, it is turned off
                                // and everything is rebuilt. Otherwise this box's key becomes the
                                // editable box and only this box's adapter is refreshed.
                                if (Constants.EDIT_CAT_BOX) {
                                    Constants.CAT_REMOVE_ACTIVE = false;
                                    Constants.EDIT_CAT_BOX = false;
                                    Constants.EDITABLE_BOX = "EDITABLE_BOX";
                                    loadCategories();
                                } else {
                                    Constants.CAT_REMOVE_ACTIVE = true;
                                    Constants.EDIT_CAT_BOX = true;
                                    Constants.EDITABLE_BOX = catName;
                                    mAdapter.notifyDataSetChanged();
                                }


                            } else if (item == removeCategory) {
                                // The stored list is read again; remove(Object) drops the first
                                // entry equal to this key, then the order is saved and all boxes
                                // are rebuilt.
                                final ArrayList<String> nameOfCategories = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                                nameOfCategories.remove(catName);
                                arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, nameOfCategories);
                                loadCategories();
                            }
                        }
                    });

                }
            });

            // Default look: boxes wrap their content. Themed look: a box with at most five apps
            // (one grid row) gets a fixed height of 19% of screen height on small phones or 16%
            // otherwise, e.g. 374 px on a 2340 px tall screen; larger boxes wrap. Every box gets
            // 2% side margins and a 3% bottom margin.
            if (Constants.getThemeName(context).equalsIgnoreCase("")) {
                LinearLayout.LayoutParams maincatparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                maincatparams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, screenWidth * 3 / 100);
                linear.setLayoutParams(maincatparams);
            } else {
                if (boxApps.size() <= 5) {
                    if (Constants.isSmallPhone(context)) {
                        LinearLayout.LayoutParams maincatparams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 19 / 100);
                        maincatparams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, screenWidth * 3 / 100);
                        linear.setLayoutParams(maincatparams);
                    } else {
                        LinearLayout.LayoutParams maincatparams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 16 / 100);
                        maincatparams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, screenWidth * 3 / 100);
                        linear.setLayoutParams(maincatparams);
                    }
                } else {
                    LinearLayout.LayoutParams maincatparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    maincatparams.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, screenWidth * 3 / 100);
                    linear.setLayoutParams(maincatparams);
                }

            }

            // A tap on a box only ends the remove-apps mode, clears the editable box and rebuilds;
            // outside that mode it does nothing.
            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constants.CAT_REMOVE_ACTIVE) {
                        Constants.CAT_REMOVE_ACTIVE = false;
                        Constants.EDIT_CAT_BOX = false;
                        Constants.EDITABLE_BOX = "EDITABLE_BOX";
                        loadCategories();
                    }

                }
            });

            // These background listeners are set inside the loop, so they are attached only when
            // at least one category exists; each pass reassigns the same behaviour.
            mainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constants.CAT_REMOVE_ACTIVE) {
                        Constants.CAT_REMOVE_ACTIVE = false;
                        Constants.EDIT_CAT_BOX = false;
                        Constants.EDITABLE_BOX = "EDITABLE_BOX";
                        loadCategories();
                    }
                }
            });

            // Same rule as the listener above, for taps on the scroll content between boxes.
            main_scroll_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constants.CAT_REMOVE_ACTIVE) {
                        Constants.CAT_REMOVE_ACTIVE = false;
                        Constants.EDIT_CAT_BOX = false;
                        Constants.EDITABLE_BOX = "EDITABLE_BOX";
                        loadCategories();
                    }
                }
            });
        }
    }

}
