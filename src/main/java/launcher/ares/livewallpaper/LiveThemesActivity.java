/*
 * Lists the live themes from an asset JSON file in a two-column grid and routes taps by unlock
 * state. onCreate sets the content host path, loads the list once and attaches the adapter. The
 * adapter binds each cell from themeList by position, marks locked themes and loads thumbnails
 * with Glide. A tap on an unlocked theme sends its fields as extras to LiveFullActivity, while a
 * locked one shows the prime dialog.
 */
package launcher.ares.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.LiveThemeList;

/**
 * The live themes of assets/live_themes.json in a two-column grid, each showing its thumbnail
 * from the content host. A free theme, an unlocked one or any theme for a paid user opens
 * LiveFullActivity, which downloads and applies its GIF; a locked one opens the prime dialog.
 */
public class LiveThemesActivity extends AppCompatActivity {

    Context context;
    /**
     * Filled once in onCreate and only read afterwards; the adapter's positions index into it.
     */
    ArrayList<LiveThemeList> themeList;
    // Thumbnail and GIF paths of the data file are relative to this.
    String livePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        context = this;
        livePath = Constants.getContentUrl(context) + "/apps/";
        setContentView(R.layout.live_themes_activity);

        // Loaded before the adapter is set, since getItemCount reads the list size.
        themeList = loadThemes();
        RecyclerView themeRec = findViewById(R.id.live_rec);
        themeRec.setLayoutManager(new GridLayoutManager(context, 2));
        themeRec.setAdapter(new ThemeAdapter());
    }

    /**
     * Reads the whole asset in 1024-byte chunks, decodes it as UTF-8 and parses a JSON array of
     * objects, each of which needs all eight string keys. Any failure, such as a missing asset,
     * bad JSON or a missing key, is printed, and the themes parsed before it are returned. A
     * broken file therefore gives a shorter or empty grid rather than a crash.
     */
    ArrayList<LiveThemeList> loadThemes() {
        ArrayList<LiveThemeList> themes = new ArrayList<>();
        try (InputStream input = getAssets().open("live_themes.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1)
                bytes.write(data, 0, count);
            JSONArray items = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                LiveThemeList theme = new LiveThemeList();
                theme.setKey(item.getString("key"));
                theme.setGifUrl(item.getString("gif"));
                theme.setThumbnail(item.getString("thumbnail"));
                theme.setPrice(item.getString("price"));
                theme.setPaidOrNot(item.getString("paid_or_not"));
                theme.setWallBright(item.getString("brightness"));
                theme.setPrimeColor(item.getString("prime_color"));
                theme.setSecondaryColor(item.getString("second_color"));
                themes.add(theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themes;
    }

    /**
     * A theme is open when the user has bought the prime item, when its paid_or_not value is free
     * in any case, or when its key is in the stored list of unlocked live themes.
     */
    boolean isUnlocked(LiveThemeList theme) {
        return Constants.isItemPurchased(context) || theme.getPaidOrNot().equalsIgnoreCase("free")
                || Constants.getUnlockedLiveThemeList(context).contains(theme.getKey());
    }

    class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            ImageView themeImage, lockImage;

            Holder(View view) {
                super(view);
                themeImage = view.findViewById(R.id.theme_image);
                lockImage = view.findViewById(R.id.lock_image);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_theme_single, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final LiveThemeList theme = themeList.get(position);
            boolean unlocked = isUnlocked(theme);
            // Locked cells show the lock icon over a half-transparent thumbnail.
            holder.lockImage.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            holder.themeImage.setAlpha(unlocked ? 1f : .5f);
            // The relative thumbnail path from the file is appended to livePath to form the full
            // address.
            Glide.with(context).load(livePath + theme.getThumbnail()).into(holder.themeImage);
            holder.themeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, so a theme unlocked after its cell was bound
                    // opens without a rebind.
                    if (!isUnlocked(theme)) {
                        Constants.showPrimeDialog(context);
                        return;
                    }
                    Intent intent = new Intent(context, LiveFullActivity.class);
                    // The GIF path is made absolute here; the other values pass through as the
                    // stored strings.
                    intent.putExtra("gif_url", livePath + theme.getGifUrl());
                    intent.putExtra("pc", theme.getPrimeColor());
                    intent.putExtra("sc", theme.getSecondaryColor());
                    intent.putExtra("price", theme.getPrice());
                    intent.putExtra("key", theme.getKey());
                    intent.putExtra("brightness", theme.getWallBright());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return themeList.size();
        }
    }
}
