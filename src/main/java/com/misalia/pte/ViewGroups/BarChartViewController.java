/*
 * Displays a bar chart of one value per element, with a floating info box and a small pointer
 * placed over the selected bar. An inner adapter supplies either atomic radius or ionization
 * energy depending on its mode. setMode changes the Y-axis step and the adapter mode, then runs
 * onSelect again so that the box moves and shows the value for the new mode. Tapping the box opens
 * a preview in the details controller and zooms it to full display, so
 * setElementDetailsViewController must be called before any tap. Element tile bitmaps are cut from
 * a sprite sheet and kept until recycle.
 */
package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.Parser.PseElementParser;
import com.misalia.pte.Utils;
import com.misalia.pte.ViewGroups.Element.ElementDetailsViewController;
import com.misalia.pte.Views.BarChart.BarChartView;
import com.misalia.pte.Views.BarChart.ChartAdapter;
import com.misalia.pte.Views.BarChart.OnSelectListener;
import com.misalia.pte.Views.PseView;

import de.quararo.pte.R;

import java.util.ArrayList;

public class BarChartViewController extends FrameLayout implements OnSelectListener, View.OnClickListener
{
    
    /**
     * Plain mutable ints compared by value in setMode and in the adapter; any other number makes
     * the adapter return NaN and an empty axis name.
     */
    public static int MODE_ATOMIC_RADIUS = 0;
    public static int MODE_IONIZAZION_ENERGY = 1; 
    
    private Context mContext = null;
    
    private BarChartView barChartView = null;
    private PseBarChartAdapter barCharAdapter = null;
    
    private ArrayList<Bitmap> elementImages = null;
    private LinearLayout infotipView = null;
    private ImageView infotipPointerView = null;
    
    private FrameLayout elementView = null;
    private TextView atomicNumberLabel = null;
    private TextView symbolLabel = null;
    private TextView designationLabel = null;
    private TextView valueLabel = null;
    
    private FrameLayout.LayoutParams tooltipLayoutParams = null;
    private FrameLayout.LayoutParams pointerLayoutParams = null;
    
    private ElementDetailsViewController mElementDetailsViewController = null;
    private PseElement mSelectedElement = null; 
    
