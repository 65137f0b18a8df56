/*
 * Describes a range feature type by code, description and order number, and wraps its REST list,
 * fetch, insert, update and delete calls. Each call is a synchronous Retrofit request through the
 * given RestAPI, tagged with the environment value that RestAPIConnection.getEnvType gives for
 * this class. Insert and update first write the current user's login into the object through
 * setTechLogin. A failed response brings up a modal warning, and an IOException is printed and
 * turned into null or false.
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

public class RangeFeatureType
{
	/**
	 * Feature type key. RangeConfiguration refers to a feature type under the same JSON name.
	 */
	@SerializedName("RangeFeatureTypeCd")
    @Expose
	private String RangeFeatureTypeCd;
	@SerializedName("RangeFeatureTypeDesc")
    @Expose
	private String RangeFeatureTypeDesc;
	/**
	 * Order number kept as a short. It is sent and received as it stands, with no range check
	 * here.
	 */
	@SerializedName("RangeFeatureOrderNum")
    @Expose
	private short RangeFeatureOrderNum;
	/**
	 * id_TECH_login
	 */
	@SerializedName("TECHLogin")
    @Expose
	private String techLogin;

	public String getRangeFeatureTypeCd() {
		return RangeFeatureTypeCd;
	}

	public void setRangeFeatureTypeCd(String rangeFeatureTypeCd) {
		RangeFeatureTypeCd = rangeFeatureTypeCd;
	}

	public String getRangeFeatureTypeDesc() {
		return RangeFeatureTypeDesc;
	}

	public void setRangeFeatureTypeDesc(String rangeConfigurationTemplateDesc) {
		RangeFeatureTypeDesc = rangeConfigurationTemplateDesc;
	}

	public short getRangeFeatureOrderNum() {
		return RangeFeatureOrderNum;
	}

	public void setRangeFeatureOrderNum(short rangeFeatureOrderNum) {
		RangeFeatureOrderNum = rangeFeatureOrderNum;
	}

	public String getTechLogin() {
		return techLogin;
	}

	// argument jest ignorowany - zawsze ustawiany jest login aktualnego uzytkownika
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
    
    public static List<RangeFeatureType> getAllRangeFeatureType(RestAPI webService)
	{
		try 
		{
			// Returns the list body, or null when the status is not successful or the call throws
			// IOException.
			Response<List<RangeFeatureType>> resp =  webService.getAllRangeFeatureType(RestAPIConnection.getEnvType(RangeFeatureType.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeFeatureType getRangeFeatureType(RestAPI webService, String rangeFeatureTypeCd)
	{
		try 
		{
			// Fetches a single record by code. A failed status gives a null body instead of an
			// exception.
			Response<RangeFeatureType> resp =  webService.getRangeFeatureType(rangeFeatureTypeCd, RestAPIConnection.getEnvType(RangeFeatureType.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeFeatureType insertRangeFeatureType(RestAPI webService, RangeFeatureType RFT)
	{
		try
		{
			// Writes the current login into the request before it is sent. The null argument is
			// not used.
			RFT.setTechLogin(null);
			Response<RangeFeatureType> resp =  webService.insertRangeFeatureType(RFT, RestAPIConnection.getEnvType(RangeFeatureType.class)).execute();
			// A successful status returns the created record from the server. Otherwise a warning
			// is shown and the method returns null.
			if(resp.isSuccessful()) return resp.body();
			else
			{
				// A 460 status gets a fixed warning, and any other status shows the server's error
				// body. Reading that body may throw an IOException, which goes to the catch.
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
    
    public static boolean updateRangeFeatureType(RestAPI webService, String rangeFeatureTypeCd, RangeFeatureType RFT)
	{
		try
		{
			RFT.setTechLogin(null);
			// Sends the stamped object under the given code and judges the result by its status
			// alone, since the response type is Void.
			Response<Void> resp =  webService.updateRangeFeatureType(rangeFeatureTypeCd, RFT, RestAPIConnection.getEnvType(RangeFeatureType.class)).execute();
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
    
    public static boolean deleteRangeFeatureType(RestAPI webService, String rangeFeatureTypeCd)
	{
		try
		{
			// Any failure shows the raw error text from the server, and the method returns false.
			Response<Void> resp =  webService.deleteRangeFeatureType(rangeFeatureTypeCd, RestAPIConnection.getEnvType(RangeFeatureType.class)).execute();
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
