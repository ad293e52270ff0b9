package com.misalia.pte.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.misalia.pte.R;

import app.chemistry.ChemicalElement;

import app.core.Wrapper;

public class ElementSelectionView extends ImageView {

    public final BitmapDrawable selectionIcon;
    public float scale = 1.0f;
    public int offset = 0;

    public ChemicalElement pseElement;

    public ElementSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get the selection icon from the resources
        selectionIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.element_selection_icon);

        if (this.getResources().getBoolean(R.bool.is_big_screen))
        {
            // Big screens use a doubled scale and a one pixel offset
            scale = Wrapper.getInstance().spToPx(2.0f);
            offset = 1;
        }
        else {
            scale = Wrapper.getInstance().spToPx(1.0f);
            offset = 0;
        }
    }

    public ChemicalElement getPseElement()
    {
        return pseElement;
    }

    /*
    * Draw the selection marker over the cell of the selected element
    */
    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn while no element is set.
        if (pseElement != null) {

            // Each cell is 4 scaled units wide and high
            Point p = new Point(pseElement.subshellIndex, pseElement.blockNumber);
            // Cell position plus a margin of 4 scaled units. With scale 2 and subshellIndex 3: 2*4
            // + 3*2*4 = 32, drawn at 33 after offset 1.
            int selectionTransitionX = (int) (scale * 4 + p.x * scale * 4);
            // The vertical margin is 3 units. With scale 2 and blockNumber 8: 2*3 + 8*2*4 = 70,
            // then 74 after the row shift and 75 with the offset.
            int selectionTransitionY = (int) (scale * 3 + p.y * scale * 4);

            // Only rows with blockNumber 7 or more get the extra 2 scaled units.
            if (p.y > 6) {
                // Shift the lanthanides and actinides row by a small amount
                selectionTransitionY += (int) (scale * 2);
            }

            canvas.drawBitmap(selectionIcon.getBitmap(), selectionTransitionX + offset, selectionTransitionY + offset, null);
        }
    }// onDraw

    /*
    * Set the displayed element (coordinates drawn in onDraw())
    */
    public void setPseElement(ChemicalElement pseElement) {

        if (this.pseElement != pseElement) {
            this.pseElement = pseElement;
        }
    }
}
