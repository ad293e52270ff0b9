package app.startup;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.table.ButtonState;

import com.misalia.pte.MainPSEActivity;

/**
 * Animation listener driving the startup animation sequence.
 * <p>
 * - step 0 (loadingProgress fade out done): hides loadingProgress, fades bottomImage in (step 1)
 *   and loadingView out (step 2)
 * - step 1 (bottomImage fade in done): enables bottomImage clicks and the PseFragment button
 * - step 2 (loadingView fade out done): hides loadingView
 * <p>
 * A null step does nothing; onAnimationStart and onAnimationRepeat are no-ops.
 */
public final class AnimationStepListener implements Animation.AnimationListener {

    public final AnimationStep step;

    public AnimationStepListener(AnimationStep step) {
        this.step = step;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AnimationStep incomingStep = this.step;
        // A null step is used for animations whose end needs no follow-up.
        if (incomingStep == null) {
            return;
        }
        switch (incomingStep.step) {
            case 0: {
                StartupTask startupTask = incomingStep.task;
                MainPSEActivity act = startupTask.activity;
                act.loadingProgress.setVisibility(View.GONE);

                // Chain next step: bottomImage fade in
                AnimationStep nextStep = new AnimationStep(startupTask, 1);
                // Both follow-up animations start together. The loadingView fade-out (1000 ms)
                // ends before the bottomImage fade-in (1500 ms).
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(1500L);
                View bottomImage = act.bottomImage;
                // Each chained animation gets its own listener carrying the next step, so one step
                // never repeats.
                fadeIn.setAnimationListener(new AnimationStepListener(nextStep));
                bottomImage.startAnimation(fadeIn);

                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(1000L);
                View loadingView = act.loadingView;
                AnimationStep nextStep2 = new AnimationStep(startupTask, 2);
                fadeOut.setAnimationListener(new AnimationStepListener(nextStep2));
                loadingView.startAnimation(fadeOut);
                break;
            }
            case 1: {
                MainPSEActivity act = incomingStep.task.activity;
                // Clicks on bottomImage are only bound after its fade-in ends, so it cannot be
                // tapped while appearing.
                act.bottomImage.setOnClickListener(act);

                // Make the PseFragment button clickable and enabled
                ButtonState leftState = act.pseFragment.settings;
                if (leftState != null) {
                    leftState.clickable = true;
                    View btn = leftState.view;
                    if (btn != null) {
                        btn.setClickable(true);
                    }
                }
                ButtonState rightState = act.pseFragment.settings;
                if (rightState != null) {
                    rightState.enabled = true;
                    View btn = rightState.view;
                    if (btn != null) {
                        btn.setEnabled(true);
                    }
                }
                break;
            }
            default: {
                // Hide the loading overlay after fade-out completes.
                incomingStep.task.activity.loadingView.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
