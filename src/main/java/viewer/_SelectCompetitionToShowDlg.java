/*
 * Asks which results view to open for the event stored in the user preferences, showing the event
 * description and start date above an equipment-class combo. open reads the preferences, builds
 * the fixed-position shell and runs an event loop until the shell is disposed. Pressing Show
 * closes this shell and opens a results dialog chosen by the event type code. Cancel only closes
 * the shell.
 */
package viewer;

import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class _SelectCompetitionToShowDlg extends Dialog {

	protected Object result;
	protected Shell shlSelectCompetitionToShow;
	private Preferences prefs;
	private Combo cmbWeaponClass;
	long eventId;
	String eventTypeCd;
	String eventTypeDesc;
	String eventStartDt;

	public _SelectCompetitionToShowDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}


	public Object open() {
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
        // These values are read before createContents because the context label is built from
        // eventTypeDesc and eventStartDt; missing keys leave those parts of the label blank.
        eventId = prefs.getLong("eventId", -1);
        eventTypeCd = prefs.get("eventTypeCd", "");
        eventTypeDesc = prefs.get("eventTypeDesc", "");
        eventStartDt = prefs.get("eventStartDt", "");
        
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shlSelectCompetitionToShow);
		shlSelectCompetitionToShow.layout();
		shlSelectCompetitionToShow.open();
		while (!shlSelectCompetitionToShow.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}


	private void createContents() {
		// Uses the style passed to the constructor, so the caller decides the window decorations.
		shlSelectCompetitionToShow = new Shell(getParent(), getStyle());
		shlSelectCompetitionToShow.setSize(613, 163);
		shlSelectCompetitionToShow.setText(getText());
		
		Label label = new Label(shlSelectCompetitionToShow, SWT.NONE);
		label.setText("Aktulnie obsługiwane zawody:");
		label.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		label.setBounds(10, 10, 200, 20);
		
		Label lblCompetitionContext = new Label(shlSelectCompetitionToShow, SWT.NONE);
		lblCompetitionContext.setText(eventTypeDesc + " - " + eventStartDt);
		lblCompetitionContext.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblCompetitionContext.setBounds(230, 10, 367, 20);
		
		Label label_2 = new Label(shlSelectCompetitionToShow, SWT.NONE);
		label_2.setText("Klasa sprzętowa:");
		label_2.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		label_2.setBounds(10, 39, 110, 20);
		
		cmbWeaponClass = new Combo(shlSelectCompetitionToShow, SWT.NONE);
		cmbWeaponClass.setBounds(230, 36, 367, 23);
		cmbWeaponClass.select(0);
		
		Button btnShow = new Button(shlSelectCompetitionToShow, SWT.NONE);
		btnShow.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes this shell, so this dialog's loop ends once the listener
				// returns. The next dialog is created on the same parent shell, not on this one.
				shlSelectCompetitionToShow.close();
				// CLUB goes to the competition-type view and PiRO and LS go to the weapon-class
				// view; every other code, including an empty one, falls back to the
				// competition-type view.
				if ( eventTypeCd.equals("CLUB") ) {
					ShowResultsByCompetitionTypeDlg showResultsByCompetitionTypeDlg = new ShowResultsByCompetitionTypeDlg(getParent(),SWT.NONE);
					showResultsByCompetitionTypeDlg.open();
				} else if ( eventTypeCd.equals("PiRO") || eventTypeCd.equals("LS") ) {
					ShowResultsByWeaponClassDlg showResultsByWeaponClassDlg = new ShowResultsByWeaponClassDlg(getParent(),SWT.NONE);
					showResultsByWeaponClassDlg.open();
				} else {
					ShowResultsByCompetitionTypeDlg showResultsByCompetitionTypeDlg = new ShowResultsByCompetitionTypeDlg(getParent(),SWT.NONE);
					showResultsByCompetitionTypeDlg.open();
				}
			}
		});
		btnShow.setText("&Pokaż");
		btnShow.setBounds(475, 95, 53, 30);
		
		Button button_1 = new Button(shlSelectCompetitionToShow, SWT.NONE);
		button_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only closes the shell; no results dialog is opened.
				shlSelectCompetitionToShow.close();
			}
		});
		button_1.setText("&Anuluj");
		button_1.setBounds(543, 95, 54, 30);
	}
}
