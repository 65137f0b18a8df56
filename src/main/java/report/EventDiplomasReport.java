/*
 * Fills and outputs JasperReports diplomas, one per ranked competitor, for each code checked in
 * column 0 of an SWT table. An object built with the event constructor pulls the event's protocol
 * results, the range master and the CSO role holder through the shared web service, groups the
 * results by competition or weapon class, and sorts each group by rank. An object built with the
 * list constructor does the same over a supplied CompetitorRanking list. Each generate method
 * builds one parameter map, sets the event-wide keys once, then overwrites the per-group and
 * per-diploma keys before every fill. The inherited format value decides whether each filled
 * diploma is shown in a viewer or written as PDF or DOCX.
 */
package report;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorRanking;
import com.dorromex.model.EventCompetitionProtocol;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.UserInEventRole;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lib.ConvertDateToString;
import lib.StringFunctions;
import lib.ToastMessage;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.view.JasperViewer;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * The constructor used decides which generate methods have data. The event methods read eventId,
 * eventTypeCd, eventDesc, eventStartDt and shootingRangeDesc, which only the first constructor
 * sets here. The ranking method reads rankingFull and rankingYear, which only the second sets.
 * Both constructors set table and format.
 */
public class EventDiplomasReport extends RMSBaseReport {
	
	/**
	 * Created once when the class loads and shared by every instance; each web-service lookup in
	 * this class passes this object.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private long eventShootingRangeId;
	/**
	 * Holds one of three values: the first returned range's name, an empty string when the lookup
	 * returns a null or empty list, or a placeholder text when that name is null. It is used as
	 * the EVENT_LOCALIZATION parameter.
	 */
	private String shootingRangeDesc;
	/**
	 * Used in the ranking diploma title and as the part after RANKING_ in ranking file names.
	 */
	private short rankingYear;
	private short endMonth;
	private short rangeMonth;
	/**
	 * Each checked row's column 0 text is taken as a competition or weapon-class code; unchecked
	 * rows are skipped.
	 */
	private Table table;
	/**
	 * Supplied by the caller. The ranking method filters it by competition type code and orders it
	 * by actual rank.
	 */
	private List<CompetitorRanking> rankingFull;


	/**
	 * Prepares an object for the three event-based generate methods. It calls the web service for
	 * the shooting range during construction.
	 */
	public EventDiplomasReport(Shell shell, long eventId, String eventTypeCd, String eventDesc, 
								String eventStartDt, String eventEndDt, long eventShootingRangeId, 
								Table table, short format) 
	{
		super(shell);
		this.eventId = eventId;
		this.table = table;
		// Receives a text built from both the start and end dates, not the raw start date. That
		// text becomes the EVENT_DATE parameter and also prefixes every event diploma file name.
		this.eventStartDt = ConvertDateToString.convertStringDateToStringWithMonths(eventStartDt, eventEndDt);
		this.eventTypeCd = eventTypeCd;
		// A null description becomes empty, so DIPLOMA_TITLE_1 gets an empty string rather than
		// null.
		this.eventDesc = eventDesc == null ? "" : eventDesc;
		this.eventShootingRangeId = eventShootingRangeId;
		this.format = format;
		List<ShootingRange> shootingRangeList = ShootingRange.getShootingRangeById(EventDiplomasReport.webService, eventShootingRangeId);
		// Only element 0 of the returned list is read. A null or empty list gives an empty string.
		shootingRangeDesc = shootingRangeList != null && shootingRangeList.size() > 0 
				? shootingRangeList.get(0).getShootingRangeName() : "";		
		
		// This is null only when a range was found but its name is null. An empty name from the
		// line above stays empty.
		shootingRangeDesc = shootingRangeDesc == null ? "brak opiu strzelnicy" : shootingRangeDesc;
	}
	
	
	/**
	 * Ranking-mode constructor: it makes no web-service call and sets none of the event fields.
	 */
	public EventDiplomasReport(Shell shell, short rankingYear, short endMonth , short rangeMonth, 
								List<CompetitorRanking> rankingFull, Table table, short format) 
	{
		super(shell);
		this.rankingYear = rankingYear;
		this.endMonth = endMonth;
		this.rangeMonth = rangeMonth;
		this.rankingFull = rankingFull;
		this.table = table;
		this.format = format;
	}


