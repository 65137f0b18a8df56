/*
 * Builds ranking reports for a given year and range with JasperReports, one per competition type
 * found in ranking rows fetched over REST. generateComptitorRanking iterates over the rows kept by
 * a ListFunctions.distinctByKey filter on the type code. For each, it fills the compiled template
 * with all rows of that type plus a set of parameters. It then either opens the result in a viewer
 * or exports it as a PDF, depending on the inherited format field. A null or empty result shows a
 * toast instead.
 */
package report;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitorRanking;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lib.ListFunctions;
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

import org.eclipse.swt.widgets.Shell;

public class CompetitorRankingReport extends RMSBaseReport {
	
	private short rankingYear;
	private short rankingMonth;
	private short rankingRange;
	

	/**
	 * format selects the output in generateComptitorRanking: 0 opens a viewer and 1 writes a PDF
	 * file. Any other value fills the report without output.
	 */
	public CompetitorRankingReport(Shell shell, short rankingYear, short rankingMonth, short rankingRange, short format) {
		super(shell);
		this.rankingYear = rankingYear;
		this.rankingMonth = rankingMonth;
		this.rankingRange = rankingRange;
		this.format = format;
	}
	
	 public void generateComptitorRanking() {
		
		 RestAPI webService = RestAPIConnection.createWebService();
		 List<CompetitorRanking> cr =  CompetitorRanking.getCR(webService, rankingYear, rankingMonth, rankingRange);
		 String direcotryPath = "";
					 
		 if(cr != null && cr.size()>0) {
			 List<CompetitorRanking> crDistinct = cr.stream().filter(ListFunctions.distinctByKey(p -> p.getCompetitionTypeCd())).collect(Collectors.toList());
			 
			 Map<String, Object> parameters = new HashMap<>();
			 
			 // one report per competition type
			 for(CompetitorRanking rankRecord: crDistinct) {
				 // The same map is reused for every type, so it is cleared to drop the previous
				 // type's entries.
				 parameters.clear();
				 List<CompetitorRanking> crFilter = cr.stream().filter(p -> p.getCompetitionTypeCd().equals(rankRecord.getCompetitionTypeCd())).collect(Collectors.toList());
				 // The type's rows reach the template only through the CR_DATASET parameter,
				 // because the fill itself runs on a JREmptyDataSource.
				 JRBeanCollectionDataSource jDataSource = new JRBeanCollectionDataSource(crFilter);
				 
				// Type codes map to a number from 0 to 4, passed as RANKING_TYPE. A code not
				// listed keeps -1.
				int rankingType = -1;
				switch (rankRecord.getCompetitionTypeCd()) {
					case "KczAK_50":
					case "Kcz_100":
					case "Kdow_100":
					case "Psp_25":	
					case "PczPM_50":	
					case "Pcz_25":	
						rankingType = 0;
						break;
					case "Kdyn":
						rankingType = 3;
						break;	
					case  "Trap":
						rankingType = 4;
						break;
					case "PdynPM":
					case "Pdyn":	
					case "PiRO":
					case "PiRO_T":
					case "Sdyn":
					case "SdynO":
						rankingType = 1;
						break;
					case "3GunLS":
						rankingType = 2;
						break;
				 }
				 
				 InputStream logo = CompetitorRankingReport.class.getResourceAsStream("/report/kabar.png");
				 
				 parameters.put("CR_DATASET", jDataSource);
				 parameters.put("RANKING_YEAR", rankingYear);
				 parameters.put("RANKING_RANGE", rankingRange);
				 parameters.put("RANKING_TYPE", rankingType);
				 parameters.put("COMPETITION_TYPE_DESC", InMemoryBuffer.getCompetitionTypeDescription(rankRecord.getCompetitionTypeCd()));
				 parameters.put("LOGO", logo);
				 
				 InputStream in = CompetitorRankingReport.class.getResourceAsStream("/report/forms/CompetitorRankingClub.jasper");
				 
				// Both resource streams are closed when this block ends, including when an
				// exception is thrown.
				try (logo; in) {

					 JasperReport jasperReport = (JasperReport) JRLoader.loadObject(in);
					 JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,parameters, new JREmptyDataSource());
					 
					 switch(format) {			 
					 
						case 0: 
							// false keeps the application running when the viewer window is
							// closed.
							JasperViewer.viewReport(jasperPrint,false);
							break;
						case 1:
							setDirectoryPath();
							if(directoryPath == null) {
								ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu", ToastMessage.LENGTH_LONG);
								// Returning here ends the whole method, so no later competition
								// type is processed.
								return;
							}
							// For example RANKING_KABAR_2023_Trap.pdf, inside the directory.
							String fileName = new StringBuilder("RANKING_KABAR_").append(rankingYear).append("_").append(rankRecord.getCompetitionTypeCd()).append(".pdf").toString();
							JasperExportManager.exportReportToPdfFile(jasperPrint, new StringBuilder(directoryPath).append(File.separator).append(fileName).toString());
							break;
					 }
					 
					 in.close();
					
					} catch (JRException | IOException e1) {
						e1.printStackTrace();
					} 
				 
				  // This sits inside the loop, so the toast is shown once per competition type.
				  ToastMessage.showToastMessage("Rankingi zostały wygenerowane", ToastMessage.LENGTH_LONG);
			 }
			 
			
		} else 
			ToastMessage.showToastMessage("Brak danych dla zestawienia rankingu", ToastMessage.LENGTH_LONG);
	 }

}
