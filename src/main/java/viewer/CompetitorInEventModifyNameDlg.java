/*
 * Shows a dialog that replaces the competitor on an existing event entry, and then moves that
 * entry's purchased products to the new competitor. open() reads the event id from shared
 * preferences, builds the widgets and runs the event loop until the shell is disposed. The choose
 * button opens CompetitorChoiceDlg and stores the id and description it reports. The change button
 * refuses to act until a competitor has been chosen. It then updates the entry first and the
 * product basket second, setting parentNeedRefresh from the outcome and closing the shell.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CompetitorInEventModifyNameDlg extends AbstractDlg {
	public static final short INSERT_MODE = 0;
	public static final short UPDATE_MODE = 1;

	protected Object result;
	protected Shell shellCompetitorInEventModifyName;
	private Preferences prefs;
	final static RestAPI webService = RestAPIConnection.createWebService();
	private Composite composite_1;
	private Composite composite;
	private Label lblActualCompetitorName;
	private Label lblToChangeCompetitorName;
	private Label lblCompetitorInEventNum;
	
	private long eventId;
	/**
	 * Zero until a competitor has been taken from the choice dialog; the change handler treats
	 * zero as nothing chosen.
	 */
	private long newCompetitorId;
	private short competitorInEventNum; 
	private String actualCompetitorDesc;
	private String weaponClassTypeCd;
	private int competitionInd;
	
	private short mode = INSERT_MODE;
	
	public CompetitorInEventModifyNameDlg(Shell parent, int style) {
		// The style argument is not used; the dialog is always created trimmed and
		// application-modal.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
	
	public CompetitorInEventModifyNameDlg(Shell parent, int style, short competitorInEventNum, 
			String actualCompetitorDesc, String weaponClassTypeCd, int competitionInd) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.competitorInEventNum = competitorInEventNum;
		this.actualCompetitorDesc = actualCompetitorDesc;
		this.weaponClassTypeCd = weaponClassTypeCd;
		this.competitionInd = competitionInd;
	}	

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellCompetitorInEventModifyName = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCompetitorInEventModifyName.setSize(606, 265);
		shellCompetitorInEventModifyName.setText("Zmiana zawodnika na metryce");
		shellCompetitorInEventModifyName.setLayout(new FormLayout());
		
		composite_1 = new Composite(shellCompetitorInEventModifyName, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// The button row is anchored to the bottom edge, and the information panel is attached
		// above it later.
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnChange = new Button(composite_1, SWT.NONE);
		btnChange.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Returns without closing, so the user can still pick a competitor or cancel.
				if (newCompetitorId == 0) {
					ToastMessage.showToastWarning("Nie wybrano nowego zawodnika", ToastMessage.LENGTH_LONG);
					return;
				}
				CompetitorInEvent CInE = new CompetitorInEvent();
				CInE.setEventId(eventId);
				CInE.setCompetitorId(newCompetitorId);
				CInE.setCompetitorInEventNum(competitorInEventNum);
				CInE.setWeaponClassTypeCd(weaponClassTypeCd);
				CInE.setCompetitionInd(competitionInd);
				
				// The entry is changed first; the basket update runs only if this succeeds, so
				// products are never moved to a competitor who is not on the entry.
				if (CompetitorInEvent.updateCompetitorInEvent(webService, eventId, competitorInEventNum, CInE)) {
					//zamiana zawodnika powiodła się, zmieniamy id zawodnika w koszyku
					CompetitorInEventProduct CIEP = new CompetitorInEventProduct();
					CIEP.setEventId(eventId);
					CIEP.setCompetitorInEventNum(competitorInEventNum);
					CIEP.setCompetitorId(newCompetitorId);
					// The products are keyed by the same event id and entry number, with the new
					// competitor id as the value to store.
					if (CompetitorInEventProduct.updateCompetitorIdForCIEP(webService, eventId, competitorInEventNum, CIEP)) {
						ToastMessage.showToastMessage("Modyfikacja zawodnika dla metryki przebiegła poprawnie", ToastMessage.LENGTH_LONG);
						parentNeedRefresh = true;
						shellCompetitorInEventModifyName.close();						
					} else {
						ToastMessage.showToastMessage("Błąd modyfikacji zawodnika w koszyku zakupionych produktów", ToastMessage.LENGTH_LONG);
						// Refresh is still requested on this failure, because the entry itself has
						// already been changed on the server.
						parentNeedRefresh = true;
						shellCompetitorInEventModifyName.close();						
					}
				} else {
					// Nothing changed on the server, so no refresh is requested; the shell closes
					// before the warning is shown.
					parentNeedRefresh = false;
					shellCompetitorInEventModifyName.close();
					ToastMessage.showToastWarning("Błąd modyfikacji zawodnika na metryce", ToastMessage.LENGTH_LONG);
				}
				
			}
		});
		btnChange.setText("&Zmień");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellCompetitorInEventModifyName.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		composite = new Composite(shellCompetitorInEventModifyName, SWT.NONE);
		// With no layout manager, every child below is placed by its absolute setBounds rectangle,
		// so moving a widget means editing its coordinates.
		composite.setLayout(null);
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		fd_composite.bottom = new FormAttachment(composite_1, -6);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		
		Label lblNumerMetryki = new Label(composite, SWT.NONE);
		lblNumerMetryki.setBounds(34, 35, 101, 20);
		lblNumerMetryki.setText("Numer metryki:");
		
		lblCompetitorInEventNum = new Label(composite, SWT.NONE);
		lblCompetitorInEventNum.setBounds(166, 35, 76, 20);
		// Placeholder text; it is replaced with the real entry number at the end of
		// createContents.
		lblCompetitorInEventNum.setText("New Label");
		
		Label lblCurrentCompetitor = new Label(composite, SWT.NONE);
		lblCurrentCompetitor.setBounds(34, 95, 127, 20);
		lblCurrentCompetitor.setText("Aktualny zawodnik:");
		
		lblActualCompetitorName = new Label(composite, SWT.NONE);
		lblActualCompetitorName.setBounds(166, 95, 352, 20);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setBounds(34, 130, 108, 20);
		lblNewLabel_1.setText("Nowy zawodnik:");
		
		lblToChangeCompetitorName = new Label(composite, SWT.NONE);
		lblToChangeCompetitorName.setBounds(166, 130, 352, 20);
		
		Button btnChooseCompetitor = new Button(composite, SWT.NONE);
		btnChooseCompetitor.setBounds(524, 125, 66, 30);
		btnChooseCompetitor.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CompetitorChoiceDlg competitorsFileDlg = new CompetitorChoiceDlg(shellCompetitorInEventModifyName, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short) 2);
				competitorsFileDlg.open();
				// Read after the choice dialog's open() returns; if it reports zero, the change
				// guard stays active, and a null description is shown as an empty label.
				newCompetitorId = competitorsFileDlg.getCompetitorId();
				String desc =  competitorsFileDlg.getCompetitorDesc();
				lblToChangeCompetitorName.setText(desc != null ? desc : "");
			}
		});
		btnChooseCompetitor.setText("Wybierz");
		
		// Filled from the constructor fields now that the labels exist; with the two-argument
		// constructor the number shows as 0.
		lblCompetitorInEventNum.setText(String.valueOf(competitorInEventNum));
		lblActualCompetitorName.setText(actualCompetitorDesc);

	}


	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// Defaults to -1 when no event has been stored; the value is only used later by the change
		// handler.
		eventId = prefs.getLong("eventId", -1);		
		createContents();
		display = getParent().getDisplay();
    	AbstractDlg.setCentralPosition(display, shellCompetitorInEventModifyName);
		shellCompetitorInEventModifyName.layout();
		shellCompetitorInEventModifyName.open();
		// Blocks the caller until the shell is closed by a successful or failed change, or by
		// cancel.
		while (!shellCompetitorInEventModifyName.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}	
}
