/*
 * A modal SWT dialog that lists events in an upper pane and shows the selected event's ranges and
 * status history in two tabs below. Selecting or focusing the event table calls tabDetailsRefresh,
 * which reloads a tab from the REST service only when the selected event id differs from
 * actualEventId. Handlers that change data set actualEventId to 0 first, so the next comparison
 * fails and the tab is re-read. After each range edit the range buffer is reloaded for the event
 * id stored in the shared user preferences node. open() builds the widgets, fills the event list
 * and then blocks in the SWT event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.EventsPanel;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Event;
import com.dorromex.model.EventStatus;
import com.dorromex.model.Range;

import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class EventsFileDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellEventsFiles;

	private List<Range> rangeList;
	private EventsPanel eventsPanel;
	private SashForm sashForm;
	private Table tblRange;
	private Table tblStatus;
	/**
	 * Id of the event whose ranges and status the tabs currently show, starting at -1 for none.
	 * Writing 0 forces a reload for any selected event other than id 0.
	 */
	private long actualEventId = -1L;
	/**
	 * Type code of the last status row loaded by refreshStatusByEvent, or empty when the event has
	 * no statuses. It is passed to the status change dialog and copied into preferences.
	 */
	private String actualStatusCd = "";
	/**
	 * One REST client, created at class load and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog. The given style is ignored.
	 */
	public EventsFileDlg(Shell parent, int style) {
		// The style argument is not used; createContents builds its own shell with the same flags.
		super(parent,
				SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// createContents must run first because it creates eventsPanel, which showEventsList and
		// the next lines use.
		createContents();
		showEventsList();
		eventsPanel.getTblEvent().setFocus();
		eventsPanel.setSelection(0);
		// Splits the vertical sash 398:344 between the events panel and the tab folder.
		sashForm.setWeights(new int[] { 398, 344 });

		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellEventsFiles);
		shellEventsFiles.layout();
		shellEventsFiles.open();
		// Blocks the caller until the Close button or the window frame disposes the shell.
		while (!shellEventsFiles.isDisposed()) {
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
		shellEventsFiles = new Shell(getParent(), SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL | SWT.RESIZE);
		shellEventsFiles.setSize(1002, 865);
		shellEventsFiles.setText("Kalendarz zawodów");
		shellEventsFiles.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite_1 = new Composite(shellEventsFiles, SWT.NONE);
		composite_1.setLayout(new FormLayout());
		
		sashForm = new SashForm(composite_1, SWT.VERTICAL);
		FormData fd_sashForm = new FormData();
		// The bottom edge stops 46 pixels above the composite's bottom to leave room for the
		// button bar attached there.
		fd_sashForm.bottom = new FormAttachment(100, -46);
		fd_sashForm.right = new FormAttachment(100);
		fd_sashForm.top = new FormAttachment(0);
		fd_sashForm.left = new FormAttachment(0);
		sashForm.setLayoutData(fd_sashForm);

		eventsPanel = new EventsPanel(sashForm, SWT.NONE);
		eventsPanel.getTblEvent().addSelectionListener(
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Selection and focus gain both refresh the tabs, but the refresh reloads
						// only when the selected event has changed.
						eventsPanel.getTblEvent().setFocus();
						tabDetailsRefresh();
					}
				});
		eventsPanel.getTblEvent().addFocusListener(
				new FocusAdapter() {
					@Override
					public void focusGained(FocusEvent e) {
						eventsPanel.getTblEvent().setFocus();
						tabDetailsRefresh();
					}
				});

		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		final TabFolder tabFolder = new TabFolder(composite, SWT.NONE);

		TabItem tbtmRanges = new TabItem(tabFolder, SWT.NONE);
		tbtmRanges.setText("Opis osi");
		
		tblRange = new Table(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
		tbtmRanges.setControl(tblRange);
		tblRange.setHeaderVisible(true);
		tblRange.setLinesVisible(true);

		TableColumn tblclmnEventId = new TableColumn(tblRange, SWT.NULL);
		tblclmnEventId.setWidth(-4);
		tblclmnEventId.setText("EventId");

		TableColumn tblclmnCompetitionTypeCd = new TableColumn(tblRange,
				SWT.NULL);
		tblclmnCompetitionTypeCd.setWidth(120);
		tblclmnCompetitionTypeCd.setText("Konkurencja");

		TableColumn tblclmnRangeNum = new TableColumn(tblRange, SWT.RIGHT);
		tblclmnRangeNum.setWidth(129);
		tblclmnRangeNum.setText("Numer toru");

		TableColumn tblclmnRangeConfigurationCd = new TableColumn(tblRange,
				SWT.NULL);
		tblclmnRangeConfigurationCd.setWidth(187);
		tblclmnRangeConfigurationCd.setText("Szablon konfiguracji toru");

		TableColumn tblclmnRunCnt = new TableColumn(tblRange, SWT.RIGHT);
		tblclmnRunCnt.setWidth(80);
		tblclmnRunCnt.setText("Przebiegi");

		Menu menuRange = new Menu(tblRange);
		tblRange.setMenu(menuRange);

		MenuItem mntmmodyfikuj = new MenuItem(menuRange, SWT.NONE);
		mntmmodyfikuj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The handlers read cells by position: 0 event id, 1 competition type, 2 range
				// number, 3 configuration code, 4 run count. This is the order showRangeByEvent
				// writes them, so numeric cells parse as long or short.
				int index = tblRange.getSelectionIndex();
				if (index >= 0) {

					// Get the TableItem from which data will be obtained
					RangeConfigurationTemplateDlg rangeConfigurationTemplateDlg = new RangeConfigurationTemplateDlg(
							shellEventsFiles, SWT.NULL,
							Long.parseLong(tblRange.getSelection()[0]
									.getText(0)), tblRange.getSelection()[0]
									.getText(1), Short
									.parseShort(tblRange.getSelection()[0]
											.getText(2)), tblRange
									.getSelection()[0].getText(3), Short
									.parseShort(tblRange.getSelection()[0]
											.getText(4)));
					rangeConfigurationTemplateDlg.open();
					// RangeDetails modification
					actualEventId = 0L; // needed for refresh
					showRangeByEvent(getEventSelection());
					// The buffer is reloaded for the event id kept in preferences, which may
					// differ from the event selected here; -1 is passed when the key is absent.
					Preferences prefs = Preferences
							.userRoot()
							.node("RMSSharedPreferences");
					InMemoryBuffer
							.loadRangeInEventToBuffer(prefs.getLong("eventId",
									-1));
				} else
					ToastMessage.showToastWarning("Wskaż tor przeznaczony do modyfikacji szablonu", ToastMessage.LENGTH_LONG);
			}
		});
		mntmmodyfikuj.setText("&Ustaw szablon konfiguracji toru");
		
		MenuItem mntmUsuSzablonKonfiguracji = new MenuItem(menuRange, SWT.NONE);
		mntmUsuSzablonKonfiguracji.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblRange.getSelectionIndex();
				if (index >= 0) {
					
					// Copies the selected row with an empty configuration code. The key fields are
					// also passed to updateRange separately, and it reports success as a boolean.
					Range R = new Range();
					R.setEventId(Long.parseLong(tblRange.getSelection()[0].getText(0)));
					R.setCompetitionTypeCd(tblRange.getSelection()[0].getText(1));
					R.setRangeNum(Short.parseShort(tblRange.getSelection()[0].getText(2)));
					R.setRangeConfigurationCd("");
					R.setRunCnt(Short.parseShort(tblRange.getSelection()[0].getText(4)));
					
					if (Range.updateRange(webService, Long.parseLong(tblRange.getSelection()[0]
							.getText(0)), tblRange.getSelection()[0]
							.getText(1), Short
							.parseShort(tblRange.getSelection()[0]
									.getText(2)), R)) {

						ToastMessage.showToastMessage("Modyfikacja opisu szablonu konfiguracji toru przebiegła poprawnie", ToastMessage.LENGTH_LONG);
						actualEventId = 0L; // needed for refresh
						showRangeByEvent(getEventSelection());
						Preferences prefs = Preferences.userRoot().node("RMSSharedPreferences");
						InMemoryBuffer.loadRangeInEventToBuffer(prefs.getLong("eventId", -1));
					} else
						ToastMessage.showToastWarning("Błąd modyfikacji szablonu konfiguracji toru", ToastMessage.LENGTH_LONG);
				}
				else {
					ToastMessage.showToastWarning("Wskaż tor przeznaczony do modyfikacji szablonu", ToastMessage.LENGTH_LONG);
					System.out.println("Please select an item first. ");
				}
				
			}
		});
		mntmUsuSzablonKonfiguracji.setText("Usuń szablon konfiguracji toru");
		
		new MenuItem(menuRange, SWT.SEPARATOR);
		MenuItem mntmChangeRunCnt = new MenuItem(menuRange, SWT.NONE);
		
		mntmChangeRunCnt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				int indexEvent = eventsPanel.getTblEvent().getSelectionIndex();
				
				// The change is blocked only when an event is selected and its status is not
				// DEFINED. With no event selected, the check falls through to the range selection
				// test.
				if (indexEvent >= 0 && !eventsPanel.getEventList().get(indexEvent).getEventStatusCd().equals("DEFINED")) {
					ToastMessage.showToastWarning("Zmiana możliwa tylko w statusie definiowania zawodów", ToastMessage.LENGTH_LONG);
					return;
				}
				
				int index = tblRange.getSelectionIndex();
				if (index >= 0) {
					RunRangeCounterModifyDlg runRangeCounterModifyDlg = new RunRangeCounterModifyDlg(
									shellEventsFiles, 0,
									Long.parseLong(tblRange.getSelection()[0]
											.getText(0)), 
									tblRange.getSelection()[0]
									.getText(1), 
									Short
									.parseShort(tblRange.getSelection()[0]
											.getText(2)), 
											tblRange.getSelection()[0]
									.getText(3), 
									Short.parseShort(tblRange.getSelection()[0].getText(4))		
									);
					runRangeCounterModifyDlg.open();
					// RangeDetails modification
					actualEventId = 0L; // needed for refresh
					showRangeByEvent(getEventSelection());
					Preferences prefs = Preferences.userRoot().node("RMSSharedPreferences");
					InMemoryBuffer.loadRangeInEventToBuffer(prefs.getLong("eventId", -1));
					
				} else
					ToastMessage.showToastWarning("Wskaż tor przeznaczony do modyfikacji szablonu", ToastMessage.LENGTH_LONG);
			}
		});
		mntmChangeRunCnt.setText("Zmień liczbę przebiegów");
		

		TabItem tbtmEventStatus = new TabItem(tabFolder, SWT.NONE);
		tbtmEventStatus.setText("Status");

		tblStatus = new Table(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
		tbtmEventStatus.setControl(tblStatus);
		tblStatus.setHeaderVisible(true);
		tblStatus.setLinesVisible(true);

		TableColumn tblclmnEventIdStatus = new TableColumn(tblStatus, SWT.NULL);
		tblclmnEventIdStatus.setText("EventId");

		TableColumn tblclmnStatusCd = new TableColumn(tblStatus, SWT.CENTER);
		tblclmnStatusCd.setWidth(127);
		tblclmnStatusCd.setText("Status");

		TableColumn tblclmnStartDt = new TableColumn(tblStatus, SWT.CENTER);
		tblclmnStartDt.setWidth(145);
		tblclmnStartDt.setText("Data startu");

		TableColumn tblclmnEndDt = new TableColumn(tblStatus, SWT.CENTER);
		tblclmnEndDt.setWidth(154);
		tblclmnEndDt.setText("Data zakończenia");

		Menu menuStatus = new Menu(tblStatus);
		tblStatus.setMenu(menuStatus);

		MenuItem mntmzmie = new MenuItem(menuStatus, SWT.NONE);
		mntmzmie.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// After a range edit actualEventId is 0, so the tabs are refreshed first. This
				// makes actualEventId and actualStatusCd match the selected event before they go
				// to the dialog.
				if (actualEventId == 0L)
					tabDetailsRefresh();
				EventStatusChangeDlg eventStatusChangeDlg = new EventStatusChangeDlg(
						shellEventsFiles, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL,
						actualEventId, actualStatusCd);

				eventStatusChangeDlg.open();

				if (eventStatusChangeDlg.isParentNeedRefresh()) {
					// showEventsList reloads the list and moves the selection to row 0, but
					// actualEventId keeps the edited event. refreshStatusByEvent then reloads that
					// event's status unconditionally and updates actualStatusCd.
					showEventsList();
					refreshStatusByEvent(actualEventId);
					// The status of the event in context is read from the preferences.
					Preferences prefs = Preferences.userRoot().node("RMSSharedPreferences");
					// Only when the edited event is the one stored in preferences is its stored
					// status replaced with the new last status code.
					if (prefs.getLong("eventId", -1) == actualEventId)
						prefs.put("eventStatusCd", actualStatusCd);
				}

			}
		});
		mntmzmie.setText("&Zmień");

		Composite composite_2 = new Composite(composite_1, SWT.NONE);
		// No top attachment is set, so the button bar takes its natural height at the bottom.
		FormData fd_composite_2 = new FormData();
		fd_composite_2.bottom = new FormAttachment(100);
		fd_composite_2.right = new FormAttachment(100);
		fd_composite_2.left = new FormAttachment(0);
		composite_2.setLayoutData(fd_composite_2);
		composite_2.setLayout(new GridLayout(1, false));

		Button btnClose = new Button(composite_2, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventsFiles.close();
			}
		});
		btnClose.setText("&Zamknij");
	}

	/**
	 * Loads events for the year chosen in the panel and selects the first row. Any exception is
	 * only printed, and the table keeps whatever it already held.
	 */
	private void showEventsList()  {
		try {
			eventsPanel.getEvents(eventsPanel.getYearSelection());
			eventsPanel.setSelection(0);
		} catch (Exception e) {
			System.out.println("Cannot obtain Competitor information"
					+ e.getMessage());
		}
	}

	/**
	 * Maps the selected row to the panel's event list by index, so rows and list entries must stay
	 * in the same order. Returns -1 when no row is selected.
	 */
	public long getEventSelection() {

		int index = eventsPanel.getTblEvent().getSelectionIndex();
		if (index >= 0) {
			return eventsPanel.getEventList().get(index).getEventId();
		} else
			return -1L;
	}

	/**
	 * actualEventId is updated only after both show calls, because they compare the new id against
	 * the old one. Setting it earlier would make both skip the reload.
	 */
	public void tabDetailsRefresh() {

		long eventId = getEventSelection();
		showRangeByEvent(eventId);
		showStatusByEvent(eventId);
		actualEventId = eventId;
	}

	/**
	 * With eventId -1 the table is cleared. An id equal to actualEventId leaves the table
	 * untouched. Any other id clears the table and refills it from the service, and a null result
	 * leaves it empty.
	 */
	public void showRangeByEvent(long eventId) {

		if (eventId != -1L) {
			// if not the same event
			if (eventId != actualEventId) {
				tblRange.removeAll();
				List<Range> R = Range.getRangesByEvent(webService, eventId);

				try {

					if (R != null) {

						int j = R.size();
						for (int i = 0; i < j; i++) {
							// list all ranges for specific competition
							TableItem item = new TableItem(tblRange, SWT.NONE);
							item.setText(new String[] {
									Long.toString(R.get(i).getEventId()),
									R.get(i).getCompetitionTypeCd(),
									Short.toString(R.get(i).getRangeNum()),
									R.get(i).getRangeConfigurationCd(),
									Short.toString(R.get(i).getRunCnt()) });
						}
					}
				} catch (Exception e) {
					System.out
							.println("Cannot obtain competitor information  "
									+ e.getMessage());
				}
			}
		} else
			tblRange.removeAll();

	}

	/**
	 * Always clears and reloads, unlike showStatusByEvent. If an exception occurs, rows added so
	 * far remain and actualStatusCd keeps its previous value.
	 */
	public void refreshStatusByEvent(long eventId) {

		tblStatus.removeAll();
		List<EventStatus> ES = EventStatus.getEventStatusByEvent(webService,
				eventId);
		try {
			if (ES != null) {

				int j = ES.size();
				// list all statuses of the event; the last one is the current status
				if (j > 0) {
					for (int i = 0; i < j; i++) {
						TableItem item = new TableItem(tblStatus, SWT.NONE);
						item.setText(new String[] {
								Long.toString(ES.get(i).getEventId()),
								ES.get(i).getEventStatusTypeCd(),
								ES.get(i).getEsStartDt(),
								ES.get(i).getEsEndDt() }

						);
					}
					// The list's last entry is taken as the current status; with three statuses
					// returned, the third one's type code is kept.
					actualStatusCd = ES.get(j - 1).getEventStatusTypeCd();
				} else {
					actualStatusCd = "";
				}
			} else {
				actualStatusCd = "";
			}
		} catch (Exception e) {
			System.out.println("Cannot obtain competitor information  "
					+ e.getMessage());
		}

	}

	/**
	 * With eventId -1 the table is cleared. The table is reloaded only for an event other than
	 * actualEventId, so repeated focus events do not call the service again.
	 */
	public void showStatusByEvent(long eventId) {
		if (eventId != -1L) {
			// if not the same event
			if (eventId != actualEventId) {
				refreshStatusByEvent(eventId);
			}
		} else
			tblStatus.removeAll();
	}

}
