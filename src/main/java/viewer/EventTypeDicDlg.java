/*
 * Lists the event types fetched from the REST service in a two-column table and offers add, modify
 * and delete through the table's context menu. showEventTypeList is the single reload path: it
 * clears the table, refills it from the service and copies the fetched list into the in-memory
 * buffer. Each menu action calls it after its child dialog returns or after a confirmed delete.
 * Child dialogs run their own event loops, so each open() call here blocks until the child shell
 * closes, and the reload that follows sees the change.
 */
package viewer;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventType;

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

public class EventTypeDicDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellEventTypeDic;
	private List<EventType> eventTypeList;
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tblEventType;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 * 67696 - APPLICATION_MODAL + DIALOG_TRIM + RESIZE
	 */
	public EventTypeDicDlg(Shell parent, int style) {
		super(parent, 67696);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// The table must be built before showEventTypeList fills it. It is filled before the shell
		// opens, so the first view already shows rows.
		createContents();
		showEventTypeList();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellEventTypeDic);
		shellEventTypeDic.layout();
		shellEventTypeDic.open();
		while (!shellEventTypeDic.isDisposed()) {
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
		shellEventTypeDic = new Shell(getParent(), 67680);
		shellEventTypeDic.setSize(450, 300);
		shellEventTypeDic.setText("Słownik typów zawodów");
		shellEventTypeDic.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tblEventType = new Table(shellEventTypeDic, SWT.BORDER | SWT.FULL_SELECTION);
		tblEventType.setHeaderForeground(SWTResourceManager.getColor(EnvironmentColor.ENVIRONMENT_FOREGROUND_RGB));
		tblEventType.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		tblEventType.setHeaderVisible(true);
		tblEventType.setLinesVisible(true);
		
		// Column 0 holds the code and column 1 the description. The add dialog's duplicate check
		// and the modify and delete actions read texts by these indexes.
		TableColumn tblclmnEventTypeCd = new TableColumn(tblEventType, SWT.LEFT);
		tblclmnEventTypeCd.setWidth(100);
		tblclmnEventTypeCd.setText("Typ zawodów");
		
		TableColumn tblclmnEventTypeDesc = new TableColumn(tblEventType, SWT.NONE);
		tblclmnEventTypeDesc.setWidth(236);
		tblclmnEventTypeDesc.setText("Opis typu zawodów");
		
		Menu menu = new Menu(tblEventType);
		tblEventType.setMenu(menu);
		
		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The table itself is handed over so the add dialog can check a new code against
				// the rows shown here.
				EventTypeAddDlg eventTypeAddDlg = new EventTypeAddDlg(shellEventTypeDic, tblEventType, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
				eventTypeAddDlg.open();
				showEventTypeList();
			}
		});
		mntmAdd.setText("&Dodaj");
		
		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex is -1 when no row is selected, so getSelection()[0] is read
				// only after a selection exists. The selected row's code and description seed the
				// edit dialog.
				int index = tblEventType.getSelectionIndex();
				if(index >= 0){	
					EventTypeModifyDlg eventTypeModifyDlg = new EventTypeModifyDlg(shellEventTypeDic, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM, tblEventType.getSelection()[0].getText(0), tblEventType.getSelection()[0].getText(1));
					eventTypeModifyDlg.open();
					showEventTypeList();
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
				try {
				    int index = tblEventType.getSelectionIndex();
				    if(index >= 0){	
					    MessageBox messageBox = new MessageBox(shellEventTypeDic, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					    messageBox.setMessage("Usunąć opis typu zawodów "+tblEventType.getSelection()[0].getText(0)+"  - "+tblEventType.getSelection()[0].getText(1)+"?");
					    messageBox.setText("Potwierdzenie");
						// open dialog and await user selection
						int response = messageBox.open();
						// Only the Yes answer leads to a delete. No leaves the table untouched.
						if (response == 128) { //No button
							System.out.println("No button clicked");
						} else if (response == 64) { //Yes Button
							// The delete is keyed by the code in column 0. If the service returns
							// false, no message appears and no reload happens. Any exception
							// thrown here is reported by the catch below.
							if(EventType.deleteEventType(webService, tblEventType.getSelection()[0].getText(0))) {
								ToastMessage.showToastMessage("Usunięcie opisu typu zawodów przebiegło poprawnie", ToastMessage.LENGTH_LONG);
								showEventTypeList();
							}
						}	
				    } else {
				    	System.out.println("Please select an item first. "); 
				    }
				} catch(Exception ee) {
					System.out.println("Błąd usunięcia typu opisu" + ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia opisu typu zawodów", ToastMessage.LENGTH_LONG);
				}
			}
		});
		mntmDelete.setText("&Usuń");
	}
	
	public void showEventTypeList() {
		// Rows are cleared before the fetch. If the fetch or the buffer load throws, the table
		// keeps only the rows added so far (none if the fetch itself fails), and the catch shows a
		// toast.
		tblEventType.removeAll();
		try {
			eventTypeList=EventType.getAllEventType(webService);
			
			int j =eventTypeList.size();
			for(int i=0;i<j;i++) {
				TableItem item = new  TableItem(tblEventType, SWT.NONE);
				item.setText(new String[] {eventTypeList.get(i).getEventTypeCd(),eventTypeList.get(i).getEventTypeDesc()});
			}
			//Post to buffer
			InMemoryBuffer.loadEventTypeToBuffer(eventTypeList);
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastMessage("Błąd pobrania listy typów zawodów", ToastMessage.LENGTH_LONG);
		}
	}
}
