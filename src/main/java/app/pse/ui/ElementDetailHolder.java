/*
 * Holds one table row of element properties and turns a touch on a cell into a shared selection.
 * The constructor adds one styled TextView per visible PropertyKey, tagged with that key and
 * stored in the field for its ordinal; ElementDetailAdapter fills these through bindCell. onTouch
 * finds the touched cell, asks the PropertiesFragment to highlight its column, and moves the
 * selected element in both its header and element adapters, rebinding the old and new rows. The
 * activated and selected flags must be set before bindCell, which copies them to each cell.
 */
package app.pse.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chemistry.ChemicalElement;
import app.chemistry.PropertyKey;
import app.ui2.PropertiesFragment;

import java.util.ArrayList;
import java.util.Locale;

public final class ElementDetailHolder
extends RecyclerView.ViewHolder
implements View.OnTouchListener {
    /**
     * Copied to every cell by bindCell; ElementDetailAdapter sets it for odd rows.
     */
    public boolean activated;
    public TextView boilCell;
    public TextView categoryCell;
    public final PropertiesFragment controller;
    public TextView densityCell;
    public TextView discoveryCell;
    /**
     * The element bound last, read by onTouch to set the selection.
     */
    public ChemicalElement element;
    public TextView groupCell;
    public final Locale locale;
    public TextView meltCell;
    public TextView nameCell;
    public TextView numberCell;
    public TextView periodCell;
    public TextView radiusCell;
    public final View rowView;
    public boolean selected;
    public TextView symbolCell;
    public TextView weightCell;

    public ElementDetailHolder(View view, Locale locale, ArrayList<PropertyKey> columns, PropertiesFragment controller) {
        super(view);
        this.locale = locale;
        this.rowView = view;
        // Taken from the layout first; a visible key with ordinal 0 replaces it with a created
        // cell.
        this.numberCell = (TextView)view.findViewById(2131231078);
        this.controller = controller;
        // With a null column list no cells are added, and only the layout's numberCell exists.
        if (columns != null) {
            ViewGroup group = (ViewGroup)view;
            Resources resources = group.getContext().getResources();
            // Cells are appended in list order, so the list's order is the column order. Keys that
            // are not visible leave their field null.
            for (PropertyKey propertyKey : columns) {
                if (propertyKey.visible) {
                    Context context = group.getContext();
                    // Each cell is tagged with its key so that onTouch can tell which column was
                    // hit.
                    TextView cell = new TextView(context, null, 0, 2131558772);
                    cell.setTag(propertyKey);
                    switch (propertyKey.ordinal()) {
                        case 0: {
                            this.numberCell = cell;
                            break;
                        }
                        case 1: {
                            this.nameCell = cell;
                            break;
                        }
                        case 2: {
                            this.symbolCell = cell;
                            break;
                        }
                        case 3: {
                            this.weightCell = cell;
                            break;
                        }
                        case 4: {
                            this.densityCell = cell;
                            break;
                        }
                        case 5: {
                            this.meltCell = cell;
                            break;
                        }
                        case 6: {
                            this.boilCell = cell;
                            break;
                        }
                        case 7: {
                            this.groupCell = cell;
                            break;
                        }
                        case 8: {
                            this.periodCell = cell;
                            break;
                        }
                        case 9: {
                            this.categoryCell = cell;
                            break;
                        }
                        case 10: {
                            this.radiusCell = cell;
                            break;
                        }
                        case 11: {
                            this.discoveryCell = cell;
                            break;
                        }
                        default: {
                            // Ordinals above 11 have no field and get no cell.
                            cell = null;
                            break;
                        }
                    }
                    if (cell != null) {
                        // The width comes from the key's dimension resource, and the height fills
                        // the row.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(propertyKey.detailResId), LinearLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;
                        group.addView(cell, params);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is handled. Every path returns false, so click listeners such as the
        // symbol cell's still receive the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // find the column cell under the touched x position
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)view;
                float x = event.getX();
                event.getY();
                int i = 0;
                while (true) {
                    if (i >= group.getChildCount()) {
                        // No cell lies under x, so nothing is selected.
                        view = null;
                        break;
                    }
                    View child = group.getChildAt(i);
                    // child.getX() is in the row's coordinates, the same frame as event.getX() on
                    // the row, so no conversion is needed. Both edges count as inside, and the
                    // first match wins. Example: for children spanning 0–100 and 100–200, x = 100
                    // picks the first.
                    float left = child.getX();
                    float right = child.getWidth() + left;
                    if (x >= left && x <= right) {
                        view = child;
                        break;
                    }
                    i++;
                }
            }
            // A touch on a view that is not a group, such as symbolCell, tests that view's own tag
            // directly.
            if (view != null && view.getTag() instanceof PropertyKey) {
                ChemicalElement chemicalElement = this.element;
                PropertyKey tag = (PropertyKey)view.getTag();
                PropertiesFragment controller = this.controller;
                controller.highlightColumn(tag);
                // The header and element adapters get the same selected element, so both tables
                // mark it.
                ElementDetailAdapter headerAdapter = controller.headerAdapter;
                ChemicalElement oldHeaderElement = headerAdapter.selectedElement;
                ArrayList<ChemicalElement> headerElements = headerAdapter.elements;
                // Indices are found before the change so the previously selected row can be
                // rebound without its highlight; -1 means the element is not in that list.
                int oldHeaderIndex = headerElements != null && oldHeaderElement != null ? headerElements.indexOf(oldHeaderElement) : -1;
                int newHeaderIndex = headerElements != null && chemicalElement != null ? headerElements.indexOf(chemicalElement) : -1;
                headerAdapter.selectedElement = chemicalElement;
                if (oldHeaderIndex >= 0) {
                    headerAdapter.notifyItemChanged(oldHeaderIndex);
                }
                if (newHeaderIndex >= 0) {
                    headerAdapter.notifyItemChanged(newHeaderIndex);
                }
                ElementDetailAdapter elementAdapter = controller.elementAdapter;
                ChemicalElement oldElement = elementAdapter.selectedElement;
                ArrayList<ChemicalElement> elements = elementAdapter.elements;
                int oldIndex = elements != null && oldElement != null ? elements.indexOf(oldElement) : -1;
                int newIndex = elements != null && chemicalElement != null ? elements.indexOf(chemicalElement) : -1;
                elementAdapter.selectedElement = chemicalElement;
                if (oldIndex >= 0) {
                    elementAdapter.notifyItemChanged(oldIndex);
                }
                if (newIndex >= 0) {
                    elementAdapter.notifyItemChanged(newIndex);
                }
            }
        }
        return false;
    }

    /**
     * A gravity of 0 leaves gravity and padding as they were. Otherwise padding goes on the
     * left for START | CENTER_VERTICAL, on the right for END | CENTER_VERTICAL, and on no side for
     * any other gravity.
     */
    public final void bindCell(TextView textView, CharSequence text, int gravity, int padding) {
        // A null cell, as for a column that is not visible, is ignored.
        if (textView != null) {
            textView.setText(text);
            // The flags are set before the gravity check, so compact cells bound with gravity 0
            // still get them.
            textView.setActivated(this.activated);
            textView.setSelected(this.selected);
            if (gravity != 0) {
                textView.setGravity(gravity);
                // pad on the side the text is aligned to
                textView.setPadding(gravity == (Gravity.START | Gravity.CENTER_VERTICAL) ? padding : 0, 0, gravity != (Gravity.END | Gravity.CENTER_VERTICAL) ? 0 : padding, 0);
            }
        }
    }
}
