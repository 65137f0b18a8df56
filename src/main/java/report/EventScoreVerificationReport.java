/*
 * Builds score verification sheets for one event, one per weapon class, from all score rows
 * fetched for the event over REST. Rows are grouped by weapon class and then by range number, and
 * each range group goes into its own numbered subreport parameter. The template is filled once for
 * each class that has rows. Depending on format, each filled sheet is shown in a viewer or saved
 * as its own PDF file. Club events are refused before any data is fetched.
 */
package report;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventCompetitionScoreDyn;
import com.dorromex.model.WeaponClassType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

public class EventScoreVerificationReport extends RMSBaseReport {
	/**
	 * Parameter names for range headers, indexed by range number minus one; its 24 entries cap the
	 * number of ranges a sheet can show.
	 */
	private static final String[] RANGE_DESC_PARAM = {"RANGEDESC_1","RANGEDESC_2","RANGEDESC_3","RANGEDESC_4","RANGEDESC_5","RANGEDESC_6","RANGEDESC_7"
			,"RANGEDESC_8","RANGEDESC_9","RANGEDESC_10","RANGEDESC_11","RANGEDESC_12","RANGEDESC_13","RANGEDESC_14","RANGEDESC_15","RANGEDESC_16","RANGEDESC_17"
			,"RANGEDESC_18","RANGEDESC_19","RANGEDESC_20","RANGEDESC_21","RANGEDESC_22","RANGEDESC_23","RANGEDESC_24"};
	
	/**
	 * Dataset parameter names paired index by index with RANGE_DESC_PARAM.
	 */
	private static final String[] RANGE_DATASET_PARAM = {"RANGE_1_DATASET","RANGE_2_DATASET","RANGE_3_DATASET","RANGE_4_DATASET","RANGE_5_DATASET","RANGE_6_DATASET","RANGE_7_DATASET"
			,"RANGE_8_DATASET","RANGE_9_DATASET","RANGE_10_DATASET","RANGE_11_DATASET","RANGE_12_DATASET","RANGE_13_DATASET","RANGE_14_DATASET","RANGE_15_DATASET"
			,"RANGE_16_DATASET","RANGE_17_DATASET","RANGE_18_DATASET","RANGE_19_DATASET","RANGE_20_DATASET","RANGE_21_DATASET","RANGE_22_DATASET","RANGE_23_DATASET"
			,"RANGE_24_DATASET"};
	
	public EventScoreVerificationReport(Shell shellReport, long eventId, String eventTypeCd,
			String eventDesc, String eventStartDt, String eventEndDt) {
		super(shellReport);
		this.eventId = eventId;
		this.eventTypeCd = eventTypeCd;
		this.eventDesc = eventDesc;
		// eventStartDt here holds the text built from both the start and end dates, not the start
		// date alone.
		this.eventStartDt = ConvertDateToString.convertStringDateToStringWithMonths(eventStartDt, eventEndDt); 
	}
	
	public void generateESVReport() {
		BusyIndicator.showWhile(shellReport.getDisplay(), new Runnable() {
			public void run() {
				// Any event type other than CLUB goes on to the per-class generation.
				if (eventTypeCd.equals("CLUB")) {
					ToastMessage.showToastMessage("W tej chwili funkcjonalność nie działa dla zawodów klubowych",ToastMessage.LENGTH_LONG);	
				} else {
					ToastMessage.showToastMessage("Trwa generowanie zestawień weryfikacyjnych",ToastMessage.LENGTH_LONG);
					generateESVReportByWeaponClass();					
				}
			}
		});		
	}
	
