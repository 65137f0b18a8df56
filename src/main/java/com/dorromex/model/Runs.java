/*
 * Holds one run record exchanged with the REST service: a run number and a big-procedure count on
 * top of the fields inherited from CertificateBaseStructure. Static helpers call the RestAPI
 * service synchronously. Each helper builds a Retrofit call with the value
 * RestAPIConnection.getEnvType returns for the class involved, runs it with execute() on the
 * calling thread, and turns the outcome into a list, an object, a boolean or null. Every write
 * helper except deleteEventType calls setTechLogin(null) on its argument first. Failed writes open
 * modal Swing dialogs, which block the caller until the user closes them.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import lib.ToastMessage;

import retrofit2.Response;

public class Runs extends CertificateBaseStructure {
	
	public static final short detal_runs_mode = 0;
	public static final short summary_runs_mode = 1;
	
	@SerializedName("RunNum")
	@Expose
	private short runNum;
	
	@SerializedName("BigProcCnt")
	@Expose
	private short bigProcedureCnt;
	
	public Runs () {
		super();
	}

	public short getRunNum() {
		return runNum;
	}

	public void setRunNum(short runNum) {
		this.runNum = runNum;
	}
	
	public short getBigProcedureCnt() {
		return bigProcedureCnt;
	}

	public void setBigProcedureCnt(short bigProcedureCnt) {
		this.bigProcedureCnt = bigProcedureCnt;
	}
	
	/**
	 * Returns the response body as it is. Retrofit gives a null body for a non-2xx status, so
	 * callers get null both for an HTTP error and for an IOException, and no dialog is shown in
	 * either case.
	 */
	public static List<Runs> getRunsByCompetition ( RestAPI webService, long eventId, String competitionTypeCd ) {
		try {
			return webService.getRunsByCompetition ( eventId, competitionTypeCd, RestAPIConnection.getEnvType ( Runs.class ) ).execute().body();
		} catch ( IOException exc ){
			exc.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Same pattern as getRunsByCompetition, narrowed by rangeNum. Returns null on an HTTP error or
	 * an IOException.
	 */
	public static List<Runs> getRunsByRange ( RestAPI webService, long eventId, String competitionTypeCd, short rangeNum ) {
		try {
			return webService.getRunsByRange ( eventId, competitionTypeCd, rangeNum, RestAPIConnection.getEnvType ( Runs.class ) ).execute().body();
		} catch ( IOException exc ){
			exc.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Narrows the query to one competitor within the range. summary goes to the service unchanged
	 * as a short.
	 */
	public static List<Runs> getRunsByCompetitor ( RestAPI webService, long eventId, String competitionTypeCd, short rangeNum, 
			 short competitorInEventNum, short summary ) {
		try {
			return webService.getRunsByCompetitor ( eventId, competitionTypeCd, rangeNum, competitorInEventNum, summary, 
					                                      		RestAPIConnection.getEnvType ( Runs.class ) ).execute().body();
		} catch ( IOException exc ){
			exc.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Queries by the full key (event, competition type, range, competitor, run number), yet the
	 * result is still a list. A null result covers both kinds of failure.
	 */
	public static List<Runs> getRuns ( RestAPI webService, long eventId, String competitionTypeCd, short rangeNum, 
								       short competitorInEventNum, short runNum ) {
		try {
			return webService.getRuns ( eventId, competitionTypeCd, rangeNum, 
												   competitorInEventNum, runNum, RestAPIConnection.getEnvType ( Runs.class ) ).execute().body();
		} catch ( IOException exc ){
			exc.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Returns the stored record parsed from the response body, or null after a warning dialog. R
	 * is changed in place by setTechLogin(null) before the call.
	 */
	public static Runs insertRuns( RestAPI webService, Runs R ) {
		try {
			R.setTechLogin ( null );
			Response<Runs> runs = webService.insertRuns ( R, RestAPIConnection.getEnvType ( Runs.class ) ).execute();
			if ( runs.isSuccessful ( ) ) {
				// The toast reads the competitor number back from the returned body, not from R.
				ToastMessage.showToastMessage ( "Dodano metrykę przebiegu dla zawodnika: " + runs.body ( ).getCompetitorInEventNum ( ), ( short )1500 );
				return runs.body ( );
			} else {
				// Status 460 gets a fixed message saying such a run is already recorded on this
				// range. Any other failure shows the server's error body text.
				if ( runs.code ( ) == 460 ) {
					JOptionPane.showMessageDialog ( null , "Zapis przebiegu dla takiej konkurencji i o takim numerze został już wcześniej zarejestrowany na tym torze",
							 						"Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
				} else {
					JOptionPane.showMessageDialog ( null , runs.errorBody().string ( ),
							 						"Błąd dodania zapisu przebiegu", JOptionPane.WARNING_MESSAGE);
				}
				return null;
			}
		} catch ( IOException exc ) {			
		    // Unlike the update helpers, this catch also shows the IOException to the user. That
		    // includes an IOException raised while reading errorBody above.
		    JOptionPane.showMessageDialog ( null, exc.getMessage(), "Błąd dodania zapisu przebiegu", JOptionPane.WARNING_MESSAGE);
			exc.printStackTrace ( );
			return null;
		}
	}
	
	/**
	 * Addresses the run through the five key arguments and sends R as the new content. Returns
	 * true only on a 2xx status.
	 */
	public static boolean updateRuns ( RestAPI webService, long EventId, String CompetitionTypeCd, short RangeNum, short CompetitorInEventNum, short RunNum, Runs R ) {
		try {
			R.setTechLogin ( null );
			Response<Void> res = webService.updateRuns ( EventId, CompetitionTypeCd, RangeNum, CompetitorInEventNum, RunNum, R, RestAPIConnection.getEnvType ( Runs.class ) ).execute();
			if ( res.isSuccessful ( ) ) {
				return true;
			} else {
				// Status 460 gets a fixed text and other statuses show the raw error body. An
				// IOException only prints a stack trace and returns false.
				if ( res.code ( ) == 460 ) {
					JOptionPane.showMessageDialog ( null , "Błąd modyfikacji opisu przebiegu" , 
	   						 						"Błąd modyfikacji opisu przebiegu", JOptionPane.WARNING_MESSAGE);
				} else {
					JOptionPane.showMessageDialog ( null , res.errorBody().string ( ), "Uwaga", JOptionPane.WARNING_MESSAGE);
				}
				return false;
			}
		} catch ( IOException exc ) {
			exc.printStackTrace ( );
			return false;
		}
	}
	
	/**
	 * Updates an event rather than a run, and passes Event.class to getEnvType instead of
	 * Runs.class.
	 */
	public static boolean updateEvent ( RestAPI webService, long EventId, Event E ) {
		try {
			E.setTechLogin ( null );
			Response<Void> res = webService.updateEvent ( EventId, E, RestAPIConnection.getEnvType ( Event.class ) ).execute();
			if ( res.isSuccessful ( ) ) {
				return true;
			} else {
				if ( res.code ( ) == 460 ) {
					JOptionPane.showMessageDialog ( null , "Błąd modyfikacji opisu zawodów" , 
	   						 						"Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
				} else {
					JOptionPane.showMessageDialog ( null , res.errorBody().string ( ), "Uwaga", JOptionPane.WARNING_MESSAGE);
				}
				return false;
			}
		} catch ( IOException exc ) {
			exc.printStackTrace ( );
			return false;
		}
	}
	
	/**
	 * Has no setTechLogin call and no 460 case: every non-2xx status shows the error body. The
	 * environment value comes from EventType.class.
	 */
	public static boolean deleteEventType( RestAPI api, String eventTypeCd ) {
		try {
			Response<Void> res = api.deleteEventType ( eventTypeCd, RestAPIConnection.getEnvType ( EventType.class ) ).execute ( );
			if ( res.isSuccessful ( ) ) {
				return true;
			} else {
				JOptionPane.showMessageDialog ( null , res.errorBody().string ( ), "Uwaga", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		} catch ( IOException exc ) {
			exc.printStackTrace ( );
			return false;
		}
	}
}
