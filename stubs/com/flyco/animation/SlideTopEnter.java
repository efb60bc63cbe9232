/* Stand-in for FlycoAnimation's SlideTopEnter: slides the view down into place from above. */
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideTopEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        // Before the first layout the height is still 0.
        float from = view.getHeight() > 0 ? -view.getHeight() : -300f;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", from, 0f));
    }
}
