/*
 * Shows a full-screen news screen where the user picks a category from a bottom carousel and
 * chooses either a country or a news source, with a BigNewsFragment shown in news_container.
 * onCreate builds the views, then either opens the country picker (when no country is stored) or
 * loads the fragment straight away through redoNews. Category choices go into the static newsCat
 * field, and country or source choices are written through Constants helpers and the "Mypref"
 * preferences before redoNews replaces the fragment. Sources are fetched with Volley into
 * newsSourceCustomLists and then listed by showSourcesDialog. Back presses are ignored for the
 * first 1500 ms, then trigger a zoom-out and finish.
 */
package launcher.ares.fragments;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.NewsSourceCustomList;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.SettingsList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared between onCreate, the three dialog builders, the Volley callbacks and
 * the inner adapter, all of which run on the main thread.
 */
public class NewsFullActivity extends AppCompatActivity {

    /**
     * Static, so the value outlives this activity; the carousel sets it per tapped position and
     * onBackPressed resets it to the default, so the next opening starts on top headlines.
     */
    public static String newsCat = "top-headlines";
    RecyclerView leftRecy;
    Typeface typeface;
    RelativeLayout mainlay;
    int screenWidth;
    int screenHeight;
    TextView headline;
    TextView premium_feature;
    ArrayList<SettingsList> settingsLists;
    /**
     * Index of the highlighted carousel item; it starts at 0 to match the default newsCat value
     * "top-headlines".
     */
    int selected_position = 0;
    LinearLayout news_container;
    /**
     * Reassigned on every redoNews call; each call begins a fresh transaction from the support
     * fragment manager.
     */
    FragmentTransaction transaction;

