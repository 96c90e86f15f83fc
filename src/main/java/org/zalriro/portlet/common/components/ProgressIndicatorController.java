/*
 * Holds three integer values with their labels and draws them with jCharts as one stacked bar on
 * an ICEfaces OutputChart. setData, setLabels and setTitle supply the state. newChart reads that
 * state, builds the data series and the bar, axis and legend properties, installs the chart on the
 * component and reports whether this worked. newChart uses getLabels for the legend, so the legend
 * text carries each value as a percentage prefix.
 */
package org.zalriro.portlet.common.components;

import com.icesoft.faces.component.outputchart.OutputChart;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import org.krysalis.jcharts.axisChart.AxisChart;
import org.krysalis.jcharts.chartData.AxisChartDataSet;
import org.krysalis.jcharts.chartData.ChartDataException;
import org.krysalis.jcharts.chartData.DataSeries;
import org.krysalis.jcharts.properties.AxisProperties;
import org.krysalis.jcharts.properties.ChartProperties;
import org.krysalis.jcharts.properties.DataAxisProperties;
import org.krysalis.jcharts.properties.LegendProperties;
import org.krysalis.jcharts.properties.PropertyException;
import org.krysalis.jcharts.properties.StackedBarChartProperties;
import org.krysalis.jcharts.properties.util.ChartFont;
import org.krysalis.jcharts.properties.util.ChartStroke;
import org.krysalis.jcharts.types.ChartType;
import org.zalriro.portlet.common.constants.Defines;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

public class ProgressIndicatorController
{

    private static final Log LOG = LogFactoryUtil.getLog(ProgressIndicatorController.class);

    private static final int CHART_SCALE = 25;
    private static final int CHART_PADDING = 18;
    private static final int CHART_WIDTH = 360;
    private static final int CHART_HEIGHT = 108;
    private static final int FONT_SIZE = 10;

    /**
     * One value per bar segment, lined up by index with labels and with the three colours in
     * newChart.
     */
    private int[] data = new int[] { 0, 0, 0 };
    private String[] labels = new String[] { 
    			Bundle.getLabel("progress_indicator.label.attained"), 
    			Bundle.getLabel("progress_indicator.label.planned"), 
    			Bundle.getLabel("progress_indicator.label.not_planned") };
    private String title = " ";

    public ProgressIndicatorController()
    {
    }

    public int[] getData()
    {
        return data;
    }

    public void setData(int[] data)
    {
        this.data = data;
    }

    public String[] getLabels()
    {
        // Works on a clone so the stored labels never gain a second prefix. For example, data {40,
        // 35, 25} turns the first label into "40% " followed by its text. If the lengths differ,
        // the labels come back without prefixes.
        String[] dataLabels = labels.clone();
        if (data.length == dataLabels.length)
        {
            for (int i = 0; i < data.length; i++)
            {
                dataLabels[i] = data[i] + "% " + dataLabels[i];
            }
            return dataLabels;
        }
        return dataLabels;
    }

    public void setLabels(String[] labels)
    {
        this.labels = labels;
    }

    public String getTitle()
    {
        System.out.println("get title" + title);
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean newChart(OutputChart component)
    {
        try
        {
            String xAxisLabel = " ";
            // A single category with a blank name gives one bar, and each data row becomes a
            // segment of it.
            DataSeries dataSeries = new DataSeries(new String[] { xAxisLabel }, " ", " ", title);

            int count = data.length;
            double[][] doubleData = new double[count][1];
            for (int i = 0; i < count; i++)
            {
                doubleData[i][0] = data[i];
            }

            // Increase total score to cope with size of border segment
            for (int i = count - 1; i >= 0; i--)
            {
            	// Walks from the end and raises only the last positive value by 2. For example,
            	// {10, 5, 0} becomes {10, 7, 0}. All zeros leave the array unchanged.
            	if (data[i] > 0) {
            		doubleData[i][0] = data[i] + 2;
            		break;
            	}
            }

            // Create data set
            String[] categoryLabels = getLabels();
            // A single 10-point font is shared by both axis scales and the legend.
            ChartFont chartFont = new ChartFont(new Font("Verdana", Font.PLAIN, FONT_SIZE), Color.BLACK); 
            // Three fixed colours, one per row by index, so data and labels line up with them only
            // when they also hold three entries.
            Paint[] colours = new Paint[] { 
            		Defines.PROGRESS_IND_ATTAINED_COLOR, 
            		Defines.PROGRESS_IND_PLANNED_COLOR,
                    Defines.PROGRESS_IND_NOT_PLANNED_COLOR };
            StackedBarChartProperties barProperties = new StackedBarChartProperties();
            // Segment outlines are drawn with a zero-width black stroke.
            BasicStroke stroke = new BasicStroke(0.0f);
            ChartStroke barStroke = new ChartStroke(stroke, Color.black);
            barProperties.setBarOutlineStroke(barStroke);
            barProperties.setWidthPercentage(1.0f);
            AxisChartDataSet axisChartDataSet = new AxisChartDataSet(doubleData, categoryLabels, colours,
                            ChartType.BAR_STACKED, barProperties);
            dataSeries.addIAxisPlotDataSet(axisChartDataSet);

            // Define chart appearance
            ChartProperties chartProperties = new ChartProperties();
            // The same background paint is applied to the chart, the axis area and the X axis so
            // they render as one surface.
            chartProperties.setEdgePadding(0.0f);
            chartProperties.setBackgroundPaint(Defines.TENCC_BACKGROUND_COLOR);
            // The X axis properties are cast to DataAxisProperties, and setUserDefinedScale is
            // given 0.0 and CHART_SCALE instead of a scale derived from the values. Ticks are
            // hidden on both axes.
            AxisProperties axisProperties = new AxisProperties(true);
            ((DataAxisProperties) axisProperties.getXAxisProperties()).setUserDefinedScale(0.0, CHART_SCALE);
            ((DataAxisProperties) axisProperties.getXAxisProperties()).setBackgroundPaint(Defines.TENCC_BACKGROUND_COLOR);
            axisProperties.getXAxisProperties().setShowTicks(0);
            axisProperties.getXAxisProperties().setScaleChartFont(chartFont);
            axisProperties.getYAxisProperties().setShowTicks(0);
            axisProperties.getYAxisProperties().setScaleChartFont(chartFont);
            axisProperties.getYAxisProperties().setPaddingBetweenAxisTitleAndLabels(0.0f);
            axisProperties.setBackgroundPaint(Defines.TENCC_BACKGROUND_COLOR);

            // Add legend
            LegendProperties legendProperties = new LegendProperties();
            // The legend is laid out in a single column, with CHART_PADDING between it and the
            // chart.
            legendProperties.setPlacement(1);
            legendProperties.setNumColumns(1);
            legendProperties.setChartPadding(CHART_PADDING);
            legendProperties.setChartFont(chartFont);

            // Set up chart
            AxisChart axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, CHART_WIDTH, CHART_HEIGHT);
            // The chart is always CHART_WIDTH by CHART_HEIGHT, whatever the data.
            component.setChart(axisChart);
            return true;
        }
        catch (ChartDataException e)
        {
            // Both chart exceptions go to PortletUtils.handleError. False is returned only if that
            // call returns normally.
            PortletUtils.handleError(LOG, e);
        }
        catch (PropertyException e)
        {
            PortletUtils.handleError(LOG, e);
        }
        return false;
    }
}
