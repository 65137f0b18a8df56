/*
 * Describes a range configuration template by its code and description, and wraps the REST calls
 * that list, fetch, insert, update and delete templates. Each static method makes one blocking
 * Retrofit call through the given RestAPI, together with the environment value that
 * RestAPIConnection.getEnvType returns for this class. The read methods return the body, or null
 * on failure. Insert and update call setTechLogin before sending, which writes the current user's
 * login into the request. Write failures are reported in a modal JOptionPane warning instead of
 * being thrown.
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

public class RangeConfigurationTemplate
{
	/**
	 * Template key, sent in the path of the fetch, update and delete calls. RangeConfiguration
	 * uses the same JSON name to point at its template.
	 */
	@SerializedName("RangeConfigurationTemplateCd")
    @Expose
	private String RangeConfigurationTemplateCd;
	@SerializedName("RangeConfigurationTemplateDesc")
    @Expose
	private String RangeConfigurationTemplateDesc;
	/**
	 * id_TECH_login
	 */
	@SerializedName("TECHLogin")
    @Expose
	private String techLogin;

	public String getRangeConfigurationTemplateCd() {
		return RangeConfigurationTemplateCd;
	}

	public void setRangeConfigurationTemplateCd(String rangeConfigurationTemplateCd) {
		RangeConfigurationTemplateCd = rangeConfigurationTemplateCd;
	}

	public String getRangeConfigurationTemplateDesc() {
		return RangeConfigurationTemplateDesc;
	}

	public void setRangeConfigurationTemplateDesc(String rangeConfigurationTemplateDesc) {
		RangeConfigurationTemplateDesc = rangeConfigurationTemplateDesc;
	}

	public String getTechLogin() {
		return techLogin;
	}

	// argument jest ignorowany - zawsze ustawiany jest login aktualnego uzytkownika
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
    
    public static List<RangeConfigurationTemplate> getAllRangeConfigurationTemplate(RestAPI webService)
	{
		try 
		{
			// Returns the body unchecked, so a failed status and an IOException both leave the
			// caller with null.
			Response<List<RangeConfigurationTemplate>> resp =  webService.getAllRangeConfigurationTemplate(RestAPIConnection.getEnvType(RangeConfigurationTemplate.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeConfigurationTemplate getRangeConfigurationTemplate(RestAPI webService, String rangeConfigurationTemplateCd)
	{
		try 
		{
			// This endpoint returns a single object, unlike
			// RangeConfiguration.getRangeConfiguration, which has to take the first item from a
			// list.
			Response<RangeConfigurationTemplate> resp =  webService.getRangeConfigurationTemplate(rangeConfigurationTemplateCd, RestAPIConnection.getEnvType(RangeConfigurationTemplate.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeConfigurationTemplate insertRangeConfigurationTemplate(RestAPI webService, RangeConfigurationTemplate RCT)
	{
		try
		{
			// Writes the login of the current InMemoryBuffer user into the request. The passed
			// value is not used.
			RCT.setTechLogin(null);
			Response<RangeConfigurationTemplate> resp =  webService.insertRangeConfigurationTemplate(RCT, RestAPIConnection.getEnvType(RangeConfigurationTemplate.class)).execute();
			// A successful insert returns the template as the server sent it back. On a failure, a
			// dialog is shown and the method returns null.
			if(resp.isSuccessful()) return resp.body();
			else
			{
				// A 460 status shows a fixed text, while any other failure shows the server's
				// error body. The dialog blocks the calling thread until it is closed.
				if(resp.code() == 460) JOptionPane.showMessageDialog(null, "Taki szablon konfiguracji osi jest już skonfigurowany", "Błąd dodania szablonu", JOptionPane.WARNING_MESSAGE);
				else JOptionPane.showMessageDialog(null, resp.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static boolean updateRangeConfigurationTemplate(RestAPI webService, String rangeConfigurationTemplateCd, RangeConfigurationTemplate RCT)
	{
		try
		{
			// The login must be written into the request before execute() is called, because the
			// object is serialized during that call.
			RCT.setTechLogin(null);
			// The code in the path selects the row to change, and RCT carries the new values.
			Response<Void> resp =  webService.updateRangeConfigurationTemplate(rangeConfigurationTemplateCd, RCT, RestAPIConnection.getEnvType(RangeConfigurationTemplate.class)).execute();
			if(resp.isSuccessful()) return true;
			else
			{
				if(resp.code() == 460) JOptionPane.showMessageDialog(null, "Taki szablon konfiguracji osi jest już skonfigurowany", "Błąd dodania szablonu", JOptionPane.WARNING_MESSAGE);
				else JOptionPane.showMessageDialog(null, resp.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
    
    public static boolean deleteRangeConfigurationTemplate(RestAPI webService, String rangeConfigurationTemplateCd)
	{
		try
		{
			// Returns true only on a successful status. Any failure shows the server's error text,
			// and an IOException prints its stack trace, both ending in false.
			Response<Void> resp =  webService.deleteRangeConfigurationTemplate(rangeConfigurationTemplateCd, RestAPIConnection.getEnvType(RangeConfigurationTemplate.class)).execute();
			if(resp.isSuccessful()) return true;
			else
			{
				JOptionPane.showMessageDialog(null, resp.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
