/*
 * Click handler for ChartFragment's views, where index picks the action: 0 opens a glossary entry
 * chosen by chartMode, 1 applies the column filter to the selected element, and any other index
 * does nothing.
 */
package app.ui2;

import android.view.View;
import android.view.View.OnClickListener;

public final class ChartButtonListener implements OnClickListener
{
	public final ChartFragment fragment;
	public final int index;
	
	public ChartButtonListener(final ChartFragment fragment, final int index)
	{
		this.index = index;
		this.fragment = fragment;
	}
	
	@Override public final void onClick(final View v)
	{
		switch(index)
		{
			case 0:
				if(fragment.getMainActivity() != null) fragment.getMainActivity().discoveryPending = false;
				fragment.showGlossary(fragment.chartMode == 0 ? 5 : 43);
				break;
				
			case 1:
				
			        if(fragment.columnFilter != null)
				{
					fragment.columnFilter.element = fragment.selectedItem;
					fragment.columnFilter.apply();
				}
        		        break;
			
			default:
				break;
		}
	}
}
