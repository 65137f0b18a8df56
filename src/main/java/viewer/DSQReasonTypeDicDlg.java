/*
 * A modal window lists every disqualification reason in a two-column table of code and
 * description, fetched from the REST service. A context menu on the table offers add, modify and
 * delete. showDSQReasonTypeList clears and refills the table, both when the window opens and after
 * each menu action. Add gives the child dialog this table for its duplicate check, Modify gives it
 * the selected row's code and description, and Delete asks for confirmation and then deletes by
 * code.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.DSQReasonType;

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

public class DSQReasonTypeDicDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellDSQReasonTypeDic;
	/**
	 * The most recently fetched list, replaced on every refresh.
	 */
	private List<DSQReasonType> dsqReasonTypeList;
	static final RestAPI webService = RestAPIConnection.createWebService();

	private Table tblDSQReasonType;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public DSQReasonTypeDicDlg(Shell parent, int style) {
		// The superclass gets a fixed style, and the style argument is not used.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// The table has to exist before showDSQReasonTypeList can fill it, so the contents are
		// created first.
		createContents();
		
		// wyswietlenie listy
		showDSQReasonTypeList();
	
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellDSQReasonTypeDic);
		shellDSQReasonTypeDic.layout();
		shellDSQReasonTypeDic.open();

		// Returns only after the window is disposed.
		while (!shellDSQReasonTypeDic.isDisposed()) {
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
		shellDSQReasonTypeDic = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellDSQReasonTypeDic.setSize(621, 368);
		shellDSQReasonTypeDic.setText("S\u0142owynik powod\u00f3w dyskwalifikacji");
		// FillLayout stretches the table over the whole shell.
		shellDSQReasonTypeDic.setLayout(new FillLayout(SWT.HORIZONTAL));

		// FULL_SELECTION highlights whole rows, and the handlers below read the first selected
		// item.
		tblDSQReasonType = new Table(shellDSQReasonTypeDic, SWT.BORDER | SWT.FULL_SELECTION);
		tblDSQReasonType.setHeaderVisible(true);
		tblDSQReasonType.setLinesVisible(true);

		// Column order matters: index 0 is the code and index 1 is the description, which the
		// handlers, the add dialog's check and showDSQReasonTypeList all rely on.
		TableColumn tblclmnDSQReasonTypeCd = new TableColumn(tblDSQReasonType, SWT.LEFT);
		tblclmnDSQReasonTypeCd.setWidth(202);
		tblclmnDSQReasonTypeCd.setText("Kod powodu dyskwalifikacji");

		TableColumn tblclmnDSQReasonTypeDesc = new TableColumn(tblDSQReasonType, SWT.NONE);
		tblclmnDSQReasonTypeDesc.setWidth(352);
		tblclmnDSQReasonTypeDesc.setText("Opis powodu dyskwalifikacji");

		// kontekstowe menu
		Menu menu = new Menu(tblDSQReasonType);
		tblDSQReasonType.setMenu(menu);

		// Dodanie powodu dyskwalifikacji
		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The child's open blocks until that dialog closes, so the refresh below sees any
				// insert it made.
				DSQReasonTypeAddDlg dsqReasonTypeAddDlg = new DSQReasonTypeAddDlg(shellDSQReasonTypeDic, tblDSQReasonType, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dsqReasonTypeAddDlg.open();
				// Refreshes even when the add was cancelled, and the buffer is reloaded here as
				// well as in the child on success.
				showDSQReasonTypeList();
				//odswiezam liste w buforze 
				InMemoryBuffer.loadDSQReasonTypeToBuffer(null);
			}
		});
		mntmAdd.setText("&Dodaj");

		// Modyfikacja powodu dyskwalifikacji
		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 when nothing is selected, and then only a console
				// message is printed.
				int index = tblDSQReasonType.getSelectionIndex();
				if (index >= 0) {
					// The code passed here becomes the update key and is not editable in the child
					// dialog.
					DSQReasonTypeModifyDlg dsqReasonTypeModifyDlg = new DSQReasonTypeModifyDlg(shellDSQReasonTypeDic,SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,tblDSQReasonType.getSelection()[0].getText(0),tblDSQReasonType.getSelection()[0].getText(1));
					dsqReasonTypeModifyDlg.open();
					showDSQReasonTypeList();
				} else {
					System.out.println("Please select an item first. ");
				}

			}
		});
		mntmModify.setText("&Modyfikuj");

		// Usuniecie powodu dyskwalifikacji
		MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					int index = tblDSQReasonType.getSelectionIndex();
					if (index >= 0) {

						// The box offers only YES and NO, and open returns the one that was
						// pressed.
						MessageBox messageBox = new MessageBox(shellDSQReasonTypeDic, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usun\u0105\u0107 opis powodu dyskwalifikacji "+tblDSQReasonType.getSelection()[0].getText(0)+"  - "+ tblDSQReasonType.getSelection()[0].getText(1)+ "?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							// usuwanie powodu dyskwalifikacji
							if (DSQReasonType.deleteDSQReasonType(webService,
									tblDSQReasonType.getSelection()[0].getText(0))) {
								// czy usuwanie bylo poprawne
								ToastMessage.showToastMessage(
										"Usuni\u0119cie opisu powodu dyskwalifikacji przebieg\u0142o poprawnie", ToastMessage.LENGTH_LONG);
								// The list is refreshed only after a successful delete; a false
								// result shows no message.
								showDSQReasonTypeList();
							}
						}

					} else {
						System.out.println("Please select an item first. ");
					}
				} catch (Exception ee) {
					// Any exception thrown while selecting, confirming or deleting ends up here
					// and is shown as a delete error.
					System.out.println("B\u0142\u0105d usuni\u0119cia typu opisu powodu dyskwalifikacji" + ee.getMessage());
					ToastMessage.showToastMessage("B\u0142\u0105d usuni\u0119cia opisu powodu dyskwalifikacji", ToastMessage.LENGTH_LONG);

				}

			}

		});
		mntmDelete.setText("&Usu\u0144");

	}

	/**
	 * Clears the table before fetching, so on failure it keeps whatever rows were added before the
	 * exception, possibly none. A null list would raise a NullPointerException at size(), which is
	 * reported by the same catch as a fetch error.
	 */
	public void showDSQReasonTypeList() {
		tblDSQReasonType.removeAll();
		try {

			dsqReasonTypeList = DSQReasonType.getAllDSQReasonType(webService);

			int j = dsqReasonTypeList.size();
			for (int i = 0; i < j; i++) {
				TableItem item = new TableItem(tblDSQReasonType, SWT.NONE);
				// Each row gets its values in column order, code first and description second.
				item.setText(new String[] { dsqReasonTypeList.get(i).getDSQReasonTypeCd(),
						dsqReasonTypeList.get(i).getDSQReasonTypeDesc() });

			}
		} catch (Exception e) {
			System.out.println("Cannot obtain disqualification reason list information" + e.getMessage());
			ToastMessage.showToastMessage("B\u0142\u0105d pobrania listy powod\u00f3w dyskwalifikacji", ToastMessage.LENGTH_LONG);
		}

	}
}
