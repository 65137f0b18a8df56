/*
 * Holds one link between a range configuration template and a feature type, and wraps the REST
 * calls that read and change these links. Gson reads and writes the fields under their annotated
 * JSON names. Each static method makes one blocking Retrofit call through the given RestAPI and
 * passes the environment value that RestAPIConnection.getEnvType returns for this class. The read
 * methods return the response body, or null after printing an IOException. Insert, update and copy
 * write the current user's login (read from InMemoryBuffer.getActualUserDesc()) into the request,
 * and they show a modal warning when the response fails.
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

public class RangeConfiguration
{
	/**
	 * dane powiazania
	 */
	@SerializedName("RangeConfigurationTemplateCd")
    @Expose
	private String RangeConfigurationTemplateCd;
	/**
	 * Feature type code, which together with the template code forms the key pair that
	 * getRangeConfiguration, update and delete send.
	 */
	@SerializedName("RangeFeatureTypeCd")
    @Expose
	private String RangeFeatureTypeCd;
	/**
	 * Liczba elementow osi w powiazaniu
	 */
	@SerializedName("RangeFeatureCnt")
    @Expose
	private short RangeFeatureCnt;
	/**
	 * Uzupelniona wartoscia osi
	 */
	@SerializedName("RangeFeatureVal")
    @Expose
	private String RangeFeatureVal;
	/**
	 * Order number stored as a short, the same as RangeFeatureCnt, and sent to the server as it
	 * stands.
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

	public String getRangeConfigurationTemplateCd() {
		return RangeConfigurationTemplateCd;
	}

	public void setRangeConfigurationTemplateCd(String rangeConfigurationTemplateCd) {
		RangeConfigurationTemplateCd = rangeConfigurationTemplateCd;
	}

	public String getRangeFeatureTypeCd() {
		return RangeFeatureTypeCd;
	}

	public void setRangeFeatureTypeCd(String rangeFeatureTypeCd) {
		RangeFeatureTypeCd = rangeFeatureTypeCd;
	}

	public short getRangeFeatureCnt() {
		return RangeFeatureCnt;
	}

	public void setRangeFeatureCnt(short rangeFeatureCnt) {
		RangeFeatureCnt = rangeFeatureCnt;
	}

	public String getRangeFeatureVal() {
		return RangeFeatureVal;
	}

	public void setRangeFeatureVal(String rangeFeatureVal) {
		RangeFeatureVal = rangeFeatureVal;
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
    
    /**
     * Returns resp.body() without checking isSuccessful. A Retrofit body is null on a failed
     * status, so a server error gives null, just as an IOException does.
     */
    public static List<RangeConfiguration> getAllRangeConfiguration(RestAPI webService)
	{
		try 
		{
			Response<List<RangeConfiguration>> resp =  webService.getAllRangeConfiguration(RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Follows the same pattern as the full list, filtered by template code. The caller cannot tell
     * an error from an empty answer unless the server sends an empty list.
     */
    public static List<RangeConfiguration> getRangeConfigurationByTemplate(RestAPI webService, String rangeConfigurationTemplateCd)
	{
		try 
		{
			Response<List<RangeConfiguration>> resp =  webService.getRangeConfigurationByTemplate(rangeConfigurationTemplateCd, 
																								  RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			return resp.body();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeConfiguration getRangeConfiguration(RestAPI webService, String rangeConfigurationTemplateCd, String rangeFeatureTypeCd)
	{
		try 
		{
			// The endpoint answers with a list even for one key pair, so the single record is
			// taken out below.
			Response<List<RangeConfiguration>> resp =  webService.getRangeConfiguration(rangeConfigurationTemplateCd, rangeFeatureTypeCd, RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			// Returns null for a null or empty list, and otherwise returns only the first element.
			// For example, a body of two items returns the first and drops the second.
			return (resp.body() == null || resp.body().isEmpty()) ? null : resp.body().get(0);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeConfiguration insertRangeConfiguration(RestAPI webService, RangeConfiguration RC)
	{
		try
		{
			// The argument does not matter here. The call writes the current user's login into
			// techLogin before Gson serializes the object.
			RC.setTechLogin(null);
			Response<RangeConfiguration> resp =  webService.insertRangeConfiguration(RC, RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			// Only a successful status returns the server's copy of the created record. Any other
			// status shows a modal warning and then falls through to return null.
			if(resp.isSuccessful()) return resp.body();
			else {
				// Status 460 gets a fixed message, while other statuses show the server's error
				// text. Reading that text can throw an IOException, which the catch below handles.
				if(resp.code() == 460) JOptionPane.showMessageDialog(null, "Taki typ zawodów został już zdefiniowany", "Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
				else JOptionPane.showMessageDialog(null, resp.errorBody().string(), "Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
				
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static RangeConfiguration copyRangeConfiguration(RestAPI webService, String rctSourceCd, String rctTargetCd)
	{
		try
		{
			// Copy has no object to write the login into, so it reads the login straight from
			// InMemoryBuffer and sends it with the source and target template codes.
			Response<RangeConfiguration> resp =  webService.copyRangeConfiguration(rctSourceCd, rctTargetCd, InMemoryBuffer.getActualUserDesc().getLoginName(), RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			if(resp.isSuccessful()) return resp.body();
			else {
				if(resp.code() == 460) JOptionPane.showMessageDialog(null, "Taki typ zawodów został już zdefiniowany", "Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
				else JOptionPane.showMessageDialog(null, resp.errorBody().string(), "Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
				
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    public static boolean updateRangeConfiguration(RestAPI webService, String rangeConfigurationTemplateCd, String rangeFeatureTypeCd, RangeConfiguration RC)
	{
		try
		{
			// Writes the current login into the body before sending, as insert does.
			RC.setTechLogin(null);
			Response<Void> resp =  webService.updateRangeConfiguration(rangeConfigurationTemplateCd, rangeFeatureTypeCd, RC, RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			// The response type is Void, so success is judged by the status alone and there is no
			// updated record to return.
			if(resp.isSuccessful()) return true;
			else {
				if(resp.code() == 460) JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu zawodów", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
				else JOptionPane.showMessageDialog(null, resp.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
				
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
    
    public static boolean deleteRangeConfiguration(RestAPI webService, String rangeConfigurationTemplateCd, String rangeFeatureTypeCd)
	{
		try
		{
			// Delete has no special status case. Any failure shows the raw error body, and an
			// IOException returns false after its stack trace is printed.
			Response<Void> resp =  webService.deleteRangeConfiguration(rangeConfigurationTemplateCd, rangeFeatureTypeCd, RestAPIConnection.getEnvType(RangeConfiguration.class)).execute();
			if(resp.isSuccessful()) return true;
			else {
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
