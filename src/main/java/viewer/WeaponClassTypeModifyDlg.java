/*
 * Edits the description of one weapon class type: the caller passes the event type code, class
 * code and current description, the dialog shows them with only the description editable, and
 * Modyfikuj sends an update to the web service keyed by the event type and class code. open builds
 * the widgets and runs the event loop until the shell is disposed. Both buttons close the shell,
 * and the outcome of the update is reported only through a toast message.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.WeaponClassType;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/*
 * Słownik klas sprzętowych broni - modyfikacja opisu klasy sprzętowej broni
 */

public class WeaponClassTypeModifyDlg extends AbstractDlg {

	protected Object result;
	protected Shell shlWeaponClassTypeModify;
	protected Label lblEventType;
	
	/**
	 * Shared REST client created when the class loads.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	private String eventTypeCd = "";
	private String weaponClassTypeCd = "";
	private String weaponClassTypeDesc = "";
	private Text textWeaponClassCd;
	private Text textWeaponClassDesc;
	
	/**
	 * Uses fixed modal and trimmed flags and supplies no entry data, so the three codes stay empty
	 * strings, which createContents then shows in the label and text fields.
	 */
	public WeaponClassTypeModifyDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		setText("SWT Dialog");
	}

	/*
	 * Constructor with data of the modified entry
	 */

	public WeaponClassTypeModifyDlg(Shell parent, int style, String eventTypeCd, String weaponClassTypeCd,
			String weaponClassTypeDesc) {
		// Here the caller's style goes to the superclass. The three values are stored before open,
		// because createContents copies them into the widgets.
		super(parent, style);
		setText("SWT Dialog");
		this.eventTypeCd = eventTypeCd;
		this.weaponClassTypeCd = weaponClassTypeCd;
		this.weaponClassTypeDesc = weaponClassTypeDesc;
	}
	
	/**
	 * Open dialog
	 */
	
	public Object open() {
		createContents();
		// The display must be obtained before setCentralPosition can position the shell on it.
		display = getParent().getDisplay();
		setCentralPosition(display, shlWeaponClassTypeModify);
		shlWeaponClassTypeModify.layout();
		shlWeaponClassTypeModify.open();
		while (!shlWeaponClassTypeModify.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	
	@SuppressWarnings("unused")
	
	private void createContents() {
		shlWeaponClassTypeModify = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shlWeaponClassTypeModify.setSize(450, 232);
		shlWeaponClassTypeModify.setText("Modyfikcja klasy sprzętowej broni");
		shlWeaponClassTypeModify.setLayout(new FormLayout());
		
		Composite composite = new Composite(shlWeaponClassTypeModify, SWT.NONE);
		composite.setLayout(null);
		FormData fd_composite = new FormData();
		// Button bar: a 46-pixel band along the bottom edge, 444 pixels wide, with no layout
		// manager, so its buttons are placed by setBounds.
		fd_composite.top = new FormAttachment(100, -46);
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(0, 444);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shlWeaponClassTypeModify, SWT.NONE);
		composite_1.setForeground(SWTResourceManager.getColor(255, 215, 0));
		composite_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		FormData fd_composite_1 = new FormData();
		// The form area ends 6 pixels above the button bar and shares its right edge; its top and
		// left are attached further down.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		
		Button btnModify = new Button(composite, SWT.NONE);
		btnModify.setBounds(10, 10, 78, 30);
		btnModify.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The event type comes from the constructor and the class code from a read-only
				// field, so the update key is the entry passed in and only the description can
				// change. The shell closes on either outcome, after the toast on failure and
				// before it on success.
				WeaponClassType WCT = new WeaponClassType();
				WCT.setEventTypeCd(eventTypeCd);
				WCT.setWeaponClassTypeCd(textWeaponClassCd.getText());
				WCT.setWeaponClassTypeDesc(textWeaponClassDesc.getText());

				if(WeaponClassType.updateWeaponClassType(webService, eventTypeCd, WCT.getWeaponClassTypeCd(), WCT)) {
					shlWeaponClassTypeModify.close();
					ToastMessage.showToastMessage("Modyfikacja opisu klasy sprzętowej " 
							+ "przebiegła poprawnie", ToastMessage.LENGTH_LONG);
				} else {
					ToastMessage.showToastMessage("Błąd modyfikacji opisu klasy sprzętowej", ToastMessage.LENGTH_LONG);
					shlWeaponClassTypeModify.close();
				}				
			}
		});
		
		btnModify.setText("&Modyfikuj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			
			public void widgetSelected(SelectionEvent e) {
				shlWeaponClassTypeModify.close();
			}
		});
		
		btnCancel.setBounds(94, 10, 78, 30);
		btnCancel.setText("&Anuluj");
		composite_1.setLayout(new GridLayout(4, false));
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
	
		// With four grid columns, these five empty labels fill the whole first row as top spacing
		// plus the first cell of the second row; every later row likewise starts with a spacer,
		// puts its caption in column 2, another spacer in column 3 and its value in column 4.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setBackground(SWTResourceManager.getColor(107, 142, 35));
		lblNewLabel.setText("Typ zawodów:");
		new Label(composite_1, SWT.NONE);
		lblEventType = new Label(composite_1, SWT.NONE);
		lblEventType.setText(eventTypeCd);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel_1.setBackground(SWTResourceManager.getColor(107, 142, 35));
		lblNewLabel_1.setText("Kod klasy sprzętowej:");
		new Label(composite_1, SWT.NONE);
		// Read-only because the class code is part of the update key and is sent back unchanged.
		textWeaponClassCd = new Text(composite_1, SWT.NONE | SWT.BORDER | SWT.READ_ONLY);
		textWeaponClassCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textWeaponClassCd.setText(weaponClassTypeCd);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel_2.setBackground(SWTResourceManager.getColor(107, 142, 35));
		lblNewLabel_2.setText("Opis klasy sprzętowej:");
		new Label(composite_1, SWT.NONE);
		textWeaponClassDesc = new Text(composite_1, SWT.NONE | SWT.BORDER);
		textWeaponClassDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textWeaponClassDesc.setText(weaponClassTypeDesc);
	}
}
