/*
 * Holds one competitor's assignment to a range within an event, as read from the REST service.
 * Four static lookups fetch lists of such rows. Each runs its Retrofit call synchronously on the
 * calling thread and passes, as the last argument, the value RestAPIConnection.getEnvType returns
 * for this class. The lookups return the deserialized body directly. A caller therefore gets null
 * both when the call throws an IOException and when the server answers with a non-success status,
 * because Retrofit leaves body() null in that case.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

public class CompetitorOnRange {

	@SerializedName("EventId")
	@Expose
	private long eventId;

	@SerializedName("CompetitionTypeCd")
	@Expose
	private String competitionTypeCd;
	
	@SerializedName("RangeNum")
	@Expose
	private short rangeNum;
	
	@SerializedName("CompetitorInEventNum")
	@Expose
	private short competitorInEventNum;
	
	@SerializedName("WeaponClassTypeCd")
	@Expose
	private String weaponClassTypeCd;
	
	@SerializedName("LastName")
	@Expose
	private String lastName;
	
	@SerializedName("FirstName")
	@Expose
	private String firstName;
	
	@SerializedName("MiddleName")
	@Expose
	private String middleName;
	
	@SerializedName("ClubName")
	@Expose
	private String clubName;
	
	@SerializedName("LocatorName")
	@Expose
	private String locatorName;
	
	@SerializedName("ScoreVal")
	@Expose
	private String scoreVal;
	
	@SerializedName("SettledInd")
	@Expose
	private boolean settledInd;
	
	/**
	 * The field name starts with a capital letter, so the accessors are isPKInd and setPKInd. Gson
	 * still maps the field from the PKInd key through the annotation.
	 */
	@SerializedName("PKInd")
	@Expose
	private boolean PKInd;
	
	@SerializedName("SquadId")
	@Expose
	private int squadId;
	
	/**
	 * Only setTechLogin writes this field, and it takes the value from the current user rather
	 * than from its argument.
	 */
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	
	

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
	}

	/**
	 * This widens the stored short to int. A caller passing the value back into setRangeNum or
	 * into a lookup needs a cast to short.
	 */
	public int getRangeNum() {
		return rangeNum;
	}

	public void setRangeNum(short rangeNum) {
		this.rangeNum = rangeNum;
	}

	public short getCompetitorInEventNum() {
		return competitorInEventNum;
	}

	public void setCompetitorInEventNum(short competitorInEventNum) {
		this.competitorInEventNum = competitorInEventNum;
	}

	public String getWeaponClassTypeCd() {
		return weaponClassTypeCd;
	}

	public void setWeaponClassTypeCd(String weaponClassTypeCd) {
		this.weaponClassTypeCd = weaponClassTypeCd;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getLocatorName() {
		return locatorName;
	}

	public void setLocatorName(String locatorName) {
		this.locatorName = locatorName;
	}

	public String getScoreVal() {
		return scoreVal;
	}

	public void setScoreVal(String scoreVal) {
		this.scoreVal = scoreVal;
	}

	/**
	 * Unlike isPKInd, this boolean accessor uses the get prefix, so bean-based tools find the
	 * settledInd property through this method.
	 */
	public boolean getSettledInd() {
		return settledInd;
	}

	public void setSettledInd(boolean settledInd) {
		this.settledInd = settledInd;
	}

	public boolean isPKInd() {
		return PKInd;
	}

	public void setPKInd(boolean pKInd) {
		PKInd = pKInd;
	}

	public int getSquadId() {
		return squadId;
	}

	public void setSquadId(int squadId) {
		this.squadId = squadId;
	}

	public String getTechLogin() {
		return techLogin;
	}

	/**
	 * The argument is ignored and the login is read from the user held in InMemoryBuffer, so
	 * calling with null is enough to stamp it.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	

	/**
	 * Sends no filter at all. Returns null on an IOException or a non-success status.
	 */
	static public List<CompetitorOnRange> getAllCompetitorsOnRangeList(RestAPI webService) 
	{
		try {
				return webService.getAllCompetitorsOnRangeList(
					RestAPIConnection.getEnvType(CompetitorOnRange.class)).execute().body();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Narrows the query by event id and settled flag. The filtering happens on the server, so this
	 * method returns whatever list comes back.
	 */
	static public List<CompetitorOnRange> getCompetitorsOnRangeByEvent(RestAPI webService, long eventId, boolean settledInd) 
	{
		try {
				return webService.getCompetitorsOnRangeByEvent(eventId, settledInd,
					RestAPIConnection.getEnvType(CompetitorOnRange.class)).execute().body();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * All five filters are passed positionally in this order, which must match the parameter order
	 * of RestAPI.getCompetitorsOnRangeList. Swapping rangeNum and squadId would still compile
	 * after widening, but the call would send the wrong values.
	 */
	static public List<CompetitorOnRange> getCompetitorsOnRangeList(RestAPI webService, 
			 long eventId, 
			 String competitionTypeCd,
			 short rangeNum,
			 int squadId,
			 boolean settledInd) 
	{
		try {
				return webService.getCompetitorsOnRangeList(
					eventId, 
					competitionTypeCd,
					rangeNum, 
					squadId,
					settledInd,
					RestAPIConnection.getEnvType(CompetitorOnRange.class)).execute().body();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Selects by competitor number but still returns a list, so callers must handle zero rows,
	 * several rows and null.
	 */
	static public List<CompetitorOnRange> getCompetitorOnRange(RestAPI webService,
																	long eventId,
																	String competitionTypeCd,
																	short rangeNum,
																	short competitorInEventNum,
																	boolean settledInd)
	{
		try {
			return webService.getCompetitorOnRange(
				eventId,
				competitionTypeCd,
				rangeNum,
				competitorInEventNum,
				settledInd,
				RestAPIConnection.getEnvType(CompetitorOnRange.class)).execute().body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
