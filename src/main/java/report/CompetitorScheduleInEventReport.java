/*
 * Produces a per-competitor schedule report for one event from rows fetched over REST. It plugs
 * into its base report class through getReportResource, setReportParams, getReportTitle and
 * getReportList. getReportList reads the rows, records the competitor's details from the first row
 * with a competitor number, and spreads each product's package count over that product's rows.
 * setReportParams passes those details as report parameters with fallbacks, so it relies on
 * getReportList having run. A third constructor with fixed ids serves
 * generateWorkaroundForSplashScreen, which fills the template once from the unprocessed rows.
 */
package report;

import com.dorromex.controller.RestAPI;
import com.dorromex.model.CompetitorScheduleInEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lib.ConvertDateToString;
import lib.ListFunctions;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.swt.widgets.Shell;

public class CompetitorScheduleInEventReport extends RMSBaseReport<CompetitorScheduleInEvent>{

	private String competitorName = null;
	private short competitorInEventNum;
	private String clubName = null;
	private String actualLicense = null;
	private String weaponClass = null;
	private String squad = null;
	private boolean pkInd = false;
	
	public CompetitorScheduleInEventReport(Shell shell, List<CompetitorScheduleInEvent> scheduleCompetitor, short format, long eventId, String eventTypeCd, String eventDesc, String eventStartDt, String eventEndDt, short competitorInEventNum) {
		super(shell, scheduleCompetitor, format);
		this.eventId = eventId;
		this.competitorInEventNum = competitorInEventNum;		
		// eventDesc becomes the description, a space and the formatted dates. For example, "X"
		// with 2023-05-12 and 2023-05-14 gives "X 12 - 14" plus the month and year. A null
		// description appears as "null".
		this.eventDesc = new StringBuilder(String.valueOf(eventDesc)).append(" ").append(ConvertDateToString.convertStringDateToStringWithMonths(eventStartDt, eventEndDt)).toString();
	}
	
	public CompetitorScheduleInEventReport(Shell shell,RestAPI webService, short format, long eventId, String eventTypeCd, String eventDesc, String eventStartDt, String eventEndDt, short competitorInEventNum) {
		super(shell, webService, format);
		this.eventId = eventId;
		this.competitorInEventNum = competitorInEventNum;		
		this.eventDesc = new StringBuilder(String.valueOf(eventDesc)).append(" ").append(ConvertDateToString.convertStringDateToStringWithMonths(eventStartDt, eventEndDt)).toString();
	}
	
	@Override
	public String getReportResource() {						
		// This path is relative to /report/ on the classpath, which
		// generateWorkaroundForSplashScreen prepends.
		return "forms/CSiE.jasper";
	}
	
	@Override
	public void setReportParams() {
		super.setReportParams();
		// The competitor fields read below are filled by getReportList, so they stay null, and the
		// fallbacks apply, until it has run.
		parameters.put("EVENT_DESC", eventDesc==null?"brak opisu zawodów":eventDesc);
		parameters.put("COMPETITOR", competitorName==null?"brak opisu zawodnika":competitorName);
		parameters.put("CLUB", clubName==null?"brak opisu klubu":clubName);
		parameters.put("CERTIFICATE", competitorInEventNum);
		parameters.put("LICENSE", actualLicense);
		parameters.put("WEAPONCLASS", weaponClass);
		parameters.put("PK", pkInd?1:0);
	}
	
	@Override
	public String getReportTitle() {
		// A null competitorName, as before getReportList has run, yields "SUMMARY - null.pdf".
		return new StringBuilder("SUMMARY - ").append(competitorName).append(".pdf").toString();
	}
	
