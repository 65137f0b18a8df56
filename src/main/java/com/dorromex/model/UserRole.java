/*
 * Models a user's general role assignment, with start and end dates kept as strings from JSON, and
 * wraps the RestAPI calls for it. Static methods run their Retrofit calls synchronously, tagged
 * with this class's environment type. Reads return the body, or null on an error status or an
 * IOException. Insert and update stamp techLogin with the current user from InMemoryBuffer and
 * show a modal warning when the server rejects the call. Update and delete key a record by user id
 * and role type code.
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

public class UserRole {
	
	/**
	 * Account state values stored as shorts: 0 for an account that is not active and 1 for an
	 * active one.
	 */
	public static final short USER_ACCOUNT_NO_ACTIVE = 0;
	public static final short USER_ACCOUNT_ACTIVE = 1;
	
	@SerializedName("UserId")
	@Expose
	private long userId;
	
	@SerializedName("UserRoleTypeCd")
	@Expose
	private String userRoleTypeCd;
	
	@SerializedName("UserRoleTypeDesc")
	@Expose
	private String userRoleTypeDesc;
	
	/**
	 * Dates stay in the text form sent by the server. Nothing here parses them, so any comparison
	 * or formatting is left to callers.
	 */
	@SerializedName("StartDt")
	@Expose
	private String startDt;
	
	@SerializedName("EndDt")
	@Expose
	private String endDt;
	
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public String getUserRoleTypeCd() {
		return userRoleTypeCd;
	}
	
	public void setUserRoleTypeCd(String userRoleTypeCd) {
		this.userRoleTypeCd = userRoleTypeCd;
	}
	
	public String getUserRoleTypeDesc() {
		return userRoleTypeDesc;
	}
	
	public void setUserRoleTypeDesc(String userRoleTypeDesc) {
		this.userRoleTypeDesc = userRoleTypeDesc;
	}
	
	public String getStartDt() {
		return startDt;
	}
	
	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}
	
	public String getEndDt() {
		return endDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}
		
	public String getTechLogin() {
		return techLogin;
	}
	
	/**
	 * The argument is not read; the field stores the current user's login from InMemoryBuffer.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	
	/**
	 * Lists every role assignment, or returns null on an error status or an IOException.
	 */
	public static List<UserRole> getAllUserRole(RestAPI webService) {
		try {
			Response<List<UserRole>> response =  webService.getAllUserRole(RestAPIConnection.getEnvType(UserRole.class)).execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static List<UserRole> getUserRoleByUserId(RestAPI webService, long userId) {
		try {
			Response<List<UserRole>> response =  webService.getUserRoleByUserId(userId, RestAPIConnection.getEnvType(UserRole.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<UserRole> getUserRoleByRoleType(RestAPI webService, String  userRoleTypeCd) {
		try {
			Response<List<UserRole>> response =  webService.getUserRoleByRoleType(userRoleTypeCd, RestAPIConnection.getEnvType(UserRole.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Filters by both user id and role type code, and still returns a list that may be empty.
	 */
	public static List<UserRole> getUserRole(RestAPI webService, long userId, String userRoleTypeCd) {
		try {
			Response<List<UserRole>> response =  webService.getUserRole(userId, userRoleTypeCd, RestAPIConnection.getEnvType(UserRole.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static UserRole insertUserRole(RestAPI webService, UserRole UR) {
		try {
			// Stamps techLogin on the caller's object before the request is sent.
			UR.setTechLogin(null);
			Response<UserRole> response = webService.insertUserRole(UR, RestAPIConnection.getEnvType(UserRole.class)).execute();

			// Success returns the server's copy. Status 460 shows a fixed warning, any other
			// failure shows the raw error body, and both cases fall through to null.
			if (response.isSuccessful()) 
				return response.body();
			else {
				if (response.code() == 460) {
					JOptionPane.showMessageDialog(null, "Taka aktywna rola dla użytkownika jest juz zdefiniowana", "Błąd dodania rola do użytkownika", JOptionPane.WARNING_MESSAGE);
				}
				else {
					JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania roli dla użytkownika", JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The path key is userId and userRoleTypeCd from the arguments, and UR goes in the body. The
	 * method returns true only on a successful status.
	 */
	public static boolean updateUserRole(RestAPI webService, long userId, String userRoleTypeCd, UserRole UR) {
		try {
			UR.setTechLogin(null);
			Response<Void> response = webService.updateUserRole(userId, userRoleTypeCd, UR, RestAPIConnection.getEnvType(UserRole.class)).execute();
			if (response.isSuccessful())
				return true;
			else {
				if (response.code() == 460) {
					JOptionPane.showMessageDialog(null, "Błąd modyfikacji przypisania użytkownika do roli", "Błąd modyfikacji przypisania użytkownika do roli", JOptionPane.WARNING_MESSAGE);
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
	 * Deletes the assignment for the given user and role type. A failed status shows the error
	 * body and returns false.
	 */
	public static boolean deleteUserRole(RestAPI webService, long userId, String userRoleTypeCd) {
		try {
			Response<Void> response = webService.deleteUserRole(userId, userRoleTypeCd, RestAPIConnection.getEnvType(UserRole.class)).execute();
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
