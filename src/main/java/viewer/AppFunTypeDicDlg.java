/*
 * A modal dialog lists application functionality types, each a code and a description, in a
 * two-column table filled from a REST web service. A right-click menu lets the user add, modify or
 * delete a row. open builds the widgets, fills the table, centres the shell and blocks in the SWT
 * event loop until the shell is disposed. The add and modify actions open child dialogs and refill
 * the table only if the child reports that the parent needs a refresh. Delete asks for
 * confirmation, calls the service and refills the table on success.
 */
package viewer;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ApplicationFunctionalityType;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class AppFunTypeDicDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellAppFunTypeDic;
	/**
	 * Holds the list from the most recent fetch; each refresh replaces it entirely.
	 */
	private List<ApplicationFunctionalityType> appFunTypeList;
	/**
	 * A single static service instance, created when the class loads and shared by every instance
	 * of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tblAppFunType;
	
	public AppFunTypeDicDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setText("SWT Dialog");
	}

	public Object open() {
		createContents();

		// The table is filled before the shell opens. If the fetch fails, a toast is shown and the
		// dialog still opens with an empty table.
		showAppFunTypeList();

		Display display = getParent().getDisplay();
		setCentralPosition(display, shellAppFunTypeDic);
		shellAppFunTypeDic.layout();
		shellAppFunTypeDic.open();
		// Standard SWT modal loop: open does not return until the user closes the shell.
		while (!shellAppFunTypeDic.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellAppFunTypeDic = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
		shellAppFunTypeDic.setSize(527, 378);
		shellAppFunTypeDic.setText("Słownik typów funkcjonlaności systemu");
		// FillLayout stretches the table, the shell's only child, over the whole client area.
		shellAppFunTypeDic.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblAppFunType = new Table(shellAppFunTypeDic, SWT.BORDER | SWT.FULL_SELECTION);
		tblAppFunType.setHeaderForeground(SWTResourceManager.getColor(EnvironmentColor.ENVIRONMENT_FOREGROUND_RGB));
		tblAppFunType.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		tblAppFunType.setHeaderVisible(true);
		tblAppFunType.setLinesVisible(true);
		
		TableColumn tblclmnAppFunTypeCd = new TableColumn(tblAppFunType, SWT.LEFT);
		tblclmnAppFunTypeCd.setWidth(143);
		tblclmnAppFunTypeCd.setText("Typ funkcjonlaności");
		
		TableColumn tblclmnAppFunTypeDesc = new TableColumn(tblAppFunType, SWT.NONE);
		tblclmnAppFunTypeDesc.setWidth(338);
		tblclmnAppFunTypeDesc.setText("Opis funkcjonalności");

		// The menu is owned by the table, so it appears on right-click over the rows.
		Menu menu = new Menu(tblAppFunType);
		tblAppFunType.setMenu(menu);

		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				AppFunTypeAddDlg appFunTypeAddDlg = new AppFunTypeAddDlg(shellAppFunTypeDic, tblAppFunType, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE
						| SWT.TITLE);
				appFunTypeAddDlg.open();
				// The add dialog also receives the table, but a full reload happens only when it
				// sets its refresh flag.
				if (appFunTypeAddDlg.isParentNeedRefresh()) showAppFunTypeList();
			}
		});
		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 when nothing is selected; that case only prints a
				// console message.
				int index = tblAppFunType.getSelectionIndex();
				if (index >= 0) {
					AppFunTypeModifyDlg appFunTypeModifyDlg = new AppFunTypeModifyDlg(shellAppFunTypeDic, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE
							| SWT.TITLE, tblAppFunType.getSelection()[0].getText(0), tblAppFunType.getSelection()[0].getText(1));
					appFunTypeModifyDlg.open();
					if (appFunTypeModifyDlg.isParentNeedRefresh()) showAppFunTypeList();
				} else {
					System.out.println("Please select an item first. ");
				}
			}
		});

		mntmModify.setText("&Modyfikuj");
		
		MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The try covers the whole delete path, so an exception from the service call ends
				// in the error toast, not an uncaught error.
				try {
					int index = tblAppFunType.getSelectionIndex();
					if (index >= 0) {
						// show confirmation message
						MessageBox messageBox = new MessageBox(shellAppFunTypeDic, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć opis funkcjonalności systemu " + tblAppFunType.getSelection()[0].getText(0) + "  - "

								+ tblAppFunType.getSelection()[0].getText(1) + "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							// The code in column 0 is the key sent for deletion. Only a true
							// result shows the success toast and reloads; false shows nothing.
							if (ApplicationFunctionalityType.deleteAppFunType(webService, tblAppFunType.getSelection()[0].getText(0))) {
								ToastMessage.showToastMessage("Usunięcie opisu funkcjonalności systemu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
								showAppFunTypeList();
							}
						}
					} else {
						System.out.println("Please select an item first. ");
					}
				} catch (Exception ee) {
					System.out.println("Błąd usunięcia typu opisu" + ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia opisu funkcjonlaności systemu", ToastMessage.LENGTH_LONG);
				}

			}
		});
		mntmDelete.setText("&Usuń");
	}

	public void showAppFunTypeList() {
		// Rows are cleared before the fetch, so a failed fetch leaves an empty table rather than
		// stale rows.
		tblAppFunType.removeAll();
		try {
			appFunTypeList = ApplicationFunctionalityType.getAllAppFunType(webService);
			int size = appFunTypeList.size();
			for (int i = 0; i < size; i++) {
				// Create a new table item
				TableItem item = new TableItem(tblAppFunType, SWT.NONE);
				// Rows appear in the same order as the list returned by the service, code first
				// and description second.
				item.setText(new String[] { appFunTypeList.get(i).getAppFunTypeCd(), appFunTypeList.get(i).getAppFunTypeDesc() });
			}
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastMessage("Błąd pobrania listy funkcjonalności systemu", ToastMessage.LENGTH_LONG);
		}

	}

}
