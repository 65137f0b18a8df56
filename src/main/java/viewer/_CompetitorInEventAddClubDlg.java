/*
 * Builds a modal SWT dialog that registers one competitor in the current event, together with the
 * set of competitions they enter. open reads the event context and login from user preferences,
 * builds the widgets, and then runs its own event loop until the shell is disposed. Each
 * competition check box keeps a matching int field at either its own power-of-two bit or 0. The
 * Add handler ORs those fields into one competition mask, sends a CompetitorInEvent through the
 * shared REST service, and on success shows the number the server returned. After a successful
 * add, Close replaces Add and Cancel as the only button.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;

import java.util.prefs.Preferences;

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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class _CompetitorInEventAddClubDlg extends AbstractDlg
{
	/**
	 * Preference node opened in each call to open; the event context and the login are read from
	 * it before any widget is built.
	 */
	private Preferences prefs;

	/**
	 * Value handed back by open once the shell has been disposed.
	 */
	protected Object result;
	protected Shell shlWybierzKonkurencje;

	/**
	 * Event context copied from preferences in open; eventId is -1 when no event has been stored
	 * under that key.
	 */
	long eventId;
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;

	/**
	 * Set by the four-argument constructor: competitorId becomes the competitor key of the
	 * inserted record, and competitorDesc is the header text naming the competitor.
	 */
	long competitorId;
	String competitorDesc;
	String clubDesc;

	private Combo cmbWeaponClass;

	private Button btnCheckButtonPcz_25;
	private Button btnCheckButtonPsp_25;
	private Button btnCheckButtonPczPM_50;
	private Button btnCheckButtonPdyn;

	private Button btnCheckButtonKcz_100;
	private Button btnCheckButtonKdow_100;
	private Button btnCheckButtonKczAK_50;
	private Button btnCheckButtonKdyn;
	private Button btnCheckButtonSdyn;
	private Button btnCheckButtonSdynOpen;
	private Button btnCheckButton3GunLS;

	private Button btnAdd;
	private Button btnCancel;
	private Button btnClose;

	private Label lblCompetitorInEventNum;

	/**
	 * Current state of each check box as a mask value. Each field is either 0 or its own power of
	 * two (1, 2, 4 up to 1024), written by its box's listener. The eleven values never share a
	 * bit, so ORing them loses nothing. They start at 0 to match boxes that start unchecked.
	 */
	private int CheckButtonPcz_25 = 0;
	private int CheckButtonPsp_25 = 0;
	private int CheckButtonPczPM_50 = 0;
	private int CheckButtonPdyn = 0;

	private int CheckButtonKcz_100 = 0;
	private int CheckButtonKdow_100 = 0;
	private int CheckButtonKczAK_50 = 0;
	private int CheckButtonKdyn = 0;
	private int CheckButtonSdyn = 0;
	private int CheckButtonSdynOpen = 0;
	private int CheckButton3GunLS = 0;

	/**
	 * Record returned by the server insert; null means the insert failed, and the dialog then
	 * closes.
	 */
	private CompetitorInEvent competitorInEvent;

	/**
	 * One REST connection, created when the class loads and shared by every instance of this
	 * dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 */
	public _CompetitorInEventAddClubDlg(Shell parent, int style)
	{
		super(parent, style);

		this.setText("Wybór konkurencji w zawodach");
	}

	/**
	 * Form for registering a specific competitor: the id goes into the inserted record and the
	 * description fills the header label.
	 */
	public _CompetitorInEventAddClubDlg(Shell parent, int style,
			long aCompetitorId, String aCompetitorDesc)
	{
		super(parent, style);

		competitorId = aCompetitorId;
		competitorDesc = aCompetitorDesc;

		this.setText("Wybór konkurencji w zawodach");
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open()
	{
		// The context must be loaded before createContents, because the header label is filled
		// from eventTypeDesc and eventStartDt at build time. Missing keys fall back to -1, empty
		// strings and the login "tester".
		prefs = Preferences.userRoot().node("RMSSharedPreferences");

		eventId = prefs.getLong("eventId", -1L);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");

		createContents();

		// A null layout means every child keeps the absolute bounds given in createContents;
		// nothing is resized when the shell changes size.
		shlWybierzKonkurencje.setLayout(null);

		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shlWybierzKonkurencje);

		// The spinner is placed in the bottom button row, between Close at x=10 and Add at x=452.
		Spinner spinner = new Spinner(shlWybierzKonkurencje, SWT.BORDER);
		spinner.setIncrement(0);
		spinner.setBounds(200, 685, 59, 26);

		shlWybierzKonkurencje.layout();
		shlWybierzKonkurencje.open();

		// Blocks the caller in a local event loop until Close, Cancel, a failed add or the window
		// frame disposes the shell. open therefore returns only after the dialog is gone.
		while (!shlWybierzKonkurencje.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents()
	{
		// The 655x756 shell holds the header composite and four competition groups stacked
		// vertically. Every position below is an absolute pixel offset.
		shlWybierzKonkurencje = new Shell(getParent(), getStyle());
		shlWybierzKonkurencje.setSize(655, 756);
		shlWybierzKonkurencje.setText("Zaznacz konkurencje zawodnika");

		Composite composite = new Composite(shlWybierzKonkurencje, SWT.NONE);
		composite.setBounds(10, 10, 629, 217);

		// Empty until a successful add, when it shows the competitor-in-event number returned by
		// the server in a large bold font.
		lblCompetitorInEventNum = new Label(composite, SWT.NONE);
		lblCompetitorInEventNum.setLocation(221, 150);
		lblCompetitorInEventNum.setSize(347, 51);
		lblCompetitorInEventNum.setAlignment(SWT.CENTER);
		lblCompetitorInEventNum.setFont(SWTResourceManager.getFont("Segoe UI",
				16, SWT.BOLD));

		Label lblZawodnikowiNadanoNumer = new Label(composite, SWT.NONE);
		lblZawodnikowiNadanoNumer.setLocation(10, 170);
		lblZawodnikowiNadanoNumer.setSize(200, 20);
		lblZawodnikowiNadanoNumer.setText("Zawodnikowi nadano numer:");

		Label lblSeparatorTop = new Label(composite, SWT.SEPARATOR
				| SWT.HORIZONTAL);
		lblSeparatorTop.setLocation(0, 139);
		lblSeparatorTop.setSize(629, 2);
		lblSeparatorTop.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));

		Label lblAktulnieObsugiwaneZawody = new Label(composite, SWT.NONE);
		lblAktulnieObsugiwaneZawody.setLocation(10, 20);
		lblAktulnieObsugiwaneZawody.setSize(200, 20);
		lblAktulnieObsugiwaneZawody.setFont(SWTResourceManager.getFont(
				"Segoe UI", 9, SWT.NORMAL));
		lblAktulnieObsugiwaneZawody.setText("Aktulnie obsługiwane zawody:");

		Label lblEventContext = new Label(composite, SWT.NONE);
		lblEventContext.setLocation(226, 20);
		lblEventContext.setSize(393, 20);
		lblEventContext.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.BOLD));
		// Shows the event description and start date read from preferences; with both keys absent
		// it shows just " - ".
		lblEventContext.setText(eventTypeDesc + " - " + eventStartDt);

		Label lblZawodnik = new Label(composite, SWT.NONE);
		lblZawodnik.setLocation(10, 63);
		lblZawodnik.setSize(68, 20);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");

		Label lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setLocation(232, 67);
		lblCompetitorDesc.setSize(397, 20);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.BOLD));
		// competitorDesc comes from the four-argument constructor.
		lblCompetitorDesc.setText(competitorDesc);

		Label lblKlasaSprztowa = new Label(composite, SWT.NONE);
		lblKlasaSprztowa.setLocation(10, 106);
		lblKlasaSprztowa.setSize(110, 20);
		lblKlasaSprztowa
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblKlasaSprztowa.setText("Klasa sprzętowa:");

		cmbWeaponClass = new Combo(composite, SWT.NONE);
		cmbWeaponClass.setLocation(230, 104);
		cmbWeaponClass.setSize(389, 28);
		cmbWeaponClass.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
			}
		});
		// Items come from InMemoryBuffer, and the first item starts selected.
		cmbWeaponClass.setItems(InMemoryBuffer.getWeaponClassTypeItems());
		cmbWeaponClass.select(0);

		Label lblSeparatorBottom = new Label(composite, SWT.SEPARATOR
				| SWT.HORIZONTAL);
		lblSeparatorBottom.setBounds(0, 215, 629, 2);
		lblSeparatorBottom.setBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_BLUE));

		Group groupPistolet = new Group(shlWybierzKonkurencje, SWT.NONE);
		groupPistolet.setLocation(10, 233);
		groupPistolet.setSize(629, 132);
		groupPistolet
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		groupPistolet.setText("Pistolet");
		groupPistolet.setLayout(null);

		// Every check box listener below writes its field as its bit when checked and as 0 when
		// unchecked. Unchecking a box therefore removes that competition from the mask built by
		// Add.
		btnCheckButtonPcz_25 = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPcz_25.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Bit 1, the lowest bit of the mask.
				CheckButtonPcz_25 = ((Button) e.getSource()).getSelection() ? 1 : 0;
			}
		});
		btnCheckButtonPcz_25.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonPcz_25.setBounds(8, 25, 298, 20);
		btnCheckButtonPcz_25.setText("Pistolet centralnego zapłonu - 25 metrów");

		btnCheckButtonPsp_25 = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPsp_25.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				CheckButtonPsp_25 = ((Button) e.getSource()).getSelection() ? 2 : 0;
			}
		});
		btnCheckButtonPsp_25.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonPsp_25.setBounds(8, 50, 350, 20);
		btnCheckButtonPsp_25.setText("Pistolet sportowy bocznego zapłonu - 25 metrów");

		btnCheckButtonPczPM_50 = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPczPM_50.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonPczPM_50 = btn.getSelection() ? 4 : 0;
			}
		});
		btnCheckButtonPczPM_50.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonPczPM_50.setBounds(8, 75, 323, 20);
		btnCheckButtonPczPM_50.setText("Pistolet centralnego zapłonu PM - 50 metrów");

		btnCheckButtonPdyn = new Button(groupPistolet, SWT.CHECK);
		btnCheckButtonPdyn.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonPdyn = btn.getSelection() ? 8 : 0;
			}
		});
		btnCheckButtonPdyn.setBounds(8, 101, 155, 20);
		btnCheckButtonPdyn
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonPdyn.setText("Pistolet dynamiczny");

		// The rifle boxes use bits 16, 32, 64 and 128, just above the four pistol bits 1 to 8.
		Group grpKarabin = new Group(shlWybierzKonkurencje, SWT.NONE);
		grpKarabin.setLocation(10, 371);
		grpKarabin.setSize(629, 132);
		grpKarabin
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpKarabin.setText("Karabin");
		grpKarabin.setLayout(null);

		btnCheckButtonKcz_100 = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKcz_100.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonKcz_100 = btn.getSelection() ? 16 : 0;
			}
		});
		btnCheckButtonKcz_100.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonKcz_100.setBounds(8, 25, 308, 20);
		btnCheckButtonKcz_100.setText("Karabin centralnego zapłonu - 100 metrów");

		btnCheckButtonKdow_100 = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKdow_100.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonKdow_100 = btn.getSelection() ? 32 : 0;
			}
		});
		btnCheckButtonKdow_100.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonKdow_100.setBounds(8, 50, 229, 20);
		btnCheckButtonKdow_100.setText("Karabin dowolny - 100 metrów");

		btnCheckButtonKczAK_50 = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKczAK_50.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonKczAK_50 = btn.getSelection() ? 64 : 0;
			}
		});
		btnCheckButtonKczAK_50.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonKczAK_50.setBounds(8, 75, 323, 20);
		btnCheckButtonKczAK_50.setText("Karabin centralnego zapłonu AK - 50 metrów");

		btnCheckButtonKdyn = new Button(grpKarabin, SWT.CHECK);
		btnCheckButtonKdyn.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonKdyn = btn.getSelection() ? 128 : 0;
			}
		});
		btnCheckButtonKdyn.setBounds(8, 101, 157, 20);
		btnCheckButtonKdyn
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButtonKdyn.setText("Karabin dynamiczny");

		// The shotgun boxes use bits 256 and 512.
		Group grpStrzelba = new Group(shlWybierzKonkurencje, SWT.NONE);
		grpStrzelba.setLocation(10, 509);
		grpStrzelba.setSize(629, 87);
		grpStrzelba
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpStrzelba.setText("Strzelba");
		grpStrzelba.setLayout(null);

		btnCheckButtonSdyn = new Button(grpStrzelba, SWT.CHECK);
		btnCheckButtonSdyn.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonSdyn = btn.getSelection() ? 256 : 0;
			}
		});
		btnCheckButtonSdyn.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonSdyn.setBounds(10, 27, 344, 20);
		btnCheckButtonSdyn.setText("Strzelba dynamiczna - klasa STANDARD");

		btnCheckButtonSdynOpen = new Button(grpStrzelba, SWT.CHECK);
		btnCheckButtonSdynOpen.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButtonSdynOpen = btn.getSelection() ? 512 : 0;
			}
		});
		btnCheckButtonSdynOpen.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		btnCheckButtonSdynOpen.setBounds(10, 53, 344, 20);
		btnCheckButtonSdynOpen.setText("Strzelba dynamiczna - klasa OPEN");

		Group grpInne = new Group(shlWybierzKonkurencje, SWT.NONE);
		grpInne.setText("Inne");
		grpInne.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		grpInne.setBounds(10, 602, 631, 61);

		// Bit 1024 is the highest one used, so a mask with every box checked is 2047.
		btnCheckButton3GunLS = new Button(grpInne, SWT.CHECK);
		btnCheckButton3GunLS.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				Button btn = (Button) e.getSource();
				CheckButton3GunLS = btn.getSelection() ? 1024 : 0;
			}
		});
		btnCheckButton3GunLS.setBounds(10, 28, 155, 20);
		btnCheckButton3GunLS
				.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		btnCheckButton3GunLS.setText("3 Gun Liga Sportera");

		// Hidden at first and shown only after a successful add. It then becomes the only button
		// for dismissing the dialog, besides the window frame.
		btnClose = new Button(shlWybierzKonkurencje, SWT.NONE);
		btnClose.setBounds(10, 679, 90, 30);
		btnClose.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				shlWybierzKonkurencje.close();
			}
		});
		btnClose.setText("&Zamknij");
		btnClose.setVisible(false);

		btnAdd = new Button(shlWybierzKonkurencje, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			// The mask is built from whatever the fields hold when Add is pressed. Example: with
			// the first pistol box (1) and the first rifle box (16) checked and all others
			// unchecked, CompetitionInd is 1 | 16 = 17. With nothing checked it is 0, and the
			// insert is still sent.
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// each selected competition contributes its own bit
				int CompetitionInd = CheckButtonPcz_25 | CheckButtonPsp_25
						| CheckButtonPczPM_50 | CheckButtonPdyn
						| CheckButtonKcz_100 | CheckButtonKdow_100
						| CheckButtonKczAK_50 | CheckButtonKdyn
						| CheckButtonSdyn | CheckButtonSdynOpen
						| CheckButton3GunLS;

				// The record sent for insertion carries number 0 and an empty weapon class code.
				// The number the dialog displays is read from the record the server sends back,
				// not from this one.
				CompetitorInEvent CInE = new CompetitorInEvent();

				CInE.setEventId(eventId);
				CInE.setCompetitorId(competitorId);
				CInE.setCompetitorInEventNum((short) 0); 
				CInE.setWeaponClassTypeCd("");
				CInE.setCompetitionInd(CompetitionInd);
				CInE.setTechLogin(userLogin);

				// Synchronous REST call on the UI thread, so the dialog cannot respond until it
				// returns; a null result is treated as failure.
				competitorInEvent = CompetitorInEvent.insertCompetitorInEvent(webService, CInE);

				// On success the label shows the returned number, and Add and Cancel are hidden.
				// The same selection therefore cannot be submitted twice from this dialog.
				if(competitorInEvent != null)				
				{
          competitorInEvent.getCompetitorInEventNum();
  				
  				lblCompetitorInEventNum.setText(Short.toString(competitorInEvent.getCompetitorInEventNum()));
          
          btnClose.setVisible(true);
          btnAdd.setVisible(false);
          btnCancel.setVisible(false);
          
          ToastMessage.showToastMessage("Utworzenie metryk zawodnika przebiegło poprawnie", ToastMessage.LENGTH_LONG);
        }
        else
        {
          // On failure the shell is disposed first and the error toast is shown afterwards, so the
          // local loop in open ends and returns.
          shlWybierzKonkurencje.close();
          ToastMessage.showToastMessage("Błąd utworzenia metryk zawodnika", ToastMessage.LENGTH_LONG);
        }
			}
		});
		btnAdd.setLocation(452, 679);
		btnAdd.setSize(90, 30);
		btnAdd.setText("&Dodaj");

		// Cancel closes the dialog without contacting the server; nothing is inserted.
		btnCancel = new Button(shlWybierzKonkurencje, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				shlWybierzKonkurencje.close();
			}
		});
		btnCancel.setLocation(549, 679);
		btnCancel.setSize(90, 30);
		btnCancel.setText("&Anuluj");
	}
}
