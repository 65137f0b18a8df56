/*
 * Shows a modal SWT dialog that lists certificate numbers and scores for one competition and one
 * range of the event held in user preferences, and exports the loaded list as a JSON file. open()
 * reads the event fields from preferences, builds the widgets, fills the table and then runs the
 * event loop until the shell is disposed. Choosing a competition rebuilds the range combo and
 * reloads the table, and choosing a range only reloads it. showCertificateList routes by
 * competition code to one of two loaders, and each loader keeps its list in a field that the
 * export button serializes with Gson.
 */
package viewer;

import com.google.gson.Gson;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateClassic10;
import com.dorromex.model.CertificateDynamic;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ExportCertificateEventDlg extends AbstractDlg {

	public final static boolean BEFORE_MODE = false;
	public final static boolean AFTER_MODE = true;
	protected Object result;
	protected Shell shellCompetitorOnRange;
	private Table tblCertificate;
	private Combo cmbCompetitionType;
	private Combo cmbRangeNum;
	/**
	 * Static, so every dialog instance shares one connection created when the class loads; both
	 * certificate loaders receive it.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Preferences prefs;
	/**
	 * Holds the list from the last classic load; the export button serializes it for the
	 * competition codes that showCertificateList sends to showC10CertificateList.
	 */
	private List<CertificateClassic10> cc10List;
	/**
	 * Holds the list from the last dynamic load, exported for the codes routed to
	 * showDynamicCertificateList.
	 */
	private List<CertificateDynamic> cdList;
	private long eventId;
	
	private String eventTypeCd;
	private String eventTypeDesc;
	private String eventStartDt;
	private String userLogin;
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ExportCertificateEventDlg(Shell parent, int style) {
		// The style argument is ignored: the dialog is always created with DIALOG_TRIM | RESIZE.
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {

		prefs = Preferences.userRoot().node("RMSSharedPreferences");

		// When no event has been stored, eventId is -1, and that value goes to the web service and
		// into the export file name.
		eventId = prefs.getLong("eventId",-1);
		eventTypeCd = prefs.get("eventTypeCd","");
		eventTypeDesc = prefs.get("eventTypeDesc","");
		eventStartDt = prefs.get("eventStartDt","");
		userLogin = prefs.get("tester","tester");
		
		// createContents must run first, because showCertificateList reads both combos and fills
		// tblCertificate.
		this.createContents();
		this.showCertificateList();
		Display display =  this.getParent().getDisplay();
		setCentralPosition(display, shellCompetitorOnRange);
		
		shellCompetitorOnRange.layout();
		shellCompetitorOnRange.open();

		// open() returns only after the shell is disposed, whether by the Zamknij button or by
		// closing the window.
		while (!shellCompetitorOnRange.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellCompetitorOnRange = new Shell(this.getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellCompetitorOnRange.setSize(771, 565);
		shellCompetitorOnRange.setText("Lista zawodników");
		shellCompetitorOnRange.setLayout(new FillLayout(SWT.VERTICAL));
		
		Composite composite = new Composite(shellCompetitorOnRange, SWT.NONE);
		composite.setLayout(new FormLayout());
		
		Composite composite_2 = new Composite(composite, SWT.NONE);
		composite_2.setLayout(new GridLayout(4, false));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.top = new FormAttachment(0);
		fd_composite_2.left = new FormAttachment(0);
		fd_composite_2.bottom = new FormAttachment(0, 80);
		fd_composite_2.right = new FormAttachment(100);
		composite_2.setLayoutData(fd_composite_2);
		
		Label lblNewLabel = new Label(composite_2, SWT.NONE);
		lblNewLabel.setText("Konkurencja:");
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		
		cmbCompetitionType = new Combo(composite_2, SWT.NONE);
		cmbCompetitionType.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The range count is looked up again for the newly chosen competition; a count of
				// 3 gives the items "1", "2" and "3", and range "1" is selected and loaded.
				int rangeCnt = InMemoryBuffer.getRangeCnt(cmbCompetitionType.getText());
				cmbRangeNum.removeAll();
				
				for (int i = 0; i < rangeCnt; i++) {
					cmbRangeNum.add(Integer.toString(i+1), i);
				}	
				// If rangeCnt is 0 the combo stays empty and its text is "", so Short.parseShort
				// in the loader throws; the loader catches this and shows a toast.
				cmbRangeNum.select(0);
				showCertificateList();			
			}
		});
		cmbCompetitionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbCompetitionType.setItems(InMemoryBuffer.getCompetitionInEventCdItems());
		// The first item from InMemoryBuffer is dropped before the first remaining item is
		// selected.
		cmbCompetitionType.remove(0);
		cmbCompetitionType.select(0);
		
		Label lblNewLabel_1 = new Label(composite_2, SWT.NONE);
		lblNewLabel_1.setText("Tor:");
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);
		
		cmbRangeNum = new Combo(composite_2, SWT.NONE);
		cmbRangeNum.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showCertificateList();
			}
		});
		cmbRangeNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// This initial fill must come after cmbCompetitionType.select(0), so that the count
		// matches the preselected competition.
		int rangeCnt = InMemoryBuffer.getRangeCnt(cmbCompetitionType.getText());
		for (int i = 0; i < rangeCnt; i++) {
			cmbRangeNum.add(Integer.toString(i+1), i);
		}	
		cmbRangeNum.select(0);
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_1 = new FormData();
		fd_composite_1.left = new FormAttachment(0);
		// The table area starts 86 px from the top, just under the 80 px filter bar, and its
		// bottom is attached 6 px above the button bar.
		fd_composite_1.top = new FormAttachment(0, 86);
		fd_composite_1.right = new FormAttachment(100);
		composite_1.setLayoutData(fd_composite_1);
		
		// composite_3 is created here, before the table, so that fd_composite_1.bottom can be
		// attached to it.
		Composite composite_3 = new Composite(composite, SWT.NONE);
		fd_composite_1.bottom = new FormAttachment(composite_3, -6);
		
		tblCertificate = new Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		tblCertificate.setHeaderVisible(true);
		tblCertificate.setLinesVisible(true);
		
		TableColumn tblclmnCompetitorInEventNum = new TableColumn(tblCertificate, SWT.RIGHT);
		tblclmnCompetitorInEventNum.setWidth(95);
		tblclmnCompetitorInEventNum.setText("Nr metryki");
		
		Menu menu = new Menu(tblCertificate);
		tblCertificate.setMenu(menu);
		
		TableColumn tblclmnScoreVal = new TableColumn(tblCertificate, SWT.NONE);
		tblclmnScoreVal.setWidth(100);
		tblclmnScoreVal.setText("Wynik");
		composite_3.setLayout(new GridLayout(2, false));
		FormData fd_composite_3 = new FormData();
		fd_composite_3.bottom = new FormAttachment(100);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.left = new FormAttachment(0);
		composite_3.setLayoutData(fd_composite_3);
		
		Button btnClose = new Button(composite_3, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellCompetitorOnRange.close();
			}
		});
		btnClose.setText("&Zamknij");
		
		Button btnJSONExport = new Button(composite_3, SWT.NONE);
		btnJSONExport.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stays empty for a code in neither group, and an empty file is then written.
				String jsonList = "";
				Gson gson = new Gson();
				
				// These groups must match the switch in showCertificateList; otherwise the export
				// writes a list other than the one on screen.
				switch(cmbCompetitionType.getText()) {
				   case "Pdyn":
				   case "SdynO":
				   case "Sdyn":
				   case "PiRO":
				   case "PiRO_T":
				   case "PdynPM":
				   case "3GunLS":
					   jsonList=gson.toJson(cdList);
				      break; 
				   case "Kdyn":
				   case "PczPM_50":
				   case "Pcz_25":
				   case "Psp_25":
				   case "Kdow_100":
				   case "Kcz_100":
				   case "KczAK_50":
				   case "Trap":
					   jsonList=gson.toJson(cc10List);
				      break; 
				   default: 
				      break;
				}
				
			    System.out.println(jsonList);
			    try {
			    	// With eventId 12, start text S, competition "Trap" and range "2", the name is
			    	// KABAR_12_S_Trap_2.json.
			    	String fileName = new StringBuilder("KABAR_").append(eventId).append("_")
        					.append(eventStartDt).append("_")
        					.append(cmbCompetitionType.getText()).append("_")
        					.append(cmbRangeNum.getText()).append(".json").toString(); 
		            // FileWriter replaces any existing file of the same name and uses the platform
		            // default charset.
		            FileWriter file = new FileWriter("C:\\users\\public\\"+fileName);
		            BufferedWriter output = new BufferedWriter(file);

		            output.write(jsonList.toString());

		            output.flush();
		            output.close();
		            System.out.print("Data written to file successfully.");
		            	
				    ToastMessage.showToastMessage(new StringBuilder("Plik: ").append(fileName)
				    		.append(" opublikowano w folderze: c:\\users\\public").toString(),ToastMessage.LENGTH_LONG);
			  } 
			  catch (IOException e1) {    
		            // A write failure is printed and shown in a toast.
		            e1.printStackTrace();  
		            ToastMessage.showToastMessage(new StringBuilder("Nie można zapisać pliku: ")
		            		.append(e1.getMessage()).toString(),ToastMessage.LENGTH_LONG);
		      }
			}
		});		
		btnJSONExport.setText("Export to JSON");
	}
		
	public void showC10CertificateList() {
		
		try {
			
			tblCertificate.removeAll();
			// The field is cleared before the fetch, so a failed fetch leaves null rather than the
			// previous range's data, and a later export then writes the JSON text "null".
			cc10List = null;
			cc10List = CertificateClassic10.getClassic10CertificateByRange(webService, eventId, cmbCompetitionType.getText(), Short.parseShort(cmbRangeNum.getText()));
			
			if (cc10List != null) {
				int j = cc10List.size();
				for (int i=0 ;i < j; i++)
				{
					TableItem item = new TableItem(tblCertificate, SWT.NONE);
					// Each row holds the competitor-in-event number, right-aligned in the first
					// column, and the score text as returned.
					item.setText(new String[]{Integer.toString(cc10List.get(i).getCompetitorInEventNum()),cc10List.get(i).getScoreVal()});
				}
			}
			else {
				// A null result leaves the table empty, since it was cleared above.
				System.out.println("Brak wyników");
			}
			
		} catch (Exception e) {

			System.out.println(new StringBuilder("Cannot obtain competitor on range information").append(e.getMessage()).toString());
			ToastMessage.showToastMessage(new StringBuilder("Nie można pobrać metryk: ")
					.append(e.getMessage()).toString(),ToastMessage.LENGTH_LONG);
		}
	}
	
	public void showDynamicCertificateList() {
		
		try {
			
			tblCertificate.removeAll();
			// As in the classic loader, clearing the field first means an exception leaves null
			// here instead of stale rows from another range.
			cdList = null;
			
			cdList = CertificateDynamic.getDynamicCertificateByRange(webService, eventId, cmbCompetitionType.getText(), Short.parseShort(cmbRangeNum.getText()));
			
			if (cdList != null) {
				int j = cdList.size();
				for (int i=0 ;i < j; i++)
				{
					TableItem item = new TableItem(tblCertificate, SWT.NONE);
					item.setText(new String[]{Integer.toString(cdList.get(i).getCompetitorInEventNum()),cdList.get(i).getScoreVal()});
				}
			}
			else {
				System.out.println("Brak wyników");
			}
			
		} catch (Exception e) {

			System.out.println(new StringBuilder("Cannot obtain competitor on range information").append(e.getMessage()).toString());
			ToastMessage.showToastMessage(new StringBuilder("Nie można pobrać metryk: ")
					.append(e.getMessage()).toString(),ToastMessage.LENGTH_LONG);
		}
	}
	
	public void showCertificateList() {
		
		// A code outside both groups neither clears nor reloads the table, so rows from the
		// previous competition stay visible.
		switch(cmbCompetitionType.getText()) {
		   case "Pdyn":
		   case "SdynO":
		   case "Sdyn":
		   case "PiRO":
		   case "PiRO_T":
		   case "PdynPM":
		   case "3GunLS":
			   showDynamicCertificateList();
		      break; 
		   case "Kdyn":
		   case "PczPM_50":
		   case "Pcz_25":
		   case "Psp_25":
		   case "Kdow_100":
		   case "Kcz_100":
		   case "KczAK_50":
		   case "Trap":
			   showC10CertificateList();
		      break; 
		   default: 
		      break;	
		}						
	}	
}
