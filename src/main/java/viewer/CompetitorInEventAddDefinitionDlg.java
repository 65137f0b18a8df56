/*
 * Registers one competitor in the current event. The dialog shows a check box only for the
 * competitions the event lists, turns the ticked boxes into a bit mask and sends that mask to a
 * REST service. open() loads the event data from user preferences and the competitions from
 * InMemoryBuffer, then blocks in its own SWT loop until the shell is disposed. The user must go
 * through the payment dialog, which receives the shared product list, before the Add button
 * appears, and any later tick hides Add again through payAgain. A successful insert shows the
 * assigned competitor number, posts the products as JSON and may offer to print a registration
 * card.
 */
package viewer;

import com.google.gson.Gson;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.CompetitorInEventProductInsert;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import lib.ConvertFloatToString;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

import report.CompetitorScheduleInEventReport;

public class CompetitorInEventAddDefinitionDlg extends AbstractDlg{
	//COMMON AREA
	private Preferences prefs;

	protected Object result;
	/**
	 * The shell is created in createContents, so every handler and helper that touches it works
	 * only after open() has started.
	 */
	protected Shell shlCompetitorInEvent;
	//GLOBAL VARIABLES
	long eventId;
	/**
	 * The event fields are filled in open(), not by the constructors; when a key is missing,
	 * eventId falls back to -1 and the strings to empty.
	 */
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;
	
	/**
	 * Set only by the second constructor; the first leaves competitorId at 0 and competitorDesc
	 * null, and the header label shows competitorDesc as given.
	 */
	long competitorId;
	String competitorDesc;
	String clubDesc;
	
	/**
	 * Copied into the inserted record and, when true, triggers an information message before the
	 * insert is sent.
	 */
	boolean PKInd = false;
	/**
	 * Handed to the payment dialog and read back after it closes to total the fees; after the
	 * competitor insert its JSON form is posted. It starts empty and is not set to null anywhere
	 * here.
	 */
	private List<CompetitorInEventProduct> competitorInEventProductList = new ArrayList<CompetitorInEventProduct>();

	private Button btnCheckButtonPcz_25;
	private Button btnCheckButtonPsp_25;
	private Button btnCheckButtonPczPM_50;
	private Button btnCheckButtonPdyn;
	private Button btnCheckButtonPdynPM;
	private Button btnCheckButtonKcz_100;
	private Button btnCheckButtonKdow_100;
	private Button btnCheckButtonKczAK_50;
	private Button btnCheckButtonKdyn;
	private Button btnCheckButtonSdyn;
	private Button btnCheckButtonSdynOpen;
	private Button btnCheckButtonTrap;
	private Button btnCheckButton3GunLS;

	private Button btnAdd;
	private Button btnCancel;
	private Button btnClose;
	private Button btnEventPayment;
	private Label lblCompetitorInEventNum;
	private Label lblTotalPaymentDesc;
	private Label lblTotalPayment;
	/**
	 * Each int holds its box's bit when ticked and 0 otherwise. The bits 1, 2, 4, 8, 16, 32, 64,
	 * 128, 256, 512, 1024, 4096 and 8192 are all distinct, so OR-ing the thirteen values gives one
	 * bit per competition; for example, Pcz_25, Kcz_100 and Trap ticked give 1 | 16 | 4096 = 4113.
	 */
	private int CheckButtonPcz_25 = 0;
	private int CheckButtonPsp_25 = 0;
	private int CheckButtonPczPM_50 = 0;
	private int CheckButtonPdyn = 0;
	private int CheckButtonPdynPM = 0;
	private int CheckButtonKcz_100 = 0;
	private int CheckButtonKdow_100 = 0;
	private int CheckButtonKczAK_50 = 0;
	private int CheckButtonKdyn = 0;
	private int CheckButtonSdyn = 0;
	private int CheckButtonSdynOpen = 0;
	private int CheckButtonTrap = 0;
	private int CheckButton3GunLS = 0;
	
