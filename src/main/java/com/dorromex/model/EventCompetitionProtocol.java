/*
 * Holds one row of a competition protocol as returned by the REST service, and wraps the service
 * calls that read and build such protocols. The three read methods ask for rows by event, by
 * competition type, or by weapon class. They run the call synchronously and return the decoded
 * list, or null on failure. The three generate methods ask the server to build a protocol at the
 * same three levels and tag each request with the current user's login name. They return success
 * as a boolean, after showing a warning dialog when the server refuses.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import retrofit2.Response;

public class EventCompetitionProtocol {
	@SerializedName("EventId")
    @Expose
    private long eventId;
    
    @SerializedName("CompetitorInEventNum")
    @Expose
    private short competitorInEventNum;
    
    @SerializedName("CompetitorId")
    @Expose
    private long competitorId;
    
    @SerializedName("CompetitionTypeCd")
    @Expose
    private String competitionTypeCd;
    
    @SerializedName("WeaponClassTypeCd")
    @Expose
    private String weaponClassTypeCd;
    
    @SerializedName("Rank")
    @Expose
    private short rankNum;

    @SerializedName("CompetitorName")
    @Expose
    private String competitorName;

    @SerializedName("ClubName")
    @Expose
    private String clubName;
    
    @SerializedName("ScoreVal")
    @Expose
    private String scoreVal;
    
    @SerializedName("ResultTimeVal")
    @Expose
    private String resultTimeVal;

    @SerializedName("ScoreValDesc")
    @Expose
    private String scorevalDesc;
    
    @SerializedName("RankingPointsVal")
    @Expose
    private String rankingPointsVal;

    /**
     * A short flag taken from the response; a value of the same type is passed as a filter to
     * getECPByEvent and getECPByCompetition.
     */
    @SerializedName("IsClassifiedInd")
    @Expose
    private short isClassifiedInd;
	

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public short getCompetitorInEventNum() {
		return competitorInEventNum;
	}

	public void setCompetitorInEventNum(short competitorInEventNum) {
		this.competitorInEventNum = competitorInEventNum;
	}

	public long getCompetitorId() {
		return competitorId;
	}

	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}

	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
	}

	public String getWeaponClassTypeCd() {
		return weaponClassTypeCd;
	}

	public void setWeaponClassTypeCd(String weaponClassTypeCd) {
		this.weaponClassTypeCd = weaponClassTypeCd;
	}

	public void setCompetitorName(String competitorName) {
		this.competitorName = competitorName;
	}

	public short getRankNum() {
		return rankNum;
	}

	public void setRankNum(short rankNum) {
		this.rankNum = rankNum;
	}

	public String getCompetitorName() {
		return competitorName;
	}

	/**
	 * Writes the same competitorName field as setCompetitorName.
	 */
	public void setLastName(String competitorName) {
		this.competitorName = competitorName;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getScoreVal() {
		return scoreVal;
	}

	public void setScoreVal(String scoreVal) {
		this.scoreVal = scoreVal;
	}

	public String getResultTimeVal() {
		return resultTimeVal;
	}

	public void setResultTimeVal(String resultTimeVal) {
		this.resultTimeVal = resultTimeVal;
	}

	public String getScorevalDesc() {
		return scorevalDesc;
	}

	public void setScorevalDesc(String scorevalDesc) {
		this.scorevalDesc = scorevalDesc;
	}

	public String getRankingPointsVal() {
		return rankingPointsVal;
	}

	public void setRankingPointsVal(String rankingPointsVal) {
		this.rankingPointsVal = rankingPointsVal;
	}

	public short getIsClassifiedInd() {
		return isClassifiedInd;
	}

	public void setIsClassifiedInd(short isClassifiedInd) {
		this.isClassifiedInd = isClassifiedInd;
	}
	
	/**
	 * execute() runs the request on the calling thread, so this blocks until the server answers.
	 * Retrofit's body() is null for a non-success status, and a printed IOException also yields
	 * null, so callers must check for null rather than expect an empty list.
	 */
	public static List<EventCompetitionProtocol> getECPByEvent(RestAPI webService, long eventId, short isClassifiedInd, short diplomaCnt) {
		
		try {
			// The environment type is derived from this class, so all six service calls here pass
			// the same argument for it.
			List<EventCompetitionProtocol>ecp = webService.getECPByEvent(eventId, isClassifiedInd, diplomaCnt, 
					RestAPIConnection.getEnvType(EventCompetitionProtocol.class)).execute().body();
			return ecp;
		} catch (IOException e) {
			e.printStackTrace();
		}	return null;
	}

	/**
	 * Same flow as getECPByEvent, narrowed to one competitionTypeCd; null again means either a
	 * failed call or a non-success status.
	 */
	public static List<EventCompetitionProtocol> getECPByCompetition(RestAPI webService, long eventId, String competitionTypeCd, short isClassifiedInd, 
			short diplomaCnt) {
			
			try {
				List<EventCompetitionProtocol>ecp = webService.getECPByCompetition(eventId, competitionTypeCd, isClassifiedInd, diplomaCnt, 
						RestAPIConnection.getEnvType(EventCompetitionProtocol.class)).execute().body();
				return ecp;
			} catch (IOException e) {
				e.printStackTrace();
			}	return null;		
	}

	/**
	 * Narrows the rows to one competition type and one weapon class; unlike the other two reads,
	 * it sends no classified filter.
	 */
	public static List<EventCompetitionProtocol> getECPByWeaponClass(RestAPI webService, long eventId, String competitionTypeCd, String weaponClassCd, 
			short diplomaCnt) {
		
		try {
			List<EventCompetitionProtocol>ecp = webService.getECPByWeaponClass(eventId, competitionTypeCd, weaponClassCd, diplomaCnt,
					RestAPIConnection.getEnvType(EventCompetitionProtocol.class)).execute().body();
			return ecp;
		} catch (IOException e) {
			e.printStackTrace();
		}	return null;		
	}	


	/**
	 * Asks the server to build the protocol for the whole event and returns true only for a 2xx
	 * status. On any other status it shows a modal warning dialog, which blocks until the user
	 * closes it, and then returns false. An IOException from the call, or from reading the error
	 * body, is printed and also gives false.
	 */
	public static boolean generateECPForEvent(RestAPI webService, long eventId, short generationMode) {
		
		try {
			// The login name is read from the in-memory current user, so a current user must be
			// set before this runs. An exception other than IOException raised here is not caught.
			Response<Void> response = webService.generateECPForEvent(eventId, generationMode, InMemoryBuffer.getActualUserDesc().getLoginName(), 
					RestAPIConnection.getEnvType(EventCompetitionProtocol.class)).execute(); 
			if (response.isSuccessful())
				return true;
			else {
					// Status 460 gets a fixed message, and every other failure shows the server's
					// error body text as the message.
					if(response.code() == 460)
					JOptionPane.showMessageDialog(null, "Błąd generowania protokołu", "Błąd generowania protokołu", JOptionPane.WARNING_MESSAGE);
					else
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);	
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same request and error handling as generateECPForEvent, limited to one competition type.
	 */
	public static boolean generateECPForCompetition(RestAPI webService, long eventId, String competitionTypeCd) {
		
		try {
			Response<Void> response = webService.generateECPForCompetition(eventId, competitionTypeCd, InMemoryBuffer.getActualUserDesc().getLoginName(),
					RestAPIConnection.getEnvType(EventCompetitionProtocol.class)).execute(); 
			if (response.isSuccessful())
				return true;
			else {
					if(response.code() == 460)
					JOptionPane.showMessageDialog(null, "Błąd generowania protokołu", "Błąd generowania protokołu", JOptionPane.WARNING_MESSAGE);
					else
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);	
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same request and error handling again, limited to one competition type and one weapon class.
	 */
	public static boolean generateECPForWeaponClass(RestAPI webService, long eventId, String competitionTypeCd, String weaponClassCd) {
		
		try {
			Response<Void> response = webService.generateECPForWeaponClass(eventId, competitionTypeCd, weaponClassCd, InMemoryBuffer.getActualUserDesc().getLoginName(),
					RestAPIConnection.getEnvType(EventCompetitionProtocol.class)).execute(); 
			if (response.isSuccessful())
				return true;
			else {
					if(response.code() == 460)
					JOptionPane.showMessageDialog(null, "Błąd generowania protokołu", "Błąd generowania protokołu", JOptionPane.WARNING_MESSAGE);
					else
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);	
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}//end class EventCompetitionProtocol
