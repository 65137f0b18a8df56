package com.dorromex.chart;

import java.awt.Font;

import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.RingPlot;
import org.jfree.chart.swt.ChartComposite;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class testChartPanel extends Composite {

	/**
	 * Create the composite.
	 */
	public testChartPanel(Composite parent, int style) {
		super(parent, style);
		
		final JFreeChart chart = createChart(createDataset());
		// With a null layout, setBounds alone decides where the chart frame sits and how big it
		// is.
		setLayout(null);
        ChartComposite frame = new ChartComposite(this, 0, chart, true);
        frame.setBounds(0, 0, 192, 220);
        
        // pack() resizes the frame to its preferred size, so the 192 by 220 bounds set above may
        // not hold.
        frame.pack();
        frame.setVisible(true);
        frame.setLayout(null);
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	
	
    //****************************************************************************
    // SUPPORT / UTILITY METHODS

    /**
     * Creates a sample dataset for the demo.
     *
     * @return A dataset.
     */
    private static PieDataset createDataset() {
        final DefaultPieDataset result = new DefaultPieDataset();
        // The ring shares are 43.2/53.2, about 81%, and 10/53.2, about 19%.
        result.setValue("One", new Double(43.2));
        result.setValue("Two", new Double(10.0));
        return result;
    }

    /**
     * Creates a sample chart.
     * 
     * @param dataset
     *            the dataset.
     * 
     * @return A chart.
     */
    private static JFreeChart createChart(final PieDataset dataset) {
        // The flags turn off the legend, turn on tooltips and turn off URLs.
        final JFreeChart chart = ChartFactory.createRingChart("Pcz_25", dataset, false, true, false);
        final RingPlot plot = (RingPlot) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        plot.setNoDataMessage("No data available");
        // Keeps the ring round whatever the frame's aspect ratio.
        plot.setCircular(true);
        plot.setLabelGap(0.02);
        return chart;
    }
}
