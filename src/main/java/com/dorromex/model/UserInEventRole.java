/*
 * Models one user's role assignment at an event as a Gson-mapped record and wraps the RestAPI
 * calls that read, create, change and remove such assignments. Each static method runs its
 * Retrofit call synchronously with execute() and passes the environment type that
 * RestAPIConnection gives for this class. Reads hand back the response body, or null after an
 * IOException. Insert and update first stamp techLogin with the current user's login from
 * InMemoryBuffer, and they report a server rejection in a modal Swing warning dialog. Because the
 * calls block, a caller on the Swing event thread waits for the server before the UI can repaint.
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

public class UserInEventRole {
	
	/**
	 * Role codes used as the role filter on the by-role endpoint. getRangeMasterInEvent uses the
	 * first and getCSOInEvent the second, and any of them can be passed to getRoleInEvent.
	 */
	public static final String USER_ROLE_RANGE_MASTER = "RM";
	public static final String USER_ROLE_CHIEF_STATE_OFFICER = "CSO";
	public static final String USER_ROLE_MATCH_DIRECTOR = "MD";
	
	@SerializedName("EventId")
	@Expose
	private long eventId;
	
	@SerializedName("UserId")
	@Expose
	private long userId;
	
	@SerializedName("CompetitorId")
	@Expose
	private long competitorId;
	
	@SerializedName("LoginName")
	@Expose
	private String loginName;
	
	@SerializedName("LastName")
	@Expose
	private String lastName;
	
	@SerializedName("FirstName")
	@Expose
	private String firstName;
	
	@SerializedName("MiddleName")
	@Expose
	private String middleName;
	
	@SerializedName("UserInEventRoleCd")
	@Expose
	private String userInEventRoleTypeCd;
	
	@SerializedName("UserRoleTypeDesc")
	@Expose
	private String userInEventRoleTypeDesc;
	
	@SerializedName("LicenseClassNum")
	@Expose
	private String licenseClassNum;
	
	@SerializedName("LicenseNum")
	@Expose
	private String licenseNum;
	
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	public long getEventId() {
		return eventId;
	}
	
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public long getCompetitorId() {
		return competitorId;
	}

	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}

	public String getLoginName() {
		return loginName;
	}
	
	public void setLoginName(String loginName) {
		this.loginName = loginName;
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
	
	/**
	 * Joins last, first and middle name with single spaces. A null part turns into the text
	 * "null", so lastName "L", firstName "F" and middleName null give "L F null".
	 */
	public String getCompetitorName() {
		return lastName + " " + firstName + " " + middleName;
	}

	/**
	 * Puts the first name before the last name, so the same fields give "F L"; the middle name is
	 * left out.
	 */
	public String getUserFLName() {
		return firstName + " " + lastName;
	}

	public String getUserInEventRoleTypeCd() {
		return userInEventRoleTypeCd;
	}
	
	public void setUserInEventRoleTypeCd(String userInEventRoleTypeCd) {
		this.userInEventRoleTypeCd = userInEventRoleTypeCd;
	}
	
	public String getUserInEventRoleTypeDesc() {
		return userInEventRoleTypeDesc;
	}
	
	public void setUserInEventRoleTypeDesc(String userInEventRoleTypeDesc) {
		this.userInEventRoleTypeDesc = userInEventRoleTypeDesc;
	}

	public String getLicenseClassNum() {
		return licenseClassNum;
	}

	public void setLicenseClassNum(String licenseClassNum) {
		this.licenseClassNum = licenseClassNum;
	}

	public String getLicenseNum() {
		return licenseNum;
	}

	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}
	
	public String getTechLogin() {
		return techLogin;
	}
	
	/**
	 * The argument is not read; the field always takes the login name of the current user
	 * description held by InMemoryBuffer. Insert and update therefore pass null here, and a
	 * current user must already be set when they run.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	
	/**
	 * Fetches all role assignments for one event. Retrofit's body() is null when the server
	 * answers with an error status, so the caller gets null both then and after an IOException and
	 * cannot tell the two cases apart.
	 */
	public static List<UserInEventRole> getUsersInEventRoleByEvent(RestAPI webService, long eventId) {
		try {
			Response<List<UserInEventRole>> response =  webService.getUsersInEventRoleByEvent(eventId, RestAPIConnection.getEnvType(UserInEventRole.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lookup narrowed to a single user within the event; the null rules are the same.
	 */
	public static List<UserInEventRole> getUsersInEventRoleByUser(RestAPI webService, long eventId, long userId) {
		try {
			Response<List<UserInEventRole>> response =  webService.getUsersInEventRoleByUser(eventId, userId, RestAPIConnection.getEnvType(UserInEventRole.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Narrowed by user and role code. It calls the same endpoint that getRangeMasterInEvent,
	 * getCSOInEvent and getRoleInEvent use.
	 */
	public static List<UserInEventRole> getUsersInEventRoleByRole(RestAPI webService, long eventId, long userId, String userInEventRoleCd) {
		try {
			Response<List<UserInEventRole>> response =  webService.getUsersInEventRoleByRole(eventId, userId, userInEventRoleCd, RestAPIConnection.getEnvType(UserInEventRole.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static UserInEventRole getRangeMasterInEvent(RestAPI webService, long eventId) {
		try {
			// Queries with user id -1 and the range master code, then keeps only the first
			// element. An empty list, an error status with a null body, or an IOException all end
			// in null.
			List<UserInEventRole> uier = webService.getUsersInEventRoleByRole(eventId, -1, USER_ROLE_RANGE_MASTER, RestAPIConnection.getEnvType(UserInEventRole.class)).execute().body();
			if (uier != null && uier.size() > 0)
				return uier.get(0);
			else
				return null;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	public static UserInEventRole getCSOInEvent(RestAPI webService, long eventId) {
		try {
			// Same pattern as getRangeMasterInEvent, but with the chief state officer code.
			List<UserInEventRole> uier = webService.getUsersInEventRoleByRole(eventId, -1, USER_ROLE_CHIEF_STATE_OFFICER, RestAPIConnection.getEnvType(UserInEventRole.class)).execute().body();
			if (uier != null && uier.size() > 0)
				return uier.get(0);
			else
				return null;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * General form of the two methods above: it takes any role code and returns the first match,
	 * or null.
	 */
	public static UserInEventRole getRoleInEvent(RestAPI webService, long eventId, String role) {
		try {
			List<UserInEventRole> uier = webService.getUsersInEventRoleByRole(eventId, -1, role, RestAPIConnection.getEnvType(UserInEventRole.class)).execute().body();
			if (uier != null && uier.size() > 0)
				return uier.get(0);
			else
				return null;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	public static UserInEventRole insertUserInEventRole(RestAPI webService, UserInEventRole UIE) {
		try {
			// This must run before the request is built so that the object sent carries the
			// current login in techLogin. It changes the caller's own object.
			UIE.setTechLogin(null);
			Response<UserInEventRole> response = webService.insertUserInEventRole(UIE, RestAPIConnection.getEnvType(UserInEventRole.class)).execute();
			
			// On success the server's copy is returned, which can differ from UIE. On failure a
			// modal dialog is shown and the method returns null: status 460 gets a fixed message,
			// and any other status shows the raw error body text.
			if (response.isSuccessful()) 
				return response.body();
			else {
				if (response.code() == 460) {
					JOptionPane.showMessageDialog(null, "Taki użytkownik został już zdefiniowany jako obłsuga tych zawodów", "Błąd dodania użytkownika", JOptionPane.WARNING_MESSAGE);
				}
				else {
					// Reading errorBody().string() can itself throw IOException; the catch below
					// takes it, so this case also ends in null.
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania użytkownika jako obsługi w zawodach", JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The record is named in the path by eventId and userId from the arguments, while UIE is sent
	 * as the body. The method returns true only for a successful status, and false after a dialog
	 * or an IOException.
	 */
	public static boolean updateUserInEventRole(RestAPI webService, long eventId, long userId,  UserInEventRole UIE) {
		try {
			UIE.setTechLogin(null);
			Response<Void> response = webService.updateUserInEventRole(eventId, userId, UIE, RestAPIConnection.getEnvType(UserInEventRole.class)).execute();
			if (response.isSuccessful())
				return true;
			else {
				if (response.code() == 460) {
					JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu obsługi zawodów", "Błąd modyfikacji opisu użytkownika", JOptionPane.WARNING_MESSAGE);
				}
				else {
	                JOptionPane.showMessageDialog(null, response.errorBody().string(),"Uwaga", JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes the assignment for eventId and userId. A failed status shows the server's error text
	 * and returns false.
	 */
	public static boolean deleteUserInEventRole(RestAPI webService, long eventId, long userId) {
		try {
			Response<Void> response = webService.deleteUserInEventRole(eventId, userId, RestAPIConnection.getEnvType(UserInEventRole.class)).execute();
			if (response.isSuccessful())
				return true;
			else
                JOptionPane.showMessageDialog(null, response.errorBody().string(),"Uwaga", JOptionPane.WARNING_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
