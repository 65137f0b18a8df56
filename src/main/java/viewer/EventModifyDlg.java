/*
 * Shows a modal SWT dialog that edits one calendar event and sends the edited event to the server.
 * The caller passes the event's current fields to the constructor, and open() builds widgets
 * pre-filled from them, then runs the event loop until the shell closes. The modify button packs
 * the widget values into an Event and sends it through the shared RestAPI with Event.updateEvent.
 * The type, template and shooting-range combos are filled from InMemoryBuffer, and their selection
 * indexes are mapped back to codes and ids through the same buffer. The two date pickers are kept
 * in order by setDateRange.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
import org.eclipse.swt.widgets.Text;

public class EventModifyDlg extends AbstractDlg {
	
	protected Object result;
	protected Shell shellEventModify;
	private Text textEventDesc;
	private Combo comboEventTypeCd;
	private DateTime dateTimeEventStartDt;
	private DateTime dateTimeEventEndDt;
	private Combo comboEventTemplateTypeCd;
	private Combo cmbShootingRange;
	
	/**
	 * Starting values for the widgets. The two date strings must be in yyyy-MM-dd form, because
	 * createContents splits them on '-' and parses the three parts by position.
	 */
	private long eventId;
	private String eventTypeCd;
	private String eventDesc;
	private String eventStartDt;
	private String eventEndDt;
	private String eventTemplateTypeCd;
	private long shootingRangeId;
	
	/**
	 * Built once when the class loads and shared by every instance of the dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	
	public EventModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}
	
	/**
	 * Only stores the values; the widgets are built later, in open(). The style is passed on to
	 * the superclass, while the dialog's own shell always gets a modal trimmed style in
	 * createContents.
	 */
	public EventModifyDlg(Shell parent, int style, long eventId, String eventTypeCd, String eventDesc,
			String eventStartDt, String eventEndDt, String eventTemplateTypeCd, long shootingRangeId) {

		super(parent, style);
		setText("SWT Dialog");
		this.eventId = eventId;
		this.eventTypeCd = eventTypeCd;
		this.eventDesc = eventDesc;
		this.eventStartDt = eventStartDt;
		this.eventEndDt = eventEndDt;
		this.eventTemplateTypeCd = eventTemplateTypeCd;
		this.shootingRangeId = shootingRangeId;
		
	}
	
	/**
	 * Blocks the caller until the shell is disposed, either by the buttons or by the window trim.
	 * Until then it dispatches display events and sleeps whenever the queue is empty.
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellEventModify);
		shellEventModify.layout();
		shellEventModify.open();
		while (!shellEventModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
	
	private void createContents() {
		// The shell is created here rather than in the constructor, so each call to open() builds
		// a fresh set of widgets.
		shellEventModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellEventModify.setSize(673, 333);
		shellEventModify.setText("Modyfikacja zawodów w kalendarzu");
		shellEventModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellEventModify, SWT.NONE);
		// The button strip is attached to the bottom and left edges and is 667 pixels wide. Its
		// top sits 6 pixels below composite_1, whose bottom ends 59 pixels above the bottom of the
		// shell.
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(0, 667);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellEventModify, SWT.NONE);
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
				
				/* format start and end dates as yyyy-MM-dd */
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				
				// clear() also resets the time of day, so the formatted string depends only on the
				// three picker values. DateTime and Calendar both count months from 0, so the
				// month is copied unchanged.
				cal.clear();
				cal.set(Calendar.YEAR, dateTimeEventStartDt.getYear());
				cal.set(Calendar.MONTH, dateTimeEventStartDt.getMonth());
				cal.set(Calendar.DATE, dateTimeEventStartDt.getDay());
				String start = df.format(cal.getTime());
				
				cal.clear();
				cal.set(Calendar.YEAR, dateTimeEventEndDt.getYear());
				cal.set(Calendar.MONTH, dateTimeEventEndDt.getMonth());
				cal.set(Calendar.DATE, dateTimeEventEndDt.getDay());
				String end = df.format(cal.getTime());
				
				// The id comes from the field set in the constructor, not from any widget, so an
				// edit always targets the event the dialog was opened for.
				Event E = new Event();
				E.setEventId(eventId);
				// The type and template codes are read from the combos, whose items keep the
				// buffers' order.
				E.setEventTypeCd(InMemoryBuffer.getEventTypeList().get(comboEventTypeCd.getSelectionIndex()).getEventTypeCd());
				E.setEventDesc(textEventDesc.getText());
				E.setEventStartDt(start);
				E.setEventEndDt(end);
				E.setEventTemplateTypeCd(InMemoryBuffer.getEventTemplateTypeCd(comboEventTemplateTypeCd.getSelectionIndex()));
				E.setShootingRangeId(InMemoryBuffer.getShootingRangeId(cmbShootingRange.getSelectionIndex()));
				
				// Both branches close the shell before the toast is shown, so the user returns to
				// the caller whether or not the update succeeded.
				if (Event.updateEvent(webService, eventId, E) == true){
					shellEventModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu zawod\u0102\u0142w w kalendarzu przebieg\u0139\u201aa poprawnie",
							ToastMessage.LENGTH_LONG);
				}
				else {
					shellEventModify.close();
					ToastMessage.showToastMessage("B\u0139\u201a\u00c4\u2026d modyfikacji opisu zawod\u0102\u0142w w kalendarzu",
							ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnModify.setBounds(10, 10, 90, 30);
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventModify.close();
			}
		});
		btnCancel.setBounds(107, 10, 90, 30);
		btnCancel.setText("&Anuluj");
		// With no layout manager, every child of composite_1 is placed by the absolute coordinates
		// given to setBounds.
		composite_1.setLayout(null);
		composite_1.setLayoutData(fd_composite_1);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setBounds(34, 34, 94, 20);
		lblNewLabel.setText("Typ zawodów:");
		
		comboEventTypeCd = new Combo(composite_1, SWT.READ_ONLY);
		comboEventTypeCd.setBounds(188, 30, 474, 28);
		comboEventTypeCd.setItems(InMemoryBuffer.getEventTypeItems());
		// The stored code is turned into an index so that the read-only combo opens on the event's
		// current type.
		comboEventTypeCd.select(InMemoryBuffer.getEventTypeIndex(eventTypeCd));
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setBounds(34, 66, 101, 20);
		lblNewLabel_1.setText("Opis zawodów:");
		
		textEventDesc = new Text(composite_1, SWT.BORDER);
		textEventDesc.setBounds(188, 63, 474, 26);
		textEventDesc.setText(eventDesc);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setBounds(34, 133, 119, 20);
		lblNewLabel_2.setText("Data rozpocz\u0119cia:");
		
		dateTimeEventStartDt = new DateTime(composite_1, SWT.BORDER | SWT.LONG);
		// Both pickers call setDateRange on every change, so the end date can never stay earlier
		// than the start date.
		dateTimeEventStartDt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDateRange();
			}
		});
		dateTimeEventStartDt.setBounds(188, 129, 194, 28);
		
	    String[] splitedArray=null;
	    // Example: 2023-05-14 splits into 2023, 05 and 14, and the month becomes 4 because
	    // DateTime counts months from 0. A string with fewer than two dashes throws on the array
	    // access.
	    splitedArray = eventStartDt.split("-");
	    int year = Integer.parseInt (splitedArray[0]);
	    int month= Integer.parseInt (splitedArray[1])-1;
	    int day= Integer.parseInt (splitedArray[2]);
	    dateTimeEventStartDt.setDate (year, month, day);
		
		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setBounds(34, 166, 120, 20);
		lblNewLabel_3.setText("Data zako\u0144czenia:");
		
		dateTimeEventEndDt = new DateTime(composite_1, SWT.BORDER | SWT.LONG);
		dateTimeEventEndDt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDateRange();
			}
		});
		dateTimeEventEndDt.setBounds(188, 162, 194, 28);
		
		Label lblNewLabel_4 = new Label(composite_1, SWT.NONE);
		lblNewLabel_4.setBounds(34, 98, 132, 20);
		lblNewLabel_4.setText("Szablon zawod\u0102\u0142w:");
		
		comboEventTemplateTypeCd = new Combo(composite_1, SWT.READ_ONLY);
		comboEventTemplateTypeCd.setBounds(188, 95, 474, 28);
		comboEventTemplateTypeCd.setItems(InMemoryBuffer.getEventTemplateTypeItems());
		comboEventTemplateTypeCd.select(InMemoryBuffer.getEventTemplateTypeIndex(eventTemplateTypeCd));
		
		Label lblNewLabel_5 = new Label(composite_1, SWT.NONE);
		lblNewLabel_5.setBounds(34, 199, 70, 20);
		lblNewLabel_5.setText("Strzelnica:");
		
		// load shooting ranges to memory
		InMemoryBuffer.loadShootingRangeToBuffer(null);
		
		cmbShootingRange = new Combo(composite_1, SWT.READ_ONLY);
		cmbShootingRange.setBounds(188, 196, 474, 28);
		cmbShootingRange.setItems(InMemoryBuffer.getShootingRangeItems());
		// Selects the item matching the id passed to the constructor, so the combo opens on the
		// event's current range.
		cmbShootingRange.select(InMemoryBuffer.getShootingRangeItemIndex(shootingRangeId));
	    
	    splitedArray=null;
	    // The end date goes through the same yyyy-MM-dd to zero-based-month conversion as the
	    // start date.
	    splitedArray = eventEndDt.split("-");
	    year = Integer.parseInt (splitedArray[0]);
	    month= Integer.parseInt (splitedArray[1])-1;
	    day= Integer.parseInt (splitedArray[2]);
	    dateTimeEventEndDt.setDate (year, month, day);
	}
	
	 /**
	  * Only ever moves the end date forward; an end date later than the start date is left alone.
	  * Example: a start of 2023-05-20 with an end of 2023-05-14 sets the end picker to 2023-05-20.
	  */
	 private void setDateRange() {
		/* if start date is after end date, move end date to start date */
		Calendar cal = Calendar.getInstance();
		
		cal.clear();
		cal.set(Calendar.YEAR, dateTimeEventStartDt.getYear());
		cal.set(Calendar.MONTH, dateTimeEventStartDt.getMonth());
		cal.set(Calendar.DATE, dateTimeEventStartDt.getDay());
		Date startDt = cal.getTime();
		
		cal.clear();
		cal.set(Calendar.YEAR, dateTimeEventEndDt.getYear());
		cal.set(Calendar.MONTH, dateTimeEventEndDt.getMonth());
		cal.set(Calendar.DATE, dateTimeEventEndDt.getDay());
		Date endDt = cal.getTime();

		// after() is a strict comparison, so when both pickers show the same day the end picker is
		// not touched.
		if (startDt.after(endDt)) {
			dateTimeEventEndDt.setYear(dateTimeEventStartDt.getYear());
			dateTimeEventEndDt.setMonth(dateTimeEventStartDt.getMonth());
			dateTimeEventEndDt.setDay(dateTimeEventStartDt.getDay());
		}
	} 
}
