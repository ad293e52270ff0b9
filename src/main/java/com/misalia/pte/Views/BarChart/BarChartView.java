/*
 * Draws a bar chart with one bar per element, widens the bars around the selected one, and lets
 * the user move the selection by touch or D-pad. onSizeChanged splits the view into the plot area,
 * an X axis strip below it and a Y axis column to its left. computeBarWidth and computeBarRect
 * then place each bar, and onDraw, the touch mapping and setSelection all share that geometry. The
 * selection is kept as a 1-based selectedPos plus its pixel centre selectedPosX, and each change
 * is reported to the listener when one is set.
 */
package com.misalia.pte.Views.BarChart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.misalia.pte.R;

import chart.BarChartAdapter;
import chart.OnBarSelectListener;
import app.chemistry.ChemicalElement;
import app.core.Wrapper;
import app.ui2.ChartAdapter;
import app.ui2.ChartFragment;

/**
 * Bar chart of one value per element. Bar positions are 1 based and map to adapter.items[i -
 * 1]. The bars around the selection are drawn wider.
 */
public class BarChartView extends View {

	public final int selectedColor;
	public final int normalColor;
	/**
	 * Has to be a ChartAdapter whose items are ChemicalElements, because drawing and selection
	 * cast it to those types.
	 */
	public BarChartAdapter adapter;
	/**
	 * Both paddings are recomputed from the text sizes in onSizeChanged; topPadding is reserved
	 * above and again below the plot area.
	 */
	public float topPadding = 0;
	public float leftPadding = 0;
	
	public RectF chartRect;
	/**
	 * The three rects stay null until the first onSizeChanged, so setSelection skips the pixel
	 * centre before layout.
	 */
	public RectF chartAxisXRect;
	public RectF chartAxisYRect;

	public float lineWidth = 2;
	public int tickLength = 12;
	public int minorTickLength = 6;
	/**
	 * Every Nth bar gets a number and every (N/2)th a long tick, so a value below 2 makes the tick
	 * test divide by zero.
	 */
	public int spektrumXModulo = 10;
	public int spektrumYModulo = 50;
	public int labelTextSize = 14;
	public int axisTextSize = 18;
	
	public void setSpektrumXModulo(int spektrumXModulo) {
		this.spektrumXModulo = spektrumXModulo;
	}

	public void setSpektrumYModulo(int spektrumYModulo) {
		this.spektrumYModulo = spektrumYModulo;
	}

	// width of each bar around the selection, in bar widths
	public final float[] weights = {2, 4, 6, 10, 6, 4, 2};
	// start of each bar around the selection, in bar widths
	public final float[] offsets = {0, 1, 4, 9, 18, 23, 26, 27};
	public final RectF tmpRect;
	public final Paint labelPaint;
	public OnBarSelectListener onSelectListener = null;
	
	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources res = getResources();
		selectedColor = res.getColor(R.color.orange);
		normalColor = res.getColor(R.color.ics_grey);
		
		labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.default_chart_value_text_size);
		axisTextSize = context.getResources().getDimensionPixelSize(R.dimen.default_chart_axis_text_size);
		
		tmpRect = new RectF();
		
		axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisTextPaint.setColor(Color.GRAY);
		axisTextPaint.setTextSize(axisTextSize);
		axisTextPaint.setTextAlign(Paint.Align.LEFT);
		
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		
		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setColor(Color.GRAY);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setColor(normalColor);
		
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(Color.WHITE);

		lineWidth = 1;
		tickLength = 4;
		minorTickLength = 2;
		spektrumXModulo = 10;
		spektrumYModulo = 50;
		
		barRect = new RectF();
		
		// -1 means no pixel centre yet; onDraw fills it in on its first pass over the selected
		// bar.
		selectedPosX = -1;
	}
	
	/**
	 * pos is i's slot in the seven-slot window centred on the selection, with the selected bar in
	 * slot 3; bars before the window are one width wide and unshifted, bars after it are shifted
	 * by 27 widths. With selection s and width w, bar s spans (s+8)w to (s+18)w and bar s+4 starts
	 * at (s+30)w, so the slots join without gaps.
	 */
	public final void computeBarRect(float barWidth, int i, RectF rect) {
		int pos = i - this.selectedPos + weights.length / 2;
		float weight = pos < 0? 1: pos >= weights.length? 1: weights[pos];
		float offset = pos < 0? 0: pos >= weights.length? offsets[offsets.length - 1]: offsets[pos];

		rect.left = chartAxisXRect.left + i * barWidth - barWidth + barWidth * offset;
		rect.right = rect.left + barWidth * weight;
	}

	/**
	 * The window adds 27 widths to one width per bar, so for 100 bars on a 1270 px axis each width
	 * is 10 px.
	 */
	public final float computeBarWidth() {
		return chartAxisXRect.width() / (adapter.getCount() + offsets[ offsets.length - 1 ]);
	}
	public BarChartAdapter getAdapter() {
		return adapter;
	}
	
	public RectF getChartAxisXRect() {
		return chartAxisXRect;
	}
	
	public RectF getChartAxisYRect() {
		return chartAxisYRect;
	}
	public RectF getChartRect() {
		return chartRect;
	}
	
	public final RectF barRect;
	
	public int getSelectedPos() {
		return selectedPos;
	}
	
	public float selectedPosX;
	public float getSelectedPosX() {
		return selectedPosX;
	}
	/**
	 * 1-based index of the selected bar; 0 until a selection is made.
	 */
	public int selectedPos;
	public final Paint backgroundPaint;
	public final Paint axisPaint;
	public final Paint barPaint;
	public final Paint axisTextPaint;

	
	public View getSelectedView() {
		return null;
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Paints 5 px background bands every 10 px from the plot bottom upward, then the part left
		// at the top.
		float axisStart = 5;
		float y = this.chartRect.bottom;
		for(y = y - axisStart * 2; y > this.chartRect.top; y = y - axisStart * 2) {
			this.tmpRect.set(chartRect.left, y + axisStart * 1, chartRect.right, y);
			canvas.drawRect(tmpRect, this.backgroundPaint);
		}
		y = y + axisStart * 1;
		if (y > this.chartRect.top) {
			tmpRect.set(chartRect.left, this.chartRect.top, chartRect.right, y);
			canvas.drawRect(tmpRect, this.backgroundPaint);
		}
		
		// draw y axis title
		canvas.save();
		// After rotating by -90 degrees, x = -centerY centres the title along the Y axis column.
		canvas.rotate(-90, 0, 0);
		axisTextPaint.setTextAlign(Paint.Align.CENTER);
		ChartAdapter ca = (ChartAdapter) adapter;
		String text = "";
		if (ca.mode == 0)
			text = ca.chartFragment.getString(R.string.chem_element_atomic_radius) + " (pm)";
		else if (ca.mode == 1)
			text = ca.chartFragment.getString(R.string.chem_element_ionization_energy) + " (kJ/mol)";
		
		canvas.drawText(text, -chartAxisYRect.centerY(), axisTextSize + Wrapper.getInstance().spToPx(5), axisTextPaint);
		canvas.restore();
		
		ca = (ChartAdapter) adapter;
		// The top of the scale comes from the adapter for the current mode; any other mode gives
		// NaN, so no Y ticks are drawn.
		double max = ca.mode == 0? ca.minValue:
			ca.mode == 1? ca.maxValue:
				Double.NaN;
		
		// 20% headroom; k maps values to pixels, e.g. max 300 becomes 360 and a 720 px axis gives
		// 2 px per unit, with ticks at 0, 50 up to 350.
		max = max * 1.2f;
		double k = this.chartAxisYRect.height() / max;
		
		labelPaint.setTextAlign(Paint.Align.RIGHT);
		int i = 0;
		for(i = 0; i <= max; i += spektrumYModulo) {
			y = (float) (chartAxisYRect.bottom - i * k);
			this.tmpRect.set(chartAxisYRect.right - lineWidth - minorTickLength, y - lineWidth / 2, chartAxisYRect.right - lineWidth, y + lineWidth / 2);
			canvas.drawRect(tmpRect, axisPaint);
			canvas.drawText(i + "", chartAxisYRect.right - lineWidth - tickLength, y + labelTextSize * 0.3f, labelPaint);
		}
		this.tmpRect.set(chartAxisYRect.right - lineWidth, chartAxisYRect.top, chartAxisYRect.right, chartAxisYRect.bottom);
		canvas.drawRect(tmpRect, axisPaint);
		
		this.tmpRect.set(chartRect.right, chartRect.top, chartRect.right + lineWidth, chartRect.bottom + lineWidth);
		canvas.drawRect(tmpRect, axisPaint);

		axisTextPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(ca.chartFragment.getString(R.string.first_ionization_energy1), chartAxisXRect.centerX(), chartAxisXRect.bottom - Wrapper.getInstance().spToPx(15), axisTextPaint);
		
		float barWidth = computeBarWidth();
		
		labelPaint.setTextAlign(Paint.Align.CENTER);
		for (i = 1; i <= adapter.getCount(); i++) {
			computeBarRect(barWidth, i, tmpRect);
			float barLeftX = tmpRect.left;
			float barRightX = tmpRect.right;
			float barCenterX = tmpRect.centerX();

			// With spektrumXModulo 10, bars 5, 10, 15 get the long tick and the rest the short
			// one.
			int tickLength = (i % (spektrumXModulo / 2) == 0? this.tickLength : this.minorTickLength);
			barRect.left = barCenterX - lineWidth / 2;
			barRect.top = chartAxisXRect.top + lineWidth;
			barRect.right = barCenterX + lineWidth / 2;
			barRect.bottom = chartAxisXRect.top + lineWidth + tickLength;
			canvas.drawRect(barRect, this.axisPaint);

			if (i % spektrumXModulo == 0)
				canvas.drawText(i + "", barCenterX, chartAxisXRect.top + lineWidth + this.tickLength + labelTextSize, labelPaint);

			if (selectedPos == i) {
				barPaint.setColor(selectedColor);
				
				// While selectedPosX is still -1, the selected bar stores its centre and reports
				// its element; the cast requires the listener to be a ChartFragment.
				if (selectedPosX == -1 && onSelectListener != null && adapter != null) {
					selectedPosX = barCenterX;
					ChemicalElement element = (ChemicalElement) adapter.items[selectedPos - 1];
					((ChartFragment) onSelectListener).updateDialog(this, element);
				}
				selectedPosX = barCenterX;
			}
			else {
				barPaint.setColor(normalColor);
			}
			
			// Height is the value times k up from the plot bottom; trimming half a line width on
			// each side leaves a gap between neighbours.
			tmpRect.set(barLeftX + lineWidth / 2, (float) (chartRect.bottom - getBarValue(i) * k), barRightX - lineWidth / 2, chartRect.bottom);
			canvas.drawRect(tmpRect, barPaint);
		}
		
		this.tmpRect.set(chartAxisXRect.left - lineWidth, chartAxisXRect.top, chartAxisXRect.right, chartAxisXRect.top + lineWidth);
		canvas.drawRect(tmpRect, axisPaint);
	}

	/**
	 * Mode 0 plots atomic radius, mode 1 ionization energy scaled by a constant factor, any other
	 * mode NaN.
	 */
	private double getBarValue(int i) {
		ChartAdapter ca = (ChartAdapter) adapter;
		return ca.mode == 0? ((ChemicalElement) ca.items[i - 1]).atomicRadius:
			ca.mode == 1? ((ChemicalElement) ca.items[i - 1]).ionizationEnergy * 96.48530578613281:
				Double.NaN;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left and right move the selection by one and consume the key; at either end, and for
		// other keys, the event goes to super.
		boolean handled = true;
		int newSelectedPos = selectedPos;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selectedPos < adapter.getCount()) {	// 1 based
		        newSelectedPos = selectedPos + 1;
		        setSelection(newSelectedPos);
			}
			else
				handled = false;
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectedPos > 1) {	// 1 based
		        newSelectedPos = selectedPos - 1;
		        setSelection(newSelectedPos);
			}
			else
				handled = false;
			break;
			
		default:
			handled = false;
			break;
		}
		
		if (handled)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Padding follows the measured text: label height plus two axis text heights plus tick
		// room on top, label width plus two axis text heights on the left.
		Rect bounds = new Rect();
		axisTextPaint.getTextBounds("MEASURE", 0, 5, bounds);
		Rect labelTextBounds = new Rect();
		labelPaint.getTextBounds("8888", 0, 4, labelTextBounds);
		topPadding = labelTextBounds.height() + bounds.height() * 2 + 
				lineWidth + tickLength;
		
		topPadding += Wrapper.getInstance().spToPx(15);

		leftPadding = bounds.height() * 2 + labelTextBounds.width() + 
				lineWidth + tickLength;

		leftPadding += Wrapper.getInstance().spToPx(10);
		
		chartRect = new RectF(leftPadding, topPadding, w - lineWidth, h - topPadding);
		chartAxisXRect = new RectF(chartRect.left, chartRect.bottom, chartRect.right, h);
		chartAxisYRect = new RectF(0, chartRect.top, leftPadding, chartRect.bottom);
		
	// compute selectedPosX with selectedPos
		int previousPos = selectedPos;
		// Clearing selectedPos defeats setSelection's same-value check, so the pixel centre is
		// recomputed for the new size.
		selectedPos = 0;
		setSelection(previousPos);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touches outside the plot's width go to super; inside it, down and move select the bar
		// under the finger and every event is consumed.
		if (event.getX() < chartRect.left || event.getX() > chartRect.right)
			return super.onTouchEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			setSelection(event.getX());
		}

		return true;
	}

	public void setAdapter(BarChartAdapter resourceAdapter) {
		this.adapter = resourceAdapter;
		forceLayout();
		postInvalidateDelayed(20);
		
		// Starts on the middle bar, e.g. 59 of 118; with fewer than two items count / 2 is below 1
		// and nothing is selected.
		setSelection(adapter.getCount() / 2);
	}

	public void setOnSelectListener(OnBarSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	/**
	 * set selection (1 - elements.n)
	 */
	public void setSelection(int selection) {
		// Unchanged or out-of-range selections return at once; the adapter has to be set, since
		// getCount is read here.
		if (selection == selectedPos || selection < 1 || selection > adapter.getCount())
			return;
		
		selectedPos = selection;
		invalidate();

		if (adapter != null && chartAxisXRect != null) {
			computeBarRect(computeBarWidth(), selection, tmpRect);
			selectedPosX = tmpRect.centerX();
		}
		
		// The listener is cast to ChartFragment, so another listener type throws
		// ClassCastException here.
		if (onSelectListener != null && adapter != null) {
			ChemicalElement element = (ChemicalElement) adapter.items[selectedPos - 1];
			((ChartFragment) onSelectListener).updateDialog(this, element);
		}
	}
	
	private void setSelection(float x) {
		float barWidth = computeBarWidth();
		// step is half the 27 extra widths, 13.5 bar widths; touches within it of either edge
		// select the first or last bar.
		float step = barWidth / 2 * offsets[ offsets.length - 1 ];
		
		int count = adapter.getCount();
		if (x < chartRect.left + step) setSelection(1);
		else if (x > chartRect.right - step) setSelection(count);
		else {
			// Starts from a linear guess, then walks one bar at a time until the bar under x is
			// found or pos reaches 0 or count; stopping at 0 leaves the selection unchanged.
			int pos = (int) ((x - chartRect.left - step) / barWidth);
			do {
				computeBarRect(barWidth, pos, tmpRect);
				if (tmpRect.right < x) pos++;
				else if (tmpRect.left > x) pos--;
				else break;
			} while (pos > 0 && pos < count);
			
			setSelection(pos);
		}
	}
}
