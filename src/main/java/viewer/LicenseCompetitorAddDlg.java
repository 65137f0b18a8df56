/*
 * Modal SWT dialog that records a competitor's PZSS licence for the season and sends it to the
 * REST service. open() first calls createContents to build the shell, the form rows, the
 * discipline checkboxes and the button bar. It then adds a coloured banner at the top, anchors the
 * form below it and runs a local event loop until the shell is disposed. The Add button reads the
 * widgets, derives start and end dates from the date picker and inserts the record. Every button
 * closes the shell and sets parentNeedRefresh, which is true except for Cancel.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.LicenseCompetitor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class LicenseCompetitorAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellPZSSLicenseAdd;
	protected Display display;
	DateTime dateTimeLicenseStartDt;
	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	/**
	 * Only the three-argument constructor sets this; with the two-argument one it stays 0, and the
	 * Add handler sends that value as the competitor id.
	 */
	private long competitorId;

	private Text textLicenseNum;
	private Text textValidYear;
	private Composite composite_2;
	/**
	 * Kept as a field because open() sets its top attachment after createContents returns, once
	 * the banner composite exists.
	 */
	private FormData fd_composite_1;
	private Composite composite_1;
	private Button btnPistol;
	private Button btnRifle;
	private Button btnShotgun;

	public LicenseCompetitorAddDlg(Shell parent, int style) {
		// The shell built in createContents uses its own fixed style flags.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	public LicenseCompetitorAddDlg(Shell parent, int style, long competitorIdVal) {
		super(parent, style);
		competitorId = competitorIdVal;
		setText("Dodanie informacji o licencji PZSS");
	}

	public Object open() {
		// Must run first, because it creates shellPZSSLicenseAdd and fd_composite_1, which the
		// next lines use.
		createContents();
		display = getParent().getDisplay();
		setCentralPosition(display, shellPZSSLicenseAdd);
		Composite composite = new Composite(shellPZSSLicenseAdd, SWT.BORDER);
		// Places the form 6 pixels below the banner, whose FormData below pins it to the top 69
		// pixels of the shell.
		fd_composite_1.top = new FormAttachment(composite, 6);
		composite.setBackground(SWTResourceManager.getColor(255, 153, 153));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 69);
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setBackground(SWTResourceManager.getColor(255, 153, 153));
		lblNewLabel_2.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblNewLabel_2.setBounds(36, 10, 420, 20);
		lblNewLabel_2.setText(
				"Zawodnik nie zgłosił licencji PZSS na ten sezon.");

		Label lblPoniejMoeszDoda = new Label(composite, SWT.NONE);
		lblPoniejMoeszDoda.setBackground(SWTResourceManager.getColor(255, 153, 153));
		lblPoniejMoeszDoda.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblPoniejMoeszDoda.setBounds(36, 37, 420, 20);
		lblPoniejMoeszDoda.setText("Poniżej możesz dodać informację o jego licencji.");

		shellPZSSLicenseAdd.layout();
		shellPZSSLicenseAdd.open();
		// Blocks the caller until a button closes the shell, sleeping whenever no event is
		// pending.
		while (!shellPZSSLicenseAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellPZSSLicenseAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellPZSSLicenseAdd.setSize(493, 404);
		shellPZSSLicenseAdd.setText("Dodanie licencji PZSS");
		shellPZSSLicenseAdd.setLayout(new FormLayout());

		composite_2 = new Composite(shellPZSSLicenseAdd, SWT.NONE);
		// Seven columns fit one row: Add, no-licence, four empty spacer labels and Cancel, so
		// Cancel lands in the last column.
		composite_2.setLayout(new GridLayout(7, false));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.bottom = new FormAttachment(100);
		composite_2.setLayoutData(fd_composite_2);

		composite_1 = new Composite(shellPZSSLicenseAdd, SWT.NONE);
		fd_composite_2.right = new FormAttachment(100);
		fd_composite_2.left = new FormAttachment(0);

		Button btnAdd = new Button(composite_2, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// convert data from dateTimeLicenseStartDt
				final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// clear() resets every field, including the time of day, so the formatted string
				// depends only on the picked date. Fields 1, 2 and 5 are YEAR, MONTH and
				// DAY_OF_MONTH. The picker's month is zero-based like Calendar's, so index 2
				// passes through unchanged and formats as month 03.
				Calendar cal = Calendar.getInstance();
				cal.clear();
				cal.set(1, dateTimeLicenseStartDt.getYear());
				cal.set(2, dateTimeLicenseStartDt.getMonth());
				cal.set(5, dateTimeLicenseStartDt.getDay());
				String start = df.format(cal.getTime());

				cal.clear();
				cal.set(1, dateTimeLicenseStartDt.getYear());
				// Month 11 with day 31 is the last day of December, so the licence ends on the
				// final day of the picked year whatever start day was chosen.
				cal.set(2, 11);
				cal.set(5, 31);
				String end = df.format(cal.getTime());

				LicenseCompetitor lPZSS = new LicenseCompetitor();
				lPZSS.setCompetitorId(competitorId);
				lPZSS.setLicenseNum(textLicenseNum.getText());
				// The verify listener limits the field to digits, but an empty field or a value
				// above 32767 makes Short.valueOf throw NumberFormatException here, before
				// anything is sent.
				lPZSS.setValidYearVal(Short.valueOf(textValidYear.getText()));
				// Each checkbox is stored as a short flag, 1 when ticked and 0 otherwise.
				lPZSS.setPistolInd((short) (btnPistol.getSelection() ? 1 : 0));
				lPZSS.setRifleInd((short) (btnRifle.getSelection() ? 1 : 0));
				lPZSS.setShotgunInd((short) (btnShotgun.getSelection() ? 1 : 0));
				lPZSS.setLicenseStartDt(start);
				lPZSS.setLicenseEndDt(end);
				// A null return is treated as failure: both branches close the dialog, but only
				// success shows the toast.
				lPZSS = LicenseCompetitor.insertPZSSLicense(webService, lPZSS);
				if (lPZSS != null) {
					shellPZSSLicenseAdd.close();
					ToastMessage.showToastMessage("Dodanie informacji o licencji przebiegło poprawnie",
							ToastMessage.LENGTH_LONG);
				} else {
					shellPZSSLicenseAdd.close();
				}
				// Set even when the insert failed, so the caller refreshes after either outcome.
				parentNeedRefresh = true;
			}
		});
		btnAdd.setText("&Dodaj licencję PZSS");

		Button btnWithout = new Button(composite_2, SWT.NONE);
		btnWithout.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellPZSSLicenseAdd.close();
				// Closing without a licence still asks the parent to refresh.
				parentNeedRefresh = true;
			}
		});
		btnWithout.setText("&Brak licencji PZSS");
		composite_1.setLayout(new GridLayout(3, false));
		fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);

		// With three columns, these four spacers fill the first row and the first cell of the
		// second. Every later row therefore starts with an empty cell and puts its label and field
		// in columns two and three.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_1.setText("Numer obowiązującej licencji:");

		textLicenseNum = new Text(composite_1, SWT.BORDER);
		textLicenseNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite_1, SWT.NONE);

		Composite composite_3 = new Composite(shellPZSSLicenseAdd, SWT.NONE);
		// composite_3 belongs to the shell, not the form, and the form's bottom is pinned 6 pixels
		// above it.
		fd_composite_1.bottom = new FormAttachment(composite_3, -6);

		Label lblValidYear = new Label(composite_1, SWT.NONE);
		lblValidYear.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblValidYear.setText("Obowiązuje w roku:");

		textValidYear = new Text(composite_1, SWT.BORDER);
		textValidYear.addVerifyListener(event -> restrictPriceInput(event));
		textValidYear.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		new Label(composite_1, SWT.NONE);

		Label lblZgoszonaNaZawodach = new Label(composite_1, SWT.NONE);
		lblZgoszonaNaZawodach.setText("Zgłoszona na zawodach w dniu:");

		dateTimeLicenseStartDt = new DateTime(composite_1, SWT.BORDER);
		FormData fd_composite_3 = new FormData();
		// The discipline group starts 208 pixels from the top of the shell and ends 6 pixels above
		// the button bar.
		fd_composite_3.top = new FormAttachment(0, 208);
		fd_composite_3.bottom = new FormAttachment(composite_2, -6);
		fd_composite_3.left = new FormAttachment(composite_2, 0, SWT.LEFT);

		// new label w composite_2
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		Button btnCancel = new Button(composite_2, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellPZSSLicenseAdd.close();
				// Only Cancel leaves the parent without a refresh.
				parentNeedRefresh = false;
			}
		});
		btnCancel.setText("&Anuluj");
		fd_composite_3.right = new FormAttachment(100);
		composite_3.setLayoutData(fd_composite_3);
		
		Group grpDyscypliny = new Group(composite_3, SWT.NONE);
		grpDyscypliny.setText("Dyscypliny");
		grpDyscypliny.setBounds(10, 0, 467, 115);
		
		btnPistol = new Button(grpDyscypliny, SWT.CHECK);
		btnPistol.setBounds(31, 29, 111, 20);
		btnPistol.setText("pistolet");
		
		btnRifle = new Button(grpDyscypliny, SWT.CHECK);
		btnRifle.setBounds(31, 55, 111, 20);
		btnRifle.setText("karabin");
		
		btnShotgun = new Button(grpDyscypliny, SWT.CHECK);
		btnShotgun.setBounds(31, 81, 181, 20);
		btnShotgun.setText("strzelba gładkolufowa");

		textLicenseNum.setFocus();
		// Runs after the picker exists. Its initial value is today's date, so the year field
		// defaults to the current year.
		textValidYear.setText(Integer.toString(dateTimeLicenseStartDt.getYear()));
	}

	/**
	 * Accepts an edit only when every inserted character is a digit. A single bad character, as in
	 * a paste of "12a", rejects the whole insertion. Deletions carry empty text, skip the loop and
	 * are allowed.
	 */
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
