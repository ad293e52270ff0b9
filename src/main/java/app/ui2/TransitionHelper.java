/*
 * Animates CompareFragment's compare sheet between two states by linear interpolation on a
 * progress value, with start values at 0 and end values at 1. The constructor reads the start and
 * end dimensions once from resources. applyProgress then styles both slots and sets the sheet's
 * top margin, its height, and the alpha of the header and close button.
 */
package app.ui2;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chemistry.ChemicalElement;

public final class TransitionHelper {
  public final ArgbEvaluator colorEvaluator;
  public final float heightEnd;
  public final float heightStart;
  public final CompareFragment owner;
  public final float textSizeEnd;
  public final float textSizeStart;
  public final float titleSizeEnd;
  public final float titleSizeStart;

  public TransitionHelper(CompareFragment owner) {
    this.owner = owner;
    this.titleSizeStart = owner.getResources().getDimension(2131099742);
    this.titleSizeEnd = owner.getResources().getDimension(2131099743);
    this.heightStart = owner.getResources().getDimension(2131099740);
    this.heightEnd = owner.getResources().getDimension(2131099741);
    this.textSizeStart = owner.getResources().getDimension(2131099744);
    this.textSizeEnd = owner.getResources().getDimension(2131099745);
    this.colorEvaluator = new ArgbEvaluator();
  }

  /**
   * Progress is not clamped here, so callers keep it within 0..1.
   */
  public final void applyProgress(float progress) {
    CompareFragment owner = this.owner;
    this.applyTextStyle(owner.firstElement, owner.firstSlot, progress);
    this.applyTextStyle(owner.secondElement, owner.secondSlot, progress);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)owner.sheet.getLayoutParams();
    float remaining = 1.0F - progress;
    // Example: progress 0.25 with heights 400 and 200 gives 400 * 0.75 + 200 * 0.25 = 350 pixels.
    // The top margin mixes the two title dimensions the same way.
    layoutParams.topMargin = (int)(this.titleSizeStart * remaining + this.titleSizeEnd * progress);
    layoutParams.height = (int)(this.heightStart * remaining + this.heightEnd * progress);
    owner.sheet.setLayoutParams(layoutParams);
    // The header and close button are invisible at progress 0 and opaque at 1.
    owner.headerView.setAlpha(progress);
    owner.closeButton.setAlpha(progress);
  }

  /**
   * A filled slot only scales its text. The unit is pixels, matching getDimension. An empty slot
   * crossfades its background out and its start drawable in: at p 0.5 both alphas are 127.
   */
  public final void applyTextStyle(ChemicalElement element, TextView view, float progress) {
    if(element != null) {
      float remaining = 1.0F - progress;
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeStart * remaining + this.textSizeEnd * progress);
    } else {
      Drawable drawable = view.getBackground();
      if(drawable != null) {
        drawable.setAlpha((int)(255.0F * (1.0F - progress)));
      }

      Drawable[] drawables = view.getCompoundDrawablesRelative();
      // Index 0 of the relative compound drawables is the start drawable.
      drawable = drawables[0];
      if(drawable != null) {
        drawable.setAlpha((int)(255.0F * progress));
      }

      // The text color blends between the two packed ARGB ints by progress.
      view.setTextColor(((Integer)this.colorEvaluator.evaluate(progress, Integer.valueOf(-1), Integer.valueOf(-15000795))).intValue());
    }

  }
}
