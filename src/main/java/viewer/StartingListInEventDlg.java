/*
 * Shows one event's starting list in a modal SWT window. open reads the event's id, type and dates
 * from a shared user preferences node, builds the table and its context menu, loads the
 * competitors through the REST service and runs the event loop until the window closes. Row i of
 * the table is built from entry i of competitorInEventList, and the edit actions rely on that
 * match: each opens a child dialog and reloads the whole table when the dialog reports a change.
 * Printing and JSON export first copy the visible rows into cieExt through
 * rewriteStartListToReport, so they work from the table text rather than from the loaded objects.
 * Most edits are blocked while the stored event status is COMPLETED.
 */
package viewer;

import com.google.gson.Gson;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventExt;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import report.CompetitorScheduleInEventReport;
import report.EventCertificatesReport;
import report.EventStartListReport;

/**
 * Subclass of SWT Dialog whose visible window is the separate shell built in createContents.
 */
public class StartingListInEventDlg extends Dialog {
 public static final int COMPETITION_COLUMN_WIDTH = 80;
 /**
  * Number of fixed columns before the first competition column (id, number, name, club, licence,
  * weapon class, PK), so competition columns start at table index 7.
  */
 public static final int COMPETITION_COLUMN_OFFSET = 7;
 /**
  * Text written into a cell to mark an entered competition or the PK flag, and compared against
  * when cells are read back.
  */
 public static final String COMPETITION_COLUMN_CHECK = "X";
 protected Object result;
 /**
  * Built by createContents; the event loop in open runs until this shell is disposed.
  */
 protected Shell shellStartingListInEvent;
 private Table tableStartingList;
 /**
  * Indexed like the competition code array; slot 0 is never filled because the column loop starts
  * at 1, so only competitionCnt - 1 columns exist.
  */
 private TableColumn[] tblclmnCompetitionArray;
 /**
  * Row i of the table is built from element i, so the edit methods can fetch an entry by the
  * table's selection index.
  */
 private List<CompetitorInEvent> competitorInEventList;
 /**
  * Rebuilt from the table text by rewriteStartListToReport before each print or export, then
  * handed to the reports and to Gson.
  */
 private List<CompetitorInEventExt> cieExt = new ArrayList<CompetitorInEventExt>();
 /**
  * Length of the competition code array, including the entry at index 0 that gets no column.
  */
 private int competitionCnt;
 /**
  * Static, so one REST service is created when the class loads and is shared by every instance of
  * the dialog.
  */
 static final RestAPI webService = RestAPIConnection.createWebService();
 /**
  * Handlers read this node again at click time, so a status stored after the dialog opened is
  * still seen.
  */
 private Preferences prefs;
 /**
  * Read in open; it is -1 when no event id is stored in the preferences.
  */
 private long eventId;
 private String eventTypeCd, eventTypeDesc, eventStartDt, userLogin;


 /**
  * Create the dialog.
  *
  * @param parent
  * @param style
  */
 public StartingListInEventDlg(Shell parent, int style) {
  // The style argument is ignored; the dialog always gets a trimmed, resizable, application-modal
  // style.
  super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
  setText("SWT Dialog");
 }

 /**
  * Open the dialog.
  *
  * @return the result
  */
 public Object open() {
  // The event fields must be read before createContents, because the weapon-class column width and
  // several menu items depend on eventTypeCd.
  prefs = Preferences.userRoot().node("RMSSharedPreferences");
  this.eventId = prefs.getLong("eventId", -1);
  this.eventTypeCd = prefs.get("eventTypeCd", "");
  this.eventTypeDesc = prefs.get("eventTypeDesc", "");
  this.eventStartDt = prefs.get("eventStartDt", "");
  this.userLogin = prefs.get("tester", "tester");
  createContents();
  // The table has to exist before it is filled, so this call must come after createContents.
  showStartingList();
  Display display = getParent().getDisplay();
  AbstractDlg.setCentralPosition(display, shellStartingListInEvent);
  shellStartingListInEvent.layout();
  shellStartingListInEvent.open();
  // Standard SWT loop: open blocks here, dispatching events and sleeping when idle, until the
  // shell is disposed.
  while (!shellStartingListInEvent.isDisposed()) {
   if (!display.readAndDispatch()) {
    display.sleep();
   }
  }
  return result;
 }

