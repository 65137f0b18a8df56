/*
 * Shows a modal form for changing the description of one event type, with the code and current
 * description supplied through the constructor. The code is displayed as a read-only label. It
 * serves both as the key of the update call and as the code in the sent object, so only the
 * description can change. Either outcome of the update closes the shell with a toast, which ends
 * the event loop in open() so the caller can reload.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventType;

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

public class EventTypeModifyDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellEventTypeModify;
	private Text textEventTypeDesc;
	private String eventTypeCd;
	private String eventTypeDesc;
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public EventTypeModifyDlg(Shell parent, int style) {
		super(parent, 67680);
		setText("SWT Dialog");
	}
	
	/**
	 * eventTypeCd and eventTypeDesc must be non-null, because createContents passes them to SWT
	 * setText calls, which reject null.
	 */
	public EventTypeModifyDlg(Shell parent, int style, String eventTypeCd, String eventTypeDesc) {
		super(parent, style);
		setText("SWT Dialog");
		this.eventTypeCd = eventTypeCd;
		this.eventTypeDesc = eventTypeDesc;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellEventTypeModify);
		shellEventTypeModify.layout();
		shellEventTypeModify.open();
		while (!shellEventTypeModify.isDisposed()) {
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
		shellEventTypeModify = new Shell(getParent(), 67680);
		shellEventTypeModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellEventTypeModify.setSize(450, 198);
		shellEventTypeModify.setText("Modyfikacja opisu typu zawodów");
		shellEventTypeModify.setLayout(new FormLayout());
		
		// The button row is pinned to the bottom 44 px of the shell and spans 444 px from the left
		// edge. The form area above it fills the remaining height, ends 6 px above the buttons and
		// shares their right edge.
		Composite composite = new Composite(shellEventTypeModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(0, 444);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.top = new FormAttachment(100, -44);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellEventTypeModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				EventType ET = new EventType();
				ET.setEventTypeCd(eventTypeCd);
				ET.setEventTypeDesc(textEventTypeDesc.getText());
				// updateEventType reports success as a boolean. The original code identifies the
				// record, so the same code is also placed in ET.
				if (EventType.updateEventType(webService, eventTypeCd, ET)) {
					shellEventTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu typu zawodów przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					shellEventTypeModify.close();
					ToastMessage.showToastMessage("Błąd modyfikacji opisu typu zawodów", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		// The grid has four columns: five blank labels pad the first row and start the second, so
		// captions fall in column 2 and values in column 4.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod typu zawodów:");
		new Label(composite_1, SWT.NONE);
		
		Label lblEventTypeCd = new Label(composite_1, SWT.NONE);
		lblEventTypeCd.setText("New Label");
		lblEventTypeCd.setText(eventTypeCd);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis typu zawodów:");
		new Label(composite_1, SWT.NONE);
		
		textEventTypeDesc = new Text(composite_1, SWT.BORDER);
		textEventTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The field starts with the current description, so clicking Modify without edits resends
		// the same text.
		textEventTypeDesc.setText(eventTypeDesc);
		textEventTypeDesc.setFocus();

	}
}
