/*
 * Shows a modal form prefilled with an existing competitor's data and sends the edited fields,
 * keyed by the competitor id, through the shared web service. The constructor that takes the
 * competitor fields stores them, and createContents() copies them into the widgets. open() then
 * runs an event loop until either button closes, and so disposes, the shell. The club appears only
 * as a label and is changed through a separate membership dialog, not by the update. A context
 * menu can create a club and reload the club buffer.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Competitor;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class PartyModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellCompetitorModify;
	private Text textLastName;
	private Text textFirstName;
	private Text textMiddleName;
	private Text textEmail;
	private Text textPhoneNum;
	private Combo comboSex;
	/**
	 * Created once, when the class is initialised, and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	/**
	 * Sent inside the Competitor object and also as the separate key argument of updateCompetitor,
	 * and handed to the membership dialog.
	 */
	private long competitorId;
	/**
	 * The initial field values below must be non-null. SWT's setText rejects null, and sex is
	 * compared with equals().
	 */
	private String lastName;
	private String firstName;
	private String middleName;
	private String clubName;
	private String email;
	private String phoneNum;
	private String sex;
	/**
	 * Create the dialog.
	 */
	public PartyModifyDlg(Shell parent, int style) {
		// The style argument is ignored; the shell built in createContents() has a fixed style
		// under either constructor.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * Only stores the values; no widget exists until open() calls createContents().
	 */
	public PartyModifyDlg(Shell parent, int style, long competitorId, String lastName, String firstName, String middleName, String clubName, String email, String phoneNum, String sex) {
		super(parent, style);
		setText("SWT Dialog");
		this.competitorId = competitorId;
		this.lastName = lastName;
		this.firstName = firstName;
		this.middleName = middleName;
		this.clubName = clubName;
		this.email = email;
		this.phoneNum = phoneNum;
		this.sex = sex;
	}
	
	/**
	 * Open the dialog.
	 *
	 * @return the result
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellCompetitorModify);
		shellCompetitorModify.layout();
		shellCompetitorModify.open();
		// open() returns only once the shell is disposed, which both buttons cause by closing it.
		while (!shellCompetitorModify.isDisposed()) {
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
		shellCompetitorModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCompetitorModify.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		shellCompetitorModify.setSize(673, 362);
		shellCompetitorModify.setText("Modyfikacja opisu zawodnika");
		shellCompetitorModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellCompetitorModify, SWT.NONE);
		FormData fd_composite = new FormData();
		// The strip's bottom lies 9 pixels past the shell's bottom edge and its right edge is
		// fixed at 667 pixels. Its top follows the form area by 6 pixels. With the form ending 59
		// pixels above the bottom, the strip spans 62 pixels, and the buttons use y 10 to 40.
		fd_composite.bottom = new FormAttachment(100, 9);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(0, 667);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellCompetitorModify, SWT.NONE);
		// Set only after composite_1 exists, because the attachment refers to that control.
		fd_composite.top = new FormAttachment(composite_1, 6);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100, -59);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the last and first names are required; isEmpty() accepts a blank such as "
				// ". A failed check leaves the dialog open.
				if (textLastName.getText().isEmpty())
					ToastMessage.showToastMessage("Wprowadz nazwisko zawodnika", ToastMessage.LENGTH_LONG);
				else if (textFirstName.getText().isEmpty())
					ToastMessage.showToastMessage("Wprowadz imię zawodnika", ToastMessage.LENGTH_LONG);
				else {
					Competitor competitor = new Competitor();
					competitor.setCompetitorId(competitorId);
					competitor.setLastName(textLastName.getText());
					competitor.setFirstName(textFirstName.getText());
					competitor.setMiddleName(textMiddleName.getText());
					competitor.setEmail(textEmail.getText());
					competitor.setPhoneNum(textPhoneNum.getText());
					// No club id is set; club membership is changed only through the Zmień
					// button's dialog.
					competitor.setSex(comboSex.getText());
					// Both branches close the shell before the toast, so after a failed update the
					// edits are lost and must be retyped.
					if (Competitor.updateCompetitor(PartyModifyDlg.webService, competitorId, competitor)) {
						PartyModifyDlg.this.shellCompetitorModify.close();
						ToastMessage.showToastMessage("Modyfikacja opisu zawodnika przebiegła poprawnie", ToastMessage.LENGTH_LONG);
					}
					else {
						PartyModifyDlg.this.shellCompetitorModify.close();
						ToastMessage.showToastMessage("Błąd modyfikacji opisu zawodnika", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnModify.setBounds(10, 10, 90, 30);
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PartyModifyDlg.this.shellCompetitorModify.close();
			}
		});
		btnCancel.setBounds(107, 10, 90, 30);
		btnCancel.setText("&Anuluj");
		// With a null layout, the children below are placed only by their absolute setBounds
		// values.
		composite_1.setLayout(null);
		composite_1.setLayoutData(fd_composite_1);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setBounds(34, 34, 94, 20);
		lblNewLabel.setText("Nazwisko:");
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setBounds(34, 66, 101, 20);
		lblNewLabel_1.setText("Imię:");
		
		textLastName = new Text(composite_1, SWT.BORDER);
		textLastName.setBounds(177, 31, 464, 26);
		textLastName.setText(lastName);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setBounds(34, 98, 78, 20);
		lblNewLabel_2.setText("Imię 2:");
		
		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setBounds(34, 131, 78, 20);
		lblNewLabel_3.setText("Klub:");
		
		textFirstName = new Text(composite_1, SWT.BORDER);
		textFirstName.setText(firstName);
		textFirstName.setBounds(177, 66, 464, 26);
		
		textMiddleName = new Text(composite_1, SWT.BORDER);
		textMiddleName.setText(middleName);
		textMiddleName.setBounds(177, 95, 464, 26);
		
		Label lblClubName = new Label(composite_1, SWT.NONE);
		lblClubName.setBounds(177, 131, 368, 20);
		// Plain text rather than an input: the value is the clubName passed to the constructor.
		lblClubName.setText(clubName);
		
		Label lblAdresEmail = new Label(composite_1, SWT.NONE);
		lblAdresEmail.setBounds(34, 163, 110, 20);
		lblAdresEmail.setText("Adres email:");
		
		textEmail = new Text(composite_1, SWT.BORDER);
		textEmail.setText(email);
		textEmail.setBounds(177, 157, 464, 26);
		
		textPhoneNum = new Text(composite_1, SWT.BORDER);
		textPhoneNum.setText(phoneNum);
		textPhoneNum.setBounds(177, 189, 464, 26);
		
		// The combo is editable, so the Modify handler may send typed text other than M or K.
		comboSex = new Combo(composite_1, SWT.NONE);
		comboSex.setItems(new String[] {"M", "K"});
		// Any value other than exactly "M", including "K" or "m", selects index 1, which is "K"; a
		// null sex throws here.
		if (sex.equals("M"))
			comboSex.select(0);
		else
			comboSex.select(1);
		comboSex.setBounds(177, 221, 464, 28);
		
		Label lblNewLabel_4 = new Label(composite_1, SWT.NONE);
		lblNewLabel_4.setBounds(34, 193, 126, 20);
		lblNewLabel_4.setText("Numer telefonu:");
		
		Label lblNewLabel_5 = new Label(composite_1, SWT.NONE);
		lblNewLabel_5.setBounds(34, 229, 70, 20);
		lblNewLabel_5.setText("Płeć:");
		
		Button btnClubChange = new Button(composite_1, SWT.NONE);
		btnClubChange.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog receives the competitor id and the current club name. Nothing from it
				// is read back into this form after it closes.
				ClubMembershipAddDlg clubMembershipAddDlg = new ClubMembershipAddDlg(PartyModifyDlg.this.shellCompetitorModify, SWT.NONE, competitorId, clubName);
				clubMembershipAddDlg.open();
			}
		});
		btnClubChange.setBounds(551, 126, 90, 30);
		btnClubChange.setText("Zmień");
		
		Menu menu = new Menu(composite_1);
		composite_1.setMenu(menu);
		
		MenuItem mntmClubAdd = new MenuItem(menu, SWT.NONE);
		mntmClubAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ClubAddDlg clubAddDlg = new ClubAddDlg(PartyModifyDlg.this.shellCompetitorModify, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				clubAddDlg.open();
				// Only the buffer is reloaded, since this form lists no clubs to refresh.
				if (clubAddDlg.isParentNeedRefresh())
					InMemoryBuffer.loadClubToBuffer(null);
			}
		});
		mntmClubAdd.setText("Dodanie nowego klubu");
		textLastName.setFocus();
	}
}
