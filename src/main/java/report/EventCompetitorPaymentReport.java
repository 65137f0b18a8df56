/*
 * Produces the event payment summary report, fetching the rows for eventId from the REST service
 * when no list is supplied, and adds the event description and row data source to the report
 * parameters.
 */
package report;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorPaymentInEventSum;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class EventCompetitorPaymentReport extends RMSBaseReport<CompetitorPaymentInEventSum> {

	public EventCompetitorPaymentReport(Shell shellReport, long eventId, String eventDesc,
			short _format) {		
		// This form passes no list, so the rows come later from getReportList.
		super(shellReport);
		this.eventId = eventId;
		this.eventDesc = eventDesc;
		this.format = _format;
	}
	
	public EventCompetitorPaymentReport(Shell shellReport, long eventId, String eventDesc, 
    		List<CompetitorPaymentInEventSum> competitorPaymentInEventSum, short format) {
		super(shellReport, competitorPaymentInEventSum, format);
		this.eventId = eventId;
		this.eventDesc = eventDesc;
	}		
	
	@Override
	public String getReportResource() {
		return "CPIES.jasper";
	}

	@Override
	public void setReportParams() {
		super.setReportParams();
		parameters.put("EVENT_DATE", eventDesc);
		// Passes whatever jDataSource holds at call time, so the data source must be built before
		// the parameters are set.
		parameters.put("LIST_DATASET", jDataSource);
	}
	
	@Override
    public String getReportTitle() {
    	return new StringBuilder("LISTA OPLAT ZAWODÓW").append(" - ").append(eventDesc).append(".pdf").toString();
    }

	@Override
	public List<CompetitorPaymentInEventSum> getReportList() {
		RestAPI webService = RestAPIConnection.createWebService();
		return CompetitorPaymentInEventSum.getCPIES(webService, eventId);
	}
}
