/*
 * Backs an alphabetical list of SortableLabel rows with a 26-letter fast-scroll index. Each row's
 * section is the A to Z index of its label's first letter, after upper-casing and accent folding.
 * getPositionForSection scans for the first row of a section, and getView uses the same mapping to
 * show a letter header on the first row of each run of letters.
 */
package app.pse.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;

import app.chemistry.SortableLabel;
import app.core.AccentMatcher;

import java.util.ArrayList;
import java.util.Locale;

public final class AlphabetIndexAdapter
extends ArrayAdapter
implements SectionIndexer {
    /**
     * The row drawn as activated; -1 matches no row.
     */
    public int activePosition = -1;
    public final LayoutInflater inflater;

    public AlphabetIndexAdapter(MainPSEActivity mainPSEActivity, ArrayList<SortableLabel> labels) {
        super(mainPSEActivity, 0, labels);
        this.inflater = LayoutInflater.from(mainPSEActivity);
    }

    @Override
    public final int getPositionForSection(int section) {
        // The first item in this section, with accented capitals mapped as getSectionForPosition
        // maps them; an item without a section (-1) never matches.
        for (int i = 0; i < this.getCount(); ++i) {
            if (this.getSectionForPosition(i) == section) {
                return i;
            }
        }
        // No row has this section, so the top of the list is used.
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Out-of-range positions, null or empty labels and first characters outside A to Z all
        // give -1. Example: "boron" becomes "BORON" and gives section 1.
        if (this.getCount() > position) {
            String label = ((SortableLabel)this.getItem(position)).label;
            if (label != null) {
                Locale locale = Locale.ENGLISH;
                label = label.toUpperCase(locale);
                // map accented capitals to their base letter
                if (AccentMatcher.ACCENTED_PATTERN.matcher(label).find()) {
                    label = label.toUpperCase(locale).replaceAll("[\u00c0\u00c1\u00c2\u00c3\u00c5\u0100\u00c4]", "A")
                            .replaceAll("[\u00c9\u00c8\u00ca\u00cb\u0116]", "E")
                            .replaceAll("[\u014c\u00d8\u00d5\u00d3\u00d2\u00d4\u00d6]", "O")
                            .replaceAll("[\u016a\u00da\u00d9\u00db\u00dc]", "U").replaceAll("[\u00c7\u0106\u010c]", "C")
                            .replaceAll("[\u015a\u0160]", "S").replace("\u0178", "Y").replaceAll("[\u0143\u00d1]", "N");
                }
            }
            if (label != null && label.length() > 0) {
                for (int i = 0; i < 26; ++i) {
                    if (label.charAt(0) == "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public final Object[] getSections() {
        // Index i holds the letter that getSectionForPosition returns as i, so section numbers and
        // headers line up.
        String[] sections = new String[26];
        for (int i = 0; i < 26; ++i) {
            sections[i] = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i));
        }
        return sections;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        SectionRowHolder tag;
        // A recycled row already carries its holder in the tag; otherwise the layout is inflated
        // and its two text views are cached in a new tag.
        if (view != null && view.getTag() != null) {
            tag = (SectionRowHolder)view.getTag();
        } else {
            view = this.inflater.inflate(2131427376, null);
            tag = new SectionRowHolder();
            tag.nameView = (TextView)view.findViewById(2131231106);
            tag.sectionView = (TextView)view.findViewById(2131231055);
            view.setTag(tag);
        }
        if (this.getCount() > position) {
            String label = ((SortableLabel)this.getItem(position)).label;
            tag.nameView.setText(label);
        }
        tag.nameView.setActivated(position == this.activePosition);
        if (tag.sectionView != null) {
            int section = this.getSectionForPosition(position);
            // the section letter is shown on the first row of each section
            boolean showSection = position == 0 || section > this.getSectionForPosition(position - 1);
            if (showSection) {
                // A row at position 0 with no section gets an empty header.
                String letter = section >= 0 ? String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(section)) : "";
                tag.sectionView.setText(letter);
            }
            // Visibility is set on every bind because a recycled row may carry the previous row's
            // state.
            tag.sectionView.setVisibility(showSection ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
