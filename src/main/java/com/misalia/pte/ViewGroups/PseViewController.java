package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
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
import com.misalia.pte.Views.ClickElementListener;
import com.misalia.pte.Views.PseView;
import com.misalia.pte.Views.TouchElementListener;
import com.misalia.pte.WebViewActivity;

import de.quararo.pte.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Viewcontroller for the periodic system. Delegates and forwards some user events and interaction.
 * Arranges the PseView and some infobox views.
 * 
 */
public class PseViewController extends FrameLayout implements TouchElementListener, ClickElementListener, View.OnClickListener
{
	/** The currently touched pse element. */
	private PseElement touchedPseElement = null;
	
	private PseView pseView = null;
	
	private ElementDetailsViewController elementDetailsViewController;
	
	private LinearLayout infotipView = null;
	private FrameLayout elementView = null;
	private TextView atomicNumberLabel = null;
	private TextView symbolLabel = null;
	private TextView designationLabel = null;
	private TextView valueLabel = null;
	private ImageView mlogoView;

	private DiscovererTask refreshTask = null; 
	private Timer refreshTimer = null;
    private Context mContext =  null;
    
    /**
     * Instantiates a new pse view controller.
     *
     * @param context the context
     */
    public PseViewController(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new pse view controller.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PseViewController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Instantiates a new pse view controller.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public PseViewController(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Inits all subviews.
     *
     * @param context the context
     */
    private void init(Context context)
    {
    	// The context is kept for string lookups, including from DiscovererTask, which runs on the
    	// Timer's thread.
    	mContext = context;
    	
		pseView = new PseView(context);
		pseView.setTouchElementListener(this);
		pseView.setClickElementListener(this);
		// The PseView is added first so that the logo and the infotip, added afterwards, are drawn
		// on top of it.
		addView(pseView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	
		mlogoView = new ImageView(context);
		mlogoView.setOnClickListener(this);
		mlogoView.setImageResource(R.drawable.logo);
		// ImageView.setAlpha takes 0..255, so 200 leaves the logo slightly translucent.
		mlogoView.setAlpha(200);
		mlogoView.setScaleType(ImageView.ScaleType.FIT_END);
		
		FrameLayout.LayoutParams logoLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.TOP);
		// The right margin matches the PseView's horizontal offset, so the logo lines up with the
		// edge of the table.
		logoLayout.rightMargin = (int)pseView.offset.x;
		logoLayout.topMargin = (int)(0.25f * PseView.IMG_WIDTH);
		
		addView(mlogoView, logoLayout);
    	
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Infotip
		infotipView = (LinearLayout)inflater.inflate(R.layout.pse_info_box, null);
		infotipView.setVisibility(View.GONE);
		// The infotip spans ten cells minus half a cell. For example, with IMG_WIDTH 40 and
		// ELEMENT_SPACE 2 it is 10 * 42 - 20 = 400 px wide. It starts two cells plus a quarter
		// cell after offset.x (2 * 42 + 10 = 94 px), with the same top margin as the logo.
		FrameLayout.LayoutParams infoboxLayout = new FrameLayout.LayoutParams( (int)(10 * (PseView.IMG_WIDTH + PseView.ELEMENT_SPACE) - PseView.IMG_WIDTH / 2.0f) , FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT|Gravity.TOP);
		infoboxLayout.leftMargin = (int)(pseView.offset.x + 2 * (PseView.IMG_WIDTH + PseView.ELEMENT_SPACE) + PseView.IMG_WIDTH/4.0f);
		infoboxLayout.topMargin = (int)(0.25f * PseView.IMG_WIDTH);
		addView(infotipView, infoboxLayout);
		
			
		// These label lookups require pse_info_box to contain these ids. elementView must be a
		// FrameLayout, because its background is swapped per element.
		elementView = (FrameLayout)infotipView.findViewById(R.id.elementView);
		atomicNumberLabel = (TextView)elementView.findViewById(R.id.atomicNumberLabel);
		symbolLabel = (TextView)elementView.findViewById(R.id.symbolLabel);
		designationLabel = (TextView)infotipView.findViewById(R.id.designationLabel);
		valueLabel = (TextView)infotipView.findViewById(R.id.valueLabel);
		
		//the elementDetailsViewController will be attached later.. see: setElementDetailsViewController()
		
    }

    @Override
	public void setClickable(boolean clickable) {
		// Clickable and enabled state are forwarded so that the PseView, which does the actual hit
		// testing, follows this container.
		super.setClickable(clickable);
		
		pseView.setClickable(clickable);
	}
    
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	
    	pseView.setEnabled(enabled);
    }
    

    
    /**
     * Shows or clears the infotip and the details preview for the element under the finger. A null
     * element clears everything. setElementDetailsViewController must have been called before the
     * first touch or click, because the controller is dereferenced here without a null check.
     */
    private void refreshElementTouch(final PseElement element)
    {    	
		//element is currently in animation mode?
		if(elementDetailsViewController.isInAnimation) return;
		
		//equals the last touched element?
		if( touchedPseElement == element ) return;
		
		// Reference comparison: repeated touch events on the same element do nothing until a
		// different element or null arrives.
		touchedPseElement = element;
		
		if(touchedPseElement == null)
		{
			infotipView.setVisibility(View.GONE);
			
			atomicNumberLabel.setText("");
			symbolLabel.setText("");
			designationLabel.setText("");
			valueLabel.setText("");
			
			elementDetailsViewController.hideDetailsPreviewAnimated(false);
		} else {
			
			PointF loc = pseView.getElementLocalization(element);
		
			// The infotip cell takes the bitmap of the element's class, so it looks like the cell
			// in the table.
			elementView.setBackgroundDrawable(new BitmapDrawable(pseView.elementImages.get(element.pseElementClass)));

			atomicNumberLabel.setText(String.valueOf(element.atomicNumber));
			symbolLabel.setText(element.symbol);
			designationLabel.setText(element.designation);
			
			CharSequence value = null;
			switch(pseView.getPseViewMode())
			{
			case 1: // atomic radius
				if(!Float.isNaN(element.atomicRadius)) value = String.format("%s %s", Utils.float2String(element.atomicRadius), element.atomicRadiusUnit);
				else value = "-";
				break;
				
			case 2: // electronegativity
				if(!Float.isNaN(element.electronegativity)) value = String.format("%.2f", element.electronegativity);
				else value = "-";
				break;
				
			case 4: // state of aggregation at the filter temperature
				switch(element.aggregateStateForTemperature(pseView.mTemperatureFilter))
				{
				case 1: value = mContext.getString(R.string.solid); break;
				case 2: value = mContext.getString(R.string.fluid); break;
				case 3: value = mContext.getString(R.string.gas); break;
				default: value = mContext.getString(R.string.NoData); break;
				}
				break;
				
			case 6: // discovery
				switch(pseView.getDiscoverMode())
				{
				case 2:
					value = element.discoverersDisplay();
					break;
					
				default:
					// Negative years mark dates before the common era. The display value is shown
					// with the BC suffix added.
					value = String.valueOf(element.yearOfDiscoveryDisplay) + ((element.yearOfDiscovery < 0)?mContext.getString(R.string.BC):"");
					break;
				}
										
				break;
				
			case 5: // abundance
				// With a mass range filter of 0, this mode falls back to the group,period text
				// used by the default mode.
				if(pseView.getPseElementMassRangeFilter() == 0) 
				{
					value = element.group + "," + element.period;
				} else {
					if( element.percentageMassDisplay != null )
					{
						//Um das <sup> tag vernünftig zu rendern
						value = Html.fromHtml(element.percentageMassDisplay);
					} else value = "-";
				}
				break;
							
				
			default:
				value = element.group + "," + element.period;
				
				//Setz hier relative mass ein
				if(!Float.isNaN(element.relativeAtomicMass)) value = String.format("%s\n%s", value, element.relativeAtomicMassDisplay);
				
				break;
			}
			
			valueLabel.setText(value);
			
			infotipView.setVisibility(View.VISIBLE);
			
			// center of the touched element
			PointF point = new PointF(loc.x + pseView.getElementWidth() / 2.0f, loc.y + pseView.getElementWidth() / 2.0f);
			
			elementDetailsViewController.showDetailsPreview(element, point, mContext.getResources().getDimension(R.dimen.element_preview_size), false);
		}
    }
        
   
    @Override
	public void onClick(View v, PseElement element) 
    {
		// The touch state is refreshed first so the preview belongs to this element before it is
		// zoomed. A click on no element only clears the state.
		refreshElementTouch(element);
		if (element != null) {
			elementDetailsViewController.zoomToFullDisplay();
		}
	}
	
    @Override
	public void onTouch(View v, PseElement element) 
    {
		refreshElementTouch(element);
	}
    
    /**
     * Select element.
     *
     * @param element the element
     */
    public void selectElement(final PseElement element)
    {
		// Selecting the element that is already shown does nothing: it neither refreshes nor zooms
		// again.
		if(touchedPseElement != element) {
			refreshElementTouch(element);
			elementDetailsViewController.zoomToFullDisplay();
		}
    }
    
    /**
     * Hide info tip animated.
     */
    public void hideInfoTipAnimated()
    {
 	   // Only the infotip is hidden; labels and the details preview stay as they are. Clearing
 	   // touchedPseElement lets the next touch on the same element show it again.
 	   if(touchedPseElement != null)
 	   {
 		   touchedPseElement = null;
 		   infotipView.setVisibility(View.GONE);
 	   }

    }
    
    /**
     * Gets the visible atomic elements.
     *
     * @return the visible atomic elements
     */
    public ArrayList<PseElement> getVisibleAtomicElements()
    {
    	return pseView.getVisibleAtomicElements();
    }
    
    /**
     * Sets the visible atomic elements.
     *
     * @param array the new visible atomic elements
     */
    public void setVisibleAtomicElements(ArrayList<PseElement> array)
    {
    	pseView.setVisibleAtomicElements(array);
    }

    

    /**
     * Gets the PSE view mode.
     *
     * @return the PSE view mode
     */
    public int getPseViewMode()
    {
    	return pseView.getPseViewMode();
    }
    
    
    /**
     * Sets the PSE view mode. Leaving the discovery mode stops the discoverer timer.
     *
     * @param pseViewMode the new PSE view mode
     */
    public void setPseViewMode(int pseViewMode)
    {
    	// Only leaving mode 6 stops the discoverer timer. Entering mode 6 does not start it; it is
    	// started by setPseViewDiscoverMode(2).
    	if( getPseViewMode() != pseViewMode )
    	{
    		if(pseViewMode != 6) 
    		{
    			if(refreshTimer != null) refreshTimer.cancel();
    			if(refreshTask != null) refreshTask.cancel();    
    		}
    		    		
    		pseView.setPseViewMode(pseViewMode);
        	}
    }
 
    /**
     * Gets the pse element property filter.
     *
     * @return the pse element property filter
     */
    public int getPseElementPropertyFilter()
    {
    	return pseView.getPseElementPropertyFilter();
    }
    
    /**
     * Sets the pse element property filter.
     *
     * @param pseElementPropertyFilter the new pse element property filter
     */
    public void setPseElementPropertyFilter(int pseElementPropertyFilter)
    {
    	if( getPseElementPropertyFilter() != pseElementPropertyFilter )
    	{
    		pseView.setPseElementPropertyFilter(pseElementPropertyFilter);
    	}
    }
    
    /**
     * Gets the pse element class filter.
     *
     * @return the pse element class filter
     */
    public int getPseElementClassFilter()
    {
    	return pseView.getPseElementClassFilter();
    }
    
    /**
     * Sets the pse element class filter.
     *
     * @param pseElementClassFilter the new pse element class filter
     */
    public void setPseElementClassFilter(int pseElementClassFilter)
    {
    	if( getPseElementClassFilter() != pseElementClassFilter)
    	{
    		pseView.setPseElementClassFilter(pseElementClassFilter);
    	}
    }
    
    /**
     * Gets the pse element group filter.
     *
     * @return the pse element group filter
     */
    public int getPseElementGroupFilter()
    {
    	return pseView.getPseElementGroupFilter();
    }
    
    /**
     * Sets the pse element group filter.
     *
     * @param pseElementGroupFilter the new pse element group filter
     */
    public void setPseElementGroupFilter(int pseElementGroupFilter)
    {
    	if( getPseElementGroupFilter()!= pseElementGroupFilter )
    	{
    		pseView.setPseElementGroupFilter(pseElementGroupFilter);
    	}
    }
    
    public int getPseElementMassRangeFilter()
    {
    	return pseView.getPseElementMassRangeFilter();
    }
    
    public void setPseElementMassRangeFilter(int pseMassRangeFilter)
    {
    	if(getPseElementMassRangeFilter() != pseMassRangeFilter)
    	{
    		pseView.setPseElementMassRangeFilter(pseMassRangeFilter);
    	}
    }
    
    /**
     * Gets the discovery year filter.
     *
     * @return the discovery year filter
     */
    public int getDiscoveryYearFilter()
    {
    	return pseView.getDiscoveryYearFilter();
    }
    
    /**
     * Sets the discovery year filter.
     *
     * @param discoveryYearFilter the new discovery year filter
     */
    public void setDiscoveryYearFilter(int discoveryYearFilter)
    {
    	if( getDiscoveryYearFilter() != discoveryYearFilter )
    	{
    		pseView.setDiscoveryYearFilter(discoveryYearFilter);
    	}
    }
    
    /**
     * Gets the pse view discover mode.
     *
     * @return the pse view discover mode
     */
    public int getPseViewDiscoverMode()
    {
    	return pseView.getDiscoverMode();
    }
    
    /**
     * Sets the pse view discover mode.
     *
     * @param discoverMode the new pse view discover mode
     */
    public void setPseViewDiscoverMode(int discoverMode)
    {
    	if( getPseViewDiscoverMode() != discoverMode )
    	{
    		// Any running timer is cancelled before a new one is created, so at most one
    		// Discoverer Timer thread advances the images. A cancelled Timer cannot be
    		// rescheduled, which is why a new one is built each time.
    		if(discoverMode == 2)
    		{
    			if(refreshTask != null) refreshTask.cancel();    
    			if(refreshTimer != null) refreshTimer.cancel();    			

    			//start discoverers Mode
    			refreshTimer = new Timer("Discoverer Timer");
    			refreshTask = new DiscovererTask();
    			// Images advance every 2000 ms, with the first step 2000 ms after discover mode 2
    			// starts.
    			refreshTimer.scheduleAtFixedRate(refreshTask, 2000, 2000);
    		}
    		else { 
    			if(refreshTask != null) refreshTask.cancel();    
    			if(refreshTimer != null) refreshTimer.cancel();
    		}
    		
    		pseView.setDiscoverMode(discoverMode);
    	}
    }
    
    /**
     * Gets the temperature filter.
     *
     * @return the temperature filter
     */
    public int getTemperatureFilter()
    {
    	return pseView.getTemperatureFilter();
    }
    
    /**
     * Sets the temperature filter.
     *
     * @param temperatureFilter the new temperature filter
     */
    public void setTemperatureFilter(int temperatureFilter)
    {
    	if( getTemperatureFilter() != temperatureFilter )
    	{
    		pseView.setTemperatureFilter(temperatureFilter);
    	}
    }
    
    /**
     * Sets the element details view controller, used for showing and hiding the details view.
     *
     * @param elementDetailsViewController the new element details view controller
     */
    public void setElementDetailsViewController(ElementDetailsViewController elementDetailsViewController)
    {
    	this.elementDetailsViewController = elementDetailsViewController;
    	// The link is two-way: the details controller receives this controller back.
    	this.elementDetailsViewController.setPseViewController(this);
    }
    
    /**
     * The Class DiscovererTask. It's a timertask for advancing the discoverer image index 
     * of each element and redrawing the pse view.
     */
    private class DiscovererTask extends TimerTask 
	 { 
		 public void run() 
     	 {        		 
    		 // Runs on the Timer's thread, not the UI thread. It steps the first 112 parsed
    		 // elements.
    		 for(int i=0; i< 112; i++)
        	 {
        		 PseElement element = PseElementParser.getInstance().getElements()[i];
        		 
        		 element.setNextDiscovererImageIndex(mContext);        		 
        	 }
    		 
    		 // postInvalidate is used because invalidate may only be called from the UI thread.
    		 pseView.postInvalidate();    		 
		 }
	 };
	 
 	 public void recycle()
 	 {
 		 // The timer is stopped before the PseView is recycled, so the task cannot redraw a
 		 // recycled view.
 		 if(refreshTask != null) refreshTask.cancel();
 	   	 if(refreshTimer != null) refreshTimer.cancel();
 		 
 		 pseView.recycle();
 	 }

	@Override
	public void onClick(View v) 
	{
		// Only the logo is registered with this listener; tapping it opens WebViewActivity.
		if (v == mlogoView) 
	  	   {
	  		   Context context = getContext();
	  		   
	  		   Intent intent = new Intent(context,WebViewActivity.class);
	  		   context.startActivity(intent);
	  	   }		
	}


}
