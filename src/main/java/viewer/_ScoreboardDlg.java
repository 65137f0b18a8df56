/*
 * Shows the starting list of competitors for the event whose id and type come from the user
 * preferences node, in a resizable table window. open reads those preferences, builds the shell
 * and its columns in createContents, fills the rows in showStartingList, then runs its own event
 * loop until the shell is disposed. The stored event type code decides the column set. For "CLUB"
 * there is one centred column per competition code from the in-memory buffer; for any other code
 * there is a single equipment-class column. Rows are fetched through a REST web service object
 * that all instances share.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;

import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class _ScoreboardDlg extends Dialog {

	protected Object result;
	protected Shell shellStartingListInEvent;
	private Table tableStartingList;
	private List<CompetitorInEvent> competitorInEventList;
	/**
	 * Created once when the class loads and shared by every instance of the dialog; each call to
	 * showStartingList reuses it.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	/**
	 * Read from preferences as -1 when no eventId key is stored; the value is passed unchanged to
	 * the competitor lookup.
	 */
	private long eventId;
	/**
	 * Decides both the columns built in createContents and the cells built per row in
	 * showStartingList, so the two methods must agree on it; a missing key gives an empty string,
	 * which takes the fallback branch in both.
	 */
	private String eventTypeCd;
	private String eventTypeDesc;
	private String eventStartDt;
	private String userLogin;


	public _ScoreboardDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}


	public Object open() {
		// The preferences must be read before createContents, because column creation compares
		// eventTypeCd, and that comparison would throw while the field is still null.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
        eventId = prefs.getLong("eventId", -1);
        eventTypeCd = prefs.get("eventTypeCd", "");
        eventTypeDesc = prefs.get("eventTypeDesc", "");
        eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");

		// The table must exist before showStartingList fills it, so the order of these two calls
		// matters.
		createContents();
		showStartingList();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellStartingListInEvent);
		shellStartingListInEvent.layout();
		shellStartingListInEvent.open();
		// Blocks the caller, dispatching events and sleeping when none are pending, until the
		// shell is disposed by closing the window.
		while (!shellStartingListInEvent.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}


	private void createContents() {
		shellStartingListInEvent = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE);
		shellStartingListInEvent.setSize(1200, 660);
		shellStartingListInEvent.setText("Lista startowa zawodników");
		FormLayout fl_shellStartingList = new FormLayout();
		shellStartingListInEvent.setLayout(fl_shellStartingList);
		
		Composite composite = new Composite(shellStartingListInEvent, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellStartingListInEvent, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_1 = new FormData();
		// The table area starts 70 pixels below the top, leaving room for the composite above it,
		// and ends 10 pixels above the bottom edge; FillLayout makes the table fill it.
		fd_composite_1.top = new FormAttachment(0, 70);
		fd_composite_1.bottom = new FormAttachment(100, -10);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		// FULL_SELECTION highlights the whole row, so a click anywhere on a competitor selects
		// that row.
		tableStartingList = new Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		tableStartingList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// getSelectionIndex gives -1 when no row is selected, and that value is passed on
				// unchanged.
				modifyCompetitorsCertificate(tableStartingList.getSelectionIndex());
			}
		});
		
		tableStartingList.setHeaderVisible(true);
		tableStartingList.setLinesVisible(true);
		
		TableColumn tblclmnCompetitorId = new TableColumn(tableStartingList, SWT.RIGHT);
		tblclmnCompetitorId.setText("Identyfikator zawodnika");
		
		TableColumn tblclmnCompetitorInEventNum = new TableColumn(tableStartingList, SWT.RIGHT);
		tblclmnCompetitorInEventNum.setWidth(50);
		tblclmnCompetitorInEventNum.setText("Nr");
		
		TableColumn tblclmnLastName = new TableColumn(tableStartingList, SWT.LEFT);
		tblclmnLastName.setWidth(141);
		tblclmnLastName.setText("Nazwisko");
		
		TableColumn tblclmnFirstName = new TableColumn(tableStartingList, SWT.LEFT);
		tblclmnFirstName.setWidth(119);
		tblclmnFirstName.setText("Imię");
		
		TableColumn tblclmnMiddleName = new TableColumn(tableStartingList, SWT.LEFT);
		tblclmnMiddleName.setWidth(111);
		tblclmnMiddleName.setText("Imię 2");
		
		TableColumn tblclmnClubName = new TableColumn(tableStartingList, SWT.LEFT);
		tblclmnClubName.setWidth(163);
		tblclmnClubName.setText("Aktualny klub");
		
		Menu menu = new Menu(tableStartingList);
		tableStartingList.setMenu(menu);
		
		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				modifyCompetitorsCertificate(tableStartingList.getSelectionIndex());
			}
		});
		mntmModify.setText("&Modyfikuj");
		
		// The column order here must match the cell order built per row in showStartingList: six
		// fixed columns come first, then the competition or equipment-class columns.
		if ( eventTypeCd.equals("CLUB") ) {
			String [] compInEvent = InMemoryBuffer.getCompetitionInEventCdItems();
			int count = compInEvent.length;
			TableColumn [] tblclmnCompetitionArray = new TableColumn[count];
			// Starts at 1, so buffer entry 0 gets no column and slot 0 of the array stays null.
			// With 13 codes, for example, 12 competition columns follow the six fixed ones.
			for ( int i = 1; i < count; i++ ) {
				tblclmnCompetitionArray[i] = new TableColumn(tableStartingList, SWT.CENTER);
				tblclmnCompetitionArray[i].setWidth(80);
				tblclmnCompetitionArray[i].setText(compInEvent[i]);
			}
		}
		else if (eventTypeCd.equals("PiRO")){
			TableColumn tblclmnWeaponClassTypeCd = new TableColumn(tableStartingList, SWT.NONE);
			tblclmnWeaponClassTypeCd.setWidth(120);
			tblclmnWeaponClassTypeCd.setText("Klasa sprzętowa");
		} else {
			TableColumn tblclmnWeaponClassTypeCd = new TableColumn(tableStartingList, SWT.NONE);
			tblclmnWeaponClassTypeCd.setWidth(120);
			tblclmnWeaponClassTypeCd.setText("Klasa sprzętowa");
		}
	}
	
	public void showStartingList ( ) {
		// Clearing first lets the list be reloaded without duplicating rows.
		tableStartingList.removeAll();
		try {
			competitorInEventList = CompetitorInEvent.getCompetitorInEventByEvent(webService,eventId);
			int size = competitorInEventList.size();
			// One less than the buffer length, which matches the number of competition columns
			// that createContents adds from index 1 onward.
			int len = InMemoryBuffer.getCompetitionInEventCdItems().length - 1;
			int competition;
			
			for ( int i = 0; i < size; i++ ) {
				TableItem item = new TableItem(tableStartingList, SWT.NONE);
				if ( eventTypeCd.equals("CLUB") ) {
					// The six fixed cells come first, followed by the competition cells; a cell is
					// left unset when its competition is not entered.
					String [] items = new String [len + 7]; 
					items[0] = String.valueOf(competitorInEventList.get(i).getCompetitorId());
					items[1] = String.valueOf(competitorInEventList.get(i).getCompetitorInEventNum());
					items[2] = competitorInEventList.get(i).getLastName();
					items[3] = competitorInEventList.get(i).getFirstName();
					items[4] = competitorInEventList.get(i).getMiddleName();
					items[5] = competitorInEventList.get(i).getClubName();
					competition = competitorInEventList.get(i).getCompetitionInd();
					// each bit of the competition indicator marks one competition the competitor entered
					for ( int counter = 0; counter < 32; counter++ ) {
						// For example, an indicator of 5 (binary 101) has bits 0 and 2 set, so the
						// Pcz_25 and PczPM_50 cells get the marker. Bits 12 to 31 match no case
						// and are ignored.
						if ((competition >> counter & 1) == 1 ) {
							switch (counter) {
							case 0:
								// Each case looks up the position of its competition code in the
								// buffer, shifts it by 6 past the fixed cells, and writes the same
								// fixed marker string there.
								items[InMemoryBuffer.getCompetitionInEventIndex("Pcz_25")+6] = "â?š";
								break;
							case 1:
								items[InMemoryBuffer.getCompetitionInEventIndex("Psp_25")+6] = "â?š";
								break;
							case 2:
								items[InMemoryBuffer.getCompetitionInEventIndex("PczPM_50")+6] = "â?š";
								break;
							case 3:
								items[InMemoryBuffer.getCompetitionInEventIndex("Pdyn")+6] = "â?š";
								break;
							case 4:
								items[InMemoryBuffer.getCompetitionInEventIndex("Kcz_100")+6] = "â?š";
								break;
							case 5:
								items[InMemoryBuffer.getCompetitionInEventIndex("Kdow_100")+6] = "â?š";
								break;
							case 6:
								items[InMemoryBuffer.getCompetitionInEventIndex("KczAK_50")+6] = "â?š";
								break;
							case 7:
								items[InMemoryBuffer.getCompetitionInEventIndex("Kdyn")+6] = "â?š";
								break;
							case 8:
								items[InMemoryBuffer.getCompetitionInEventIndex("Sdyn")+6] = "â?š";
								break;
							case 9:
								items[InMemoryBuffer.getCompetitionInEventIndex("SdynO")+6] = "â?š";
								break;
							case 10:
								items[InMemoryBuffer.getCompetitionInEventIndex("3GunLS")+6] = "â?š";
								break;
							case 11:
								items[InMemoryBuffer.getCompetitionInEventIndex("PiRO")+6] = "â?š";
								break;
							}
						}
					}
					item.setText(items);
				} else if ( eventTypeCd.equals("PiRO")) {
					// Outside CLUB each row has seven cells, the six fixed ones plus the
					// equipment-class code, which matches the single extra column.
					item.setText(new String[] {
							String.valueOf(competitorInEventList.get(i).getCompetitorId()),
							String.valueOf(competitorInEventList.get(i).getCompetitorInEventNum()),
							competitorInEventList.get(i).getLastName(),
							competitorInEventList.get(i).getFirstName(),
							competitorInEventList.get(i).getMiddleName(),
							competitorInEventList.get(i).getClubName(),
							competitorInEventList.get(i).getWeaponClassTypeCd()});
				} else {
					item.setText(new String[] {
							String.valueOf(competitorInEventList.get(i).getCompetitorId()),
							String.valueOf(competitorInEventList.get(i).getCompetitorInEventNum()),
							competitorInEventList.get(i).getLastName(),
							competitorInEventList.get(i).getFirstName(),
							competitorInEventList.get(i).getMiddleName(),
							competitorInEventList.get(i).getClubName(),
							competitorInEventList.get(i).getWeaponClassTypeCd()});
				}
			}	
		}
		catch (Exception e) {
			// Any failure, whether fetching the list or filling a row, is printed and shown to the
			// user. Rows added before the failure stay in the table.
			System.out.println("Cannot obtain event list information" + e.getMessage());
			MessageBox messageBox = new MessageBox(shellStartingListInEvent, SWT.ICON_ERROR | SWT.OK);
			messageBox.setText("Błąd");
			messageBox.setMessage("Nie można pobrać listy startowej: " + e.getMessage());
			messageBox.open();
		}
	}


	void modifyCompetitorsCertificate(int i) {
		
	}

}
