/*
 * A modal dialog collects a code and a description for a new disqualification reason and sends
 * them through the REST service as a DSQReasonType insert. open builds the widgets, centres the
 * shell and runs the event loop until the shell is disposed. The Add handler calls
 * testDSQReasonTypeList first, and only when that returns false does it build, insert and close.
 * The duplicate check reads rows of a table that the caller owns, so the table must be supplied
 * through the three-argument constructor. On a successful insert the shared InMemoryBuffer is
 * reloaded.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class DSQReasonTypeAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellDSQReasonTypeAdd;
	private Text textDSQReasonTypeCd;
	private Text textDSQReasonTypeDesc;
	/**
	 * Table owned by the calling dictionary window, whose column 0 holds the existing codes; it is
	 * only read here, and only the three-argument constructor sets it.
	 */
	private Table tblDSQReasonType;
	/**
	 * One web service instance per class, created when the class is loaded and shared by all
	 * instances of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public DSQReasonTypeAddDlg(Shell parent, int style) {
		// Passes a fixed trim-plus-modal style to the superclass whatever style is given, and
		// stores no table.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param table
	 * @param style
	 */
	public DSQReasonTypeAddDlg(Shell parent, Table table, int style) {
		// Keeps the caller's style and stores the table that the duplicate check scans.
		super(parent, style);
		this.tblDSQReasonType=table;
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// The shell must exist before it can be centred and opened, and createContents is what
		// creates it.
		createContents();
		
		// display is not declared in this class, so it is the inherited field, taken from the
		// parent shell.
		display = getParent().getDisplay();
        AbstractDlg.setCentralPosition(display,shellDSQReasonTypeAdd);
		shellDSQReasonTypeAdd.layout();
		shellDSQReasonTypeAdd.open();

		// Blocks the caller until the shell is disposed, whether by either button or by the
		// window's close control.
		while (!shellDSQReasonTypeAdd.isDisposed()) {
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
		shellDSQReasonTypeAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellDSQReasonTypeAdd.setSize(530, 199);
		shellDSQReasonTypeAdd.setText("Dodanie nowego powodu dyskwalifikacji");
		shellDSQReasonTypeAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellDSQReasonTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// Absolute pixel attachments: the button row starts at y=124, just below the input area,
		// which ends at y=118.
		fd_composite_1.right = new FormAttachment(0, 524);
		fd_composite_1.top = new FormAttachment(0, 124);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				//kod jest pusty lub juz istnieje w slowniku
				if(testDSQReasonTypeList(textDSQReasonTypeCd.getText())){
				}
				else {

					DSQReasonType DSQRT = new DSQReasonType();
					DSQRT.setDSQReasonTypeCd(textDSQReasonTypeCd.getText());
					DSQRT.setDSQReasonTypeDesc(textDSQReasonTypeDesc.getText());
					// The insert returns a non-null object on success, which replaces the local
					// one; null means the insert failed.
					DSQRT= DSQReasonType.insertDSQReasonType(webService, DSQRT);
					if (DSQRT != null) {
						// The shell closes on both outcomes; only success triggers the buffer
						// reload, so other views pick up the new code.
						shellDSQReasonTypeAdd.close();
						ToastMessage.showToastMessage("Dodanie powodu dyskwalifikacji przebieg\u0142o poprawnie", ToastMessage.LENGTH_LONG);
						InMemoryBuffer.loadDSQReasonTypeToBuffer(null);
					} else {
						shellDSQReasonTypeAdd.close();
						ToastMessage.showToastMessage("B\u0142\u0105d dodania powodu dyskwalifikacji", ToastMessage.LENGTH_LONG);
					}
					
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellDSQReasonTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellDSQReasonTypeAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 118);
		fd_composite.right = new FormAttachment(0, 524);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		
		// Four empty labels fill the first row of the 4-column grid and the fifth takes column 1
		// of row 2, so each caption lands in column 2 and each text field in column 4.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setText("Kod powodu dyskwalifikacji:");
		new Label(composite, SWT.NONE);
		
		textDSQReasonTypeCd = new Text(composite, SWT.BORDER);
		textDSQReasonTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Puts the cursor in the code field as soon as the dialog opens.
		textDSQReasonTypeCd.setFocus();
		
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis powodu dyskwalifikacji:");
		
		new Label(composite, SWT.NONE);
		
		textDSQReasonTypeDesc = new Text(composite, SWT.BORDER);
		textDSQReasonTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

	}


	//sprawdza czy kod jest pusty lub juz istnieje w opisach powodu dyskwalifikacji
	public boolean testDSQReasonTypeList(String dsqReasonTypeCd) {
		if(dsqReasonTypeCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod opisu dyskwalifikacji", ToastMessage.LENGTH_LONG);
			return true;
		}

		// A linear scan over the rows that are currently shown, stopping at the first match.
		int rows= tblDSQReasonType.getItemCount();
		for (int rowIndex=0; rowIndex<rows; rowIndex++) {
			TableItem rowItem=tblDSQReasonType.getItem(rowIndex);
			if (dsqReasonTypeCd.equals(rowItem.getText(0))) {
				ToastMessage.showToastMessage("W s\u0142owniku istnieje ju\u017c pow\u00f3d dyskwalifikacji o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
				
			}

		}
		
		return false;
	}

}
