/*
 * Shows the periodic table (PseView) with overlays on top: a header hint, one panel per display
 * mode, a banner, and a tooltip and bubble for the selected element. onCreateView builds all views
 * and registers this fragment as the table's touch and click listener. It must run before
 * showElement or updateHint, which use those views without null checks. showElement positions the
 * bubble, fills the tooltip by settings.mode and hides the panels, and hideBubble or updatePanels
 * restores the mode's panel. The shared ButtonState holds mode, temperature and discovery values;
 * setters write it and call refresh only on a change, and discovery mode 2 drives a Timer that
 * onDestroy cancels.
 */
package app.ui2;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementProperty;
import app.chemistry.SortableLabel;
import app.filter.ColumnFilter;
import app.table.ButtonState;
import app.table.ClickElementListener;
import app.table.TouchElementListener;
import app.core.Wrapper;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.Views.PseView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class ElementInfoFragment extends BaseFragment implements TouchElementListener, ClickElementListener {
    // Element information
    public ChemicalElement selectedElement = null;
    /**
     * Symbol shown in the tooltip's colour swatch; showElement clears it with the other texts when
     * no element is selected.
     */
    public TextView bubbleName = null;
    /**
     * Tooltip line with the designation and capitalised Latin name; it is hidden through
     * detailsLayout for entry 350.
     */
    public TextView detailText = null;
    /**
     * Tooltip line whose content depends on settings.mode; showElement fills it after its switch.
     */
    public TextView valueText = null;

    /**
     * Must be set before showElement runs, which writes its element, showing and dialog fields
     * without a null check.
     */
    public ColumnFilter columnFilter;
    /**
     * refreshTask and refreshTimer are created and cancelled by setUpdateMode; onDestroy cancels
     * the timer as well.
     */
    public ElementRefreshTask refreshTask = null;
    public Timer refreshTimer = null;
    /**
     * Passed to the PseView in onCreateView; holds the mode, temperature, discovery settings,
     * percentageIndex and element list read here.
     */
    public final ButtonState settings = new ButtonState();

    public TextView bubbleBadge;
    public TextView bubbleNameView, bubbleValueView, titleView, actionView;
    public LinearLayout hintPanel, tooltip, bubble, headerLayout, modePanel,
            warningPanel, bannerLayout, detailsLayout, alertPanel, infoPanel;
    public LinearLayout notePanel;
    public FrameLayout colorFrame;
    public PseView elementView;
    public ImageView detailIcon;

    /**
     * Rewrites each TextView's text with Wrapper.localizeDecimalSeparator for the locale and
     * recurses through ViewGroups; other views are left alone. The text is set back as a plain
     * String, so any spans on it are lost.
     */
    public static void localizeViews(View view, Locale locale) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String newText = Wrapper.localizeDecimalSeparator(locale, tv.getText().toString());
            tv.setText(newText);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                //iterate through children and localize them as well
                localizeViews(((ViewGroup) view).getChildAt(i), locale);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With the activity's overlay visible the header is hidden and only the panels are
        // updated; otherwise updateHint rebuilds the header and the panels keep their state.
        if (getMainActivity() != null && getMainActivity().overlayVisible) {
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
            updatePanels();
        } else {
            updateHint();
        }
    }

    /** Stops the discoverer refresh of mode 2 with the table. */
    @Override
    public final void onDestroy() {
        // Timer.cancel also discards the tasks scheduled on it, so the refresh task stops with it;
        // a timer already cancelled by setUpdateMode is unaffected.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Besides returning params, this inflates alertPanel or hintPanel into its field, and the
     * caller adds that field with these params. With elementWidth 40 the margins are top 60 and right
     * 160. The hint panel starts GONE, and the alert panel keeps its layout visibility until
     * updatePanels.
     */
    public final FrameLayout.LayoutParams createPanelParams(boolean hint) {
        FrameLayout.LayoutParams lp;
        // Both branches compute the same params; only the inflated layout and the field it lands
        // in differ.
        if (hint) {
            hintPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.hint_panel_header, null);
            hintPanel.setVisibility(View.GONE);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.TOP);
            lp.topMargin = (int) (PseView.elementWidth * 1.5);  // use topMargin for positioning from top
            lp.rightMargin = (int) (PseView.elementWidth * 4);
        } else {
            alertPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.alert_panel_header, null);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.TOP);
            lp.topMargin = (int) (PseView.elementWidth * 1.5);  // use topMargin for positioning from top
            lp.rightMargin = (int) (PseView.elementWidth * 4);
        }
        return lp;
    }

    // Sort order of the glossary group whose label is shown for the given mode
    public static java.lang.Integer modeToStringId(int mode) {
        Integer modeResId;
        // Returns null for modes without a glossary group, such as 0, 6 and 7, and updateHint then
        // shows no looked-up label. Modes 2 and 8 share group 10.
        switch (mode) {
            case 1:
                modeResId = 5;
                break;
            case 2:
            case 8:
                modeResId = 10;
                break;
            case 3:
                modeResId = 61;
                break;
            case 4:
                modeResId = 2;
                break;
            case 5:
                modeResId = 45;
                break;
            default:
                modeResId = null;
        }
        return modeResId;
    }

    public final int getMode() {
        return settings != null ? settings.mode : 0;
    }

    public final void hideBubble() {
        // Hiding the bubble also re-runs updatePanels, which brings back the banner and mode panel
        // that showElement hid.
        if (bubble != null) {
            bubble.setVisibility(View.GONE);
        }
        updatePanels();
    }

    public final void hideView(int resId) {
        // resId must name a LinearLayout inside infoPanel, and infoPanel must already exist.
        LinearLayout topView = (LinearLayout) infoPanel.findViewById(resId);
        topView.setVisibility(View.GONE);
    }

    public final void showElement(ChemicalElement elementToShow) {
        // Elements are compared by reference. Passing null while nothing is selected returns here
        // too, leaving the cleared views as they are.
        if (selectedElement == elementToShow) {
            // The helper is shared with the chart and the grid, which may have set another element.
            if (elementToShow != null)
                columnFilter.element = elementToShow;
            return;
        }

        selectedElement = elementToShow;

        // With no table view a non-null element is still stored as selectedElement, so calling
        // again with it returns at the top without drawing.
        if (selectedElement == null || elementView == null)
        {
            if (tooltip != null)
                tooltip.setVisibility(View.GONE);

            hideBubble();
            bubbleBadge.setText("");
            bubbleName.setText("");
            detailText.setText("");
            valueText.setText("");
            bubbleNameView.setText("");
            bubbleValueView.setText("");
            columnFilter.showing = false;
            // A detail dialog kept in columnFilter is dismissed and its reference cleared along
            // with the selection.
            ElementDetailFragment elementDetail = columnFilter.dialog;
            if (elementDetail != null)
            {
                elementDetail.dismiss();
                columnFilter.dialog = null;
            }
            return;
        }

        // Calculate coordinates of element
        PointF origin = elementView.origin;
        // Column comes from subshellIndex and row from blockNumber. With origin (10,20), elementWidth
        // 40, spacing 2, subshellIndex 3 and blockNumber 2, the location is (136,104).
        PointF location = new PointF(origin.x + (elementToShow.subshellIndex * (PseView.elementWidth + PseView.elementGap)),  origin.y + (elementToShow.blockNumber * (PseView.elementWidth + PseView.elementGap)));
        // Rows after 6 also get rowGap for the space between blocks. With origin y 20,
        // elementWidth 40, spacing 2 and blockNumber 7, y is 20 + 7*42 = 314 plus rowGap.
        if (elementToShow.blockNumber > 6) {  // consider element block and the space between blocks as well
            location.y += PseView.rowGap;
        }

        float x = location.x;
        float y = location.y;
        float dimen = 0;

        // Set circle at corresponding position
        if (bubble != null) {

            dimen = getResources().getDimension(R.dimen.bubble_size);
            // The bubble is shifted left by a fraction of its own size: with bubble_size 70 px and
            // x 136 it lands at 136 - 20 = 116.
            bubble.setX(x - (dimen / 3.5f));
            int screen = getResources().getConfiguration().screenLayout;
            // Masking keeps only the size class. Values below 3 are undefined, small and normal
            // screens. There the bubble sits 2.5 cells above the element and is clamped to y 0.
            // For example, y 80 with elementWidth 40 gives -20, which is shown at 0.
            screen = screen & (Configuration.SCREENLAYOUT_SIZE_MASK);
            // Large and extra-large screens place it 2 cells above with no clamp: y 104 and
            // elementWidth 40 give 24, and y 60 gives -20.
            if (screen < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                dimen = y - (PseView.elementWidth * 2.5f);
                if (dimen > 0)
                    bubble.setY(dimen);
                else
                    bubble.setY(dimen - dimen);
            } else
                bubble.setY(y - (PseView.elementWidth * 2f));
        }

        // The tooltip swatch and the bubble circle both take the element's category colour.
        int color = getResources().getColor(elementToShow.getCategoryColorRes());
        colorFrame.setBackgroundColor(color);

        FrameLayout circle = bubble.findViewById(R.id.bubble_circle);
        circle.setBackgroundColor(color);

        // Number and symbol appear twice: bubbleNameView and bubbleBadge get the number,
        // bubbleValueView and bubbleName the symbol.
        int atomicNumber = elementToShow.atomicNumber;

        // First item
        bubbleNameView.setText("" + atomicNumber);
        bubbleValueView.setText(elementToShow.elementSymbol);
        bubbleBadge.setText("" + atomicNumber);
        bubbleName.setText(elementToShow.elementSymbol);
        // Entry number 350 shows an icon instead of the details line
        if (selectedElement.atomicNumber == 350) {
            detailsLayout.setVisibility(View.GONE);
            detailIcon.setVisibility(View.VISIBLE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            detailIcon.setVisibility(View.GONE);
            // Only the first letter is upper-cased, so latinName "argentum" adds " - Argentum"
            // after the designation; a null or empty name adds nothing.
            String name = elementToShow.latinName != null && elementToShow.latinName.length() > 0 ?  " - " + elementToShow.latinName.substring(0, 1).toUpperCase() + elementToShow.latinName.substring(1) : "";

            detailText.setText(elementToShow.designation + name);
        }

        // The dash stays when the chosen value is missing, such as a NaN electronegativity or null
        // abundance text in mode 5.
        CharSequence value = "-";

        // Second item
        switch (settings.mode) {
            case 1: // Atomic radius
                value = ElementProperty.AtomicRadius.formatValue(elementToShow, false, getMainActivity(), null);
                break;
            case 2: // Electronegativity
                if (!Double.isNaN(elementToShow.electroNegativity)) {
                    // String.format uses the default locale, so 2.2 shows as "2.20" or "2,20"
                    // depending on the device setting.
                    value = String.format("%.2f", elementToShow.electroNegativity);
                }
                break;
            case 4: // Aggregate state
                int id;
                // The state is taken at settings.temperature, which is stored in Celsius; 1 is
                // solid, 2 liquid, 3 gas, and 0 or any other value unknown.
                int state = elementToShow.aggregateStateAt(settings.temperature);
                switch (state) {
                    case 0:
                    default:
                        id = R.string.stateunknown;
                        break;
                    case 1:
                        id = R.string.statesolid;
                        break;
                    case 2:
                        id = R.string.stateliquid;
                        break;
                    case 3:
                        id = R.string.stategas;
                        break;
                }
                value = getString(id);
                break;
            case 5: // Info
                // percentageIndex 0 shows "group,period", for example "14,3". Any other shows
                // the abundance text parsed as HTML.
                if (settings.percentageIndex != 0)
                {
                    if (elementToShow.percentageMassEarthCoreHtml != null)
                    {
                        value = Html.fromHtml(elementToShow.percentageMassEarthCoreHtml);
                    }
                }
                else
                    value = elementToShow.groupNumber + "," + elementToShow.periodNumber;
                break;
            case 6: // Discovery
                // Only one replacement is made: text containing "Chr" never has "ca." replaced, so
                // "ca. 3000 v. Chr." keeps "ca.". yearOfDiscoveryDisplay must not be null here.
                if (settings.discoveryMode != 2) {
                    String year = elementToShow.yearOfDiscoveryDisplay;
                    if (year.contains("Chr")) {
                        year = year.replace("v. Chr.", getResources().getString(R.string.bc));
                    } else if (year.contains("ca")) {
                        year = year.replace("ca.", getResources().getString(R.string.circa));
                    }
                    value = year;
                } else {
                    // Discoverers are joined by newlines with none after the last, so names A and
                    // B give A, a newline, then B; a null array leaves an empty string rather than
                    // the dash.
                    String names = "";
                    if (elementToShow.discoverers != null) {
                        for (int i = 0; i < elementToShow.discoverers.length; i++) {
                            names += elementToShow.discoverers[i].name;
                            if (i < (elementToShow.discoverers.length - 1)) {
                                names += "\n";
                            }
                        }
                    }
                    value = names;
                }
                break;
            case 8:
                if (!Double.isNaN(elementToShow.electroNegativityPauling)) {
                    value = String.format("%.2f", elementToShow.electroNegativityPauling);
                }
                break;
            default:
                // Modes 0, 3, 7 and any other unlisted mode land here. With group 8, period 4 and
                // classification c the first line is "8,4 c", and the formatted mass follows on a
                // second line unless it is NaN.
                value = elementToShow.groupNumber + "," + elementToShow.periodNumber + " " + elementToShow.classification;
                if (!Double.isNaN(elementToShow.relativeAtomicMass)) {
                    String mass = "-";
                    if (!Double.isNaN(elementToShow.relativeAtomicMass)) {
                        mass = elementToShow.formatAtomicMass(getLocale());
                    }
                    value = value + "\n" + mass;
                }
                break;
        }

        // Showing the tooltip hides the banner and every mode panel; hideBubble or updatePanels
        // restores them once the selection is cleared.
        valueText.setText(value);
        if (tooltip != null)
            tooltip.setVisibility(View.VISIBLE);
        if (bubble != null)
            bubble.setVisibility(View.VISIBLE);

        setBannerVisible(false);
        if (modePanel != null)
            modePanel.setVisibility(View.GONE);
        if (notePanel != null)
            notePanel.setVisibility(View.GONE);
        if (alertPanel != null)
        {
            ElementInfoFragment.localizeViews(alertPanel, getLocale());
            alertPanel.setVisibility(View.GONE);
        }
        if (hintPanel != null)
        {
            ElementInfoFragment.localizeViews(hintPanel, getLocale());
            hintPanel.setVisibility(View.GONE);
        }
        if (warningPanel != null)
            warningPanel.setVisibility(View.GONE);
        if (infoPanel != null)
            infoPanel.setVisibility(View.GONE);

        // The shared helper gets the new element last, after all views are filled.
        columnFilter.element = elementToShow;
    }

    /**
     * refresh fires only on a real change, so repeating the same value is silent.
     */
    public final void setZoom(int value) {
        // The value is stored as settings.discoveryYear.
        final int oldYear = settings != null ? settings.discoveryYear : 0;
        if ((oldYear != value)) {
            if (settings != null && (settings.discoveryYear != value)) {
                settings.discoveryYear = value;
                settings.refresh();
            }
        }
    }

    public final void setUpdateMode(int mode) {
        final int oldMode = settings != null ? settings.discoveryMode : 0;
        // A mode equal to the stored discoveryMode changes nothing and triggers no refresh.
        if ((oldMode != mode)) {
            if (mode == 2) {
                // Mode 2 runs a refresh task every two seconds
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                // Timer(String) starts a new thread, so the old timer is cancelled first; the task
                // first runs after 2 s, then every 2 s on that thread rather than the UI thread.
                refreshTimer = new Timer("Discoverer Timer");
                refreshTask = new ElementRefreshTask(this);
                refreshTimer.scheduleAtFixedRate(refreshTask, 2 * 1000, 2 * 1000);
            } else {
                // Leaving mode 2 cancels both but keeps the references; onDestroy's later cancel
                // of the same timer has no further effect.
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
            }
            // The timer is in place before the new mode is stored and refresh is called.
            if (settings != null && (settings.discoveryMode != mode)) {
                settings.discoveryMode = mode;
                settings.refresh();
            }
        }
    }

    public final void setTemperatureValue(int value, boolean inCelsius) {
        final int oldTemperature = settings != null ? settings.temperature : 0;
        // A Fahrenheit value is compared only after its conversion below.
        if ((oldTemperature != value) || !inCelsius) {
            // A Celsius value is stored as given when it differs, and refresh then runs.
            if (settings != null && inCelsius) {
                if (settings.temperature != value) {
                    settings.temperature = value;
                    settings.refresh();
                }
            } else if (settings != null && !inCelsius) {
                // The conversion truncates toward zero: 212 gives 100, 100 gives 37 (from 37.8)
                // and 0 gives -17 (from -17.8).
                value = (int) ((value - 32.0) / 1.8);
                if (settings.temperature != value) {
                    settings.temperature = value;
                    settings.refresh();
                }
            }
        }
    }

    /**
     * Showing the banner replaces the onCreateView params (one cell top, 2.5 cells right). With
     * elementWidth 40 the margins become top 20 and right 60.
     */
    public final void setBannerVisible(boolean visibile) {
        // Hiding leaves the layout params as they are; only showing resets them.
        if (bannerLayout != null) {
            if (visibile) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
                lp.topMargin = (int) (PseView.elementWidth * 0.5);  // use topMargin for positioning from top
                lp.rightMargin = (int) (PseView.elementWidth * 1.5);
                bannerLayout.setLayoutParams(lp);
            }
            bannerLayout.setVisibility(visibile ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateHint()
    {
        // A zero id means nothing to show; both stay 0 when the header is hidden for mode 0.
        int headerContentTextResId = 0;
        int actionLabelResId = 0;

        // In mode 0 with a current main fragment the header is hidden and nothing else runs; mode
        // 0 without one reaches the branch that leaves both ids 0.
        if (getMode() == 0 && getMainActivity() != null && getMainActivity().getCurrentMainFragment() != null)
        {
            headerLayout.setVisibility(View.GONE);
        }
        else
        {
            headerContentTextResId = R.string.header_tap_element;
            if (getMode() == 2)
            {
                actionLabelResId = R.string.electronegativity_message;
            }
            else if (getMode() == 8)
            {
                actionLabelResId = R.string.electronegativity_alt_message;
            }
            else if (getMode() == 1)
            {
                actionLabelResId = R.string.statistics_message;
            }
            else if (getMode() == 3)
            {
                actionLabelResId = R.string.warning_message;
            }
            else if (getMode() == 4)
            {
                headerContentTextResId = R.string.aggregate_message;
                actionLabelResId = R.string.aggregate_message;
            }
            else if (getMode() == 5)
            {
                headerContentTextResId = R.string.header_grey;
                actionLabelResId = 0;
            }
            else if (getMode() != 6 && getMode() != 2 && getMode() != 1)
            {
                // Mode 0, 7 or any other unlisted mode leaves both ids 0, so the header keeps its
                // previous state rather than being hidden.
                actionLabelResId = 0;
                headerContentTextResId = 0;
            }
            else
            {
                // Only mode 6 reaches here, because modes 1 and 2 were matched earlier.
                headerContentTextResId = R.string.year_of_discovery;
                actionLabelResId = 0;
            }
        }

        // With no header text the header views keep their state, including visibility.
        if (headerContentTextResId != 0) {
            titleView.setText(headerContentTextResId);
            titleView.setVisibility(View.VISIBLE);
            if (actionLabelResId != 0)
            {
                actionView.setText(actionLabelResId);
                actionView.setVisibility(View.VISIBLE);
                // Mode 4 uses the same string for both, so only the action label shows.
                if (headerContentTextResId == actionLabelResId)
                    titleView.setVisibility(View.GONE);
            }
            else {
                // Only modes 5 and 6 reach this lookup. Mode 5 finds the glossary group with
                // sortOrder 45; mode 6 maps to null, so its action label is hidden.
                String actionLabel = null;
                MainPSEActivity activity = getMainActivity();
                if (activity != null) {
                    PSEApplication app = PSEApplication.getApplicationFrom(activity);
                    ArrayList<SortableLabel> groups = (app != null ? app.getGlossary() : null).items;
                    Integer actionLabelId = modeToStringId(getMode());
                    if (actionLabelId != null) {
                        // The first group with a matching sortOrder wins.
                        for (SortableLabel aGroup : groups) {
                            if (actionLabelId.equals(aGroup.sortOrder)) {
                                actionLabel = aGroup.label;
                                break;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(actionLabel)) {
                    actionView.setText(actionLabel);
                    actionView.setVisibility(View.VISIBLE);
                    // The title is hidden when it shows the same text as the label, so the text
                    // does not appear twice.
                    if (titleView.getText().equals(actionLabel))
                        titleView.setVisibility(View.GONE);
                }
                else
                    actionView.setVisibility(View.GONE);
            }
            headerLayout.setVisibility(View.VISIBLE);
        }

    }

    public final void setRow(final String rowId, final String value, final int rowColorId) {

        // Views are found by name through getIdentifier: rowId "row_x" needs the ids row_x,
        // row_x_text and row_x_background in infoPanel's layout.
        final View row = (LinearLayout) infoPanel.findViewById(getResources().getIdentifier(rowId, "id", getContext().getPackageName()));

        final TextView valueText = (TextView) row.findViewById(getResources().getIdentifier(rowId + "_text", "id", getContext().getPackageName()));
        // value is parsed as HTML, and rowColorId is a colour resource id rather than a colour
        // value.
        valueText.setText(Html.fromHtml(value));

        final View background = row.findViewById(getResources().getIdentifier(rowId + "_background", "id", getContext().getPackageName()));
        background.setBackgroundColor(getResources().getColor(rowColorId));

        row.setVisibility(View.VISIBLE);
        // The row sits in the legend layout hideView may have hidden.
        ((View) row.getParent()).setVisibility(View.VISIBLE);
    }

    public final void updatePanels()
    {
        int mode = getMode();
        // The banner shows only in mode 0.
        setBannerVisible(mode == 0);

        // Each mode shows at most one panel: 4 the mode panel, 1 note, 2 alert, 8 hint, 3 warning,
        // 5 info; modes 0, 6 and 7 show no panel.
        boolean isShowingModePanel = mode == 4;
        if (modePanel != null)
            modePanel.setVisibility(isShowingModePanel ? View.VISIBLE : View.GONE);
        boolean isShowingNotePanel = mode == 1;
        if (notePanel != null)
            notePanel.setVisibility(isShowingNotePanel ? View.VISIBLE : View.GONE);
        boolean isShowingAlertPanel = mode == 2;
        if (alertPanel != null) {
            // The alert and hint panels go through localizeViews with getLocale() on every pass,
            // before their visibility is set.
            ElementInfoFragment.localizeViews(alertPanel, getLocale());
            alertPanel.setVisibility(isShowingAlertPanel ? View.VISIBLE : View.GONE);
        }
        boolean isShowingHintPanel = mode == 8;
        if (hintPanel != null)
        {
            ElementInfoFragment.localizeViews(hintPanel, getLocale());
            hintPanel.setVisibility(isShowingHintPanel ? View.VISIBLE : View.GONE);
        }

        boolean isShowingWarningPanel = mode == 3;
        if (warningPanel != null)
            warningPanel.setVisibility(isShowingWarningPanel ? View.VISIBLE : View.GONE);

        boolean isShowingInfoPanel = mode == 5;
        if (infoPanel != null)
            infoPanel.setVisibility(isShowingInfoPanel ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned root itself.
        final FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.ui2_fragment_element_info, container, false);

        // The table shares this fragment's ButtonState.
        elementView = new PseView(getMainActivity(), settings);
        elementView.setTouchElementListener(this);
        elementView.setClickElementListener(this);

        // Index 0 puts the table first in drawing order, so the overlays added after it are drawn
        // on top.
        rootView.addView(elementView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Header
        headerLayout = rootView.findViewById(R.id.header_layout);
        titleView = headerLayout.findViewById(R.id.title);

        actionView = headerLayout.findViewById(R.id.label_action);
        actionView.setOnClickListener(new PanelClickListener(this, 0));
        ImageView closeBt = headerLayout.findViewById(R.id.button_close);
        closeBt.setOnClickListener(new PanelClickListener(this, 1));

        // Mode panel
        modePanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mode_panel_header, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.TOP);
        lp.topMargin = (int) (PseView.elementWidth * 1.5);  // use topMargin for positioning from top
        lp.rightMargin = (int) (PseView.elementWidth * 4);
        rootView.addView(modePanel, lp);

        // Warning panel
        warningPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.warning_panel_header, null);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.TOP);
        lp.topMargin = (int) (PseView.elementWidth * 1.5);  // use topMargin for positioning from top
        lp.rightMargin = (int) (PseView.elementWidth * 4);
        rootView.addView(warningPanel, lp);

        // createPanelParams assigns alertPanel or hintPanel, so it must run before that field is
        // added.
        lp = createPanelParams(false);
        rootView.addView(alertPanel, lp);
        lp = createPanelParams(true);
        rootView.addView(hintPanel, lp);

        notePanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.note_panel_header, null);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.TOP);
        lp.topMargin = (int) (PseView.elementWidth * 1.5);  // use topMargin for positioning from top
        lp.rightMargin = (int) (PseView.elementWidth * 4);
        rootView.addView(notePanel, lp);

        // Info panel at the top
        infoPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.panel_header, null);
        // Unlike the other panels, the info panel uses TOP gravity alone.
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = (int) (PseView.elementWidth * 1.5);  // use topMargin for positioning from top
        lp.rightMargin = (int) (PseView.elementWidth * 4);
        rootView.addView(infoPanel, lp);

        // Banner
        bannerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.banner_info, null);
        // The banner item shows entry 350's category colour and classification when
        // settings.elements contains it; a null or empty list, or no match, hides the item.
        ChemicalElement specialElement = null;
        if (settings != null) {
            final ChemicalElement[] elements = settings.elements;
            if (elements != null && (elements.length > 0)) {
                for (ChemicalElement e : elements) {
                    if (e.atomicNumber == 350) {
                        specialElement = e;
                        break;
                    }
                }
            }
            LinearLayout bannerItem = bannerLayout.findViewById(R.id.banner_item);
            if (specialElement != null) {
                bannerItem.setVisibility(View.VISIBLE);
                View block = bannerItem.findViewById(R.id.banner_item_color);
                block.setBackgroundResource(specialElement.getCategoryColorRes());
                TextView text = bannerItem.findViewById(R.id.banner_item_text);
                text.setText(specialElement.classification);
            }
            else
                bannerItem.setVisibility(View.GONE);
        }

        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
        lp.topMargin = (int) (PseView.elementWidth * 1.0);  // use topMargin for positioning from top
        lp.rightMargin = (int) (PseView.elementWidth * 2.5);
        // Index 0 places the banner before the table in drawing order, so the table is drawn over
        // it.
        rootView.addView(bannerLayout, 0, lp);

        // Inflate tooltip layout
        tooltip = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null);
        // The tooltip stays hidden until showElement fills it.
        tooltip.setVisibility(View.GONE);
        // Nine columns less half a cell. With elementWidth 40 and spacing 2, that is 9*42 - 20 = 358
        // px, and x is 5 cells = 200 px.
        int width = (int) (9 * (PseView.elementWidth + PseView.elementGap) - (PseView.elementWidth / 2));
        tooltip.setMinimumWidth(width);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        tooltip.setX((5 * PseView.elementWidth));
        params.topMargin = (int) (PseView.elementWidth * 1.0);  // use topMargin for positioning from top
        rootView.addView(tooltip, params);

        // colorFrame is the swatch inside the tooltip that holds the badge and symbol texts.
        colorFrame = tooltip.findViewById(R.id.color);

        // Inflate text view
        colorFrame.measure((int) PseView.elementWidth, (int) PseView.elementWidth);
        bubbleBadge = colorFrame.findViewById(R.id.atomic_number);
        bubbleName = colorFrame.findViewById(R.id.atomic_symbol);
        detailsLayout = tooltip.findViewById(R.id.item);
        detailText = tooltip.findViewById(R.id.text);
        valueText = tooltip.findViewById(R.id.value);
        detailIcon = tooltip.findViewById(R.id.icon);

        // Inflate circle view
        params = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.bubble_size), (int) getResources().getDimension(R.dimen.bubble_size),
                Gravity.TOP | Gravity.LEFT);
        // The bubble is a bubble_size square anchored top left; showElement moves it with setX and
        // setY.
        bubble = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.flyout, null);
        // Starts the bubble hidden; this also runs updatePanels, since every panel exists by now.
        hideBubble();
        bubbleValueView = bubble.findViewById(R.id.bubble_symbol);
        // Text sizes are given in pixels from dimension resources, with the symbol in the larger
        // size.
        bubbleValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bubble_text_size_big));
        bubbleNameView = bubble.findViewById(R.id.bubble_atomic_number);
        bubbleNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bubble_text_size));
        rootView.addView(bubble, params);
        // A last pass sets banner and panel visibility for the current mode.
        updatePanels();

        return rootView;
    }
}
