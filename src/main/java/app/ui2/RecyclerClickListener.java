/*
 * Click handler for CompareFragment: index 0 smooth-scrolls the compare list back to position 0,
 * and any other index opens the picker anchored at the clicked view.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.recyclerview.widget.RecyclerView;


public final class RecyclerClickListener implements OnClickListener
{
	public final CompareFragment owner;
	public final int index;
	
	public RecyclerClickListener(final CompareFragment owner, final int index)
	{
		this.owner = owner;
		this.index = index;
	}
	
	@Override public final void onClick(View v)
	{
		switch(index)
		{
			case 0:
				final RecyclerView recycler = owner.list;
				
			        final RecyclerView.LayoutManager lm = recycler.getLayoutManager();
				
			        // While layout is suppressed the click is ignored. Without a layout manager an
			        // error is logged and nothing scrolls.
			        if(!recycler.isLayoutSuppressed())
				{
			        	if(lm == null)
			        	{
			        		Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. " + "Call setLayoutManager with a non-null argument.");
			        		return;
			        	}

			        	recycler.smoothScrollToPosition(0);
				}
				break;
	        	
			default:
				owner.showPicker(v);
				break;
		}
	}
}
