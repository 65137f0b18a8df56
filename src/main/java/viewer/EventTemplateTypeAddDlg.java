/*
 * Dialog that adds an event template type from a code and a description. The Dodaj handler first
 * validates the code with testEventTypeList against column 0 of a table handed in by the caller.
 * Only then does it insert the new type through the web service. After a successful insert it
 * reloads the template types into InMemoryBuffer. The dialog closes after the service answers,
 * whether the insert succeeded or failed.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class EventTemplateTypeAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellEventTemplateTypeAdd;
	private Text textEventTemplateTypeCd;
	private Text textEventTemplateTypeDesc;
	/**
	 * Belongs to the caller and is only read here to look for duplicate codes. Only the
	 * three-argument constructor sets it.
	 */
	private Table tblEventTemplateType;
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public EventTemplateTypeAddDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");
	}

	public EventTemplateTypeAddDlg(Shell parent, Table table, int style) {
		super(parent, style);
		tblEventTemplateType = table;
		setText("SWT Dialog");
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellEventTemplateTypeAdd = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shellEventTemplateTypeAdd.setSize(530, 199);
		shellEventTemplateTypeAdd.setText("Dodanie nowego szablonu zawodów");
		shellEventTemplateTypeAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellEventTemplateTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		// Fixed pixel layout: the form occupies y 0 to 118, the button row starts at y 124, and
		// both are 524 px wide inside the 530 px shell.
		fd_composite_1.right = new FormAttachment(0, 524);
		fd_composite_1.top = new FormAttachment(0, 124);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// testEventTypeList returns true for an invalid code. It has already shown a
				// toast, so the dialog stays open for correction.
				if (!testEventTypeList(textEventTemplateTypeCd.getText())) {
					EventTemplateType ETT = new EventTemplateType();
					ETT.setEventTemplateTypeCd(textEventTemplateTypeCd.getText());
					ETT.setEventTemplateTypeDesc(textEventTemplateTypeDesc.getText());

					// A null return means the insert failed. Both branches close the dialog, so a
					// failed insert still loses what was typed.
					ETT = EventTemplateType.insertEventTemplateType(webService, ETT);
					if (ETT != null) {
						shellEventTemplateTypeAdd.close();
						ToastMessage.showToastMessage("Dodanie szablonu zawodów przebiegło poprawnie", ToastMessage.LENGTH_LONG);
						// Other dialogs that read template types from InMemoryBuffer see the new
						// code after this reload. This dialog does not add a row to the caller's
						// table or set parentNeedRefresh.
						InMemoryBuffer.loadEventTemplateTypeToBuffer(null);
					} else {
						shellEventTemplateTypeAdd.close();
						ToastMessage.showToastMessage("Błąd dodania szablonu zawodów", ToastMessage.LENGTH_LONG);
					}
					
					
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventTemplateTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellEventTemplateTypeAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 118);
		fd_composite.right = new FormAttachment(0, 524);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		
		// Spacer labels for the 4-column grid: four fill the first row and one takes column 1 of
		// the second row. The field label then sits in column 2, another spacer in column 3, and
		// the text box in column 4.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		// Only the code label gets this colour (RGB 255, 215, 0); the description label keeps the
		// default.
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setText("Kod szablonu zawodów:");
		
		new Label(composite, SWT.NONE);
		
		textEventTemplateTypeCd = new Text(composite, SWT.BORDER);
		textEventTemplateTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Focus is requested before the shell is opened, so typing can start in the code field.
		textEventTemplateTypeCd.setFocus();
		
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis szablonu zawodów:");
		
		new Label(composite, SWT.NONE);
		textEventTemplateTypeDesc = new Text(composite, SWT.BORDER);
		textEventTemplateTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {

		createContents();
		
		// display is not declared in this class, so it comes from AbstractDlg.
		display = getParent().getDisplay();
		setCentralPosition(display, shellEventTemplateTypeAdd);
		
		shellEventTemplateTypeAdd.layout();
		shellEventTemplateTypeAdd.open();
		while (!shellEventTemplateTypeAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
	
	// Returns true when the code is empty or already present in the table
	public boolean testEventTypeList(String eventTemplateTypeCd) {
		
		// Only a zero-length code counts as empty here; a code of just spaces passes this check.
		if(eventTemplateTypeCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod szablonu zawodów", ToastMessage.LENGTH_LONG);
			return true;
		}
		
		// A linear scan of column 0 over every row of the caller's table. With no rows, any
		// non-empty code is accepted.
		int rows = tblEventTemplateType.getItemCount();
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			TableItem rowItem = tblEventTemplateType.getItem(rowIndex);
			if(eventTemplateTypeCd.equals(rowItem.getText(0))) {
				ToastMessage.showToastMessage("W konfiguracji istnieje już szablon zawodów o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		return false;
	}
}
