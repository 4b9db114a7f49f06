/*
 * Lets the user build a new app category. A background task loads the installed apps into a
 * four-column grid, sorted by name without regard to case. Tapping a tile toggles its package name
 * in a shared selection list and highlights it. The add button is shown only while that selection
 * is non-empty. The add button opens a naming panel. Saving appends the name to the stored
 * category list, stores the selected package names under that same name as key, raises the reload
 * flag and closes the screen.
 */
package launcher.ares.categories;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

public class CreateCategory extends AppCompatActivity {
    RelativeLayout mainLay;
    LinearLayout add_apps_lay;
    TextView headerText, save_button, add_button;
    /**
     * selectedColor comes from Constants.primeColor. unSelectedColor is fully transparent (alpha
     * 0), so a deselected tile shows no highlight.
     */
    int screenWidth, screenHeight, selectedColor, unSelectedColor;
    EditText edittext;
    RecyclerView all_apps_recyler;
    AllAppsAdapter allAppsAdapter;
    /**
     * The adapter is given this same list object, so the background task must add into it in place
     * rather than replace it, or the grid would never see the apps.
     */
    ArrayList<PInfo> finalList;
    /**
     * Package names the user has ticked, in tap order. A name is added only when absent, so it
     * holds no duplicates, and it is saved as the new category's contents.
     */
    ArrayList<String> appToAdd;
    ArrayHelper arrayHelper;
    ProgressBar prBar;
    Typeface typeface;
    /**
     * Filled by the adapter constructor from the "Mypref" preferences, key "ICON_PACK_PACKAGE",
     * defaulting to empty. Each icon task receives this value.
     */
    String iconPackStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        selectedColor = Constants.primeColor(CreateCategory.this);
        unSelectedColor = Color.parseColor("#00000000");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.edit_category_box);

        mainLay = findViewById(R.id.mainlay);

        add_apps_lay = findViewById(R.id.add_apps_lay);

        edittext = findViewById(R.id.edittext);

        save_button = findViewById(R.id.save_button);

        add_button = findViewById(R.id.add_button);

        typeface = Constants.getSelectedTypeface(CreateCategory.this);

        prBar = findViewById(R.id.prBar);
        prBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Square progress spinner sized to 20% of screen width; on a 1080 px wide screen that is
        // 1080*20/100 = 216 px.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        prBar.setLayoutParams(llp);

        headerText = findViewById(R.id.headerText);

        arrayHelper = new ArrayHelper(CreateCategory.this);
        finalList = new ArrayList<>();
        appToAdd = new ArrayList<>();

        headerText.setText(R.string.select_apps);
        headerText.setTypeface(typeface);
        // Padding scales with width; at 1080 px this gives 54 px left and right, 21 px top and 54
        // px bottom.
        headerText.setPadding(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        all_apps_recyler = findViewById(R.id.all_apps_recyler);
        all_apps_recyler.setLayoutManager(new GridLayoutManager(CreateCategory.this, 4));
        // The adapter starts over the still-empty finalList; LongOperation2 fills it later and
        // calls notifyDataSetChanged.
        allAppsAdapter = new AllAppsAdapter(CreateCategory.this, finalList);
        all_apps_recyler.setAdapter(allAppsAdapter);
        // Keeps up to 20 off-screen item views around so scrolling back does not rebind and reload
        // their icons.
        all_apps_recyler.setItemViewCacheSize(20);
        all_apps_recyler.setDrawingCacheEnabled(true);
        all_apps_recyler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Starts the app load; its onPreExecute shows the spinner before the worker thread runs.
        new LongOperation2(CreateCategory.this).execute();

        // OR-ing in 0xff000000 forces the alpha byte to 255, so the button is opaque even if the
        // theme colour is translucent.
        int feedbackColor = Constants.primeColor(CreateCategory.this) | 0xff000000;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(feedbackColor);
        add_button.setBackground(gradientDrawable);
        add_button.setPadding(0, screenWidth * 3 / 100, 0, screenWidth * 3 / 100);
        add_button.setTypeface(typeface);
        // Stays hidden until the first tile is selected; the tile click handler toggles it.
        add_button.setVisibility(View.GONE);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addApps();
            }
        });

    }

    /**
     * Styles and shows the naming panel, then installs the save handler. It runs on every tap of
     * the add button, rebuilding the drawables, and setOnClickListener replaces the previous save
     * listener, so only one is active.
     */
    void addApps() {
        // Panel is 90% of screen width and centred; height follows its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        add_apps_lay.setLayoutParams(layoutParams);
        add_apps_lay.setPadding(screenWidth * 5 / 100, screenWidth * 7 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20);
        gradientDrawable.setColor(0xff000000);
        // Stroke width uses integer division: 1080/300 = 3 px, and any screen narrower than 300 px
        // gets a 0 px stroke.
        gradientDrawable.setStroke(screenWidth / 300, Constants.primeColor(CreateCategory.this));
        add_apps_lay.setBackground(gradientDrawable);

        GradientDrawable edittextDrawable = new GradientDrawable();
        edittextDrawable.setCornerRadius(40);
        edittextDrawable.setColor(0xff000000);
        edittextDrawable.setStroke(screenWidth / 300, Constants.primeColor(CreateCategory.this));
        edittext.setBackground(edittextDrawable);
        edittext.setHint("Enter Category Name");
        edittext.setHintTextColor(Color.parseColor("#fbfbfb"));
        edittext.setTypeface(typeface);

        save_button.setTypeface(typeface);
        LinearLayout.LayoutParams layoutParamsTwo = new LinearLayout.LayoutParams(screenWidth * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTwo.setMargins(0, screenWidth * 5 / 100, 0, 0);
        save_button.setLayoutParams(layoutParamsTwo);

        int feedbackColor = Constants.primeColor(CreateCategory.this) | 0xff000000;
        GradientDrawable gradientDrawableThree = new GradientDrawable();
        gradientDrawableThree.setColor(feedbackColor);
        save_button.setBackground(gradientDrawableThree);
        save_button.setPadding(0, screenWidth * 3 / 100, 0, screenWidth * 3 / 100);

        add_apps_lay.setVisibility(View.VISIBLE);
        // The panel slides up over 300 ms.
        YoYo.with(Techniques.SlideInUp).duration(300).playOn(add_apps_lay);

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exactly empty name, or one already saved, is rejected. A name of spaces alone
                // is accepted.
                if (edittext.getText().toString().equalsIgnoreCase("")
                        || arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(edittext.getText().toString())) {
                    YoYo.with(Techniques.Shake).duration(300).playOn(edittext);
                } else {
                    add_apps_lay.setAlpha(0.5f);
                    prBar.setVisibility(View.VISIBLE);
                    // The stored list is re-read, the new name appended at the end and written
                    // back. The selected package names are then saved under a key equal to the
                    // typed name, so the category name doubles as its storage key.
                    ArrayList<String> fragments = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                    fragments.add(edittext.getText().toString());
                    arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, fragments);
                    arrayHelper.saveArray(edittext.getText().toString(), appToAdd);

                    // The screen closes 200 ms later while the dimmed panel and spinner are shown.
                    // RELOAD_CATEGORIES is set before finish() so the category screen can see the
                    // change.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Constants.RELOAD_CATEGORIES = true;
                            finish();
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the naming panel and keeps the selection; a back press
        // with the panel hidden closes the screen without saving anything.
        if (add_apps_lay.getVisibility() == View.VISIBLE){
            add_apps_lay.setVisibility(View.GONE);
        }else finish();
    }

    /**
     * Binds one tile per PInfo in the list it is given and records taps in the activity's appToAdd
     * list.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private Context context;
        private List<PInfo> apps;

        public AllAppsAdapter(Context context, List<PInfo> apps) {
            this.apps = apps;
            this.context = context;
            // The icon pack is read once, when the adapter is built, into the activity field that
            // onBindViewHolder passes to each icon task.
            SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            iconPackStr = pref.getString("ICON_PACK_PACKAGE", "");
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView appName;
            public ImageView appIcon;
            public RelativeLayout singleList, container_lay;

            public MyViewHolder(View view) {
                super(view);
                appName = view.findViewById(R.id.text1);
                appIcon = view.findViewById(R.id.icon1);
                singleList = view.findViewById(R.id.mainlay);
                container_lay = view.findViewById(R.id.container_lay);

                // Icon is a square of 13% of screen width, with 2% margins; at 1080 px that is 140
                // px with 21 px margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 13 / 100, screenWidth * 13 / 100);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
                appIcon.setLayoutParams(layoutParams);
                appName.setPadding(0, 0, 0, screenWidth * 2 / 100);
                appName.setTypeface(typeface);


                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Container margin is 1% of width, 10 px at 1080 px.
                containerParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                container_lay.setLayoutParams(containerParams);

            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final PInfo ai = apps.get(position);
            holder.appName.setText(ai.getAppname());
            // Each bind starts its own background task that loads the icon and sets it on this
            // holder's ImageView.
            new setImage(context,ai.getPname(),ai.getLaunchName(),iconPackStr,holder.appIcon).execute();

            final String pName = ai.getPname();

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tile shrinks to 98% and is restored after 100 ms; the selection toggle
                    // happens in that delayed step.
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            // Toggle by package name: a selected name is removed and the highlight
                            // cleared, otherwise it is added and highlighted.
                            if (appToAdd.contains(pName)) {
                                appToAdd.remove(pName);
                                holder.container_lay.setBackgroundColor(unSelectedColor);
                            } else {
                                appToAdd.add(pName);
                                holder.container_lay.setBackgroundColor(selectedColor);
                            }

                            // Keeps the add button in step with the selection: visible for one or
                            // more apps, hidden at zero.
                            if (appToAdd.size() > 0) {
                                add_button.setVisibility(View.VISIBLE);
                            } else {
                                add_button.setVisibility(View.GONE);
                            }
                        }
                    }, 100);

                }
            });
        }

        // One view type per position, so item views are never recycled between apps
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching (false); RecyclerView adds the view to the grid itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_app_single, parent, false);

            return new MyViewHolder(itemView);
        }
    }

    //****** BACKGROUND TASKS

    public class LongOperation2 extends AsyncTask<String, Void, ArrayList<PInfo>> {
        Context context;

        private LongOperation2(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<PInfo> doInBackground(String... params) {

            // Runs on a worker thread. The grid's list is filled in onPostExecute, on the main
            // thread, and the adapter notified after sorting.
            return new PInfo().getInstalledApps(CreateCategory.this);
        }

        @Override
        protected void onPostExecute(ArrayList<PInfo> allApps) {
            // Runs on the main thread: adds the loaded apps and hides the spinner. It then sorts
            // the shared list in place by name, ignoring case (e.g. "camera" before "Clock"), and
            // notifies the adapter.
            finalList.addAll(allApps);
            prBar.setVisibility(View.GONE);
            Collections.sort(finalList, new Comparator<PInfo>() {
                @Override
                public int compare(PInfo lhs, PInfo rhs) {
                    return lhs.getAppname().compareToIgnoreCase(rhs.getAppname());
                }
            });
            allAppsAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            // Shows the spinner on the main thread before doInBackground starts.
            prBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Loads one app icon off the main thread. doInBackground stores the drawable in the icon field
     * and returns null, and onPostExecute applies it on the main thread.
     */
    private class setImage extends AsyncTask<String, Void, String>{
        Context context;
        String pname,lname,iconPackStr;
        ImageView imageView;
        Drawable icon;
        private setImage(Context context, String pname, String lname, String iconPackStr,ImageView imageView){
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }
        @Override
        protected String doInBackground(String... params) {
            // Icon lookup takes the package name, launch name and icon pack setting.
            icon = Constants.getAppIcon(context,pname,lname,iconPackStr);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            imageView.setImageDrawable(icon);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
