/*
 * Describes one competition as set up inside an event: event and type codes, description,
 * distance, shot count, category, range count and a certificate type code, all filled by Gson from
 * JSON keys of the same names. Two methods build display labels from these fields. A static helper
 * loads all competitions of an event from RestAPI with a blocking call. The label methods read
 * only through the getters, so they reflect whatever the server or the setters last stored.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class CompetitionInEvent
{
	@SerializedName("EventId")
	@Expose
	private long EventId;
	@SerializedName("EventTypeCd")
	@Expose
	private String EventTypeCd;
	@SerializedName("CompetitionTypeCd")
	@Expose
	private String CompetitionTypeCd;
	@SerializedName("CompetitionTypeDesc")
	@Expose
	private String CompetitionTypeDesc;
	/**
	 * Distance and shot count are shorts; the label methods treat zero or a negative value as
	 * absent.
	 */
	@SerializedName("CompetitionTypeDistanceVal")
	@Expose
	private short CompetitionTypeDistanceVal;
	@SerializedName("CompetitionTypeShotsCnt")
	@Expose
	private short CompetitionTypeShotsCnt;
	@SerializedName("CompetitionCategoryTypeCd")
	@Expose
	private String CompetitionCategoryTypeCd;
	@SerializedName("RangeCnt")
	@Expose
	private short RangeCnt;
	@SerializedName("TechCertificateTypeCd")
	@Expose
	private String TechCertificateTypeCd;
	
	public CompetitionInEvent()
	{
	}

	/**
	 * @return the eventId
	 */
	public long getEventId()
	{
		return EventId;
	}

	/**
	 * @param eventId
	 *            the Id of event
	 */
	public void setEventId(long eventId)
	{
		EventId = eventId;
	}

	public String getEventTypeCd()
	{
		return EventTypeCd;
	}

	public void setEventTypeCd(String eventTypeCd)
	{
		EventTypeCd = eventTypeCd;
	}

	public String getCompetitionTypeCd()
	{
		return CompetitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd)
	{
		CompetitionTypeCd = competitionTypeCd;
	}

	public String getCompetitionTypeDesc()
	{
		return CompetitionTypeDesc;
	}

	public void setCompetitionTypeDesc(String competitionType)
	{
		this.CompetitionTypeDesc = competitionType;
	}

	public short getCompetitionTypeDistanceVal()
	{
		return CompetitionTypeDistanceVal;
	}

	public void setCompetitionTypeDistanceVal(short competitionDistance)
	{
		this.CompetitionTypeDistanceVal = competitionDistance;
	}

	public short getCompetitionTypeShotsCnt()
	{
		return CompetitionTypeShotsCnt;
	}

	public void setCompetitionTypeShotsCnt(short competitionTypeShotsCnt)
	{
		CompetitionTypeShotsCnt = competitionTypeShotsCnt;
	}

	public String getCompetitionCategoryTypeCd()
	{
		return CompetitionCategoryTypeCd;
	}

	public void setCompetitionCategoryTypeCd(String competitionCategoryType)
	{
		this.CompetitionCategoryTypeCd = competitionCategoryType;
	}

	public short getRangeCnt() {
		return RangeCnt;
	}

	public void setRangeCnt(short rangeCnt) {
		this.RangeCnt = rangeCnt;
	}

	public String getTECH_CertificateTypeCd() {
		return TechCertificateTypeCd;
	}

	public void setTECH_CertificateTypeCd(String tECH_CertificateType) {
		TechCertificateTypeCd = tECH_CertificateType;
	}

	/**
	 * Builds the label as distance plus a unit word, then the description, then a comma and shots
	 * plus a unit word; the distance part and the shot part are each added only when positive.
	 * Example: distance 50, description X, shots 60 gives "50" with the unit, then X, then ", 60"
	 * with the shots word. Distance 0 and shots 0 give just X. A null description is appended as
	 * the text null.
	 */
	public String getCompetitionTypeFullDesc()
	{
		String fullDesc = "";
		fullDesc = getCompetitionTypeDistanceVal() > 0 ? fullDesc + String.valueOf(getCompetitionTypeDistanceVal()) + " metr\u00f3w " : fullDesc;
		fullDesc += getCompetitionTypeDesc();
		fullDesc = getCompetitionTypeShotsCnt() > 0 ? fullDesc + ", " + String.valueOf(getCompetitionTypeShotsCnt()) + " strza\u0142\u00f3w" : fullDesc;

		return fullDesc;
	}

	/**
	 * Puts the description first, then appends " - ", the distance and a unit word only when the
	 * distance is positive; the shot count is not used. Example: X with distance 25 gives "X - 25"
	 * followed by the unit, while distance 0 leaves just X. A null description stays null when the
	 * distance is zero.
	 */
	public String getCompetitionTypeStdDesc()
	{
		String fullDesc = getCompetitionTypeDesc();
		fullDesc = getCompetitionTypeDistanceVal() > 0 ? fullDesc + " - " + String.valueOf(getCompetitionTypeDistanceVal()) + " metr\u00f3w " : fullDesc;

		return fullDesc;
	}

    /**
     * Loads every competition of the event with the given id; returns null on an I/O failure or an
     * unsuccessful response.
     */
    public static List<CompetitionInEvent> getCompetitionInEvent(RestAPI webService, long envetnId) {

        try {
            Response<List<CompetitionInEvent>> response = webService.getCompetitionInEvent(envetnId,
            		RestAPIConnection.getEnvType(CompetitionInEvent.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }

}
