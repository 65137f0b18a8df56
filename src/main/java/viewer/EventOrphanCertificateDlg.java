/*
 * Lists the competitors on ranges for one event in a checkable seven-column table and lets the
 * user fill in or mark their certificates. open() builds the widgets, loads the rows from the web
 * service and runs a modal event loop until the shell is disposed. Double-clicking a row, or using
 * the context menu item, opens a certificate-entry dialog chosen by the row's competition-type
 * code and reloads the list if that dialog asks for it. The DNS button writes a DNS certificate
 * for every checked row and then reloads. Table row i and eocList element i describe the same
 * competitor, and the handlers rely on that.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateClassic10;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.CompetitorOnRange;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Modal dialog bound to a single event id given at construction; every reload and every
 * certificate it writes uses that id.
 */
public class EventOrphanCertificateDlg extends AbstractDlg {

	protected Object result;

	protected Shell shellEventOrphanCertificate;
	/**
	 * Replaced on each reload; the handlers read isPKInd from it by table selection index, so it
	 * must stay in step with the table rows.
	 */
	private List<CompetitorOnRange> eocList;
	/**
	 * Created once when the class is initialized and shared by all instances for every fetch and
	 * insert.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Table tableEOC;
	private long eventId;
	/**
	 * Reused for every checked row in the DNS handler; each row overwrites only the fields that
	 * handler sets before the insert.
	 */
	private CertificateClassic10 certificateC10 = new CertificateClassic10();
	private CertificateDynamic certificateDyn = new CertificateDynamic();


	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 * @param eventId 
	 */
	public EventOrphanCertificateDlg(Shell parent, int style, long eventId) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		setText("SWT Dialog");
		// Kept so that open() and the listeners can reload and write certificates for the same
		// event.
		this.eventId = eventId;
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Must run first: tableEOC only exists after createContents, and
		// showEventOrphanCertificateList fills it.
		createContents();

		showEventOrphanCertificateList(this.eventId);

		// pobiera aktualna wartosc ekranu
		Display display = getParent().getDisplay();
		
		setCentralPosition(display, shellEventOrphanCertificate);

