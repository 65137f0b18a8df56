/*
 * Shows the current event, lets the user pick a competition and a range, and on request loads
 * certificate download records from the REST service into a table. open() reads the event fields
 * from user preferences before createContents() builds the widgets, because the event label text
 * is built from those fields at construction time. Choosing a competition calls setRangeNumItem(),
 * which rebuilds the range combo from that competition's range count. The fetch button turns each
 * "wszystkie" choice into a null filter before calling
 * CertificateDownload.getCertificatesDownload. The dialog runs its own event loop until the shell
 * is disposed.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateDownload;
import com.dorromex.model.RangeConfiguration;

import java.util.List;
import java.util.prefs.Preferences;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class _DownloadCertificateClubEventDlg extends AbstractDlg {

    protected Object result;
    protected Shell shell;

    /**
     * Filled by getRangeConfiguration and read by showRangeConfiguration; it stays null until a
     * fetch succeeds.
     */
    List<RangeConfiguration> rangeConfigurationList;
    /**
     * Replaced on every fetch button press; the table loop treats a null value as no rows.
     */
    List<CertificateDownload> certificatesDownloadList;
    private Table tblCertificatesDownload;

    final RestAPI webService;

    private Preferences prefs;

    /**
     * Read from preferences in open(); -1 when no event id has been stored.
     */
    long eventId;
    String eventTypeCd;
    String eventTypeDesc;
    String eventStartDt;
    /**
     * Set by setRangeNumItem from the selected competition; the value "wszystkie" means every
     * competition and is sent as a null filter.
     */
    String competitionTypeCd;
    Combo cmbCompetition;
    Combo cmbRangeNum;
    /**
     * Index 0 holds "wszystkie" and index i holds range number i, so a combo index can be used
     * directly as a range number.
     */
    String[] rangeNumItems;

    public _DownloadCertificateClubEventDlg(Shell parent, int style) {
        super(parent, style);
        setText("Pobranie danych - zawody klubowe"); // Download data - club event

        // One connection per dialog, used by both the certificate fetch and the range
        // configuration fetch.
        this.webService = RestAPIConnection.createWebService();
    }

    public Object open() {
        // The defaults apply when nothing was stored: eventId -1 and empty strings, which makes
        // the event label read " - ".
        prefs = Preferences.userRoot().node("RMSSharedPreferences");
        eventId = prefs.getLong("eventId", -1);
        eventTypeCd = prefs.get("eventTypeCd", "");
        eventTypeDesc = prefs.get("eventTypeDesc", "");
        eventStartDt = prefs.get("eventStartDt", "");

        // Must follow the preference reads, because lblEventDesc takes its text once, when it is
        // created.
        createContents();
        shell.open();
        shell.layout();

        Display display = getParent().getDisplay();
        AbstractDlg.setCentralPosition(display, shell);
        // Blocks the caller and dispatches UI events until the shell is disposed, then returns the
        // result field.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    private void createContents() {
        shell = new Shell(getParent(), SWT.SHELL_TRIM | SWT.BORDER);
        shell.setSize(660, 634);
        shell.setText(getText());
        shell.setLayout(new FormLayout());

// 1 Composite to display event, competition
        Composite composite = new Composite(shell, SWT.NONE);
        FormData fd_composite = new FormData();
        fd_composite.top = new FormAttachment(0);
        fd_composite.left = new FormAttachment(0);
        fd_composite.bottom = new FormAttachment(0, 104);
        fd_composite.right = new FormAttachment(0, 642);
        composite.setLayoutData(fd_composite);
        composite.setLayout(new GridLayout(2, false));

        Label lblEvent = new Label(composite, SWT.NONE);
        lblEvent.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblEvent.setText("Zawody:");
        Label lblEventDesc = new Label(composite, SWT.NONE);
        lblEventDesc.setText(this.eventTypeDesc + " - " + this.eventStartDt);

        Label lblCompetition = new Label(composite, SWT.NONE);
        lblCompetition.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblCompetition.setText("Konkurencja:");
        cmbCompetition = new Combo(composite, SWT.NONE);
        cmbCompetition.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setRangeNumItem();
            }
        });

        cmbCompetition.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        cmbCompetition.setItems(InMemoryBuffer.getCompetitionInEventItems());
        // The first item must be selected before setRangeNumItem runs below: with no selection
        // getSelectionIndex returns -1, and the code array lookup would then throw.
        cmbCompetition.select(0);

