/*
 * Builds competitor certificate pages for one event with JasperReports and either saves them as
 * one PDF or sends them to the default printer. The template path comes from bits of the
 * competition indicator. The rows come from the list passed in, or from getReportList when none
 * was given. generateReport fills one page per competitor per range into jasperPrintList and then
 * exports according to format. All work runs under a busy panel on the shell's display, and each
 * caught failure ends in a toast instead of an exception.
 */
package report;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.CompetitorInEvent;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import lib.BusyIndicator;
import lib.ToastMessage;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfExporterConfiguration;

import org.eclipse.swt.widgets.Shell;

public class EventCertificatesReport extends RMSBaseReport<CompetitorInEvent> {
	/**
	 * Cleared at the start of each generateReport call, then filled with the pages of that call.
	 */
	List<JasperPrint> jasperPrintList = new ArrayList<JasperPrint>();
	/**
	 * Bit flags that pick the template; the first constructor leaves it at 0, so getReportResource
	 * then returns an empty path.
	 */
	int competitionInd;
	
	public EventCertificatesReport(Shell shellReport, long eventId, String eventTypeCd,
			String eventDesc, String eventDt, List<CompetitorInEvent> cie, short _format) {
		super(shellReport, cie, _format);
		this.eventId = eventId;
		this.eventTypeCd = eventTypeCd;
		this.eventDesc = eventDesc;
		this.eventStartDt = eventDt;
	}
	
	public EventCertificatesReport(Shell shellReport, long eventId, String eventTypeCd,
			String eventDesc, String eventDt, int competitionInd, List<CompetitorInEvent> cie, short _format) {
		super(shellReport, cie, _format);
		this.eventId = eventId;
		this.eventTypeCd = eventTypeCd;
		this.eventDesc = eventDesc;
		this.eventStartDt = eventDt;
		this.competitionInd = competitionInd;
	}
	
	@Override
	public String getReportResource() {
		// The certificate template is chosen by single bits of the competition indicator
		int mask = 0x1;
		// Bits are tested in the order 10, 11, 14 and the first set one wins. For example 0x800
		// (2048) has only bit 11 set and yields PiRO_Certificate.jasper; 0x4800 also yields it
		// because bit 11 is tested before bit 14; 0x400 or 0 yields an empty path.
		if (((competitionInd >> 10) & mask) == 1) {
			return "";
		} else if (((competitionInd >> 11) & mask) == 1) {
			return "forms/PiRO_Certificate.jasper";
		} else if (((competitionInd >> 14) & mask) == 1) {
			return "forms/PiRO_T_Certificate.jasper";
		}
		return "";
	}

	@Override
	public String getReportTitle() {
		// For eventDesc Cup the title is METRYKI_ZAWODNIKOW - Cup.pdf; it is both the PDF file
		// name and part of the success toast.
		return new StringBuilder("METRYKI_ZAWODNIKOW").append(" - ").append(eventDesc).append(".pdf").toString();
	}

	@Override
	public void generateReport() {
		BusyIndicator.showPanelWhile(shellReport.getDisplay(), new Runnable() {
			public void run() {
				// The list is loaded only when the constructor got none; an empty result still
				// stops here with a toast.
				if (reportList == null) {
					reportList = getReportList();
				}

				if (reportList == null || reportList.size() <= 0) {
					ToastMessage.showToastMessage("Brak danych do wygenerowania raportu",ToastMessage.LENGTH_LONG);
					return;
				}
				jDataSource = new JRBeanCollectionDataSource(reportList);
				// The absolute /report/ path makes the lookup independent of which class is used
				// to resolve it.
				InputStream in = EventsCompetitorStartListReport.class
						.getResourceAsStream(new StringBuilder("/report/").append(getReportResource()).toString());
				if (in == null) {
					ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",ToastMessage.LENGTH_LONG);
					return;
				}
				jasperPrintList.clear();

				JasperReport jasperReport = null;
				// try (in) closes the template stream on every exit, including the early return
				// inside the switch.
				try (in) {
					jasperReport = (JasperReport) JRLoader.loadObject(in);
					String competitorDesc = "";
					// One page is filled per competitor per range number from 1 to the event's
					// maximum, so 3 competitors with a maximum of 4 ranges give 12 pages, ordered
					// by competitor and then by range.
					for (int i = 0; i < reportList.size(); i++) {
						for (int j = 1; j <= InMemoryBuffer.getMaxRangeNumInEvent(); j++) {
							// Clearing the shared map before each fill keeps values from the
							// previous page out of the next one.
							parameters.clear();
							competitorDesc = new StringBuilder(String.valueOf(reportList.get(i).getLastName()))
									.append(" ").append(reportList.get(i).getFirstName())
									.append(" ").append(reportList.get(i).getMiddleName())
									.append(" - ").append(reportList.get(i).getClubName()).toString();
							parameters.put("RMS_VERSION","2.2.1");
							parameters.put("COMPETITOR_DESC", competitorDesc);
							parameters.put("COMPETITOR_IN_EVENT_NUM", reportList.get(i).getCompetitorInEventNum());
							parameters.put("RANGE_NUM", j);
							parameters.put("WEAPON_CLASS", reportList.get(i).getWeaponClassTypeCd());
							
							// With an empty data source every value on the page comes from the
							// parameters just set.
							JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource());
							jasperPrintList.add(jasperPrint);
						}						
					}
					// Format 1 writes a file and format 3 prints on the default printer. Every other
					// value just fills the prints.
					switch (format) {
					case 1:
						directoryPath = getReportPathDirectory();
						// Without a chosen directory the method stops before writing, and the
						// success toast is not shown.
						if (directoryPath == null) {
							ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu",ToastMessage.LENGTH_LONG);
							return;
						}
						JRPdfExporter exporter = new JRPdfExporter();
						// All pages go into a single PDF file named by getReportTitle.
						exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrintList));
						exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(
								new StringBuilder(directoryPath).append(File.separator).append(getReportTitle()).toString()));

						SimplePdfExporterConfiguration configuration = new SimplePdfExporterConfiguration();

						exporter.setConfiguration(configuration);
						exporter.exportReport();
						
						break;
					case 3:
						PrinterJob job = PrinterJob.getPrinterJob();
						PrintService services = PrintServiceLookup.lookupDefaultPrintService();        
					    job.setPrintService(services);
					    for (JasperPrint jasperPrint : jasperPrintList)
					    	JasperPrintManager.printReport(jasperPrint, false);
					    break;
					default:
					}
				} catch (JRException | IOException e) {
					e.printStackTrace();
					ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",ToastMessage.LENGTH_LONG);
					return;
				} catch (PrinterException e) {
					e.printStackTrace();					
					ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu",ToastMessage.LENGTH_LONG);
					return;
				}
				ToastMessage.showToastMessage(new StringBuilder("Raport ").append(getReportTitle()).append(" został wygenerowany").toString(),ToastMessage.LENGTH_LONG);
			}
		});
	}
}
