package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages stay in place; the current one shrinks away and the next one pops up in its place.
 */
public class PopTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setTranslationX(-position * page.getWidth());
        page.setScaleX(1 - Math.abs(position));
        page.setScaleY(1 - Math.abs(position));
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}
