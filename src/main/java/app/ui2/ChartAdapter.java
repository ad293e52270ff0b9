/*
 * Bar chart adapter over a list of ChemicalElement objects, with a mode field that ChartFragment
 * switches and scale bounds computed once in the constructor.
 */
package app.ui2;

import java.util.ArrayList;

import chart.BarChartAdapter;

import app.chemistry.ChemicalElement;

public final class ChartAdapter extends BarChartAdapter
{
	public final ChartFragment chartFragment;
	public int mode;
	
	public double minValue, maxValue;

	public ChartAdapter(final ChartFragment chartFragment, final ArrayList items)
	{
		super();
		this.chartFragment = chartFragment;
		
		this.items = items.toArray();

		mode = 0;
		
		minValue = Double.NaN;
		maxValue = Double.NaN;
		
		// Every item must be a ChemicalElement or the cast throws. Both bounds start as NaN so
		// that the first item seeds them. After that each bound takes the larger value, so
		// minValue ends as the largest atomicRadius.
		for(Object item : items)
		{
			ChemicalElement element = (ChemicalElement)item;
			if(Double.isNaN(minValue) || minValue < element.atomicRadius) minValue = element.atomicRadius;
			// ionization energy converted from eV to kJ/mol
			if(Double.isNaN(maxValue) || maxValue < 96.48530578613281d * element.ionizationEnergy) maxValue = 96.48530578613281d * element.ionizationEnergy;
		}
	}
	
	@Override public final int getCount()
	{
		// at most 119 bars are shown
		return items.length > 119 ? 119 : items.length;
	}
}
