/*
 * Edits the description of one event template in a modal dialog; the code is shown read-only and
 * only the description can change. The modify button builds an EventTemplateType from the original
 * code and the edited text and sends it through the REST update keyed by that code. Either outcome
 * closes the dialog with a toast, and success also reloads template data into InMemoryBuffer.
 * open() needs the code and description stored by the four-argument constructor, because
 * createContents writes them into the label and the text field.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventTemplateType;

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

public class EventTemplateTypeModifyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellEventTemplateTypeModify;
	private Text textEventTemplateTypeDesc;
	private String eventTemplateTypeCd;
	private String eventTemplateTypeDesc;

	/**
	 * Class-wide REST client used by the update call.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	
	/**
	 * Create the dialog.
	 */
	public EventTemplateTypeModifyDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");
	}
	
	/**
	 * Stores the template's code and current description for createContents, and passes the
	 * caller's style on to the parent dialog.
	 */
	public EventTemplateTypeModifyDlg(Shell parent, int style, String eventTemplateTypeCd, String eventTemplateTypeDesc) {
		super(parent, style);
		setText("SWT Dialog");
		this.eventTemplateTypeCd = eventTemplateTypeCd;
		this.eventTemplateTypeDesc = eventTemplateTypeDesc;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellEventTemplateTypeModify);
		shellEventTemplateTypeModify.layout();
		shellEventTemplateTypeModify.open();
		// Blocks until either button or the window trim disposes the shell.
		while (!shellEventTemplateTypeModify.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellEventTemplateTypeModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellEventTemplateTypeModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellEventTemplateTypeModify.setSize(450, 198);
		shellEventTemplateTypeModify.setText("Modyfikacja opisu typu zawodów");
		shellEventTemplateTypeModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellEventTemplateTypeModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		// The button bar takes the bottom 44 pixels, with its right edge fixed 444 pixels from the
		// left.
		fd_composite.right = new FormAttachment(0, 444);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.top = new FormAttachment(100, -44);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellEventTemplateTypeModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		// The form area sits above the button bar with a 6-pixel gap; its left and top attachments
		// are filled in further down, before setLayoutData.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				EventTemplateType ETT = new EventTemplateType();
				// The code comes from the constructor, not from an editable field, so the update
				// always targets the template the dialog was opened for.
				ETT.setEventTemplateTypeCd(eventTemplateTypeCd);
				ETT.setEventTemplateTypeDesc(textEventTemplateTypeDesc.getText());
				if (EventTemplateType.updateEventTemplateType(webService, eventTemplateTypeCd, ETT)) {	
					shellEventTemplateTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja szablonu zawodów przebiegła poprawnie", ToastMessage.LENGTH_LONG);
					// Reloads template data into InMemoryBuffer after a successful update.
					InMemoryBuffer.loadEventTemplateTypeToBuffer(null);
				} else {
					// The dialog also closes on failure, so the typed description is lost and must
					// be entered again.
					shellEventTemplateTypeModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji szablonu zawodów", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventTemplateTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		// Blank labels fill grid cells. With four columns, the first four make an empty top row
		// and the fifth takes column 1 of the next row, which leaves each caption in column 2 and
		// its value in column 4.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod szablonu zawodów:");
		new Label(composite_1, SWT.NONE);
		
		Label lblEventTemplateTypeCd = new Label(composite_1, SWT.NONE);
		lblEventTemplateTypeCd.setText("New Label");
		// Replaces the placeholder text with the template code, which cannot be edited here.
		lblEventTemplateTypeCd.setText(eventTemplateTypeCd);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis szablonu zawodów:");
		new Label(composite_1, SWT.NONE);
		
		textEventTemplateTypeDesc = new Text(composite_1, SWT.BORDER);
		// Takes the spare width in column 4, so the description field stretches with the dialog.
		textEventTemplateTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textEventTemplateTypeDesc.setText(eventTemplateTypeDesc);
		textEventTemplateTypeDesc.setFocus();
	}
}
