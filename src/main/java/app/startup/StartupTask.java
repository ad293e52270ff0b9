package app.startup;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.filter.ColumnFilter;
import app.ui2.PropertiesFragment;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

/**
 * AsyncTask that loads the application data and then sets up the fragments
 * and starts the loading animation.
 *
 * doInBackground: loads data from PSEApplication (getElementsCacheFrom, getGlossary,
 *                 getImprint, getCome2Info).
 * onPostExecute:
 *   - Sets up ColumnFilter on PseFragment, BarChartFragment, PropertiesFragment
 *   - Disables the BarChartFragment button
 *   - Calls setupOverlay() and clears overlayVisible
 *   - Shows fragment by tag "MAIN_MENU"
 *   - Shows fragment by tag "PSE"
 *   - Fades loadingLabel in and loadingProgress out, chaining AnimationStep listeners
 */
public final class StartupTask extends AsyncTask {

    public final MainPSEActivity activity;

    public StartupTask(MainPSEActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The parameters are not used; loading depends only on the activity.
        Integer[] arr = (Integer[]) params;
        MainPSEActivity act = this.activity;
        // Each call is made for its loading side effect; the results are discarded. The
        // application is fetched again before each call and skipped when null.
        PSEApplication.getElementsCacheFrom(act);
        PSEApplication app = PSEApplication.getApplicationFrom(act);
        if (app != null) {
            app.getGlossary();
        }
        PSEApplication app2 = PSEApplication.getApplicationFrom(act);
        if (app2 != null) {
            app2.getImprint();
        }
        PSEApplication app3 = PSEApplication.getApplicationFrom(act);
        if (app3 != null) {
            app3.getCome2Info();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Skips all UI setup if the task was cancelled.
        if (!this.isCancelled()) {
            MainPSEActivity act = this.activity;

            // One ColumnFilter instance is shared by the PSE, bar chart and properties fragments.
            act.dialogHelper = new ColumnFilter();
            act.dialogHelper.activity = act;
            act.getPseFragment().columnFilter = act.dialogHelper;
            // The bar chart's close button is made unclickable and disabled at startup.
            View barChartRightButton = act.getBarChartFragment().closeButton;
            if (barChartRightButton != null) {
                barChartRightButton.setClickable(false);
            }
            View btn2 = act.getBarChartFragment().closeButton;
            if (btn2 != null) {
                btn2.setEnabled(false);
            }
            act.getBarChartFragment().columnFilter = act.dialogHelper;
            // The properties fragment is created here if it does not exist yet, so the shared
            // filter always has a fragment to attach to.
            if (act.gridViewFragment == null) {
                act.gridViewFragment = new PropertiesFragment();
            }
            act.gridViewFragment.columnFilter = act.dialogHelper;

            act.setupOverlay();
            act.overlayVisible = false;
            act.showMainFragment("MAIN_MENU");
            act.showFragment("PSE", 0, false, false, null);

            // Start the loading animation sequence.
            act.loadingLabel.setVisibility(View.VISIBLE);

            // Chain: step 0 (loadingProgress fade out) -> step 1 (bottomImage fade in) -> step 2 (loadingView fade out)
            AnimationStep initialStep = new AnimationStep(this, 0);
            // The label fades in (0 to 1) over 900 ms, the progress view fades out (1 to 0) over
            // 1500 ms.
            AlphaAnimation fadeInLabel = new AlphaAnimation(0.0f, 1.0f);
            AlphaAnimation fadeOutProgress = new AlphaAnimation(1.0f, 0.0f);
            fadeInLabel.setDuration(900L);
            // Fill-after keeps the end alpha once the animation stops, so the views do not snap
            // back before the listener hides them.
            fadeInLabel.setFillAfter(true);
            fadeOutProgress.setDuration(1500L);
            fadeOutProgress.setFillAfter(true);

            View loadingProgress = act.loadingProgress;
            // Only the loadingProgress fade-out carries step 0 and drives the rest of the
            // sequence. The label's listener has a null step and does nothing.
            fadeOutProgress.setAnimationListener(new AnimationStepListener(initialStep));
            loadingProgress.startAnimation(fadeOutProgress);

            View loadingLabel = act.loadingLabel;
            AnimationStepListener listener = new AnimationStepListener(null);
            fadeInLabel.setAnimationListener(listener);
            loadingLabel.startAnimation(fadeInLabel);
        }
    }
}
