/*
 * Shows a modal window listing squads fetched from the web service in a three-column table (id,
 * name, maximum member count), with a right-click menu to add, modify or delete a squad. open
 * reads the current event id from the shared user preferences node, builds the widgets, fills the
 * table, centres the shell and then runs the event loop until the shell is disposed. Each menu
 * item is created only when its InMemoryBuffer permission check for "SQUADS" passes. After a
 * successful add, modify or delete, the table is reloaded and both InMemoryBuffer squad loaders
 * run again, the second with the stored event id. Modify and delete read the squad values back
 * from the selected row's cell text, so the column order set in createContents is relied on.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Squad;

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

public class SquadDlg extends AbstractDlg {
	
	protected Object result;
	protected Shell shellSquad;

	/**
	 * One web service client shared by every instance of this dialog, created when the class is
	 * loaded.
	 */
	final static RestAPI webService = RestAPIConnection.createWebService();

	private Table tblSquad;

	// event id used to reload the squads of the current event
	private Preferences prefs;
	/**
	 * Read once in open; it stays -1 when no "eventId" is stored and is passed as-is to
	 * loadSquadInEventToBuffer after every change.
	 */
	private long eventId;


	// this dialog shall have only one parameter (first), all other parameter shall
	// be with default values
	public SquadDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}
	
	public Object open() {
 		// open a default node associate with this application ;
		//  inner tabs will individually and privately shall store informations
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);		

		// Must run before showSquadList, which fills tblSquad, and tblSquad only exists once
		// createContents has built it.
		createContents();		

		showSquadList();
			
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellSquad); 
		
		shellSquad.layout();
		shellSquad.open();
		// Blocks the caller until the shell is disposed, either by the close button or by the
		// window's own close.
		while (!shellSquad.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return result;
	}
	
	private void createContents() {
		shellSquad = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shellSquad.setSize(496, 478);
		shellSquad.setText("Definiowanie opisu składów");
		shellSquad.setLayout(new FormLayout());

		Composite composite = new Composite(shellSquad, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblSquad = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		tblSquad.setHeaderVisible(true);
		tblSquad.setLinesVisible(true);

		Menu menu = new Menu(tblSquad);
		tblSquad.setMenu(menu);

		// The three menu items use permission codes 2, 4 and 8, each checked separately, so the
		// menu can hold any subset of add, modify and delete, or none.
		if(InMemoryBuffer.getTypePermissionByAppFun("SQUADS", 2)) {

			MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
			mntmAdd.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					SquadAddDlg squadAddDlg = new SquadAddDlg(shellSquad, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
					squadAddDlg.open();
					// The table and buffers are reloaded only when the child dialog reports a
					// change; cancelling it leaves everything as is.
					if (squadAddDlg.isParentNeedRefresh()) {
						showSquadList();
						InMemoryBuffer.loadSquadToBuffer(null);					
						InMemoryBuffer.loadSquadInEventToBuffer(eventId);
					}
				}
			});
			mntmAdd.setText("&Dodaj");
		}

		if(InMemoryBuffer.getTypePermissionByAppFun("SQUADS", 4)) {

			MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
			mntmModify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					
					int index = tblSquad.getSelectionIndex();
		            // With no row selected the index is -1 and only a console message is printed.
		            if (index >= 0) {
						// The values are parsed back from the row text that showSquadList wrote;
						// for a row "7", "Junior", "12" the dialog gets id 7, name "Junior" and
						// maximum 12.
						SquadAddDlg eventSquadModifyDlg =
								new SquadAddDlg(shellSquad, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, 
										Integer.parseInt(tblSquad.getSelection()[0].getText(0)),
										tblSquad.getSelection()[0].getText(1), Short.parseShort(tblSquad.getSelection()[0].getText(2)));
						eventSquadModifyDlg.open();
						if(eventSquadModifyDlg.isParentNeedRefresh()) {
							// refresh list
							showSquadList();
							InMemoryBuffer.loadSquadToBuffer(null);					
							InMemoryBuffer.loadSquadInEventToBuffer(eventId);
						}
		            }		
		            else {
			                System.out.println("Please select an item first. ");
			        }
				}
			});
			mntmModify.setText("&Modyfikuj");
		}

		if(InMemoryBuffer.getTypePermissionByAppFun("SQUADS", 8)) {

			MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
			mntmDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Any exception thrown in this handler, including a parse error on the id cell
					// or a web service failure, is caught below and only printed.
					try {
						int index = tblSquad.getSelectionIndex();
						if (index < 0) {
							System.out.println("Please select an item first. ");
  		            	    return;						
						}
	            	// show message box to ask for confirmation 	
	            	MessageBox messageBox = new MessageBox(shellSquad, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
	            	messageBox.setMessage("Usunąć opis składu "+tblSquad.getSelection()[0].getText(1)+"?");
	            	messageBox.setText("Potwierdzenie");
	            	int response = messageBox.open();
	            	// Only YES goes on to delete; NO just prints a message, and any other response
	            	// does nothing.
	            	if (response == SWT.NO) {
	                    System.out.println("No button clicked");
	            	}
	            	else if (response == SWT.YES)
	            	{	  		            	
						// delete selected item
			            Boolean deleted = com.dorromex.model.Squad.deleteSquad(webService, 
			            		Integer.parseInt(tblSquad.getSelection()[0].getText(0)));		            
	            		// A false result shows no message and leaves the table unchanged.
	            		if(deleted) {
	  		            	ToastMessage.showToastMessage("Usunięcie opisu składu przebiegło poprawnie",
	  		            			ToastMessage.LENGTH_LONG);						
	  		            	showSquadList();
							InMemoryBuffer.loadSquadToBuffer(null);
							InMemoryBuffer.loadSquadInEventToBuffer(eventId);
	            		}
	            	} 
				}
				catch(Exception ee) {	
            		System.out.println("Błąd usunięcia składu"+ee.getMessage());
				}
			}
		});
			mntmDelete.setText("&Usuń");
		}

		// The order of these columns fixes the cell indexes 0, 1 and 2 used by the modify and
		// delete handlers.
		TableColumn tblclmnSquadId = new TableColumn(tblSquad, SWT.NONE);
		tblclmnSquadId.setWidth(-3);
		tblclmnSquadId.setText("Id");
		TableColumn tblclmnSquadName = new TableColumn(tblSquad, SWT.LEFT);
		tblclmnSquadName.setWidth(204);
		tblclmnSquadName.setText("Nazwa składu");
		TableColumn tblclmnMaxMemberNum = new TableColumn(tblSquad, SWT.RIGHT);
		tblclmnMaxMemberNum.setWidth(164);
		tblclmnMaxMemberNum.setText("Max liczba");

		Composite composite_1 = new Composite(shellSquad, SWT.NONE);
		// Set here rather than with the other attachments: the table area stops 46 pixels above
		// the shell bottom, leaving room for the button strip below it.
		fd_composite.bottom = new FormAttachment(100, -46);
		composite_1.setLayout(new GridLayout(1, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		// The button strip's right edge is tied to the table area's right edge so both stretch
		// together.
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);

		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the event loop in open.
				shellSquad.close();
			}
		});
		btnClose.setText("&Zamknij");

	}

	/**
	 * Lists every squad the web service returns, not only those of the stored event.
	 */
	public void showSquadList() {

		List<com.dorromex.model.Squad> listSquad = com.dorromex.model.Squad.getAllSquads(webService);

		// Clearing before the null check means a failed fetch leaves an empty table rather than
		// stale rows.
		tblSquad.removeAll();
		
		if (listSquad != null) {
			// If an exception is thrown partway through, rows added before it stay in the table.
			try {
				int j = listSquad.size();

				for (int i = 0; i < j; i++) {
					TableItem item = new TableItem(tblSquad, SWT.NONE);
					item.setText(new String[] { 
							Integer.toString(listSquad.get(i).getSquadId()), listSquad.get(i).getSquadName(),
							Short.toString(listSquad.get(i).getMaxMembersNum()) });
				}

			} catch (Exception e) {
				System.out.println("Cannot obtain event list information" + e.getMessage());
			}
		} else {
			System.out.println("Lista składów jest pusta");
		}

	}
	
}
