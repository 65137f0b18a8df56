/*
 * Lets a user change which competitions an already registered competitor enters in the current
 * event, and the fees tied to them. open reads the event context from user preferences, then
 * createContents loads the competitor's products, shows only the competitions the event offers,
 * ticks them from the incoming bitmask and locks those already settled on the range. Each checkbox
 * keeps its own bit value in a matching int field, and the fields are ORed into one mask. The
 * payment step must run first: it hands the mask and a working product list to a child dialog.
 * Only then does the modify button show, which saves the mask and the product changes.
 */
package viewer;

import com.google.gson.Gson;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.CompetitorInEventProductInsert;
import com.dorromex.model.CompetitorOnRange;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

import report.CompetitorScheduleInEventReport;

/**
 * Dialog state lives in instance fields shared by all listeners; parentNeedRefresh, written here,
 * is inherited from the superclass hierarchy.
 */
public class CompetitorInEventModifyClubDlg extends AbstractDlg {

	/**
	 * Node opened in open and read again by printSchedule and the modify listener, so open must
	 * run before either.
	 */
	private Preferences prefs ;
	
	protected Object result;
	protected Shell shlCompetitorInEventModify;

	
	/**
	 * Event context, filled from preferences in open before createContents, because the product
	 * and range queries need eventId.
	 */
	long eventId;
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;
	long competitorId;
	String competitorDesc;
	String clubDesc;
	short competitorInEventNum;	//for competitor number in event
	String weaponClassType;
	
	/**
	 * Bitmask of the competitions the competitor had when the dialog opened; createContents
	 * decodes it into ticked checkboxes.
	 */
	int oldCompetitionInd;
	
	/**
	 * Sent unchanged with the update; when true, the modify step first shows an informational
	 * message and then saves as usual.
	 */
	boolean PKInd;
	
	/**
	 * Products as loaded from the server, the baseline for working out deletions and for undoing a
	 * cancelled payment step; stays an empty list if the load throws before assignment.
	 */
	private List<CompetitorInEventProduct> OLDcompetitorInEventProductList = new ArrayList<CompetitorInEventProduct>();
	/**
	 * Working copy passed by reference to the product dialog, which may edit it; the modify step
	 * serializes the whole list, so it must start as a copy of the loaded products.
	 */
	private List<CompetitorInEventProduct> NEWcompetitorInEventProductList = new ArrayList<CompetitorInEventProduct>();
	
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
	private Button btnEventPayment;
	private Button btnModify;
	private Button btnCancel;
	private Button btnClose;

	private Label lblCompetitorInEventNum;

