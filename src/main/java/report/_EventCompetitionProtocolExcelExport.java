/*
 * Exports an event's competition results with Apache POI to an XSSF workbook that holds a single
 * sheet named Rezultaty. exportProtocol fetches the results, the two judges' roles and the
 * competition list, then calls the write helpers in a fixed order. Each helper appends rows at
 * rowCounter and advances it, so the call order alone sets the layout. The workbook and sheet
 * fields are shared by the helpers and are set only once exportProtocol finds at least one result,
 * so the helpers must not run before that.
 */
package report;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.EventCompetitionProtocol;
import com.dorromex.model.UserInEventRole;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class _EventCompetitionProtocolExcelExport {

    /**
     * Labels for columns 0 to 4, in the same order writeDataLinesLine fills them: rank, competitor
     * name, club, score value and score description.
     */
    private static final String[] TABLE_HEADER = {"m-ce", "nazwisko i imię", "klub", "wynik", "uwagi"}; 
    private static final String[] FOOTER_LINE = {"Zawody odbyły się zgodnie z przepisami bezpieczeństwa i regulaminem zawodów.",
    											 "Liczba sklasyfikowanych zawodników była zgodna ze stanem faktycznym."};
    private static final String[][] SIGN_LINE = {{"Sędzia główny zawodów", "", "Przewodniczący RTS"}, 
    		 								     {"",  "", ""}, 
    		 								     {"sędzia klasy: ", "", "sędzia klasy: "}};
    
    /**
     * Index of the next row to create; it starts at 0 and only grows.
     */
    private int rowCounter = 0;
    private long eventId;
    private String eventDesc;
    private String eventDt;
    private Shell shell;
    
    /**
     * Both are looked up in exportProtocol and read only by writeSignLinesLine.
     */
    private UserInEventRole rangeMaster;
    private UserInEventRole RTS;
    
    private XSSFWorkbook workbook;
    private XSSFSheet sheet;
    
	public _EventCompetitionProtocolExcelExport(Shell shell, long eventId, String eventDesc, String eventDt){
		this.eventId=eventId;
		this.eventDesc=eventDesc;
		this.eventDt=eventDt;
		this.shell=shell;				
	}
		
	/**
	 * All web service reads happen before any file dialog, so the user is asked for a path only
	 * when results remain after filtering. A cancelled save dialog leaves filePath null: the sheet
	 * is still built, but nothing is written. Only IOException is caught and shown in a message
	 * box; any other exception reaches the caller.
	 */
	@SuppressWarnings("unused")
	public void exportProtocol() {
		try {
			RestAPI webService = RestAPIConnection.createWebService();
			String filePath = null;
			List<EventCompetitionProtocol> ecpFull = EventCompetitionProtocol.getECPByEvent(webService, eventId, (short)0, (short)-1);
	    	// Entries whose score value equals DNS are dropped; getScoreVal must not return null
	    	// here.
	    	List<EventCompetitionProtocol> ecpWithoutDNS = ecpFull.stream()
	    			 											  .filter(p-> !p.getScoreVal().equals("DNS"))
	    	                                            		  .collect(Collectors.toList());
	    	rangeMaster = UserInEventRole.getRangeMasterInEvent(webService, eventId);
	    	RTS = UserInEventRole.getCSOInEvent(webService, eventId);
	        // With no remaining entries no workbook is created here, so the write step below is
	        // skipped and neither a file nor a message appears.
	        if (ecpWithoutDNS!=null && ecpWithoutDNS.size()>0) {
	     	   workbook = new XSSFWorkbook();
	     	   sheet = workbook.createSheet("Rezultaty");  
	   		   FileDialog fd = new FileDialog(shell, SWT.SAVE);
	   		   filePath = fd.open();
	   		   ArrayList<EventCompetitionProtocol> exportList = new ArrayList<EventCompetitionProtocol>();
	           // Example layout: title rows 0 and 1, then blank row 2. A competition with two
	           // results takes row 3 for its name, row 4 for the header, rows 5 and 6 for data and
	           // row 7 as a blank, and the next block starts at row 8.
	           writeTitleLine();
	           writeEmptyLine();
	     	   // Blocks follow the order of InMemoryBuffer's competition list, not the order of
	     	   // the fetched results. A competition with no matching entries gets no block, and
	     	   // entries whose type matches no listed competition are not exported.
	     	   for (CompetitionInEvent CIE: InMemoryBuffer.getCompetitionInEventList()) {
	     		   exportList = (ArrayList<EventCompetitionProtocol>) ecpWithoutDNS.stream()
	     		           										   .filter(p-> p.getCompetitionTypeCd().equals(CIE.getCompetitionTypeCd()))
				                                     			   .sorted(Comparator.comparingInt(EventCompetitionProtocol::getRankNum))
	   		                                              .collect(Collectors.toList());
	     		   if (exportList!=null && exportList.size()>0) {
	     	           writeCompetitionDescLine(CIE.getCompetitionTypeFullDesc());
	     	           writeTableHeaderLine();
	                   writeDataLinesLine(exportList);
	                   writeEmptyLine();	     			   
	     		   }
	     	   }
	              // The footer and signature rows come after all blocks, even when no competition
	              // matched.
	              writeFooterLinesLine();
	              writeEmptyLine();
	              writeSignLinesLine();
	        }
	        
	 	   if (workbook!=null && filePath!=null) {
	 		   // try-with-resources closes the stream and finally closes the workbook, so both
	 		   // close even when write fails; the IOException then reaches the outer catch.
	 		   try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
	 			   workbook.write(outputStream);
	 		   } finally {
	 			   workbook.close();
	 		   }
	 	   }
		   
			
		} catch (IOException ex) {
			System.out.println("File IO error:");
			ex.printStackTrace();
			MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
			mb.setMessage("File IO error: " + ex.getMessage());
			mb.open();
		}
	}    
	
    void writeEmptyLine() {
  	   // Creates the row with one empty cell so the row exists as a spacer.
  	   Row emptyRow = sheet.createRow(rowCounter++);
  	   emptyRow.createCell(0);  
    }

    void writeTitleLine() {
   	   // Writes two rows, the event description and then the event date, each in column 0.
   	   Row headerRow = sheet.createRow(rowCounter++);
  	   Cell headerCell = headerRow.createCell(0);
  	   headerCell.setCellValue(eventDesc);
	   
   	   headerRow = sheet.createRow(rowCounter++);
  	   headerCell = headerRow.createCell(0);
  	   headerCell.setCellValue(eventDt);
    }
	
    void writeCompetitionDescLine(String competitionDesc) {
     	Row competitionDescRow = sheet.createRow(rowCounter++);
    	Cell competitionDescCell = competitionDescRow.createCell(0);
    	competitionDescCell.setCellValue(competitionDesc);	    	
    }
    
    void writeTableHeaderLine() {
 	    Row tableHeaderRow = sheet.createRow(rowCounter++);
        Cell tableHeaderCell = tableHeaderRow.createCell(0);
        tableHeaderCell.setCellValue(TABLE_HEADER[0]);
        tableHeaderCell = tableHeaderRow.createCell(1);
        tableHeaderCell.setCellValue(TABLE_HEADER[1]);
        tableHeaderCell = tableHeaderRow.createCell(2);
        tableHeaderCell.setCellValue(TABLE_HEADER[2]);
        tableHeaderCell = tableHeaderRow.createCell(3);
        tableHeaderCell.setCellValue(TABLE_HEADER[3]);
        tableHeaderCell = tableHeaderRow.createCell(4);
        tableHeaderCell.setCellValue(TABLE_HEADER[4]);   	
    }
    
    void writeDataLinesLine(List<EventCompetitionProtocol> exportList) {
        // Rank goes in as a numeric cell; the other four columns take the values of the protocol
        // getters.
        for (int i=0; i<exportList.size(); i++) {
            Row dataLineRow = sheet.createRow(rowCounter++);
            Cell dataLineCell = dataLineRow.createCell(0);
            dataLineCell.setCellValue(exportList.get(i).getRankNum());
            dataLineCell = dataLineRow.createCell(1);
            dataLineCell.setCellValue(exportList.get(i).getCompetitorName());
            dataLineCell = dataLineRow.createCell(2);
            dataLineCell.setCellValue(exportList.get(i).getClubName());
            dataLineCell = dataLineRow.createCell(3);
            dataLineCell.setCellValue(exportList.get(i).getScoreVal());
            dataLineCell = dataLineRow.createCell(4);
            dataLineCell.setCellValue(exportList.get(i).getScorevalDesc());  
        }
    }
    
    /**
     * Writes two rows, one for each FOOTER_LINE entry, in column 0.
     */
    void writeFooterLinesLine() {
        Row footerLineRow = sheet.createRow(rowCounter++);
	    Cell footerLineCell = footerLineRow.createCell(0);
	    footerLineCell.setCellValue(FOOTER_LINE[0]);
	      
	    footerLineRow = sheet.createRow(rowCounter++);
	    footerLineCell = footerLineRow.createCell(0);
	    footerLineCell.setCellValue(FOOTER_LINE[1]);
    }
    
    /**
     * Writes three rows with text in columns 0 and 2, and column 1 left blank as a spacer. The
     * middle row of SIGN_LINE is not read. Names from rangeMaster and RTS fill that row instead;
     * rangeMaster must be non-null here, and an event with no RTS leaves its cell blank.
     */
    void writeSignLinesLine() {
    	Row signLineRow = sheet.createRow(rowCounter++);
    	Cell signLineCell = signLineRow.createCell(0);    	
    	signLineCell.setCellValue(SIGN_LINE[0][0]);
    	signLineCell = signLineRow.createCell(1);
    	signLineCell = signLineRow.createCell(2);
    	signLineCell.setCellValue(SIGN_LINE[0][2]);
    	
    	signLineRow = sheet.createRow(rowCounter++);
    	signLineCell = signLineRow.createCell(0);
    	signLineCell.setCellValue(rangeMaster.getCompetitorName());
    	signLineCell = signLineRow.createCell(1);
    	signLineCell = signLineRow.createCell(2);
    	signLineCell.setCellValue(RTS != null ? RTS.getCompetitorName() : "");
    	
    	signLineRow = sheet.createRow(rowCounter++);
    	signLineCell = signLineRow.createCell(0);
    	// The third row repeats the SIGN_LINE[2] labels under both names.
    	signLineCell.setCellValue(SIGN_LINE[2][0]);
    	signLineCell = signLineRow.createCell(1);
    	signLineCell = signLineRow.createCell(2);
    	signLineCell.setCellValue(SIGN_LINE[2][2]);
    }
    
}
