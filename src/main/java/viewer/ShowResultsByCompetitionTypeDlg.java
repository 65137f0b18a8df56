/*
 * Shows a table of competitors' scores for the current event, one column per competition or a
 * single column for the competition picked in the combo. The dialog reads the event id from user
 * preferences, builds the table, loads scores once and then runs its own SWT event loop until the
 * shell is disposed. Picking a competition rebuilds the score columns and reloads the rows. A
 * self-rescheduling Runnable, started and stopped by a toggle button, reloads the scores and then
 * counts down one minute on a label. The shared fields CCd and competitionCnt decide both the
 * column layout and which scores are requested.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.CompetitorInCompetitionScore;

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

public class ShowResultsByCompetitionTypeDlg extends AbstractDlg {
	/**
	 * Pixel width of each score column.
	 */
	public static final int COMPETITION_COLUMN_WIDTH = 80;  
	/**
	 * Number of fixed leading columns (Lp and Zawodnik); it is also the index of the first score
	 * column.
	 */
	public static final int COMPETITION_COLUMN_OFFSET = 2;  
	public static final int AUTOREFRESH_INTERVAL = 1; 
	/**
	 * Number of one-second countdown ticks in each refresh cycle.
	 */
	public static final int MINUTE_DEFINITION = 60; 
	/**
	 * Milliseconds between timer ticks, passed to Display.timerExec.
	 */
	public static final int CLOCK_INTERVAL = 1000;
	
	protected Object result;
	protected Shell shlShowResultsByCompetitionType;
	private Table tblCompetitionScore;
	private Combo cmbCompetitionType;
	
	private List<CompetitorInCompetitionScore> competitorInCompetitionScoreList;
	
	/**
	 * Holds either "wszystkie" for all competitions or one competition code; both the column
	 * layout and the request string depend on it.
	 */
	private String CCd; // competition code
	/**
	 * Size of the InMemoryBuffer competition list, captured once in createContents and used as the
	 * score-column count in both display modes.
	 */
	private int competitionCnt;
	private TableColumn[]  tblclmnCompetitionArray;
	
	final static RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	private long eventId;
	private String eventTypeCd;
	private String eventTypeDesc;
	private String eventStartDt;
	private String userLogin;
	
	private Runnable timer;
	/**
	 * Position within the refresh cycle; 0 means the next tick reloads the scores.
	 */
	private int counter = 0;
	
	private Label lblTimeRemining;
	/**
	 * True while the timer is scheduled; it also decides whether a load failure opens a dialog.
	 */
	private boolean timerRun = false;
	/**
	 * Only its minute and second fields are shown, as the countdown value.
	 */
	Calendar time;
	Display display;

	

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ShowResultsByCompetitionTypeDlg(Shell parent, int style) {
		// The superclass always receives DIALOG_TRIM | RESIZE, whatever style is passed.
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// Falls back to -1 when no event id has been stored under that key.
		eventId = prefs.getLong("eventId", -1L);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");    
		
		// Formats only minutes and seconds of the countdown; it is final so the anonymous timer
		// can use it.
		final DateFormat timeFormat = new SimpleDateFormat("mm:ss");
		time = Calendar.getInstance();
		
		// createContents must run first because it builds the table and sets CCd and
		// competitionCnt, which showCompetitionScore reads.
		createContents();
		this.showCompetitionScore();
	
		// Assigned before the shell opens, so the close listener and timer, which use this field,
		// only run once it is set.
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shlShowResultsByCompetitionType); 
		