	/**
	 * Each field is either 0 or its checkbox's own bit, so ORing them gives the competition mask;
	 * for example Pcz_25 and Kcz_100 ticked give 1 | 16 = 17.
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
	 * Static, so one web service object is built when the class loads and is shared by every
	 * instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorInEventModifyClubDlg(Shell parent, int style) {
		super(parent, style);
		setText("Wybór konkurencji w zawodach");
	}

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorInEventModifyClubDlg(Shell parent, int style, long competitorId, short competitorInEventNum, 
											String competitorDesc, String weaponClassType, boolean PKInd, int competitionInd) {
		// Competitor data comes only through this constructor; the short constructor leaves
		// competitorId and the number at 0 and the description null.
		super(parent, style);

		this.competitorId = competitorId;
		this.competitorInEventNum = competitorInEventNum;
		this.competitorDesc = competitorDesc;
		this.weaponClassType = weaponClassType; 
		this.oldCompetitionInd = competitionInd; 
		this.PKInd = PKInd; 
		
		setText("Wybór konkurencji w zawodach");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		
		// Missing keys fall back to defaults: eventId becomes -1 and the login key falls back to
		// its own name as the value.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");
		
		// Must run before the layout calls below, since it is what creates the shell.
		createContents();

		// No layout manager, so every widget relies on the absolute bounds set in createContents.
		shlCompetitorInEventModify.setLayout(null);
	    Display display = getParent().getDisplay();
	    setCentralPosition(display, shlCompetitorInEventModify);
	    
		shlCompetitorInEventModify.layout();
		shlCompetitorInEventModify.open();
		
	    // Runs the SWT event loop until a button listener closes the shell, which makes open block
	    // like a modal call.
	    while (!shlCompetitorInEventModify.isDisposed()) {
	      if (!display.readAndDispatch()) {
	        display.sleep();
	      }
		}
	    return result;
	}

	private void createContents() {
		
		// Loaded before any widget exists so both product lists are filled when the fee label is
		// computed at the end of this method.
		loadProductInEventList();
		
		shlCompetitorInEventModify = new Shell(getParent(), getStyle() );
		shlCompetitorInEventModify.setSize(655, 730);
		shlCompetitorInEventModify.setText("Modyfikuj konkurencje zawodnika w zawodach: " + eventTypeDesc + " - " + eventStartDt);
		
		Composite composite = new Composite(shlCompetitorInEventModify, SWT.NONE);
		composite.setBounds(10, 10, 629, 110);

		lblCompetitorInEventNum = new Label(composite, SWT.NONE);
		lblCompetitorInEventNum.setLocation(216, 56);
		lblCompetitorInEventNum.setSize(347, 44);
		lblCompetitorInEventNum.setAlignment(SWT.CENTER);
		lblCompetitorInEventNum.setFont(SWTResourceManager.getFont("Segoe UI", 16, SWT.BOLD));
		
		Label lblZawodnikowiNadanoNumer = new Label(composite, SWT.NONE);
		lblZawodnikowiNadanoNumer.setLocation(10, 70);
		lblZawodnikowiNadanoNumer.setSize(200, 20);
		lblZawodnikowiNadanoNumer.setText("Nadano numer:");
		
		Label label_2 = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label_2.setLocation(0, 44);
		label_2.setSize(629, 2);
		label_2.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		Label lblZawodnik = new Label(composite, SWT.NONE);
		lblZawodnik.setLocation(10, 10);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");
		
		Label lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setLocation(232, 10);
		lblCompetitorDesc.setSize(397, 20);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);
		
		Label label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setBounds(0, 105, 629, 2);
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		Group groupPistolet = new Group(shlCompetitorInEventModify, SWT.NONE);
		groupPistolet.setLocation(10, 264);
		groupPistolet.setSize(629, 132);
		groupPistolet.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		groupPistolet.setText("Pistolet");
		groupPistolet.setLayout(null);
				
		
		// Every checkbox listener follows this pattern: payAgain runs first, so any change forces
		// the payment step again before saving, then the field takes its bit value when ticked or
		// 0 when cleared.
		btnCheckButtonPsp_25 = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPsp_25.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonPsp_25 = 2;
				}	
				else {
					CheckButtonPsp_25 = 0;
				}
			}
		});
		btnCheckButtonPsp_25.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPsp_25.setBounds(8, 25, 350, 20);
		btnCheckButtonPsp_25.setText("Pistolet sportowy bocznego zapłonu - 25 metrów");	
		
		btnCheckButtonPcz_25 = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPcz_25.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				
				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonPcz_25 = 1;
					}	
				else {
					CheckButtonPcz_25 = 0;
				}
			}
		});
		btnCheckButtonPcz_25.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPcz_25.setBounds(8, 50, 298, 20);
		btnCheckButtonPcz_25.setText("Pistolet centralnego zapłonu - 25 metrów");	
		
		btnCheckButtonPczPM_50 = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPczPM_50.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonPczPM_50 = 4;
				}
				else {
					CheckButtonPczPM_50 = 0;
				}
			}
		});
		btnCheckButtonPczPM_50.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPczPM_50.setBounds(8, 75, 323, 20);
		btnCheckButtonPczPM_50.setText("Pistolet centralnego zapłonu PM - 50 metrów");	
		
		btnCheckButtonPdyn = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPdyn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonPdyn = 8;
				}
				else {
					CheckButtonPdyn = 0;
				}
			}
		});
		btnCheckButtonPdyn.setBounds(8, 101, 155, 20);
		btnCheckButtonPdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPdyn.setText("Pistolet dynamiczny");
		
		btnCheckButtonPdynPM = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPdynPM.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					// Bit 13, not the next free bit; it must match case 13 in the mask decode
					// below.
					CheckButtonPdynPM = 8192;
				}
				else {
					CheckButtonPdynPM = 0;
				}
			}
		});
		btnCheckButtonPdynPM.setBounds(180, 101, 323, 20);
		btnCheckButtonPdynPM.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPdynPM.setText("Pistolet dynamiczny PM");
	

		
		Group grpKarabin = new Group(shlCompetitorInEventModify, SWT.NONE);
		grpKarabin.setLocation(10, 126);
		grpKarabin.setSize(629, 132);
		grpKarabin.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpKarabin.setText("Karabin");
		grpKarabin.setLayout(null);
		
		btnCheckButtonKcz_100 = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKcz_100.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonKcz_100 = 16;	
				}
				else {
					CheckButtonKcz_100 = 0;
				}
			}
		});
		btnCheckButtonKcz_100.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKcz_100.setBounds(8, 25, 308, 20);
		btnCheckButtonKcz_100.setText("Karabin centralnego zapłonu - 100 metrów");
		
		btnCheckButtonKdow_100 = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKdow_100.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonKdow_100 = 32;	
				}
				else {
					CheckButtonKdow_100 = 0;
				}
			}
		});
		btnCheckButtonKdow_100.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKdow_100.setBounds(8, 50, 229, 20);
		btnCheckButtonKdow_100.setText("Karabin dowolny - 100 metrów");
		
		btnCheckButtonKczAK_50 = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKczAK_50.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonKczAK_50 = 64;	
				}
				else {
					CheckButtonKczAK_50 = 0;
				}
			}
		});
		btnCheckButtonKczAK_50.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKczAK_50.setBounds(8, 75, 323, 20);
		btnCheckButtonKczAK_50.setText("Karabin centralnego zapłonu AK - 50 metrów");
		
		btnCheckButtonKdyn = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKdyn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection()) {
					CheckButtonKdyn = 128;	
				}
				else {
					CheckButtonKdyn = 0;
				}
			}
		});
		btnCheckButtonKdyn.setBounds(8, 101, 157, 20);
		btnCheckButtonKdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKdyn.setText("Karabin dynamiczny");
		
		
		Group grpStrzelba = new Group(shlCompetitorInEventModify, SWT.NONE);
		grpStrzelba.setLocation(10, 402);
		grpStrzelba.setSize(629, 110);
		grpStrzelba.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpStrzelba.setText("Strzelba gładkolufowa");
		grpStrzelba.setLayout(null);
		
		btnCheckButtonSdyn = new Button(grpStrzelba, SWT.CHECK);
		btnCheckButtonSdyn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection())
					CheckButtonSdyn = 256;	
				else
					CheckButtonSdyn = 0;
			}
		});
		btnCheckButtonSdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonSdyn.setBounds(10, 27, 344, 20);
		btnCheckButtonSdyn.setText("Strzelba dynamiczna - klasa STANDARD");
		
		btnCheckButtonSdynOpen = new Button(grpStrzelba, SWT.CHECK);
		btnCheckButtonSdynOpen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection())
					CheckButtonSdynOpen = 512;	
				else
					CheckButtonSdynOpen = 0;
			}
		});
		btnCheckButtonSdynOpen.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonSdynOpen.setBounds(10, 53, 344, 20);
		btnCheckButtonSdynOpen.setText("Strzelba dynamiczna - klasa OPEN");
		
		btnCheckButtonTrap = new Button(grpStrzelba, SWT.CHECK);
		btnCheckButtonTrap.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection())
					CheckButtonTrap = 4096;	
				else
					CheckButtonTrap = 0;
			}
		});
		btnCheckButtonTrap.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonTrap.setBounds(10, 79, 111, 20);
		btnCheckButtonTrap.setText("TRAP");

		
		Group grpInne = new Group(shlCompetitorInEventModify, SWT.NONE);
		grpInne.setText("Inne");
		grpInne.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpInne.setBounds(10, 518, 631, 61);

		btnCheckButton3GunLS = new Button(grpInne, SWT.CHECK);
		btnCheckButton3GunLS.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				payAgain();

				Button btn = (Button)e.getSource();
				
				if(btn.getSelection())
					CheckButton3GunLS = 1024;
				else
					CheckButton3GunLS = 0;
			}
		});
		btnCheckButton3GunLS.setBounds(10, 28, 155, 20);
		btnCheckButton3GunLS.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButton3GunLS.setText("3 Gun Liga Sportera");

		Group grpOpaty = new Group(shlCompetitorInEventModify, SWT.NONE);
		grpOpaty.setBounds(10, 585, 629, 61);
		grpOpaty.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpOpaty.setText("Opłaty");
		

		Label lblTotalPaymentDesc = new Label(grpOpaty, SWT.NONE);
		lblTotalPaymentDesc.setBounds(81, 25, 102, 20);
		lblTotalPaymentDesc.setText("Suma opłat:");
		
		Label lblTotalPayment = new Label(grpOpaty, SWT.NONE);
		lblTotalPayment.setBounds(226, 25, 129, 20);
		lblTotalPayment.setText("0,00 zł");
		
		// Created hidden, and nothing in this class shows it; the Cancel button is the visible way
		// out.
		btnClose = new Button(shlCompetitorInEventModify, SWT.NONE);
		btnClose.setBounds(10, 652, 90, 30);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				shlCompetitorInEventModify.close();
			}
		});
		btnClose.setText("&Zamknij");
		btnClose.setVisible(false);
		
		btnEventPayment = new Button(shlCompetitorInEventModify, SWT.NONE);
		btnEventPayment.setBounds(452, 652, 90, 30);
		btnEventPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Mask built from the current bit fields, so it reflects every checkbox change
				// since the last decode or listener call.
				int newCompetitionInd = CheckButtonPcz_25 |
										CheckButtonPsp_25 |
										CheckButtonPczPM_50 |
										CheckButtonPdyn |
										CheckButtonPdynPM |
										CheckButtonKcz_100 |		
										CheckButtonKdow_100 |		
										CheckButtonKczAK_50 |	
										CheckButtonKdyn |		
										CheckButtonSdyn |			
										CheckButtonSdynOpen |		
										CheckButtonTrap |
										CheckButton3GunLS;	
				
				// The dialog is moved to a fixed corner while the product dialog is open, and its
				// old location is restored when that modal call returns.
				Point location = shlCompetitorInEventModify.getLocation();
				shlCompetitorInEventModify.setLocation(5, 50);
						
				// Receives the mask and the same NEWcompetitorInEventProductList object, so its
				// edits land directly in this dialog's working list.
				CompetitorInEventProductAddDlg competitorInEventProductModifyDlg = new CompetitorInEventProductAddDlg(shlCompetitorInEventModify, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, 
																						(short)1, 
																						competitorId,
																						competitorDesc,
																						newCompetitionInd,
																						NEWcompetitorInEventProductList);
				competitorInEventProductModifyDlg.open();
				
				shlCompetitorInEventModify.setLocation(location);
				
				// Accepted: the fee label is recomputed from the working list and the buttons are
				// swapped so Modify becomes available. Rejected: the working list is rebuilt from
				// the loaded products, so any edits the child made are dropped.
				if (competitorInEventProductModifyDlg.isParentNeedRefresh()) {
										
					if(NEWcompetitorInEventProductList != null && NEWcompetitorInEventProductList.size()>0) {
						
						if(!competitorInEventProductModifyDlg.feeExemptInd) {
							
							float totalPaymentAmt = 0.0f;
							
							for(int i=0; i<NEWcompetitorInEventProductList.size(); ++i) {
							// Amounts arrive as text with a decimal comma, so the comma is swapped
							// for a dot before parsing; "25,50" becomes 25.5. Any non-numeric text
							// throws NumberFormatException here.
							totalPaymentAmt += Float.parseFloat(NEWcompetitorInEventProductList.get(i).getTotalPriceAmt().replace(",", "."));
							}
							
							lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(totalPaymentAmt));
						}
						else
							lblTotalPayment.setText("ZWOLNIONY");
					}
					else
						lblTotalPayment.setText("0,00 zł");
					
					btnEventPayment.setVisible(false);
					btnModify.setVisible(true);
				}
				else {

					NEWcompetitorInEventProductList.clear();
					
					if(OLDcompetitorInEventProductList!= null)
						NEWcompetitorInEventProductList.addAll(OLDcompetitorInEventProductList);
				}
			}
		});
		btnEventPayment.setText("&Opłaty");

		btnModify = new Button(shlCompetitorInEventModify, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Only informs; saving continues whatever the user answers. The throwaway
				// always-on-top JFrame owner keeps the Swing message above the SWT shell.
				if(PKInd) {
					JFrame jf = new JFrame();
					jf.setAlwaysOnTop(true);
					
					JOptionPane.showMessageDialog(jf, "Zawodnik bez przynależności klubowej. Wystartuje poza konkurencją.","Zawodnik poza konkurencją", JOptionPane.INFORMATION_MESSAGE);
					jf.dispose();
						
				}

				
				// Recomputed at save time from the same fields as in the payment step, so it
				// matches the mask the product dialog saw unless a checkbox changed, which
				// payAgain would have blocked.
				int newCompetitionInd =  CheckButtonPcz_25 |
										 CheckButtonPsp_25 |
										 CheckButtonPczPM_50 |
										 CheckButtonPdyn |
										 CheckButtonPdynPM |
										 CheckButtonKcz_100 |		
										 CheckButtonKdow_100 |		
										 CheckButtonKczAK_50 |	
										 CheckButtonKdyn |		
										 CheckButtonSdyn |			
										 CheckButtonSdynOpen |		
										 CheckButtonTrap |
										 CheckButton3GunLS;	
				
				/*
				 * modify competitor metrics in event
				 */
								
