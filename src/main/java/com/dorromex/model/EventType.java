/*
 * Models one event type (code, description, login stamp) for Gson, and wraps the RestAPI event
 * type calls in static helpers that block on Retrofit's execute(). Each call receives
 * RestAPIConnection.getEnvType(EventType.class) as its final argument. Lookups return null on
 * failure without a dialog. Insert and update stamp the current user's login onto the object
 * before sending and show a warning dialog on any failed reply, as delete also does.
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

public class EventType {
	/**
	 * Fixed event type codes. Compare them with equals(), since codes decoded from JSON are
	 * separate String instances.
	 */
	public static final String EVENT_Club = "CLUB";
	public static final String EVENT_PiRO ="PiRO";
	public static final String EVENT_LS = "LS";
	public static final String EVENT_LS_MP = "LS-MP";
	
	@SerializedName("EventTypeCd")
	@Expose
	private String EventTypeCd;
	@SerializedName("EventTypeDesc")
	@Expose
	private String EventTypeDesc;
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
	public String getEventTypeCd() {
		return EventTypeCd;
	}
	public void setEventTypeCd(String eventTypeCd) {
		this.EventTypeCd = eventTypeCd;
	}
	public String getEventTypeDesc() {
		return EventTypeDesc;
	}
	public void setEventTypeDesc(String eventTypeDesc) {
		this.EventTypeDesc = eventTypeDesc;
	}	
	public String getTechLogin() {
		return techLogin;
	}
	public void setTechLogin(String techLogin) {
		// The argument is not read. The current user's login name from InMemoryBuffer is always
		// stored instead.
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	
	public static List<EventType> getAllEventType(RestAPI webService){
    	List<EventType> l_evType;		
		try {
			// A non-2xx reply yields a null body, so null here means either an HTTP error or an
			// IOException.
			l_evType = webService.getAllEventType(RestAPIConnection.getEnvType(EventType.class)).execute().body();
			return l_evType;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
	
	public static EventType getEventType(RestAPI webService, String eventTypeCd){
    	EventType l_evType;		
		try {
			// This lookup decodes a single object, not a list. A missing record or a failed call
			// both reach the caller as null.
			l_evType = webService.getEventType(eventTypeCd, RestAPIConnection.getEnvType(EventType.class)).execute().body();
			return l_evType;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
	
	public static EventType insertEventType(RestAPI webService, EventType ET){    	
		EventType localEventType;   
		try {
			// Stamping happens on the caller's object itself, so ET keeps the login after this
			// call returns.
			ET.setTechLogin(null);		
			Response<EventType> respHttp= webService.insertEventType(ET, RestAPIConnection.getEnvType(EventType.class)).execute();				
			if(respHttp.isSuccessful()) {	
				localEventType = respHttp.body();					 
				return localEventType;
			}else {
				// 460 gets its own fixed warning text. Other statuses display the server's error
				// body as the message.
				if(respHttp.code() == 460) {
					 JOptionPane.showMessageDialog(null, "Taki typ zawodów został już zdefiniowany",	 									 			
									   		"Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
				}else {
					// Reading the error body may throw IOException, which is handled by the catch
					// below.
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
	
	public static boolean updateEventType(RestAPI webService, String eventTypeCd, EventType ET){    	
		Response<Void> respHttp;
		try {
			ET.setTechLogin(null);		
			// The code in the first argument selects which record the server updates, and ET
			// supplies the values.
			respHttp = webService.updateEventType(eventTypeCd, ET, RestAPIConnection.getEnvType(EventType.class)).execute();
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
	
	public static boolean deleteEventType(RestAPI webService, String eventTypeCd){    		    
		Response<Void> respHttp;
		try {
			// Delete sends only the code. Any failure status shows the error body and returns
			// false.
			respHttp = webService.deleteEventType(eventTypeCd, RestAPIConnection.getEnvType(EventType.class)).execute();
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
	
	public static EventType insertEventTypeA(RestAPI webService, EventType ET){
		try {
            webService.insertEventType(ET, RestAPIConnection.getEnvType(EventType.class)).enqueue(new Callback<EventType>() {
                @Override
                
                public void onResponse(Call<EventType> call, Response<EventType> response) {    
                    if(response.isSuccessful()) {
                    	
                    }
                }

				@Override
				public void onFailure(Call<EventType> call, Throwable t) {
					
				}              
            });            
        }catch(Exception e) {
        	return null;
        }
		return null;
	}	
}
