/*
 * Shows the protests recorded for one event in a table and lets the user add, modify or delete
 * them through a right-click menu that holds only the items their permissions grant. open reads
 * the event id from user preferences, builds the widgets, fills the table through
 * showEventProtestList, then blocks in the SWT event loop until the shell is disposed. The add and
 * modify items open EventProtestAddDlg and reload the list only when that dialog reports a change.
 * Delete asks for confirmation and sends the event id and protest number to the web service.
 * Columns 8 and 9 carry the protester and handler ids that the modify item reads back.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventProtest;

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

public class EventProtestDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellEventProtest;
	private Table tblEventProtest;
	/**
	 * Static, so every instance of this dialog shares one service object, created when the class
	 * is first loaded.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	/**
	 * Holds -1 when no "eventId" key is stored. It is used both to fetch the list and to delete a
	 * row.
	 */
	private long eventId;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public EventProtestDlg(Shell parent, int style) {

		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM
				| SWT.RESIZE);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {

		prefs = Preferences.userRoot().node("RMSSharedPreferences");
        // Read before createContents and showEventProtestList, so the first fetch already uses the
        // stored id.
        eventId = prefs.getLong("eventId", -1);
		
		// Must come first, because showEventProtestList writes into tblEventProtest, which only
		// exists after createContents.
		createContents();
		showEventProtestList();
		
		Display display = getParent().getDisplay();
		
		AbstractDlg.setCentralPosition(display, shellEventProtest);
		
		shellEventProtest.layout();
		shellEventProtest.open();
		// Standard SWT modal loop. open does not return until the Zamknij button or the window
		// frame closes the shell. It then returns result, which nothing in this class assigns.
		while (!shellEventProtest.isDisposed()) {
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

		// The shell takes its own fixed style flags, and it is resizable because the table
		// composite is attached to the shell edges.
		shellEventProtest = new Shell(getParent(), SWT.APPLICATION_MODAL
				| SWT.DIALOG_TRIM | SWT.RESIZE);
		shellEventProtest.setSize(1179, 478);
		shellEventProtest.setText("Rejestr protestów");
		shellEventProtest.setLayout(new FormLayout());
		Composite composite = new Composite(shellEventProtest, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Top, left and right are pinned to the shell. The bottom is attached further down, 46 px
		// above the shell bottom, which leaves room for the Zamknij row.
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblEventProtest = new Table(composite, SWT.BORDER
				| SWT.FULL_SELECTION);
		tblEventProtest.setHeaderVisible(true);
		tblEventProtest.setLinesVisible(true);
		
		// Menu items below are added one by one per permission check, so a user with none of the
		// three permissions gets an empty menu.
		Menu menu = new Menu(tblEventProtest);
		tblEventProtest.setMenu(menu);
		
		// 2 = insert permission
		if(InMemoryBuffer.getTypePermissionByAppFun("EVENT_PROTEST", 2)) {
			MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
			mntmAdd.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {

					EventProtestAddDlg eventProtestAddDlg = new EventProtestAddDlg(shellEventProtest, SWT.APPLICATION_MODAL
							| SWT.DIALOG_TRIM);

					eventProtestAddDlg.open();
					// The list is reloaded only when the add dialog says something changed, so
					// cancelling it costs no service call.
					if(eventProtestAddDlg.isParentNeedRefresh()) {
						showEventProtestList();
					}
				}
			});
			mntmAdd.setText("&Dodaj");
		}
		
		// 4 = update permission
		if(InMemoryBuffer.getTypePermissionByAppFun("EVENT_PROTEST", 4)) {
			MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
			mntmModify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {

					// getSelectionIndex returns -1 when no row is selected.
					int index = tblEventProtest.getSelectionIndex();
					if (index >= 0) {
						// The arguments map table cells back to constructor parameters, and not in
						// column order: num (0, parsed as short), protester id (8), protester name
						// (1), handler id (9), handler name (2), role (3), status (5), date (6),
						// description (4), comments (7). The parses rely on the numeric text that
						// showEventProtestList wrote into those cells.
						EventProtestAddDlg eventProtestModifyDlg = new EventProtestAddDlg(
								shellEventProtest, SWT.APPLICATION_MODAL
										| SWT.DIALOG_TRIM,
								Short.parseShort(tblEventProtest.getSelection()[0].getText(0)),
								Long.parseLong(tblEventProtest.getSelection()[0].getText(8)),
								tblEventProtest.getSelection()[0].getText(1),
								Long.parseLong(tblEventProtest.getSelection()[0].getText(9)),
								tblEventProtest.getSelection()[0].getText(2),
								tblEventProtest.getSelection()[0].getText(3),
								tblEventProtest.getSelection()[0].getText(5),
								tblEventProtest.getSelection()[0].getText(6),
								tblEventProtest.getSelection()[0].getText(4),
								tblEventProtest.getSelection()[0].getText(7)
								);

						eventProtestModifyDlg.open();
						if(eventProtestModifyDlg.isParentNeedRefresh()) {
							showEventProtestList();
						}
					} else {
						// With no selection the user gets no dialog or toast; only a console line
						// is printed.
						System.out.println("Please select an item first. ");
					}
				}
			});
			mntmModify.setText("&Modyfikuj");
		}
		
		// 8 = delete permission
		if(InMemoryBuffer.getTypePermissionByAppFun("EVENT_PROTEST", 8)) {
			MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
			mntmDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Catches parse and service exceptions alike. They are printed to the
					// console and shown to the user, and the table stays as it was.
					try {
						int index = tblEventProtest.getSelectionIndex();
						if (index >= 0) {
							MessageBox messageBox = new MessageBox(
									shellEventProtest, SWT.ICON_QUESTION
											| SWT.YES | SWT.NO);
							// The prompt names the protest by its number, taken from column 0.
							messageBox.setMessage("Usunąć protest "
									+ tblEventProtest.getSelection()[0].getText(0)
									+ "?");
							messageBox.setText("Potwierdzenie");
							int response = messageBox.open();
							if (response == SWT.NO) {
								System.out.println("No button clicked");
							} else if (response == SWT.YES) {
								// The protest is identified by the event id plus the number in
								// column 0. The list is refreshed only when the delete returns
								// true; false shows a warning toast.
								if(EventProtest.deleteEventProtest(webService, eventId, Short.parseShort(tblEventProtest.getSelection()[0].getText(0)))) {
									ToastMessage.showToastMessage("Usunięcie protest przebiegło poprawnie", ToastMessage.LENGTH_LONG);
									showEventProtestList();
								} else {
									ToastMessage.showToastWarning("Błąd usunięcia protestu", ToastMessage.LENGTH_LONG);
								}
							}
						} else {
							System.out.println("Please select an item first. ");
						}
					}
					catch (Exception ee) {
						System.out.println("Błąd usunięcia protestu" + ee.getMessage());
						MessageBox errorBox = new MessageBox(shellEventProtest, SWT.ICON_ERROR | SWT.OK);
						errorBox.setText("Błąd");
						errorBox.setMessage("Błąd usunięcia protestu");
						errorBox.open();
						
					}
				}
			});
			mntmDelete.setText("&Usuń");
		}

		// Column order here must match the array order in showEventProtestList and the getText
		// indices used by the modify and delete items. For example, inserting a column before
		// "Status" would shift status to index 6 and break the modify mapping.
		TableColumn tblclmnEventProtestNum = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnEventProtestNum.setWidth(30);
		tblclmnEventProtestNum.setText("Num");

		TableColumn tblclmnProtesterName = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnProtesterName.setWidth(173);
		tblclmnProtesterName.setText("Protestujący");

		TableColumn tblclmnHandlerName = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnHandlerName.setWidth(164);
		tblclmnHandlerName.setText("Rozpatrujący");

		TableColumn tblclmnHandlerRoleName = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnHandlerRoleName.setWidth(100);
		tblclmnHandlerRoleName.setText("Rola");

		TableColumn tblclmnProtestDesc = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnProtestDesc.setWidth(291);
		tblclmnProtestDesc.setText("Treść protestu");

		TableColumn tblclmnProtestStatusCd = new TableColumn(tblEventProtest,
				SWT.CENTER);
		tblclmnProtestStatusCd.setWidth(121);
		tblclmnProtestStatusCd.setText("Status");

		TableColumn tblclmnProtestDt = new TableColumn(tblEventProtest,
				SWT.CENTER);
		tblclmnProtestDt.setWidth(107);
		tblclmnProtestDt.setText("Data protestu");

		TableColumn tblclmnCommentDesc = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnCommentDesc.setWidth(160);
		tblclmnCommentDesc.setText("Uwagi");
		
		TableColumn tblclmnProtesterId = new TableColumn(tblEventProtest,
				SWT.NONE);
		// These two columns carry the ids at indices 8 and 9 that the modify item parses back into
		// longs.
		tblclmnProtesterId.setWidth(-1);
		tblclmnProtesterId.setText("ProtesterId");
		
		TableColumn tblclmnHandlerId = new TableColumn(tblEventProtest,
				SWT.NONE);
		tblclmnHandlerId.setWidth(-6);
		tblclmnHandlerId.setText("HandlerId");

		Composite composite_1 = new Composite(shellEventProtest, SWT.NONE);
		// Completes the table composite's attachment: its bottom sits 46 px above the shell
		// bottom. The button composite below it has no top attachment, so it takes its preferred
		// height at the bottom edge.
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
				// Closing disposes the shell, which ends the event loop in open.
				shellEventProtest.close();
			}
		});
		btnClose.setText("&Zamknij");
		
		

	}

	/**
	 * Fetches the protests for eventId, clears the table, then adds one row of ten cells per
	 * protest; three protests give three rows. removeAll runs before the null check, so a null
	 * result leaves the table empty and only logs a message.
	 */
	public void showEventProtestList() {
		List<EventProtest> listEventProtest = EventProtest.getEventProtest(webService, eventId);

		tblEventProtest.removeAll();

		if (listEventProtest != null) {
			try {
				// If building a row throws, the rows added so far stay in the table and the error
				// is only printed.
				int j = listEventProtest.size();
				for (int i = 0; i < j; i++) {
					final TableItem item = new TableItem(tblEventProtest,
							SWT.NONE);
					item.setText(new String[] {
							Short.toString(listEventProtest.get(i).getProtestNum()),
							listEventProtest.get(i).getProtesterName(),
							listEventProtest.get(i).getHandlerName(),
							listEventProtest.get(i).getHandlerRoleName(), 
							listEventProtest.get(i).getProtestDesc(),
							listEventProtest.get(i).getProtestStatusCd(), 
							listEventProtest.get(i).getProtestDt(), 
							listEventProtest.get(i).getCommentsDesc(), 
							Long.toString(listEventProtest.get(i).getProtesterId()),
							Long.toString(listEventProtest.get(i).getHandlerId())
					});
				}
			} catch (Exception e) {
				System.out.println("Cannot obtain event list information" + e.getMessage());
			}
		} else {
			System.out.println("Lista protestów jest pusta");
		}
	}
}
