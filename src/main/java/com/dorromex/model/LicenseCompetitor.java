/*
 * Models one competitor licence (number, valid year, three short discipline indicators, start and
 * end dates, login stamp) for Gson. Static helpers wrap the licence endpoints with blocking
 * Retrofit calls, each ending with RestAPIConnection.getEnvType(LicenseCompetitor.class). The
 * helpers list all licences, list one competitor's licences, and find one licence by competitor
 * and year or by number. Updates and deletes can address a record either by competitor id and year
 * or by licence number. Inserts and updates stamp the login first and show a warning dialog on
 * failure. The licence number is stored with '#' in place of '/'.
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

public class LicenseCompetitor {
	/**
	 * Discipline codes as shorts. Nothing in this class links them to the indicator fields below.
	 */
	public static final short DISCIPLINE_PISTOL = 1;
	public static final short DISCIPLINE_RIFLE = 2;
	public static final short DISCIPLINE_SHOTGUN = 4;
	
	@SerializedName("CompetitorId")
	@Expose
	private long competitorId;
	/**
	 * Gson reads and writes this field directly, bypassing the accessors, so JSON carries whatever
	 * form is stored here.
	 */
	@SerializedName("LicenseNum")
	@Expose
	private String licenseNum;
	@SerializedName("ValidYearVal")
	@Expose
	private short validYearVal;
	@SerializedName("PistolInd")
	@Expose
	private short pistolInd;
	@SerializedName("RifleInd")
	@Expose
	private short rifleInd;
	@SerializedName("ShotgunInd")
	@Expose
	private short shotgunInd;
	@SerializedName("LicenseStartDt")
	@Expose
	private String licenseStartDt;
	@SerializedName("LicenseEndDt")
	@Expose
	private String licenseEndDt;	
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	public long getCompetitorId() {
		return competitorId;
	}
	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}
	public String getLicenseNum() {		
		// A stored "A#12" is returned as "A/12". Both accessors dereference the value, so it must
		// be non-null before either is called.
		return licenseNum.replace("#", "/");
	}
	public void setLicenseNum(String licenseNum) {
		// This is the inverse of the getter: "A/12" is stored as "A#12". A '#' already present in
		// the input is kept, and the getter will show it as '/'.
		this.licenseNum = licenseNum.replace("/","#");
	}
	public short getValidYearVal() {
		return validYearVal;
	}
	public void setValidYearVal(short validYearVal) {
		this.validYearVal = validYearVal;
	}
	public short getPistolInd() {
		return pistolInd;
	}
	public void setPistolInd(short pistolInd) {
		this.pistolInd = pistolInd;
	}
	public short getRifleInd() {
		return rifleInd;
	}
	public void setRifleInd(short rifleInd) {
		this.rifleInd = rifleInd;
	}
	public short getShotgunInd() {
		return shotgunInd;
	}
	public void setShotgunInd(short shotgunInd) {
		this.shotgunInd = shotgunInd;
	}
	public String getLicenseStartDt() {
		return licenseStartDt;
	}
	public void setLicenseStartDt(String licenseStartDt) {
		this.licenseStartDt = licenseStartDt;
	}
	public String getLicenseEndDt() {
		return licenseEndDt;
	}
	public void setLicenseEndDt(String licenseEndDt) {
		this.licenseEndDt = licenseEndDt;
	}
	public String getTechLogin() {
		return techLogin;
	}
	public void setTechLogin(String techLogin) {
		// The argument is not read. The login always comes from the current user in
		// InMemoryBuffer.
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}	
	
	public static List<LicenseCompetitor> getAllPZSSLicense(RestAPI webService){
		List<LicenseCompetitor> lLC;    	
		try {
			lLC = webService.getAllPZSSLicense(RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute().body();
			return lLC;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static List<LicenseCompetitor> getCompetitorLicenseByCompetitor(RestAPI webService, long competitorId){
		List<LicenseCompetitor> lLC;
		
		try {
			// Same null rules as above: both a non-2xx reply and an IOException give null.
			lLC = webService.getPZSSLicenseByCompetitor(competitorId, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute().body();
			return lLC;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static LicenseCompetitor getPZSSLicenseByYear(RestAPI webService, long competitorId, short validYearVal){    	
		LicenseCompetitor LC;
		try {
			List<LicenseCompetitor> lLC = webService.getPZSSLicenseByYear(competitorId, validYearVal, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute().body();
			// Only the first element is kept. A null body or an empty list both give null, so "no
			// licence" and a failed HTTP call look the same to callers.
			LC = (lLC == null || lLC.isEmpty()) ? null : lLC.get(0);
			return LC;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	public static LicenseCompetitor getPZSSLicenseByNum(RestAPI webService, String licenseNum){    	
		LicenseCompetitor LC;
		try {
			// Unlike setLicenseNum, this parameter is sent unchanged, without any '/' to '#'
			// conversion.
			List<LicenseCompetitor> lLC = webService.getPZSSLicenseByNum(licenseNum, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute().body();
			LC = (lLC == null || lLC.isEmpty()) ? null : lLC.get(0);
			return LC;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public static LicenseCompetitor insertPZSSLicense(RestAPI webService,LicenseCompetitor PZSSL){
		LicenseCompetitor regCompetitor;
		
		try {
			// The login is stamped onto the caller's object before it is serialized, so the change
			// stays on PZSSL afterwards.
			PZSSL.setTechLogin(null);
			Response<LicenseCompetitor> respHttp = webService.insertPZSSLicense(PZSSL, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute();
			if(respHttp.isSuccessful()) {				
				regCompetitor = respHttp.body();
				return regCompetitor;
			}else {
				// Status 460 gets a fixed text about a licence already defined for this competitor
				// and year. Other failures show the server's error body.
				if(respHttp.code() == 460) {
					 JOptionPane.showMessageDialog(null, "Dla tego zawodnika licencja na ten rok jest już zdefiniowana",	 									 			
									   		"Błąd dodania", JOptionPane.WARNING_MESSAGE);
				}else {
					JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
							   		"Błąd dodania nowej licencji", JOptionPane.WARNING_MESSAGE);
				}
						
				return null;
			}			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}		
	} 
	
	public static boolean updatePZSSLicense(RestAPI webService, long competitorId, short validYearVal, LicenseCompetitor PZSSL){
		Response<Void> respHttp;
		
		try {
			PZSSL.setTechLogin(null);
			// The competitor id and year address the record. updateLicensePZSS below does the same
			// job keyed by licence number.
			respHttp = webService.updatePZSSLicense(competitorId, validYearVal, PZSSL, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute();
			if(respHttp.isSuccessful()) {				
				return true;
			}else {
				if(respHttp.code() == 460) {
					 JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu licencji PZSS",	 									 			
									   		"Błąd modyfikacji", JOptionPane.WARNING_MESSAGE);
				}else {
					JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
								   		"Uwaga", JOptionPane.WARNING_MESSAGE);
				}															
				return false;
			}			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	public static boolean updateLicensePZSS(RestAPI webService, String licenseNum, LicenseCompetitor PZSSL){
		Response<Void> respHttp;

		try {
			PZSSL.setTechLogin(null);
			// The licence number goes into the request as given, not in the '#' form held by the
			// field.
			respHttp = webService.updatePZSSLicense(licenseNum, PZSSL, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute();
			if(respHttp.isSuccessful()) {				
				return true;
			}else {
				if(respHttp.code() == 460) {
					 JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu licencji PZSS",	 									 			
									   		"Błąd modyfikacji", JOptionPane.WARNING_MESSAGE);
				}else {
					JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
								   		"Uwaga", JOptionPane.WARNING_MESSAGE);
				}															
				return false;
			}			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	public static boolean deleteLicensePZSS(RestAPI webService, long competitorId, short validYearVal){
		Response<Void> respHttp;
				
		try {
			// Addresses the licence by competitor id and year. Any non-2xx reply shows its error
			// body, with no special case for 460.
			respHttp = webService.deletePZSSLicense(competitorId, validYearVal, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute();
			if(respHttp.isSuccessful()) {				
				return true;
			}else {
				JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
								"Uwaga", JOptionPane.WARNING_MESSAGE);															
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean deleteLicensePZSS(RestAPI webService, String licenseNum){
		Response<Void> respHttp;

		try {
			// This overload deletes by licence number, which is passed without conversion. Its
			// failure handling matches the overload above.
			respHttp = webService.deletePZSSLicense(licenseNum, RestAPIConnection.getEnvType(LicenseCompetitor.class)).execute();
			if(respHttp.isSuccessful()) {				
				return true;
			}else {
				JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
								"Uwaga", JOptionPane.WARNING_MESSAGE);															
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