				CompetitorInEvent CInE = new CompetitorInEvent();
				// Weapon class is sent as an empty string; the weaponClassType passed to the
				// constructor is not used here.
				CInE.setEventId(eventId);
				CInE.setCompetitorId(competitorId);
				CInE.setCompetitorInEventNum(competitorInEventNum);
				CInE.setWeaponClassTypeCd("");
				CInE.setPKInd(PKInd);
				CInE.setCompetitionInd(newCompetitionInd);
				CInE.setTechLogin(userLogin);
				
				// Products are touched only after the competitor update succeeds; on failure the
				// dialog closes with parentNeedRefresh false.
				if(CompetitorInEvent.updateCompetitorInEvent(webService, eventId, competitorInEventNum, CInE)){
	
					if(NEWcompetitorInEventProductList != null) {
									
						/*
					 	 * add new products in event
						 */
						
					
						Gson gson=new Gson();
						// The whole working list is sent, unchanged entries included, as one JSON
						// string inside the insert object.
						String jsonProductsList = gson.toJson(NEWcompetitorInEventProductList);
												
						CompetitorInEventProductInsert CiEPIns = new CompetitorInEventProductInsert();
						CiEPIns.setCompetitorId(competitorId);
						CiEPIns.setProductsJSON(jsonProductsList);
						
						// A null result is treated as a failed insert.
						CiEPIns = CompetitorInEventProductInsert.insertCIEPIns(webService, eventId, competitorInEventNum, CiEPIns);
						
						if(CiEPIns != null) {
							
							ToastMessage.showToastMessage("Modyfikacja płatności zawodnika przebiegła poprawnie", ToastMessage.LENGTH_LONG);
							
							// The schedule prompt is offered only when this preference equals
							// exactly 1.
							int printSchedule = prefs.getInt("reportCompetitorSchedulePrint", 0);
							
							if(printSchedule == 1)
								printSchedule();
							
						}
						else {
							
							//error on insert CIEP
							parentNeedRefresh = false;
							ToastMessage.showToastWarning("Błąd modyfikacji płatności zawodnika", ToastMessage.LENGTH_LONG);
						}
						
						
						/*
						 * delete product in event
						 */
						
						
						if(OLDcompetitorInEventProductList != null && OLDcompetitorInEventProductList.size() > 0) {
							
							// Deletion is by difference: each loaded product whose productCd has
							// no match in the working list is added as a quoted, comma-separated
							// code. With loaded A, B, D and working A, C the string becomes
							// 'B','D', and the trailing comma is cut below.
							CompetitorInEventProduct newCIEP = null;
							String deleteProducts = "";
							
							for(CompetitorInEventProduct oldCIEP : OLDcompetitorInEventProductList) {
							
								// Calls equals on each working product's code, so a working entry
								// with a null productCd throws NullPointerException.
								newCIEP = NEWcompetitorInEventProductList.stream().filter(p -> p.getProductCd().equals(oldCIEP.getProductCd())).findAny().orElse(null);		
								
								if(newCIEP == null) {
									deleteProducts =  deleteProducts + "'" + oldCIEP.getProductCd() + "'" + ",";
								}		
							}
							
							if(!deleteProducts.isEmpty()) {
								
								//delete last comma
								deleteProducts = deleteProducts.substring(0, deleteProducts.length()-1);
								
								if (!CompetitorInEventProduct.deleteCIEP(webService, eventId, competitorInEventNum, deleteProducts)) {
									parentNeedRefresh = false;
									ToastMessage.showToastWarning("Błąd usunięcia płatności zawodnika", ToastMessage.LENGTH_LONG);
								}
							}
						}
						
					// Reached after the insert and delete steps, whatever their outcome, so the
					// dialog always closes once the competitor update has succeeded.
					ToastMessage.showToastMessage("Modyfikacja metryk zawodnika przebiegła poprawnie", ToastMessage.LENGTH_LONG);
					parentNeedRefresh = true;
					shlCompetitorInEventModify.close();
					}
				}
				else {
					// Closes before showing the warning, so the toast appears over the parent
					// window.
					parentNeedRefresh = false;
					shlCompetitorInEventModify.close();
					ToastMessage.showToastWarning("Błąd modyfikacji metryk zawodnika", ToastMessage.LENGTH_LONG);
				}				
			}		
		});
		btnModify.setLocation(452, 652);
		btnModify.setSize(90, 30);
		btnModify.setText("&Modyfikuj");
				
		btnCancel = new Button(shlCompetitorInEventModify, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancel leaves the server untouched; NEWcompetitorInEventProductList changes stay
				// in memory only.
				parentNeedRefresh = false;
				shlCompetitorInEventModify.close();
			}
		});
		btnCancel.setLocation(549, 652);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");
		
		// Must run before the mask decode, because it zeroes every bit field; running it later
		// would wipe the decoded values.
		setCompetitionVisibleCheckBox();

		/* przypisanie konkurencji zawodnikowi na podstawie oldInd 
		 * 			binary	wartosc
		 * Pcz_25	  0			1
		 * Psp_25	  1			2
		 * PczPM_50	  2			4
		 * Pdyn		  3			8
		 * Kcz_100	  4		   16
		 * Kdow_100	  5		   32
		 * KczAK_50	  6		   64
		 * Kdyn		  7		  128
		 * Sdyn		  8		  256
		 * SdynO	  9		  512
		 * 3GunLS	 10		 1024
		 * Trap		 12		 4096
		 * PdynPM	 13		 8192
		 */
		
		for(int counter = 0; counter < 32; counter++) {
			// Tests each bit of the incoming mask; for example 4113 = 4096 + 16 + 1 ticks Trap,
			// Kcz_100 and Pcz_25. Bits with no case, such as 11 or 14 to 31, are ignored.
			// Visibility is not checked, so a bit for a hidden competition still sets its field
			// and enters the mask.
			if ((oldCompetitionInd >> counter & 1) == 1) {
				switch (counter) { 
				case 0:
					btnCheckButtonPcz_25.setSelection(true);
					CheckButtonPcz_25 = 1;
					break;
				case 1:
					btnCheckButtonPsp_25.setSelection(true);
					CheckButtonPsp_25 = 2;
					break;
				case 2:
					btnCheckButtonPczPM_50.setSelection(true);
					CheckButtonPczPM_50 = 4;
					break;
				case 3:
					btnCheckButtonPdyn.setSelection(true);
					CheckButtonPdyn = 8;
					break;
				case 4:
					btnCheckButtonKcz_100.setSelection(true);
					CheckButtonKcz_100 = 16;
					break;
				case 5:
					btnCheckButtonKdow_100.setSelection(true);
					CheckButtonKdow_100 = 32;
					break;
				case 6:
					btnCheckButtonKczAK_50.setSelection(true);
					CheckButtonKczAK_50 = 64;
					break;
				case 7:
					btnCheckButtonKdyn.setSelection(true);
					CheckButtonKdyn = 128;
					break;
				case 8:
					btnCheckButtonSdyn.setSelection(true);
					CheckButtonSdyn = 256;
					break;
				case 9:
					btnCheckButtonSdynOpen.setSelection(true);
					CheckButtonSdynOpen = 512;
					break;
				case 10:
					btnCheckButton3GunLS.setSelection(true);
					CheckButton3GunLS = 1024;
					break;
				case 12:
					btnCheckButtonTrap.setSelection(true);
					CheckButtonTrap = 4096;
					break;	
				case 13:
					btnCheckButtonPdynPM.setSelection(true);
					CheckButtonPdynPM = 8192;
					break;
				default:
					break;
				}
			}
		}
		

		
		// Runs after the decode so the range state has the last word on which boxes are ticked and
		// enabled.
		setCompetitionGrayedCheckBox();

		/*
		 * Get cumulative value of all products in OLDcompetitorInEventProductList
		 */
		float totalPaymentAmt = 0.0f;
		
		if(OLDcompetitorInEventProductList != null && OLDcompetitorInEventProductList.size() > 0 ) {
					
			// A product in group "zwolniony" marks the competitor as exempt, and the label shows
			// that instead of a sum.
			CompetitorInEventProduct feeExempt = OLDcompetitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("zwolniony")).findAny().orElse(null);
			
			if(feeExempt != null)
				lblTotalPayment.setText("ZWOLNIONY");
			else {
				// Sums the comma-decimal amounts; "30,00" and "15,50" give 45.5. A sum of zero or
				// less shows the fixed zero text.
				totalPaymentAmt = OLDcompetitorInEventProductList.stream()
											        .map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",", ".")))
											        .reduce( 0f,Float::sum);
				
				if(totalPaymentAmt > 0)
					lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(totalPaymentAmt));
				else
					lblTotalPayment.setText("0,00 zł");
			}
		}
		else
			lblTotalPayment.setText("0,00 zł");
		
		lblCompetitorInEventNum.setText(String.valueOf(competitorInEventNum));
		
	}
	

	/**
	 * Asks the range service for this competitor's entries; each entry with a known code enables
	 * its checkbox only when unsettled and sets its tick to the settled flag. Only widget state
	 * changes, so the CheckButton fields keep the values from the mask decode. A null list or any
	 * exception is printed and the dialog still opens.
	 */
	void setCompetitionGrayedCheckBox() {

		try {
			
			List<CompetitorOnRange> competitorOnRange = CompetitorOnRange.getCompetitorOnRange(webService, eventId, "", (short)1, competitorInEventNum, true);

		if (competitorOnRange != null) {

			int j = competitorOnRange.size();
				for (int i = 0; i < j; i++) {
					
					switch(competitorOnRange.get(i).getCompetitionTypeCd()) {
					
					case "Pcz_25":
						btnCheckButtonPcz_25.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonPcz_25.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "Psp_25":
						// Only this competition is also drawn grayed when settled.
						btnCheckButtonPsp_25.setGrayed(competitorOnRange.get(i).getSettledInd());
						btnCheckButtonPsp_25.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonPsp_25.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "PczPM_50":
						btnCheckButtonPczPM_50.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonPczPM_50.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "Pdyn":
						btnCheckButtonPdyn.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonPdyn.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "PdynPM":
						btnCheckButtonPdynPM.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonPdynPM.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "Kcz_100":
						btnCheckButtonKcz_100.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonKcz_100.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "Kdyn":
						btnCheckButtonKdyn.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonKdyn.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "Kdow_100":
						btnCheckButtonKdow_100.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonKdow_100.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "KczAK_50":
						btnCheckButtonKczAK_50.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonKczAK_50.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "Sdyn":
						btnCheckButtonSdyn.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonSdyn.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "SdynO":
						btnCheckButtonSdynOpen.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonSdynOpen.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
						
					case "3GunLS":
						btnCheckButton3GunLS.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButton3GunLS.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
											
					case "Trap":
						btnCheckButtonTrap.setEnabled(!competitorOnRange.get(i).getSettledInd());
						btnCheckButtonTrap.setSelection(competitorOnRange.get(i).getSettledInd());
						break;
					

					}			
				}
				
			}
			else {
				System.out.println("Cannot obtain event list information: is empty");
			}
		}
		catch(Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
		}
	}
		
	/**
	 * Hides every checkbox and zeroes every bit field, then shows only the competitions listed in
	 * the shared in-memory competition list. Codes not matched by a case stay hidden.
	 */
	public void setCompetitionVisibleCheckBox() {
		
		
		btnCheckButtonPcz_25.setVisible(false);
		CheckButtonPcz_25 = 0;
		
		btnCheckButtonPsp_25.setVisible(false);
		CheckButtonPsp_25 = 0;
		
		btnCheckButtonPczPM_50.setVisible(false);
		CheckButtonPczPM_50 = 0;
		
		btnCheckButtonPdyn.setVisible(false);
		CheckButtonPdyn = 0;
		
		btnCheckButtonPdynPM.setVisible(false);
		CheckButtonPdynPM = 0;
		
		btnCheckButtonKcz_100.setVisible(false);
		CheckButtonKcz_100 = 0;		
		
		btnCheckButtonKdyn.setVisible(false);
		CheckButtonKdyn = 0;		
		
		btnCheckButtonKdow_100.setVisible(false);
		CheckButtonKdow_100 = 0;		
		
		btnCheckButtonKczAK_50.setVisible(false);
		CheckButtonKczAK_50 = 0;	
		
		btnCheckButtonSdyn.setVisible(false);
		CheckButtonSdyn = 0;			
		
		btnCheckButtonSdynOpen.setVisible(false);
		CheckButtonSdynOpen = 0;	
		
		btnCheckButtonTrap.setVisible(false);
		CheckButtonTrap = 0;	
		
		btnCheckButton3GunLS.setVisible(false);
		CheckButton3GunLS = 0;	
		
		
		String competitionTypeCd = null;
		// The count is read once; the list is fetched again on each pass, so it must not shrink
		// while this runs.
		int competitionCnt = InMemoryBuffer.getCompetitionInEventList().size();
		
		for(int counter = 1; counter <= competitionCnt; counter ++) {
			competitionTypeCd = InMemoryBuffer.getCompetitionInEventList().get(counter-1).getCompetitionTypeCd();
				
				// Switching on a String dereferences it, so a null competition code throws
				// NullPointerException here.
				switch(competitionTypeCd) {
				
				case "Pcz_25":
					btnCheckButtonPcz_25.setVisible(true);
					CheckButton3GunLS = 0;
					break;
					
				case "Psp_25":
					btnCheckButtonPsp_25.setVisible(true);
					CheckButtonPsp_25 = 0;
					break;
					
				case "PczPM_50":
					btnCheckButtonPczPM_50.setVisible(true);
					CheckButtonPczPM_50 = 0;
					break;
					
				case "Pdyn":
					btnCheckButtonPdyn.setVisible(true);
					CheckButtonPdyn = 0;
					break;
					
				case "PdynPM":
					btnCheckButtonPdynPM.setVisible(true);
					CheckButtonPdynPM = 0;
					break;
					
				case "Kcz_100":
					btnCheckButtonKcz_100.setVisible(true);
					CheckButtonKcz_100 = 0;		
					break;
					
				case "Kdyn":
					btnCheckButtonKdyn.setVisible(true);
					CheckButtonKdyn = 0;		
					break;
					
				case "Kdow_100":
					btnCheckButtonKdow_100.setVisible(true);
					CheckButtonKdow_100 = 0;		
					break;
					
				case "KczAK_50":
					btnCheckButtonKczAK_50.setVisible(true);
					CheckButtonKczAK_50 = 0;	
					break;
					
				case "Sdyn":
					btnCheckButtonSdyn.setVisible(true);
					CheckButtonSdyn = 0;			
					break;
					
				case "SdynO":
					btnCheckButtonSdynOpen.setVisible(true);
					CheckButtonSdynOpen = 0;	
					break;
					
				case "3GunLS":
					btnCheckButton3GunLS.setVisible(true);
					CheckButton3GunLS = 0;	
					break;
											
				case "Trap":
					btnCheckButtonTrap.setVisible(true);
					CheckButtonTrap = 0;	
					break;
					

				}			
			}
		}
	
	
	/**
	 * Called once from createContents. If the fetch throws, both lists stay empty; if it returns
	 * null, addAll throws, the catch prints it, and OLDcompetitorInEventProductList is left null,
	 * which later code checks for.
	 */
	public void loadProductInEventList() {		
		
		try {
						
				OLDcompetitorInEventProductList = CompetitorInEventProduct.getCIEPByCompetitor(webService, eventId,
							competitorInEventNum, "N", "PROD");
				
				NEWcompetitorInEventProductList.addAll(OLDcompetitorInEventProductList);
		}
		catch(Exception e)
		{
			System.out.println("Cannot obtain product list for competitor in event" + e.getMessage());
		}
	}
	
	
	/**
	 * Hides the modify button and shows the payment button again after the selection changes
	 */
	public void payAgain() {
		
		// Modify and payment buttons share the same bounds, so only one of them should be visible
		// at a time; this swap forces the user to run the payment step again after any change.
		if(btnModify.getVisible()) {	
			btnModify.setVisible(false);
			btnEventPayment.setVisible(true);
			}
		}
	
	/**
	 * Print competitor schedule in event
	 */
	
	public void printSchedule() {
		
		// A throwaway always-on-top JFrame acts as owner so the Swing prompt appears above the SWT
		// shell; it is disposed once the answer is read.
		JFrame jf = new JFrame();
		jf.setAlwaysOnTop(true);
		
		int choiceIndex = JOptionPane.showConfirmDialog(jf, "Czy wydrukować kartę rejestracyjną?", "Potwierdzenie", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		jf.dispose();
		
		if(choiceIndex == JOptionPane.YES_OPTION) {
			// Event context is read from preferences again here, including the end date, which
			// open does not keep in a field.
			CompetitorScheduleInEventReport scheduleReport = new CompetitorScheduleInEventReport(shlCompetitorInEventModify, webService, (short)3, eventId, prefs.get("eventTypeCd", ""), 
					prefs.get("eventTypeDesc", ""), prefs.get("eventStartDt", ""), prefs.get("eventEndDt", ""), competitorInEventNum);
			
			scheduleReport.generateReport();
			}	
		}
	}
