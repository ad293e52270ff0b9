/*
 * Renders the selected element as a tile into one off-screen square bitmap and shows it as this
 * view's image. The constructor loads the series icons, builds the paints and binds a Canvas to
 * that bitmap; setPseElement then repaints the bitmap only when the element reference changes. The
 * tile has the series icon stretched over the whole bitmap, the atomic number at the top right,
 * the symbol above the two-thirds line and four label/value rows below it. Each text is drawn in
 * black and then in white one pixel lower and to the right. Every redraw paints over the same
 * bitmap.
 */
package com.misalia.pte.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import app.chemistry.ChemicalElement;

public class ZoomElementView extends ImageView {

    /**
     * strokePaint draws the separator lines and the row texts, labelPaint the right-aligned atomic
     * number, boldPaint the symbol and dashPaint the row lines.
     */
    public final Paint strokePaint, labelPaint, boldPaint, dashPaint;

    public final Bitmap[] elementIcons;
    public Bitmap canvasBitmap = null;

    public final Context context;
    public final Canvas canvas;
    public final Rect iconSrcRect;
    public final Rect iconDstRect;

    public ChemicalElement pseElement;

    /* Widget initialization */
    public ZoomElementView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

        setScaleType(ImageView.ScaleType.FIT_CENTER);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boldPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Dashed paint for the row separators.
        dashPaint = new Paint();
        // Dashes of 2 units on, 2 off; stroke width 0 draws hairlines.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        dashPaint.setStrokeWidth(0);

