/*
 * Exercises NewsFullActivity against StubBackend and compares what the list shows with the
 * articles in a JSON data file. setUp starts the backend and tearDown stops it around each test.
 * Loading is asynchronous, so tests poll with waitUntil or advance the main looper's clock with
 * idleFor before reading views. The static NewsFullActivity.newsCat is reset before and after each
 * test because choosing a category changes it.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.NewsFullActivity;
import launcher.ares.settings.BillingActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        NewsFullActivity.newsCat = "top-headlines";
        // The stored country that the titles("us", ...) expectations below rely on.
        Constants.setNewsCountry(ctx, "us");
        StubBackend.start(ctx);
    }

    @After
    public void tearDown() {
        StubBackend.stop();
        NewsFullActivity.newsCat = "top-headlines";
    }

    /** The news tab (HomeLayout, ITEM_NEWS) starts NewsFullActivity with a plain intent. */
    private NewsFullActivity openNews() {
        return Robolectric.buildActivity(NewsFullActivity.class, new Intent(ctx, NewsFullActivity.class)).setup().get();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, about five seconds, running the main looper each
        // round so results posted from other threads land. It returns quietly on timeout, and the
        // asserts that follow report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due by then, so
        // delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View newsView(NewsFullActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("news_frag").getView();
    }

    private static RecyclerView list(NewsFullActivity activity) {
        return newsView(activity).findViewById(R.id.news_recycler);
    }

    /** Titles of the data file's articles for a country, and only the category's when given. */
    private static List<String> titles(String country, String category) throws Exception {
        // Read relative to the working directory; titles keep the file's order, and the tests
        // compare that order with the list's order.
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/backend/data/news.json")), "UTF-8"));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            // A null category keeps every article of the country.
            if (a.getString("country").equals(country) && (category == null || a.getString("category").equals(category)))
                titles.add(a.getString("title"));
        }
        return titles;
    }

    private static List<String> shownTitles(RecyclerView rv) {
        // A 20000 px tall layout gives the rows room to be bound; a position that is not laid out
        // has no holder, and the lookup below would throw on it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.news_title)).getText().toString());
        return titles;
    }

    private static void chooseCategory(NewsFullActivity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.left_recyler_view);
        // The category strip is laid out 20000 px wide for the same reason, so the clicked
        // position has a bound holder.
        strip.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 20000, 300);
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainlay).performClick();
        // Lets the delayed work from the click run.
        idleFor(150);
    }

    @Test
    public void topHeadlinesOfStoredCountryAndCardOpensArticle() throws Exception {
        NewsFullActivity activity = openNews();
        RecyclerView rv = list(activity);
        // Waits for the first fetch to fill the adapter.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);

        List<String> expected = titles("us", null);
        assertEquals(expected, shownTitles(rv));
        // The progress bar is gone once results arrive.
        assertEquals(View.GONE, newsView(activity).findViewById(R.id.prBar).getVisibility());

        // Clicking the first card starts a VIEW intent whose data is that article's link.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.singlelist).performClick();
        idleFor(150);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://news.example/us/bakery-chain", browse.getDataString());
    }

    @Test
    public void paidUserSeesOnlyTheChosenCategory() throws Exception {
        // Marks the pro item as bought before the activity opens, so the category choice is not
        // locked.
        Constants.setItemPurchased(ctx, true);
        NewsFullActivity activity = openNews();
        chooseCategory(activity, 6); // Sports
        RecyclerView rv = list(activity);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);

        // Choosing strip position 6 sets the static category to sports.
        assertEquals("sports", NewsFullActivity.newsCat);
        assertEquals(titles("us", "sports"), shownTitles(rv));
        // The lock overlay stays hidden for a paid user.
        assertEquals(View.GONE, newsView(activity).findViewById(R.id.locklay).getVisibility());
    }

    @Test
    public void unpaidCategoryShowsProBannerThatOpensBilling() {
        NewsFullActivity activity = openNews();
        chooseCategory(activity, 1); // Business
        // A further 1100 ms of looper time passes before the lock overlay and banner are checked.
        idleFor(1100);

        View news = newsView(activity);
        assertEquals(View.VISIBLE, news.findViewById(R.id.locklay).getVisibility());
        View banner = news.findViewById(R.id.premium_feature);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // The banner starts the billing screen and finishes the news screen.
        assertEquals(BillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppedBackendLeavesListEmptyAndHidesProgress() throws Exception {
        // Stopped before the activity opens, so no fetch succeeds; the progress bar must still end
        // up hidden and the list empty.
        StubBackend.stop();
        NewsFullActivity activity = openNews();
        View progress = newsView(activity).findViewById(R.id.prBar);
        waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
