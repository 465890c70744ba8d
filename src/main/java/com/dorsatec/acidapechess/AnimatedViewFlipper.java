/*
 * A ViewFlipper that picks its slide direction from the index change. Moving to a lower child
 * index slides the new view in from the left and the old one out to the right; moving to a higher
 * index does the opposite. The four animations are built once in the constructor.
 * setDisplayedChild installs the matching pair before each switch, so setActiveView and direct
 * index calls animate the same way.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public final class AnimatedViewFlipper extends ViewFlipper {
    private final Animation backwardInAnimation;
    private final Animation backwardOutAnimation;
    private final Animation forwardInAnimation;
    private final Animation forwardOutAnimation;

    public AnimatedViewFlipper(Context context) {
        super(context);
        this.forwardInAnimation = AnimationUtils.makeInAnimation(context, true);
        // Animation durations are in milliseconds, so each slide lasts 100 ms.
        long duration = 100;
        this.forwardInAnimation.setDuration(duration);
        this.forwardOutAnimation = AnimationUtils.makeOutAnimation(context, true);
        this.forwardOutAnimation.setDuration(duration);
        this.backwardInAnimation = AnimationUtils.makeInAnimation(context, false);
        this.backwardInAnimation.setDuration(duration);
        this.backwardOutAnimation = AnimationUtils.makeOutAnimation(context, false);
        this.backwardOutAnimation.setDuration(duration);
    }

    public final View getActiveView() {
        return getChildAt(getDisplayedChild());
    }

    public final void setActiveView(View view) {
        setDisplayedChild(indexOfChild(view));
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        int currentChild = getDisplayedChild();
        if (currentChild == whichChild) {
            return;
        }
        // The in/out pair must be set before super.setDisplayedChild, which uses it for this
        // switch; e.g. going from child 2 to child 0 takes this branch.
        if (currentChild > whichChild) {
            setInAnimation(this.forwardInAnimation);
            setOutAnimation(this.forwardOutAnimation);
        } else {
            setInAnimation(this.backwardInAnimation);
            setOutAnimation(this.backwardOutAnimation);
        }
        super.setDisplayedChild(whichChild);
    }
}
