/*
 * Draws a periodic table of chemical elements onto a Canvas and maps touches back to table cells.
 * initialize loads the elements from the application, sizes cells from the MainPSEActivity screen
 * sizes, builds paints and cuts a sprite sheet into tileBitmaps; onSizeChanged then sets scale and
 * origin, and onDraw scales and translates the canvas before placing each element by subshellIndex
 * (column) and blockNumber (row) and picking its tile from the mode in data. The ButtonState in
 * data is shared state holding mode, filters, temperature and discovery year, and
 * onAttachedToWindow links it back to this view. onTouchEvent undoes the same scale, origin and
 * cell spacing to find the touched element, which goes to the listeners on down/move and on up.
 * findElement walks the same grid to find a neighbouring element.
 */
package com.misalia.pte.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import java.util.ArrayList;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementImage;
import app.core.Wrapper;
import app.ui2.ElementInfoFragment;

import app.table.ButtonState;
import app.table.ClickElementListener;
import app.table.TouchElementListener;

public class PseView extends View
{
    /**
     * Top-left corner of the cell being drawn, in unscaled units; onDraw overwrites it for each
     * element and passes it on to drawElement.
     */
    public PointF                   elementPosition;
    /**
     * Scratch rectangles, recomputed per cell: textBounds covers the upper half of a cell (the
     * number), labelBounds the lower half (the symbol).
     */
    public Rect textBounds;
    public Rect labelBounds;

    /**
     * Covers exactly one sprite tile, from (0,0) to (tileWidth, tileHeight); every tile has the
     * same size, so this one rectangle serves all of them.
     */
    public Rect sourceRect;

    /**
     * Target cell rectangle on the canvas; onDraw sets it before drawing, and drawElement draws
     * the tile into it rather than into the position it is given.
     */
    public RectF destRect;
    public Rect scratchRect;

    /**
     * These initializers run before initialize and use whatever static elementWidth holds at that
     * moment (38, or the value from an earlier instance); initialize and onDraw recompute them.
     * With width 38 they come to about 3.02 and 5.
     */
    public float textInset = elementWidth / 12.6f;
    public float textBottomInset = elementWidth / 7.6f;

    /**
     * Sprite tiles in the order initialize cuts them: 0-11 from sheet row 0 columns 0-11, 12-31
     * from row 3 columns 0-19, 32-35 from row 0 columns 12-15, 36-43 from row 1 columns 12-19,
     * 44-54 from row 1 columns 0-10, 55-58 from row 2 columns 0-3; an index outside 0-58 makes get
     * throw.
     */
    public ArrayList<Bitmap>		tileBitmaps;
    public Paint			bitmapPaint;
    public Paint			circlePaint;
    public Paint			strokePaint;
    public Paint			valuePaint;
    public Paint			leftTextPaint;
    public Paint			rightTextPaint;
    public Paint			labelPaint;
    public Paint			headerPaint;
    public Paint			highlightPaint;
    /**
     * Ratio of view width to MainPSEActivity.maxScreenSize, set in onSizeChanged and 0 before the
     * first layout; onDraw scales the canvas by it and onTouchEvent divides touch coordinates by
     * it.
     */
    public float scale;

    /**
     * These three are static and shared by every PseView; each call to initialize overwrites them
     * for all instances.
     */
    public  static float rowGap;
    public static float    elementGap;
    public static float    elementWidth = 38;
    public RectF triangleBounds;
    public RectF romanBounds;
    public PointF labelCenter;
    /**
     * Null until initialize runs; onDraw and onTouchEvent read it without a null check.
     */
    public PointF origin = null;

    /**
     * Header labels, handed out in turn through nextRomanIndex and nextArabicIndex, which wrap at
     * each array's length and carry over between onDraw passes. A label stays in the same cell
     * from frame to frame only while each pass draws exactly 7 column-0 cells and 8 row-1 cells.
     */
    public final String[] romanNumerals = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII"};
    public final String[] arabicNumerals = {"1", "2", "3", "4", "5", "6", "7"};
    public int nextArabicIndex = 0;
    public int nextRomanIndex = 0;

    /**
     * Element under the latest ACTION_DOWN or ACTION_MOVE, or null when that touch hit no cell;
     * ACTION_UP reports it.
     */
    public  ChemicalElement selectedElement;
    // event listener, which listens touch event on PseView element
    public TouchElementListener touchListener = null;

    /**
     * onTouchEvent casts both listeners to ElementInfoFragment, so a listener of any other class
     * fails there with a ClassCastException.
     */
    public  ClickElementListener  clickListener  = null;

