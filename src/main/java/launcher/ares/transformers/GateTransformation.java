package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages stay in place and open like the two wings of a gate, each hinged at its outer edge.
 */
public class GateTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        page.setTranslationX(-position * page.getWidth());
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-90 * position);
    }
}
