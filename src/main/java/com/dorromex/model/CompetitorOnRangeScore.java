/*
 * Carries one competitor's score summary within an event competition, as returned by the REST
 * service. Rows can be fetched for one weapon class or for a whole competition type. The JSON keys
 * are short codes mapped through @SerializedName: renaming a Java field is harmless, but changing
 * a key breaks deserialization. Besides the identity fields, each row holds the total both as text
 * and as a float, plus twenty-four text columns r1t to r24t that the class only stores and
 * returns. Both lookups run synchronously and return null when the call throws or the server
 * answers with an error status.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

public class CompetitorOnRangeScore {
	
	/**
	 * These keys are abbreviated and differ from the full names CompetitorOnRange uses, such as
	 * EventId. JSON shaped for one class leaves the other class's fields at their defaults.
	 */
	@SerializedName("eid")
	@Expose
	private long eventId;
	
	@SerializedName("ctcd")
	@Expose
	private String competitionTypeCd;
	
	@SerializedName("wctcd")
	@Expose
	private String weaponClassTypeCd;
	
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
	 * The total as text, exactly as the server sends it. Nothing in this class derives it from
	 * sumScore or keeps the two in step.
	 */
	@SerializedName("sval")
	@Expose
	private String sumScoreVal;	
	
	/**
	 * Numeric total. When the samt key is absent from the JSON, it keeps the default of 0.0.
	 */
	@SerializedName("samt")
	@Expose
	private float sumScore;
	
	/**
	 * First of twenty-four String columns, r1t through r24t, each mapped from the key of the same
	 * name. A key missing from the JSON leaves its column null.
	 */
	@SerializedName("r1t")
	@Expose
	private String r1t;
	
	@SerializedName("r2t")
	@Expose
	private String r2t;
	
	@SerializedName("r3t")
	@Expose
	private String r3t;
	
	@SerializedName("r4t")
	@Expose
	private String r4t;
	
	@SerializedName("r5t")
	@Expose
	private String r5t;
	
	@SerializedName("r6t")
	@Expose
	private String r6t;
	
	@SerializedName("r7t")
	@Expose
	private String r7t;
	
	@SerializedName("r8t")
	@Expose
	private String r8t;
	
	@SerializedName("r9t")
	@Expose
	private String r9t;
	
	@SerializedName("r10t")
	@Expose
	private String r10t;
	
	@SerializedName("r11t")
	@Expose
	private String r11t;
	
	@SerializedName("r12t")
	@Expose
	private String r12t;
	
	@SerializedName("r13t")
	@Expose
	private String r13t;
	
	@SerializedName("r14t")
	@Expose
	private String r14t;
	
	@SerializedName("r15t")
	@Expose
	private String r15t;
	
	@SerializedName("r16t")
	@Expose
	private String r16t;
	
	@SerializedName("r17t")
	@Expose
	private String r17t;
	
	@SerializedName("r18t")
	@Expose
	private String r18t;
	
	@SerializedName("r19t")
	@Expose
	private String r19t;
	
	@SerializedName("r20t")
	@Expose
	private String r20t;
	
	@SerializedName("r21t")
	@Expose
	private String r21t;
	
	@SerializedName("r22t")
	@Expose
	private String r22t;
	
	@SerializedName("r23t")
	@Expose
	private String r23t;
	
	/**
	 * Last of the numbered columns. They are separate fields rather than an array, so adding one
	 * means a new field, key and accessor pair.
	 */
	@SerializedName("r24t")
	@Expose
	private String r24t;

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

	public String getWeaponClassTypeCd() {
		return weaponClassTypeCd;
	}

	public void setWeaponClassTypeCd(String weaponClassTypeCd) {
		this.weaponClassTypeCd = weaponClassTypeCd;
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

	public String getSumScoreVal() {
		return sumScoreVal;
	}

	public void setSumScoreVal(String sumScoreVal) {
		this.sumScoreVal = sumScoreVal;
	}

	public float getSumScore() {
		return sumScore;
	}

	public void setSumScore(float sumScore) {
		this.sumScore = sumScore;
	}

	/**
	 * The numbered accessors are plain pass-throughs with no index lookup. Code that needs column
	 * n has to call the matching getter by name.
	 */
	public String getR1t() {
		return r1t;
	}

	public void setR1t(String r1t) {
		this.r1t = r1t;
	}

	public String getR2t() {
		return r2t;
	}

	public void setR2t(String r2t) {
		this.r2t = r2t;
	}

	public String getR3t() {
		return r3t;
	}

	public void setR3t(String r3t) {
		this.r3t = r3t;
	}

	public String getR4t() {
		return r4t;
	}

	public void setR4t(String r4t) {
		this.r4t = r4t;
	}

	public String getR5t() {
		return r5t;
	}

	public void setR5t(String r5t) {
		this.r5t = r5t;
	}

	public String getR6t() {
		return r6t;
	}

	public void setR6t(String r6t) {
		this.r6t = r6t;
	}

	public String getR7t() {
		return r7t;
	}

	public void setR7t(String r7t) {
		this.r7t = r7t;
	}

	public String getR8t() {
		return r8t;
	}

	public void setR8t(String r8t) {
		this.r8t = r8t;
	}

	public String getR9t() {
		return r9t;
	}

	public void setR9t(String r9t) {
		this.r9t = r9t;
	}

	public String getR10t() {
		return r10t;
	}

	public void setR10t(String r10t) {
		this.r10t = r10t;
	}

	public String getR11t() {
		return r11t;
	}

	public void setR11t(String r11t) {
		this.r11t = r11t;
	}

	public String getR12t() {
		return r12t;
	}

	public void setR12t(String r12t) {
		this.r12t = r12t;
	}

	public String getR13t() {
		return r13t;
	}

	public void setR13t(String r13t) {
		this.r13t = r13t;
	}

	public String getR14t() {
		return r14t;
	}

	public void setR14t(String r14t) {
		this.r14t = r14t;
	}

	public String getR15t() {
		return r15t;
	}

	public void setR15t(String r15t) {
		this.r15t = r15t;
	}

	public String getR16t() {
		return r16t;
	}

	public void setR16t(String r16t) {
		this.r16t = r16t;
	}

	public String getR17t() {
		return r17t;
	}

	public void setR17t(String r17t) {
		this.r17t = r17t;
	}

	public String getR18t() {
		return r18t;
	}

	public void setR18t(String r18t) {
		this.r18t = r18t;
	}

	public String getR19t() {
		return r19t;
	}

	public void setR19t(String r19t) {
		this.r19t = r19t;
	}

	public String getR20t() {
		return r20t;
	}

	public void setR20t(String r20t) {
		this.r20t = r20t;
	}

	public String getR21t() {
		return r21t;
	}

	public void setR21t(String r21t) {
		this.r21t = r21t;
	}

	public String getR22t() {
		return r22t;
	}

	public void setR22t(String r22t) {
		this.r22t = r22t;
	}

	public String getR23t() {
		return r23t;
	}

	public void setR23t(String r23t) {
		this.r23t = r23t;
	}

	public String getR24t() {
		return r24t;
	}

	public void setR24t(String r24t) {
		this.r24t = r24t;
	}

	/**
	 * The three filters go to RestAPI.getCORSByWeaponClass positionally. The two String parameters
	 * are next to each other, so mixing them up compiles but sends the wrong query.
	 */
	static public List<CompetitorOnRangeScore> getCORSByWeaponClass(RestAPI webService, 
			 														long eventId, 
			 														String competitionTypeCd,
			 														String weaponClassTypeCd) 
	{
		try {
				return webService.getCORSByWeaponClass(
					eventId, 
					competitionTypeCd,
					weaponClassTypeCd,
					RestAPIConnection.getEnvType(CompetitorOnRangeScore.class)).execute().body();		
		} catch (IOException e) {
			// The stack trace is the only report. Unlike insertCIEPIns, no dialog appears, and the
			// caller sees only null.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same call shape as the weapon class lookup minus that argument. Which rows the broader query
	 * returns is decided by the server.
	 */
	static public List<CompetitorOnRangeScore> getCORSByCompetitionType(RestAPI webService, 
																		long eventId, 
																		String competitionTypeCd) 
	{
		try {
				return webService.getCORSByCompetitionType(
					eventId, 
					competitionTypeCd,
					RestAPIConnection.getEnvType(CompetitorOnRangeScore.class)).execute().body();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
