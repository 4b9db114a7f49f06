package launcher.ares.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.NewsCustomList;
import launcher.ares.settings.BillingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows news articles as large rounded cards. Without a purchase, only the "top-headlines"
 * category is usable; other categories are dimmed behind a lock overlay.
 */
public class BigNewsFragment extends Fragment {
    /*news list*/
    RecyclerView news_recycler;
    ArrayList<NewsCustomList> newsCustomLists;
    NewsAdapter newsAdapter;
    ProgressBar progressBar;
    TextView premium_feature;
    RelativeLayout locklay;
    ImageView lock_icon;
    Context context;
    Typeface typeface;
    int screenHeight;
    int screenWidth;

    static final String KEY_AUTHOR = "author";
    static final String KEY_TITLE = "title";
    static final String KEY_DESCRIPTION = "description";
    static final String KEY_URL = "url";
    static final String KEY_URLTOIMAGE = "urlToImage";
    static final String KEY_PUBLISHEDAT = "publishedAt";
    /**
     * Index into Constants.NEWS_API_KEY; it stays 0 in this class.
     */
    int callInt = 0;


    public BigNewsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = Constants.getSelectedTypeface(context);

        newsCustomLists = new ArrayList<>();
        news_recycler = view.findViewById(R.id.news_recycler);
        news_recycler.setLayoutManager(new LinearLayoutManager(context));