    ImageView news_fab_settings;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Filled by getSources and read by index in showSourcesDialog; it is cleared at the start of
     * every fetch so repeated fetches do not stack duplicates.
     */
    ArrayList<NewsSourceCustomList> newsSourceCustomLists;
    /**
     * Cached once here and used by the adapter as the background of the selected carousel item.
     */
    int primeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primeColor = Constants.primeColor(this);
        Constants.ZOOM_SHOW = true;
        Constants.EFFECT_DONE = true;
        // Flips closeAllowed after 1500 ms, so any back press during the opening moments does
        // nothing at all, because onBackPressed never calls super.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAllowed = true;
            }
        }, 1500);
        setContentView(R.layout.news_full_activity);
        settingsLists = new ArrayList<SettingsList>();
        mainlay = findViewById(R.id.mainlay);
        // Scale is set back to 1 on each creation, so mainlay starts at full size before any
        // ZoomOut animation runs on it.
        mainlay.setScaleX(1f);
        mainlay.setScaleY(1f);

        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        newsSourceCustomLists = new ArrayList<>();

        typeface = Constants.getSelectedTypeface(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        news_container = findViewById(R.id.news_container);

        //***********************************************FAB SETTINGS
        news_fab_settings = findViewById(R.id.news_fab_settings);
        news_fab_settings.setVisibility(View.GONE);
        headline = findViewById(R.id.headline);
        // Side and bottom padding are 5% of the screen width, e.g. 54 px on a 1080 px wide screen.
        headline.setPadding((5 * screenWidth) / 100, 0, (5 * screenWidth) / 100, (5 * screenWidth) / 100);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        headline.setTextColor(Color.WHITE);
        headline.setVisibility(View.GONE);

        // The settings button is a square 14% of the screen width (151 px at 1080 px), pinned
        // bottom-centre with 5% margins and drawn on an oval in the prime colour.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((14 * screenWidth) / 100, (14 * screenWidth) / 100);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins((5 * screenWidth) / 100, (5 * screenWidth) / 100, (5 * screenWidth) / 100, (5 * screenWidth) / 100);
        news_fab_settings.setLayoutParams(lp);
        news_fab_settings.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.OVAL);
        bgShape.setColor(Constants.primeColor(this));
        news_fab_settings.setBackground(bgShape);
        news_fab_settings.setImageDrawable(new IconDrawable(this, MaterialIcons.md_settings).color(Color.parseColor("#fbfbfb")));
        news_fab_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leads to the country-or-source chooser; the button is set GONE above, so this
                // runs only once it is made visible.
                showDialogCountyOrSource();
            }
        });
        //***********************************************PREMIUM FEATURE
        premium_feature = findViewById(R.id.premium_feature);
        // The premium banner stays hidden until a user without a purchase taps a source in
        // showSourcesDialog; tapping the banner hides it again and opens BillingActivity.
        premium_feature.setPadding((3 * screenWidth) / 100, (3 * screenWidth) / 100, (3 * screenWidth) / 100, (3 * screenWidth) / 100);
        premium_feature.setBackgroundColor(Constants.primeColor(this));
        premium_feature.setVisibility(View.GONE);
        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_feature.setVisibility(View.GONE);
                startActivity(new Intent(NewsFullActivity.this, BillingActivity.class));
            }
        });

        //*****************************CATEGORIES*************************************
        leftRecy = findViewById(R.id.left_recyler_view);
        // Lays the category items out horizontally with a TurnLayoutManager anchored at the
        // bottom; the RecyclerView itself is pinned to the bottom of mainlay on a translucent
        // black strip.
        leftRecy.setLayoutManager(new TurnLayoutManager(this, Gravity.BOTTOM, RecyclerView.HORIZONTAL, 0, 0, false));
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftRecy.setLayoutParams(rp);
        leftRecy.setBackgroundColor(Color.parseColor("#99000000"));

        // The order in which these items are added is the contract with onBindViewHolder, which
        // turns positions 0 to 8 into newsCat values; position 8 (country) opens the picker
        // instead, so inserting or reordering items shifts that mapping.
        SettingsList sl = new SettingsList();
        sl.setName(getString(R.string.top_headlines));
        sl.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_top, null));

        SettingsList sl1 = new SettingsList();
        sl1.setName(getString(R.string.business_news));
        sl1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_business, null));

        SettingsList sl2 = new SettingsList();
        sl2.setName(getString(R.string.entertainment_news));
        sl2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_entertainment, null));

        SettingsList sl3 = new SettingsList();
        sl3.setName(getString(R.string.general_news));
        sl3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_general, null));

        SettingsList sl4 = new SettingsList();
        sl4.setName(getString(R.string.health_news));
        sl4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_health, null));

        SettingsList sl5 = new SettingsList();
        sl5.setName(getString(R.string.science_news));
        sl5.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_science, null));

        SettingsList sl6 = new SettingsList();
        sl6.setName(getString(R.string.sports_news));
        sl6.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_sports, null));

        SettingsList sl7 = new SettingsList();
        sl7.setName(getString(R.string.technology_news));
        sl7.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_science, null));

        SettingsList sl8 = new SettingsList();
        sl8.setName(getString(R.string.country_news));
        sl8.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.location, null));

        settingsLists.add(sl);
        settingsLists.add(sl1);
        settingsLists.add(sl2);
        settingsLists.add(sl3);
        settingsLists.add(sl4);
        settingsLists.add(sl5);
        settingsLists.add(sl6);
        settingsLists.add(sl7);
        settingsLists.add(sl8);

        QuickSettingsAdapter quickSettingsAdapter = new QuickSettingsAdapter(this, settingsLists);

        leftRecy.setAdapter(quickSettingsAdapter);
        leftRecy.setScaleX(1f);
        leftRecy.setScaleY(1f);

        // An empty stored country means no choice has been made yet: the toast and picker are
        // shown and mainlay is hidden until redoNews makes it visible, and dismissing the picker
        // without a choice finishes the activity.
        String country = Constants.getNewsCountry(NewsFullActivity.this);
        if (country.equalsIgnoreCase("")) {
            Toast.makeText(NewsFullActivity.this, getString(R.string.toast_please_select_country), Toast.LENGTH_LONG).show();

            showCountries();
            mainlay.setVisibility(View.GONE);
        } else {
            // With a country already stored, the fragment loads right away and the headline is
            // built from the stored country or source name.
            redoNews(new BigNewsFragment(), "news_frag");

        }
        RelativeLayout adcontainer = findViewById(R.id.adcontainer);
    }

    /**
     * Set to true only by the delayed Runnable in onCreate; it is never set back to false.
     */
    boolean closeAllowed = false;

    /**
     * When allowed, resets newsCat, calls Constants.playJaana, and plays a 300 ms ZoomOut on
     * mainlay; finish() is called from onAnimationStart, so the finish is requested when the
     * animation begins rather than after it ends.
     */
    @Override
    public void onBackPressed() {
        if (closeAllowed) {
            newsCat = "top-headlines";
            Constants.playJaana(this);
            YoYo.with(Techniques.ZoomOut)
                    .duration(300)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The bar colour setters exist only from API 21 (Lollipop), hence the
                            // version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = NewsFullActivity.this.getWindow();
                                window.setNavigationBarColor(Color.TRANSPARENT);
                                window.setStatusBarColor(Color.TRANSPARENT);
                            }
                            finish();
                        }
                    })
                    .playOn(mainlay);
        }
    }


    /**
     * Sets the headline to the top_headlines string joined with no separator to either the stored
     * country name or the source name, depending on the stored mode, then replaces whatever
     * fragment is in news_container with f under the given tag.
     */
    void redoNews(Fragment f, String tag) {
        if (Constants.isNewsFromCountry(NewsFullActivity.this)) {
            headline.setText(getString(R.string.top_headlines) + sharedPreferences.getString("NEWS_COUNTRY_NAME", ""));
        } else {
            String newsSourceName = Constants.getNewsSourceName(this);
            headline.setText(getString(R.string.top_headlines) + newsSourceName);
        }
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.news_container, f, tag);
        // commitAllowingStateLoss lets the replacement go through even when it is triggered after
        // the state has been saved, such as from a dialog click or a late Volley response; such a
        // change may not survive a state restore.
        transaction.commitAllowingStateLoss();
        // Undoes the hide done on the first-run path in onCreate.
        mainlay.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a scrollable dialog with one row per supported country; a tap stores the choice and
     * reloads the fragment, and closing the dialog with no country stored closes the whole
     * activity.
     */
    void showCountries() {
        final Dialog dialog = new Dialog(NewsFullActivity.this);
        final ScrollView tv = new ScrollView(NewsFullActivity.this);
        final LinearLayout linearLayout = new LinearLayout(NewsFullActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setPadding(screenWidth * 5 / 100, (screenWidth * 5) / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
        dialog.setContentView(tv);
        tv.addView(linearLayout);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ColorDrawable bg = new ColorDrawable();
        bg.setColor(Color.parseColor("#00000000"));
        // A transparent window background leaves only the translucent black linearLayout visible;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(bg);

        // Each entry is "code//name": the part before "//" is what setNewsCountry stores, and the
        // part after is shown on the row and saved as NEWS_COUNTRY_NAME for the headline.
        ArrayList<String> countries = new ArrayList<>();
        countries.add("ae//UAE");
        countries.add("ar//Argentina");
        countries.add("at//Austria");
        countries.add("au//Australia");
        countries.add("be//Belgium");
        countries.add("bg//Bulgaria");
        countries.add("br//Brazil");
        countries.add("ca//Canada");
        countries.add("ch//Switzerland");
        countries.add("cn//China");
        countries.add("co//Colombia");
        countries.add("cu//Cuba");
        countries.add("cz//Czech Republic");
        countries.add("de//Germany");
        countries.add("eg//Egypt");
        countries.add("fr//France");
        countries.add("gb//United Kingdom");
        countries.add("gr//Greece");
        countries.add("hk//HongKong");
        countries.add("hu//Hungary");
        countries.add("id//Indonesia");
        countries.add("ie//Ireland");
        countries.add("il//Israel");
        countries.add("in//India");
        countries.add("it//Italy");
        countries.add("jp//Japan");
        countries.add("kr//South Korea");
        countries.add("lt//Lithuania");
        countries.add("lv//Latvia");
        countries.add("ma//Morocco");
        countries.add("mx//Mexico");
        countries.add("my//Malaysia");
        countries.add("ng//Nigeria");
        countries.add("nl//Netherlands");
        countries.add("no//Norway");
        countries.add("nz//New Zealand");
        countries.add("ph//Philippines");
        countries.add("pl//Poland");
        countries.add("pt//Portugal");
        countries.add("ro//Romania");
        countries.add("rs//Serbia");
        countries.add("ru//Russia");
        countries.add("sa//Saudi Arabia");
        countries.add("se//Sweden");
        countries.add("sg//Singapore");
        countries.add("si//Slovenia");
        countries.add("sk//Slovakia");
        countries.add("th//Thailand");
        countries.add("tr//Turkey");
        countries.add("tw//Taiwan");
        countries.add("ua//Ukraine");
        countries.add("us//United States");
        countries.add("ve//Venezuela");
        countries.add("za//South Africa");

        for (int i = 0; i < countries.size(); i++) {
            TextView country = new TextView(NewsFullActivity.this);
            country.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            country.setTypeface(typeface);
            country.setGravity(Gravity.CENTER);
            country.setTextColor(Color.WHITE);
            country.setPadding(0, 0, 0, (screenWidth * 10) / 100);
            country.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            // For example, "gb//United Kingdom" splits into "gb" and "United Kingdom"; an entry
            // that does not split into exactly two parts still gets a row, but with no text and no
            // click handler.
            String[] codeAndName = countries.get(i).split("//");
            if (codeAndName.length == 2) {
                String countryCode = codeAndName[0];
                String countryName = codeAndName[1];
                country.setText(countryName);

                country.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The country code is stored before dialog.dismiss() because dismissing
                        // runs the OnDismissListener below, which finishes the activity when no
                        // country is stored yet. Reversing the order would close the screen on the
                        // very first pick.
                        Constants.setNewsSourceOrCountry(NewsFullActivity.this, "COUNTRY");
                        Constants.setNewsCountry(NewsFullActivity.this, countryCode);
                        dialog.dismiss();
                        // The name is saved after dismiss, which is fine because the dismiss
                        // listener checks only the country code; apply updates the in-memory
                        // preferences at once, so the redoNews call below already reads the new
                        // name.
                        editor.putString("NEWS_COUNTRY_NAME", countryName);
                        editor.apply();
                        redoNews(new BigNewsFragment(), "news_frag");
                        // The commit inside redoNews is only scheduled, so this flag is already
                        // set by the time the new fragment goes through its lifecycle.
                        Constants.reloadNews = true;
                    }
                });
            }

            linearLayout.addView(country);
        }
        if (dialog.getWindow() != null) {
            // The dialog takes 99% of each screen dimension, e.g. 1069 by 2316 px on a 1080 by
            // 2340 px screen.
            dialog.getWindow().setLayout(99 * screenWidth / 100, 99 * screenHeight / 100);
        }

        // Runs on any dismissal, including back or an outside tap; with no country stored there is
        // nothing to show, so the activity closes, but when the picker is reopened later with a
        // country saved, dismissing keeps the screen open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (Constants.getNewsCountry(NewsFullActivity.this).equalsIgnoreCase("")) {
                    finish();
                }
            }
        });
        // Showing a dialog on a finishing activity can fail with a bad window token, so nothing is
        // shown in that case.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Offers two rows, country and source; each closes this dialog before opening the next step,
     * so only one dialog is on screen at a time.
     */
    void showDialogCountyOrSource() {
        final Dialog dialog = new Dialog(NewsFullActivity.this);

        final LinearLayout linearLayout = new LinearLayout(NewsFullActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setPadding(screenWidth * 5 / 100, (screenWidth * 5) / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
        dialog.setContentView(linearLayout);
        ColorDrawable bg = new ColorDrawable();
        bg.setColor(Color.parseColor("#00000000"));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(bg);

        TextView country = new TextView(NewsFullActivity.this);
        TextView source = new TextView(NewsFullActivity.this);
        country.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        source.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        country.setTypeface(typeface);
        source.setTypeface(typeface);
        country.setText(getString(R.string.country_str));
        source.setText(getString(R.string.source_str));

        country.setBackgroundColor(Color.parseColor("#99000000"));
        source.setBackgroundColor(Color.parseColor("#99000000"));
        country.setGravity(Gravity.CENTER);
        source.setGravity(Gravity.CENTER);
        country.setTextColor(Color.WHITE);
        source.setTextColor(Color.WHITE);
        // Only the country row gets bottom padding of 10% of the screen width, which spaces it
        // apart from the source row below.
        country.setPadding(0, 0, 0, (screenWidth * 10) / 100);
        linearLayout.addView(country);
        linearLayout.addView(source);

        country.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_extra_large_size));
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_extra_large_size));


        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCountries();

            }
        });

        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Checks connectivity before the request, so with no network the user gets a toast
                // and no dialog opens.
                if (Constants.haveNetworkConnection(NewsFullActivity.this)) {
                    getSources();
                } else {
                    Toast.makeText(NewsFullActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the list of sources with a GET request, using the first entry of
     * Constants.NEWS_API_KEY as the key, on a newly created request queue; on success it fills
     * newsSourceCustomLists and opens showSourcesDialog, and on failure it shows a toast.
     */
    void getSources() {
        Toast.makeText(NewsFullActivity.this, getString(R.string.toast_fetching_news_source), Toast.LENGTH_LONG).show();
        newsSourceCustomLists.clear();


        String URL = "https://newsapi.org/v2/sources?apiKey=" + Constants.NEWS_API_KEY[0];
        RequestQueue queue = Volley.newRequestQueue(NewsFullActivity.this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley calls this listener on the main thread, so building the dialog
                        // here is allowed.
                        if (response != null) {
                            Log.e("wholeresponse", "" + response);
                            try {
                                // getJSONArray throws when the "sources" key is missing; the catch
                                // below then only prints the stack trace, so neither the dialog
                                // nor a toast appears.
                                JSONArray sources = response.getJSONArray("sources");
                                if (sources != null) {
                                    for (int i = 0; i < sources.length(); i++) {
                                        JSONObject obj = sources.getJSONObject(i);
                                        // optString returns an empty string for a missing field,
                                        // so a partial source object still becomes a list entry
                                        // instead of failing the whole parse.
                                        String id = obj.optString("id");
                                        String name = obj.optString("name");
                                        String desc = obj.optString("description");
                                        String url = obj.optString("url");
                                        String category = obj.optString("category");
                                        String language = obj.optString("language");
                                        String country = obj.optString("country");
                                        Log.e("NewsSources", id + " " + name);
                                        NewsSourceCustomList newsSourceCustomList = new NewsSourceCustomList();
                                        newsSourceCustomList.setId(id);
                                        newsSourceCustomList.setName(name);
                                        newsSourceCustomList.setDesc(desc);
                                        newsSourceCustomList.setUrl(url);
                                        newsSourceCustomList.setCategory(category);
                                        newsSourceCustomList.setLanguage(language);
                                        newsSourceCustomList.setCountry(country);
                                        newsSourceCustomLists.add(newsSourceCustomList);
                                    }
                                }
                                // Runs even when the array is empty, which opens a dialog with no
                                // rows.
                                showSourcesDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(NewsFullActivity.this, getString(R.string.toast_sources_not_found), Toast.LENGTH_LONG).show();
                    }
                });
        queue.add(jsonObjectRequest);
    }

    /**
     * Builds the same scrollable dialog layout as showCountries, with one row per fetched source
     * in list order; this dialog has no dismiss listener, so closing it leaves the current news in
     * place.
     */
    void showSourcesDialog() {
        final Dialog dialog = new Dialog(NewsFullActivity.this);
        final ScrollView tv = new ScrollView(NewsFullActivity.this);
        final LinearLayout linearLayout = new LinearLayout(NewsFullActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setPadding(screenWidth * 5 / 100, (screenWidth * 5) / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
        dialog.setContentView(tv);
        tv.addView(linearLayout);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ColorDrawable bg = new ColorDrawable();
        bg.setColor(Color.parseColor("#00000000"));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(bg);


        for (int i = 0; i < newsSourceCustomLists.size(); i++) {
            TextView country = new TextView(NewsFullActivity.this);
            country.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            country.setTypeface(typeface);
            country.setGravity(Gravity.CENTER);
            country.setTextColor(Color.WHITE);
            country.setPadding(0, 0, 0, (screenWidth * 10) / 100);
            country.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));

            country.setText(newsSourceCustomLists.get(i).getName());
            // The loop index is copied into a final local so that each click listener reads the
            // source in its own row.
            final int finalI = i;
            country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a purchase, nothing is stored: the premium banner slides in, this
                    // dialog closes, and the shown news stays as it was.
                    if (!Constants.isItemPurchased(NewsFullActivity.this)) {
                        premium_feature.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(300)
                                .playOn(premium_feature);
                        dialog.dismiss();
                    } else {
                        // Mode, source id and source name are all stored before redoNews, which
                        // reads the mode and the name to build the headline; the stored country is
                        // left as it was.
                        Constants.setNewsSourceOrCountry(NewsFullActivity.this, "SOURCE");
                        Constants.setNewsSource(NewsFullActivity.this, newsSourceCustomLists.get(finalI).getId());
                        Constants.setNewsSourceName(NewsFullActivity.this, newsSourceCustomLists.get(finalI).getName());
                        dialog.dismiss();
                        Constants.reloadNews = true;
                        redoNews(new BigNewsFragment(), "news_frag");
                    }
                }
            });
            linearLayout.addView(country);
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(99 * screenWidth / 100, 99 * screenHeight / 100);
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Inner, not static, so it can read screenWidth, typeface, primeColor and selected_position
     * and call redoNews and showCountries on the enclosing activity.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {
        private List<SettingsList> newsCategories;
        private Context context;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView categoryName;
            public ImageView imageView;
            public RelativeLayout singleList;

            public MyViewHolder(View parentView) {
                super(parentView);
                categoryName = parentView.findViewById(R.id.text1);
                imageView = parentView.findViewById(R.id.icon1);
                singleList = parentView.findViewById(R.id.mainlay);
                // Icons are squares 12% of the screen width (129 px at 1080 px), centred, with
                // labels 28% wide placed below them; the BELOW rule uses imageView's id from the
                // news_bottom_single layout.
                RelativeLayout.LayoutParams idp = new RelativeLayout.LayoutParams(12 * screenWidth / 100, 12 * screenWidth / 100);
                idp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                idp.setMargins(0, (1 * screenWidth) / 100, 0, 0);
                imageView.setLayoutParams(idp);
                singleList.setPadding(0, 1 * screenWidth / 100, 2 * screenWidth / 100, (1 * screenWidth) / 100);
                categoryName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(28 * screenWidth / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);

                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rp.setMargins(0, (1 * screenWidth) / 100, 0, 0);
                rp.addRule(RelativeLayout.BELOW, imageView.getId());

                categoryName.setGravity(Gravity.CENTER);
                categoryName.setMaxLines(1);
                categoryName.setEllipsize(TextUtils.TruncateAt.END);
                categoryName.setLayoutParams(rp);
                // The later limit of two lines is the one in effect, and setSingleLine(false) lets
                // the label wrap onto the second line before it is cut off with an ellipsis.
                categoryName.setMaxLines(2);
                categoryName.setSingleLine(false);
                categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                categoryName.setTextColor(Color.parseColor("#fbfbfb"));
                categoryName.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        public QuickSettingsAdapter(Context context, List<SettingsList> horizontalList) {
            this.newsCategories = horizontalList;
            this.context = context;
        }

        @Override
        public NewsFullActivity.QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_bottom_single, parent, false);

            return new NewsFullActivity.QuickSettingsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final NewsFullActivity.QuickSettingsAdapter.MyViewHolder holder, final int position) {
            // Only the row whose position equals selected_position gets the prime colour; every
            // other row is reset to transparent, since recycled views can keep an older
            // background.
            holder.itemView.setBackgroundColor(selected_position == position ? primeColor : Color.TRANSPARENT);
            SettingsList thisone = newsCategories.get(position);
            holder.categoryName.setText(thisone.getName());
            holder.imageView.setImageDrawable(thisone.getIcon());
            holder.categoryName.setTypeface(typeface);
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Shrinks the tapped row to 90% as press feedback, then restores it and acts
                    // after 100 ms.
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1f);
                            view.setScaleY(1f);
                            // The position captured at bind time picks the category string; this
                            // works because the list is fixed for the life of the adapter.
                            if (position == 0) {
                                newsCat = "top-headlines";
                            } else if (position == 1) {
                                newsCat = "business";
                            } else if (position == 2) {
                                newsCat = "entertainment";
                            } else if (position == 3) {
                                newsCat = "general";
                            } else if (position == 4) {
                                newsCat = "health";
                            } else if (position == 5) {
                                newsCat = "science";
                            } else if (position == 6) {
                                newsCat = "sports";
                            } else if (position == 7) {
                                newsCat = "technology";
                            } else if (position == 8) {
                                // Position 8 opens the country picker instead of reloading, and
                                // the fragment reloads only if a country is tapped in it.
                                showCountries();
                            }
                            if (position != 8) {
                                redoNews(new BigNewsFragment(), "news_frag");
                            }
                            // Rebinds the old row and then the new one so the highlight moves,
                            // e.g. going from 2 to 5 clears row 2 and colours row 5; this happens
                            // for position 8 too, even if the picker is closed without a choice.
                            notifyItemChanged(selected_position);
                            selected_position = position;
                            notifyItemChanged(selected_position);
                        }
                    }, 100);


                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the list built in onCreate, which holds nine entries.
            return newsCategories.size();
        }
    }
}
