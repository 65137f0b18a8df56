/*
 * Modal dialog that edits a club's short name, full name and locator name and sends the edited
 * values to the REST service through Club.updateClub. The four-argument constructor stores the
 * club id and the current strings, and createContents copies those strings into the text fields.
 * Modify builds a Club from the field contents. The shell closes after a successful update and
 * after a failed one, and a toast message then reports which of the two happened. Cancel closes
 * the shell without sending anything.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Club;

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

public class _EventProtestModifyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellClubModify;
	private Text textClubFullName;
	private long clubId;
	private String clubName;
	private String clubFullName;
	private String locatorName;
	
	/**
	 * Static, so every instance of this dialog uses the same connection.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();
	private Text textLocatorName;
	private Text textClubName;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public _EventProtestModifyDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");
	}
	
	/**
	 * clubId identifies the record to update. The three strings prefill the text fields and are
	 * passed to Text.setText, which does not accept null.
	 */
	public _EventProtestModifyDlg(Shell parent, int style, long clubId,
			String clubName, String clubFullName,
			String locatorName) {
		super(parent, style);
		setText("SWT Dialog");

		this.clubId = clubId;
		this.clubName = clubName;
		this.clubFullName = clubFullName;
		this.locatorName = locatorName;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		// The shell is centred before layout and open, so it appears in its final position.
		AbstractDlg.setCentralPosition(display, shellClubModify);
		
		shellClubModify.layout();
		shellClubModify.open();
		while (!shellClubModify.isDisposed()) {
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
		// APPLICATION_MODAL blocks input to the application's other shells while this dialog is
		// open.
		shellClubModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellClubModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellClubModify.setSize(644, 230);
		shellClubModify.setText("Modyfikacja opisu klubu");
		shellClubModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellClubModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		// The button strip takes the lower 23% of the shell, from about 177 px of the 230 px
		// height down to the bottom; the field grid ends 50 px above the bottom.
		fd_composite.top = new FormAttachment(77);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellClubModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100, -50);
		fd_composite_1.right = new FormAttachment(100);
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The club id is taken from the constructor and is both stored in the object and
				// passed as a separate argument; the three names are read from the text fields at
				// click time.
				Club club = new Club();
				club.setClubId(clubId);
				club.setClubName(textClubName.getText());
				club.setClubFullName(textClubFullName.getText());
				club.setLocatorName(textLocatorName.getText());
				// The shell closes in both branches; only the toast text differs.
				if (Club.updateClub(webService, clubId, club)){
					shellClubModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu klubu przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				}else{
					shellClubModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji opisu klubu", ToastMessage.LENGTH_LONG);
				}
				
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellClubModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		// composite_1 has four columns. These filler labels make the first row empty padding, and
		// each field row then reads filler, caption, filler, text field.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Nazwa klubu:");
		new Label(composite_1, SWT.NONE);
		
		textClubName = new Text(composite_1, SWT.BORDER);
		textClubName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textClubName.setText(clubName);
		// Gives the club name field the initial keyboard focus.
		textClubName.setFocus();
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Pełna nazwa klubu:");
		new Label(composite_1, SWT.NONE);
		
		textClubFullName = new Text(composite_1, SWT.BORDER);
		textClubFullName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textClubFullName.setText(clubFullName);

		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Adres klubu:");
		new Label(composite_1, SWT.NONE);
		
		textLocatorName = new Text(composite_1, SWT.BORDER);
		textLocatorName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textLocatorName.setText(locatorName);

	}

}
