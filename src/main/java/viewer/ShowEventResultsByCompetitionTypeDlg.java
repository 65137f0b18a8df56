/*
 * Lists the ranked results of one competition type for the event whose id is stored in user
 * preferences. open reads the preferences and builds the combo and table in createContents. It
 * then loads all results of the event once and shows those for the first combo entry before
 * entering the modal loop. showCompetitionScore keeps the whole downloaded list in a field and
 * filters it per combo choice, so switching type needs no new request. A context menu on the table
 * asks the service to generate the event's results and reloads them on success.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventCompetitionProtocol;

import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ShowEventResultsByCompetitionTypeDlg extends AbstractDlg {

	protected Object result;
	protected Shell shlShowResultsByCompetitionType;
	private Table tblCompetitionScore;
	private Combo cmbCompetitionType;

	private List<EventCompetitionProtocol> eventCompetitionProtocolList;
	/**
	 * Static, so it is shared by every instance and rebuilt from InMemoryBuffer on each
	 * createContents.
	 */
	private static String[] comboItems;

	static final RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	private long eventId;
	private String eventTypeCd; 	

	Display display;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ShowEventResultsByCompetitionTypeDlg(Shell parent, int style) {
		super(parent, SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.BORDER);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {	
		// Read event data from shared preferences
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
	
		createContents();

		// Must follow createContents, which creates the combo and table this call reads and fills;
		// true makes it download the event's results.
		showCompetitionScore(cmbCompetitionType.getText(), true);
		display = getParent().getDisplay();
		setCentralPosition(display, shlShowResultsByCompetitionType);	// Set central position
		shlShowResultsByCompetitionType.layout();		
		shlShowResultsByCompetitionType.open();					
		while (!shlShowResultsByCompetitionType.isDisposed()) {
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

		shlShowResultsByCompetitionType = new Shell(getParent(), SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.BORDER);
		shlShowResultsByCompetitionType.setSize(978, 463);
		shlShowResultsByCompetitionType.setText("Wyniki w zawodach w poszczególnych konkurencjach");
		shlShowResultsByCompetitionType.setLayout(new FormLayout());

		Composite composite = new Composite(shlShowResultsByCompetitionType, SWT.NONE);
		FormData fd_composite = new FormData();
		// Fixed 45-pixel header strip; the table area below it starts at 47 pixels.
		fd_composite.bottom = new FormAttachment(0, 45);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(2, false));

		Label lblCompetition = new Label(composite, SWT.NONE);
		lblCompetition.setText("Konkurencja:");

		cmbCompetitionType = new Combo(composite, SWT.NONE);
		cmbCompetitionType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// No refresh
				showCompetitionScore(cmbCompetitionType.getText(), false);	
			}
		});
		cmbCompetitionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Competition codes without the first buffered entry
		comboItems = new String[InMemoryBuffer.getCompetitionInEventCdItems().length-1];
		for(int k = 0; k < InMemoryBuffer.getCompetitionInEventCdItems().length-1; k++)	{
			comboItems[k] = InMemoryBuffer.getCompetitionInEventCdItems()[k+1];
		}
		cmbCompetitionType.setItems(comboItems);
		// Selecting index 0 gives open a type to load results for before the user makes a choice.
		cmbCompetitionType.select(0);

		Composite composite_1 = new Composite(shlShowResultsByCompetitionType, SWT.NONE);
		// Set on fd_composite after setLayoutData, and still effective because the layout reads
		// this same FormData object when it lays out the shell.
		fd_composite.right = new FormAttachment(100);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(100, 2);
		fd_composite_1.top = new FormAttachment(0, 47);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblCompetitionScore = new Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		tblCompetitionScore.setHeaderVisible(true);
		tblCompetitionScore.setLinesVisible(true);

		TableColumn tblclmnRank = new TableColumn(tblCompetitionScore, SWT.RIGHT);
		tblclmnRank.setWidth(67);
		tblclmnRank.setText("Miejsce");

		TableColumn tblclmnCompetitorName = new TableColumn(tblCompetitionScore, SWT.NONE);
		tblclmnCompetitorName.setWidth(240);
		tblclmnCompetitorName.setText("Zawodnik");

		TableColumn tblclmnScoreVal = new TableColumn(tblCompetitionScore, SWT.NONE);
		tblclmnScoreVal.setWidth(125);
		tblclmnScoreVal.setText("Wynik");

		TableColumn tblclmnScoreValDesc = new TableColumn(tblCompetitionScore, SWT.NONE);
		tblclmnScoreValDesc.setWidth(185);
		tblclmnScoreValDesc.setText("Uwagi");

		Menu menu = new Menu(tblCompetitionScore);
		tblCompetitionScore.setMenu(menu);

		MenuItem mntmGeneruj = new MenuItem(menu, SWT.NONE);
		mntmGeneruj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// BusyIndicator shows a busy cursor while generation and reload run synchronously
				// on the UI thread.
				BusyIndicator.showWhile(shlShowResultsByCompetitionType.getDisplay(), new Runnable() {
					public void run() {
						short mode;
						// Event types LS and PiRO are generated with mode 1, all others with mode
						// 0.
						if(eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO"))
							mode = 1;
						else
							mode = 0;
						if(EventCompetitionProtocol.generateECPForEvent(webService, eventId, mode)) {
						//Odswiezenie zawodnikow tlyko jesli wszystko wlasciwie wygenerowane
							ToastMessage.showToastMessage("Tabela rezultatów dla zawodów została wygenerowana", ToastMessage.LENGTH_LONG);
							showCompetitionScore(cmbCompetitionType.getText(), true);
						}
						else 
							ToastMessage.showToastWarning("Błąd w procesie generowania rezultatów dla zawodów", ToastMessage.LENGTH_LONG);
					}
				});
			}
		});
		mntmGeneruj.setText("Generuj");
	}

	/**
	 * Clears the table, optionally downloads every result of the event into
	 * eventCompetitionProtocolList, then adds one row for each result whose competition type code
	 * equals competitionTypeCd. Rows keep the order the service returned. With refreshList false
	 * the cached list is reused, and if no list was ever loaded the table stays empty.
	 */
	public void showCompetitionScore(String competitionTypeCd, boolean refreshList) {
		tblCompetitionScore.removeAll(); //Clear competitor list
		try {
			if(refreshList)
				// Download all result for event
				eventCompetitionProtocolList = EventCompetitionProtocol.getECPByEvent(webService, eventId, (short)0, (short) -1);
			if(eventCompetitionProtocolList != null) {
				List<EventCompetitionProtocol> ecpList = eventCompetitionProtocolList.stream()
						.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd))
						.collect(Collectors.toList());
				if(ecpList != null) {
					int j = ecpList.size();
					for(int i = 0; i < j; i++) {
						TableItem item = new TableItem(tblCompetitionScore, SWT.NONE);
						// Columns are rank, competitor name, score and remarks, matching the four
						// table columns created in createContents.
						item.setText(new String[] {Integer.toString(ecpList.get(i).getRankNum()), ecpList.get(i).getCompetitorName(), 
								ecpList.get(i).getScoreVal(), ecpList.get(i).getScorevalDesc()});
					}
				}
				else 
					ToastMessage.showToastMessage("Wyniki dla tych zawodów nie zostały wygenerowane", ToastMessage.LENGTH_LONG);
			}
		} catch (Exception e) {
			System.out.println("Cannot obtain scores information" + e.getMessage());
			ToastMessage.showToastMessage("Błąd pozyskania wyników zawodów", ToastMessage.LENGTH_LONG);
		}
	}

	public void getCompetitorScoreOnAllRange(String rangeConfigCd) {
	}
}
