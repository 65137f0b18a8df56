/*
 * Holds a user role type, identified by a category code together with a role code and serialized
 * by Gson under the @SerializedName keys. Static methods make blocking Retrofit calls on the given
 * RestAPI to look up, insert, update and delete role types, each passing
 * RestAPIConnection.getEnvType(UserRoleType.class). Insert and update call setTechLogin first,
 * which copies the current InMemoryBuffer user's login onto the object. Lookups return null on I/O
 * failure, and writes report server errors in a warning dialog.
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

import retrofit2.Response;

public class UserRoleType {
	
	/**
	 * Category codes that can be passed as categoryUserRoleTypeCd to getUserRoleTypeByCategory and
	 * to the keyed lookup, update and delete methods.
	 */
	public static final String CATEGORY_USER_ROLE_APP 	= "APP";
	public static final String CATEGORY_USER_ROLE_EVENT	= "EVENT";
	
	@SerializedName("CategoryUserRoleTypeCd")
	@Expose
	private String categoryUserRoleTypeCd;
	@SerializedName("UserRoleTypeCd")
	@Expose
	private String userRoleTypeCd;
	@SerializedName("UserRoleTypeDesc")
	@Expose
	private String userRoleTypeDesc;
	@SerializedName("UserRoleTypeDynamicDesc")
	@Expose
	private String userRoleTypeDynamicDesc;
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	
	public String getCategoryUserRoleTypeCd() {
		return categoryUserRoleTypeCd;
	}

	public void setCategoryUserRoleTypeCd(String categoryUserRoleTypeCd) {
		this.categoryUserRoleTypeCd = categoryUserRoleTypeCd;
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

	public String getUserRoleTypeDynamicDesc() {
		return userRoleTypeDynamicDesc;
	}

	public void setUserRoleTypeDynamicDesc(String userRoleTypeDynamicDesc) {
		this.userRoleTypeDynamicDesc = userRoleTypeDynamicDesc;
	}
	
	public String getTechLogin() {
		return techLogin;
	}

	/**
	 * The argument is ignored, so the login always comes from InMemoryBuffer's current user;
	 * insert and update rely on this when they pass null.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

	
	/**
	 * WebService - wyszukanie wszystkich typów roli użytkownika w systemie
	 *
	 */
	public static List<UserRoleType> getAllUserRoleType(RestAPI webService) {
		try {
			// Returns null both for an I/O failure and for a non-success status, because Retrofit
			// leaves the body null in that case.
			Response<List<UserRoleType>> call = webService.getAllUserRoleType(RestAPIConnection.getEnvType(UserRoleType.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * WebService - wyszukanie typów roli użytkownika w systemie dla wskazanej kategorii
	 *
	 */
	public static List<UserRoleType> getUserRoleTypeByCategory(RestAPI webService, String categoryUserRoleTypeCd) {
		try {
			Response<List<UserRoleType>> call = webService.getUserRoleTypeByCategory(categoryUserRoleTypeCd, RestAPIConnection.getEnvType(UserRoleType.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * WebService - wyszukanie sprecyzowanego typu roli użytkownika w systemie
	 *
	 */
	public static List<UserRoleType> getUserRoleType(RestAPI webService, String categoryUserRoleTypeCd, String userRoleTypeCd) {
		try {
			// This endpoint returns a single object, not a list. The object is wrapped in a new
			// mutable ArrayList so the method has the same List return type as the other lookups.
			// The null check must come first, because List.of throws on a null element, so a
			// missing role yields null rather than an exception or an empty list.
			Response<UserRoleType> call = webService.getUserRoleType(categoryUserRoleTypeCd, userRoleTypeCd, RestAPIConnection.getEnvType(UserRoleType.class)).execute();
			return call.body() == null ? null : new ArrayList<>(List.of(call.body()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * WebService - insert tabel
	 *
	 */
	public static UserRoleType insertUserRoleType(RestAPI webService, UserRoleType URT) {
		try {
			// Stamps the current user's login into the request object before it is serialized.
			URT.setTechLogin(null);

			Response<UserRoleType> call = webService.insertUserRoleType(URT, RestAPIConnection.getEnvType(UserRoleType.class)).execute();
			// Status 460 shows a fixed "code already defined" message and any other failure shows
			// the server's error body; both paths return null, just like an I/O failure.
			if (call.isSuccessful()) {
				return call.body();
			}
			else if (call.code() == 460) {
				JOptionPane.showMessageDialog(null, "Typ roli użytkownika o takim kodzie jest juz zdefiniowana", "Błąd dodania typu roli do użytkownika", JOptionPane.WARNING_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(null, call.errorBody().string(), "Błąd dodania typu roli dla użytkownika", JOptionPane.WARNING_MESSAGE);
			return null;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * WebService - modyfikacja tabel
	 *
	 */
	public static boolean updateUserRoleType(RestAPI webService, String categoryUserRoleTypeCd, String userRoleTypeCd, UserRoleType URT) {
		try {
			URT.setTechLogin(null);
			
			// The category and role codes in the path select the row to change, while URT supplies
			// the new values; status 460 shows a fixed description-modification error.
			Response<Void> call = webService.updateUserRoleType(categoryUserRoleTypeCd, userRoleTypeCd, URT, RestAPIConnection.getEnvType(UserRoleType.class)).execute();
			if (call.isSuccessful()) {
				return true;
			}
			else if (call.code() == 460) {
				JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu typu roli użytkownika", "Błąd modyfikacji opisu typu roli użytkownika", JOptionPane.WARNING_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(null, call.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
			return false;
				
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * WebService - usunięcie z tabel
	 * 
	 */
	public static boolean deleteUserRoleType(RestAPI webService, String categoryUserRoleTypeCd, String userRoleTypeCd) {
		try {
			// The login is not stamped on delete; a non-success status shows the error body text
			// and returns false.
			Response<Void> call = webService.deleteUserRoleType(categoryUserRoleTypeCd, userRoleTypeCd, RestAPIConnection.getEnvType(UserRoleType.class)).execute();
			if (call.isSuccessful()) {
				return true;
			}
			else
				JOptionPane.showMessageDialog(null, call.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
			return false;
				
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
