/*
 * Registered on a ViewTreeObserver, it runs after every layout pass and reads the fragment's
 * detailPage, bottomLayout and headerHeight each time. Those must be set before the first pass.
 */
package app.layout;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ui2.ElementDetailFragment;

/**
 * Layout listener of the element detail dialog (kind 2): once the bottom bar has its height, the
 * detail page is sized to the screen height less the bottom bar and the header.
 */
public final class WrapperLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ElementDetailFragment fragment;
    public final int kind;

    public WrapperLayoutListener(ElementDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        ElementDetailFragment f = fragment;
        // E.g. a 1920 px screen, a 144 px bottom bar and a 200 px header leave 1576 px.
        int remaining = f.detailPage.getResources().getDisplayMetrics().heightPixels - f.bottomLayout.getHeight() - f.headerHeight;
        ViewGroup.LayoutParams lp = f.detailPage.getLayoutParams();
        // A layout is requested only when the height changes; requesting it every time would start
        // another layout pass and call this listener again without end.
        if (lp.height != remaining) {
            lp.height = remaining;
            f.detailPage.requestLayout();
        }
    }
}
