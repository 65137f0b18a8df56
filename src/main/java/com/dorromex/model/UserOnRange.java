/*
 * Represents a user assigned to a range within an event for one competition type, mapped to JSON
 * by Gson, and wraps the matching RestAPI calls. Static methods run their Retrofit calls
 * synchronously with this class's environment type from RestAPIConnection. Reads return the body,
 * or null on an error status or an IOException. Insert and update stamp techLogin from
 * InMemoryBuffer before sending and report failures in a modal warning dialog. Update and delete
 * address one record by event id, user id and competition type code, each passed as a separate
 * argument.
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

public class UserOnRange {
		
	@SerializedName("EventId")
	@Expose
	private long eventId;
	
	@SerializedName("UserId")
	@Expose
	private long userId;
	
	@SerializedName("CompetitorId")
	@Expose
	private long competitorId;
	
	@SerializedName("LoginName")
	@Expose
	private String loginName;
	
	@SerializedName("CompetitorName")
	@Expose
	private String competitorName;
	
	@SerializedName("CompetitionTypeCd")
	@Expose
	private String competitionTypeCd;
	
	@SerializedName("RangeNumInd")
	@Expose
	private int rangeNumInd;
	
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	public long getEventId() {
		return eventId;
	}
	
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public long getCompetitorId() {
		return competitorId;
	}

	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}

	public String getLoginName() {
		return loginName;
	}
	
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
	public String getCompetitorName() {
		return competitorName;
	}

	public void setCompetitorName(String competitorName) {
		this.competitorName = competitorName;
	}
	
	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
	}

	public int getRangeNumInd() {
		return rangeNumInd;
	}

	public void setRangeNumInd(int rangeNumInd) {
		this.rangeNumInd = rangeNumInd;
	}
	
	public String getTechLogin() {
		return techLogin;
	}
	
	/**
	 * The argument is not read; the field stores the current user's login taken from
	 * InMemoryBuffer, so a current user must be set before insert or update.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	
	/**
	 * Returns every range assignment for the event, or null on an error status or an IOException.
	 */
	public static List<UserOnRange> getUsersInEventByEvent(RestAPI webService, long eventId) {
		try {
			Response<List<UserOnRange>> response =  webService.getUsersOnRangeByEvent(eventId, RestAPIConnection.getEnvType(UserOnRange.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<UserOnRange> getUsersInEventByUser(RestAPI webService, long eventId, long userId) {
		try {
			Response<List<UserOnRange>> response =  webService.getUsersOnRangeByUser(eventId, userId, RestAPIConnection.getEnvType(UserOnRange.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Narrows the lookup by user and competition type code through the getUsersOnRangeByLogin
	 * endpoint, with the code passed as its third argument.
	 */
	public static List<UserOnRange> getUsersInEventByCompetition(RestAPI webService, long eventId, long userId, String CompetitionTypeCd) {
		try {
			Response<List<UserOnRange>> response =  webService.getUsersOnRangeByLogin(eventId, userId, CompetitionTypeCd, RestAPIConnection.getEnvType(UserOnRange.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static UserOnRange insertUserOnRange(RestAPI webService, UserOnRange UOR) {
		try {
			// Sets techLogin on the caller's object before the request is sent.
			UOR.setTechLogin(null);
			Response<UserOnRange> response = webService.insertUserOnRange(UOR, RestAPIConnection.getEnvType(UserOnRange.class)).execute();
			
			// Success returns the server's copy. Otherwise a modal dialog appears, with fixed text
			// for status 460 and the raw error body for any other status, and null is returned.
			if (response.isSuccessful()) 
				return response.body();
			else {
				if (response.code() == 460) {
					JOptionPane.showMessageDialog(null, "Taki użytkownik został już zdefiniowany do obsługi tej osi", "Błąd dodania obsługi osi", JOptionPane.WARNING_MESSAGE);
				}
				else {
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania obsługi osi", JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The path names the record by eventId, userId and competitionTypeCd, which come from the
	 * arguments and not from UOR. UOR is sent only as the body, and the method returns true only
	 * on a successful status.
	 */
	public static boolean updateUserOnRange(RestAPI webService, long eventId, long userId, String competitionTypeCd,  UserOnRange UOR) {
		try {
			UOR.setTechLogin(null);
			Response<Void> response = webService.updateUserOnRange(eventId, userId, competitionTypeCd, UOR, RestAPIConnection.getEnvType(UserOnRange.class)).execute();
			if (response.isSuccessful())
				return true;
			else {
				if (response.code() == 460) {
					JOptionPane.showMessageDialog(null, "Błąd modyfikacji  obsługi osi", "Błąd modyfikacji obsługi osi", JOptionPane.WARNING_MESSAGE);
				}
				else {
	                JOptionPane.showMessageDialog(null, response.errorBody().string(),"Uwaga", JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Removes the one assignment named by all three key parts. It returns false after an error
	 * dialog or an IOException.
	 */
	public static boolean deleteUserOnRange(RestAPI webService, long eventId, long userId, String competitionTypeCd) {
		try {
			Response<Void> response = webService.deleteUserOnRange(eventId, userId, competitionTypeCd, RestAPIConnection.getEnvType(UserOnRange.class)).execute();
			if (response.isSuccessful())
				return true;
			else
                JOptionPane.showMessageDialog(null, response.errorBody().string(),"Uwaga", JOptionPane.WARNING_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
