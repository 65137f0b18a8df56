/*
 * Carries one row of results: a competitor's number and name within an event, their club, and one
 * text value per competition type, decoded from JSON with short keys. The two static methods fetch
 * such rows synchronously through a supplied RestAPI, either for a whole event or for an event
 * narrowed by a list of competition types. Neither shows a dialog. Both return null on a network
 * failure or an error response, so callers must check for null before iterating.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CompetitorInCompetitionScore {

	@SerializedName("eid")
	@Expose
	private long eventId;
	@SerializedName("ctcd")
	@Expose
	private String competitionTypeCd;
	@SerializedName("cinnum")
	@Expose
	private short competitorInEventNum;
	@SerializedName("comname")
	@Expose
	private String competitorName;
	@SerializedName("cname")
	@Expose
	private String clubName;
	/**
	 * There is one text field for each of the fifteen codes listed in CompetitionType. Values stay
	 * strings exactly as the service sent them, with no parsing here.
	 */
	@SerializedName("pcz_25t")
	@Expose
	private String Pcz_25Txt;
	@SerializedName("psp_25t")
	@Expose
	private String Psp_25Txt;
	@SerializedName("pdynt")
	@Expose
	private String PdynTxt;
	@SerializedName("pczpm_50t")
	@Expose
	private String PczPM_50Txt;
	@SerializedName("pdynpmt")
	@Expose
	private String PdynPMTxt;
	@SerializedName("kcz_100t")
	@Expose
	private String Kcz_100Txt;
	@SerializedName("kdynt")
	@Expose
	private String KdynTxt;
	@SerializedName("kdow_100t")
	@Expose
	private String Kdow_100Txt;
	@SerializedName("kczak_50t")
	@Expose
	private String KczAK_50Txt;
	@SerializedName("sdynt")
	@Expose
	private String SdynTxt;
	@SerializedName("sdynot")
	@Expose
	private String SdynOTxt;
	@SerializedName("trapt")
	@Expose
	private String TrapTxt;
	@SerializedName("threegunlst")
	@Expose
	private String ThreeGunLSTxt;
	@SerializedName("pirot")
	@Expose
	private String PiROTxt;
	@SerializedName("pirott")
	@Expose
	private String PiRO_TTxt;

	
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

	/**
	 * Stores the given text in competitorName, the field read by getCompetitorName; this class has
	 * no other setter for that field.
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

	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
	}

	public String getPcz_25Txt() {
		return Pcz_25Txt;
	}

	public void setPcz_25Txt(String pcz_25Txt) {
		Pcz_25Txt = pcz_25Txt;
	}

	public String getPsp_25Txt() {
		return Psp_25Txt;
	}

	public void setPsp_25Txt(String psp_25Txt) {
		Psp_25Txt = psp_25Txt;
	}

	public String getPdynTxt() {
		return PdynTxt;
	}

	public void setPdynTxt(String pdynTxt) {
		PdynTxt = pdynTxt;
	}

	public String getPczPM_50Txt() {
		return PczPM_50Txt;
	}

	public void setPczPM_50Txt(String pczPM_50Txt) {
		PczPM_50Txt = pczPM_50Txt;
	}

	public String getPdynPMTxt() {
		return PdynPMTxt;
	}

	public void setPdynPMTxt(String pdynPMTxt) {
		PdynPMTxt = pdynPMTxt;
	}

	public String getKcz_100Txt() {
		return Kcz_100Txt;
	}

	public void setKcz_100Txt(String kcz_100Txt) {
		Kcz_100Txt = kcz_100Txt;
	}

	public String getKdynTxt() {
		return KdynTxt;
	}

	public void setKdynTxt(String kdynTxt) {
		KdynTxt = kdynTxt;
	}

	public String getKdow_100Txt() {
		return Kdow_100Txt;
	}

	public void setKdow_100Txt(String kdow_100Txt) {
		Kdow_100Txt = kdow_100Txt;
	}

	public String getKczAK_50Txt() {
		return KczAK_50Txt;
	}

	public void setKczAK_50Txt(String kczAK_50Txt) {
		KczAK_50Txt = kczAK_50Txt;
	}

	public String getSdynTxt() {
		return SdynTxt;
	}

	public void setSdynTxt(String sdynTxt) {
		SdynTxt = sdynTxt;
	}

	public String getSdynOTxt() {
		return SdynOTxt;
	}

	public void setSdynOTxt(String sdynOTxt) {
		SdynOTxt = sdynOTxt;
	}

	public String getTrapTxt() {
		return TrapTxt;
	}

	public void setTrapTxt(String trapTxt) {
		TrapTxt = trapTxt;
	}

	public String getThreeGunLSTxt() {
		return ThreeGunLSTxt;
	}

	public void setThreeGunLSTxt(String threeGunLSTxt) {
		ThreeGunLSTxt = threeGunLSTxt;
	}

	public String getPiROTxt() {
		return PiROTxt;
	}

	public void setPiROTxt(String piROTxt) {
		PiROTxt = piROTxt;
	}

	public String getPiRO_TTxt() {
		return PiRO_TTxt;
	}

	public void setPiRO_TTxt(String piRO_TTxt) {
		PiRO_TTxt = piRO_TTxt;
	}

	/**
	 * Fetches every row for eventId; returns null on IOException or an error status, because
	 * Retrofit leaves the body null in that case.
	 */
	public static List<CompetitorInCompetitionScore> getCICSByEvent(RestAPI webService, long eventId) {
		Call<List<CompetitorInCompetitionScore>> call;
		Response<List<CompetitorInCompetitionScore>> response;
		try {
			call = webService.getCICSByEvent(eventId, RestAPIConnection.getEnvType(CompetitorInCompetitionScore.class));
			response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * competitionTypesList is passed to the service as given, and it is neither built nor checked
	 * here. Returns null in the same cases as getCICSByEvent.
	 */
	public static List<CompetitorInCompetitionScore> getCICSByCompetitionTypesList(RestAPI webService, long eventId, String competitionTypesList) {
		Call<List<CompetitorInCompetitionScore>> call;
		Response<List<CompetitorInCompetitionScore>> response;
		try {
			call = webService.getCICSByCompetitionTypesList(eventId, competitionTypesList, RestAPIConnection.getEnvType(CompetitorInCompetitionScore.class));
			response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}	
}
