/*
 * Shows a modal dialog in which an operator changes one user's password, entering the old
 * password, the new one twice and a force-change flag. open() builds the widgets and then runs the
 * event loop until the shell is disposed. The change button first runs testUserPassword, which
 * fetches the user's stored bcrypt hashes through the shared RestAPI client and checks the inputs.
 * Only when it reports no problem is a UserClassification with a fresh bcrypt hash built and
 * inserted. Every outcome is reported by a toast, and the dialog closes after any insert attempt.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserClassification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;
import org.mindrot.jbcrypt.BCrypt;

public class UserPassChangeDlg extends AbstractDlg {
	protected Object result;
	
	protected Shell shellUserPassChange;
	private Text textOldPass;
	private Text textNewPass;
	private Text textNewPassCheck;
	
	private Button btnForceChangePass;
	
	private long userId;
	private String userDesc;
	/* connection to RestAPI */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Label lblCompetitorDesc;

	/**
	 * Ignores the style argument and always uses trim plus application modality; userId stays 0
	 * and userDesc null with this constructor.
	 */
	public UserPassChangeDlg(Shell parent, int style) {
	    super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
	
	/**
	 * Passes the caller's style to the base class; userId selects whose classification records are
	 * read and written, while userDesc is only displayed.
	 */
	public UserPassChangeDlg(Shell parent, int style, long userId, String userDesc) {
		super(parent, style);
		this.userId = userId;
		this.userDesc = userDesc;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellUserPassChange = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellUserPassChange.setSize(591, 314);
		shellUserPassChange.setText("Zmiana hasła użytkownika");
		shellUserPassChange.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellUserPassChange, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnChange = new Button(composite_1, SWT.NONE);
		btnChange.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// testUserPassword returns true when a check failed, after it has already shown
				// the warning, so the record is built only when it returns false.
				if(!testUserPassword(textOldPass.getText())){
					UserClassification uc = new UserClassification();
					uc.setUserId(userId);
					// gensalt() makes a new random salt on each call, so the same password yields
					// a different stored hash each time; checkpw in testUserPassword reads the
					// salt back out of the stored string.
					String hash = BCrypt.hashpw(textNewPass.getText(), BCrypt.gensalt());
					uc.setUserClassificationCd(hash);
					
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					Calendar cal = Calendar.getInstance();
					String start = df.format(cal.getTime());
					// clear() resets every Calendar field, including the time of day, before the
					// fixed end date is set.
					cal.clear();
					
					cal.set(Calendar.YEAR, 9999);
					// Calendar months are zero-based, so 11 is December and the end date always
					// formats as 9999-12-31.
					cal.set(Calendar.MONTH, 11);
					cal.set(Calendar.DAY_OF_MONTH, 31);
					
					String end = df.format(cal.getTime());
					
					uc.setClassificationStartDt(start);
					uc.setClassificationEndDt(end);
					uc.setForceClassChangeInd(btnForceChangePass.getSelection() ? 1 : 0);
					
					uc = UserClassification.insertUserClassification(webService, uc);

					// The shell is closed in both branches, so after a failed insert the user must
					// reopen the dialog to retry.
					if (uc != null) {
						shellUserPassChange.close();
						ToastMessage.showToastMessage("Zmiana hasła użytkownika przebiegła poprawnie", ToastMessage.LENGTH_LONG);
					} else {
						shellUserPassChange.close();
						ToastMessage.showToastWarning("Błąd zmiany hasła użytkownika", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnChange.setText("&Zmień");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellUserPassChange.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellUserPassChange, SWT.NONE);
		FormData fd_composite = new FormData();
		// The form area fills the shell from the top down to 6 pixels above the button bar, which
		// is pinned to the bottom edge.
		fd_composite.bottom = new FormAttachment(composite_1, -6);
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		
		// Each row has four cells: an empty spacer label, a caption, another spacer, then the
		// value widget. Adding or removing one of the unnamed labels below shifts every later
		// widget into the wrong column.
		GridLayout gl_composite = new GridLayout(4, false);
		gl_composite.verticalSpacing = 10;
		composite.setLayout(gl_composite);
		
		Label label = new Label(composite, SWT.NONE);
		
		Label label_1 = new Label(composite, SWT.NONE);
		
		Label label_3 = new Label(composite, SWT.NONE);
		
		Label label_4 = new Label(composite, SWT.NONE);
		
		Label label_8 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Użytkownik:");
		
		Label label_7 = new Label(composite, SWT.NONE);
		
		lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setText("New Label");
		// Replaces the placeholder text set on the line above.
		lblCompetitorDesc.setText(userDesc);
		
		Label label_9 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		lblNewLabel.setText("Stare hasło:");
		
		Label label_10 = new Label(composite, SWT.NONE);
		
		textOldPass = new Text(composite, SWT.BORDER);
		textOldPass.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label label_11 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Nowe hasło:");
		
		Label label_13 = new Label(composite, SWT.NONE);
		
		textNewPass = new Text(composite, SWT.BORDER);
		textNewPass.setText("");
		textNewPass.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label label_5 = new Label(composite, SWT.NONE);

		Label lblNewLabel_3 = new Label(composite, SWT.NONE);
		lblNewLabel_3.setText("Powtórz nowe hasło:");

		Label label_2 = new Label(composite, SWT.NONE);
		
		textNewPassCheck = new Text(composite, SWT.BORDER);
		textNewPassCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label label_12 = new Label(composite, SWT.NONE);
		
		Label label_14 = new Label(composite, SWT.NONE);
		
		Label label_15 = new Label(composite, SWT.NONE);
		
		btnForceChangePass = new Button(composite, SWT.CHECK);
		btnForceChangePass.setText("wymuś zmianę przy pierwszym logowaniu");
		
		textOldPass.setFocus();
	}

	/**
	 * Builds the widgets first, because the centring and layout calls need the shell; the loop
	 * then blocks the caller until a button closes the shell.
	 */
	public Object open() {
		createContents();

		display = getParent().getDisplay();

		setCentralPosition(display, shellUserPassChange);

		shellUserPassChange.layout();
		shellUserPassChange.open();

		while (!shellUserPassChange.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return result;
	}

	/**
	 * Returns true when validation fails and false when the change may go ahead, with a warning
	 * toast for the first failing check only. Checks run in order: old password, non-empty new
	 * password, matching confirmation.
	 */
	public boolean testUserPassword(String pass){
		// The old password is checked as at login: a user with no password record yet needs none.
		List<UserClassification> uc = UserClassification.getUserClassificationsById(webService, userId);
		// Only the first returned record's hash is compared; a null list counts as a wrong old
		// password, while an empty list skips the comparison.
		if (uc == null || (uc.size() > 0 && !BCrypt.checkpw(pass, uc.get(0).getUserClassificationCd()))) {
			ToastMessage.showToastWarning("Błędne stare hasło", ToastMessage.LENGTH_LONG);
			return true;
		}

		if(textNewPass.getText().isEmpty()){
			ToastMessage.showToastWarning("Nowe hasło jest puste", ToastMessage.LENGTH_LONG);
			return true;
		}

		// The comparison is exact, so a trailing space in only one field makes the confirmation
		// fail.
		if(!textNewPass.getText().equals(textNewPassCheck.getText())){
			ToastMessage.showToastWarning("Błędne potwierdzenie nowego hasła", ToastMessage.LENGTH_LONG);
			return true;
		}
		
		return false;
	}
}
