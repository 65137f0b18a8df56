/*
 * Shows event templates in an upper table and, for the selected template, the competitions linked
 * to it in a lower table. Both tables are loaded through the shared REST client. Selecting or
 * focusing the upper table calls getCIETByTemplate, which stores the loaded code in
 * actualTemplateCd; the lower table's add and refresh paths reuse that field rather than the
 * current selection. Context menus on both tables run add, modify or delete flows and reload the
 * affected table afterwards. open() must run first, since createContents builds the tables every
 * other method uses, and it blocks in an event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.EventTemplateType;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.wb.swt.SWTResourceManager;

public class EventTemplateTypeDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellEventTemplateType;
	private List<EventTemplateType> eventTemplateTypeList;
	/**
	 * One REST client held in a static field, shared by every instance and used for every fetch
	 * and delete below.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	
	private Table tblETT;
	private Table tblCIET;
	
	/**
	 * Template code whose competitions fill tblCIET, or empty when none is loaded or the template
	 * just shown was deleted. getCIETByTemplate sets it; the competition add dialog and
	 * refreshCIETByTemplate read it.
	 */
	private String actualTemplateCd = "";

	/**
	 * Create the dialog.
	 */
	public EventTemplateTypeDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		// A null code loads every template rather than a single one.
		showEventTemplateTypeList(null);
		// Programmatic setSelection does not notify the selection listener, so the lower table is
		// filled when the focus listener next runs getCIETByTemplate or the user picks a row. With
		// an empty list, index 0 is out of range and is ignored.
		tblETT.setFocus();
		tblETT.setSelection(0);
		
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellEventTemplateType);
		shellEventTemplateType.layout();
		shellEventTemplateType.open();
		// The dialog runs its own event loop, which ends only when the close button or the window
		// trim disposes the shell; open() returns after that.
		while (!shellEventTemplateType.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellEventTemplateType = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellEventTemplateType.setSize(753, 553);
		shellEventTemplateType.setText("Definicja szablonu zawodów");
		shellEventTemplateType.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite = new Composite(shellEventTemplateType, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
		composite.setLayout(new FormLayout());
		
		SashForm sashForm = new SashForm(composite, SWT.VERTICAL);
		FormData fd_sashForm = new FormData();
		// The sash fills the whole area except a 42-pixel strip at the bottom, which composite_3
		// with the close button uses.
		fd_sashForm.bottom = new FormAttachment(100, -42);
		fd_sashForm.right = new FormAttachment(100);
		fd_sashForm.top = new FormAttachment(0);
		fd_sashForm.left = new FormAttachment(0);
		sashForm.setLayoutData(fd_sashForm);
		
		Composite composite_2 = new Composite(sashForm, SWT.NONE);
		composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tblETT = new Table(composite_2, SWT.BORDER | SWT.FULL_SELECTION);
		// Both a row change and regaining focus go through getCIETByTemplate, so coming back to
		// the table reloads the lower table only when the guard there lets it through.
		tblETT.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getCIETByTemplate();
			}
		});
		tblETT.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				getCIETByTemplate();
			}
		});
		tblETT.setLinesVisible(true);
		tblETT.setHeaderVisible(true);
		tblETT.setHeaderForeground(SWTResourceManager.getColor(255, 255, 255));
		tblETT.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		tblETT.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
		
		// Column 0 holds the template code and column 1, created further down, holds the
		// description; the modify and delete handlers read them by these indexes.
		TableColumn tblclmnEventTemplateTypeCd = new TableColumn(tblETT, SWT.NONE);
		tblclmnEventTemplateTypeCd.setWidth(111);
		tblclmnEventTemplateTypeCd.setText("Kod szablonu");
		
		Menu menuETT = new Menu(tblETT);
		tblETT.setMenu(menuETT);
		
		MenuItem mntmAdd = new MenuItem(menuETT, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The add dialog also receives tblETT. When it returns, the whole list is
				// reloaded, which clears the selection, and row 0 is selected again.
				EventTemplateTypeAddDlg eventTemplateTypeAddDlg = new EventTemplateTypeAddDlg(shellEventTemplateType, tblETT, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
				eventTemplateTypeAddDlg.open();
				showEventTemplateTypeList(null);
				tblETT.setSelection(0);
			}
		});
		mntmAdd.setText("&Dodaj");
		
		MenuItem mntmModify = new MenuItem(menuETT, SWT.NONE);
		mntmModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selected row's column texts are passed on as the code and the current
				// description. After the dialog closes, the list is reloaded so an edited
				// description shows; removeAll leaves no row selected.
				int index = tblETT.getSelectionIndex();
				if(index >= 0) {			
					EventTemplateTypeModifyDlg eventTemplateTypeModifyDlg = new EventTemplateTypeModifyDlg(shellEventTemplateType, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM, 
							tblETT.getSelection()[0].getText(0), tblETT.getSelection()[0].getText(1));
					eventTemplateTypeModifyDlg.open();				
					showEventTemplateTypeList(null);
				} else System.out.println ("Please select an item first. ");
			}
		});
		mntmModify.setText("&Modyfikuj");
		
		MenuItem mntmDelete = new MenuItem(menuETT, SWT.NONE);
		mntmDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Any exception from the delete request or the reload is caught below, logged and
				// shown as a toast.
				try {
					int index = tblETT.getSelectionIndex();
					if(index >= 0) {			
						MessageBox messageBox = new MessageBox(shellEventTemplateType, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć szablon zawodów " + tblETT.getSelection()[0].getText(0) + " - " + tblETT.getSelection()[0].getText(1) + "?");
						messageBox.setText("Potwierdzenie");

					    int response = messageBox.open();
						// The && short-circuits, so the delete request is sent only after YES. On
						// success, the lower table and actualTemplateCd are cleared because the
						// template they belonged to no longer exists. A false return changes
						// neither table.
						if (response == SWT.NO) System.out.println("No button clicked");
						else if (response == SWT.YES && EventTemplateType.deleteEventTemplateType(webService, tblETT.getSelection()[0].getText(0))) {
							ToastMessage.showToastMessage("Usunięcie szablonu zawodów przebiegło poprawnie", ToastMessage.LENGTH_LONG);
							showEventTemplateTypeList(null);
							actualTemplateCd = "";
							tblCIET.removeAll();
						}
					} else System.out.println ("Please select an item first. ");
				} catch (Exception ee) {System.out.println("Błąd usunięcia szablonu zawodów" + ee.getMessage()); ToastMessage.showToastMessage("Błąd usunięcia szablonu zawodów", ToastMessage.LENGTH_LONG);}
			}
		});
		mntmDelete.setText("Usuń");
		
		TableColumn tblclmnEventTempleteTypeDesc = new TableColumn(tblETT, SWT.NONE);
		tblclmnEventTempleteTypeDesc.setWidth(458);
		tblclmnEventTempleteTypeDesc.setText("Opis szablonu zawodów");
		
		tblCIET = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		tblCIET.setHeaderVisible(true);
		tblCIET.setLinesVisible(true);
		
		TableColumn tblclmnEventTemplateCd = new TableColumn(tblCIET, SWT.NONE);
		// A width of 10 all but hides the template code, yet the modify and delete handlers still
		// read it as column 0.
		tblclmnEventTemplateCd.setWidth(10);
		tblclmnEventTemplateCd.setText("Kod szablonu zawodów");
		
		TableColumn tblclmnCompetitionTypeCd = new TableColumn(tblCIET, SWT.NONE);
		tblclmnCompetitionTypeCd.setWidth(166);
		tblclmnCompetitionTypeCd.setText("Kod konkurencji");
		
		// The range count text is written with Short.toString, so the modify handler can parse it
		// back with Short.parseShort.
		TableColumn tblclmnRangeNum = new TableColumn(tblCIET, SWT.CENTER);
		tblclmnRangeNum.setWidth(100);
		tblclmnRangeNum.setText("Liczba torów");
		
		Menu menuCIET = new Menu(tblCIET);
		tblCIET.setMenu(menuCIET);
		
		MenuItem mntmCIETAdd = new MenuItem(menuCIET, SWT.NONE);
		mntmCIETAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The new link is tied to actualTemplateCd, the template last loaded into this
				// table, not to the current selection above. refreshCIETByTemplate then reloads
				// rows for that same code.
				CompetitionInEventTemplateAddDlg competitionInEventTemplateAddDlg = new CompetitionInEventTemplateAddDlg(shellEventTemplateType, SWT.NONE, actualTemplateCd, tblCIET);
				competitionInEventTemplateAddDlg.open();		
				refreshCIETByTemplate();
			}
		});
		mntmCIETAdd.setText("&Dodaj");
		
		MenuItem mntmCIETModify = new MenuItem(menuCIET, SWT.NONE);
		mntmCIETModify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tblCIET.getSelectionIndex();
				if(index >= 0) {			
					// Passes the template code, the competition code and the range count parsed
					// back from column 2 of the selected row.
					CompetitionInEventTemplateModifyDlg competitionInEventTemplateModifyDlg = new CompetitionInEventTemplateModifyDlg(shellEventTemplateType, SWT.NONE, 
							tblCIET.getSelection()[0].getText(0),  tblCIET.getSelection()[0].getText(1), Short.parseShort(tblCIET.getSelection()[0].getText(2)));
					competitionInEventTemplateModifyDlg.open();				
					refreshCIETByTemplate();
				} else System.out.println ("Please select an item first. ");
			}
		});
		mntmCIETModify.setText("&Modyfikuj");
		
		MenuItem mntmCIETDelete = new MenuItem(menuCIET, SWT.NONE);
		mntmCIETDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					int index = tblCIET.getSelectionIndex();
					if(index >= 0) {			
						MessageBox messageBox = new MessageBox(shellEventTemplateType, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						messageBox.setMessage("Usunąć przyłączenie konurencji " + tblCIET.getSelection()[0].getText(1) + " z szablonu  " + tblCIET.getSelection()[0].getText(0) + "?");
						messageBox.setText("Potwierdzenie");

					    int response = messageBox.open();
						// The deletion is keyed by the template code and competition code from
						// columns 0 and 1, and the short-circuit && sends it only after YES.
						if (response == SWT.NO) System.out.println("No button clicked");
						else if (response == SWT.YES && CompetitionInEventTemplate.deleteCompetitionInEventTemplate(webService, tblCIET.getSelection()[0].getText(0), tblCIET.getSelection()[0].getText(1))) {
							ToastMessage.showToastMessage("Usunięcie połączenia typu zawodów i konkurencji przebiegło poprawnie", ToastMessage.LENGTH_LONG);
							refreshCIETByTemplate();
						}
					} else System.out.println ("Please select an item first. ");					
				} catch (Exception ee) {System.out.println("Błąd usunięcia relacji" + ee.getMessage()); ToastMessage.showToastMessage("Błąd usunięcia elementu szablonu", ToastMessage.LENGTH_LONG);}
			}
		});
		mntmCIETDelete.setText("&Usuń");
		// Gives the two tables equal shares of the sash height.
		sashForm.setWeights(new int[] {1, 1});
		
		Composite composite_3 = new Composite(composite, SWT.NONE);
		FormData fd_composite_3 = new FormData();
		// The composite is pinned to the bottom and both sides with no top attachment, so its
		// height is the preferred size of the close button's grid.
		fd_composite_3.bottom = new FormAttachment(100);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.left = new FormAttachment(0);
		composite_3.setLayoutData(fd_composite_3);
		composite_3.setLayout(new GridLayout(1, false));
		
		Button btnClose = new Button(composite_3, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the loop in open().
				shellEventTemplateType.close();
			}
		});
		btnClose.setText("&Zamknij");
	}
	
	/**
	 * The table is cleared before the fetch, so a failed fetch leaves it empty and shows a toast.
	 * If the fetch throws, eventTemplateTypeList keeps its previous contents because the
	 * assignment never runs.
	 */
	public void showEventTemplateTypeList(String eventTemplateTypeCd) {
		try {
			tblETT.removeAll();
			if (eventTemplateTypeCd == null) eventTemplateTypeList = EventTemplateType.getAllEventTemplateType(webService);
			else eventTemplateTypeList = EventTemplateType.getEventTemplateType(webService, eventTemplateTypeCd);
		
	        int j = eventTemplateTypeList.size();
	        for(int i = 0 ; i < j ; i++){
	            TableItem item = new TableItem(tblETT,SWT.NONE);
	            // One row per list element, in list order. getTemplateSelection relies on this to
	            // map a row index back to the list.
	            item.setText(new String[]{eventTemplateTypeList.get(i).getEventTemplateTypeCd(), eventTemplateTypeList.get(i).getEventTemplateTypeDesc()});          
	        }
		} catch (Exception e) {
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastMessage("Błąd pobrania listy szablonów zawodów", ToastMessage.LENGTH_LONG);
		}
	}
	
	/**
	 * Reads the code from eventTemplateTypeList, not from the row text, so it depends on
	 * showEventTemplateTypeList having filled the table and the list together. Returns an empty
	 * string when no row is selected, which callers test for.
	 */
	public String getTemplateSelection() {
		int index = tblETT.getSelectionIndex();
		if (index >= 0) return eventTemplateTypeList.get(index).getEventTemplateTypeCd();
		else return "";
	}
	
	/**
	 * Fills tblCIET for the selected template. With no selection it only clears the table and
	 * leaves actualTemplateCd unchanged.
	 */
	public void getCIETByTemplate(){
		String templateCd = getTemplateSelection();
		if(!templateCd.equals("")) {
			// This compares references. The reload is skipped only when the selection yields the
			// very String instance loaded last time and the rows are still shown; an equal code
			// held in another object still reloads.
			if( templateCd != actualTemplateCd || tblCIET.getItemCount() == 0) {
				tblCIET.removeAll();
				// Only the row loop is inside the try below, so an exception from this fetch
				// propagates to the listener that called it. actualTemplateCd is updated before
				// the rows are built, so a failure while building still records the new code.
				List <CompetitionInEventTemplate> CIET = CompetitionInEventTemplate.getCompetitionInEventTemplateByEventType(webService,templateCd);
				actualTemplateCd = templateCd;
				
				try {
			        // A null list makes size() throw; the catch only logs it, leaving the table
			        // empty.
			        int j = CIET.size();
			        for(int i = 0 ; i < j ; i++){
			            TableItem item = new TableItem(tblCIET,SWT.NONE);
			            item.setText(new String[]{CIET.get(i).getEventTemplateTypeCd(), CIET.get(i).getCompetitionTypeCd(), Short.toString(CIET.get(i).getRangeCnt())});          
			        }
				} catch (Exception e) {System.out.println("Cannot obtain competitor information  "  + e.getMessage());}		
			}
		}
		else {
			tblCIET.removeAll();
		}
	}
	
	/**
	 * Reloads tblCIET for actualTemplateCd every time, ignoring both the upper selection and the
	 * guard in getCIETByTemplate. The lower table's own add, modify and delete handlers call it.
	 */
	public void refreshCIETByTemplate() {
		tblCIET.removeAll();
		List <CompetitionInEventTemplate> CIET = CompetitionInEventTemplate.getCompetitionInEventTemplateByEventType(webService,actualTemplateCd);

		try {
	        int j = CIET.size();
	        for(int i = 0 ; i < j ; i++){
	            TableItem item = new TableItem(tblCIET,SWT.NONE);
	            item.setText(new String[]{CIET.get(i).getEventTemplateTypeCd(), CIET.get(i).getCompetitionTypeCd(), Short.toString(CIET.get(i).getRangeCnt())});          
	        }
		} catch (Exception e) {System.out.println("Cannot obtain competitor information  "  + e.getMessage());}
	}
}
