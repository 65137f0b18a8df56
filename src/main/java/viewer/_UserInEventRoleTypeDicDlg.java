/*
 * Shows a modal SWT dialog that lists the user role types of category "EVENT", fetched from the
 * REST web service, in a three-column table. The table's context menu offers add, modify and
 * delete, and each item appears only when its permission check passes. open builds the widgets,
 * fills the table, centers the shell and runs the event loop until the shell is disposed. After
 * each successful change, the global role list in InMemoryBuffer is reloaded and the table is
 * refilled from the service. The modify and delete actions read the category, code and description
 * by column position 0, 1 and 2.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserRoleType;

import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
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

public class _UserInEventRoleTypeDicDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellUserInEventRoleType;
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tblUserInEventRoleType;
	private Preferences prefs;
	private long eventId;

	public _UserInEventRoleTypeDicDlg(Shell parent, int style) {
		// The style argument is ignored, so the dialog is always trimmed, resizable and
		// application modal.
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		//SharedPreferences
	    prefs = Preferences.userRoot().node("RMSSharedPreferences");
	    // Falls back to -1 when no event id has been stored in the shared preferences node.
	    eventId = prefs.getLong("eventId", -1);	
	    
		// The widgets must exist before the list is loaded, because showUserInEventRoleTypeList
		// writes into the table.
		createContents();
		showUserInEventRoleTypeList();

		Display display = getParent().getDisplay();
		setCentralPosition(display, shellUserInEventRoleType);
		shellUserInEventRoleType.layout();
		shellUserInEventRoleType.open();

		// Blocks the caller by pumping display events until the shell is closed, for example by
		// the Zamknij button, and then returns whatever is held in result.
		while (!shellUserInEventRoleType.isDisposed()) {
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
		shellUserInEventRoleType = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellUserInEventRoleType.setSize(586, 407);
		shellUserInEventRoleType.setText("Słownik ról obsługi zawodów");
		shellUserInEventRoleType.setLayout(new FormLayout());

		Composite composite = new Composite(shellUserInEventRoleType, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblUserInEventRoleType = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER);
		tblUserInEventRoleType.setHeaderVisible(true);
		tblUserInEventRoleType.setLinesVisible(true);

		Menu menu = new Menu(tblUserInEventRoleType);
		tblUserInEventRoleType.setMenu(menu);

		// Each menu item is created only when the permission lookup for this function with the
		// given value returns true, so the menu can end up empty.
		if (InMemoryBuffer.getTypePermissionByAppFun("USER_IN_EVENT_ROLE_TYPE", 2)) {
			MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
			mntmAdd.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					UserRoleTypeAddDlg userInEventRoleTypeAddDlg = new UserRoleTypeAddDlg(shellUserInEventRoleType, tblUserInEventRoleType, 
							SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, "EVENT");
					userInEventRoleTypeAddDlg.open();
					// The role list is reloaded only if the add dialog reports a change, and the
					// first row is then selected.
					if (userInEventRoleTypeAddDlg.isParentNeedRefresh()) {
						// The buffer is reloaded before the table is refilled so that other views
						// reading InMemoryBuffer see the same roles.
						InMemoryBuffer.loadEventUserRoleTypeToBuffer(); // Refresh global list.
						showUserInEventRoleTypeList();
						tblUserInEventRoleType.setSelection(0);
					}
					
				}
			});
			mntmAdd.setText("&Dodaj");
		}
		
		if (InMemoryBuffer.getTypePermissionByAppFun("USER_IN_EVENT_ROLE_TYPE", 4)) {
			MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
			mntmModify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// An index of -1 means no row is selected, and the action is then just logged.
					int index = tblUserInEventRoleType.getSelectionIndex();
					if (index >= 0) {
						// The selected row's category, role code and description are passed in
						// table column order to prefill the modify dialog.
						UserRoleTypeModifyDlg userInEventRoleTypeModifyDlg = 
								new UserRoleTypeModifyDlg(shellUserInEventRoleType, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, 
										tblUserInEventRoleType.getSelection()[0].getText(0), // Category Type Code
										tblUserInEventRoleType.getSelection()[0].getText(1), // User Role Type Code
										tblUserInEventRoleType.getSelection()[0].getText(2));// User Role Type Description
						userInEventRoleTypeModifyDlg.open();
						if (userInEventRoleTypeModifyDlg.isParentNeedRefresh()) {
							InMemoryBuffer.loadEventUserRoleTypeToBuffer(); // Refresh global list.
							showUserInEventRoleTypeList();
						}
					} else {
						System.out.println("Please select an item first. ");
					}
				}
			});
			mntmModify.setText("&Modyfikuj");
		}
		
		if (InMemoryBuffer.getTypePermissionByAppFun("USER_IN_EVENT_ROLE_TYPE", 8)) {
			MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
			mntmDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						MessageBox messageBox;
						int index = tblUserInEventRoleType.getSelectionIndex();
						if (index >= 0) {
							messageBox = new MessageBox(shellUserInEventRoleType, SWT.YES| SWT.NO| SWT.ICON_QUESTION);
							// The confirmation names the role code taken from column 1 of the
							// selected row.
							messageBox.setMessage("Usunąć definicję roli obsługi w zawodach "+tblUserInEventRoleType.getSelection()[0].getText(1)+"?");
							messageBox.setText("Potwierdzenie");
							int response = messageBox.open();
							if (response == SWT.NO) {
								System.out.println("No button clicked");
							} else if (response == SWT.YES) {
								// Deletion is keyed by the fixed "EVENT" category and that role
								// code, and the table is refreshed only when the service reports
								// success.
								if (UserRoleType.deleteUserRoleType(webService, "EVENT", tblUserInEventRoleType.getSelection()[0].getText(1))) {
									ToastMessage.showToastMessage("Usunięcie roli przebiegło poprawnie", ToastMessage.LENGTH_LONG);
									InMemoryBuffer.loadEventUserRoleTypeToBuffer(); // Refresh global list.
									showUserInEventRoleTypeList();
								}
							}
						} else {
							System.out.println("Please select an item first. ");
						}
					} catch (Exception ee) {
						System.out.println("Błąd usunięcia roli"+ee.getMessage());
					}
				}
			});
			mntmDelete.setText("&Usuń");
		}

		// This column gets no width, so its initial width is left to SWT.
		TableColumn tblclmnCategoryCd = new TableColumn(tblUserInEventRoleType, SWT.NONE);
		tblclmnCategoryCd.setText("Kategoria roli");

		TableColumn tblclmnUserInVentRoleTypeCd = new TableColumn(tblUserInEventRoleType, SWT.NONE);
		tblclmnUserInVentRoleTypeCd.setWidth(181);
		tblclmnUserInVentRoleTypeCd.setText("Kod roli");

		TableColumn tblclmnUserInEventRoleTypeDesc = new TableColumn(tblUserInEventRoleType, SWT.NONE);
		tblclmnUserInEventRoleTypeDesc.setWidth(373);
		tblclmnUserInEventRoleTypeDesc.setText("Opis");
		
		Composite composite_1 = new Composite(shellUserInEventRoleType, SWT.NONE);
		// The table area stops 46 pixels above the shell bottom to leave room for the button bar
		// attached below it.
		fd_composite.bottom = new FormAttachment(100, -46);
		composite_1.setLayout(new GridLayout(1, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		// The button bar's right edge follows the table composite's right edge, so both stretch
		// together on resize.
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellUserInEventRoleType.close();
			}
		});
		btnClose.setText("&Zamknij");
				
	}
	public void showUserInEventRoleTypeList() {
		List<UserRoleType> listUserRoleType = UserRoleType.getUserRoleTypeByCategory(webService, "EVENT");
		// The table is cleared before the null and empty checks, so a failed or empty fetch leaves
		// it blank rather than stale.
		tblUserInEventRoleType.removeAll();
		if (listUserRoleType != null && listUserRoleType.size() > 0) {
			try {
				int j = listUserRoleType.size();
				for (int i=0; i<j; i++) {
					TableItem item = new TableItem(tblUserInEventRoleType, SWT.NULL);
					// The array order must match the column order, because the modify and delete
					// actions read the cells by index.
					item.setText(new String[]{
							listUserRoleType.get(i).getCategoryUserRoleTypeCd(), 
							listUserRoleType.get(i).getUserRoleTypeCd(), 
							listUserRoleType.get(i).getUserRoleTypeDesc()});
				}
			} catch (Exception e) {
				System.out.println("Cannot obtain event list information"+e.getMessage()); 
			}
		} else {
			System.out.println("Lista ról jest pusta");
		}
	}
}
