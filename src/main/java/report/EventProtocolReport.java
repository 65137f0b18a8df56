/*
 * Builds an event's results protocol in one of two forms: a JasperReports document shown in the
 * viewer or saved as PDF, or an Excel workbook built with Apache POI. In both forms, results are
 * grouped either by competition type or by weapon class. The constructor resolves the shooting
 * range name and the date text once. After that, generateProtocol and generateExcelProtocol pick
 * the grouping from the event type code and run the chosen generator under a busy indicator. Each
 * generator fetches results, range master and CSO from the REST service. The Jasper paths fill a
 * parameter map for a compiled template, while the Excel paths append rows to one sheet through
 * the write helpers, which share rowCounter, sheet and the style arrays.
 */
package report;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.EventCompetitionProtocol;
import com.dorromex.model.EventProtest;
import com.dorromex.model.LicenseJudge;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.UserInEventRole;
import com.dorromex.model.WeaponClassType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lib.BusyIndicator;
import lib.ConvertDateToString;
import lib.ToastMessage;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.widgets.Shell;

/**
 * The constructor assigns eventId, eventDesc, eventTypeCd, eventStartDt and eventEndDt, but they
 * are not declared here; they come from RMSBaseReport. So do format, directoryPath, shellReport
 * and setDirectoryPath/getDirectoryPath. The Excel helpers are package-private and depend on state
 * that excelProtocolByCompetitionType or excelProtocolByWeaponClass sets up first, so calling them
 * alone on a fresh instance finds no workbook or sheet.
 */
public class EventProtocolReport extends RMSBaseReport
{
    // Weapon class report parameters
    private static final String[] WEAPONCLASS_DESC_PARAM = {
            "WEAPONCLASSDESC_1", "WEAPONCLASSDESC_2", "WEAPONCLASSDESC_3",
            "WEAPONCLASSDESC_4", "WEAPONCLASSDESC_5", "WEAPONCLASSDESC_6", "WEAPONCLASSDESC_7",
            "WEAPONCLASSDESC_8", "WEAPONCLASSDESC_9", "WEAPONCLASSDESC_10", "WEAPONCLASSDESC_11",
            "WEAPONCLASSDESC_12"
    };

    /**
     * Dataset parameter names; entry i receives the bean data source for the weapon class whose
     * description goes under WEAPONCLASS_DESC_PARAM[i]. Both arrays must keep the same length,
     * because the fill loop indexes both with the same i.
     */
    private static final String[] WEAPONCLASS_DATASET_PARAM = {
            "WEAPONCLASSDESC_1_DATASET", "WEAPONCLASSDESC_2_DATASET", "WEAPONCLASSDESC_3_DATASET",
            "WEAPONCLASSDESC_4_DATASET", "WEAPONCLASSDESC_5_DATASET", "WEAPONCLASSDESC_6_DATASET",
            "WEAPONCLASSDESC_7_DATASET", "WEAPONCLASSDESC_8_DATASET", "WEAPONCLASSDESC_9_DATASET",
            "WEAPONCLASSDESC_10_DATASET", "WEAPONCLASSDESC_11_DATASET", "RANGE_12_DATASET"
    };

    /**
     * Excel column headings written to cells 0 to 4. By position they match what
     * writeDataLinesLine fills: rank, competitor name, club, score and score description.
     */
    private static final String[] TABLE_HEADER = {
            "M-ce", "Nazwisko i imię", "Klub", "Wynik", "Uwagi"
    };

    /**
     * Two closing sentences that writeFooterLinesLine writes into column 0 of two consecutive rows
     * in the Excel protocol.
     */
    private static final String[] FOOTER_LINE = {
            "Zawody odbyły się zgodnie z przepisami bezpieczeństwa i regulaminem zawodów.",
            "Liczba sklasyfikowanych zawodników była zgodna ze stanem faktycznym."
    };

    /**
     * Signature block text for the Excel sheet. writeSignLinesLine reads the [0] and [2] rows at
     * columns 0 and 2: [0] holds the role captions, and [2] holds a prefix to which the judge
     * license class is appended. The names on the middle row come from rangeMaster and RTS
     * instead.
     */
    private static final String[][] SIGN_LINE = {
            {"Sędzia główny zawodów", "", "Przewodniczący RTS"},
            {"", "", ""},
            {"sędzia klasy: ", "", "sędzia klasy: "}
    };

    // Font style definitions
    private static final int FONT_STYLE_MAX_NUM = 9;
    /**
     * Indexes into workbookFontStyles and fontStyles. Each must stay below FONT_STYLE_MAX_NUM (9),
     * which is also the array size that setFontStyles allocates.
     */
    private static final int FONT_STYLE_TITLE_1 =0;
    private static final int FONT_STYLE_TITLE_2=1;
    private static final int FONT_STYLE_COMP_DESC=2;
    private static final int FONT_STYLE_TABLE_HEADER=3;
    private static final int FONT_STYLE_LINE_1=4;
    private static final int FONT_STYLE_LINE_2=5;
    private static final int FONT_STYLE_FOOTER=6;
    private static final int FONT_STYLE_SIGN_1=7;
    private static final int FONT_STYLE_SIGN_2=8;



