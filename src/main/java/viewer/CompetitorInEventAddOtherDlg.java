/*
 * Registers a competitor in the current event through a modal SWT dialog. open() reads the event
 * context from user preferences, builds the widgets in createContents(), and then runs the SWT
 * event loop until the shell is disposed. The Add handler sends a new CompetitorInEvent through
 * the shared web service. On success it shows the assigned number, locks the inputs, and posts the
 * chosen entry-fee product. addStartPaymentList() fills the fee combo from the product buffer plus
 * one trailing fee-exempt item, and both the fee listener and the Add handler map combo indexes
 * back onto that product list.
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

import javax.swing.JFrame;
import javax.swing.JOptionPane;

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

/**
 * The constructor supplies the competitor fields, while open() loads the event fields from
 * preferences before any widget that shows or uses them is built.
 */
public class CompetitorInEventAddOtherDlg extends AbstractDlg {
	private Preferences prefs;
	protected Object result;
	protected Shell shlWybierzKonkurencje;
	/**
	 * Hold bit values, set only when a matching competition type appears in the event, and
	 * combined by OR into the competition indicator.
	 */
	private int CheckButtonPiRO=0;
	private int CheckButtonPiRO_T=0;
	long eventId;
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;
	long competitorId;
	String competitorDesc;
	String clubDesc;
	boolean PKInd;
	/**
	 * Parsed from the product's default price after replacing the decimal comma with a dot, so
	 * "50,00" becomes 50.0.
	 */
	float entryfeePayment=0;

	private Combo cmbWeaponClass;
	private List<CompetitorInEventProduct> competitorInEventProductList = new ArrayList<CompetitorInEventProduct>();
	/**
	 * Combo index i of cmbEntryFee corresponds to product.get(i); the extra last combo item has no
	 * product behind it.
	 */
	private List<Product> product;
	private CompetitorInEvent competitorInEvent;
	private Button btnAdd;
	private Button btnCancel;
	private Button btnClose;
	private Label lblCompetitorInEventNum;
	private Label lblTotalPayment;
	private Combo cmbEntryFee;
	/**
	 * Static, so every dialog instance uses the same connection, created once when the class
	 * loads.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	/**
	 * Leaves competitorId at 0, competitorDesc null and PKInd false.
	 */
	public CompetitorInEventAddOtherDlg(Shell parent, int style) {
		super(parent, style);
		setText("Wybór konkurencji w zawodach");
	}

