/*
 * Shows a dialog for moving one competitor's event entry to a different weapon class, and sends
 * that change to the web service. open() reads the current event from a shared user preferences
 * node, builds the widgets, centres the shell and runs the SWT event loop until the shell is
 * disposed. The Modify handler builds a CompetitorInEvent from the constructor's entry fields and
 * the class picked in the combo. It sends that object through updateCompetitorInEvent, sets
 * parentNeedRefresh from the outcome, shows a toast and closes the shell, which ends open().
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
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class CompetitorInEventChangeWeaponClassDlg extends AbstractDlg {
	private Preferences prefs;
	
	protected Object result;
	protected Shell shlCompetitorInEventChangeWeaponClass;
	/**
	 * Event context filled in by open() from the preferences node; eventId is -1 and the text
	 * fields are empty when nothing has been stored.
	 */
	long eventId;
	String eventTypeCd, eventTypeDesc, eventStartDt, userLogin;
	/**
	 * Entry identity and current values come only from the argument constructor; with the
	 * two-argument constructor they stay at zero or null, and the update would target those
	 * defaults.
	 */
	long competitorId;
	String competitorDesc;
	private short competitorInEventNum;
	private String actualWeaponClassTypeCd;
	private int competitionInd;
	private Combo cmbNewWeaponClass;
	private CompetitorInEvent competitorInEvent;
	private Button btnModify;
	private Button btnCancel;
	
	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();
	private FormData fd_composite_1;
	private Composite composite_1;

	/**
	 * Create the dialog.
	 */
	public CompetitorInEventChangeWeaponClassDlg(Shell parent, int style) {
		super(parent, style);
		setText("Zmiana klasy sprzętowej w zawodach");
	}
	
	public CompetitorInEventChangeWeaponClassDlg(Shell parent, int style, 
			long competitorId, short competitorInEventNum,
			String competitorDesc, String actualWeaponClassTypeCd, int competitionInd) {
		super(parent, style);
		this.competitorId = competitorId;
		this.competitorInEventNum = competitorInEventNum;
		this.competitorDesc = competitorDesc;
		this.actualWeaponClassTypeCd = actualWeaponClassTypeCd;
		this.competitionInd = competitionInd;
		setText("Zmiana klasy sprzętowej w zawodach");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Must run before createContents, because the context label is built from eventTypeDesc
		// and eventStartDt at creation time.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");
		createContents();
		Display display = getParent().getDisplay();
    	AbstractDlg.setCentralPosition(display, shlCompetitorInEventChangeWeaponClass);
		shlCompetitorInEventChangeWeaponClass.layout();
		shlCompetitorInEventChangeWeaponClass.open();
		// Blocks the caller until one of the buttons closes the shell, so parentNeedRefresh has
		// been set by the Modify handler, if it ran, by the time open returns.
		while (!shlCompetitorInEventChangeWeaponClass.isDisposed()) {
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
		shlCompetitorInEventChangeWeaponClass = new Shell(getParent(), getStyle());
		shlCompetitorInEventChangeWeaponClass.setSize(564, 254);
		shlCompetitorInEventChangeWeaponClass.setText("Zmiana klasy sprzętowej");
		shlCompetitorInEventChangeWeaponClass.setLayout(new FormLayout());
		
		composite_1 = new Composite(shlCompetitorInEventChangeWeaponClass, SWT.NONE);
		// Top, left and right are attached here; the bottom edge is attached at the later step,
		// once the button panel it depends on exists.
		fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		// The grid has two columns, so each pair of empty labels fills one whole row as vertical
		// spacing.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblAktulnieObsugiwaneZawody = new Label(composite_1, SWT.NONE);
		lblAktulnieObsugiwaneZawody.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblAktulnieObsugiwaneZawody.setText("Aktulnie obsługiwane zawody:");
		
		Label lblEventContext = new Label(composite_1, SWT.NONE);
		lblEventContext.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblEventContext.setText(eventTypeDesc + " - " + eventStartDt);
		
		Label lblZawodnik = new Label(composite_1, SWT.NONE);
		lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblZawodnik.setText("Zawodnik:");
		
		Label lblCompetitorDesc = new Label(composite_1, SWT.NONE);
		lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitorDesc.setText(competitorDesc);								
		
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblObecnaKlasaSprztowa = new Label(composite_1, SWT.NONE);
		lblObecnaKlasaSprztowa.setText("Obecna klasa sprzętowa:");
		
		Label lblOldWeaponClassType = new Label(composite_1, SWT.NONE);
		lblOldWeaponClassType.setText(actualWeaponClassTypeCd);
		
		Label lblKlasaSprztowa = new Label(composite_1, SWT.NONE);
		lblKlasaSprztowa.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		lblKlasaSprztowa.setText("Nowa klasa sprzętowa:");
				
		// READ_ONLY keeps the choice to the listed classes, so the selection index always matches
		// a list entry.
		cmbNewWeaponClass = new Combo(composite_1, SWT.READ_ONLY);
		GridData gd_cmbNewWeaponClass = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cmbNewWeaponClass.widthHint = 273;
		cmbNewWeaponClass.setLayoutData(gd_cmbNewWeaponClass);
		cmbNewWeaponClass.setItems(InMemoryBuffer.getWeaponClassTypeItems()); 
		// Preselects the first class so a selection index exists before the user touches the
		// combo.
		cmbNewWeaponClass.select(0);	
		
		Composite composite = new Composite(shlCompetitorInEventChangeWeaponClass, SWT.NONE);
		// Keeps the information panel ending 6 pixels above the button panel.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		FormData fd_composite = new FormData();
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		// The button panel starts 180 pixels from the top and runs to the bottom; in the 254-pixel
		// shell that leaves about 74 pixels, less the window trim, for the buttons.
		fd_composite.top = new FormAttachment(0, 180);
		fd_composite.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(2, false));
		
		btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CompetitorInEvent CInE = new CompetitorInEvent();
				CInE.setEventId(eventId);
				CInE.setCompetitorId(competitorId);
				CInE.setCompetitorInEventNum(competitorInEventNum);
				// The combo index is used directly as an index into the class list, so the items
				// from getWeaponClassTypeItems must be in the same order as
				// getWeaponClassTypeList; for example, picking the third item sends the code of
				// list element 2.
				CInE.setWeaponClassTypeCd(InMemoryBuffer.getWeaponClassTypeList().get(cmbNewWeaponClass.getSelectionIndex()).getWeaponClassTypeCd());
				CInE.setCompetitionInd(competitionInd);
				
				// The entry is identified by event id and entry number, passed both as arguments
				// and inside the body; the competitor and competition indicator are sent
				// unchanged.
				if (CompetitorInEvent.updateCompetitorInEvent(webService, eventId, competitorInEventNum, CInE)) {
					parentNeedRefresh = true;
					ToastMessage.showToastMessage("Modyfikacja klasy sprzętowej zawodnika przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					parentNeedRefresh = false;
					ToastMessage.showToastMessage("Błąd zmiany klasy sprzętowej zawodnika", ToastMessage.LENGTH_LONG);
				}
				// Closes whether or not the update worked, which disposes the shell and lets
				// open() return.
				shlCompetitorInEventChangeWeaponClass.close();
			}
		});
		btnModify.setText("&Modyfikuj");
		
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancel leaves parentNeedRefresh as it was, so no refresh is signalled by this
				// path.
				shlCompetitorInEventChangeWeaponClass.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
	}
}
