/*
 * Shows every shooting range from the web service in a table and offers add, modify and delete
 * through the table's context menu. open() builds the widgets first, because
 * showShootingRangeList(null) needs the table, then fetches and fills it and runs the event loop.
 * permitsContent adds each menu item only when InMemoryBuffer grants the matching permission value
 * for "SHOOTING_RANGE_FILES". Every refresh also loads the fetched list into InMemoryBuffer, where
 * the add dialog checks names for duplicates. The modify and delete items read the selected row by
 * column position, so they depend on the cell order set in showShootingRangeList.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ShootingRange;

import java.util.List;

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

public class ShootingRangeFilesDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellShootingRange;

	/**
	 * Last list fetched from the web service. Only a call with a null argument replaces it, and it
	 * is always what gets loaded into the buffer.
	 */
	private List<ShootingRange> shootingRangeList;

	final static RestAPI webService = RestAPIConnection.createWebService();

	private Table tblShootingRange;

	/**
	 * Create the dialog.
	 */
	public ShootingRangeFilesDlg(Shell parent, int style) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		showShootingRangeList(null);
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellShootingRange);
		shellShootingRange.layout();
		shellShootingRange.open();
		while (!shellShootingRange.isDisposed()) {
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
		shellShootingRange = new Shell(getParent(), SWT.APPLICATION_MODAL
				| SWT.DIALOG_TRIM | SWT.RESIZE);
		shellShootingRange.setSize(818, 478);
		shellShootingRange.setText("Kartoteka strzelnic");
		shellShootingRange.setLayout(new FormLayout());

		Composite composite = new Composite(shellShootingRange, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		// FULL_SELECTION lets a click anywhere on a row select the whole row, whose cells the menu
		// handlers read.
		tblShootingRange = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		tblShootingRange.setHeaderVisible(true);
		tblShootingRange.setLinesVisible(true);

		TableColumn tblclmnShootingRangeId = new TableColumn(tblShootingRange,
				SWT.RIGHT);
		tblclmnShootingRangeId.setText("ShootingRangeId");

		TableColumn tblclmnShootingRangeName = new TableColumn(
				tblShootingRange, SWT.LEFT);
		tblclmnShootingRangeName.setWidth(263);
		tblclmnShootingRangeName.setText("Nazwa");

		TableColumn tblclmnLocation = new TableColumn(tblShootingRange,
				SWT.LEFT);
		tblclmnLocation.setWidth(312);
		tblclmnLocation.setText("Adres");

		TableColumn tblclmnLatitude = new TableColumn(tblShootingRange,
				SWT.NONE);
		tblclmnLatitude.setWidth(100);
		tblclmnLatitude.setText("Szerokość");

		TableColumn tblclmnLongitude = new TableColumn(tblShootingRange,
				SWT.NONE);
		tblclmnLongitude.setWidth(100);
		tblclmnLongitude.setText("Długość");
		Menu menu = new Menu(tblShootingRange);
		tblShootingRange.setMenu(menu);

		permitsContent(menu);

		Composite composite_1 = new Composite(shellShootingRange, SWT.NONE);
		// Set only now: the table area stops 46 pixels above the bottom, where the button row is
		// attached, and both keep these places when the resizable shell changes size.
		fd_composite.bottom = new FormAttachment(100, -46);
		composite_1.setLayout(new GridLayout(1, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		// The button row's right edge follows the table area's right edge.
		fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);

		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			// Zamknięcie okna kartoteki
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellShootingRange.close();
			}
		});
		btnClose.setText("&Zamknij");

	}

	// Pozycje menu zależne od uprawnień użytkownika
	private void permitsContent(Menu menu) {
		// Three independent checks with the values 2, 4 and 8, so any, all or none of the items
		// may appear, always in add, modify, delete order.
		if (InMemoryBuffer.getTypePermissionByAppFun("SHOOTING_RANGE_FILES",
				2)) {
			MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
			mntmAdd.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					ShootingRangeAddDlg shootingRangeAddDlg = new ShootingRangeAddDlg(
					shellShootingRange,	SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
					shootingRangeAddDlg.open();
					// Reloads only when the add dialog reports a successful insert; a cancel or
					// failed insert leaves the table as it is.
					if (shootingRangeAddDlg.isParentNeedRefresh())
						showShootingRangeList(null);
				}
			});
			mntmAdd.setText("&Dodaj");
		}

		if (InMemoryBuffer.getTypePermissionByAppFun("SHOOTING_RANGE_FILES",
				4)) {
			MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
			mntmModify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// getSelectionIndex gives -1 when no row is selected.
					int index = tblShootingRange.getSelectionIndex();
					if (index >= 0) {
						// Arguments come from the row's cells in the order id, name, address,
						// latitude, longitude. The id text was written with Long.toString, so
						// parseLong turns it back into the same value.
						ShootingRangeModifyDlg shootingRangeModifyDlg = new ShootingRangeModifyDlg(
								shellShootingRange, SWT.APPLICATION_MODAL
										| SWT.DIALOG_TRIM,
								Long.parseLong(tblShootingRange.getSelection()[0]
										.getText(0)),
								tblShootingRange.getSelection()[0].getText(1),
								tblShootingRange.getSelection()[0].getText(2),
								tblShootingRange.getSelection()[0].getText(3),
								tblShootingRange.getSelection()[0].getText(4));

						shootingRangeModifyDlg.open();

						// Reloads after every modify dialog, whether it updated, failed or was
						// cancelled, since the dialog reports no outcome.
						showShootingRangeList(null);
					} else
						System.out.println("Please select an item first. ");
				}
			});
			mntmModify.setText("&Modyfikuj");
		}
		if (InMemoryBuffer.getTypePermissionByAppFun("SHOOTING_RANGE_FILES",
				8)) {
			MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
			mntmDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Any exception in this handler, such as a failure from the delete call, lands
					// in the catch and is only printed.
					try {
						int index = tblShootingRange.getSelectionIndex();
						if (index >= 0) {
							MessageBox messageBox = new MessageBox(
									shellShootingRange,
									SWT.ICON_QUESTION | SWT.YES | SWT.NO);
							messageBox
									.setMessage("Usunąć opis strzelnicy "
											+ tblShootingRange.getSelection()[0]
													.getText(1) + "?");
							messageBox.setText("Potwierdzenie");
							int response = messageBox.open();
							// The box offers only yes and no, so these two branches cover its
							// answers.
							if (response == SWT.NO)
								System.out.println("No button clicked");
							else if (response == SWT.YES) {
								// The table is reloaded only on a true result; a false one shows
								// nothing.
								if (ShootingRange
										.deleteShootingRange(
												webService,
												Long.parseLong(tblShootingRange
														.getSelection()[0]
														.getText(0)))) {
									ToastMessage
											.showToastMessage(
													"Usunięcie opisu strzelnicy przebiegło poprawnie",
													ToastMessage.LENGTH_LONG);
									showShootingRangeList(null);
								}
							}
						} else
							System.out.println("Please select an item first. ");
					} catch (Exception ee) {
						System.out
								.println("Błąd usunięcia typu opisu"
										+ ee.getMessage());
					}
				}
			});
			mntmDelete.setText("&Usuń");
		}
	}

	public void showShootingRangeList(List<ShootingRange> listShootingRange) {
		List<ShootingRange> shootingRangeSortedList;

		// Null means fetch everything anew and remember it; a non-null list is only displayed. For
		// example, a list of 3 out of 10 fetched ranges shows 3 rows, while the buffer still gets
		// all 10.
		if (listShootingRange == null) {
			shootingRangeList = ShootingRange.getAllShootingRange(webService);
			shootingRangeSortedList = shootingRangeList;
		} else
		{
			shootingRangeSortedList = listShootingRange;
		}

		// Cleared first so a reload doesn't append to the old rows.
		tblShootingRange.removeAll();
		try {
			TableItem item;
			// If the list is null, size() throws here; the catch prints it, the table stays empty
			// and the buffer isn't reloaded.
			Integer j = shootingRangeSortedList.size();
			for (Integer i = 0; i < j; i++) {
				item = new TableItem(tblShootingRange, SWT.NONE);
				// The five cells must stay in this order, because the modify and delete handlers
				// read cells 0 to 4 by index.
				item.setText(new String[] {
						Long.toString(shootingRangeSortedList.get(i)
								.getShootingRangeId()),
						shootingRangeSortedList.get(i).getShootingRangeName(),
						shootingRangeSortedList.get(i).getLocation(),
						shootingRangeSortedList.get(i).getLatitudeVal(),
						shootingRangeSortedList.get(i).getLongitudeVal() });
			}
			// Runs only after every row was added, so an exception part-way through leaves the
			// buffer as it was.
			InMemoryBuffer.loadShootingRangeToBuffer(shootingRangeList);

		} catch (Exception e) {
			System.out.println("Cannot obtain event list information"
					+ e.getMessage());
		}
	}

}
