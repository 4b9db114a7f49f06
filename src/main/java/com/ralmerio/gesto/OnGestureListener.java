/*
 * Turns a view's raw touch stream into seven overridable callbacks: click, double click, long
 * click and a swipe in each of four directions. Attach an instance as a view's touch listener;
 * onTouch hands every event to a GestureDetector, which calls the inner listener, which calls back
 * into the outer instance. The outer callbacks do nothing by default, so a subclass overrides only
 * the gestures it needs. A fling becomes a swipe only when it travels far and fast enough along
 * its dominant axis.
 */
package com.ralmerio.gesto;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnGestureListener implements View.OnTouchListener {

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum travel along the dominant axis, in pixels, before a fling counts as a swipe.
         */
        private static final int SWIPE_THRESHOLD = 100;
        /**
         * Minimum fling speed along the dominant axis, in pixels per second as GestureDetector
         * reports it.
         */
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            OnGestureListener.this.onDoubleClick();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes the detector's onTouchEvent return true, so the view
            // keeps delivering the rest of the gesture; returning false would lose later taps and
            // flings.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = moveEvent.getY() - downEvent.getY();
                float diffX = moveEvent.getX() - downEvent.getX();
                // The axis with the larger travel decides the direction, and ties go to the
                // vertical branch; e.g. diffX -150, diffY 40, velocityX -800 gives onSwipeLeft.
                if(Math.abs(diffX) > Math.abs(diffY)) {
                    if(Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if(diffX > 0)
                            OnGestureListener.this.onSwipeRight();
                        else
                            OnGestureListener.this.onSwipeLeft();
                        result = true;
                    }
                } else {
                    if(Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if(diffY > 0)
                            OnGestureListener.this.onSwipeBottom();
                        else
                            OnGestureListener.this.onSwipeTop();
                        result = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // True only when a swipe callback actually ran; any exception is printed and yields
            // false.
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            OnGestureListener.this.onLongClick();
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector fires this only after the double-tap timeout passes with no second tap,
            // so a double tap never also triggers onClick.
            OnGestureListener.this.onClick();
            return super.onSingleTapConfirmed(e);
        }
    }

    private GestureDetector gestureDetector;

    public OnGestureListener(Context context) {
        // One detector per listener, kept for the listener's lifetime; the context supplies the
        // platform's touch slop and timeouts.
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onClick() {}

    public void onDoubleClick() {}

    public void onLongClick() {}

    public void onSwipeBottom() {}

    public void onSwipeLeft() {}

    public void onSwipeRight() {}

    public void onSwipeTop() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result tells the view whether the event was consumed; down events always are,
        // because onDown returns true.
        return gestureDetector.onTouchEvent(event);
    }
}
