/*
 * Shows one competitor's runs for one range of the current event in a table, and opens the run
 * editor and the certificate dialog from it. open() first reads the event context from the shared
 * user preferences, then builds the widgets, fills the table from the web service, and blocks in
 * the SWT event loop until the shell is disposed. Each button or double-click goes through
 * takeRuns or the certificate handler. Those call refreshRunsList again and
 * setParentNeedRefresh(true) when data may have changed. listRuns, runCnt and mode are the shared
 * state that decides whether a run can be added, which run number comes next and how the
 * certificate step behaves.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Runs;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import lib.ConvertFloatToString;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class CompetitorRunsListDlg extends AbstractDlg {

    /* Lista przebiegów danego zawodnika */
    static final float UNCLASSIFIED_RUN_TIME = 180.00f;

    /**
     * Shared preferences node, opened in open(); takeRuns and takeCertificate read the event
     * status from it later, so neither may run before open().
     */
    private Preferences prefs;
    protected Object result;
    protected Shell shlCompetitorRunsList;

    long eventId;
    String eventTypeCd;
    String eventTypeDesc;
    String eventStartDt;
    String userLogin;

    long competitorId;
    String competitorDesc;
    private short competitorInEventNum;
    private String competitionTypeCd;
    private short rangeNum;
    /**
     * Number of runs expected on this range; the add button, the "n / runCnt" label and the
     * certificate check all compare the loaded run count against it.
     */
    private short runCnt;
    /**
     * Only 0 makes the certificate button fill in missing runs and open the certificate dialog;
     * any other value makes that button just close this dialog.
     */
    private short mode;
    private boolean PKInd;

    private Runs runs;
    /**
     * Replaced on every refreshRunsList call by whatever the service returns, so it may become
     * null; every handler checks for null before calling size().
     */
    private List<Runs> listRuns = new ArrayList<>();
    private Button btnRunModify;
    private Button btnClose;
    private Button btnRunAdd;

    private Label lblRunCnt;
    /**
     * Created once when the class loads and shared by every instance of this dialog and by all its
     * service calls.
     */
    static final RestAPI webService
            = RestAPIConnection.createWebService();

    /**
     * Create the dialog.
     *
     * @param parent
     * @param style
     */
    public CompetitorRunsListDlg(Shell parent, int style) {
        super(parent, style);
        setText("Przebiegi zawodnika");
    }

    /**
     * Stores the competitor and range keys used for every service call and child dialog; eventId
     * is not stored here because open() loads it from the preferences.
     */
    public CompetitorRunsListDlg(Shell parent, int style, short insertMode, long eventId, String competitionTypeCd,
            short rangeNum, short runCnt, short competitorInEventNum, String competitorDesc, boolean PKInd) {
        super(parent, style);
        this.competitorId = competitorId;
        this.competitorInEventNum = competitorInEventNum;
        this.competitorDesc = competitorDesc;
        this.competitionTypeCd = competitionTypeCd;
        this.rangeNum = rangeNum;
        this.runCnt = runCnt;
        this.mode = insertMode;
        this.PKInd = PKInd;
    }

    /**
     * Open the dialog.
     *
     * @return the result
     */
    public Object open() {
        // The preferences must be read before createContents, because the header labels are built
        // from eventTypeDesc and eventStartDt, and before refreshRunsList, which queries by
        // eventId; a missing eventId reads as -1.
        prefs = Preferences.userRoot().node("RMSSharedPreferences");
        eventId = prefs.getLong("eventId", -1);
        eventTypeCd = prefs.get("eventTypeCd", "");
        eventTypeDesc = prefs.get("eventTypeDesc", "");
        eventStartDt = prefs.get("eventStartDt", "");
        userLogin = prefs.get("tester", "tester");
        createContents();
        refreshRunsList();
        Display display = getParent().getDisplay();
        // Centering needs the shell created, so it comes after createContents; the loop below then
        // keeps open() from returning until the shell is disposed by a close button or by the
        // window.
        AbstractDlg.setCentralPosition(display, shlCompetitorRunsList);
        shlCompetitorRunsList.layout();
        shlCompetitorRunsList.open();
        while (!shlCompetitorRunsList.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    /**
     * Create contents of the dialog.
     */
    private Composite composite_1;
    private FormData fd_composite_1;
    private Composite composite_2;
    private Table tblRuns;

    /**
     * Stacks three areas with FormLayout: the info grid attached to the top, the button bar
     * attached to the bottom, and the table composite stretched between them.
     */
    private void createContents() {
        shlCompetitorRunsList = new Shell(getParent(), getStyle());
        shlCompetitorRunsList.setSize(531, 370);
        shlCompetitorRunsList.setText("Lista przebiegów zawodnika");
        shlCompetitorRunsList.setLayout(new FormLayout());

        composite_1 = new Composite(shlCompetitorRunsList, SWT.NONE);
        fd_composite_1 = new FormData();
        fd_composite_1.left = new FormAttachment(0);
        fd_composite_1.right = new FormAttachment(100);
        fd_composite_1.top = new FormAttachment(0);
        composite_1.setLayoutData(fd_composite_1);
        composite_1.setLayout(new GridLayout(2, false));

        Label lblAktulnieObsugiwaneZawody = new Label(composite_1, SWT.NONE);
        lblAktulnieObsugiwaneZawody.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
        lblAktulnieObsugiwaneZawody.setText("Aktulnie obsługiwane zawody:");

        Label lblEventContext = new Label(composite_1, SWT.NONE);
        lblEventContext.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
        lblEventContext.setText(eventTypeDesc + " - " + eventStartDt);

        Label lblZawodnik = new Label(composite_1, SWT.NONE);
        lblZawodnik.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
        lblZawodnik.setText("Zawodnik:");

        Label lblCompetitorDesc = new Label(composite_1, SWT.NONE);
        lblCompetitorDesc.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
        lblCompetitorDesc.setText(competitorDesc);

        Label lblLiczbaPrzebiegw = new Label(composite_1, SWT.NONE);
        lblLiczbaPrzebiegw.setText("Liczba przebiegów:");

        lblRunCnt = new Label(composite_1, SWT.NONE);
        lblRunCnt.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
        lblRunCnt.setText("New Label");

        // The button bar uses no layout manager, so each button below is placed with fixed pixel
        // bounds inside the 531-pixel-wide shell.
        composite_2 = new Composite(shlCompetitorRunsList, SWT.NONE);
        composite_2.setLayout(null);
        FormData fd_composite_2 = new FormData();
        fd_composite_2.bottom = new FormAttachment(100);
        fd_composite_2.left = new FormAttachment(0);
        fd_composite_2.right = new FormAttachment(100);
        composite_2.setLayoutData(fd_composite_2);

        btnRunAdd = new Button(composite_2, SWT.NONE);
        btnRunAdd.setBounds(5, 5, 122, 25);
        btnRunAdd.addSelectionListener(
                new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // The run limit is reached when the loaded count equals runCnt. Otherwise
                        // the next run number is count plus one, for example 2 loaded runs give
                        // run 3, and insert mode 0 is passed.
                        if ((listRuns != null) && (runCnt == listRuns.size())) {
                            ToastMessage.showToastWarning("Osiągnięto maksymalną liczbę przebiegów na tym torze.",
                                    ToastMessage.LENGTH_LONG);
                        } else {
                            if (listRuns == null) {
                                takeRuns((short) 1, 0);
                            } else {
                                takeRuns((short) (listRuns.size() + 1), 0);
                            }
                        }
                    }
                }
        );

        btnRunAdd.setText("&Dodaj przebieg");

        btnRunModify = new Button(composite_2, SWT.NONE);
        btnRunModify.setBounds(132, 5, 151, 25);
        btnRunModify.addSelectionListener(
                new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        takeRunsToUpdate();
                    }
                }
        );
        btnRunModify.setText("&Modyfikuj przebieg");

        Button btnCertificate = new Button(composite_2, SWT.NONE);
        btnCertificate.setBounds(334, 5, 75, 25);
        btnCertificate.addSelectionListener(
                new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // A null list or fewer runs than runCnt means some runs are still missing,
                        // so the user must confirm first.
                        if ((listRuns == null) || (runCnt > listRuns.size())) {
                            JFrame jf = new JFrame();
                            jf.setAlwaysOnTop(true);
                            int close = JOptionPane.showConfirmDialog(
                                    jf,
                                    "Nie odbyły się wszystkie przebiegi. Czy na pewno chcesz przejść do wystawienia metryki?",
                                    "Uwaga",
                                    JOptionPane.YES_NO_OPTION);
                            jf.dispose();
                            // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog does
                            // nothing.
                            if (close == 0) {
                                // Uzupełnienie brakujących przebiegów czasem niesklasyfikowanym
                                if (mode == 0) {
                                    // Missing runs run from count plus one up to runCnt. For
                                    // example, with runCnt 3 and 1 loaded run, runs 2 and 3 are
                                    // inserted with the unclassified time. With a null list, runs
                                    // 1 to runCnt are inserted.
                                    int cnt = (listRuns == null) ? 1 : listRuns.size() + 1;
                                    for (int i = cnt; i <= runCnt; i++) {
                                        insertRun((short) i);
                                    }
                                    CertificateMultiRunsDynamicDlg certificateMultiRunsDynamicDlg
                                            = new CertificateMultiRunsDynamicDlg(shlCompetitorRunsList,
                                                    SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
                                                    mode, eventId, competitionTypeCd, rangeNum,
                                                    runCnt, competitorInEventNum, competitorDesc, PKInd
                                            );
                                    certificateMultiRunsDynamicDlg.open();
                                    // After the certificate dialog the list is reloaded to show
                                    // the inserted runs, and the parent is always flagged, since
                                    // rows were written even if the certificate was cancelled.
                                    refreshRunsList();
                                    setParentNeedRefresh(true);
                                } else {
                                    shlCompetitorRunsList.close();
                                }
                            }
                        } else {
                            if (mode == 0) {
                                CertificateMultiRunsDynamicDlg certificateMultiRunsDynamicDlg
                                        = new CertificateMultiRunsDynamicDlg(shlCompetitorRunsList,
                                                SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
                                                mode, eventId, competitionTypeCd, rangeNum,
                                                runCnt, competitorInEventNum, competitorDesc, PKInd
                                        );
                                certificateMultiRunsDynamicDlg.open();
                                // With all runs present, the parent refresh flag is copied from
                                // the certificate dialog and this dialog closes at once.
                                setParentNeedRefresh(certificateMultiRunsDynamicDlg.isParentNeedRefresh());
                                shlCompetitorRunsList.close();
                            } else {
                                setParentNeedRefresh(isParentNeedRefresh());
                                shlCompetitorRunsList.close();
                            }
                        }
                    }
                }
        );
        btnCertificate.setText("Metryka");

        Composite composite = new Composite(shlCompetitorRunsList, SWT.NONE);
        // The button bar's top is attached 6 pixels below the table area, and the table area's
        // bottom stops 43 pixels above the shell's bottom, leaving that strip for the buttons.
        fd_composite_2.top = new FormAttachment(composite, 6);
        composite.setLayout(new FillLayout(SWT.HORIZONTAL));
        FormData fd_composite = new FormData();
        fd_composite.top = new FormAttachment(composite_1, 6);
        fd_composite.bottom = new FormAttachment(100, -43);

        btnClose = new Button(composite_2, SWT.NONE);
        btnClose.setBounds(440, 5, 75, 25);
        btnClose.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                shlCompetitorRunsList.close();
            }
        });
        btnClose.setText("&Zamknij");
        fd_composite.left = new FormAttachment(0);
        fd_composite.right = new FormAttachment(100);
        composite.setLayoutData(fd_composite);

        // Double-clicking a row does the same as the modify button.
        tblRuns = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
        tblRuns.addMouseListener(
                new MouseAdapter() {
                    @Override
                    public void mouseDoubleClick(MouseEvent e) {
                        takeRunsToUpdate();
                    }
                }
        );
        tblRuns.setHeaderVisible(true);
        tblRuns.setLinesVisible(true);

        TableColumn tblclmnRunNum = new TableColumn(tblRuns, SWT.NONE);
        tblclmnRunNum.setWidth(100);
        tblclmnRunNum.setText("Przebieg");

        TableColumn tblclmnTime = new TableColumn(tblRuns, SWT.NONE);
        tblclmnTime.setWidth(100);
        tblclmnTime.setText("Czas");

        TableColumn tblclmnProcedure = new TableColumn(tblRuns, SWT.NONE);
        tblclmnProcedure.setWidth(100);
        tblclmnProcedure.setText("Procedury");

        TableColumn tblclmnBigProcedure = new TableColumn(tblRuns, SWT.NONE);
        tblclmnBigProcedure.setWidth(100);
        tblclmnBigProcedure.setText("D.P.K.");

        TableColumn tblclmnScore = new TableColumn(tblRuns, SWT.NONE);
        tblclmnScore.setWidth(100);
        tblclmnScore.setText("Wynik");
    }

    /**
     * Reloads all runs of this competitor on this range and rebuilds the table, one row per run in
     * the order the service returns them; the run number in the first column is later parsed back
     * by takeRunsToUpdate.
     */
    public void refreshRunsList() {
        /* Pobranie przebiegów z serwisu i wypełnienie nimi tabeli */

        listRuns = Runs.getRunsByCompetitor(webService, eventId, competitionTypeCd,
                rangeNum, competitorInEventNum, (short) 0
        );

        // The rows are cleared before the null check, so a failed or empty load leaves an empty
        // table.
        tblRuns.removeAll();

        if (listRuns != null) {
            try {
                int j = listRuns.size();
                for (int i = 0; i < j; i++) {
                    TableItem item = new TableItem(tblRuns, SWT.NONE);
                    item.setText(new String[]{
                        Short.toString(listRuns.get(i).getRunNum()),
                        listRuns.get(i).getResultTimeVal(),
                        Short.toString(listRuns.get(i).getProcedureCnt()),
                        Short.toString(listRuns.get(i).getBigProcedureCnt()),
                        listRuns.get(i).getScoreVal()
                    });

                }
                lblRunCnt.setText(listRuns.size() + " / " + runCnt);
                // The add button is hidden once the count reaches runCnt. In the null branch below
                // its visibility is left as it was.
                btnRunAdd.setVisible(listRuns.size() < runCnt);
                // Selecting the first row lets the modify button work without a click; on an empty
                // table SWT ignores the out-of-range index.
                tblRuns.setSelection(0);
                tblRuns.setFocus();
            } catch (Exception e) {
                System.out.println("Cannot obtain event list information" + e.getMessage());
            }
        } else {
            lblRunCnt.setText("0 / " + runCnt);
            System.out.println("Lista przebiegów jest pusta");
        }
    }

    /**
     * runNum picks the run to edit or create, and insertupdateMode is 0 for a new run or 1 for an
     * existing one. The editor is opened only while the event status read from the preferences is
     * not "COMPLETED".
     */
    public void takeRuns(short runNum, int insertupdateMode) {
        String tmpStatus = prefs.get("eventStatusCd", "");
        if (!tmpStatus.equals("COMPLETED")) {
            /*Otwarcie okna do wprowadzania danych o przebiegach*/
            RunsDlg runDlg = new RunsDlg(shlCompetitorRunsList, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
                    (short) insertupdateMode, eventId, competitionTypeCd, rangeNum,
                    runNum, competitorInEventNum, competitorDesc, PKInd
            );

            runDlg.open();
            // The list is reloaded and the parent flagged only when the editor reports a change,
            // so a cancelled edit triggers no service call.
            if (runDlg.isParentNeedRefresh()) {
                refreshRunsList();
                setParentNeedRefresh(true);
            }
        } else {
            JOptionPane.showMessageDialog(null, "Obecny status zawodów uniemożliwia modyfikację opisu przebiegu",
                    "Status zawodów", JOptionPane.WARNING_MESSAGE);
        }
    }

    public void takeRunsToUpdate() {

        /* Zabezpieczyć aby można było edytować tylko stworzone przebiegi */
        if (tblRuns.getSelectionIndex() >= 0) {
            // The run number comes from the first column of the selected row, which
            // refreshRunsList fills with Short.toString, so parsing it back yields the stored run
            // number.
            takeRuns(Short.parseShort(tblRuns.getSelection()[0].getText(0)), 1);
        } else {
            JOptionPane.showMessageDialog(null, "Wskaż przebieg z listy startowej",
                    "Wybór przebiegu", JOptionPane.WARNING_MESSAGE);

        }
    }

    public void takeCertificate() {
        String tmpStatus = prefs.get("eventStatusCd", "");
        if (!tmpStatus.equals("COMPLETED")) {
            // Maps mode to 0 when it is 0 and to 1 for any other value, applies the same status
            // check as takeRuns, and copies the dialog's refresh flag to the parent.
            CertificateMultiRunsDynamicDlg certificateMultiRunsDynamicDlg
                    = new CertificateMultiRunsDynamicDlg(shlCompetitorRunsList, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
                            (mode == 0) ? (short) 0 : (short) 1, eventId, competitionTypeCd, rangeNum, runCnt,
                            competitorInEventNum, competitorDesc, PKInd
                    );

            certificateMultiRunsDynamicDlg.open();
            setParentNeedRefresh(certificateMultiRunsDynamicDlg.isParentNeedRefresh());
        } else {
            JOptionPane.showMessageDialog(null, "Obecny status zawodów uniemożliwia modyfikację opisu przebiegu",
                    "Status zawodów", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Writes one run for this competitor through the web service, with UNCLASSIFIED_RUN_TIME
     * (180.00) as its result; no procedure counts are set here.
     */
    public void insertRun(short runNum) {
        Runs run = new Runs();
        run.setEventId(eventId);
        run.setCompetitionTypeCd(competitionTypeCd);
        run.setRangeNum(rangeNum);
        run.setCompetitorInEventNum(competitorInEventNum);
        run.setRunNum(runNum);
        // The converter's output is normalised both ways: the result time is stored with a '.'
        // decimal separator and the score with a ',' separator, whichever separator the converter
        // used.
        String tmp = ConvertFloatToString.convertFloatToStringDig2(UNCLASSIFIED_RUN_TIME).replace(',', '.');
        String tmp1 = tmp.replace('.', ',');
        run.setResultTimeVal(tmp);
        run.setScoreVal(tmp1);
        // The inserted run is attributed to the user currently held in InMemoryBuffer, not to the
        // "tester" login read from the preferences.
        run.setTechLogin(InMemoryBuffer.getActualUserDesc().getLoginName());

        // Wstawienie danych do bazy
        Runs.insertRuns(webService, run);
    }
}
