/*
 * Describes a kind of event status, a code with a description, and wraps the REST calls that list,
 * read, add, change and remove these kinds. Four constants hold code strings that can be compared
 * with values from getEventStatusTypeCd. Writes stamp techLogin from the current user and run
 * synchronously. On a non-2xx reply they show a modal warning, and reads return null when the call
 * fails.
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

public class EventStatusType {
    
    /**
     * Plain string codes; compare them with equals, because whether a code exists depends on the
     * server's stored types, not on these constants.
     */
    public static final String EVENT_STATUS_Defined = "DEFINED";
    public static final String EVENT_STATUS_Played = "PLAYED";
    public static final String EVENT_STATUS_Scored = "SCORED";
    public static final String EVENT_STATUS_Completed = "COMPLETED";

    @SerializedName("EventStatusCd")
    @Expose
    private String EventStatusTypeCd;
    
    @SerializedName("EventStatusDesc")
    @Expose
    private String EventStatusTypeDesc;
    
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public String getEventStatusTypeCd() {
        return EventStatusTypeCd;
    }

    public void setEventStatusTypeCd(String eventTypeCd) {
        this.EventStatusTypeCd = eventTypeCd;
    }

    public String getEventStatusTypeDesc() {
        return EventStatusTypeDesc;
    }

    public void setEventStatusTypeDesc(String eventTypeDesc) {
        this.EventStatusTypeDesc = eventTypeDesc;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * Ignores its argument and stores the login name of InMemoryBuffer's current user, so a user
     * must be set there before any insert or update.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }
    
    /**
     * Lists all status types; null on a transport failure or a non-2xx reply.
     */
    public static List<EventStatusType> getAllEventStatusType(RestAPI webService) {
        try {
            return webService.getAllEventStatusType(RestAPIConnection.getEnvType(EventStatusType.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Reads one type by its code, returning null on failure, same as the list call.
     */
    public static EventStatusType getEventStatusType(RestAPI webService, String eventTypeCd) {
        try {
            return webService.getEventStatusType(eventTypeCd, RestAPIConnection.getEnvType(EventStatusType.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Status 460 gets a fixed message, and other failures show the server's error text. An
     * IOException from reading that text is caught below, so the method still returns null.
     */
    public static EventStatusType insertEventStatusType(RestAPI webService, EventStatusType EST){
        try {
            EST.setTechLogin(null);
            Response<EventStatusType> response = webService.insertEventStatusType(EST, RestAPIConnection.getEnvType(EventStatusType.class)).execute();
            if (response.isSuccessful()){
                return response.body();
            }else{
                if (response.code() == 460){
                    JOptionPane.showMessageDialog(null, "Taki typ statusu zawodów został już zdefiniowany", "Błąd dodania typu statusu zawodów", JOptionPane.WARNING_MESSAGE);
                }else{
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania typu statusu zawodów", JOptionPane.WARNING_MESSAGE);
                }
            }
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * eventTypeCd addresses the stored type while ET carries the new values. Returns true only on
     * 2xx.
     */
    public static boolean updateEventStatusType(RestAPI webService, String eventTypeCd, EventStatusType ET){
        try {
            ET.setTechLogin(null);
            Response<Void> response = webService.updateEventStatusType(eventTypeCd, ET, RestAPIConnection.getEnvType(EventStatusType.class)).execute();
            if (response.isSuccessful()){
                return true;
            }else{
                if (response.code() == 460){
                    JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu typu statusu zawodów", "Błąd modyfikacji typu statusu zawodów", JOptionPane.WARNING_MESSAGE);
                }else{
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
            }
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    /**
     * Only the code is sent. Any refusal by the server is shown as its raw error text, and the
     * method returns false.
     */
    public static boolean deleteEventStatusType(RestAPI webService, String eventTypeCd){
        try {
            Response<Void> response = webService.deleteEventStatusType(eventTypeCd, RestAPIConnection.getEnvType(EventStatusType.class)).execute();
            if (response.isSuccessful()){
                return true;
            }else{
                JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
            }
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;            
    }
}
