/*
 * Holds one link between an event type code and a weapon class code, serialized by Gson under the
 * @SerializedName keys. Static methods make blocking Retrofit calls on the given RestAPI to list,
 * look up, insert, update and delete these links, each passing
 * RestAPIConnection.getEnvType(WeaponClassType.class). Insert and update call setTechLogin first,
 * which copies the login of the current InMemoryBuffer user onto the object.
 * insertWeaponClassTypeA sends the same insert request in the background and returns at once
 * without a result.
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
import retrofit2.Callback;
import retrofit2.Response;

public class WeaponClassType {
	
	public static final int WEAPON_CLASS_TYPE_MAX_IN_APP 	= 13;
	
	@SerializedName("EventTypeCd")
	@Expose
	private String EventTypeCd;
	@SerializedName("WeaponClassTypeCd")
	@Expose
	private String WeaponClassTypeCd;
	@SerializedName("WeaponClassTypeDesc")
	@Expose
	private String WeaponClassTypeDesc;
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	
	public String getEventTypeCd() {
		return EventTypeCd;
	}

	public void setEventTypeCd(String eventTypeCd) {
		this.EventTypeCd = eventTypeCd;
	}

	public String getWeaponClassTypeCd() {
		return WeaponClassTypeCd;
	}

	public void setWeaponClassTypeCd(String weaponClassTypeCd) {
		WeaponClassTypeCd = weaponClassTypeCd;
	}
	
	public String getWeaponClassTypeDesc() {
		return WeaponClassTypeDesc;
	}

	public void setWeaponClassTypeDesc(String weaponClassTypeDesc) {
		WeaponClassTypeDesc = weaponClassTypeDesc;
	}

	public String getTechLogin() {
		return techLogin;
	}

	/**
	 * The argument is ignored, so the login is always the current InMemoryBuffer user's login.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

	
	/**
	 * WebService - wyszukanie wszystkich połączeń typów zawodów z konkurencjami
	 *
	 */
	public static List<WeaponClassType> getAllWeaponClassType(RestAPI webService) {
		try {
			Response<List<WeaponClassType>> call = webService.getAllWeaponClassType(RestAPIConnection.getEnvType(WeaponClassType.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * WebService - wyszukanie połączeń wybranego typu zawodów z konkurencjami
	 *
	 */
	public static List<WeaponClassType> getWeaponClassTypeByEventType(RestAPI webService, String eventTypeCd) {
		try {
			// Returns the links for one event type, or null on an I/O failure or an error status,
			// since the body is null in both cases.
			Response<List<WeaponClassType>> call = webService.getWeaponClassTypeByEventType(eventTypeCd, RestAPIConnection.getEnvType(WeaponClassType.class)).execute();
			return call.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * WebService - wyszukanie sprecyzowanego połączenia typów zawodów z konkurencjami
	 *
	 */
	public static List<WeaponClassType> getWeaponClassType(RestAPI webService, String eventTypeCd, String weaponClassTypeCd) {
		try {
			// Even with both key codes given, the endpoint is read as a list, so callers get a
			// list (normally of one link) or null.
			Response<List<WeaponClassType>> call = webService.getWeaponClassType(eventTypeCd, weaponClassTypeCd, RestAPIConnection.getEnvType(WeaponClassType.class)).execute();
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
	public static WeaponClassType insertWeaponClassType(RestAPI webService, WeaponClassType WCT) {
		try {
			// Stamps the current login before the object is serialized into the request.
			WCT.setTechLogin(null);

			Response<WeaponClassType> call = webService.insertWeaponClassType(WCT, RestAPIConnection.getEnvType(WeaponClassType.class)).execute();
			// A successful status with an empty body does not count as success; it falls through
			// to the dialog branches instead.
			if (call.isSuccessful() && call.body() != null) {
				return call.body();
			}
			else if (call.code() == 460) {
				JOptionPane.showMessageDialog(null, "Takie połączenie typu zawodów z konkurencją jest już zdefiniowane", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(null, call.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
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
	public static boolean updateWeaponClassType(RestAPI webService, String eventTypeCd, String weaponClassTypeCd, WeaponClassType WCT) {
		try {
			// The path codes identify the existing link, while WCT carries the new values and the
			// freshly stamped login.
			WCT.setTechLogin(null);
			
			Response<Void> call = webService.updateWeaponClassType(eventTypeCd, weaponClassTypeCd, WCT, RestAPIConnection.getEnvType(WeaponClassType.class)).execute();
			// Unlike the other writes, a failure other than 460 shows the numeric status code
			// rather than the error body text.
			if (call.isSuccessful()) {
				return true;
			}
			else if (call.code() == 460) {
				JOptionPane.showMessageDialog(null, "Takie połączenie typu zawodów z konkurencją jest już zdefiniowane", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
			}
			else
				JOptionPane.showMessageDialog(null, call.code(), "Uwaga", JOptionPane.WARNING_MESSAGE);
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
	public static boolean deleteWeaponClassType(RestAPI webService, String eventTypeCd, String weaponClassTypeCd) {
		try {
			// A delete stamps no login; a non-success status shows the server's error body and
			// returns false.
			Response<Void> call = webService.deleteWeaponClassType(eventTypeCd, weaponClassTypeCd, RestAPIConnection.getEnvType(WeaponClassType.class)).execute();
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

	/**
	 * WebService - insert tabel asinchronous
	 *
	 */
	public static WeaponClassType insertWeaponClassTypeA(RestAPI webService, WeaponClassType WCT) {
		try {
			// Builds the same request as insertWeaponClassType but queues it with enqueue, so it
			// runs on Retrofit's background thread and this method returns null right away.
			// setTechLogin is not called here, so the object is sent with whatever techLogin it
			// already holds.
			Call<WeaponClassType> call = webService.insertWeaponClassType(WCT, RestAPIConnection.getEnvType(WeaponClassType.class));
			call.enqueue(new Callback<WeaponClassType>() {
				
				@Override
				public void onResponse(Call<WeaponClassType> call, Response<WeaponClassType> response) {
					response.isSuccessful();
				}
				
				@Override
				public void onFailure(Call<WeaponClassType> call, Throwable t) {
				}
				
			});
			return null;
			
		} catch (Exception e) {
			return null;
		}
	}
	
}
