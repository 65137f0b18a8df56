/*
 * Shows a modal window listing every club fetched from the web service in a table, with a context
 * menu to add, modify or delete clubs. open() builds the widgets, loads the list through
 * showClubList(null), then runs the event loop until the window closes. showClubList keeps the
 * last server list in clubList and pushes it into InMemoryBuffer. Clicking the address column
 * header cycles the rows through ascending, descending and server order, using sortClubList on
 * that stored list. Each menu action reloads the table from the server after it changes data.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Club;

import java.util.List;
import java.util.stream.Collectors;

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

public class ClubDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellClub;
	/**
	 * Holds the list last fetched from the server, in server order; only showClubList(null)
	 * replaces it, and sortClubList always reads from it.
	 */
	private List<Club> clubList;

	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	private Table tblClub;
	/**
	 * Create the dialog.
	 */
	public ClubDlg(Shell parent, int style) {
		// The style argument is ignored and a fixed resizable modal style is passed instead.
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		// Must run after createContents because it fills tblClub; it also loads clubList, which
		// any later sort reads.
		showClubList(null);
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition (display, shellClub);
		shellClub.layout();
		shellClub.open();
		// Blocks the caller until the shell is disposed, by the close button or the window frame.
		while (!shellClub.isDisposed()) {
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
		shellClub = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellClub.setSize(1014, 478);
		shellClub.setText("Kartoteka klubów strzeleckich");
		shellClub.setLayout(new FormLayout());

		Composite composite = new Composite(shellClub, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tblClub = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		tblClub.setHeaderVisible(true);
		tblClub.setLinesVisible(true);
		
		TableColumn tblclmnClubId = new TableColumn(tblClub, SWT.LEFT);
		tblclmnClubId.setText("ID klubu");
		
		TableColumn tblclmnClubName = new TableColumn(tblClub, SWT.NONE);
		tblclmnClubName.setWidth(215);
		tblclmnClubName.setText("Nazwa klubu");
		
		// Items are added only for the permissions the user holds, so the menu can end up with no
		// items at all.
		Menu menu = new Menu(tblClub);
		tblClub.setMenu(menu);
		
		// Each item below exists only when getTypePermissionByAppFun returns true for "CLUB_FILES"
		// with its own value: 2 for add, 4 for modify, 8 for delete.
		if (InMemoryBuffer.getTypePermissionByAppFun("CLUB_FILES", 2)) {
			MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
			mntmAdd.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					ClubAddDlg clubAddDlg = new ClubAddDlg(shellClub, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
					clubAddDlg.open();
					// Reloads only when the add dialog reports a change, so cancelling it costs no
					// server call.
					if (clubAddDlg.isParentNeedRefresh()) {
						showClubList(null);
					}
				}
			});
			mntmAdd.setText("&Dodaj");
		}
		
		if (InMemoryBuffer.getTypePermissionByAppFun("CLUB_FILES", 4)) {
			MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
			mntmModify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
				    int index = tblClub.getSelectionIndex();
					if (index>=0) {
						// Cell indices 0 to 3 are ID, short name, full name and address, in column
						// creation order, even though the menu is built between the second and
						// third columns; cell 0 is parsed back into the club id.
						ClubModifyDlg clubModifyDlg = new ClubModifyDlg(shellClub, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
								Long.parseLong(tblClub.getSelection()[0].getText(0)),tblClub.getSelection()[0].getText(1),
								tblClub.getSelection()[0].getText(2), tblClub.getSelection()[0].getText(3));
						clubModifyDlg.open();
						// Reloads unconditionally, because the modify dialog reports nothing back
						// to its caller.
						showClubList(null);
					}
					else {
						System.out.println("Please select an item first. ");
					}
				}
			});
			mntmModify.setText("&Modyfikuj");
		}
		
		if (InMemoryBuffer.getTypePermissionByAppFun("CLUB_FILES", 8)) {
			MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
			mntmDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
					    int index = tblClub.getSelectionIndex();
						if (index>=0) {
							MessageBox messageBox = new MessageBox(shellClub, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
							messageBox.setMessage("Usunąć opis klubu "+tblClub.getSelection()[0].getText(1)+"?");
							messageBox.setText("Potwierdzenie");
							int response = messageBox.open();
							if (response == SWT.NO) {
							    System.out.println("No button clicked");
							}
							else if(response == SWT.YES){
								// Only a YES answer deletes; if deleteClub returns false, no toast
								// is shown and the table is left as it was.
								if (Club.deleteClub(webService, Long.parseLong(tblClub.getSelection()[0].getText(0)))) {
									ToastMessage.showToastMessage("Usunięcie opisu klubu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
									showClubList(null);
								}
							}
						}
						else {
						System.out.println("Please select an item first. ");
					}
				} catch (Exception ee) {
					System.out.println("Błąd usunięcia typu opisu"+ee.getMessage());
				}	
				}
			});
			
			mntmDelete.setText("&Usuń");
		}
		
		
		TableColumn tblclmnClubFullName = new TableColumn(tblClub, SWT.NONE);
		tblclmnClubFullName.setWidth(315);
		tblclmnClubFullName.setText("Pełna nazwa klubu");
		
		TableColumn tblclmnLocatorName = new TableColumn(tblClub, SWT.NONE);
		// Clicks cycle the sort state as NONE → DOWN (ascending list) → UP (descending list) →
		// NONE (fresh server order).
		tblclmnLocatorName.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				 final TableColumn column =
	                        (TableColumn) e.widget;
	                    final Table table = column.getParent ();
	                    TableColumn sortColumn = table.getSortColumn ();
	                    // Coming from another sort column resets the state to NONE, so the first
	                    // click on this column always starts with the ascending list.
	                    if (sortColumn == null || !sortColumn.equals (column)) {
	                        table.setSortColumn (column);
	                        table.setSortDirection (SWT.NONE);
	                    }
	                    switch (table.getSortDirection ()) {
	                    case SWT.NONE:
	                        table.setSortDirection (SWT.DOWN);
	                        // Direction 1 sorts ascending by address, although the header
	                        // indicator is set to DOWN.
	                        showClubList(sortClubList((short) 1));
	                        break;
	                    case SWT.UP:
	                        table.setSortDirection (SWT.NONE);
	                        // The unsorted order is reloaded from the web service rather than
	                        // taken from clubList.
	                        showClubList(null);
	                        break;
	                    case SWT.DOWN:
	                        table.setSortDirection (SWT.UP);
	                        showClubList(sortClubList((short) 0));
	                    }
			}
		});
		tblclmnLocatorName.setWidth(393);
		tblclmnLocatorName.setText("Adres");
		
		Composite composite_1 = new Composite(shellClub, SWT.NONE);
		// Set only after composite_1 exists; it stops the table 46 pixels above the shell's bottom
		// so the close button row fits below it.
		fd_composite.bottom = new FormAttachment(100, -46);
		composite_1.setLayout(new GridLayout(1, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		
		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellClub.close();
			}
		});
		btnClose.setText("&Zamknij");

	}
	/**
	 * Requires clubList to be loaded first; open() does this. Direction 1 returns a new list
	 * ascending by locator name, and any other value returns it descending. clubList itself is
	 * never reordered.
	 */
	public List<Club> sortClubList (short direction) {
		if (direction == 1)
		{
			return clubList.stream().sorted((object1, object2) -> 
			object1.getLocatorName().compareTo(object2.getLocatorName())).collect(Collectors.toList());
		}
		else
		{
			return clubList.stream().sorted((object1, object2) -> 
			object2.getLocatorName().compareTo(object1.getLocatorName())).collect(Collectors.toList());
		}
		
	}
	
	
	public void showClubList (List<Club> listClub) {
		List<Club> clubSortedList;
		// A null argument means reload from the server and replace clubList.
		if (listClub == null){
			clubList = Club.getAllClubs(webService);
			clubSortedList = clubList;
		}
		else
			clubSortedList = listClub;
		// Clears the old rows first; without this, each refresh would append duplicates.
		tblClub.removeAll();
		try {  
			int j = clubSortedList.size();
			for (int i = 0; i<j ; i++) {	
				TableItem item = new TableItem(tblClub, SWT.NONE);
	            item.setText(new String[]{ Long.toString(clubSortedList.get(i).getClubId()),
	            		clubSortedList.get(i).getClubName(),
	            		clubSortedList.get(i).getClubFullName(),
	            		clubSortedList.get(i).getLocatorName()});
			}
			// Always receives the unsorted server list, never the displayed order, and only when
			// every row was added without an exception.
			InMemoryBuffer.loadClubToBuffer(clubList);
		} catch (Exception e) {
			// Errors, including a size() call on a null list, are only printed, which can leave
			// the table empty or partly filled.
			System.out.println("Cannot obtain event list information"+e.getMessage());
		}
	}
}
