/*
 * Dialog for moving competitors of the current event between an "unassigned" table on the left and
 * the members table of the squad picked in a combo on the right. Each arrow button builds a
 * comma-separated string of competitor numbers and passes it to updateSquadTables, which sends it
 * to the web service and then reloads both tables through showCompetitorInSquadList. A context
 * menu on the squad table adds, edits or deletes squads, depending on permissions, and refreshes
 * the shared squad buffer and the combo. The event id is read from user preferences in open()
 * before any table is filled.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.Squad;

import java.util.Arrays;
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

public class CompetitorToSquadDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellCompetitorToSquad;
    /**
     * Shared by every instance of the dialog and by each web-service call in it.
     */
    final static RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	/**
	 * Read in open() from the preference key "eventId"; it stays -1 when the key is absent and is
	 * sent as-is to the service.
	 */
	private long eventId;
	private Composite composite_1;
	private Composite composite_3;
	private Composite composite_4;
	private FormData fd_composite_3;
	private Table tblCompetitor;
	private Table tblCompetitorInSquad;
	private Combo cmbSquad;
	private Button btnAllFromSquad;
	private Button btnFromSquad;
	private Button btnToSquad;
	private Button btnAllToSquad;
	private List<CompetitorInEvent> listCiEWithoutSquad;
	private List<CompetitorInEvent> listCiEWithSquad;

	
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public CompetitorToSquadDlg(Shell parent, int style) {
		// The style argument is ignored, so the dialog is always modal, trimmed and resizable.
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Preferences must be read before createContents and the table loads, because
		// showCompetitorInSquadList uses eventId.
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
        eventId = prefs.getLong("eventId", -1);
		createContents();
		// The selected squad's members are loaded first, then the unassigned list (squad id 0).
		// Both calls also reset the enabled state of the four arrow buttons.
		showCompetitorInSquadList(InMemoryBuffer.getSquadId(cmbSquad.getSelectionIndex()));
		showCompetitorInSquadList(0);
		Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellCompetitorToSquad);
		shellCompetitorToSquad.layout();
		shellCompetitorToSquad.open();
		// Standard SWT modal loop: events are dispatched until the shell is disposed, for example
		// by the close button. Only then does open() return the result field.
		while (!shellCompetitorToSquad.isDisposed()) {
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
		shellCompetitorToSquad = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		shellCompetitorToSquad.setSize(1134, 580);
		shellCompetitorToSquad.setText("Przypisanie zawodnika do składu");
		shellCompetitorToSquad.setLayout(new FormLayout());
		
		// Top strip, fixed 40 px high across the full width, holding the squad combo and its
		// label.
		composite_4 = new Composite(shellCompetitorToSquad, SWT.NONE);
		composite_4.setLayout(new FormLayout());
		FormData fd_composite_4 = new FormData();
		fd_composite_4.left = new FormAttachment(0);
		fd_composite_4.right = new FormAttachment(100);
		fd_composite_4.bottom = new FormAttachment(0, 40);
		fd_composite_4.top = new FormAttachment(0);
		composite_4.setLayoutData(fd_composite_4);
		
		// Right-hand container for the squad members table. Its left and bottom edges are set
		// further down, once the other controls exist.
		composite_3 = new Composite(shellCompetitorToSquad, SWT.NONE);
		fd_composite_3 = new FormData();
		fd_composite_3.right = new FormAttachment(100, -10);
		fd_composite_3.top = new FormAttachment(0, 46);
		composite_3.setLayoutData(fd_composite_3);
		composite_3.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tblCompetitorInSquad = new Table(composite_3, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		tblCompetitorInSquad.setHeaderVisible(true);
		tblCompetitorInSquad.setLinesVisible(true);
		
		final Menu menu = new Menu(tblCompetitorInSquad);
		tblCompetitorInSquad.setMenu(menu);
		
		// Each menu item is created only when the permission check for "SQUADS" with the given
		// value returns true. If all three checks fail, the menu stays empty.
		if (InMemoryBuffer.getTypePermissionByAppFun("SQUADS", 2)) {
			MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
			mntmAdd.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					SquadAddDlg squadAddDlg = new SquadAddDlg(shellCompetitorToSquad, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
					squadAddDlg.open();
					// The squad list and the unassigned table are reloaded after the squad dialog closes.
					if (squadAddDlg.isParentNeedRefresh()) {
						// The old index is saved because setItems clears the combo selection.
						// After the buffer reload, the same position is selected again.
						int sel = cmbSquad.getSelectionIndex();
						InMemoryBuffer.loadSquadToBuffer(null);
						cmbSquad.setItems(InMemoryBuffer.getSquadItems());
						cmbSquad.select(sel);
						showCompetitorInSquadList(0);
					}
				}
			});
			mntmAdd.setText("&Dodaj");
		}
		if (InMemoryBuffer.getTypePermissionByAppFun("SQUADS", 4)) {
			MenuItem mntmModify = new MenuItem(menu, SWT.NONE);
			mntmModify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int index = cmbSquad.getSelectionIndex();
					if (index >= 0) {
						// The combo index is used directly as a position in the squad buffer. This
						// relies on the combo items being built from that buffer in the same
						// order.
						Squad squad = InMemoryBuffer.getSquadBuffer().get(index);
			            SquadAddDlg eventSquadModifyDlg = new SquadAddDlg(shellCompetitorToSquad, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM, squad.getSquadId(),
			            		squad.getSquadName(), squad.getMaxMembersNum());
						eventSquadModifyDlg.open();
						if (eventSquadModifyDlg.isParentNeedRefresh())
							showCompetitorInSquadList(0);
			        } else {
	                 		System.out.println("Please select an item first. ");
					}
				}
			});
			mntmModify.setText("&Modyfikuj");
		}
		if (InMemoryBuffer.getTypePermissionByAppFun("SQUADS", 8)) {
			MenuItem mntmDelete = new MenuItem(menu, SWT.NONE);
			mntmDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						int index = cmbSquad.getSelectionIndex();
						if (index >= 0) {
							MessageBox messageBox = new MessageBox(shellCompetitorToSquad,  SWT.ICON_QUESTION | SWT.YES | SWT.NO);
							messageBox.setMessage("Usunąć opis składu " + cmbSquad.getText() + "?");
							messageBox.setText("Potwierdzenie");
							int response = messageBox.open();
							if (response == SWT.NO) {
								System.out.println("No button clicked");
							} else if (response == SWT.YES) {
				    			// The squad is deleted on the server first. The buffer and combo
				    			// are rebuilt only when the call reports success.
				    			if (Squad.deleteSquad(webService, InMemoryBuffer.getSquadId(index))) {
				    				ToastMessage.showToastMessage("Usunięcie opisu składu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					                   InMemoryBuffer.loadSquadToBuffer(null);
					                   cmbSquad.setItems(InMemoryBuffer.getSquadItems());
					                   // After a deletion, the first remaining squad is selected.
					                   // If none is left, the selection index is -1 and the
					                   // members table is just cleared instead of being loaded.
					                   cmbSquad.select(0);
					                   if (cmbSquad.getSelectionIndex() >= 0)
					                	   showCompetitorInSquadList(InMemoryBuffer.getSquadId(cmbSquad.getSelectionIndex()));
					                   else
					                	   tblCompetitorInSquad.removeAll();
					                   showCompetitorInSquadList(0);
				    			}
							}
						} else {
							System.out.println("Please select an item first. ");
							}
				    } catch (Exception ee) {
				   		System.out.println("Błąd usunięcia składu" + ee.getMessage());
				    }
				}
			});
			mntmDelete.setText("&Usuń");
		}
		TableColumn tblclmnCompetitorInInSquad = new TableColumn(tblCompetitorInSquad, SWT.NONE);
		tblclmnCompetitorInInSquad.setWidth(-3);
		tblclmnCompetitorInInSquad.setText("Id");
		
		TableColumn tblclmnCompetitorInEventNumInSquad = new TableColumn(tblCompetitorInSquad, SWT.RIGHT);
		tblclmnCompetitorInEventNumInSquad.setWidth(40);
		tblclmnCompetitorInEventNumInSquad.setText("Nr");
		
		TableColumn tblclmnCompetitorInSqud = new TableColumn(tblCompetitorInSquad, SWT.NONE);
		tblclmnCompetitorInSqud.setWidth(200);
		tblclmnCompetitorInSqud.setText("Zawodnik");
		
		TableColumn tblclmnClubInSquad = new TableColumn(tblCompetitorInSquad, SWT.NONE);
		tblclmnClubInSquad.setWidth(150);
		tblclmnClubInSquad.setText("Klub");
		
		TableColumn tblclmnWeaponClassInSquad = new TableColumn(tblCompetitorInSquad, SWT.NONE);
		tblclmnWeaponClassInSquad.setWidth(100);
		tblclmnWeaponClassInSquad.setText("Klasa sprzętowa broni");
		
		// Left-hand container for the unassigned competitors table. It spans from x=6 down to 46
		// px above the bottom, and its right edge is tied to the button column below.
		Composite composite = new Composite(shellCompetitorToSquad, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite = new FormData();
		fd_composite.left = new FormAttachment(0, 6);
		fd_composite.top = new FormAttachment(0, 46);
		fd_composite.bottom = new FormAttachment(100, -46);
		composite.setLayoutData(fd_composite);
		
		tblCompetitor = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		tblCompetitor.setHeaderVisible(true);
		tblCompetitor.setLinesVisible(true);
		
		TableColumn tblclmnCompetitorId = new TableColumn(tblCompetitor, SWT.NONE);
		tblclmnCompetitorId.setText("Id");
		
		TableColumn tblclmnCompetitorInEventNum = new TableColumn(tblCompetitor, SWT.RIGHT);
		tblclmnCompetitorInEventNum.setWidth(40);
		tblclmnCompetitorInEventNum.setText("Nr");
		
		TableColumn tblclmnCompetitor = new TableColumn(tblCompetitor, SWT.NONE);
		tblclmnCompetitor.setWidth(200);
		tblclmnCompetitor.setText("Zawodnik");
		
		TableColumn tblclmnClub = new TableColumn(tblCompetitor, SWT.NONE);
		tblclmnClub.setWidth(150);
		tblclmnClub.setText("Klub");
		
		TableColumn tblclmnWeaponClass = new TableColumn(tblCompetitor, SWT.NONE);
		tblclmnWeaponClass.setWidth(100);
		tblclmnWeaponClass.setText("Klasa sprzętowa broni");
		
		Composite composite_2 = new Composite(shellCompetitorToSquad, SWT.NONE);
		// Attached here rather than above because FormAttachment needs the composite_2 instance to
		// exist.
		fd_composite.right = new FormAttachment(composite_2, -6);
				
		fd_composite_3.left = new FormAttachment(0, 596);
		
		FormData fd_composite_2 = new FormData();
		fd_composite_2.top = new FormAttachment(composite_4, 6);
		fd_composite_2.bottom = new FormAttachment(composite_3, 0, SWT.BOTTOM);
		fd_composite_2.right = new FormAttachment(composite_3, -6);
		// The button column runs from x=513 to 6 px left of the squad table, which starts at
		// x=596, so it is about 77 px wide. Its buttons use absolute setBounds, since composite_2
		// has no layout.
		fd_composite_2.left = new FormAttachment(0, 513);
		
		cmbSquad = new Combo(composite_4, SWT.NONE);
		// Changing the squad reloads only the members table. The unassigned list does not depend
		// on which squad is shown.
		cmbSquad.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showCompetitorInSquadList(InMemoryBuffer.getSquadId(cmbSquad.getSelectionIndex()));
			}
		});
		// Falls back to an empty item array when the buffer has no squad items. In that case
		// select(0) has no effect and the selection index stays -1.
		cmbSquad.setItems(InMemoryBuffer.getSquadItems() != null ? InMemoryBuffer.getSquadItems() : new String[0]);
		cmbSquad.select(0);
		FormData fd_cmbSquad = new FormData();
		fd_cmbSquad.bottom = new FormAttachment(100, -2);
		fd_cmbSquad.right = new FormAttachment(100, -274);
		// Both horizontal edges are offsets from the right side, so the combo keeps a 244 px width
		// and stays pinned to the right when the dialog is resized.
		fd_cmbSquad.left = new FormAttachment(100, -518);
		fd_cmbSquad.top = new FormAttachment(0, 10);
		cmbSquad.setLayoutData(fd_cmbSquad);
		
		Label lblNewLabel = new Label(composite_4, SWT.NONE);
		FormData fd_lblNewLabel = new FormData();
		fd_lblNewLabel.top = new FormAttachment(cmbSquad, 0, SWT.TOP);
		fd_lblNewLabel.left = new FormAttachment(0, 10);
		lblNewLabel.setLayoutData(fd_lblNewLabel);
		lblNewLabel.setText("Brak przydziału do składu");
		
		composite_2.setLayoutData(fd_composite_2);
		
		btnAllFromSquad = new Button(composite_2, SWT.NONE);
		btnAllFromSquad.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Collects the number column (index 1) of every row as "n1,n2,...,". Squad id 0
				// moves all of them back to unassigned.
				String tmp = "";
				if (tblCompetitorInSquad.getItemCount() > 0) {
					for (int i = 0; i < tblCompetitorInSquad.getItemCount(); i++){
						tmp += tblCompetitorInSquad.getItems()[i].getText(1) +",";
					}
					updateSquadTables(tmp, 0);
				}
			}
		});
		btnAllFromSquad.setBounds(10, 329, 57, 30);
		btnAllFromSquad.setText("<<");
		
		btnFromSquad = new Button(composite_2, SWT.NONE);
		btnFromSquad.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String tmp = "";
				if (tblCompetitorInSquad.getItemCount() > 0) {
					// The loop count comes from the selection indices, and the texts come from
					// getSelection(). If nothing is selected, a toast is shown and no update is
					// sent.
					int[] row = tblCompetitorInSquad.getSelectionIndices();
					Arrays.sort(row);
					if (row.length > 0) {
						for (int i = 0; i < row.length; i++){
							tmp += tblCompetitorInSquad.getSelection()[i].getText(1) + ",";
						}
						updateSquadTables(tmp, 0);
					} else {
						ToastMessage.showToastMessage("Brak zaznaczonych zawodników do przeniesienia", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnFromSquad.setBounds(10, 365, 57, 30);
		btnFromSquad.setText("<");
		
		btnToSquad = new Button(composite_2, SWT.NONE);
		btnToSquad.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String tmp = "";
				if (tblCompetitor.getItemCount() > 0) {
					int[] row = tblCompetitor.getSelectionIndices();
					Arrays.sort(row);
					if (row.length > 0) {
						for (int i = 0; i < row.length; i++){
							tmp += tblCompetitor.getSelection()[i].getText(1) + ",";
						}
						// Selected unassigned competitors go to the squad currently chosen in the
						// combo, with its id resolved through the shared buffer.
						updateSquadTables(tmp, InMemoryBuffer.getSquadId(cmbSquad.getSelectionIndex()));
					} else {
						ToastMessage.showToastMessage("Brak zaznaczonych zawodników do przeniesienia", ToastMessage.LENGTH_LONG);
					}
				}
			}
		});
		btnToSquad.setBounds(10, 47, 57, 30);
		btnToSquad.setText(">");
		
		btnAllToSquad = new Button(composite_2, SWT.NONE);
		btnAllToSquad.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String tmp = "";
				if (tblCompetitor.getItemCount() > 0) {
					for (int i = 0; i < tblCompetitor.getItemCount(); i++){
						tmp += tblCompetitor.getItems()[i].getText(1) +",";
					}
					updateSquadTables(tmp, InMemoryBuffer.getSquadId(cmbSquad.getSelectionIndex()));
				}
			}
		});
		btnAllToSquad.setBounds(10, 83, 57, 30);
		btnAllToSquad.setText(">>");
		
		composite_1 = new Composite(shellCompetitorToSquad, SWT.NONE);
		// Leaves 46 px at the bottom for the close-button strip, the same margin as the left
		// table.
		fd_composite_3.bottom = new FormAttachment(100, -46);
		composite_1.setLayout(new GridLayout(1, false));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.bottom = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		
		Button btnClose = new Button(composite_1, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellCompetitorToSquad.close();
			}
		});
		btnClose.setText("&Zamknij");

	}

	/**
	 * A squadId of 0 targets the left (unassigned) table; any other id targets the squad members
	 * table. The rows are fetched fresh from the service on every call, the target table is
	 * cleared, and one row is added per competitor with the columns id, number, name, club and
	 * weapon class. A null list leaves the table empty.
	 */
	public void showCompetitorInSquadList (int squadId) {
		List <CompetitorInEvent> listTmp = (squadId == 0) ? listCiEWithoutSquad : listCiEWithSquad;
		Table tblTemp = (squadId == 0) ? tblCompetitor : tblCompetitorInSquad;
		listTmp = CompetitorInEvent.getCompetitorInEventBySquad(webService, eventId, squadId);
		tblTemp.removeAll();
		if (listTmp != null) {
			try {
			    int j = listTmp.size();
			    for (int i = 0; i < j; i++){
						TableItem item = new TableItem(tblTemp, SWT.NONE);
						item.setText(new String[] { Long.toString(listTmp.get(i).getCompetitorId()),
								Short.toString(listTmp.get(i).getCompetitorInEventNum()),
								listTmp.get(i).getCompetitorName(),
								listTmp.get(i).getClubName(),
								listTmp.get(i).getWeaponClassTypeCd()});
				}
			} catch (Exception e) {	System.out.println("Cannot obtain event list information" + e.getMessage()); }
		}
		else System.out.println("Lista zawodników w składzie jest pusta");
		// The buttons are enabled from the row counts of both tables, not only the one just
		// filled. An empty side therefore disables the arrows that would move from it. For
		// example, no unassigned rows disables ">" and ">>".
		btnAllFromSquad.setEnabled(tblCompetitorInSquad.getItemCount() > 0);
		btnFromSquad.setEnabled(tblCompetitorInSquad.getItemCount() > 0);
		btnToSquad.setEnabled(tblCompetitor.getItemCount() > 0);
		btnAllToSquad.setEnabled(tblCompetitor.getItemCount() > 0);
		return;
	}
	
	/**
	 * Expects tmp to end with a comma, as every caller builds it. The last character is cut off,
	 * so "12,15," becomes "12,15". An empty string sends nothing and refreshes nothing. squadId 0
	 * moves the numbers to the unassigned state, and any other id assigns them to that squad.
	 */
	public void updateSquadTables (String tmp, int squadId) {
		if (tmp.length() > 0) {
			String toSquadNum = tmp.substring(0,tmp.length()-1);
			CompetitorInEvent CInE = new CompetitorInEvent();
			// The constant -10 and a fresh CompetitorInEvent are passed unchanged to the service
			// call. Only its boolean result picks which toast is shown.
			if (CompetitorInEvent.updateCompetitorInEventToSquad(webService, eventId, (short) -10, squadId, toSquadNum, CInE)) {
				ToastMessage.showToastMessage("Usunięcie ze składu zakończone", ToastMessage.LENGTH_LONG);
			} else {
				ToastMessage.showToastMessage("Błąd usunięcia ze składu", ToastMessage.LENGTH_LONG);
			}
			// Both tables are reloaded after each update, successful or not, so they match the
			// server state.
			showCompetitorInSquadList(InMemoryBuffer.getSquadId(cmbSquad.getSelectionIndex()));
			showCompetitorInSquadList(0);
		}
	}
}