	@Override
	public List<CompetitorScheduleInEvent> getReportList() {
		
		List<CompetitorScheduleInEvent> tmp = CompetitorScheduleInEvent.getCompetitorScheduleInEvent(webService, eventId, competitorInEventNum);
		
		if(tmp!=null && tmp.size()>0) {
		
		// Rows with a product code, a competitor number and a non-zero package count, filtered by
		// distinctByKey on the product code, supply each product's package total.
		List<CompetitorScheduleInEvent> aaa = tmp.stream()
        		.filter(p -> p.getProductCd()!=null && p.getCompetitorInEventNum()!=0 && p.getPackagesNum()!=0)
        		.filter(ListFunctions.distinctByKey(p -> p.getProductCd()))
        		.collect(Collectors.toList());
		
		// Copies hold the totals because the collected elements are the same objects as in tmp,
		// and the next loop resets their package counts to 0.
		List<CompetitorScheduleInEvent> tmpProd = new ArrayList<CompetitorScheduleInEvent>();
		
		for(int l=0; l<aaa.size(); l++) {
			CompetitorScheduleInEvent h = new CompetitorScheduleInEvent();
			h.setPackagesNum(aaa.get(l).getPackagesNum());
			h.setProductCd(aaa.get(l).getProductCd());
			tmpProd.add(l, h);
		}
		
		for(int i=0; i<tmp.size(); i++) {
			tmp.get(i).setCompetitionFullDesc(tmp.get(i).getCompetitionTypeCd());
			tmp.get(i).setPackagesNum(0);
			// Details come from the first row with a non-zero competitor number, and later rows
			// never overwrite them.
			if(competitorName == null && tmp.get(i).getCompetitorInEventNum()!=0) {
			   competitorName = tmp.get(i).getCompetitorName();
			   clubName = tmp.get(i).getClubName();
			   actualLicense = tmp.get(i).getActualPZSSLicenseNum();
			   weaponClass = tmp.get(i).getWeaponClassTypeCd();
			   pkInd = tmp.get(i).isPKInd();
			}
		}
		
		// spread each product's packages one per matching entry; the surplus goes to the last matched entry
		if(tmpProd != null && tmpProd.size()>0) {
			int prodPackCnt = 0;
    		int lastActivek = -1;
    		for(int j=0; j<tmpProd.size(); j++) {
    			prodPackCnt = tmpProd.get(j).getPackagesNum();
    			for(int k=0; k<tmp.size(); k++) {
    				// Only rows with a competitor number and the same product code receive
    				// packages.
    				if(tmp.get(k).getCompetitorInEventNum()!=0 && tmp.get(k).getProductCd() != null && tmpProd.get(j).getProductCd().equals(tmp.get(k).getProductCd())) {
    					tmp.get(k).setPackagesNum(1);
    					prodPackCnt--;
    					lastActivek = k;
    					// For example, 5 packages over 3 matching rows give 1, 1 and 3. 2 packages
    					// over 3 rows give 1, 1 and 0, because the loop stops once the count
    					// reaches zero.
    					if(prodPackCnt == 0) {
    						break;
    					}    					
    				}				
    			}
    			if(prodPackCnt>0 && lastActivek>-1) {
    				tmp.get(lastActivek).setPackagesNum(tmp.get(lastActivek).getPackagesNum() + prodPackCnt);
    			}
    		}
    	
    		return tmp;
		}
		return tmp;
		} else
			return tmp;
	}

	public CompetitorScheduleInEventReport(Shell shell, RestAPI webService) {
		// Uses format 0 with the fixed event 74 and competitor number 71, read by
		// generateWorkaroundForSplashScreen.
		super(shell, webService, (short) 0);
		eventId = 74;
		competitorInEventNum = 71;
		eventTypeCd = "CLUB";
		eventDesc = "workaround";
	}

public void generateWorkaroundForSplashScreen() {
	
	// getReportList is bypassed, so competitorName and the other details stay null and
	// setReportParams uses its fallback texts.
	reportList = getWorkaroundReportList();
	if(reportList != null && reportList.size()>0) {
		jDataSource = new JRBeanCollectionDataSource(reportList);
		setReportParams();
		// The template is looked up through EventsCompetitorStartListReport's class with an
		// absolute path. The filled print is discarded, so nothing is shown or exported.
		try (InputStream in = EventsCompetitorStartListReport.class.getResourceAsStream(new StringBuilder("/report/").append(getReportResource()).toString())) {
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(in);
			JasperFillManager.fillReport(jasperReport,parameters, new JREmptyDataSource());
			} catch (JRException | IOException e1) {
				e1.printStackTrace();
			} 
	}	
}

public List<CompetitorScheduleInEvent> getWorkaroundReportList() {
	// Returns the rows as fetched, without the package spreading or detail recording done in
	// getReportList.
	List<CompetitorScheduleInEvent> tmp = CompetitorScheduleInEvent.getCompetitorScheduleInEvent(webService, eventId, competitorInEventNum);
	return tmp;
}

}
