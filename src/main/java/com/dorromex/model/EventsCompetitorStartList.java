/*
 * Read-only view of one competitor's result in one event, decoded by Gson from abbreviated JSON
 * keys. It carries event, category and competition codes with descriptions, plus score and rank.
 * The single static helper fetches these rows for a competitor, filtered by year, category and
 * competition, in one blocking Retrofit call. Failures reach the caller only as null, with no
 * dialog.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

public class EventsCompetitorStartList {	
	@SerializedName("cid")
	@Expose
	private long competitorId;
	@SerializedName("eid")
	@Expose
	private long eventId;
	@SerializedName("etcd")
	@Expose
	private String eventTypeCd;
	@SerializedName("edesc")
	@Expose
	private String eventDesc;	
	/**
	 * Kept as the raw string from the server, and no date parsing happens in this class.
	 */
	@SerializedName("estartdt")
	@Expose
	private String eventStartDt;
	@SerializedName("el")
	@Expose
	private String eventLocation;	
	@SerializedName("cctcd")
	@Expose
	private String competitionCategoryTypeCd;
	@SerializedName("cctdesc")
	@Expose
	private String competitionCategoryTypeDesc;
	@SerializedName("ctcd")
	@Expose
	private String competitionTypeCd;
	@SerializedName("ctdesc")
	@Expose
	private String competitionTypeDesc;
	/**
	 * The score stays text exactly as received. Numeric comparison needs conversion by the caller.
	 */
	@SerializedName("scoreval")
	@Expose
	private String scoreVal;
	/**
	 * A primitive int, so a missing rank key leaves 0, which cannot be told apart from an explicit
	 * 0.
	 */
	@SerializedName("rank")
	@Expose
	private int rank;
	public long getCompetitorId() {
		return competitorId;
	}
	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}
	public long getEventId() {
		return eventId;
	}
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	public String getEventTypeCd() {
		return eventTypeCd;
	}
	public void setEventTypeCd(String eventTypeCd) {
		this.eventTypeCd = eventTypeCd;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}
	public String getEventStartDt() {
		return eventStartDt;
	}
	public void setEventStartDt(String eventStartDt) {
		this.eventStartDt = eventStartDt;
	}	
	public String getEventLocation() {
		return eventLocation;
	}
	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}
	public String getCompetitionCategoryTypeCd() {
		return competitionCategoryTypeCd;
	}
	public void setCompetitionCategoryTypeCd(String competitionCategoryTypeCd) {
		this.competitionCategoryTypeCd = competitionCategoryTypeCd;
	}
	public String getCompetitionCategoryTypeDesc() {
		return competitionCategoryTypeDesc;
	}
	public void setCompetitionCategoryTypeDesc(String competitionCategoryTypeDesc) {
		this.competitionCategoryTypeDesc = competitionCategoryTypeDesc;
	}
	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}
	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
	}
	public String getCompetitionTypeDesc() {
		return competitionTypeDesc;
	}
	public void setCompetitionTypeDesc(String competitionTypeDesc) {
		this.competitionTypeDesc = competitionTypeDesc;
	}
	public String getScoreVal() {
		return scoreVal;
	}
	public void setScoreVal(String scoreVal) {
		this.scoreVal = scoreVal;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	/**
	 * year is a short, so an int value must be cast, for example (short) selectedYear.
	 */
	public static List<EventsCompetitorStartList> getEventsCompetitor(RestAPI webService, long competitorId, short year, String category, String competition){		
		List<EventsCompetitorStartList> lCompetitor;
		try {
			// A non-2xx reply gives a null body, and an IOException is printed and falls through
			// to the null return below.
			lCompetitor = webService.getEventsCompetitor(competitorId, year, category, competition, RestAPIConnection.getEnvType(EventsCompetitorStartList.class)).execute().body();
			return lCompetitor; 			
		} catch (IOException e) {			
			e.printStackTrace();
		} 
		return null;
	}	
}