		// Lays out the FormData attachments, including the bottom edge that is set after
		// setLayoutData was called.
		shellEventOrphanCertificate.layout();
		shellEventOrphanCertificate.open();
		// Blocks the caller until the shell is disposed, either by the close button or by the
		// window trim.
		while (!shellEventOrphanCertificate.isDisposed()) {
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
		shellEventOrphanCertificate = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		// Initial size only; the RESIZE style lets the user change it, and the FormLayout
		// attachments follow.
		shellEventOrphanCertificate.setSize(949, 592);
		shellEventOrphanCertificate.setText("Metryki nie wypełnione na torach");
		shellEventOrphanCertificate.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		Composite composite = new Composite(shellEventOrphanCertificate, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(85, 107, 47));
		composite.setLayout(new FormLayout());
		
		int size = InMemoryBuffer.getEventTypeItems().length;

		// Holds the table; it spans the full width from the top down to 56 px above the bottom,
		// which leaves room for the button bar.
		Composite composite_2 = new Composite(composite, SWT.NONE);
		composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite_2 = new FormData();
		fd_composite_2.top = new FormAttachment(0);
		fd_composite_2.left = new FormAttachment(0);
		fd_composite_2.right = new FormAttachment(100);
		composite_2.setLayoutData(fd_composite_2);


		Composite composite_3 = new Composite(composite, SWT.NONE);
		// Changes the FormData object already set on composite_2; it still takes effect because
		// the attachments are read at layout time.
		fd_composite_2.bottom = new FormAttachment(100, -56);
		
		tableEOC = new Table(composite_2, SWT.CHECK | SWT.FULL_SELECTION);
		tableEOC.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// pracuj z konkretnym zawodnikiem
				boolean isNeedRefresh = true;
				// Returns -1 when no row is selected, which sends control to the warning branch.
				int index = tableEOC.getSelectionIndex();
				if (index >= 0) {
					
                    // Column 5 holds the competition-type code and picks the entry dialog. Every
                    // dialog gets the same arguments: 0, the event id, the code, the range from
                    // column 6, the competitor number from column 0, and the upper-cased last name
                    // plus first name. For example, cells "12" and "3" give competitor 12 on range
                    // 3. A non-numeric cell makes Short.parseShort throw out of this listener.
                    switch (tableEOC.getSelection()[0].getText(5)) {
                        case "Kcz_100":
                        case "Kdow_100":
                        case "Psp_25":
                        case "Pcz_25":
                        case "PczPM_50":
                        case "KczAK_50":
                        	CertificateClassic10Dlg certificateClassic10Dlg = 
                        	new CertificateClassic10Dlg(shellEventOrphanCertificate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL ,
                			(short) 0,
                			eventId,
                			tableEOC.getSelection()[0].getText(5),
                			Short.parseShort(tableEOC.getSelection()[0].getText(6)),
                			Short.parseShort(tableEOC.getSelection()[0].getText(0)),
                			tableEOC.getSelection()[0].getText(1).toUpperCase() + " " + tableEOC.getSelection()[0].getText(2),
                			eocList.get(tableEOC.getSelectionIndex()).isPKInd());  
                			certificateClassic10Dlg.open(); 
                			// The child dialog decides whether its changes need this list
                			// reloaded.
                			isNeedRefresh = certificateClassic10Dlg.isParentNeedRefresh();
                			break;
                        case "PdynPM":
                        case "Pdyn":
                        case "PiRO":
                        case "3GunLS":
                        	Certificate3GDlg certificate3GDlg = 
                              new Certificate3GDlg(shellEventOrphanCertificate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL ,
                    			(short) 0,
                    			eventId,
                    			tableEOC.getSelection()[0].getText(5),
                    			Short.parseShort(tableEOC.getSelection()[0].getText(6)),
                    			Short.parseShort(tableEOC.getSelection()[0].getText(0)),
                    			tableEOC.getSelection()[0].getText(1).toUpperCase() + " " + tableEOC.getSelection()[0].getText(2),
                    			eocList.get(tableEOC.getSelectionIndex()).isPKInd());                                       			
                        		certificate3GDlg.open();
                        		isNeedRefresh = certificate3GDlg.isParentNeedRefresh();
                        		break;
                        case "Kdyn":
                        	CertificateDynamicRifleDlg certificateDynamicRifleDlg = 
                               new CertificateDynamicRifleDlg(shellEventOrphanCertificate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL ,
                                      (short) 0,
                                      (long) eventId,
                                      tableEOC.getSelection()[0].getText(5),
                                      (short) Short.parseShort(tableEOC.getSelection()[0].getText(6)),
                                      (short) Short.parseShort(tableEOC.getSelection()[0].getText(0)),
                                      tableEOC.getSelection()[0].getText(1).toUpperCase()+ " " +tableEOC.getSelection()[0].getText(2),
                                      eocList.get(tableEOC.getSelectionIndex()).isPKInd());                                       			
                        	certificateDynamicRifleDlg.open(); 
                        	isNeedRefresh = certificateDynamicRifleDlg.isParentNeedRefresh();
                        	break;
                        // No dialog opens for this code, but isNeedRefresh stays true, so the list
                        // is still reloaded; the same happens for unknown codes in default.
                        case "PiRO_T":
                        	break;
                        case "Trap": 
                    		CertificateTrapDlg certificateTrapDlg = 
									new CertificateTrapDlg(shellEventOrphanCertificate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL ,
											(short) 0,
											eventId,
											tableEOC.getSelection()[0].getText(5),
											Short.parseShort(tableEOC.getSelection()[0].getText(6)),
											Short.parseShort(tableEOC.getSelection()[0].getText(0)),
											tableEOC.getSelection()[0].getText(1).toUpperCase() + " " + tableEOC.getSelection()[0].getText(2),
											eocList.get(tableEOC.getSelectionIndex()).isPKInd());
							certificateTrapDlg.open(); 
							isNeedRefresh = certificateTrapDlg.isParentNeedRefresh();
							break;
                        case "SdynO":
                        case "Sdyn":
                        	CertificateShotgunDlg certificateShotgunDlg = 
									new CertificateShotgunDlg(shellEventOrphanCertificate, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL ,
											(short) 0,
											eventId,
											tableEOC.getSelection()[0].getText(5),
											Short.parseShort(tableEOC.getSelection()[0].getText(6)),
											Short.parseShort(tableEOC.getSelection()[0].getText(0)),
											tableEOC.getSelection()[0].getText(1).toUpperCase() + " " + tableEOC.getSelection()[0].getText(2),
											eocList.get(tableEOC.getSelectionIndex()).isPKInd());
							certificateShotgunDlg.open(); 
							isNeedRefresh = certificateShotgunDlg.isParentNeedRefresh();
							break;
                        default: 
                                
                                    
                    }
                    // A reload rebuilds every row, so the current selection and any check marks
                    // are lost.
                    if (isNeedRefresh) {
                    	showEventOrphanCertificateList(eventId);
                    }
					
				} else {
					System.out.println("Please select an item first. ");	
					ToastMessage.showToastWarning("Wskaż zawodnika", ToastMessage.LENGTH_LONG);	
				}
			}
		});
		tableEOC.setLinesVisible(true);
		tableEOC.setHeaderVisible(true);
		tableEOC.setHeaderForeground(SWTResourceManager.getColor(255, 255, 255));		
		tableEOC.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NONE));
		tableEOC.setHeaderBackground(SWTResourceManager.getColor(107, 142, 35));
				
		TableColumn tblclmnCompetitorInEventNum = new TableColumn(tableEOC, SWT.NONE);
		tblclmnCompetitorInEventNum.setWidth(82);
		tblclmnCompetitorInEventNum.setText("Nr metryki");
		
		TableColumn tblclmnLastName = new TableColumn(tableEOC, SWT.NONE);
		tblclmnLastName.setWidth(117);
		tblclmnLastName.setText("Nazwisko");
		
		TableColumn tblclmnFirstName = new TableColumn(tableEOC, SWT.NONE);
		tblclmnFirstName.setWidth(153);
		tblclmnFirstName.setText("Imię");
		
		TableColumn tblclmnMiddleName = new TableColumn(tableEOC, SWT.NONE);
		tblclmnMiddleName.setWidth(135);
		tblclmnMiddleName.setText("Imię2");

		Menu menu = new Menu(tableEOC);
		tableEOC.setMenu(menu);
		
		MenuItem mntmAdd = new MenuItem(menu, SWT.NONE);
		mntmAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Replays the double-click handler with a null event; that works because the
				// handler reads only the table's selection, never the event.
				tableEOC.notifyListeners(SWT.MouseDoubleClick, null);
			}
		});
		mntmAdd.setText("&Dodaj");

		// These columns are created after the menu but are still appended in order, so club, type
		// and range become columns 4, 5 and 6, the indices the handlers read.
		TableColumn tblclmnClub = new TableColumn(tableEOC, SWT.NONE);
		tblclmnClub.setWidth(100);
		tblclmnClub.setText("Klub");
		TableColumn tblclmnCompetitionTypeCd = new TableColumn(tableEOC, SWT.NONE);
		tblclmnCompetitionTypeCd.setWidth(100);
		tblclmnCompetitionTypeCd.setText("Konkurencja");
		TableColumn tblclmnRangeNum = new TableColumn(tableEOC, SWT.NONE);
		tblclmnRangeNum.setWidth(69);
		tblclmnRangeNum.setText("Tor");
		
		
		composite_3.setLayout(new GridLayout(2, false));
		FormData fd_composite_3 = new FormData();
		fd_composite_3.top = new FormAttachment(100, -50);
		fd_composite_3.left = new FormAttachment(0);
		fd_composite_3.right = new FormAttachment(100);
		fd_composite_3.bottom = new FormAttachment(100);
		composite_3.setLayoutData(fd_composite_3);
		
		Button btnClose = new Button(composite_3, SWT.NONE);
		btnClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the event loop in open().
				shellEventOrphanCertificate.close();
			}
		});
		btnClose.setText("&Zamknij");
		
		Button btnDNS = new Button(composite_3, SWT.NONE);
		btnDNS.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Walks every row and acts only on checked ones. The certificate mode for the
				// row's type code decides the record kind: "C10" goes to the classic certificate
				// and "DYN" to the dynamic one, and any other mode is skipped. A non-numeric
				// number or range cell throws, which leaves later rows and the final reload
				// undone.
				for (int i = 0; i < tableEOC.getItemCount(); i++) {
					if (tableEOC.getItem(i).getChecked()) {
						switch (InMemoryBuffer.getCertificateModeForCompetition(tableEOC.getItem(i).getText(5))) {
					    case "C10" :  	
					    	certificateC10.setEventId(eventId);
					    	certificateC10.setCompetitionTypeCd(tableEOC.getItem(i).getText(5));
					    	certificateC10.setRangeNum(Short.parseShort(tableEOC.getItem(i).getText(6)));
					    	certificateC10.setCompetitorInEventNum(Short.parseShort(tableEOC.getItem(i).getText(0)));
					    	// A DNS result is stored as the score text "DNS" together with the DNS
					    	// flag and an empty tech login.
					    	certificateC10.setScoreVal("DNS");
					    	certificateC10.setDNSInd(true);
					    	certificateC10.setTechLogin("");
					    	System.out.println("Matryka C10 dla " + Short.parseShort(tableEOC.getItem(i).getText(0)) + " " 
					    			+ tableEOC.getItem(i).getText(1) + " uzyskała status DNS " 
					    			+ tableEOC.getItem(i).getText(5) + " - " + Short.parseShort(tableEOC.getItem(i).getText(6))); 
							// Sends the shared object as it stands right now, so the fields must
							// be set before this call.
							CertificateClassic10.insertCertificateClassic10(webService, certificateC10);
							break;
					    case "DYN" :
					    	certificateDyn.setEventId(eventId);
					    	certificateDyn.setCompetitionTypeCd(tableEOC.getItem(i).getText(5));
					    	certificateDyn.setRangeNum(Short.parseShort(tableEOC.getItem(i).getText(6)));
					    	certificateDyn.setCompetitorInEventNum(Short.parseShort(tableEOC.getItem(i).getText(0)));
					    	certificateDyn.setScoreVal("DNS");
					    	certificateDyn.setDNSInd(true);
					    	certificateDyn.setTechLogin("");
					    	System.out.println("Matryka DYN dla " + Short.parseShort(tableEOC.getItem(i).getText(0)) + " " 
					    			+ tableEOC.getItem(i).getText(1) + " uzyskała status DNS " 
					    			+ tableEOC.getItem(i).getText(5) + " - " + Short.parseShort(tableEOC.getItem(i).getText(6))); 
							// Same order as the C10 branch: set every row field first, then
							// insert.
							CertificateDynamic.insertCertificateDynamic(webService, certificateDyn);
							break;
					    default:
					    	break;
						}
					}
				}
				// wyczysc wybor
				showEventOrphanCertificateList(eventId);
			}
		});
		btnDNS.setText("DNS"); 
	}
	
	
	/**
	 * Public so that it can reload after child dialogs or DNS writes. removeAll comes first so
	 * that a reload never duplicates rows. A null list leaves the table empty and shows an info
	 * toast; an empty list leaves it empty with no toast.
	 */
	public void showEventOrphanCertificateList(long eventId) {
		try {
			tableEOC.removeAll();
			// pobierz zawodnikow na torach dla podanego eventId
			eocList = CompetitorOnRange.getCompetitorsOnRangeByEvent(webService, eventId, false);
		    if (eocList != null) {
		        final int n = eocList.size(); 
		        for (int i = 0; i < n; i++) {
			        TableItem item = new TableItem(tableEOC, SWT.NONE);
			        // The array order fixes the column indices 0 to 6 that both handlers read back
			        // with getText.
			        item.setText(new String[] { String.valueOf(eocList.get(i).getCompetitorInEventNum()), 
			        		eocList.get(i).getLastName(), eocList.get(i).getFirstName(), 
			        		eocList.get(i).getMiddleName(), eocList.get(i).getClubName(), 
			        		eocList.get(i).getCompetitionTypeCd(), String.valueOf(eocList.get(i).getRangeNum()), });
		        }
		    } else {
                                            // Shown only when the service returns null, not when
                                            // it returns an empty list.
                                            ToastMessage.showToastMessage("Brak osieroconych metryk w tych zawodach", ToastMessage.LENGTH_LONG);	
		    }
		} catch (Exception e) {
			// Any failure during the fetch or table fill is printed and shown as a warning; the
			// dialog stays open with whatever rows were added.
			System.out.println("Cannot obtain event list information" + e.getMessage());
			ToastMessage.showToastWarning("Nie można pobrać listy zawodników", ToastMessage.LENGTH_LONG);
		}
	}


}
