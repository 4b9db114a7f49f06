// Stand-in for the unserved library draglinearlayout (com.jmedeisis): only the members this project calls.
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** A vertical LinearLayout whose rows are dragged by a handle; each step past a neighbour swaps the two. */
public class DragLinearLayout extends LinearLayout {
    // XML: android:orientation="vertical"; children are rows (added in code here), each dragged by a handle view inside it.

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    /** Touching handle drags child; a later call for the same handle replaces the child it drags. */
    public void setViewDraggable(final View child, View handle) {
        handle.setOnTouchListener(new OnTouchListener() {
            float startY, shift;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps scrolling parents from taking the drag.
                        requestDisallowInterceptTouchEvent(true);
                        startY = event.getRawY();
                        shift = 0;
                        child.setTranslationZ(8 * getResources().getDisplayMetrics().density);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        child.setTranslationY(event.getRawY() - startY - shift);
                        // A swap moves the child's slot; shift keeps it under the finger.
                        shift += swapPastNeighbour(child);
                        child.setTranslationY(event.getRawY() - startY - shift);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        child.animate().translationY(0).translationZ(0).setDuration(150);
                        return true;
                }
                return false;
            }
        });
    }

    /** Swaps child with the neighbour whose middle it has passed; returns how far child's slot moved. */
    private int swapPastNeighbour(View child) {
        if (isLayoutRequested()) {
            return 0; // the previous swap is not laid out yet
        }
        int index = indexOfChild(child);
        float middle = child.getTop() + child.getTranslationY() + child.getHeight() / 2f;
        int other;
        if (index + 1 < getChildCount() && middle > middleOf(getChildAt(index + 1))) {
            other = index + 1;
        } else if (index > 0 && middle < middleOf(getChildAt(index - 1))) {
            other = index - 1;
        } else {
            return 0;
        }
        View neighbour = getChildAt(other);
        MarginLayoutParams lp = (MarginLayoutParams) neighbour.getLayoutParams();
        int span = neighbour.getHeight() + lp.topMargin + lp.bottomMargin;
        // The neighbour moves, not the dragged child: removing the child would cancel its touch.
        removeViewAt(other);
        addView(neighbour, index);
        if (swapListener != null) {
            swapListener.onSwap(child, index, neighbour, other);
        }
        return other > index ? span : -span;
    }

    private static float middleOf(View v) {
        return v.getTop() + v.getHeight() / 2f;
    }
}
