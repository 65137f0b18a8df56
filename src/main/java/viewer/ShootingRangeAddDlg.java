/*
 * Collects a new shooting range's name, address, latitude and longitude in a modal form and sends
 * it to the web service. open() builds the widgets, centers the shell and runs the event loop
 * until the shell is disposed. The add button first runs testShootingRangeList, which rejects an
 * empty name or one already in the in-memory buffer. It then builds a ShootingRange from the four
 * texts and calls insertShootingRange. A non-null reply sets the inherited parentNeedRefresh flag
 * before the shell closes, so a caller that checks isParentNeedRefresh after open() returns knows
 * to reload its list.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class ShootingRangeAddDlg extends AbstractDlg{

	protected Object result;
	protected Shell shellShootingRangeAdd;
	

	private Text textShootingRangeName;
	private Text textShootingRangeLocation;
	
	private Table tblShootingRange;
	
	/**
	 * Built once when the class loads and shared by every instance of this dialog.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();
	private Text textShootingRangeLatitude;
	private Text textShootingRangeLongitude;


	/**
	 * Create the dialog.
	 */
	public ShootingRangeAddDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");		
	}

	/**
	 * Create the dialog.
	 */
	public ShootingRangeAddDlg(Shell parent, int style, Table table) {
		super(parent, style);
		tblShootingRange = table;
		setText("SWT Dialog");
		
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// The dialog's own window; its style is fixed here whichever constructor made the dialog.
		shellShootingRangeAdd = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellShootingRangeAdd.setSize(614, 243);
		shellShootingRangeAdd.setText("Dodanie nowego opisu strzelnicy");
		shellShootingRangeAdd.setLayout(new FormLayout());
		
		// Button row, pinned to the bottom, left and right edges of the shell, with the add and
		// cancel buttons side by side in two grid columns.
		Composite composite_1 = new Composite(shellShootingRangeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A true result means the name was empty or taken. The test has already shown a
				// toast, and the shell stays open so the user can correct the name.
				if (testShootingRangeList(textShootingRangeName.getText())) {					
				
				} else {
					ShootingRange SR;
					SR = new ShootingRange();
					SR.setShootingRangeName(textShootingRangeName.getText());
					SR.setLocation(textShootingRangeLocation.getText());
					SR.setLatitudeVal(textShootingRangeLatitude.getText());
					SR.setLongitudeVal(textShootingRangeLongitude.getText());
					// The reply replaces SR; only a non-null reply counts as success.
					SR = ShootingRange.insertShootingRange(webService,SR);
					if (SR != null) {
						//komunikat o powodzeniu
						parentNeedRefresh = true;
						shellShootingRangeAdd.close();
						ToastMessage.showToastMessage("Dodanie opisu strzelnicy przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					}else{
						// On a null reply the dialog closes with no message, and the refresh flag
						// stays as it was.
						shellShootingRangeAdd.close();
					} 
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellShootingRangeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		// Field area, spanning from the top to 46 pixels above the bottom, which leaves room for
		// the button row.
		Composite composite = new Composite(shellShootingRangeAdd, SWT.NONE);		
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100, -46);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		
		// In the four-column grid these five spacers fill the whole first row and the first cell
		// of the second, so each caption lands in column two and each text field in column four.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNazwa = new Label(composite, SWT.NONE);
		lblNazwa.setText("Nazwa:");
		new Label(composite, SWT.NONE);
		
		textShootingRangeName = new Text(composite, SWT.BORDER);
		GridData gd_textShootingRangeName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// Only the name field gets a width hint; the fields below share its column and fill it, so
		// this 431-pixel hint sizes them all.
		gd_textShootingRangeName.widthHint = 431;
		textShootingRangeName.setLayoutData(gd_textShootingRangeName);
		textShootingRangeName.setFocus();
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Adres:");
		new Label(composite, SWT.NONE);
		
		textShootingRangeLocation = new Text(composite, SWT.BORDER);
		textShootingRangeLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Współrzędne:");
		new Label(composite, SWT.NONE);
		
		textShootingRangeLatitude = new Text(composite, SWT.BORDER);
		textShootingRangeLatitude.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// These three spacers take columns one to three of the fifth row, so the longitude field
		// sits in column four right under latitude and shares the "Współrzędne:" caption.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		textShootingRangeLongitude = new Text(composite, SWT.BORDER);
		textShootingRangeLongitude.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		

	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellShootingRangeAdd);
		shellShootingRangeAdd.layout();
		shellShootingRangeAdd.open();
		// Blocks here, dispatching UI events, until a button or the window trim closes the shell.
		while (!shellShootingRangeAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Returns true when the name must not be inserted: either it is empty or a range in the
	 * shooting-range buffer has it. Only a zero-length string counts as empty, so a name of spaces
	 * passes. The check can only match names loaded into the buffer by the list dialog.
	 */
	public boolean testShootingRangeList(String shootingRangeName) {
		if (shootingRangeName.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz nazwę strzelnicy", ToastMessage.LENGTH_LONG);
			return true;
		} else {
			// The match uses equals, so it is exact and case-sensitive: with "Tor A" in the
			// buffer, "Tor A" is refused but "tor a" or "Tor A " goes through.
			if (InMemoryBuffer.getShootingRangeBuffer().stream().anyMatch(p -> p.getShootingRangeName().equals(shootingRangeName))) {
				ToastMessage.showToastMessage("W kartotece istnieje już strzelnica o takiej nazwie", ToastMessage.LENGTH_LONG);
				return true;
			} else
				return false;
		}
	}

}
