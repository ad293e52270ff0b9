package chart;

/**
 * Marks the receiver of a BarChartView's bar selection (the ChartFragment).
 */
public interface OnBarSelectListener
{
}
