/*
 * Position 1 is the first bar, so items[0] backs it.
 */
package chart;

/**
 * Data of a BarChartView: one item per bar, bar position i showing items[i - 1].
 */
public abstract class BarChartAdapter
{
	public Object[] items;

	public abstract int getCount();
}
