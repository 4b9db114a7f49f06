/*
 * Adds apps to an existing category. It takes the category's position and display name from the
 * launching intent and finds the storage key at that position in the stored category list. It
 * loads that category's members, then a background task fills a four-column grid with the
 * installed apps that are not yet members, sorted by name. Taps toggle apps in a selection list.
 * On back, any selected package names are appended to the members, saved under the same key, the
 * reload flag is raised and the screen closes. This screen only adds members; it never removes
 * any.
 */
package launcher.ares.categories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

public class EditCategoriesBox extends AppCompatActivity {
    TextView headerText;
    int screenWidth, screenHeight, selectedColor, unSelectedColor;
    RecyclerView all_apps_recyler;
    AllAppsAdapter allAppsAdapter;
    ArrayList<PInfo> finalList;
    ArrayList<String> appToAdd;
    ArrayList<String> members;
    ArrayHelper arrayHelper;
    ProgressBar prBar;
    Typeface typeface;
    /**
     * which_one is the category position as text from the intent. catKey is the stored name at
     * that position, used to read and write the members list.
     */
    String iconPackStr = "",which_one,catKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        selectedColor = Constants.primeColor(this);
        unSelectedColor = Color.parseColor("#00000000");
        // Unlike CreateCategory, the icon pack is read here before the adapter exists, and
        // onBindViewHolder uses this field.
        iconPackStr = getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("ICON_PACK_PACKAGE", "");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.edit_category_box);

        typeface = Constants.getSelectedTypeface(EditCategoriesBox.this);

        prBar = findViewById(R.id.prBar);
        prBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        prBar.setLayoutParams(llp);

        headerText = findViewById(R.id.headerText);

        Bundle extras = getIntent().getExtras();
        // finish() does not stop onCreate, so the return is what keeps the code below from reading
        // missing extras.
        if (extras == null) {
            finish();
            return;
        }

        which_one = extras.getString("WHICH_ONE");
        String CAT_NAME = extras.getString("CAT_NAME");
        // Integer.parseInt throws NumberFormatException if WHICH_ONE is absent (null) or not a
        // number.
        int which_one_int = Integer.parseInt(which_one);

        arrayHelper = new ArrayHelper(EditCategoriesBox.this);
        finalList = new ArrayList<>();
        // Holds the category names; only the chosen name is kept.
        ArrayList<String>  categories = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
        appToAdd = new ArrayList<>();
        // For WHICH_ONE "2" the key is the third stored name. get throws IndexOutOfBoundsException
        // when the index is outside the stored list.
        catKey = categories.get(which_one_int);
        // Package names already in this category; the background task uses them to filter the
        // grid, and onBackPressed appends to and saves them.
        members = arrayHelper.getArray(catKey);

        // The header shows the CAT_NAME extra, not the stored key.
        headerText.setText(CAT_NAME);
        headerText.setTypeface(typeface);
        headerText.setPadding(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        all_apps_recyler = findViewById(R.id.all_apps_recyler);
        all_apps_recyler.setLayoutManager(new GridLayoutManager(EditCategoriesBox.this, 4));
        allAppsAdapter = new AllAppsAdapter(EditCategoriesBox.this, finalList);
        all_apps_recyler.setAdapter(allAppsAdapter);
        // The grid's list is empty until LongOperation2 fills it.
        new LongOperation2(EditCategoriesBox.this).execute();

    }

    @Override
    public void onBackPressed() {
        // Selections are committed only here. The grid offered only apps absent from members, and
        // appToAdd holds no duplicates, so appending does not repeat names already in the
        // category.
        if (appToAdd.size() > 0) {
            prBar.setVisibility(View.VISIBLE);
            members.addAll(appToAdd);
            arrayHelper.saveArray(catKey,members);
            // Closes 300 ms later with the spinner showing, after setting RELOAD_CATEGORIES.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.RELOAD_CATEGORIES = true;
                    finish();
                }
            }, 300);
        } else finish();
    }

    //****** BACKGROUND TASKS

    public class LongOperation2 extends AsyncTask<String, Void, ArrayList<PInfo>> {
        Context context;

        private LongOperation2(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<PInfo> doInBackground(String... params) {

            ArrayList<PInfo> allApps = new PInfo().getInstalledApps(EditCategoriesBox.this);

            // Only offer apps that are not already in the category. They are collected here and
            // added to the grid's list in onPostExecute, on the main thread.
            ArrayList<PInfo> notInCategory = new ArrayList<>();
            for (int i = 0; i < allApps.size(); i++) {
                PInfo pInfo = allApps.get(i);
                // Filters by package name against the category's member list.
                if (!members.contains(pInfo.getPname())) {
                    notInCategory.add(allApps.get(i));
                }
            }

            return notInCategory;
        }

        @Override
        protected void onPostExecute(ArrayList<PInfo> notInCategory) {
            // Runs on the main thread: adds the filtered apps, hides the spinner, sorts the shared
            // list in place by name ignoring case, then notifies the adapter.
            finalList.addAll(notInCategory);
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
            // Shows the spinner on the main thread before the worker thread starts.
            prBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Same tile layout and toggle behaviour as in CreateCategory, but with no add button to
     * update.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private Context context;
        private List<PInfo> apps;

        public AllAppsAdapter(Context context, List<PInfo> apps) {
            this.apps = apps;
            this.context = context;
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

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 13 / 100, screenWidth * 13 / 100);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
                appIcon.setLayoutParams(layoutParams);
                appName.setPadding(0, 0, 0, screenWidth * 2 / 100);
                appName.setTypeface(typeface);


                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
            // Here the icon is fetched on the main thread during binding, not through a background
            // task.
            holder.appIcon.setImageDrawable(Constants.getAppIcon(context, ai.getPname(), ai.getLaunchName(),iconPackStr));

            final String pName = ai.getPname();

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            // Toggle by package name: a selected app is removed and unhighlighted,
                            // otherwise added and highlighted. Nothing is saved until back is
                            // pressed.
                            if (appToAdd.contains(pName)) {
                                appToAdd.remove(pName);
                                holder.container_lay.setBackgroundColor(unSelectedColor);
                            } else {
                                appToAdd.add(pName);
                                holder.container_lay.setBackgroundColor(selectedColor);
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
            // Inflated without attaching; RecyclerView adds it to the grid.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_app_single, parent, false);

            return new MyViewHolder(itemView);
        }
    }
}