	/**
	 * Produces one diploma per protocol row of each checked competition code, in ascending rank
	 * order. Each diploma shows the rank as repeated letters I, the score with a unit chosen by
	 * code, and a background image address built from the code.
	 */
	public void generateDiplomasByCompetition() {

		// The two short arguments are passed to getECPByEvent as they stand.
		List<EventCompetitionProtocol> edFull = EventCompetitionProtocol.getECPByEvent(
				EventDiplomasReport.webService, eventId, (short)0, (short)3);

		Map<String, Object> parameters = new HashMap<String, Object>();
		InputStream in = null;
		String rmDesc;
		String mdDesc;
		String measurementUnit = "";
		String background = "";
		
		// With no protocol rows at all, the user gets a toast and nothing is filled, even if codes
		// are checked.
		if(edFull == null || edFull.size() <= 0) {
			
			ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
			return;
		} 

		try {
			if(in != null)
				in.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		parameters.clear();
		
		// A missing range master or CSO role holder becomes an empty string. The extra null checks
		// when the parameters are put also cover a holder whose name is null.
		UserInEventRole rm = UserInEventRole.getRangeMasterInEvent(EventDiplomasReport.webService, eventId);
		rmDesc = rm == null ? "" : rm.getUserFLName();
		
		UserInEventRole md = UserInEventRole.getRoleInEvent(EventDiplomasReport.webService, eventId, "CSO");
		mdDesc = md == null ? "" : md.getUserFLName();
		
		// These event-wide keys stay in the map for every diploma this call fills. RANK, SCORE,
		// COMPETITOR, BACKGROUND and COMPETITION_DESC are overwritten per group or per diploma.
		parameters.put("DIPLOMA_TITLE_1", eventDesc);
		parameters.put("DIPLOMA_TITLE_2", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_RANGE_MASTER", rmDesc == null ? "" : rmDesc);
		parameters.put("EVENT_MATCH_DIRECTOR", mdDesc == null ? "" : mdDesc);
		parameters.put("EVENT_ORGANIZER", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_LOCALIZATION", shootingRangeDesc);
		parameters.put("EVENT_DATE", eventStartDt);

		List<EventCompetitionProtocol> temp;

		// Rows are handled in table order. For each checked code, the template stream, background
		// and description are set before that group's diplomas are filled.
		for (int i = 0; i < table.getItemCount(); i++) {
			if(table.getItem(i).getChecked()) {
				String competitionCd = table.getItem(i).getText(0);
				// The filter keeps only rows of this competition code, and sorting by rank number
				// puts rank 1 first. The stream sort is stable, so tied ranks keep their order
				// from the protocol list.
				temp = edFull.stream()
						.filter(p -> p.getCompetitionTypeCd().equals(competitionCd))
						.sorted(Comparator.comparingInt(EventCompetitionProtocol::getRankNum))
						.collect(Collectors.toList());	
				// Only the continue depends on this check. The lines below run for every checked
				// code that has at least one result, and they open a fresh template stream for
				// that group.
				if(temp == null || temp.size() <= 0)
					continue;
					in = EventProtocolReport.class.getResourceAsStream("/report/forms/diplomas/Diploma_Club.jasper");
					// The compiled template is read from the classpath once per group. The
					// background address ends with the competition code plus .png, so each code
					// needs its own image at that location.
					background = "http://www.shooting-club.example/sekcja-strzelecka/resRMS/diplomas/club/" + competitionCd + ".png";
					// A code with no full description in InMemoryBuffer gets a placeholder text.
					// In the non-null branch the lookup is made a second time.
					parameters.put("COMPETITION_DESC", InMemoryBuffer.getFullDescForCompetition(competitionCd) == null 
							? "brak opisu"
									: InMemoryBuffer.getFullDescForCompetition(competitionCd));
					
					JasperReport jasperReport = null;
					try {
						// Loads the compiled report once per group. The same JasperReport is then
						// filled once per competitor with the changing parameters.
						jasperReport = (JasperReport) JRLoader.loadObject(in);
					} catch (JRException e) {
						e.printStackTrace();
					}
					
					for(int j=0; j<temp.size(); j++) {
						
						String rankStr = "";
						for(int k=1; k<= temp.get(j).getRankNum(); k++) {

							rankStr += "I";

						}
						// Picks the unit text by competition code. Kdyn gets a fixed suffix. The
						// other listed codes get a suffix from getResultPointDesc or
						// getResultTimeDesc, computed from the score, with an empty string passed
						// when the score is null. Any unlisted code leaves measurementUnit as it
						// was.
						switch (competitionCd) {
						case "Kcz_100":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "KczAK_50":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "Kdyn":
							measurementUnit = " punktu";
							break;
						case "Kdow_100":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "Pcz_25":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "PczPM_50":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "Psp_25":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "PdynPM":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "PiRO_T":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "Pdyn":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "PiRO":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "Trap":
							measurementUnit = StringFunctions.getResultPointDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "Sdyn":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "3GunLS":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						case "SdynO":
							measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
							break;
						default:
							break;
						}
						parameters.put("RANK", rankStr);
						// The raw score is followed directly by the unit text, with no separator
						// added here. A null score gives a placeholder instead.
						parameters.put("SCORE", temp.get(j).getScoreVal() == null 
								? "brak opisanego wyniku" 
								: (temp.get(j).getScoreVal() + "" 
								+ measurementUnit));
						parameters.put("COMPETITOR", temp.get(j).getCompetitorName() == null 
								? "brak opisanego zawodnika" 
								: temp.get(j).getCompetitorName());
						parameters.put("BACKGROUND", background);

						// Each fill uses JREmptyDataSource, so the template draws only on the
						// parameters. A JRException from filling or exporting is printed, and the
						// loop moves on to the next competitor.
						try {
							
							// Fill the report
							JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
									new JREmptyDataSource());
                        
							// The name ends with the rank and the list index j, so competitors who
							// share a rank get distinct names. For example, two rank-1 rows for
							// Pcz_25 end in _DYPLOM_Pcz_25_1_0 and _DYPLOM_Pcz_25_1_1.
							String fileName = eventStartDt + "_DYPLOM_" + competitionCd + "_" + temp.get(j).getRankNum() + "_" + j;
							
							// Format 0 opens a viewer per diploma, 1 writes a PDF and 2 writes a
							// DOCX. Any other value fills the diploma and does nothing further
							// with it.
							switch (format) {
							case 0:
								// The false argument keeps closing the viewer window from exiting
								// the application.
								JasperViewer.viewReport(jasperPrint, false);
								break;
							case 1:
								// setDirectoryPath runs again before every saved diploma. If the
								// inherited directoryPath is null afterwards, the whole method
								// returns, skipping the remaining competitors and checked codes.
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									try {
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									return;
								}
								// The extension is added only here, so the viewer case never uses
								// the file name.
								fileName = fileName + ".pdf";
								JasperExportManager.exportReportToPdfFile(jasperPrint,directoryPath + File.separator + fileName);

								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	
								break;

							case 2:
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									return;
								}
								fileName = fileName + ".docx";
								// Wires the filled print as input and a file under directoryPath
								// as output; exportReport then writes the DOCX.
								JRDocxExporter exporter = new JRDocxExporter();

								exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
								File exportReportFile = new File(directoryPath + File.separator + fileName);
								exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(exportReportFile));

								exporter.exportReport();
								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	

								break;
							}
						} catch (JRException e) {
							e.printStackTrace();
						}

					}

					// Closes this group's template stream after all its diplomas. The next checked
					// code opens a new one.
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

			}
		}

	}	

	
	/**
	 * Follows the flow of the competition method but groups the event's protocol rows by weapon
	 * class code. It picks the template and background by event type, adds WEAPONCLASS_DESC, and
	 * formats every unit as a time.
	 */
	public void generateDiplomasByWeaponClass() {
		
		List<EventCompetitionProtocol> edFull = EventCompetitionProtocol.getECPByEvent(
				EventDiplomasReport.webService, eventId, (short)0, (short)3);

		Map<String, Object> parameters = new HashMap<String, Object>();
		InputStream in = null;
		String rmDesc;
		String mdDesc;
		String measurementUnit = "";
		String background = "";
		
		// The same empty-results toast and early return as the competition method.
		if(edFull == null || edFull.size() <= 0) {
			ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
			return;
		} 
		
		try {
			if(in != null)
				in.reset();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		parameters.clear();
		
		UserInEventRole rm = UserInEventRole.getRangeMasterInEvent(EventDiplomasReport.webService, eventId);
		rmDesc = rm == null ? "" : rm.getUserFLName();
		
		UserInEventRole md = UserInEventRole.getRoleInEvent(EventDiplomasReport.webService, eventId, "CSO");
		mdDesc = md == null ? "" : md.getUserFLName();
		
		parameters.put("DIPLOMA_TITLE_1", eventDesc);
		parameters.put("DIPLOMA_TITLE_2", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_RANGE_MASTER", rmDesc == null ? "" : rmDesc);
		parameters.put("EVENT_MATCH_DIRECTOR", mdDesc == null ? "" : mdDesc);
		parameters.put("EVENT_ORGANIZER", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_LOCALIZATION", shootingRangeDesc);
		parameters.put("EVENT_DATE", eventStartDt);

		List<EventCompetitionProtocol> temp;

		for (int i = 0; i < table.getItemCount(); i++) {
			if(table.getItem(i).getChecked()) {
				String weaponClassCd = table.getItem(i).getText(0);
				// Grouping is by weapon class code, so one group can mix competitions. Rows are
				// again ordered by rank number.
				temp = edFull.stream()
						.filter(p -> p.getWeaponClassTypeCd().equals(weaponClassCd))
						.sorted(Comparator.comparingInt(EventCompetitionProtocol::getRankNum))
						.collect(Collectors.toList());	
				if(temp == null || temp.size() <= 0)
					continue;
				
					// Only event types PiRO and LS set a template and background here. For PiRO,
					// the background is named after the competition code of the group's first row
					// after sorting, which is the row with the smallest rank number. For LS, it is
					// named after the weapon class code.
					switch (eventTypeCd) {
					case "PiRO":
						in = EventProtocolReport.class.getResourceAsStream("/report/forms/diplomas/Diploma_PiRO.jasper");
						background = "http://www.shooting-club.example/sekcja-strzelecka/resRMS/diplomas/PiRO/" + temp.get(0).getCompetitionTypeCd() + ".png";
						break;
					case "LS":
						in = EventProtocolReport.class.getResourceAsStream("/report/forms/diplomas/Diploma_LS.jasper");
						background = "http://www.shooting-club.example/sekcja-strzelecka/resRMS/diplomas/club/" + weaponClassCd + ".png";
						break;
				default:
					break;
		}

					// Both descriptions are looked up by the weapon class code from the table, and
					// each falls back to a placeholder.
					parameters.put("COMPETITION_DESC", InMemoryBuffer.getFullDescForCompetition(weaponClassCd) == null 
							? "brak opisu"
									: InMemoryBuffer.getFullDescForCompetition(weaponClassCd));
					parameters.put("WEAPONCLASS_DESC", InMemoryBuffer.getWeaponClassTypeDesc(weaponClassCd) == null 
							? "brak opisu"
									: InMemoryBuffer.getWeaponClassTypeDesc(weaponClassCd));
					
					JasperReport jasperReport = null;
					try {
						jasperReport = (JasperReport) JRLoader.loadObject(in);
					} catch (JRException e) {
						e.printStackTrace();
					}
						
					for(int j=0; j<temp.size(); j++) {
						
						String rankStr = "";
						// The same repeated-letter rank as the competition method: rank 3 gives
						// III.
						for(int k=1; k<= temp.get(j).getRankNum(); k++) {
							
							rankStr += "I";	
							
						}
						// Every code here gets its unit from getResultTimeDesc, computed for each
						// competitor from the score.
						measurementUnit = StringFunctions.getResultTimeDesc(temp.get(j).getScoreVal() == null ? "" : temp.get(j).getScoreVal());
						parameters.put("RANK", rankStr);
						parameters.put("SCORE", temp.get(j).getScoreVal() == null 
								? "brak opisanego wyniku" 
								: (temp.get(j).getScoreVal() + "" 
								+ measurementUnit));
						parameters.put("COMPETITOR", temp.get(j).getCompetitorName() == null 
								? "brak opisanego zawodnika" 
								: temp.get(j).getCompetitorName());
						parameters.put("BACKGROUND", background);

						try {
							
							// Fill the report
							JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
									new JREmptyDataSource());

							// Named like the competition method, but with the weapon class code.
							// For example, rank 3 at index 4 ends in _3_4.
							String fileName = eventStartDt + "_DYPLOM_" + weaponClassCd + "_" + temp.get(j).getRankNum() + "_" + j;
							
							switch (format) {
							case 0:
								JasperViewer.viewReport(jasperPrint, false);
								break;
							case 1:
								// As in the competition method, a null directoryPath ends the
								// whole call, not just this diploma.
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									try {
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									return;
								}
								fileName = fileName + ".pdf";
								JasperExportManager.exportReportToPdfFile(jasperPrint,directoryPath + File.separator + fileName);

								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	
								break;
							case 2:
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									return;
								}
								fileName = fileName + ".docx";
								JRDocxExporter exporter = new JRDocxExporter();

								exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
								File exportReportFile = new File(directoryPath + File.separator + fileName);
								exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(exportReportFile));

								exporter.exportReport();
								
								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	

								break;
							}
						} catch (JRException e) {
							e.printStackTrace();
						}

					}

					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

			}
		}

	}

