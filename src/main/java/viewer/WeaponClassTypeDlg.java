/*
 * Shows a table of weapon class types, filtered by the event type chosen in a read-only combo, and
 * lets the user add, modify or delete entries through the table's context menu. open builds the
 * widgets, fills the table once and then runs the event loop until the shell is disposed. A combo
 * change, an add, a modify and a successful delete all end by calling showWeaponClassTypeList,
 * which clears the table and reloads it from the web service. The combo index is used directly as
 * an index into InMemoryBuffer's event type list, with one extra last entry meaning all event
 * types.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.WeaponClassType;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Słownik klas sprzętowych broni typowych dla danego typu zawodów
 */

public class WeaponClassTypeDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellWeaponClassType;

	private List<WeaponClassType> weaponClassTypeList;
	
	/**
	 * One REST client is created when the class loads and shared by every instance; all reads and
	 * deletes in this dialog go through it.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	Combo comboEventType;
	private Table tableWCT;

	/**
	 * The superclass receives fixed modal, trimmed and resizable flags rather than the style
	 * argument.
	 */
	public WeaponClassTypeDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		setText("SWT Dialog");
	}

	/**
	 *  Otwarcie okna dialogowego
	 *  @return the result
	 */

	public Object open() {
		// The widgets must exist before the first load below, since showWeaponClassTypeList writes
		// into tableWCT and reads comboEventType. Right after creation the combo sits on the
		// appended all-types entry, so the first load fetches every class type: with 3 event types
		// that entry is at index 3, 3 >= 3, and null is passed.
		createContents();
		// show selected definition
		showWeaponClassTypeList(comboEventType.getSelectionIndex() >= InMemoryBuffer.getEventTypeList().size()
				? null : InMemoryBuffer.getEventTypeList().get(comboEventType.getSelectionIndex()).getEventTypeCd());
		
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellWeaponClassType);
		shellWeaponClassType.layout();
		shellWeaponClassType.open();
		// Blocks here until the shell is disposed by Zamknij or the window frame, so callers
		// regain control only after the dialog has closed.
		while (!shellWeaponClassType.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
	
	/**
	 * Create contents of the dialog.
	 */
	@SuppressWarnings("unused")
	
	private void createContents() {
		shellWeaponClassType = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		shellWeaponClassType.setSize(753, 592);
		shellWeaponClassType.setText("Słownik klas sprzętowych broni");
		shellWeaponClassType.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite = new Composite(shellWeaponClassType, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
		// The FormLayout splits the window into a 50-pixel top band holding the filter, a 50-pixel
		// bottom band holding the close button, and the table area between them with 6-pixel gaps.
		composite.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		GridLayout gl_composite_1 = new GridLayout(3, false);
		gl_composite_1.marginWidth = 10;
		gl_composite_1.marginHeight = 10;
		composite_1.setLayout(gl_composite_1);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.top = new FormAttachment(0);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(0, 50);
		composite_1.setLayoutData(fd_composite_1);
		
		Label lblEventType = new Label(composite_1, SWT.NONE);
		lblEventType.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		lblEventType.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		lblEventType.setText("Typ zawodów:");

		// Empty placeholder filling the middle cell of the three-column grid, so the combo lands
		// in the third column.
		new Label(composite_1, SWT.NONE);

		comboEventType = new Combo(composite_1, SWT.READ_ONLY);
		comboEventType.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		comboEventType.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
		comboEventType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// An index past the last event type is the appended all-types entry and maps to
				// null; any other index is looked up in InMemoryBuffer.getEventTypeList(), so that
				// list must be in the same order as getEventTypeItems().
				showWeaponClassTypeList(comboEventType.getSelectionIndex() >= InMemoryBuffer.getEventTypeList().size()
						? null : InMemoryBuffer.getEventTypeList().get(comboEventType.getSelectionIndex()).getEventTypeCd());			}
		});
		comboEventType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		comboEventType.setItems(InMemoryBuffer.getEventTypeItems());
		int size = InMemoryBuffer.getEventTypeItems().length;
		// The all-types entry is inserted at position size, after every event type, and then
		// selected as the default filter.
		comboEventType.add("wszystkie", size);
		comboEventType.select(size);
		
		Composite composite_2 = new Composite(composite, SWT.NONE);
		composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.top = new FormAttachment(composite_1, 6);
		fd_composite_2.left = new FormAttachment(0);
		fd_composite_2.right = new FormAttachment(100);
		composite_2.setLayoutData(fd_composite_2);
		
		Composite composite_3 = new Composite(composite, SWT.NONE);
		// composite_3 is created this early only so the table area's bottom can be attached to it;
		// its own layout data is set after the menu code.
		fd_composite_2.bottom = new FormAttachment(composite_3, -6);
		
		tableWCT = new Table(composite_2, SWT.FULL_SELECTION);
		tableWCT.setLinesVisible(true);
		tableWCT.setHeaderVisible(true);
		tableWCT.setHeaderForeground(SWTResourceManager.getColor(255, 255, 255));
		tableWCT.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		tableWCT.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		
		// Column order is fixed: Modify and Delete read getText(0) as the event type code,
		// getText(1) as the class code and getText(2) as the description, matching the order rows
		// are written in showWeaponClassTypeList.
		TableColumn tblclmnEventType = new TableColumn(tableWCT, SWT.NONE);
		tblclmnEventType.setWidth(117);
		tblclmnEventType.setText("Typ zawodów");
		
		TableColumn tblclmnWeaponClassType = new TableColumn(tableWCT, SWT.NONE);
		tblclmnWeaponClassType.setWidth(153);
		tblclmnWeaponClassType.setText("Klasa sprzętowa");

		TableColumn tblclmnWeaponClassTypeDesc = new TableColumn(tableWCT, SWT.NONE);
		tblclmnWeaponClassTypeDesc.setWidth(297);
		tblclmnWeaponClassTypeDesc.setText("Opis klasy sprzętowej");

		Menu menu = new Menu(tableWCT);
		tableWCT.setMenu(menu);
		
		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The add dialog receives the list currently shown, which is the filtered subset
				// when an event type is selected; the refresh after open runs only once that modal
				// dialog has closed.
				WeaponClassTypeAddDlg weaponClassTypeAddDlg = new WeaponClassTypeAddDlg(shellWeaponClassType,
						SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM, weaponClassTypeList);
				weaponClassTypeAddDlg.open();
				// refresh
				showWeaponClassTypeList(comboEventType.getSelectionIndex() >= InMemoryBuffer.getEventTypeList().size()
						? null : InMemoryBuffer.getEventTypeList().get(comboEventType.getSelectionIndex()).getEventTypeCd());
			}

		});
		mntmAdd.setText("&Dodaj");
		
		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// check selected row
				int index = tableWCT.getSelectionIndex();
				if (index >= 0) {
					// Only the first selected row is used; its three cells are handed over as the
					// event type, class code and description of the entry to edit. The table is
					// reloaded whether or not the modification succeeded.
					WeaponClassTypeModifyDlg weaponClassTypeModifyDlg = new WeaponClassTypeModifyDlg(shellWeaponClassType,
							SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM, tableWCT.getSelection()[0].getText(0), 
							tableWCT.getSelection()[0].getText(1), tableWCT.getSelection()[0].getText(2));
					weaponClassTypeModifyDlg.open();
					// refresh
					showWeaponClassTypeList(comboEventType.getSelectionIndex() >= InMemoryBuffer.getEventTypeList().size()
							? null : InMemoryBuffer.getEventTypeList().get(comboEventType.getSelectionIndex()).getEventTypeCd());
				} else {
					// With no row selected this only prints to standard output; the user sees no
					// message.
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
					// check selected row index
					int index = tableWCT.getSelectionIndex();
					if (index >= 0) {
						// Asks for confirmation naming the class code from column 1 and the event
						// type from column 0; only a YES answer proceeds.
						MessageBox messageBox = new MessageBox(shellWeaponClassType, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć opis klasy sprzętowej "
								+ tableWCT.getSelection()[0].getText(1) + " z typem zawodów " 
								+ tableWCT.getSelection()[0].getText(0) + "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO)
							System.out.println("No button clicked");
						else if (response == SWT.YES) {
							// The pair of event type code and class code identifies the entry to
							// delete. The table is reloaded only when the call returns true; on
							// false the user sees nothing.
							if (WeaponClassType.deleteWeaponClassType(webService, tableWCT.getSelection()[0].getText(0),
								tableWCT.getSelection()[0].getText(1))) {
									ToastMessage.showToastMessage("Usunięcie opisu klasy sprzętowej "
																+ "przebiegło poprawnie", ToastMessage.LENGTH_LONG);
									// refresh
									showWeaponClassTypeList(comboEventType.getSelectionIndex() >= InMemoryBuffer.getEventTypeList().size()
											? null : InMemoryBuffer.getEventTypeList().get(comboEventType.getSelectionIndex()).getEventTypeCd());
								}
						}						
					} else {
						System.out.println("Please select an item first. ");
						ToastMessage.showToastMessage("Wskaż element do usunięcia", ToastMessage.LENGTH_LONG);
					}
				} catch (Exception ee) {
					// Any exception from the service call or widget access lands here and the
					// table is left as it was.
					System.out.println("Błąd usunięcia relacji" + ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia opisu klasy sprzętowej", ToastMessage.LENGTH_LONG);
				}
			}
		});
		
		mntmDelete.setText("Usuń");
		composite_3.setLayout(new GridLayout(1, false));
		FormData fd_composite_3 = new FormData();
		// The bottom band is pinned to the shell's bottom edge with a fixed height of 50 pixels.
		fd_composite_3.top = new FormAttachment(100, -50);
		fd_composite_3.left = new FormAttachment(0);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.bottom = new FormAttachment(100);
		composite_3.setLayoutData(fd_composite_3);
		
		Button btnClose = new Button(composite_3, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the event loop in open.
				shellWeaponClassType.close();
			}
		});
		btnClose.setText("&Zamknij");
	}

	/**
	 * Wyświetlenie listy klas broni dla wybranego typu zawodów
	 * @param eventTypeCd
	 */
	
	public void showWeaponClassTypeList(String eventTypeCd) {
		// The table is cleared first, so on a null list or an exception it stays empty rather than
		// showing stale rows. A null code fetches all class types, otherwise only those of that
		// event type; weaponClassTypeList keeps the result for the add dialog.
		try {
			// clear list
			tableWCT.removeAll();

			// give only selected type of event
			if (eventTypeCd == null)
				weaponClassTypeList = WeaponClassType.getAllWeaponClassType(webService);
			else
				weaponClassTypeList = WeaponClassType.getWeaponClassTypeByEventType(webService, eventTypeCd);
			
			// A null result from the service is reported by a toast as no definitions; an empty
			// list just leaves the table empty.
			if (weaponClassTypeList != null) {
				int j = weaponClassTypeList.size();
				for (int i = 0; i < j; i++) {
					TableItem item = new TableItem(tableWCT, SWT.NONE);
					item.setText(new String[] { weaponClassTypeList.get(i).getEventTypeCd(), weaponClassTypeList.get(i).getWeaponClassTypeCd(),
							weaponClassTypeList.get(i).getWeaponClassTypeDesc() });
				}
			} else 
				ToastMessage.showToastMessage("Brak definicji klas broni", ToastMessage.LENGTH_LONG);
			
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
		}
	}
}
