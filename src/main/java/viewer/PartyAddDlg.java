/*
 * Shows a modal form for a new competitor, checks that the last and first names are filled in, and
 * sends the record through the shared web service. open() builds the widgets with createContents()
 * and then runs its own event loop until the shell is disposed, which either button does by
 * closing it. The club combo is filled from InMemoryBuffer, and the selected index is later used
 * as the key for the club id. A context menu can create a club and then reloads both the buffer
 * and the combo.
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class PartyAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellCompetitorAdd;
	protected Table tblEvent;
	private Text textLastName;
	private Text textFirstName;
	private Text textMiddleName;
	private Combo comboClubName;
	private Text textEmail;
	private Text textPhoneNum;
	private Combo comboSex;
	/**
	 * Created once, when the class is initialised, and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	/**
	 * Create the dialog.
	 */
	public PartyAddDlg(Shell parent, int style) {
		// The style argument is ignored here; createContents() builds the shell with the same
		// fixed trimmed, application-modal style under either constructor.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	public PartyAddDlg(Shell parent, Table table, int style) {
		super(parent, style);
		tblEvent = table;
		setText("SWT Dialog");
	}
	
	/**
	 * Open the dialog.
	 *
	 * @return the result
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		// Called after createContents() has sized the shell to 673 by 357, so the positioning
		// works with the final size.
		setCentralPosition(display, shellCompetitorAdd);
		shellCompetitorAdd.layout();
		shellCompetitorAdd.open();
		// Nested event loop: open() returns only once the shell is disposed, which both buttons
		// cause by closing it.
		while (!shellCompetitorAdd.isDisposed()) {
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
		shellCompetitorAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCompetitorAdd.setSize(673, 357);
		shellCompetitorAdd.setText("Dodanie zawodnika");
		shellCompetitorAdd.setLayout(new FormLayout());
		
		Composite compositeB = new Composite(shellCompetitorAdd, SWT.NONE);
		FormData fd_compositeB = new FormData();
		fd_compositeB.left = new FormAttachment(0);
		fd_compositeB.right = new FormAttachment(100);
		fd_compositeB.bottom = new FormAttachment(100);
		// The button strip is pinned to the bottom edge and is 50 pixels high; the form area above
		// it ends 6 pixels over it.
		fd_compositeB.top = new FormAttachment(100, -50);
		compositeB.setLayoutData(fd_compositeB);
		
		Composite composite_1 = new Composite(shellCompetitorAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(compositeB, -6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		
		Button btnAdd = new Button(compositeB, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the last and first names are required, and isEmpty() lets blanks through,
				// so a last name of "  " passes. A failed check shows a toast and leaves the
				// dialog open.
				if (textLastName.getText().isEmpty())
					ToastMessage.showToastMessage("Wprowadz nazwisko zawodnika", ToastMessage.LENGTH_LONG);
				else if (textFirstName.getText().isEmpty())
					ToastMessage.showToastMessage("Wprowadz imię zawodnika", ToastMessage.LENGTH_LONG);
				else {
					Competitor competitor = new Competitor();
					competitor.setLastName(textLastName.getText());
					competitor.setFirstName(textFirstName.getText());
					competitor.setMiddleName(textMiddleName.getText());
					// The combo index is the map key, so with the first club selected this is
					// get(0). SWT's getSelectionIndex() gives -1 when nothing is selected, for
					// example when the buffer supplied no club items.
					competitor.setClubId(InMemoryBuffer.getHmapClub().get(comboClubName.getSelectionIndex()));
					competitor.setEmail(textEmail.getText());
					competitor.setPhoneNum(textPhoneNum.getText());
					competitor.setSex(comboSex.getText());
					// The returned object replaces the local one, and a null return is treated as
					// a failed insert.
					competitor = Competitor.insertCompetitor(PartyAddDlg.webService, competitor);
					if (competitor != null)
						ToastMessage.showToastMessage("Dodanie zawodnika przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					else
						ToastMessage.showToastMessage("Błąd dodania nowego zawodnika", ToastMessage.LENGTH_LONG);
					// The dialog closes after either outcome, so the typed data is gone after a
					// failed insert too.
					PartyAddDlg.this.shellCompetitorAdd.close();
				}
			}
		});
		btnAdd.setBounds(10, 10, 90, 30);
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(compositeB, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PartyAddDlg.this.shellCompetitorAdd.close();
			}
		});
		btnCancel.setBounds(109, 10, 90, 30);
		btnCancel.setText("&Anuluj");
		// With a null layout, the children below are placed only by their absolute setBounds
		// values.
		composite_1.setLayout(null);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		
		Label lblCompetitorLastName = new Label(composite_1, SWT.NONE);
		lblCompetitorLastName.setBounds(34, 33, 66, 20);
		lblCompetitorLastName.setText("Nazwisko:");
		
		textLastName = new Text(composite_1, SWT.BORDER);
		textLastName.setBounds(177, 30, 465, 26);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setBounds(34, 64, 32, 20);
		lblNewLabel_1.setText("Imię:");
		
		textFirstName = new Text(composite_1, SWT.BORDER);
		textFirstName.setBounds(177, 61, 465, 26);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setBounds(34, 95, 44, 20);
		lblNewLabel.setText("Imię 2:");
		
		textMiddleName = new Text(composite_1, SWT.BORDER);
		textMiddleName.setBounds(177, 92, 465, 26);
		
		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setBounds(34, 131, 33, 20);
		lblNewLabel_3.setText("Klub:");
		
		comboClubName = new Combo(composite_1, SWT.READ_ONLY);
		comboClubName.setBounds(177, 123, 465, 28);
		comboClubName.setItems(InMemoryBuffer.getClubItems());
		comboClubName.select(0);
		
		Label lblAdresEmail = new Label(composite_1, SWT.NONE);
		lblAdresEmail.setBounds(34, 163, 110, 20);
		lblAdresEmail.setText("Adres email:");
		
		textEmail = new Text(composite_1, SWT.BORDER);
		textEmail.setBounds(177, 157, 465, 26);
		
		textPhoneNum = new Text(composite_1, SWT.BORDER);
		textPhoneNum.setBounds(177, 189, 465, 26);
		
		// Unlike the read-only club combo, this one is editable, so the Add handler may receive
		// typed text other than M or K.
		comboSex = new Combo(composite_1, SWT.NONE);
		comboSex.setItems(new String[] {"M", "K"});
		comboSex.select(0);
		comboSex.setBounds(177, 221, 465, 28);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setBounds(34, 193, 126, 20);
		lblNewLabel_2.setText("Numer telefonu:");
		
		Label lblNewLabel_4 = new Label(composite_1, SWT.NONE);
		lblNewLabel_4.setBounds(34, 229, 70, 20);
		lblNewLabel_4.setText("Płeć:");
		
		Menu menu = new Menu(composite_1);
		composite_1.setMenu(menu);
		
		MenuItem mntmClubAdd = new MenuItem(menu, SWT.NONE);
		mntmClubAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ClubAddDlg clubAddDlg = new ClubAddDlg(PartyAddDlg.this.shellCompetitorAdd, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				clubAddDlg.open();
				if (clubAddDlg.isParentNeedRefresh()) {
					// The buffer is reloaded before the combo items are reset. Selection then
					// returns to index 0, so the visible items and the index-keyed club lookup in
					// the Add handler come from the same load.
					InMemoryBuffer.loadClubToBuffer(null);
					comboClubName.setItems(InMemoryBuffer.getClubItems());
					comboClubName.select(0);
				}
			}
		});
		mntmClubAdd.setText("Dodanie nowego klubu");
		// Focus starts on the first required field.
		textLastName.setFocus();
	}
}
