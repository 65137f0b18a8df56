/*
 * Shows a dialog where a competitor's purchases in one product category of the current event are
 * picked with one spinner per product, and writes the picks back into the list the caller passed
 * in. The constructor stores the competitor data and category and sets the title. open() reads the
 * event from user preferences, builds the widgets and runs the event loop until the shell is
 * disposed. createContents lays out a header row and the buttons, and addProductListByCategory
 * fills one four-cell grid row per product from filterProductList, keeping the row arrays and
 * categoryPaymentCnt in step. Confirm replaces that category's entries in the shared list; cancel
 * leaves the list untouched.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.Product;
import com.dorromex.model.ProductGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import lib.ConvertFloatToString;
import lib.ListFunctions;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The inherited parentNeedRefresh flag records how the dialog ended: true after confirm, when the
 * shared list was rewritten, and false after cancel.
 */
public class CompetitorInEventProductDetailsDlg extends AbstractDlg {
	
	final static short INSERT_MODE  =0,
					   UPDATE_MODE  =1; 

	/**
	 * Category values also serve as indexes into ProductGroup.PRODUCT_GROUP_TABLE when confirmed
	 * rows are tagged, and they pick both the title and the product group to load.
	 */
	final static short START_CATEGORY 		= 0,
					   COMPETITION_CATEGORY = 1,
					   AMMUNITION_CATEGORY  = 2;

	final static String DLG_DESCRIPTION = "szczegóły opłat";
	/**
	 * Initial length of the row arrays below; addProductListByCategory replaces code, desc, price,
	 * qty and defaultPrice with arrays exactly as long as the loaded product list.
	 */
	public final static byte PRODUCT_MAX_CNT = 20;
	
	private Label[] code = new Label[PRODUCT_MAX_CNT];
	private Label[] desc = new Label[PRODUCT_MAX_CNT];
	private Label[] price = new Label[PRODUCT_MAX_CNT];
	private Label[] size = new Label[PRODUCT_MAX_CNT];
	private Spinner[] qty = new Spinner[PRODUCT_MAX_CNT];
	/**
	 * Numeric price per row, kept beside the price label so confirm can multiply it without
	 * reparsing label text that carries a currency suffix.
	 */
	private float defaultPrice[] = new float[PRODUCT_MAX_CNT];
	
	/**
	 * Number of live rows; the confirm loop reads exactly this many entries of qty, code and
	 * defaultPrice. It stays 0 for the start category, where no rows are built.
	 */
	private int categoryPaymentCnt;
			
	Composite compositeDetails;
	private Preferences prefs;
	protected Object result;
	protected Shell shlCIEPDetails;
	long eventId;
	String eventTypeCd, eventTypeDesc, eventStartDt, userLogin;
	long competitorId;
	String competitorDesc, clubDesc;
	/**
	 * Bit mask of chosen competitions: bit n set means CompetitionType.COMPETITION_TYPE[n] is
	 * chosen, so 5 (binary 101) selects entries 0 and 2.
	 */
	int competitionInd;
	short mode, category;
	/**
	 * Owned by the caller and edited in place on confirm; it supplies the preselected quantities
	 * and also receives the result.
	 */
	private List<CompetitorInEventProduct> competitorInEventProductList;
	private Button btnConfirm;
	private Button btnCancel;
	private CompetitorInEvent competitorInEvent;
	
	static final RestAPI webService = RestAPIConnection.createWebService();
	
	private Label lblProductCd;
	private Label lblProductDesc;
	private Label lblNewLabel;
	private Label lblPackageSizeQty;
	private Label lblDefaultPriceAmt;
	private Label lblToBuy;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorInEventProductDetailsDlg(Shell parent, int style) {
		super(parent, style);
	}
	