 /**
  * 
  * Create contents of the dialog.
  */private void createContents() {
   // A new shell owned by the parent is created each time open runs.
   shellStartingListInEvent = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
   shellStartingListInEvent.setSize(1373, 660);
   shellStartingListInEvent.setText("Lista startowa zawodników");
   shellStartingListInEvent.setLayout(new FillLayout(SWT.HORIZONTAL));

   Composite composite_1 = new Composite(shellStartingListInEvent, SWT.NONE);
   composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));

   tableStartingList = new Table(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
   // With no row selected the index is -1, and modifyCompetitorsCertificate then opens nothing;
   // that method also repeats this status check.
   tableStartingList.addMouseListener(new MouseAdapter() {
    @Override
    public void mouseDoubleClick(MouseEvent e) {
     String tmpStatus = prefs.get("eventStatusCd", "");
     if (!tmpStatus.equals("COMPLETED"))
      modifyCompetitorsCertificate(tableStartingList.getSelectionIndex());
     else
      JOptionPane.showMessageDialog(null,
        "Obecny status zawodów uniemowżliwia modyfikację metryki",
        "Status zawodów", JOptionPane.WARNING_MESSAGE);
    }
   });
   tableStartingList.setHeaderVisible(true);
   tableStartingList.setLinesVisible(true);

   // No width is set here, unlike the other fixed columns; the competitor id in this column is
   // parsed back when a child dialog is opened.
   TableColumn tblclmnCompetitorId = new TableColumn(tableStartingList, SWT.RIGHT);
   tblclmnCompetitorId.setText("Identyfikator zawodnika");

   TableColumn tblclmnCompetitorInEventNum = new TableColumn(tableStartingList, SWT.RIGHT);
   tblclmnCompetitorInEventNum.setWidth(45);
   tblclmnCompetitorInEventNum.setText("Nr");

   TableColumn tblclmnLastName = new TableColumn(tableStartingList, SWT.LEFT);
   tblclmnLastName.setWidth(179);
   tblclmnLastName.setText("Zawodnik");

   TableColumn tblclmnClubName = new TableColumn(tableStartingList, SWT.LEFT);
   tblclmnClubName.setWidth(130);
   tblclmnClubName.setText("Aktualny klub");

   TableColumn tblclmnActPZSSLicense = new TableColumn(tableStartingList, SWT.CENTER);
   tblclmnActPZSSLicense.setWidth(65);
   tblclmnActPZSSLicense.setText("Licencja");

   TableColumn tblclmnWeaponClassTypeCd = new TableColumn(tableStartingList, SWT.NONE);
   // The weapon-class column is visible only for event types LS and PiRO; for any other type its
   // width is 0, so it takes no space although its cells are still filled.
   int widthWCT = (eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) ? 120 : 0;
   tblclmnWeaponClassTypeCd.setWidth(widthWCT);
   tblclmnWeaponClassTypeCd.setText("Klasa sprzętowa");

   TableColumn tblclmnPKInd = new TableColumn(tableStartingList, SWT.CENTER);
   tblclmnPKInd.setWidth(40);
   tblclmnPKInd.setText("PK");

   // One competition column follows the seven fixed ones for each code from index 1 on; with five
   // codes, for example, codes 1 to 4 become table columns 7 to 10.
   String[] compInEvent = InMemoryBuffer.getCompetitionInEventCdItems();
   this.competitionCnt = compInEvent.length;
   tblclmnCompetitionArray = new TableColumn[competitionCnt];
   for (int i = 1; i < competitionCnt; i++) {
    tblclmnCompetitionArray[i] = new TableColumn(tableStartingList, SWT.CENTER);
    tblclmnCompetitionArray[i].setWidth(75);
    tblclmnCompetitionArray[i].setText(compInEvent[i]);
   }

   // Every action in this menu works on the current selection; the weapon-class and certificate
   // items are added only for LS and PiRO events.
   Menu menu = new Menu(tableStartingList);
   tableStartingList.setMenu(menu);

   MenuItem mntmCompetitionModify = new MenuItem(menu, SWT.NONE);
   mntmCompetitionModify.addSelectionListener(new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
     modifyCompetitorsCertificate(tableStartingList.getSelectionIndex());
    }
   });
   mntmCompetitionModify.setText("&Modyfikuj przypisane konkurencje");

   MenuItem mntmCompetitorModify = new MenuItem(menu, SWT.NONE);
   mntmCompetitorModify.addSelectionListener(new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
     modifyCompetitorName(tableStartingList.getSelectionIndex());
    }
   });
   mntmCompetitorModify.setText("&Zmień zawodnika na metryce");

   if (eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) {
    MenuItem mntmWeaponClassModify = new MenuItem(menu, SWT.NONE);
    mntmWeaponClassModify.addSelectionListener(new SelectionAdapter() {
     @Override
     public void widgetSelected(SelectionEvent e) {
      modifyCompetitorWeaponClass(tableStartingList.getSelectionIndex());
     }
    });
    mntmWeaponClassModify.setText("Zmień klasę sprzętową");
   }

   MenuItem mntmoznaczJakopoza = new MenuItem(menu, SWT.NONE);
   mntmoznaczJakopoza.addSelectionListener(new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
     setCompetitorPKInd(tableStartingList.getSelectionIndex());
    }
   });
   mntmoznaczJakopoza.setText("&Oznacz jako \"poza konkurencją\"");

   new MenuItem(menu, SWT.SEPARATOR);

   MenuItem mntmCompetitionPlanSummary = new MenuItem(menu, SWT.NONE);
   mntmCompetitionPlanSummary.addSelectionListener(new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
     // The report needs a competitor number, taken from column 1 of the first selected row, so
     // nothing happens without a selection.
     if (tableStartingList.getSelectionCount() == 0)
      return;
     CompetitorScheduleInEventReport scheduleReport = new CompetitorScheduleInEventReport(shellStartingListInEvent,
       webService, (short) 0, eventId, prefs.get("eventTypeCd", ""), prefs.get("eventTypeDesc", ""),
       prefs.get("eventStartDt", ""), prefs.get("eventEndDt", ""),
       Short.parseShort(tableStartingList.getSelection()[0].getText(1)));
     scheduleReport.generateReport();
    }
   });
   mntmCompetitionPlanSummary.setText("Fiszka");

   new MenuItem(menu, SWT.SEPARATOR);

   MenuItem mntmPrintStartList = new MenuItem(menu, SWT.NONE);
   mntmPrintStartList.addSelectionListener(new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
     // cieExt must be refreshed from the table first, since the report reads it together with the
     // competition column array and count.
     rewriteStartListToReport();
     // The event id is read from the preferences again here, not from the field filled in open.
     EventStartListReport startListReport = new EventStartListReport(shellStartingListInEvent,
       prefs.getLong("eventId", -1), prefs.get("eventTypeCd", ""), prefs.get("eventTypeDesc", ""),
       prefs.get("eventStartDt", ""), cieExt, tblclmnCompetitionArray, competitionCnt, (short) 1);
     startListReport.generateReport();
    }
   });
   mntmPrintStartList.setText("Drukuj listę");

   if (eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) {
    MenuItem mntmPrintCertificate = new MenuItem(menu, SWT.NONE);
    mntmPrintCertificate.addSelectionListener(new SelectionAdapter() {
     @Override
     public void widgetSelected(SelectionEvent e) {
      // zapisz startową listę do raportu
      rewriteStartListToReport();

      // drukuj metryki zawody
      if (competitorInEventList == null || competitorInEventList.isEmpty())
       return;
      // The whole loaded list goes to the report, together with the competition bit mask of its
      // first entry.
      EventCertificatesReport eventCertificatesReport = new EventCertificatesReport(shellStartingListInEvent,
        prefs.getLong("eventId", -1), prefs.get("eventTypeCd", ""), prefs.get("eventTypeDesc", ""),
        prefs.get("eventStartDt", ""), competitorInEventList.get(0).getCompetitionInd(), competitorInEventList,
        (short) 1);
      eventCertificatesReport.generateReport();
     }
    });
    mntmPrintCertificate.setText("Wydruk metryk");

   }

   if (eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) {
    MenuItem mntmWydrukujMetrykiZawodnika = new MenuItem(menu, SWT.NONE);
    mntmWydrukujMetrykiZawodnika.addSelectionListener(new SelectionAdapter() {
     @Override
     public void widgetSelected(SelectionEvent e) {
      // drukuj metrykę tylko dla 1 zawodnika
      if (tableStartingList.getSelectionIndex() >= 0) {
       List<CompetitorInEvent> cie = new ArrayList<CompetitorInEvent>();
       cie.add(competitorInEventList.get(tableStartingList.getSelectionIndex()));
       if (cie != null && cie.size() == 1) {
        EventCertificatesReport eventCertificatesReport = new EventCertificatesReport(shellStartingListInEvent,
          prefs.getLong("eventId", -1), prefs.get("eventTypeCd", ""), prefs.get("eventTypeDesc", ""),
          prefs.get("eventStartDt", ""), cie.get(0).getCompetitionInd(), cie, (short) 1);
        eventCertificatesReport.generateReport();
       }
      }
     }
    });
    mntmWydrukujMetrykiZawodnika.setText("Wydrukuj metryki zawodnika");

   }

   MenuItem mntmToJson = new MenuItem(menu, SWT.NONE);
   mntmToJson.addSelectionListener(new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent e) {
     // Serializes the rows rebuilt from the table, not the loaded objects.
     String jsonList = "";
     Gson gson = new Gson();
     rewriteStartListToReport();
     jsonList = gson.toJson(cieExt);

     try {
      // The name joins the event id and the stored start date text, so for event 42 it begins
      // "KABAR_Start_list_42_"; an existing file with that name is overwritten.
      String fileName = "KABAR_Start_list_" + eventId + "_" + eventStartDt + ".json";
      FileWriter file = new FileWriter("C:\\users\\public\\" + fileName);
      // Closing the BufferedWriter at the end of this block also closes the FileWriter it wraps,
      // which flushes the text to disk.
      try (BufferedWriter output = new BufferedWriter(file)) {
       output.write(jsonList.toString());
      }

      ToastMessage.showToastMessage(
        "Plik: " + fileName + " opublikowano w folderze: C:\\users\\public", ToastMessage.LENGTH_LONG);

      System.out.print("Data written to file successfully.");
     } catch (IOException e1) {
      e1.printStackTrace();
      JOptionPane.showMessageDialog(null, "Nie udało się zapisać pliku: " + e1.getMessage(), "Export - Json",
        JOptionPane.ERROR_MESSAGE);
     }
    }
   });
   mntmToJson.setText("Export - Json");

  }

  /**
   * Show starting list
   */
  public void showStartingList() {
   // clear table on the screen
   tableStartingList.removeAll();

   // On any failure the message goes to the console and the user is warned. Rows added before the failure stay in the
   // table.
   try {
    // getting competitor list for the event
    this.competitorInEventList = CompetitorInEvent.getCompetitorInEventByEvent(webService, eventId);
    // The list field is replaced only when the fetch succeeds; if the fetch throws, it keeps its
    // previous contents. An empty list leaves the table empty.
    int j = competitorInEventList.size();

    // showing competitor list for the event
    int len = InMemoryBuffer.getCompetitionInEventCdItems().length;
    for (int i = 0; i < j; i++) {
     TableItem item = new TableItem(tableStartingList, SWT.NONE);
     // Sized for every code plus the seven fixed columns; slots for competitions the competitor is
     // not entered in are never set.
     String[] items = new String[len + COMPETITION_COLUMN_OFFSET];
     items[0] = String.valueOf(competitorInEventList.get(i).getCompetitorId());
     items[1] = String.valueOf(competitorInEventList.get(i).getCompetitorInEventNum());
     items[2] = competitorInEventList.get(i).getLastName() + " "
       + competitorInEventList.get(i).getFirstName() + " " + competitorInEventList.get(i).getMiddleName();
     items[3] = competitorInEventList.get(i).getClubName();
     items[4] = competitorInEventList.get(i).getActualPZSSLicenseNum();
     items[5] = competitorInEventList.get(i).getWeaponClassTypeCd();
     // The PK mark is later read back from column 6 by the edit dialogs and by
     // rewriteStartListToReport.
     items[6] = competitorInEventList.get(i).isPKInd() ? COMPETITION_COLUMN_CHECK : "";

     // competitionInd is a bit mask in which bit n marks the n-th competition in the switch below;
     // for example 5 (binary 101) sets bits 0 and 2 and marks the Pcz_25 and PczPM_50 cells.
     int competition = competitorInEventList.get(i).getCompetitionInd();
     // All 32 bits are tested, but only bits 0 to 14 have a case, so any higher bit is ignored.
     for (int counter = 0; counter <= 31; counter++) {
      if (((competition >> counter) & 1) == 1)
       switch (counter) {
       case 0:
        // The code's position from InMemoryBuffer plus the fixed-column offset gives the cell to
        // mark in the row array.
        items[InMemoryBuffer.getCompetitionInEventIndex("Pcz_25") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 1:
        items[InMemoryBuffer.getCompetitionInEventIndex("Psp_25") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 2:
        items[InMemoryBuffer.getCompetitionInEventIndex("PczPM_50") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 3:
        items[InMemoryBuffer.getCompetitionInEventIndex("Pdyn") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 4:
        items[InMemoryBuffer.getCompetitionInEventIndex("Kcz_100") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 5:
        items[InMemoryBuffer.getCompetitionInEventIndex("Kdow_100") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 6:
        items[InMemoryBuffer.getCompetitionInEventIndex("KczAK_50") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 7:
        items[InMemoryBuffer.getCompetitionInEventIndex("Kdyn") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 8:
        items[InMemoryBuffer.getCompetitionInEventIndex("Sdyn") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 9:
        items[InMemoryBuffer.getCompetitionInEventIndex("SdynO") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 10:
        items[InMemoryBuffer.getCompetitionInEventIndex("3GunLS") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 11:
        items[InMemoryBuffer.getCompetitionInEventIndex("PiRO") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 12:
        items[InMemoryBuffer.getCompetitionInEventIndex("Trap") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 13:
        items[InMemoryBuffer.getCompetitionInEventIndex("PdynPM") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       case 14:
        items[InMemoryBuffer.getCompetitionInEventIndex("PiRO_T") + COMPETITION_COLUMN_OFFSET] = COMPETITION_COLUMN_CHECK;
        break;
       }
     }
     item.setText(items);
    }
   } catch (Exception e) {
    System.out.println("Cannot obtain event list information" + e.getMessage());
    JOptionPane.showMessageDialog(null, "Nie udało się wczytać listy startowej: " + e.getMessage(),
      "Lista startowa", JOptionPane.ERROR_MESSAGE);
   }
  }

  /**
   * Edit competitor's certificate
   * 
   * @param index
   */
  void modifyCompetitorsCertificate(int index) {
   // A negative index, meaning no selection, does nothing here, without the warning the other edit
   // methods show.
   if (index >= 0) {
    String tmpStatus = prefs.get("eventStatusCd", "");
    if (!tmpStatus.equals("COMPLETED")) {
     // LS, LS-MP and PiRO events use the dialog without club data; every other type uses the club
     // dialog with the same arguments.
     switch (eventTypeCd) {
     case "LS":
     case "LS-MP":
     case "PiRO":
      // Arguments come from the selected row: id from column 0, starting number from column 1 (it
      // must fit a short or parsing throws), name and club joined, weapon class, the PK mark, and
      // the bit mask from the list entry at the same index.
      CompetitorInEventModifyNoClubDlg competitorInEventModifyNoClubDlg = new CompetitorInEventModifyNoClubDlg(
        shellStartingListInEvent, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL,
        Long.parseLong(tableStartingList.getSelection()[0].getText(0)),
        Short.parseShort(tableStartingList.getSelection()[0].getText(1)),
        tableStartingList.getSelection()[0].getText(2) + " " + tableStartingList.getSelection()[0].getText(3),
        tableStartingList.getSelection()[0].getText(5),
        tableStartingList.getSelection()[0].getText(6).equals(COMPETITION_COLUMN_CHECK) ? true : false,
        competitorInEventList.get(index).getCompetitionInd());
      competitorInEventModifyNoClubDlg.open();
      // The table is reloaded only when the child dialog reports a change.
      if (competitorInEventModifyNoClubDlg.parentNeedRefresh)
       showStartingList();
      break;
     default:
      CompetitorInEventModifyClubDlg competitorInEventModifyClubDlg = new CompetitorInEventModifyClubDlg(
        shellStartingListInEvent, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL,
        Long.parseLong(tableStartingList.getSelection()[0].getText(0)),
        Short.parseShort(tableStartingList.getSelection()[0].getText(1)),
        tableStartingList.getSelection()[0].getText(2) + " " + tableStartingList.getSelection()[0].getText(3),
        tableStartingList.getSelection()[0].getText(5),
        tableStartingList.getSelection()[0].getText(6).equals(COMPETITION_COLUMN_CHECK) ? true : false,
        competitorInEventList.get(index).getCompetitionInd());
      competitorInEventModifyClubDlg.open();
      if (competitorInEventModifyClubDlg.parentNeedRefresh)
       showStartingList();
      break;
     }
    } else
     JOptionPane.showMessageDialog(null,
       "Obecny status zawodów uniemożliwia modyfikację listy startowej", "Status zawodów",
       JOptionPane.WARNING_MESSAGE);
   }
  }

  /**
   * Edit competitor's name
   * 
   * @param index
   */
  void modifyCompetitorName(int index) {
   if (index >= 0) {
    String tmpStatus = prefs.get("eventStatusCd", "");
    if (!tmpStatus.equals("COMPLETED")) {
     // No competitor id is passed here, only the starting number, the name with club, the weapon
     // class and the competition mask.
     CompetitorInEventModifyNameDlg competitorInEventModifyNameDlg = new CompetitorInEventModifyNameDlg(
       shellStartingListInEvent, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL,
       Short.parseShort(tableStartingList.getSelection()[0].getText(1)),
       tableStartingList.getSelection()[0].getText(2) + " " + tableStartingList.getSelection()[0].getText(3),
       tableStartingList.getSelection()[0].getText(5), competitorInEventList.get(index).getCompetitionInd());
     competitorInEventModifyNameDlg.open();
     if (competitorInEventModifyNameDlg.parentNeedRefresh) {
      showStartingList();
      // The reload clears the table and its selection, so the same row index is selected again
      // afterwards.
      tableStartingList.setSelection(index);
     }
    } else
     JOptionPane.showMessageDialog(null,
       "Obecny status zawodów uniemożliwia modyfikację listy startowej", "Status zawodów",
       JOptionPane.WARNING_MESSAGE);
   } else
    JOptionPane.showMessageDialog(null, "Wskaż zawodnika z listy startowej", "Wybór zawodnika",
      JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Change competitor's weapon class
   * 
   * @param index
   */
  void modifyCompetitorWeaponClass(int index) {
   // This action has no COMPLETED status check, unlike the other edits; the label it passes joins
   // number, name and club.
   if (index >= 0) {
    CompetitorInEventChangeWeaponClassDlg competitorInEventChangeWeaponClassDlg = new CompetitorInEventChangeWeaponClassDlg(
      shellStartingListInEvent, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL,
      Long.parseLong(tableStartingList.getSelection()[0].getText(0)),
      Short.parseShort(tableStartingList.getSelection()[0].getText(1)),
      tableStartingList.getSelection()[0].getText(1) + " " + tableStartingList.getSelection()[0].getText(2)
        + " " + tableStartingList.getSelection()[0].getText(3),
      tableStartingList.getSelection()[0].getText(5), competitorInEventList.get(index).getCompetitionInd());
    competitorInEventChangeWeaponClassDlg.open();
    if (competitorInEventChangeWeaponClassDlg.parentNeedRefresh) {
     showStartingList();
     tableStartingList.setSelection(index);
    }
   } else
    JOptionPane.showMessageDialog(null, "Wskaż zawodnika z listy startowej", "Wybór zawodnika",
      JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Set competitor PK indicator for the event
   * 
   * @param index
   */
  void setCompetitorPKInd(int index) {
   if (index >= 0) {
    String tmpStatus = prefs.get("eventStatusCd", "");
    if (!tmpStatus.equals("COMPLETED")) {
     // The current PK flag is passed as read from column 6 of the selected row.
     CompetitorInEventSetPKIndDlg competitorInEventSetPKIndDlg = new CompetitorInEventSetPKIndDlg(
       shellStartingListInEvent, SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL,
       Long.parseLong(tableStartingList.getSelection()[0].getText(0)),
       Short.parseShort(tableStartingList.getSelection()[0].getText(1)),
       tableStartingList.getSelection()[0].getText(1) + " " + tableStartingList.getSelection()[0].getText(2)
         + " " + tableStartingList.getSelection()[0].getText(3),
       tableStartingList.getSelection()[0].getText(5),
       tableStartingList.getSelection()[0].getText(6).equals(COMPETITION_COLUMN_CHECK) ? true : false,
       competitorInEventList.get(index).getCompetitionInd());
     competitorInEventSetPKIndDlg.open();
     if (competitorInEventSetPKIndDlg.parentNeedRefresh) {
      showStartingList();
      tableStartingList.setSelection(index);
     }
    } else
     JOptionPane.showMessageDialog(null,
       "Obecny status zawodów uniemożliwia modyfikację listy startowej", "Status zawod\u0102\u0142w",
       JOptionPane.WARNING_MESSAGE);
   } else
    JOptionPane.showMessageDialog(null, "Wskaż zawodnika z listy startowej", "Wybór zawodnika",
      JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Rebuilds cieExt from the visible table text, one entry per row in row order, so reports and
   * the export match what is shown; clearing first stops repeated prints from adding the rows
   * again.
   */
  void rewriteStartListToReport() {
   CompetitorInEventExt cieOneExt;
   cieExt.clear();

   // przepisz listę startową do raportu
   for (int i = 0; i <= tableStartingList.getItemCount() - 1; ++i) {
    cieOneExt = new CompetitorInEventExt();
    cieOneExt.setEventId(this.eventId);
    // The starting number is parsed back to a short, so a non-numeric cell throws and aborts the
    // print or export.
    cieOneExt.setCompetitorInEventNum(Short.parseShort(tableStartingList.getItem(i).getText(1)));
    // Column 2 holds the last, first and middle names joined by spaces, and all of it goes into
    // the last-name field.
    cieOneExt.setLastName(tableStartingList.getItem(i).getText(2));
    cieOneExt.setClubName(tableStartingList.getItem(i).getText(3));
    cieOneExt.setActualPZSSLicenseNum(tableStartingList.getItem(i).getText(4));
    cieOneExt.setWeaponClassTypeCd(tableStartingList.getItem(i).getText(5));
    cieOneExt.setPKInd(tableStartingList.getItem(i).getText(6).equals(COMPETITION_COLUMN_CHECK));

    // Competition k sits in table column k + 6; its cell text, "X" or empty, becomes the code and
    // the column header becomes the description. For example k = 1 reads cell 7 and header 7. Only
    // k from 1 to 15 has a setter, so codes past the fifteenth are not copied.
    for (int k = 1; k < competitionCnt; k++)
     switch (k) {
     case 1:
      cieOneExt.setCompetition01Cd(tableStartingList.getItem(i).getText(7));
      cieOneExt.setCompetition01Desc(tableStartingList.getColumn(7).getText());
      break;
     case 2:
      cieOneExt.setCompetition02Cd(tableStartingList.getItem(i).getText(8));
      cieOneExt.setCompetition02Desc(tableStartingList.getColumn(8).getText());
      break;
     case 3:
      cieOneExt.setCompetition03Cd(tableStartingList.getItem(i).getText(9));
      cieOneExt.setCompetition03Desc(tableStartingList.getColumn(9).getText());
      break;
     case 4:
      cieOneExt.setCompetition04Cd(tableStartingList.getItem(i).getText(10));
      cieOneExt.setCompetition04Desc(tableStartingList.getColumn(10).getText());
      break;
     case 5:
      cieOneExt.setCompetition05Cd(tableStartingList.getItem(i).getText(11));
      cieOneExt.setCompetition05Desc(tableStartingList.getColumn(11).getText());
      break;
     case 6:
      cieOneExt.setCompetition06Cd(tableStartingList.getItem(i).getText(12));
      cieOneExt.setCompetition06Desc(tableStartingList.getColumn(12).getText());
      break;
     case 7:
      cieOneExt.setCompetition07Cd(tableStartingList.getItem(i).getText(13));
      cieOneExt.setCompetition07Desc(tableStartingList.getColumn(13).getText());
      break;
     case 8:
      cieOneExt.setCompetition08Cd(tableStartingList.getItem(i).getText(14));
      cieOneExt.setCompetition08Desc(tableStartingList.getColumn(14).getText());
      break;
     case 9:
      cieOneExt.setCompetition09Cd(tableStartingList.getItem(i).getText(15));
      cieOneExt.setCompetition09Desc(tableStartingList.getColumn(15).getText());
      break;
     case 10:
      cieOneExt.setCompetition10Cd(tableStartingList.getItem(i).getText(16));
      cieOneExt.setCompetition10Desc(tableStartingList.getColumn(16).getText());
      break;
     case 11:
      cieOneExt.setCompetition11Cd(tableStartingList.getItem(i).getText(17));
      cieOneExt.setCompetition11Desc(tableStartingList.getColumn(17).getText());
      break;
     case 12:
      cieOneExt.setCompetition12Cd(tableStartingList.getItem(i).getText(18));
      cieOneExt.setCompetition12Desc(tableStartingList.getColumn(18).getText());
      break;
     case 13:
      cieOneExt.setCompetition13Cd(tableStartingList.getItem(i).getText(19));
      cieOneExt.setCompetition13Desc(tableStartingList.getColumn(19).getText());
      break;
     case 14:
      cieOneExt.setCompetition14Cd(tableStartingList.getItem(i).getText(20));
      cieOneExt.setCompetition14Desc(tableStartingList.getColumn(20).getText());
      break;
     case 15:
      cieOneExt.setCompetition15Cd(tableStartingList.getItem(i).getText(21));
      cieOneExt.setCompetition15Desc(tableStartingList.getColumn(21).getText());
      break;
     }
    cieExt.add(cieOneExt);
   }
  }
 }
