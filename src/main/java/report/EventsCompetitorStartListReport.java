/*
 * Start list report for one competitor across events, passing the competitor name and start list
 * range to the template along with the rows given to the constructor.
 */
package report;

import com.dorromex.model.EventsCompetitorStartList;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class EventsCompetitorStartListReport extends RMSBaseReport<EventsCompetitorStartList> {
	private String competitorName;
	private String startListRng;	

	public EventsCompetitorStartListReport(Shell shellReport, String competitorName, String startListRng,
    		List<EventsCompetitorStartList> eventsCompetitor, short format) {
		super(shellReport, eventsCompetitor, format);
		this.competitorName = competitorName;
		this.startListRng = startListRng;
	}
	
	@Override
	public String getReportResource() {
		return "forms/ECSL.jasper";
	}

	@Override
	public void setReportParams() {
		super.setReportParams();
		// A null name or range is replaced by fixed placeholder text, so the template always
		// receives a string.
		parameters.put("COMPETITOR_NAME", competitorName == null ?
    			"brak opisu zawodnika" : competitorName);
		parameters.put("START_LIST_RANGE", startListRng == null ?
    			"brak opisu zakresu" : startListRng);
	}

	@Override
	public String getReportTitle() {
		return new StringBuilder("LISTA_STARTOW ZAWODNIKA - ").append(competitorName).append(".pdf").toString();
	}
				
}
