/*
 * Records one status assigned to an event over a period, keyed by event id, status code and start
 * date string. It wraps the REST calls that list, read, add, change and remove these records.
 * Reads run synchronously and return null when the call fails. Writes stamp techLogin from
 * InMemoryBuffer's current user; on a non-2xx reply they show a modal warning, either a fixed
 * message for status 460 or the server's error text. Because the start date string is part of the
 * key given to getEventStatus, update and delete, it has to match the stored value exactly as a
 * string.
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

public class EventStatus {

    @SerializedName("EventId")
    @Expose
    private long eventId;
    
    /**
     * The field name says type code while the JSON key is EventStatusCd, the same key
     * EventStatusType uses for its code, so both classes read one code value.
     */
    @SerializedName("EventStatusCd")
    @Expose
    private String eventStatusTypeCd;
    
    /**
     * Start and end dates are kept as unparsed strings; the start date doubles as a key component.
     */
    @SerializedName("ESStartDt")
    @Expose
    private String esStartDt;
    
    @SerializedName("ESEndDt")
    @Expose
    private String esEndDt;
    
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;
    
    @SerializedName("EventStatusDesc")
    @Expose
    private String eventStatusTypeDesc;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventStatusTypeCd() {
        return eventStatusTypeCd;
    }

    public void setEventStatusTypeCd(String eventStatusTypeCd) {
        this.eventStatusTypeCd = eventStatusTypeCd;
    }

    public String getEsStartDt() {
        return esStartDt;
    }

    public void setEsStartDt(String esStartDt) {
        this.esStartDt = esStartDt;
    }

    public String getEsEndDt() {
        return esEndDt;
    }

    public void setEsEndDt(String esEndDt) {
        this.esEndDt = esEndDt;
    }

    public String getEventStatusTypeDesc() {
        return eventStatusTypeDesc;
    }

    public void setEventStatusTypeDesc(String eventStatusDesc) {
        this.eventStatusTypeDesc = eventStatusDesc;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * Ignores its argument and copies the login name of InMemoryBuffer's current user; it throws
     * NullPointerException if no current user description is set.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }
    
    /**
     * Lists every status record, not filtered by event. Returns null on a transport failure or a
     * non-2xx reply.
     */
    public static List<EventStatus> getAllEventStatuss(RestAPI webService) {
        try {
            return webService.getAllEventStatus(RestAPIConnection.getEnvType(EventStatus.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public static List<EventStatus> getEventStatusByEvent(RestAPI webService, long eventId) {
        try {
            return webService.getEventStatusByEvent(eventId, RestAPIConnection.getEnvType(EventStatus.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Uses the full three-part key and returns a single object rather than a list. A non-2xx reply
     * gives null, the same as a transport error.
     */
    public static EventStatus getEventStatus(RestAPI webService, long eventId, String eventStatusTypeCd, String esStartDt) {
        try {
            return webService.getEventStatus(eventId, eventStatusTypeCd, esStartDt, RestAPIConnection.getEnvType(EventStatus.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * The techLogin stamp must come before the request is built, since ES is serialized as the
     * body. On 2xx the decoded body is returned; otherwise a dialog is shown and null is returned.
     */
    public static EventStatus insertEventStatus(RestAPI webService, EventStatus ES){
        try {
            ES.setTechLogin(null);
            Response<EventStatus> response = webService.insertEventStatus(ES, RestAPIConnection.getEnvType(EventStatus.class)).execute();
            if (response.isSuccessful()){
                return response.body();
            }else{
                if (response.code() == 460){
                    JOptionPane.showMessageDialog(null, "Taki jest już nadany", "Błąd nadania statusu zawodów", JOptionPane.WARNING_MESSAGE);
                }else{
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd nadania statusu zawodów", JOptionPane.WARNING_MESSAGE);
                }
            }
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * The three key arguments identify the existing record, and ES carries the new values, so the
     * start date can differ between them. True only for a 2xx reply.
     */
    public static boolean updateEventStatus(RestAPI webService, long eventId, String eventStatusTypeCd, String startDt, EventStatus ES){
        try {
            ES.setTechLogin(null);
            Response<Void> response = webService.updateEventStatus(eventId, eventStatusTypeCd, startDt, ES, RestAPIConnection.getEnvType(EventStatus.class)).execute();
            if (response.isSuccessful()){
                return true;
            }else{
                if (response.code() == 460){
                    JOptionPane.showMessageDialog(null, "Błąd modyfikacji statusu zawodów", "Błąd modyfikacji statusu zawodów", JOptionPane.WARNING_MESSAGE);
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
     * Deletes by the three-part key with no body. Any non-2xx reply shows the server's error text
     * and returns false.
     */
    public static boolean deleteEventStatus(RestAPI webService, long eventId, String eventStatusTypeCd, String startDt){
        try {
            Response<Void> response = webService.deleteEventStatus(eventId, eventStatusTypeCd, startDt, RestAPIConnection.getEnvType(EventStatus.class)).execute();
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
