/*
 * Shows a modal login form and checks the entered name and password against the REST service. The
 * button, or Enter in either field, calls login, which runs testLogin. testLogin loads the user
 * into InMemoryBuffer, verifies the password with BCrypt in checkPass and checks the account
 * status. On success the name is saved in user Preferences for the next start, exposed in the
 * public login field, parentNeedRefresh is set and the shell closes. On any failure a toast gives
 * the reason and the dialog stays open.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserClassification;

import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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

public class LoginDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellLogin;
	private Text textLoginName;
	private Text textPassword;
	/**
	 * User preferences node that holds the last successful login name under the key "tester".
	 */
	private Preferences prefs;

	/**
	 * Set only after a successful login; the caller can read it once open returns.
	 */
	public String login;

	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public LoginDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// Builds a bottom button bar and, above it, a grid with the name and password fields.
		shellLogin = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellLogin.setSize(432, 186);
		shellLogin.setText("Logowanie do systemu");
		shellLogin.setLayout(new FormLayout());

		Composite composite_1 = new Composite(shellLogin, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));

		Button btnLogin = new Button(composite_1, SWT.NONE);
		btnLogin.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				login();
			}
		});
		btnLogin.setText("&Zaloguj");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
                // Cancel clears the refresh flag, which tells the caller that no one logged in.
                parentNeedRefresh = false;
				shellLogin.close();
			}
		});
		btnCancel.setText("&Anuluj");

		Composite composite = new Composite(shellLogin, SWT.NONE);
		FormData fd_composite = new FormData();
		// The field grid fills the shell except for the bottom 46 px, which is left for the button
		// bar.
		fd_composite.bottom = new FormAttachment(100, -46);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Four columns of blank, label, blank and field. The first four empty labels form a blank
		// top row, and the fifth is the leading cell of the user row.
		composite.setLayout(new GridLayout(4, false));

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		lblNewLabel.setText("U\u017cytkownik:");

		new Label(composite, SWT.NONE);

		textLoginName = new Text(composite, SWT.BORDER);
		textLoginName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textLoginName.setFocus();
		textLoginName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Key codes 13 and 10 are carriage return and line feed, so Enter submits the form
				// just like the button.
				if (e.keyCode == 13 || e.keyCode == 10)
					login();
			}
		});

		new Label(composite, SWT.NONE);

		// Prefills the name remembered from the last successful login, or leaves it empty if none
		// was saved.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		textLoginName.setText(prefs.get("tester", ""));

		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Has\u0142o:");

		new Label(composite, SWT.NONE);

		textPassword = new Text(composite, SWT.PASSWORD | SWT.BORDER);
		textPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// With a remembered name the cursor starts in the password field instead.
		if (!textLoginName.getText().isEmpty()) {
			textPassword.setFocus();
		}
		textPassword.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == 13 || e.keyCode == 10)
					login();
			}
		});
	}

	@Override
	public Object open() {
		createContents();

		display = getParent().getDisplay();

		setCentralPosition(display, shellLogin);
		shellLogin.layout();
		shellLogin.open();

		while (!shellLogin.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		return result;
	}

	/**
	 * Returns true when the login must be refused, after showing why, and false only when every
	 * check passes. The checks run in order: empty name, user lookup (-1 means a network error, 0
	 * an unknown name), password, then account status. The last two read InMemoryBuffer only after
	 * the lookup found the user.
	 */
	public boolean testLogin(String loginName) {
		if (loginName.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz nazwę użytkownia", ToastMessage.LENGTH_LONG);
			return (true);
		}

		int isUser = InMemoryBuffer.loadUserDescToBuffer(loginName);
		if (isUser == -1) {
			ToastMessage.showToastWarning("Błąd połączenia z siecią. Możliwy brak połączenia internetowego",
					ToastMessage.LENGTH_LONG);
			return (true);
		} else if (isUser == 0) {
			ToastMessage.showToastMessage("Nieznany login użytkownia", ToastMessage.LENGTH_LONG);
			return (true);
		}
		if (!checkPass()) {
			ToastMessage.showToastWarning("Podaj prawidłowe hasło użytkownika", ToastMessage.LENGTH_LONG);
			return (true);
		}

		// Only status 0 is accepted; any other value refuses the login.
		if (InMemoryBuffer.getActualUserDesc().getActiveStatusInd() != 0) {
			ToastMessage.showToastMessage("Konto użytkownika nie jest aktywne", ToastMessage.LENGTH_LONG);
			return (true);
		}

		return (false);
	}

	/**
	 * Closes the dialog and remembers the name only when testLogin reports no problem; otherwise
	 * the dialog stays open for another try.
	 */
	public void login() {
		if (!testLogin(textLoginName.getText())) {
			prefs.put("tester", textLoginName.getText());
			parentNeedRefresh = true;
			login = textLoginName.getText();
			shellLogin.close();
		} else {
			parentNeedRefresh = false;
		}
	}


	/**
	 * Fails when no positive user id is buffered or the classification request returns null.
	 * Otherwise the typed password is checked with BCrypt against the hash held in the first
	 * classification's code.
	 */
	public boolean checkPass() {
		if (InMemoryBuffer.getAppUserId() <= 0)
			return (false);

	    List<UserClassification> uc = UserClassification.getUserClassificationsById(webService, InMemoryBuffer.getAppUserId());

	    if (uc == null)
	    	return (false);

	    if (uc.size() == 0)
	    	return (true);

	    if (!BCrypt.checkpw(textPassword.getText(), uc.get(0).getUserClassificationCd())) {
	    	return (false);
	    }
		return (true);
	}
}
