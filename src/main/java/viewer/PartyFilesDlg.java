/*
 * Shows a modal window with a competitor list on top and five tabs below, holding the selected
 * competitor's club memberships, competitor licenses, judge licenses, event starts and privacy
 * consents. Selecting or focusing the competitor table calls competitorTabsRefresh, which reloads
 * every tab through the shared webService, but only when the selected id differs from
 * actualCompetitorId. Each loader clears its table, fetches a list, keeps it in a field when a
 * menu action needs it later, and records the id in actualCompetitorId. Context menus open add,
 * modify or delete actions, and reload just the affected tab when the dialog reports that its
 * parent needs refreshing.
 */
package viewer;

import com.dorromex.controller.PartyPanel;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ClubMembership;
import com.dorromex.model.EventsCompetitorStartList;
import com.dorromex.model.LicenseCompetitor;
import com.dorromex.model.LicenseJudge;
import com.dorromex.model.PartyPrivacyData;

import java.util.List;
import java.util.stream.Collectors;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import report.EventsCompetitorStartListReport;

public class PartyFilesDlg extends AbstractDlg {
	/**
	 * Marker text put in a license tick column when the matching indicator equals 1; any other
	 * indicator value leaves the cell empty.
	 */
	public final static String SIGN_COLUMN_CHECK ="\u00e2\ufffd\u0161";
	protected Object result;
	/**
	 * Modal window built by createContents. Its disposal ends the event loop in open, and it is
	 * the parent of every child dialog and message box opened here.
	 */
	protected Shell shellCompetitorsFiles;
	/**
	 * Panel holding the competitor table. The refresh logic and the add, modify and delete
	 * handlers parse its selection text as the competitor id.
	 */
	private PartyPanel  competitorsPanel; 
	private Table tblClubMembership;
	private Table tblCompetitorLicense;
	private Table tblJudgeLicense; 
	private Table tblCompetitorEvents;
	private Table tblPartyConsent;
	/**
	 * Last lists fetched for the current competitor. The modify handlers use them to find the
	 * record behind a selected row, and the print action uses the events list. Each is replaced on
	 * every reload of its tab and is null when the fetch returns null.
	 */
	private List <LicenseCompetitor> competitorLicense;
	private List <LicenseJudge> judgeLicense;
	private List <EventsCompetitorStartList> eventsCompetitor;
	private List<PartyPrivacyData> partyPrivacyData;
	/**
	 * Running count of competitor license, judge license, club and event reloads. The club and
	 * event loaders print it to the console; the consent loader leaves it unchanged.
	 */
	private int counter=0;
	/**
	 * Id whose data the tabs currently show, -1 before the first load. competitorTabsRefresh skips
	 * reloading while the selection still equals it, so repeated focus or click events on the same
	 * row do not fetch again.
	 */
	private long actualCompetitorId=-1;
	/**
	 * One REST connection, created with the dialog and shared by every fetch and delete call in
	 * this class.
	 */
	final RestAPI webService=RestAPIConnection.createWebService();  

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public PartyFilesDlg(Shell parent, int style) {
		// The passed style is not used: the base dialog always gets a fixed bordered, titled,
		// closable, resizable, application-modal style. The visible shell is created separately in
		// createContents.
		super(parent, SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL );
		
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Builds the widgets before showCompetitorList fills the competitor panel they contain.
		// The display is then taken from the parent shell so the window can be centered before it
		// opens.
		this.createContents();
		showCompetitorList();
		this.display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellCompetitorsFiles);
		shellCompetitorsFiles.layout();
		shellCompetitorsFiles.open();
		// Standard SWT modal loop: it dispatches events and sleeps when the queue is empty, so
		// open blocks its caller until the user closes the shell.
		while (!shellCompetitorsFiles.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
	

	/**
	 * Builds the shell, a vertical sash with the competitor panel above and a tab folder below,
	 * and the five tab tables with their columns and context menus. The column order set here
	 * fixes the getText indexes that the handlers read back, so reordering columns breaks their
	 * record lookups.
	 */
	private void createContents() {
		shellCompetitorsFiles = new Shell(getParent(), SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL );
		shellCompetitorsFiles.setSize(844, 798);
		shellCompetitorsFiles.setText("Kartoteka zawodników");
		shellCompetitorsFiles.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		// The competitor panel is the sash's first child (top) and the tab composite its second,
		// in the order the weights at the end of this method refer to.
		SashForm sashForm = new SashForm(shellCompetitorsFiles, SWT.VERTICAL);
		
		competitorsPanel = new PartyPanel(sashForm, SWT.NONE);
		// A row click reloads every tab for the newly selected competitor.
		competitorsPanel.getTblMembers().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				competitorTabsRefresh ();
			}
		});

		// Focus also triggers a refresh. The id check inside competitorTabsRefresh turns this into
		// a no-op when the selection has not changed.
		competitorsPanel.getTblMembers().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					competitorTabsRefresh ();
				}
			});

		
		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		
		TabItem tbtmKlub = new TabItem(tabFolder, SWT.NONE);
		tbtmKlub.setText("Klub");
		
		// Columns are 0 club name, 1 start, 2 end. getClubMembership fills the rows.
		tblClubMembership = new Table(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
		tbtmKlub.setControl(tblClubMembership);
		tblClubMembership.setHeaderVisible(true);
		tblClubMembership.setLinesVisible(true);
		
		TableColumn tblclmnClubName = new TableColumn(tblClubMembership, SWT.NONE);
		tblclmnClubName.setWidth(246);
		tblclmnClubName.setText("Nazwa klubu");
		
		TableColumn tblclmnStartDt = new TableColumn(tblClubMembership, SWT.CENTER);
		tblclmnStartDt.setWidth(158);
		tblclmnStartDt.setText("Start");
		
		TableColumn tblclmnEndDt = new TableColumn(tblClubMembership, SWT.CENTER);
		tblclmnEndDt.setWidth(105);
		tblclmnEndDt.setText("Koniec");
		
		Menu menu = new Menu(tblClubMembership);
		tblClubMembership.setMenu(menu);
		
		MenuItem mntmzmie = new MenuItem(menu, SWT.NONE);
		mntmzmie.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The competitor id comes from column 0 of the panel selection, and the text of
				// column 4 is passed through as a second argument. After the dialog closes, the
				// club tab is reloaded only if the dialog asks for it.
				ClubMembershipAddDlg clubMembershipAddDlg = new ClubMembershipAddDlg(shellCompetitorsFiles, SWT.NONE
						,Long.parseLong(competitorsPanel.getSelection(0)) ,competitorsPanel.getSelection(4));
                clubMembershipAddDlg.open();
				if (clubMembershipAddDlg.isParentNeedRefresh()) {
					getClubMembership(Long.parseLong(competitorsPanel.getSelection()));
				}
			}
		});
		mntmzmie.setText("&Zmień");
		
		TabItem tbtmCompetitorLicense = new TabItem(tabFolder, SWT.NONE);
		tbtmCompetitorLicense.setText("Licencja zawodnicza");
		
		tblCompetitorLicense = new Table(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
		tbtmCompetitorLicense.setControl(tblCompetitorLicense);	
		tblCompetitorLicense.setHeaderVisible(true);
		tblCompetitorLicense.setLinesVisible(true);
		
		TableColumn tblclmnCompetitorLicenseNum = new TableColumn(tblCompetitorLicense, SWT.NONE);
		tblclmnCompetitorLicenseNum.setWidth(100);
		tblclmnCompetitorLicenseNum.setText("Numer");
		
		TableColumn tblclmnCompetitorLicenseValidYear = new TableColumn(tblCompetitorLicense, SWT.NONE);
		tblclmnCompetitorLicenseValidYear.setWidth(137);
		tblclmnCompetitorLicenseValidYear.setText("Licencja na rok");
		
		TableColumn tblclmnCompetitorLicensePistol = new TableColumn(tblCompetitorLicense, SWT.CENTER);
		tblclmnCompetitorLicensePistol.setWidth(100);
		tblclmnCompetitorLicensePistol.setText("Pistolet");
		
		TableColumn tblclmnCompetitorLicenseRifle = new TableColumn(tblCompetitorLicense, SWT.CENTER);
		tblclmnCompetitorLicenseRifle.setWidth(100);
		tblclmnCompetitorLicenseRifle.setText("Karabin");
		
		TableColumn tblclmnCompetitorLicenseShotgun = new TableColumn(tblCompetitorLicense, SWT.CENTER);
		tblclmnCompetitorLicenseShotgun.setWidth(123);
		tblclmnCompetitorLicenseShotgun.setText("Strzelba gładkolufowa");
		
		Menu menuCompetitorLicense = new Menu(tblCompetitorLicense);
		tblCompetitorLicense.setMenu(menuCompetitorLicense);
		
		MenuItem mntmCompetitorLicenseAdd = new MenuItem(menuCompetitorLicense, SWT.NONE);
		
		mntmCompetitorLicenseAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens an empty add dialog for the selected competitor. Because the dialog is
				// application-modal, open returns only after it closes, so the refresh check sees
				// its final state.
				LicenseCompetitorAddDlg competitorLicenseAddDlg = new LicenseCompetitorAddDlg(shellCompetitorsFiles, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL
						,Long.parseLong(competitorsPanel.getSelection()));
                competitorLicenseAddDlg.open();
                // if after adding a record parentNeedRefresh is true
				if (competitorLicenseAddDlg.isParentNeedRefresh()) {
					getCompetitorLicense(Long.parseLong(competitorsPanel.getSelection()));
				}
			}
		});
		mntmCompetitorLicenseAdd.setText("&Dodaj");
		
		MenuItem mntmCompetitorLicenseModify = new MenuItem(menuCompetitorLicense, SWT.NONE);
		mntmCompetitorLicenseModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 when no row is selected; in that case only a
				// console message is printed.
				int index = tblCompetitorLicense.getSelectionIndex();            
                if (index >=0 ) {                    
                	// Finds the cached license whose valid year equals the text in column 1 of the
                	// selected row. For a row showing 2024, Short.parseShort yields 2024, and the
                	// first license with that year is used, so licenses are told apart here only
                	// by year.
                	List<LicenseCompetitor> actualLicenseList = competitorLicense.stream()
                			.filter(p -> p.getValidYearVal() == Short.parseShort(tblCompetitorLicense.getSelection()[0].getText(1)))
                			.collect(Collectors.toList()); 
                	// When no cached license matches the row, no dialog is opened.
                	if ((actualLicenseList != null) && (actualLicenseList.size() > 0)) {
                		LicenseCompetitor actualLicense = actualLicenseList.get(0);
	                	LicenseCompetitorModifyDlg competitorLicenseModifyDlg = new LicenseCompetitorModifyDlg(shellCompetitorsFiles,SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL
													,Long.parseLong(competitorsPanel.getSelection()), actualLicense);
		                competitorLicenseModifyDlg.open();
		                 // if after modifying a record parentNeedRefresh is true
						if (competitorLicenseModifyDlg.isParentNeedRefresh()) {
							getCompetitorLicense(Long.parseLong(competitorsPanel.getSelection()));
						}                	
                	}	
                } else {
                    System.out.println ("Please select an item first. ");                                     
                }
			}
		});
		mntmCompetitorLicenseModify.setText("&Modyfikuj");
		
		TabItem tbtmJudgeLicense = new TabItem(tabFolder, SWT.NONE);
		tbtmJudgeLicense.setText("Licencja sÄ™dziowska");
		
		// Columns are 0 category code, 1 license number with slashes, 2 class, 3 end date, and 4
		// to 6 the pistol, rifle and shotgun marks. The modify and delete handlers treat columns 0
		// and 1 together as the record key.
		tblJudgeLicense = new Table(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
		tbtmJudgeLicense.setControl(tblJudgeLicense);
		tblJudgeLicense.setHeaderVisible(true);
		tblJudgeLicense.setLinesVisible(true);
		
		TableColumn tblclmnCategory = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnCategory.setWidth(100);
		tblclmnCategory.setText("Kategoria");
		
		TableColumn tblclmnJudgeLicenseNum = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnJudgeLicenseNum.setWidth(100);
		tblclmnJudgeLicenseNum.setText("Numer");
		
		TableColumn tblclmnLicenseClassNum = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnLicenseClassNum.setWidth(100);
		tblclmnLicenseClassNum.setText("Klasa");

		TableColumn tblclmnJudgeValidTo = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnJudgeValidTo.setWidth(100);
		tblclmnJudgeValidTo.setText("Wa\u0139\u013dna do");
		
		TableColumn tblclmnJudgePistol = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnJudgePistol.setWidth(100);
		tblclmnJudgePistol.setText("Pistolet");
		
		TableColumn tblclmnJudgeRifle = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnJudgeRifle.setWidth(100);
		tblclmnJudgeRifle.setText("Karabin");
		
		TableColumn tblclmnJudgeShotgun = new TableColumn(tblJudgeLicense, SWT.CENTER);
		tblclmnJudgeShotgun.setWidth(167);
		tblclmnJudgeShotgun.setText("Strzelba g\u0139\u201aadkolufowa");
		
		Menu menuJudgeLicense = new Menu(tblJudgeLicense);
		tblJudgeLicense.setMenu(menuJudgeLicense);
		
		MenuItem mntmJudgeLicenseAdd = new MenuItem(menuJudgeLicense, SWT.NONE);
		mntmJudgeLicenseAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same add-then-reload pattern as competitor licenses, reloading only the judge
				// license tab.
				LicenseJudgeAddDlg judgeLicenseAddDlg = new LicenseJudgeAddDlg(shellCompetitorsFiles, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL
						,Long.parseLong(competitorsPanel.getSelection()));
				judgeLicenseAddDlg.open();
                // if after adding a record parentNeedRefresh is true
				if (judgeLicenseAddDlg.isParentNeedRefresh()) {
					getJudgeLicense(Long.parseLong(competitorsPanel.getSelection()));
				}
			}
		});
		mntmJudgeLicenseAdd.setText("&Dodaj");
		
		MenuItem mntmJudgeLicenseModify = new MenuItem(menuJudgeLicense, SWT.NONE);
		mntmJudgeLicenseModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Nothing happens beyond a console message unless a judge license row is selected.
				int index = tblJudgeLicense.getSelectionIndex();            
                if ( index >=0 ) {                    
                	// Matches on both the category code (column 0) and the license number (column
                	// 1). The stored number gets the same q-to-slash replacement as the display,
                	// so a stored 12q7 matches a row showing 12/7.
                	List<LicenseJudge> actualJudgeLicenseList = judgeLicense.stream()
                			.filter(p -> (p.getShootingSportCategoryCd().equals(tblJudgeLicense.getSelection()[0].getText(0)) &&
                					(p.getLicenseNum().replace("q", "/").equals(tblJudgeLicense.getSelection()[0].getText(1)) )))
                			.collect(Collectors.toList()); 
                	if ((actualJudgeLicenseList != null) && (actualJudgeLicenseList.size() > 0)) {
                		LicenseJudge actualJudgeLicense = actualJudgeLicenseList.get(0);
                		// The add dialog class is also used for editing, by passing the matched
                		// record as an extra argument.
                		LicenseJudgeAddDlg judgeLicenseAddDlg = new LicenseJudgeAddDlg(shellCompetitorsFiles, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL
	                			,Long.parseLong(competitorsPanel.getSelection()) ,actualJudgeLicense);
	                	judgeLicenseAddDlg.open();
	                	// if after modifying a record parentNeedRefresh is true
	                	if (judgeLicenseAddDlg.isParentNeedRefresh()) {
	                		getJudgeLicense(Long.parseLong(competitorsPanel.getSelection()));
	                	}                	
                	}	
                } else {
                    System.out.println ("Please select an item first. ");                                     
                }
			}
		});
		mntmJudgeLicenseModify.setText("&Modyfikuj");
		
		MenuItem mntmusu = new MenuItem(menuJudgeLicense, SWT.NONE);
		mntmusu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// The whole action, including the server call, runs inside the try. Any
					// exception therefore ends with a console message and an error toast instead
					// of leaving the handler.
					int index = tblJudgeLicense.getSelectionIndex();            
                    if ( index >=0 ) {                    
                    	// YES/NO confirmation whose text includes the category and number taken
                    	// from columns 0 and 1 of the selected row.
                    	final MessageBox messageBox = new MessageBox(shellCompetitorsFiles, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                        messageBox.setMessage(new StringBuilder().append("Usun\u00c4\u2026\u00c4\u2021 opis licencji ").append(tblJudgeLicense.getSelection()[0].getText(0)).append("  - ").append(tblJudgeLicense.getSelection()[0].getText(1)).append("?").toString());
                        messageBox.setText("Potwierdzenie");
                        int response = messageBox.open();
                        if (response == SWT.NO) {
                            System.out.println("No button clicked");
                        } else if ((response == SWT.YES) && (LicenseJudge.deleteJudgeLicense(webService, Long.parseLong(competitorsPanel.getSelection()), tblJudgeLicense.getSelection()[0].getText(0), tblJudgeLicense.getSelection()[0].getText(1).replace("/", "q")))) {
                                ToastMessage.showToastMessage("Usuni\u00c4\u2122cie elementu konfiguracji toru przebieg\u0139\u201ao poprawnie", ToastMessage.LENGTH_LONG);
                                getJudgeLicense(Long.parseLong(competitorsPanel.getSelection()));
                        }                            
                    } else {
                        System.out.println ("Please select an item first. ");
                        ToastMessage.showToastMessage("Wska\u0139\u013d licencj\u00c4\u2122 do usuni\u00c4\u2122cia", ToastMessage.LENGTH_LONG);
                    }
				} catch (final Exception ee) {
                    System.out.println(new StringBuilder().append("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia typu opisu").append(ee.getMessage()).toString());                        
                    ToastMessage.showToastMessage("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia opsiu licencji", ToastMessage.LENGTH_LONG);
                }
			}
		});
		mntmusu.setText("&Usu\u0139\u201e");
		
		TabItem tbtmStarty = new TabItem(tabFolder, SWT.NONE);
		tbtmStarty.setText("Starty");
		
		// The events tab uses a FormLayout: the year filter strip spans the top edge, and the
		// table fills the rest of the tab.
		Composite compositeTabEvents = new Composite(tabFolder, SWT.NONE);
		tbtmStarty.setControl(compositeTabEvents);
		compositeTabEvents.setLayout(new FormLayout());
		
		Composite compositeEventsFilter = new Composite(compositeTabEvents, SWT.NONE);
		compositeEventsFilter.setLayout(new GridLayout(2, false));
		FormData fd_compositeEventsFilter = new FormData();
		fd_compositeEventsFilter.top = new FormAttachment(0);
		fd_compositeEventsFilter.right = new FormAttachment(100);
		fd_compositeEventsFilter.left = new FormAttachment(0);
		compositeEventsFilter.setLayoutData(fd_compositeEventsFilter);
		
		tblCompetitorEvents = new Table(compositeTabEvents,SWT.BORDER | SWT.FULL_SELECTION);
		FormData fd_tblCompetitorEvents = new FormData();
		// The table starts 44 pixels from the top, so it sits below the filter strip without being
		// attached to it.
		fd_tblCompetitorEvents.top = new FormAttachment(0, 44);
		
		Label lblRokStartw = new Label(compositeEventsFilter, SWT.NONE);
		lblRokStartw.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblRokStartw.setText("Rok startĂłw:");
		
		// Year filter. Picking an entry reloads only the events tab for the selected competitor.
		Combo cmbEventsListRange = new Combo(compositeEventsFilter, SWT.NONE);
		cmbEventsListRange.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				long competitorId = Long.parseLong(competitorsPanel.getSelection());
				// The entry wszystkie maps to year 0, the same value competitorTabsRefresh passes.
				// Any other entry is parsed, for example 2023 becomes (short)2023.
				getEvents(competitorId, ((cmbEventsListRange.getText().equals("wszystkie"))?(short)0:Short.parseShort(cmbEventsListRange.getText())));				
			}
		});
		// The combo shows no text until the user picks an entry, so after a plain refresh its
		// text, which the print report uses, is empty.
		cmbEventsListRange.setItems(new String[] {"wszystkie", "2022", "2023", "2024", "2025"});
		fd_tblCompetitorEvents.bottom = new FormAttachment(100);
		fd_tblCompetitorEvents.right = new FormAttachment(100);
		fd_tblCompetitorEvents.left = new FormAttachment(0);
		tblCompetitorEvents.setLayoutData(fd_tblCompetitorEvents);
		tblCompetitorEvents.setHeaderVisible(true);
		tblCompetitorEvents.setLinesVisible(true);
		
		TableColumn tblclmnEventDesc = new TableColumn(tblCompetitorEvents, SWT.NONE);
		tblclmnEventDesc.setWidth(220);
		tblclmnEventDesc.setText("Zawody");
		
		TableColumn tblclmnEventStartDt = new TableColumn(tblCompetitorEvents, SWT.CENTER);
		tblclmnEventStartDt.setWidth(100);
		tblclmnEventStartDt.setText("Data");
		
		TableColumn tblclmnLocation = new TableColumn(tblCompetitorEvents, SWT.NONE);
		tblclmnLocation.setWidth(158);
		tblclmnLocation.setText("Miejsce");
		
		TableColumn tblclmnCompetitionCategoryTypeCd = new TableColumn(tblCompetitorEvents, SWT.CENTER);
		tblclmnCompetitionCategoryTypeCd.setWidth(104);
		tblclmnCompetitionCategoryTypeCd.setText("Kategoria");
		
		TableColumn tblclmnCompetitionTypeCd = new TableColumn(tblCompetitorEvents, SWT.CENTER);
		tblclmnCompetitionTypeCd.setWidth(100);
		tblclmnCompetitionTypeCd.setText("Konkurencja");
		
		TableColumn tblclmnScoreVal = new TableColumn(tblCompetitorEvents, SWT.RIGHT);
		tblclmnScoreVal.setWidth(72);
		tblclmnScoreVal.setText("Wynik");
		
		TableColumn tblclmnRank = new TableColumn(tblCompetitorEvents, SWT.RIGHT);
		tblclmnRank.setWidth(76);
		tblclmnRank.setText("Lokata");
		
		Menu menu_1 = new Menu(tblCompetitorEvents);
		tblCompetitorEvents.setMenu(menu_1);
		
		MenuItem mntmdrukuj = new MenuItem(menu_1, SWT.NONE);
		mntmdrukuj.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Prints only when the last events fetch returned at least one row; otherwise a
				// warning toast is shown.
				if((eventsCompetitor != null) && (eventsCompetitor.size()>0)) {	
					// The report takes the cached eventsCompetitor list, the competitor name from
					// the panel and the combo text as its range label, so it reflects whatever the
					// events tab last loaded.
					EventsCompetitorStartListReport eventsReport = new EventsCompetitorStartListReport(shellCompetitorsFiles
															, competitorsPanel.getSelectionCompetitorName(), cmbEventsListRange.getText()
															, eventsCompetitor, (short)1);
					eventsReport.generateReport();
				} else {
					ToastMessage.showToastWarning( "Brak danych dla zestawienia listy start\u0102\u0142w zawodnika" , ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmdrukuj.setText("&Drukuj");
		
		TabItem tbtmConsent = new TabItem(tabFolder, SWT.NONE);
		tbtmConsent.setText("Zgody");
		
		// Columns are 0 party id, 1 consent code, 2 indicator. The modify and delete handlers read
		// columns 0 and 1.
		tblPartyConsent = new Table(tabFolder, SWT.BORDER | SWT.FULL_SELECTION);
		tbtmConsent.setControl(tblPartyConsent);
		tblPartyConsent.setHeaderVisible(true);
		tblPartyConsent.setLinesVisible(true);
		// Index 4 is the consents tab, the fifth tab item created so far, so the window opens on
		// that tab.
		tabFolder.setSelection(4);
		
		// This column gets no width, but it still holds the party id that the modify handler
		// parses from column 0.
		TableColumn tblclmnPartyId = new TableColumn(tblPartyConsent, SWT.NONE);
		tblclmnPartyId.setText("PartyId");
		
		TableColumn tblclmnPrivacyDataTypeCd = new TableColumn(tblPartyConsent, SWT.LEFT);
		tblclmnPrivacyDataTypeCd.setWidth(167);
		tblclmnPrivacyDataTypeCd.setText("Kod zgody");
		
		TableColumn tblclmnConsendInd = new TableColumn(tblPartyConsent, SWT.CENTER);
		tblclmnConsendInd.setWidth(100);
		tblclmnConsendInd.setText("WartoĹ›Ä‡");
		
		Menu menuConsent = new Menu(tblPartyConsent);
		tblPartyConsent.setMenu(menuConsent);
		
		MenuItem mntmConsentAdd = new MenuItem(menuConsent, SWT.NONE);
		mntmConsentAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Add action for a consent. The consent tab reloads only when the dialog reports a
				// change.
				PartyPrivacyDataAddDlg partyPrivacyDataAddDlg = new PartyPrivacyDataAddDlg(shellCompetitorsFiles, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL
						,Long.parseLong(competitorsPanel.getSelection())); 
				partyPrivacyDataAddDlg.open();
                // if after adding a record parentNeedRefresh is true
				if (partyPrivacyDataAddDlg.isParentNeedRefresh()) {
					getPartyPrivacyData(Long.parseLong(competitorsPanel.getSelection()));
				}
			}
		});
		mntmConsentAdd.setText("&Dodaj");		
		
		MenuItem mntmConsentModify = new MenuItem(menuConsent, SWT.NONE);
		mntmConsentModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblPartyConsent.getSelectionIndex();            
                if ( index >=0 ) {                    
                	// Matches the cached consent by the party id parsed from column 0 and the code
                	// in column 1. The first match is opened for editing in the same add dialog
                	// class.
                	List<PartyPrivacyData> actualPartyPrivacyDataList = partyPrivacyData.stream()
                			.filter(p -> (p.getPartyId() == Long.parseLong(tblPartyConsent.getSelection()[0].getText(0)))
                					&& tblPartyConsent.getSelection()[0].getText(1).equals(p.getPrivacyDataTypeCd()))
                			.collect(Collectors.toList()); 
                	if ((actualPartyPrivacyDataList != null) && (actualPartyPrivacyDataList.size() > 0)) {
                		PartyPrivacyData actualPartyPrivacyData = actualPartyPrivacyDataList.get(0);
                		PartyPrivacyDataAddDlg partyPrivacyDataAddDlg = new PartyPrivacyDataAddDlg(shellCompetitorsFiles, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL
														,Long.parseLong(competitorsPanel.getSelection()), actualPartyPrivacyData);
	                	partyPrivacyDataAddDlg.open();
	                	// if after modifying a record parentNeedRefresh is true
	                	if (partyPrivacyDataAddDlg.isParentNeedRefresh()) {
	                		getPartyPrivacyData(Long.parseLong(competitorsPanel.getSelection()));
	                	}                	
                	}	
                } else {
                    System.out.println ("Please select an item first. ");                                     
                }
			}
		});
		mntmConsentModify.setText("&Modyfikuj");
		
		MenuItem mntmConsentDelete = new MenuItem(menuConsent, SWT.NONE);
		mntmConsentDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// Same structure as the judge license delete: the selection check, the
					// confirmation and the server call all sit inside one try, so errors only
					// produce a console line and a toast.
					int index = tblPartyConsent.getSelectionIndex();            
                    if ( index >=0 ) {                    
                    	final MessageBox messageBox = new MessageBox(shellCompetitorsFiles, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                        messageBox.setMessage(new StringBuilder().append("Usun\u00c4\u2026\u00c4\u2021 warto\u0139\u203a\u00c4\u2021 zgody ").append(tblPartyConsent.getSelection()[0].getText(0)).append("  - ").append(tblPartyConsent.getSelection()[0].getText(1)).append("?").toString());
                        messageBox.setText("Potwierdzenie");
                        int response = messageBox.open();
                        if (response == SWT.NO) {
                            System.out.println("No button clicked");
                        } else if ((response == SWT.YES) && (PartyPrivacyData.deletePartPrivacyData(webService, Long.parseLong(competitorsPanel.getSelection()), tblPartyConsent.getSelection()[0].getText(1)))) {
                                ToastMessage.showToastMessage("Usuni\u00c4\u2122cie zgody przebieg\u0139\u201ao poprawnie", ToastMessage.LENGTH_LONG);
                                getPartyPrivacyData(Long.parseLong(competitorsPanel.getSelection()));
                        }                            
                    } else {
                        System.out.println ("Please select an item first. ");
                        ToastMessage.showToastMessage("Wska\u0139\u013d zgod\u00c4\u2122 do usuni\u00c4\u2122cia", ToastMessage.LENGTH_LONG);
                    }
				} catch (final Exception ee) {
                    System.out.println(new StringBuilder().append("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia zgody").append(ee.getMessage()).toString());                        
                    ToastMessage.showToastMessage("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia zgody ", ToastMessage.LENGTH_LONG);
                }
			}
		});
		mntmConsentDelete.setText("&Usu\u0139\u201e");

		// Splits the window roughly 58 to 42 between the competitor panel and the tabs, since 435
		// / (435 + 313) is about 0.58.
		sashForm.setWeights(new int[] {435, 313});

	}
	
	/**
	 * Loads the competitor panel and selects its first row. Any exception is only printed, leaving
	 * the panel as it was.
	 */
	private void showCompetitorList () {
		try {
			competitorsPanel.getCompetitorsFile("", true);
			competitorsPanel.setSelection(0);
			
		} catch (final Exception e) {
			System.out.println (new StringBuilder().append("Cannot obtain Competitor information").append(e.getMessage()).toString());
		}
	
	}

	/**
	 * Get list of club memberships by competitor
	 * @param competitorId
	 */
	public void getClubMembership (long competitorId) {
		// Clearing first means that a null result or an exception never leaves the previous
		// competitor's rows on screen; the tab ends up empty or partly filled instead.
		tblClubMembership.removeAll();
		// Unlike the other loaders, the list is kept in a local variable, because no handler looks
		// up a membership record later.
		List <ClubMembership> clubMembership = ClubMembership.getClubMembershipsByCompetitor(webService, competitorId);
		counter++;
		System.out.println("\u0139\u0161ci\u00c4\u2026gn\u00c4\u2026\u0139\u201aem list\u00c4\u2122 klub\u0102\u0142w:  " + counter);
		// Set after the fetch but before any rows are added, so even a null or failed fetch marks
		// this competitor as loaded.
		actualCompetitorId=competitorId;
		try {
			// A null list only logs a message, leaving the cleared table empty. A list of size 0
			// also leaves it empty, but without the message.
			if(clubMembership != null) {		     
			     int j = clubMembership.size();
			     for (int i=0; i<j; i++) {
			    	 TableItem item = new TableItem(tblClubMembership, SWT.NONE);
			    	 item.setText(new String[] {clubMembership.get(i).getClubName(), 
						 clubMembership.get(i).getMembershipStartDt(),
						 clubMembership.get(i).getMembershipEndDt()});
			     }				
			} else {
			    System.out.println("Brak przypisanych klubĂłw");
			}	
		} catch (final Exception e) {
			System.out.println ("Cannot obtain competitor information  " + e.getMessage());
		}
	
	}
	
	/**
	 * Get list of competitor licenses by competitor
	 * @param competitorId
	 */
	public void getCompetitorLicense (long competitorId) {
		tblCompetitorLicense.removeAll();
		// Replaces the cached list that the license modify handler searches, keeping it in step
		// with the rows about to be shown.
		competitorLicense = LicenseCompetitor.getCompetitorLicenseByCompetitor(webService, competitorId);
		counter++;
		actualCompetitorId=competitorId;
		try {
			if(competitorLicense != null) {		     
			     int j = competitorLicense.size();
			     for (int i=0; i<j; i++) {
			    	 TableItem item = new TableItem(tblCompetitorLicense, SWT.NONE);
			    	 // Each indicator equal to 1 shows the mark, and any other value leaves the
			    	 // cell blank. The year is written as text, which the modify handler parses
			    	 // back to match records.
			    	 item.setText(new String[] {competitorLicense.get(i).getLicenseNum(), 
						 String.valueOf(competitorLicense.get(i).getValidYearVal()),
						 (competitorLicense.get(i).getPistolInd() == 1)?SIGN_COLUMN_CHECK:"",
						 (competitorLicense.get(i).getRifleInd() == 1)?SIGN_COLUMN_CHECK:"",
						 (competitorLicense.get(i).getShotgunInd() == 1)?SIGN_COLUMN_CHECK:""});
			     }				
			} else {
			    System.out.println("Brak przypisanych licencji");
			}	
		} catch (final Exception e) {
			System.out.println ("Cannot obtain competitor license information  " + e.getMessage());
		}

	}

	/**
	 * Get list of judge licenses by competitor
	 * @param competitorId
	 */
	public void getJudgeLicense (long competitorId) {
		tblJudgeLicense.removeAll();
		// Fetches by party using the competitor id. The result replaces the cache searched by the
		// judge license modify handler.
		judgeLicense = LicenseJudge.getJudgeLicenseByParty(webService, competitorId);
		counter++;
		actualCompetitorId=competitorId;
		try {
			if(judgeLicense != null) {		     
			     int j = judgeLicense.size();
			     for (int i=0; i<j; i++) {
			    	 TableItem item = new TableItem(tblJudgeLicense, SWT.NONE);
			    	 // license numbers are stored with "q" in place of "/"
			    	 item.setText(new String[] {judgeLicense.get(i).getShootingSportCategoryCd(),
						 judgeLicense.get(i).getLicenseNum().replace("q", "/"),
						 judgeLicense.get(i).getLicenseClassNum(),
						 judgeLicense.get(i).getLicenseEndDt(),
						 (judgeLicense.get(i).getPistolInd() == 1)?SIGN_COLUMN_CHECK:"",
						 (judgeLicense.get(i).getRifleInd() == 1)?SIGN_COLUMN_CHECK:"", 
						 (judgeLicense.get(i).getShotgunInd() == 1)?SIGN_COLUMN_CHECK:""
						});
			     }				
			} else {
			    System.out.println("Brak przypisanych licencji sÄ™dziowskich");
			}	
		} catch (final Exception e) {
			System.out.println ("Cannot obtain judge license information  " + e.getMessage());
		}

	}

	/**
	 * Get list of events for competitor
	 * @param competitorId
	 */
	public void getEvents (long competitorId, short year) {
		tblCompetitorEvents.removeAll();
		// The year is forwarded as given: 0 from the refresh and the wszystkie entry, or a parsed
		// year from the combo. The two x arguments are fixed values.
		eventsCompetitor = EventsCompetitorStartList.getEventsCompetitor(webService, competitorId, year,"x", "x" );
		counter++;
		System.out.println("\u0139\u0161ci\u00c4\u2026gn\u00c4\u2026\u0139\u201aem list\u00c4\u2122 start\u0102\u0142w zawodnika:  " + counter);
		actualCompetitorId=competitorId;
		try {
			if(eventsCompetitor != null) {		     
			     int j = eventsCompetitor.size();
			     for (int i=0; i<j; i++) {
			    	 TableItem item = new TableItem(tblCompetitorEvents, SWT.NONE);
			    	 // The seven values follow the column order of the events table. The rank is
			    	 // turned into text with String.valueOf.
			    	 item.setText(new String[] {eventsCompetitor.get(i).getEventDesc(),
						 eventsCompetitor.get(i).getEventStartDt(),
						 eventsCompetitor.get(i).getEventLocation(),
						 eventsCompetitor.get(i).getCompetitionCategoryTypeCd(),
						 eventsCompetitor.get(i).getCompetitionTypeCd(), 
						 eventsCompetitor.get(i).getScoreVal(),
						 String.valueOf(eventsCompetitor.get(i).getRank())
						});
			     }				
			} else {
			    System.out.println("Brak przypisanych zawodĂłw");
			}	
		} catch (final Exception e) {
			System.out.println ("Cannot obtain events for competitor information  " + e.getMessage());
		}

	}
	/**
	 * Get list of privacy data for party
	 * @param partyId
	 */
	public void getPartyPrivacyData (long partyId) {
		tblPartyConsent.removeAll();
		// Replaces the cache searched by the consent modify handler. The party id passed in is the
		// competitor id from the panel.
		partyPrivacyData = PartyPrivacyData.getPartyPrivacyDataByParty(webService, partyId);
		// Like the other loaders it records the id, but unlike the license, club and event loaders
		// it does not change counter.
		actualCompetitorId=partyId;
		try {
			if(partyPrivacyData != null) {		     
			     int j = partyPrivacyData.size();
			     for (int i=0; i<j; i++) {
			    	 TableItem item = new TableItem(tblPartyConsent, SWT.NONE);
			    	 item.setText(new String[] {String.valueOf(partyPrivacyData.get(i).getPartyId()),
						 partyPrivacyData.get(i).getPrivacyDataTypeCd(),
						 String.valueOf(partyPrivacyData.get(i).getPartyPrivacyDataInd())
						});
			     }				
			} else {
			    System.out.println("Brak przypisanych zgĂłd");
			}	
		} catch (final Exception e) {
			System.out.println ("Cannot obtain events for competitor information  " + e.getMessage());
		}
	}

	/**
	 * Refresh all tabs whenever a record is selected
	 */
	public void competitorTabsRefresh () {
		// The busy cursor shows while run executes the loads synchronously on the UI thread. The
		// window does not respond until all the fetches finish.
		BusyIndicator.showWhile(shellCompetitorsFiles.getDisplay(), new Runnable()
	    {
	        public void run()
	        {
	        	// The panel selection must parse as a long; a value of -1 means no competitor is
	        	// selected.
	        	long competitorId = Long.parseLong(competitorsPanel.getSelection());
				if(competitorId != -1) {
					// Reloads all five tabs, in a fixed order, only for a new id. Each loader
					// records the same id in actualCompetitorId, so the next refresh for this row
					// is skipped.
					if ((competitorId != actualCompetitorId)) {   
						getClubMembership(competitorId);
						getCompetitorLicense(competitorId);
						getJudgeLicense(competitorId);
						getEvents(competitorId, (short)0);
						getPartyPrivacyData(competitorId);
					}
				} else {
					// With no competitor selected, every tab is emptied, while the cached lists
					// and actualCompetitorId are left unchanged.
					tblClubMembership.removeAll();
					tblCompetitorLicense.removeAll();
					tblJudgeLicense.removeAll();
					tblCompetitorEvents.removeAll();
					tblPartyConsent.removeAll();
				}
	        }

	    });
	}
}
