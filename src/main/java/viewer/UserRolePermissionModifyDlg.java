/*
 * Shows a modal SWT dialog that edits the permission mask of one user role type for one
 * application function and saves it through the web service. The constructor takes the two codes
 * and the current mask. createContents splits the mask into four checkboxes, and each checkbox
 * listener keeps its bit value in its own field. On Modify the four fields are ORed into a new
 * mask and passed to UserRolePermission.updateURP. A toast and parentNeedRefresh report the
 * outcome before the shell closes.
 */
package viewer;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserRolePermissionModifyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellUserRolePermissionModify;
	private String userRoleTypeCd;
	private String appFunTypeCd;
	private int permissionInd;
	private Button chbtnRead;
	private Button chbtnAdd;
	private Button chbtnModify;
	private Button chbtnRemove;
	/**
	 * Each of these four holds either 0 or the single bit its checkbox stands for (1, 2, 4 or 8),
	 * so an OR of all four gives the mask to save.
	 */
	private int checkButtonRead = 0;
	private int checkButtonAdd = 0;
	private int checkButtonModify = 0;
	private int checkButtonRemove = 0;
	
	/**
	 * Static, so it is created once when the class is initialised and shared by every instance of
	 * the dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * The style argument is ignored and the dialog is always application modal with a title bar;
	 * the codes stay null and the mask stays 0, so the labels show empty text and no box starts
	 * ticked.
	 */
	public UserRolePermissionModifyDlg(Shell parent, int style) {
		super(parent, 	SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	}

	/**
	 * Here the caller's style goes to the parent unchanged; permissionInd is the current mask,
	 * whose low four bits set the initial checkbox states.
	 */
	public UserRolePermissionModifyDlg(Shell parent, int style, String userRoleTypeCd, String appFunTypeCd, int permissionInd) {
		super(parent, style);
		this.appFunTypeCd=appFunTypeCd;
		this.userRoleTypeCd=userRoleTypeCd;
		this.permissionInd=permissionInd;
	}

	/**
	 * Blocks the caller by running the display's event loop until the shell is disposed, which
	 * happens when either button closes it; createContents must run first because it creates the
	 * shell.
	 */
	public Object open() {
		
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellUserRolePermissionModify);
		shellUserRolePermissionModify.layout();
		shellUserRolePermissionModify.open();
		while (!shellUserRolePermissionModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellUserRolePermissionModify = new Shell(getParent(), SWT.APPLICATION_MODAL| SWT.DIALOG_TRIM);
		shellUserRolePermissionModify.setBackground(SWTResourceManager.getColor(22));
		shellUserRolePermissionModify.setSize(552, 309);
		shellUserRolePermissionModify.setText("Modyfikacja uprawnień typu roli użytkownika");
		shellUserRolePermissionModify.setLayout(new FormLayout());
		
		// Bottom strip holding the two buttons side by side in a two-column grid, attached to the
		// left, right and bottom edges of the shell.
		Composite composite = new Composite(shellUserRolePermissionModify, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(22));
		composite.setLayout(new GridLayout(2, false));
		
		// Upper area with absolute positioning of its children; it ends 43 pixels above the bottom
		// so it does not cover the button strip.
		Composite composite_1 = new Composite(shellUserRolePermissionModify, SWT.NONE);
		composite_1.setLayout(null);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100, -43);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setBackground(SWTResourceManager.getColor(22));


		Button btnActModify = new Button(composite, SWT.NONE);
		btnActModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Builds the mask from the current checkbox fields, e.g. read and modify ticked
				// gives 1 | 4 = 5, and sends it with both codes, which also serve as the update
				// keys.
				UserRolePermission URP = new UserRolePermission();		
				int PermissionInd = checkButtonRead | checkButtonAdd | checkButtonModify | checkButtonRemove;
				URP.setUserRoleTypeCd(userRoleTypeCd);
				URP.setAppFunTypeCd(appFunTypeCd);
				URP.setPermissionInd(PermissionInd);
			
				if (UserRolePermission.updateURP(webService, userRoleTypeCd, appFunTypeCd, URP))
				{
					// Set only on success, so the parent reloads its data; the failure branch
					// below leaves the flag unchanged.
					parentNeedRefresh=true;
					shellUserRolePermissionModify.close();
					ToastMessage.showToastMessage("Modyfikacja uprawnień do funkcjonlaności systemu dla typu roli użytkownika uprzebiegła poprawnie", ToastMessage.LENGTH_LONG);
				}
				else
				{
					// A failed update still closes the dialog, so the user must reopen it to try
					// again.
					shellUserRolePermissionModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji uprawnień do funkcjonlaności systemu dla typu roli użytkownika", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnActModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancel sends nothing to the service and tells the parent that no reload is
				// needed.
				parentNeedRefresh=false;				
				shellUserRolePermissionModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Label lblUserRoleTypeCd = new Label(composite_1, SWT.NONE);
		lblUserRoleTypeCd.setBounds(37, 30, 193, 20);
		lblUserRoleTypeCd.setText("Kod typu roli użytkownika:");

		Label lblUserRoleTypeCdValue = new Label(composite_1, SWT.NONE);
		lblUserRoleTypeCdValue.setBounds(264, 30, 250, 20);
		// A null code is shown as empty text rather than passed to setText.
		lblUserRoleTypeCdValue.setText(userRoleTypeCd == null ? "" : userRoleTypeCd);

		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setBounds(37, 58, 193, 20);
		lblNewLabel.setText("Kod funkcjonlaności systemu:");
		
		Label lblAppFunTypeCd = new Label(composite_1, SWT.NONE);
		lblAppFunTypeCd.setBounds(264, 58, 250, 20);
		lblAppFunTypeCd.setText(appFunTypeCd == null ? "" : appFunTypeCd);
		
		Group grpPermission = new Group(composite_1, SWT.NONE);
		grpPermission.setBounds(10, 92, 522, 128);
		
		FormData fd_grpPistol = new FormData();
		fd_grpPistol.top = new FormAttachment(composite,6);
		fd_grpPistol.right = new FormAttachment(composite, -10, SWT.RIGHT);
		grpPermission.setLayoutData(fd_grpPistol);
		grpPermission.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpPermission.setText("Rodzaj uprawnień");
		grpPermission.setLayout(new GridLayout(1, false));
		
		chbtnRead = new Button(grpPermission, SWT.CHECK);
		chbtnRead.setBounds(8, 25, 68, 20);
		chbtnRead.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stores bit value 1 when ticked and 0 when cleared, so toggling a box several
				// times never leaves a stale bit.
				checkButtonRead = ((Button)e.getSource()).getSelection() ?  1 : 0;
			}
		});
		chbtnRead.setText("odczyt");
		
		chbtnAdd = new Button(grpPermission, SWT.CHECK);
		chbtnAdd.setBounds(8, 50, 79, 20);
		chbtnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Bit value 2 when ticked, 0 when cleared.
				checkButtonAdd = ((Button)e.getSource()).getSelection() ?  2 : 0;
			}
		});
		chbtnAdd.setText("dodanie");
		
		chbtnModify = new Button(grpPermission, SWT.CHECK);
		chbtnModify.setBounds(8, 75, 105, 20);
		chbtnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Bit value 4 when ticked, 0 when cleared.
				checkButtonModify = ((Button)e.getSource()).getSelection() ?  4 : 0;
			}
		});
		chbtnModify.setText("modyfikacja");
		
		chbtnRemove = new Button(grpPermission, SWT.CHECK);
		chbtnRemove.setBounds(8, 100, 85, 20);
		chbtnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Bit value 8 when ticked, 0 when cleared.
				checkButtonRemove = ((Button)e.getSource()).getSelection() ?  8 : 0;
			}
		});
		chbtnRemove.setText("usunięcie");

		// Walks all 32 bits of permissionInd, but only bits 0 to 3 have a case; e.g. 10 (binary
		// 1010) ticks add and remove and sets their fields to 2 and 8, while any higher bit
		// matches no case and is not carried into the mask built on Modify.
		for (int counter = 0; counter < 32; counter++) {
			if (((permissionInd >> counter) & 1) == 1)
				switch (counter) {
					case 0:
						// A setSelection call from code raises no selection event, so the matching
						// field has to be set here too; otherwise a box left unchanged would be
						// saved as 0.
						chbtnRead.setSelection(true);
						checkButtonRead=1;
					break;
					case 1:
						chbtnAdd.setSelection(true);
						checkButtonAdd=2;
					break;
					case 2:
						chbtnModify.setSelection(true);
						checkButtonModify=4;
					break;
					case 3:
						chbtnRemove.setSelection(true);
						checkButtonRemove=8;
					break;
				}
		}
	}
}
