/*
 * Builds a fixed SWT panel showing one competition's progress: a small bold caption at the top
 * and, below it, a ProgressCircle filled to 52 of 100. The panel uses a FormLayout, and the
 * circle's holder is attached to the caption label, so the label must exist before the second
 * composite's FormData refers to it.
 */
package com.dorromex.chart;

import org.eclipse.nebula.widgets.progresscircle.ProgressCircle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProgressOfCompetition extends Composite {

	/**
	 * Create the composite.
	 */
	public ProgressOfCompetition(Composite parent, int style) {
		super(parent, style);
		
		Font sansSerif_8_font = new Font(getDisplay(), "SansSerif", 8, SWT.NONE);
		setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(this, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100, -3);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		Label lblNewLabel = new Label(composite_1, SWT.CENTER);
		lblNewLabel.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.BOLD));
		lblNewLabel.setText("AK_50_PM / 1");
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite = new FormData();
		// Offset 110 puts the circle's holder 110 pixels below the caption's bottom edge, and its
		// left edge lines up with the caption's left edge.
		fd_composite.top = new FormAttachment(lblNewLabel, 110);
		fd_composite.left = new FormAttachment(lblNewLabel, 0, SWT.LEFT);
		fd_composite.right = new FormAttachment(100, -10);
		// The bottom edge stays 172 pixels above the panel's bottom, so the holder's height is
		// whatever the panel leaves between the two attachments.
		fd_composite.bottom = new FormAttachment(100, -172);
		composite.setLayoutData(fd_composite);
		
		ProgressCircle circle = new ProgressCircle(composite, SWT.NONE);
		// With selection 52 on a 0 to 100 range, the pattern "%d%%" renders "52%", because the
		// doubled percent sign prints a literal %.
		circle.setTextPattern("%d%%");
		circle.setMinimum(0);
		circle.setMaximum(100);
		circle.setSelection(52);
		circle.setThickness(10);
		circle.setCircleSize(60);
		circle.setShowText(true);
		circle.setFont(sansSerif_8_font);

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
