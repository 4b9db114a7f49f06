package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages stay in place and spin clockwise while shrinking and fading.
 */
public class Clock_SpinTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setTranslationX(-position * page.getWidth());
        page.setRotation(-360 * position);
        page.setScaleX(1 - Math.abs(position));
        page.setScaleY(1 - Math.abs(position));
        page.setAlpha(1 - Math.abs(position));
    }
}
