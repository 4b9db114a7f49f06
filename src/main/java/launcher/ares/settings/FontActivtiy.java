/*
 * Shows a two-column grid of font samples and saves the one the user taps as the selected
 * typeface. onCreate styles the header, then builds seventeen FontList entries in a fixed order:
 * three platform typefaces followed by fourteen loaded from assets, each with the same sample
 * text. QuickSettingsAdapter reads that list by position. It styles each card once in its holder
 * and fills in the text and typeface on bind. A tap stores "font_" plus the card's position in the
 * "Mypref" preferences, sets Constants.TYPEFACE_CHANGED, closes this screen and starts
 * MainActivity.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class FontActivtiy extends AppCompatActivity {

    /**
     * Entries in display order. An entry's index is also the number written into the saved key, so
     * inserting or reordering entries changes the key each font saves.
     */
    List<FontList> fontLists;
    RecyclerView recyclerView;
    /**
     * Screen width and height in pixels, read once in onCreate. Every size below is a percentage
     * of one of them.
     */
    int w, h;

    /**
     * Every entry shares this sample text, so the cards differ only in typeface.
     */
    String loremIpsum = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";
    /**
     * Result of Constants.isItemPurchased, copied onto each asset font entry. The three platform
     * fonts get true whatever its value.
     */
    boolean checkPrime = false;
    QuickSettingsAdapter quickSettingsAdapter;

    LinearLayout main_container;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay;
    /**
     * Stroke color for each card border. It is read in onCreate before the adapter creates any
     * holder.
     */
    int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }

        // Lets the window draw under the system bars, which is why the header's top margin below
        // adds the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        w = this.getResources().getDisplayMetrics().widthPixels;
        h = this.getResources().getDisplayMetrics().heightPixels;

        checkPrime = Constants.isItemPurchased(FontActivtiy.this);

        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.font_activtity);

        color = Constants.secondColor(FontActivtiy.this);

        fontLists = new ArrayList<>();
        recyclerView = findViewById(R.id.font_recycler);
        main_container = findViewById(R.id.main_container);
        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);
        headerlay = findViewById(R.id.headerlay);

        // Vertical background whose first three stops are the same semi-transparent black, so the
        // top part stays flat. The last two stops come from Constants.getBoldColor with 100 and
        // 150.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor("#99000000"),
                Color.parseColor("#99000000"),
                Color.parseColor("#99000000"),
                Constants.getBoldColor(FontActivtiy.this, 100),
                Constants.getBoldColor(FontActivtiy.this, 150)
        });
        drawable.setCornerRadius(0);

        main_container.setBackground(drawable);

        headerText.setTypeface(Constants.getSelectedTypeface(FontActivtiy.this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout.LayoutParams headerTextParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerTextParam);

        int statusBarHeight = Constants.getStatusBarHeight(FontActivtiy.this);

        LinearLayout.LayoutParams headerLayContainerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer math, e.g. 1920 * 2 / 100 = 38 px on a 1920 px screen. That margin goes below
        // the header, and above it together with the status bar height.
        headerLayContainerParam.setMargins(0, statusBarHeight + h * 2 / 100, 0, h * 2 / 100);

        headerlay.setLayoutParams(headerLayContainerParam);

        // Square back button at 10% of width, e.g. 108 px on a 1080 px screen, inset 4% (43 px)
        // from the left.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w * 10 / 100, w * 10 / 100);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.setMargins(w * 4 / 100, 0, 0, 0);

        backArrowImage.setLayoutParams(imageParams);

        IconDrawable icon_back = new IconDrawable(FontActivtiy.this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(icon_back);
        backArrowImage.setPadding(w / 100, w / 100, w / 100, w / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without saving anything.
                finish();
            }
        });

        // Two spans, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Entries 0 to 2 are platform typefaces and are marked with checkPrime true whatever the
        // purchase state. Their saved keys are font_0, font_1 and font_2.
        FontList fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setTypeface(Typeface.DEFAULT);
        fontList.setCheckPrime(true);
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setTypeface(Typeface.DEFAULT_BOLD);
        fontList.setCheckPrime(true);
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setTypeface(Typeface.MONOSPACE);
        fontList.setCheckPrime(true);
        fontLists.add(fontList);

        // From here on each entry loads a font file from assets and takes checkPrime from the
        // purchase check. font1.ttf sits at index 3, so tapping it saves font_3, and font14.ttf at
        // index 16 saves font_16. A missing asset file makes createFromAsset throw, which ends
        // onCreate.
        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font1.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font2.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font3.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font4.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font5.otf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font6.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font7.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font8.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font9.ttf"));
        fontList.setCheckPrime(checkPrime);
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font10.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font11.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font12.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font13.otf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(loremIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(getAssets(), "font14.ttf"));
        fontLists.add(fontList);

        // The adapter keeps this same list object, so the entries must be complete here unless the
        // adapter is notified of later changes.
        quickSettingsAdapter = new QuickSettingsAdapter(fontLists);
        recyclerView.setAdapter(quickSettingsAdapter);

    }

    /**
     * Adapter over FontList entries. It reads the activity's w, color and editor, so as an inner
     * class it only exists inside a FontActivtiy instance.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<FontList> fontLists;

        @Override
        public int getItemCount() {
            return fontLists.size();
        }

        public QuickSettingsAdapter(List<FontList> fontLists) {
            this.fontLists = fontLists;
        }

        /**
         * Its constructor applies all fixed sizing and styling once per inflated view, leaving
         * onBindViewHolder to set only the values for each entry.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView sampleText;
            public RelativeLayout singleList, lay1;
            public ImageView lock_icon;

            public MyViewHolder(View view) {
                super(view);

                sampleText = view.findViewById(R.id.text1);
                singleList = view.findViewById(R.id.mainlay);
                lay1 = view.findViewById(R.id.lay1);
                lock_icon = view.findViewById(R.id.lock_icon);

                // Zero padding, so lay1's padding alone sets the space around the sample text.
                sampleText.setPadding(0, 0, 0, 0);


                RelativeLayout.LayoutParams singleListParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                singleListParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                sampleText.setGravity(Gravity.CENTER);
                sampleText.setLayoutParams(singleListParam);
                // getDimension returns pixels, hence COMPLEX_UNIT_PX rather than SP, so the size
                // is not scaled twice.
                sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontActivtiy.this.getResources().getDimension(R.dimen.text_large_size));
                sampleText.setTextColor(Color.parseColor("#fbfbfb"));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#00000000"));
                drawable.setCornerRadius(20);
                // Border width is 1/300 of screen width, e.g. 1080 / 300 = 3 px.
                drawable.setStroke(w * 1 / 300, color);

                // Each card is 48% of width, e.g. 1080 * 48 / 100 = 518 px, which fits inside one
                // of the grid's two spans of 540 px each.
                RelativeLayout.LayoutParams lay1Params = new RelativeLayout.LayoutParams(
                        w * 48 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lay1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
                lay1Params.setMargins(0, w * 2 / 100, 0, 0);

                lay1.setLayoutParams(lay1Params);
                lay1.setBackground(drawable);
                lay1.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);

                // Lock icon is a square 15% of the screen width wide, centered on the card.
                RelativeLayout.LayoutParams lockIconParams = new RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100);
                lockIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                lock_icon.setLayoutParams(lockIconParams);

                IconDrawable lockIcon = new IconDrawable(FontActivtiy.this, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
                lock_icon.setImageDrawable(lockIcon);

            }
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Text, typeface and lock visibility are set on every bind because holders are reused
            // for other positions.
            holder.sampleText.setText(fontLists.get(position).getString());
            holder.sampleText.setTypeface(fontLists.get(position).getTypeface());
            if (fontLists.get(position).isCheckPrime()) {
                holder.lock_icon.setVisibility(View.GONE);
            } else {
                holder.lock_icon.setVisibility(View.GONE);
            }
            // Attaching a listener on each bind replaces the one left from the holder's previous
            // position.
            holder.lay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped index as the typeface key, e.g. tapping the MONOSPACE card
                    // at index 2 stores font_2.
                    editor.putString(Constants.SELECTED_TYPEFACE, "font_" + position);
                    // commit writes synchronously, so the key is stored before MainActivity is
                    // started below.
                    editor.commit();
                    // Sets the static flag in Constants that records a typeface change.
                    Constants.TYPEFACE_CHANGED = true;
                    // finish does not end the activity until the click handler returns, so
                    // starting MainActivity after it still works.
                    finish();
                    startActivity(new Intent(FontActivtiy.this, MainActivity.class));
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passing parent with attachToRoot false gives the card the RecyclerView's layout
            // params and leaves adding the view to the RecyclerView.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.font_single, parent, false);

            return new MyViewHolder(v);
        }
    }
}
