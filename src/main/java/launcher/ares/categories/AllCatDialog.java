/*
 * Shows a scrolling dialog of predefined category names, leaving out every key already stored in
 * FIREBASE_ADDED_FRAGMENTS. The added list is read once, and every row's listener shares it. A tap
 * appends the key to that list, stores an empty list under the key, closes the dialog and
 * broadcasts "reload_cat". Because already-added keys are skipped, a key is offered at most once;
 * if all are added, the dialog opens with no rows.
 */
package launcher.ares.categories;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

/**
 * Picker of the predefined categories that are not yet in FIREBASE_ADDED_FRAGMENTS. A pick appends
 * the key to that list with an empty app list, and the categories page rebuilds on "reload_cat".
 */
public class AllCatDialog {

    /**
     * Each entry is both the category's identity in FIREBASE_ADDED_FRAGMENTS and the preference
     * key of its own package list.
     */
    private static final String[] KEYS = {
            Constants.FIREBASE_SOCIAL_APPS, Constants.FIREBASE_MEDIA_APPS, Constants.FIREBASE_VIDEO_APPS,
            Constants.FIREBASE_GAME_APPS, Constants.FIREBASE_SHOPPING_APPS, Constants.FIREBASE_KIDS_APPS,
            Constants.FIREBASE_LIFESTYLE_APPS, Constants.FIREBASE_MUSIC_APPS, Constants.FIREBASE_PHOTOS_APPS,
            Constants.FIREBASE_PRODUCTIVITY_APPS, Constants.FIREBASE_TOOLS_APPS, Constants.FIREBASE_BUISNESS_APPS,
            Constants.FIREBASE_COMMUNICATION_APPS, Constants.FIREBASE_ENTERTAINMENT_APPS,
            Constants.FIREBASE_PERSONALIZATION_APPS, Constants.FIREBASE_TRANSPORT_APPS};

    // Labels in the same order as KEYS, the ones CategoriesFragment shows as box titles.
    private static final int[] LABELS = {
            R.string.category_social, R.string.category_media, R.string.category_video,
            R.string.category_games, R.string.category_shopping, R.string.category_kids,
            R.string.category_lifestyle, R.string.category_music, R.string.category_photos,
            R.string.category_productivity, R.string.category_tools, R.string.category_buisness,
            R.string.category_communication, R.string.category_entertainment,
            R.string.category_personalization, R.string.category_transport};

    /**
     * Builds the whole dialog in code; screen width sets the padding, 5% per side, for example 54
     * px on a 1080 px screen.
     */
    public static void showDialog(final Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final Dialog dialog = new Dialog(context);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        // The tint on the layout is what shows, because the window background is set transparent
        // below.
        linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
        dialog.setContentView(scrollView);
        scrollView.addView(linearLayout);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only valid after setContentView, when the dialog window exists; requireNonNull turns a
        // missing window into an immediate error.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ArrayHelper arrayHelper = new ArrayHelper(context);
        // Loaded once; rows tapped later all add to this same list object before saving it.
        final ArrayList<String> added = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            // The skip does not shift indexes, so LABELS[i] still matches KEYS[i] for the rows
            // that are built.
            if (added.contains(key)) {
                continue;
            }
            TextView category = new TextView(context);
            category.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            category.setTypeface(Constants.getSelectedTypeface(context));
            category.setGravity(Gravity.CENTER);
            category.setTextColor(Color.WHITE);
            category.setPadding(0, screenWidth * 3 / 100, 0, screenWidth * 3 / 100);
            // getDimension already returns pixels, so the PX unit keeps the size from being scaled
            // a second time.
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large_size));
            category.setText(LABELS[i]);
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A predefined category starts empty; its apps come through EditCategoriesBox.
                    added.add(key);
                    arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, added);
                    // Overwrites whatever list was stored under this key before, so a re-added
                    // category starts empty.
                    arrayHelper.saveArray(key, new ArrayList<String>());
                    dialog.dismiss();
                    // Sent after both saves, so a listener that reloads on "reload_cat" reads the
                    // new list.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("reload_cat"));
                }
            });
            linearLayout.addView(category);
        }

        dialog.show();
    }
}
