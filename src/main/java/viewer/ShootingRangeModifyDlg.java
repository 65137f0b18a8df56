/*
 * Edits an existing shooting range in a modal form prefilled with the values passed to the
 * constructor. open() builds the widgets, centers the shell and runs the event loop until the
 * shell is disposed. The modify button sends the constructor's id together with the four current
 * texts to updateShootingRange, then closes the shell and shows a toast for success or failure.
 * The caller gets no outcome back; the list dialog reloads after every open() instead.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ShootingRange;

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

public class ShootingRangeModifyDlg extends AbstractDlg{

	protected Object result;
	protected Shell shellShootingRangeModify;
	
	/**
	 * Id of the range being edited. The form doesn't show it, so the user can't change it.
	 */
	private long   shootingRangeId;
	/**
	 * Starting values for the four text fields; only the seven-argument constructor sets them.
	 */
	private String shootingRangeName;
	private String shootingRangeLocation;
	private String shootingRangeLatitudeVal;
	private String shootingRangeLongitudeVal;
	

	final static RestAPI webService = RestAPIConnection.createWebService();
	private Text textShootingRangeName;
	private Text textShootingRangeLocation;
	private Text textShootingRangeLatitude;
	private Text textShootingRangeLongitude;
	

	/**
	 * Create the dialog.
	 */
	public ShootingRangeModifyDlg(Shell parent, int style) {
		// Leaves the starting strings null, and SWT's Text.setText rejects null, so opening the
		// form needs the seven-argument constructor.
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		
	}
	

	/**
	 * Create the dialog.
	 */
	public ShootingRangeModifyDlg(Shell parent, int style, long shootingRangeId, 
								  String shootingRangeName, String shootingRangeLocation,
																String shootingRangeLatitudeVal, 
																String shootingRangeLongitudeVal) {
		super(parent, style);
		
		 this.shootingRangeId = shootingRangeId;
		 this.shootingRangeName = shootingRangeName;
		 this.shootingRangeLocation = shootingRangeLocation;
		 this.shootingRangeLatitudeVal = shootingRangeLatitudeVal;
		 this.shootingRangeLongitudeVal = shootingRangeLongitudeVal;
		
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellShootingRangeModify);
		shellShootingRangeModify.layout();
		shellShootingRangeModify.open();
		// Returns only after one of the buttons or the window trim closes the shell.
		while (!shellShootingRangeModify.isDisposed()) {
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
		shellShootingRangeModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellShootingRangeModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellShootingRangeModify.setSize(644, 246);
		shellShootingRangeModify.setText("Modyfikacja opisu strzelnicy");
		shellShootingRangeModify.setLayout(new FormLayout());
		
		// Button row, running from 77 percent of the shell's height down to the bottom edge.
		Composite composite = new Composite(shellShootingRangeModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.top = new FormAttachment(77);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellShootingRangeModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		// This FormData is finished further down. It takes effect only once it is assigned to the
		// field area after the buttons are made, so the split setup changes nothing.
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100, -50);
		fd_composite_1.right = new FormAttachment(100);
		
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A fresh object that carries the original id with the edited texts; the id is
				// also passed on its own to the update call.
				ShootingRange SR = new ShootingRange();
				SR.setShootingRangeId(shootingRangeId);
				SR.setShootingRangeName(textShootingRangeName.getText());
				SR.setLocation(textShootingRangeLocation.getText());
				SR.setLatitudeVal(textShootingRangeLatitude.getText());
				SR.setLongitudeVal(textShootingRangeLongitude.getText());
				// The shell closes on both outcomes. A failed update is reported only by the
				// toast, and the typed values are lost.
				if (ShootingRange.updateShootingRange(webService, shootingRangeId, SR)){
					shellShootingRangeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu strzelnicy przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					shellShootingRangeModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji opisu strzelnicy", ToastMessage.LENGTH_LONG);
				}
				
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellShootingRangeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");		
		
		
		
		
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		// Same grid as the add form: five spacers fill row one and the first cell of row two, so
		// captions sit in column two and fields in column four.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Nazwa:");
		new Label(composite_1, SWT.NONE);
		
		textShootingRangeName = new Text(composite_1, SWT.BORDER);
		textShootingRangeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textShootingRangeName.setText(shootingRangeName);
		textShootingRangeName.setFocus();
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Adres:");
		new Label(composite_1, SWT.NONE);
		
		textShootingRangeLocation = new Text(composite_1, SWT.BORDER);
		textShootingRangeLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textShootingRangeLocation.setText(shootingRangeLocation);
		
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Współrzędne:");
		new Label(composite_1, SWT.NONE);
		
		textShootingRangeLatitude = new Text(composite_1, SWT.BORDER);
		textShootingRangeLatitude.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textShootingRangeLatitude.setText(shootingRangeLatitudeVal);
		// These spacers put the longitude field in column four of the fifth row, under latitude,
		// with no caption of its own.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		textShootingRangeLongitude = new Text(composite_1, SWT.BORDER);
		textShootingRangeLongitude.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textShootingRangeLongitude.setText(shootingRangeLongitudeVal);

	}
}