	public CompetitorInEventAddOtherDlg(Shell parent, int style, long competitorId, String competitorDesc, boolean PKInd) {
		super(parent, style);
		this.competitorId=competitorId;
		this.competitorDesc=competitorDesc;
		this.PKInd=PKInd;
		setText("Wybór konkurencji w zawodach");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Must run before createContents(), because the event label and the Add handler read these
		// fields; missing keys give eventId -1 and empty strings.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId=prefs.getLong("eventId", -1);
		eventTypeCd=prefs.get("eventTypeCd","");
		eventTypeDesc=prefs.get("eventTypeDesc","");
		eventStartDt=prefs.get("eventStartDt","");
		userLogin=prefs.get("tester", "tester");
		createContents();
		// With no layout manager, each widget keeps the absolute bounds set in createContents().
		shlWybierzKonkurencje.setLayout(null);
		Display display = getParent().getDisplay();
		setCentralPosition(display,shlWybierzKonkurencje);
		shlWybierzKonkurencje.layout();
		shlWybierzKonkurencje.open();

		// Blocks the caller until the shell is disposed, whether by Close, Cancel, the
		// failed-insert path or the window frame.
		while (!shlWybierzKonkurencje.isDisposed()) {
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
		shlWybierzKonkurencje = new Shell(getParent(), getStyle());
		shlWybierzKonkurencje.setSize(655, 415);
		shlWybierzKonkurencje.setText("Zaznacz konkurencje zawodnika");
		
		btnClose = new Button(shlWybierzKonkurencje, SWT.NONE);
		btnClose.setBounds(10, 342, 90, 30);
		btnClose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shlWybierzKonkurencje.close();
			}
		});
		btnClose.setText("&Zamknij");
		// Stays hidden until an insert succeeds; it then replaces Add and Cancel, so the dialog
		// can only be dismissed.
		btnClose.setVisible(false);
		Composite composite = new Composite(shlWybierzKonkurencje, SWT.NONE);
		composite.setBounds(10, 10, 629, 217);
		
		lblCompetitorInEventNum = new Label(composite, SWT.NONE);
		lblCompetitorInEventNum.setLocation(221, 150);
		lblCompetitorInEventNum.setSize(347, 51);
		lblCompetitorInEventNum.setAlignment(SWT.CENTER);
		lblCompetitorInEventNum.setFont(SWTResourceManager.getFont("Segoe UI", 16, SWT.BOLD));
		
		Label lblZawodnikowiNadanoNumer = new Label(composite, SWT.NONE);
		lblZawodnikowiNadanoNumer.setLocation(10, 170);
		lblZawodnikowiNadanoNumer.setSize(200, 20);
		lblZawodnikowiNadanoNumer.setText("Zawodnikowi nadano numer:");
		
		Label label_2 = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label_2.setLocation(0, 139);
		label_2.setSize(629, 2);
		label_2.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		Label lblAktulnieObsugiwaneZawody = new Label(composite, SWT.NONE);
		lblAktulnieObsugiwaneZawody.setLocation(10, 20);
		lblAktulnieObsugiwaneZawody.setSize(200, 20);
		lblAktulnieObsugiwaneZawody.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblAktulnieObsugiwaneZawody.setText("Aktulnie obsługiwane zawody:");
		
		Label lblEventContext = new Label(composite, SWT.NONE);
		lblEventContext.setLocation(226, 20);
		lblEventContext.setSize(393, 20);
		lblEventContext.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		// With the empty preference defaults this label reads " - ".
		lblEventContext.setText(eventTypeDesc+" - "+eventStartDt);
		
		Label lblZawodnik = new Label(composite, SWT.NONE);
		lblZawodnik.setLocation(10, 63);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");
		
		Label lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setLocation(232, 67);
		lblCompetitorDesc.setSize(397, 20);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);
		
		Label lblKlasaSprztowa = new Label(composite, SWT.NONE);
		lblKlasaSprztowa.setLocation(10, 106);
		lblKlasaSprztowa.setSize(110, 20);
		lblKlasaSprztowa.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblKlasaSprztowa.setText("Klasa sprzętowa:");

		cmbWeaponClass = new Combo(composite, SWT.NONE);
		cmbWeaponClass.setLocation(176, 104);
		cmbWeaponClass.setSize(443, 28);
		
		// The combo index is later used to index getWeaponClassTypeList(), so both buffer lists
		// must keep the same order.
		cmbWeaponClass.setItems(InMemoryBuffer.getWeaponClassTypeItems());
		cmbWeaponClass.select(0);

		
		Label label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setBounds(0, 215, 629, 2);
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));
		
		btnAdd = new Button(shlWybierzKonkurencje, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Ignores the click when no weapon class is selected.
				if(cmbWeaponClass.getSelectionIndex()<0) {
					return;
				}
				// Shows a Swing message on a temporary always-on-top frame so it appears over the
				// SWT shell; registration continues after it is dismissed.
				if(PKInd==true) {
					JFrame jf=new JFrame();
					jf.setAlwaysOnTop(true);
					JOptionPane.showMessageDialog(jf, "Zawodnik bez przynależności klubowej. Wystartuje poza konkurencją.", "Zawodnik poza konkurencją", 1);
					jf.dispose();
				}
				
				CompetitorInEvent CInE = new CompetitorInEvent();
				CInE.setEventId(eventId);
				CInE.setCompetitorId(competitorId);
				// Sends 0 as the number; the number shown to the user is taken from the object the
				// insert returns.
				CInE.setCompetitorInEventNum((short) 0);
				CInE.setWeaponClassTypeCd(InMemoryBuffer.getWeaponClassTypeList().get(cmbWeaponClass.getSelectionIndex()).getWeaponClassTypeCd());
				CInE.setPKInd(PKInd);
				// Picks the competition indicator by event type: PiRO scans the event's
				// competitions, LS and LS-MP use 1024, and any other type gets 0.
				switch(eventTypeCd) {
					case "PiRO" :
						String competitionTypeCd=null;

						int competitionCnt=InMemoryBuffer.getCompetitionInEventList().size();

						// Walks the list with a 1-based counter and reads index counter-1; an
						// event with both PiRO and PiRO_T competitions yields 2048 | 16384 =
						// 18432, while one with PiRO alone yields 2048.
						for(int counter=1; counter<=competitionCnt; counter++) {
							competitionTypeCd =InMemoryBuffer.getCompetitionInEventList().get(counter-1).getCompetitionTypeCd();
							switch(competitionTypeCd) {
								case "PiRO" : {
									CheckButtonPiRO=2048;
									break;
								}

								case "PiRO_T" : {
									CheckButtonPiRO_T=16384;
									break;
								}

							}

						}
						int CompetitionInd=CheckButtonPiRO | CheckButtonPiRO_T;
						CInE.setCompetitionInd(CompetitionInd);
						break;
						
					case "LS" :
						CInE.setCompetitionInd(1024);
						break;
						
					case "LS-MP" :
						CInE.setCompetitionInd(1024);
						break;
						
					default :
						CInE.setCompetitionInd(0);
						break;
					
				}
				CInE.setTechLogin(userLogin);
				// A null return is treated as failure and sends control to the else branch.
				competitorInEvent = CompetitorInEvent.insertCompetitorInEvent(webService, CInE);
				if(competitorInEvent != null) {
					lblCompetitorInEventNum.setText(Short.toString(competitorInEvent.getCompetitorInEventNum()));
					btnClose.setVisible(true);
					btnAdd.setVisible(false);
					btnCancel.setVisible(false);
					// Freezes both selections so they keep matching the registered record.
					cmbEntryFee.setEnabled(false);
					cmbWeaponClass.setEnabled(false);
					ToastMessage.showToastMessage("Utworzenie metryk zawodnika przebiegło poprawnie", ToastMessage.LENGTH_LONG);

					// An index equal to product.size() is the trailing fee-exempt item, so nothing
					// is posted; with 3 products, indexes 0 to 2 post a payment and index 3 does
					// not.
					int pos=cmbEntryFee.getSelectionIndex();
					if(product!=null && pos>=0 && pos<=product.size()-1) {
						CompetitorInEventProduct CiEP = new CompetitorInEventProduct();
						CiEP.setEventId(eventId);
						CiEP.setCompetitorInEventNum(competitorInEvent.getCompetitorInEventNum());
						CiEP.setProductCd(product.get(pos).getProductCd());
						CiEP.setCompetitorId(competitorId);
						CiEP.setPackagesNum((short) 1);
						// One package is recorded, so the total equals the default package price.
						CiEP.setDefaultPackagePriceAmt(product.get(pos).getDefaultPriceAmt());
						CiEP.setTotalPriceAmt(product.get(pos).getDefaultPriceAmt());
						CiEP.setTechLogin(userLogin);
						CiEP = CompetitorInEventProduct.insertCIEP(webService, CiEP); 
						if(CiEP==null) {
							// Clears the flag inherited from AbstractDlg when the payment insert
							// returns null.
							parentNeedRefresh = false;
							ToastMessage.showToastMessage("Błąd dodania płatności zawodnika", ToastMessage.LENGTH_LONG);
						}
					}
					if(product!=null && competitorInEventProductList.size() >0) {
						for(int i=0; i<competitorInEventProductList.size(); i++) {
							
						}
					}
				} else {
					// Closes the dialog first, then reports that the competitor record could not
					// be created.
					shlWybierzKonkurencje.close();
					ToastMessage.showToastMessage("Błąd utworzenia metryk zawodnika", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnAdd.setLocation(451, 342);
		btnAdd.setSize(90, 30);
		btnAdd.setText("&Dodaj");
		
		btnCancel = new Button(shlWybierzKonkurencje, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shlWybierzKonkurencje.close();
			}
		});
		btnCancel.setLocation(549, 342);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");
		
		Group grpOpaty = new Group(shlWybierzKonkurencje, SWT.NONE);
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
		cmbEntryFee.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int pos=cmbEntryFee.getSelectionIndex();
				// Any index past the last product, including the fee-exempt item, resets the
				// payment to zero.
				if(pos<=product.size()-1) {
					entryfeePayment=Float.parseFloat(product.get(pos).getDefaultPriceAmt().replace(",","." ));
					lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(entryfeePayment));
				} else {
					entryfeePayment=0;
					lblTotalPayment.setText("0,00 zł");
				}
			}
		});
		cmbEntryFee.setBounds(179, 36, 349, 28);
		
			
		addStartPaymentList();
		
	}
	
	void addStartPaymentList() {
		// Loads the products of the "wpisowe" group; if none are returned, the combo stays empty,
		// the total keeps its initial text, and Add posts no payment because the selection index
		// is -1.
		product=InMemoryBuffer.getProductByProductGroup("wpisowe");
		if(product!=null && product.size() >0) {
			int j=product.size();
			// Sized one larger than the product list so the fee-exempt item fits after the
			// products.
			String[] productItem=new String[j+1];
			int i=0;
			for(;i<j; i++) {
				productItem[i]=(product.get(i).getProductDesc());
			}
			productItem[i]="zwolniony z opłat";
			cmbEntryFee.setItems(productItem);
			// Preselecting index 0 makes the total start at the first product's price rather than
			// zero.
			cmbEntryFee.select(0);
			int pos=cmbEntryFee.getSelectionIndex();
			if(pos<=product.size()-1) {
				entryfeePayment=Float.parseFloat(product.get(pos).getDefaultPriceAmt().replace(",","." ));
				lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(entryfeePayment));
			} else {
				entryfeePayment=0;
				lblTotalPayment.setText("0,00 zł");
			}
		}
	}
}