    /**
     * Creates a new PseView bound to the given button state
     */
    public PseView(MainPSEActivity context, ButtonState buttonstate)
    {
        super (context);
        // The given ButtonState replaces the default one before initialize runs, which then fills
        // its elements and resets its discoveryYear and temperature.
        data = buttonstate;
        initialize(context);
    }
    /**
     * Inflation path: keeps the default ButtonState created by the field initializer.
     */
    public PseView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize(context);
    }

    private float getElementWidth() {
      return elementWidth;
    }

    public  ButtonState getData() {
        return data;
    }
    /**
     * "Interface" to all of the PseViews rendering
     */
    public ButtonState data = new ButtonState();
    public  Context context;

    /**
     * Modes used by onDraw: 1 radius circles, 2 and 8 the two electronegativity fields, 3 mass
     * fill, 4 state at data.temperature, 5 composition filters, 6 discovery, 7 plain highlight
     * cells; any other value draws series tiles with hiding.
     */
    private int getPseViewMode()
    {
      return data.mode;
    }
    /**
     * Null means no element is hidden; onDraw greys out only the elements this list leaves out.
     */
    private ArrayList<ChemicalElement> getVisibleAtomicElements()
    {
       return  data.visibleElements;
    }
    
    public void setClickElementListener (ClickElementListener listener){
        this.clickListener = listener;
    }
    public void setTouchElementListener (TouchElementListener listener){
        this.touchListener = listener;
    }
    /**
     * The tile at imageIndex is scaled from sourceRect into this.destRect, so the caller must set
     * destRect for the cell first; position only places the text. With the flag set, mode 2 or 8
     * puts the formatted electronegativity in the number slot and every other mode puts the atomic
     * number there.
     */
    public final void drawElement(Canvas canvas, ChemicalElement element, PointF position, int imageIndex, boolean showElectrochemicalValueIfAvailable) {
        // An element with this atomicNumber gets tile 56 whatever index the caller passed.
        if(element.atomicNumber == 350) {
            imageIndex = 56;
        }
        Bitmap bitmap = tileBitmaps.get(imageIndex);
        canvas.drawBitmap(bitmap, sourceRect, this.destRect, bitmapPaint);
        String atomicNumberText = "";
        String elementSymbol = element.elementSymbol;

        if (elementSymbol == null)
            elementSymbol = "";

        if (showElectrochemicalValueIfAvailable) {
            if (getPseViewMode() == 2)
            {
            // Values below the threshold, and NaN, leave the number slot empty rather than falling
            // back to the atomic number.
            if (element.electroNegativity >= 0.86) {
                atomicNumberText = Wrapper.formatNumber(getData().locale, element.electroNegativity);
            }
            }
            else if (getPseViewMode() == 8) {
                if (element.electroNegativityPauling >= 0.7) {
                    atomicNumberText = Wrapper.formatNumber(getData().locale, element.electroNegativityPauling);
                }
            }
            else {
                atomicNumberText = element.atomicNumberText;
            }
        }
        else {
            atomicNumberText = element.atomicNumberText;
        }

        // Worked example at width 38 and position (0,0): textBounds is left 3, top 3, right 34,
        // bottom 13, and labelBounds is top 19, bottom 33, so the number sits in the upper half
        // and the symbol in the lower half.
        textBounds.left   = (int)(position.x + textInset);
        textBounds.top    = (int)(position.y + 0.5f + textInset);
        textBounds.right  = (int)(position.x + elementWidth - textInset);
        textBounds.bottom = (int)(position.y - 0.5f + elementWidth / 2 - textBottomInset);
        labelBounds.left   = textBounds.left;
        labelBounds.top    = (int)(position.y + elementWidth/2);

        labelBounds.right  = textBounds.right;
        labelBounds.bottom = (int)(position.y + elementWidth - textBottomInset);

        // Text colour follows the tile: grey for tile 0, near-black for tiles 12 and up except 36,
        // 37 and 56, and white for tiles 1-11 and those three.
        if (imageIndex == 0) {
            leftTextPaint.setColor(Color.argb(255, 135, 135, 135));
            rightTextPaint.setColor(Color.argb(255, 135, 135, 135));
        }
        else if (imageIndex >= 12 && imageIndex != 36 && imageIndex != 37 && imageIndex != 56) {
            leftTextPaint.setColor(Color.argb(255, 26, 26, 26));
            rightTextPaint.setColor(Color.argb(255, 26, 26, 26));
        }
        else {
            leftTextPaint.setColor(Color.argb(255, 255, 255, 255));
            rightTextPaint.setColor(Color.argb(255, 255, 255, 255));
        }

        // rightTextPaint is right-aligned, so x is the right edge of the number; both texts use
        // the rectangle bottom as their baseline.
        canvas.drawText(atomicNumberText, textBounds.right, textBounds.bottom, rightTextPaint);
        canvas.drawText(elementSymbol, labelBounds.left, labelBounds.bottom, leftTextPaint);
    }

    /**
     * The caller must set romanBounds before each call. A new square bitmap of elementWidth pixels
     * is created and drawn into that box on every call, and then the label is drawn with
     * headerPaint, centred on point.x with point.y as its baseline.
     */
    public final void drawLabel(Canvas canvas, String label, PointF point) {


        canvas.drawBitmap(Bitmap.createBitmap((int)elementWidth,(int)elementWidth,Bitmap.Config.ARGB_8888), sourceRect, romanBounds, null);
        canvas.drawText(label, (int)point.x, (int)point.y, headerPaint);

    }

    /**
     * Both are set once in initialize and stay 0 when data.elements is null or has fewer than 119
     * entries.
     */
    public double maxRadius = 0;
    public double maxMass = 0;

    /**
     * Scans the first 119 elements for the largest atomicRadius (ofRadius true) or
     * relativeAtomicMass (false), skipping NaN values and atomicNumber 350. The running maximum
     * starts at 0, so zero and negative values never count; for radii 50, NaN and 120 the result
     * is 120.
     */
    public final double  computeMax(boolean ofRadius) {
        double max = 0;
        int totalChemicalElementsSize = 119;

        if(data.elements != null && data.elements.length >= totalChemicalElementsSize) {

            for(int i = 0; i < totalChemicalElementsSize; ++i) {

                ChemicalElement element = data.elements[i];
                boolean isException = element.atomicNumber == 350;

                if (ofRadius &&
                        !Double.isNaN(element.atomicRadius) &&
                        max < element.atomicRadius &&
                        !isException) {
                    max = element.atomicRadius;
                } else if (
                        !ofRadius &&
                                !Double.isNaN(element.relativeAtomicMass) &&
                                max < element.relativeAtomicMass &&
                                !isException) {
                    max = element.relativeAtomicMass;
                }

    }
        }
        return max;
    }

    /**
     * Order matters: elements must be loaded before computeMax runs, and elementWidth must be
     * computed before the paints take their text sizes from it.
     */
    public final void initialize(Context context)
    {

        this.context = context;

        // initialize data if necessary
        if (data == null)
        {
            data = new ButtonState();
        }
        // Replaces any elements already in a ButtonState passed to the constructor with the
        // application's element array.
        data.elements = PSEApplication.getApplicationFromContext(context).getElements().elements;

        setBackgroundColor(Color.TRANSPARENT);

        // Each dimension gives a candidate cell size, reduced by a sixteenth; worked example:
        // maxScreenSize 1920 gives 97 - 6 = 91, minScreenSize 1080 gives 91 - 5 = 86, so
        // elementWidth becomes 86 and rowGap about 12.29.
        int screenSize = MainPSEActivity.maxScreenSize / 20 + 1;
        screenSize -= screenSize / 16;
        int screenMinSize = MainPSEActivity.minScreenSize / 12 + 1;
        screenMinSize -= screenMinSize / 16;

        elementWidth = Math.min(screenSize, screenMinSize);
        rowGap     = elementWidth / 7.0f;
        elementGap = 2.0f;

        // Centres 20 cell pitches across maxScreenSize: with width 86 and gap 2, (1920 - 20 * 88)
        // / 2 = 80; onSizeChanged may replace this origin in landscape.
        origin = new PointF(0.5f * (MainPSEActivity.maxScreenSize - 20 * (elementWidth + elementGap)), 0.0f);

        // These overwrite whatever the ButtonState held, including one passed to the constructor.
        data.discoveryYear = 2010;
        data.temperature = 20;

        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        // prepare the highlight rectangle paint
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(0xCCFFFFFF);

        labelPaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.colorWhite));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(Typeface.SERIF);
        labelPaint.setTextSize(elementWidth/2.2f);

        headerPaint = new Paint();
        headerPaint.setColor(getResources().getColor(R.color.colorHeader));
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setAntiAlias(true);
        headerPaint.setTypeface(Typeface.SERIF);
        headerPaint.setTextSize(elementWidth/2.2f);


        // Number text is right-aligned and smaller than the left-aligned symbol text; drawElement
        // sets both colours per cell.
        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setTextSize(elementWidth / 3.1f);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTypeface(font);

        leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setTextSize(elementWidth / 2.2f);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setTypeface(font);

        // Copies rightTextPaint's flags and typeface and then overrides size, colour and
        // alignment.
        valuePaint = new Paint(rightTextPaint);
        valuePaint.setTextSize(elementWidth / 2.5f);
        valuePaint.setColor(getResources().getColor(R.color.colorBlackTransparent));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);


        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(getResources().getColor( R.color.colorPseElementBorder));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);


        // create elements sprites bitmaps
        getContext().getDrawable(R.drawable.pse2);
        // The tile size comes from the sheet height divided by 4, so the sheet is taken to hold
        // four rows of square tiles.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sprites);
        int tileWidth = bitmap.getHeight() / 4;
        int tileHeight = tileWidth;

        this.tileBitmaps = new ArrayList<>();

        // Each loop cuts a run of tiles from one sheet row and appends it, and the append order
        // fixes the tile indices listed at tileBitmaps.
        for(int i = 0; i < 12; ++i) {
            Bitmap tile = Bitmap.createBitmap(bitmap, i * tileWidth, 0, tileWidth, tileHeight);
            this.tileBitmaps.add(tile);
        }

        for(int i = 0; i < 20; ++i) {
            Bitmap tile = Bitmap.createBitmap(bitmap, i * tileWidth, tileHeight * 3, tileWidth, tileHeight);
            this.tileBitmaps.add(tile);
        }

        for(int i = 0; i < 4; ++i) {
            Bitmap tile = Bitmap.createBitmap(bitmap, (i + 12) * tileWidth, 0, tileWidth, tileHeight);
            this.tileBitmaps.add(tile);
        }

        for(int i = 0; i < 8; ++i) {
            Bitmap tile = Bitmap.createBitmap(bitmap, (i + 12) * tileWidth, tileHeight, tileWidth, tileHeight);
            this.tileBitmaps.add(tile);
        }


        for(int i = 0; i < 11; ++i) {
            Bitmap tile = Bitmap.createBitmap(bitmap, i * tileWidth, tileHeight, tileWidth, tileHeight);
            this.tileBitmaps.add(tile);
        }


        for(int i = 0; i < 4; ++i) {
            Bitmap tile = Bitmap.createBitmap(bitmap, i * tileWidth, tileHeight * 2, tileWidth, tileHeight);
            this.tileBitmaps.add(tile);
        }

        // The sheet itself is not used after the tiles are cut out.
        bitmap.recycle();


        // These are computed once here. onDraw divides radii by maxRadius and masses by maxMass,
        // so the largest value fills its cell.
        maxRadius = computeMax(true);
        maxMass = computeMax(false);

        labelCenter = new PointF();
        romanBounds = new RectF();
        triangleBounds = new RectF();
        elementPosition = new PointF();
        textBounds = new Rect();
        labelBounds = new Rect();
        textInset = elementWidth / 12.6f;
        textBottomInset = elementWidth / 7.6f;

        // Built here because it needs the tileWidth and tileHeight from the sprite sheet.
        sourceRect = new Rect(0, 0, tileWidth, tileHeight);
        destRect = new RectF();
        scratchRect = new Rect();

        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
    }

    /*********************************************************************************************
     * View overrides
     *********************************************************************************************/

    // This simply makes sure that the pseView is properly referenced by the data object.
    @Override public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // While the view is attached, code holding the ButtonState can reach it through data.view,
        // and the clickable and enabled flags are copied from the state; detaching clears the
        // link.
        data.view = this;
        setClickable(data.clickable);
        data.view.setEnabled(data.enabled);
    }

    @Override public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        data.view = null;
    }

    // Calculates the scale and, in landscape, the origin used when drawing the period table.
    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Table size in unscaled units: 18 cell pitches wide, and 10 pitches plus the extra rowGap
        // high.
        float offset = elementGap + elementWidth;
        float horizontalPseWidth = offset * 18;
        float verticalPseHeight = offset * 10 + rowGap;
        // Worked example: a 960-pixel-wide view with maxScreenSize 1920 gives scale 0.5.
        scale = (float)w / MainPSEActivity.maxScreenSize;

        getResources().getConfiguration();

        int orientation = getResources().getConfiguration().orientation;

        // Only landscape recomputes the origin. In portrait the last origin stays, either from
        // initialize or from an earlier landscape layout. onDraw translates after scaling, so the
        // origin is in unscaled units: the free view pixels are divided by scale.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // With the overlay shown, the table is pushed towards the right and bottom (fractions
            // 0.8 and 1.3) instead of being centred.
            if(!MainPSEActivity.overlayVisible) {

                // This offset is added to the y origin after the division by scale, so it is used
                // as a value in unscaled table units.
                int scaledMarginTop = getResources().getDimensionPixelOffset(2131099836);

                int size = getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK;


                if (size < Configuration.SCREENLAYOUT_SIZE_LARGE ) {
                    // Worked example: w 1920, h 1080, scale 1, pitch 88, rowGap about 12.29 give x
                    // = (1920 - 1584) / 2 = 168 and y = (1080 - 892.29) / 2, about 93.86, plus the
                    // margin.
                    origin = new PointF((w - horizontalPseWidth * scale) * 0.5f / scale, (h - verticalPseHeight * scale) * 0.5f / scale + scaledMarginTop );
                }else {
                    origin = new PointF((w - horizontalPseWidth * scale) * 0.5f / scale, (h - verticalPseHeight * scale) * 0.5f / scale + scaledMarginTop );
                }



            } else {
                origin = new PointF((w - horizontalPseWidth * scale) * 0.8f / scale, (h - verticalPseHeight * scale) * 1.3f / scale);
            }
        }
    }

    // Finds the element at the given cell, or the one reached when moving right (0), up (1),
    // left (2) or down (3) past the edge of a row or column.
    public final ChemicalElement findElement(float subshellIndex, float blocknumber, int direction){

        ChemicalElement element = null;
        float tmpSubshelIndex = subshellIndex;
        float tmpBlocknumber = blocknumber;
        // Sentinels: 100 means no lowest row was found and -1 means no highest row was found.
        float minBlocknumber = 100;
        float maxBlocknumber = -1;




        // Moving right: column 18 wraps to column 0 of the next row, and row 9 wraps to row 0. An
        // exact cell match returns at once; otherwise the first element, in array order, in the
        // same row to the right of the target column is kept, because its row difference always
        // equals that of the candidate.
        if(direction == 0){
            if(tmpSubshelIndex == 18){
                tmpSubshelIndex = 0;
                tmpBlocknumber += 1;
            }
            if(tmpBlocknumber == 9){
                tmpBlocknumber = 0;
            }
            for(int i = 0; i < 119; ++i){
                ChemicalElement tmpElement = data.elements[i];

                if((tmpSubshelIndex == tmpElement.subshellIndex) && (tmpBlocknumber == tmpElement.blockNumber) ){
                    element = tmpElement;
                    return element;
                }

                if((tmpBlocknumber == tmpElement.blockNumber)   && (tmpSubshelIndex < tmpElement.subshellIndex) ){
                    if(element == null) {
                        element = tmpElement;
                    }
                    if( (tmpBlocknumber - tmpElement.blockNumber) > (tmpBlocknumber - element.blockNumber)){
                        element = tmpElement;
                    }
                }
            }

        }else if(direction == 2){

            // Moving left: column -1, or column 2 in rows below 6, wraps to column 17 of the
            // previous row, and row -1 wraps to row 8. For example column 2 in row 7 becomes
            // column 17 in row 6.
            if(tmpSubshelIndex == -1 || (tmpSubshelIndex == 2 && tmpBlocknumber > 6 ) ){
                tmpSubshelIndex = 17;
                tmpBlocknumber -= 1;

            }
            if(tmpBlocknumber == -1){
                tmpBlocknumber = 8;
            }

            for(int i = 0; i < 119; ++i){

                ChemicalElement tmpElement = data.elements[i];
                if((tmpSubshelIndex == tmpElement.subshellIndex) && (tmpBlocknumber == tmpElement.blockNumber) ){
                    element = tmpElement;
                    return element;
                }
                if((tmpBlocknumber == tmpElement.blockNumber) && (tmpSubshelIndex > tmpElement.subshellIndex) ){

                    if(element == null) {
                        element = tmpElement;
                    }
                    // Without an exact match, keeps the same-row element closest to the left of
                    // the target column, that is the one with the largest subshellIndex below it.
                    if((tmpSubshelIndex - tmpElement.subshellIndex) < (tmpSubshelIndex - element.subshellIndex)){
                        element = tmpElement;
                    }
                }

            }

        }else if(direction == 1){

            // One scan finds the top row of the current column (minBlocknumber) and the bottom row
            // of the column to its left (maxBlocknumber).
            for(int i = 0; i < 119; ++i){
                ChemicalElement tmpElement = data.elements[i];
                if(tmpSubshelIndex == tmpElement.subshellIndex && minBlocknumber > tmpElement.blockNumber){
                    minBlocknumber = tmpElement.blockNumber;
                }
                if(tmpSubshelIndex - 1 == tmpElement.subshellIndex && maxBlocknumber < tmpElement.blockNumber){
                    maxBlocknumber = tmpElement.blockNumber;
                }

            }
            // above the top of the column: continue at the bottom of the previous column
            float targetSubshellIndex = 17;
            float targetBlocknumber = maxBlocknumber;
            // When the row is just above the column top, the target is the bottom of the previous
            // column, or column 17 row 8 when there is no previous column; otherwise the target is
            // the given cell itself. With no exact match the method returns null.
            if(tmpBlocknumber == minBlocknumber - 1 && maxBlocknumber != -1){
                targetSubshellIndex = tmpSubshelIndex - 1;
            }else if(tmpBlocknumber == minBlocknumber - 1 && maxBlocknumber == -1){
                targetBlocknumber = 8;
            }else{
                targetSubshellIndex = tmpSubshelIndex;
                targetBlocknumber = tmpBlocknumber;
            }

            for(int i = 0; i < 119; ++i){
                ChemicalElement tmpElement = data.elements[i];

                if((targetSubshellIndex == tmpElement.subshellIndex) && (targetBlocknumber == tmpElement.blockNumber)){
                    return tmpElement;
                }

            }

        }else if(direction == 3){
            // Finds the bottom row of the current column (starting from 0) and the top row of the
            // next column (minBlocknumber, 100 if none).
            float tmpOldBlocknumber = 0;
            for(int i = 0; i < 119; ++i){
                ChemicalElement tmpElement = data.elements[i];

                if(tmpSubshelIndex == tmpElement.subshellIndex &&  (tmpOldBlocknumber < tmpElement.blockNumber)){
                    tmpOldBlocknumber = tmpElement.blockNumber;
                }
                if(tmpSubshelIndex +1 == tmpElement.subshellIndex && minBlocknumber > tmpElement.blockNumber){
                    minBlocknumber = tmpElement.blockNumber;
                }
            }
            // below the bottom of the column: continue at the top of the next column
            float targetSubshellIndex = 0;
            float targetBlocknumber = minBlocknumber;
            // Below the column bottom the target is the top of the next column, or column 0 row 0
            // when there is none; otherwise the target is the given cell itself, and a missing
            // cell yields null.
            if(tmpBlocknumber == tmpOldBlocknumber + 1 && minBlocknumber != 100){
                targetSubshellIndex = tmpSubshelIndex + 1;
            }else if(tmpBlocknumber == tmpOldBlocknumber + 1 && minBlocknumber == 100){
                targetBlocknumber = 0;
            }else{
                targetSubshellIndex = tmpSubshelIndex;
                targetBlocknumber = tmpBlocknumber;
            }

            for(int i = 0; i < 119; ++i){
                ChemicalElement tmpElement = data.elements[i];

                if((targetSubshellIndex == tmpElement.subshellIndex) && (targetBlocknumber == tmpElement.blockNumber) ){
                    return tmpElement;
                }

            }
        }

        // Null when nothing matched; for directions 0 and 2 it may be the best same-row candidate.
        return element;
    }

    // This handles all interactions with PseView
    @Override public final boolean onTouchEvent(MotionEvent event){
        // When not clickable, every event goes to the default View handling.
        if (!isClickable())
            return super.onTouchEvent(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Touches are in view pixels; the table is laid out in unscaled units.
                float eventPositionX = event.getX() / scale;
                float eventPositionY = event.getY() / scale;
                ChemicalElement touchedElement = null;

                // A touch left of or above the table origin leaves touchedElement null.
                if (!(eventPositionX < origin.x) &&
                        !(eventPositionY < origin.y))
                {
                    float offset = elementGap + elementWidth;
                    float relativeY = eventPositionY - origin.y;
                    // skip the gap above the lanthanide and actinide rows
                    if (relativeY > 7.0f * offset + rowGap) {
                        relativeY -= rowGap;
                    }

                    // Integer division by the full pitch counts each gap as part of the cell to
                    // its left or above it, so a touch in a gap still picks an element.
                    int subshellIndex = (int)((eventPositionX - origin.x) / offset);
                    int blockNumber = (int)(relativeY / offset);

                    for (int i = 0; i < 119; i++)
                    {
                        ChemicalElement element = data.elements[i];

                        if (subshellIndex == element.subshellIndex &&
                                blockNumber   == element.blockNumber)
                        {
                            touchedElement = element;
                            break;
                        }
                    }
                }
                // The listener hears only changes, so dragging within one cell does not repeat the
                // call, and moving off the table reports null once.
                if(touchListener != null && this.selectedElement != touchedElement){
                    ((ElementInfoFragment)touchListener).showElement(touchedElement);
                }

                this.selectedElement = touchedElement;
                break;
            case MotionEvent.ACTION_UP:

                // The element comes from the last down or move event, not from where the finger
                // lifts; showElement also gets null, but the bubble, tooltip and column filter
                // steps run only for a real element.
                if(clickListener != null) {
                    ChemicalElement clickedElement = selectedElement;
                    ElementInfoFragment fragment = (ElementInfoFragment) clickListener;
                    fragment.showElement(clickedElement);
                    if (clickedElement != null) {
                        fragment.hideBubble();
                        View tooltip = fragment.tooltip;
                        if (tooltip != null) {
                            tooltip.setVisibility(View.GONE);
                        }
                        fragment.columnFilter.apply();
                    }
                }
                break;

            // Other actions (such as cancel) return the default handling's result; the handled
            // ones return true so the rest of the gesture keeps arriving.
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    // Draws the whole period table according to the current view mode
    @Override public final void onDraw(Canvas canvas)
    {
        // The canvas is scaled first and then translated, so the translation is multiplied by
        // scale and origin stays in unscaled units, as onSizeChanged and onTouchEvent expect.
        super.onDraw(canvas);

        // Set scale
        canvas.scale(scale, scale);

        // Set origin
        canvas.translate(origin.x, origin.y);

        // Recompute text insets
        textInset = elementWidth / 12.6f;
        textBottomInset = elementWidth / 7.6f;


        // Draw all elements in period table
        for (int i = 0; i < data.elements.length; i++)
        {
            ChemicalElement element = data.elements[i];

            // Worked example: subshellIndex 3, blockNumber 7, width 86 and gap 2 give x = 264 and
            // y = 616 + 12.29 = 628.29; rows above 6 move down by rowGap, matching the touch
            // mapping.
            elementPosition.x = element.subshellIndex * (elementWidth + elementGap);
            elementPosition.y = element.blockNumber * (elementWidth + elementGap);

            if (element.blockNumber > 6)
                elementPosition.y += rowGap;

            // Mode 7 draws no headers or series markers, only highlight cells.
            if (getPseViewMode() != 7)
            {

                // Draw period numbers left of the first column
                if (element.subshellIndex == 0)
                {
                    // The period label box is the square directly left of the cell; the label
                    // baseline is 10 unscaled units below the box centre.
                    romanBounds.left   = elementPosition.x - elementWidth;
                    romanBounds.top    = elementPosition.y;
                    romanBounds.right  = elementPosition.x;
                    romanBounds.bottom = elementPosition.y + elementWidth;
                    labelCenter.x = (romanBounds.left + romanBounds.right) /2.0f;
                    labelCenter.y = (romanBounds.bottom + romanBounds.top) /2.0f +10.0f;


                    drawLabel(canvas, arabicNumerals[nextArabicIndex], labelCenter);
                    if(++nextArabicIndex == arabicNumerals.length){
                        nextArabicIndex = 0;
                    }
                }

                // Draw roman group numerals above the first row
                if (element.blockNumber == 1)
                {
                    // The group label box is one cell high and sits one cell above the top of the
                    // row-1 cell, leaving a cell-sized space between them.
                    romanBounds.left   = elementPosition.x;
                    romanBounds.top    = elementPosition.y - 2.0f * elementWidth;
                    romanBounds.right  = elementPosition.x + elementWidth;
                    romanBounds.bottom = elementPosition.y - elementWidth;
                    labelCenter.x = (romanBounds.left + romanBounds.right)   /2.0f;
                    labelCenter.y = (romanBounds.bottom + romanBounds.top)   /2.0f;

                    drawLabel(canvas, romanNumerals[nextRomanIndex], labelCenter);
                    if(++nextRomanIndex == romanNumerals.length){
                        nextRomanIndex = 0;
                    }
                }

                // Draw triangle behind lanthanoides and actinoides
                if (element.subshellIndex == 3 && element.blockNumber > 4)
                {
                    // Shapes per row: row 5 gets a triangle rising to the top-right corner, row 6
                    // a box stretched down by rowGap to span the gap, row 8 a triangle filling the
                    // top-right half, and any other row above 4 a box grown by triangleInset above
                    // and below.
                    float triangleInset = textInset / 2.0f;

                    triangleBounds.left   = elementPosition.x - elementWidth - triangleInset;
                    triangleBounds.top    = elementPosition.y;
                    triangleBounds.right  = elementPosition.x;
                    triangleBounds.bottom = elementPosition.y + elementWidth;

                    Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    trianglePaint.setStrokeWidth(2);
                    trianglePaint.setColor(getResources().getColor( R.color.colorPseElementBorderTransparent));
                    trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    trianglePaint.setAntiAlias(true);

                    int blockNumber = element.blockNumber;
                    if (blockNumber == 5)
                    {
                        Point p1 = new Point();
                        p1.x = (int)triangleBounds.left;
                        p1.y = (int)(triangleBounds.bottom + triangleInset);

                        Point p2 = new Point();
                        p2.x = (int)triangleBounds.right;
                        p2.y = (int)triangleBounds.top;

                        Point p3 = new Point();
                        p3.x = (int)triangleBounds.right;
                        p3.y = (int)(triangleBounds.bottom + triangleInset);

                        Path path = new Path();
                        path.setFillType(Path.FillType.EVEN_ODD);
                        path.moveTo(p1.x, p1.y);
                        path.lineTo(p2.x, p2.y);
                        path.lineTo(p3.x, p3.y);
                        path.lineTo(p1.x, p1.y);
                        path.close();
                        canvas.drawPath(path, trianglePaint);
                    }
                    else if (blockNumber == 6)
                    {
                        Point p1 = new Point();
                        p1.x = (int)triangleBounds.left;
                        p1.y = (int)triangleBounds.top;

                        Point p2 = new Point();
                        p2.x = (int)triangleBounds.right;
                        p2.y = (int)triangleBounds.top;

                        Point p3 = new Point();
                        p3.x = (int)triangleBounds.right;
                        p3.y = (int)(triangleBounds.bottom + rowGap);

                        Point p4 = new Point();
                        p4.x = (int)(triangleBounds.left);
                        p4.y = (int)(triangleBounds.bottom + rowGap);

                        Path path = new Path();
                        path.setFillType(Path.FillType.EVEN_ODD);
                        path.moveTo(p1.x, p1.y);
                        path.lineTo(p2.x, p2.y);
                        path.lineTo(p3.x, p3.y);
                        path.lineTo(p4.x, p4.y);
                        path.close();
                        canvas.drawPath(path, trianglePaint);                    }
                    else if (blockNumber == 8)
                    {
                        Point p1 = new Point();
                        p1.x = (int)triangleBounds.left;
                        p1.y = (int)triangleBounds.top;

                        Point p2 = new Point();
                        p2.x = (int)triangleBounds.right;
                        p2.y = (int)triangleBounds.top;

                        Point p3 = new Point();
                        p3.x = (int)triangleBounds.right;
                        p3.y = (int)triangleBounds.bottom;

                        Path path = new Path();
                        path.setFillType(Path.FillType.EVEN_ODD);
                        path.moveTo(p1.x, p1.y);
                        path.lineTo(p2.x, p2.y);
                        path.lineTo(p3.x, p3.y);
                        path.lineTo(p1.x, p1.y);
                        path.close();
                        canvas.drawPath(path, trianglePaint);
                    }
                    else
                    {
                        Point p1 = new Point();
                        p1.x = (int)triangleBounds.left;
                        p1.y = (int)(triangleBounds.top - triangleInset);

                        Point p2 = new Point();
                        p2.x = (int)triangleBounds.right;
                        p2.y = (int)(triangleBounds.top - triangleInset);

                        Point p3 = new Point();
                        p3.x = (int)triangleBounds.right;
                        p3.y = (int)(triangleBounds.bottom + triangleInset);

                        Point p4 = new Point();
                        p4.x = (int)(triangleBounds.left);
                        p4.y = (int)(triangleBounds.bottom + triangleInset);

                        Path path = new Path();
                        path.setFillType(Path.FillType.EVEN_ODD);
                        path.moveTo(p1.x, p1.y);
                        path.lineTo(p2.x, p2.y);
                        path.lineTo(p3.x, p3.y);
                        path.lineTo(p4.x, p4.y);
                        path.close();
                        canvas.drawPath(path, trianglePaint);
                    }
                }
            }

            // Set which element to paint, according to selected button
            destRect.left   = elementPosition.x;
            destRect.top    = elementPosition.y;
            destRect.right  = destRect.left + elementWidth;
            destRect.bottom = destRect.top + elementWidth;

            // In mode 7 every cell is a white rectangle, opaque for the highlighted element
            // (compared by reference) and translucent for the rest.
            if (getPseViewMode() == 7) {

                boolean isHighlighted = data.highlightedElement != null && data.highlightedElement == element;

                highlightPaint.setColor(isHighlighted ? 0xFFFFFFFF : 0x88FFFFFF);

                // Trims the right and bottom edges by about one screen pixel so neighbouring
                // rectangles stay apart; at scale 0.5 the trim is 2 units, and at scale 1 or 2 it
                // is 1.
                float trim = Math.round(1 / scale);

                destRect.right -= trim;
                destRect.bottom -= trim;
                canvas.drawRect(destRect, highlightPaint);
            } else {
                int atomicNumber = element.atomicNumber;
                if (getPseViewMode() == 6) {
                   // Elements discovered after discoveryYear, and any other
                   // discoveriesMode, fall through to the plain tile 0.
                   if (data.discoveryMode == 0 && element.yearOfDiscovery <= data.discoveryYear) {
                        // Discovered elements in mode 0 show their series tile with the atomic
                        // number.
                        drawElement(canvas,
                                element, elementPosition,
                                element.seriesCode,
                                false);
                    } else if (data.discoveryMode == 2 && element.yearOfDiscovery <= data.discoveryYear) {
                        // The element's own image is used only when discovererIndex is in range and
                        // that image has a thumbnail; otherwise ElementImage(0) is drawn.
                        ElementImage elementImage =
                                element.discoverers != null &&
                                        element.discovererIndex >= 0 &&
                                        element.discovererIndex < element.discoverers.length &&
                                        element.discoverers[element.discovererIndex].getThumbnail(context) != null ?
                                        element.discoverers[element.discovererIndex] :
                                        new ElementImage(0);

                        Bitmap thumbnail = elementImage.getThumbnail(context);
                        // The whole thumbnail, whatever its size, is scaled into the cell.
                        scratchRect.set(0, 0, thumbnail.getWidth(), thumbnail.getHeight());
                        canvas.drawBitmap(thumbnail, scratchRect, destRect, bitmapPaint);
                    } else if (data.discoveryMode == 1 &&
                            element.yearOfDiscovery <= data.discoveryYear) {
                        // Same layout as drawElement, but the number slot shows the year of
                        // discovery; element 350 still uses tile 56.
                        int seriesCode = element.seriesCode;

                        Bitmap bitmap = (atomicNumber == 350)?tileBitmaps.get(56):tileBitmaps.get(seriesCode);

                        canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint);

                        textBounds.left = (int) (elementPosition.x + textInset);
                        textBounds.top = (int) (elementPosition.y + 0.5f + textInset);
                        textBounds.right = (int) (elementPosition.x + elementWidth - textInset);
                        textBounds.bottom = (int) (elementPosition.y - 0.5f + elementWidth / 2 - textBottomInset);
                        labelBounds.left = textBounds.left;
                        labelBounds.top = (int) (elementPosition.y + elementWidth / 2);

                        labelBounds.right = textBounds.right;
                        labelBounds.bottom = (int) (elementPosition.y + elementWidth - textBottomInset);
                        // The number slot shows the year of discovery instead of the atomic
                        // number.
                        String atomicNumberText = String.valueOf(element.yearOfDiscovery);
                        String elementSymbol =
                                element.elementSymbol != null ?
                                        element.elementSymbol : "";

                        rightTextPaint.setColor(Color.argb(255, 255, 255, 255));

                        // Symbol grey level: 204 for series 0, 255 for series below 11, 51 for the
                        // rest; the year stays white.
                        int textColor = seriesCode == 0 ?
                                204 : seriesCode < 11 ?
                                255 : 51;

                        leftTextPaint.setColor(Color.argb(255, textColor, textColor, textColor));

                        canvas.drawText(atomicNumberText, textBounds.right, textBounds.bottom, rightTextPaint);
                        canvas.drawText(elementSymbol, labelBounds.left, labelBounds.bottom, leftTextPaint);

                    } else {
                        drawElement(canvas,
                                element, elementPosition,
                                0,
                                false);
                    }
                } else if (getPseViewMode() == 1) {
                    PointF position = this.elementPosition;
                    int seriesCode = element.seriesCode;

                    // An element with NaN atomicRadius gets tile 0 and no circle.
                    if (Double.isNaN(element.atomicRadius))
                        seriesCode = 0;
                    Bitmap bitmap = (atomicNumber == 350)?tileBitmaps.get(56):tileBitmaps.get(seriesCode);

                    canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint);

                    if (!Double.isNaN(element.atomicRadius)) {
                        // Radius relative to maxRadius, so the largest atom fills half the cell
                        // width: a radius of 100 with max 200 and width 86 gives 21.5.
                        double radius = (element.atomicRadius / maxRadius) * elementWidth / 2.0f;

                        canvas.drawCircle(position.x + elementWidth / 2,
                                position.y + elementWidth / 2,
                                (float) (radius),
                                this.circlePaint
                        );
                    }
                } else if (getPseViewMode() == 3) {
                    PointF position = this.elementPosition;
                    int seriesCode = element.seriesCode;



                    // The cell is first filled plain, and the tile is then drawn clipped to a
                    // bottom band whose height follows the mass.
                    highlightPaint.setColor(getResources().getColor(R.color.colorCircleFill));
                    canvas.drawRect(destRect, highlightPaint);
                    if (!Double.isNaN(element.relativeAtomicMass)) {
                        // Worked example: mass 100, maxMass 300, width 86 give a fill of about
                        // 28.17, so the band runs from y + 57.83 to y + 86.
                        double fillHeight = (element.relativeAtomicMass / maxMass) * elementWidth - 0.5f;
                        RectF area = new RectF(position.x, position.y + elementWidth - (float) fillHeight, position.x + elementWidth, position.y + elementWidth);

                        // save and restore drop the clip again so it does not cut off the cells
                        // drawn after this one; element 350 uses tile 0 here.
                        canvas.save();
                        canvas.clipRect(area);

                        Bitmap bitmap1 = (atomicNumber == 350)?tileBitmaps.get(0):tileBitmaps.get(seriesCode);
                        canvas.drawBitmap(bitmap1, sourceRect, destRect, bitmapPaint);
                        canvas.restore();
                    }
                } else if (getPseViewMode() == 4) {
                    int materialIndex = element.aggregateStateAt(data.temperature);
                    // State indices 0 to 3 land on tiles 32-35; larger indices reach the tiles
                    // from sheet row 1.
                    materialIndex += 32;
                    drawElement(canvas,
                            element, elementPosition,
                            materialIndex, false);

                } else if (getPseViewMode() == 2) {
                    double elementValue = element.electroNegativity;
                    // Steps through tiles 12 and up: 2.2 gives round(1.34 / 0.1705) = 8, so tile
                    // 20; values below 0.86, and NaN, get tile 11, and values up to about 4.1 stay
                    // within tiles 12-31.
                    int electrochemicalMapPosition = elementValue >= 0.86 ?
                            (int) Math.round((elementValue - 0.86) / 0.17052631080150604) + 12 : 11;
                    drawElement(canvas,
                            element, elementPosition,
                            electrochemicalMapPosition,
                            true);
                } else if (getPseViewMode() == 8) {
                    double elementValue = element.electroNegativityPauling;
                    // Same stepping as mode 2 but counted from 0.7.
                    int electrochemicalMapPosition = elementValue >= 0.7 ?
                            (int) Math.round((elementValue - 0.7) / 0.17052631080150604) + 12 : 11;
                    drawElement(canvas,
                            element, elementPosition,
                            electrochemicalMapPosition,
                            true);

                } else if (getPseViewMode() == 5) {
                    int compositionMapPosition = element.seriesCode;

                    if (data.percentageIndex != 0) {
                        double elementValue = element.percentageMassEarthCoreValue;
                        // abundance class of the element's mass percentage, 0 when unknown
                        int abundanceClass = elementValue > 1 ? 1 :
                                elementValue > 0.01 ? 2 :
                                        elementValue > 0.001 ? 3 :
                                                elementValue > 0.0001 ? 4 :
                                                        elementValue > 0.000001 ? 5 :
                                                                elementValue > 0.0000000001 ? 6 :
                                                                        !Double.isNaN(elementValue) ? 7 : 0;
                        // Elements outside the selected abundance class get tile 11, and matching
                        // ones get tiles 37-43.
                        if (data.percentageIndex != abundanceClass) {
                            compositionMapPosition = 11;
                        } else {
                            compositionMapPosition = data.percentageIndex + 36;
                        }
                    } else {
                        // Property filter: hasProperty stays false when propertyIndex is 0 or
                        // unknown.
                        boolean hasProperty = false;
                        if (data.propertyIndex != 0) {
                            switch (data.propertyIndex) {
                                case 1:
                                    hasProperty = element.aggregateStateCode == 1;
                                    break;
                                case 2:
                                    hasProperty = element.aggregateStateCode == 2;
                                    break;
                                case 3:
                                    hasProperty = element.aggregateStateCode == 3;
                                    break;
                                case 4:
                                    hasProperty = element.natural;
                                    break;
                                case 5:
                                    hasProperty = element.synthetic;
                                    break;
                                case 6:
                                    hasProperty = element.radioactive;
                                    break;
                                case 7:
                                    hasProperty = element.anisotopic;
                                    break;
                                case 8:
                                    hasProperty = element.isotopicElement;
                                    break;
                                case 9:
                                    hasProperty = element.lifeProcess;
                                    break;
                                case 10:
                                    hasProperty = element.pure;
                                    break;
                                case 11:
                                    hasProperty = element.ferromagnetic;
                                    break;
                                case 12:
                                    hasProperty = element.metal;
                                    break;
                                case 13:
                                    hasProperty = element.lightMetal;
                                    break;
                                case 14:
                                    hasProperty = element.heavyMetal;
                                    break;
                                case 15:
                                    hasProperty = element.nobleMetal;
                                    break;
                                default:
                                    hasProperty = false;
                                    break;
                            }
                        }
                        int propertyOffset = hasProperty ? 1 : 0;
                        // Precedence: a classification filter comes first, then a group filter,
                        // then the plain series tile when no property is chosen. Elements outside
                        // an active filter keep tile 55, or 56 when they have the property.
                        compositionMapPosition = propertyOffset + 55;
                        if(data.classificationIndex != 0) {
                            if(data.classificationIndex == element.seriesCode) {
                                // A matching series shows its own tile, or tile 44 + seriesCode
                                // when it also has the property.
                                compositionMapPosition = (hasProperty ? 44 : 0) + element.seriesCode;
                            }
                        }else if(data.groupIndex != 0){
                            if(data.groupIndex == element.groupNumber) {
                                // A matching group gets tile 57, or 58 when it also has the
                                // property.
                                compositionMapPosition = (hasProperty ? 3 : 2) + 55;
                            }
                        }
                        else if (data.propertyIndex == 0) {
                            compositionMapPosition = element.seriesCode;
                        }
                    }

                    drawElement(canvas,
                            element, elementPosition,
                            compositionMapPosition,
                            false);
                } else {
                    int atomicSeriesIndex = element.seriesCode;
                    // contains compares with equals; hidden elements fall back to tile 0, which
                    // drawElement pairs with grey text.
                    boolean isHidden = getVisibleAtomicElements() != null && !getVisibleAtomicElements().contains(element);
                    atomicSeriesIndex = isHidden?0:atomicSeriesIndex;
                    drawElement(canvas,
                            element, elementPosition,
                            atomicSeriesIndex,
                            false);
                }
            }
        }
    }

}
