/*
 * An SWT modal dialog that shows one competitor's fees for the current event in three groups
 * (start, competition and ammunition) plus a grand total. All figures come from the caller's list
 * of CompetitorInEventProduct entries, which the dialog changes in place. open() reads the event
 * context from user preferences, builds the widgets, sums the list into the labels and then runs
 * the event loop until the shell is disposed. The fee-exempt button swaps the list for one
 * zero-priced "zwolniony" entry, and the restore button empties the list and rebuilds the start
 * and competition entries through refreshPaymentsDesc.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.Product;

import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import lib.ConvertFloatToString;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Holds the list, the running sums, the labels, the groups and the buttons as fields, so that the
 * button handlers and the refresh methods all read and write the same state after createContents
 * has run.
 */
public class CompetitorInEventProductModifyDlg extends AbstractDlg {
	private Preferences prefs;
	protected Object result;
	protected Shell shlCIEP;
	long eventId;
	String eventTypeCd;		
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;
	long competitorId; 
    String competitorDesc;
    String clubDesc;
    int competitionInd;
	/**
	 * Kept by reference from the constructor. Every add, remove and clear below changes the
	 * caller's own list, and the details dialog gets the same object, so its edits show up here
	 * too. Changes made before Anuluj are not undone.
	 */
	private List<CompetitorInEventProduct> competitorInEventProductList;	
	/**
	 * Set by checkFeeExempt and by the two toggle buttons. Its value decides whether the three
	 * payment groups are enabled and which of the two toggle buttons is visible.
	 */
	public boolean feeExemptInd = false; 	
	/**
	 * The four sums are float amounts recomputed from the list by refreshPaymentsSum. The add
	 * methods may set them first, but they are overwritten whenever the labels are refreshed.
	 */
	float startTotalPayment = 0;
	float competitionTotalPayment = 0;
	float ammunitionTotalPayment = 0;
	float totalPayment = 0;
	Label lblStartPayment;
	Label lblCompetitionPayment; 
	Label lblAmmunitionPayment; 
	Label lblTotalPayment;
	Group grpStartPayment;
	Group grpCompetition;
	Group grpAmmunition;
	private Button btnAdd;
	private Button btnCancel;
	private Button btnNoPayment;
	private Button btnReturnPayment;
	final static RestAPI webService = RestAPIConnection.createWebService();
		
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorInEventProductModifyDlg(Shell parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Create the dialog for the given competitor and its products.
	 * @param parent
	 * @param style
	 * @param competitorId
	 * @param competitorDesc
	 * @param competitionInd
	 * @param competitorInEventProductList
	 */
	public CompetitorInEventProductModifyDlg(Shell parent, int style, long competitorId, String competitorDesc,int competitionInd, List<CompetitorInEventProduct> competitorInEventProductList) {
		// Only stores the values. The event fields stay unset until open() reads them from
		// preferences.
		super(parent, style);		
		this.competitorId = competitorId;
		this.competitorDesc = competitorDesc;
		this.competitionInd = competitionInd;
		this.competitorInEventProductList = competitorInEventProductList;
		this.setText("Wybór konkurencji w zawodach");
	}
	
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// The event context comes from a preferences node read by key. If no event was stored,
		// eventId becomes -1 and the text fields become empty strings, and every entry created
		// later carries those values.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId  = prefs.getLong("eventId",  -1);
	    eventTypeCd = prefs.get("eventTypeCd",  "");
	    eventTypeDesc = prefs.get("eventTypeDesc",  "");
	    eventStartDt = prefs.get("eventStartDt","");
	    userLogin = prefs.get("tester","tester");
		createContents();
		// Must run after createContents, because it writes to labels that exist only once the
		// widgets are built. It sums whatever the caller passed in, without adding entries.
		refreshPaymentsSum();
		// A list that already holds the "zwolniony" entry opens in the exempt state.
		if (checkFeeExempt())
			lblTotalPayment.setText("ZWOLNIONY");
		// Applies the feeExemptInd value that checkFeeExempt set just above. An exempt list opens
		// with the groups disabled and only the restore button shown.
		grpStartPayment.setEnabled(!feeExemptInd);
		grpCompetition.setEnabled(!feeExemptInd);
		grpAmmunition.setEnabled(!feeExemptInd);
		btnNoPayment.setVisible(!feeExemptInd);
		btnReturnPayment.setVisible(feeExemptInd);
		// With a null layout, every child keeps the explicit location and size given in
		// createContents.
		shlCIEP.setLayout(null);
		// center of parent window on monitor 
		Display display = getParent().getDisplay();		
		setCentralPosition(display, shlCIEP);
		shlCIEP.layout();
		shlCIEP.open();
		// Blocks the caller until the shell is disposed, either by the Zapłacono or Anuluj
		// handlers calling close() or by the window being closed. Only then does open() return.
		while (!shlCIEP.isDisposed()) {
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
		shlCIEP = new Shell(getParent(), getStyle());
		// The fixed size matches the absolute bounds below. The bottom buttons at y=513 with
		// height 30 must fit inside the 588-pixel height.
		shlCIEP.setSize(655, 588);
		shlCIEP.setText("Opłaty zawodnika");
		
		Group grpCompetitor = new Group(shlCIEP, SWT.NONE);
		grpCompetitor.setLocation(10, 10);
		grpCompetitor.setSize(629, 87);
		grpCompetitor.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpCompetitor.setText("Zawodnik");
		grpCompetitor.setLayout(null);
		
		Label lblZawodnik = new Label(grpCompetitor, SWT.NONE);
		lblZawodnik.setLocation(10, 40);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");
		
		Label lblCompetitorDesc = new Label(grpCompetitor, SWT.NONE);
		lblCompetitorDesc.setLocation(153, 40);
		lblCompetitorDesc.setSize(466, 20);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);
		
		grpStartPayment = new Group(shlCIEP, SWT.NONE);
		grpStartPayment.setLocation(10, 103);
		grpStartPayment.setSize(629, 88);
		grpStartPayment.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpStartPayment.setText("Opłaty startowe");
		grpStartPayment.setLayout(null);
		
		Label lblNewLabel_1 = new Label(grpStartPayment, SWT.NONE);
		lblNewLabel_1.setBounds(130, 42, 101, 20);
		lblNewLabel_1.setText("Suma opłat:");
		
		lblStartPayment = new Label(grpStartPayment, SWT.NONE);
		lblStartPayment.setAlignment(SWT.RIGHT);
		lblStartPayment.setBounds(280, 42, 101, 20);
		
		Button btnStartPaymentDetails = new Button(grpStartPayment, SWT.NONE);
		btnStartPaymentDetails.setGrayed(true);
		btnStartPaymentDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
			}
		});
		btnStartPaymentDetails.setBounds(500, 37, 90, 30);
		btnStartPaymentDetails.setText("Szczegóły");
		
		grpCompetition = new Group(shlCIEP, SWT.NONE);
		grpCompetition.setLocation(10, 197);
		grpCompetition.setSize(629, 88);
		grpCompetition.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpCompetition.setText("Konkurencje");
		grpCompetition.setLayout(null);
		
		Label lblNewLabel = new Label(grpCompetition, SWT.NONE);
		lblNewLabel.setBounds(130, 34, 90, 20);
		lblNewLabel.setText("Suma opłat:");
		
		lblCompetitionPayment = new Label(grpCompetition, SWT.NONE);
		lblCompetitionPayment.setAlignment(SWT.RIGHT);
		lblCompetitionPayment.setBounds(280, 34, 100, 20);
		// At this point competitionTotalPayment is still its initial 0. refreshPaymentsSum in
		// open() replaces this text with the real sum.
		lblCompetitionPayment.setText(ConvertFloatToString.convertFloatToStringMoney(competitionTotalPayment));
		
		Button btnCompetitionPaymentDetails = new Button(grpCompetition, SWT.NONE);
		btnCompetitionPaymentDetails.setGrayed(true);
		btnCompetitionPaymentDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
			}
		});
		btnCompetitionPaymentDetails.setBounds(500, 29, 90, 30);
		btnCompetitionPaymentDetails.setText("Szczegóły");
		
		grpAmmunition = new Group(shlCIEP, SWT.NONE);
		grpAmmunition.setText("Amunicja");
		grpAmmunition.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpAmmunition.setBounds(8, 291, 631, 100);
		
		Button btnAmmunitionPaymentDetails = new Button(grpAmmunition, SWT.NONE);
		btnAmmunitionPaymentDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passes the same list and competitor data to the details dialog, so any entries
				// it adds, edits or removes are already in competitorInEventProductList when it
				// returns.
				CompetitorInEventProductDetailsDlg competitorInEventProductDetailsDlg = new CompetitorInEventProductDetailsDlg(shlCIEP, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short) 0, (short) 2, competitorId, competitorDesc, competitionInd, competitorInEventProductList);
				competitorInEventProductDetailsDlg.open();		
				// The sums are recomputed only when the details dialog reports a change. Otherwise
				// the labels keep their current values.
				if(competitorInEventProductDetailsDlg.parentNeedRefresh) {					
					refreshPaymentsSum();
				}
			}
		});
		btnAmmunitionPaymentDetails.setBounds(500, 38, 90, 30);
		btnAmmunitionPaymentDetails.setText("Szczegóły");
		
		lblAmmunitionPayment = new Label(grpAmmunition, SWT.NONE);
		lblAmmunitionPayment.setAlignment(SWT.RIGHT);
		lblAmmunitionPayment.setBounds(280, 43, 100, 20);
		
		final Label lblNewLabel_2 = new Label(grpAmmunition, SWT.NONE);
		lblNewLabel_2.setBounds(130, 43, 90, 20);
		lblNewLabel_2.setText("Suma opłat:");
		
		Group grpTotalPayment = new Group(shlCIEP, SWT.BORDER);
		grpTotalPayment.setLocation(10, 397);
		grpTotalPayment.setSize(629, 87);
		grpTotalPayment.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpTotalPayment.setText("Razem do zapłaty");
		grpTotalPayment.setLayout(null);
		
		lblTotalPayment = new Label(grpTotalPayment, SWT.NONE);
		lblTotalPayment.setFont(SWTResourceManager.getFont("Segoe UI", 13, SWT.BOLD));
		lblTotalPayment.setBounds(220, 28, 145, 47);
		lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(this.totalPayment));
					
		btnAdd = new Button(shlCIEP, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Tells the caller to reload after the dialog closes. The list itself has already
				// been changed in place.
				parentNeedRefresh = true;
				shlCIEP.close();
			}
		});
		btnAdd.setLocation(453, 513);
		btnAdd.setSize(90, 30);
		btnAdd.setText("&Zapłacono");
		
		btnCancel = new Button(shlCIEP, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the flag differs from Zapłacono. Entries added or removed before closing
				// stay in the caller's list.
				parentNeedRefresh = false;
				shlCIEP.close();
			}
		});
		btnCancel.setLocation(549, 513);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");
				
		btnNoPayment = new Button(shlCIEP, SWT.NONE);
		btnNoPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing drops every entry, ammunition included, so an exempt competitor ends up
				// with a single zero-priced entry. If no "zwolniony" product is defined, the list
				// is kept and only the toast is shown.
				Product feeExempt = InMemoryBuffer.getProductList().stream()
						.filter(p -> p.getProductGroupCd().equals("zwolniony")).findAny().orElse(null);
				if (feeExempt != null) {
					competitorInEventProductList.clear();
					// Zeroes every sum and label. The total label is then overwritten with
					// ZWOLNIONY below.
					clearPaymentsSum();

					CompetitorInEventProduct ciep = new CompetitorInEventProduct();
					ciep.setEventId(eventId);
					ciep.setCompetitorInEventNum((short) 0);
					ciep.setCompetitorId(competitorId);

					ciep.setProductCd(feeExempt.getProductCd());
					ciep.setProductGroupCd("zwolniony");
					ciep.setPackagesNum((short) 1);
					// Prices are stored as strings. The refresh methods turn them back into floats
					// after replacing a comma with a dot, so "0.00" parses to 0.
					ciep.setDefaultPackagePriceAmt("0.00");
					ciep.setTotalPriceAmt("0.00");
					competitorInEventProductList.add(ciep);

					grpStartPayment.setEnabled(false);
					grpCompetition.setEnabled(false);
					grpAmmunition.setEnabled(false);
					lblTotalPayment.setText("ZWOLNIONY");

					// Keeps the flag in step with the list, which now holds only the "zwolniony"
					// entry, so a later refreshPaymentsDesc leaves it alone.
					feeExemptInd = true;
					btnNoPayment.setVisible(false);
					btnReturnPayment.setVisible(true);
				} else
					ToastMessage.showToastMessage("Brak definicji produktu ZWOLNIONY!!", ToastMessage.LENGTH_LONG);
			}
		});
		btnNoPayment.setBounds(10, 513, 131, 30);
		btnNoPayment.setText("Zwolniony z opłat");
		
		btnReturnPayment = new Button(shlCIEP, SWT.NONE);
		btnReturnPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				btnNoPayment.setVisible(true);
				btnReturnPayment.setVisible(false);
				grpStartPayment.setEnabled(true);
				grpCompetition.setEnabled(true);
				grpAmmunition.setEnabled(true);
				feeExemptInd = false;
				// Clearing removes the exempt entry and anything else in the list. checkFeeExempt
				// inside refreshPaymentsDesc then finds nothing, so the start and competition
				// entries are rebuilt from products, and the ammunition sum comes out as 0 because
				// no "amunicja" entries remain.
				competitorInEventProductList.clear();
				refreshPaymentsDesc();
			}
		});
		btnReturnPayment.setBounds(151, 513, 131, 30);
		btnReturnPayment.setText("&Przywróć płatności");

	}
	
	/**
	 * Rebuild the payment list (unless fee exempt) and refresh the labels and buttons.
	 */
	void refreshPaymentsDesc() {
		// checkFeeExempt also sets feeExemptInd, which the enable and visibility lines below read.
		// The list is rebuilt only when no "zwolniony" entry is present.
		if(!checkFeeExempt()) {			
			addStartPaymentList();
			addCompetitionPaymentList();
			addAmmunitionPaymentList();
		}
		// Recomputes every sum from the list as it now stands, overwriting the sums the add
		// methods just set, and writes the labels.
		refreshPaymentsSum();

		grpStartPayment.setEnabled(!feeExemptInd);
		grpCompetition.setEnabled(!feeExemptInd);
		grpAmmunition.setEnabled(!feeExemptInd);

		btnNoPayment.setVisible(!feeExemptInd);
		btnReturnPayment.setVisible(feeExemptInd);
	}
	/**
	 * Check whether the product list contains a fee exempt product and set feeExemptInd.
	 * @return true if the competitor is fee exempt
	 */
	boolean checkFeeExempt() {
		
		// Matches on the group code alone, so any entry in the "zwolniony" group counts, whatever
		// its product code or price.
		CompetitorInEventProduct feeExempt = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("zwolniony")).findAny().orElse(null);
		feeExemptInd = feeExempt != null;
		if(feeExempt != null)
			return true;
		return false;
	}
	
	/**
	 * Replace start payments in the list with all start payment products.
	 */
	void addStartPaymentList() {
		// ------------------- START PAYMENTS --------------------
		// get START PAYMENTS PRODUCT List
		List<Product> product = InMemoryBuffer.getProductByProductGroup("strzelnica");
		// Each product in the "strzelnica" group gives exactly one start entry.
		int startPaymentCnt = product.size();
		startTotalPayment = 0;
		// Remove start payments
		List<CompetitorInEventProduct> filterList = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("strzelnica")).collect(Collectors.toList());
		if(filterList!= null && filterList.size() > 0)
			competitorInEventProductList.removeAll(filterList);
		// Put start payments
		if(startPaymentCnt > 0) {
			for(int counter = 0 ; counter < startPaymentCnt ; counter++) {
				CompetitorInEventProduct ciep = new CompetitorInEventProduct();
				ciep.setEventId(eventId);
				ciep.setCompetitorInEventNum((short) 0);
				ciep.setCompetitorId(competitorId);
				
				ciep.setProductCd(product.get(counter).getProductCd());
				ciep.setProductGroupCd("strzelnica");
				ciep.setPackagesNum((short) 1);
				ciep.setDefaultPackagePriceAmt(product.get(counter).getDefaultPriceAmt());
				ciep.setTotalPriceAmt(product.get(counter).getDefaultPriceAmt());	
				competitorInEventProductList.add(ciep);
				// Float.parseFloat accepts only a dot as the decimal mark, so "15,50" becomes
				// "15.50" and parses to 15.5.
				startTotalPayment += Float.parseFloat(product.get(counter).getDefaultPriceAmt().replace(",", "."));				
			}
		}
		else {
			startTotalPayment = 0;
		}
	}
	
	/**
	 * Replace competition payments in the list with the competitions selected in competitionInd.
	 */
	void addCompetitionPaymentList() {
		// ------------------- COMPETITION PAYMENTS --------------------
		//get competitions in this event
		int competitionCnt = InMemoryBuffer.getCompetitionInEventList().size();
		// When the event has no competitions, any existing "konkurencje" entries are kept and only
		// the sum is set to 0.
		if(competitionCnt > 0) {
			competitionTotalPayment = 0;
			// Remove competitions payments
			List<CompetitorInEventProduct> filterList = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("konkurencje")).collect(Collectors.toList());
			if(filterList!= null && filterList.size() > 0)
				competitorInEventProductList.removeAll(filterList);
			// Put competitions payments
			int counter = 0;
			String competitionTypeCd = null;
			// Checks all 32 bits of the int. For example, competitionInd = 5 (binary 101) selects
			// COMPETITION_TYPE[0] and COMPETITION_TYPE[2], which adds two entries.
			while(counter < 32) {
				// each set bit of competitionInd selects a competition type
				if (((competitionInd >> counter) & 1) == 1) {
					competitionTypeCd = CompetitionType.COMPETITION_TYPE[counter]; 
					List<Product> lp = InMemoryBuffer.getProductLikeProductCd(competitionTypeCd);
					// Takes the first product whose code matches the competition type. If nothing
					// matches, the list is empty and get(0) throws.
					Product product = lp.get(0); 
					
					CompetitorInEventProduct ciep = new CompetitorInEventProduct();
					ciep.setEventId(eventId);
					ciep.setCompetitorInEventNum((short) 0);
					ciep.setCompetitorId(competitorId);
					
					ciep.setProductCd(product.getProductCd());
					ciep.setProductGroupCd("konkurencje");
					ciep.setPackagesNum((short) 1);
					ciep.setDefaultPackagePriceAmt(product.getDefaultPriceAmt());
					ciep.setTotalPriceAmt(product.getDefaultPriceAmt());	
					competitorInEventProductList.add(ciep);
					// Uses the product's default price, so each selected competition is charged
					// once at list price.
					competitionTotalPayment += Float.parseFloat(product.getDefaultPriceAmt().replace(",", "."));
				}
				counter ++;
			}
		}
		else {
			competitionTotalPayment = 0;
		}
	}
	
	/**
	 * Sum the ammunition payments in the list.
	 */
	void addAmmunitionPaymentList() {
		//Sum ammunitionTotalPayment only
		ammunitionTotalPayment = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("amunicja"))
		 .map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",",".")) )
		.reduce( 0f, Float::sum );
	}
	
	/**
	 * Reset all payment sums and labels to zero.
	 */
	void clearPaymentsSum() {
		// Writes the same fixed zero text that refreshPaymentsSum uses, so the labels look alike
		// whichever method zeroed them.
		lblStartPayment.setText("0,00 zł");
		startTotalPayment = 0;
		lblCompetitionPayment.setText("0,00 zł");
		competitionTotalPayment = 0;
		lblAmmunitionPayment.setText("0,00 zł");
		ammunitionTotalPayment = 0;
		
		totalPayment = 0;
		lblTotalPayment.setText("0,00 zł");
	}
	
	/**
	 * Sum all payments and print on labels
	 */
	void refreshPaymentsSum() {
		//START PAYMENTS
		
		startTotalPayment = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("strzelnica"))
		 .map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",",".")) )
		.reduce( 0f, Float::sum );
		// A sum that is zero or negative is shown as the fixed "0,00 zł" text instead of being
		// formatted.
		if(startTotalPayment > 0)
			lblStartPayment.setText(ConvertFloatToString.convertFloatToStringMoney(startTotalPayment));
		else
			lblStartPayment.setText("0,00 zł");
		
		//COMPETITION PAYMENTS
		competitionTotalPayment = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("konkurencje"))
		 .map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",",".")) )
		.reduce( 0f, Float::sum );
		// Sums the stored total prices, not the default prices, so prices changed in the details
		// dialog are counted.
		if(competitionTotalPayment > 0)
			lblCompetitionPayment.setText(ConvertFloatToString.convertFloatToStringMoney(competitionTotalPayment));
		else
			lblCompetitionPayment.setText("0,00 zł");
		
		//AMMUNITION PAYMENTS
		ammunitionTotalPayment = competitorInEventProductList.stream().filter(p -> p.getProductGroupCd().equals("amunicja"))
		 .map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",",".")) )
		.reduce( 0f, Float::sum );
		// For example, two ammunition entries of "12,00" and "8,50" give 20.5 here, which is then
		// added into the grand total.
		if(ammunitionTotalPayment > 0)
			lblAmmunitionPayment.setText(ConvertFloatToString.convertFloatToStringMoney(ammunitionTotalPayment));
		else
			lblAmmunitionPayment.setText("0,00 zł");
		
		//TOTAL PAYMENTS
		totalPayment = startTotalPayment + competitionTotalPayment + ammunitionTotalPayment;
		// The total is the plain sum of the three group sums. For an exempt list, open()
		// overwrites this label with ZWOLNIONY after this call.
		if(totalPayment > 0)
			lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(totalPayment));
		else
			lblTotalPayment.setText("0,00 zł");
	}
}
