/*
 * Lists every competition type from the REST service in a table and offers add, modify and delete
 * through a context menu. open() reads eventId from user preferences, builds the shell, fills the
 * table via showCompetitionTypeList, and then runs the event loop. The Add and Modify actions open
 * child dialogs modally. When a child reports parentNeedRefresh, the handler reloads the event's
 * competition buffer and then the table. Delete asks for confirmation, calls the service with the
 * row's code and refreshes on success. Each table fill also pushes the fetched list into
 * InMemoryBuffer.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionType;

import java.util.List;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class CompetitionTypeDicDlg extends Dialog {

	private Preferences prefs;
	private long eventId;
	protected Object result;
	protected Shell shellCompetitionTypeDic;
	private List<CompetitionType> competitionTypeList;
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tblCompetitionType;
	private Display display;

	public CompetitionTypeDicDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}

	public Object open() {
		// Reads the shared preferences node; eventId falls back to -1 when the key is absent.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);

		createContents();
		showCompetitionTypeList();
		display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellCompetitionTypeDic);
		shellCompetitionTypeDic.layout();
		shellCompetitionTypeDic.open();
		while (!shellCompetitionTypeDic.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellCompetitionTypeDic = new Shell(getParent(), SWT.DIALOG_TRIM);
		shellCompetitionTypeDic.setSize(931, 472);
		shellCompetitionTypeDic.setText("Typy konkurencji strzeleckich");
		shellCompetitionTypeDic.setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite composite = new Composite(shellCompetitionTypeDic, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		// Column order fixes the cell indexes used everywhere: 0 category, 1 code, 2 description,
		// 3 distance, 4 shots, 5 range configuration, 6 certificate type.
		tblCompetitionType = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		tblCompetitionType.setHeaderForeground(SWTResourceManager.getColor(0, 0, 0));
		tblCompetitionType.setHeaderBackground(SWTResourceManager.getColor(255, 255, 255));
		tblCompetitionType.setHeaderVisible(true);
		tblCompetitionType.setLinesVisible(true);
		
		TableColumn tblclmnCompetitionCategoryTypeCd = new TableColumn(tblCompetitionType, SWT.NONE);
		// Zero width hides the category from view, but the cell text is still filled and is passed
		// to the modify dialog as index 0.
		tblclmnCompetitionCategoryTypeCd.setWidth(0);
		tblclmnCompetitionCategoryTypeCd.setText("Kategoria konkurencji");
		
		TableColumn tblclmnCompetitionTypeCd = new TableColumn(tblCompetitionType, SWT.NONE);
		tblclmnCompetitionTypeCd.setWidth(122);
		tblclmnCompetitionTypeCd.setText("Kod konkurencji");

		TableColumn tblclmnCompetitionTypeDesc = new TableColumn(tblCompetitionType, SWT.NONE);
		tblclmnCompetitionTypeDesc.setWidth(270);
		tblclmnCompetitionTypeDesc.setText("Opis typu konkurencji");
		
		TableColumn tblclmnDistance = new TableColumn(tblCompetitionType, SWT.LEFT);
		tblclmnDistance.setWidth(92);
		tblclmnDistance.setText("Dystans [m]");

		TableColumn tblclmnShotsCnt = new TableColumn(tblCompetitionType, SWT.LEFT);
		tblclmnShotsCnt.setWidth(110);
		tblclmnShotsCnt.setText("Liczba strzałów");
		
		TableColumn tblclmnRangeDefaultConfigCd = new TableColumn(tblCompetitionType, SWT.NONE);
		tblclmnRangeDefaultConfigCd.setWidth(236);
		tblclmnRangeDefaultConfigCd.setText("Domyślna konfiguracja osi");
		
		final Menu menu = new Menu(tblCompetitionType);
		tblCompetitionType.setMenu(menu);
		
		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passes the table so the add dialog can reject codes already listed in column 1.
				CompetitionTypeAddDlg competitionTypeAddDlg = new CompetitionTypeAddDlg(shellCompetitionTypeDic, tblCompetitionType, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				competitionTypeAddDlg.open();
				if (competitionTypeAddDlg.isParentNeedRefresh()) {
					// The event id is read from preferences again, and the event buffer is
					// reloaded before the table so both reflect the new type.
					InMemoryBuffer.loadCompetitionInEventToBuffer(prefs.getLong("eventId", -1));
					showCompetitionTypeList();
				}
			}
		});
		mntmAdd.setText("&Dodaj");

		MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblCompetitionType.getSelectionIndex();
				if (index >= 0) {
					// Hands over all seven cell texts in column order; getSelection()[0] is the
					// single selected row, since the table has no SWT.MULTI style.
					CompetitionTypeModifyDlg competitionTypeModifyDlg = new CompetitionTypeModifyDlg(shellCompetitionTypeDic, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
							tblCompetitionType.getSelection()[0].getText(0),
							tblCompetitionType.getSelection()[0].getText(1),
							tblCompetitionType.getSelection()[0].getText(2),
							tblCompetitionType.getSelection()[0].getText(3),
							tblCompetitionType.getSelection()[0].getText(4),
							tblCompetitionType.getSelection()[0].getText(5),
							tblCompetitionType.getSelection()[0].getText(6));
					competitionTypeModifyDlg.open();
					if (competitionTypeModifyDlg.isParentNeedRefresh()) {
						InMemoryBuffer.loadCompetitionInEventToBuffer(prefs.getLong("eventId", -1));
						showCompetitionTypeList();						
					}
				} else {
					System.out.println("Please select an item first. ");
				}
			}
		});
		mntmModify.setText("&Modyfikuj");
		
		MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
		// Created disabled, so this handler runs only if something enables the item.
		mntmDelete.setEnabled(false);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					int index = tblCompetitionType.getSelectionIndex();
					if (index >= 0) {
						MessageBox messageBox = new MessageBox(shellCompetitionTypeDic, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć opis konkurencji "+tblCompetitionType.getSelection()[0].getText(1)+"  - "+tblCompetitionType.getSelection()[0].getText(2)+"?");
						messageBox.setText("Potwierdzenie");
						int response = messageBox.open();
						if (response == SWT.NO) {
							System.out.println("No button clicked");
						} else if (response == SWT.YES) {
							// Deletion is keyed by the code in column 1; the table refreshes only
							// when the service reports success, and a false result shows nothing.
							if (CompetitionType.deleteCompetitionType(webService, tblCompetitionType.getSelection()[0].getText(1))) {
								ToastMessage.showToastMessage("Usunięcie opisu konkurencji przebiegło poprawnie", ToastMessage.LENGTH_LONG);
								showCompetitionTypeList();
							}
						}
					} else {
						System.out.println("Please select an item first. ");
					}
				} catch (Exception ee) {
					System.out.println("Błąd usunięcia konkurencji" + ee.getMessage());
					ToastMessage.showToastMessage("Błąd usunięcia konkurencji", ToastMessage.LENGTH_LONG);					
				}
			}
		});
		mntmDelete.setText("&Usuń");
		
		// Created after the menu, but it is still the seventh column, matching index 6 of the row
		// array in showCompetitionTypeList.
		TableColumn tblclmnCertificateType = new TableColumn(tblCompetitionType, SWT.NONE);
		tblclmnCertificateType.setWidth(87);
		tblclmnCertificateType.setText("Typ metryki");
	}
	
	public void showCompetitionTypeList() {
		try {
			// Clears old rows first so a reload does not duplicate them; if the service returns
			// null, size() throws and the catch leaves the table empty.
			tblCompetitionType.removeAll();
			competitionTypeList = CompetitionType.getAllCompetitionType(webService);
			int j = competitionTypeList.size();
			for (int i = 0; i<j; i++) {
				TableItem item = new TableItem(tblCompetitionType, SWT.NONE);
				item.setText(new String[] {competitionTypeList.get(i).getCompetitionCategoryTypeCd(),
						competitionTypeList.get(i).getCompetitionTypeCd(),
						competitionTypeList.get(i).getCompetitionTypeDesc(),
						 String.valueOf(competitionTypeList.get(i).getCompetitionTypeDistanceVal()),
						 String.valueOf(competitionTypeList.get(i).getCompetitionTypeShotsCnt()),
						competitionTypeList.get(i).getRangeDefaultConfigCd(),
						competitionTypeList.get(i).getTechCertificateTypeCd()
				});
			}
			// Runs only after every row is added, so a failure earlier in the method skips
			// updating the buffer.
			InMemoryBuffer.loadCompetitionTypeToBuffer(competitionTypeList);
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastMessage("Błąd pobrania listy typów konkurencji", ToastMessage.LENGTH_LONG);
		}
	}

}
