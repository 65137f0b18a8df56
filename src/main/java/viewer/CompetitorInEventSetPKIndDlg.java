/*
 * Shows the current event context and one competitor, and lets the user switch that competitor's
 * out-of-competition flag for the event. open() first loads the event id, type description and
 * start date from user preferences, then builds the shell, whose labels use those values. On the
 * modify button, a CompetitorInEvent is assembled from the constructor values plus the checkbox
 * state and sent through the shared web service. The inherited parentNeedRefresh flag then records
 * whether the update succeeded, a toast reports the outcome and the dialog closes.
 */
package viewer;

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
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class CompetitorInEventSetPKIndDlg extends AbstractDlg {
	private Preferences prefs;
	protected Object result;
	protected Shell shlSetPKInd;
	long eventId;
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;
	String userLogin;
	
	long competitorId;
	String competitorDesc;
	private short competitorInEventNum;
	private String actualWeaponClassTypeCd;
	private boolean PKInd;
	private int competitionInd;
	
	private CompetitorInEvent competitorInEvent;
	private Button btnCheckPKInd;
	private Button btnModify;
	private Button btnCancel;

	/**
	 * One REST client is shared by every instance of this dialog and is created when the class
	 * loads.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();
	private FormData fd_composite_1;
	private Composite composite_1;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorInEventSetPKIndDlg(Shell parent, int style) {
		super(parent, style);
		setText("Zawodnik poza konkurencją");
	}
	
	/**
	 * Apart from the flag, every value is carried unchanged into the update request, so the flag
	 * is the only field this dialog changes.
	 */
	public CompetitorInEventSetPKIndDlg(Shell parent, int style, long competitorId, short competitorInEventNum, String competitorDesc, String actualWeaponClassTypeCd, boolean pkIND, int competitionInd) {
		super(parent, style);
		this.competitorId = competitorId;
		this.competitorInEventNum = competitorInEventNum;
		this.competitorDesc = competitorDesc;
		this.PKInd = pkIND;
		this.actualWeaponClassTypeCd = actualWeaponClassTypeCd;
		this.competitionInd = competitionInd;
		setText("Zawodnik poza konkurencją");
	}
	
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Preferences are read on every open(), before createContents(), because the event label
		// is built from eventTypeDesc and eventStartDt; missing keys give -1 and empty strings.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		eventTypeCd = prefs.get("eventTypeCd", "");
		eventTypeDesc = prefs.get("eventTypeDesc", "");
		eventStartDt = prefs.get("eventStartDt", "");
		userLogin = prefs.get("tester", "tester");
		
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shlSetPKInd);

		shlSetPKInd.layout();
		shlSetPKInd.open();
		// Keeps open() from returning until one of the buttons or the window frame disposes the
		// shell.
		while (!shlSetPKInd.isDisposed()) {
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
		shlSetPKInd = new Shell(getParent(), getStyle());
		shlSetPKInd.setSize(564, 187);
		shlSetPKInd.setText("Zawodnik poza konkurencją");
		shlSetPKInd.setLayout(new FormLayout());
		
		composite_1 = new Composite(shlSetPKInd, SWT.NONE);
		fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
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
		
		btnCheckPKInd = new Button(composite_1, SWT.CHECK);
		btnCheckPKInd.setText("poza konkurencją");
		// Starts from the flag passed in, so pressing modify without touching it resends the
		// current value.
		btnCheckPKInd.setSelection(PKInd);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		Label lblOldWeaponClassType = new Label(composite_1, SWT.NONE);
		lblOldWeaponClassType.setText(actualWeaponClassTypeCd);

		Composite composite = new Composite(shlSetPKInd, SWT.NONE);
		// The upper grid ends 6 pixels above the button row, which is pinned 115 pixels from the
		// top of the shell.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0, 115);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(2, false));
		
		btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The event id comes from preferences, not from the caller, so the update targets
				// whichever event is stored as current.
				CompetitorInEvent CInE = new CompetitorInEvent();
				
				CInE.setEventId(eventId);
				CInE.setCompetitorId(competitorId);
				CInE.setCompetitorInEventNum(competitorInEventNum);
				CInE.setWeaponClassTypeCd(actualWeaponClassTypeCd);
				CInE.setPKInd(btnCheckPKInd.getSelection());
				CInE.setCompetitionInd(competitionInd);

				
				// The outcome is recorded in parentNeedRefresh so the caller only reloads after a
				// successful update; the shell closes whether or not the call succeeded.
				if(CompetitorInEvent.updateCompetitorInEvent(webService, eventId, competitorInEventNum, CInE)) {
					parentNeedRefresh = true;
					ToastMessage.showToastMessage("Modyfikacja przypisania zawodnika do zawodów przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					parentNeedRefresh = false;
					ToastMessage.showToastMessage("Błąd zmiany przypisania zawodnika", ToastMessage.LENGTH_LONG);
				}
				shlSetPKInd.close();
			}
		});
		btnModify.setText("&Modyfikuj");
		
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing here leaves parentNeedRefresh untouched, so the caller keeps whatever
				// value the flag already had.
				shlSetPKInd.close();
			}
		});
		btnCancel.setText("&Anuluj");

	}

}