	/**
	 * The product list is stored by reference, so the caller sees confirmed changes. An unknown
	 * category still gets the plain description as its title.
	 */
	public CompetitorInEventProductDetailsDlg(Shell parent, int style, short mode, short category, long competitorId, 
			String competitorDesc, int competitionInd,
			List<CompetitorInEventProduct> competitorInEventProductList) {
		super(parent, style);
		this.competitorId = competitorId;
		this.competitorDesc = competitorDesc;
		this.competitionInd = competitionInd;
		this.competitorInEventProductList=competitorInEventProductList;
		this.mode=mode;
		this.category=category;
		
		switch (category) {
		case START_CATEGORY:
			setText("strzelnica - " + DLG_DESCRIPTION);
			break;
		case COMPETITION_CATEGORY:
			setText("konkurencje - " + DLG_DESCRIPTION);
			break;
		case AMMUNITION_CATEGORY:
			setText("amunicja - " + DLG_DESCRIPTION);
			break;
		default:
			setText(DLG_DESCRIPTION);
			break;
		}
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// If eventId was never stored under this node it reads as -1, and that value is then
		// written into every confirmed record.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");
		
		// Widgets are built before packing, because pack sizes the shell to fit its children.
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shlCIEPDetails);
		shlCIEPDetails.pack();
		shlCIEPDetails.layout();
		shlCIEPDetails.open();
		// Blocks the caller until a button closes the shell.
		while (!shlCIEPDetails.isDisposed()) {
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
		shlCIEPDetails = new Shell(getParent(), getStyle());
		// pack() in open() replaces this size with one that fits the content.
		shlCIEPDetails.setSize(655, 678);
		shlCIEPDetails.setLayout(new FormLayout());
		
		compositeDetails = new Composite(shlCIEPDetails, SWT.NONE);
		GridLayout gl_compositeDetails = new GridLayout(4, false);
		gl_compositeDetails.marginLeft = 10;
		gl_compositeDetails.marginRight = 10;
		gl_compositeDetails.marginBottom = 10;
		gl_compositeDetails.marginTop = 10;
		gl_compositeDetails.verticalSpacing = 10;
		gl_compositeDetails.horizontalSpacing = 10;
		compositeDetails.setLayout(gl_compositeDetails);
		FormData fd_compositeDetails = new FormData();
		fd_compositeDetails.right = new FormAttachment(100);
		fd_compositeDetails.top = new FormAttachment(0, 10);
		compositeDetails.setLayoutData(fd_compositeDetails);
		
		Composite composite_1 = new Composite(shlCIEPDetails, SWT.NONE);
		// The details grid ends 9 pixels above the button bar and shares its left edge, so the bar
		// stays at the bottom and the grid fills the space above it.
		fd_compositeDetails.bottom = new FormAttachment(composite_1, -9);
		fd_compositeDetails.left = new FormAttachment(composite_1, 0, SWT.LEFT);
		
		lblProductCd = new Label(compositeDetails, SWT.NONE);
		lblProductCd.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.BOLD));
		lblProductCd.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblProductCd.setText("Kod produktu");
		
		lblProductDesc = new Label(compositeDetails, SWT.NONE);
		lblProductDesc.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.BOLD));
		lblProductDesc.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblProductDesc.setText("Opis produktu");
		
		lblDefaultPriceAmt = new Label(compositeDetails, SWT.NONE);
		lblDefaultPriceAmt.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.BOLD));
		lblDefaultPriceAmt.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblDefaultPriceAmt.setText("   Cena   ");
		
		lblToBuy = new Label(compositeDetails, SWT.NONE);
		lblToBuy.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.BOLD));
		lblToBuy.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblToBuy.setText("   Do zakupu   ");
		
		// Rows must be added after the four header labels: GridLayout places children in creation
		// order, four per row, so each product fills the code, description, price and spinner
		// cells under the matching headers.
		addProductListByCategory();

		composite_1.setLayout(new GridLayout(2, true));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);

		btnConfirm = new Button(composite_1, SWT.NONE);
		btnConfirm.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// All entries of this category's product group are dropped first, so confirming
				// again replaces earlier picks instead of duplicating them; entries of other
				// groups stay. For the start category no rows exist, so this step only clears that
				// group's entries.
				List<CompetitorInEventProduct> filterList = competitorInEventProductList.stream()
						.filter(p -> p.getProductGroupCd().equals(ProductGroup.PRODUCT_GROUP_TABLE[category])).collect(Collectors.toList());
				if (filterList!=null && filterList.size()>0)
					competitorInEventProductList.removeAll(filterList);
				// A spinner left at 0 adds no record. Disabled spinners still count, because
				// getSelection returns their preset value.
				for (int i = 0; i < categoryPaymentCnt; i++) {	
					int ile = qty[i].getSelection();
					if (ile>0) {
						CompetitorInEventProduct CIEP = new CompetitorInEventProduct();
						CIEP.setEventId(eventId);
						CIEP.setCompetitorId(competitorId);
						CIEP.setCompetitorInEventNum((short)0);
						CIEP.setProductCd(code[i].getText());
						CIEP.setProductGroupCd(ProductGroup.PRODUCT_GROUP_TABLE[category]);
						CIEP.setPackagesNum((short) ile);
						CIEP.setDefaultPackagePriceAmt(ConvertFloatToString.convertFloatToStringDig2(defaultPrice[i]));
						// The total is unit price times packages, so 12.5 and 3 give 37.5; it is
						// formatted through convertFloatToStringDig2 in the same way as the unit
						// price.
						float totalPayment = defaultPrice[i] * ile;
						CIEP.setTotalPriceAmt(ConvertFloatToString.convertFloatToStringDig2(totalPayment));
						competitorInEventProductList.add(CIEP);
					}
				}
				
				// Set before the shell closes, so the flag is already in place when open()
				// returns.
				parentNeedRefresh=true;
				shlCIEPDetails.close();
				ToastMessage.showToastMessage("Zakupy zakończone", ToastMessage.LENGTH_LONG);
			}
		});
		btnConfirm.setText("&Potwierd\u017c");

		btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh=false;
				shlCIEPDetails.close();
			}
		});
		btnCancel.setText("&Anuluj");
	}
	
	/**
	 * Returns the group's products that fit the competitor's chosen competitions, one per product
	 * code, or null when the buffer has none for the group. Sorting by eventId in descending order
	 * comes before the deduplication, so that order decides which copy of a repeated code is kept.
	 * As a side effect it sets categoryPaymentCnt to the unfiltered count, which
	 * addProductListByCategory later overwrites.
	 */
	public List<Product> filterProductList(String productGroupCd) {
		List<Product> product = InMemoryBuffer.getProductByProductGroup(productGroupCd);
		List<Product> productTemp = new ArrayList<Product>();
		if (product != null) {
			product=product.stream().sorted(Comparator.comparingLong(Product::getEventId).reversed()).collect(Collectors.toList());
			categoryPaymentCnt=product.size();
			if (categoryPaymentCnt>0) {
				for (int counter=0;counter<categoryPaymentCnt;counter++) {
					String competitionTypeCd = null;
					boolean removeProduct=true;
					// A product is kept when the competition type of some set bit equals its own,
					// or when its type is null and at least one bit is set. With competitionInd 0
					// no bit is checked, so every product is dropped.
					for (int ccc=0;ccc<32;ccc++) {
						if ((competitionInd >> ccc & 1) == 1) {
							competitionTypeCd= CompetitionType.COMPETITION_TYPE[ccc];
							if (competitionTypeCd.equals(product.get(counter).getCompetitionTypeCd()) || product.get(counter).getCompetitionTypeCd()==null) {
								removeProduct=false;
								break;
							}
						}
					}
					// Rejected products are collected and removed after the loop, because removing
					// them inside the index loop would shift the indexes still to be visited.
					if (removeProduct)
						productTemp.add(product.get(counter));
				}
				if (productTemp.size()>0)
					product.removeAll(productTemp);
				return product.stream().filter(ListFunctions.distinctByKey(p -> p.getProductCd())).collect(Collectors.toList());
			}
		}

		return null;
	}

	/**
	 * Only the competition and ammunition categories load products. The start category leaves
	 * product null, so no rows are built and the arrays keep their initial length.
	 */
	void addProductListByCategory() {
		List<Product> product = null;
		switch (category) {
		case START_CATEGORY:
			break;
		case COMPETITION_CATEGORY:
			product=filterProductList("konkurencje");
			break;
		case AMMUNITION_CATEGORY:
			product=filterProductList("amunicja");
			break;
		default:
			setText(DLG_DESCRIPTION);
			break;
		}
		// Each row indexes the row arrays directly, so they are made as long as the product list.
		if (product!=null) {
			categoryPaymentCnt=product.size();
			code=new Label[categoryPaymentCnt]; desc=new Label[categoryPaymentCnt]; price=new Label[categoryPaymentCnt];
			qty=new Spinner[categoryPaymentCnt]; defaultPrice=new float[categoryPaymentCnt];
			if (categoryPaymentCnt>0) {
				for (int counter=0;counter<categoryPaymentCnt;counter++) {
					code[counter]= new Label(compositeDetails, SWT.NONE);
					code[counter].setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
					code[counter].setText(product.get(counter).getProductCd());
					
					desc[counter] = new Label(compositeDetails, SWT.NONE);
					desc[counter].setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
					desc[counter].setText(product.get(counter).getProductDesc());
					
					price[counter] = new Label(compositeDetails, SWT.NONE);
					price[counter].setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
					price[counter].setText(new StringBuilder(String.valueOf(product.get(counter).getDefaultPriceAmt())).append(" zł").toString());
					// The price string may use a comma as its decimal separator, so "12,50"
					// becomes 12.5. A value that parseFloat cannot read throws and stops the
					// building of the dialog.
					defaultPrice[counter] = Float.parseFloat(product.get(counter).getDefaultPriceAmt().replace(",", "."));
				
					qty[counter] = new Spinner(compositeDetails, SWT.BORDER);
					qty[counter].setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
					qty[counter].setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
					
					String filterStr =  code[counter].getText();
					// Quantities from an earlier confirm are restored by product code, taking the
					// first match. When the list is empty, the spinner keeps its default selection
					// of 0.
					if (competitorInEventProductList.size()>0) {
						List<CompetitorInEventProduct> filteredList = competitorInEventProductList.stream()
								.filter(p -> p.getProductCd().equals(filterStr)).collect(Collectors.toList());
						if (filteredList.size()>0)
							qty[counter].setSelection(filteredList.get(0).getPackagesNum());
						else
							qty[counter].setSelection(0);
					}
					
					switch (category) {
					case START_CATEGORY:
						break;
					case COMPETITION_CATEGORY:
						// jeśli zawodnik wybrał jakąś konkurencję to wyłącz możliwość kupna tej konkurencji
						String competitionTypeCd = null;
						// Products whose type matches a chosen competition are shown but locked.
						// Together with filterProductList, this means that when any bit is set,
						// the only editable rows are products with no competition type.
						for (int ccc=0;ccc<32;ccc++) {
							if ((competitionInd >> ccc & 1) == 1) {
								competitionTypeCd= CompetitionType.COMPETITION_TYPE[ccc];
								if (competitionTypeCd.equals(product.get(counter).getCompetitionTypeCd())) { 
									qty[counter].setEnabled(false);
									break;
								}
							}
						}
						break;
					case AMMUNITION_CATEGORY:
						break;
					default:
						setText(DLG_DESCRIPTION);
						break;
					}
				}
			}
		}
	}
}
