/*
 * Represents one competitor's payment breakdown for an event, read from the REST service through
 * getCPIES. Every amount is a String exactly as delivered, and the class does no arithmetic on any
 * of them. The range, competition, per-ammunition, sumWpisoweVal and grand total values are all
 * stored side by side, and none is derived from another here. getCPIES runs the call synchronously
 * and returns the deserialized list, or null on an IOException or an error status.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

public class CompetitorPaymentInEventSum {

	@SerializedName("eid")
	@Expose
	private long eventId;
	
	@SerializedName("cinnum")
	@Expose
	private short competitorInEventNum;
	
	@SerializedName("compname")
	@Expose
	private String competitorName;
	
	@SerializedName("cname")
	@Expose
	private String clubName;
	
	/**
	 * These keys do not follow the Java names. Matching a field to the API means going by the
	 * annotation, not the field name.
	 */
	@SerializedName("strzt")
	@Expose
	private String sumRangeVal;
	
	@SerializedName("konkt")
	@Expose
	private String sumCompetitionVal;
	
	/**
	 * Each ammunition amount has its own field rather than an entry in a map. A new ammunition
	 * type therefore needs its own field, key and accessors, and nothing updates sumAmmunitionVal
	 * to include it.
	 */
	@SerializedName("t1270")
	@Expose
	private String ammunition1270Val;
	
	@SerializedName("t22lr")
	@Expose
	private String ammunition22LRVal;	
	
	@SerializedName("t22lrbig")
	@Expose
	private String ammunition22LRBIGVal;

	@SerializedName("ak762t")
	@Expose
	private String ammunition762Val;
	
	@SerializedName("t9x19_13")
	@Expose
	private String ammunition9x19_13Val;
	
	@SerializedName("t9x19_10")
	@Expose
	private String ammunition9x19_10Val;
	
	/**
	 * Stored independently of the per-ammunition fields above. Nothing here checks that it equals
	 * their sum, and it could not without parsing the strings.
	 */
	@SerializedName("amunt")
	@Expose
	private String sumAmmunitionVal;
	
	@SerializedName("wpist")
	@Expose
	private String sumWpisoweVal;
	
	@SerializedName("razemt")
	@Expose
	private String sumTotalVal;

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

	public String getCompetitorName() {
		return competitorName;
	}

	public void setCompetitorName(String competitorName) {
		this.competitorName = competitorName;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getSumRangeVal() {
		return sumRangeVal;
	}

	public void setSumRangeVal(String sumRangeVal) {
		this.sumRangeVal = sumRangeVal;
	}

	public String getSumCompetitionVal() {
		return sumCompetitionVal;
	}

	public void setSumCompetitionVal(String sumCompetitionVal) {
		this.sumCompetitionVal = sumCompetitionVal;
	}

	public String getAmmunition1270Val() {
		return ammunition1270Val;
	}

	public void setAmmunition1270Val(String ammunition1270Val) {
		this.ammunition1270Val = ammunition1270Val;
	}

	public String getAmmunition22LRVal() {
		return ammunition22LRVal;
	}

	/**
	 * The parameter name differs from the field only in letter case. Java names are
	 * case-sensitive, so the assignment without this still targets the field.
	 */
	public void setAmmunition22LRVal(String ammunition22lrVal) {
		ammunition22LRVal = ammunition22lrVal;
	}

	public String getAmmunition22LRBIGVal() {
		return ammunition22LRBIGVal;
	}

	public void setAmmunition22LRBIGVal(String ammunition22lrbigVal) {
		ammunition22LRBIGVal = ammunition22lrbigVal;
	}

	public String getAmmunition762Val() {
		return ammunition762Val;
	}

	public void setAmmunition762Val(String ammunition762Val) {
		this.ammunition762Val = ammunition762Val;
	}

	public String getAmmunition9x19_13Val() {
		return ammunition9x19_13Val;
	}

	public void setAmmunition9x19_13Val(String ammunition9x19_13Val) {
		this.ammunition9x19_13Val = ammunition9x19_13Val;
	}

	public String getAmmunition9x19_10Val() {
		return ammunition9x19_10Val;
	}

	public void setAmmunition9x19_10Val(String ammunition9x19_10Val) {
		this.ammunition9x19_10Val = ammunition9x19_10Val;
	}

	public String getSumAmmunitionVal() {
		return sumAmmunitionVal;
	}

	public void setSumAmmunitionVal(String sumAmmunitionVal) {
		this.sumAmmunitionVal = sumAmmunitionVal;
	}

	public String getSumWpisoweVal() {
		return sumWpisoweVal;
	}

	public void setSumWpisoweVal(String sumWpisoweVal) {
		this.sumWpisoweVal = sumWpisoweVal;
	}

	public String getSumTotalVal() {
		return sumTotalVal;
	}

	public void setSumTotalVal(String sumTotalVal) {
		this.sumTotalVal = sumTotalVal;
	}
	
	/**
	 * Only the event id and the environment value are sent. A null result means the call threw or
	 * the server returned an error status, while an empty list means the server found no rows.
	 */
	static public List<CompetitorPaymentInEventSum> getCPIES(RestAPI webService, 
			 long eventId) 
	{
		try {
				return webService.getCPIES(
					eventId, 
					RestAPIConnection.getEnvType(CompetitorPaymentInEventSum.class)).execute().body();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
}
