/*
 * Shows a modal dialog that lets the user change the description of one range configuration
 * template, whose code and current description come in through the four-argument constructor. open
 * builds the widgets, centres the shell and runs the event loop until the shell is disposed. The
 * Modify button sends the original code together with the edited text to the web service. Both
 * outcomes close the dialog and report through a toast.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeConfigurationTemplate;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
*
* Class used to modify a Range Configuration Template record
*/
public class RangeConfigurationTemplateModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellRangeConfigurationTemplateModify;
	private Text textRangeConfigurationTemplateDesc;
	private String rangeConfigurationTemplateCd;
	private String rangeConfigurationTemplateDesc;

	/**
	 * Created once when the class is loaded and shared by every instance; it is the connection
	 * handed to the update call.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	public RangeConfigurationTemplateModifyDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );
		setText("SWT Dialog");
	}

	/**
	 * Stores the code and description that createContents later shows and that the update uses as
	 * its key, so this constructor is the one to use before open.
	 */
	public RangeConfigurationTemplateModifyDlg(Shell parent, int style, 
			String rangeConfigurationTemplateCd, String rangeConfigurationTemplateDesc) {
		super(parent, style);
		setText("SWT Dialog");
		this.rangeConfigurationTemplateCd = rangeConfigurationTemplateCd;
		this.rangeConfigurationTemplateDesc =  rangeConfigurationTemplateDesc;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// The widgets must exist before the shell can be positioned and opened; the loop below
		// keeps this call blocked until the shell is closed, so the caller resumes only after the
		// dialog is gone.
		createContents();
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellRangeConfigurationTemplateModify);
		shellRangeConfigurationTemplateModify.layout();
		shellRangeConfigurationTemplateModify.open();
		while (!shellRangeConfigurationTemplateModify.isDisposed()) {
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
		shellRangeConfigurationTemplateModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );
		shellRangeConfigurationTemplateModify.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		shellRangeConfigurationTemplateModify.setSize(616, 198);
		shellRangeConfigurationTemplateModify.setText("Modyfikacja opisu szablonu konfiguracji toru");
		shellRangeConfigurationTemplateModify.setLayout(new FormLayout());

		Composite composite = new Composite(shellRangeConfigurationTemplateModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		// The button bar is pinned to the bottom edge with a fixed height of 44 pixels (top at
		// 100% minus 44), while its right edge follows the form panel, which spans the full width.
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.top = new FormAttachment(100, -44);
		composite.setLayoutData(fd_composite);

		Composite composite_1 = new Composite(shellRangeConfigurationTemplateModify, SWT.NONE);
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		composite_1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		// The form panel fills everything from the top of the shell down to 6 pixels above the
		// button bar.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);

		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {


				// The record carries the code kept from the constructor, not text from any widget,
				// so only the description can change.
				RangeConfigurationTemplate RCT = new RangeConfigurationTemplate();

				RCT.setRangeConfigurationTemplateCd(rangeConfigurationTemplateCd);
				RCT.setRangeConfigurationTemplateDesc(textRangeConfigurationTemplateDesc.getText());

				// The code is also passed separately as the key of the record to update; the
				// dialog closes whether the call returns true or false, and only the toast text
				// tells the two apart.
				if(RangeConfigurationTemplate.updateRangeConfigurationTemplate(webService, 
						rangeConfigurationTemplateCd, RCT)) {
					shellRangeConfigurationTemplateModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu szablonu konfiguracji toru przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				}else {
					shellRangeConfigurationTemplateModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji szablonu konfiguracji toru", ToastMessage.LENGTH_LONG);
				}

			}
		});
		btnModify.setText("&Modyfikuj");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing here makes no service call, so the record stays unchanged.
				shellRangeConfigurationTemplateModify.close();
			}
		});
		btnCancel.setText("&Anuluj");

		composite_1.setLayoutData(fd_composite_1);

		// The panel has four columns: these four empty labels fill the first row as a spacer, and
		// each later row runs spacer, caption, spacer, value, so captions and values line up in
		// columns two and four.
		Label label = new Label(composite_1, SWT.NONE);
		Label label_1 = new Label(composite_1, SWT.NONE);
		Label label_2 = new Label(composite_1, SWT.NONE);

		Label label_5 = new Label(composite_1, SWT.NONE);

		Label label_6 = new Label(composite_1, SWT.NONE);
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod szablonu konfiguracji toru:");
		Label label_8 = new Label(composite_1, SWT.NONE);



		Label lblRangeConfigurationTemplateCd = new Label(composite_1, SWT.NONE);
		lblRangeConfigurationTemplateCd.setText("New Label");
		// The code is shown in a plain label, so the user cannot edit the key.
		lblRangeConfigurationTemplateCd.setText(rangeConfigurationTemplateCd);

		Label label_7 = new Label(composite_1, SWT.NONE);
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis szablonu konfiguracji toru:");
		Label label_9 = new Label(composite_1, SWT.NONE);

		textRangeConfigurationTemplateDesc = new Text(composite_1, SWT.BORDER);
		textRangeConfigurationTemplateDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textRangeConfigurationTemplateDesc.setText(rangeConfigurationTemplateDesc);
		// Focus starts in the description, the only editable field.
		textRangeConfigurationTemplateDesc.setFocus();
	}
}
