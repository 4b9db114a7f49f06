package launcher.ares.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * The left page slides away; the right one waits behind it, growing and fading in.
 */
public class DepthTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages off screen go back to their own place, so none stays drawn over the current one.
        if (Math.abs(position) >= 1) {
            page.setTranslationX(0);
            return;
        }
        float scale = position <= 0 ? 1 : 0.75f + 0.25f * (1 - position);
        page.setTranslationX(position <= 0 ? 0 : -position * page.getWidth());
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position <= 0 ? 1 : 1 - position);
    }
}
