/*
 * Holds one permission entry for a user and an application function type, parsed by Gson from
 * lower-case JSON keys, and fetches lists of such entries through RestAPI. Both lookups run
 * synchronously and return null on an error status or an IOException.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class UserPermission {
	
	@SerializedName("userid")
	@Expose
	private long userId;
	
	@SerializedName("appfuntypecd")
	@Expose
	private String appFunTypeCd;
	
	/**
	 * This field is named with a capital letter, so its setter assigns it without needing this.
	 */
	@SerializedName("permissionind")
	@Expose
	private int PermissionInd;
	
	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public String getAppFunTypeCd() {
		return appFunTypeCd;
	}
	
	public void setAppFunTypeCd(String appFunTypeCd) {
		this.appFunTypeCd = appFunTypeCd;
	}
	
	public int getPermissionInd() {
		return PermissionInd;
	}
	
	public void setPermissionInd(int permissionInd) {
		PermissionInd = permissionInd;
	}
	
	public static List<UserPermission> getUPByUserId(RestAPI webService, long userId) {
		try {
			Response<List<UserPermission>> response =  webService.getUPByUserId(userId, RestAPIConnection.getEnvType(UserPermission.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Per-event variant of the lookup. It passes userId before eventId, the reverse of the
	 * argument order the other model classes use.
	 */
	public static List<UserPermission> getUPByUserIdInEvent(RestAPI webService, long userId, long eventId) {
		try {
			Response<List<UserPermission>> response =  webService.getUPByUserIdInEvent(userId, eventId, RestAPIConnection.getEnvType(UserPermission.class)).execute();
		
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
