/*
 * Lists every icon an installed icon pack declares and lets the user apply one to the app whose
 * component string EditIconActivity.componentInfoString holds. onCreate reads the pack name from
 * the "pack" extra and starts LongOperation. LongOperation parses the pack's appfilter XML off the
 * main thread into drawableArrayList, then removes duplicates, sorts and shows the grid.
 * QuickSettingsAdapter draws from that same list, loading each drawable from the pack's resources.
 * Tapping an icon replaces that component's entry in the saved custom icon list, raises the reload
 * flags in Constants and restarts MainActivity.
 */
package launcher.ares.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowAllIcons extends Activity{


    RecyclerView showAllicon;
    /**
     * Set once in onCreate, already lower-cased and trimmed, then read by the parser and by every
     * bind and click in the adapter.
     */
    static public String packName;
    int screenWidth, screenHeight; //Screen width and height in pixels.

    /**
     * The adapter holds this same list instance, so it is only ever filled, cleared and refilled
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<IconListCustom> drawableArrayList; //Drawable list as per package name.
    QuickSettingsAdapter quickSettingsAdapter;

    ProgressBar progressBar; //ProgressBar shown till we get all the values.
    TextView headerText;

    /**
     * Stays false after the first tap, so a second tap cannot save again while the activity is
     * finishing.
     */
    boolean clickable = true;

    /**
     * doInBackground runs the XML parse off the main thread; onPostExecute runs on the main
     * thread, so all view changes and the adapter notify happen there.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            getDrawIdAndCompInfo();
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            //Function takes TreeSet as it contains only unique values
            Set<IconListCustom> s = new TreeSet<>(new Comparator<IconListCustom>() {
                // Two entries with the same drawable id compare equal, so the TreeSet keeps one of
                // them, the first added, whatever their component strings.
                @Override
                public int compare(IconListCustom o1, IconListCustom o2) {
                    if(o1.getDrawableId().equals(o2.getDrawableId())) {
                        return 0;   //Same drawable id
                    }
                    return o1.getDrawableId().compareTo(o2.getDrawableId());
                }
            });

            //Adding all the values to the treeset. Unique values will be stored
            s.addAll(drawableArrayList);

            //Clearing the old values of the arrayList and adding the new values from treeset.
            drawableArrayList.clear();
            // The list is cleared and refilled rather than replaced, so the adapter still sees the
            // new contents.
            drawableArrayList.addAll(s);

            //Sorting the values by drawable id.
            Collections.sort(drawableArrayList, new Comparator<IconListCustom>() {
                @Override
                public int compare(IconListCustom o1, IconListCustom o2) {
                    return o1.getDrawableId().compareTo(o2.getDrawableId());
                }
            });

            headerText.setVisibility(View.VISIBLE);
            // The count is taken after duplicates are removed, so it matches the number of grid
            // cells.
            headerText.setText(drawableArrayList.size() + " Icons Found");
            quickSettingsAdapter.notifyDataSetChanged();

            showAllicon.setVisibility(View.VISIBLE);
            // The grid appears and the spinner hides only after the list is ready, even when it is
            // empty.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Function which takes package name and get's all the drawable Id and Component Information
     * from the icon pack's appfilter XML.
     */
    void getDrawIdAndCompInfo(){

        Resources res = null; //Resource for package name passed in.
        try {
            // If the pack is not installed or has no appfilter XML, the list stays empty and the
            // header shows "0 Icons Found".
            res = getPackageManager().getResourcesForApplication(packName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(res != null) {
            // getIdentifier returns 0 when the pack has no xml resource with this name.
            int appfilterId = res.getIdentifier("appfilter", "xml", packName); //XML resource named "appfilter" in the icon pack.
            // A pack without it lists no icons.
            if (appfilterId == 0) return;
            XmlPullParser parser = res.getXml(appfilterId);
            try {
                while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        // Each item tag is read by attribute position: value 0 is taken as the
                        // component string and value 1 as the drawable name, so the attribute
                        // order in the XML matters.
                        if (parser.getName().equals("item")) { //Fetching only attributes which have "item" tag.
                            // The body does not use i, so an item with two attributes adds the
                            // same entry twice; the TreeSet in onPostExecute collapses such
                            // repeats.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                int drawId = res.getIdentifier(parser.getAttributeValue(1), "drawable", packName); //Getting the drawable Id fron XmlPullParser.
                                String compInfo = parser.getAttributeValue(0); //Getting the ComponentInfo from the XmlPullParser.
                                IconListCustom iconListCustom = new IconListCustom();
                                iconListCustom.setComponentInfo(compInfo);
                                iconListCustom.setDrawableId(drawId);

                                //If drawId is zero means does not exist.
                                //"iconListCustom" class object contains drawId and componentInfo. Which is used for ArrayList
                                if (drawId != 0) {
                                    drawableArrayList.add(iconListCustom); //Adding iconListCustom to the drawableArrayList.
                                }

                            }
                        }
                    }
                    // An IOException is only logged and the loop continues with the next event.
                    try {
                        parser.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_all_icon);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        showAllicon = findViewById(R.id.showAllIcon);

        // Five icons per row.
        showAllicon.setLayoutManager(new GridLayoutManager(this,5));

        // The starting Intent must carry a "pack" string extra; with no extras or no such key this
        // line throws.
        packName = getIntent().getExtras().getString("pack").toLowerCase().trim();

        drawableArrayList = new ArrayList<>();
        quickSettingsAdapter = new QuickSettingsAdapter(this, drawableArrayList);
        showAllicon.setAdapter(quickSettingsAdapter);
        showAllicon.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        headerText = findViewById(R.id.headerText);
        headerText.setTextColor(Color.WHITE);
        headerText.setShadowLayer(1,1,1, Color.BLACK);
        headerText.setTypeface(Constants.getSelectedTypeface(this));
        // Padding is 5% of screen width on every side, for example 54 px on a 1080 px screen.
        headerText.setPadding((screenWidth*5)/100, (screenWidth*5)/100, (screenWidth*5)/100, (screenWidth*5)/100);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        headerText.setVisibility(View.GONE);
        // The grid stays hidden and the spinner shows until onPostExecute runs.
        new LongOperation().execute();
    }

    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder>{

        private ArrayList<IconListCustom> drawableArrayList;
        private Context context;

        public QuickSettingsAdapter(Context context, ArrayList<IconListCustom> drawableArrayList)
        {
            this.context = context;
            this.drawableArrayList = drawableArrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_icon_single,parent,false);
            return new QuickSettingsAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            Resources res = null; //Resource for package name passed in.
            try {
                // The pack's resources are fetched on every bind; if the pack is gone, res is null
                // and the image is cleared.
                res = getPackageManager().getResourcesForApplication(packName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //Set the drawable from the package in the ImageView, or clear it if the package is missing.
            try {
                // A drawable id that no longer exists throws NotFoundException, which is ignored,
                // leaving the view unchanged.
                holder.imageView.setImageDrawable(res != null ? res.getDrawable(drawableArrayList.get(position).getDrawableId()) : null);
            }catch (Resources.NotFoundException e){}

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickable) {
                        clickable = false;
                        progressBar.setVisibility(View.VISIBLE);
                        // position is captured when the cell is bound; getItemViewType gives each
                        // position its own view type, so a holder is not rebound to another
                        // position.
                        int drawableId = drawableArrayList.get(position).getDrawableId();
                        String customClass = EditIconActivity.componentInfoString;
                        // Saved entry format is component, pack name and drawable id joined by
                        // "//", for example compInfo//com.example.pack//42.
                        String customIcon = customClass + "//" + packName + "//" + drawableId;

                        //Getting the custom list as per the previous list that was saved.
                        ArrayList<String> list = Constants.getCustomList(ShowAllIcons.this);

                        //Removing old entries for this component.
                        for (int i = 0; i < list.size(); i++) {
                            // contains is a substring test, so any saved entry whose text includes
                            // the component string is removed.
                            if (list.get(i).contains(customClass)) {
                                // Decrementing i after removal makes the next pass check the
                                // element that shifted into this slot; without it, adjacent
                                // matches would be skipped.
                                list.remove(i--);
                            }
                        }

                        //Saving the updated list.
                        new ArrayHelper(ShowAllIcons.this).saveArray(Constants.CUSTOM_ICONS_LIST, list);
                        // The old entries are saved first, then the new entry is added, leaving
                        // one entry for this component.
                        Constants.addToCustomList(customIcon, ShowAllIcons.this);
                        // These flags tell MainActivity to rebuild its app lists, categories, home
                        // and search so the new icon shows.
                        Constants.RELOAD_ALLAPPS = true;
                        Constants.RELOAD_CATEGORIES = true;
                        Constants.RELOAD_HOME = true;
                        Constants.RELOAD_HOME_SEARCH = true;
                        finish();
                        startActivity(new Intent(ShowAllIcons.this, MainActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getItemCount() {
            return drawableArrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{

            public RelativeLayout singleList;
            public ImageView imageView;
            public TextView iconLabel;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                iconLabel = itemView.findViewById(R.id.textView11);
                imageView = itemView.findViewById(R.id.imageView8);
                singleList = itemView.findViewById(R.id.singleList);

                // Icon cells are sized from screen width: the icon is 14% square, for example 151
                // px on a 1080 px screen, and the label is 28% wide.
                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams((screenWidth*14)/100, (screenWidth*14)/100);
                imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageLayoutParams.setMargins(0, (screenWidth*1)/100, 0, (screenWidth*2)/100);
                imageView.setLayoutParams(imageLayoutParams);

                singleList.setPadding((screenWidth*2)/100, (screenWidth*2)/100, (screenWidth*2)/100, (screenWidth*2)/100);

                RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams((screenWidth*28)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                nameLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
                iconLabel.setPadding(0,0,0,0);
                iconLabel.setGravity(Gravity.CENTER);
                iconLabel.setLayoutParams(nameLayoutParams);
                iconLabel.setMaxLines(2);
                iconLabel.setSingleLine(false);
                // Labels are laid out but hidden, so each cell shows only the icon.
                iconLabel.setVisibility(View.GONE);
            }
        }
    }
}
