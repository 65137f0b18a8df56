/*
 * Shows a modal SWT dialog for entering a new user role type, with its code, description and
 * category, and inserting it through the web service. Before inserting, testUserRoleTypeList
 * checks the code against rows of a table the caller passes in and shows a toast if the code is
 * empty or already listed. A verify listener keeps spaces and question marks out of the code
 * field. A toast and parentNeedRefresh report the outcome, and the shell closes after an insert
 * attempt or on Cancel.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserRoleType;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserRoleTypeAddDlg extends AbstractDlg{
	protected Object result;
	protected Shell shellUserRoleTypeAdd;
	private Text textUserRoleTypeCd;
	private Text textUserRoleTypeDesc;
	private Combo cmbUserRoleTypeCategoryCd;
	private Table tblURT;
	private String categoryMode;
	
	static final RestAPI webService = RestAPIConnection.createWebService();

	/**
	 * Ignores the style argument and leaves tblURT and categoryMode null.
	 */
	public UserRoleTypeAddDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	}
	
	/**
	 * The table is only read, to test for duplicate codes in its second column.
	 */
	public UserRoleTypeAddDlg(Shell parent, Table table, int style, String categoryMode) {
		super(parent, style);
		// Only the reference is kept, so rows the caller adds to the table later are also seen by
		// the duplicate check.
		this.tblURT=table;
		this.categoryMode = categoryMode;
	}

	private void createContents() {
		shellUserRoleTypeAdd = new Shell(getParent(), SWT.APPLICATION_MODAL| SWT.DIALOG_TRIM);
		shellUserRoleTypeAdd.setSize(619, 223);
		shellUserRoleTypeAdd.setText("Dodanie opisu nowego typu roli użytkownika");
		shellUserRoleTypeAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellUserRoleTypeAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));

		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				// testUserRoleTypeList returns true when the code is rejected, so the insert runs
				// only on false; on rejection the dialog stays open for correction.
				if (!testUserRoleTypeList(textUserRoleTypeCd.getText()))
				{								
					UserRoleType URT = new UserRoleType();	
					// The combo is editable (SWT.NONE), so its text may be one of the two listed
					// items, any typed value or empty; it is sent as it is.
					URT.setCategoryUserRoleTypeCd(cmbUserRoleTypeCategoryCd.getText());		
					URT.setUserRoleTypeCd(textUserRoleTypeCd.getText());
					URT.setUserRoleTypeDesc(textUserRoleTypeDesc.getText());
					
				
					// insertUserRoleType gives back an object or null, and null is treated as
					// failure.
					URT = UserRoleType.insertUserRoleType(webService, URT);			
					if (URT!=null) 
					{
						parentNeedRefresh=true;
						shellUserRoleTypeAdd.close();
						ToastMessage.showToastMessage("Dodanie opisu roli użytkownika przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					}
					else
					{
						// A failed insert also closes the dialog; parentNeedRefresh is left as it
						// was.
						shellUserRoleTypeAdd.close();
						ToastMessage.showToastMessage("Błąd dodania opisu roli użytkownika " , ToastMessage.LENGTH_LONG);
					}
				}															
			}
		});
		btnAdd.setText("&Dodaj");

		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh=false;				
				shellUserRoleTypeAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellUserRoleTypeAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100, -46);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Every row has four cells: blank, caption, blank, input; the unnamed blank labels exist
		// only to fill cells and keep that alignment.
		composite.setLayout(new GridLayout(4, false));

		// pusta linia
		Label label = new Label(composite, SWT.NONE);
		// Together with the label above, these fill all four cells of row one, leaving an empty
		// row above the fields; label_5 is the first cell of row two.
		Label label_1 = new Label(composite, SWT.NONE);
		Label label_2 = new Label(composite, SWT.NONE);
		Label label_4 = new Label(composite, SWT.NONE);
		Label label_5 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		lblNewLabel.setText("Kod typu roli użytkownika:");

		// pusta linia
		Label label_6 = new Label(composite, SWT.NONE);
		
		textUserRoleTypeCd = new Text(composite, SWT.BORDER);
		textUserRoleTypeCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Runs on every insertion, typed or pasted, before the text changes.
		textUserRoleTypeCd.addVerifyListener(e -> {
			restrictRoleCodeInput(e);
		});
		textUserRoleTypeCd.setFocus();

		// pusta linia
		Label label_10 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Opis typu roli użytkownika:");

		// pusta linia
		Label label_11 = new Label(composite, SWT.NONE);

		textUserRoleTypeDesc = new Text(composite, SWT.BORDER);
		textUserRoleTypeDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// pusta linia
		Label label_12 = new Label(composite, SWT.NONE);

		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Kategoria roli:");

		 // pusta linia
		Label label_13 = new Label(composite, SWT.NONE);
		
		cmbUserRoleTypeCategoryCd = new Combo(composite, SWT.NONE);
		cmbUserRoleTypeCategoryCd.setItems(new String[] {"EVENT", "APP"});
		cmbUserRoleTypeCategoryCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	public Object open() {
		createContents();
		// Stores into the inherited display field rather than a local, then blocks in the event
		// loop until the shell is disposed.
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellUserRoleTypeAdd);
		shellUserRoleTypeAdd.layout();
		shellUserRoleTypeAdd.open();
		while (!shellUserRoleTypeAdd.isDisposed()) {
			if (!display.readAndDispatch()) 
			{
				display.sleep();				
			}
		}
		return result;
	}
	
	/**
	 * The match is exact and case sensitive against column 1 of each row currently in the table. A
	 * toast tells the user which rule failed.
	 */
	public boolean testUserRoleTypeList(String appFunTypeCd) 
	{	
		// An empty code returns true, meaning rejected, before the table is scanned at all.
		if (appFunTypeCd.isEmpty())
		{
			ToastMessage.showToastMessage("Wprowadz kod typu roli użytkownika", ToastMessage.LENGTH_LONG);
			return true;
		}		

		// The row count is read once, before the scan; the first matching row ends it.
		int rows = this.tblURT.getItemCount();
		for (int rowIndex=0; rowIndex<rows; rowIndex++) 
		{
			TableItem rowItem = this.tblURT.getItem(rowIndex);
			if (appFunTypeCd.equals(rowItem.getText(1))) {
				ToastMessage.showToastMessage("W słowniku istnieje już typ roli użytkownika o takim kodzie", ToastMessage.LENGTH_LONG);
				return true;
			}
		}
		return false;
	}
	
	protected void restrictRoleCodeInput(VerifyEvent event) {
	    // Characters the role code may not contain: a space and a question mark.
	    String NOTallowedCharacters = " ?";
	    String text = event.text;
	    for (int index=0; index<text.length(); index++) {
	        char character = text.charAt(index);
	        // indexOf gives -1 for a character not in the list, and ~(-1) is 0, which is above -1,
	        // so it is allowed; a listed character at index i gives ~i = -i-1, at most -1, so it
	        // is refused, e.g. '?' at index 1 gives -2.
	        boolean isAllowed = (~NOTallowedCharacters.indexOf(character))>-1;
	        if (!isAllowed) {
	            // Vetoes the whole insertion, so a paste containing one space inserts nothing; a
	            // deletion has empty text, so the loop never runs and it passes.
	            event.doit = false;
	            return;
	        }
	    }
	}
}
