/*
 * Modal SWT dialog that adds a new weapon class type for an event type picked from a list.
 * createContents builds a button row and a four-column form holding the event type combo, the
 * class code and the class description; open() centres the shell and runs the event loop until the
 * shell is disposed. The Add button first calls testWeaponClassTypeList, which rejects an empty
 * code, a missing event type or a code the web service already has for that event type. Only when
 * the test passes is the new WeaponClassType inserted, after which the dialog closes and a toast
 * reports the outcome.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.EventType;
import com.dorromex.model.WeaponClassType;

import java.util.List;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WeaponClassTypeAddDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellWeaponClassTypeAdd;
	protected Display display;
	Combo cmbEventType;
	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private CompetitionInEventTemplate CInET;
	private Text textWeaponClassCd;
	private Text textWeaponClassDesc;
	private List<WeaponClassType> weaponClassTypeList;
	

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public WeaponClassTypeAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM |SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}
	

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 * @param weaponClassTypeList 
	 */
	public WeaponClassTypeAddDlg(Shell parent, int style, List<WeaponClassType> weaponClassTypeList) {
		super(parent, style);
		this.weaponClassTypeList=weaponClassTypeList;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellWeaponClassTypeAdd);
	    shellWeaponClassTypeAdd.layout();
		shellWeaponClassTypeAdd.open();
		while (!shellWeaponClassTypeAdd.isDisposed()) {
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
		shellWeaponClassTypeAdd = new Shell(getParent(), SWT.DIALOG_TRIM |SWT.APPLICATION_MODAL);
		shellWeaponClassTypeAdd.setSize(556, 245);
		shellWeaponClassTypeAdd.setText("Dodanie nowej klasy sprzętowej broni");
		shellWeaponClassTypeAdd.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellWeaponClassTypeAdd, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		// Pinned 10 pixels above the bottom and to the right edge with no top attachment, so the
		// buttons keep their natural height; the left attachment is set a few lines below, which
		// still takes effect because layout only runs later in open().
		fd_composite.bottom = new FormAttachment(100, -10);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1= new Composite(shellWeaponClassTypeAdd, SWT.NONE);
		fd_composite.left = new FormAttachment(0);
		
		Button btnAdd = new Button(composite, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A true result means adding is not possible and a toast has already been shown,
				// so the dialog stays open for correction.
				if(!testWeaponClassTypeList()) {
					WeaponClassType WCT= new WeaponClassType();
					// The combo index is used directly on InMemoryBuffer's event type list, so
					// that list and the items from getEventTypeItems must be in the same order;
					// for index 2 the third event type's code is stored.
					WCT.setEventTypeCd(InMemoryBuffer.getEventTypeList().get(cmbEventType.getSelectionIndex()).getEventTypeCd());
					WCT.setWeaponClassTypeCd(textWeaponClassCd.getText());
					WCT.setWeaponClassTypeDesc(textWeaponClassDesc.getText());
					
					// Returns the stored object or null; null takes the else branch, which also
					// closes the dialog, so the user must reopen it to try again.
					WCT= WeaponClassType.insertWeaponClassType(webService, WCT);
					
					if(WCT != null) {
						shellWeaponClassTypeAdd.close();
						ToastMessage.showToastMessage("Dodanie opisu klasy sprzętowej przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					}	else {
						shellWeaponClassTypeAdd.close();
						ToastMessage.showToastMessage("Błąd dodania opisu klasy sprzętowej", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellWeaponClassTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		// Four-column grid: each row is a spacer, a caption, a spacer and an input; the first four
		// empty labels make a blank top row, so insertion order decides placement.
		composite_1.setLayout(new GridLayout(4, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		// Ends 59 pixels above the bottom to leave space for the button row.
		fd_composite_1.bottom = new FormAttachment(100, -59);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		
		Label label_1 = new Label(composite_1, SWT.NONE);
		
		Label label_1_1 = new Label(composite_1, SWT.NONE);
		
		Label label_3_2 = new Label(composite_1, SWT.NONE);
		
		Label label_2 = new Label(composite_1, SWT.NONE);
		
		Label label_3 = new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Typ zawodów:");
		
		Label label_4 = new Label(composite_1, SWT.NONE);
		
		cmbEventType = new Combo(composite_1, SWT.NONE);
		cmbEventType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbEventType.setItems(InMemoryBuffer.getEventTypeItems());
		// Preselects the first event type; with an empty item list select(0) does nothing and the
		// index stays -1, which the check rejects before any list access.
		cmbEventType.select(0);
		
		Label label_5 = new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Kod klasy sprzętowej:");
		
		Label label_6= new Label(composite_1, SWT.NONE);
		
		textWeaponClassCd = new Text(composite_1, SWT.BORDER);
		textWeaponClassCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label label_7= new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setText("Opis klasy sprzętowej:");
		
		Label label_8= new Label(composite_1, SWT.NONE);
		
		textWeaponClassDesc = new Text(composite_1, SWT.BORDER);
		textWeaponClassDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	
	}

	/*
	 * testuje czy podano kod klasy sprzętowej i czy klasa o tym kodzie nie istnieje już
	 * w słowniku dla wybranego typu zawodów; zwraca true, gdy dodanie nie jest możliwe
	 */
	public boolean testWeaponClassTypeList( ) {
		// The code is checked before the combo, so a missing code is reported first; each failing
		// check shows one toast and stops.
		if(textWeaponClassCd.getText().isEmpty()) {
			ToastMessage.showToastMessage("Wprowadz kod klasy sprzętowej broni", ToastMessage.LENGTH_LONG);
			return true;
		}
		// An index below zero means nothing is selected; returning here keeps get() below from
		// being called with -1.
		if(cmbEventType.getSelectionIndex() < 0) {
			ToastMessage.showToastMessage("Wybierz typ zawodów z listy", ToastMessage.LENGTH_LONG);
			return true;
		}
		
		// Asks the web service for classes of the chosen event type with exactly this code; any
		// returned item means the code is already taken.
		List<WeaponClassType> checkWCT= WeaponClassType.getWeaponClassType(webService, InMemoryBuffer.getEventTypeList().get(cmbEventType.getSelectionIndex()).getEventTypeCd(), textWeaponClassCd.getText());  			
		
		// A null result is treated like an empty one, so the add goes ahead.
		if(checkWCT!=null && checkWCT.size()>0) {
			ToastMessage.showToastMessage("W słowniku istnieje już klasa sprzętowa broni o takim kodzie", ToastMessage.LENGTH_LONG);
			return true;
		}
		
		// All checks passed, so the caller may insert.
		return false;
	}
}
