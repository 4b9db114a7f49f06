// Stand-in for the unserved library turn (cdflynn): only the members this project calls.
package cdflynn.android.library.turn;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose items follow an arc of the given radius: the circle's centre lies on
 * the gravity side (TOP/BOTTOM for a horizontal list, START/END for a vertical one), so items bend
 * toward it the further they are from the list's middle. Radius 0 is a straight list. With rotate,
 * items also tilt along the arc. peek is taken for the callers' signature and moves nothing here.
 */
public class TurnLayoutManager extends LinearLayoutManager {

    private final int gravity, radius;
    private final boolean rotate;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peek, boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = radius;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        turn();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        turn();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        turn();
        return scrolled;
    }

    private void turn() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        int side = horizontal
                ? ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? -1 : 1)
                : ((Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? -1 : 1);
        float middle = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float along = (horizontal ? child.getLeft() + child.getRight() : child.getTop() + child.getBottom()) / 2f - middle;
            float shift = 0, tilt = 0;
            if (radius > 0) {
                float d = Math.min(Math.abs(along), radius);
                // The arc's distance from its tangent at the middle, d away from it.
                shift = side * (radius - (float) Math.sqrt((float) radius * radius - d * d));
                tilt = (horizontal ? 1 : -1) * side * Math.signum(along) * (float) Math.toDegrees(Math.asin(d / radius));
            }
            if (horizontal) {
                child.setTranslationY(shift);
            } else {
                child.setTranslationX(shift);
            }
            child.setRotation(rotate ? tilt : 0);
        }
    }
}
