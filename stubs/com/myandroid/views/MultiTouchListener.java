/* Stand-in for the MultiTouchListener helper: one finger drags the touched view, two fingers
   pinch-scale it. */
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    private float mLastX, mLastY;
    private float mLastDistance;
    /** Set when the pointers change, so the next move takes fresh reference values. */
    private boolean mReset;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                remember(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is still in this event, so wait for the next move.
                mReset = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mReset) {
                    remember(view, event);
                } else if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastY);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                } else {
                    float distance = distance(view, event);
                    if (mLastDistance > 0 && distance > 0) {
                        float ratio = distance / mLastDistance;
                        view.setScaleX(view.getScaleX() * ratio);
                        view.setScaleY(view.getScaleY() * ratio);
                    }
                    mLastDistance = distance;
                }
                break;
        }
        return true;
    }

    private void remember(View view, MotionEvent event) {
        mReset = false;
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        mLastDistance = event.getPointerCount() >= 2 ? distance(view, event) : 0;
    }

    /** Distance between the first two pointers in parent coordinates, unaffected by the view's scale. */
    private static float distance(View view, MotionEvent event) {
        float[] pts = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(pts);
        return (float) Math.hypot(pts[0] - pts[2], pts[1] - pts[3]);
    }
}