        // Indexed directly by seriesCode, so valid codes are 1 to 10 and slot 0 stays null.
        elementIcons = new Bitmap[11];
        elementIcons[1] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nonmetal);
        elementIcons[2] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noblegas);
        elementIcons[3] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.alkali);
        elementIcons[4] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.alkaline);
        elementIcons[5] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.othermetal);
        elementIcons[6] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.poormetal);
        elementIcons[7] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.metalloid);
        elementIcons[8] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.transmetal);
        elementIcons[9] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.halogen);
        elementIcons[10] = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.actinoid);

        // MainPSEActivity.minScreenSize must already be positive here, since Bitmap.createBitmap
        // rejects a zero size; the tile is that many pixels square.
        canvasBitmap = Bitmap.createBitmap(MainPSEActivity.minScreenSize, MainPSEActivity.minScreenSize, elementIcons[2].getConfig());
        iconSrcRect = new Rect(0, 0, elementIcons[2].getHeight(), elementIcons[2].getWidth());
        iconDstRect = new Rect(0, 0, MainPSEActivity.minScreenSize, MainPSEActivity.minScreenSize);
        canvas = new Canvas(canvasBitmap);
    }

    public ChemicalElement getPseElement() {
        return pseElement;
    }

    public void setPseElement(ChemicalElement pseElement) {

        // Only a different element reference triggers a repaint; passing the current element again
        // does nothing.
        if (this.pseElement != pseElement) {
            this.pseElement = pseElement;

            if (pseElement == null)
            {
                // Resource id 0 clears the image instead of drawing an empty tile.
                setImageResource(0);
            }
            else // draw
            {
                // Background icon of the element's series
                canvas.drawBitmap(elementIcons[pseElement.seriesCode], iconSrcRect, iconDstRect, null);
                boldPaint.setTextSize(canvas.getHeight() * 0.4F);
                labelPaint.setTextSize(canvas.getHeight() * 0.2F);
                // Sizes scale with the bitmap height; for a height of 300 the symbol is 120 px,
                // the number 60 px and padding 10 px.
                int padding = canvas.getHeight() / 30;

                String elementSymbol = pseElement.elementSymbol;
                float deltaHeight = canvas.getHeight() * 0.666F;
                Paint.FontMetricsInt textMetrics = labelPaint.getFontMetricsInt();
                Paint.FontMetricsInt boldMetrics = boldPaint.getFontMetricsInt();
                labelPaint.setColor(Color.BLACK);
                boldPaint.setColor(Color.BLACK);
                // Right-aligned at two paddings from the right edge; subtracting the negative
                // ascent puts the top of the digits padding pixels below the top.
                canvas.drawText(pseElement.atomicNumberText, canvas.getWidth() - padding * 2, padding - textMetrics.ascent, labelPaint);
                // Baseline set so the symbol's descenders end padding pixels above the row area
                // starting at two-thirds of the height.
                canvas.drawText(elementSymbol, padding * 2, deltaHeight - padding - boldMetrics.descent, boldPaint);

                //Draw the same text, brighter color and shifted slightly down and right.
                labelPaint.setColor(Color.WHITE);
                boldPaint.setColor(Color.WHITE);
                // The same coordinates plus one pixel, drawn second so the white text sits over
                // its black copy.
                canvas.drawText(pseElement.atomicNumberText, canvas.getWidth() - padding * 2 + 1, padding - textMetrics.ascent + 1, labelPaint);
                canvas.drawText(elementSymbol, padding * 2 + 1, deltaHeight - padding - boldMetrics.descent + 1, boldPaint);

                // Vertical separator between the label column and the value column
                float separatorX = canvas.getHeight() * 0.5F;
                strokePaint.setColor(Color.argb(230, 25, 25, 25));
                // Uses the height for the x position, so the column split lies mid-width only
                // because the bitmap is square.
                canvas.drawLine(separatorX, deltaHeight, separatorX, canvas.getHeight(), strokePaint);
                strokePaint.setColor(Color.argb(204, 153, 153, 153));
                canvas.drawLine(separatorX + 1, deltaHeight, separatorX + 1, canvas.getHeight(), strokePaint);

                // Height of each of the four info rows
                float rowHeight = ((canvas.getHeight() - deltaHeight) / 4.0F);
                dashPaint.setColor(Color.argb(204, 25, 25, 25));
                // With height 300, rowHeight is 25.05 and lines land at about y 224, 249, 274 and
                // the bottom edge; each line gets a lighter twin one pixel lower.
                for (int i = 1; i <= 4; i++) {
                    dashPaint.setColor(Color.argb(204, 25, 25, 25));
                    int deltaY = (int)(rowHeight * i + deltaHeight);
                    canvas.drawLine(0.0F, deltaY, canvas.getWidth(), deltaY, dashPaint);
                    dashPaint.setColor(Color.argb(204, 125, 125, 125));
                    canvas.drawLine(0.0F, deltaY + 1, canvas.getWidth(), deltaY + 1, dashPaint);
                }

                strokePaint.setTextSize(rowHeight * 0.5F);
                // Row baselines sit 0.65 of a row below each row's top: with height 300, row 1
                // spans about 199.8 to 224.85 and its baseline falls near 216.
                float textPositionY = deltaHeight - rowHeight * 0.35F;
                strokePaint.setColor(Color.BLACK);
                canvas.drawText(this.context.getString(R.string.AtomicMass), padding, textPositionY + rowHeight - 1, strokePaint);
                canvas.drawText(this.context.getString(R.string.category2), padding, textPositionY + 2 * rowHeight - 1, strokePaint);
                canvas.drawText(this.context.getString(R.string.colgrp), padding, textPositionY + 3 * rowHeight - 1, strokePaint);
                // Shorten the French label so that it fits into its column
                String massLabel = this.context.getString(R.string.RelAtomicMass);
                String shownMassLabel = massLabel;
                // Only an exact match of this label text is shortened; any other label is drawn
                // unchanged.
                if (massLabel.equals("Masse atomique relative"))
                    shownMassLabel = "Masse atomique rel...";
                canvas.drawText(shownMassLabel, padding, textPositionY + 4 * rowHeight - 1, strokePaint);
                // Values start one padding right of the separator, beside the labels drawn at the
                // same baselines.
                canvas.drawText(pseElement.designation, separatorX + padding, textPositionY + rowHeight - 1, strokePaint);
                canvas.drawText(pseElement.getCategoryName(context), separatorX + padding, textPositionY + 2 * rowHeight - 1, strokePaint);
                canvas.drawText(pseElement.groupNumber + ", " + pseElement.periodNumber, separatorX + padding, textPositionY + 3 * rowHeight - 1, strokePaint);
                canvas.drawText(pseElement.relativeAtomicMassText, separatorX + padding, textPositionY + 4 * rowHeight - 1, strokePaint);

                //Draw the second text on top of the first in white with a slight offset.
                strokePaint.setColor(Color.WHITE);
                canvas.drawText(this.context.getString(R.string.AtomicMass), padding, textPositionY + rowHeight, strokePaint);
                canvas.drawText(this.context.getString(R.string.category2), padding, textPositionY + 2 * rowHeight, strokePaint);
                canvas.drawText(this.context.getString(R.string.colgrp), padding, textPositionY + 3 * rowHeight, strokePaint);
                canvas.drawText(shownMassLabel, padding, textPositionY + 4 * rowHeight, strokePaint);
                canvas.drawText(pseElement.designation, separatorX + padding, textPositionY + rowHeight, strokePaint);
                canvas.drawText(pseElement.getCategoryName(context), separatorX + padding, textPositionY + 2 * rowHeight, strokePaint);
                canvas.drawText(pseElement.groupNumber + ", " + pseElement.periodNumber, separatorX + padding, textPositionY + 3 * rowHeight, strokePaint);
                canvas.drawText(pseElement.relativeAtomicMassText, separatorX + padding, textPositionY + 4 * rowHeight, strokePaint);

                // Hands the repainted bitmap to the ImageView so the new tile is displayed.
                setImageBitmap(canvasBitmap);
            }// draw
        }
    }// setPseElement
}
