/*
 * Shows a modal form that edits one club's short name, full name and address, pre-filled with the
 * values and id the caller passes in. On Modify it builds a new Club from the original id and the
 * current text and sends it to updateClub. The window closes either way, with a success or an
 * error toast. It reports no result back, so the caller has to reload its list itself.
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

public class ClubModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellClubModify;
	private Text textClubFullName;
	/**
	 * These four values come only from the six-argument constructor and seed the text fields in
	 * createContents.
	 */
	private long clubId;
	private String clubName;
	private String clubFullName;
	private String locatorName;
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Text textLocatorName;
	private Text textClubName;

	/**
	 * Create the dialog.
	 */
	public ClubModifyDlg(Shell parent, int style) {
		// The style argument is ignored here, and the club fields stay at their defaults: id 0 and
		// null strings.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	public ClubModifyDlg(Shell parent, int style, long clubId, String clubName, String clubFullName, String locatorName) {
		// Unlike the two-argument constructor, this one passes the caller's style through.
		super(parent, style);
		setText("SWT Dialog");
		this.clubId = clubId;
		this.clubName = clubName;
		this.clubFullName = clubFullName;
		this.locatorName = locatorName;
	}

	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellClubModify);
		shellClubModify.layout();
		shellClubModify.open();
		
		while (!shellClubModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellClubModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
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
		// Attached at 77% of the shell height, so the button row fills roughly the bottom quarter
		// of the window.
		fd_composite.top = new FormAttachment(77);
		composite.setLayoutData(fd_composite);

		Composite composite_1 = new Composite(shellClubModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		// Ends the field area 50 pixels above the bottom of the shell.
		fd_composite_1.bottom = new FormAttachment(100, -50);
		fd_composite_1.right = new FormAttachment(100);

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Builds a new Club rather than editing a shared one: the id is the one passed in,
				// and every other field comes from the text boxes as typed.
				Club C = new Club();

				C.setClubId(clubId);
				C.setClubName(textClubName.getText());
				C.setClubFullName(textClubFullName.getText());
				C.setLocatorName(textLocatorName.getText());

				// The id is passed both in the path argument and inside C; the dialog closes
				// whether the update succeeds or fails.
				if (Club.updateClub(webService, clubId, C)) {
					shellClubModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu klubu przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else
				{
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

		// Spacer labels in the four-column grid: the first row is blank, and each field row is
		// blank, label, blank, text box.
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
		// SWT's Text.setText rejects null, so this needs a non-null clubName, as does each
		// pre-filled field below.
		textClubName.setText(clubName);
		// Places the cursor in the short-name box when the dialog opens.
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
