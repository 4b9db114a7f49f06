package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages stay in place and flip about the horizontal axis; a page's back is not shown.
 */
public class VerticalFlipTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setTranslationX(-position * page.getWidth());
        page.setRotationX(180 * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}
