/*
 * A modal dialog edits the description of one existing disqualification reason, whose code is
 * shown as a fixed label. The four-argument constructor stores the code and the current
 * description, and createContents puts them into the widgets. Modify sends an update keyed by the
 * stored code, closes the dialog on either outcome and reloads InMemoryBuffer only on success.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.DSQReasonType;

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

public class DSQReasonTypeModifyDlg extends AbstractDlg {
	
	protected Object result;
	protected Shell shellDSQReasonTypeModify;
	private Text textDSQReasonTypeDesc;
	/**
	 * Key of the record being edited, used both as the update key and as the code in the request
	 * body.
	 */
	private String dsqReasonTypeCd;
	private String dsqReasonTypeDesc;
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public DSQReasonTypeModifyDlg(Shell parent, int style) {
		// The superclass gets a fixed style, and the code and description fields stay unset.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	public DSQReasonTypeModifyDlg(Shell parent, int style, String dsqReasonTypeCd, String dsqReasonTypeDesc) {
		// Keeps the caller's style; open needs the code and description stored below before it
		// runs.
		super(parent, style);
		setText("SWT Dialog");
		this.dsqReasonTypeCd=dsqReasonTypeCd;
		this.dsqReasonTypeDesc=dsqReasonTypeDesc;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
	
		createContents();
		
        Display display = getParent().getDisplay();
        AbstractDlg.setCentralPosition(display,shellDSQReasonTypeModify);
        shellDSQReasonTypeModify.layout();
		shellDSQReasonTypeModify.open();
		while (!shellDSQReasonTypeModify.isDisposed()) {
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
		shellDSQReasonTypeModify = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellDSQReasonTypeModify.setBackground(SWTResourceManager.getColor(85, 107, 47));
		shellDSQReasonTypeModify.setSize(576, 181);
		shellDSQReasonTypeModify.setText("Modyfikacja opis powodu dyskwalifikacji");
		shellDSQReasonTypeModify.setLayout(new FormLayout());
		
		// Button row, anchored to the shell's bottom, left and right edges.
		Composite composite = new Composite(shellDSQReasonTypeModify, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.right = new FormAttachment(100);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellDSQReasonTypeModify, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		// The field area ends 46 px above the shell's bottom, which leaves room for the button
		// row.
		fd_composite_1.bottom = new FormAttachment(100, -46);
		fd_composite_1.right = new FormAttachment(100);
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DSQReasonType DSQRT = new DSQReasonType();
				DSQRT.setDSQReasonTypeCd(dsqReasonTypeCd);
				// Only the description comes from the UI, and the code is the stored key.
				DSQRT.setDSQReasonTypeDesc(textDSQReasonTypeDesc.getText());
				// The update returns a boolean, and the shell closes on both outcomes.
				if (DSQReasonType.updateDSQReasonType(webService,dsqReasonTypeCd, DSQRT)) {
					shellDSQReasonTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu powodu dyskwalifikacji przebieg\u0142a poprawnie", ToastMessage.LENGTH_LONG);
					//odswiezam liste w buforze 
					InMemoryBuffer.loadDSQReasonTypeToBuffer(null);
				} else {
					shellDSQReasonTypeModify.close();
					ToastMessage.showToastMessage("B\u0142\u0105d modyfikacji opisu powodu dyskwalifikacji ", ToastMessage.LENGTH_LONG);
				}
			}
		});
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellDSQReasonTypeModify.close();
			}
		});
		btnCancel.setText("&Anuluj");
		// These attachments are set after the buttons are built, which still works because layout
		// runs only in open.
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		// The grid fills the same way as the add dialog: four empty cells make a blank first row,
		// and the fifth takes column 1 of row 2, so captions sit in column 2 and values in column
		// 4.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Kod powodu dyskwalifikacji:");
		new Label(composite_1, SWT.NONE);
		
		Label lblDSQReasonTypeCd = new Label(composite_1, SWT.NONE);
		// The placeholder text is replaced at once by the stored code.
		lblDSQReasonTypeCd.setText("New Label");
		lblDSQReasonTypeCd.setText(dsqReasonTypeCd);
		
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis powodu dyskwalifikacji:");
		new Label(composite_1, SWT.NONE);
		
		textDSQReasonTypeDesc = new Text(composite_1, SWT.BORDER);
		textDSQReasonTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Pre-fills the current description, so pressing Modify without edits sends the same text
		// back.
		textDSQReasonTypeDesc.setText(dsqReasonTypeDesc);
		textDSQReasonTypeDesc.setFocus();

	}

}