//=========== TIMER ===================================================================		
		// refreshes the scores and restarts a one minute countdown every MINUTE_DEFINITION ticks
		timer = new Runnable() {
			public void run() {
				if(((ShowResultsByCompetitionTypeDlg.this.counter) == 0)) {
					try{
						// Clearing every field first leaves only the minute set, so the label
						// reads 01:00 right after a reload.
						time.clear(); 
						time.set(Calendar.HOUR, 0);
						time.set(Calendar.MINUTE, 1); 
						time.set(Calendar.SECOND, 0);
						ShowResultsByCompetitionTypeDlg.this.showCompetitionScore();
						counter++;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					// Trace: after the reload tick counter is 1; ticks with counter 1 to 60 each
					// take one second off, reaching 00:00 when counter is 60. Counter then resets
					// to 0, so the next tick reloads, giving a 61-second cycle.
					time.add(Calendar.SECOND, -1);
					if ((counter) == MINUTE_DEFINITION) 
						counter = 0;
					else 
						counter ++;
				}
				// display the time
			    lblTimeRemining.setText(timeFormat.format(time.getTime()));
				// The Runnable reschedules itself every tick, so it keeps running until
				// timerExec(-1, timer) cancels it.
				display.timerExec(CLOCK_INTERVAL, this); 
			}
		};
//======================================================================================	
		
		shlShowResultsByCompetitionType.layout();
		shlShowResultsByCompetitionType.open();		
		
		// Execute the call.
		while (!shlShowResultsByCompetitionType.isDisposed()) {
			// Blocks here, dispatching events, until the shell is disposed.
			if ( !display.readAndDispatch() ) {
				display.sleep();
			}
		}
		return result;		
	}

	
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
	
		// Starts in all-competitions mode, matching the full set of score columns built at the end
		// of this method.
		CCd = "wszystkie";
		shlShowResultsByCompetitionType = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE);
		shlShowResultsByCompetitionType.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				// Cancels the pending tick so the timer does not write to the label after its
				// widgets are disposed.
				display.timerExec(-1, timer); 
				timerRun = false;
			}
        });		
		shlShowResultsByCompetitionType.setSize(948, 491);
		shlShowResultsByCompetitionType.setText("Wyniki w zawodach w poszczególnych konkurencjach");
		shlShowResultsByCompetitionType.setLayout(new FormLayout());
		
		Composite composite = new Composite(shlShowResultsByCompetitionType, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100, 1);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Five cells: label, combo, countdown label, an empty spacer label and the toggle button.
		composite.setLayout(new GridLayout(5, false));
		
		final Label lblCompetition = new Label(composite, SWT.NONE);
		lblCompetition.setText("Konkurencja:");
		
		cmbCompetitionType = new Combo(composite, SWT.NONE);
        cmbCompetitionType.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                // Columns are removed by disposing index 2 again and again; each disposal shifts
                // the rest left until only the two fixed columns remain.
                CCd = cmbCompetitionType.getText();
                
                // remove all previous columns
                while(tblCompetitionScore.getColumnCount() > COMPETITION_COLUMN_OFFSET )
                	tblCompetitionScore.getColumns()[COMPETITION_COLUMN_OFFSET].dispose();
                
                if(CCd.equals("wszystkie")){ // All items
                	// Columns are recreated in the same order as the InMemoryBuffer list, which
                	// showCompetitionScore follows when it fills each row.
                	tblclmnCompetitionArray = new TableColumn[competitionCnt];
                    for(int counter = 0; counter < competitionCnt; counter++){
                    	tblclmnCompetitionArray[counter] = new TableColumn(tblCompetitionScore, SWT.RIGHT);
                    	tblclmnCompetitionArray[counter].setWidth(COMPETITION_COLUMN_WIDTH);
                    	tblclmnCompetitionArray[counter].setText(InMemoryBuffer.getCompetitionInEventList().get(counter).getCompetitionTypeCd());
                	} 
                } else {
                	// A single score column whose header is the chosen code.
                	tblclmnCompetitionArray = new TableColumn[1];
                	tblclmnCompetitionArray[0] = new TableColumn(tblCompetitionScore, SWT.RIGHT);
                	tblclmnCompetitionArray[0].setWidth(COMPETITION_COLUMN_WIDTH);
                	tblclmnCompetitionArray[0].setText(CCd);
                }
                // Reloads only after the columns are rebuilt, so each row's cells line up with the
                // new headers.
                ShowResultsByCompetitionTypeDlg.this.showCompetitionScore();
            }
        });
		cmbCompetitionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        cmbCompetitionType.setItems(InMemoryBuffer.getCompetitionInEventCdItems());
		// A programmatic select does not fire the selection listener, so CCd stays "wszystkie"
		// until the user picks an item.
		cmbCompetitionType.select(0);	
		
        lblTimeRemining = new Label(composite, SWT.NONE);
        lblTimeRemining.setAlignment(SWT.RIGHT);
		lblTimeRemining.setFont(SWTResourceManager.getFont("OCR A Extended", 13, SWT.NORMAL));
		lblTimeRemining.setText("00:00");		
		
		// Empty label fills the fourth grid cell so the button lands in the fifth.
		new Label(composite, SWT.NONE);
		Button btnAutoRefresh = new Button(composite, SWT.TOGGLE | SWT.FLAT);
		btnAutoRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// set a timer
					
				if(!timerRun) {
					// The first tick runs one interval after the press. Turning the timer off and
					// on again keeps counter and time, so the countdown resumes where it stopped.
					display.timerExec(CLOCK_INTERVAL, timer); 
				} else {
					// Passing -1 cancels the pending tick.
					display.timerExec(-1, timer);
				}
				 
				 timerRun = !timerRun;					
			}
		});
		btnAutoRefresh.setText("Auto odświeżanie");
		
		// show the table
		
		Composite composite_1 = new Composite(shlShowResultsByCompetitionType, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// Starts the table 46 pixels below the top, under the control row.
		fd_composite_1.top = new FormAttachment(0, 46);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100, 2);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tblCompetitionScore = new Table(composite_1, SWT.FULL_SELECTION | SWT.BORDER);
		tblCompetitionScore.setHeaderVisible(true);
		tblCompetitionScore.setLinesVisible(true);
	
		// Lp is column 0 and Zawodnik column 1; the score columns start at
		// COMPETITION_COLUMN_OFFSET.
		TableColumn tblclmnLp = new TableColumn(tblCompetitionScore, SWT.RIGHT);
		tblclmnLp.setWidth(33);
		tblclmnLp.setText("Lp");
		
		TableColumn tblclmnLastName = new TableColumn(tblCompetitionScore, SWT.NONE);
		tblclmnLastName.setWidth(122);
		tblclmnLastName.setText("Zawodnik");
		
		competitionCnt = InMemoryBuffer.getCompetitionInEventList().size();
		tblclmnCompetitionArray = new TableColumn[competitionCnt];

		for(int counter = 0; counter < competitionCnt; counter++){
			tblclmnCompetitionArray[counter] = new TableColumn(tblCompetitionScore, SWT.RIGHT);
			tblclmnCompetitionArray[counter].setWidth(COMPETITION_COLUMN_WIDTH);
			tblclmnCompetitionArray[counter].setText(InMemoryBuffer.getCompetitionInEventList().get(counter).getCompetitionTypeCd());
		}
	}

    /**
     * Clears the table, builds a quoted list of lower-cased competition codes with a "t" suffix,
     * fetches scores for the stored event id and adds one row per competitor. The score text comes
     * from a getter chosen by competition code.
     */
    public void showCompetitionScore()
    {
    	// Rows are cleared before the request, so a failed request leaves the table empty and shows
    	// the message to the user while the clock is stopped.
    	tblCompetitionScore.removeAll();
        try
        {
        	 //make comma separated list of competitions
        	String competitionList = "";
        	if(CCd.equals("wszystkie")){ // All items
	        	
	            // Example: with codes Kdyn and 3GunLS the loop builds "Kdynt","threegunlst", which
	            // is then lower-cased to "kdynt","threegunlst". The comma is left off after the
	            // last code.
	            for(int counter = 1; counter <= competitionCnt; counter++) {
	            	String ccc = InMemoryBuffer.getCompetitionInEventList().get(counter - 1).getCompetitionTypeCd();
	            	// 3GunLS is swapped for a letters-only name before the "t" suffix is added.
	            	if(ccc.equals("3GunLS"))
	            		ccc = "threegunls";
	            	competitionList += "\"" + ccc + "t\""+ (counter!=competitionCnt ? ",": "") ; 
	            }
        	} else { // one item only
        		String ccc = CCd;
        		if(ccc.equals("3GunLS"))
            		ccc = "threegunls";
        		// Example: choosing Trap gives "trapt" in quotes after lower-casing.
        		competitionList =  "\"" + ccc + "t\"";
        	}
            competitionList = competitionList.toLowerCase();
        	// get competitor competition score
            competitorInCompetitionScoreList = 
           		CompetitorInCompetitionScore.getCICSByCompetitionTypesList(webService, eventId, competitionList);
            
            String competitionTypeCd = null;
            // Each competitor in the returned list becomes one table row, in list order.
            int j = competitorInCompetitionScoreList.size();
            for (int counter = 0; counter < j; counter++){
            	TableItem item = new TableItem(tblCompetitionScore, SWT.NONE);
            	// Sized for every competition in both modes; in single mode only index 2 is
            	// filled.
            	String[] items= new String[competitionCnt + COMPETITION_COLUMN_OFFSET];
            	// Cell 0 (Lp) shows the competitor's number in the event, not a running row count.
            	items[0] = Integer.toString(competitorInCompetitionScoreList.get(counter).getCompetitorInEventNum());
            	items[1] = competitorInCompetitionScoreList.get(counter).getCompetitorName();
            	
            	 if(CCd.equals("wszystkie"))
 	                for(int counter1 = 1; counter1 <= competitionCnt; counter1++){
 	                	// counter1 runs from 1, so the target cell is counter1 + 1. For example,
 	                	// the third competition goes to items[4], under the third score column.
 	                	competitionTypeCd = InMemoryBuffer.getCompetitionInEventList().get(counter1 - 1).getCompetitionTypeCd();
 	                	switch(competitionTypeCd ) {
 			        		case "KczAK_50": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getKczAK_50Txt();
 							break; 
 	                		case "Kcz_100": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getKcz_100Txt();
 							break; 
 	                		case "Kdow_100": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getKdow_100Txt();
 							break; 
 	                		case "Kdyn": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getKdynTxt();
 							break; 
 	                		case "PczPM_50": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPczPM_50Txt();
 							break; 
 	                		case "Pcz_25": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPcz_25Txt();
 							break; 
 	                		case "PdynPM": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPdynPMTxt();
 							break; 
 	                		case "Pdyn": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPdynTxt();
 							break; 
 	                		case "PiRO": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPiROTxt();;
 							break; 
 	                		case "PiRO_T": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPiRO_TTxt();;
 							break; 
 	        				case "Psp_25": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getPsp_25Txt();
 							break; 
 	        				case "Sdyn": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getSdynTxt();
 							break; 
 	        				case "SdynO": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getSdynOTxt();
 							break; 
 	        				case "Trap": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getTrapTxt();
 							break; 
 	        				case "3GunLS": items[counter1 + 2 - 1] = competitorInCompetitionScoreList.get(counter).getThreeGunLSTxt();
 							break; 
 	        				// A code with no matching case leaves its cell unset.
 	        				default: 
 						}
	                }
	                else
	                	// only one needed
	                	switch(CCd) {
	                	// In single mode the score always goes to items[2], the only score column.
	                	case "KczAK_50": items[2] = competitorInCompetitionScoreList.get(counter).getKczAK_50Txt();
						break; 
	                	case "Kcz_100": items[2] = competitorInCompetitionScoreList.get(counter).getKcz_100Txt();
						break; 
	                	case "Kdow_100": items[2] = competitorInCompetitionScoreList.get(counter).getKdow_100Txt();
						break; 
	                	case "Kdyn": items[2] = competitorInCompetitionScoreList.get(counter).getKdynTxt();
						break; 
	                	case "PczPM_50": items[2] = competitorInCompetitionScoreList.get(counter).getPczPM_50Txt();
						break; 
	                	case "Pcz_25": items[2] = competitorInCompetitionScoreList.get(counter).getPcz_25Txt();
						break; 
	                	case "PdynPM": items[2] = competitorInCompetitionScoreList.get(counter).getPdynPMTxt();
						break; 
	                	case "Pdyn": items[2] = competitorInCompetitionScoreList.get(counter).getPdynTxt();
						break; 
	                	case "PiRO": items[2] = competitorInCompetitionScoreList.get(counter).getPiROTxt();;
						break; 
	                	case "PiRO_T": items[2] = competitorInCompetitionScoreList.get(counter).getPiRO_TTxt();;
						break; 
	    				case "Psp_25": items[2] = competitorInCompetitionScoreList.get(counter).getPsp_25Txt();
						break; 
	    				case "Sdyn": items[2] = competitorInCompetitionScoreList.get(counter).getSdynTxt();
						break; 
	    				case "SdynO": items[2] = competitorInCompetitionScoreList.get(counter).getSdynOTxt();
						break; 
	    				case "Trap": items[2] = competitorInCompetitionScoreList.get(counter).getTrapTxt();
						break; 
	    				case "3GunLS": items[2] = competitorInCompetitionScoreList.get(counter).getThreeGunLSTxt();
						break; 
	    				default: 
					}
            	 // Sets all cells of the row at once.
            	 item.setText(items);
            }
        }
 
        catch (Exception e) {
             // Catches failures from both the request and the row filling; rows added before the
             // failure stay in the table.
             System.out.println("Cannot obtain scores information" + e.getMessage());
             // During auto refresh the failure is only printed to standard output, so no blocking
             // dialog opens on each cycle.
             if (!timerRun) {
                 MessageBox msg = new MessageBox(shlShowResultsByCompetitionType, SWT.ICON_ERROR | SWT.OK);
                 msg.setText("Błąd");
                 msg.setMessage("Nie można pobrać wyników: " + e.getMessage());
                 msg.open();
             }
        }
    }

	public void getCompetitorScoreOnAllRange(String rangeConfigCd) {
	}	
}
