/*
 * Edits three settings kept in the "RMSSharedPreferences" user preferences node: the default event
 * template code, the directory for generated reports, and a flag for printing registration
 * confirmation. open fetches the node before createContents, because createContents reads the
 * stored values to set up the combo, text field and check box. Save writes only the values that
 * differ, then closes the dialog and shows a toast; Cancel closes without saving. The directory
 * chooser, however, writes the chosen path to preferences at once, so that path is kept even if
 * the dialog is then cancelled.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class SystemParametersDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellSystemParameters;

	private Preferences prefs;

	final static RestAPI webService = RestAPIConnection.createWebService();
	/**
	 * Snapshot of the stored path taken while building the form; the directory chooser does not
	 * update it, and saveParameters compares the text field against it.
	 */
	private String reportDirectoryPath;
	
	private Text textReportDirectoryPath;
	private Button btnCheckButtonPrintCompetitorSchedule;
	/**
	 * Snapshot of the stored flag: 1 shows the box checked, and any other value shows it
	 * unchecked.
	 */
	private int printCompetitorScheduleInd;

	/**
	 * Kept as a field because its top and right attachments can only be set once the tab folder
	 * exists.
	 */
	private FormData fd_composite;

	private Combo cmbDefaultEventTemplate;

	public SystemParametersDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	private void createContents() {
		shellSystemParameters = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellSystemParameters.setSize(752, 418);
		shellSystemParameters.setText("Parametry systemu");
		shellSystemParameters.setLayout(new FormLayout());

		Composite composite_1 = new Composite(shellSystemParameters, SWT.NONE);
		fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite);
		// With no layout, the two buttons are placed purely by their setBounds coordinates.
		composite_1.setLayout(null);

		Button btnSave = new Button(composite_1, SWT.NONE);
		btnSave.setBounds(5, 5, 55, 30);
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Must run before close, because close disposes the widgets that saveParameters
				// reads, and reading a disposed widget throws.
				saveParameters();
				shellSystemParameters.close();
				ToastMessage.showToastMessage("Modyfikacja informacji o parametrach systemu przebiegła poprawnie",
						ToastMessage.LENGTH_LONG);
			}
		});

		btnSave.setText("&Zapisz");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellSystemParameters.close();
			}
		});
		btnCancel.setBounds(65, 5, 54, 30);
		btnCancel.setText("&Anuluj");

		TabFolder tabFolder = new TabFolder(shellSystemParameters, SWT.NONE);
		// The button strip sits 6 pixels below the tab folder and shares its right edge; the tab
		// folder stops 52 pixels above the shell bottom to leave it room.
		fd_composite.right = new FormAttachment(tabFolder, 0, SWT.RIGHT);
		fd_composite.top = new FormAttachment(tabFolder, 6);
		FormData fd_tabFolder = new FormData();
		fd_tabFolder.bottom = new FormAttachment(100, -52);
		fd_tabFolder.right = new FormAttachment(100);
		fd_tabFolder.top = new FormAttachment(0);
		fd_tabFolder.left = new FormAttachment(0);
		tabFolder.setLayoutData(fd_tabFolder);

		TabItem tbtmEventService = new TabItem(tabFolder, SWT.NONE);
		tbtmEventService.setText("Obsługa zawodów");

		Composite composite_2 = new Composite(tabFolder, SWT.NONE);
		tbtmEventService.setControl(composite_2);
		composite_2.setLayout(new GridLayout(2, false));

		// The two empty labels fill the first row of the two-column grid, pushing the template row
		// down one line.
		new Label(composite_2, SWT.NONE);

		new Label(composite_2, SWT.NONE);

		Label lblNewLabel = new Label(composite_2, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel.setText("Domyślny szablon zawodów:");

		cmbDefaultEventTemplate = new Combo(composite_2, SWT.NONE);
		cmbDefaultEventTemplate.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbDefaultEventTemplate.setItems(InMemoryBuffer.getEventTemplateTypeItems());

		// get the index of the stored template where by default we are using 1st value
		int tmp = InMemoryBuffer.getEventTemplateTypeIndex(prefs.get("eventserviceDefaultEventTemplate", ""));
		// Without a stored code, the empty default string is looked up, and a -1 result selects
		// the first template.
		cmbDefaultEventTemplate.select((tmp == -1) ? 0 : tmp);

		TabItem tbtmReportsParameters = new TabItem(tabFolder, SWT.NONE);
		tbtmReportsParameters.setText("Raporty");

		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtmReportsParameters.setControl(composite);
		composite.setLayout(new GridLayout(3, false));

		Label lblReportsDirectoryPath = new Label(composite, SWT.NONE);
		lblReportsDirectoryPath.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblReportsDirectoryPath.setText("Lokalizacja generowanych raportów:");

		textReportDirectoryPath = new Text(composite, SWT.BORDER);
		// Defaults to an empty string when nothing is stored, and the chooser below treats that as
		// having no starting folder.
		reportDirectoryPath = prefs.get("reportDirectoryPath", "");
		textReportDirectoryPath.setText(reportDirectoryPath);
		textReportDirectoryPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnChangePath = new Button(composite, SWT.NONE);
		btnChangePath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dd = new DirectoryDialog(shellSystemParameters);
				// Only the folder the chooser opens in; this fallback is never stored unless the
				// user picks it.
				String temp = (reportDirectoryPath == null
						|| reportDirectoryPath.isEmpty()) ? "C:\\users\\public\\"
								: reportDirectoryPath;

				dd.setFilterPath(temp); // Windows specific
				// A null result means the user cancelled the chooser, and then neither preferences
				// nor the text field change.
				String direcotryPath = dd.open();
				if (direcotryPath != null) {
					prefs.put("reportDirectoryPath", direcotryPath);
					textReportDirectoryPath.setText(direcotryPath);
				}

			}
		});
		btnChangePath.setText("Zmień");
		
		// The three empty labels fill the second row of the three-column grid, so the check box
		// starts the third row in the first column.
		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);

		new Label(composite, SWT.NONE);
		
		btnCheckButtonPrintCompetitorSchedule = new Button(composite, SWT.CHECK);
		btnCheckButtonPrintCompetitorSchedule.setText("wydruk potwierdzenia rejestracji");
	    
		printCompetitorScheduleInd = prefs.getInt("reportCompetitorSchedulePrint", 0);
		btnCheckButtonPrintCompetitorSchedule.setSelection(
					(printCompetitorScheduleInd==1) ? true:false);	

		new Label(composite, SWT.NONE);
		
		new Label(composite, SWT.NONE);	

	}

	public Object open() {
		// open a default node associate with this application ;
		// inner tabs will individually and privately shall store informations
		prefs = Preferences.userRoot().node("RMSSharedPreferences");

		createContents();

		// Assigned to the inherited display field rather than to a local variable.
		display = getParent().getDisplay();

		setCentralPosition(display, shellSystemParameters);

		shellSystemParameters.layout();
		shellSystemParameters.open();
		while (!shellSystemParameters.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return result;

	}

	public void saveParameters() {

		// 1. check difference between current setting and previous
		if (!InMemoryBuffer.getEventTemplateTypeCd(cmbDefaultEventTemplate.getSelectionIndex())
				.equals(prefs.get("eventserviceDefaultEventTemplate",""))) 
		{
			prefs.put("eventserviceDefaultEventTemplate", InMemoryBuffer
					.getEventTemplateTypeCd(cmbDefaultEventTemplate.getSelectionIndex()));
		} 

		// 1. check difference between current setting and previous
		if (!reportDirectoryPath.equals(textReportDirectoryPath.getText())) {
			prefs.put("reportDirectoryPath", textReportDirectoryPath.getText());
		} 

		// check difference between current setting and previous 
		int aaa = (btnCheckButtonPrintCompetitorSchedule.getSelection())? 1:0;  
		// For example, a stored 0 with the box now checked gives 1 != 0, so 1 is written; with the
		// box left unchecked nothing is written.
		if(printCompetitorScheduleInd != ((btnCheckButtonPrintCompetitorSchedule.getSelection())? 1:0)) {
			prefs.putInt("reportCompetitorSchedulePrint", (btnCheckButtonPrintCompetitorSchedule.getSelection())? 1:0);
		} 
	}

}
