/*
 * Builds a grid of numbered toggle buttons, one per shot, with the shot count taken from
 * targetCounter[0], and keeps a running count of the buttons that are not selected. A selected
 * button shows "0" and an unselected one shows "1". Every user toggle updates that text, recounts
 * all buttons into scoreSubSum and sends the total to the owning dialog through OnYesNoListener,
 * which the dialog must implement or the constructor throws. setButton and setScore let the owner
 * restore state without triggering that callback.
 */
package com.dorromex.controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

import viewer.RMSCertificateBaseDlg;

public class CertificateYesNoPanel extends Composite {

	private OnYesNoListener mCallback;
	/**
	 * Capacity of desc and buttons; targetCounter[0] must not exceed it, or the loops index past
	 * the arrays.
	 */
	private static final byte YESNO_MAX_TARGET_COUNTER = 30;
	private byte shotsOnRangeNum = 0;
	private short scoreSubSum = 0;
	private Composite compositeYesNoPanel;
	private Label desc[];
	private Button buttons[];

	
	public interface OnYesNoListener {
		public void OnYesNoPanelChangeValue(short val);
	}
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	public CertificateYesNoPanel(RMSCertificateBaseDlg mainClass, Composite parent, int style, float[] panelElementCalcValue, byte[] targetCounter) {
		super(parent, style);
			
		FormLayout fl_panel = new FormLayout();
		fl_panel.marginBottom = 5;
		setLayout(fl_panel);
		
		desc = new Label[YESNO_MAX_TARGET_COUNTER];
		buttons = new Button[YESNO_MAX_TARGET_COUNTER];
		
		// Only the first element of targetCounter is read; it fixes both the column count and the
		// number of buttons.
		shotsOnRangeNum = targetCounter[0];
		// This makes sure container activity implements our callback 
		
		  try {
		  this.mCallback = (OnYesNoListener) mainClass;
		  } catch (ClassCastException e) {
			throw new ClassCastException("must implement OnYesNoListener");
		  }
		  compositeYesNoPanel = new Composite(this, SWT.BORDER);
		  FormData fd_compositeYesNo = new FormData();
		  fd_compositeYesNo.top = new FormAttachment(0);
		  fd_compositeYesNo.bottom = new FormAttachment(100);
		  fd_compositeYesNo.right = new FormAttachment(100);
		  fd_compositeYesNo.left = new FormAttachment(0);
		  compositeYesNoPanel.setLayoutData(fd_compositeYesNo);
		  compositeYesNoPanel.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
		 
		  // One column per shot plus a leading column for row captions, all of equal width; e.g.
		  // 10 shots give 11 columns.
		  GridLayout gl_compositeYesNo = new GridLayout(shotsOnRangeNum+1, true);
		  gl_compositeYesNo.horizontalSpacing = 15;
		  gl_compositeYesNo.verticalSpacing = 15;
		  compositeYesNoPanel.setLayout(gl_compositeYesNo);
		  
		  // Empty cell in the caption column, so the numbers 1..n sit above their buttons.
		  new Label(compositeYesNoPanel, SWT.NONE);
		  for (int i = 0 ; i < shotsOnRangeNum ; i++) {
				
				desc[i] = new Label(compositeYesNoPanel, SWT.NONE);
				desc[i].setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
				desc[i].setLayoutData(
						new GridData (SWT.CENTER, SWT.CENTER, false, false, 1, 1));
				desc[i].setText(Integer.toString(i+1));
			}
		  Label lblNewLabel_16 = new Label(compositeYesNoPanel, SWT.NONE);
		  lblNewLabel_16.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
		  lblNewLabel_16.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		  lblNewLabel_16.setText("Trafień");
		  
		  for (int i = 0 ; i < shotsOnRangeNum ; i++) {
				buttons[i] = new Button(compositeYesNoPanel, SWT.TOGGLE | SWT.FLAT);
				buttons[i].setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.NORMAL));
				buttons[i].setText("0");
				// Buttons start selected, so every shot starts at "0" and the initial sum is 0.
				buttons[i].setSelection(true);
				buttons[i].addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {	
						Button picker = (Button) e.getSource();
						// The text follows the new state: selected shows "0", unselected shows
						// "1".
						picker.setText(picker.getSelection()?"0":"1");
						
						// Recounted over all buttons rather than adjusted by one, so the total is
						// right whichever button changed; e.g. 5 shots with the 2nd and 4th
						// deselected give 2.
						scoreSubSum = 0;
						for(byte i = 0; i < shotsOnRangeNum; i++)
							scoreSubSum += buttons[i].getSelection()?0:1;
					    
						mCallback.OnYesNoPanelChangeValue(scoreSubSum);
						
						
					}
				});
				
				buttons[i].setLayoutData(
						new GridData (SWT.FILL, SWT.CENTER, false, false, 1, 1));
				
			}
		  // Seven empty labels fill the cells after the button row and carry no data.
		  new Label(compositeYesNoPanel, SWT.NONE);
		  new Label(compositeYesNoPanel, SWT.NONE);
		  new Label(compositeYesNoPanel, SWT.NONE);
		  new Label(compositeYesNoPanel, SWT.NONE);
		  new Label(compositeYesNoPanel, SWT.NONE);
		  new Label(compositeYesNoPanel, SWT.NONE);
		  new Label(compositeYesNoPanel, SWT.NONE);
	}
	/**
	 * Only overwrites the stored sum; the buttons and the listener are not touched.
	 */
	public void setScore(short score) {
		scoreSubSum = score;
	}
	public short getScore() {
		return scoreSubSum;
	}
	/**
	 * i must be below the shot count, because later slots are never created. The text is set here
	 * to match the new state, since setSelection does not run the selection listener; scoreSubSum
	 * is not recalculated.
	 */
	public void setButton(int i, boolean val) {
		buttons[i].setSelection(val);
		buttons[i].setText(val?"0":"1");
	}
	/**
	 * Same mapping as the running sum: selected counts 0, unselected counts 1.
	 */
	public int getButtonVal(int i) {
		return buttons[i].getSelection()?0:1;
	}
}
