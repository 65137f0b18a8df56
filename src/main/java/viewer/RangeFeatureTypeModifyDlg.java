/*
 * Shows a modal dialog for editing one range feature type: its code is displayed read-only, while
 * its description and order number can be edited, each starting from the value passed to the
 * constructor. open builds the widgets through createContents, centres and opens the shell, and
 * then runs the SWT event loop until the shell is disposed. Pressing Modify reads both text fields
 * into a new RangeFeatureType and sends it with the REST client's update call. On success or
 * failure the dialog closes and a toast reports the outcome; Cancel just closes it.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeFeatureType;

import lib.ToastMessage;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class RangeFeatureTypeModifyDlg extends AbstractDlg {

	/**
	 * Nothing in this class assigns this field, so open returns null.
	 */
	protected Object result;
	protected Shell shellRangeFeatureTypeModify;
	private Text textRangeFeatureTypeDesc;
	/**
	 * These three strings only seed the widgets in createContents; the user's edits are read back
	 * from the Text fields and never written into them.
	 */
	private String rangeFeatureTypeCd;
	private String rangeFeatureTypeDesc;
	private String rangeFeatureOrderNum;
	/**
	 * One REST client, created when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Text textRangeFeatureOrderNum;
	

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public RangeFeatureTypeModifyDlg(Shell parent, int style) {
		// The style argument is ignored here, and this constructor leaves the three strings null.
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");
	}
	
	/**
	 * All three strings should be non-null, because createContents passes them to SWT setText,
	 * which rejects null.
	 */
	public RangeFeatureTypeModifyDlg(Shell parent, int style, String rangeFeatureTypeCd, String rangeFeatureTypeDesc, String RangeFeatureOrderNum) {
		super(parent, style);
		setText("SWT Dialog");
		this.rangeFeatureTypeCd = rangeFeatureTypeCd;
		this.rangeFeatureTypeDesc = rangeFeatureTypeDesc;
		this.rangeFeatureOrderNum = RangeFeatureOrderNum;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// The widgets must exist before the shell can be centred, laid out and opened.
		createContents();
		
		final Display display = getParent().getDisplay();
		setCentralPosition(display, shellRangeFeatureTypeModify);
		
		shellRangeFeatureTypeModify.layout();
		shellRangeFeatureTypeModify.open();
		// Blocks the caller, dispatching UI events until Modify or Cancel closes and disposes the
		// shell.
		while (!shellRangeFeatureTypeModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		
		// The shell always uses its own modal trim style, whatever style either constructor
		// received.
		shellRangeFeatureTypeModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellRangeFeatureTypeModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellRangeFeatureTypeModify.setSize(561, 214);
		shellRangeFeatureTypeModify.setText("Modyfikacja opisu elementu toru");
		shellRangeFeatureTypeModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellRangeFeatureTypeModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		// Makes the button bar a 44-pixel strip along the bottom edge of the shell.
		fd_composite.top = new FormAttachment(100, -44);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellRangeFeatureTypeModify, SWT.NONE);
		// The bar's right edge follows composite_1's right edge, which is attached to 100%, so the
		// bar spans the full width.
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		// The form panel fills everything from the top down to 6 pixels above the button bar.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				RangeFeatureType RFT = new RangeFeatureType();
				RFT.setRangeFeatureTypeCd(rangeFeatureTypeCd);
				RFT.setRangeFeatureTypeDesc(textRangeFeatureTypeDesc.getText());
				try {
					// Short.parseShort rejects non-numeric text and values outside -32768..32767,
					// so "12a" or "40000" makes the handler return without saving, leaving the
					// dialog open.
					RFT.setRangeFeatureOrderNum(Short.parseShort(textRangeFeatureOrderNum.getText()));
				} catch (NumberFormatException ex) {
					return;
				}
				// The code from the constructor is sent both as the key and inside the body; the
				// dialog closes whichever way the update goes.
				if (RangeFeatureType.updateRangeFeatureType(webService, rangeFeatureTypeCd, RFT)){
					shellRangeFeatureTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu elementu konfiguracji toru przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				}else{
					shellRangeFeatureTypeModify.close();
					ToastMessage.showToastMessage("Błąd modfikacji opisu elementu konfiguracji toru", ToastMessage.LENGTH_LONG);
				}
				
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellRangeFeatureTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		composite_1.setLayoutData(fd_composite_1);
		
		// The grid has four columns, so the first four empty labels form a blank top row. Each
		// later row is spacer, caption, spacer, value.
		Label label_1 = new Label(composite_1, SWT.NONE);
		
		Label label_2 = new Label(composite_1, SWT.NONE);
		
		Label label_3 = new Label(composite_1, SWT.NONE);
		
		Label label_29 = new Label(composite_1, SWT.NONE);
		
		Label label_39 = new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod elementu toru:");
		
		Label label_4 = new Label(composite_1, SWT.NONE);
		
		Label lblRangeFeatureTypeCd = new Label(composite_1, SWT.NONE);
		lblRangeFeatureTypeCd.setText("New Label");
		// Replaces the designer placeholder text with the code, which is shown but cannot be
		// edited.
		lblRangeFeatureTypeCd.setText(rangeFeatureTypeCd);
		
		Label label_38 = new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis elementu toru:");
		
		Label label_31 = new Label(composite_1, SWT.NONE);
		
		textRangeFeatureTypeDesc = new Text(composite_1, SWT.BORDER);
		textRangeFeatureTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textRangeFeatureTypeDesc.setText(rangeFeatureTypeDesc);
		
		Label label_40 = new Label(composite_1, SWT.NONE);
		
		Label lblKolejnoObsugiElementu = new Label(composite_1, SWT.NONE);
		lblKolejnoObsugiElementu.setText("Kolejność obsługi elementu:");
		
		Label label_42 = new Label(composite_1, SWT.NONE);
		
		textRangeFeatureOrderNum = new Text(composite_1, SWT.BORDER);
		textRangeFeatureOrderNum.setText(rangeFeatureOrderNum);
		textRangeFeatureOrderNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Starts the cursor in the description field, since the description is the main value to
		// edit.
		textRangeFeatureTypeDesc.setFocus();
		
	}
}
