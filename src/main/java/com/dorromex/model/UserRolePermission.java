/*
 * Holds one assignment of permissions from a user role type to an application function; Gson maps
 * the fields to and from JSON under the @SerializedName keys. The static methods run blocking
 * Retrofit calls on the given RestAPI to list, insert, update and delete these assignments. Each
 * call passes RestAPIConnection.getEnvType(UserRolePermission.class) as its last argument. Insert
 * and update first call setTechLogin, which writes the login of the current InMemoryBuffer user
 * onto the object before it is sent. Lookups return null on I/O failure, while writes show a
 * warning dialog on a server error and return null or false.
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

public class UserRolePermission {

	/**
	 * Single-bit flags that are combined into PermissionInd with OR and tested with AND; for
	 * example, read plus modify is 0b0001 | 0b0100 = 5, and 5 & PERMISSION_IND_ADD is 0, so add is
	 * not granted.
	 */
	public static final int PERMISSION_IND_READ 	= 0b0001;
	public static final int PERMISSION_IND_ADD 		= 0b0010;
	public static final int PERMISSION_IND_MODIFY	= 0b0100;
	public static final int PERMISSION_IND_REMOVE	= 0b1000;
	
	@SerializedName("UserRoleTypeCd")
	@Expose
	private String userRoleTypeCd;
	@SerializedName("UserRoleTypeDesc")
	@Expose
	private String userRoleTypeDesc;
	@SerializedName("AppFunTypeCd")
	@Expose
	private String appFunTypeCd;
	@SerializedName("AppFunTypeDesc")
	@Expose
	private String appFunTypeDesc;
	/**
	 * Bit set built from the PERMISSION_IND_* flags; the field name is capitalized, but Gson still
	 * reads and writes it under the JSON key PermissionInd.
	 */
	@SerializedName("PermissionInd")
	@Expose
	private int PermissionInd;
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;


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
	
	public String getAppFunTypeCd() {
		return appFunTypeCd;
	}

	public void setAppFunTypeCd(String appFunTypeCd) {
		this.appFunTypeCd = appFunTypeCd;
	}
	
	public String getAppFunTypeDesc() {
		return appFunTypeDesc;
	}

	public void setAppFunTypeDesc(String appFunTypeDesc) {
		this.appFunTypeDesc = appFunTypeDesc;
	}
	
	public int getPermissionInd() {
		return PermissionInd;
	}

	public void setPermissionInd(int permissionInd) {
		this.PermissionInd = permissionInd;
	}

	public String getTechLogin() {
		return techLogin;
	}

	/**
	 * The argument is ignored and the value always comes from the current user in InMemoryBuffer,
	 * so callers pass null and cannot set any other login.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

	/**
	 * WebService - wyszukanie wszystkich przypisań uprawnień typu roli użytkownika do funkcjonalności systemu
	 *
	 */
	public static List<UserRolePermission> getAllURP(RestAPI webService) {
		try {
			// execute() blocks the calling thread until the reply arrives; Retrofit gives a null
			// body for a non-2xx status, so null here means either an error status or an I/O
			// failure.
			Response<List<UserRolePermission>> call = webService.getAllURP(RestAPIConnection.getEnvType(UserRolePermission.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * WebService - wyszukanie wszystkich przypisań uprawnień dla wskazanego typu roli
	 *
	 */
	public static List<UserRolePermission> getURPByUserRoleTypeCd(RestAPI webService, String userRoleTypeCd) {
		try {
			Response<List<UserRolePermission>> call = webService.getURPByUserRoleTypeCd(userRoleTypeCd, RestAPIConnection.getEnvType(UserRolePermission.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * WebService - wyszukanie sprecyzowanego przypisania uprawnień
	 *
	 */
	public static List<UserRolePermission> getURP(RestAPI webService, String userRoleTypeCd, String appFunTypeCd) {
		try {
			Response<List<UserRolePermission>> call = webService.getURP(userRoleTypeCd, appFunTypeCd, RestAPIConnection.getEnvType(UserRolePermission.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * WebService - insert tabel
	 *
	 */
	public static UserRolePermission insertURP(RestAPI webService, UserRolePermission URP) {
		try {
			// Writes the current login onto the object before it is serialized into the request
			// body.
			URP.setTechLogin(null);

			Response<UserRolePermission> call = webService.insertURP(URP, RestAPIConnection.getEnvType(UserRolePermission.class)).execute();
			// On success the method returns the object the server sends back. Status 460 shows a
			// fixed message saying the assignment already exists, and any other status shows the
			// raw error body text; both failure paths return null.
			if (call.isSuccessful()) {
				return call.body();
			}
			else if (call.code() == 460) {
				JOptionPane.showMessageDialog(null, "Przypisanie uprawnień typu roli użytkownika do funkcjonalności systemu jest już zdefiniowane", "Błąd dodania przypisania uprawnień", JOptionPane.WARNING_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(null, call.errorBody().string(), "Błąd dodania przypisania uprawnień", JOptionPane.WARNING_MESSAGE);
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
	public static boolean updateURP(RestAPI webService, String userRoleTypeCd, String appFunTypeCd, UserRolePermission URP) {
		try {
			// The login is stamped here as well, so every update sent from this method carries the
			// current user's login.
			URP.setTechLogin(null);

			Response<Void> call = webService.updateURP(userRoleTypeCd, appFunTypeCd, URP, RestAPIConnection.getEnvType(UserRolePermission.class)).execute();
			// Status 460 shows a fixed modification-error message and any other failure shows the
			// error body; in both cases the caller only receives false.
			if (call.isSuccessful()) {
				return true;
			}
			else if (call.code() == 460) {
				JOptionPane.showMessageDialog(null, "Błąd modyfikacji uprawnień typu roli użytkownika do funkcjonalności systemu", "Błąd modyfikacji przypisania uprawnień typu roli użytkownika do funkcjonalności systemu", JOptionPane.WARNING_MESSAGE);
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
	public static boolean deleteURP(RestAPI webService, String userRoleTypeCd, String appFunTypeCd) {
		try {
			// A delete sends only the two key codes plus the environment value and does not stamp
			// a login; any non-success status shows the server's error body text.
			Response<Void> call = webService.deleteURP(userRoleTypeCd, appFunTypeCd, RestAPIConnection.getEnvType(UserRolePermission.class)).execute();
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
