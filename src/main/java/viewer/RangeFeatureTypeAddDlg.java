/*
 * Shows a modal dialog for entering a new range feature type: its code, description and handling
 * order. open builds the widgets and runs the event loop until the shell is disposed. Pressing Add
 * first runs testRangeFeatureTypeList, which checks the required fields and compares the code
 * against the rows already in the table given to the three-argument constructor. Only when that
 * check finds no problem is the order parsed, the record sent to the web service and the dialog
 * closed with a toast. restrictInput, attached as a verify listener, keeps the order field to
 * digits.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeFeatureType;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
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
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
*
* Class used to add a Range Feature Type record
*/
public class RangeFeatureTypeAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellRangeFeatureTypeAdd;
	private Text textRangeFeatureTypeCd;
	private Text textRangeFeatureTypeDesc;
	private Table tblRangeFeatureType;

	static final RestAPI webService = RestAPIConnection.createWebService();
	private Text textRangeFeatureOrderNum;


	public RangeFeatureTypeAddDlg(Shell parent, int style) {
		super (parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * The table is the list the calling dialog is showing. testRangeFeatureTypeList reads it to
	 * reject a code already present in its first column, so this constructor is the one to use
	 * before open.
	 */
	public RangeFeatureTypeAddDlg(Shell parent, Table table, int style) {
		super (parent, style);
		this.tblRangeFeatureType = table;
		setText("SWT Dialog");
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellRangeFeatureTypeAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellRangeFeatureTypeAdd.setSize(631, 222);
		shellRangeFeatureTypeAdd.setText("Dodanie nowego typu zawodów");
		shellRangeFeatureTypeAdd.setLayout(new FormLayout());

		Composite composite_1 = new Composite(shellRangeFeatureTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));

		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// A true result means invalid input. The check has already shown its own toast, so
				// nothing more happens and the dialog stays open for correction.
				if(!testRangeFeatureTypeList(textRangeFeatureTypeCd.getText(),
						textRangeFeatureOrderNum.getText())) {

					RangeFeatureType RFT = new RangeFeatureType();

					RFT.setRangeFeatureTypeCd(textRangeFeatureTypeCd.getText());
					RFT.setRangeFeatureTypeDesc(textRangeFeatureTypeDesc.getText());
					try {
						// The field holds digits only and cannot be empty at this point, so a
						// parse failure can only come from a value above Short.MAX_VALUE, for
						// example 40000. A toast then appears, and the return keeps the dialog
						// open without sending anything.
						RFT.setRangeFeatureOrderNum(Short.parseShort(textRangeFeatureOrderNum.getText()));
					} catch (NumberFormatException ex) {
						ToastMessage.showToastMessage("Kolejność obsługi elementu toru jest zbyt duża", ToastMessage.LENGTH_LONG);
						return;
					}

					// A null result is treated as failure. Either way the dialog closes, and only
					// the toast text differs.
					RFT = RangeFeatureType.insertRangeFeatureType(webService, RFT);

					if(RFT != null) {
						shellRangeFeatureTypeAdd.close();

						ToastMessage.showToastMessage("Dodanie elementu konfiguracji toru przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					}else {
						shellRangeFeatureTypeAdd.close();
						ToastMessage.showToastMessage("Błąd dodania elementu konfiguracji toru", ToastMessage.LENGTH_LONG);
					}

				}
			}
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellRangeFeatureTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");

		Composite composite = new Composite(shellRangeFeatureTypeAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		// The fields panel sits 6 pixels above the button bar and shares its right edge. The bar
		// has no top attachment, so it keeps its preferred height at the bottom of the shell.
		fd_composite.bottom = new FormAttachment(composite_1, -6);
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));

		// Four empty labels form a spacer row in the four-column grid. Each later row runs spacer,
		// caption, spacer, field, so captions and inputs line up in columns two and four.
		Label label = new Label(composite, SWT.NONE);
		Label label_1 = new Label(composite, SWT.NONE);
		Label label_2 = new Label(composite, SWT.NONE);

		Label label_5 = new Label(composite, SWT.NONE);

		Label label_6 = new Label(composite, SWT.NONE);
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setText("Kod elementu toru:");
		Label label_8 = new Label(composite, SWT.NONE);

		textRangeFeatureTypeCd = new Text(composite, SWT.BORDER);
		textRangeFeatureTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textRangeFeatureTypeCd.setFocus();

		Label label_7 = new Label(composite, SWT.NONE);
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis elementu toru:");
		Label label_9 = new Label(composite, SWT.NONE);

		textRangeFeatureTypeDesc = new Text(composite, SWT.BORDER);
		textRangeFeatureTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Label label_10 = new Label(composite, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Kolejność obsługi elementu:");
		Label label_12 = new Label(composite, SWT.NONE);

		textRangeFeatureOrderNum = new Text(composite, SWT.BORDER);
		textRangeFeatureOrderNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The filter runs for both typing and pasting, so letters and signs never reach the parse
		// in the Add handler.
		textRangeFeatureOrderNum.addVerifyListener((VerifyEvent e) -> restrictInput(e));
	}

	/**
	 * Method to check the value entered by the user
	 * 
	 * @param event verify event
	 */
	protected void restrictInput(VerifyEvent event) {

		String allowedCharacters = "0123456789";

		// event.text holds the characters about to be inserted. It is empty for a deletion, so the
		// loop does not run and Backspace and Delete pass.
		String text = event.text;

		for (int i = 0; i < text.length(); i++) {

			char keyChar = text.charAt(i);
			// If the char isn't allowed, then set doit to false, so verify will fail
			boolean doit = (allowedCharacters.indexOf(keyChar) > -1);
			// One non-digit rejects the whole insertion: pasting 12a inserts nothing at all, not
			// 12.
			if (!doit) {
				event.doit = false;
				return;
			}
		}

	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellRangeFeatureTypeAdd);
		shellRangeFeatureTypeAdd.layout();
		shellRangeFeatureTypeAdd.open();
		while (!shellRangeFeatureTypeAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Method checks that all required data has been entered and that the code is not already in the table
	 * 
	 * @param rangeFeatureTypeCd
	 * @param rangeFeatureOrderNum
	 * @return true if the data is invalid
	 */
	public boolean testRangeFeatureTypeList(String rangeFeatureTypeCd, String rangeFeatureOrderNum) {

		// The checks run in order and stop at the first failure, each with its own toast. The
		// description is not required and may be empty.
		if(rangeFeatureTypeCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod elementu toru", ToastMessage.LENGTH_LONG);
			return true;
		}

		if(rangeFeatureOrderNum.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz opis kolejności obslugi elementu toru", ToastMessage.LENGTH_LONG);
			return true;
		}


		// Matching is exact and case-sensitive against column 0, so an existing ABC blocks ABC but
		// not abc. The order value is never checked against other rows.
		int ilosc = tblRangeFeatureType.getItemCount();

		for (int i = 0; i < ilosc ; i++) {

			TableItem tableItem = tblRangeFeatureType.getItem(i);

			if(rangeFeatureTypeCd.equals(tableItem.getText(0))) {
				ToastMessage.showToastMessage("W słowniku istnieje już element toru o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}

		}

		// False means the input passed every check and may be sent.
		return false;
	}

}
