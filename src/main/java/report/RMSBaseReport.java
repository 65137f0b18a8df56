/*
 * Builds a JasperReports report from a list of beans and sends it to one of three places, chosen
 * by the format field: the on-screen viewer, a PDF file in a folder kept in user preferences, or
 * the default printer. generateReport drives the flow. It takes reportList, or asks getReportList
 * for it, and wraps it in a bean data source. setReportParams puts that source into parameters,
 * and generateReport then loads the compiled report named by getReportResource and fills it. The
 * checked exceptions on this path are caught and shown as toast messages.
 */
package report;

import com.dorromex.controller.RestAPI;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import lib.BusyIndicator;
import lib.ToastMessage;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

public class RMSBaseReport<T> {

	/**
	 * Values for format: generateReport switches on them, and getReportPathDirectory treats any
	 * value above FORMAT_VIEWER as needing an output folder.
	 */
	public static final short FORMAT_VIEWER = 0;
	public static final short FORMAT_PDF = 1;
	public static final short FORMAT_DOC = 2;
	public static final short FORMAT_PRINTER = 3;

	public Shell shellReport;
	public String directoryPath;
	public short format = FORMAT_VIEWER;
	public long eventId;
	public String eventTypeCd;
	public String eventDesc;
	public String eventStartDt;
	public String eventEndDt;
	/**
	 * When null, generateReport fills it from getReportList; a list passed to the constructor is
	 * used as it is.
	 */
	public List<T> reportList = null;
	public InputStream in;
	public JRBeanCollectionDataSource jDataSource;
	public Map <String, Object> parameters = new HashMap<String, Object>();
	public RestAPI webService;
	
	public RMSBaseReport(Shell shell) {
		shellReport = shell;
	}
	
	public RMSBaseReport(Shell shell, List<T> reportList, short format) {
		this.shellReport = shell;
		this.reportList = reportList;
		this.format = format;
	}

	public RMSBaseReport(Shell shell, RestAPI webService, short format) {
		this.shellReport = shell;
		this.webService = webService;
		this.format = format;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}
	
	public void setDirectoryPath() {
		directoryPath = getReportPathDirectory();
	}
	
	/**
	 * Returns the folder saved under reportDirectoryPath in the RMSSharedPreferences node. A
	 * folder dialog opens only when format is above FORMAT_VIEWER and nothing usable is saved. A
	 * chosen folder is saved, so later runs skip the dialog; a cancelled dialog returns null and
	 * saves nothing. In viewer format the saved value, possibly null, is returned without a
	 * dialog.
	 */
	public String getReportPathDirectory() {
		Preferences prefs = Preferences.userRoot().node("RMSSharedPreferences");
		String direcotryPath = prefs.get("reportDirectoryPath", null);
        if (format>FORMAT_VIEWER && 
			(direcotryPath==null ||direcotryPath.isEmpty())){
        	DirectoryDialog dd = new DirectoryDialog(shellReport);
            dd.setFilterPath("C:\\users\\public\\");
            direcotryPath = dd.open();
			if (direcotryPath!=null && !direcotryPath.isEmpty()) { 
				prefs.put("reportDirectoryPath", direcotryPath);
			}        
        }
        return direcotryPath;
	
	}

	/**
	 * Clears parameters first, so anything put there earlier is lost; generateReport calls this
	 * right after creating jDataSource, which must therefore already be set.
	 */
	public void setReportParams() {
		parameters.clear();
		parameters.put("LIST_DATASET", jDataSource);
		parameters.put("RMS_VERSION", "2.2.1");
	}

	public String getReportTitle() {
		return "ustaw tytuł raportu";
	}

	public String getReportResource() {
		return null;
	}
	
	/**
	 * Returns null here, so a report built without a list and without an override of this method
	 * ends with the no-data toast.
	 */
	public List<T> getReportList() {
		return null;
	}

	public void generateReport() {
		BusyIndicator.showPanelWhile(shellReport.getDisplay(), new Runnable() {
			public void run() {
				// A null list and an empty list both lead to the no-data toast in the else branch.
				if (reportList==null) reportList = getReportList();
				if (reportList!=null && reportList.size()>0) {
				    jDataSource = new JRBeanCollectionDataSource(reportList);
					setReportParams();
					// The compiled report is looked up on the classpath under /report/ with the
					// name from getReportResource; try (in) closes the stream once the switch ends
					// or an exception leaves it.
					InputStream in = EventsCompetitorStartListReport.class
																		  .getResourceAsStream("/report/"+getReportResource());

			        JasperReport jasperReport;
			        try (in) {
						jasperReport = (JasperReport) JRLoader.loadObject(in);
						// The rows reach the report only through the LIST_DATASET parameter,
						// because the main data source passed here is empty.
						JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource());        	
						switch (format){	
						case FORMAT_VIEWER:
							JasperViewer.viewReport(jasperPrint, false);
							break;
						case FORMAT_PDF:
							// The folder is looked up again on every PDF run, so a cancelled
							// dialog stops here with a toast and no file.
							directoryPath = getReportPathDirectory();
							if (directoryPath==null) {
								ToastMessage.showToastMessage("Brak ścieżki katologu do umieszczenia raportu", ToastMessage.LENGTH_LONG);
								return;
							} 
							// The file name is getReportTitle() inside the chosen folder.
							JasperExportManager.exportReportToPdfFile(jasperPrint, directoryPath+File.separator+getReportTitle());
							break;
						case FORMAT_PRINTER:
							PrinterJob job = PrinterJob.getPrinterJob();
					        PrintService services = PrintServiceLookup.lookupDefaultPrintService();
					        job.setPrintService(services);       
							// The false argument sends the job without showing a print dialog.
							JasperPrintManager.printReport(jasperPrint, false);
							break;
						}
			        } catch (JRException | IOException e1) {
						e1.printStackTrace();
						ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu", ToastMessage.LENGTH_LONG);
						return;
					} catch (PrinterException e) {
						e.printStackTrace();
						ToastMessage.showToastWarning("Wyjątek w trakcie generowania protokołu", ToastMessage.LENGTH_LONG);
						return;
					}	
					// Reached after any format branch that did not return early.
					ToastMessage.showToastMessage("Raport "+getReportTitle()+" został wygenerowany", ToastMessage.LENGTH_LONG);
				} else {
					ToastMessage.showToastMessage("Brak danych do wygenerowania raportu", ToastMessage.LENGTH_LONG);
				}
			}
		});
	}

}
