/*
 * Shows the competitors assigned to one range of one competition in the current event, and opens a
 * scoring dialog for whichever competitor is double-clicked. open() reads the event context from
 * user preferences, builds the widgets, fills the range combo from InMemoryBuffer and loads the
 * table through showCompetitorOnRangeList(). Changing the competition rebuilds the range list, and
 * changing the range reloads runCnt and the table. The mode flag chosen at construction is passed
 * to the web fetch and to every child dialog, and it decides whether the table is reloaded after a
 * child dialog closes.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorOnRange;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CompetitorOnRangeDlg extends AbstractDlg {

	/**
	 * The two mode values become the short 0 (BEFORE_MODE) or 1 (AFTER_MODE) that is passed to
	 * child dialogs, and only BEFORE_MODE reloads the list after a child dialog closes.
	 */
	public final static boolean BEFORE_MODE = false;
	public final static boolean AFTER_MODE = true;

	
	protected Object result;
	protected Shell shellCompetitorOnRange;
	private org.eclipse.swt.widgets.Table tblCompetitorOnRange;
	private org.eclipse.swt.widgets.Combo cmbCompetitionType;
	private org.eclipse.swt.widgets.Combo cmbRangeNum;
	private boolean mode;

	/**
	 * Created once when the class loads and shared by every instance, so all dialogs use the same
	 * connection object.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	/**
	 * Kept in the same order as the table rows, because showCompetitorOnRangeList adds one row per
	 * element in list order. The double-click handler relies on this and uses the table selection
	 * index to read the PK flag from this list.
	 */
	private java.util.List<CompetitorOnRange> competitorOnRangeList;
	private long eventId;
	private String eventTypeCd;
	private String eventTypeDesc;
	private String eventStartDt;

	private String userLogin;

	/**
	 * Starts at 1 and is reloaded from InMemoryBuffer whenever the competition or range changes.
	 * Only the "PiRO_T" branch reads it.
	 */
	protected short runCnt = 1;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorOnRangeDlg(Shell parent, int style, boolean mode) {
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		this.mode=mode;
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Missing keys fall back to defaults: an event id of -1, empty strings for the event type
		// and start date, and "tester" for the login.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
        eventTypeCd = prefs.get("eventTypeCd", "");
        eventTypeDesc = prefs.get("eventTypeDesc", "");
        eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");		
		// Order matters here: the combos and table must exist, and a range must be selected,
		// before the list is fetched and runCnt is parsed from the range combo text.
		createContents();
		showCompetitorOnRangeList();
		runCnt = InMemoryBuffer.getRangeConfigRunCnt (cmbCompetitionType.getText(), Short.parseShort(cmbRangeNum.getText()));		
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellCompetitorOnRange);
		shellCompetitorOnRange.layout();
		shellCompetitorOnRange.open();
		
		// Blocks until the shell is disposed, either through the close button or the window trim,
		// so open() returns only after the dialog is gone.
		while (!shellCompetitorOnRange.isDisposed()) {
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
		// The modal style blocks input to the parent shell while this list is open.
		shellCompetitorOnRange = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellCompetitorOnRange.setSize(771, 565);
		shellCompetitorOnRange.setText("Lista zawodników");
		shellCompetitorOnRange.setLayout(new FillLayout(SWT.VERTICAL));
		
		Composite composite = new Composite(shellCompetitorOnRange, SWT.NONE);
		composite.setLayout(new FormLayout());
		
		// Top strip fixed at 80 px high. The table area below starts at 86 px, which leaves a 6 px
		// gap.
		Composite composite_2 = new Composite(composite, SWT.NONE);
		composite_2.setLayout(new GridLayout(4, false));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.top = new FormAttachment(0);
		fd_composite_2.left = new FormAttachment(0);
		fd_composite_2.bottom = new FormAttachment(0, 80);
		fd_composite_2.right = new FormAttachment(100);
		composite_2.setLayoutData(fd_composite_2);
		
		Label lblNewLabel = new Label(composite_2, SWT.NONE);
		lblNewLabel.setText("Konkurencja:");
		// Two empty labels fill the middle cells of the 4-column grid, so the caption sits in
		// column 1 and the combo in column 4.
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		
		cmbCompetitionType = new org.eclipse.swt.widgets.Combo(composite_2, SWT.NONE);
		cmbCompetitionType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int rangeCnt;				
				// The range combo is rebuilt as "1".."rangeCnt", so a competition with 3 ranges
				// offers "1", "2" and "3" at indices 0 to 2.
				rangeCnt = InMemoryBuffer.getRangeCnt (cmbCompetitionType.getText());
				cmbRangeNum.removeAll();
				for (int i = 0; i < rangeCnt; i++)
					cmbRangeNum.add(Integer.toString(i+1), i);
				// With no ranges there is no range text to parse, so the table is emptied and the
				// handler stops before select and parseShort.
				if (rangeCnt == 0) {
					tblCompetitorOnRange.removeAll();
					return;
				}
				// select() does not raise a selection event, so the range listener does not run
				// here: the run count is read and the list refreshed explicitly.
				cmbRangeNum.select(0);	
				runCnt = InMemoryBuffer.getRangeConfigRunCnt (cmbCompetitionType.getText(), Short.parseShort(cmbRangeNum.getText()));		
				showCompetitorOnRangeList();
			}
		});
		cmbCompetitionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbCompetitionType.setItems(InMemoryBuffer.getCompetitionInEventCdItems());
		// The first item returned by InMemoryBuffer is dropped, and the first remaining
		// competition becomes the initial selection. This select does not fire the listener, so
		// the range combo is filled explicitly below.
		cmbCompetitionType.remove(0);
		cmbCompetitionType.select(0);
		
		Label lblNewLabel_1 = new Label(composite_2, SWT.NONE);
		lblNewLabel_1.setText("Tor:");
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		
		cmbRangeNum = new org.eclipse.swt.widgets.Combo(composite_2, SWT.NONE);
		cmbRangeNum.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				runCnt = InMemoryBuffer.getRangeConfigRunCnt (cmbCompetitionType.getText(), Short.parseShort(cmbRangeNum.getText()));		
				showCompetitorOnRangeList();
			}
		});
		cmbRangeNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Builds the initial range list for the competition selected just above and selects range
		// "1".
		int rangeCnt = InMemoryBuffer.getRangeCnt (cmbCompetitionType.getText());
		for (int i = 0; i < rangeCnt; i++)
			cmbRangeNum.add(Integer.toString(i+1), i);
		cmbRangeNum.select(0);		
				
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0, 86);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
	
		Composite composite_3 = new Composite(composite, SWT.NONE);
		// composite_3 is created before its own layout data so the table area's bottom edge can
		// attach 6 px above it.
		fd_composite_1.bottom = new FormAttachment(composite_3, -6);
	
		tblCompetitorOnRange = new org.eclipse.swt.widgets.Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		tblCompetitorOnRange.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// Stays true for codes that open no dialog, so in BEFORE_MODE the table is still
				// reloaded after the switch.
				boolean isNeedRefresh = true;
				int index = tblCompetitorOnRange.getSelectionIndex ();
				if (index >= 0) {
					// Picks the child dialog by competition code. Each dialog gets the same
					// arguments: the mode as 0 or 1, the event id, the code, the range number, the
					// competitor number from column 0, the name built from column 1 upper-cased
					// plus a space plus column 2 (for example "abc" and "Def" become "ABC Def"),
					// and the PK flag from the list element at the selected index.
					switch (cmbCompetitionType.getText()) {
					case "PiRO_T":
						short state = (mode==BEFORE_MODE)?(short)0:(short)1;
						// When there are several runs, BEFORE_MODE opens the runs list and
						// AFTER_MODE opens the multi-run certificate. With one run, both modes go
						// straight to the multi-run certificate.
						if (runCnt > 1) {
							switch (state) {
							case 0:
								CompetitorRunsListDlg competitorRunsListDlg = 
									new CompetitorRunsListDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
										Short.parseShort(cmbRangeNum.getText()), runCnt, 
										Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
										tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
										competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
									competitorRunsListDlg.open();
									isNeedRefresh = competitorRunsListDlg.isParentNeedRefresh();
									break;
								case 1:
									CertificateMultiRunsDynamicDlg certificateMultiRunsDynamicDlg = new CertificateMultiRunsDynamicDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
										Short.parseShort(cmbRangeNum.getText()), runCnt, 
										Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
										tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
										competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
									certificateMultiRunsDynamicDlg.open();
									isNeedRefresh = certificateMultiRunsDynamicDlg.isParentNeedRefresh();
									break;
								}							
							}
						else {
							// Single-run case. runCnt, which is 1 or less here, is still passed to
							// the certificate dialog.
							CertificateMultiRunsDynamicDlg certificateMultiRunsDynamicDlg = new CertificateMultiRunsDynamicDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
								Short.parseShort(cmbRangeNum.getText()), runCnt, 
								Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
								tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
								competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
									certificateMultiRunsDynamicDlg.open();
									isNeedRefresh = certificateMultiRunsDynamicDlg.isParentNeedRefresh();
						}
						break;
					case "PdynPM":
					case "Pdyn":
					case "PiRO":
					case "3GunLS":
						Certificate3GDlg certificate3GDlg = 
							new Certificate3GDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
								Short.parseShort(cmbRangeNum.getText()),
								Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
								tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
								competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
							certificate3GDlg.open();
							isNeedRefresh = certificate3GDlg.isParentNeedRefresh();
						break;
					case "Psp_25":
					case "PczPM_50":
					case "Pcz_25":
					case "Kcz_100":
					case "KczAK_50":
					case "Kdow_100":
						CertificateClassic10Dlg certificateClassic10Dlg = 
							new CertificateClassic10Dlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
								Short.parseShort(cmbRangeNum.getText()),
								Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
								tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
								competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
							certificateClassic10Dlg.open();
							isNeedRefresh = certificateClassic10Dlg.isParentNeedRefresh();
						break;
					case "Kdyn":
						CertificateDynamicRifleDlg certificateDynamicRifleDlg = 
						new CertificateDynamicRifleDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
							Short.parseShort(cmbRangeNum.getText()),
							Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
							tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
							competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
						certificateDynamicRifleDlg.open();
						isNeedRefresh = certificateDynamicRifleDlg.isParentNeedRefresh();
						break;
					case "Sdyn":
					case "SdynO":
						CertificateShotgunDlg certificateShotgunDlg = 
							new CertificateShotgunDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
								Short.parseShort(cmbRangeNum.getText()),
								Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
								tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
								competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
							certificateShotgunDlg.open();
							isNeedRefresh = certificateShotgunDlg.isParentNeedRefresh();
						break;
					case "Trap":
						CertificateTrapDlg certificateTrapDlg = 
							new CertificateTrapDlg(shellCompetitorOnRange, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (mode==BEFORE_MODE)?(short)0:(short)1, eventId, cmbCompetitionType.getText(), 
								Short.parseShort(cmbRangeNum.getText()),
								Short.parseShort(tblCompetitorOnRange.getSelection()[0].getText(0)), 
								tblCompetitorOnRange.getSelection()[0].getText(1).toUpperCase() + " " + tblCompetitorOnRange.getSelection()[0].getText(2),
								competitorOnRangeList.get(tblCompetitorOnRange.getSelectionIndex()).isPKInd());
							certificateTrapDlg.open();
							isNeedRefresh = certificateTrapDlg.isParentNeedRefresh();
						break;
					default:
						break;
					}	
					// In AFTER_MODE the table is never reloaded, even if the child dialog asks for
					// it.
					if ((mode==BEFORE_MODE)&&isNeedRefresh) {
						showCompetitorOnRangeList();
					}
				} 
				else {
					// A double-click with no row selected only logs to the console and shows a
					// warning toast.
					System.out.println ("Please select an item first. ");
					ToastMessage.showToastWarning("Wskaż zawodnika", ToastMessage.LENGTH_LONG);
				}	
			}
		});
		tblCompetitorOnRange.setHeaderVisible(true);
		tblCompetitorOnRange.setLinesVisible(true);
		
		// Column order must match the string array built in showCompetitorOnRangeList. The
		// double-click handler reads columns 0 to 2 as the number, last name and first name.
		TableColumn tblclmnCompetitorInEventNum = new TableColumn(tblCompetitorOnRange, SWT.RIGHT);
		tblclmnCompetitorInEventNum.setWidth(95);
		tblclmnCompetitorInEventNum.setText("Nr metryki");
		
		TableColumn tblclmnLastName = new TableColumn(tblCompetitorOnRange, SWT.LEFT);
		tblclmnLastName.setWidth(129);
		tblclmnLastName.setText("Nazwisko");
		
		TableColumn tblclmnFirstName = new TableColumn(tblCompetitorOnRange, SWT.LEFT);
		tblclmnFirstName.setWidth(100);
		tblclmnFirstName.setText("Imię");
		
		TableColumn tblclmnMiddleName = new TableColumn(tblCompetitorOnRange, SWT.LEFT);
		tblclmnMiddleName.setWidth(100);
		tblclmnMiddleName.setText("Imię 2");
		
		TableColumn tblclmnWeaponClassType = new TableColumn(tblCompetitorOnRange, SWT.NONE);
		tblclmnWeaponClassType.setWidth(133);
		tblclmnWeaponClassType.setText("Klasa sprzętowa broni");
		
		TableColumn tblclmnClubName = new TableColumn(tblCompetitorOnRange, SWT.LEFT);
		tblclmnClubName.setWidth(139);
		tblclmnClubName.setText("Aktualny klub");
		
		// Context menu on the table. Its one item clears the stored parameters for the currently
		// selected competition and range.
		Menu menu = new Menu(tblCompetitorOnRange);
		tblCompetitorOnRange.setMenu(menu);
		
		MenuItem mntmRangeConfigurationClear = new MenuItem(menu, SWT.NONE);
		mntmRangeConfigurationClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The node name is built from the competition code and the range number, so code
				// "Trap" with range 2 gives "RMS_Range_Conf_Trap_2". clear() removes that node's
				// keys only, and a backing-store failure is just printed.
				Preferences settingsConfig = Preferences.userRoot().node("RMS_Range_Conf_"+cmbCompetitionType.getText()+"_"+Short.parseShort(cmbRangeNum.getText()));
				try {
					settingsConfig.clear();
				} catch (BackingStoreException ee) {
					ee.printStackTrace();
				}													
			}
		});
		mntmRangeConfigurationClear.setText("Wyczyść paramtery toru");
		
		// Although it is created after the menu, this is the seventh column (index 6) and takes
		// the last element of the row array.
		TableColumn tblclmnPKInd = new TableColumn(tblCompetitorOnRange, SWT.CENTER);
		tblclmnPKInd.setWidth(40);
		tblclmnPKInd.setText("PK");
		
		composite_3.setLayout(new GridLayout(1, false));
		FormData fd_composite_3 = new FormData();
		fd_composite_3.bottom = new FormAttachment(100);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.left = new FormAttachment(0);
		composite_3.setLayoutData(fd_composite_3);
		Button btnClose = new Button(composite_3, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the event loop in open().
				shellCompetitorOnRange.close();
			}
		});
		btnClose.setText("&Zamknij");
	}
	
	public void showCompetitorOnRangeList() {
		try {
			tblCompetitorOnRange.removeAll();
			// Table rows are cleared before the fetch. If the call throws, the table stays empty
			// and a warning is shown.
			competitorOnRangeList = CompetitorOnRange.getCompetitorsOnRangeList(webService, eventId, cmbCompetitionType.getText(), Short.parseShort(cmbRangeNum.getText()), -1, mode);
			int j = competitorOnRangeList.size();
			for(int i = 0; i < j; i++){
				TableItem item = new TableItem(tblCompetitorOnRange, SWT.NONE);
				// The PK flag is shown as "X" when true and left blank otherwise.
				item.setText(new String [] {Integer.toString(competitorOnRangeList.get(i).getCompetitorInEventNum()), 
											competitorOnRangeList.get(i).getLastName(),
											competitorOnRangeList.get(i).getFirstName(),						
											competitorOnRangeList.get(i).getMiddleName(),
											competitorOnRangeList.get(i).getWeaponClassTypeCd(),
											competitorOnRangeList.get(i).getClubName(), (competitorOnRangeList.get(i).isPKInd() ? "X" : "")});
			}		
		} 
		catch (Exception e) {
			// Catches any exception, including a parse or fetch failure. Rows already added before
			// the failure stay in the table.
			System.out.println ("Cannot obtain competitor on range information" + e.getMessage());
			ToastMessage.showToastWarning("Nie można pobrać listy zawodników", ToastMessage.LENGTH_LONG);
		}	
	}


}
