/*
 * Subclasses GradientDrawable with no added behaviour, building a gradient from an orientation and
 * a color array.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;

public final class GradientBackground extends GradientDrawable {
	
	public GradientBackground(final Orientation orientation, final int[] colors) {
		super(orientation, colors);
	}
}
