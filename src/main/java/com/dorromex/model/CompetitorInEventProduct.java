/*
 * Holds one product line booked against a competitor's event entry, and wraps the Retrofit calls
 * that list, read, insert, update, re-key and delete such lines. Prices travel as strings. The
 * price setters turn decimal commas into dots before storing, and the total's getter turns dots
 * back into commas, so the stored form and the returned form differ. Every service call passes the
 * environment type RestAPIConnection gives for this class and runs synchronously. Reads answer
 * null on any failure, while writes show a Swing warning for server errors and answer null or
 * false.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import retrofit2.Call;
import retrofit2.Response;

public class CompetitorInEventProduct {

	@SerializedName("EventId")
	@Expose
	private long eventId;	
	@SerializedName("CompetitorId")
	@Expose
	private long competitorId;
	@SerializedName("CompetitorInEventNum")
	@Expose
	private short competitorInEventNum;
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
	@SerializedName("ProductCd")
	@Expose
	private String productCd;
	@SerializedName("ProductGroupCd")
	@Expose
	private String productGroupCd;
	/**
	 * Kept as a string, so any arithmetic on it needs parsing; only values passed through the
	 * setter are sure to use a dot separator.
	 */
	@SerializedName("DefaultPackagePriceAmt")
	@Expose
	private String defaultPackagePriceAmt;
	/**
	 * A short, so package counts lie in -32768..32767.
	 */
	@SerializedName("PackagesNum")
	@Expose
	private short packagesNum;
	/**
	 * Gson fills fields directly rather than through the setters, so values read from the server
	 * keep whatever separator the server sent; only values set in code are normalised to dots.
	 */
	@SerializedName("TotalPriceAmt")
	@Expose
	private String totalPriceAmt;
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
//======    Gettery i settery
	
	public long getEventId() {
		return eventId;
	}
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	public long getCompetitorId() {
		return competitorId;
	}
	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}
	public short getCompetitorInEventNum() {
		return competitorInEventNum;
	}
	public void setCompetitorInEventNum(short competitorInEventNum) {
		this.competitorInEventNum = competitorInEventNum;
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
	public String getProductCd() {
		return productCd;
	}
	public void setProductCd(String productCd) {
		this.productCd = productCd;
	}
	public String getProductGroupCd() {
		return productGroupCd;
	}
	public void setProductGroupCd(String productGroupCd) {
		this.productGroupCd = productGroupCd;
	}
	public String getDefaultPackagePriceAmt() {
		return defaultPackagePriceAmt;
	}
	public void setDefaultPackagePriceAmt(String defaultPackagePriceAmt) {
		// Replaces every comma with a dot: "12,50" is stored as "12.50". A null argument throws
		// NullPointerException, and the getter returns the stored dot form unchanged.
		this.defaultPackagePriceAmt = defaultPackagePriceAmt.replace(",", ".");
	}
	public short getPackagesNum() {
		return packagesNum;
	}
	public void setPackagesNum(short packagesNum) {
		this.packagesNum = packagesNum;
	}
	public String getTotalPriceAmt() {
		// Returns the comma form: a stored "12.50" comes back as "12,50". The field must be
		// non-null when this is called.
		return totalPriceAmt.replace(".", ",");
	}
	public void setTotalPriceAmt(String totalPriceAmt) {
		this.totalPriceAmt = totalPriceAmt.replace(",", ".");
	}

	public String getTechLogin() {
		return techLogin;
	}
	public void setTechLogin(String techLogin) {
		// The argument is ignored, and the login name always comes from InMemoryBuffer's current
		// user description.
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

//=======   Metody pobrania
	
	public static List<CompetitorInEventProduct> getAllCIEP(RestAPI webService, String productGroupCd,String concatenate) {
		// productGroupCd and concatenate are forwarded unchanged; a non-2xx status or an
		// IOException gives null.
		Call<List<CompetitorInEventProduct>> call = webService.getAllCIEP(
				productGroupCd,
				concatenate,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<List<CompetitorInEventProduct>> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<CompetitorInEventProduct> getCIEPByEvent(RestAPI webService, long eventId, String productGroupCd, String concatenate) {
		Call<List<CompetitorInEventProduct>> call = webService.getCIEPByEvent(
				eventId,
				productGroupCd,
				concatenate,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<List<CompetitorInEventProduct>> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<CompetitorInEventProduct> getCIEPByCompetitor(RestAPI webService, long eventId, short competitorInEventNum, String productGroupCd, String concatenate) {
		Call<List<CompetitorInEventProduct>> call = webService.getCIEPByCompetitor(
				eventId,
				competitorInEventNum,
				productGroupCd,
				concatenate,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<List<CompetitorInEventProduct>> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<CompetitorInEventProduct> getCIEP(RestAPI webService, long eventId, short competitorInEventNum, String productCd, String concatenate) {
		Call<CompetitorInEventProduct> call = webService.getCIEP(
				eventId,
				competitorInEventNum,
				productCd,
				concatenate,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<CompetitorInEventProduct> response = call.execute();
			// The service answers with a single object. It is wrapped in a one-element mutable
			// ArrayList so callers get the same list shape as from the other fetches, and the body
			// is checked first because List.of rejects null.
			return response.body() == null ? null : new ArrayList<>(List.of(response.body()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//====   Metody dodawania
	
	public static CompetitorInEventProduct insertCIEP(RestAPI webService, CompetitorInEventProduct CIEP) {
		// Stamps the login before execute() serialises the entity.
		CIEP.setTechLogin(null);
		Call<CompetitorInEventProduct> call = webService.insertCIEP(CIEP, RestAPIConnection
				.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<CompetitorInEventProduct> response = call.execute();
			if(response.isSuccessful()){
				return response.body();
				} else {
					// Status 460 shows a fixed already-defined warning, and any other error shows
					// the server's error body; both paths then return null.
					if(response.code()==460){
						JOptionPane.showMessageDialog(null, "Taki element płatności już zdefiniowany",
								"Błąd dodania płatności",JOptionPane.WARNING_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, response.errorBody().string(),
								"Błąd dodania płatności",JOptionPane.WARNING_MESSAGE);
					}
				}
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike the update and delete calls, this method also shows an IOException to the
			// user, as its toString() text, before returning null.
			JOptionPane.showMessageDialog(null, e.toString(),
					"Błąd dodania płatności",JOptionPane.WARNING_MESSAGE);
		}
		return null;
	}
	
	public static boolean updateCIEP(RestAPI webService, long eventId, short competitorInEventNum, String productCd, CompetitorInEventProduct CIEP) {
		CIEP.setTechLogin(null);
		Call<Void> call = webService.updateCIEP(eventId, competitorInEventNum, productCd, CIEP,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<Void> response = call.execute();
			if(response.isSuccessful()){
				return true;
				} else {
					if(response.code()==460){
						// For 460 the dialog shows only the generic title text, not a
						// duplicate-specific message as the insert does.
						JOptionPane.showMessageDialog(null, "Błąd modyfikacji płatności",
								"Błąd modyfikacji płatności",JOptionPane.WARNING_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, response.errorBody().string(),
								"Uwaga",JOptionPane.WARNING_MESSAGE);
					}
					return false;
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean updateCompetitorIdForCIEP(RestAPI webService, long eventId, short oldCompetitorInEventNum, CompetitorInEventProduct CIEP ) {
		CIEP.setTechLogin(null);
		// oldCompetitorInEventNum travels as its own argument beside the entity, so the entity may
		// carry a different entry number. Only a 2xx status gives true, with the same dialogs as
		// updateCIEP.
		Call<Void> call = webService.updateCompetitorIdForCIEP(eventId, oldCompetitorInEventNum, CIEP,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<Void> response = call.execute();
			if(response.isSuccessful()){
				return true;
				} else {
					if(response.code()==460){
						JOptionPane.showMessageDialog(null, "Błąd modyfikacji płatności",
								"Błąd modyfikacji płatności",JOptionPane.WARNING_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, response.errorBody().string(),
								"Uwaga",JOptionPane.WARNING_MESSAGE);
					}
					return false;
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean deleteCIEP(RestAPI webService, long eventId, short competitorInEventNum, String productCd) {
		// No entity is sent, so no tech login is stamped. Any non-2xx status shows the server's
		// error body and returns false, and an IOException is only printed.
		Call<Void> call = webService.deleteCIEP(
				eventId,
				competitorInEventNum,
				productCd,
				RestAPIConnection.getEnvType(CompetitorInEventProduct.class));
		try {
			Response<Void> response = call.execute();
			if(response.isSuccessful()){
				return true;
			} else {
				JOptionPane.showMessageDialog(null, response.errorBody().string(),
						"Uwaga",JOptionPane.WARNING_MESSAGE);
					return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
