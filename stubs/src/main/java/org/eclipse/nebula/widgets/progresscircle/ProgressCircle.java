/*
 * Draws a ring circleSize pixels wide, filled clockwise from the top in proportion to selection
 * between minimum and maximum, with the selection formatted by textPattern in its middle; every
 * setter repaints.
 */
package org.eclipse.nebula.widgets.progresscircle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the Nebula progress circle widget, which no registry serves: a ring filled in
 * proportion to selection between minimum and maximum, with the selection written in its middle
 * through the text pattern.
 */
public class ProgressCircle extends Canvas {

	private int minimum = 0;
	private int maximum = 100;
	private int selection = 0;
	private int thickness = 10;
	private int circleSize = 60;
	private boolean showText = true;
	private String textPattern = "%d%%";
	private Color highlightColor;

	public ProgressCircle(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
	}

	private void paint(GC gc) {
		gc.setAntialias(SWT.ON);
		int inner = circleSize - thickness;
		int offset = thickness / 2;
		gc.setLineWidth(thickness);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		gc.drawOval(offset, offset, inner, inner);
		int range = maximum - minimum;
		int angle = range <= 0 ? 0 : Math.round(360f * (selection - minimum) / range);
		gc.setForeground(highlightColor != null ? highlightColor : getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		gc.drawArc(offset, offset, inner, inner, 90, -angle);
		if (showText) {
			String text = String.format(textPattern, selection);
			gc.setForeground(getForeground());
			Point extent = gc.textExtent(text);
			gc.drawText(text, (circleSize - extent.x) / 2, (circleSize - extent.y) / 2, true);
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(circleSize, circleSize);
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
		redraw();
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		redraw();
	}

	public void setSelection(int selection) {
		this.selection = Math.max(minimum, Math.min(maximum, selection));
		redraw();
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		redraw();
	}

	public void setCircleSize(int circleSize) {
		this.circleSize = circleSize;
		redraw();
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
		redraw();
	}

	public void setTextPattern(String textPattern) {
		this.textPattern = textPattern;
		redraw();
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
		redraw();
	}
}
