/*
 * Maintains system users through a modal window with two tables in a vertical sash. The upper
 * table lists users fetched from the REST service, and the lower one lists the roles of the
 * selected user. userList mirrors the upper table row by row, so a selection index is used
 * directly as a list index. actualUserId records whose roles are shown, so the role table is not
 * reloaded for the same user. Context-menu actions either open another modal dialog (add, modify,
 * password, role change) or call the service directly (delete, activation toggle), and then reload
 * the affected table.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.User;
import com.dorromex.model.UserRole;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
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

public class UserFilesDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellUser;
	/**
	 * Replaced on every showUsersList call, and its order matches tblUser's rows, so index i in
	 * one is row i in the other.
	 */
	private List<User> userList;
	/**
	 * Static, so it is created once when the class loads and shared by every instance.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tblUser;
	private Table tblUR;
	private MenuItem mntmActivation;
	/**
	 * Id of the user whose roles are currently in tblUR, or -1 when none are shown or the last
	 * load failed.
	 */
	private long actualUserId = -1;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public UserFilesDlg(Shell parent, int style) {
		super(parent,
				SWT.DIALOG_TRIM
						| SWT.RESIZE	
						| SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		// 0L is the value showUsersList treats as "all users".
		showUsersList(0L);
		tblUser.setFocus();
		tblUser.setSelection(0);
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellUser);
		shellUser.layout();
		shellUser.open();
		while (!shellUser.isDisposed()) {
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
		shellUser = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL
		);
		shellUser.setSize(891, 635);
		shellUser.setText("Rejestr użytkowników systemu");
		shellUser.setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite composite = new Composite(shellUser, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
		composite.setLayout(new FormLayout());
		
		// The sash fills the composite except for 42 pixels at the bottom, which is left for the
		// close-button strip attached there below.
		SashForm sashForm = new SashForm(composite, SWT.VERTICAL);
		FormData fd_sashForm = new FormData();
		fd_sashForm.bottom = new FormAttachment(100, -42);
		fd_sashForm.right = new FormAttachment(100);
		fd_sashForm.top = new FormAttachment(0);
		fd_sashForm.left = new FormAttachment(0);
		sashForm.setLayoutData(fd_sashForm);
		
		Composite compositeTblUser = new Composite(sashForm, SWT.NONE);
		compositeTblUser.setLayout(new FillLayout(SWT.HORIZONTAL));
		tblUser = new Table(compositeTblUser, SWT.BORDER | SWT.FULL_SELECTION);
		// Both selection and focus trigger the role reload, and getURByUserId's check against
		// actualUserId keeps repeated calls for the same user from refetching.
		tblUser.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getURByUserId();
			}
		});
		tblUser.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				getURByUserId();
			}
		});
		tblUser.setLinesVisible(true);
		tblUser.setHeaderVisible(true);
		tblUser.setHeaderForeground(SWTResourceManager
				.getColor(255, 255, 255));
		tblUser.setFont(SWTResourceManager.getFont("Segoe UI", 9,
				SWT.NORMAL));
		tblUser.setHeaderBackground(SWTResourceManager
				.getColor(107, 142, 35));

		TableColumn tblclmnUserId = new TableColumn(tblUser, SWT.RIGHT);
		tblclmnUserId.setText("UserId");

		TableColumn tblclmnCompetitorId = new TableColumn(tblUser, SWT.RIGHT);
		tblclmnCompetitorId.setText("CompetitorId");

		TableColumn tblclmnUserLogin = new TableColumn(tblUser, SWT.NONE);
		tblclmnUserLogin.setWidth(153);
		tblclmnUserLogin.setText("Login");

		TableColumn tblclmnActiveStatusInd = new TableColumn(tblUser, SWT.CENTER);
		tblclmnActiveStatusInd.setWidth(90);
		tblclmnActiveStatusInd.setText("Status");

		TableColumn tblclmnUserLastName = new TableColumn(tblUser, SWT.NONE);
		tblclmnUserLastName.setWidth(100);
		tblclmnUserLastName.setText("Nazwisko");
		
		TableColumn tblclmnFirstName = new TableColumn(tblUser, SWT.NONE);
		tblclmnFirstName.setWidth(100);
		tblclmnFirstName.setText("Imię");
		
		TableColumn tblclmnMiddleName = new TableColumn(tblUser, SWT.NONE);
		tblclmnMiddleName.setWidth(100);
		tblclmnMiddleName.setText("Imię 2");

		TableColumn tblclmnEmail = new TableColumn(tblUser, SWT.NONE);
		tblclmnEmail.setWidth(100);
		tblclmnEmail.setText("Email");
		
		TableColumn tblclmnPhoneNum = new TableColumn(tblUser, SWT.NONE);
		tblclmnPhoneNum.setWidth(117);
		tblclmnPhoneNum.setText("Nr telefonu");

		Menu menuUser = new Menu(tblUser);
		menuUser.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				int index = tblUser.getSelectionIndex();
				if (index >= 0) {
					mntmActivation.setText(userList.get(index).getActiveStatusInd() == 0 ? "&Deaktywuj" : "&Aktywuj");
				} else {
					ToastMessage.showToastWarning("ProszÄ™ wskazaÄ‡ uĹĽytkownika", ToastMessage.LENGTH_LONG);
				}
			}
		});
		tblUser.setMenu(menuUser);
		
		MenuItem mntmAdd = new MenuItem(menuUser, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// open() on the child dialog blocks because it is modal, so the reload below runs
				// only after it closes. The first row is reselected because the rebuilt table has
				// no selection.
				CompetitorChoiceDlg competitorsFileDlg = new CompetitorChoiceDlg(shellUser, SWT.DIALOG_TRIM
						| SWT.APPLICATION_MODAL, (short) 1, tblUser);
				competitorsFileDlg.open();
				showUsersList(0L);
				tblUser.setSelection(0);
			}
		});
		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menuUser, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index is checked before the dialog opens, since UserModifyDlg is handed the
				// whole table and reads its selection itself.
				int index = tblUser.getSelectionIndex();
				if (index >= 0) {
					UserModifyDlg userModifyDlg = new UserModifyDlg(shellUser, SWT.DIALOG_TRIM
							| SWT.APPLICATION_MODAL, tblUser);
					userModifyDlg.open();
					// The list is rebuilt with removeAll, so the previous selection is not kept.
					showUsersList(0L);
				} else {
					System.out.println("Please select an item first. ");
					ToastMessage.showToastMessage("ProszÄ™ wskazaÄ‡ uĹĽytkownika", ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmModify.setText("&Modyfikuj");

		MenuItem mntmDelete = new MenuItem(menuUser, SWT.NONE);
		mntmDelete.setEnabled(false);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// Reads the user id from column 0 and the login from column 2 of the selected
					// row. A parse error or a service failure lands in the catch below as a
					// warning toast. The list is reloaded only when deleteUser returns true.
					int index = tblUser.getSelectionIndex();
					if (index >= 0) {
						MessageBox messageBox = new MessageBox(shellUser, SWT.ICON_QUESTION
								| SWT.YES | SWT.NO);
						messageBox.setMessage("UsunÄ…Ä‡ opis uĹĽytkownika "
								+ tblUser.getSelection()[0].getText(0) + " - "
								+ tblUser.getSelection()[0].getText(2) + "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							if (User.deleteUser(webService,
									Long.parseLong(tblUser.getSelection()[0]
											.getText(0)))) {
								ToastMessage
										.showToastMessage(
												"UsuniÄ™cie opisu uĹĽytkownika przebiegĹ‚o poprawnie",
												ToastMessage.LENGTH_LONG);
								showUsersList(0L);
							}
						}
					} else {
						System.out.println("Please select an item first. ");
						ToastMessage.showToastWarning(
								"ProszÄ™ wskazaÄ‡ uĹĽytkownika", ToastMessage.LENGTH_LONG);
					}
				} catch (Exception ee) {
					System.out
							.println("BĹ‚Ä…d usuniÄ™cia opisu uĹĽytkownika"
									+ ee.getMessage());
					ToastMessage.showToastWarning(
							"BĹ‚Ä…d usuniÄ™cia opisu uĹĽytkownika",
							ToastMessage.LENGTH_LONG);
				}

			}
		});
		mntmDelete.setText("Usuń");
		
		@SuppressWarnings("unused")
		MenuItem mntmsprt = new MenuItem(menuUser, SWT.SEPARATOR);
		
		mntmActivation = new MenuItem(menuUser, SWT.NONE);
		mntmActivation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblUser.getSelectionIndex();
				if (index >= 0) {
					// Sends a fresh User carrying only id, competitor id, login and the flipped
					// status. Example: a row with status 0 is sent with 1, and any other status is
					// sent as 0.
					User U = new User();
					U.setUserId(userList.get(index).getUserId());
					U.setCompetitorId(userList.get(index).getCompetitorId());
					U.setLoginName(userList.get(index).getLoginName());
					U.setActiveStatusInd(userList.get(index).getActiveStatusInd() == 0 ? (short) 1 : (short) 0);
					if (User.updateUser(webService,
							userList.get(index).getUserId(), U)) {
						ToastMessage
								.showToastMessage(
										"Status konta uĹĽytkownika systemu zostaĹ‚ zmieniony",
										ToastMessage.LENGTH_LONG);
						// The rebuilt list shows the new status, and the menu label is recomputed
						// the next time the menu is shown.
						showUsersList(0L);
					} else {
						ToastMessage
								.showToastWarning(
										"BĹ‚Ä…d modyfikacji statusu uĹĽytkownika uĹĽytkownika systemu",
										ToastMessage.LENGTH_LONG);
					}
				} else {
					ToastMessage.showToastWarning("ProszÄ™ wskazaÄ‡ uĹĽytkownika",
							ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmActivation.setText("&Aktywuj");
		
		MenuItem mntmZmieHaso = new MenuItem(menuUser, SWT.NONE);
		mntmZmieHaso.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblUser.getSelectionIndex();
				if (index >= 0) {	
				// The password dialog gets the id parsed from column 0 and the login text from
				// column 2.
				UserPassChangeDlg userPassChangeDlg = new UserPassChangeDlg(shellUser, SWT.DIALOG_TRIM
						| SWT.SYSTEM_MODAL,
						Long.parseLong(tblUser.getSelection()[0].getText(0)), tblUser.getSelection()[0].getText(2));
				userPassChangeDlg.open();
				} else {
					ToastMessage.showToastWarning("ProszÄ™ wskazaÄ‡ uĹĽytkownika",
							ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmZmieHaso.setText("Zmień hasło");

		// As the sash's second child, the role table takes the lower pane, and setWeights({1, 1})
		// gives both panes equal height.
		tblUR = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		tblUR.setHeaderVisible(true);
		tblUR.setLinesVisible(true);

		TableColumn tblclmnUserRoleUserId = new TableColumn(tblUR, SWT.NONE);
		tblclmnUserRoleUserId.setWidth(10);
		tblclmnUserRoleUserId.setText("User Id");

		TableColumn tblclmnUserRoleUserRoleTypeCd = new TableColumn(tblUR,
				SWT.NONE);
		tblclmnUserRoleUserRoleTypeCd.setWidth(210);
		tblclmnUserRoleUserRoleTypeCd.setText("Typ roli użytkownika");

		Menu menuUR = new Menu(tblUR);
		tblUR.setMenu(menuUR);

		MenuItem mntmURAdd = new MenuItem(menuUR, SWT.NONE);
		mntmURAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblUser.getSelectionIndex();
				if (index >= 0) {
					// The user id is taken from column 0 of the selected row, while the refresh
					// below uses userList through getUserSelection; these agree because both
					// follow the same row order.
					UserRoleAddDlg userRoleAddDlg = new UserRoleAddDlg(
							shellUser, SWT.DIALOG_TRIM
									| SWT.APPLICATION_MODAL, Long
									.parseLong(tblUser.getSelection()[0]
											.getText(0)));
					userRoleAddDlg.open();
					// Points actualUserId at the current selection, then reloads its roles.
					actualUserId = getUserSelection();
					// Uses refreshURByUser rather than getURByUserId because the latter skips the
					// reload when the id already equals actualUserId, which is now the case.
					refreshURByUser();
				} else {
					ToastMessage.showToastWarning("ProszÄ™ wskazaÄ‡ uĹĽytkownika",
							ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmURAdd.setText("&Zmień");
		
		// Column order comes from creation order: id, role type, start, end. It matches the
		// four-element arrays filled in getURByUserId and refreshURByUser.
		TableColumn tblclmnUserRoleUserRoleStartDt = new TableColumn(tblUR, SWT.CENTER);
		tblclmnUserRoleUserRoleStartDt.setWidth(150);
		tblclmnUserRoleUserRoleStartDt.setText("Początek przypisania do roli");

		TableColumn tblclmnUserRoleUserRoleEndDt = new TableColumn(tblUR,
				SWT.CENTER);
		tblclmnUserRoleUserRoleEndDt.setWidth(175);
		tblclmnUserRoleUserRoleEndDt.setText("Koniec przypisania do roli ");	
		
		sashForm.setWeights(new int[] {1, 1});
		
		// Attached to the bottom, left and right edges only, so its height comes from the button.
		// The sash's -42 offset leaves room for it.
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
				shellUser.close();
			}
		});
		btnClose.setText("&Zamknij");
	}

	/**
	 * Passing 0 loads every user, and any other id loads only that user through a list-returning
	 * call. A null result leaves the table empty. An exception is only printed, which can leave
	 * the table partly filled. In the status column, status 0 gets a fixed marker string and any
	 * other value stays blank.
	 */
	public void showUsersList(long userId) {
		try {
			this.tblUser.removeAll();
			if (userId == 0L) {
				userList = User.getAllUsers(webService);
			} else {
				userList = User.getUserById(webService, userId);
			}
			if (userList != null) {
				for (int i = 0, j = userList.size(); i < j; i++) {
					TableItem item = new TableItem(tblUser, SWT.NONE);
					item.setText(new String[] {
						        Long.toString(userList.get(i).getUserId()),
							    Long.toString(userList.get(i).getCompetitorId()),
								userList.get(i).getLoginName(),
								userList.get(i).getActiveStatusInd() == 0 ? "\u00e2\ufffd\u0161" : "",
								userList.get(i).getLastName(),
								userList.get(i).getFirstName(),
								userList.get(i).getMiddleName(),
								userList.get(i).getEmail(),
								userList.get(i).getPhoneNum()
								
								});
				}
			}
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information"
					+ e.getMessage());
		}
	}

	/**
	 * Returns -1 when no row is selected. The id otherwise comes from userList, not from the row
	 * text.
	 */
	public long getUserSelection() {
		int index = this.tblUser.getSelectionIndex();
		if (index >= 0) {
			return userList.get(index).getUserId();
		}
		return -1;
	}

	/**
	 * Reloads roles only when the selected id differs from actualUserId. Example: selecting user 7
	 * loads its roles and sets actualUserId to 7, and selecting 7 again does nothing. actualUserId
	 * is set only after every row is added. A failure, including a null list hitting UR.size(),
	 * resets it to -1 so the next call retries. With no selection the role table is cleared.
	 */
	public void getURByUserId() {

		long userId = getUserSelection();
		List<UserRole> UR;
		if (userId != -1) {
			if (userId != actualUserId) {
				tblUR.removeAll();
				UR = UserRole.getUserRoleByUserId(webService, userId);
				try {
					for (int i = 0, j = UR.size(); i < j; i++) {
						TableItem item = new TableItem(tblUR, SWT.NONE);
						item.setText(new String[] {
								Long.toString(UR.get(i).getUserId()),
								UR.get(i).getUserRoleTypeCd(),
								UR.get(i).getStartDt(),
								UR.get(i).getEndDt()});
					}
					actualUserId = userId;
				} catch (Exception e) {
					actualUserId = -1;
					System.out
							.println("Cannot obtain competitor information  "
									+ e.getMessage());
				}
			}
		} else {
			tblUR.removeAll();
			actualUserId = -1;
		}
	}

	/**
	 * Reloads unconditionally for actualUserId without changing it. On failure it leaves
	 * actualUserId as it was and only prints the error.
	 */
	public void refreshURByUser() {
		List<UserRole> UR;
		tblUR.removeAll();
		UR = UserRole.getUserRoleByUserId(webService, actualUserId);
		try {
			for (int i = 0, j = UR.size(); i < j; i++) {
				TableItem item = new TableItem(tblUR, SWT.NONE);
				item.setText(new String[] { Long.toString(UR.get(i).getUserId()),
						UR.get(i).getUserRoleTypeCd(),
						UR.get(i).getStartDt(),
						UR.get(i).getEndDt()});

			}
		} catch (Exception e) {
			System.out.println("Cannot obtain competitor information  "
					+ e.getMessage());
		}

	}

}
