package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages turn about their shared edge as the outside of a cube, shrinking as they turn.
 */
public class CubeOutScalingTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(90 * position);
        page.setScaleX(1 - Math.abs(position) / 4);
        page.setScaleY(1 - Math.abs(position) / 4);
    }
}
