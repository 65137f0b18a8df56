/*
 * Builds a modal dialog that changes the track count of one existing link between an event
 * template code and a competition type. Both codes come from the five-argument constructor and are
 * only displayed. The spinner starts at the given count. Modify sends a new
 * CompetitionInEventTemplate through updateCompetitionInEventTemplate, passing the two original
 * codes as the key of the row to change. Widgets are placed with absolute bounds inside two
 * composites stacked by a FormLayout, and open() builds them before centring, laying out and
 * opening the shell.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEventTemplate;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class CompetitionInEventTemplateModifyDlg extends AbstractDlg{

	// -------------------------------------------------------------------------------------
	// properties
	
	protected Object							result;
	protected Shell							shlCompetitionInEventTemplateModify;
	protected Label							lblEventTemplateType;
	protected Label							lblCompetitionType;
	protected Spinner							spinnerRangeCnt;
	
	/**
	 * These defaults stay in place when the two-argument constructor is used; the two codes are
	 * shown and sent unchanged as the key of the update.
	 */
	private String								eventTemplateTypeCd	= "";
	private String								competitionTypeCd		= "";
	/**
	 * Initial spinner value. The default 0 lies below the spinner minimum of 1, and
	 * Spinner.setSelection moves an out-of-range value into range, so the spinner then shows 1.
	 */
	private short								rangeCnt = 0;
	
	/**
	 * One REST client is created when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI					webService						= RestAPIConnection.createWebService();


	// -------------------------------------------------------------------------------------
	// dialog constructor

	public CompetitionInEventTemplateModifyDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}


	// -------------------------------------------------------------------------------------
	// dialog interior procedure

	public Object open() {
		
		createContents();
		// display is inherited from AbstractDlg and must be set before it is used to centre the
		// shell and run the event loop.
		display = getParent().getDisplay();

		// -------------------------------------------------------------------------------------
		// center the dialog on the display

		AbstractDlg.setCentralPosition(display, shlCompetitionInEventTemplateModify);

		// -------------------------------------------------------------------------------------
		// formatting
		
		shlCompetitionInEventTemplateModify.layout();

		// -------------------------------------------------------------------------------------
		// open

		shlCompetitionInEventTemplateModify.open();

		// -------------------------------------------------------------------------------------
		// event processing loop

		while (!shlCompetitionInEventTemplateModify.isDisposed()) {
			// Runs the SWT event loop until a button handler closes the shell; sleep waits
			// whenever no event is pending.
			if (!display.readAndDispatch()) display.sleep();
		}
		
		return result;
	}
	
	// -------------------------------------------------------------------------------------

	public CompetitionInEventTemplateModifyDlg(Shell parent, int style, String eventTemplateTypeCd, String competitionTypeCd, short rangeCnt) {
		super(parent, style);
		setText("SWT Dialog");		
		this.eventTemplateTypeCd = eventTemplateTypeCd;
		this.competitionTypeCd = competitionTypeCd;
		this.rangeCnt = rangeCnt;
	}
	
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {

		// -------------------------------------------------------------------------------------
		// properties
		
		shlCompetitionInEventTemplateModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.PRIMARY_MODAL);
		// The PRIMARY_MODAL style given to this shell blocks input to the parent shell while the
		// dialog is open.
		shlCompetitionInEventTemplateModify.setSize(450, 232);
		shlCompetitionInEventTemplateModify.setText("Modyfikacja połączeń typ zawodów konkurencja");
		shlCompetitionInEventTemplateModify.setLayout(new FormLayout());
		
		Composite compositeButtons = new Composite(shlCompetitionInEventTemplateModify, SWT.NONE);
		compositeButtons.setLayout(null);
		FormData fd_composite = new FormData();
		// The button strip takes the bottom 46 pixels of the shell and runs 444 pixels from the
		// left edge.
		fd_composite.top = new FormAttachment(100, -46);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(0, 444);
		compositeButtons.setLayoutData(fd_composite);
		
		Composite compositeData = new Composite(shlCompetitionInEventTemplateModify, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// The data area ends 6 pixels above the button strip and shares its right edge; its top
		// and left are added to this same FormData further down, before setLayoutData.
		fd_composite_1.bottom = new FormAttachment(compositeButtons, -6);
		fd_composite_1.right = new FormAttachment(compositeButtons, 0, SWT.RIGHT);
		
		Button btnModify = new Button(compositeButtons, SWT.NONE);
		btnModify.setBounds(10, 10, 78, 30);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Only the range count comes from the user; the two codes are copied from the
				// constructor values.
				CompetitionInEventTemplate CInET = new CompetitionInEventTemplate();
				CInET.setEventTemplateTypeCd(eventTemplateTypeCd);
				CInET.setCompetitionTypeCd(competitionTypeCd);
				CInET.setRangeCnt((short)spinnerRangeCnt.getSelection());
								
				// The original codes identify the row to update, and CInET carries the new values.
				// A true return closes the dialog with a success toast; false closes it without
				// one.
				if (CompetitionInEventTemplate.updateCompetitionInEventTemplate(webService, eventTemplateTypeCd, competitionTypeCd, CInET)) {
					shlCompetitionInEventTemplateModify.close();
					ToastMessage.showToastMessage("Modyfikacja przypisania konkurencji do szablonu zawodów przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else shlCompetitionInEventTemplateModify.close();
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(compositeButtons, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlCompetitionInEventTemplateModify.close();
			}
		});
		btnCancel.setBounds(94, 10, 78, 30);
		btnCancel.setText("&Anuluj");
		// With a null layout, children keep the absolute bounds given by setBounds.
		compositeData.setLayout(null);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		compositeData.setLayoutData(fd_composite_1);
		
		Label lblNewLabel = new Label(compositeData, SWT.NONE);
		lblNewLabel.setBounds(34, 30, 94, 20);
		lblNewLabel.setText("Typ zawodów:");
		
		lblEventTemplateType = new Label(compositeData, SWT.NONE);
		lblEventTemplateType.setBounds(202, 30, 70, 20);
		// The codes appear as plain labels, so the key of the update cannot be changed in this
		// dialog.
		lblEventTemplateType.setText(eventTemplateTypeCd);
		
		Label lblNewLabel_1 = new Label(compositeData, SWT.NONE);
		lblNewLabel_1.setBounds(34, 66, 150, 32);
		lblNewLabel_1.setText("Rodzaj konkurencji:");
		
		lblCompetitionType = new Label(compositeData, SWT.NONE);
		lblCompetitionType.setBounds(202, 66, 70, 20);
		lblCompetitionType.setText(competitionTypeCd);
		
		Label lblNewLabel_2 = new Label(compositeData, SWT.NONE);
		lblNewLabel_2.setBounds(34, 104, 88, 20);
		lblNewLabel_2.setText("Liczba torów:");
		
		spinnerRangeCnt = new Spinner(compositeData, SWT.BORDER);
		spinnerRangeCnt.setBounds(202, 101, 59, 26);
		spinnerRangeCnt.setMinimum(1);
		spinnerRangeCnt.setMaximum(18);
		// Example: constructed with rangeCnt 5, the spinner opens at 5; a value above 18 would be
		// shown as 18.
		spinnerRangeCnt.setSelection(rangeCnt);

	}

}
