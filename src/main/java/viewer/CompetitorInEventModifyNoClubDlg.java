/*
 * Modal SWT dialog that changes a competitor's weapon class and entry-fee payment in the event
 * currently selected in user preferences, sending each change over REST. open reads the event
 * context, createContents loads the competitor's stored products and builds the widgets, and the
 * event loop runs until the shell is disposed. The Modify handler first updates the competitor
 * record, but only if the weapon class changed, and then reconciles the entry fee against
 * OLDcompetitorInEventProductList, which tracks what the server holds between clicks. A failed
 * record update closes the dialog and skips the payment step.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import lib.ConvertFloatToString;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class CompetitorInEventModifyNoClubDlg extends AbstractDlg {

	private Preferences prefs;
	protected Object result;
	protected Shell shlCompetitionDescModify;
	/**
	 * Bit flags for the PiRO competition types, combined into the competition indicator. They are
	 * fields rather than locals, so a flag set on one Modify click is still set on the next.
	 */
	private int CheckButtonPiRO = 0;
	private int CheckButtonPiRO_T = 0;

	long eventId;
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;
	long competitorId;
	String competitorDesc;
	String clubDesc;
	short competitorInEventNum;
	/**
	 * Weapon class code the competitor had when the dialog opened. It preselects the combo, and a
	 * change is detected by comparing the chosen code against it.
	 */
	String oldWeaponClassType;
	int oldCompetitionInd;
	boolean PKInd;
	float entryfeePayment = 0f;
	/**
	 * Entry-fee products stored on the server for this competitor. Null means none is stored. Only
	 * element 0 is read as the current payment, and after a successful insert the list is replaced
	 * by a one-element list holding the inserted row.
	 */
	private List<CompetitorInEventProduct> OLDcompetitorInEventProductList = new ArrayList<CompetitorInEventProduct>();
	private List<CompetitorInEventProduct> NEWcompetitorInEventProductList = new ArrayList<CompetitorInEventProduct>();


	private Combo cmbWeaponClass;
	private List<CompetitorInEventProduct> competitorInEventProductList = new ArrayList<>();
	private List<Product> product;
	private Button btnModify;
	private Button btnCancel;
	private Button btnClose;
	private Label lblCompetitorInEventNum;
	private Label lblTotalPayment;
	private Combo cmbEntryFee;

	//webService - REST
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public CompetitorInEventModifyNoClubDlg(final Shell parent, final int style) {
		super(parent, style);
		setText("Wybór konkurencji w zawodach");
	}
	/**
	 * Stores the identity and current settings of the competitor being edited. The other
	 * constructor leaves these at their defaults, so eventId-independent lookups use competitorId
	 * 0 and number 0.
	 */
	public CompetitorInEventModifyNoClubDlg(final Shell parent, final int style, final long competitorId, final short competitorInEventNum, final String competitorDesc, final String weaponClassType, final boolean PKInd, final int competitionInd) {
		super(parent, style);
		this.competitorId = competitorId;
		this.competitorInEventNum = competitorInEventNum;
		this.competitorDesc = competitorDesc;
		this.oldWeaponClassType = weaponClassType;
		this.oldCompetitionInd = competitionInd;
		this.PKInd = PKInd;
		setText("Wybór konkurencji w zawodach");
	}
	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */

	public Object open() {

		// Must run before createContents, because loadProductInEventList reads eventId when it
		// queries the server. Missing keys fall back to -1 or an empty string.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId=prefs.getLong("eventId", -1); 
		eventTypeCd=prefs.get("eventTypeCd", ""); 
		eventTypeDesc=prefs.get("eventTypeDesc", ""); 
		eventStartDt=prefs.get("eventStartDt", ""); 	
		userLogin= prefs.get("tester", "tester");

		createContents();
		// Null layout means every widget keeps the absolute bounds set in createContents.
		shlCompetitionDescModify.setLayout(null);
		final Display display = getParent().getDisplay();
		setCentralPosition(display, shlCompetitionDescModify);
		shlCompetitionDescModify.layout();
		shlCompetitionDescModify.open();
		// Blocks the caller until one of the buttons closes the shell, which makes the dialog
		// modal from the caller's side.
		while (!shlCompetitionDescModify.isDisposed()) {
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
		// Runs first because addStartPaymentList, called at the end of this method, reads the
		// loaded list to preselect the current fee.
		loadProductInEventList();
		shlCompetitionDescModify = new Shell(getParent(), getStyle());
		shlCompetitionDescModify.setSize(655, 415);
		shlCompetitionDescModify.setText("Modyfikacja konkurencje zawodnika");

		final Composite composite = new Composite(shlCompetitionDescModify, SWT.NONE);
		composite.setBounds(10, 10, 629, 217);


		lblCompetitorInEventNum = new Label(composite, SWT.NONE);
		lblCompetitorInEventNum.setLocation(221, 150);
		lblCompetitorInEventNum.setSize(347, 51);
		lblCompetitorInEventNum.setAlignment(SWT.CENTER);
		lblCompetitorInEventNum.setFont(SWTResourceManager.getFont("Segoe UI", 16, SWT.BOLD));

		final Label lblZawodnikowiNadanoNumer = new Label(composite, SWT.NONE);
		lblZawodnikowiNadanoNumer.setLocation(10, 170);
		lblZawodnikowiNadanoNumer.setSize(200, 20);
		lblZawodnikowiNadanoNumer.setText("Zawodnikowi nadano numer:");

		final Label label_2 = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label_2.setLocation(0, 139);
		label_2.setSize(629, 2);
		label_2.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));

		final Label lblAktulnieObsugiwaneZawody = new Label(composite, SWT.NONE);
		lblAktulnieObsugiwaneZawody.setLocation(10, 20);
		lblAktulnieObsugiwaneZawody.setSize(200, 20);
		lblAktulnieObsugiwaneZawody.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblAktulnieObsugiwaneZawody.setText("Aktulnie obsługiwane zawody:");

		final Label lblEventContext = new Label(composite, SWT.NONE);
		lblEventContext.setLocation(226, 20);
		lblEventContext.setSize(393, 20);
		lblEventContext.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblEventContext.setText(eventTypeDesc+" - "+eventStartDt);

		final Label lblZawodnik = new Label(composite, SWT.NONE);
		lblZawodnik.setLocation(10, 63);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");

		final Label lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setLocation(232, 67);
		lblCompetitorDesc.setSize(397, 20);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);

		final Label lblKlasaSprztowa = new Label(composite, SWT.NONE);
		lblKlasaSprztowa.setLocation(10, 106);
		lblKlasaSprztowa.setSize(110, 20);
		lblKlasaSprztowa.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblKlasaSprztowa.setText("Klasa sprzętowa:");

		cmbWeaponClass = new Combo(composite, SWT.NONE);
		cmbWeaponClass.setLocation(176, 104);
		cmbWeaponClass.setSize(443, 28);
		cmbWeaponClass.setItems(InMemoryBuffer.getWeaponClassTypeItems());
		// The index from InMemoryBuffer is used directly. The Modify handler maps the selection
		// back through getWeaponClassTypeList, so the items and that list must share one order.
		cmbWeaponClass.select(InMemoryBuffer.getWeaponClassTypeIndex(oldWeaponClassType));

		final Label label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setBounds(0, 215, 629, 2);
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));

		btnModify = new Button(shlCompetitionDescModify, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				//check if selected weapon class has changed
				if (cmbWeaponClass.getSelectionIndex() >= 0 && !InMemoryBuffer.getWeaponClassTypeList().get(cmbWeaponClass.getSelectionIndex()).getWeaponClassTypeCd().equals(oldWeaponClassType)) { 

					// Built and sent only when a class is selected and its code differs from
					// oldWeaponClassType, so an unchanged class never triggers an update call.
					final CompetitorInEvent CInE = new CompetitorInEvent();

					CInE.setEventId(eventId);
					CInE.setCompetitorId(competitorId);
					CInE.setCompetitorInEventNum(competitorInEventNum);
					CInE.setWeaponClassTypeCd(InMemoryBuffer.getWeaponClassTypeList().get(cmbWeaponClass.getSelectionIndex()).getWeaponClassTypeCd());
					CInE.setPKInd(PKInd);
					// The competition indicator depends on the event type code read from
					// preferences. Any type not listed gets 0.
					switch (eventTypeCd) {
					case "PiRO": {
						String competitionTypeCd = null;
						final int competitionCnt = InMemoryBuffer.getCompetitionInEventList().size();

						// Scans every competition configured for the event and raises the flag for
						// each PiRO type found. Other type codes leave both flags unchanged.
						for (int counter = 1;counter <= competitionCnt; counter++) {

							competitionTypeCd = InMemoryBuffer.getCompetitionInEventList().get(counter-1).getCompetitionTypeCd();

							switch (competitionTypeCd) {
							case "PiRO": {
								CheckButtonPiRO = 2048;
								break;
							}
							case "PiRO_T": {
								CheckButtonPiRO_T = 16384;
								break;
							}
							}
						}
						// With both types present, 2048 | 16384 gives 18432. With only PiRO
						// present, it gives 2048.
						final int CompetitionInd = CheckButtonPiRO | CheckButtonPiRO_T;
						CInE.setCompetitionInd(CompetitionInd);
						break;
					}
					case "LS-MP":
					case "LS": {
						// Both LS variants share the single indicator value 1024.
						CInE.setCompetitionInd(1024);
						break;
					}
					default:
						CInE.setCompetitionInd(0);
					}//end switch

					CInE.setTechLogin(userLogin);


					//send to WebService - modify registered CompetitorInEvent
					if (CompetitorInEvent.updateCompetitorInEvent(webService, eventId, competitorInEventNum, CInE)) 
					{
						// On success, the dialog switches to a read-only state where only Close
						// remains. It also sets parentNeedRefresh so the caller can reload its
						// data.
						lblCompetitorInEventNum.setText(Short.toString(CInE.getCompetitorInEventNum()));
						btnClose.setVisible(true);
						btnModify.setVisible(false);
						btnCancel.setVisible(false);
						cmbEntryFee.setEnabled(false);
						cmbWeaponClass.setEnabled(false);
						ToastMessage.showToastMessage("Modyfikacja opisu klasy sprzętowej zawodnika przebiegła poprawnie",ToastMessage.LENGTH_LONG);
						parentNeedRefresh = true;
					}
					else {
						// Closing here also returns before the payment step, so no entry-fee
						// change is sent after a failed update.
						shlCompetitionDescModify.close();
						ToastMessage.showToastMessage("Błąd utworzenia metryk zawodnika",ToastMessage.LENGTH_LONG);
						return;
					}
				}


				//modification of competitorInEventProduct data - only payment
				int pos = cmbEntryFee.getSelectionIndex();
				
				// Package count 0 and the login are set for every case. Product code and prices
				// are filled in only when a real product is chosen.
				CompetitorInEventProduct CiEP = new CompetitorInEventProduct(); //create WebService entity

				CiEP.setEventId(eventId);
				CiEP.setCompetitorInEventNum(competitorInEventNum);
				CiEP.setCompetitorId(competitorId);
				CiEP.setPackagesNum((short) 0);
				CiEP.setTechLogin(userLogin);

				// Entry 0 of cmbEntryFee is the exemption item, so combo position pos maps to
				// product pos-1. For example, position 2 maps to product.get(1).
				if (pos > 0 ) {
					
					CiEP.setProductCd(product.get(pos-1).getProductCd());
					CiEP.setDefaultPackagePriceAmt(product.get(pos-1).getDefaultPriceAmt());
					CiEP.setTotalPriceAmt(product.get(pos-1).getDefaultPriceAmt());
				}
				
				// Three outcomes follow. A different product replaces the stored one by
				// delete-then-insert. The exemption item, or no selection, deletes the stored one.
				// With nothing stored, a chosen product is inserted.
				if (OLDcompetitorInEventProductList != null) {
					if (pos > 0) {
						// Choosing the same product that is already stored sends no request.
						if ( !OLDcompetitorInEventProductList.get(0).getProductCd().equals(product.get(pos-1).getProductCd())) {
							// The product code is passed wrapped in single quotes. A code X is
							// sent as 'X'.
							if (CompetitorInEventProduct.deleteCIEP(webService, eventId,competitorInEventNum,new StringBuilder("'").append(OLDcompetitorInEventProductList.get(0).getProductCd()).append("'").toString() )) {
								CiEP = CompetitorInEventProduct.insertCIEP(webService, CiEP);
								if (CiEP != null) {
									OLDcompetitorInEventProductList = new ArrayList<CompetitorInEventProduct>();
									OLDcompetitorInEventProductList.add(CiEP);
									ToastMessage.showToastMessage("Modyfikacja płatności zawodnika przebiegła poprawnie",ToastMessage.LENGTH_LONG);
								}
								else {
									// The old row was already deleted, so after a failed insert
									// nothing is stored and the list is cleared to match.
									OLDcompetitorInEventProductList = null;
									ToastMessage.showToastMessage("Błąd dodania płatności zawodnika",ToastMessage.LENGTH_LONG);
								}
							}
							else {
								ToastMessage.showToastMessage("Błąd dodania płatności zawodnika",ToastMessage.LENGTH_LONG);
								
							}
						}
					}
					else { //if (pos > 0)
						// Reached for pos 0 (exemption) and also for pos -1 (empty combo). Either
						// way, the stored payment is removed.
						if (CompetitorInEventProduct.deleteCIEP(webService, eventId,competitorInEventNum,new StringBuilder("'").append(OLDcompetitorInEventProductList.get(0).getProductCd()).append("'").toString() )) {
							OLDcompetitorInEventProductList = null;
							ToastMessage.showToastMessage("Usunięto płatność za udział w zawodach",ToastMessage.LENGTH_LONG);
						}
						else {
							ToastMessage.showToastMessage("Błąd usunięcia płatności za udział w zawodach",ToastMessage.LENGTH_LONG);
							
						}
					}
				}//if (OLDcompetitorInEventProductList != null)
				else { //introducing payment which didn't exist before
					// Exemption with nothing stored needs no request.
					if (pos > 0) {
						CiEP = CompetitorInEventProduct.insertCIEP(webService, CiEP);
						if (CiEP == null) { 
							ToastMessage.showToastMessage("Błąd dodania płatności zawodnika",ToastMessage.LENGTH_LONG);
						}
						else {
							OLDcompetitorInEventProductList = new ArrayList<CompetitorInEventProduct>();
							OLDcompetitorInEventProductList.add(CiEP);
						}
					}
				}
			}
		});


		btnModify.setLocation(451, 342);
		btnModify.setSize(90, 30);
		btnModify.setText("&Modyfikuj");

		btnCancel = new Button(shlCompetitionDescModify, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				shlCompetitionDescModify.close();
			}
		});
		btnCancel.setLocation(549, 342);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");

		btnClose = new Button(shlCompetitionDescModify, SWT.NONE);
		btnClose.setBounds(10, 342, 90, 30);

		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				shlCompetitionDescModify.close();

			}
		});
		btnClose.setText("&Zamknij");
		btnClose.setVisible(false);

		Group grpOpaty = new Group(shlCompetitionDescModify, SWT.NONE);
		grpOpaty.setText("Opłaty");
		grpOpaty.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpOpaty.setBounds(10, 233, 629, 87);

		Label lblWpisowe = new Label(grpOpaty, SWT.NONE);
		lblWpisowe.setText("Wpisowe:");
		lblWpisowe.setBounds(10, 39, 102, 20);

		lblTotalPayment = new Label(grpOpaty, SWT.NONE);
		lblTotalPayment.setAlignment(SWT.RIGHT);
		lblTotalPayment.setText("0,00 zł");
		lblTotalPayment.setBounds(534, 39, 85, 20);

		cmbEntryFee = new Combo(grpOpaty, SWT.NONE);
		// Only recalculates the displayed total. Nothing is sent until Modify is pressed.
		cmbEntryFee.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int pos = cmbEntryFee.getSelectionIndex();
				if (pos > 0) {
					// Prices arrive as strings with a decimal comma. For example, "50,00" becomes
					// "50.00", which parses to 50.0f.
					entryfeePayment = Float.parseFloat(product.get(pos-1).getDefaultPriceAmt().replace(",", "."));
					lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(entryfeePayment));
				}
				else {
					entryfeePayment = 0f;
					lblTotalPayment.setText("0,00 zł");
				}
			}
		});
		cmbEntryFee.setBounds(179, 36, 349, 28);

		// Called after cmbEntryFee and lblTotalPayment exist, because it fills the one and writes
		// to the other.
		addStartPaymentList(); 
		
		// Shows the number the competitor already has in the event.
		lblCompetitorInEventNum.setText(String.valueOf(competitorInEventNum)); 
	}

	/**
	 * Fills the entry-fee combo with the exemption item followed by every product in the "wpisowe"
	 * group. It preselects the stored product, or the exemption item when none matches, and shows
	 * the matching total.
	 */
	void addStartPaymentList() {

		product = InMemoryBuffer.getProductByProductGroup("wpisowe");
		int selectInd = 0;
		// With no products, the combo stays empty, and the Modify handler then sees position -1.
		if (product != null && product.size() > 0) {
			int j = product.size();
			String[] productItem = new String[j+1];
			productItem[0] = "zwolniony z opłat";
			for (int i = 0; i < j; i++) {

				productItem[i+1] = product.get(i).getProductDesc();
				//select start payment from current payments list
				if (OLDcompetitorInEventProductList != null) {
					if (product.get(i).getProductCd().equals(OLDcompetitorInEventProductList.get(0).getProductCd())) {
						// For example, with stored code B and products [A, B], this yields
						// selectInd 2, because slot 0 is taken by the exemption item.
						selectInd = i+1;
					}
				}
			}
			cmbEntryFee.setItems(productItem);
			cmbEntryFee.select(selectInd);
			
			int pos = cmbEntryFee.getSelectionIndex();
			if (pos > 0) {
				// Same price parsing as the combo listener, so the initial total matches what a
				// manual selection would show.
				entryfeePayment = Float.parseFloat(product.get(pos-1).getDefaultPriceAmt().replace(",", "."));
				lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(entryfeePayment));
			}
			else {
				entryfeePayment = 0f;
				lblTotalPayment.setText("0,00 zł");
			}
		}
	}
	/**
	 * Fetches the competitor's stored products for the event, passing the fixed filter arguments
	 * "N" and "PROD", and keeps a second copy in NEWcompetitorInEventProductList.
	 */
	public void loadProductInEventList() {
		try {
			OLDcompetitorInEventProductList = CompetitorInEventProduct.getCIEPByCompetitor(webService, 
					eventId, 
					competitorInEventNum, 
					"N", 
					"PROD");
			NEWcompetitorInEventProductList.addAll(OLDcompetitorInEventProductList);

		}catch (Exception e) {
			// Any failure is only printed. The dialog still opens, with whatever
			// OLDcompetitorInEventProductList holds at that point.
			System.out.println(new StringBuilder("Cannot obtain product list for competitor in event").append(e.getMessage()).toString());
		}
	}	
}