    /**
     * Index of the next row to create on the sheet. Every write helper uses it post-incremented,
     * so helpers simply append in call order. It is reset to 0 before each Excel export, so a
     * second export on the same instance starts at the top of its new sheet.
     */
    private int rowCounter = 0;  // POI required row number
    /**
     * One REST client created at class load and shared by every instance. All data lookups in this
     * class go through it.
     */
    static final RestAPI webService = RestAPIConnection.createWebService();
    /**
     * Human-readable date range built from the start and end dates in the constructor. It is
     * reused in titles and in every output file name.
     */
    private String eventDescDt;
    /**
     * Filled by each generator just before use; writeSignLinesLine reads rangeMaster and RTS. A
     * null value means the event has no such role, and the sheet then shows an empty name.
     */
    private UserInEventRole rangeMaster;
    private UserInEventRole RTS;
    /**
     * Judge license class text for the range master and the CSO. Only the Excel generators set
     * these; they are "" when the corresponding person is missing and are appended to the
     * SIGN_LINE[2] prefixes.
     */
    private String rangeMasterClass;
    private String RTSClass;
    private long shootingRange;
    /**
     * Starts as "" so that a failed or empty range lookup in the constructor still leaves a usable
     * string.
     */
    private String shootingRangeDesc = "";
    /**
     * A fresh workbook and sheet are created per Excel export. The styles in workbookFontStyles
     * belong to that workbook, which is why setFontStyles runs again for each export.
     */
    private XSSFWorkbook workbook;
    private XSSFSheet sheet;
    /**
     * Cell styles and fonts indexed by the FONT_STYLE_* constants; each style at index i carries
     * the font at the same index.
     */
    private XSSFCellStyle[] workbookFontStyles;
    private XSSFFont[] fontStyles;

    /**
     * Stores the event identity and dates, precomputes eventDescDt, and does one blocking REST
     * lookup for the range name. Because of that lookup, construction already needs the web
     * service to be reachable.
     */
    public EventProtocolReport(Shell shellReport, long eventId, String eventTypeCd, String eventDesc, String event_start_dt, String event_end_dt,
                               long shootingRangeId)
    {
        super(shellReport);
        this.eventId = eventId;
        this.eventDesc = eventDesc;
        this.eventTypeCd = eventTypeCd;
        this.eventStartDt = event_start_dt;
        this.eventEndDt = event_end_dt;
        // Combines start and end date strings into the display text used in titles and file names.
        this.eventDescDt = ConvertDateToString.convertStringDateToStringWithMonths(eventStartDt,eventEndDt);
        this.shootingRange = shootingRangeId;
        List<ShootingRange> shootingRangeList = ShootingRange.getShootingRangeById(webService,shootingRange);
        // Takes the name of the first range returned; a null or empty result list gives "".
        shootingRangeDesc = shootingRangeList != null && shootingRangeList.size() > 0 ? shootingRangeList.get(0).getShootingRangeName() : "";
        // A range that exists but has a null name gets fixed placeholder text instead, so later
        // string concatenation does not print "null".
        shootingRangeDesc = shootingRangeDesc == null ? "brak opiu strzelnicy" : shootingRangeDesc;
    }


