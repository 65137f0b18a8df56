/*
 * Modal SWT dialog that edits an existing PZSS licence passed in as actualLicense. createContents
 * fills the form from that record: the year appears as a read-only label, while the licence number
 * and the three discipline checkboxes can be edited. On Modify, a new LicenseCompetitor copies the
 * year and both dates from actualLicense and takes the number and flags from the widgets. It is
 * sent as an update keyed by competitorId and the existing year, and open() returns once the shell
 * is closed.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.LicenseCompetitor;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LicenseCompetitorModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellLicenseCompetitorAdd;
	protected Display display;
	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private long competitorId;
	/**
	 * Must be non-null before open(), because createContents and the Modify handler both read it.
	 * Only the four-argument constructor sets it.
	 */
	private LicenseCompetitor actualLicense;

	private Text textLicenseNum;
	private Composite composite_2;
	private FormData fd_composite_1;
	private Composite composite_1;
	private Button btnPistol;
	private Button btnRifle;
	private Button btnShotgun;

	public LicenseCompetitorModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	public LicenseCompetitorModifyDlg(Shell parent, int style, long competitorIdVal, LicenseCompetitor actualLicenseVal) {
		super(parent, style);
		competitorId = competitorIdVal;
		actualLicense = actualLicenseVal;
		setText("Dodanie informacji o licencji PZSS");
	}

	public Object open() {
		createContents();
		display = getParent().getDisplay();
		// createContents has already built the shell, so it can be centred before it is shown.
		setCentralPosition(display, shellLicenseCompetitorAdd);

		shellLicenseCompetitorAdd.layout();
		shellLicenseCompetitorAdd.open();
		while (!shellLicenseCompetitorAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellLicenseCompetitorAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellLicenseCompetitorAdd.setSize(493, 344);
		shellLicenseCompetitorAdd.setText("Modyfikowanie licencji PZSS");
		shellLicenseCompetitorAdd.setLayout(new FormLayout());

		composite_2 = new Composite(shellLicenseCompetitorAdd, SWT.NONE);
		// Two columns hold Modify and Cancel side by side.
		composite_2.setLayout(new GridLayout(2, false));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.left = new FormAttachment(0);
		fd_composite_2.right = new FormAttachment(100);
		// The button bar sits 10 pixels above the bottom edge, and the form and discipline group
		// stack above it.
		fd_composite_2.bottom = new FormAttachment(100, -10);
		composite_2.setLayoutData(fd_composite_2);

		composite_1 = new Composite(shellLicenseCompetitorAdd, SWT.NONE);

		Button btnModify = new Button(composite_2, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				LicenseCompetitor lCompetitor = new LicenseCompetitor();
				lCompetitor.setCompetitorId(competitorId);
				lCompetitor.setLicenseNum(textLicenseNum.getText());
				// The year and dates are copied rather than read from widgets, so this dialog
				// never changes the licence period.
				lCompetitor.setValidYearVal(actualLicense.getValidYearVal());
				lCompetitor.setPistolInd((short) (btnPistol.getSelection() ? 1 : 0));
				lCompetitor.setRifleInd((short) (btnRifle.getSelection() ? 1 : 0));
				lCompetitor.setShotgunInd((short) (btnShotgun.getSelection() ? 1 : 0));
				lCompetitor.setLicenseStartDt(actualLicense.getLicenseStartDt());
				lCompetitor.setLicenseEndDt(actualLicense.getLicenseEndDt());
				// The existing year selects which of the competitor's licences is updated, and the
				// body carries that same year. A false result closes the dialog without the toast.
				boolean updated = LicenseCompetitor.updatePZSSLicense(webService, competitorId, actualLicense.getValidYearVal(), lCompetitor);
				if (updated) {
					shellLicenseCompetitorAdd.close();
					ToastMessage.showToastMessage("Modyfikacja informacji o licencji przebiegła poprawnie",
							ToastMessage.LENGTH_LONG);
				} else {
					shellLicenseCompetitorAdd.close();
				}
				// Set after success or failure, so the caller refreshes either way.
				parentNeedRefresh = true;
			}
		});
		btnModify.setText("&Modyfikuj");
		composite_1.setLayout(new GridLayout(3, false));
		fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0, 10);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);

		// In the three-column grid these spacers fill the first row and the first cell of the
		// second. The year label and value, and then the number label and field, each take columns
		// two and three.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Label lblValidYear = new Label(composite_1, SWT.NONE);
		lblValidYear.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblValidYear.setText("Obowiązuje w roku:");

		Label lblValid = new Label(composite_1, SWT.NONE);
		// Shown as a plain label so the year cannot be edited here.
		lblValid.setText(String.valueOf(actualLicense.getValidYearVal()));

		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_1.setText("Numer obowiązującej licencji:");

		textLicenseNum = new Text(composite_1, SWT.BORDER);
		textLicenseNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Pre-filled from the existing record. A null licence number would make setText throw
		// IllegalArgumentException.
		textLicenseNum.setText(actualLicense.getLicenseNum());

		Composite composite_3 = new Composite(shellLicenseCompetitorAdd, SWT.NONE);
		fd_composite_1.bottom = new FormAttachment(composite_3, -6);
		FormData fd_composite_3 = new FormData();
		// The group starts 126 pixels from the top, and its right edge follows the button bar's
		// right edge.
		fd_composite_3.top = new FormAttachment(0, 126);
		fd_composite_3.bottom = new FormAttachment(composite_2, -6);
		fd_composite_3.left = new FormAttachment(0);
		fd_composite_3.right = new FormAttachment(composite_2, 0, SWT.RIGHT);

		Button btnCancel = new Button(composite_2, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellLicenseCompetitorAdd.close();
				// Cancel is the only path that leaves the parent without a refresh.
				parentNeedRefresh = false;
			}
		});
		btnCancel.setText("&Anuluj");
		
		composite_3.setLayoutData(fd_composite_3);
		
		Group grpDyscypliny = new Group(composite_3, SWT.NONE);
		grpDyscypliny.setText("Dyscypliny");
		grpDyscypliny.setBounds(10, 0, 467, 115);
		
		btnPistol = new Button(grpDyscypliny, SWT.CHECK);
		btnPistol.setBounds(31, 29, 111, 20);
		btnPistol.setText("pistolet");
		// Only a stored value of exactly 1 ticks the box; 0 or any other value leaves it clear.
		btnPistol.setSelection(actualLicense.getPistolInd() == 1 ? true : false);
		
		btnRifle = new Button(grpDyscypliny, SWT.CHECK);
		btnRifle.setBounds(31, 55, 111, 20);
		btnRifle.setText("karabin");
		btnRifle.setSelection(actualLicense.getRifleInd() == 1 ? true : false);
		
		btnShotgun = new Button(grpDyscypliny, SWT.CHECK);
		btnShotgun.setBounds(31, 81, 181, 20);
		btnShotgun.setText("strzelba gładkolufowa");
		btnShotgun.setSelection(actualLicense.getShotgunInd() == 1 ? true : false);

		textLicenseNum.setFocus();
	}

	protected void restrictPriceInput(VerifyEvent event) {
		String allowedCharacters = "0123456789";
		String text = event.text;
		for (int index = 0; index < text.length(); index++) {
			char character = text.charAt(index);
			boolean isAllowed = allowedCharacters.indexOf(character) > -1;
			if (!isAllowed) {
				event.doit = false; // Prevent character from being entered
				return;
			}
		}
	}
}
