/*
 * Shows a resizable modal dialog that lists every range feature type from the web service in a
 * three-column table, with a context menu to add, modify or delete entries. open builds the
 * widgets first and only then fills the table, because showRangeFeatureTypeList writes into the
 * table that createContents creates. Add and Modify each open a child dialog that blocks until
 * closed, then reload the whole list. Delete asks for confirmation and reloads only after the
 * service reports success.
 */
package viewer;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeFeatureType;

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

/**
*
* Class used to display a dialog with a list of all instances of Range Feature Type
*
*/
public class RangeFeatureTypeDicDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellRangeFeatureTypeDic;
	private List<RangeFeatureType> rangeFeatureTypeList;

	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tblRangeFeatureType;

	public RangeFeatureTypeDicDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );
		setText("SWT Dialog");
	}

	public Object open() {
		createContents();

		showRangeFeatureTypeList();

		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellRangeFeatureTypeDic);
		shellRangeFeatureTypeDic.layout();
		shellRangeFeatureTypeDic.open();
		while (!shellRangeFeatureTypeDic.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		// FillLayout together with RESIZE makes the table take the whole client area as the shell
		// is resized.
		shellRangeFeatureTypeDic = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shellRangeFeatureTypeDic.setSize(673, 365);
		shellRangeFeatureTypeDic.setText("Słowynik elementów konfiguracji torów");
		shellRangeFeatureTypeDic.setLayout(new FillLayout(SWT.HORIZONTAL));

		tblRangeFeatureType = new Table(shellRangeFeatureTypeDic, SWT.BORDER | SWT.FULL_SELECTION);
		tblRangeFeatureType.setHeaderForeground(SWTResourceManager.getColor(EnvironmentColor.ENVIRONMENT_FOREGROUND_RGB));
		tblRangeFeatureType.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		tblRangeFeatureType.setHeaderVisible(true);
		tblRangeFeatureType.setLinesVisible(true);

		// Column indexes matter: code is 0, description is 1, and the order column added at the
		// end of this method becomes 2. The add dialog's duplicate check and the modify and delete
		// handlers read cells by these indexes.
		TableColumn tblclmnRangeFeatureTypeCd = new TableColumn(tblRangeFeatureType, SWT.LEFT);
		tblclmnRangeFeatureTypeCd.setWidth(135);
		tblclmnRangeFeatureTypeCd.setText("Kod elementu toru");

		TableColumn tblclmnRangeFeatureTypeDesc = new TableColumn(tblRangeFeatureType, SWT.NONE);
		tblclmnRangeFeatureTypeDesc.setWidth(273);
		tblclmnRangeFeatureTypeDesc.setText("Opis elementu toru");

		Menu menu = new Menu(tblRangeFeatureType);
		tblRangeFeatureType.setMenu(menu);

		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Passing the table lets the add dialog reject a code already listed. open blocks
				// until that dialog closes, so the reload runs afterwards, even after a cancel.
				RangeFeatureTypeAddDlg rangeFeatureTypeDlg = new RangeFeatureTypeAddDlg(shellRangeFeatureTypeDic, 
						tblRangeFeatureType, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				rangeFeatureTypeDlg.open();
				showRangeFeatureTypeList();

			}
		});

		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				int index = tblRangeFeatureType.getSelectionIndex();

				if (index >= 0) {

					// The selected row's code, description and order are handed over as strings,
					// in column order.
					RangeFeatureTypeModifyDlg rangeFeatureTypeModifyDlg = new RangeFeatureTypeModifyDlg(shellRangeFeatureTypeDic, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
							tblRangeFeatureType.getSelection()[0].getText(0),
							tblRangeFeatureType.getSelection()[0].getText(1),
							tblRangeFeatureType.getSelection()[0].getText(2));
					rangeFeatureTypeModifyDlg.open();
					showRangeFeatureTypeList();
				}else {
					// Without a selection nothing opens, and the message goes only to the console.
					System.out.println("Please select an item first. ");
				}
			}
		});
		mntmModify.setText("&Modyfikuj");

		MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				try{
					int index = tblRangeFeatureType.getSelectionIndex();

					if (index >= 0) {

						MessageBox messageBox = new MessageBox(shellRangeFeatureTypeDic, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć element konfiguracji toru " +
								tblRangeFeatureType.getSelection()[0].getText(0) + "  - " + tblRangeFeatureType.getSelection()[0].getText(1)
								+ "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();

						// Any answer other than Yes leaves the record alone.
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {

							// Deletion is keyed by the code in column 0. When the call returns
							// false, no toast appears and the table is not reloaded.
							if(RangeFeatureType.deleteRangeFeatureType(webService, tblRangeFeatureType.getSelection()[0].getText(0))) {

								ToastMessage.showToastMessage("Usunięcie elementu konfiguracji toru przebiegło poprawnie", ToastMessage.LENGTH_LONG);
								showRangeFeatureTypeList();			
							}
						}
					}else {
						System.out.println("Please select an item first. ");
						ToastMessage.showToastMessage("Wskaż element", ToastMessage.LENGTH_LONG);
					}
				}catch(Exception ee){
					System.out.println("Błąd usunięcia typu opisu"+ee.getMessage()); 
					ToastMessage.showToastMessage("Błąd usunięcia elementu konfiguracji toru", ToastMessage.LENGTH_LONG);
				}

			}
		});
		mntmDelete.setText("&Usuń");

		// Although it is created after the menu, this is still the table's third column, so its
		// index is 2.
		TableColumn tblclmnRangeFeatureOrderNum = new TableColumn(tblRangeFeatureType, SWT.RIGHT);
		tblclmnRangeFeatureOrderNum.setWidth(236);
		tblclmnRangeFeatureOrderNum.setText("Kolejność obsługi elementów toru");
	}

	/**
	 * Method used to display a list of all instances of Range Feature Type class
	 */
	public void showRangeFeatureTypeList() {

		// Rows are cleared before the fetch, so if the fetch throws, the table stays empty and a
		// toast reports the error.
		tblRangeFeatureType.removeAll();

		try{
			rangeFeatureTypeList = RangeFeatureType.getAllRangeFeatureType(webService);
			int j = rangeFeatureTypeList.size();

			for (int i=0; i<j; i++){
				TableItem item = new TableItem(tblRangeFeatureType, SWT.NULL);
				// Each record becomes one row in the order code, description, order number; the
				// short order number is converted to text for display.
				item.setText(new String[] {rangeFeatureTypeList.get(i).getRangeFeatureTypeCd(),
						rangeFeatureTypeList.get(i).getRangeFeatureTypeDesc(),
						Short.toString(rangeFeatureTypeList.get(i).getRangeFeatureOrderNum())});
			}

		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastMessage("Błąd pobrania listy elementów konfiguracji toru", ToastMessage.LENGTH_LONG);
		}

	}


}
