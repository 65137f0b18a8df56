/*
 * Start list report for one event whose template column headers are taken from the text of the
 * competition columns in a table.
 */
package report;

import com.dorromex.model.CompetitorInEventExt;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class EventStartListReport extends RMSBaseReport {
	/**
	 * Table columns whose text becomes report headers; index 0 is never read.
	 */
	private TableColumn[] tblclmnCompetitionArray;
	/**
	 * Number of entries of the column array that setReportParams walks, counting the unused index
	 * 0.
	 */
	private int competitionCnt;
	
	public EventStartListReport(Shell shellReport, long eventId, String eventTypeCd,
			String eventDesc, String eventDt, List<CompetitorInEventExt> cieExt,
			TableColumn[] tblclmnCompetitionArray, int competitionCnt, short _format) {
		super(shellReport, cieExt, _format);
		this.eventId = eventId;
		this.eventTypeCd = eventTypeCd;
		this.eventDesc = eventDesc;
		this.eventStartDt = eventDt;
		this.tblclmnCompetitionArray = tblclmnCompetitionArray;
		this.competitionCnt = competitionCnt;
	}

	@Override
	public String getReportResource() {
		return "forms/EventStartList.jasper";
	}

	@Override
	public void setReportParams() {
		super.setReportParams();
		parameters.put("EVENT_DATE", eventStartDt);
		// Column i fills COMPETITOR_NN_HEADER with i as two digits; with competitionCnt 4, columns
		// 1 to 3 fill COMPETITOR_01_HEADER to COMPETITOR_03_HEADER. Indexes above 15 match no case
		// and are skipped, and the array must hold at least competitionCnt entries.
		for (int i = 1; i < competitionCnt; i++) {
			switch (i) {
			case 1:
				parameters.put("COMPETITOR_01_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 2:
				parameters.put("COMPETITOR_02_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 3:
				parameters.put("COMPETITOR_03_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 4:
				parameters.put("COMPETITOR_04_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 5:
				parameters.put("COMPETITOR_05_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 6:
				parameters.put("COMPETITOR_06_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 7:
				parameters.put("COMPETITOR_07_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 8:
				parameters.put("COMPETITOR_08_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 9:
				parameters.put("COMPETITOR_09_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 10:
				parameters.put("COMPETITOR_10_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 11:
				parameters.put("COMPETITOR_11_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 12:
				parameters.put("COMPETITOR_12_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 13:
				parameters.put("COMPETITOR_13_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 14:
				parameters.put("COMPETITOR_14_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			case 15:
				parameters.put("COMPETITOR_15_HEADER", tblclmnCompetitionArray[i].getText());
				break;
			}
		}
		// The weapon class header is fixed text, independent of the columns.
		parameters.put("COMPETITOR_WEAPON_CLASS_HEADER", "Klasa broni");
	}

	@Override
	public String getReportTitle() {
		// For eventDesc Cup the title is LISTA_STARTOWA ZAWODÓW - Cup.pdf.
		return new StringBuilder("LISTA_STARTOWA ZAWODÓW").append(" - ").append(eventDesc).append(".pdf").toString();
	}
	
}