	private CompetitorInEvent competitorInEvent;
	/**
	 * One static client, built when the class loads and shared by every instance; both inserts and
	 * the schedule report go through it.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();

	public CompetitorInEventAddDefinitionDlg(Shell parent, int style) {
		super(parent, style);
		setText("Wybór konkurencji w zawodach");
	}
	/**
	 * Stores the competitor and PKInd for the Add handler and the payment dialog; the event fields
	 * are still unset at this point and are read later in open().
	 */
	public CompetitorInEventAddDefinitionDlg(Shell parent, int style, long competitorId, String competitorDesc, boolean PKInd){
		super(parent, style);
		
		this.competitorId = competitorId;		
		this.competitorDesc = competitorDesc;
		this.PKInd = PKInd;
		setText("Wybór konkurencji w zawodach: " + eventTypeDesc + " - " + eventStartDt);
	}
	/**
	 * Reads the event context first, because createContents puts eventTypeDesc and eventStartDt
	 * into the shell title and the inserts need eventId. It then builds the widgets, positions and
	 * opens the shell, and runs the event loop, returning only after the shell is disposed by
	 * Close, Cancel, a failed insert or the window frame.
	 */
	public Object open() {
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		// The login comes from the key "tester" with "tester" as its default, and becomes the
		// record's tech login.
		userLogin = prefs.get("tester", "tester");

		createContents();
		// A null layout means every widget keeps the absolute bounds set in createContents.
		shlCompetitorInEvent.setLayout(null);
		Display display = getParent().getDisplay();
		setCentralPosition(display, shlCompetitorInEvent);
		shlCompetitorInEvent.layout();
		shlCompetitorInEvent.open();
		// The standard SWT loop: events are dispatched until the shell is disposed, and the thread
		// sleeps whenever the queue is empty.
		while (!shlCompetitorInEvent.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Builds the window with absolute coordinates: a header with the competitor and the number
	 * label, groups of competition check boxes, a fees group, and Payment, Add, Close and Cancel
	 * buttons along the bottom. Add and Payment share the bounds 452, 672, 90, 30, so only one of
	 * them is shown at a time. The method ends by hiding every box and then showing those whose
	 * code appears in the event's competition list.
	 */
	private void createContents() {
		shlCompetitorInEvent = new Shell(getParent(), getStyle());
		shlCompetitorInEvent.setSize(655, 746);
		shlCompetitorInEvent.setText("Wybór konkurencji w zawodach: " + eventTypeDesc + " - " + eventStartDt);
		
		Composite composite = new Composite(shlCompetitorInEvent, SWT.NONE);
		composite.setBounds(10, 10, 629, 132);
		
		// Stays empty until a successful insert writes the assigned number into it; printSchedule
		// later parses this text back into a short.
		lblCompetitorInEventNum = new Label(composite, SWT.NONE);
		lblCompetitorInEventNum.setLocation(221, 75);
		lblCompetitorInEventNum.setSize(347,  37);
		lblCompetitorInEventNum.setAlignment(SWT.CENTER);
		lblCompetitorInEventNum.setFont(SWTResourceManager.getFont("Segoe UI", 16, SWT.BOLD));
		
		Label lblZawodnikowiNadanoNumer = new Label(composite, SWT.NONE);
		lblZawodnikowiNadanoNumer.setLocation(17, 89);
		lblZawodnikowiNadanoNumer.setSize(110, 20);
		lblZawodnikowiNadanoNumer.setText("Nadano numer:");
				
		Label lblZawodnik = new Label(composite, SWT.NONE);
		lblZawodnik.setLocation(17, 21);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");
		
		Label lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setLocation(160, 15);
		lblCompetitorDesc.setSize(459, 31);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);
		
		Label separator1 = new Label(composite, SWT.SEPARATOR|SWT.HORIZONTAL);
		separator1.setBounds(0,62,629,2);
		separator1.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		Label separator2 = new Label(composite, SWT.SEPARATOR|SWT.HORIZONTAL);
		separator2.setBounds(0,130,629,2);
		separator2.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		Group grpPistol = new Group(shlCompetitorInEvent, SWT.NONE);
		grpPistol.setLocation(10, 286);
		grpPistol.setSize(629, 132);
		grpPistol.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpPistol.setText("Pistolet");
		grpPistol.setLayout(null);
		
		btnCheckButtonPsp_25 = new Button(grpPistol, SWT.CHECK);
		// Each box handler first calls payAgain, so a change made after a payment round hides Add,
		// and then stores this box's bit (2 here) or 0. The other boxes repeat this pattern with
		// their own bits.
		btnCheckButtonPsp_25.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				CheckButtonPsp_25 = ((Button)e.getSource()).getSelection() ? 2 : 0;
			}
		});
		btnCheckButtonPsp_25.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPsp_25.setBounds(8, 25, 350, 20);
		btnCheckButtonPsp_25.setText("Pistolet sportowy bocznego zapłonu - 25 metrów");
		
		btnCheckButtonPcz_25 = new Button(grpPistol, SWT.CHECK);
		btnCheckButtonPcz_25.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				CheckButtonPcz_25 = ((Button)e.getSource()).getSelection() ? 1 : 0;
			}
		});
		btnCheckButtonPcz_25.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPcz_25.setBounds(8, 50, 350, 20);
		btnCheckButtonPcz_25.setText("Pistolet centralnego zapłonu - 25 metrów");

		btnCheckButtonPczPM_50 = new Button(grpPistol, SWT.CHECK);
		btnCheckButtonPczPM_50.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonPczPM_50 = btn.getSelection() ? 4 : 0;
			}
		});
		btnCheckButtonPczPM_50.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPczPM_50.setBounds(8, 75, 323, 20);
		btnCheckButtonPczPM_50.setText("Pistolet centralnego zapłonu PM - 50 metrów");
		
		btnCheckButtonPdyn = new Button(grpPistol, SWT.CHECK);
		btnCheckButtonPdyn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonPdyn = btn.getSelection() ? 8 : 0;
			}
		});
		btnCheckButtonPdyn.setBounds(8, 101, 155, 20);
		btnCheckButtonPdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPdyn.setText("Pistolet dynamiczny");

		btnCheckButtonPdynPM = new Button(grpPistol, SWT.CHECK);
		btnCheckButtonPdynPM.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				// PdynPM uses 8192, above Trap's 4096; no box shown here uses 2048.
				CheckButtonPdynPM = btn.getSelection() ? 8192 : 0;
			}
		});
		btnCheckButtonPdynPM.setBounds(180, 101, 323, 20);
		btnCheckButtonPdynPM.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPdynPM.setText("Pistolet dynamiczny PM");
		
		Group grpRifle = new Group(shlCompetitorInEvent, SWT.NONE);
		grpRifle.setLocation(10, 148);
		grpRifle.setSize(629, 132);
		grpRifle.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpRifle.setText("Karabin");
		grpRifle.setLayout(null);
		
		btnCheckButtonKcz_100 = new Button(grpRifle, SWT.CHECK);
		btnCheckButtonKcz_100.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonKcz_100 = btn.getSelection() ? 16 : 0;
			}
		});
		btnCheckButtonKcz_100.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKcz_100.setBounds(8, 25, 308, 20);
		btnCheckButtonKcz_100.setText("Karabin centralnego zapłonu - 100 metrów");
		
		btnCheckButtonKdow_100 = new Button(grpRifle, SWT.CHECK);
		btnCheckButtonKdow_100.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonKdow_100 = btn.getSelection() ? 32 : 0;
			}
		});
		btnCheckButtonKdow_100.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKdow_100.setBounds(8, 50, 229, 20);
		btnCheckButtonKdow_100.setText("Karabin dowolny - 100 metrów");

		btnCheckButtonKczAK_50 = new Button(grpRifle, SWT.CHECK);
		btnCheckButtonKczAK_50.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonKczAK_50 = btn.getSelection() ? 64 : 0;
			}
		});
		btnCheckButtonKczAK_50.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKczAK_50.setBounds(8, 75, 323, 20);
		btnCheckButtonKczAK_50.setText("Karabin centralnego zapłonu AK - 50 metrów");

		btnCheckButtonKdyn = new Button(grpRifle, SWT.CHECK);
		btnCheckButtonKdyn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonKdyn = btn.getSelection() ? 128 : 0;
			}
		});
		btnCheckButtonKdyn.setBounds(8, 101, 157, 20);
		btnCheckButtonKdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKdyn.setText("Karabin dynamiczny");
		
		Group grpShootGun = new Group(shlCompetitorInEvent, SWT.NONE);
		grpShootGun.setLocation(10, 424);
		grpShootGun.setSize(629, 108);
		grpShootGun.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpShootGun.setText("Strzelba gładkolufowa");
		grpShootGun.setLayout(null);
		
		btnCheckButtonSdyn = new Button(grpShootGun, SWT.CHECK);
		btnCheckButtonSdyn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonSdyn = btn.getSelection() ? 256 : 0;	
			}
		});
		btnCheckButtonSdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonSdyn.setBounds(10, 27, 344, 20);
		btnCheckButtonSdyn.setText("Strzelba dynamiczna - klasa STANDARD");
		
		btnCheckButtonSdynOpen = new Button(grpShootGun, SWT.CHECK);
		btnCheckButtonSdynOpen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonSdynOpen = btn.getSelection() ? 512 : 0;
			}
		});
		btnCheckButtonSdynOpen.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonSdynOpen.setBounds(10, 53, 344, 20);
		btnCheckButtonSdynOpen.setText("Strzelba dynamiczna - klasa OPEN");
		
		btnCheckButtonTrap = new Button(grpShootGun, SWT.CHECK);
		btnCheckButtonTrap.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButtonTrap = btn.getSelection() ? 4096 : 0;
			}
		});
		btnCheckButtonTrap.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonTrap.setBounds(10, 79, 344, 20);
		btnCheckButtonTrap.setText("TRAP");
		
		Group grpOthers = new Group(shlCompetitorInEvent, SWT.NONE);
		grpOthers.setText("Inne");
		grpOthers.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpOthers.setBounds(8, 538, 631, 61);
		
		btnCheckButton3GunLS = new Button(grpOthers, SWT.CHECK);
		btnCheckButton3GunLS.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				payAgain();
				Button btn = (Button)e.getSource(); 
				CheckButton3GunLS = btn.getSelection() ? 1024 : 0;
			}
		});
		btnCheckButton3GunLS.setBounds(10, 28, 155, 20);
		btnCheckButton3GunLS.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButton3GunLS.setText("3 Gun Liga Sportera");
		
		Group grpOpaty = new Group(shlCompetitorInEvent, SWT.NONE);
		grpOpaty.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpOpaty.setText("Opłaty");
		grpOpaty.setBounds(10, 605, 629, 61);
		
		lblTotalPaymentDesc = new Label(grpOpaty, SWT.NONE);
		lblTotalPaymentDesc.setBounds(83, 22, 102, 20);
		lblTotalPaymentDesc.setText("Suma opłat:");
		
		lblTotalPayment = new Label(grpOpaty, SWT.NONE);
		lblTotalPayment.setBounds(221, 22, 145, 20);
		lblTotalPayment.setText("0,00 zł");
		
		// A context menu on the fees group starts the same payment action as the Payment button.
		Menu menu = new Menu(grpOpaty);
		grpOpaty.setMenu(menu);
		
		MenuItem mntmEventPayment = new MenuItem(menu, SWT.NONE);
		mntmEventPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectionEventPayment();
			}
		});
		mntmEventPayment.setText("Opłaty");

		// Payment is visible from the start. It is hidden once the payment dialog reports a
		// change, and payAgain brings it back.
		btnEventPayment = new Button(shlCompetitorInEvent, SWT.NONE);
		btnEventPayment.setBounds(452, 672, 90, 30);
		btnEventPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectionEventPayment();
			}
		});
		btnEventPayment.setText("&Opłaty");

		btnClose = new Button(shlCompetitorInEvent, SWT.NONE);
		btnClose.setBounds(10, 672, 90, 30);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Close sets parentNeedRefresh to false before closing, which replaces the true
				// value set by a successful Add.
				parentNeedRefresh = false;
				shlCompetitorInEvent.close();
			}
		});
		btnClose.setText("&Zamknij");
		// Stays hidden until the insert succeeds, when it replaces Add and Cancel.
		btnClose.setVisible(false);

		btnAdd = new Button(shlCompetitorInEvent, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The PKInd message is information only; the insert goes ahead either way.
				if(PKInd) {
					// A temporary always-on-top JFrame parents the Swing message so it appears
					// above the SWT shell, and it is disposed right after the message is closed.
					JFrame jf = new JFrame();
					jf.setAlwaysOnTop(true);
					JOptionPane.showMessageDialog(jf, "Zawodnik bez przynależności klubowej. Wystartuje poza konkurencją.", "Zawodnik poza konkurencją", JOptionPane.INFORMATION_MESSAGE);
					jf.dispose();
				}
				// Builds the same mask as selectionEventPayment; boxes that are hidden or never
				// ticked add 0.
				int CompetitionInd = CheckButtonPcz_25 | CheckButtonPsp_25 | CheckButtonPczPM_50 | CheckButtonPdyn | CheckButtonPdynPM | CheckButtonKcz_100
						| CheckButtonKdow_100 | CheckButtonKczAK_50 | CheckButtonKdyn | CheckButtonSdyn | CheckButtonSdynOpen | CheckButtonTrap
						| CheckButton3GunLS;
				
				CompetitorInEvent CInE = new CompetitorInEvent();
				CInE.setEventId(eventId);
				CInE.setCompetitorId(competitorId);
				// The record is sent with number 0 and an empty weapon class; the number shown to
				// the user comes from the returned record.
				CInE.setCompetitorInEventNum((short)0);
				CInE.setWeaponClassTypeCd("");
				CInE.setPKInd(PKInd);
				CInE.setCompetitionInd(CompetitionInd);
				CInE.setTechLogin(userLogin);
								
				// A null result counts as failure: the dialog closes with a warning and
				// parentNeedRefresh set to false.
				competitorInEvent = CompetitorInEvent.insertCompetitorInEvent(webService, CInE);
				if(competitorInEvent != null) {
					lblCompetitorInEventNum.setText(Short.toString(competitorInEvent.getCompetitorInEventNum()));					
					// After success, Add and Cancel are hidden and Close is the remaining bottom
					// button.
					btnClose.setVisible(true);
					btnAdd.setVisible(false);
					btnCancel.setVisible(false);
					
					parentNeedRefresh = true;
					ToastMessage.showToastMessage("Utworzenie metryk zawodnika przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					//INSERTING USED PRODUCTS TO COMPETITORINEVENT TABLE
					if(competitorInEventProductList != null && competitorInEventProductList.size() > 0) {
						// Products are posted only when the list is non-empty. Gson turns the
						// whole list into one JSON string, which is sent with the competitor id,
						// the event id and the newly assigned number, so this step depends on the
						// first insert having succeeded.
						Gson gson = new Gson();
						String jsonProductsList = gson.toJson(competitorInEventProductList);
						
						CompetitorInEventProductInsert CiEPIns = new CompetitorInEventProductInsert();
						CiEPIns.setCompetitorId(competitorId);
						CiEPIns.setProductsJSON(jsonProductsList);
						
						CiEPIns = CompetitorInEventProductInsert.insertCIEPIns(webService, eventId, competitorInEvent.getCompetitorInEventNum(), CiEPIns);
						if(CiEPIns != null) {
							ToastMessage.showToastMessage("Dodanie płatności zawodnika przebiegło poprawnie", ToastMessage.LENGTH_LONG);
							// Printing is offered only when the preference
							// reportCompetitorSchedulePrint equals 1; a missing key reads as 0.
							if(prefs.getInt("reportCompetitorSchedulePrint", 0) == 1){
								printSchedule();
							}
						}
						else {
							// A failed product insert clears parentNeedRefresh and shows a
							// warning, but the dialog stays open and the competitor record already
							// exists.
							parentNeedRefresh = false;
							ToastMessage.showToastWarning("Błąd dodania płatności zawodnika", ToastMessage.LENGTH_LONG);
						}
						
					}
				} else {
					parentNeedRefresh = false;
					shlCompetitorInEvent.close();
					ToastMessage.showToastWarning("Błąd utworzenia metryk zawodnika", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnAdd.setLocation(452, 672);
		btnAdd.setSize(90, 30);
		btnAdd.setText("&Dodaj");
		
		// Add starts hidden; selectionEventPayment reveals it once the payment dialog asks for a
		// refresh.
		btnAdd.setVisible(false);

		btnCancel = new Button(shlCompetitorInEvent, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancel closes without a refresh, and the shell's disposal ends the loop in
				// open().
				parentNeedRefresh = false;
				shlCompetitorInEvent.close();
			}
		});
		btnCancel.setLocation(549, 672);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");

		//HideAllCompetitions
		btnCheckButtonPcz_25.setVisible(false); CheckButtonPcz_25 = 0;
		// Each box is hidden and its bit reset to 0 together, so a competition the event does not
		// offer cannot add its bit to the mask.
		btnCheckButtonPsp_25.setVisible(false); CheckButtonPsp_25 = 0;
		btnCheckButtonPczPM_50.setVisible(false); CheckButtonPczPM_50 = 0;
		btnCheckButtonPdyn.setVisible(false); CheckButtonPdyn = 0;
		btnCheckButtonPdynPM.setVisible(false); CheckButtonPdynPM = 0;
		btnCheckButtonKcz_100.setVisible(false); CheckButtonKcz_100 = 0;
		btnCheckButtonKdyn.setVisible(false); CheckButtonKdyn = 0;
		btnCheckButtonKdow_100.setVisible(false); CheckButtonKdow_100 = 0;
		btnCheckButtonKczAK_50.setVisible(false); CheckButtonKczAK_50 = 0;
		btnCheckButtonSdyn.setVisible(false); CheckButtonSdyn = 0;
		btnCheckButtonSdynOpen.setVisible(false); CheckButtonSdynOpen = 0;
		btnCheckButtonTrap.setVisible(false); CheckButtonTrap = 0;
		btnCheckButton3GunLS.setVisible(false); CheckButton3GunLS = 0;

		String competitionTypeCd = null;
		// Entries are read with counter - 1, so the loop visits indexes 0 to size - 1. Codes that
		// match no case are ignored, and a repeated code just shows the same box again. A null
		// code would make the string switch throw NullPointerException.
		int competitionCnt = InMemoryBuffer.getCompetitionInEventList().size();
		
		//Show Competitions in request event
		for(int counter = 1; counter <= competitionCnt; counter++) {
			competitionTypeCd = InMemoryBuffer.getCompetitionInEventList().get(counter-1).getCompetitionTypeCd();
			switch (competitionTypeCd) {
				case "Pcz_25": btnCheckButtonPcz_25.setVisible(true); CheckButton3GunLS = 0; break;
				case "Psp_25": btnCheckButtonPsp_25.setVisible(true); CheckButtonPsp_25 = 0; break;
				case "PczPM_50": btnCheckButtonPczPM_50.setVisible(true); CheckButtonPczPM_50 = 0; break;
				case "Pdyn": btnCheckButtonPdyn.setVisible(true); CheckButtonPdyn = 0; break;
				case "PdynPM": btnCheckButtonPdynPM.setVisible(true); CheckButtonPdynPM = 0; break;
				case "Kcz_100": btnCheckButtonKcz_100.setVisible(true); CheckButtonKcz_100 = 0; break;
				case "Kdyn": btnCheckButtonKdyn.setVisible(true); CheckButtonKdyn = 0; break;
				case "Kdow_100": btnCheckButtonKdow_100.setVisible(true); CheckButtonKdow_100 = 0; break;
				case "KczAK_50": btnCheckButtonKczAK_50.setVisible(true); CheckButtonKczAK_50 = 0; break;
				case "Sdyn": btnCheckButtonSdyn.setVisible(true); CheckButtonSdyn = 0; break;
				case "SdynO": btnCheckButtonSdynOpen.setVisible(true); CheckButtonSdynOpen = 0; break;
				case "Trap": btnCheckButtonTrap.setVisible(true); CheckButtonTrap = 0;break;
				case "3GunLS": btnCheckButton3GunLS.setVisible(true); CheckButton3GunLS = 0; break; 
			}
		}
	}

	/**
	 * Computes the current mask and opens the modal product dialog with it and the shared product
	 * list. While that dialog is open, this shell moves to 5, 50, and it returns to its saved
	 * location afterwards. If the dialog asks for a refresh, Payment is swapped for Add and the
	 * fees label is recomputed from the list.
	 */
	void selectionEventPayment() {
		
		int CompetitionInd = CheckButtonPcz_25 | CheckButtonPsp_25 | CheckButtonPczPM_50 | CheckButtonPdyn | CheckButtonPdynPM| CheckButtonKcz_100
				| CheckButtonKdow_100 | CheckButtonKczAK_50 | CheckButtonKdyn | CheckButtonSdyn | CheckButtonSdynOpen | CheckButtonTrap
				| CheckButton3GunLS;
		
		
		Point location = shlCompetitorInEvent.getLocation();
		shlCompetitorInEvent.setLocation(5, 50);
		
		CompetitorInEventProductAddDlg competitorInEventProductAddDlg = new CompetitorInEventProductAddDlg(shlCompetitorInEvent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short)0, competitorId, competitorDesc, CompetitionInd, competitorInEventProductList);
		competitorInEventProductAddDlg.open();

		shlCompetitorInEvent.setLocation(location);
		
		if(competitorInEventProductAddDlg.isParentNeedRefresh()) {
			btnEventPayment.setVisible(false);
			btnAdd.setVisible(true);
			if(competitorInEventProductList != null && competitorInEventProductList.size() > 0) {
				
				// feeExemptInd is read directly from the product dialog; when it is set, the label
				// shows a fixed text instead of a sum.
				if(!competitorInEventProductAddDlg.feeExemptInd) {
					float totalPaymentAmt = 0; 
					for(int i=0; i<competitorInEventProductList.size(); i++) {
						// Prices arrive as strings with a decimal comma, which is replaced with a
						// dot so Float.parseFloat can read them; for example, "12,50" and "7,50"
						// sum to 20.0. A non-numeric price throws NumberFormatException.
						totalPaymentAmt += Float.parseFloat(competitorInEventProductList.get(i).getTotalPriceAmt().replace(",", "."));
					}
					lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(totalPaymentAmt));	
				} else {
					lblTotalPayment.setText("ZWOLNIONY");						
				}
			} else {
				// An empty list resets the label to the same zero amount it starts with.
				lblTotalPayment.setText("0,00 zł");					
			}
		}
	}
	/**
	 * Runs on every box change but acts only while Add is showing, that is, after a payment round.
	 * It swaps Add back for Payment, so the changed mask must go through the payment dialog again
	 * before it can be added. The fees label keeps its last value.
	 */
	public void payAgain() {
		if(btnAdd.getVisible()) {
			btnAdd.setVisible(false);
			btnEventPayment.setVisible(true);
		}
	}
	/**
	 * Asks a yes/no question with a Swing dialog, again parented by a temporary always-on-top
	 * JFrame.
	 */
	public void printSchedule() {
		JFrame jf = new JFrame();
        jf.setAlwaysOnTop(true);
    	int confirm = JOptionPane.showConfirmDialog(jf,"Czy wydrukować kartę rejestracyjną?", "Potwierdzenie",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    	jf.dispose();

		// 0 is JOptionPane.YES_OPTION, so only Yes generates the report; No or closing the dialog
		// skips it.
		if( confirm == 0) {
			// The competitor number is parsed from lblCompetitorInEventNum, so this relies on the
			// label holding a number; the Add handler calls this method only after the insert has
			// filled it, and an empty label would make Short.parseShort throw. The event fields
			// are read again from preferences here, including eventEndDt, which open() does not
			// load.
			CompetitorScheduleInEventReport scheduleReport = new CompetitorScheduleInEventReport(shlCompetitorInEvent, webService, (short)3, eventId, prefs.get("eventTypeCd", ""),prefs.get("eventTypeDesc", ""), prefs.get("eventStartDt", ""), prefs.get("eventEndDt", ""), Short.parseShort(lblCompetitorInEventNum.getText()));
			scheduleReport.generateReport();
		}
	}
}
