package com.dorromex.controller;

import lib.ConvertFloatToString;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import viewer.RMSCertificateBaseDlg;

public class CertificateDynamicTimePanel extends Composite {
private Text textTime;

/**
* Must be implemented by the dialog containing this panel to be notified
* about changes of the time value.
*/
public interface OnTimeDynamicListener {

	public void OnDynamicTimePanelChangeValue(float time);
}

OnTimeDynamicListener mCallback;
	
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public CertificateDynamicTimePanel(RMSCertificateBaseDlg mainClass, Composite parent, int style) {
		super(parent, style);
		
		setLayout(new FillLayout(SWT.HORIZONTAL));
		
        // This makes sure that the container has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnTimeDynamicListener) mainClass;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnTimeDynamicListener");
        }
		
		Composite composite = new Composite(this, SWT.BORDER);
		composite.setLayout(new GridLayout(3, false));
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText("Czas");
				
		Label labelGreaterThan = new Label(composite, SWT.NONE);
				
		textTime = new Text(composite, SWT.BORDER);
		textTime.addVerifyListener(event ->  {
			restrictTimeInput(event);
		});
		
		textTime.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent arg0) {
				String time = ((Text)arg0.getSource()).getText().toString();
				if (time.isEmpty())
				    time = "0";
				time = time.replace(",", ".");
				try {
				    mCallback.OnDynamicTimePanelChangeValue(Float.parseFloat(time));
				} catch (NumberFormatException e) {
				    // incomplete or invalid input, do not notify
				}
			}
		});
		textTime.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}
	
	// Check input value - only digits and comma are allowed, e.g. 0,00
	protected void restrictTimeInput(VerifyEvent event) {
		String allowedCharacters = "0123456789,";
		String text = event.text;
		for (int i = 0; i < text.length(); i++)
		{
		  char c = text.charAt(i);
		  boolean containsC = allowedCharacters.indexOf(c) > -1;
		  if (!containsC)
		  {
		    event.doit = false;
		    return;
		  }
		}
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	public float getTimeDecim() {
	    String time = textTime.getText().toString();
	    if (time.isEmpty())
	        time = "0";
	    time = time.replace(",", ".");
	    try {
	        return Float.parseFloat(time);
	    } catch (NumberFormatException e) {
	        return 0;
	    }
	}
	
	public String getTimeStr() {
	    String tmp = textTime.getText().toString().isEmpty() ? "0.00" : textTime.getText().toString().replace(",", ".");
        tmp = ConvertFloatToString.convertStringToStringDig2(tmp);
		return tmp.replace(",", ".");
	}
	
	public void setTimeStr(String val) {
	    if (val != null) {
	        String tmp = val.isEmpty() ? "0.00" : val.replace(",", ".");
	        tmp = ConvertFloatToString.convertStringToStringDig2(tmp);
	        textTime.setText(tmp.replace(".", ","));
	    }
	    else
	        textTime.setText("0,00");
	}
}
