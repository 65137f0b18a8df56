/*
 * Builds a dialog that links a competition type to an event template code supplied by the caller.
 * The user picks a type from a combo filled from InMemoryBuffer and a track count from a spinner.
 * Add checks the chosen code against column 1 of the caller's table, then sends a new
 * CompetitionInEventTemplate through the shared RestAPI client and closes the shell. Only the
 * four-argument constructor sets the table and template code that createContents and
 * testCompetitionTypeList read. open() builds the widgets before it centres, lays out and opens
 * the shell, then blocks in the event loop.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEventTemplate;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class CompetitionInEventTemplateAddDlg extends AbstractDlg {

	// -------------------------------------------------------------------------------------
	// properties

	protected Object		result;
	protected Shell			shellCompetitionInEventTemplateAdd;
	protected Display			display;

	Combo		cmbCompetitionType;
	Spinner	spinnerRangeCnt;

	/**
	 * One REST client is created when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI	webService						= RestAPIConnection.createWebService();

	private CompetitionInEventTemplate	CInET;
	
	private Table		tblCIET;
	private String	eventTemplateTypeCd;


	// -------------------------------------------------------------------------------------
	// dialog constructor

	public CompetitionInEventTemplateAddDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}


	// -------------------------------------------------------------------------------------
	// dialog interior procedure

	public Object open() {
		
		// Widgets must exist before the shell can be centred, laid out or opened, so
		// createContents runs first.
		createContents();
		display = getParent().getDisplay();

		// -------------------------------------------------------------------------------------
		// center the dialog on the display

		setCentralPosition(display, shellCompetitionInEventTemplateAdd);

		// -------------------------------------------------------------------------------------
		// formatting
		
		shellCompetitionInEventTemplateAdd.layout();

		// -------------------------------------------------------------------------------------
		// open

		shellCompetitionInEventTemplateAdd.open();

		// -------------------------------------------------------------------------------------
		// event processing loop

		while (!shellCompetitionInEventTemplateAdd.isDisposed()) {
			// Runs the SWT event loop until a button handler closes the shell; readAndDispatch
			// returns false when no event is pending, and sleep then waits for the next one.
			if (!display.readAndDispatch()) display.sleep();
		}
		
		// Returned only after the shell is disposed.
		return result;
	}


	// -------------------------------------------------------------------------------------

	public CompetitionInEventTemplateAddDlg(Shell parent, int style, String eventTemplateTypeCd, Table table) {
		super(parent, style);
		setText("SWT Dialog");		
		// Table whose rows testCompetitionTypeList scans for an existing entry; the dialog only
		// reads it and does not add the new row.
		tblCIET = table;
		this.eventTemplateTypeCd = eventTemplateTypeCd;
	}
	
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {

		// -------------------------------------------------------------------------------------
		// properties

		shellCompetitionInEventTemplateAdd = new Shell(getParent(), SWT.DIALOG_TRIM);
		shellCompetitionInEventTemplateAdd.setSize(583, 245);
		shellCompetitionInEventTemplateAdd.setText("Przypisanie konkurencji do szablonu zawodów");
		shellCompetitionInEventTemplateAdd.setLayout(new FormLayout());

		Composite compositeButtons = new Composite(shellCompetitionInEventTemplateAdd, SWT.NONE);
		compositeButtons.setLayout(new GridLayout(2, false));
		final FormData fd_composite = new FormData();
		// The button strip sits 10 pixels above the shell's bottom edge and spans the full width.
		fd_composite.bottom = new FormAttachment(100, - 10);
		fd_composite.right = new FormAttachment(100);
		compositeButtons.setLayoutData(fd_composite);
		// The left edge is set after setLayoutData but still applies, because the same FormData
		// object is attached and FormLayout reads it when the shell is laid out in open().
		fd_composite.left = new FormAttachment(0);

		Button btnAdd = new Button(compositeButtons, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The true branch is an empty statement, so a rejected code only shows the toast
				// from testCompetitionTypeList and leaves the dialog open for another choice. The
				// code is looked up by the combo's selection index, so combo item i must map to
				// key i in the buffer.
				if (testCompetitionTypeList(InMemoryBuffer.getHmapCompetitionType().get(cmbCompetitionType.getSelectionIndex())));
				else {
					CompetitionInEventTemplate CInET = new CompetitionInEventTemplate();
					CInET.setEventTemplateTypeCd(eventTemplateTypeCd);
					CInET.setCompetitionTypeCd(InMemoryBuffer.getHmapCompetitionType().get(cmbCompetitionType.getSelectionIndex()));
					// The spinner range of 1 to 18 fits in a short, so the cast cannot overflow.
					CInET.setRangeCnt((short) spinnerRangeCnt.getSelection());

					// The dialog closes on either outcome; only a non-null returned object also
					// shows the success toast.
					CInET = CompetitionInEventTemplate.insertCompetitionInEventTemplate(webService, CInET);

					if (CInET != null ) {
						shellCompetitionInEventTemplateAdd.close();
						ToastMessage.showToastMessage("Przypisanie konkurencji do szblonu zawodów przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					} else shellCompetitionInEventTemplateAdd.close();
				}
			}
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(compositeButtons, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellCompetitionInEventTemplateAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");

		Composite compositeData = new Composite(shellCompetitionInEventTemplateAdd, SWT.NONE);
		// The grid has four columns, and each row is spacer, caption, spacer, value, so every
		// blank Label only fills a cell. Worked through: the first four blank labels make an empty
		// top row, and the fifth opens the second row before the template-code caption.
		compositeData.setLayout(new GridLayout(4, false));
		final FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.bottom = new FormAttachment(100, -59);
		fd_composite_1.right = new FormAttachment(100);
		compositeData.setLayoutData(fd_composite_1);

		new Label(compositeData, SWT.NONE);

		new Label(compositeData, SWT.NONE);

		new Label(compositeData, SWT.NONE);

		new Label(compositeData, SWT.NONE);

		new Label(compositeData, SWT.NONE);

		Label lblNewLabel = new Label(compositeData, SWT.NONE);
		lblNewLabel.setText("Kod szablonu zawodów:");

		new Label(compositeData, SWT.NONE);

		Label lblEventTemplateTypeCd = new Label(compositeData, SWT.BORDER);
		// Shows the code passed to the constructor; the user cannot change it here.
		lblEventTemplateTypeCd.setText(eventTemplateTypeCd);

		new Label(compositeData, SWT.NONE);

		Label lblNewLabel_1 = new Label(compositeData, SWT.NONE);
		lblNewLabel_1.setText("Rodzaj konkurencji:");

		new Label(compositeData, SWT.NONE);

		// SWT.NONE lets the user type free text; typed text that is not an item gives a selection
		// index of -1, and the Add handler looks that index up.
		cmbCompetitionType = new Combo(compositeData, SWT.NONE);
		cmbCompetitionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbCompetitionType.setItems(InMemoryBuffer.getCompetitionTypeItems());
		// Preselects the first type so Add has an index without user action; with no items,
		// select(0) is ignored and nothing is selected.
		cmbCompetitionType.select(0);

		new Label(compositeData, SWT.NONE);

		Label lblNewLabel_2 = new Label(compositeData, SWT.NONE);
		lblNewLabel_2.setText("Liczba torów:");

		new Label(compositeData, SWT.NONE);

		spinnerRangeCnt = new Spinner(compositeData, SWT.BORDER);
		// Track count is limited to 1 through 18 and starts at 1.
		spinnerRangeCnt.setMinimum(1);
		spinnerRangeCnt.setMaximum(18);
		spinnerRangeCnt.setSelection(1);

	}

	// -------------------------------------------------------------------------------------
	// specific methods

	// -------------------------------------------------------------------------------------

	public boolean testCompetitionTypeList(String eventTemplateCd) {
		// Returns true to reject the add: a null or empty code shows a warning toast.
		if (eventTemplateCd == null || eventTemplateCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz nazwę klubu", ToastMessage.LENGTH_LONG);
			return true;
		}
		
		// Linear scan comparing the code with the text in column 1 of each row; the first exact,
		// case-sensitive match shows a toast and rejects. Example: with rows whose column 1 reads
		// A and B, choosing B returns true at row index 1, and choosing C returns false after both
		// rows.
		int rows = tblCIET.getItemCount();
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			TableItem rowItem = tblCIET.getItem(rowIndex);
			if(eventTemplateCd.equals(rowItem.getText(1))) {
				ToastMessage.showToastMessage("W kartotece istnieje już klub o takiej nazwie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		// No row matched, so the caller may insert.
		return false;
	}
}
