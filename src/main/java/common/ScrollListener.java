/*
 * Called on every scroll step of the comparison list. Kind 1 calls
 * CompareFragment.updateFader(false); any other kind does nothing, whatever dx and dy are.
 */
package common;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CompareFragment;

/**
 * Scroll listener of the comparison list: kind 1 updates the header fader.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener
{
	public final int kind;
	public final CompareFragment owner;

	public ScrollListener(final int kind, final CompareFragment owner)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
	{
		if(kind == 1) owner.updateFader(false);
	}
}