    /**
     * Jasper protocol grouped by competition type. All results for the event are fetched once and
     * split into one bean data source per competition code. Each source goes into the parameter
     * map under "<code>_DESC" and "<code>_DATASET" together with event, range, organiser, summary
     * and official names. The template is then filled and either viewed or exported to PDF
     * according to format. If no results exist, only a toast is shown.
     */
    public void generateECPByCompetitionReportJasperView() {
        // Fetches every result row for the event in one call; the per-competition split below
        // works on this in-memory list.
        List<EventCompetitionProtocol> ecpFull = EventCompetitionProtocol.getECPByEvent(webService,eventId,(short) -1,(short) -1);
        if (ecpFull != null && ecpFull.size() > 0) {
            // Protests are fetched only when there are results to report.
            List<EventProtest> protestList = EventProtest.getEventProtest(webService,eventId);
            // These lists and the data sources below start empty and are replaced inside the
            // switch for each competition code found in the buffer. Codes the event does not use
            // therefore get no parameters at all.
            ArrayList<EventCompetitionProtocol> Pcz_25_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Psp_25_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> PczPM_50_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Pdyn_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> PdynPM_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Kcz_100_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Kdow_100_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> KczAK_50_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Kdyn_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Sdyn_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> SdynO_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Trap_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> Gun3LS_List = new ArrayList<EventCompetitionProtocol>();
            ArrayList<EventCompetitionProtocol> PiRO_List = new ArrayList<EventCompetitionProtocol>();

            JRBeanCollectionDataSource Pcz_25_jDataSource = new JRBeanCollectionDataSource(Pcz_25_List);
            JRBeanCollectionDataSource Psp_25_jDataSource = new JRBeanCollectionDataSource(Psp_25_List);
            JRBeanCollectionDataSource PczPM_50_jDataSource = new JRBeanCollectionDataSource(PczPM_50_List);
            JRBeanCollectionDataSource Pdyn_jDataSource = new JRBeanCollectionDataSource(Pdyn_List);
            JRBeanCollectionDataSource PdynPM_jDataSource = new JRBeanCollectionDataSource(PdynPM_List);
            JRBeanCollectionDataSource Kcz_100_jDataSource = new JRBeanCollectionDataSource(Kcz_100_List);
            JRBeanCollectionDataSource Kdow_100_jDataSource = new JRBeanCollectionDataSource(Kdow_100_List);
            JRBeanCollectionDataSource KczAK_50_jDataSource = new JRBeanCollectionDataSource(KczAK_50_List);
            JRBeanCollectionDataSource Kdyn_jDataSource = new JRBeanCollectionDataSource(Kdyn_List);
            JRBeanCollectionDataSource Sdyn_jDataSource = new JRBeanCollectionDataSource(Sdyn_List);
            JRBeanCollectionDataSource SdynO_jDataSource = new JRBeanCollectionDataSource(SdynO_List);
            JRBeanCollectionDataSource Trap_jDataSource = new JRBeanCollectionDataSource(Trap_List);
            JRBeanCollectionDataSource Gun3LS_jDataSource = new JRBeanCollectionDataSource(Gun3LS_List);
            JRBeanCollectionDataSource PiRO_jDataSource = new JRBeanCollectionDataSource(PiRO_List);
            JRBeanCollectionDataSource Protest_jDataSource = new JRBeanCollectionDataSource(protestList);

            // Collects every value the template reads; the main data source passed to fillReport
            // is empty, so all rows reach the template through the *_DATASET parameters.
            Map<String, Object> parameters = new HashMap<String, Object>();

            // Iterates the competitions configured for the event as held in InMemoryBuffer. Each
            // case filters ecpFull by exact code match. If a code appeared twice in the buffer,
            // the second pass would overwrite the same two keys with an identical subset.
            for (CompetitionInEvent CIE : InMemoryBuffer.getCompetitionInEventList()) {
                switch (CIE.getCompetitionTypeCd()) {
                    case "Pcz_25":
                        // Keeps only rows whose competition code equals this competition's code.
                        // For example, with 40 rows of which 12 are "Pcz_25", the list holds those
                        // 12 rows in their fetched order.
                        Pcz_25_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Pcz_25_jDataSource = new JRBeanCollectionDataSource(Pcz_25_List);
                        parameters.put("Pcz_25_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Pcz_25_DATASET", Pcz_25_jDataSource);
                        break;
                    case "Psp_25":
                        Psp_25_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Psp_25_jDataSource = new JRBeanCollectionDataSource(Psp_25_List);
                        parameters.put("Psp_25_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Psp_25_DATASET", Psp_25_jDataSource);
                        break;
                    case "PczPM_50":
                        PczPM_50_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        PczPM_50_jDataSource = new JRBeanCollectionDataSource(PczPM_50_List);
                        parameters.put("PczPM_50_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("PczPM_50_DATASET", PczPM_50_jDataSource);
                        break;
                    case "Pdyn":
                        Pdyn_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Pdyn_jDataSource = new JRBeanCollectionDataSource(Pdyn_List);
                        parameters.put("Pdyn_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Pdyn_DATASET", Pdyn_jDataSource);
                        break;
                    case "PdynPM":
                        PdynPM_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        PdynPM_jDataSource = new JRBeanCollectionDataSource(PdynPM_List);
                        parameters.put("PdynPM_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("PdynPM_DATASET", PdynPM_jDataSource);
                        break;
                    case "Kcz_100":
                        Kcz_100_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Kcz_100_jDataSource = new JRBeanCollectionDataSource(Kcz_100_List);
                        parameters.put("Kcz_100_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Kcz_100_DATASET", Kcz_100_jDataSource);
                        break;
                    case "Kdow_100":
                        Kdow_100_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Kdow_100_jDataSource = new JRBeanCollectionDataSource(Kdow_100_List);
                        parameters.put("Kdow_100_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Kdow_100_DATASET", Kdow_100_jDataSource);
                        break;
                    case "KczAK_50":
                        KczAK_50_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        KczAK_50_jDataSource = new JRBeanCollectionDataSource(KczAK_50_List);
                        parameters.put("KczAK_50_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("KczAK_50_DATASET", KczAK_50_jDataSource);
                        break;
                    case "Kdyn":
                        Kdyn_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Kdyn_jDataSource = new JRBeanCollectionDataSource(Kdyn_List);
                        parameters.put("Kdyn_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Kdyn_DATASET", Kdyn_jDataSource);
                        break;
                    case "Sdyn":
                        Sdyn_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Sdyn_jDataSource = new JRBeanCollectionDataSource(Sdyn_List);
                        parameters.put("Sdyn_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Sdyn_DATASET", Sdyn_jDataSource);
                        break;
                    case "SdynO":
                        SdynO_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        SdynO_jDataSource = new JRBeanCollectionDataSource(SdynO_List);
                        parameters.put("SdynO_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("SdynO_DATASET", SdynO_jDataSource);
                        break;
                    case "Trap":
                        Trap_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Trap_jDataSource = new JRBeanCollectionDataSource(Trap_List);
                        parameters.put("Trap_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("Trap_DATASET", Trap_jDataSource);
                        break;
                    case "PiRO":
                    case "PiRO_T":
                        PiRO_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        PiRO_jDataSource = new JRBeanCollectionDataSource(PiRO_List);
                        break;
                    case "3GunLS":
                        Gun3LS_List = (ArrayList) ecpFull.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).collect(Collectors.toList());
                        Gun3LS_jDataSource = new JRBeanCollectionDataSource(Gun3LS_List);
                        parameters.put("3GunLS_DESC", CIE.getCompetitionTypeFullDesc());
                        parameters.put("3GunLS_DATASET", Gun3LS_jDataSource);
                        break;
                }
            }
            // Range master and CSO are looked up per generation rather than cached from
            // construction, so the printout reflects the current role assignment.
            rangeMaster = UserInEventRole.getRangeMasterInEvent(webService,eventId);
            // Either lookup may return null; the name then falls back to "". A null name from a
            // found user is handled again when the parameter is put.
            String rmDesc = rangeMaster == null ? "" : rangeMaster.getCompetitorName();
            RTS = UserInEventRole.getCSOInEvent(webService,eventId);
            String csoDesc = RTS == null ? "" : RTS.getCompetitorName();
            // Rebuilds the protest source just before use. The competition view passes it even
            // when protestList is empty, unlike the weapon class view, which passes null in that
            // case.
            Protest_jDataSource = new JRBeanCollectionDataSource(protestList);
            parameters.put("PROTEST_DATASET", Protest_jDataSource);
            // The competition view sends 1 here and the weapon class view sends 0; the template
            // reads this flag to vary its layout.
            parameters.put("RANKING_IND", 1 );
            parameters.put("Event_DESC", eventDesc + "   " + eventDescDt);
            parameters.put("EVENT_ORGANIZER", "Klub Strzelecki \"ORION\"");
            parameters.put("Range_DESC", shootingRangeDesc);
            // Summary text printed by the template; the \r\n splits it into two lines.
            parameters.put( "EVENT_SUMMARY_TEXT", "Zawody odbyły się zgodnie z przepisami bezpieczeństwa i regulaminem zawodów 2023 Klubu Strzeleckiego ORION.\r\n" +
                           "Liczba sklasyfikowanych zawodników była zgodna ze stanem faktycznym.");
            // Repeats the null guard because getCompetitorName may itself return null for a user
            // that was found.
            parameters.put("EVENT_RANGE_MASTER", rmDesc == null ? "" : rmDesc );
            parameters.put("EVENT_CSO", csoDesc == null ? "" : csoDesc );
            // The path starts with "/", so it resolves from the classpath root.
            try (InputStream in = EventProtocolReport.class.getResourceAsStream("/report/forms/EPC.jasper")) {
                JasperReport jasperReport = (JasperReport) JRLoader.loadObject(in);
                // JREmptyDataSource yields a single record, so the main report body is filled once
                // and the subreport datasets supply the result rows.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
                        new JREmptyDataSource());
                // format 0 opens the viewer, and format 1 asks for a folder and writes a PDF; any
                // other value fills the report but produces no output.
                switch (format) {
                    case 0:
                        // The false argument keeps the application running when the viewer window
                        // is closed.
                        JasperViewer.viewReport(jasperPrint, false);
                        break;
                    case 1:
                        // Prompts for the target folder. A null result means the user gave no
                        // folder, and the method leaves with a toast and no file.
                        setDirectoryPath();
                        if (directoryPath == null) {
                            ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu",
                                    ToastMessage.LENGTH_LONG);
                            return;
                        }
                        // The file name depends only on the event dates, so exporting twice into
                        // the same folder replaces the earlier file.
                        String fileName = "PROTOCOL_CLUB_" + eventDescDt + ".pdf";
                        JasperExportManager.exportReportToPdfFile(jasperPrint, directoryPath + File.separator + fileName);
                        ToastMessage.showToastMessage("Wygenerowano protokół: " + fileName, ToastMessage.LENGTH_LONG);
                        break;
                }
            } catch (JRException | IOException e1) {
                // Template load and fill failures are logged and reported to the user; nothing is
                // rethrown to the caller.
                e1.printStackTrace();
                ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",
                        ToastMessage.LENGTH_LONG);
            }
        } else {
            // Shown when the fetch returns null or an empty list.
            ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
        }
    }

    /**
     * Jasper protocol grouped by weapon class. The template is loaded first; then, for each of up
     * to 12 configured weapon classes, the rows with that class code become a data source paired
     * with the class description. Protests, officials and event texts are added next, and the
     * report opens in the viewer. If the event has no results, only a toast is shown.
     */
    public void generateECPByWeaponClassReportJasperView() {
        List<EventCompetitionProtocol> ecpFull = EventCompetitionProtocol.getECPByEvent(webService,eventId,(short) -1,(short) -1);
        if (ecpFull != null && ecpFull.size() > 0) {
            List<EventProtest> protestList = EventProtest.getEventProtest(webService,eventId);
            JRBeanCollectionDataSource Protest_jDataSource = new JRBeanCollectionDataSource(protestList);
            // The weapon class order in the buffer decides which class lands in which numbered
            // template slot.
            List<WeaponClassType> wctList = InMemoryBuffer.getWeaponClassTypeList();
            int weaponClassCnt = wctList.size();
            Map<String, Object> parameters = new HashMap<String, Object>();
            // Declared outside the try so the fill step after the loop can use it. If loading
            // fails, the failure is only logged and reported here.
            JasperReport jasperReport = null;
            try (InputStream in = EventProtocolReport.class
                    .getResourceAsStream("/report/forms/EventProtocolWeaponClass.jasper")) {
                jasperReport = (JasperReport) JRLoader.loadObject(in);
            } catch (JRException | IOException e) {
                e.printStackTrace();
                ToastMessage.showToastWarning("Wyjątek w trakcie przeładowania szablonu protokołu",
                    ToastMessage.LENGTH_LONG);
            }
            // Loops over all 12 template slots; slot i is used only when a weapon class exists at
            // index i. For example, with 5 classes, slots 0 to 4 are filled or set to null, and
            // slots 5 to 11 are left out of the map entirely.
            for (int i = 0; i < WEAPONCLASS_DESC_PARAM.length; i++) {
                final int k = i;
                // k is an effectively final copy of i so the filter lambda can capture it.
                if (i < weaponClassCnt) {
                    List<EventCompetitionProtocol> ecpByWeaponClassList = (ArrayList) ecpFull.stream().filter(
                            p -> p.getWeaponClassTypeCd().equals(wctList.get(k).getWeaponClassTypeCd())).collect(Collectors.toList());
                    // A class with at least one result gets its description and data source in
                    // slot i.
                    if (ecpByWeaponClassList != null && ecpByWeaponClassList.size() > 0) {
                        JRBeanCollectionDataSource weaponClassTypeDataSet =
                                new JRBeanCollectionDataSource(ecpByWeaponClassList);
                        parameters.put(WEAPONCLASS_DESC_PARAM[i], wctList.get(k).getWeaponClassTypeDesc());
                        parameters.put(WEAPONCLASS_DATASET_PARAM[i], weaponClassTypeDataSet);
                    } else {
                        // A configured class without results sets both slot parameters to null
                        // explicitly, so the template sees no dataset for that slot.
                        parameters.put(WEAPONCLASS_DESC_PARAM[i], null);
                        parameters.put(WEAPONCLASS_DATASET_PARAM[i], null);
                    }
                }
            }
            rangeMaster = UserInEventRole.getRangeMasterInEvent(webService,eventId);
            String rmDesc = rangeMaster == null ? "" : rangeMaster.getCompetitorName();
            RTS = UserInEventRole.getCSOInEvent(webService,eventId);
            String csoDesc = RTS == null ? "" : RTS.getCompetitorName();
            // Protests go in only when present; otherwise PROTEST_DATASET is null, unlike the
            // competition view.
            if (protestList != null && protestList.size() > 0) {
                Protest_jDataSource = new JRBeanCollectionDataSource(protestList);
                parameters.put("PROTEST_DATASET", Protest_jDataSource);
            } else {
                parameters.put("PROTEST_DATASET", null);
            }
            // 0 marks the weapon class layout for the template, as opposed to the 1 sent by the
            // competition view.
            parameters.put("RANKING_IND", 0 );
            parameters.put("Event_DESC", eventDesc + "   " + eventDescDt);
            parameters.put("EVENT_ORGANIZER", "Klub Strzelecki \"ORION\"");
            parameters.put("Range_DESC", shootingRangeDesc);
            parameters.put("EVENT_SUMMARY_TEXT", "Zawody odbyły się zgodnie z przepisami bezpieczeństwa i regulaminem zawodów 2023 Klubu Strzeleckiego ORION.\r\n" +
                    "Liczba sklasyfikowanych zawodników była zgodna ze stanem faktycznym.");
            parameters.put("EVENT_RANGE_MASTER", rmDesc == null ? "" : rmDesc );
            parameters.put("EVENT_CSO", csoDesc == null ? "" : csoDesc );
            try {
                // Only JRException is caught here, since the template stream was already closed
                // after loading.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
                        new JREmptyDataSource());
                // Output mode is fixed to the viewer here
                int i = 0;
                switch (i) {
                    case 0:
                        JasperViewer.viewReport(jasperPrint, false);
                        break;
                    case 1:
                        setDirectoryPath();
                        if (directoryPath == null) {
                            ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu",
                                    ToastMessage.LENGTH_LONG);
                            return;
                        }
                        // Uses "PROTOCOL_" without "_CLUB", so this file name differs from the
                        // competition-type PDF.
                        String fileName = "PROTOCOL_" + eventDescDt + ".pdf";
                        JasperExportManager.exportReportToPdfFile(jasperPrint, getDirectoryPath() + File.separator + fileName);
                        ToastMessage.showToastMessage("Wygenerowano protokół: " + fileName, ToastMessage.LENGTH_LONG);
                        break;
                }
            } catch (JRException e1) {
                e1.printStackTrace();
                ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",
                        ToastMessage.LENGTH_LONG);
            }
        } else {
            ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
        }
    }

    /**
     * Excel protocol grouped by competition type. Results are fetched, DNS rows are dropped, and
     * officials and their judge classes are resolved. The sheet is then built top to bottom:
     * title, one block per competition in configuration order, footer and signatures. Finally the
     * file is written to a user-chosen folder. Empty input ends with a toast instead of a file,
     * and IO failures are reported by a warning toast.
     */
    public void excelProtocolByCompetitionType() {
        try {
            // Passes 0 as the third argument where the Jasper paths pass -1, so the service may
            // return a different set of rows for Excel.
            List<EventCompetitionProtocol> ecpFull = EventCompetitionProtocol.getECPByEvent(webService,eventId,(short) 0,(short) -1);
            if (ecpFull != null && ecpFull.size() > 0) {
                // Removes rows whose score text equals "DNS", so competitors who did not start get
                // no line in the sheet.
                List<EventCompetitionProtocol> ecpWithoutDNS = ecpFull.stream().filter(p -> !p.getScoreVal().equals("DNS")).collect(Collectors.toList());
                rangeMaster = UserInEventRole.getRangeMasterInEvent(webService,eventId);
                RTS = UserInEventRole.getCSOInEvent(webService,eventId);
                // Judge license class valid on the event start date. Both lookups happen before
                // any sheet content is written, because writeSignLinesLine only reads the stored
                // values.
                rangeMasterClass = rangeMaster != null ? LicenseJudge.getActiveJudgeLicenseByParty(webService,rangeMaster.getCompetitorId(),eventStartDt) : "";
                RTSClass = RTS != null ? LicenseJudge.getActiveJudgeLicenseByParty(webService,RTS.getCompetitorId(),eventStartDt) : "";

                // All rows may be DNS; that case gets the same "no results" toast as an empty
                // fetch.
                if (ecpWithoutDNS != null && ecpWithoutDNS.size() > 0) {
                    // A new workbook per call, so earlier exports on this instance leave nothing
                    // behind in it.
                    workbook = new XSSFWorkbook();
                    sheet = workbook.createSheet("Rezultaty");
                    // Must be reset together with the new sheet, because the write helpers
                    // continue from its current value.
                    rowCounter = 0;
                    // The folder is chosen before any rows are written. Without a folder the
                    // method returns without writing a file.
                    setDirectoryPath();
                    if (directoryPath == null) {
                        ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu",
                                ToastMessage.LENGTH_LONG);
                        return;
                    }
                    ArrayList<EventCompetitionProtocol> exportList = new ArrayList<EventCompetitionProtocol>();
                    // Styles must exist before the first write helper runs, because every helper
                    // reads workbookFontStyles.
                    setFontStyles();
                    writeTitleLine();
                    writeEmptyLine();
                    // Take competition type order as in configuration
                    for (CompetitionInEvent CIE : InMemoryBuffer.getCompetitionInEventList()) {
                        // Rows of this competition, sorted by ascending rank. For example, ranks
                        // 3, 1, 2 are written as 1, 2, 3.
                        exportList = (ArrayList) ecpWithoutDNS.stream().filter(
                                p -> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd())).sorted(
                                Comparator.comparingInt(EventCompetitionProtocol::getRankNum)).collect(Collectors.toList());
                        // Competitions without results add no block at all, not even a heading.
                        // Each block appends a heading, a table header, one row per result and a
                        // blank row. For example, two competitions with 3 and 2 results occupy
                        // rows 3 to 8 and 9 to 13, so the footer starts at row 14 and the
                        // signatures take rows 17 to 19.
                        if (exportList != null && exportList.size() > 0) {
                            writeCompetitionDescLine(CIE.getCompetitionTypeFullDesc());
                            writeTableHeaderLine();
                            writeDataLinesLine(exportList);
                            writeEmptyLine();
                        }
                    }
                    // Footer and signatures follow the last block after one blank row between
                    // them.
                    writeFooterLinesLine();
                    writeEmptyLine();
                    writeSignLinesLine();
                    // Sizing must come after all rows exist, since it measures the current cell
                    // contents.
                    autoSizeColumn();
                    // The name ends in .xlsx because XSSFWorkbook writes the OOXML format.
                    String fileName = "PROTOCOL_CLUB_" + eventDescDt + ".xlsx";
                    // The workbook is written first, then the stream and the workbook are closed.
                    // The success toast appears only after both closes succeed.
                    try (FileOutputStream outputStream = new FileOutputStream(getDirectoryPath() + File.separator + fileName)) {
                        workbook.write(outputStream);
                    } finally {
                        workbook.close();
                    }
                    ToastMessage.showToastMessage("Wygnerowano protokół: " + fileName, ToastMessage.LENGTH_LONG);
                } else {
                    ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
                }
            } else {
                ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
            }
        } catch (IOException ex) {
            // Any IOException from writing or closing the workbook ends here; the partial file, if
            // any, stays on disk.
            System.out.println("File IO error:");
            ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",
                    ToastMessage.LENGTH_LONG);
            ex.printStackTrace();
        }
    }
    /**
     * Excel protocol grouped by weapon class. It follows the same sequence as
     * excelProtocolByCompetitionType, but it splits the DNS-free rows by weapon class code in
     * buffer order and uses the class description as each block heading.
     */
    public void excelProtocolByWeaponClass() {
        try {
            List<EventCompetitionProtocol> ecpFull = EventCompetitionProtocol.getECPByEvent(webService,eventId,(short) 0,(short) -1);
            if (ecpFull != null && ecpFull.size() > 0) {
                // As in the competition export, rows with score "DNS" are dropped before grouping.
                List<EventCompetitionProtocol> ecpWithoutDNS = ecpFull.stream().filter(p -> !p.getScoreVal().equals("DNS")).collect(Collectors.toList());
                rangeMaster = UserInEventRole.getRangeMasterInEvent(webService,eventId);
                RTS = UserInEventRole.getCSOInEvent(webService,eventId);
                rangeMasterClass = rangeMaster != null ? LicenseJudge.getActiveJudgeLicenseByParty(webService,rangeMaster.getCompetitorId(),eventStartDt) : "";
                RTSClass = RTS != null ? LicenseJudge.getActiveJudgeLicenseByParty(webService,RTS.getCompetitorId(),eventStartDt) : "";

                if (ecpWithoutDNS != null && ecpWithoutDNS.size() > 0) {
                    workbook = new XSSFWorkbook();
                    sheet = workbook.createSheet("Rezultaty");
                    rowCounter = 0;
                    setDirectoryPath();
                    if (directoryPath == null) {
                        ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu",
                                ToastMessage.LENGTH_LONG);
                        return;
                    }
                    ArrayList<EventCompetitionProtocol> exportList = new ArrayList<EventCompetitionProtocol>();
                    setFontStyles();
                    writeTitleLine();
                    writeEmptyLine();
                    // Take weapon class order as in configuration
                    for (WeaponClassType WCT : InMemoryBuffer.getWeaponClassTypeList()) {
                        // Rows of this weapon class sorted by ascending rank; classes without
                        // results are skipped and add no rows.
                        exportList = (ArrayList) ecpWithoutDNS.stream().filter(
                                p -> p.getWeaponClassTypeCd().equals(WCT.getWeaponClassTypeCd())).sorted(
                                Comparator.comparingInt(EventCompetitionProtocol::getRankNum)).collect(Collectors.toList());
                        if (exportList != null && exportList.size() > 0) {
                            writeCompetitionDescLine(WCT.getWeaponClassTypeDesc());
                            writeTableHeaderLine();
                            writeDataLinesLine(exportList);
                            writeEmptyLine();
                        }
                    }
                    writeFooterLinesLine();
                    writeEmptyLine();
                    writeSignLinesLine();
                    autoSizeColumn();
                    // Same naming as the weapon class PDF, but with the .xlsx extension.
                    String fileName = "PROTOCOL_" + eventDescDt + ".xlsx";
                    // Same write-then-close order as the competition export; the success toast
                    // runs only if both steps complete without an exception.
                    try (FileOutputStream outputStream = new FileOutputStream(getDirectoryPath() + File.separator + fileName)) {
                        workbook.write(outputStream);
                    } finally {
                        workbook.close();
                    }
                    ToastMessage.showToastMessage("Wygenerowano protokół: " + fileName, ToastMessage.LENGTH_LONG);
                } else {
                    ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
                }
            } else {
                ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
            }
        } catch (IOException ex) {
            System.out.println("File IO error:");
            ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",
                    ToastMessage.LENGTH_LONG);
            ex.printStackTrace();
        }
    }
    /**
     * Appends a row with one empty cell in column 0 to separate blocks.
     */
    void writeEmptyLine() {
        Row emptyRow = sheet.createRow(rowCounter++);
        emptyRow.createCell(0);
    }

    /**
     * Creates one Calibri font and one cell style per FONT_STYLE_* index in the current workbook
     * and links them. It must run after the workbook is created, since styles cannot be shared
     * across workbooks.
     */
    void setFontStyles() {
        // The literal 9 matches FONT_STYLE_MAX_NUM; if one changes without the other, the loop
        // below fails with an index out of range or leaves entries unset.
        workbookFontStyles = new XSSFCellStyle[9];
        fontStyles = new XSSFFont[9];
        for (int i = 0; i < FONT_STYLE_MAX_NUM; i++) {
            fontStyles[i] = workbook.createFont();
            fontStyles[i].setFontName("Calibri");
            workbookFontStyles[i] = workbook.createCellStyle();
            // Each index gets its size, weight and alignment. For example, index 3 (table header)
            // becomes an 8-point centred style, and index 5 (score) becomes a 12-point bold
            // right-aligned style.
            switch (i) {
                case FONT_STYLE_TITLE_1:
                    fontStyles[i].setFontHeight(20.0);
                    fontStyles[i].setBold(true);
                    break;
                case FONT_STYLE_TITLE_2:
                    fontStyles[i].setFontHeight(14.0);
                    break;
                case FONT_STYLE_COMP_DESC:
                    fontStyles[i].setFontHeight(16.0);
                    fontStyles[i].setBold(true);
                    break;
                case FONT_STYLE_TABLE_HEADER:
                    fontStyles[i].setFontHeight(8.0);
                    workbookFontStyles[i].setAlignment(HorizontalAlignment.CENTER);
                    break;
                case FONT_STYLE_LINE_1:
                    fontStyles[i].setFontHeight(11.0);
                    break;
                case FONT_STYLE_LINE_2:
                    fontStyles[i].setFontHeight(12.0);
                    fontStyles[i].setBold(true);
                    workbookFontStyles[i].setAlignment(HorizontalAlignment.RIGHT);
                    break;
                case FONT_STYLE_FOOTER:
                    fontStyles[i].setFontHeight(11.0);
                    fontStyles[i].setBold(true);
                    workbookFontStyles[i].setAlignment(HorizontalAlignment.LEFT);
                    break;
                case FONT_STYLE_SIGN_1:
                    fontStyles[i].setFontHeight(11.0);
                    fontStyles[i].setBold(true);
                    workbookFontStyles[i].setAlignment(HorizontalAlignment.LEFT);
                    break;
                case FONT_STYLE_SIGN_2:
                    fontStyles[i].setFontHeight(11.0);
                    workbookFontStyles[i].setAlignment(HorizontalAlignment.LEFT);
                    break;
            }
            // The font is attached after the switch, so all the size and bold settings made above
            // take effect in the style.
            workbookFontStyles[i].setFont(fontStyles[i]);
        }
    }
    /**
     * Writes the event description and a second line made of range name and date text into column
     * 0 of the first two rows.
     */
    void writeTitleLine() {
        // Title line 1
        Row headerRow = sheet.createRow(rowCounter++);
        Cell headerCell = headerRow.createCell(0);
        headerCell.setCellStyle(workbookFontStyles[FONT_STYLE_TITLE_1]);
        headerCell.setCellValue(eventDesc);
        // Title line 2
        Row headerRow1 = sheet.createRow(rowCounter++);
        Cell headerCell1 = headerRow1.createCell(0);
        headerCell1.setCellStyle(workbookFontStyles[FONT_STYLE_TITLE_2]);
        headerCell1.setCellValue(shootingRangeDesc + ", " + eventDescDt);
    }
    /**
     * Writes a block heading; the callers pass either a competition description or a weapon class
     * description.
     */
    void writeCompetitionDescLine(String competitionDesc) {
        // Competition description line
        Row competitionDescRow = sheet.createRow(rowCounter++);
        Cell competitionDescCell = competitionDescRow.createCell(0);
        competitionDescCell.setCellStyle(workbookFontStyles[FONT_STYLE_COMP_DESC]);
        competitionDescCell.setCellValue(competitionDesc);
    }
    /**
     * One header row whose five cells take TABLE_HEADER entries in order, all using the centred
     * 8-point style.
     */
    void writeTableHeaderLine() {
        // Table header line
        Row tableHeaderRow = sheet.createRow(rowCounter++);
        Cell tableHeaderCell0 = tableHeaderRow.createCell(0);
        tableHeaderCell0.setCellStyle(workbookFontStyles[FONT_STYLE_TABLE_HEADER]);
        tableHeaderCell0.setCellValue(TABLE_HEADER[0]);
        Cell tableHeaderCell1 = tableHeaderRow.createCell(1);
        tableHeaderCell1.setCellStyle(workbookFontStyles[FONT_STYLE_TABLE_HEADER]);
        tableHeaderCell1.setCellValue(TABLE_HEADER[1]);
        Cell tableHeaderCell2 = tableHeaderRow.createCell(2);
        tableHeaderCell2.setCellStyle(workbookFontStyles[FONT_STYLE_TABLE_HEADER]);
        tableHeaderCell2.setCellValue(TABLE_HEADER[2]);
        Cell tableHeaderCell3 = tableHeaderRow.createCell(3);
        tableHeaderCell3.setCellStyle(workbookFontStyles[FONT_STYLE_TABLE_HEADER]);
        tableHeaderCell3.setCellValue(TABLE_HEADER[3]);
        Cell tableHeaderCell4 = tableHeaderRow.createCell(4);
        tableHeaderCell4.setCellStyle(workbookFontStyles[FONT_STYLE_TABLE_HEADER]);
        tableHeaderCell4.setCellValue(TABLE_HEADER[4]);
    }
    // Write competitors results
    void writeDataLinesLine(List<EventCompetitionProtocol> exportList) {
        // One row per result, in the order of exportList, which the callers sort by rank
        // beforehand. An empty list writes nothing.
        for (int i = 0; i < exportList.size(); i++) {
            Row dataLineRow = sheet.createRow(rowCounter++);
            Cell dataLineCell0 = dataLineRow.createCell(0);
            dataLineCell0.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_1]);
            // The rank is written as a numeric cell, so spreadsheet sorting treats it as a number.
            dataLineCell0.setCellValue(exportList.get(i).getRankNum());
            Cell dataLineCell1 = dataLineRow.createCell(1);
            dataLineCell1.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_1]);
            dataLineCell1.setCellValue(exportList.get(i).getCompetitorName());
            Cell dataLineCell2 = dataLineRow.createCell(2);
            dataLineCell2.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_1]);
            dataLineCell2.setCellValue(exportList.get(i).getClubName());
            Cell dataLineCell3 = dataLineRow.createCell(3);
            dataLineCell3.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_2]);
            // The score column alone uses the bold right-aligned style so results line up on the
            // right.
            dataLineCell3.setCellValue(exportList.get(i).getScoreVal());
            Cell dataLineCell4 = dataLineRow.createCell(4);
            dataLineCell4.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_1]);
            dataLineCell4.setCellValue(exportList.get(i).getScorevalDesc());
        }
    }
    /**
     * Writes both FOOTER_LINE sentences into column 0 of consecutive rows, using the ordinary data
     * line style.
     */
    void writeFooterLinesLine() {
        // Footer line 1
        Row footerLineRow1 = sheet.createRow(rowCounter++);
        Cell footerLineCell0 = footerLineRow1.createCell(0);
        footerLineCell0.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_1]);
        footerLineCell0.setCellValue(FOOTER_LINE[0]);
        // Footer line 2
        Row footerLineRow2 = sheet.createRow(rowCounter++);
        Cell footerLineCell1 = footerLineRow2.createCell(0);
        footerLineCell1.setCellStyle(workbookFontStyles[FONT_STYLE_LINE_1]);
        footerLineCell1.setCellValue(FOOTER_LINE[1]);
    }
    /**
     * Writes three signature rows with the range master in column 0, the CSO in column 2 and an
     * empty cell in column 1 between them. It reads rangeMaster, RTS, rangeMasterClass and
     * RTSClass, so the export method must set them first.
     */
    void writeSignLinesLine() {
        // Sign line 1
        Row signLineRow1 = sheet.createRow(rowCounter++);
        Cell signLineCell10 = signLineRow1.createCell(0);
        signLineCell10.setCellStyle(workbookFontStyles[FONT_STYLE_SIGN_1]);
        signLineCell10.setCellValue(SIGN_LINE[0][0]);
        signLineRow1.createCell(1);
        Cell signLineCell12 = signLineRow1.createCell(2);
        signLineCell12.setCellStyle(workbookFontStyles[FONT_STYLE_SIGN_1]);
        signLineCell12.setCellValue(SIGN_LINE[0][2]);
        // Sign line 2
        Row signLineRow2 = sheet.createRow(rowCounter++);
        Cell signLineCell20 = signLineRow2.createCell(0);
        signLineCell20.setCellStyle(workbookFontStyles[FONT_STYLE_SIGN_2]);
        // A missing range master or a null name leaves the name cell empty instead of failing.
        signLineCell20.setCellValue(rangeMaster != null && rangeMaster.getCompetitorName() != null ? rangeMaster.getCompetitorName() : "");
        signLineRow2.createCell(1);
        Cell signLineCell22 = signLineRow2.createCell(2);
        signLineCell22.setCellStyle(workbookFontStyles[FONT_STYLE_SIGN_2]);
        signLineCell22.setCellValue(RTS != null && RTS.getCompetitorName() != null ? RTS.getCompetitorName() : "");
        // Sign line 3
        Row signLineRow3 = sheet.createRow(rowCounter++);
        Cell signLineCell30 = signLineRow3.createCell(0);
        signLineCell30.setCellStyle(workbookFontStyles[FONT_STYLE_SIGN_2]);
        // The license class is appended to the caption prefix. With no range master,
        // rangeMasterClass is "", and only the prefix appears.
        signLineCell30.setCellValue(SIGN_LINE[2][0] + rangeMasterClass);
        signLineRow3.createCell(1);
        Cell signLineCell32 = signLineRow3.createCell(2);
        signLineCell32.setCellStyle(workbookFontStyles[FONT_STYLE_SIGN_2]);
        signLineCell32.setCellValue(SIGN_LINE[2][2] + RTSClass);
    }

    /**
     * Fits the widths of columns 1 to 4 to their contents; column 0, which holds ranks and long
     * title texts, keeps its default width.
     */
    public void autoSizeColumn() {
        sheet.autoSizeColumn(1);
        sheet.autoSizeColumn(2);
        sheet.autoSizeColumn(3);
        sheet.autoSizeColumn(4);
    }

    /**
     * Chooses the Jasper view by event type: "CLUB" and every type other than "LS" or "PiRO" use
     * the competition grouping, while "LS" and "PiRO" use the weapon class grouping. The work runs
     * inside BusyIndicator.showWhile on the report shell's display.
     */
    public void generateProtocol() {
        BusyIndicator.showWhile(shellReport.getDisplay(), new Runnable() {
            public void run() {
                // The "CLUB" branch and the final else call the same method, so only "LS" and
                // "PiRO" change the outcome.
                if (eventTypeCd.equals("CLUB")) {
                    generateECPByCompetitionReportJasperView();
                } else {
                    if (eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) {
                        generateECPByWeaponClassReportJasperView();
                    } else {
                        generateECPByCompetitionReportJasperView();
                    }
                }
            }
        });
    }
    /**
     * Excel counterpart of generateProtocol with the same event type rules. It runs under
     * BusyIndicator.showPanelWhile and first shows a toast that generation has started.
     */
    public void generateExcelProtocol() {
        BusyIndicator.showPanelWhile(shellReport.getDisplay(), new Runnable() {
            public void run() {
                // This toast is shown before generation begins; the chosen export method shows the
                // success or failure toast afterwards.
                ToastMessage.showToastMessage("Trwa generowanie protokołu",  ToastMessage.LENGTH_LONG);
                if (eventTypeCd.equals("CLUB")) {
                    excelProtocolByCompetitionType();
                } else {
                    if(eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) {
                        excelProtocolByWeaponClass();
                    } else {
                        excelProtocolByCompetitionType();
                    }
                }
            }
        });
    }

}
