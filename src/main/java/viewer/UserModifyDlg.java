/*
 * Modal dialog for changing the login name of a user picked in a table owned by the caller. The
 * constructor reads the selected row for the user and competitor ids, and createContents reads it
 * again for the caption and the initial login, so a row must stay selected until the dialog is
 * built. On Modify the new login is first checked against the same table. Only if it passes is a
 * User built, with the active status read fresh from the server, and sent through the REST
 * service. Both outcomes close the dialog and show a toast; Cancel just closes.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.User;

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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserModifyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellUserModify;
	/**
	 * Parsed from columns 0 and 1 of the selected row; a non-numeric cell makes Long.valueOf throw
	 * NumberFormatException in the constructor.
	 */
	private long userId;
	private long competitorId;
	/**
	 * The caller's table, kept for the caption, the initial login and the duplicate check; column
	 * 2 holds the login.
	 */
	private Table tblUser;
	
	/**
	 * One REST client shared by every instance of this dialog, created when the class is first
	 * loaded.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();
	private Text textLoginName;

	/**
	 * This constructor leaves tblUser null, while createContents reads the table, so open needs
	 * the table-taking constructor.
	 */
	public UserModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public UserModifyDlg(Shell parent, int style, Table tblUser) {
		super(parent, style);
		// getSelection()[0] takes the first selected row; with an empty selection this throws
		// ArrayIndexOutOfBoundsException.
		this.userId = Long.valueOf(tblUser.getSelection()[0].getText(0));
		this.competitorId = Long.valueOf(tblUser.getSelection()[0].getText(1));
		this.tblUser = tblUser;
	}

	/**
	 * Blocks the caller until the shell is closed and disposed by a button or the window trim.
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellUserModify);
		shellUserModify.layout();
		shellUserModify.open();
		while (!shellUserModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellUserModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellUserModify.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		shellUserModify.setSize(561, 181);
		shellUserModify.setText("Modyfikacja opisu użytkownika systemu");
		shellUserModify.setLayout(new FormLayout());

		Composite composite = new Composite(shellUserModify, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100, 0);
		fd_composite.right = new FormAttachment(100, 0);
		fd_composite.left = new FormAttachment(0, 0);
		composite.setLayoutData(fd_composite);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		composite.setLayout(new GridLayout(2, false));

		Composite compositePanel = new Composite(shellUserModify, SWT.NONE);
		FormData fd_compositePanel = new FormData();
		fd_compositePanel.bottom = new FormAttachment(100, -43);
		fd_compositePanel.right = new FormAttachment(100, 0);
		fd_compositePanel.top = new FormAttachment(0, 0);
		fd_compositePanel.left = new FormAttachment(0, 0);
		compositePanel.setLayoutData(fd_compositePanel);
		compositePanel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		GridLayout gl_compositePanel = new GridLayout(4, false);
		// Adds a 10-pixel vertical gap between the caption rows.
		gl_compositePanel.verticalSpacing = 10;
		compositePanel.setLayout(gl_compositePanel);

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// testUserList shows its own warning when it rejects the login. A rejected login
				// therefore sends nothing and leaves the dialog open for correction.
				if (!testUserList(textLoginName.getText())) {
					User U = new User();
					U.setUserId(userId);
					U.setCompetitorId(competitorId);
					U.setLoginName(textLoginName.getText());
					// The active flag is not edited here, so it is read from the server and copied
					// across. The update then carries the value currently stored for this user.
					U.setActiveStatusInd(User.getUserById(webService, userId).get(0).getActiveStatusInd());
					if (User.updateUser(webService, userId, U)) {
						shellUserModify.close();
						ToastMessage.showToastMessage("Modyfikacja opisu użytkownika systemu przebiegła poprawnie",
								ToastMessage.LENGTH_LONG);
					} else {
						shellUserModify.close();
						ToastMessage.showToastWarning("Błąd modyfikacji opisu użytkownika systemu",
								ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellUserModify.close();
			}
		});
		btnCancel.setText("&Anuluj");

		Label label_1 = new Label(compositePanel, SWT.NONE);

		Label label = new Label(compositePanel, SWT.NONE);

		Label label_1_2 = new Label(compositePanel, SWT.NONE);

		Label label_7 = new Label(compositePanel, SWT.NONE);

		Label label_3 = new Label(compositePanel, SWT.NONE);

		Label lblNewLabel = new Label(compositePanel, SWT.NONE);
		lblNewLabel.setText("Użytkownik:");

		Label label_11 = new Label(compositePanel, SWT.NONE);

		Label lblCompetitorDesc = new Label(compositePanel, SWT.NONE);
		lblCompetitorDesc.setText("New Label");
		// The caption joins columns 2, 4 and 5 of the selected row with spaces; cells "log1", "A",
		// "B" give "log1 A B".
		lblCompetitorDesc.setText(tblUser.getSelection()[0].getText(2) + " " + tblUser.getSelection()[0].getText(4)
				+ " " + tblUser.getSelection()[0].getText(5));

		Label label_4 = new Label(compositePanel, SWT.NONE);

		Label lblNewLabel_1 = new Label(compositePanel, SWT.NONE);
		lblNewLabel_1.setText("Login:");

		Label label_6 = new Label(compositePanel, SWT.NONE);

		textLoginName = new Text(compositePanel, SWT.BORDER);
		textLoginName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The field starts from the current login held in column 2.
		textLoginName.setText(tblUser.getSelection()[0].getText(2));
	}
	
	/**
	 * Returns true when the login must be rejected: an empty string, or an exact, case-sensitive
	 * match with column 2 of any row. Whitespace-only input is not empty for isEmpty and passes
	 * the first test. Every row is scanned, the edited user's own row included, so resubmitting
	 * the unchanged login counts as a duplicate.
	 */
	public boolean testUserList(String loginName) {
		if(loginName.isEmpty()) {
			ToastMessage.showToastWarning("Login użytkownika nie może być pusty",
					ToastMessage.LENGTH_LONG);
			return true;
		}		
		// Linear scan of every table row, one string comparison per row.
		int rows = tblUser.getItemCount();
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			TableItem rowItem = tblUser.getItem(rowIndex);
			if (loginName.equals(rowItem.getText(2))) {
				ToastMessage.showToastWarning("Zdefiniowano już użytkownika o takim loginie",
						ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		return false;
	}
}
