/* Stand-in for FlycoAnimation's FadeEnter: fades the view in (alpha 0 to 1). */
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
