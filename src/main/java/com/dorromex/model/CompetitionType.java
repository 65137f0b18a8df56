/*
 * Models a competition type record exchanged as JSON with a REST service, and holds static code
 * tables for the fifteen named types. Each named type has a string code, a single-bit flag value
 * and a position. They are tied so that COMPETITION_IND_x equals 1 shifted left by
 * COMPETITION_POS_x, and COMPETITION_TYPE[COMPETITION_POS_x] equals the code. The static methods
 * run synchronous Retrofit calls through a supplied RestAPI, passing an environment value obtained
 * for this class. Failures come back as null or false, in some cases with a Swing warning dialog;
 * insert and update first stamp the current user's login into the record.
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

import retrofit2.Call;
import retrofit2.Response;

public class CompetitionType {

	/**
	 * Code strings as carried in CompetitionTypeCd; the same constants fill the first fifteen
	 * slots of COMPETITION_TYPE, and slots after them hold empty strings.
	 */
	public static final String COMPETITION_Pcz_25 = "Pcz_25";
	public static final String COMPETITION_Psp_25 = "Psp_25";
	public static final String COMPETITION_PczPM_50 = "PczPM_50";
	public static final String COMPETITION_Pdyn = "Pdyn";
	public static final String COMPETITION_Kcz_100 = "Kcz_100";
	public static final String COMPETITION_Kdow_100= "Kdow_100";
	public static final String COMPETITION_KczAK_50 = "KczAK_50";
	public static final String COMPETITION_Kdyn = "Kdyn";
	public static final String COMPETITION_Sdyn = "Sdyn";
	public static final String COMPETITION_SdynO = "SdynO";
	public static final String COMPETITION_3GunLS = "3GunLS";
	public static final String COMPETITION_PiRO = "PiRO";
	public static final String COMPETITION_Trap = "Trap";
	public static final String COMPETITION_PdynPM = "PdynPM";
	public static final String COMPETITION_PiRO_T = "PiRO_T";
	
	/**
	 * Each flag is a distinct power of two, so several types can share one int via bitwise OR and
	 * be tested with AND; for example Pcz_25 plus Kdyn is 1 | 128 = 129.
	 */
	public static final int COMPETITION_IND_Pcz_25 = 1;
	public static final int COMPETITION_IND_Psp_25 = 2;
	public static final int COMPETITION_IND_PczPM_50 = 4;
	public static final int COMPETITION_IND_Pdyn = 8;
	public static final int COMPETITION_IND_Kcz_100 = 16;
	public static final int COMPETITION_IND_Kdow_100= 32;
	public static final int COMPETITION_IND_KczAK_50 = 64;
	public static final int COMPETITION_IND_Kdyn = 128;
	public static final int COMPETITION_IND_Sdyn = 256;
	public static final int COMPETITION_IND_SdynO = 512;
	public static final int COMPETITION_IND_3GunLS = 1024;
	public static final int COMPETITION_IND_PiRO = 2048;
	public static final int COMPETITION_IND_Trap = 4096;
	public static final int COMPETITION_IND_PdynPM = 8192;
	public static final int COMPETITION_IND_PiRO_T = 16384;
	
	/**
	 * Each position is the bit number of the matching flag: Kdyn's flag 128 is 1 << 7, and
	 * COMPETITION_POS_Kdyn is 7.
	 */
	public static final int COMPETITION_POS_Pcz_25 = 0;
	public static final int COMPETITION_POS_Psp_25 = 1;
	public static final int COMPETITION_POS_PczPM_50 = 2;
	public static final int COMPETITION_POS_Pdyn = 3;
	public static final int COMPETITION_POS_Kcz_100 = 4;
	public static final int COMPETITION_POS_Kdow_100 = 5;
	public static final int COMPETITION_POS_KczAK_50 = 6;
	public static final int COMPETITION_POS_Kdyn = 7;
	public static final int COMPETITION_POS_Sdyn = 8;
	public static final int COMPETITION_POS_SdynO = 9;
	public static final int COMPETITION_POS_3GunLS = 10;
	public static final int COMPETITION_POS_PiRO = 11;
	public static final int COMPETITION_POS_Trap = 12;
	public static final int COMPETITION_POS_PdynPM = 13;
	public static final int COMPETITION_POS_PiRO_T = 14;

	// Indexed by COMPETITION_POS_*, one slot per bit of COMPETITION_IND_*
	public static final String[] COMPETITION_TYPE = {
			COMPETITION_Pcz_25, COMPETITION_Psp_25, COMPETITION_PczPM_50, COMPETITION_Pdyn, 
			COMPETITION_Kcz_100, COMPETITION_Kdow_100, COMPETITION_KczAK_50, COMPETITION_Kdyn, 
			COMPETITION_Sdyn, COMPETITION_SdynO, COMPETITION_3GunLS, COMPETITION_PiRO, COMPETITION_Trap,
			COMPETITION_PdynPM, COMPETITION_PiRO_T,
			"","","","","","","","","","","","","","","","",""
		};


	@SerializedName("CompetitionTypeCd")
	@Expose
	private String CompetitionTypeCd;
	@SerializedName("CompetitionTypeDesc")
	@Expose
	private String CompetitionTypeDesc;
	/**
	 * Distance and shot count are shorts; the two description builders below treat zero or
	 * negative values as absent.
	 */
	@SerializedName("CompetitionTypeDistanceVal")
	@Expose
	private short CompetitionTypeDistanceVal;
	@SerializedName("CompetitionTypeShotsCnt")
	@Expose
	private short CompetitionTypeShotsCnt;
	@SerializedName("RangeDefaultConfigCd")
	@Expose
	private String RangeDefaultConfigCd;
	@SerializedName("CompetitionCategoryTypeCd")
	@Expose
	private String CompetitionCategoryTypeCd;
	/**
	 * A value decoded from the service stays as received; only a call to setTechLogin replaces it
	 * with the local user's login.
	 */
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	@SerializedName("TechCertificateTypeCd")
	@Expose
	private String TechCertificateTypeCd;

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

	public short getCompetitionTypeDistanceVal() {
		return CompetitionTypeDistanceVal;
	}

	public void setCompetitionTypeDistanceVal(short competitionTypeDistanceVal) {
		CompetitionTypeDistanceVal = competitionTypeDistanceVal;
	}

	public short getCompetitionTypeShotsCnt() {
		return CompetitionTypeShotsCnt;
	}

	public void setCompetitionTypeShotsCnt(short competitionTypeShotsCnt) {
		CompetitionTypeShotsCnt = competitionTypeShotsCnt;
	}

	public String getRangeDefaultConfigCd() {
		return RangeDefaultConfigCd;
	}

	public void setRangeDefaultConfigCd(String rangeDefaultConfigCd) {
		RangeDefaultConfigCd = rangeDefaultConfigCd;
	}

	public String getCompetitionCategoryTypeCd() {
		return CompetitionCategoryTypeCd;
	}

	public void setCompetitionCategoryTypeCd(String competitionCategoryTypeCd) {
		CompetitionCategoryTypeCd = competitionCategoryTypeCd;
	}
	
	public String getTechLogin() {
		return techLogin;
	}

	// The argument is ignored; the login of the current user is always stored
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

	public String getTechCertificateTypeCd() {
		return TechCertificateTypeCd;
	}

	public void setTechCertificateTypeCd(String techCertificateTypeCd) {
		TechCertificateTypeCd = techCertificateTypeCd;
	}
	
	/**
	 * Joins distance, description and shots, dropping a part whose number is not positive.
	 * Distance 25, description "X" and shots 10 give "25 metrów X 10 strzałów"; with distance 0
	 * the result is "X 10 strzałów". A null description is appended as the text "null".
	 */
	public String getCompetitionTypeFullDesc(){
		String fullDesc="";
		fullDesc += getCompetitionTypeDistanceVal() > 0 ? String.valueOf(getCompetitionTypeDistanceVal()) + " metrów " : "";
		fullDesc += getCompetitionTypeDesc();
		fullDesc += getCompetitionTypeShotsCnt() > 0 ? " " + String.valueOf(getCompetitionTypeShotsCnt()) + " strzałów" : "";
		return fullDesc;
	}
	
	/**
	 * Appends " - <distance> metrów " only for a positive distance, so distance 25 gives "X - 25
	 * metrów " with a trailing space. Otherwise the description is returned unchanged, which may
	 * be null.
	 */
	public String getCompetitionTypeStdDesc(){
		String fullDesc;
		fullDesc = getCompetitionTypeDesc();
		fullDesc = getCompetitionTypeDistanceVal() > 0 ? fullDesc + " - " + String.valueOf(getCompetitionTypeDistanceVal()) + " metrów " : fullDesc;
		return fullDesc;
	}

	/**
	 * Runs the call on the calling thread. Retrofit leaves the body null for a non-2xx status, so
	 * null means either a network failure or an error response; no dialog is shown.
	 */
	public static List<CompetitionType> getAllCompetitionType(RestAPI webService) {
		Call<List<CompetitionType>> call;
		Response<List<CompetitionType>> response;
		try {
			call = webService.getAllCompetitionType(RestAPIConnection.getEnvType(CompetitionType.class));
			response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Follows the same pattern as getAllCompetitionType for one code: null on IOException or on an
	 * error status.
	 */
	public static CompetitionType getCompetitionType(RestAPI webService, String competitionTypeCd) {
		Call<CompetitionType> call;
		Response<CompetitionType> response;
		try {
			call = webService.getCompetitionType(competitionTypeCd,RestAPIConnection.getEnvType(CompetitionType.class));
			response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static CompetitionType insertCompetitionType(RestAPI webService, CompetitionType CT) {
		Call<CompetitionType> call;
		Response<CompetitionType> response;
		try {
			// Stamps the current user's login into the caller's object so it is serialized in the
			// request body; the object keeps that login afterwards.
			CT.setTechLogin(null);
			call = webService.insertCompetitionType(CT,RestAPIConnection.getEnvType(CompetitionType.class));
			response = call.execute();
			if (response.isSuccessful()) {
				return response.body();
			}else {
				// Status 460 shows a fixed warning text, and any other failure shows the server's
				// error body. Reading that body can throw IOException, which the catch turns into
				// null.
				if(response.code()==460){
    						JOptionPane.showMessageDialog(null, "Taka konkurencja jest już zdefiniowana", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
    					}
    					else
    						JOptionPane.showMessageDialog(
    								null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE );
    					return null;
					}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The key in competitionTypeCd is sent separately from the body's own code, and nothing here
	 * checks that they match. Returns true only for a 2xx status; dialogs follow the same rules as
	 * insertCompetitionType.
	 */
	public static boolean updateCompetitionType(RestAPI webService, String competitionTypeCd, CompetitionType CT) {
		Call<Void> call;
		Response<Void> response;
		try {
			CT.setTechLogin(null);
			call = webService.updateCompetitionType(competitionTypeCd, CT,RestAPIConnection.getEnvType(CompetitionType.class));
			response = call.execute();
			if (response.isSuccessful()) {
				return true;
			}else {
				if(response.code()==460){
					JOptionPane.showMessageDialog(null, "Taka konkurencja jest już zdefiniowana", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(
							null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE );
				return false;
				}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sends no body and stamps no login. Any error status shows the error body text and returns
	 * false; a network failure returns false after printing the stack trace.
	 */
	public static boolean deleteCompetitionType(RestAPI webService, String competitionTypeCd) {
		Call<Void> call;
		Response<Void> response;
		try {
			call = webService.deleteCompetitionType(competitionTypeCd,RestAPIConnection.getEnvType(CompetitionType.class));
			response = call.execute();
			if (response.isSuccessful()) {
				return true;
			}else {
				JOptionPane.showMessageDialog(
						null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE );
				return false;
				}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}


}