    public BarChartViewController(Context context)
    {
        super(context);
        
        mContext = context;
        
        Bitmap img = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.pse_elements)).getBitmap();
        // Tiles are squares whose side is a quarter of the sheet height, cut left to right from
        // the top row, so the sheet must be at least 12 tiles wide. For a 400 px high sheet each
        // tile is 100 px and the last tile starts at x = 1100. onSelect picks a tile by
        // element.pseElementClass.
        int imgWidth = img.getHeight() / 4;
        elementImages = new ArrayList<Bitmap>();
        for(int i=0;  i< 12; i++) {
            Bitmap bit = Bitmap.createBitmap(img, (imgWidth * i), 0, imgWidth, imgWidth);
            elementImages.add(bit);
        }
        // Requires PseElementParser's instance to exist already, since its element array feeds the
        // adapter.
        barCharAdapter = new PseBarChartAdapter(context, PseElementParser.getInstance().getElements());
        loadView();
    }
    
    private void loadView() {
        barChartView = new BarChartView(mContext);
        addView(barChartView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        infotipView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.pse_info_box, null);
        infotipView.setVisibility(View.VISIBLE);
        infotipView.setOnClickListener(this);
        
        // The box width equals seven table cells plus their spacing, minus half a cell width.
        tooltipLayoutParams = new FrameLayout.LayoutParams((int)(7*(PseView.IMG_WIDTH+PseView.ELEMENT_SPACE) - PseView.IMG_WIDTH/2.0f), LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        addView(infotipView, tooltipLayoutParams);
        
        elementView = (FrameLayout)infotipView.findViewById(R.id.elementView);
        atomicNumberLabel = (TextView)elementView.findViewById(R.id.atomicNumberLabel);
        symbolLabel = (TextView)elementView.findViewById(R.id.symbolLabel);
        
        designationLabel = (TextView)infotipView.findViewById(R.id.designationLabel);
        valueLabel = (TextView)infotipView.findViewById(R.id.valueLabel);
        
        
        infotipPointerView = new ImageView(mContext);
        infotipPointerView.setImageResource(R.drawable.element_tooltip_pointer);
        infotipPointerView.setVisibility(View.VISIBLE);
        // The pointer is 12 by 12 px; its top margin of 54 only applies until onSelect computes
        // the real offset below the box.
        pointerLayoutParams = new FrameLayout.LayoutParams(12, 12, Gravity.TOP | Gravity.LEFT);
        pointerLayoutParams.topMargin = 54;
        addView(infotipPointerView, pointerLayoutParams);
        
        barChartView.setOnSelectListener(this);
        barChartView.setAdapter(barCharAdapter);
    }
    
    public void setMode(int mode) {
        if(mode == MODE_ATOMIC_RADIUS) {
            // Atomic radius uses an axis step of 50 and ionization energy a step of 500; any other
            // mode keeps the previous step.
            barChartView.setSpektrumYModulo(50);
        }
        else if(mode == MODE_IONIZAZION_ENERGY) {
            barChartView.setSpektrumYModulo(500);
        }
        barCharAdapter.setMode(mode);
        barChartView.invalidate();
        // Selecting the current position again refreshes the box and its placement for the new
        // mode.
        onSelect(barChartView, barCharAdapter.getItem(barChartView.getSelectedPos()));
    }
    
    public int getMode() {
        return barCharAdapter.getMode();
    }
    
    public void setElementDetailsViewController(ElementDetailsViewController elementDetailsViewController) {
        mElementDetailsViewController = elementDetailsViewController;
    }

    private class PseBarChartAdapter extends ChartAdapter<PseElement>
    {
        private int mode = MODE_ATOMIC_RADIUS;
        private float mMaxAtomicRadiusValue = Float.NaN;
        private float mMaxIonizationEnergy = Float.NaN;
        
        @Override
        public int getCount()
        {
            int count = super.getCount();
            // At most 112 bars are shown, even though the element array may hold more entries.
            if(count > 112) {
                count = 112;
            }
            return count;
        }
        
        public PseBarChartAdapter(Context context, PseElement[] items)
        {
            super(context, items);
            
            // Both maxima start as NaN, so the first element always sets them. A NaN value never
            // wins against a real number, because comparisons with NaN are false, so the maximum
            // ignores missing values unless every value is missing. The loop covers every item,
            // including those past the 112 bars shown.
            for(PseElement element : items) {
                if(Float.isNaN(mMaxAtomicRadiusValue) || mMaxAtomicRadiusValue < element.atomicRadius) {
                    mMaxAtomicRadiusValue = element.atomicRadius;
                }
                if(Float.isNaN(mMaxIonizationEnergy) || mMaxIonizationEnergy < element.ionizationEnergy) {
                    mMaxIonizationEnergy = element.ionizationEnergy;
                }
            }
        }
        
        @Override
        public float getMaxValue()
        {
            if(mode == MODE_ATOMIC_RADIUS) {
                return mMaxAtomicRadiusValue;
            }
            else if(mode == MODE_IONIZAZION_ENERGY) {
                return mMaxIonizationEnergy;
            }
            return Float.NaN;
        }

        @Override
        public float getValue(int position)
        {
            if(mode == MODE_ATOMIC_RADIUS) {
                return ((PseElement)getItem(position)).atomicRadius;
            }
            else if(mode == MODE_IONIZAZION_ENERGY) {
                return ((PseElement)getItem(position)).ionizationEnergy;
            }
            return Float.NaN;
        }

        @Override
        public String getXAxisName()
        {
            return BarChartViewController.this.mContext.getString(R.string.Atomic_Number);
        }

        @Override
        public String getYAxisName()
        {
            if(mode == MODE_ATOMIC_RADIUS) {
                return BarChartViewController.this.mContext.getString(R.string.Atomic_radius)+" (pm)";
            }
            else if(mode == MODE_IONIZAZION_ENERGY) {
                return BarChartViewController.this.mContext.getString(R.string.Ionization_energy)+" (kJ/mol)";
            }
            return "";
        }
        
        /**
         * Acts only on a real change. It refills the labels from the last selected element but
         * leaves the tile background as it was, which the onSelect call in the outer setMode
         * updates.
         */
        public void setMode(int mode) {
            if(mode != this.mode) {
                this.mode = mode;
                BarChartViewController.this.invalidate();
                if(mSelectedElement != null) {
                    atomicNumberLabel.setText(new StringBuilder().append(mSelectedElement.atomicNumber).toString());
                    symbolLabel.setText(mSelectedElement.symbol);
                    designationLabel.setText(mSelectedElement.designation);
                    if(this.mode == MODE_ATOMIC_RADIUS) {
                        if(!Float.isNaN(mSelectedElement.atomicRadius)) {
                            valueLabel.setText(String.format("%s %s", Utils.float2String(mSelectedElement.atomicRadius), mSelectedElement.atomicRadiusUnit));
                        }
                        else {
                            valueLabel.setText("-"); //$NON-NLS-1$
                        }
                    }
                    else {
                        if(!Float.isNaN(mSelectedElement.ionizationEnergy)) {
                            valueLabel.setText(String.format("%s %s", Utils.float2String(mSelectedElement.ionizationEnergy), mSelectedElement.ionizationEnergyUnit));
                        }
                        else {
                            valueLabel.setText("-"); //$NON-NLS-1$
                        }
                    }
                }
            }
        }
        
        public int getMode() {
            return this.mode;
        }
    }

    @Override
    public void onSelect(BarChartView barChartView, PseElement element)
    {
        mSelectedElement = element;
        
        // Placement needs the chart rectangle, so it is skipped until the chart has one; the
        // labels below are still filled.
        if(barChartView.getChartRect() != null) {
            // The box is centred on the selected bar and then clamped inside the chart. With the
            // bar at x 300 and a box 200 wide, the left margin is 200; if the chart starts at 250,
            // it is moved to 250. The pointer is not clamped and stays centred on the bar.
            int newLeftMargin = (int) (barChartView.getSelectedPosX() - infotipView.getWidth()/2);
            int newPointerLeftMargin = (int) (barChartView.getSelectedPosX() - (infotipPointerView.getWidth()/2));
            // A position of -1 means no bar is selected, so both the box and the pointer are
            // centred over the chart; the box uses its layout width here rather than its measured
            // width.
            if(barChartView.getSelectedPosX() == -1) {
                newLeftMargin = (int) (barChartView.getChartRect().centerX() - tooltipLayoutParams.width / 2);
                newPointerLeftMargin = (int) (barChartView.getChartRect().centerX() - (infotipPointerView.getWidth()/2));
            }
            else {
                if(newLeftMargin < barChartView.getChartRect().left) {
                    newLeftMargin = (int) barChartView.getChartRect().left;
                }
                else if((newLeftMargin + infotipView.getWidth()) > barChartView.getChartRect().right) {
                    newLeftMargin = (int) (barChartView.getChartRect().right - infotipView.getWidth());
                }
            }
            
            tooltipLayoutParams.leftMargin = newLeftMargin;
            
            pointerLayoutParams.leftMargin = newPointerLeftMargin;
            // The pointer sits at the bottom edge of the box and overlaps it by 6 dp.
            pointerLayoutParams.topMargin = infotipView.getMeasuredHeight() + tooltipLayoutParams.topMargin - (int)Utils.getInstance().dip2px(6);
        }
        // pseElementClass must be a valid index into the 12 tiles cut in the constructor.
        elementView.setBackgroundDrawable(new BitmapDrawable(elementImages.get(element.pseElementClass)));
        atomicNumberLabel.setText(new StringBuilder().append(element.atomicNumber).toString());
        symbolLabel.setText(element.symbol);
        designationLabel.setText(element.designation);
        if(getMode() == MODE_ATOMIC_RADIUS) {
            if(!Float.isNaN(element.atomicRadius)) {
                valueLabel.setText(String.format("%s %s", Utils.float2String(element.atomicRadius), element.atomicRadiusUnit));
            }
            else {
                valueLabel.setText("-"); //$NON-NLS-1$
            }
        }
        else {
            if(!Float.isNaN(element.ionizationEnergy)) {
                valueLabel.setText(String.format("%s %s", Utils.float2String(element.ionizationEnergy), element.ionizationEnergyUnit));
            }
            else {
                valueLabel.setText("-"); //$NON-NLS-1$
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // These give the centre of the element tile in this layout's coordinates: the tile's
        // margin inside the box, plus the box's margin, plus half the tile, plus a fixed offset.
        // The cast requires the tile's parent to be a LinearLayout.
        float posX = ((LinearLayout.LayoutParams)elementView.getLayoutParams()).leftMargin+tooltipLayoutParams.leftMargin+elementView.getWidth()/2 + 9;
        float posY = ((LinearLayout.LayoutParams)elementView.getLayoutParams()).topMargin+tooltipLayoutParams.topMargin+elementView.getHeight()/2 + 5;
        
        mElementDetailsViewController.showDetailsPreview(mSelectedElement, new PointF(posX, posY), elementView.getWidth(), true);
        mElementDetailsViewController.zoomToFullDisplay();
    }

    /**
     * onSelect reads tiles from this list, so it must not run after recycle has emptied it.
     */
    public void recycle()
    {
        for(Bitmap b : elementImages) {
            b.recycle();
        }
        elementImages.clear();
    }
}
