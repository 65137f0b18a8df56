/*
 * Shows a modal form for entering a new event type's code and description and sends it to the REST
 * service. The table passed to the constructor is read only to reject an empty or already listed
 * code before the insert call. A rejected code gets a toast and the form stays open. After any
 * insert attempt the shell closes with a toast, so the caller's blocking open() call returns and
 * it can reload its list.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class EventTypeAddDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellEventTypeAdd;
	private Text textEventTypeCd;
	private Text textEventTypeDesc;
	private Table tblEventType;
	/**
	 * Static, so it is created once when the class loads and is shared by every instance.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 * 67680 - APPLICATION_MODAL + DIALOG_TRIM;
	 */
	public EventTypeAddDlg(Shell parent, int style) {
		super(parent, 67680);
		setText("SWT Dialog");
	}
	
	/**
	 * The table must list existing codes in column 0 and must be non-null, because
	 * testEventTypeList reads it on every Add click.
	 */
	public EventTypeAddDlg(Shell parent, Table table, int style) {
		super(parent, style);
		this.tblEventType = table;		
		setText("SWT Dialog");
	}
	
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellEventTypeAdd = new Shell(getParent(), 67680);
		shellEventTypeAdd.setSize(530, 199);
		shellEventTypeAdd.setText("Dodanie nowego typu zawodów");
		shellEventTypeAdd.setLayout(new FormLayout());
		
		// Fixed pixel offsets: the button row starts 124 px from the top, just below the form
		// area, which ends at 118 px.
		Composite composite_1 = new Composite(shellEventTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.right = new FormAttachment(0, 524);
		fd_composite_1.top = new FormAttachment(0, 124);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A true result means the code is rejected, so the insert runs only for a
				// non-empty code not yet shown in the table. Otherwise the toast already shown
				// stands and the dialog stays open for correction.
				if(!testEventTypeList(textEventTypeCd.getText())) {
					EventType ET = new EventType();
					ET.setEventTypeCd(textEventTypeCd.getText());
					ET.setEventTypeDesc(textEventTypeDesc.getText());
					// insertEventType yields an object or null. Both branches close the shell,
					// which ends the event loop in open().
					ET = EventType.insertEventType(webService, ET);
					if (ET!=null) {
						shellEventTypeAdd.close();
						ToastMessage.showToastMessage("Dodanie typu zawodów przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					} else {
						shellEventTypeAdd.close();
						ToastMessage.showToastMessage("Błąd dodania typu zawodów", ToastMessage.LENGTH_LONG);
					}					
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellEventTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellEventTypeAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 118);
		fd_composite.right = new FormAttachment(0, 524);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		// The grid has four columns. These four blank labels pad the first row, and the fifth
		// starts the next row, so each caption lands in column 2 and its field in column 4.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setText("Kod typu zawodów:");
		new Label(composite, SWT.NONE);
		
		textEventTypeCd = new Text(composite, SWT.BORDER);
		textEventTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textEventTypeCd.setFocus();
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis typu zawodów:");
		new Label(composite, SWT.NONE);
		
		textEventTypeDesc = new Text(composite, SWT.BORDER);
		textEventTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

	}
	
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Widgets must exist before the shell is centered and opened. The loop then dispatches
		// events until the shell is disposed, so this call blocks its caller.
		createContents();
		display = getParent().getDisplay();
		setCentralPosition(display, shellEventTypeAdd);
		shellEventTypeAdd.layout();
		shellEventTypeAdd.open();
		while (!shellEventTypeAdd.isDisposed()) {
		 if (!display.readAndDispatch()) {
		 display.sleep();
		 }
		}	
		return result;
	}
	
	/**
	 * Returns true, with a toast giving the reason, when the code is empty or exactly equals
	 * (case-sensitive) column 0 of some displayed row. For example, with rows A and B, "B" returns
	 * true, while "b" and "C" return false.
	 */
	public boolean testEventTypeList(String eventTypeCd) {
		if(eventTypeCd.isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod typu zawodów", ToastMessage.LENGTH_LONG);
			return true;
		}
		
		int rows = tblEventType.getItemCount();
	    for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
	        TableItem rowItem = tblEventType.getItem(rowIndex);
	        if (eventTypeCd.equals(rowItem.getText(0))) {
	    		ToastMessage.showToastMessage("W słowniku istnieje już typ zawodów o takim kodzie", ToastMessage.LENGTH_LONG);
	            return true;
	        }
	    }
		return false;
	}
}
