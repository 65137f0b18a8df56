/*
 * Describes one numbered range slot in an event, with the competition type and player category
 * chosen for it and their descriptions, and provides three read-only REST queries. Gson fills the
 * fields from JSON under the annotated names. Nothing here sends a RangeInEvent back or writes a
 * login into it. Each query makes one blocking Retrofit call with the environment value that
 * RestAPIConnection.getEnvType returns for this class. Each returns the list body, or null when
 * the status fails or the call throws IOException.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class RangeInEvent
{
	/**
	 * Event key, held as a long to match the long eventId that the query methods take.
	 */
	@SerializedName("EventId")
    @Expose
	private long EventId;
	@SerializedName("EventTypeCd")
    @Expose
	private String EventTypeCd;
	/**
	 * wybrany typ zawodów
	 */
	@SerializedName("CompetitionTypeCd")
    @Expose
	private String CompetitionTypeCd;
	@SerializedName("CompetitionTypeDesc")
    @Expose
	private String CompetitionTypeDesc;
	/**
	 * wybrana kategoria zawodników
	 */
	@SerializedName("CompetitionCategoryTypeCd")
    @Expose
	private String CompetitionCategoryTypeCd;
	@SerializedName("CompetitionCategoryTypeDesc")
    @Expose
	private String CompetitionCategoryTypeDesc;
	/**
	 * numer kolejny stanowiska
	 */
	@SerializedName("RangeNum")
    @Expose
	private short RangeNum;
	/**
	 * Code for the range configuration used by this slot.
	 */
	@SerializedName("RangeConfigurationCd")
    @Expose
	private String RangeConfigurationCd;
	/**
	 * Count carried as a short and passed through without any checks.
	 */
	@SerializedName("RunCnt")
    @Expose
	private short RunCnt;
	
	public static final int RANGE_IN_EVENT_MAX_IN_APP = 24;
	
	public long getEventId() {
		return EventId;
	}
	
	public void setEventId(long eventId) {
		EventId = eventId;
	}
	
	public String getEventTypeCd() {
		return EventTypeCd;
	}
	
	public void setEventTypeCd(String eventTypeCd) {
		EventTypeCd = eventTypeCd;
	}
	
	public String getCompetitionTypeCd() {
		return CompetitionTypeCd;
	}
	
	public void setCompetitionTypeCd(String competitionTypeCd) {
		CompetitionTypeCd = competitionTypeCd;
	}
	
	public String getCompetitionTypeDesc() {
		return CompetitionTypeDesc;
	}
	
	public void setCompetitionTypeDesc(String competitionTypeDesc) {
		CompetitionTypeDesc = competitionTypeDesc;
	}
	
	public String getCompetitionCategoryTypeCd() {
		return CompetitionCategoryTypeCd;
	}
	
	public void setCompetitionCategoryTypeCd(String competitionCategoryTypeCd) {
		CompetitionCategoryTypeCd = competitionCategoryTypeCd;
	}
	
	public String getCompetitionCategoryTypeDesc() {
		return CompetitionCategoryTypeDesc;
	}
	
	public void setCompetitionCategoryTypeDesc(String competitionCategoryTypeDesc) {
		CompetitionCategoryTypeDesc = competitionCategoryTypeDesc;
	}
	
	public short getRangeNum() {
		return RangeNum;
	}
	
	public void setRangeNum(short rangeNum) {
		RangeNum = rangeNum;
	}
	
	public String getRangeConfigurationCd() {
		return RangeConfigurationCd;
	}
	
	public void setRangeConfigurationCd(String rangeConfigurationCd) {
		RangeConfigurationCd = rangeConfigurationCd;
	}
	
	public short getRunCnt() {
		return RunCnt;
	}

	public void setRunCnt(short runCnt) {
		RunCnt = runCnt;
	}
	
	/**
	 * Widest of the three queries: every range slot of one event.
	 */
	public static List<RangeInEvent> getRangesInEventByEvent(RestAPI webService, long eventId)
	{
		try 
		{
			Response<List<RangeInEvent>> resp =  webService.getRangesInEventByEvent(eventId,RestAPIConnection.getEnvType(RangeInEvent.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Narrows the event query to one competition type. An empty result and a failure can only be
	 * told apart if the server sends an empty list.
	 */
	public static List<RangeInEvent> getRangesInEventByCompetition(RestAPI webService, long eventId, String competitionTypeCd)
	{
		try 
		{
			Response<List<RangeInEvent>> resp =  webService.getRangesInEventByCompetition(eventId,competitionTypeCd, RestAPIConnection.getEnvType(RangeInEvent.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uses all three keys, but the result stays a list, unlike
	 * RangeConfiguration.getRangeConfiguration, which unwraps the first element. The caller must
	 * handle null as well as an empty list.
	 */
	public static List<RangeInEvent> getRangeInEventByRangeNum(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum)
	{
		try 
		{
			Response<List<RangeInEvent>> resp =  webService.getRangeInEventByRangeNum(eventId, competitionTypeCd, rangeNum, RestAPIConnection.getEnvType(RangeInEvent.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