// 2 Composite to get certificates data
        Composite composite_1 = new Composite(shell, SWT.NONE);
        composite_1.setLayout(new GridLayout(2, false));
        FormData fd_composite_1 = new FormData();
        fd_composite_1.top = new FormAttachment(composite, 6);
        fd_composite_1.right = new FormAttachment(composite, 0, SWT.RIGHT);

        Label lblRange = new Label(composite, SWT.NONE);
        lblRange.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblRange.setText("Tor:");
        cmbRangeNum = new Combo(composite, SWT.NONE);
        cmbRangeNum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        fd_composite_1.left = new FormAttachment(0);
        composite_1.setLayoutData(fd_composite_1);
        setRangeNumItem();

        Button btnGetCertificate = new Button(composite_1, SWT.NONE);
        btnGetCertificate.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The request below sends a null competition when "wszystkie" is chosen and a null
                // range when index 0 is chosen; any other index is the range number itself, since
                // setRangeNumItem stores range i at index i, so index 3 requests range 3.
                short rangeNum = (short) cmbRangeNum.getSelectionIndex();
                // competitionTypeCd - concrete certificate.competitionTypeCd, 
                // rangeNum = null get all rangeNums
                certificatesDownloadList = CertificateDownload.getCertificatesDownload(webService, eventId,
                        competitionTypeCd.equals("wszystkie") ? null : competitionTypeCd,
                        cmbRangeNum.getSelectionIndex() == 0 ? null : cmbRangeNum.getSelectionIndex());

                // Old rows are cleared first so that each fetch shows only its own results.
                tblCertificatesDownload.removeAll();
                if (certificatesDownloadList != null) {
                    int j = certificatesDownloadList.size();

                    for (int i = 0; i < j; i++) {
                        TableItem item = new TableItem(tblCertificatesDownload, SWT.NONE);
                        // The value order must match the five columns created below: event id,
                        // competition code, range, competitor number, score.
                        item.setText(new String[]{
                            Long.toString(certificatesDownloadList.get(i).getEventId()),
                            certificatesDownloadList.get(i).getCompetitionTypeCd(),
                            Short.toString(certificatesDownloadList.get(i).getRangeNum()),
                            Short.toString(certificatesDownloadList.get(i).getCompetitorInEventNum()),
                            certificatesDownloadList.get(i).getScoreVal()
                        });
                    }
                } else {
                    tblCertificatesDownload.removeAll();
                }

            }
        });
        btnGetCertificate.setText("Pobierz dane");

        Button btnClose = new Button(composite_1, SWT.NONE);
        btnClose.setText("Zamknij");

    // 3 Composite to display certificates data
        Composite composite_2 = new Composite(shell, SWT.NONE);
        // The button strip ends 438 pixels above the shell's bottom edge; composite_2 starts 6
        // pixels below the strip and stretches to 10 pixels above the bottom.
        fd_composite_1.bottom = new FormAttachment(100, -438);

        composite_2.setLayout(new FillLayout(SWT.HORIZONTAL));
        FormData fd_composite_2 = new FormData();
        fd_composite_2.top = new FormAttachment(composite_1, 6);
        fd_composite_2.left = new FormAttachment(0);
        fd_composite_2.bottom = new FormAttachment(100, -10);
        fd_composite_2.right = new FormAttachment(100);
        composite_2.setLayoutData(fd_composite_2);

        // FULL_SELECTION highlights the whole row rather than the first cell only.
        tblCertificatesDownload = new Table(composite_2, SWT.BORDER | SWT.FULL_SELECTION);
        tblCertificatesDownload.setHeaderVisible(true);
        tblCertificatesDownload.setLinesVisible(true);

        TableColumn tblclmnKodKonfiguracji = new TableColumn(tblCertificatesDownload, SWT.NONE);
        tblclmnKodKonfiguracji.setWidth(100);
        tblclmnKodKonfiguracji.setText("EventId");

        TableColumn tblclmnElement = new TableColumn(tblCertificatesDownload, SWT.NONE);
        tblclmnElement.setWidth(100);
        tblclmnElement.setText("CompetitionTypeCd");

        TableColumn tblclmnLiczba = new TableColumn(tblCertificatesDownload, SWT.NONE);
        tblclmnLiczba.setWidth(100);
        tblclmnLiczba.setText("RangeNum");

        TableColumn tblclmnBonuskara = new TableColumn(tblCertificatesDownload, SWT.NONE);
        tblclmnBonuskara.setWidth(100);
        tblclmnBonuskara.setText("CompetitorInEventNum");

        TableColumn tblclmnNewColumn = new TableColumn(tblCertificatesDownload, SWT.NONE);
        tblclmnNewColumn.setWidth(100);
        tblclmnNewColumn.setText("ScoreVal");

    }

    // fill up table
    public void showRangeConfiguration(String rangeConfigCd) {
        // Rows are appended without clearing the table first. If no list has been loaded, size()
        // throws on null and the catch below only prints the message.
        this.getRangeConfiguration(rangeConfigCd);
        try {
            int j = rangeConfigurationList.size();

            for (int i = 0; i < j; i++) {
                TableItem item = new TableItem(tblCertificatesDownload, SWT.NONE);
                item.setText(new String[]{
                    rangeConfigurationList.get(i).getRangeConfigurationTemplateCd(),
                    rangeConfigurationList.get(i).getRangeFeatureTypeCd(),
                    Short.toString(rangeConfigurationList.get(i).getRangeFeatureCnt()),
                    rangeConfigurationList.get(i).getRangeFeatureVal()
                });
            }
        } catch (Exception ex) {
            System.out.println("Cannot obtain Members information" + ex.getMessage());
        }
    }

    public void getRangeConfiguration(String rangeTemplateConfigCd) {
        try {
            // The call runs on the calling thread. Any exception is printed and leaves
            // rangeConfigurationList as it was.
            rangeConfigurationList = webService.getRangeConfigurationByTemplate("public", rangeTemplateConfigCd)
                    .execute().body();
        } catch (Exception ex) {
            System.out.println("niesukces  " + ex.getMessage());
        }
    }

    /**
     * Maps the competition combo index into the parallel code array, so both InMemoryBuffer arrays
     * must list competitions in the same order.
     */
    public void setRangeNumItem() {
        int n = cmbCompetition.getSelectionIndex();
        competitionTypeCd = InMemoryBuffer.getCompetitionInEventCdItems()[n];
        if (!competitionTypeCd.equals("wszystkie")) {
            short rangeCnt = InMemoryBuffer.getRangeCnt(competitionTypeCd);
            // One slot for "wszystkie" plus one per range; for example, rangeCnt 4 gives
            // "wszystkie", "1", "2", "3", "4".
            rangeNumItems = new String[rangeCnt + 1];
            rangeNumItems[0] = "wszystkie";
            for (int i = 1; i <= rangeCnt; i++) {
                rangeNumItems[i] = Integer.toString(i);
            }
        } else {
            // With all competitions chosen, no single range count applies, so the only choice
            // offered is all ranges.
            rangeNumItems = new String[1];
            rangeNumItems[0] = "wszystkie";
        }
        cmbRangeNum.setItems(rangeNumItems);
        // Resets the choice to all ranges whenever the competition changes, so a range index left
        // over from the previous competition is never kept.
        cmbRangeNum.select(0);
    }
}
