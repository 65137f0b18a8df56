/*
 * Holds one event template type record (code, description and a login stamp) that Gson maps to and
 * from JSON. Static helpers run the matching RestAPI calls through Retrofit's blocking execute(),
 * always passing RestAPIConnection.getEnvType(EventTemplateType.class) as the last argument. The
 * read helpers return the decoded list, or null on an IOException or a non-2xx reply. The write
 * helpers stamp techLogin first, show a Swing warning dialog on failure and return null or false.
 * The calling thread waits for the server and then for any dialog to be dismissed.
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

public class EventTemplateType{
	@SerializedName("EventTemplateTypeCd")
	@Expose	
	private String EventTemplateTypeCd;	
	@SerializedName("EventTemplateTypeDesc")
	@Expose
	private String EventTemplateTypeDesc;
	/**
	 * Set only through setTechLogin. The insert and update helpers call it just before sending, so
	 * every write carries the current user's login.
	 */
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;

	public String getEventTemplateTypeCd() {
		return EventTemplateTypeCd;
	}
	public void setEventTemplateTypeCd(String eventTermplateTypeCd) {
		this.EventTemplateTypeCd = eventTermplateTypeCd;
	}
	public String getEventTemplateTypeDesc() {
		return EventTemplateTypeDesc;
	}
	public void setEventTemplateTypeDesc(String eventTemplateTypeDesc) {
		this.EventTemplateTypeDesc = eventTemplateTypeDesc;
	}
	public String getTechLogin() {
		return techLogin;
	}
	public void setTechLogin(String techLogin) {
		// The parameter is not used: the value always comes from the user held by InMemoryBuffer,
		// which is why the helpers below pass null.
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	
	public static List<EventTemplateType> getAllEventTemplateType(RestAPI webService){
    	List<EventTemplateType> l_evTemType;		
		try {
			// body() is null when the status is not 2xx, so callers get null both for an HTTP
			// error and for an IOException.
			l_evTemType = webService.getAllEventTemplateType(RestAPIConnection.getEnvType(EventTemplateType.class)).execute().body();
			return l_evTemType;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
	
	public static List<EventTemplateType> getEventTemplateType(RestAPI webService, String eventTemplateTypeCd){
    	List<EventTemplateType> l_evTemType;		
		try {
			// The code filters the query, but the reply is still decoded as a list, so callers
			// must handle both an empty list and null.
			l_evTemType = webService.getEventTemplateType(eventTemplateTypeCd, RestAPIConnection.getEnvType(EventTemplateType.class)).execute().body();
			return l_evTemType;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
	
	public static EventTemplateType insertEventTemplateType(RestAPI webService, EventTemplateType ETT){    	
		EventTemplateType localEventTemplateType;   
		try {
			// The login must be stamped before execute() serializes ETT, or the record is sent
			// without it.
			ETT.setTechLogin(null);		
			Response<EventTemplateType> respHttp= webService.insertEventTemplateType(ETT, RestAPIConnection.getEnvType(EventTemplateType.class)).execute();				
			if(respHttp.isSuccessful()) {	
				localEventTemplateType = respHttp.body();					 
				return localEventTemplateType;
			}else {
				// Status 460 gets a fixed warning text. Any other failure shows the raw error body
				// from the server.
				if(respHttp.code() == 460) {
					 JOptionPane.showMessageDialog(null, "Taki szablon zawodów został już zdefiniowany",	 									 			
									   		"Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
				}else {
					// errorBody().string() can itself throw IOException, which the catch below
					// turns into a null return.
					JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
							   		"Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
				}					
				return null;
			}			
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static boolean updateEventTemplateType(RestAPI webService, String eventTemplateTypeCd, EventTemplateType ETT){    	
		Response<Void> respHttp;
		try {
			ETT.setTechLogin(null);		
			// eventTemplateTypeCd addresses the record to change, and ETT carries the new field
			// values in the request body.
			respHttp = webService.updateEventTemplateType(eventTemplateTypeCd, ETT, RestAPIConnection.getEnvType(EventTemplateType.class)).execute();
			if(respHttp.isSuccessful()) {				 
				return true;
			}else {			
				if(respHttp.code() == 460) {
					 JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu zawodów",	 									 			
										"Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
											   "Uwaga", JOptionPane.WARNING_MESSAGE);
				}									
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	public static boolean deleteEventTemplateType(RestAPI webService, String eventTemplateTypeCd){    		    
		Response<Void> respHttp;
		try {
			// Only the code is sent, so no login stamp is needed. Any non-2xx reply shows its
			// error body, with no special case for 460.
			respHttp = webService.deleteEventTemplateType(eventTemplateTypeCd, RestAPIConnection.getEnvType(EventTemplateType.class)).execute();
			if(respHttp.isSuccessful()) {	
				return true;
			}else {			
				JOptionPane.showMessageDialog(null, respHttp.errorBody().string(),	 									 			
											   "Uwaga", JOptionPane.WARNING_MESSAGE);
				return false;			
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	public static EventTemplateType insertEventTemplateTypeA(RestAPI webService, EventTemplateType ETT){
		try {
            webService.insertEventTemplateType(ETT, RestAPIConnection.getEnvType(EventTemplateType.class)).enqueue(new Callback<EventTemplateType>() {
                @Override
                
                public void onResponse(Call<EventTemplateType> call, Response<EventTemplateType> response) {    
                    if(response.isSuccessful()) {
                    	
                    }
                }

				@Override
				public void onFailure(Call<EventTemplateType> call, Throwable t) {
					
				}              
            });            
        }catch(Exception e) {
        	return null;
        }
		return null;
	}
}
