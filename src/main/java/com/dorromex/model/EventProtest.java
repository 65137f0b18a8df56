/*
 * Represents a protest filed within an event, identified by event id and protest number and
 * carrying protester, handler, description, status and date. It provides static read, insert,
 * update and delete calls against the REST service. Writes first stamp techLogin with the current
 * user's login from InMemoryBuffer, then execute the call synchronously. A server refusal is shown
 * to the user in a modal warning dialog, and transport errors are printed. Reads return the
 * decoded list or null, insert returns the server's decoded object or null, and update and delete
 * return true only on a 2xx reply.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.swing.JOptionPane;

import retrofit2.Response;

public class EventProtest {

    /**
     * JSON keys here are PascalCase, unlike the lowercase keys of the score rows, and must match
     * the server's names exactly for Gson to fill the fields.
     */
    @SerializedName("EventId")
    @Expose
    private long eventId;
    
    @SerializedName("ProtestNum")
    @Expose
    private short protestNum;
    
    @SerializedName("ProtesterId")
    @Expose
    private long protesterId;

    @SerializedName("ProtesterName")
    @Expose
    private String protesterName;
    
    @SerializedName("HandlerId")
    @Expose
    private long handlerId;

    @SerializedName("HandlerName")
    @Expose
    private String handlerName;

    @SerializedName("HandlerRoleName")
    @Expose
    private String handlerRoleName;

    @SerializedName("ProtestDesc")
    @Expose
    private String protestDesc;
    
    @SerializedName("ProtestStatusCd")
    @Expose
    private String protestStatusCd;

    /**
     * The protest date stays the raw JSON string; nothing in this class parses it or checks its
     * format.
     */
    @SerializedName("ProtestDt")
    @Expose
    private String protestDt;
    
    @SerializedName("CommentsDesc")
    @Expose
    private String commentsDesc;

    /**
     * Filled by setTechLogin just before each insert or update, so the server receives the acting
     * user's login.
     */
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public short getProtestNum() {
        return protestNum;
    }

    public void setProtestNum(short protestNum) {
        this.protestNum = protestNum;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }
    
    public long getProtesterId() {
        return protesterId;
    }

    public void setProtesterId(long protesterId) {
        this.protesterId = protesterId;
    }

    public String getProtesterName() {
        return protesterName;
    }

    public void setProtesterName(String protesterName) {
        this.protesterName = protesterName;
    }

    public long getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(long handlerId) {
        this.handlerId = handlerId;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerRoleName() {
        return handlerRoleName;
    }

    public void setHandlerRoleName(String handlerRoleName) {
        this.handlerRoleName = handlerRoleName;
    }

    public String getProtestDesc() {
        return protestDesc;
    }

    public void setProtestDesc(String protestDesc) {
        this.protestDesc = protestDesc;
    }

    public String getProtestStatusCd() {
        return protestStatusCd;
    }

    public void setProtestStatusCd(String protestStatusCd) {
        this.protestStatusCd = protestStatusCd;
    }

    public String getProtestDt() {
        return protestDt;
    }

    public void setProtestDt(String protestDt) {
        this.protestDt = protestDt;
    }

    public String getCommentsDesc() {
        return commentsDesc;
    }

    public void setCommentsDesc(String commentsDesc) {
        this.commentsDesc = commentsDesc;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * Ignores its argument and takes the login name of InMemoryBuffer's current user, which is why
     * callers pass null. If getActualUserDesc() returns null, this throws NullPointerException.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }
    
    /**
     * Looks up one event and protest number, yet the reply is still decoded as a list. Returns
     * null on a transport failure or a non-2xx reply.
     */
    public static List<EventProtest> getEventProtestByNum(RestAPI webService, long eventId, short protestNum) {
        try {
            return webService.getEventProtestByNum(eventId, protestNum, RestAPIConnection.getEnvType(EventProtest.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Fetches all protests of an event. SocketTimeoutException is a subclass of IOException, and
     * both branches only print the trace, so a timeout also ends in null.
     */
    public static List<EventProtest> getEventProtest(RestAPI webService, long eventId) {
        try {
            return webService.getEventProtest(eventId, RestAPIConnection.getEnvType(EventProtest.class)).execute().body();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    public static EventProtest insertEventProtest(RestAPI webService, EventProtest EP){
        try {
            // Stamps techLogin before EP is serialized into the request body; the null argument
            // plays no part.
            EP.setTechLogin(null);
            Response<EventProtest> response = webService.insertEventProtest(EP, RestAPIConnection.getEnvType(EventProtest.class)).execute();
            // On 2xx this returns the decoded body, a separate object from EP.
            if (response.isSuccessful()){
                return response.body();
            }else{
                // Status 460 gets a fixed message, while any other failure shows the server's raw
                // error text. Reading errorBody() can itself throw IOException, which lands in the
                // catch below and still yields null. showMessageDialog blocks until the user
                // closes it.
                if (response.code() == 460){
                    JOptionPane.showMessageDialog(null, "Taki protest został już zdefiniowany", "Błąd dodania protestu zawodnika", JOptionPane.WARNING_MESSAGE);
                }else{
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania protestu zawodnika", JOptionPane.WARNING_MESSAGE);
                }
            }
        }catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * eventId and protestNum address the row to change, separately from the ids inside EP. Returns
     * true only on a 2xx reply; any other outcome ends in false after a dialog or a printed trace.
     */
    public static boolean updateEventProtest(RestAPI webService, long eventId, short protestNum, EventProtest EP){
        try {
            EP.setTechLogin(null);
            Response<Void> response = webService.updateEventProtest(eventId, protestNum, EP, RestAPIConnection.getEnvType(EventProtest.class)).execute();
            if (response.isSuccessful()){
                return true;
            }else{
                if (response.code() == 460){
                    JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu protestu", "Błąd modyfikacji opisu użytkownika", JOptionPane.WARNING_MESSAGE);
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
     * Sends no body and stamps no techLogin. Any non-2xx reply shows the server's error text, and
     * the result is true only for 2xx.
     */
    public static boolean deleteEventProtest(RestAPI webService, long eventId, short protestNum){
        try {
            Response<Void> response = webService.deleteEventProtest(eventId, protestNum, RestAPIConnection.getEnvType(User.class)).execute();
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
