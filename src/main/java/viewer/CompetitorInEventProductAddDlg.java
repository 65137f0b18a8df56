/*
 * Shows a modal SWT window with one competitor's fees for the current event, in three groups:
 * start fees (product group "strzelnica"), competitions ("konkurencje") and ammunition
 * ("amunicja"), plus their total. All work happens on the CompetitorInEventProduct list passed to
 * the constructor, which the dialog edits in place. The add… methods rebuild or prune one group's
 * entries from the product catalog in InMemoryBuffer. refreshPaymentsSum then re-reads the list to
 * fill the sum fields and labels, and refreshPaymentsDesc chains the two and sets which buttons
 * show. A single "zwolniony" entry marks the competitor as exempt and stops any rebuilding, and
 * open() blocks in the event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.Product;

import java.util.ArrayList;
import java.util.Comparator;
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

public class CompetitorInEventProductAddDlg extends AbstractDlg {
	/**
	 * Mode values for the switch in refreshPaymentsDesc; they differ only in start fees:
	 * INSERT_MODE rebuilds them from the catalog, while UPDATE_MODE keeps the stored entries and
	 * only re-sums them.
	 */
	static final short INSERT_MODE = 0;
	static final short UPDATE_MODE = 1;
	
	/**
	 * Any value other than INSERT_MODE or UPDATE_MODE makes refreshPaymentsDesc skip all
	 * rebuilding and only re-sum.
	 */
	short mode;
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
	/**
	 * Bit mask of chosen competitions: bit n set means CompetitionType.COMPETITION_TYPE[n] is
	 * chosen, scanned over bits 0 to 31; for example 5 (binary 101) selects indices 0 and 2.
	 */
	int competitionInd;
	/**
	 * Held by reference and changed with clear, add, removeAll and set, so the caller's list
	 * carries the dialog's result; the details dialogs receive the same list.
	 */
	private List<CompetitorInEventProduct> competitorInEventProductList; 

	/**
	 * Kept in step with the list by checkFeeExempt; while true, refreshPaymentsDesc skips
	 * rebuilding, the three groups are disabled and the total reads ZWOLNIONY.
	 */
	public boolean feeExemptInd = false;
	/**
	 * Group sums are written by the add and set methods and again by refreshPaymentsSum; each
	 * group's Zwolnij or Nalicz button is shown depending on whether its sum is zero.
	 */
	float startTotalPayment = 0.0F;
	float competitionTotalPayment = 0.0F;
	float ammunitionTotalPayment = 0.0F;
	float totalPayment = 0.0F;

	Label lblStartPayment;
	Label lblCompetitionPayment;
	Label lblAmmunitionPayment;
	Label lblTotalPayment;

	Group grpStartPayment; 
	Group grpCompetition;
	Group grpAmmunition;

	private Button btnAdd;
	
	private Button btnCancel;
	private Button btnReturnPayment;
	private Button btnNoPayment;	
	private Button btnStartPaymentDetails;
	private Button btnStartPaymentNoFees;
	private Button btnRecalculateStartPayment;
	private Button btnCompetitionPaymentDetails;
	private Button btnCompetitionPaymentNoFees;
	private Button btnRecalculateCompetitionPayment;
	static final RestAPI webService = RestAPIConnection.createWebService();
		
	/**
	 * Leaves mode at INSERT_MODE (0) and the entry list unset; the seven-argument constructor is
	 * the one that supplies the data the refresh methods read.
	 */
	public CompetitorInEventProductAddDlg(Shell parent, int style) {
		super(parent, style);
	}

	public CompetitorInEventProductAddDlg(Shell parent, int style, short mode, long competitorId, String competitorDesc, int competitionInd, List<CompetitorInEventProduct> competitorInEventProductList) {
		super(parent, style);
		this.competitorId = competitorId;
		this.competitorDesc = competitorDesc;
		this.competitionInd = competitionInd;
		this.competitorInEventProductList = competitorInEventProductList;
		this.mode = mode;
		setText("Wybór konkurencji w zawodach");
	}

	/**
	 * Reads the event context, builds and centres the shell, then runs a nested event loop. The
	 * call returns only after the shell is disposed by Zapłacono, Anuluj or the window's close
	 * control.
	 */
	public Object open() {
		//Get preferences from memory
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// Event context comes from the preferences node, not from the constructor; absent keys
		// give eventId -1 and empty strings, and eventId is stamped on every entry this dialog
		// creates.
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");
		// Must come before setCentralPosition and open: createContents creates shlCIEP and runs
		// the first refreshPaymentsDesc, so the sums are filled before the window appears.
		createContents();
		// A null layout keeps the absolute bounds that createContents sets on each widget.
		shlCIEP.setLayout(null);
		Display display = getParent().getDisplay();
		setCentralPosition(display, shlCIEP);

		shlCIEP.layout();
		shlCIEP.open();
		while (!shlCIEP.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Lays out the competitor, start-fee, competition, ammunition and total groups at fixed pixel
	 * positions and wires their buttons. Each group's Zwolnij and Nalicz buttons share the same
	 * bounds, so only the visible one of the pair is seen.
	 */
	private void createContents() {
		shlCIEP = new Shell(getParent(), getStyle());
		shlCIEP.setSize(601, 509);
		shlCIEP.setText("Opłaty zawodnika");
		// Competitor's group data
		Group grpCompetitor = new Group(shlCIEP, SWT.NONE);
		grpCompetitor.setLocation(10, 10);
		grpCompetitor.setSize(572, 87);
		grpCompetitor.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpCompetitor.setText("Zawodnik");
		grpCompetitor.setLayout(null);

		Label lblZawodnik = new Label(grpCompetitor, SWT.NONE);
		lblZawodnik.setLocation(10, 40);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");
		
		Label lblCompetitorDesc = new Label(grpCompetitor, SWT.NONE);
		lblCompetitorDesc.setLocation(112, 40);
		lblCompetitorDesc.setSize(444, 20);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);
				
		// Start Payment
		this.grpStartPayment = new Group(shlCIEP, SWT.NONE);
		grpStartPayment.setLocation(10, 103);
		grpStartPayment.setSize(572, 70);
		grpStartPayment.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpStartPayment.setText("Opłaty startowe");
		grpStartPayment.setLayout(null);
		
		Label lblNewLabel_1 = new Label(grpStartPayment, SWT.NONE);
		lblNewLabel_1.setBounds(129, 29, 85, 20);
		lblNewLabel_1.setText("Suma opłat:");
		
		this.lblStartPayment = new Label(grpStartPayment, SWT.NONE);
		lblStartPayment.setBounds(230, 29, 120, 20);

		btnStartPaymentDetails = new Button(grpStartPayment, SWT.NONE);
		btnStartPaymentDetails.setGrayed(true);
		btnStartPaymentDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			}
		});
		btnStartPaymentDetails.setBounds(467, 24, 90, 30);
		btnStartPaymentDetails.setVisible(false);
		btnStartPaymentDetails.setText("Szczegóły");

		btnStartPaymentNoFees = new Button(grpStartPayment, SWT.NONE);
		btnStartPaymentNoFees.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Zeroes the prices of the start entries but keeps them in the list; the re-sum
				// inside brings startTotalPayment to 0, so the next two lines swap Zwolnij for
				// Nalicz.
				clearPaymentByProductGroup("strzelnica");
				btnStartPaymentNoFees.setVisible(startTotalPayment != 0);
				btnRecalculateStartPayment.setVisible(startTotalPayment == 0);
			}
		});
		
		btnStartPaymentNoFees.setBounds(371, 24, 90, 30);
		btnStartPaymentNoFees.setText("Zwolnij");

		btnRecalculateStartPayment = new Button(grpStartPayment, SWT.NONE);
		btnRecalculateStartPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Rebuilds the start entries from the catalog at default prices, then re-sums so
				// the label and the button swap reflect the new total.
				addStartPaymentList();
				refreshPaymentsSum();
				btnStartPaymentNoFees.setVisible(startTotalPayment != 0);
				btnRecalculateStartPayment.setVisible(startTotalPayment == 0);
			}
		});
		
		btnRecalculateStartPayment.setBounds(371, 24, 90, 30);
		btnRecalculateStartPayment.setText("Nalicz");
		
		// Competition Payment
		this.grpCompetition = new Group(shlCIEP, SWT.NONE);
		grpCompetition.setLocation(10, 179);
		grpCompetition.setSize(572, 70);
		grpCompetition.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpCompetition.setText("Konkurencje");
		grpCompetition.setLayout(null);
		
		Label lblNewLabel = new Label(grpCompetition, SWT.NONE);
		lblNewLabel.setBounds(130, 29, 90, 20);
		lblNewLabel.setText("Suma opłat:");
		
		this.lblCompetitionPayment = new Label(grpCompetition, SWT.NONE);
		lblCompetitionPayment.setBounds(230, 29, 120, 20);
		
		btnCompetitionPaymentDetails = new Button(grpCompetition, SWT.NONE);
		btnCompetitionPaymentDetails.setGrayed(true);
		btnCompetitionPaymentDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the details dialog on the same list. Only when it reports a change are
				// competitions refreshed, which re-derives the non-PK competition entries from the
				// bit mask and re-sums all groups.
				CompetitorInEventProductDetailsDlg competitorInEventProductDetailsDlg = new CompetitorInEventProductDetailsDlg(shlCIEP, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short) 0, (short) 1, competitorId, competitorDesc, competitionInd, competitorInEventProductList);
				competitorInEventProductDetailsDlg.open();
				if (competitorInEventProductDetailsDlg.parentNeedRefresh)
					refreshPaymentsDesc(false, true, false);
			}
		});
		
		btnCompetitionPaymentDetails.setBounds(471, 24, 90, 30);
		btnCompetitionPaymentDetails.setText("Szczegóły");

		btnCompetitionPaymentNoFees = new Button(grpCompetition, SWT.NONE);
		btnCompetitionPaymentNoFees.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// As with start fees, the entries stay in the list with prices set to 0.00, and a
				// PK entry also gets 0 packages.
				clearPaymentByProductGroup("konkurencje");
				btnCompetitionPaymentNoFees.setVisible(competitionTotalPayment != 0);
				btnRecalculateCompetitionPayment.setVisible(competitionTotalPayment == 0);
			}
		});
		
		btnCompetitionPaymentNoFees.setBounds(372, 24, 90, 30);
		btnCompetitionPaymentNoFees.setText("Zwolnij");

		btnRecalculateCompetitionPayment = new Button(grpCompetition, SWT.NONE);
		btnRecalculateCompetitionPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Re-derives competition entries from competitionInd, so entries zeroed by Zwolnij
				// (except PK) are replaced at default prices.
				addCompetitionPaymentList();
				refreshPaymentsSum();
				btnCompetitionPaymentNoFees.setVisible(competitionTotalPayment != 0);
				btnRecalculateCompetitionPayment.setVisible(competitionTotalPayment == 0);
			}
		});
		
		btnRecalculateCompetitionPayment.setBounds(372, 24, 90, 30);
		btnRecalculateCompetitionPayment.setText("Nalicz");

		// Ammunition Payment
		this.grpAmmunition = new Group(shlCIEP, SWT.NONE);
		grpAmmunition.setText("Amunicja");
		grpAmmunition.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpAmmunition.setBounds(8, 255, 574, 70);
		
		Button btnAmmunitionPaymentDetails = new Button(grpAmmunition, SWT.NONE);
		btnAmmunitionPaymentDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Works like the competition details, but a refresh here only prunes ammunition
				// entries whose products no longer apply and re-sums; it never adds ammunition
				// entries.
				CompetitorInEventProductDetailsDlg competitorInEventProductDetailsDlg = new CompetitorInEventProductDetailsDlg(shlCIEP, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short) 0, (short) 2, competitorId, competitorDesc, competitionInd, competitorInEventProductList);
				competitorInEventProductDetailsDlg.open();
				if (competitorInEventProductDetailsDlg.parentNeedRefresh)
					refreshPaymentsDesc(false, false, true);
			}
		});
		
		btnAmmunitionPaymentDetails.setBounds(472, 24, 90, 30);
		btnAmmunitionPaymentDetails.setText("Szczegóły");
		
		this.lblAmmunitionPayment = new Label(grpAmmunition, SWT.NONE);
		lblAmmunitionPayment.setBounds(230, 29, 120, 20);
		
		Label lblNewLabel_2 = new Label(grpAmmunition, SWT.NONE);
		lblNewLabel_2.setBounds(129, 29, 90, 20);
		lblNewLabel_2.setText("Suma opłat:");

		// Total Payment
		Group grpTotalPayment = new Group(shlCIEP, SWT.NONE);
		grpTotalPayment.setLocation(10, 331);
		grpTotalPayment.setSize(572, 87);
		grpTotalPayment.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpTotalPayment.setText("Razem do zapłaty");
		grpTotalPayment.setLayout(null);

		this.lblTotalPayment = new Label(grpTotalPayment, SWT.NONE);
		lblTotalPayment.setFont(SWTResourceManager.getFont("Segoe UI", 13, SWT.BOLD));
		lblTotalPayment.setBounds(220, 28, 145, 47);

		btnAdd = new Button(shlCIEP, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Signals the caller to reload; the entry list itself was already changed in place
				// while the buttons were used.
				parentNeedRefresh = true;
				shlCIEP.close();
			}
		});
		
		btnAdd.setLocation(396, 434);
		btnAdd.setSize(90, 30);
		btnAdd.setText("&Zapłacono");

		btnCancel = new Button(shlCIEP, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancelling does not undo edits, because every button acted on the caller's list
				// directly.
				parentNeedRefresh = false;
				shlCIEP.close();
			}
		});
		
		btnCancel.setLocation(492, 434);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");

		btnNoPayment = new Button(shlCIEP, SWT.NONE);
		btnNoPayment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Replaces every entry with one zero-priced entry for any catalog product of group
				// zwolniony. The list is cleared and the sums zeroed even when no such product
				// exists and only the toast appears.
				competitorInEventProductList.clear();
				clearPaymentsSum();
				Product feeExempt = InMemoryBuffer.getProductList().stream()
						.filter(p -> p.getProductGroupCd().equals("zwolniony"))
						.findAny()
						.orElse(null);
				if (feeExempt != null) {
					
					CompetitorInEventProduct ciep = new CompetitorInEventProduct();

					ciep.setEventId(eventId);
					ciep.setCompetitorInEventNum((short) 0);
					ciep.setCompetitorId(competitorId);
					ciep.setProductCd(feeExempt.getProductCd());
					ciep.setProductGroupCd("zwolniony");
					ciep.setPackagesNum((short) 1);
					ciep.setDefaultPackagePriceAmt("0.00");
					ciep.setTotalPriceAmt("0.00");
					competitorInEventProductList.add(ciep);
					
					// Matches what refreshPaymentsDesc would set, since checkFeeExempt will find
					// the new zwolniony entry on the next refresh.
					grpStartPayment.setEnabled(false);
					grpCompetition.setEnabled(false);
					grpAmmunition.setEnabled(false);
					lblTotalPayment.setText("ZWOLNIONY");
					feeExemptInd = true;
					
					btnNoPayment.setVisible(false);
					btnReturnPayment.setVisible(true);
				}
				else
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
				// Clearing removes the exemption entry, so checkFeeExempt turns the flag off and
				// the refresh rebuilds the groups. Ammunition stays empty because
				// addAmmunitionPaymentList only prunes, and in UPDATE_MODE start fees stay at zero
				// because setStartPaymentList only re-sums.
				competitorInEventProductList.clear();
				refreshPaymentsDesc(true, true, true);
			}
		});
		
		btnReturnPayment.setBounds(147, 513, 131, 30);
		btnReturnPayment.setText("&Przywróć opłaty");

		// First fill of the groups from the passed list; it also hides both the exemption and the
		// restore buttons.
		refreshPaymentsDesc(true, true, true);
		btnCompetitionPaymentDetails.setVisible(true);
	}
	
	/**
	 * Each flag selects one group to rebuild. Sums, group enablement and button visibility are
	 * refreshed whatever the flags or the exemption state.
	 */
	void refreshPaymentsDesc(boolean startPaymentRefresh, boolean competitionPaymentRefresh, boolean ammuPaymentRefresh){
		// checkFeeExempt also sets feeExemptInd, which the lines below and refreshPaymentsSum
		// read, so it has to run first.
		if (! checkFeeExempt() ) {
			switch(mode) {
				case INSERT_MODE:
					if (startPaymentRefresh)
						addStartPaymentList();
					if (competitionPaymentRefresh)
						addCompetitionPaymentList();
					if (ammuPaymentRefresh)
						addAmmunitionPaymentList();
					break;
				case UPDATE_MODE:
					if (startPaymentRefresh)
						setStartPaymentList();
					if (competitionPaymentRefresh)
						addCompetitionPaymentList();
					if (ammuPaymentRefresh)
						addAmmunitionPaymentList();
					break;
			}
		}
		//Sumowanie opłat
		refreshPaymentsSum();

		grpStartPayment.setEnabled(!feeExemptInd);
		grpCompetition.setEnabled(!feeExemptInd);
		grpAmmunition.setEnabled(!feeExemptInd);

		// Both exemption buttons are hidden on every refresh, including the first one from
		// createContents.
		btnNoPayment.setVisible(false);
		btnReturnPayment.setVisible(false);
		
		// Zwolnij and Nalicz sit at the same spot: a nonzero total offers zeroing and a zero total
		// offers recalculation.
		btnStartPaymentNoFees.setVisible(startTotalPayment != 0);
		btnRecalculateStartPayment.setVisible(startTotalPayment == 0);
		btnCompetitionPaymentNoFees.setVisible(competitionTotalPayment != 0);
		btnRecalculateCompetitionPayment.setVisible(competitionTotalPayment == 0);		
	}
	
	/**
	 * Returns whether any entry has product group zwolniony and stores the same answer in
	 * feeExemptInd.
	 */
	boolean checkFeeExempt() {
		final CompetitorInEventProduct feeExempt = competitorInEventProductList.stream()
			.filter(p -> p.getProductGroupCd().equals("zwolniony"))
			.findAny()
			.orElse(null);
		
		feeExemptInd = feeExempt != null;
		
		if (feeExempt != null) {
			return true;
		}
		
		return false;
	}
		
	/**
	 * Start fees are always the full set of catalog products in group strzelnica, one package each
	 * at default price. Earlier start entries, including any zeroed by Zwolnij, are dropped first,
	 * and a null catalog result leaves none.
	 */
	void addStartPaymentList() {
		int startPaymentCnt = 0;
		
		List<Product> product = InMemoryBuffer.getProductByProductGroup("strzelnica"); 
		startPaymentCnt = product == null ? 0 : product.size();
		
		startTotalPayment = 0.0F;

		final List<CompetitorInEventProduct> filterList = competitorInEventProductList.stream()
			.filter(p -> p.getProductGroupCd().equals("strzelnica"))
			.collect(Collectors.toList());
		
		if (filterList != null && filterList.size() > 0) {
			competitorInEventProductList.removeAll(filterList);
		}
		
		if (startPaymentCnt > 0) {
			for(int counter = 0; counter < startPaymentCnt; counter++) {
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

				// Prices are strings that may use a decimal comma; replacing it lets
				// Float.parseFloat read them, so "20,00" plus "15.50" gives 35.5.
				startTotalPayment = startTotalPayment + Float.parseFloat(product.get(counter).getDefaultPriceAmt().replace(",", "."));
			}
		}
		else
			startTotalPayment = 0.0F;
	}
	
	/**
	 * Re-sums the stored start entries as they are, without touching the list.
	 */
	void setStartPaymentList() {
		startTotalPayment = competitorInEventProductList.stream()
			.filter(p -> p.getProductGroupCd().equals("strzelnica"))
			.map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",", ".")))
			.reduce(0.0F, Float::sum);
	}

	/**
	 * Rebuilds competition entries from competitionInd, one per set bit. Each uses the first
	 * catalog product that getProductLikeProductCd returns for that competition type code.
	 */
	void addCompetitionPaymentList() {
		//Competition Payment by competitionInd bit mask
		int counter;
		int competitionCnt = InMemoryBuffer.getCompetitionInEventList().size();
		
		// With no competitions in the event, the list is left untouched and only the total is
		// zeroed.
		if (competitionCnt > 0) {
			competitionTotalPayment = 0.0F;
			
		    counter = 0;
		    String competitionTypeCd = null;

		    //usuwamy wszystko poza PK, bo tego nie chcemy przeliczać
		    final List<CompetitorInEventProduct> filterList = competitorInEventProductList.stream()
		    		.filter(p -> p.getProductGroupCd().equals("konkurencje") && ! p.getProductCd().equals("PK"))
		    		.collect(Collectors.toList());
		    
		    // PK entries survive the rebuild, so competitionTotalPayment here counts only the new
		    // entries; refreshPaymentsSum adds PK back in when it re-sums from the list.
		    if (filterList != null && filterList.size() > 0) {
		    	competitorInEventProductList.removeAll(filterList);
		    }
		    
			// Shift then mask tests one bit: for competitionInd 6 (binary 110), bits 1 and 2 pass
			// and COMPETITION_TYPE[1] and [2] are used.
			while(counter < 32) {
				if((competitionInd >> counter & 1) == 1){
					competitionTypeCd = CompetitionType.COMPETITION_TYPE[counter]; 
					
					// Assumes the lookup returns at least one product and takes the first.
					Product product = InMemoryBuffer.getProductLikeProductCd(competitionTypeCd).get(0);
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

					competitionTotalPayment = competitionTotalPayment + Float.parseFloat(product.getDefaultPriceAmt().replace(",", "."));
				}
				counter++;
			}
		} else
			competitionTotalPayment = 0.0F;
	}

	/**
	 * Re-sums the stored competition entries as they are, without rebuilding.
	 */
	void setCompetitionPaymentList() {
		competitionTotalPayment = competitorInEventProductList.stream()
			.filter(p -> p.getProductGroupCd().equals("konkurencje"))
			.map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",", ".")))
			.reduce(0.0F, Float::sum);
	}
	
	/**
	 * Never adds ammunition entries: it keeps only stored ones whose product code appears in
	 * filterProductList's result, then sums what remains.
	 */
	void addAmmunitionPaymentList() {
		List<Product> productTemp = new ArrayList<>(); 
		List<CompetitorInEventProduct> ciepTemp = new ArrayList<>(); 
		
	    List<Product> actualProduct = filterProductList("amunicja");
	    
	    List<CompetitorInEventProduct> ciepAmmu = competitorInEventProductList.stream() 
	    	.filter(p -> p.getProductGroupCd().equals("amunicja"))
	    	.collect(Collectors.toList());
	    
	    // Null means the catalog has no ammunition products, and every stored ammunition entry is
	    // removed. An empty filtered list has the same effect through the loop below, since
	    // nothing matches.
	    if (actualProduct != null) {
    		if (ciepAmmu.size() > 0) {
    			boolean removeProduct;
    	    	int counter = 0;

    	    	for(counter = 0; counter < ciepAmmu.size(); counter++) {
    	    		//znajduje w aktualnych produktach amunicyjnych produkt dla zapamiętanej pozycji. Jeśli nie, będzie do usunięcia
    				removeProduct = true;
    				
    				String productCd = ciepAmmu.get(counter).getProductCd();

    				// Matches by product code only, so a kept entry's quantity and price stay as
    				// stored.
    				productTemp = actualProduct.stream()
						.filter(p -> p.getProductCd().equals(productCd))
						.collect(Collectors.toList());
					
					if (productTemp != null && productTemp.size() > 0)
						removeProduct = false;

					if (removeProduct)
						ciepTemp.add(ciepAmmu.get(counter));
    	    	}
    	    		
    	    	if (ciepTemp.size() > 0) {
    	    		competitorInEventProductList.removeAll(ciepTemp);
    	    	}
    	    }
	    } else {
    		competitorInEventProductList.removeAll(ciepAmmu);
	    }
			
		// Sums totalPriceAmt of the remaining entries, so quantities or prices changed in the
		// details dialog count as stored.
		ammunitionTotalPayment = competitorInEventProductList.stream()
			.filter(p -> p.getProductGroupCd().equals("amunicja"))
			.map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",", ".")))
			.reduce(0.0F, Float::sum);
	}
	
	void setAmmunitionPaymentList() {
		ammunitionTotalPayment = competitorInEventProductList.stream()
			.filter(p -> p.getProductGroupCd().equals("amunicja"))
			.map(ciep -> Float.parseFloat(ciep.getTotalPriceAmt().replace(",", ".")))
			.reduce(0.0F, Float::sum);
	}
		
	/**
	 * Zeroes the sums and labels but leaves the entry list as it is.
	 */
	void clearPaymentsSum() {
		lblStartPayment.setText("0,00 zł");
		startTotalPayment = 0.0F;
		lblCompetitionPayment.setText("0,00 zł");
		competitionTotalPayment = 0.0F;
		lblAmmunitionPayment.setText("0,00 zł");
		ammunitionTotalPayment = 0.0F;
		
		totalPayment = 0.0F;
		lblTotalPayment.setText("0,00 zł");
	}
	
	/**
	 * Derives every sum from the list alone, so it stays right after any rebuild, prune or
	 * zeroing; for example start 40, competitions 25.5 and ammunition 12 give a total of 77.5.
	 */
	void refreshPaymentsSum() {
		// Start Payment
		final List<CompetitorInEventProduct> startList = competitorInEventProductList.stream()
				.filter(p -> p.getProductGroupCd().equals("strzelnica"))
				.collect(Collectors.toList());
		    
		if (startList != null) {
			int startSize = startList.size();
			startTotalPayment = 0.0F;
			if (startSize > 0) {
				for(int i = 0; i < startSize; i++) {
					startTotalPayment = startTotalPayment + Float.parseFloat(startList.get(i).getTotalPriceAmt().replace(",", "."));
				}
				
				lblStartPayment.setText(ConvertFloatToString.convertFloatToStringMoney(startTotalPayment));
			} else
				lblStartPayment.setText("0,00 zł");
		}
		// Competition Payment
		final List<CompetitorInEventProduct> competitionList = competitorInEventProductList.stream()
			    .filter(p -> p.getProductGroupCd().equals("konkurencje"))
				.collect(Collectors.toList());
			    
		if (competitionList != null) {
			int competitionSize = competitionList.size();
			competitionTotalPayment = 0.0F;
			if (competitionSize > 0) {
				for(int i = 0; i < competitionSize; i++) {
					competitionTotalPayment = competitionTotalPayment + Float.parseFloat(competitionList.get(i).getTotalPriceAmt().replace(",", "."));
				}
				
				lblCompetitionPayment.setText(ConvertFloatToString.convertFloatToStringMoney(competitionTotalPayment));
			} else
				lblCompetitionPayment.setText("0,00 zł");
		}
		// Ammunition Payment
		final List<CompetitorInEventProduct> ammuList = competitorInEventProductList.stream()
			    .filter(p -> p.getProductGroupCd().equals("amunicja"))
				.collect(Collectors.toList());
			    
		if (ammuList != null) {
			int ammuSize = ammuList.size();
			ammunitionTotalPayment = 0.0F;
			if (ammuSize > 0) {
				for(int i = 0; i < ammuSize; i++) {
					ammunitionTotalPayment = ammunitionTotalPayment + Float.parseFloat(ammuList.get(i).getTotalPriceAmt().replace(",", "."));
				}
				
				lblAmmunitionPayment.setText(ConvertFloatToString.convertFloatToStringMoney(ammunitionTotalPayment));
			} else
				lblAmmunitionPayment.setText("0,00 zł");
		}
		
		//Summary Payment		
		totalPayment = startTotalPayment + competitionTotalPayment + ammunitionTotalPayment;
		
		// Exemption overrides the amount; otherwise any total not above zero shows as 0,00 zł.
		if (feeExemptInd) {
			lblTotalPayment.setText("ZWOLNIONY");
		}
		else {
			if (totalPayment > 0.0F)
				lblTotalPayment.setText(ConvertFloatToString.convertFloatToStringMoney(totalPayment));
			else
				lblTotalPayment.setText("0,00 zł");
		}
	}

	/**
	 * Zeroes the group's entries in place instead of removing them, so they stay in the list; PK
	 * entries get 0 packages and the others get 1.
	 */
	void clearPaymentByProductGroup(String productGroupCd){
		if (competitorInEventProductList != null) { 
			for(int i = 0; i < competitorInEventProductList.size(); i++) {
				CompetitorInEventProduct ciep = competitorInEventProductList.get(i);

		    	if (ciep.getProductGroupCd().equals(productGroupCd)) {
		    		ciep.setPackagesNum((short)(ciep.getProductCd().equals("PK") ? 0 : 1));
		    		ciep.setDefaultPackagePriceAmt("0.00");
		    		ciep.setTotalPriceAmt("0.00");
		    		competitorInEventProductList.set(i, ciep);
		    	}
		    }
			
			// This re-sum brings the group total to 0, which drives the Zwolnij and Nalicz swap in
			// the callers.
			refreshPaymentsSum();			
		}
		else 
			ToastMessage.showToastMessage("Brak opłat tego typu!!", ToastMessage.LENGTH_LONG);
	}

	/**
	 * Returns the group's catalog products sorted by eventId, highest first. It keeps only
	 * products with no competition type or a type among the set bits of competitionInd, and
	 * returns null when the catalog has none of the group.
	 */
	public List<Product> filterProductList(String productGroupCd){
	    List<Product> product = InMemoryBuffer.getProductByProductGroup(productGroupCd);
	    List<Product> productTemp = new ArrayList<Product>(); 
	    
		if (product != null) {
			// reversed() puts the higher eventId first, so products from events 3 and 7 come out
			// as 7, 3.
			product = product.stream()
			    	.sorted(Comparator.comparingLong(Product::getEventId).reversed())
			    	.collect(Collectors.toList());
			    
			int categoryPaymentCnt = product.size();
			String competitionTypeCd = null;
	
			//pozostawia produkty pasujące do wybranych konkurencji lub bez przypisanej konkurencji
			if (categoryPaymentCnt > 0) {
				for(int counter = 0; counter < categoryPaymentCnt; counter++) {
					boolean removeProduct = true;
	
					int ccc = 0;
					while(ccc < 32) {
						// The null-type check runs only inside the bit test, so with
						// competitionInd 0 even products without a competition type are dropped
						// and an empty list is returned.
						if((competitionInd >> ccc & 1) == 1){
							competitionTypeCd = CompetitionType.COMPETITION_TYPE[ccc]; 
							
							if(competitionTypeCd.equals(product.get(counter).getCompetitionTypeCd()) || product.get(counter).getCompetitionTypeCd() == null) {
								removeProduct = false;
								break;
							}
						}
						ccc++;
					}
					
					if (removeProduct)
						productTemp.add(product.get(counter));
				}
		
				if (productTemp.size() > 0) {
					product.removeAll(productTemp);
				}
				
				return product;  
			}
		}
		
		return null;
	}
}
