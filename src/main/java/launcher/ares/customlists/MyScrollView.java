/*
 * Vertical scroll view that also sends mostly horizontal drags straight to its own onTouchEvent.
 * dispatchTouchEvent records the down position, and on each move compares the distance from the
 * start with the system touch slop and the horizontal against the vertical change. Up and cancel
 * also go to onTouchEvent before normal dispatch.
 */
package launcher.ares.customlists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    // Starting position
    private float mStartX;

    // Sensitivity
    private final int mTouchSlop;

    // Last touch position
    private float mLastX;
    private float mLastY;


    public MyScrollView(final Context context) {
        super(context);
        // The scaled touch slop is the distance a finger must move before the motion counts as a
        // drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Only the constructor used from code turns on nested scrolling; the attribute constructor
        // leaves the default.
        setNestedScrollingEnabled(true);
    }

    public MyScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                mLastX = event.getX();
                mLastY = event.getY();
                mStartX = event.getX();
                break;
            }


            case MotionEvent.ACTION_MOVE: {

                final float x = event.getX();
                final float y = event.getY();

                // mLastX and mLastY are set only on down, so dx equals startDeltaX and both
                // measure the total movement since the touch began.
                final float dx = Math.abs(x - mLastX);
                final float dy = Math.abs(y - mLastY);

                final float startDeltaX = Math.abs(x - mStartX);

                // Mostly horizontal drag past the slop: handle it here directly
                if (startDeltaX > mTouchSlop && dx > dy) {
                    // Returning here skips super.dispatchTouchEvent, so children do not get this
                    // move. Example: with slop 16 and a down at (100, 50), a move to (120, 54)
                    // gives 20 > 16 and 20 > 4, so it is handled here.
                    return onTouchEvent(event);
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The result is ignored, and the event still goes through normal dispatch below.
                onTouchEvent(event);
                break;
            }
        }

        return super.dispatchTouchEvent(event);
    }


}