	/**
	 * Makes blank diplomas without reading any results. For each checked weapon class code, it
	 * fills four diplomas from one template with the competitor and score left blank. It needs no
	 * protocol rows, so there is no empty-results check.
	 */
	public void generateEmptyDiplomasByWeaponClass() {

		Map<String, Object> parameters = new HashMap<String, Object>();
		InputStream in = null;
		String rmDesc;
		String mdDesc;
		String measurementUnit = "";
		String weaponClassCd;
		String background = "";
		
		
		try {
			if(in != null)
				in.reset();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		parameters.clear();
		
		// The range master and CSO role holder are still fetched, so blank diplomas carry the
		// event's officials.
		UserInEventRole rm = UserInEventRole.getRangeMasterInEvent(EventDiplomasReport.webService, eventId);
		rmDesc = rm == null ? "" : rm.getUserFLName();
		
		UserInEventRole md = UserInEventRole.getRoleInEvent(EventDiplomasReport.webService, eventId, "CSO");
		mdDesc = md == null ? "" : md.getUserFLName();
		
		parameters.put("DIPLOMA_TITLE_1", eventDesc);
		parameters.put("DIPLOMA_TITLE_2", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_RANGE_MASTER", rmDesc == null ? "" : rmDesc);
		parameters.put("EVENT_MATCH_DIRECTOR", mdDesc == null ? "" : mdDesc);
		parameters.put("EVENT_ORGANIZER", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_LOCALIZATION", shootingRangeDesc);
		parameters.put("EVENT_DATE", eventStartDt);

		for (int i = 0; i < table.getItemCount(); i++) {
			if(table.getItem(i).getChecked()) {
				weaponClassCd = table.getItem(i).getText(0);
				
				// Template selection matches the weapon-class method, keyed only on event type.
				switch (eventTypeCd) {
				case "PiRO":
					in = EventProtocolReport.class.getResourceAsStream("/report/forms/diplomas/Diploma_PiRO.jasper");
					// For PiRO, the background is always the fixed PiRO_T image, whatever weapon
					// class is checked.
					background = "http://www.shooting-club.example/sekcja-strzelecka/resRMS/diplomas/PiRO/" + "PiRO_T" + ".png";
					break;
				case "LS":
					in = EventProtocolReport.class.getResourceAsStream("/report/forms/diplomas/Diploma_LS.jasper");
					background = "http://www.shooting-club.example/sekcja-strzelecka/resRMS/diplomas/club/" + weaponClassCd + ".png";
					break;
				default:
					break;
		}

					parameters.put("COMPETITION_DESC", InMemoryBuffer.getFullDescForCompetition(weaponClassCd) == null 
							? "brak opisu"
									: InMemoryBuffer.getFullDescForCompetition(weaponClassCd));
					parameters.put("WEAPONCLASS_DESC", InMemoryBuffer.getWeaponClassTypeDesc(weaponClassCd) == null 
							? "brak opisu"
									: InMemoryBuffer.getWeaponClassTypeDesc(weaponClassCd));
					
					JasperReport jasperReport = null;
					try {
						jasperReport = (JasperReport) JRLoader.loadObject(in);
					} catch (JRException e) {
						e.printStackTrace();
					}
						
					// Three diplomas for ranks I-III and one blank diploma without a rank
					for(byte j=0; j < 4; j++) {
						
						String rankStr = "";
						// For j from 0 to 2, the inner loop appends j+1 letters I, giving I, II
						// and III. For j = 3 it runs four times and resets the string to empty
						// each time, so the fourth diploma has no rank.
						for(byte k=1; k<= j + 1; k++) {
							if(j < 3) {
								rankStr += "I";
							} else {
								rankStr = "";
							}	
							
						}
						// The same fixed unit word is used for all four blanks, regardless of the
						// weapon class.
						measurementUnit = "sekundy";
						parameters.put("RANK", rankStr);
						// The score is a run of spaces followed by the unit word, and COMPETITOR
						// is a single space, so neither printed field carries data.
						parameters.put("SCORE", "                   " + measurementUnit);
						parameters.put("COMPETITOR", " ");
						parameters.put("BACKGROUND", background);

						try {
							
							// Fill the report
							JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
									new JREmptyDataSource());

							String fileName = "";
							
							// Ranked blanks are named with rank and index; for example, j = 1 ends
							// in _2_1. The unranked blank ends in _CZYSTY.
							if(j < 3) {
								fileName = eventStartDt + "_DYPLOM_" + weaponClassCd + "_" + (j + 1) + "_" + j;
							} else {
								fileName = eventStartDt + "_DYPLOM_" + weaponClassCd + "_CZYSTY";
							}
							switch (format) {
							case 0:
								JasperViewer.viewReport(jasperPrint, false);
								break;
							case 1:
								// A null directoryPath ends the whole call here too, before the
								// remaining blanks and codes.
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									return;
								}
								fileName = fileName + ".pdf";
								JasperExportManager.exportReportToPdfFile(jasperPrint,directoryPath + File.separator + fileName);

								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	
								break;
							case 2:
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									return;
								}
								fileName = fileName + ".docx";
								JRDocxExporter exporter = new JRDocxExporter();

								exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
								File exportReportFile = new File(directoryPath + File.separator + fileName);
								exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(exportReportFile));

								exporter.exportReport();
								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	

								break;
							}
						} catch (JRException e) {
							e.printStackTrace();
						}

					}

					// Closes the template stream opened for this weapon class after its four
					// diplomas.
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

			}
		}

	}


	/**
	 * Builds ranking diplomas from rankingFull instead of event protocols. It groups by
	 * competition type code, orders by actual rank, shows the rank as a Roman numeral, and uses
	 * the summed ranking points as the score.
	 */
	public void generateRankingDiplomasByCompetition() {

		Map<String, Object> parameters = new HashMap<String, Object>();
		InputStream in = null;
		String rmDesc;
		String mdDesc;
		String measurementUnit = "";
		String background = "";
		
		// With a null or empty ranking list, the user gets a toast and nothing is filled.
		if(rankingFull == null || rankingFull.size() <= 0) {
			ToastMessage.showToastMessage("Brak wyników - wygeneruj", ToastMessage.LENGTH_LONG);
			return;
		} 

		
		try {
			if(in != null)
				in.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		parameters.clear();
		
		// The event-wide values here are fixed texts rather than lookups, and the title is built
		// from rankingYear. EVENT_LOCALIZATION is a single space, and EVENT_DATE is a fixed
		// place-and-date line.
		rmDesc = "PRZYKŁADOWY Jan";
		mdDesc = "TESTOWY Piotr";
		
		parameters.put("DIPLOMA_TITLE_1", "Ranking " + rankingYear + " zawodów strzeleckich");
		parameters.put("DIPLOMA_TITLE_2", "Klubu Strzeleckiego \"CEL\"");
		parameters.put("EVENT_RANGE_MASTER", rmDesc == null ? "" : rmDesc);
		parameters.put("EVENT_MATCH_DIRECTOR", mdDesc == null ? "" : mdDesc);
		parameters.put("EVENT_ORGANIZER", "Klub Strzelecki \"CEL\"");
		parameters.put("EVENT_LOCALIZATION", " ");
		parameters.put("EVENT_DATE", "Łódź, 13 grudnia 2023");

		List<CompetitorRanking> temp;

		for (int i = 0; i < table.getItemCount(); i++) {
			if(table.getItem(i).getChecked()) {
				String competitionCd = table.getItem(i).getText(0);
				// Rows are matched on competition type code and sorted by actual rank number in
				// ascending order.
				temp = rankingFull.stream()
						.filter(p -> p.getCompetitionTypeCd().equals(competitionCd))
						.sorted(Comparator.comparingInt(CompetitorRanking::getActualRankNum))
						.collect(Collectors.toList());	
				if(temp == null || temp.size() <= 0)
					continue;
					in = EventProtocolReport.class.getResourceAsStream("/report/forms/diplomas/Diploma_Club.jasper");
					// Background images come from a separate ranking folder keyed by competition
					// code. The description comes from getFullDescForCompetitionType rather than
					// getFullDescForCompetition.
					background = "http://www.shooting-club.example/sekcja-strzelecka/resRMS/diplomas/ranking_club/" + competitionCd + ".png";
					parameters.put("COMPETITION_DESC", InMemoryBuffer.getFullDescForCompetitionType(competitionCd) == null 
							? "brak opisu"
									: InMemoryBuffer.getFullDescForCompetitionType(competitionCd));
					
					JasperReport jasperReport = null;
					try {
						jasperReport = (JasperReport) JRLoader.loadObject(in);
					} catch (JRException e) {
						e.printStackTrace();
					}
					
					for(int j=0; j<temp.size(); j++) {
						
						String rankStr = "";
						
						switch (temp.get(j).getActualRankNum()) {
						case 1:
							rankStr = "I";
							break;
						case 2:
							rankStr = "II";
							break;
						case 3:
							rankStr = "III";
							break;
						case 4:
							rankStr = "IV";
							break;
						case 5:
							rankStr = "V";
							break;
						case 6:
							rankStr = "VI";
							break;
						default:
							break;
						}
						
						// Kdyn gets a fixed suffix. The other listed codes get
						// getResultFLoatPointDesc applied to the summed points, with an empty
						// string passed when the sum is null. Unlisted codes keep the previous
						// unit text.
						switch (competitionCd) {
						case "Kdyn":
							measurementUnit = " punktu";
							break;
						case "Trap":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "Sdyn":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "SdynO":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "3GunLS":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "Kcz_100":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "KczAK_50":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "Kdow_100":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "Pcz_25":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "PczPM_50":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "Psp_25":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());							break;
						case "PdynPM":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "PiRO_T":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "Pdyn":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						case "PiRO":
							measurementUnit = StringFunctions.getResultFLoatPointDesc(temp.get(j).getSumRankingPointsVal() == null ? "" : temp.get(j).getSumRankingPointsVal());
							break;
						default:
							break;
						}
						parameters.put("RANK", rankStr);
						// The summed ranking points take the place of the event score, and a null
						// sum gives a placeholder.
						parameters.put("SCORE", temp.get(j).getSumRankingPointsVal() == null 
								? "brak opisanego wyniku" 
								: (temp.get(j).getSumRankingPointsVal() + "" 
								+ measurementUnit));
						parameters.put("COMPETITOR", temp.get(j).getCompetitorName() == null 
								? "brak opisanego zawodnika" 
								: temp.get(j).getCompetitorName());
						parameters.put("BACKGROUND", background);

						try {
							
							// Fill the report
							JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
									new JREmptyDataSource());
                        
							// For example, competition Trap with actual rank 2 at index 1 gives
							// RANKING_, then the year, then _DYPLOM_Trap_2_1. The extension is
							// added by the chosen format.
							String fileName = "RANKING_" + rankingYear + "_DYPLOM_" + competitionCd + "_" + temp.get(j).getActualRankNum() + "_" + j;
							
							switch (format) {
							case 0:
								JasperViewer.viewReport(jasperPrint, false);
								break;
							case 1:
								// A null directoryPath after this call ends the whole ranking run.
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									return;
								}
								fileName = fileName + ".pdf";
								JasperExportManager.exportReportToPdfFile(jasperPrint,directoryPath + File.separator + fileName);

								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	
								break;

							case 2:
								setDirectoryPath();
								if(directoryPath == null) {
									ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia dyplomu",ToastMessage.LENGTH_LONG);
									return;
								}
								fileName = fileName + ".docx";
								JRDocxExporter exporter = new JRDocxExporter();

								exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
								File exportReportFile = new File(directoryPath + File.separator + fileName);
								exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(exportReportFile));

								exporter.exportReport();
								ToastMessage.showToastMessage("Wygenerowano dyplom: " + fileName,ToastMessage.LENGTH_LONG);	

								break;
							}
						} catch (JRException e) {
							e.printStackTrace();
						}

					}

					// Closes this competition's template stream once all its ranking diplomas are
					// done.
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

			}
		}

	}
}
