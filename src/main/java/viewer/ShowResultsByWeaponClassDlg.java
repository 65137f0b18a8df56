/*
 * A resizable SWT dialog that lists each competitor's total and per-range scores for one weapon
 * class, fetched through the REST web service for the event stored in user preferences. open reads
 * the preferences, builds the widgets in createContents, loads the table once through
 * showRangeScore, then runs the event loop until the shell is disposed. Choosing a weapon class in
 * the combo reloads the table. The toggle button starts or stops a one-second timer that counts a
 * label down from 01:00 and reloads the scores when the count wraps. The tick counter, countdown
 * calendar and running flag are shared by the timer, the toggle and the close listener.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.CompetitorOnRangeScore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.FillLayout;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class ShowResultsByWeaponClassDlg extends AbstractDlg {
	// consts
	public static final int RANGE_COLUMN_WIDTH = 58;
	/**
	 * Count of fixed leading columns (number, name, total) before the range columns;
	 * showRangeScore uses it both to size each row's text array and to shift range n to index n +
	 * RANGE_COLUMN_OFFSET - 1.
	 */
	public static final int RANGE_COLUMN_OFFSET = 3;
	/**
	 * Length of the countdown in minutes: each reload sets the clock to this many minutes, so 1
	 * shows 01:00.
	 */
	public static final int AUTOREFRESH_INTERVAL = 1;
	// number of clock ticks counted before the scores are refreshed again
	public static final int MINUTE_DEFINITION = 60;
	public static final int CLOCK_INTERVAL = 1000; // 1 second in milliseconds

	// variables
	protected Object	result;
	protected Shell shlShowResultsByWeaponClass;
	private Table tblRangeScore;
	private Combo cmbWeaponClass;
	/**
	 * Last list fetched by showRangeScore, replaced on every reload.
	 */
	private List<CompetitorOnRangeScore> competitorOnRangeScoreList;
	/**
	 * Set once in createContents from the first competition in the buffered list; with eventId and
	 * WCTCd it selects which scores are fetched.
	 */
	private String CCd;
	/**
	 * Weapon class code looked up from the combo text, refreshed on every combo selection before
	 * the reload.
	 */
	private String WCTCd;
	/**
	 * Number of range columns built in createContents; showRangeScore sizes rows from it, so both
	 * must agree.
	 */
	private short rangeCnt;
	static final RestAPI webService = RestAPIConnection.createWebService(); 
	private Preferences prefs;
	private long eventId;
	private String eventTypeCd, eventTypeDesc, eventStartDt;
	private String userLogin;
	private Runnable timer;
	/**
	 * Tick count shared with the timer: 0 means the next tick reloads, 1 to 60 are countdown
	 * ticks. It is not reset when the toggle stops the timer, so a restart resumes the countdown.
	 */
	private int counter = 0;
	private Label lblWeaponClass;
	/**
	 * True while the toggle has the timer scheduled; the close listener clears it, and
	 * showRangeScore reads it to decide whether to show an error box.
	 */
	private boolean timerRun = false;

	/**
	 * Countdown shown in the clock label; only its minutes and seconds are formatted.
	 */
	Calendar time; 
	/**
	 * Assigned in open after createContents but before the shell opens, so the listeners that use
	 * it only run once it is set.
	 */
	Display display;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ShowResultsByWeaponClassDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Event context comes from a shared user preferences node; with nothing stored, eventId is
		// -1 and the string codes are empty.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", ""); 
		eventTypeDesc = prefs.get("eventTypeDesc",""); 
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");

		final DateFormat timeFormat = new SimpleDateFormat("mm:ss");
		time = Calendar.getInstance();

		createContents();
		try {
			showRangeScore();
		} catch (RuntimeException e) {
			// Already reported to the user; the dialog opens with an empty table.
		}
		
		display = getParent().getDisplay();// for open it central
		setCentralPosition(display, shlShowResultsByWeaponClass);

		// Tick handler that reschedules itself every CLOCK_INTERVAL ms. Trace: at counter 0 the
		// clock is set to 01:00, the scores reload and counter becomes 1; the next 60 ticks each
		// subtract a second, reaching 00:00 as counter goes from 60 back to 0; the tick after that
		// reloads again, so reloads are 61 ticks apart.
		timer = new Runnable() {
			@Override
			public void run() {

				if (counter == 0) {
					try {
						// clear resets every calendar field before the minute is set, so values
						// left from the previous cycle do not show in the mm:ss text.
						time.clear();
						time.set(Calendar.HOUR, 0);
						time.set(Calendar.MINUTE, AUTOREFRESH_INTERVAL);
						time.set(Calendar.SECOND , 0 );
						showRangeScore();
						// Incremented only after a successful reload; if showRangeScore throws,
						// counter stays 0 and the next tick retries the reload instead of counting
						// down.
						counter++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					time.add(Calendar.SECOND, -1);
					if (counter == MINUTE_DEFINITION ) counter = 0;
					else counter++;
				}
				lblWeaponClass.setText(timeFormat.format(time.getTime()));
				// Each run schedules the next one; timerExec(-1, timer) in the toggle or the close
				// listener removes the pending run and ends the chain.
				display.timerExec(CLOCK_INTERVAL, this);
			}
		};
		
		shlShowResultsByWeaponClass.layout();
		shlShowResultsByWeaponClass.open();
		// Blocks the caller until the shell is disposed, dispatching events for the whole display
		// meanwhile.
		while (!shlShowResultsByWeaponClass.isDisposed()) {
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
		shlShowResultsByWeaponClass = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE);
		shlShowResultsByWeaponClass.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				// Cancels any pending tick so the runnable does not touch disposed widgets after
				// the dialog closes.
				display.timerExec(-1, timer);
				timerRun = false;
			}
		});
		shlShowResultsByWeaponClass.setSize(1035, 506);
		shlShowResultsByWeaponClass.setText("Wynik w zawodach i na poszczególnych torach");
		shlShowResultsByWeaponClass.setLayout(new FormLayout());

		Composite composite = new Composite(shlShowResultsByWeaponClass, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100, -3);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Five cells in creation order: caption, combo, clock label, an empty spacer label and the
		// toggle button.
		composite.setLayout(new GridLayout(5, false));
		
				Label lblKlasaBroni = new Label(composite, SWT.NONE);
				lblKlasaBroni.setText("Klasa broni:");
		
		cmbWeaponClass = new Combo(composite, SWT.NONE);
		cmbWeaponClass.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Maps the shown name back to its code first, since showRangeScore reads the WCTCd
				// field.
				WCTCd = InMemoryBuffer.getWeaponClassTypeCd(cmbWeaponClass.getText());
				try {
					showRangeScore();
				} catch (RuntimeException ex) {
					// Already reported to the user; the table stays empty.
				}
			}
		});
		cmbWeaponClass.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbWeaponClass.setItems(InMemoryBuffer.getWeaponClassTypeItems());
		cmbWeaponClass.select(0);
		
		lblWeaponClass = new Label(composite, SWT.NONE);
		lblWeaponClass.setAlignment(SWT.RIGHT);
		lblWeaponClass.setFont(SWTResourceManager.getFont("OCR A Extended", 13, SWT.NORMAL));
		// Shows the refresh countdown in mm:ss; the timer rewrites it on each tick.
		lblWeaponClass.setText("00:00");
		
		new Label(composite, SWT.NONE);
		
		// Toggle for auto-refresh; the first tick runs one CLOCK_INTERVAL after the press and
		// reloads at once only if counter is 0.
		Button btnAutoRefresh = new Button(composite, SWT.TOGGLE | SWT.FLAT);
		btnAutoRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				if (!timerRun) { // start the clock ticking every CLOCK_INTERVAL
					display.timerExec(CLOCK_INTERVAL, timer);
				} else {
					display.timerExec(-1, timer);
				} 
				timerRun = !timerRun;
			}
		});
		btnAutoRefresh.setText("Auto odświeżanie");

		Composite composite_1 = new Composite(shlShowResultsByWeaponClass, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// Starts 46 pixels down, below the combo row, and stretches to the bottom and right edges
		// so the table grows when the shell is resized.
		fd_composite_1.top = new FormAttachment(0, 46);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100, -2);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblRangeScore = new Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		tblRangeScore.setHeaderVisible(true);
		tblRangeScore.setLinesVisible(true);

		TableColumn tblclmnLp = new TableColumn(tblRangeScore, SWT.RIGHT);
		tblclmnLp.setWidth(33);
		tblclmnLp.setText("Lp");

		TableColumn tblclmnCompetitorName = new TableColumn(tblRangeScore, SWT.NONE);
		tblclmnCompetitorName.setWidth(170);
		tblclmnCompetitorName.setText("Nazwisko i Imię");

		TableColumn tblclmncznyWynik = new TableColumn(tblRangeScore, SWT.RIGHT);
		tblclmncznyWynik.setWidth(74);
		tblclmncznyWynik.setText("Razem");
		
		// Initial state: WCTCd from the combo entry selected above, and CCd from the first
		// competition in the buffer, which must hold at least one entry or get(0) throws.
		WCTCd = InMemoryBuffer.getWeaponClassTypeCd(cmbWeaponClass.getText());
		CCd = InMemoryBuffer.getCompetitionInEventList().get(0).getCompetitionTypeCd();
		// The range count depends on the competition code, so this must run before the range
		// columns below are built.
		rangeCnt = InMemoryBuffer.getRangeCnt(CCd);
		
		TableColumn[] tblclmnRangeArray = new TableColumn[rangeCnt];
		// Range columns follow the three fixed ones and are titled Tor 1 to Tor n.
		for (int i = 0; i < rangeCnt; i++) {
			tblclmnRangeArray[i] = new TableColumn(tblRangeScore, SWT.RIGHT);
			tblclmnRangeArray[i].setWidth(RANGE_COLUMN_WIDTH);
			tblclmnRangeArray[i].setText("Tor " + Integer.toString(i+1));
		}
		
	}

	public void showRangeScore() {
		// Old rows are cleared first, so each call, including every timer reload, shows only the
		// current fetch.
		tblRangeScore.removeAll();

		try	{
			// Remote fetch; any exception it raises lands in the catch below.
			competitorOnRangeScoreList  = CompetitorOnRangeScore.getCORSByWeaponClass(webService, eventId, CCd, WCTCd);
			int j = competitorOnRangeScoreList.size(); //the list of all competitors in the selected weapon class
			// Row width equals the table's column count: with rangeCnt 4 the array has 7 slots,
			// indices 0 to 2 fixed and 3 to 6 ranges.
			final int OWN_COLUMN_WIDTH = RANGE_COLUMN_OFFSET + rangeCnt;
			for (int i = 0; i < j; i++) {
				TableItem item = new TableItem(tblRangeScore, SWT.NONE);
				String[] items = new String[OWN_COLUMN_WIDTH];
				// all static fields 
				items[0] = Integer.toString(competitorOnRangeScoreList.get(i).getCompetitorInEventNum());
				items[1] = competitorOnRangeScoreList.get(i).getCompetitorName();
				items[2] = competitorOnRangeScoreList.get(i).getSumScoreVal();
				
				//show only available (this with configured range target number)
				for(int counter = 1; counter <= rangeCnt; counter++) {	
					switch (counter) {
					case 1:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR1t();
						break;
					case 2:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR2t();
						break;
					case 3:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR3t();
						break;
					case 4:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR4t();
						break;
					case 5:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR5t();
						break;
					case 6:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR6t();
						break;
					case 7:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR7t();
						break;
					case 8:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR8t();
						break;
					case 9:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR9t();
						break;
					case 10:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR10t();
						break;
					case 11:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR11t();
						break;
					case 12: 
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR12t();
						break;
					case 13:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR13t();
						break;
					case 14:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR14t();
						break;
					case 15:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR15t();
						break;
					case 16:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR16t();
						break;
					case 17:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR17t();
						break;
					case 18:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR18t();
						break;
					case 19:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR19t();
						break;
					case 20:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR20t();
						break;
					case 21:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR21t();
						break;
					case 22:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR22t();
						break;
					case 23:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR23t();
						break;
					case 24:
						items[counter + RANGE_COLUMN_OFFSET - 1] = competitorOnRangeScoreList.get(i).getR24t();
						break;
					}
					
					
				}
				
				item.setText(items);
			}
		} catch(Exception e) {
			// Errors are printed, shown to the user unless the clock runs, then passed on to the
			// caller.
			System.out.println("Cannot obtain scores information" +
			e.getMessage());
			// While auto-refresh runs, no box is opened; the timer prints the error and retries on
			// the next tick.
			if (!timerRun) {
				MessageBox msg = new MessageBox(shlShowResultsByWeaponClass, SWT.ICON_ERROR | SWT.OK);
				msg.setMessage("Nie można pobrać wyników: " + e.getMessage());
				msg.open();
			}
			// Rethrown wrapped so callers know the reload failed; the timer relies on this to keep
			// counter at 0.
			throw new RuntimeException(e);
		}

	}

	public void getCompetitorScoreOnAllRange(String rangeConfigCd) {
	}

}
