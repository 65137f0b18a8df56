/*
 * A modal SWT dialog that edits user role types and the permissions assigned to them through the
 * REST service. The upper table lists role types. Selecting or focusing it calls getURPByUserRole,
 * which fills the lower table with that role's permissions and records the role in
 * actualUserRoleTypeCd. Context menus on both tables open add or modify dialogs, or delete after a
 * yes/no box; after a change they reload InMemoryBuffer and redraw the affected table. open must
 * run createContents before any list method, because the tables are built there, and it then runs
 * the event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserRolePermission;
import com.dorromex.model.UserRoleType;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserRoleTypeDlg extends AbstractDlg {
	/**
	 * Text written into a permission column when the matching bit of the permission indicator is
	 * set; columns for unset bits get no text.
	 */
	public final static String PERMISSION_COLUMN_CHECK = "\u00e2\ufffd\u0161";
	/**
	 * Index of the first permission column in the lower table: bit n of the indicator goes to
	 * column n + 4, so bit 0 maps to column 4 (Odczyt) and bit 3 to column 7 (Usunięcie).
	 */
	public final static int APP_FUN_COLUMN_OFFSET = 4;
	public final static int PERMISSION_COLUMN_OFFSET = 4;
	
	protected Object result;
	protected Shell shellUserRoleType;
	/**
	 * Backs the upper table row for row in the same order, so getUserRoleTypeSelection can map a
	 * table index straight to a list element; it is replaced on every showUserRoleTypeList call.
	 */
	private List<UserRoleType> userRoleTypeList;
	/**
	 * One connection object shared by every instance, created when the class is loaded and passed
	 * to each model call in this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	private Table tblURT;
	private Table tblURP;
	
	/**
	 * Code of the role whose permissions the lower table shows, or empty when none is loaded.
	 * getURPByUserRole sets it, role deletion clears it, and refreshURPByUserRole and the
	 * add-permission dialog read it.
	 */
	private String actualUserRoleTypeCd = "";

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public UserRoleTypeDlg(Shell parent, int style) {
		// The dialog always gets trim, resize and application-modal styles, whatever value is
		// passed as style.
		super (parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Builds the shell and both tables, which every later step in this method uses.
		createContents();

		//Show list of user role types
		showUserRoleTypeList(null);
		
		//Focus goes to the first element of list
		tblURT.setFocus();
		// Selecting in code does not fire widgetSelected, so the permissions for this row arrive
		// through the focus listener, which calls getURPByUserRole. With an empty list, nothing is
		// selected.
		tblURT.setSelection(0);

		//Default position of dialog
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellUserRoleType);
		shellUserRoleType.layout();
		shellUserRoleType.open();
		
		// Load application functionality type on buffer
		InMemoryBuffer.loadApplicationFunctionalityTypeToBuffer();
		
		// Set loop of the dialog
		while (!shellUserRoleType.isDisposed()) {
			// Standard SWT loop: dispatch pending events and sleep when none are queued, until the
			// close button or window trim disposes the shell.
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
		// The visible window is this separate child shell of the parent, created with the same
		// style flags as the constructor.
		shellUserRoleType = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellUserRoleType.setSize(974, 635);
		shellUserRoleType.setText("Definicja ról użytkownika");
		shellUserRoleType.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite = new Composite(shellUserRoleType, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
		composite.setLayout(new FormLayout());
		
		SashForm sashForm = new SashForm(composite, SWT.VERTICAL);
		FormData fd_sashForm = new FormData();
		// The sash form fills the whole window except a 42-pixel strip at the bottom, which is
		// left for the button bar attached below.
		fd_sashForm.bottom = new FormAttachment(100, -42);
		fd_sashForm.right = new FormAttachment(100);
		fd_sashForm.top = new FormAttachment(0);
		fd_sashForm.left = new FormAttachment(0);
		sashForm.setLayoutData(fd_sashForm);
		
		Composite composite_2 = new Composite(sashForm, SWT.NONE);
		composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tblURT = new Table(composite_2, SWT.BORDER | SWT.FULL_SELECTION);
		tblURT.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Any change of row in the upper table reloads the permissions panel for the new
				// role.
				getURPByUserRole();
			}
		});
		tblURT.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Focus also triggers a load, but getURPByUserRole refetches only when the role
				// differs or the lower table is empty, so refocusing the same populated role costs
				// no service call.
				getURPByUserRole();
			}
		});
		
		tblURT.setLinesVisible(true);
		tblURT.setHeaderVisible(true);
		tblURT.setHeaderForeground(SWTResourceManager.getColor(255, 255, 255));
		tblURT.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		tblURT.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		
		TableColumn tblclmnCategoryUserRoleTypeCd = new TableColumn(tblURT, SWT.NONE);
		tblclmnCategoryUserRoleTypeCd.setText("Kategoria");
		
		TableColumn tblclmnUserRoleTypeCd = new TableColumn(tblURT, SWT.NONE);
		tblclmnUserRoleTypeCd.setWidth(150);
		tblclmnUserRoleTypeCd.setText("Kod roli użytkownika");
		
		Menu menuETT = new Menu(tblURT);
		tblURT.setMenu(menuETT);
		
		MenuItem mntmAdd = new MenuItem(menuETT, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Role types added here are always handled under the category "APP", as in
				// showUserRoleTypeList.
				UserRoleTypeAddDlg userRoleTypeAddDlg = new UserRoleTypeAddDlg(shellUserRoleType, tblURT, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, "APP");
				userRoleTypeAddDlg.open();
				// The list is refreshed only when the add dialog reports a change. The buffer is
				// reloaded first so the cached role types match the server before the table is
				// redrawn.
				if(userRoleTypeAddDlg.isParentNeedRefresh()) {
					//Load application user role type on buffer
					InMemoryBuffer.loadAppUserRoleTypeToBuffer();

					//Show list of user role types
					showUserRoleTypeList(null);
					tblURT.setSelection(0);
				}
			}
		});
		mntmAdd.setText("&Dodaj");
		
		MenuItem mntmModify = new MenuItem(menuETT, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// The modify dialog receives the category, code and description from columns 0, 1
				// and 2 of the selected row.
				int index = tblURT.getSelectionIndex();

				if(index >= 0){
					UserRoleTypeModifyDlg userRoleTypeModifyDlg = new UserRoleTypeModifyDlg(shellUserRoleType, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
							tblURT.getSelection()[0].getText(0),
							tblURT.getSelection()[0].getText(1),
							tblURT.getSelection()[0].getText(2));
					userRoleTypeModifyDlg.open();
					if(userRoleTypeModifyDlg.isParentNeedRefresh()) {
						//Reload application user role type buffer
						InMemoryBuffer.loadAppUserRoleTypeToBuffer();
	
						//Refresh list of user role types
						showUserRoleTypeList(null);
						
					}
				} else {
					System.out.println("Please select an item first. ");
				}
			}
		});
		mntmModify.setText("&Modyfikuj");
		
		MenuItem mntmDelete = new MenuItem(menuETT, SWT.NONE);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Exceptions from the delete call or the message box are caught here and reported
				// by a console line and a toast.
				try {
					int index = tblURT.getSelectionIndex();

					if(index >= 0){

						MessageBox messageBox = new MessageBox(shellUserRoleType, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
						messageBox.setMessage("Usun\u00c4\u2026\u00c4\u2021 opis typu roli u\u0139\u013dytkownika "
								+tblURT.getSelection()[0].getText(0)+" - "
								+tblURT.getSelection()[0].getText(1)+"?");
						messageBox.setText("Potwierdzenie");

						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {

							// Deletes by the category shown in column 0 and the code in column 1.
							boolean result = UserRoleType.deleteUserRoleType(webService, tblURT.getSelection()[0].getText(0), tblURT.getSelection()[0].getText(1));
							// A false result from the service leaves the table and panel as they
							// were, with no message.
							if(result){
								//Inform about success
								ToastMessage.showToastMessage("Usuni\u00c4\u2122cie opisu typu roli u\u0139\u013dytkownika przebieg\u0139\u201ao poprawnie", ToastMessage.LENGTH_LONG);

								//Reload application user role type buffer
								InMemoryBuffer.loadAppUserRoleTypeToBuffer();

								//Refresh list of user role types
								showUserRoleTypeList(null);
								// The permissions shown belonged to the deleted role, so the panel
								// is emptied and the role code reset; the next getURPByUserRole
								// then always refetches.
								tblURP.removeAll();
								actualUserRoleTypeCd = "";
							}

						}
					} else {
						System.out.println("Please select an item first. ");
					}
				}	catch(Exception ee){
					System.out.println("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia opisu roli u\u0139\u013dytkownika"+ee.getMessage());
					ToastMessage.showToastMessage("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia sopisu roli u\u0139\u013dytkownika", ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmDelete.setText("Usuń");
		
		// Although created after the menu, this is the third column of the upper table (index 2),
		// which showUserRoleTypeList fills with the description and the modify dialog reads.
		TableColumn tblclmnUserRoleTypeDesc = new TableColumn(tblURT, SWT.NONE);
		tblclmnUserRoleTypeDesc.setWidth(458);
		tblclmnUserRoleTypeDesc.setText("Opis roli użytkownika");
		
		// As the sash form's second child, this table is the lower pane.
		tblURP = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		tblURP.setHeaderVisible(true);
		tblURP.setLinesVisible(true);
		
		// Column 0 receives the role type code from each permission; its 10-pixel width keeps it
		// nearly hidden while menus still read it.
		TableColumn tblclmnEventTemplateCd = new TableColumn(tblURP, SWT.NONE);
		tblclmnEventTemplateCd.setWidth(10);
		tblclmnEventTemplateCd.setText("Kod szablonu zawodów");
		
		TableColumn tblclmnAppFunTypeCd = new TableColumn(tblURP, SWT.NONE);
		tblclmnAppFunTypeCd.setWidth(166);
		tblclmnAppFunTypeCd.setText("Kod funkcjonalności");
		
		TableColumn tblclmnAppFunTypeDesc = new TableColumn(tblURP, SWT.LEFT);
		tblclmnAppFunTypeDesc.setWidth(293);
		tblclmnAppFunTypeDesc.setText("Opis funkcjonalności systemu");
		
		// Column 3 holds the permission indicator as decimal text; columns 4 to 7 show its bits as
		// marks.
		TableColumn tblclmnPermissionInd = new TableColumn(tblURP, SWT.NONE);
		tblclmnPermissionInd.setText("Zakres uprawnień");
		
		TableColumn tblclmnReadPermission = new TableColumn(tblURP, SWT.CENTER);
		tblclmnReadPermission.setWidth(71);
		tblclmnReadPermission.setText("Odczyt");
		
		TableColumn tblclmnAddPermission = new TableColumn(tblURP, SWT.CENTER);
		tblclmnAddPermission.setWidth(77);
		tblclmnAddPermission.setText("Dodanie");
		
		TableColumn tblclmnModifyPermission = new TableColumn(tblURP, SWT.CENTER);
		tblclmnModifyPermission.setWidth(98);
		tblclmnModifyPermission.setText("Modyfikacja");
		
		TableColumn tblclmnRemovePermission = new TableColumn(tblURP, SWT.CENTER);
		tblclmnRemovePermission.setWidth(100);
		tblclmnRemovePermission.setText("Usunięcie");
		
		Menu menuURP = new Menu(tblURP);
		tblURP.setMenu(menuURP);
		
		MenuItem mntmURPAdd = new MenuItem(menuURP, SWT.NONE);
		mntmURPAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Open dialog to add user role permission
				UserRolePermissionAddDlg userRolePermissionAddDlg = new UserRolePermissionAddDlg(shellUserRoleType, SWT.NONE, actualUserRoleTypeCd, tblURP);
				userRolePermissionAddDlg.open();
				if(userRolePermissionAddDlg.isParentNeedRefresh()) {
					// After the panel is redrawn, the current user's permissions are reloaded,
					// since a change to a role can alter that user's own rights.
					refreshURPByUserRole();
					
					// Reload user permission list for user
					InMemoryBuffer.loadUserPermissionToBuffer(InMemoryBuffer.getAppUserId());
				}
			}
		});
		mntmURPAdd.setText("&Dodaj");
		
		MenuItem mntmURPModify = new MenuItem(menuURP, SWT.NONE);
		mntmURPModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Open dialog to modify the selected user role permission
				int index = tblURP.getSelectionIndex();

				if(index >= 0){
					// Short.parseShort turns column 3's text back into the indicator; text outside
					// -32768..32767 throws NumberFormatException.
					UserRolePermissionModifyDlg userRolePermissionModifyDlg = new UserRolePermissionModifyDlg(shellUserRoleType, SWT.NONE,
							tblURP.getSelection()[0].getText(0), // User role type code
							tblURP.getSelection()[0].getText(1), // Application function type code
							Short.parseShort(tblURP.getSelection()[0].getText(3)));	// Permission indicator
					userRolePermissionModifyDlg.open();
					if(userRolePermissionModifyDlg.isParentNeedRefresh()) {
						refreshURPByUserRole();

						// Reload user permission list for user
						InMemoryBuffer.loadUserPermissionToBuffer(InMemoryBuffer.getAppUserId());
					}
				} else {
					System.out.println("Please select an item first. ");
				}
			}
		});
		mntmURPModify.setText("&Modyfikuj");
		
		MenuItem mntmCIETDelete = new MenuItem(menuURP, SWT.NONE);
		mntmCIETDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ask for confirmation to remove the selected user role permission
				try {
					int index = tblURP.getSelectionIndex();

					if(index >= 0){
						//Display message question
						MessageBox messageBox = new MessageBox(shellUserRoleType, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
						// Text message
						messageBox.setMessage("Usun\u00c4\u2026\u00c4\u2021 przypisanie funkcjonalno\u0139\u203aci systemu"+tblURP.getSelection()[0].getText(1)+
								" z opisu roli "+tblURP.getSelection()[0].getText(0)+"?");
						messageBox.setText("Potwierdzenie");
						
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES && UserRolePermission.deleteURP(webService, tblURP.getSelection()[0].getText(0), tblURP.getSelection()[0].getText(1))) {
							refreshURPByUserRole();
							InMemoryBuffer.loadUserPermissionToBuffer(InMemoryBuffer.getAppUserId());
						}
					} else {
						System.out.println("Please select an item first. ");
					}
				} catch(Exception ee){
					System.out.println("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia relacji"+ee.getMessage());
					ToastMessage.showToastMessage("B\u0139\u201a\u00c4\u2026d usuni\u00c4\u2122cia przypisania funkcjonalno\u0139\u203aci do opisu roli u\u0139\u013dytkownika", ToastMessage.LENGTH_LONG);

				}
			}
		});
		mntmCIETDelete.setText("&Usuń");
		// Gives the two tables equal heights at start.
		sashForm.setWeights(new int[] {1, 1});
		
		// Button bar pinned to the bottom edge and both sides, filling the 42-pixel strip left
		// free below the sash form.
		Composite composite_3 = new Composite(composite, SWT.NONE);
		FormData fd_composite_3 = new FormData();
		fd_composite_3.bottom = new FormAttachment(100);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.left = new FormAttachment(0);
		composite_3.setLayoutData(fd_composite_3);
		composite_3.setLayout(new GridLayout(1, false));
		
		Button btnClose = new Button(composite_3, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the event loop in open and lets it
				// return.
				shellUserRoleType.close();
			}
		});
		btnClose.setText("&Zamknij");
	}

	/**
	 * Show user role type list
	 * @param userRoleTypeCd
	 */
	public void showUserRoleTypeList(String userRoleTypeCd){
		// With null, every role type is fetched; otherwise only category "APP" with the given
		// code. On an exception the table stays empty, since it was cleared first, and only a
		// console line is printed.
		try{
			tblURT.removeAll();
			if (userRoleTypeCd == null) {
				userRoleTypeList = UserRoleType.getAllUserRoleType(webService);
			} else {
				userRoleTypeList = UserRoleType.getUserRoleType(webService, "APP", userRoleTypeCd);
			}
			int j = userRoleTypeList.size();
			for(int i = 0; i < j; i++){
				TableItem item= new TableItem(tblURT, SWT.NONE);
				item.setText(new String[] { 
						userRoleTypeList.get(i).getCategoryUserRoleTypeCd(), 
						userRoleTypeList.get(i).getUserRoleTypeCd(),
						userRoleTypeList.get(i).getUserRoleTypeDesc()
				});
				
			}
		}	catch(Exception e){
			System.out.println("Cannot obtain event list information"+e.getMessage());
		}
	}
	
	/**
	 * User role type selection
	 */
	public String getUserRoleTypeSelection(){
		// The row index matches the position in userRoleTypeList because showUserRoleTypeList adds
		// rows in list order. An empty string signals no selection.
		int index = tblURT.getSelectionIndex();

		// Verification if user role type was selected
		if(index >= 0){
			return userRoleTypeList.get(index).getUserRoleTypeCd();
		} else {
			return "";
		}
	}

	/**
	 * Get user role permission based on user role type
	 */
	public void getURPByUserRole(){
		// Get information about user role type selection
		String userRoleTypeCd = getUserRoleTypeSelection();
		// Is user role type selected?
		if(!userRoleTypeCd.equals("")){
			// Refetches only for a different role or an empty panel. For example, refocusing a
			// role whose five permissions are shown does nothing, but a role with no permissions
			// is fetched again each time.
			if(!userRoleTypeCd.equals(actualUserRoleTypeCd) || tblURP.getItemCount() == 0){
				// Remove all information about user role permission
				tblURP.removeAll();
			
				// Get user role permission list
				List<UserRolePermission> URP = UserRolePermission.getURPByUserRoleTypeCd(webService, userRoleTypeCd);

				// Set global variable
				actualUserRoleTypeCd = userRoleTypeCd;

				try{
					int j = URP.size();
					for(int i = 0; i < j; i++){
	
						TableItem item= new TableItem(tblURP, SWT.NONE);
						// Eight slots match the eight columns. SWT skips null entries, so
						// permission columns whose bits are clear stay blank.
						String [] items = new String[8];

						items[0] = URP.get(i).getUserRoleTypeCd();
						items[1] = URP.get(i).getAppFunTypeCd();
						items[2] = URP.get(i).getAppFunTypeDesc();
						items[3] = Integer.toString(URP.get(i).getPermissionInd());
	
						// Add permission type
						int competition = URP.get(i).getPermissionInd();
	
						for(int counter = 0; counter < 4; counter++){
							// For example, indicator 5 is binary 0101: bits 0 and 2 are set, so
							// columns 4 (Odczyt) and 6 (Modyfikacja) get the mark. Bits above 3
							// are never examined.
							if(((competition >> counter) & 1) == 1){
								items[counter + APP_FUN_COLUMN_OFFSET] = UserRoleTypeDlg.PERMISSION_COLUMN_CHECK;
							}
						}
						item.setText(items);
	
					}
				} catch(Exception e){
					// A failure while filling rows leaves the rows added so far and prints a
					// console line.
					System.out.println("Cannot obtain competitor information  "+e.getMessage());
				}
			}
		} else {
			// Remove all information about user role permission
			tblURP.removeAll();
		}
	}

	/**
	 * Refresh user role permission panel
	 */
	public void refreshURPByUserRole(){
		// Remove all information about user role permission
		tblURP.removeAll();

		// Get user role permission list
		List<UserRolePermission> URP = UserRolePermission.getURPByUserRoleTypeCd(webService, actualUserRoleTypeCd);

		// The list is fetched for actualUserRoleTypeCd without checking the upper table's
		// selection, so this always reloads the role last loaded or set.
		try{
			int j = URP.size();
			for(int i = 0; i < j; i++){

				TableItem item= new TableItem(tblURP, SWT.NONE);
				item.setText(new String[] { 
						URP.get(i).getAppFunTypeCd(), 
						URP.get(i).getAppFunTypeDesc(),
						Integer.toString(URP.get(i).getPermissionInd())
				});

				// Built exactly as in getURPByUserRole, so refreshed rows keep the same column
				// layout and marks.
				String [] items = new String[8];

				items[0] = URP.get(i).getUserRoleTypeCd();
				items[1] = URP.get(i).getAppFunTypeCd();
				items[2] = URP.get(i).getAppFunTypeDesc();
				items[3] = Integer.toString(URP.get(i).getPermissionInd());

				// Add permission type
				int competition = URP.get(i).getPermissionInd();

				for(int counter = 0; counter < 4; counter++){
					if(((competition >> counter) & 1) == 1){
						items[counter + APP_FUN_COLUMN_OFFSET] = UserRoleTypeDlg.PERMISSION_COLUMN_CHECK;
					}
				}
				// This setText writes every non-null slot of the eight-column array, so the row
				// ends with role code, function code, description, indicator and marks in columns
				// 0 to 7.
				item.setText(items);

			}
		} catch(Exception e){
			System.out.println("Cannot obtain competitor information  "+e.getMessage());
		}
	}
}
