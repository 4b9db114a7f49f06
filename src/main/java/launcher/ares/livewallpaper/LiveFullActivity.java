/*
 * Shows a full-screen loading screen while a live wallpaper GIF downloads, then hands the user to
 * the system live wallpaper picker. onCreate sizes the views, normalizes the colour and brightness
 * extras from the launching Intent and starts a DownloadGif task. That task writes the file to the
 * cache directory and reports percent progress to the bar. On success, onPostExecute saves colours
 * and brightness, flags launcher screens for reload, clears the current wallpaper and sets
 * wentToLive before opening the picker. onResume uses that flag to finish and restart MainActivity
 * once the user comes back, while back navigation cancels an unfinished task.
 */
package launcher.ares.livewallpaper;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import launcher.ares.HomeLayout;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class LiveFullActivity extends AppCompatActivity {
    RelativeLayout main_container;
    DownloadGif downloadGif;
    Uri imgUri;
    String priceStr, keyStr, wallBrightness;
    boolean isItemPurchased = false;
    TextView loadingText;
    LinearLayout loadingLay;
    RoundCornerProgressBar progress_bar;
    AppCompatTextView headerText;
    RelativeLayout headerlay;
    AppCompatImageView backArrowImage;
    Typeface typeface;
    int screenWidth, screenHeight;
    String primeColor, secondColor, previousPrimeColor, previousSecondaryColor;
    SharedPreferences sharedPreferences;
    /**
     * Set just before the picker is launched and consumed by the next onResume, so the restart
     * happens on returning from the picker, not on the first resume after onCreate.
     */
    boolean wentToLive=false;


    /**
     * Upper-cases the first letter at the start and the first letter after any whitespace, leaving
     * everything else unchanged. A non-letter does not use up the capital, so "1st run" becomes
     * "1St Run". Null or empty input is returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Joins Build.MANUFACTURER and Build.MODEL unless the model already begins with the
     * manufacturer, a case-sensitive test. Only the manufacturer is capitalized in the joined
     * form, so manufacturer "google" with model "Pixel 5" gives "Google Pixel 5".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Both senders post an Intent with an action and no extras through LocalBroadcastManager, so
     * it reaches only receivers registered in this process for "home_bright" or "home_bright_2".
     */
    private void sendMessageHomeBright(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    private void sendMessageHomeBright2(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright_2");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * Cancelling with interruption stops an unfinished download. A cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so leaving early applies no wallpaper, colours or
     * brightness.
     */
    @Override
    public void onBackPressed() {
        if (downloadGif != null) {
            if (!downloadGif.isCancelled()) {
                downloadGif.cancel(true);
            }
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Leaves at once, before any view or download is set up, when Constants.hasLiveWallpaper
        // reports false.
        if (!Constants.hasLiveWallpaper(this)) {
            this.finish();
            return;
        }

        // Every size below is a percentage of these pixel values. On a 1080 x 2160 display the
        // back arrow is 108 px square, with a 43 px left margin and 10 px padding.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;


        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.live_full_activity);

        main_container = findViewById(R.id.main_container);
        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);
        headerlay = findViewById(R.id.headerlay);


        headerText.setTypeface(Constants.getSelectedTypeface(this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams headerTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerTextParams);

        int statusBarHeight = Constants.getStatusBarHeight(this);

        RelativeLayout.LayoutParams headerlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the header below the status bar plus 2% of screen height, 43 px extra on a 2160
        // px tall screen, with the same 2% gap beneath it.
        headerlayParams.setMargins(0, statusBarHeight + (2 * screenHeight / 100), 0, 2 * screenHeight / 100);
        headerlay.setLayoutParams(headerlayParams);

        RelativeLayout.LayoutParams backArrowImageParams = new RelativeLayout.LayoutParams(10 * screenWidth / 100, 10 * screenWidth / 100);
        backArrowImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backArrowImageParams.setMargins(4 * screenWidth / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(backArrowImageParams);
        backArrowImage.setImageDrawable(new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#fbfbfb")));
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadGif != null) {
                    if (!downloadGif.isCancelled()) {
                        downloadGif.cancel(true);
                    }
                }
                finish();
            }
        });
        // Placeholder background until the download succeeds: three translucent black stops, then
        // Constants.getBoldColor with 100 and 150, running top to bottom. onPostExecute replaces
        // it with one built from primeColor.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(this, 100), Constants.getBoldColor(this, 150)});
        gradientDrawable.setCornerRadius(0f);
        main_container.setBackground(gradientDrawable);
        MainActivity.checkLiveWallpaperStatus = true;
        // Kept in a field because onPostExecute later writes the brightness to this same "Mypref"
        // store.
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        previousPrimeColor = sharedPreferences.getString("PRIME_COLOR", "");
        previousSecondaryColor = sharedPreferences.getString("SECOND_COLOR", "");
        typeface = Constants.getSelectedTypeface(this);
        loadingLay = findViewById(R.id.loadingLay);
        loadingText = findViewById(R.id.loadingText);
        loadingText.setTypeface(typeface);


        progress_bar = findViewById(R.id.seek_bar);
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(70 * screenWidth / 100, 10 * screenWidth / 100);
        seekParams.setMargins(0, 3 * screenHeight / 100, 0, 0);
        progress_bar.setLayoutParams(seekParams);

        if (Constants.isItemPurchased(this)) {
            isItemPurchased = true;
        }


        // A maximum of 100 matches the whole percentages that onProgressUpdate passes in.
        progress_bar.setProgressColor(Constants.getBoldColor(this,255));
        progress_bar.setProgressBackgroundColor(Color.parseColor("#99808080"));
        progress_bar.setMax(100);
        String stringUrl = getIntent().getStringExtra("gif_url");
        primeColor = getIntent().getStringExtra("pc");
        secondColor = getIntent().getStringExtra("sc");
        priceStr = getIntent().getStringExtra("price");
        keyStr = getIntent().getStringExtra("key");

        // Missing-value markers, meaning empty or the text "null" in any case, fall back to
        // translucent black "#50000000". The extras must be present, because equalsIgnoreCase is
        // called on them directly.
        if (primeColor.equalsIgnoreCase(""))
            primeColor = "#50000000";
        else if(primeColor.equalsIgnoreCase("null"))
            primeColor="#50000000";


        if (secondColor.equalsIgnoreCase(""))
            secondColor = "#50000000";
        else if(secondColor.equalsIgnoreCase("null"))
            secondColor="#50000000";


        // Any remaining string that Color.parseColor rejects, such as "blue-ish", also falls back.
        // This means the later Color.parseColor(primeColor) in onPostExecute does not throw on a
        // bad extra.
        try {
            Color.parseColor(primeColor);
        } catch (IllegalArgumentException e) {
            primeColor = "#50000000";
        }
        try {
            Color.parseColor(secondColor);
        } catch (IllegalArgumentException e) {
            secondColor = "#50000000";
        }


        wallBrightness = getIntent().getStringExtra("brightness");

        // An empty or "null" brightness becomes "50". A missing extra stays null and is later
        // stored as the text "null" by the string concatenation in onPostExecute.
        if(wallBrightness!=null)
        {
            if(wallBrightness.equalsIgnoreCase(""))
                wallBrightness="50";
            else if(wallBrightness.equalsIgnoreCase("null"))
                wallBrightness="50";
        }


        // The colours are saved now, while the download runs, and saved again in onPostExecute. An
        // AsyncTask can execute only once, so each screen creates its own instance.
        downloadGif = new DownloadGif(stringUrl);
        downloadGif.execute();
        Constants.setPrimeColor(this, primeColor);
        Constants.setSecondColor(this, secondColor);


    }


    @Override
    protected void onResume() {
        super.onResume();

        // On return from the system picker, this screen closes itself and opens MainActivity.
        // Clearing the flag first keeps a later resume from repeating this.
        if (wentToLive) {
            wentToLive = false;
            finish();
            startActivity(new Intent(LiveFullActivity.this, MainActivity.class));
        }
    }

    /**
     * Takes its URL through the constructor, so execute() is called without arguments. The
     * callbacks other than doInBackground run on the main thread, which lets them touch views and
     * activity fields directly.
     */
    private class DownloadGif extends AsyncTask<String, Integer, String> {
        String gifUrl;

        public DownloadGif(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(gifUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Writes to the app cache directory under the name Constants.ares_GIF, replacing
                // any earlier file of that name.
                OutputStream output = new FileOutputStream(getCacheDir() + Constants.ares_GIF);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Copies in 1 KB chunks and reports progress as a whole percent of the advertised
                // length: 500000 of 2000000 bytes gives 25. Because total is a long, multiplying
                // by 100 does not overflow. An unknown length of 0 or -1 skips progress, leaving
                // the bar at 0.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A failed download goes to onCancelled, so nothing is applied.
                cancel(false);
            }
            return null;
        }

        /**
         * Reached both from back navigation and from a failed download, and either way the screen
         * closes without touching the wallpaper.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            finish();
        }

        /**
         * Runs only when doInBackground finished without cancellation, so everything below follows
         * a completed copy into the cache file.
         */
        @Override
        protected void onPostExecute(String result) {
            // Rebuilt bottom to top so that the validated primeColor fills the upper part of the
            // screen.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor(primeColor), Color.parseColor(primeColor)});
            gradientDrawable.setCornerRadius(0f);
            main_container.setBackground(gradientDrawable);
            // Resets the text and bar before the panel slides down for 300 ms. The panel becomes
            // GONE only when that animation ends, so it stays laid out while it moves.
            loadingText.setText("0%");
            progress_bar.setProgress(0);
            YoYo.with(Techniques.SlideOutDown)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingLay.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .duration(300)
                    .playOn(loadingLay);

            Constants.setPrimeColor(LiveFullActivity.this, primeColor);
            Constants.setSecondColor(LiveFullActivity.this, secondColor);

            // These static flags tell the other launcher screens to rebuild with the new colours
            // the next time they check them.
            Constants.RELOAD_ALLAPPS = true;
            Constants.RELOAD_HOME = true;
            Constants.RELOAD_WIDGET = true;
            Constants.RELOAD_CATEGORIES = true;
            Constants.RELOAD_HOME_SEARCH = true;

            sendMessageHomeBright(LiveFullActivity.this);
            sendMessageHomeBright2(LiveFullActivity.this);

            HomeLayout.dullnessChanged=true;


            // Saved with apply(), which commits in the background rather than blocking the main
            // thread.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("WALLPAPER_BRIGHTNESS", "" + wallBrightness);
            editor.apply();

            WallpaperManager wallmanager = WallpaperManager.getInstance(LiveFullActivity.this);
            getDeviceName();
            // Clearing resets the current wallpaper to the system default. An IOException is only
            // printed, and the picker still opens.
            try {
                wallmanager.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Set before the picker starts, so the onResume that follows the user's return sees
            // it.
            wentToLive=true;

            Constants.ratePlusOne(LiveFullActivity.this);

            // Opens the picker one second later through a Handler on the main thread.
            // EXTRA_LIVE_WALLPAPER_COMPONENT preselects this package's LiveWallService.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(LiveFullActivity.this, LiveWallService.class));
                    startActivity(intent);
                }
            }, 1000);

        }

        /**
         * Makes the loading panel visible before it slides up, since an animation on a GONE view
         * would not be seen.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLay.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp)
                    .duration(300)
                    .playOn(loadingLay);
        }


        /**
         * Receives the values from publishProgress on the main thread and uses only the first one.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // setting progress percentage
            loadingText.setText("Loading " + progress[0] + "%");
            progress_bar.setProgress(progress[0]);
        }
    }


}
