/*
 * Routes touch events to one of two swipe handlers, chosen by position. Position 0 moves an
 * ElementDetailFragment to a neighbouring element of its periodic table view, found from the
 * current element's subshell index and block number, and then rebinds the detail tabs. Other
 * positions treat a horizontal move of more than 150 pixels on a PageFragment as back navigation.
 * Each handler stores the touch-down position in its owner until ACTION_UP.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.chemistry.ChemicalElement;
import app.periodic.settings.PageFragment;

public final class TouchSwipeListener implements View.OnTouchListener {
    public final int position;
    public final Fragment owner;

    public TouchSwipeListener(int position, Fragment owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Position 0 requires an ElementDetailFragment owner and any other a PageFragment; a
        // mismatch fails on the cast.
        switch (position) {
            case 0:
                return onTouchElementDetail((ElementDetailFragment) this.owner, event);
            default:
                return onTouchDefault((PageFragment) this.owner, event);
        }
    }

    /**
     * The displacement is down minus up, so a positive diffX means the finger moved left and a
     * positive diffY means it moved up.
     */
    private boolean onTouchElementDetail(ElementDetailFragment owner, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The touch-down coordinates are kept in touchDownX and touchDownY until ACTION_UP.
            owner.touchDownX = (int) event.getX();
            owner.touchDownY = (int) event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            int diffX = owner.touchDownX - (int) event.getX();
            int diffY = owner.touchDownY - (int) event.getY();
            int currentSubshell = owner.element.subshellIndex;
            int currentBlock = owner.element.blockNumber;
            ChemicalElement element = null;
            // The larger displacement picks the axis; equal distances count as vertical, and a
            // touch that does not move is no swipe.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // swipe horizontal
                if (diffX > 0) {
                    // left swipe
                    element = owner.pseView.findElement(currentSubshell - 1, currentBlock, 2);
                } else {
                    // right swipe
                    element = owner.pseView.findElement(currentSubshell + 1, currentBlock, 0);
                }
            } else {
                // swipe vertical
                if (diffY > 0) {
                    // swipe up
                    element = owner.pseView.findElement(currentSubshell, currentBlock - 1, 1);
                } else if (diffY < 0) {
                    // swipe down
                    element = owner.pseView.findElement(currentSubshell, currentBlock + 1, 3);
                }
            }

            // When no neighbour is found, nothing changes. Otherwise the fragment switches to the
            // new element, redraws the table and rebinds. It keeps the previously selected tab and
            // reshows its content; tab values other than 0 to 2 get no content refresh.
            if (element != null) {
                owner.element = element;
                owner.pseView.invalidate();
                owner.showPhoto = element.pictureName != null;
                owner.bindElement();
                owner.tabAdapter.selectedPosition = owner.selectedTab;
                owner.tabAdapter.notifyDataSetChanged();

                switch (owner.selectedTab) {
                    case 0:
                        owner.showOverviewTab();
                        break;
                    case 1:
                        owner.showDetailsTab();
                        break;
                    case 2:
                        owner.showPropertiesTab();
                        break;
                }
            }
        }
        // Every event is consumed, including moves and touches that found no neighbour.
        return true;
    }

    /**
     * Returning true on ACTION_DOWN lets the view receive the rest of the gesture. For example,
     * down at x 400 and up at x 200 is a 200 pixel move and goes back if canGoBack allows; moves
     * of 150 pixels or less, and other actions, return false.
     */
    private boolean onTouchDefault(PageFragment owner, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            owner.touchDownX = event.getX();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            final float xChange = event.getX();
            if (Math.abs((owner.touchDownX - xChange)) > 150) {
                if (owner.getMainActivity() != null && owner.canGoBack()) {
                    owner.getMainActivity().onBackPressed();
                }
                return true;
            }
        }

        return false;
    }
}
