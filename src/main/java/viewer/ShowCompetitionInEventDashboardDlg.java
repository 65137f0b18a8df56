/*
 * Shows one progress circle per competition, plus an overall circle, for the event whose id is
 * stored in user preferences. Each circle gives the percentage of KPI-true entries among the true
 * and false ones. open reads the preferences, fetches the list once, builds the widgets through
 * createContents and then runs the modal event loop. showCompetitionDashboard later refetches and
 * updates the same circles by list position. A self-rescheduling timer, started and stopped by a
 * toggle button and cancelled when the shell closes, counts down ten minutes on a label and
 * refreshes at each zero.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEventDashboard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.nebula.widgets.progresscircle.ProgressCircle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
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
import org.eclipse.wb.swt.SWTResourceManager;

public class ShowCompetitionInEventDashboardDlg extends AbstractDlg {

	public static final int COMPETITION_COLUMN_WIDTH 			= 80;
	public static final int COMPETITION_COLUMN_OFFSET 			= 3;
	/**
	 * The timer multiplies this by 60 to get the number of one-second ticks between refreshes, so
	 * 10 gives 600.
	 */
	public static final int AUTOREFRESH_INTERVAL				= 10;		// Auto refresh time in minutes
	public static final int MINUTE_DEFINITION					= 60;
	/**
	 * Milliseconds between timer ticks, passed to Display.timerExec both when the button starts
	 * the countdown and when the timer reschedules itself.
	 */
	public static final int CLOCK_INTERVAL						= 1000;

	protected Object result;
	protected Shell shlDashboardOfCompetition;
	private List<CompetitionInEventDashboard> CIEDList;
	private String CCd;
	private int competitionCnt;
	/**
	 * Sums of KPI true and false counts across all competitions, and the overall circle shows
	 * trueAll / (trueAll + falseAll); createContents adds to them from their initial zero, while
	 * showCompetitionDashboard resets them before summing again.
	 */
	private double trueAll = 0, falseAll = 0;

	private Composite composite_1;
	/**
	 * Sized in createContents to the number of competitions, indexed by position in CIEDList in both createContents and
	 * showCompetitionDashboard.
	 */
	private ProgressCircle[] circle = new ProgressCircle[22];
	private ProgressCircle circleAll;
	
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	private long eventId;
	private String eventTypeCd;
	private String eventTypeDesc; 
	private String eventStartDt; 
	private String userLogin; 
	private Runnable timer;
	/**
	 * Tick counter for the countdown: 0 means the next tick refreshes, and 1 to 600 count elapsed
	 * seconds; it is not reset when the timer is stopped, so restarting resumes the countdown
	 * where it left off.
	 */
	private int counter = 0;
	private Label lblTimeRemining;
	/**
	 * Mirrors whether the timer is scheduled: the toggle button flips it and the close listener
	 * clears it.
	 */
	private boolean timerRun = false;
	/**
	 * Holds only the remaining countdown as minutes and seconds, formatted as mm:ss for the label.
	 */
	Calendar time;
	Display display;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ShowCompetitionInEventDashboardDlg(Shell parent, int style) {
		super(parent, SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.BORDER);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {

		// Read event data from shared preferences
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// Missing preferences fall back to -1 for the event id and to empty strings, and the fetch
		// below is still attempted with these values.
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", ""); 
		userLogin = prefs.get("tester", "tester");
		
		DateFormat timeFormat = new SimpleDateFormat("mm:ss");
		time = Calendar.getInstance();	
		// Get initial competition data
		try {
			// If this throws, CIEDList stays unset and createContents shows a toast instead of
			// circles.
			CIEDList = CompetitionInEventDashboard.getCIEDByEvent(webService, eventId);
		} catch (Exception e) {
			System.out.println("Cannot obtain scores information" + e.getMessage());
		}

		createContents();
		display = getParent().getDisplay();
		// Each tick either refreshes or counts down one second, then reschedules itself after
		// CLOCK_INTERVAL. With counter 0 the clock is set to 10:00, data is refetched and counter
		// becomes 1. The ticks with counter 1 through 600 each subtract a second, so at counter
		// 600 the label reads 00:00 and counter returns to 0. The following tick then refreshes
		// again and shows 10:00.
		timer = new Runnable() {
			public void run() {		
				if(counter == 0) {
					try {
						// clear() drops the current date and time, so only the minutes and seconds
						// set below reach the label.
						time.clear();
						time.set(Calendar.HOUR, 0);
						time.set(Calendar.MINUTE, AUTOREFRESH_INTERVAL);
						time.set(Calendar.SECOND, 0);						
						showCompetitionDashboard();
						counter++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else {
					time.add(Calendar.SECOND, -1);	
					if(counter == (AUTOREFRESH_INTERVAL * 60)) counter = 0;
					else 	
						counter++;
				}	
				// The label is updated on every tick, including refresh ticks.
				lblTimeRemining.setText(timeFormat.format(time.getTime()));
				display.timerExec(CLOCK_INTERVAL, this);	// 1000 ms repeat of timmer
			}
		};
		// pack sizes the shell to its contents, replacing the fixed size set in createContents.
		shlDashboardOfCompetition.pack();		
		shlDashboardOfCompetition.layout();			
		setCentralPosition(display, shlDashboardOfCompetition);	// Set central position
		shlDashboardOfCompetition.open();					
		// Blocks until the shell is disposed; the timer ticks run inside this loop because
		// readAndDispatch is what dispatches timerExec callbacks.
		while (!shlDashboardOfCompetition.isDisposed()) {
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
		CCd = "wszystkie";

		shlDashboardOfCompetition = new Shell(getParent(), SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.BORDER);
		shlDashboardOfCompetition.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				// A negative delay cancels the pending timerExec for this runnable, so no later
				// tick writes to the disposed label.
				display.timerExec(-1, timer);	// Stop timmer
				timerRun = false;
			}
		});
		shlDashboardOfCompetition.setSize(1145, 204);
		shlDashboardOfCompetition.setText("Stopień wykonania poszczególnych konkurencji w zawodach");
		shlDashboardOfCompetition.setLayout(new FormLayout());

		Composite composite = new Composite(shlDashboardOfCompetition, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(3, false));

		lblTimeRemining = new Label(composite, SWT.NONE);
		lblTimeRemining.setAlignment(SWT.RIGHT);
		lblTimeRemining.setFont(SWTResourceManager.getFont("OCR A Extended", 13, SWT.NORMAL));
		lblTimeRemining.setText("00:00");

		new Label(composite, SWT.NONE);

		Button btnAutoRefresh = new Button(composite, SWT.TOGGLE | SWT.FLAT);
		btnAutoRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The first tick comes after one second: with counter at 0 it refreshes at once,
				// otherwise it continues the interrupted countdown.
				if(!timerRun) {
					display.timerExec(CLOCK_INTERVAL, timer);	// 1000 ms repeat of timmer
				}
				else {
					display.timerExec(-1, timer);	// Stop timmer
				}				
				timerRun = !timerRun;
			}

		});
		btnAutoRefresh.setText("Auto odświeżanie");

		composite_1 = new Composite(shlDashboardOfCompetition, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(composite, 6);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		if(CIEDList != null) {
			int j = CIEDList.size();
			// One grid column per competition plus one for the total, all of equal width. The
			// first row receives the j title labels and the All label, and the second row the
			// circles in the same order.
			composite_1.setLayout(new GridLayout(j + 1, true));
			// Grows the array when there are more competitions than its 22 slots, so that every
			// index i below has a slot.
			if(circle.length < j) circle = new ProgressCircle[j];
			for(int i = 0; i < j; i++) {
			// Titles join the competition type code and the range number with a colon.
			String title = CIEDList.get(i).getCompetitionTypeCd() + ":" +  CIEDList.get(i).getRangeNum();
			Label lblDesc = new Label(composite_1, SWT.NONE);
			lblDesc.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.NORMAL));
			lblDesc.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			lblDesc.setText(title);
		}
			Label lblAll = new Label(composite_1, SWT.NONE);
			lblAll.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.NORMAL));
			lblAll.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
			lblAll.setText("All");
		for(int i = 0; i < j; i++) {
			// Percentage example: 3 true and 1 false give 3 / 4 = 0.75, truncated to 75; when both
			// are 0 the quotient is NaN and the int cast yields 0.
			double t = new Double(CIEDList.get(i).getKPITrue());
			double f = new Double(CIEDList.get(i).getKPIFalse());
			double one = t / (t + f);
			int efect = (int)(one * 100);
			trueAll += t;			falseAll += f;
			circle[i] = new ProgressCircle(composite_1, SWT.NONE);
			setCircle(i, efect);
		}
		circleAll = new ProgressCircle(composite_1, SWT.NONE);
		// The total comes from the summed counts rather than an average of percentages, so
		// competitions with more entries weigh more.
		double one = trueAll / (trueAll + falseAll);
		int efect = (int)(one * 100);
		setCircleAll(efect);
		}
		else
			ToastMessage.showToastMessage("Brak możliwości wyświetlenia dashboardu", ToastMessage.LENGTH_LONG);
		
	}

	/**
	 * Refetches the list for the same event and updates the existing circles in place by list
	 * position, so it expects the order and length used when the circles were created. A null
	 * result leaves the display unchanged, and exceptions only reach the console.
	 */
	public void showCompetitionDashboard() {
		try {
			CIEDList = CompetitionInEventDashboard.getCIEDByEvent(webService, eventId);
			if(CIEDList != null) {
				int j = CIEDList.size();
				trueAll = 0;	falseAll = 0;
				for(int i = 0; i < j; i++) {
					double t = new Double(CIEDList.get(i).getKPITrue());
					double f = new Double(CIEDList.get(i).getKPIFalse());
					double one = t / (t + f);
					int efect = (int)(one * 100);
					trueAll += t;			falseAll += f;

					setCircle(i, efect);

					
				}
				double one = trueAll / (trueAll + falseAll);
				int efect = (int)(one * 100);
				setCircleAll(efect);
			}
		} catch (Exception e) {
			System.out.println("Cannot obtain scores information" + e.getMessage());
		}
	}


	/**
	 * Applies the full appearance to circle cnt on every call: a 0 to 100 range with the value
	 * shown as a percent, fixed size and thickness, an orange highlight and a centred grid cell.
	 */
	void setCircle(int cnt, int efect) {
		circle[cnt].setTextPattern("%d%%"); 
		circle[cnt].setMinimum(0);
		circle[cnt].setMaximum(100);
		circle[cnt].setSelection(efect);
		circle[cnt].setThickness(10);
		circle[cnt].setCircleSize(60);
		circle[cnt].setShowText(true);
		circle[cnt].setHighlightColor(new Color(shlDashboardOfCompetition.getDisplay(), 255, 171, 0, 00));
		Font font = SWTResourceManager.getFont("SansSerif", 8, SWT.NORMAL);
		circle[cnt].setFont(font);
		circle[cnt].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));	
		    
	}
	
	/**
	 * Same settings as setCircle, applied to the overall circle with a light blue highlight that
	 * sets it apart.
	 */
	void setCircleAll(int efect) {
		circleAll.setTextPattern("%d%%"); 
		circleAll.setMinimum(0);
		circleAll.setMaximum(100);
		circleAll.setSelection(efect);
		circleAll.setThickness(10);
		circleAll.setCircleSize(60);
		circleAll.setShowText(true);
		circleAll.setHighlightColor(new Color(shlDashboardOfCompetition.getDisplay(), 79, 195, 247, 00));
		Font font = SWTResourceManager.getFont("SansSerif", 8, SWT.NORMAL);
		circleAll.setFont(font);
		circleAll.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));	
		    
	}
}
