/*
 * open builds the shell, centres it and runs a nested event loop until Add or Cancel closes it.
 * Add first calls testAppFunTypeList, which shows a toast and stops the insert for an empty or
 * listed code. Otherwise it copies both text fields into an ApplicationFunctionalityType and posts
 * it. Success sets parentNeedRefresh. Both outcomes close the shell and show a toast.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ApplicationFunctionalityType;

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
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Dialog that collects a code and a description for a new application function and inserts it
 * through the REST service. Duplicate codes are checked against the rows of the caller's table.
 */
public class AppFunTypeAddDlg extends AbstractDlg {

	/**
	 * Returned by open; this class never assigns it, so the caller gets null and reads the outcome
	 * through isParentNeedRefresh.
	 */
	protected Object result;
	protected Shell shellAppFunTypeAdd;
	private Text textAppFunTypeCd;
	private Text textAppFunTypeDesc;
	/**
	 * The caller's table, only read here. Its column 0 feeds the duplicate check, so it must be
	 * non-null and already filled when Add is pressed.
	 */
	private Table tblAppFunType;
	/**
	 * One RestAPI shared by every instance, created once when the class is loaded.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	public AppFunTypeAddDlg(Shell parent, Table table, int style) {
		super(parent, style);
		this.tblAppFunType = table;
	}

	public Object open() {
		// createContents must come first: it creates the shell and fixes its size, and
		// setCentralPosition centres by those bounds.
		createContents();
		display = getParent().getDisplay();
		setCentralPosition(display, shellAppFunTypeAdd);
		shellAppFunTypeAdd.layout();
		shellAppFunTypeAdd.open();
		// The caller stays blocked in this loop and reads parentNeedRefresh only after the shell
		// is disposed.
		while (!shellAppFunTypeAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellAppFunTypeAdd = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
		shellAppFunTypeAdd.setBackground(SWTResourceManager.getColor(22));
		shellAppFunTypeAdd.setSize(611, 198);
		shellAppFunTypeAdd.setText("Dodanie funkcjonalności systemu");
		shellAppFunTypeAdd.setLayout(new FormLayout());

		Composite composite = new Composite(shellAppFunTypeAdd, SWT.NONE);
		// The button row has no top attachment, so it keeps its preferred height at the bottom;
		// the form area below ends 43 pixels above the bottom to leave it room.
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(22));
		composite.setLayout(new GridLayout(2, false));

		Composite composite_1 = new Composite(shellAppFunTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100, -43);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setBackground(SWTResourceManager.getColor(22));
		composite_1.setLayout(new GridLayout(4, false));

		Button btnAdd = new Button(composite, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// When the check refuses the code, the shell stays open with the typed values so
				// the user can correct them.
				if (!testAppFunTypeList(textAppFunTypeCd.getText())) {
					ApplicationFunctionalityType AFT = new ApplicationFunctionalityType();
					AFT.setAppFunTypeCd(textAppFunTypeCd.getText());
					AFT.setAppFunTypeDesc(textAppFunTypeDesc.getText());
					if (ApplicationFunctionalityType.insertAppFunType(webService, AFT) != null) {
						// Set before close, so the flag already holds when open returns.
						parentNeedRefresh = true;
						shellAppFunTypeAdd.close();
						ToastMessage.showToastMessage("Dodanie funkcjonalności systemu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					} else {
						// A null reply counts as failure; the dialog still closes with the flag
						// false, so the caller does not reload.
						shellAppFunTypeAdd.close();
						ToastMessage.showToastMessage("Błąd dodania funkcjonalności systemu", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		// The ampersand marks the Alt mnemonic and is part of the text a search by button text
		// must match.
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh = false;
				shellAppFunTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");

		// Five blank labels: four fill the first row of the four-column grid as a margin, and the
		// fifth takes column 0 of the second row. Each caption therefore lands in column 1 and
		// each text field in column 3.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Label lblAppFunTypeCd = new Label(composite_1, SWT.NONE);
		lblAppFunTypeCd.setText("Kod funkcjonalności systemu:");
		new Label(composite_1, SWT.NONE);

		textAppFunTypeCd = new Text(composite_1, SWT.BORDER);
		textAppFunTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textAppFunTypeCd.setFocus();
		new Label(composite_1, SWT.NONE);

		Label lblAppFunTypeDesc = new Label(composite_1, SWT.NONE);
		lblAppFunTypeDesc.setText("Opis funkcjonalności systemu:");
		new Label(composite_1, SWT.NONE);

		textAppFunTypeDesc = new Text(composite_1, SWT.BORDER);
		textAppFunTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	/**
	 * Returns true when the code must not be inserted: it is empty or column 0 of a row of the
	 * table already holds it.
	 */
	public boolean testAppFunTypeList(String appFunTypeCd) {
		if (appFunTypeCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod funkcjonalności systemu", ToastMessage.LENGTH_LONG);
			return true;
		}
		// The match is exact and case-sensitive, and it only sees rows already in the table: a
		// code added elsewhere since the table was filled passes here.
		for (TableItem rowItem : tblAppFunType.getItems()) {
			if (appFunTypeCd.equals(rowItem.getText(0))) {
				ToastMessage.showToastMessage("W słowniku istnieje już funkcjonalność systemu o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		return false;
	}
}
