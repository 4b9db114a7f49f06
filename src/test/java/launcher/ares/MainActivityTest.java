/*
 * Builds MainActivity under Robolectric with the example apps installed and checks two things.
 * First, the activity opens on the middle of its three pager pages. Second, recreating it leaves
 * LocalBroadcastManager with as many receivers per action as before. Each test first sets a
 * media-info provider, since without one ShadowMediaPlayer rejects data sources it has no info
 * for.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomePageWithThreePages() {
        ExampleApps.installAll(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Index 1 of a three-page pager is the middle page, so the activity must start there
        // rather than on either side page.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.stream().anyMatch(f -> f instanceof WidgetFragment2 && f.isAdded()));
        assertTrue(pages.stream().anyMatch(f -> f instanceof HomeLayout && f.isAdded()));
        assertTrue(pages.stream().anyMatch(f -> f instanceof launcher.ares.categories.CategoriesFragment && f.isAdded()));
    }

    @Test
    public void recreatedLauncherLeavesOneListenerPerMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(app);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // mActions is LocalBroadcastManager's private map from action to its registered receiver
        // records, read by reflection so the counts can be compared. Each message must already
        // have a receiver after setup, or get returns null and the count throws.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mActions");
        String[] messages = {"load_dock", "load_all_apps", "home_bright_2"};
        int[] listeners = new int[messages.length];
        for (int i = 0; i < messages.length; i++) listeners[i] = actions.get(messages[i]).size();
        // As on a screen rotation: the old activity and its dock go, new ones come.
        controller.recreate();
        // Equal counts mean the destroyed activity unregistered as many receivers as the new one
        // registered; an extra receiver shows as a higher count, with the action as the failure
        // message.
        for (int i = 0; i < messages.length; i++)
            assertEquals(messages[i], listeners[i], actions.get(messages[i]).size());
    }
}
