/*
 * Describes one scheduled entry of a competitor in an event, fetched for an event and competitor
 * number from the REST service. Gson fills most fields from short JSON keys. competitionFullDesc
 * has no key; it is looked up from InMemoryBuffer using the competition type code.
 * getCompetitorScheduleInEvent runs the call synchronously and returns the list, or null on an
 * IOException or an error status.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

public class CompetitorScheduleInEvent {
    
	@SerializedName("eid") 
	@Expose
	private long eventId;
	
	@SerializedName("cinnum")
	@Expose
	private short competitorInEventNum;
	
	@SerializedName("ctcd")
	@Expose
	private String competitionTypeCd;
	
	private String competitionFullDesc;
	
	@SerializedName("wccd")
	@Expose
	private String weaponClassTypeCd;
	
	@SerializedName("cid")
	@Expose
	private long competitorId;
	
	@SerializedName("cname")
	@Expose
	private String competitorName;
	
	@SerializedName("clubname")
	@Expose
	private String clubName;
	
	@SerializedName("alind")
	@Expose
	private String actualPZSSLicenseNum;
	
	@SerializedName("pcd")
	@Expose
	private String productCd;
	
	/**
	 * packetSizeQty and packagesNum are delivered as two separate counts, and this class never
	 * multiplies or otherwise combines them.
	 */
	@SerializedName("pqty")
	@Expose
	private int packetSizeQty;
	
	@SerializedName("packnum")
	@Expose
	private int packagesNum;
	
	@SerializedName("pkind")
	@Expose
	private boolean PKInd;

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
	
	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
	}

	public String getCompetitionFullDesc() {
		return competitionFullDesc;
	}

	/**
	 * The argument is ignored and the text is derived from competitionTypeCd. That field must
	 * therefore be set first; if it is still null, the lookup receives null.
	 */
	public void setCompetitionFullDesc(String competitionFullDesc) {
		this.competitionFullDesc = InMemoryBuffer.getFullDescForCompetition(competitionTypeCd);
	}

	public String getWeaponClassTypeCd() {
		return weaponClassTypeCd;
	}

	public void setWeaponClassTypeCd(String weaponClassTypeCd) {
		// the value is ignored
	}

	public long getCompetitorId() {
		return competitorId;
	}

	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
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

	public String getActualPZSSLicenseNum() {
		return actualPZSSLicenseNum;
	}

	public void setActualPZSSLicenseNum(String actualPZSSLicenseNum) {
		this.actualPZSSLicenseNum = actualPZSSLicenseNum;
	}

	public String getProductCd() {
		return productCd;
	}

	public void setProductCd(String productCd) {
		this.productCd = productCd;
	}

	public int getPacketSizeQty() {
		return packetSizeQty;
	}

	public void setPacketSizeQty(int packetSizeQty) {
		this.packetSizeQty = packetSizeQty;
	}

	public int getPackagesNum() {
		return packagesNum;
	}

	public void setPackagesNum(int packagesNum) {
		this.packagesNum = packagesNum;
	}

	public boolean isPKInd() {
		return PKInd;
	}

	public void setPKInd(boolean pKInd) {
		PKInd = pKInd;
	}
	
	
	/**
	 * The first argument is sent to the server as the event id, together with the competitor
	 * number. On an IOException the stack trace is printed and the method returns null.
	 */
	static public List<CompetitorScheduleInEvent> getCompetitorScheduleInEvent(RestAPI webService, 
			 long evendId,
			 short competitorInEventNum) 
	{
		try {
				return webService.getCompetitorScheduleInEvent(
					evendId, 
					competitorInEventNum,
					RestAPIConnection.getEnvType(CompetitorScheduleInEvent.class)).execute().body();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
