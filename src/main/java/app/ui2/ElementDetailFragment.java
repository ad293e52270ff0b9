/*
 * Shows one chemical element as a full-screen dialog. onCreateView looks the element up by the
 * symbol passed under EXTRA_ELEMENT1_KEY and finds and wires every view once. bindElement then
 * colors the page from the element's category color and fills the header, photo, table view and
 * tab list, and showOverviewTab fills the first tab. A tab click in onItemClick rebuilds
 * rowContainer through one of three show…Tab methods; each clears the rows, sets the header mode
 * with setExpandedLayout and adds rows with addInfoRow. All tints come from the category color
 * through paleHex, softHex and lightHex, and each click first calls notifyHostListener.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementImage;
import app.chemistry.ElementProperty;
import app.core.GradientBackground;
import app.core.RetryScheduler;
import app.core.Wrapper;
import app.data.ElementDatabase;
import app.layout.WrapperLayoutListener;
import app.pse.ui.ModeAdapter;
import app.settings.AppSettings;
import app.table.ButtonState;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.Views.PseView;
import com.misalia.pte.widget.ImageToActionBarScrollView;

import java.util.HashMap;
import java.util.Locale;

public class ElementDetailFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * List positions of the three tabs in tabAdapter, in the order bindElement builds the labels;
     * onItemClick switches on these.
     */
    private static final int TAB_OVERVIEW = 0;
    private static final int TAB_DETAILS = 1;
    private static final int TAB_PROPERTIES = 2;

    /**
     * Element shown; null when there is no argument or the lookup fails, in which case bindElement
     * returns after reading settings and the row builders add no element rows.
     */
    public ChemicalElement element;
    public LayoutInflater inflater;
    /**
     * Read from settings in onCreateView; it decides the dialog background, which buttons and
     * arrows show, and whether all row sets are stacked on one page.
     */
    public boolean darkMode;
    public Locale locale;
    public boolean useMetric;
    public ModeAdapter tabAdapter;
    /**
     * Mirrors tabAdapter.selectedPosition after each tab click.
     */
    public int selectedTab;
    public int touchDownX;
    public boolean expanded;
    /**
     * Pixel height the header is pinned to in collapsed mode, from
     * R.dimen.detail_page_header_height.
     */
    public int headerHeight;
    public int touchDownY;
    /**
     * Cleared by bindElement when only the placeholder photo is available; the photo then gets no
     * click listener.
     */
    public boolean showPhoto = true;

    public View rootView;
    public View headerBackground;
    public View headerTint;
    public View dividerView;
    public View prevArrow;
    public View nextArrow;
    public LinearLayout footerLayout;
    public LinearLayout rowContainer;
    public LinearLayout personContainer;
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public TextView nameView;
    public TextView massView;

    public TextView symbolView;
    public PseView pseView;
    public ListView tabList;
    /**
     * Called after this dialog's own dismiss handling; see onDismiss.
     */
    public DismissListener dismissCallback;
    public ImageView backButton;
    public ImageView compareButton;
    public LinearLayout headerLayout;
    public ImageView elementImage;
    public View detailPage;
    public View collapsedView;
    public LinearLayout bottomLayout;
    public ImageToActionBarScrollView scrollView;
    /**
     * Enlarged-photo dialog, made anew on each photo tap; openCompare dismisses it before closing
     * this dialog.
     */
    public Dialog photoDialog;
    public ImageView photoDialogClose;

    /**
     * Must run after onCreateView has found the views, since it writes to them. Settings are read
     * before the null check, so useMetric and locale are set even with no element.
     */
    public final void bindElement() {
        AppSettings langSettings = PSEApplication.getLanguageSettingsFrom((MainPSEActivity) getContext());
        useMetric = langSettings.isMetric();
        locale = langSettings.getLanguage().getLocale();

        ChemicalElement elem = element;
        if (elem == null) return;

        int categoryColor = getResources().getColor(elem.getCategoryColorRes());
        // Page background is the category color at saturation 0.4 and value 0.95; the header
        // gradient runs from black on the left to that same tint.
        rootView.setBackgroundColor(Color.parseColor(lightHex(categoryColor)));

        GradientDrawable gradient = new GradientBackground(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.BLACK, Color.parseColor(lightHex(categoryColor))});
        gradient.setShape(GradientDrawable.RECTANGLE);
        headerBackground.setBackground(gradient);

        headerTint.setBackgroundColor(categoryColor);
        headerLayout.setBackgroundColor(categoryColor);

        ImageView imageView = elementImage;
        Context context = getContext();
        String imageName = elem.pictureName;
        Drawable photo;
        int noPhotoRes;
        // A named picture is looked up as a drawable resource; an empty name or an unknown
        // resource (id 0) falls back to the no-photo placeholder.
        if (imageName != null && imageName.length() > 0) {
            // drop the four-character file extension
            String resourceName = elem.pictureName.substring(0, elem.pictureName.length() - 4);
            int photoRes = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
            if (photoRes != 0) {
                photo = context.getResources().getDrawable(photoRes);
            } else {
                noPhotoRes = context.getResources()
                        .getIdentifier("img_detail_no_element_photo", "drawable", context.getPackageName());
                photo = context.getResources().getDrawable(noPhotoRes);
            }
        } else {
            noPhotoRes = context.getResources()
                    .getIdentifier("img_detail_no_element_photo", "drawable", context.getPackageName());
            photo = context.getResources().getDrawable(noPhotoRes);
        }
        imageView.setImageDrawable(photo);
        Drawable noImage = getResources().getDrawable(R.drawable.img_detail_no_element_photo);
        // Comparing constant states catches the placeholder whichever branch loaded it; a
        // placeholder gets a category-colored background instead of a click listener, so onClick
        // never opens an enlarged copy of it.
        if (elementImage.getDrawable().getConstantState().equals(noImage.getConstantState())) {
            elementImage.setBackgroundColor(categoryColor);
            showPhoto = false;
        } else {
            elementImage.setOnClickListener(this);
        }

        nameView.setText(elem.designation);
        massView.setText(elem.formatAtomicMass(locale));
        symbolView.setText(elem.elementSymbol);

        ButtonState data = pseView.getData();
        data.locale = locale;
        // Switches the table view's data to mode 7 and refreshes only when it is not already in
        // that mode, so repeated binds skip the refresh; the element is then marked as
        // highlighted.
        if (data.mode != 7) {
            data.mode = 7;
            data.refresh();
        }
        pseView.getData().highlightedElement = elem;

        String[] tabKeys;
        // Atomic number 350 gets a single tab, so onItemClick only ever sees position 0 for it.
        if (elem.atomicNumber != 350) {
            tabKeys = new String[]{getString(R.string.element_mode_1), getString(R.string.element_mode_2), getString(R.string.element_mode_3)};
        } else {
            tabKeys = new String[]{getString(R.string.element_mode_1)};
        }

        MainPSEActivity activity = (MainPSEActivity) getContext();
        tabAdapter = new ModeAdapter(activity, tabKeys);

        // Two tints of the category color: pale (saturation 0.15, value 0.96) for the tab list and
        // text backgrounds, soft (0.3, 0.9) for lines and the bottom and footer bars.
        int lightColor = Color.parseColor(paleHex(categoryColor));
        int darkColor = Color.parseColor(softHex(categoryColor));
        tabAdapter.accentColor = categoryColor;
        tabAdapter.lineColor = darkColor;
        tabAdapter.backgroundColor = lightColor;

        tabList.setBackgroundColor(lightColor);
        dividerView.setBackgroundColor(lightColor);
        bottomLayout.setBackgroundColor(darkColor);
        footerLayout.setBackgroundColor(darkColor);
        footerLayout.invalidate();
        tabList.setAdapter(tabAdapter);
        tabList.setOnItemClickListener(this);

        descriptionView.setBackgroundColor(lightColor);
        personContainer.setBackgroundColor(lightColor);

        GradientDrawable arrowBg;
        // In dark mode the next arrow is shown and its background gets the colored stroke;
        // otherwise the next arrow is hidden and the previous arrow's background is stroked. Both
        // backgrounds must be GradientDrawable or the cast fails.
        if (darkMode) {
            arrowBg = (GradientDrawable) nextArrow.getBackground();
        } else {
            arrowBg = (GradientDrawable) prevArrow.getBackground();
        }
        nextArrow.setVisibility(darkMode ? View.VISIBLE : View.GONE);
        arrowBg.setStroke(2, categoryColor);

        // Starts with the first tab highlighted, matching the showOverviewTab call that follows in
        // onCreateView.
        tabAdapter.selectedPosition = 0;
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one label/value row for prop to rowContainer using the current element and unit
     * setting, so element must be non-null; isLast hides the row's bottom line instead of coloring
     * it.
     */
    public final void addInfoRow(ElementProperty prop, boolean isLast) {
        int labelRes = prop.getLabelResId(useMetric);
        CharSequence value = prop.formatValue(element, useMetric, (MainPSEActivity) getContext(), null);

        int lightColor = Color.parseColor(paleHex(getResources().getColor(element.getCategoryColorRes())));
        int dividerColor = Color.parseColor(softHex(getResources().getColor(element.getCategoryColorRes())));

        // Inflated against rowContainer for its layout parameters but not attached, then added
        // explicitly at the end so rows appear in call order.
        View row = inflater.inflate(R.layout.list_item_element_mode_information, rowContainer, false);

        LinearLayout container = row.findViewById(R.id.container);
        container.setBackgroundColor(lightColor);

        ((TextView) row.findViewById(R.id.information_label)).setText(labelRes);
        ((TextView) row.findViewById(R.id.information_value)).setText(value);
        ((TextView) row.findViewById(R.id.information_label)).setBackgroundColor(lightColor);
        ((TextView) row.findViewById(R.id.information_value)).setBackgroundColor(lightColor);

        if (!isLast) {
            row.findViewById(R.id.information_line).setBackgroundColor(dividerColor);
        } else {
            row.findViewById(R.id.information_line).setVisibility(View.GONE);
        }

        rowContainer.addView(row);
    }

    /**
     * Builds the details tab; rows appear in exactly this order, and the relative atomic mass row
     * is left out in dark mode. Every row passes false, so each keeps its divider line.
     */
    public final void addPropertyRows() {
        if (element == null) return;
        addInfoRow(ElementProperty.Classification2, false);
        if (!darkMode) {
            addInfoRow(ElementProperty.RelativeAtomicMass, false);
        }
        addInfoRow(ElementProperty.MeltingPoint, false);
        addInfoRow(ElementProperty.BoilingPoint, false);
        addInfoRow(ElementProperty.AggregateState, false);
        addInfoRow(ElementProperty.Density, false);
        addInfoRow(ElementProperty.MineralHardness, false);
        addInfoRow(ElementProperty.OxidationStates, false);
        addInfoRow(ElementProperty.ElectronegativityAllredRochow, false);
        addInfoRow(ElementProperty.ElectronegativityPauling, false);
        addInfoRow(ElementProperty.CrystalStructureTypes, false);
        addInfoRow(ElementProperty.AtomicRadius, false);
        addInfoRow(ElementProperty.ElectronConfiguration, false);
        addInfoRow(ElementProperty.BasicState, false);
        addInfoRow(ElementProperty.IonizationEnergy, false);
        addInfoRow(ElementProperty.PercentageMass, false);
        addInfoRow(ElementProperty.PositionMass, false);
        addInfoRow(ElementProperty.IsotopicComposition, false);
        addInfoRow(ElementProperty.StandardPotential, false);
        addInfoRow(ElementProperty.HalfLifeTime, false);
    }

    /**
     * Adds the discovery year and country rows (country last, so no line under it), then fills
     * personContainer with one entry per discoverer, or with one tinted no-person image when there
     * are none. It does not clear rowContainer; callers do.
     */
    public final void showPersonImages() {
        if (element == null) return;

        int categoryColor = getResources().getColor(element.getCategoryColorRes());
        addInfoRow(ElementProperty.YearOfDiscovery, false);
        addInfoRow(ElementProperty.CountryOfDiscovery, true);

        ElementImage[] discoverers = element.discoverers;
        if (discoverers != null && discoverers.length > 0) {
            personContainer.setVisibility(View.VISIBLE);
            personContainer.removeAllViews();

            for (int i = 0; i < element.discoverers.length; i++) {
                ElementImage img = element.discoverers[i];
                View personView = inflater.inflate(R.layout.list_item_person_information, personContainer, false);

                ImageView imageView = personView.findViewById(R.id.person_image);
                Context ctx = getContext();
                int borderColor = Color.parseColor(softHex(categoryColor));
                int bgColor = Color.parseColor(paleHex(categoryColor));

                // Each discoverer's bitmap is cached on its ElementImage, so decoding and tinting
                // happen only the first time it is shown.
                if (img.bitmap == null) {
                    // A named drawable is decoded as is; a missing name or unknown resource gives
                    // the frame placeholder, cut to width−1 by height−1 from the top left and
                    // drawn through a LightingColorFilter that multiplies its channels by the soft
                    // category tint.
                    if (img.drawableName != null && !TextUtils.isEmpty(img.drawableName)) {
                        int resId = ctx.getResources().getIdentifier(img.drawableName, "drawable", ctx.getPackageName());
                        if (resId != 0) {
                            img.bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
                        } else {
                            int defaultRes = ctx.getResources().getIdentifier("img_list_no_person_frame", "drawable", ctx.getPackageName());
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap src = BitmapFactory.decodeResource(ctx.getResources(), defaultRes, opts);
                            Bitmap copy = Bitmap.createBitmap(src, 0, 0, src.getWidth() - 1, src.getHeight() - 1);
                            Paint p = new Paint();
                            p.setColorFilter(new LightingColorFilter(borderColor, 0));
                            Canvas c = new Canvas(copy);
                            c.drawBitmap(copy, 0.0F, 0.0F, p);
                            img.bitmap = copy;
                        }
                    } else {
                        int defaultRes = ctx.getResources().getIdentifier("img_list_no_person_frame", "drawable", ctx.getPackageName());
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap src = BitmapFactory.decodeResource(ctx.getResources(), defaultRes, opts);
                        img.bitmap = src;
                        Bitmap copy = Bitmap.createBitmap(src, 0, 0, img.bitmap.getWidth() - 1, img.bitmap.getHeight() - 1);
                        Paint p = new Paint();
                        // This filter adds 1 to each channel after multiplying, where the
                        // unknown-resource branch above adds 0.
                        p.setColorFilter(new LightingColorFilter(borderColor, 1));
                        Canvas c = new Canvas(copy);
                        c.drawBitmap(copy, 0.0F, 0.0F, p);
                        img.bitmap = copy;
                    }
                }

                imageView.setImageBitmap(img.bitmap);

                ((TextView) personView.findViewById(R.id.person_name)).setText(img.name);
                ((TextView) personView.findViewById(R.id.person_description)).setText(img.alias);
                ((TextView) personView.findViewById(R.id.person_link)).setVisibility(View.GONE);
                ((TextView) personView.findViewById(R.id.person_name)).setBackgroundColor(Color.parseColor(paleHex(categoryColor)));
                ((TextView) personView.findViewById(R.id.person_description)).setBackgroundColor(Color.parseColor(paleHex(categoryColor)));
                // Name and description get the pale tint and the separator line the 0.4/0.95 tint.
                personView.findViewById(R.id.person_line).setBackgroundColor(Color.parseColor(lightHex(categoryColor)));

                personContainer.addView(personView);
            }
        } else {
            // With no discoverers, the container holds one no-person image tinted with the raw
            // category color, on a soft-tint background.
            personContainer.removeAllViews();
            ImageView noPerson = new ImageView(getContext().getApplicationContext());
            int resId = getResources().getIdentifier("img_no_person", "drawable", getContext().getPackageName());
            Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
            Bitmap copy = Bitmap.createBitmap(src, 0, 0, src.getWidth() - 1, src.getHeight() - 1);
            Paint p = new Paint();
            p.setColorFilter(new LightingColorFilter(categoryColor, 1));
            Canvas c = new Canvas(copy);
            c.drawBitmap(copy, 0.0F, 0.0F, p);
            noPerson.setImageBitmap(copy);
            personContainer.setBackgroundColor(Color.parseColor(softHex(categoryColor)));
            personContainer.addView(noPerson);
            personContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the rows, shows the expanded header with the photo and adds four summary rows.
     * Subtitle and description appear only when shortDescription is non-empty; the subtitle then
     * shows the designation and the description is rendered from HTML.
     */
    public final void showOverviewTab() {
        rowContainer.removeAllViews();
        titleView.setText(getString(R.string.element_mode_1));
        setExpandedLayout(true);
        if (element != null) {
            addInfoRow(ElementProperty.Designation, false);
            addInfoRow(ElementProperty.Classification, false);
            addInfoRow(ElementProperty.GroupPeriod, false);
            addInfoRow(ElementProperty.RelativeAtomicMass, false);
            String shortDesc = element.shortDescription;
            if (shortDesc.length() > 0) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(element.designation);
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(Html.fromHtml(element.shortDescription));
            } else {
                subtitleView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
            }
        }
        // A layout listener of kind 2 is registered on every call; personContainer is hidden since
        // this tab has no discoverer entries.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new WrapperLayoutListener(this, 2));
        personContainer.setVisibility(View.GONE);
    }

    /**
     * Collapsed header, then only the discovery rows and discoverer entries from showPersonImages.
     */
    public final void showPropertiesTab() {
        rowContainer.removeAllViews();
        titleView.setText(getString(R.string.element_mode_3));
        setExpandedLayout(false);
        showPersonImages();
        subtitleView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
    }

    /**
     * Collapsed header and the details rows, with the person area hidden.
     */
    public final void showDetailsTab() {
        rowContainer.removeAllViews();
        titleView.setText(getString(R.string.element_mode_2));
        setExpandedLayout(false);
        addPropertyRows();
        subtitleView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        personContainer.setVisibility(View.GONE);
    }

    /**
     * Expanded mode shows the photo fully opaque with the header bar transparent over it;
     * collapsed mode hides the photo and detail page and pins the header to headerHeight at full
     * opacity. Both scroll back to the top.
     */
    public final void setExpandedLayout(boolean expandedMode) {
        if (expandedMode) {
            expanded = true;
            collapsedView.setVisibility(View.GONE);
            elementImage.setVisibility(View.VISIBLE);
            headerLayout.setAlpha(0.0F);
            elementImage.setAlpha(1.0F);
            scrollView.setScrollY(0);
            detailPage.setVisibility(View.VISIBLE);
        } else {
            expanded = false;
            headerLayout.setAlpha(1.0F);
            scrollView.setScrollY(0);
            elementImage.setVisibility(View.GONE);
            collapsedView.setVisibility(View.VISIBLE);
            detailPage.setVisibility(View.GONE);
            // The height is changed on the existing params object, so requestLayout is needed for
            // it to take effect.
            ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
            lp.height = headerHeight;
            headerLayout.requestLayout();
        }
    }

    /**
     * Opens the comparison screen with this element's symbol under the same key onCreateView
     * reads, then closes the photo dialog and this dialog. Does nothing without an element or a
     * MainPSEActivity host.
     */
    public final void openCompare() {
        if (element != null && getContext() instanceof MainPSEActivity) {
            MainPSEActivity mainActivity = (MainPSEActivity) getContext();
            Bundle args = new Bundle();
            args.putString("EXTRA_ELEMENT1_KEY", element.elementSymbol);
            mainActivity.clearAndNavigateHome();
            mainActivity.showFragment("ELEMENT_COMPARISON", 0, false, false, args);
            if (photoDialog != null) photoDialog.dismiss();
            dismiss();
        }
    }

    /**
     * Called at the start of every tab or button click; it asks the activity's museumModeTimer,
     * when present, for a delayed check.
     */
    public final void notifyHostListener() {
        if (getContext() instanceof MainPSEActivity) {
            RetryScheduler timer = ((MainPSEActivity) getContext()).museumModeTimer;
            if (timer != null) timer.postDelayedCheck();
        }
    }

    /**
     * Keeps only the hue, forces saturation 0.15 and value 0.96 and returns "#RRGGBB". The mask
     * 16777215 (0xFFFFFF) drops the alpha of 1 passed to HSVToColor, so Color.parseColor reads the
     * result as opaque. For pure red 0xFF0000: value 0.96 gives 245 and (1 − 0.15) × 245 ≈ 208, so
     * about "#F5D0D0".
     */
    public static String paleHex(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 0.15F;
        hsv[2] = 0.96F;
        return "#" + String.format("%06X", Color.HSVToColor(1, hsv) & 16777215);
    }

    /**
     * Same as paleHex with saturation 0.3 and value 0.9, a deeper tint used for lines and bars.
     */
    public static String softHex(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 0.3F;
        hsv[2] = 0.9F;
        return "#" + String.format("%06X", Color.HSVToColor(1, hsv) & 16777215);
    }

    /**
     * Same scheme with saturation 0.4 and value 0.95, taking the hue from the separate red, green
     * and blue channels.
     */
    public static String lightHex(int color) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        hsv[1] = 0.4F;
        hsv[2] = 0.95F;
        return "#" + String.format("%06X", Color.HSVToColor(1, hsv) & 16777215);
    }

    /**
     * Highlights the tapped tab in the adapter, records it and rebuilds the page for it; any other
     * position only updates the selection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        notifyHostListener();
        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
        selectedTab = position;
        switch (position) {
            case TAB_OVERVIEW:
                showOverviewTab();
                break;
            case TAB_DETAILS:
                showDetailsTab();
                break;
            case TAB_PROPERTIES:
                showPropertiesTab();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        notifyHostListener();
        // These two buttons close this dialog, the compare button after opening the comparison,
        // and nothing after this runs.
        if (view == backButton || view == compareButton) {
            if (view == compareButton) openCompare();
            dismiss();
            return;
        }

        // The photo opens enlarged only while its alpha is above 0.6, which
        // setExpandedLayout(true) ensures by setting it to 1. The enlarged dialog's close icon
        // shares this listener and is handled by the branch below.
        if (view == elementImage && elementImage.getAlpha() > 0.6) {
            photoDialog = new Dialog(getContext());
            photoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            photoDialog.setContentView(inflater.inflate(R.layout.dialog_element_photo, null));
            ImageView photoView = (ImageView) photoDialog.findViewById(R.id.element_photo);
            photoView.setImageDrawable(elementImage.getDrawable());
            photoDialogClose = (ImageView) photoDialog.findViewById(R.id.close);
            photoDialogClose.setOnClickListener(this);
            photoDialog.show();
        } else if (view == photoDialogClose) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogFragment finishes its own dismissal first; the event then goes to dismissCallback,
        // a DismissListener whose kind picks between clearing a filter flag and reloading a
        // properties page.
        super.onDismiss(dialog);
        if (dismissCallback != null) dismissCallback.onDismiss(dialog);
    }

    /**
     * The style is set here, before DialogFragment builds the dialog from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainPSEActivity, as this cast and the others in this class require;
        // dark mode picks a translucent theme, otherwise a fullscreen one.
        boolean dark = PSEApplication.getLanguageSettingsFrom((MainPSEActivity) getContext()).isDarkMode();
        int theme = dark ? android.R.style.Theme_Translucent_NoTitleBar : android.R.style.Theme_NoTitleBar_Fullscreen;
        // a dialog without a frame, in the chosen theme
        setStyle(DialogFragment.STYLE_NO_FRAME, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resolves the element from the symbol argument through the cache's symbolIndex; an empty
        // key or missing index leaves element null. Without arguments the field keeps any value
        // set before.
        Bundle b = getArguments();
        if (b != null) {
            String key = b.getString("EXTRA_ELEMENT1_KEY");
            ElementDatabase cache = PSEApplication.getElementsCacheFrom((MainPSEActivity) getContext());
            HashMap elementsByKey;
            ChemicalElement found;
            if (!TextUtils.isEmpty(key) && (elementsByKey = cache.symbolIndex) != null) {
                found = (ChemicalElement) elementsByKey.get(key);
            } else {
                found = null;
            }
            element = found;
        }

        this.inflater = inflater;
        AppSettings langSettings = PSEApplication.getLanguageSettingsFrom((MainPSEActivity) getContext());
        darkMode = langSettings.isDarkMode();

        // Views are found, wired and bound only on the first call; later calls return the same
        // rootView without rebinding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mode_element_details, container, false);
            headerBackground = rootView.findViewById(R.id.header_background);

            // Title removal has to be requested before the dialog's content is set, which happens
            // after this method returns the view. In light mode the window background is made
            // transparent.
            requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            if (!darkMode) {
                requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            footerLayout = (LinearLayout) rootView.findViewById(R.id.footer);
            rowContainer = (LinearLayout) rootView.findViewById(R.id.row_container);
            titleView = (TextView) rootView.findViewById(R.id.title);
            subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
            descriptionView = (TextView) rootView.findViewById(R.id.description);
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            nameView = (TextView) rootView.findViewById(R.id.name);
            massView = (TextView) rootView.findViewById(R.id.mass);
            symbolView = (TextView) rootView.findViewById(R.id.symbol);
            backButton = (ImageView) rootView.findViewById(R.id.back_button);
            backButton.setOnClickListener(this);
            compareButton = (ImageView) rootView.findViewById(R.id.compare_button);
            compareButton.setOnClickListener(this);
            compareButton.setVisibility(darkMode ? View.VISIBLE : View.GONE);
            headerTint = rootView.findViewById(R.id.header_tint);
            dividerView = rootView.findViewById(R.id.divider_column);
            dividerView.setVisibility(darkMode ? View.GONE : View.VISIBLE);
            prevArrow = rootView.findViewById(R.id.prev_arrow);
            prevArrow.setOnClickListener(new ActionClickListener(this, 0));
            nextArrow = rootView.findViewById(R.id.next_arrow);
            nextArrow.setOnClickListener(new ActionClickListener(this, 1));
            personContainer = (LinearLayout) rootView.findViewById(R.id.person_container);
            pseView = (PseView) rootView.findViewById(R.id.pse);
            pseView.setOnTouchListener(new TouchSwipeListener(0, this));
            tabList = (ListView) rootView.findViewById(R.id.tab_list);
            headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);
            elementImage = (ImageView) rootView.findViewById(R.id.image);
            headerHeight = getResources().getDimensionPixelSize(R.dimen.detail_page_header_height);
            bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
            detailPage = rootView.findViewById(R.id.detail_page);
            collapsedView = rootView.findViewById(R.id.collapsedView);

            // Detail page height is screen height minus the bottom layout and the header, e.g.
            // 1920 − 200 − 480 = 1240 pixels.
            int remaining = getResources().getDisplayMetrics().heightPixels - bottomLayout.getHeight() - headerHeight;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, remaining);
            detailPage.setLayoutParams(lp);

            scrollView = (ImageToActionBarScrollView) rootView.findViewById(R.id.scrollview);
            scrollView.setOnScrollViewListener(new Wrapper(25, this));

            // Binding must come before showOverviewTab, which reads element and the views
            // bindElement colors.
            bindElement();
            showOverviewTab();

            // Dark mode widens the footer to the column width, moves the subtitle text into the
            // title and stacks the details rows and discovery rows under the overview rows in the
            // one rowContainer, since neither call clears it.
            if (darkMode) {
                LinearLayout.LayoutParams footerLP = (LinearLayout.LayoutParams) footerLayout.getLayoutParams();
                footerLP.width = getResources().getDimensionPixelSize(R.dimen.column_layout_width);
                footerLayout.setLayoutParams(footerLP);
                titleView.setText(subtitleView.getText());
                subtitleView.setVisibility(View.GONE);
                headerBackground.setVisibility(View.GONE);
                addPropertyRows();
                showPersonImages();
            }
        }

        return rootView;
    }
}
