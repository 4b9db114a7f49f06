package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomePageWithThreePages() {
        ExampleApps.installAll(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.stream().anyMatch(f -> f instanceof WidgetFragment2 && f.isAdded()));
        assertTrue(pages.stream().anyMatch(f -> f instanceof HomeLayout && f.isAdded()));
        assertTrue(pages.stream().anyMatch(f -> f instanceof launcher.ares.categories.CategoriesFragment && f.isAdded()));
    }
}
