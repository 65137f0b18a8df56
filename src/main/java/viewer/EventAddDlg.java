/*
 * Dialog that gathers an event's type, description, template, start and end dates and shooting
 * range, then sends a new event to the REST service. The combos are filled from InMemoryBuffer
 * item arrays. On Add, each selection index is mapped back to the buffer entry at the same
 * position to get its code or id. The two date pickers are kept ordered by setDateRange. open()
 * must be the entry point: it loads the preferences node that createContents reads, then runs the
 * event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Event;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.EventType;
import com.dorromex.model.ShootingRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class EventAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellEventAdd;

	// for preference
	private Preferences prefs;

	/**
	 * Table handed in by the three-argument constructor; the shown code only stores it.
	 */
	protected Table tblEvent;
	private Text textEventDesc;

	private Combo comboEventTypeCd, comboEventTemplateTypeCd;
	private DateTime dateTimeEventStartDt, dateTimeEventEndDt;
	private Combo cmbShootingRange;
	private List<ShootingRange> shootingRangeList;

	/**
	 * One REST client shared by every instance of the dialog, created when the class is loaded.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public EventAddDlg(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param table
	 * @param style
	 */
	public EventAddDlg(Shell parent, Table table, int style) {
		super(parent, style);
		this.tblEvent = table;
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// Get preferences
		prefs = Preferences.userRoot().node("RMSSharedPreferences");

		// Contents are built only after prefs is set, because the template combo reads its default
		// from it.
		createContents();
		shellEventAdd.layout();
		shellEventAdd.open();
		Display display = getParent().getDisplay();
		// Centering happens after the shell is first opened; the shell is then laid out and opened
		// again.
		AbstractDlg.setCentralPosition(display, shellEventAdd);
		shellEventAdd.layout();
		shellEventAdd.open();
		// Blocks here, dispatching UI events, until either button closes the shell; then the
		// result field is returned.
		while (!shellEventAdd.isDisposed()) {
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
		shellEventAdd = new Shell(getParent(), SWT.DIALOG_TRIM);
		shellEventAdd.setSize(565, 312);
		shellEventAdd.setText("Dodanie zawodów do kalendarza");
		shellEventAdd.setLayout(new FormLayout());

		Composite compositeB = new Composite(shellEventAdd, SWT.NONE);
		FormData fd_compositeB = new FormData();
		fd_compositeB.left = new FormAttachment(0);
		fd_compositeB.right = new FormAttachment(100);
		fd_compositeB.bottom = new FormAttachment(100);
		// Button strip is a 50-pixel band pinned to the bottom edge of the shell.
		fd_compositeB.top = new FormAttachment(100, -50);
		compositeB.setLayoutData(fd_compositeB);

		Composite composite_1 = new Composite(shellEventAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// Form area fills from the top down to 6 pixels above the button strip.
		fd_composite_1.bottom = new FormAttachment(compositeB, -6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);

		Button btnAdd = new Button(compositeB, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// Prepare string with date of Event
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				// clear() zeroes the time fields and any earlier values, so the formatted string
				// reflects only the picked year, month and day.
				cal.clear();
				cal.set(Calendar.YEAR, dateTimeEventStartDt.getYear());
				// DateTime and Calendar both number months from zero, so the month is copied
				// unchanged: index 2 is March and is formatted as "-03-".
				cal.set(Calendar.MONTH, dateTimeEventStartDt.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, dateTimeEventStartDt.getDay());
				String start = df.format(cal.getTime());
				cal.clear();
				cal.set(Calendar.YEAR, dateTimeEventEndDt.getYear());
				cal.set(Calendar.MONTH, dateTimeEventEndDt.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, dateTimeEventEndDt.getDay());
				String end = df.format(cal.getTime());

				Event E = new Event();
				// Relies on the combo items being in the same order as the buffer list; the
				// selection index doubles as the list index.
				E.setEventTypeCd(InMemoryBuffer.getEventTypeList().get(comboEventTypeCd.getSelectionIndex()).getEventTypeCd());
				E.setEventDesc(textEventDesc.getText());
				E.setEventStartDt(start);
				E.setEventEndDt(end);
				// Every event created here starts with the fixed status code "DEFINED".
				E.setEventStatusTypeCd("DEFINED");
				E.setEventTemplateTypeCd(
						InMemoryBuffer.getEventTemplateTypeBuffer().get(comboEventTemplateTypeCd.getSelectionIndex()).getEventTemplateTypeCd());
				E.setShootingRangeId(InMemoryBuffer.getShootingRangeId(cmbShootingRange.getSelectionIndex()));
				E = Event.insertEvent(webService, E);

				// if E is null, means insert was unsuccessful
				if (E != null) {

					// close the Dialog Window
					shellEventAdd.close();

					// The dialog closes on both outcomes; only the toast text tells success from
					// failure.
					ToastMessage.showToastMessage("Dodanie zawodów do kalendarza przebiegło poprawnie", ToastMessage.LENGTH_LONG);

				} else {
					// close the Dialog Window
					shellEventAdd.close();
					ToastMessage.showToastMessage("Błąd dodania zawodów do kalendarza", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnAdd.setBounds(10, 10, 90, 30);
		// The ampersand marks the next letter as the keyboard mnemonic.
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(compositeB, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventAdd.close();
			}
		});

		btnCancel.setBounds(109, 10, 90, 30);
		btnCancel.setText("&Anuluj");
		// No layout manager, so every child below is placed by absolute setBounds coordinates.
		composite_1.setLayout(null);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);

		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setBounds(10, 13, 94, 20);
		lblNewLabel.setText("Typ zawodów:");

		comboEventTypeCd = new Combo(composite_1, SWT.READ_ONLY);
		comboEventTypeCd.setBounds(146, 10, 393, 28);
		comboEventTypeCd.setItems(InMemoryBuffer.getEventTypeItems());
		// Preselecting the first entry keeps the selection index valid when Add is pressed without
		// touching the combo.
		comboEventTypeCd.select(0);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setBounds(10, 47, 101, 20);
		lblNewLabel_1.setText("Opis zawodów:");

		textEventDesc = new Text(composite_1, SWT.BORDER);
		textEventDesc.setBounds(146, 44, 393, 26);

		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setBounds(10, 110, 119, 20);
		lblNewLabel_2.setText("Data rozpoczęcia:");

		dateTimeEventStartDt = new DateTime(composite_1, SWT.BORDER | SWT.LONG);
		dateTimeEventStartDt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Either picker changing triggers the same check, so the end date can never stay
				// before the start date.
				setDateRange();
			}
		});
		dateTimeEventStartDt.setBounds(146, 110, 194, 28);

		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setBounds(9, 144, 120, 20);
		lblNewLabel_3.setText("Data zakończenia:");

		dateTimeEventEndDt = new DateTime(composite_1, SWT.BORDER | SWT.LONG);
		dateTimeEventEndDt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDateRange();
			}
		});
		dateTimeEventEndDt.setBounds(146, 144, 194, 28);

		Label lblSzablonZawodw = new Label(composite_1, SWT.NONE);
		lblSzablonZawodw.setBounds(10, 79, 130, 20);
		lblSzablonZawodw.setText("Szablon zawodów:");

		comboEventTemplateTypeCd = new Combo(composite_1, SWT.READ_ONLY);
		comboEventTemplateTypeCd.setBounds(146, 76, 393, 28);
		comboEventTemplateTypeCd.setItems(InMemoryBuffer.getEventTemplateTypeItems());

		// With no stored default template the first entry is used; otherwise the stored code is
		// turned into a combo index through the buffer.
		if (prefs.get("eventserviceDefaultEventTemplate", "").isEmpty()) {
			comboEventTemplateTypeCd.select(0);
		} else {
			comboEventTemplateTypeCd.select(InMemoryBuffer.getEventTemplateTypeIndex(prefs.get("eventserviceDefaultEventTemplate", "")));
		}

		Label lblStrzelnica = new Label(composite_1, SWT.NONE);
		lblStrzelnica.setBounds(10, 181, 70, 20);
		lblStrzelnica.setText("Strzelnica:");

		// Shooting Range param
		InMemoryBuffer.loadShootingRangeToBuffer(null);

		cmbShootingRange = new Combo(composite_1, SWT.READ_ONLY);
		cmbShootingRange.setBounds(146, 178, 393, 28);
		// Items come from the same buffer that getShootingRangeId reads on Add, so positions line
		// up.
		cmbShootingRange.setItems(InMemoryBuffer.getShootingRangeItems());
		cmbShootingRange.select(0);
	}

	/**
	 * Method sets correct dateRanges on DateTime objects.
	 */
	private void setDateRange() {
		// prepare date range
		Calendar cal = Calendar.getInstance();
		// Both dates are rebuilt at midnight so the comparison depends only on the calendar day.
		cal.clear();
		cal.set(Calendar.YEAR, dateTimeEventStartDt.getYear());
		cal.set(Calendar.MONTH, dateTimeEventStartDt.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, dateTimeEventStartDt.getDay());
		Date startDt = cal.getTime();

		cal.clear();
		cal.set(Calendar.YEAR, dateTimeEventEndDt.getYear());
		cal.set(Calendar.MONTH, dateTimeEventEndDt.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, dateTimeEventEndDt.getDay());
		Date endDt = cal.getTime();

		// Adjust dates in case of change of one
		if (startDt.after(endDt)) {
			// Year, month and day are copied one field at a time from the start picker.
			dateTimeEventEndDt.setYear(dateTimeEventStartDt.getYear());
			dateTimeEventEndDt.setMonth(dateTimeEventStartDt.getMonth());
			dateTimeEventEndDt.setDay(dateTimeEventStartDt.getDay());
		}
	}
}
