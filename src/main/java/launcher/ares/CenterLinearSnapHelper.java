/*
 * A LinearSnapHelper that, on attach, measures the RecyclerView once before its first draw and
 * reports the side padding that would centre one item of the fixed width given to the constructor,
 * so that the first and last items can snap to the centre. attachToRecyclerView(recyclerView,
 * listener) stores the listener before it registers the pre-draw hook, because that hook reads the
 * listener.
 */
package launcher.ares;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearSnapHelper extends LinearSnapHelper {

    public static final String TAG = CenterLinearSnapHelper.class.getSimpleName();

    private Context context;
    private float itemWidth;

    public CenterLinearSnapHelper(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    private OnPaddingComputationListener listener;

    private void calculatePadding(final RecyclerView recyclerView) {

        // With a null view no padding is computed, but the snap helper is still attached with
        // null.
        if (recyclerView == null) return;

        // Measure once before the first draw, then report the padding that centres an item
        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes the measurement run only once.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                        final int recyclerViewWidth = recyclerView.getMeasuredWidth();

                        float itemViewWidth = getItemWidth();

                        // Half the leftover width, for example (1080 - 600) / 2 = 240 for a 1080
                        // px list and a 600 px item.
                        float padding = (recyclerViewWidth - itemViewWidth) / 2;

                        listener.onPadding(padding, recyclerViewWidth);

                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                }
        );
    }

    public void attachToRecyclerView(final RecyclerView recyclerView, OnPaddingComputationListener listener)
            throws IllegalStateException {

        this.listener = listener;

        calculatePadding(recyclerView);

        attachToRecyclerView(recyclerView);
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public interface OnPaddingComputationListener {
        void onPadding(float paddingOfFirstAndLastElement, int recyclerViewWidth);
    }
}
