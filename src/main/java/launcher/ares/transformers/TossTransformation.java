package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages slide while tossed upwards, tilting and shrinking.
 */
public class TossTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setTranslationY(-Math.abs(position) * page.getHeight() / 2);
        page.setRotation(45 * position);
        page.setScaleX(1 - Math.abs(position) / 2);
        page.setScaleY(1 - Math.abs(position) / 2);
    }
}