	public void generateESVReportByWeaponClass() {
		RestAPI webService = RestAPIConnection.createWebService();
		final List<EventCompetitionScoreDyn> esvFull = EventCompetitionScoreDyn.getECSDByEvent(webService, eventId);
		// An event without score rows stops here with a toast, and no sheet is produced.
		if (esvFull == null || esvFull.size() <= 0) {
			ToastMessage.showToastMessage("Brak wypełnionych metryk dla tych zawodów - wygeneruj",ToastMessage.LENGTH_LONG);
			return;
		}
		final List<WeaponClassType> wctList = InMemoryBuffer.getWeaponClassTypeList();
		final int weaponClassCnt = wctList.size();
		final int rangeCnt = InMemoryBuffer.getMaxRangeNumInEvent();
		// One map serves every class; each class that reaches the fill overwrites all 24 range
		// pairs and the class description, so no values from a previous class survive.
		Map<String, Object> parameters = new HashMap<String, Object>();
		List<EventCompetitionScoreDyn> tempWeaponClassList;
		List<EventCompetitionScoreDyn> tempList;
		JasperReport jasperReport = null;
		// The compiled template is loaded once and reused for every class.
		try (InputStream in = EventScoreVerificationReport.class.getResourceAsStream("/report/EventScoreVerification.jasper")) {
			jasperReport = (JasperReport) JRLoader.loadObject(in);
		} catch (JRException | IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < weaponClassCnt; i++) {
			try {
				final int k = i;
				// Collects this class's rows, ordered by competitor number within the event.
				tempWeaponClassList = (ArrayList<EventCompetitionScoreDyn>) esvFull.stream()
						.filter(p -> p.getWeaponClassTypeCd().equals(wctList.get(k).getWeaponClassTypeCd()))
						.sorted(Comparator.comparingInt(EventCompetitionScoreDyn::getCompetitorInEventNum))
						.collect(Collectors.toList());
				
				if (tempWeaponClassList != null && tempWeaponClassList.size() > 0) {
					// Each of the 24 slots is set: a range number and its rows when the range is
					// within the event's maximum and has rows, otherwise null for both. For
					// example, with a maximum of 3 ranges and no rows on range 2, slots 1 and 3
					// get the text 1 and 3 with their data sources, while slot 2 and slots 4 to 24
					// are null.
					for (int j = 0; j < 24; j++) {
						final int l = j;
						if (j < rangeCnt) {
							tempList = (ArrayList<EventCompetitionScoreDyn>) tempWeaponClassList.stream()
									.filter(p -> ((p.getWeaponClassTypeCd().equals(wctList.get(k).getWeaponClassTypeCd()))
											&& p.getRangeNum() == (l+1)))
									.sorted(Comparator.comparingInt(EventCompetitionScoreDyn::getCompetitorInEventNum))
									.collect(Collectors.toList());
							if (tempList != null && tempList.size() > 0) {
								JRBeanCollectionDataSource rangeDataSet = new JRBeanCollectionDataSource(tempList);
								parameters.put(RANGE_DESC_PARAM[j],String.valueOf(j+1));
							    parameters.put(RANGE_DATASET_PARAM[j],rangeDataSet);								
							} else {
								parameters.put(RANGE_DESC_PARAM[j],null);
							    parameters.put(RANGE_DATASET_PARAM[j],null);
							}
						} else {
							parameters.put(RANGE_DESC_PARAM[j],null);
						    parameters.put(RANGE_DATASET_PARAM[j],null);
						}
					}
						    
				    parameters.put("WEAPON_CLASS_DESC",wctList.get(k).getWeaponClassTypeDesc() == null ?
				    			"brak opisu klasy" : wctList.get(k).getWeaponClassTypeDesc());			   
				} else {
					// Classes without rows get no sheet and no file.
					continue;
				}
				
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource());
				switch (format) {
				case 0:
					JasperViewer.viewReport(jasperPrint, false);
					break;
				case 1:
					// The directory is looked up for each class; if none is set the whole method
					// returns, so later classes are not exported.
					setDirectoryPath();
					if (directoryPath == null) {
						ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu",ToastMessage.LENGTH_LONG);
						return;
					}
					// A class described as X is written as Weryfikacja_X_.pdf in the chosen
					// directory.
					String fileName = new StringBuilder("Weryfikacja_")
							.append(wctList.get(k).getWeaponClassTypeDesc())
							.append("_").append(".pdf").toString();
					JasperExportManager.exportReportToPdfFile(jasperPrint,new StringBuilder(directoryPath)
							.append(File.separator).append(fileName).toString());
					ToastMessage.showToastMessage(new StringBuilder("Wygenerowano arkusz weryfikacyjny: ").append(fileName).toString(),ToastMessage.LENGTH_LONG);
					break;
				default:
				}
			} catch (JRException e) {
				e.printStackTrace();
			}			
		}		
	}
}
