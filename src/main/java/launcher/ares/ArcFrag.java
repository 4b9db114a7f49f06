/*
 * An activity that fetches a JSON list of arc styles from the content server and shows each one as
 * a thumbnail in a two-column grid. Tapping an unlocked thumbnail downloads its image into the app
 * cache file named by MainActivity.ARC_REACTOR and then starts MainActivity. onCreate builds the
 * list, adapter and grid, then after a 200 ms delay either starts HttpGetRequest or shows the
 * no-internet text. HttpGetRequest fills arcReactorList, which the adapter holds by reference, and
 * notifies the adapter. The shared underProcess flag lets only one DownloadBitmap run at a time; a
 * tap sets it, and onPostExecute or onCancelled clears it.
 */
package launcher.ares;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import launcher.ares.customlists.Constants;
import launcher.ares.settings.WallpaperSingleList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArcFrag extends AppCompatActivity {


    Context context;
    /**
     * Filled only by HttpGetRequest.onPostExecute; arcAdapter holds this same list, so new entries
     * appear once notifyDataSetChanged is called.
     */
    ArrayList<WallpaperSingleList> arcReactorList;
    WallpaperAdapter arcAdapter;
    RecyclerView preset_rec;
    /**
     * Read once in onCreate; when true, every item is shown and handled as unlocked whatever its
     * state string.
     */
    boolean userPrime;
    RelativeLayout cont_1;
    ProgressBar pre_made_progress;
    TextView no_internet;
    /**
     * Pixel size of the display, read in onCreate; the view holder sizes its images as
     * whole-number percentages of screenWidth.
     */
    int screenHeight, screenWidth;

    // Set in onCreate from the content base URL (Constants.getContentUrl).
    String arcUrl;
    /**
     * Prefix joined with each item's mainimage value to build both the thumbnail URL and the
     * download URL.
     */
    String arcImgPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = this;
        // Endpoint whose response is a JSON object with a "style" array listing the items.
        arcUrl = Constants.getContentUrl(context) + "/apps/index.php/app/add_arc_style";
        arcImgPath = Constants.getContentUrl(context) + "/apps/";
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.arc_frag);

        if (ContextCompat.checkSelfPermission(ArcFrag.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ArcFrag.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);

        }

        userPrime = Constants.isItemPurchased(context);

        arcReactorList = new ArrayList<>();
        pre_made_progress = findViewById(R.id.pr_bar);

        // The adapter wraps arcReactorList itself, so entries added later by HttpGetRequest reach
        // it without a new adapter.
        arcAdapter = new WallpaperAdapter(arcReactorList);

        preset_rec = findViewById(R.id.preset_rec);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        preset_rec.setLayoutManager(mLayoutManager);

        preset_rec.setAdapter(arcAdapter);


        cont_1 = findViewById(R.id.cont_1);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        cont_1.setLayoutParams(params1);

        no_internet = findViewById(R.id.no_internet);

        // The network check and fetch run 200 ms later on this thread's Handler; with no
        // connection the spinner is hidden, the no-internet text is shown and the grid stays
        // empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.haveNetworkConnection(context)) {
                    new HttpGetRequest().execute(arcUrl);
                } else {
                    pre_made_progress.setVisibility(View.GONE);
                    no_internet.setVisibility(View.VISIBLE);
                }

            }
        }, 200);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Compresses the bitmap as a quality-100 JPEG in memory and writes it to the same cache path
     * that DownloadBitmap writes to; a recycled bitmap returns before any write, and I/O errors
     * are printed and swallowed.
     */
    public void saveArc(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bitmap.isRecycled()) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File wallpaperDirectory = new File(this.getCacheDir() + MainActivity.ARC_REACTOR);
        try {
            // createNewFile returns false when the file already exists; the FileOutputStream below
            // then truncates it, so an older image is replaced.
            wallpaperDirectory.createNewFile();
            FileOutputStream fo = new FileOutputStream(wallpaperDirectory);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the first URL argument with OkHttp on a background thread and returns the whole body
     * as a string; any exception returns null instead.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {


        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... uri) {
            Request.Builder builder = new Request.Builder();
            builder.url(uri[0]);
            Request request = builder.build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            preset_rec.setVisibility(View.VISIBLE);
            pre_made_progress.setVisibility(View.GONE);
            // A null result leaves the grid empty and shows the no-internet text.
            if (result == null) {
                no_internet.setVisibility(View.VISIBLE);
                return;
            }

            try {
                // Expects {"style":[{"mainimage","state","name"},...]}; a missing key throws
                // JSONException, which is caught below, so items parsed before the failing one
                // stay in the list but notifyDataSetChanged is skipped.
                JSONArray items = new JSONObject(result).getJSONArray("style");
                if (items != null) {

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String mainImage = item.getString("mainimage");
                        String state = item.getString("state");
                        String style = item.getString("name");

                        WallpaperSingleList wallpapers = new WallpaperSingleList();

                        wallpapers.setMainUrl(mainImage);
                        wallpapers.setTitle(style);
                        // The state string is stored as the SKU; the adapter treats "free" in any
                        // letter case as unlocked.
                        wallpapers.setSKU(state);
                        arcReactorList.add(wallpapers);
                    }
                }
                arcAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pre_made_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all grid items: true from a tap until that DownloadBitmap finishes or is
     * cancelled; while true, any further tap only shows a please-wait toast.
     */
    boolean underProcess = false;

    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {
        private List<WallpaperSingleList> preSetLists;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView roundedImageView, darkround;
            public ImageView lockImage;
            public ProgressBar progress_bar;
            public TextView progress_text;

            public MyViewHolder(View view) {
                super(view);
                progress_bar = view.findViewById(R.id.progress_bar);
                progress_bar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                roundedImageView = view.findViewById(R.id.presetImage);
                darkround = view.findViewById(R.id.darkRound);
                lockImage = view.findViewById(R.id.lockImage);
                progress_text = view.findViewById(R.id.progress_text);
                progress_text.setTypeface(Typeface.DEFAULT_BOLD);

                // Sizes use integer math with the multiply first; on a 1080 px wide screen the
                // image is 378 px square with 32 px margins, the dark circle 270 px and the lock
                // icon 86 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(35 * screenWidth / 100, 35 * screenWidth / 100);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);
                roundedImageView.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(25 * screenWidth / 100, 25 * screenWidth / 100);
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams1.setMargins(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);
                darkround.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(8 * screenWidth / 100, 8 * screenWidth / 100);
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                lockImage.setLayoutParams(layoutParams2);
                lockImage.setAlpha(1f);
                lockImage.setImageResource(R.drawable.info_lock);
                roundedImageView.setBorderColor(Constants.getBoldColor(context, 200));
                roundedImageView.setBorderWidth(2f);
                roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            }
        }


        public WallpaperAdapter(List<WallpaperSingleList> preSetLists) {

            this.preSetLists = preSetLists;

        }

        @Override
        public int getItemCount() {
            return preSetLists.size();
        }

        /**
         * Returning the position gives every row its own view type, so a holder is only reused for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final WallpaperSingleList wallList = preSetLists.get(position);

            String url = arcImgPath + wallList.getMainUrl();

            final String sku = wallList.getSKU();

            Log.d("sku", sku);

            // Prime users and "free" items get full opacity and no lock; any other item shows the
            // lock over a half-transparent thumbnail.
            if (userPrime) {
                holder.lockImage.setVisibility(View.GONE);

                holder.roundedImageView.setAlpha(1f);

            } else if (sku.equalsIgnoreCase("free")) {
                holder.lockImage.setVisibility(View.GONE);

                holder.roundedImageView.setAlpha(1f);
            } else {
                holder.lockImage.setVisibility(View.VISIBLE);

                holder.roundedImageView.setAlpha(.5f);


            }
            // The listener only hides the spinner once the image is ready; returning false lets
            // Glide set the drawable itself, and on failure the spinner stays visible.
            Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.roundedImageView);

            // Prime users and "free" items take the same download path, guarded by underProcess;
            // any other item opens the prime dialog instead.
            holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userPrime) {
                        if (underProcess) {
                            Toast.makeText(context, getString(R.string.toast_please_wait), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String imageUrl = arcImgPath + wallList.getMainUrl();
                        underProcess = true;
                        new DownloadBitmap(imageUrl, holder.progress_text).execute();
                    } else if (sku.equalsIgnoreCase("free")) {
                        if (underProcess) {
                            Toast.makeText(context, getString(R.string.toast_please_wait), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String imageUrl = arcImgPath + wallList.getMainUrl();
                        underProcess = true;
                        new DownloadBitmap(imageUrl, holder.progress_text).execute();


                    } else {

                        Constants.showPrimeDialog(context);
                    }
                }
            });

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_pre_single, parent, false));
        }
    }

    /**
     * Streams imageUrl into the ARC_REACTOR cache file and reports percent progress in the tapped
     * item's text view; doInBackground returns null in every path, so onPostExecute never uses its
     * argument.
     */
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {


        String imageUrl;
        TextView textView;

        public DownloadBitmap(String imageUrl, TextView progress_text) {
            this.imageUrl = imageUrl;
            textView = progress_text;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(imageUrl);
                // This connection is only used for the content length; the bytes are read from a
                // separate stream opened by url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();
                int length = connection.getContentLength();

                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                OutputStream outputStream = new FileOutputStream(ArcFrag.this.getCacheDir() + MainActivity.ARC_REACTOR);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // getContentLength gives -1 when the size is unknown, so progress is skipped;
                    // otherwise, for example, 512 of 2048 bytes gives 512*100/2048 = 25%, computed
                    // in long to avoid overflow.
                    if (length > 0)
                        publishProgress(((int) ((total * 100) / length)));
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A failed download goes to onCancelled, which only clears underProcess and the
                // progress text, so the style is not applied.
                cancel(false);
            }
            return null;
        }

        /**
         * Reached after cancel(false) in doInBackground; it frees the flag and clears the percent
         * text without starting MainActivity.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            underProcess = false;
            textView.setText("");
        }

        /**
         * Runs only when the download was not cancelled; it sets RELOAD_HOME and starts
         * MainActivity after resetting the flag and the text.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Constants.setTheme(context,"");
            underProcess = false;
            textView.setText("");
            Constants.RELOAD_HOME = true;
            startActivity(new Intent(ArcFrag.this, MainActivity.class));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the first value is shown, as a whole percent such as "25%".
            textView.setText(values[0] + "%");
        }
    }

}
