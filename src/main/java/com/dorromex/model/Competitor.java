/*
 * Holds one competitor's personal and club data as exchanged in JSON with the REST service, with
 * setters that normalise name casing. The static methods wrap synchronous Retrofit calls on a
 * supplied RestAPI for listing, fetching, inserting, updating and deleting, each passing an
 * environment value obtained for this class. Insert and update first stamp the current user's
 * login into the record. Failures come back as null or false, and insert, update and delete also
 * show a Swing warning dialog when the service answers with an error status.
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

public class Competitor {

	/**
	 * Gson writes these fields directly when decoding, so names received from the service skip the
	 * casing rules in the setters below.
	 */
	@SerializedName("CompetitorId")
	@Expose
	private long CompetitorId;
	@SerializedName("LastName")
	@Expose
	private String lastName;
	@SerializedName("FirstName")
	@Expose
	private String firstName;
	@SerializedName("MiddleName")
	@Expose
	private String middleName;
	@SerializedName("Email")
	@Expose
	private String email;
	@SerializedName("PhoneNum")
	@Expose
	private String phoneNum;
	@SerializedName("Sex")
	@Expose
	private String sex;
	@SerializedName("ClubId")
	@Expose
	private long clubId;
	@SerializedName("ClubName")
	@Expose
	private String clubName;
	@SerializedName("ActualPZSSLicense")
	@Expose
	private String actualPZSSLicenseNum;
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;

	public long getCompetitorId() {
		return CompetitorId;
	}

	public void setCompetitorId(long competitorId) {
		CompetitorId = competitorId;
	}
	
	public String getLastName() {
		return lastName;
	}

	/**
	 * Upper-cases the whole value, so "abc" becomes "ABC", using the JVM default locale; null and
	 * empty strings are stored unchanged.
	 */
	public void setLastName(String lastName) {
		if(lastName != null && !lastName.isEmpty()) {
			this.lastName = lastName.toUpperCase();
		}else {
			this.lastName = lastName;
		}
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Capitalises the first character and lower-cases the rest, so "xYZ" becomes "Xyz". A single
	 * character is just upper-cased, and null or empty passes through unchanged.
	 */
	public void setFirstName(String firstName) {
		if(firstName != null && !firstName.isEmpty()) {
			if(firstName.length()> 1) {
				this.firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
			}else {
				this.firstName = firstName.toUpperCase();
			}
		}else {
			this.firstName = firstName;
		}
	}

	public String getMiddleName() {
		return middleName;
	}

	/**
	 * Applies the same casing rule as setFirstName.
	 */
	public void setMiddleName(String middleName) {
		if(middleName != null && !middleName.isEmpty()) {
			if(middleName.length()> 1) {
				this.middleName = middleName.substring(0, 1).toUpperCase() + middleName.substring(1).toLowerCase();
			}else {
				this.middleName = middleName.toUpperCase();
			}
		}else {
			this.middleName = middleName;
		}
	}


	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public long getClubId() {
		return clubId;
	}

	public void setClubId(long clubId) {
		this.clubId = clubId;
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
	
	public String getTechLogin() {
		return techLogin;
	}

	// The argument is ignored; the login of the current user is always stored
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

	/**
	 * likeStr goes to the service unchanged. The method returns null on a network failure or an
	 * error status, without a dialog.
	 */
	public static List<Competitor> getAllCompetitors(RestAPI webService, String likeStr) {
		Call<List<Competitor>> call;
		Response<List<Competitor>> response;
		try {
			call = webService.getAllCompetitors(likeStr,RestAPIConnection.getEnvType(Competitor.class));
			response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null when the call fails or when the service answers with an error status, since the
	 * body is then null.
	 */
	public static Competitor getCompetitor(RestAPI webService, long competitorId) {
		Call<Competitor> call;
		Response<Competitor> response;
		try {
			call = webService.getCompetitor(competitorId,RestAPIConnection.getEnvType(Competitor.class));
			response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Competitor insertCompetitor(RestAPI webService, Competitor C) {
		Call<Competitor> call;
		Response<Competitor> response;
		try {
			// Stamps the current user's login into the object being sent; the caller's instance
			// keeps it afterwards.
			C.setTechLogin(null);
			call = webService.insertCompetitor(C,RestAPIConnection.getEnvType(Competitor.class));
			response = call.execute();
			if (response.isSuccessful()) {
				return response.body();
			}else {
				// Status 460 shows a fixed warning text, and other errors show the server's error
				// body. Reading that body can throw IOException, which the catch turns into null.
				if(response.code()==460){
					JOptionPane.showMessageDialog(null, "Taki klub został już zdefiniowany", "Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The competitorId parameter is sent separately from the body's CompetitorId, and nothing here
	 * checks that they agree. Returns true only for a 2xx status.
	 */
	public static boolean updateCompetitor(RestAPI webService, long competitorId, Competitor C) {
		Call<Void> call;
		Response<Void> response;
		try {
			C.setTechLogin(null);
			call = webService.updateCompetitor(competitorId, C,RestAPIConnection.getEnvType(Competitor.class));
			response = call.execute();
			if (response.isSuccessful()) {
				return true;
			}else {
				if(response.code()==460){
					JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu klubu", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sends no body and stamps no login; an error status shows the error body and returns false.
	 */
	public static boolean deleteCompetitor(RestAPI webService, long competitorId) {
		Call<Void> call;
		Response<Void> response;
		try {
			call = webService.deleteCompetitor(competitorId,RestAPIConnection.getEnvType(Competitor.class));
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
