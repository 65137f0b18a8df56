/*
 * Dialog that gives an event a new status. The four-argument constructor supplies the event id and
 * its current status code. createContents reloads the status types into InMemoryBuffer, fills the
 * combo from that buffer and adds a date picker. On Dodaj it builds an EventStatus starting on the
 * picked date and ending on the fixed date 9999-12-31, then inserts it through the web service. A
 * successful insert closes the dialog and sets parentNeedRefresh for the caller to read after open
 * returns.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EventStatusChangeDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellEventStatusChange;
	Combo cmbEventStatus;
	protected Display display;
	DateTime dateTimeESStartDt; 

	static final RestAPI webService = RestAPIConnection.createWebService();

	private long eventId;
	/**
	 * Set only by the four-argument constructor. The Dodaj listener compares the combo text
	 * against it.
	 */
	private String eventStatusCd;
	
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public EventStatusChangeDlg(Shell parent, int style) {
		// The style argument is not passed on here; fixed flags are used instead.
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	}

	public EventStatusChangeDlg(Shell parent, int style, long eventId, String eventStatusCd) {
		super(parent, style);
		
		this.eventId = eventId;
		this.eventStatusCd = eventStatusCd;
	}
	
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		
		createContents();
		
		display = getParent().getDisplay();
		setCentralPosition(display, shellEventStatusChange);
		
		shellEventStatusChange.layout();
		shellEventStatusChange.open();
		while (!shellEventStatusChange.isDisposed()) {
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
	
		// The buffer is reloaded before the combo is filled from getEventStatusTypeItems further
		// down.
		InMemoryBuffer.loadEventStatusTypeToBuffer(null);
		
		shellEventStatusChange = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellEventStatusChange.setSize(504, 189);
		shellEventStatusChange.setText("Zmiana statusu zawodów");
		
		shellEventStatusChange.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellEventStatusChange, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellEventStatusChange, SWT.NONE);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		
		Button btnChange = new Button(composite, SWT.NONE);
		btnChange.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// If the chosen status equals the current one, the click does nothing and the
				// dialog stays open.
				if(!eventStatusCd.equals(cmbEventStatus.getText())) {
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					
					Calendar cal = Calendar.getInstance();
					// clear resets every field, including the time fields, so only the picked
					// year, month and day affect the formatted start date. DateTime.getMonth and
					// Calendar.MONTH are both zero-based (0 is January), so the value passes
					// through unchanged.
					cal.clear();
					cal.set(Calendar.YEAR, dateTimeESStartDt.getYear());
					cal.set(Calendar.MONTH, dateTimeESStartDt.getMonth());
					cal.set(Calendar.DAY_OF_MONTH, dateTimeESStartDt.getDay());
					String start = df.format(cal.getTime());
					
					// open-ended status: ends on 9999-12-31
					cal.clear();
					// Month 11 is December in Calendar's zero-based numbering, so this formats as
					// 9999-12-31.
					cal.set(Calendar.YEAR,9999);cal.set(Calendar.MONTH,11);cal.set(Calendar.DAY_OF_MONTH,31);
					
					String end = df.format(cal.getTime());
					
					EventStatus ES = new EventStatus();
					ES.setEventId(eventId);
					ES.setEventStatusTypeCd(cmbEventStatus.getText());
					ES.setEsStartDt(start);
					ES.setEsEndDt(end);
					// The service returns the stored status or null. On null the dialog closes
					// without a message and without setting the refresh flag.
					ES = EventStatus.insertEventStatus(webService, ES);
					if (ES != null) {
						shellEventStatusChange.close();
						// Set after close. The caller reads it only once open has returned, so the
						// order does not matter to it.
						parentNeedRefresh = true;
						ToastMessage.showToastMessage("Przypisanie nowego statusu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					} else {
						shellEventStatusChange.close();
					}
				}
			}
		});
		btnChange.setText("&Dodaj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventStatusChange.close();
			}
		});
		btnCancel.setText("&Anuluj");
		composite_1.setLayout(new GridLayout(3, false));
		FormData fd_composite_1 = new FormData();
		// The form area ends 6 px above the button row, which is pinned to the shell bottom.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		// Spacer labels for the 3-column grid: three fill the first row and one the first cell of
		// the second row, which puts the status label and combo in columns 2 and 3.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Nowy status:");
		
		cmbEventStatus = new Combo(composite_1, SWT.NONE);
		GridData gd_cmbEventStatus = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cmbEventStatus.widthHint = 278;
		cmbEventStatus.setLayoutData(gd_cmbEventStatus);
		cmbEventStatus.setItems(InMemoryBuffer.getEventStatusTypeItems());
		// Preselects the first type. If that equals the current status, Dodaj does nothing until
		// another is picked.
		cmbEventStatus.select(0);
		
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Data zmiany statusu:");
		
		// An SWT DateTime starts at the current date, so the change date defaults to today.
		dateTimeESStartDt = new DateTime(composite_1, SWT.BORDER);
	}
}
