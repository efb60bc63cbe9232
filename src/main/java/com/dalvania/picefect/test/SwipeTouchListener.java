/*
 * Turns touch events on a view into horizontal swipe callbacks for a subclass to override. Each
 * scroll step that is more horizontal than vertical and longer than one pixel calls onSwipeLeft or
 * onSwipeRight with that step's distance; lifting the finger, a cancelled gesture or a fling calls
 * onSwipeEnd. The base callbacks do nothing.
 */
package com.dalvania.picefect.test;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener
{
    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean retVal;
        int actionCode = MotionEventCompat.getActionMasked(event);
        // Lifting the finger or a cancelled gesture ends the swipe and is not passed on to the
        // gesture detector.
        if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL) {
            onSwipeEnd();
            retVal = true;
        }
        else {
            retVal = gestureDetector.onTouchEvent(event);
        }
        return retVal;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_DISTANCE_THRESHOLD = 1;
        private static final int SWIPE_VELOCITY_THRESHOLD = 1;

        /**
         * Returning true on down lets the detector keep tracking the gesture and report the
         * scrolls that follow.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result = false;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Both checks compare the same distance with 1, so any step longer than one pixel
                // counts.
                if (Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(distanceX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0)
                        onSwipeLeft(distanceX);
                    else
                        onSwipeRight(distanceX);
                    result = true;
                }
            }
            return result;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling ends the swipe just as a lift does; returning false reports the event as
            // unhandled.
            onSwipeEnd();
            return false;
        }
    }

    /**
     * Receives a negative distance, for a step to the right.
     */
    public void onSwipeRight(float velocity)
    {
            //Do nothing
    }

    /**
     * Receives a positive distance, for a step to the left.
     */
    public void onSwipeLeft(float velocity)
    {
            //Do nothing
    }

    public void onSwipeEnd()
    {
            //Do nothing
    }
}
