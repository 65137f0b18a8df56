/*
 * Modal dialog that shows one user role type's code and lets its description be edited and sent
 * back through the REST service. The owner passes the category code, type code and current
 * description to the five-argument constructor, then calls open. open builds the widgets, centres
 * the shell and blocks in its own event loop until the shell is disposed. The Modify handler packs
 * the passed codes and the edited text into a UserRoleType and calls the update. It raises the
 * inherited refresh flag only on success and closes the dialog before a toast reports the outcome;
 * Cancel clears the flag and closes.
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

public class UserInEventRoleModifyDlg extends AbstractDlg {
	
	protected Object result;
	protected Shell shellUserRoleTypeModify;
	private Text textUserRoleTypeDesc;

	/**
	 * Values from the constructor. The two codes identify the record in the update call and cannot
	 * be edited; the description only seeds the text field.
	 */
	private String categoryUserRoleTypeCd;
	private String userRoleTypeCd;
	private String userRoleTypeDesc;

	/**
	 * One REST client shared by every instance of this dialog, created when the class is first
	 * loaded.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * The style argument is ignored and the dialog always gets trim and application-modal style.
	 * The code and description fields stay null with this constructor.
	 */
	public UserInEventRoleModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public UserInEventRoleModifyDlg(Shell parent, int style, String categoryUserRoleTypeCd, String userRoleTypeCd, 
			String userRoleTypeDesc) {
		super(parent, style);
		this.categoryUserRoleTypeCd = categoryUserRoleTypeCd;
		this.userRoleTypeCd = userRoleTypeCd;
		this.userRoleTypeDesc = userRoleTypeDesc;
	}

	/**
	 * Blocks the caller. createContents must run first because it creates the shell used by the
	 * centring, layout and loop. The loop ends only after a button handler or the window trim
	 * closes and so disposes the shell.
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display,shellUserRoleTypeModify);
		shellUserRoleTypeModify.layout();
		shellUserRoleTypeModify.open();
		while (!shellUserRoleTypeModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		// A new shell is created on each open, so the layout below is rebuilt every time.
		shellUserRoleTypeModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellUserRoleTypeModify.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		shellUserRoleTypeModify.setSize(611, 178);
		shellUserRoleTypeModify.setText("Modyfikacja opisu typu roli użytkownika");
		shellUserRoleTypeModify.setLayout(new FormLayout());

		Composite composite = new Composite(shellUserRoleTypeModify, SWT.NONE);
		FormData fd_composite = new FormData();
		// The button row is pinned to the bottom, left and right edges with no top attachment, so
		// it takes its preferred height.
		fd_composite.bottom = new FormAttachment(100, 0);
		fd_composite.right = new FormAttachment(100, 0);
		fd_composite.left = new FormAttachment(0, 0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		composite.setLayout(new GridLayout(2, false));

		Composite compositePanel = new Composite(shellUserRoleTypeModify, SWT.NONE);
		FormData fd_compositePanel = new FormData();
		// The form panel fills the shell down to 43 pixels above the bottom, leaving that strip
		// for the button row.
		fd_compositePanel.bottom = new FormAttachment(100, -43);
		fd_compositePanel.right = new FormAttachment(100, 0);
		fd_compositePanel.top = new FormAttachment(0, 0);
		fd_compositePanel.left = new FormAttachment(0, 0);
		compositePanel.setLayoutData(fd_compositePanel);
		compositePanel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		// With four columns each visible row is blank cell, caption, blank cell, value, so the
		// empty labels below act as spacers. Their count must stay in step with the column count.
		compositePanel.setLayout(new GridLayout(4, false));

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				UserRoleType URT = new UserRoleType();
				URT.setCategoryUserRoleTypeCd(categoryUserRoleTypeCd);
				URT.setUserRoleTypeCd(userRoleTypeCd);
				URT.setUserRoleTypeDesc(textUserRoleTypeDesc.getText());
				// Both codes come from the constructor fields, both as arguments and inside the
				// object, so only the description comes from the user.
				if (UserRoleType.updateUserRoleType(webService,categoryUserRoleTypeCd,userRoleTypeCd,URT)) {
					parentNeedRefresh = true;
					// In both branches the shell closes before the toast, so the message appears
					// after the modal shell is gone.
					shellUserRoleTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu typu roli użytkownika przebiegła poprawnie",
							ToastMessage.LENGTH_LONG);
				} else {
					shellUserRoleTypeModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji  opisu typu roli użytkownika ",
							ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh = false;
				shellUserRoleTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");

		// These four empty labels fill one whole row, giving a blank line above the fields.
		Label label_1_1 = new Label(compositePanel, SWT.NONE);
		
		Label label = new Label(compositePanel, SWT.NONE);
		
		Label label_1_2 = new Label(compositePanel, SWT.NONE);
		
		Label label_7 = new Label(compositePanel, SWT.NONE);
		
		Label label_3 = new Label(compositePanel, SWT.NONE);
		
		Label lblNewLabel = new Label(compositePanel, SWT.NONE);
		lblNewLabel.setText("Kod typu roli użytkownika:");
		
		Label label_11 = new Label(compositePanel, SWT.NONE);
		
		// The code is shown as a read-only label because it identifies the record being changed.
		Label lblUserRoleTypeCd = new Label(compositePanel, SWT.NONE);
		lblUserRoleTypeCd.setText(userRoleTypeCd);
		
		Label label_4 = new Label(compositePanel, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(compositePanel, SWT.NONE);
		lblNewLabel_2.setText("Opis typu roli użytkownika:");
		
		Label label_6 = new Label(compositePanel, SWT.NONE);
		
		textUserRoleTypeDesc = new Text(compositePanel, SWT.BORDER);
		// Only the text field grabs extra horizontal space, so widening the shell widens the
		// input.
		textUserRoleTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textUserRoleTypeDesc.setText(userRoleTypeDesc);
		textUserRoleTypeDesc.setFocus();		
	}
  }