        locklay = view.findViewById(R.id.locklay);
        progressBar = view.findViewById(R.id.prBar);
        news_recycler.setVisibility(View.VISIBLE);
        newsAdapter = new NewsAdapter(newsCustomLists);
        news_recycler.setAdapter(newsAdapter);
        // The bottom padding equals the premium banner's bottom margin, 10% of screen height (e.g.
        // 2000 px gives 200 px).
        news_recycler.setPadding(0, 0, 0, screenHeight * 10 / 100);
        news_recycler.setScaleX(0.95f);
        news_recycler.setScaleY(0.95f);
        ///lock icon details
        IconDrawable drawable4 = new IconDrawable(context, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
        lock_icon = view.findViewById(R.id.lock_icon);
        lock_icon.setImageDrawable(drawable4);
        // The lock icon is a square 20% of screen width on each side, e.g. 216 px on a 1080 px
        // wide screen.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        lock_icon.setLayoutParams(params3);

        premium_feature = view.findViewById(R.id.premium_feature);
        premium_feature.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        premium_feature.setVisibility(View.GONE);
        premium_feature.setBackgroundColor(Constants.primeColor(context));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params6.setMargins(0, 0, 0, screenHeight * 10 / 100);
        premium_feature.setLayoutParams(params6);

        // Resets the shared static category to "top-headlines" before opening billing and closing
        // the host activity.
        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_feature.setVisibility(View.GONE);
                NewsFullActivity.newsCat = "top-headlines";
                startActivity(new Intent(context, BillingActivity.class));
                Objects.requireNonNull(getActivity()).finish();
            }
        });


        // Locked categories still load their list underneath, shown at 30% opacity. The banner
        // slides in after 1 s.
        if (!Constants.isItemPurchased(context)) {
            if (!NewsFullActivity.newsCat.equalsIgnoreCase("top-headlines")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can fire after the fragment is detached, so it does
                        // nothing then.
                        if (!isAdded() || context == null) return;
                        premium_feature.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(300)
                                .playOn(premium_feature);
                    }
                }, 1000);
                news_recycler.setAlpha(0.3f);
                locklay.setVisibility(View.VISIBLE);
                locklay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        premium_feature.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake)
                                .duration(300)
                                .playOn(premium_feature);

                        // The 300 ms delay matches the shake duration, so the animation completes
                        // before billing opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // startActivity needs an attached fragment, so a detached one
                                // skips the redirect.
                                if (!isAdded() || context == null) return;
                                premium_feature.setVisibility(View.GONE);
                                NewsFullActivity.newsCat = "top-headlines";
                                startActivity(new Intent(context, BillingActivity.class));
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        }, 300);
                    }
                });
            }

        } else {
            locklay.setVisibility(View.GONE);
        }

        createUrlAndCallNews(callInt);

        return view;
    }


    /**
     * val must be a valid index into Constants.NEWS_API_KEY, or this throws
     * ArrayIndexOutOfBoundsException.
     */
    private void createUrlAndCallNews(int val) {
        String api = Constants.NEWS_API_KEY[val];
        String countryVal = Constants.getNewsCountry(context);
        String url;
        if (NewsFullActivity.newsCat.equalsIgnoreCase("top-headlines")) {
            url = "https://newsapi.org/v2/top-headlines?country=" + countryVal + "&apiKey=" + api;
            getNews(true);


        } else {
            url = "https://newsapi.org/v2/top-headlines?country=" + countryVal + "&category=" + NewsFullActivity.newsCat + "&apiKey=" + api;
            getNews(false);

        }
    }


    /**
     * POSTs the country and type to the backend. topNews false sends type "mm" together with the
     * current category. Parsed articles are appended to newsCustomLists, which is never cleared
     * here, so each call adds to what is already listed.
     */
    void getNews(boolean topNews) {

        progressBar.setVisibility(View.VISIBLE);
        // request to the backend server
        RequestQueue queue = Volley.newRequestQueue(context);
        String apiurl = Constants.getBackendUrl(context) + "/apps/index.php/app/newsapi";
        String countryVal = Constants.getNewsCountry(context);

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("country", countryVal);

            if (topNews) {
                jsonBody.put("type", "top-headlines");
            } else {
                jsonBody.put("type", "mm");
                jsonBody.put("category", NewsFullActivity.newsCat);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiurl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing "articles" array or a missing "source" object throws JSONException.
                // That ends parsing and hides the progress bar. Articles added before the failure
                // stay in the list.
                if (response != null) {
                    Log.e("wholeresponse", "" + response);
                    JSONArray dataArray;
                    try {
                        dataArray = response.getJSONArray("articles");
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject itemObject = dataArray.getJSONObject(i);
                                JSONObject sourcesObj = itemObject.getJSONObject("source");
                                // optString gives "" for an absent key and the text "null" for a
                                // JSON null. That is why the adapter compares its values against
                                // "null".
                                String sId = sourcesObj.optString("id");
                                String sName = sourcesObj.optString("name");

                                NewsCustomList newsCustomList = new NewsCustomList();
                                newsCustomList.setAuthor(itemObject.optString(KEY_AUTHOR));
                                newsCustomList.setTitle(itemObject.optString(KEY_TITLE));
                                newsCustomList.setDesc(itemObject.optString(KEY_DESCRIPTION));
                                newsCustomList.setUrl(itemObject.optString(KEY_URL));
                                newsCustomList.setUrlToImage(itemObject.optString(KEY_URLTOIMAGE));
                                newsCustomList.setPublishDate(itemObject.optString(KEY_PUBLISHEDAT));
                                newsCustomList.setSourceId(sId);
                                newsCustomList.setSourceName(sName);
                                newsCustomLists.add(newsCustomList);
                            }
                        }
                        newsAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps whatever it already holds; only the progress bar is
                // hidden.
                if (context == null || !isAdded()) return;


                progressBar.setVisibility(View.GONE);

            }
        });

        queue.add(jsonObjectRequest);
    }


    public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        private List<NewsCustomList> newsCustomLists;

        public NewsAdapter(List<NewsCustomList> newsCustomLists) {
            this.newsCustomLists = newsCustomLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_single_big, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final NewsCustomList newsCustomList = newsCustomLists.get(position);
            Glide.with(BigNewsFragment.this.context)
                    .load(newsCustomList.getUrlToImage())
                    .asBitmap()
                    .into(new BitmapImageViewTarget(holder.newsImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Corners are rounded with a 30 px radius, the same as the card
                            // background.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(BigNewsFragment.this.context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(30);
                            holder.newsImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.newsTitle.setText(newsCustomList.getTitle());
            // A JSON-null description arrives as the text "null" and is not shown.
            if (!newsCustomList.getDesc().equalsIgnoreCase("null")) {
                holder.news_desc.setText(newsCustomList.getDesc());
            }

            String sourceIdVal = newsCustomList.getSourceId();
            String sourceNameval = newsCustomList.getSourceName();

            // Shows the source id, and falls back to the source name when the id was JSON null.
            if (!sourceIdVal.equalsIgnoreCase("null")) {
                holder.source_text.setText(sourceIdVal);
            } else {
                holder.source_text.setText(sourceNameval);
            }

            String publishedVal = newsCustomList.getPublishDate();
            if (!publishedVal.equalsIgnoreCase("null")) {
                // Expects an ISO-8601 timestamp such as "yyyy-MM-ddTHH:mm:ssZ". Characters 5–6
                // hold the month and 8–9 the day. The length check keeps substring(8, 10) in
                // range.
                if (publishedVal.length() > 10) {

                    String datetext = publishedVal.substring(8, 10);
                    String dateMonth = publishedVal.substring(5, 7);

                    try {
                        // A non-numeric month or one outside 1–12 throws and is caught, so the
                        // published text is simply left unset.
                        int month = Integer.parseInt(dateMonth);
                        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                        // getMonths() is zero-based and uses the default locale. Month "03"
                        // therefore reads index 2, the third month's name.
                        String month_name = dateFormatSymbols.getMonths()[month - 1];
                        holder.publishedTitle.setText(getString(R.string.published_str) + datetext + "  " + month_name);
                    } catch (Exception e) {
                    }

                }
            }


            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);

                    // The card shrinks to 98% for 100 ms as press feedback, then restores and
                    // opens the link.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);
                            Uri uri = Uri.parse(newsCustomList.getUrl());
                            String scheme = uri.getScheme();
                            // Only http and https links are opened. Other schemes and scheme-less
                            // strings are ignored.
                            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                                return;
                            }
                            Intent browse = new Intent(Intent.ACTION_VIEW, uri);
                            // Limits the intent to activities that declare they can be opened from
                            // a browsable link.
                            browse.addCategory(Intent.CATEGORY_BROWSABLE);
                            startActivity(browse);
                        }
                    }, 100);
                }
            });
        }


        @Override
        public int getItemCount() {
            return newsCustomLists.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView newsTitle, news_desc, source_text, publishedTitle;
            public ImageView newsImage;
            public LinearLayout singleList;
            public MyViewHolder(View view) {
                super(view);
                newsTitle = view.findViewById(R.id.news_title);
                news_desc = view.findViewById(R.id.news_desc);
                source_text = view.findViewById(R.id.source_text);
                publishedTitle = view.findViewById(R.id.puslished_title);
                newsImage = view.findViewById(R.id.news_image);
                singleList = view.findViewById(R.id.singlelist);


                GradientDrawable shape = new GradientDrawable();
                // ARGB with alpha 0x99 (153 of 255) gives black at about 60% opacity behind the
                // white text.
                shape.setColor(Color.parseColor("#99000000"));
                shape.setCornerRadius(30f);
                singleList.setBackground(shape);


                newsTitle.setTypeface(typeface);

                // Image height is 25% of screen height (e.g. 500 px on a 2000 px screen). Margins
                // are 2% of width, with 4% below.
                LinearLayout.LayoutParams paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 25 / 100);
                paramsm.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 4 / 100);
                newsImage.setLayoutParams(paramsm);


                newsTitle.setTextColor(Color.WHITE);
                newsTitle.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                newsTitle.setPadding(screenWidth * 5 / 100, 0, screenWidth * 5 / 100, screenWidth * 2 / 100);

                news_desc.setTextColor(Color.WHITE);
                news_desc.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                news_desc.setPadding(screenWidth * 5 / 100, 0, screenWidth * 5 / 100, screenWidth * 2 / 100);

                source_text.setTextColor(Color.WHITE);
                source_text.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                source_text.setPadding(screenWidth * 5 / 100, 0, screenWidth * 5 / 100, screenWidth * 3 / 100);

                publishedTitle.setTextColor(Color.WHITE);
                publishedTitle.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                // The large top padding (10% of width) sets the date apart from the text above it.
                publishedTitle.setPadding(screenWidth * 5 / 100, screenWidth * 10 / 100, screenWidth * 5 / 100, screenWidth * 1 / 100);

                source_text.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
