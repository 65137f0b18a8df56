/*
 * Shows a modal dialog that grants one user role type a set of permissions on a system
 * functionality. The functionality code comes from codes already held in InMemoryBuffer. Four
 * checkboxes each keep an int field holding their bit value, and the add button ORs these into one
 * permission indicator. Before inserting, testURPList rejects an empty code or one already listed
 * in the table passed to the constructor. A successful insert sets parentNeedRefresh to true, and
 * cancel sets it to false.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserRolePermission;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserRolePermissionAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellUserRolePermissionAdd;

	private String userRoleTypeCd;
	/**
	 * The caller's permission table, only read here to detect duplicate codes; column 1 holds the
	 * functionality code.
	 */
	private Table tblURP;
	private Button chbtnRead;
	private Button chbtnAdd;
	private Button chbtnModify;
	private Button chbtnRemove;
	private Combo cmbAppFunTypeCd;
	private Label lblAppFunTypeDesc;

	/**
	 * Each field holds 0 or its checkbox's bit (1, 2, 4 or 8). They start at 0 to match the
	 * unchecked boxes and are updated on every toggle.
	 */
	private int checkButtonRead = 0;
	private int checkButtonAdd = 0;
	private int checkButtonModify = 0;
	private int checkButtonRemove = 0;

	/* connection to RestAPI */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Composite composite_1;

	/**
	 * Ignores the style argument and leaves tblURP and userRoleTypeCd null.
	 */
	public UserRolePermissionAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public UserRolePermissionAddDlg(Shell parent, int style,
			String userRoleTypeCd, Table table) {
		super(parent, style);
		tblURP = table;
		this.userRoleTypeCd = userRoleTypeCd;
	}

	private void createContents() {

		shellUserRolePermissionAdd = new Shell(getParent(), SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL);
		shellUserRolePermissionAdd.setSize(669, 349);
		shellUserRolePermissionAdd
				.setText("Dodanie uprawnień do funkcjonlaności systemu dla typu roli użytkownika");
		shellUserRolePermissionAdd.setLayout(new FormLayout());

		Composite composite = new Composite(shellUserRolePermissionAdd,
				SWT.NONE);
		// With a null layout, this composite's children are placed only by the setBounds calls
		// below.
		composite.setLayout(null);
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);

		Label lblKodTypuRoli = new Label(composite, SWT.NONE);
		lblKodTypuRoli.setBounds(27, 30, 174, 20);
		lblKodTypuRoli.setText("Kod typu roli użytkownika:");

		Label lblUserRoleTypeCd = new Label(composite, SWT.NONE);
		lblUserRoleTypeCd.setBounds(235, 30, 418, 27);
		lblUserRoleTypeCd.setText(userRoleTypeCd);

		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setBounds(27, 65, 193, 20);
		lblNewLabel.setForeground(SWTResourceManager
				.getColor(SWT.COLOR_BLACK));
		lblNewLabel.setText("Kod funkcjonlaności systemu:");

		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setBounds(24, 97, 196, 20);
		lblNewLabel_1.setText("Opis funkcjonlaności systemu:");

		Group grpPermission = new Group(composite, SWT.NONE);
		grpPermission.setBounds(27, 131, 618, 128);
		FormData fd_grpPistol = new FormData();
		fd_grpPistol.top = new FormAttachment(composite, 6);
		fd_grpPistol.right = new FormAttachment(composite, -10, SWT.RIGHT);
		grpPermission.setLayoutData(fd_grpPistol);
		grpPermission.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.BOLD));
		grpPermission.setText("Rodzaj uprawnień");
		grpPermission.setLayout(null);

		chbtnRead = new Button(grpPermission, SWT.CHECK);
		chbtnRead.setBounds(8, 25, 68, 20);
		chbtnRead.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkButtonRead = ((Button) e.getSource()).getSelection() ? 1
						: 0;
			}
		});
		chbtnRead.setText("odczyt");

		chbtnAdd = new Button(grpPermission, SWT.CHECK);
		chbtnAdd.setBounds(8, 50, 79, 20);
		chbtnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Add owns bit 2, modify bit 4 and remove bit 8, so no two checkboxes share a bit.
				checkButtonAdd = ((Button) e.getSource()).getSelection() ? 2
						: 0;
			}
		});
		chbtnAdd.setText("dodanie");

		chbtnModify = new Button(grpPermission, SWT.CHECK);
		chbtnModify.setBounds(8, 75, 105, 20);
		chbtnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkButtonModify = ((Button) e.getSource()).getSelection() ? 4
						: 0;
			}
		});
		chbtnModify.setText("modyfikacja");

		chbtnRemove = new Button(grpPermission, SWT.CHECK);
		chbtnRemove.setBounds(8, 100, 85, 20);
		chbtnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkButtonRemove = ((Button) e.getSource()).getSelection() ? 8
						: 0;
			}
		});
		chbtnRemove.setText("usunięcie");

		composite_1 = new Composite(shellUserRolePermissionAdd, SWT.NONE);
		// Set here because composite_1 must exist before composite can be attached 6 pixels above
		// it.
		fd_composite.bottom = new FormAttachment(composite_1, -6);

		cmbAppFunTypeCd = new Combo(composite, SWT.NONE);
		cmbAppFunTypeCd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The description is looked up by selection index, so the buffer's descriptions
				// must be in the same order as the code items. Typing a code does not fire this
				// listener, so the label is then left as it was. lblAppFunTypeDesc is created
				// below, which works because the listener only runs after createContents returns.
				lblAppFunTypeDesc.setText(InMemoryBuffer
						.getApplicationFunctionalityTypeDesc(cmbAppFunTypeCd
								.getSelectionIndex()));
			}
		});
		cmbAppFunTypeCd.setBounds(235, 63, 418, 28);
		// Reads whatever the buffer already holds; this dialog does not load it.
		cmbAppFunTypeCd.setItems(InMemoryBuffer
				.getApplicationFunctionalityTypeCdFromItem());

		lblAppFunTypeDesc = new Label(composite, SWT.NONE);
		lblAppFunTypeDesc.setBounds(235, 97, 418, 28);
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
				// testURPList returns true when the input is rejected, after showing its own
				// toast.
				if (!testURPList(cmbAppFunTypeCd.getText())) {

					// With read and modify ticked this gives 1 | 4 = 5, and all four give 15. With
					// none ticked it gives 0, which is still inserted.
					int PermissionInd = checkButtonRead 
							| checkButtonAdd 
							| checkButtonModify 
							| checkButtonRemove;

					UserRolePermission URP = new UserRolePermission();
					URP.setUserRoleTypeCd(userRoleTypeCd);
					URP.setAppFunTypeCd(cmbAppFunTypeCd.getText());
					URP.setPermissionInd(PermissionInd);

					URP = UserRolePermission.insertURP(webService, URP);

					if (URP != null) {
						// Left unchanged when the insert fails; only cancel sets it to false.
						parentNeedRefresh = true;
						shellUserRolePermissionAdd.close();
						ToastMessage.showToastMessage("Dodanie uprawnień do funkcjonlaności systemu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					} else {
						// Closed on failure too, with showToastMessage rather than a warning
						// toast.
						shellUserRolePermissionAdd.close();
						ToastMessage.showToastMessage("Błąd dodania uprawnień do funkcjonlaności systemu ", ToastMessage.LENGTH_LONG);
					}
				} 
			}
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh = false;
				shellUserRolePermissionAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
	}

	public Object open() {
		createContents();

		display = getParent().getDisplay();

		setCentralPosition(display, shellUserRolePermissionAdd);

		shellUserRolePermissionAdd.layout();
		shellUserRolePermissionAdd.open();

		while (!shellUserRolePermissionAdd.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		return result;
	}

	/**
	 * Returns true and shows a toast when the code is empty or already present. A duplicate is an
	 * exact match against column 1 of any row in tblURP. A typed code that passes both checks is
	 * accepted even when it is not among the combo items.
	 */
	public boolean testURPList(String appFunTypeCd) {
		if(appFunTypeCd.isEmpty()){
			ToastMessage.showToastMessage("Wprowadz kod funkcjonlaności systemu", ToastMessage.LENGTH_LONG);
			return true;
		}
		int rows = tblURP.getItemCount();
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			TableItem rowItem = tblURP.getItem(rowIndex);

			if (appFunTypeCd.equals(rowItem.getText(1))) {
				ToastMessage.showToastMessage("Zdefiniowano już uprawnienia roli dla funkcjonlaność o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		return false;
	}
}
