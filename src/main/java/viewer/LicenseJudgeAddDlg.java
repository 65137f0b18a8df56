/*
 * Shows a modal form for entering or editing one judge licence of a given party and saves it
 * through the REST service. The three-argument constructor leaves the dialog in insert mode, and
 * the four-argument one keeps an existing LicenseJudge and switches to update mode. createContents
 * reads the mode to prefill and lock the key fields, and the add button reads it to choose between
 * the insert and update calls. open builds the widgets and then blocks in the SWT event loop until
 * the shell is disposed. After a successful save the inherited parentNeedRefresh flag is set, so
 * the caller knows to reload its data.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.LicenseJudge;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LicenseJudgeAddDlg extends AbstractDlg {

    /**
     * Values of mode; UPDATE_MODE is set only by the constructor that receives an existing
     * licence.
     */
    public static final short INSERT_MODE = 0;
    public static final short UPDATE_MODE = 1;

    /**
     * Paired by index with CLASS_SPORT and CLASS_DYNAMIC, e.g. index 1 is "klasa I" for code "I"
     * and "Chief Range Officer" for code "CRO".
     */
    public static final String[] CLASS_SPORT_DESC = { "klasa pa\u0144stwowa", "klasa I", "klasa II", "klasa III" };
    public static final String[] CLASS_DYNAMIC_DESC = { "Range Master", "Chief Range Officer", "Range Officer", "Asystent" };
    public static final String[] CLASS_SPORT = { "P", "I", "II", "III" };
    public static final String[] CLASS_DYNAMIC = { "RM", "CRO", "RO", "A" };

    /**
     * Category codes offered in cmbCategoryCd; the category listener matches these exact strings
     * to decide which class codes to load.
     */
    public static final String CATEGORY_SPORT = "SPORT";
    public static final String CATEGORY_DYNAMIC = "DYNAMIC";

	protected Object result;
	protected Shell shellLicenseJudgeAdd;

	/**
	 * One REST client shared by every instance of this dialog, created when the class is loaded.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Party the licence belongs to; written into each saved record and, in update mode, passed as
	 * part of the key of the record to replace.
	 */
	private long partyId;
	/**
	 * Record being edited; it stays null in insert mode, and createContents and the update branch
	 * read it only when mode is UPDATE_MODE.
	 */
	private LicenseJudge actualJudgeLicense;

	private Composite composite_1;
	private Composite composite;
	private Combo cmbCategoryCd;
	private Text textLicenseNum;
	private Combo cmbLicenseClassNum;
	private Button btnPistol;
	private Button btnRifle;
	private Button btnShotgun;
	private Text textIssueLicensePlace;
	private DateTime dateTimeLicenseStartDt;
	private DateTime dateTimeLicenseEndDt;

	private short mode = INSERT_MODE;
	private FormData fd_composite;
	private Label lblNewLabel;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 * @param partyId
	 */
	public LicenseJudgeAddDlg(Shell parent, int style, long partyId) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.partyId = partyId;
	}

	/**
	 * Edit constructor: keeps the existing licence so the form can be prefilled and the update
	 * call can address the old record by its stored category and number.
	 */
	public LicenseJudgeAddDlg(Shell parent, int style, long partyId, LicenseJudge judgeLicense) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.partyId = partyId;
		this.actualJudgeLicense = judgeLicense;
		this.mode = UPDATE_MODE;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// Lays out a bottom button bar, a top grid of text fields, and a checkbox group between
		// them, then fills the fields in update mode. All widget fields are assigned here, so the
		// listeners can run only after this method.
		shellLicenseJudgeAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellLicenseJudgeAdd.setSize(602, 440);
		shellLicenseJudgeAdd.setText("Dodanie opisu licencji s\u0119dziowskiej");
		shellLicenseJudgeAdd.setLayout(new FormLayout());

		// Button bar pinned to the bottom, left and right edges; its height comes from the buttons
		// it holds.
		composite_1 = new Composite(shellLicenseJudgeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));

		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override

			public void widgetSelected(SelectionEvent e) {
				// Required input is category, number, class and at least one discipline; place and
				// dates are not checked. On failure only a warning shows and the dialog stays
				// open.
				if (cmbCategoryCd.getText().isEmpty()
						|| textLicenseNum.getText().isEmpty()
						|| cmbLicenseClassNum.getText().isEmpty()
						|| (!btnPistol.getSelection() &&!btnRifle.getSelection() && !btnShotgun.getSelection())) {
                    ToastMessage.showToastWarning("Uzupełnij niezbędne pola", ToastMessage.LENGTH_LONG);
				} else {
					// Both dates are sent as yyyy-MM-dd strings. DateTime.getMonth and
					// Calendar.MONTH both count from 0, so the picker month passes through
					// unchanged: month 2 formats as "03".
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					Calendar cal = Calendar.getInstance();
					// clear drops the current time and any fields from an earlier set, so each
					// date is built only from the three picker values.
					cal.clear();
					cal.set(Calendar.YEAR, dateTimeLicenseStartDt.getYear());
					cal.set(Calendar.MONTH, dateTimeLicenseStartDt.getMonth()); // 0-11 so 1 less
					cal.set(Calendar.DAY_OF_MONTH, dateTimeLicenseStartDt.getDay());
					String start = df.format(cal.getTime());

					cal.clear();
					cal.set(Calendar.YEAR, dateTimeLicenseEndDt.getYear());
					cal.set(Calendar.MONTH, dateTimeLicenseEndDt.getMonth()); // 0-11 so 1 less
					cal.set(Calendar.DAY_OF_MONTH, dateTimeLicenseEndDt.getDay());
					String end = df.format(cal.getTime());

					// A new record is built from the form in both modes; in update mode it
					// replaces the stored one rather than patching it.
					LicenseJudge lj = new LicenseJudge();
					lj.setPartyId(partyId);
					lj.setShootingSportCategoryCd(cmbCategoryCd.getText());
					// Slashes in the licence number are stored as 'q'. The prefill reverses this
					// for display, and the update call encodes the old number the same way, so
					// stored and sent keys match.
					lj.setLicenseNum(textLicenseNum.getText().replace("/", "q"));
					lj.setLicenseClassNum(cmbLicenseClassNum.getText());
					lj.setIssueLicensePlace(textIssueLicensePlace.getText());
					// Discipline checkboxes become 1 when checked and 0 when not.
					lj.setPistolInd(btnPistol.getSelection() ? (short) 1 : 0);
					lj.setRifleInd(btnRifle.getSelection() ? (short) 1 : 0);
					lj.setShotgunInd(btnShotgun.getSelection() ? (short) 1 : 0);
					lj.setLicenseStartDt(start);
					lj.setLicenseEndDt(end);

					switch (mode) {
					case INSERT_MODE:
						// Insert yields the saved record or null; the dialog closes in both cases,
						// but parentNeedRefresh is set only on success.
						lj = LicenseJudge.insertJudgeLicense(webService, lj);
						if (lj != null) {
							parentNeedRefresh = true;
							shellLicenseJudgeAdd.close();
			                ToastMessage.showToastMessage("Dodanie opisu licencji sędzowskiej przebiegło poprawnie", ToastMessage.LENGTH_LONG);
						} else {
	                        ToastMessage.showToastWarning("Błąd dodania opisu licencji sędzowskiej ",  ToastMessage.LENGTH_LONG);
			                shellLicenseJudgeAdd.close();
						}
						break;

					case UPDATE_MODE:

						// The old key comes from actualJudgeLicense; since category and number are
						// disabled in this mode, it equals the values in lj.
						boolean result = LicenseJudge.updateJudgeLicense(webService, partyId,
								actualJudgeLicense.getShootingSportCategoryCd(),
								actualJudgeLicense.getLicenseNum().replace("/", "q"),
								lj);
						if (result) {
							parentNeedRefresh = true;
							shellLicenseJudgeAdd.close();
							ToastMessage.showToastMessage("Modyfikacja opisu protestu przebiegła poprawnie", ToastMessage.LENGTH_LONG);
						} else {
			                shellLicenseJudgeAdd.close();
                            ToastMessage.showToastWarning("Błąd modyfikacji opisu licencji sędziego",  ToastMessage.LENGTH_LONG);
						}
						break;

					default:
						break;
					}
				}
			}
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellLicenseJudgeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");

		composite = new Composite(shellLicenseJudgeAdd, SWT.NONE);
		fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(3, false));
		// Three-column grid of blank cell, label and field. The first three empty labels form a
		// blank top row, and every later lone empty label fills the leading blank cell of the next
		// row.
		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText("Kategoria:");

		cmbCategoryCd = new Combo(composite, SWT.NONE);
		// Picking a category replaces the class combo's items with that category's codes. Setting
		// the category text from code, as the prefill does, fires no selection event, so in update
		// mode the class combo gets only its text, not a list.
		cmbCategoryCd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				switch (cmbCategoryCd.getText()) {
				case CATEGORY_DYNAMIC:
					cmbLicenseClassNum.setItems(CLASS_DYNAMIC);
					break;
				case CATEGORY_SPORT:
					cmbLicenseClassNum.setItems(CLASS_SPORT);
					break;
				default:
					break;
				}

			}
		});
		cmbCategoryCd.setItems(new String[] { CATEGORY_DYNAMIC, CATEGORY_SPORT });
		cmbCategoryCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite, SWT.NONE);

		Label lblLicenseNum = new Label(composite, SWT.NONE);
		lblLicenseNum.setText("Numer licencji:");

		textLicenseNum = new Text(composite, SWT.BORDER);
		textLicenseNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Klasa s\u0119dziowska:");

		cmbLicenseClassNum = new Combo(composite, SWT.NONE);
		cmbLicenseClassNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite, SWT.NONE);

		// The group is created here but placed by its FormData further down. The field grid stops
		// 167 px above the shell bottom, leaving that space for the group and the button bar.
		Group grpDyscypliny = new Group(shellLicenseJudgeAdd, SWT.NONE);
		fd_composite.bottom = new FormAttachment(100, -167);

		Label lblIssueLicensePlace = new Label(composite, SWT.NONE);
		lblIssueLicensePlace.setText("Miejsce wydania licencji:");

		textIssueLicensePlace = new Text(composite, SWT.BORDER);
		textIssueLicensePlace.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite, SWT.NONE);

		Label lblLicenseStartDt = new Label(composite, SWT.NONE);
		lblLicenseStartDt.setText("Data wydania licencji:");

		dateTimeLicenseStartDt = new DateTime(composite, SWT.BORDER);

		new Label(composite, SWT.NONE);

		Label lblLicenseEndDt = new Label(composite, SWT.NONE);
		lblLicenseEndDt.setText("Data zako\u0144czenia licencji:");

		dateTimeLicenseEndDt = new DateTime(composite, SWT.BORDER);
		grpDyscypliny.setText("Dyscypliny");
		FormData fd_grpDyscypliny = new FormData();
		// The group spans from 6 px below the field grid to 6 px above the button bar, inset 10 px
		// on the left and aligned with the bar's right edge.
		fd_grpDyscypliny.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		fd_grpDyscypliny.bottom = new FormAttachment(composite_1, -6);
		fd_grpDyscypliny.top = new FormAttachment(composite, 6);
		fd_grpDyscypliny.left = new FormAttachment(0, 10);
		grpDyscypliny.setLayoutData(fd_grpDyscypliny);

		// The group has no layout, so the checkboxes are placed with fixed bounds.
		btnPistol = new Button(grpDyscypliny, SWT.CHECK);
		btnPistol.setText("pistolet");
		btnPistol.setBounds(31, 29, 111, 20);

		btnRifle = new Button(grpDyscypliny, SWT.CHECK);
		btnRifle.setText("karabin");
		btnRifle.setBounds(31, 55, 111, 20);

		btnShotgun = new Button(grpDyscypliny, SWT.CHECK);
		btnShotgun.setText("strzelba g\u0142adkolufowa");
		btnShotgun.setBounds(31, 81, 181, 20);

		// Only update mode prefills; insert mode starts with empty fields and pickers on their
		// default date.
		switch (mode) {
		case INSERT_MODE:
			break;

		case UPDATE_MODE:
			cmbCategoryCd.setText(actualJudgeLicense.getShootingSportCategoryCd());
			cmbCategoryCd.setEnabled(false);
			// Turns the stored 'q' back into '/', and locks the field because the number is part
			// of the update key.
			textLicenseNum.setText(actualJudgeLicense.getLicenseNum().replace("q", "/"));
			textLicenseNum.setEnabled(false);
			textLicenseNum.setEditable(false);
			cmbLicenseClassNum.setText(actualJudgeLicense.getLicenseClassNum());
			btnPistol.setSelection(actualJudgeLicense.getPistolInd() == 1);
			btnRifle.setSelection(actualJudgeLicense.getRifleInd() == 1);
			btnShotgun.setSelection(actualJudgeLicense.getShotgunInd() == 1);
			textIssueLicensePlace
				.setText((actualJudgeLicense.getIssueLicensePlace() != null) ? actualJudgeLicense.getIssueLicensePlace() : "");

			// Stored dates must be exactly year-month-day; any other shape makes the split index
			// or Integer.parseInt throw. The month is reduced by 1 for DateTime, e.g. "-03-" gives
			// 2.
			String[] splitedArray = null;
			splitedArray = actualJudgeLicense.getLicenseStartDt().split("-");
			int year = Integer.parseInt(splitedArray[0]);
			int month = Integer.parseInt(splitedArray[1]) - 1;
			int day = Integer.parseInt(splitedArray[2]);
			dateTimeLicenseStartDt.setDate(year, month, day);

			splitedArray = actualJudgeLicense.getLicenseEndDt().split("-");
			year = Integer.parseInt(splitedArray[0]);
			month = Integer.parseInt(splitedArray[1]) - 1;
			day = Integer.parseInt(splitedArray[2]);
			dateTimeLicenseEndDt.setDate(year, month, day);

			// The same button serves both modes; only its label changes here.
			btnAdd.setText("&Modyfikuj");
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the shell, centres it over the parent, and keeps dispatching events until the shell
	 * is disposed, so the call returns only after the dialog closes.
	 */
	@Override
	public Object open() {

		createContents();

		display = getParent().getDisplay();

		setCentralPosition(display, shellLicenseJudgeAdd);
		shellLicenseJudgeAdd.layout();
		shellLicenseJudgeAdd.open();

		while (!shellLicenseJudgeAdd.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}
}
