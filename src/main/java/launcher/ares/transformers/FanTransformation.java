package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages stay in place and swing about their bottom centre like the blades of a fan.
 */
public class FanTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setTranslationX(-position * page.getWidth());
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(90 * position);
        page.setAlpha(1 - Math.abs(position));
    }
}
