/*
 * Acts in onTextChanged only; the other two callbacks are empty. Mode 1 parses the text as a year
 * and checks it against the range and the year already shown. It then stores the year, moves the
 * slider while its listener is muted, and zooms the side table when one is open. The other modes
 * hand the text to the owner adapter's filter.
 */
package util;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import app.periodic.settings.ElementListFragment;
import app.periodic.settings.GlossaryFragment;
import app.periodic.settings.YearFragment;

/**
 * Text watcher of the side pages' input fields. Mode 1: the year typed on the discovery page moves
 * the slider and the table; mode 2: filters the glossary list; mode 3: filters the element list.
 */
public final class YearTextWatcher implements TextWatcher {
    public final Fragment owner;
    public final int mode;

    public YearTextWatcher(Fragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 1: {
                YearFragment page = (YearFragment) owner;
                int y;
                try {
                    // Example: typing 1807 fires for 1, 18, 180 and 1807; each is in range, so
                    // each moves the slider in turn.
                    y = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Empty text or a lone minus sign while a year is being typed.
                    return;
                }
                // Years outside the slider's range and the year already shown (set by the slider
                // itself) change nothing.
                if (y < -5000 || y > YearFragment.currentYear || y == page.year) {
                    return;
                }
                // Stored before the slider moves, so page.year already holds the new value by
                // then.
                page.year = y;
                // The slider follows without handing its change back as a new year.
                page.seekEnabled = false;
                page.yearSeekBar.setProgress(YearFragment.progressFromYear(y));
                page.seekEnabled = true;
                if (page.getSideFragment() != null) {
                    page.getSideFragment().setZoom(y);
                }
                break;
            }
            case 2:
                ((GlossaryFragment) owner).adapter.getFilter().filter(s);
                break;
            default:
                ((ElementListFragment) owner).adapter.getFilter().filter(s);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
