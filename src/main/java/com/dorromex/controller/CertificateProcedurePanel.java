/*
 * Shows a bordered spinner for a number of procedures, from 0 up to the maximum passed in, and
 * turns that number into a score by multiplying it by the per-procedure value. Each user change to
 * the spinner recomputes the score and pushes it to the owning dialog through OnProcedureListener.
 * The dialog must implement that interface or construction fails.
 */
package com.dorromex.controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import viewer.RMSCertificateBaseDlg;

public class CertificateProcedurePanel extends Composite {
	/**
	 * Taken from the owning dialog in the constructor; it receives the score recomputed after
	 * every user change of the spinner.
	 */
	OnProcedureListener mCallback;
	private Text textTime;
	/**
	 * Multiplier per procedure, shared by calculateScore and getProcedureTimeDecim.
	 */
	private float procedureCalcValue = 0;
	private byte maxProcedureCnt = 0;
	private Spinner procedureCnt;
	private float subScore;
	
	private static final byte PROCEDURE = 4;
	public interface OnProcedureListener {
		public void OnProcedurePanelChangeValue(float val);
	}
	
	public CertificateProcedurePanel(RMSCertificateBaseDlg mainClass, Composite parent, int style, float procedureCalcValue, byte maxProcedureCnt) {
		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));
    	
    	// 	This makes sure container activity implements our callback 
    	  try {
    		  // The cast fails unless mainClass implements OnProcedureListener; the
    		  // ClassCastException is rethrown with a message naming the interface.
    		  this.mCallback = (OnProcedureListener) mainClass;
    	  } catch (ClassCastException e) {
    			throw new ClassCastException("must implement OnProcedureListener");
    	  }
    	  this.procedureCalcValue = procedureCalcValue;
    	  this.maxProcedureCnt = maxProcedureCnt;
    		setLayout(new FillLayout(SWT.HORIZONTAL));
    		
    		Composite composite = new Composite(this, SWT.BORDER);
    		// Three columns: caption, an empty spacer label, then the spinner.
    		composite.setLayout(new GridLayout(3, false));
    		
    		Label lblNewLabel = new Label (composite, SWT.NONE);
    		lblNewLabel.setText("Liczba procedur:");
    		
    		new Label (composite, SWT.NONE);
    		procedureCnt = new Spinner (composite, SWT.BORDER);
    		procedureCnt.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.NORMAL));
    		procedureCnt.setMinimum(0);
    		procedureCnt.setMaximum(maxProcedureCnt);
    		procedureCnt.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {	
					Spinner picker = (Spinner) e.getSource();
					// Recomputes from the current selection and passes the result on, e.g. 3
					// procedures at 2.5 each sends 7.5.
					mCallback.OnProcedurePanelChangeValue(calculateScore());
				}

		
			});
    		procedureCnt.setLayoutData(
    				new GridData (SWT.FILL, SWT.CENTER, false, false, 1, 1));
    		procedureCnt.setMaximum (maxProcedureCnt);
    		procedureCnt.setMinimum (0);
    		
    		
        }
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	
	/**
	 * Same product as calculateScore, but subScore is left untouched.
	 */
	public float getProcedureTimeDecim() {
		float p = (float) ((float) procedureCnt.getSelection() * procedureCalcValue);
		return p;
	}

	/**
	 * Stores the product of the count and the per-procedure value in subScore and returns it; a
	 * count of 0 leaves it at 0.
	 */
	public float calculateScore() {
		subScore = 0;
		
		if (procedureCnt.getSelection()!= 0)
			subScore = (float) ((float) procedureCnt.getSelection() * procedureCalcValue);

		return subScore;
	}
	
	public Spinner getProcedurePickers() {
		return procedureCnt;
	}
	/**
	 * Setting the selection in code does not run the spinner's selection listener, so the owner is
	 * not notified and subScore keeps its old value until calculateScore runs.
	 */
	public void setProcedurePickers(int val) {
		procedureCnt.setSelection(val);
	}
}
