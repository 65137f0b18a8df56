/*
 * Models an event record and wraps the REST calls on it. The record holds type, description, start
 * and end dates kept as strings, template, status, shooting range and login. Static helpers list
 * all events, list by year, fetch by id, insert, update and delete, each running its Retrofit call
 * synchronously with the environment value from RestAPIConnection.getEnvType. Instance methods
 * ending in P repeat three of those reads without touching any field. Network errors are printed
 * and turned into null or false, and failed writes and deletes show a modal Swing warning dialog.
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

public class Event  {
    @SerializedName("EventId")
    @Expose
    private long eventId;
    @SerializedName("EventTypeCd")
    @Expose
    private String eventTypeCd;
    @SerializedName("EventDesc")
    @Expose
    private String eventDesc;
    /**
     * Start and end dates are kept as the strings the JSON carries. They are not parsed here, and
     * nothing checks that the end follows the start.
     */
    @SerializedName("EventStartDt")
    @Expose
    private String eventStartDt;
    @SerializedName("EventEndDt")
    @Expose
    private String eventEndDt;
    @SerializedName("EventTemplateTypeCd")
    @Expose
    private String eventTemplateTypeCd;
    @SerializedName("EventStatusCd")
    @Expose
    private String eventStatusCd;
    /**
     * Like eventId, shootingRangeId is a long and stays 0 when its key is absent from the JSON.
     */
    @SerializedName("ShootingRangeId")
    @Expose
    private long shootingRangeId;
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventTypeCd() {
        return eventTypeCd;
    }

    public void setEventTypeCd(String eventTypeCd) {
        this.eventTypeCd = eventTypeCd;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventStartDt() {
        return eventStartDt;
    }

    public void setEventStartDt(String eventStartDt) {
        this.eventStartDt = eventStartDt;
    }

    public String getEventEndDt() {
        return eventEndDt;
    }

    public void setEventEndDt(String eventEndDt) {
        this.eventEndDt = eventEndDt;
    }

    public String getEventTemplateTypeCd() {
        return eventTemplateTypeCd;
    }

    public void setEventTemplateTypeCd(String eventTemplateTypeCd) {
        this.eventTemplateTypeCd = eventTemplateTypeCd;
    }

    public String getEventStatusCd() {
        return eventStatusCd;
    }

    /**
     * Despite its name containing StatusType, this setter writes eventStatusCd, the field read by
     * getEventStatusCd.
     */
    public void setEventStatusTypeCd(String eventStatusCd) {
        this.eventStatusCd = eventStatusCd;
    }

    public long getShootingRangeId() {
        return shootingRangeId;
    }

    public void setShootingRangeId(long shootingRangeId) {
        this.shootingRangeId = shootingRangeId;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * Like DSQReasonType.setTechLogin, ignores its argument and takes the current user's login
     * name from InMemoryBuffer.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }


    /**
     * Sends the same request as the static getAllEvents. The receiver's fields are never read, so
     * any Event instance, even a new empty one, can make the call.
     */
    public List<Event> getAllEventsP(RestAPI webService) {
        try {
            return webService.getAllEvents(RestAPIConnection.getEnvType(Event.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Event> getEventsByYearP(RestAPI webService,String year) {
        try {
            // Sends -1L as the first argument, ahead of the year. The year string is passed on
            // unchanged, with no check that it is numeric.
            return webService.getEventsByYear(-1L,year,RestAPIConnection.getEnvType(Event.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<Event> getEventP(RestAPI webService,long eventId) {
        try {
            // Returns a list even for a single id, so callers must take the element they need. The
            // result is null on an IOException or on any non-2xx status.
            return (List<Event>) webService.getEvent(eventId,RestAPIConnection.getEnvType(Event.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<Event> getAllEvents(RestAPI webService) {
        try {
            return webService.getAllEvents(RestAPIConnection.getEnvType(Event.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<Event> getEventsByYear(RestAPI webService,String year) {
        try {
            return webService.getEventsByYear(-1L,year,RestAPIConnection.getEnvType(Event.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static List<Event> getEvent(RestAPI webService, long eventId) {
        try {
            return (List<Event>) webService.getEvent(eventId,RestAPIConnection.getEnvType(Event.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike DSQReasonType.insertDSQReasonType, a 2xx response with an empty body returns null
     * here, the same value a failure gives.
     */
    public static Event insertEvent(RestAPI webService,Event event) {
        try {
            event.setTechLogin(null);
            Response<Event> response = webService.insertEvent(event,RestAPIConnection.getEnvType(Event.class)).execute();
            if (response.isSuccessful()) {
                return response.body();
            }else {
                // Status 460 shows a fixed message, and other failures show the error body text.
                // The dialog is modal, so the method returns null only after the user closes it.
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Taki zawody zostały już zdefiniowane", "Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
                }else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
                }
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The id in the request comes from the eventId argument, not from event.getEventId(). The two
     * are never compared here, so a mismatch goes unnoticed.
     */
    public static boolean updateEvent(RestAPI webService,long eventId,Event event) {
        try {
            event.setTechLogin(null);
            Response<Void> response = webService.updateEvent(eventId,event,RestAPIConnection.getEnvType(Event.class)).execute();
            if (response.isSuccessful()) {
                return true;
            }else {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu zawodów", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
                }else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only for a 2xx status. Every other status shows the error body text in a dialog
     * and returns false.
     */
    public static boolean deleteEvent(RestAPI webService,long eventId) {
        try {
            Response<Void> response = webService.deleteEvent(eventId,RestAPIConnection.getEnvType(Event.class)).execute();
            if (response.isSuccessful()) {
                return true;
            }else {
                JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }



    public static Event insertEventA(RestAPI webService, Event event) {
        try {
            Call<Event> call = webService.insertEvent(event,RestAPIConnection.getEnvType(Event.class));
            call.enqueue(new Callback<Event>() {
                @Override
                public void onResponse(Call<Event> call, Response<Event> response) {
                    response.isSuccessful();
                }
                @Override
                public void onFailure(Call<Event> call, Throwable t) {
                }
            });
        } catch (Exception e) {

        }
        return null;
    }
}
