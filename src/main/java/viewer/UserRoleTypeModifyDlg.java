/*
 * Modal SWT dialog that edits the description of one user role type, identified by a category code
 * and a type code that it shows read-only. open() builds the widgets through createContents,
 * centres the shell and runs the event loop until the shell is disposed. The Modify button packs
 * the two codes and the edited description into a UserRoleType and sends it through the shared web
 * service. On success it sets the inherited parentNeedRefresh flag to true; either way it then
 * closes the dialog and shows a toast. Cancel sets the flag to false and closes.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserRoleType;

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

public class UserRoleTypeModifyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellUserRoleTypeModify;
	private Text textUserRoleTypeDesc;
	private String categoryUserRoleTypeCd;
	private String userRoleTypeCd;
	private String userRoleTypeDesc;
	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public UserRoleTypeModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM |SWT.APPLICATION_MODAL);
	}
	
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 * @param userRoleTypeDesc 
	 * @param userRoleTypeCd 
	 * @param categoryUserRoleTypeCd 
	 */
	public UserRoleTypeModifyDlg(Shell parent, int style, String categoryUserRoleTypeCd, String userRoleTypeCd, String userRoleTypeDesc) {
		// None of the three strings may be null, because createContents passes each of them to
		// setText on a Label or Text, and SWT rejects a null argument there.
		super(parent, style);
		
		this.categoryUserRoleTypeCd = categoryUserRoleTypeCd;
		this.userRoleTypeCd = userRoleTypeCd;
		this.userRoleTypeDesc = userRoleTypeDesc;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Must run first, since createContents is what assigns the shell field; the loop below
		// then blocks the caller until the shell is disposed, for example by close() in a button
		// handler.
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellUserRoleTypeModify);
		shellUserRoleTypeModify.layout();
		shellUserRoleTypeModify.open();
		while (!shellUserRoleTypeModify.isDisposed()) {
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
		shellUserRoleTypeModify = new Shell(getParent(), SWT.DIALOG_TRIM |SWT.APPLICATION_MODAL);
		shellUserRoleTypeModify.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		shellUserRoleTypeModify.setSize(611, 205);
		shellUserRoleTypeModify.setText("Modyfikacja opisu typu roli użytkownika");
		shellUserRoleTypeModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellUserRoleTypeModify, SWT.NONE);
		FormData fd_composite = new FormData();
		// Attached to the bottom, left and right edges but not the top, so the button row keeps
		// its natural height at the foot of the shell.
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		composite.setLayout(new GridLayout(2, false));
		
		Composite composite_1 = new Composite(shellUserRoleTypeModify, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// Stops 43 pixels above the bottom edge, leaving room for the button row underneath.
		fd_composite_1.bottom = new FormAttachment(100, -43);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		// Four columns: each row is an empty spacer label, a caption, another spacer and a value,
		// so widgets must be added in exactly the order below; the first four empty labels form a
		// blank top row.
		composite_1.setLayout(new GridLayout(4, false));
		
		Button btnModify= new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Built before the update call and before close(), because closing disposes the
				// text field and reading getText() afterwards would fail.
				UserRoleType URT= new UserRoleType();
				URT.setCategoryUserRoleTypeCd(categoryUserRoleTypeCd);
				URT.setUserRoleTypeCd(userRoleTypeCd);
				URT.setUserRoleTypeDesc(textUserRoleTypeDesc.getText());
				
				// The codes sent are the ones the dialog was opened with, so only the description
				// can change; a false return takes the else branch, which also closes the dialog.
				if(UserRoleType.updateUserRoleType(webService, categoryUserRoleTypeCd, userRoleTypeCd, URT)) {
					parentNeedRefresh=true;
					shellUserRoleTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu typu roli użytkownika przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				}	else {
					shellUserRoleTypeModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji  opisu typu roli użytkownika ", ToastMessage.LENGTH_LONG);
				}
			}
		});
		// The ampersand marks the following letter as the keyboard mnemonic.
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh=false;
				shellUserRoleTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Label label_4 = new Label(composite_1, SWT.NONE);
		
		Label label = new Label(composite_1, SWT.NONE);
		
		Label label_3 = new Label(composite_1, SWT.NONE);
		
		Label label_1_1 = new Label(composite_1, SWT.NONE);
		
		Label label_2 = new Label(composite_1, SWT.NONE);
		
		// Second row: spacer, caption, spacer and the read-only type code.
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod typu roli użytkownika:");
		
		Label label_3_1 = new Label(composite_1, SWT.NONE);
		
		Label lblUserRoleTypeCd= new Label(composite_1, SWT.NONE);
		lblUserRoleTypeCd.setText(userRoleTypeCd);
		
		Label label_1 = new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis typu roli użytkownika:");
		
		Label label_3_2 = new Label(composite_1, SWT.NONE);
		
		textUserRoleTypeDesc = new Text(composite_1, SWT.BORDER);
		// Fills and grabs the spare width of the fourth column, so the edit field widens with the
		// shell.
		textUserRoleTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textUserRoleTypeDesc.setText(userRoleTypeDesc);
		
		Label label_3_3 = new Label(composite_1, SWT.NONE);
		
		Label lblKategoriaRoli = new Label(composite_1, SWT.NONE);
		lblKategoriaRoli.setText("Kategoria roli:");
		
		Label label_3_4 = new Label(composite_1, SWT.NONE);
		
		Label lblUserRoleCategoryTypeCd = new Label(composite_1, SWT.NONE);
		lblUserRoleCategoryTypeCd.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		lblUserRoleCategoryTypeCd.setText(categoryUserRoleTypeCd);
		// Puts the cursor in the only editable field so the user can type at once.
		textUserRoleTypeDesc.setFocus();
	}
}
