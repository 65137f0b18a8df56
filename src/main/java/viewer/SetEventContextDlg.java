/*
 * Shows a modal event list; double-clicking a row stores that event's fields in the user
 * Preferences node "RMSSharedPreferences" and closes the dialog. open builds the shell, then opens
 * the node, then loads the events for the panel's selected year with the first row selected, then
 * runs the event loop until the shell is disposed. The double-click handler uses prefs, which open
 * assigns before the loop starts, so no click can find it null.
 */
package viewer;

import com.dorromex.controller.EventsPanel;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnectionOld;
import com.dorromex.model.Event;

import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SetEventContextDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellSetEventContext;
	private Preferences prefs;
	private List<Event> eventList;
	EventsPanel eventsPanel;
	static final RestAPI webServiceOld = RestAPIConnectionOld.createWebService();

	/**
	 * The style argument is not passed on; the dialog and its shell both use fixed modal, trim and
	 * resize flags.
	 */
	public SetEventContextDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
	}

	public Object open() {
		createContents();
		
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		showEventsList();
		Display display = getParent().getDisplay();
		
		AbstractDlg.setCentralPosition(display, shellSetEventContext);
		shellSetEventContext.layout();
		shellSetEventContext.open();
		
		while (!shellSetEventContext.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellSetEventContext = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		shellSetEventContext.setSize(758, 393);
		shellSetEventContext.setText("Ustaw kontekst zawodów");
		shellSetEventContext.setLayout(new FillLayout(SWT.HORIZONTAL));
		Composite composite = new Composite(shellSetEventContext, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		eventsPanel = new EventsPanel(composite, SWT.NONE);
		// This handler is the only place in this class that writes to prefs.
		eventsPanel.getTblEvent().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click with nothing selected is ignored. Column
				// 5 is not stored.
				if (eventsPanel.getTblEvent().getSelection().length == 0) {
					return;
				}
				String eventIdStr = eventsPanel.getTblEvent().getSelection()[0].getText(0);
				String eventTypeCd = eventsPanel.getTblEvent().getSelection()[0].getText(1);
				String eventTypeDesc = eventsPanel.getTblEvent().getSelection()[0].getText(2);
				String eventStartDt = eventsPanel.getTblEvent().getSelection()[0].getText(3);
				String eventEndDt = eventsPanel.getTblEvent().getSelection()[0].getText(4);

				// Long.parseLong throws NumberFormatException on a non-numeric cell. A bad column
				// 0 stops before anything is written, while column 7 is parsed after the first six
				// keys are already stored.
				prefs.putLong("eventId", Long.parseLong(eventIdStr));
				prefs.put("eventTypeCd", eventTypeCd);
				prefs.put("eventTypeDesc", eventTypeDesc);
				prefs.put("eventStartDt", eventStartDt);
				prefs.put("eventEndDt", eventEndDt);
				prefs.put("eventStatusCd", eventsPanel.getTblEvent().getSelection()[0].getText(6));
				prefs.putLong("eventShootingRangeId", Long.parseLong(eventsPanel.getTblEvent().getSelection()[0].getText(7)));
				
				shellSetEventContext.close();
			}
		});	
	}

	/**
	 * Any failure while loading is printed to standard output, and the dialog still opens.
	 */
	private void showEventsList() {
		try {
			eventsPanel.getEvents(eventsPanel.getYearSelection());
			eventsPanel.setSelection(0);
		} catch (Exception e) {
			System.out.println("Cannot obtain Competitor information" + e.getMessage());
		}
	}

}
