/*
 * Shows a small modal dialog that changes how many runs one range has, where a range is identified
 * by event id, competition type code and range number. open builds the widgets, centres and opens
 * the shell, and runs the SWT event loop until the shell is disposed. Modify copies the key, the
 * configuration code and the spinner value into a Range and sends it through the REST client's
 * update call. A toast reports success or failure, and the dialog closes in both cases; Cancel
 * closes without sending anything.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Range;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class RunRangeCounterModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shlRunRangeCounterModify;
	private Spinner spinnerRunCnt;
	/**
	 * Class-wide REST client, created once when the class loads and shared by all instances.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	/**
	 * Key fields and configuration code are copied unchanged into the Range sent on Modify; only
	 * the run count comes from the spinner.
	 */
	private long eventId;
	private String competitionTypeCd;
	private short rangeNum;
	private String configurationTempCd;
	private short runCnt;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public RunRangeCounterModifyDlg(Shell parent, int style) {
		// Ignores the style argument and leaves every key field at its default value (0 or null).
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");
	}

	/**
	 * 
	 * @param parent
	 * @param style
	 * @param eventId
	 * @param competitionTypeCd
	 * @param rangeNum
	 * @param configurationTempCd
	 * @param runCnt
	 */
	public RunRangeCounterModifyDlg(Shell parent, int style, long eventId, String competitionTypeCd, short rangeNum, String configurationTempCd, short runCnt) {
		super(parent, style);
		this.eventId = eventId;
		this.competitionTypeCd = competitionTypeCd;
		this.rangeNum = rangeNum;
		this.configurationTempCd = configurationTempCd;
		this.runCnt = runCnt;
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();

		// display is not declared in this class, so this assigns an inherited field.
		display = getParent().getDisplay();
		setCentralPosition(display, shlRunRangeCounterModify);
		
		shlRunRangeCounterModify.layout();
		shlRunRangeCounterModify.open();
		while (!shlRunRangeCounterModify.isDisposed()) {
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

		shlRunRangeCounterModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shlRunRangeCounterModify.setSize(306, 166);
		shlRunRangeCounterModify.setText("Zmiana liczby przebiegów");
		shlRunRangeCounterModify.setLayout(new FormLayout());

		Composite composite = new Composite(shlRunRangeCounterModify, SWT.NONE);
		// With no layout manager, the buttons below rely on their setBounds coordinates.
		composite.setLayout(null);
		FormData fd_composite = new FormData();
		// No top attachment is set, so this bar takes its preferred height and sits 10 pixels
		// above the shell's bottom edge.
		fd_composite.bottom = new FormAttachment(100, -10);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);

		Composite composite_1 = new Composite(shlRunRangeCounterModify, SWT.NONE);
		composite_1.setForeground(SWTResourceManager.getColor(0, 0, 0));
		composite_1.setBackground(SWTResourceManager.getColor(38));
		FormData fd_composite_1 = new FormData();
		// The input panel reaches from the top down to 62 pixels above the shell's bottom edge,
		// leaving room for the button bar.
		fd_composite_1.bottom = new FormAttachment(100, -62);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.setBounds(10, 10, 78, 30);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// The type is written fully qualified, with no shorthand, even though Range is
				// imported above.
				com.dorromex.model.Range R = new com.dorromex.model.Range();
				R.setEventId(eventId);
				R.setCompetitionTypeCd(competitionTypeCd);
				R.setRangeNum(rangeNum);
				R.setRangeConfigurationCd(configurationTempCd);
				// The spinner keeps SWT's default 0..100 range, so the cast to short cannot
				// overflow.
				R.setRunCnt((short) spinnerRunCnt.getSelection());
				
				// The key is passed separately and also inside the body.
				if (com.dorromex.model.Range.updateRange(webService, eventId, competitionTypeCd, rangeNum, R)) {
					ToastMessage.showToastMessage("Modyfikacja opisu szablonu konfiguracji toru przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					ToastMessage.showToastWarning("Błąd modyfikacji liczby przebiegów na torze", ToastMessage.LENGTH_LONG);
				}
				// Closing after both branches means a failed update is reported only by the
				// warning toast and cannot be retried in this dialog.
				shlRunRangeCounterModify.close();

			}
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlRunRangeCounterModify.close();

			}
		});
		btnCancel.setBounds(94, 10, 78, 30);
		btnCancel.setText("&Anuluj");
		composite_1.setLayout(new GridLayout(3, false));
		composite_1.setLayoutData(fd_composite_1);

		// In three columns, the first three empty labels fill a blank top row. The next row is
		// spacer, right-aligned caption, spinner.
		Label label = new Label(composite_1, SWT.NONE);

		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);

		Label label_1 = new Label(composite_1, SWT.NONE);

		Label label_2 = new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel.setForeground(SWTResourceManager.getColor(21));
		lblNewLabel.setBackground(SWTResourceManager.getColor(22));
		lblNewLabel.setText("Liczba przebiegów na torze:");
		
		spinnerRunCnt = new Spinner(composite_1, SWT.BORDER);
		// Spinner.setSelection clamps to the spinner's range, so a runCnt of 150 appears as 100
		// and would be saved as 100.
		spinnerRunCnt.setSelection(runCnt);

	}
}
