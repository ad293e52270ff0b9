package app.periodic.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import model.GraphOptions;

import app.ui2.ElementInfoFragment;
import app.ui2.TouchSwipeListener;

/**
 * Base for side pages: a header whose title tap goes back, plus navigation helpers that do nothing
 * when not hosted by MainPSEActivity.
 */
public class PageFragment extends app.ui2.BaseFragment implements View.OnClickListener {

    public String title                     = null;
    public TextView titleView               = null;
    public int iconResId                    = R.drawable.generic_settings_icon;
    public ImageView iconView               = null;
    public ViewGroup rootView               = null;
    public float touchDownX;

    @Override
    public final MainPSEActivity getMainActivity() {
        // Null when there is no host or the host is another activity type, so callers check before
        // use.
        return (getContext() instanceof MainPSEActivity ? (MainPSEActivity) getContext() : null);
    }

    public final ElementInfoFragment getSideFragment() {
        return (getMainActivity() != null ? getMainActivity().getPseFragment() : null);
    }

    /**
     * Pops the back stack. If chart state was saved in graphOptions, it reopens that chart and
     * its side page. The saved state is cleared except in the atomic-properties cases, which keep
     * it. Returns true whenever state was saved; otherwise it opens PSE and returns the pop
     * result.
     */
    public final boolean handleBack() {
        boolean handled = popBackStack();
        GraphOptions options = getMainActivity() != null ? getMainActivity().graphOptions : null;
        if (options != null) {
            // Return to the chart that was shown before and reopen its side page.
            openScreen(options.type == 2 ? "BAR_CHART" : "PSE", options.index, true, false);
            if (options.type == 1 && options.index == 5) {
                if (getMainActivity() != null) {
                    getMainActivity().showMainFragment("CLASSIFICATION");
                }
                getMainActivity().graphOptions = null;
            } else if (options.type == 1 && options.index == 4) {
                if (getMainActivity() != null) {
                    getMainActivity().showMainFragment("STATE_OF_AGGREGATION");
                }
                getMainActivity().graphOptions = null;
            } else if ((options.type == 1 && (options.index == 1 ||
                    options.index == 2 || options.index == 8 || options.index == 3)) ||
                    (options.type == 2 && (options.index == 0 || options.index == 1))) {
                if (getMainActivity() != null) {
                    getMainActivity().showMainFragment("ATOMIC_PROPERTIES");
                }
            } else {
                getMainActivity().graphOptions = null;
            }
            handled = true;
        } else {
            openScreen("PSE", 0, true, true);
        }
        return handled;
    }

    /**
     * Whether a horizontal swipe on the page may go back; the main menu, whose title tap does
     * nothing either, answers false.
     */
    public boolean canGoBack() {
        return true;
    }

    public boolean popBackStack() {
        if (getMainActivity() != null) {
            // discoveryPending is set before navigating, so it is already in place when
            // navigateBack runs.
            getMainActivity().discoveryPending = true;
            return getMainActivity().navigateBack(false);
        }
        return false;
    }

    public final void openScreen(String type, int tabIndex, boolean animUp, boolean slide) {
        if (getMainActivity() != null) {
            getMainActivity().showFragment(type, tabIndex, animUp, slide, null);
        }
    }

    public final PageFragment openFragment(String tag) {
        return (getMainActivity() != null ? getMainActivity().showMainFragment(tag) : null);
    }

    @Override
    public void onClick(View view) {
        if (view == titleView) {
            handleBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.page_header, container, false);
        rootView.setOnTouchListener(new TouchSwipeListener(1, this));
        titleView = (TextView) rootView.findViewById(R.id.title);
        // title may still be null here; subclasses assign it again in onResume.
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        titleView.setOnClickListener(this);
        iconView = (ImageView) rootView.findViewById(R.id.menuimg);
        // The menu icon shares this listener, but the base onClick reacts only to the title.
        // Subclasses decide what the icon does.
        iconView.setOnClickListener(this);
        return rootView;
    }
}
