/*
 * Carries per-competition statistics for an event: event id, competition type code, range number,
 * and a KPI label with two counters. Gson maps them from short JSON keys such as eid and kpit. Two
 * static helpers fetch lists of these rows from RestAPI with blocking calls, one for a whole event
 * and one filtered by competition types. Both return null when the call throws an IOException or
 * the server answers without a body.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class CompetitionInEventDashboard {

    @SerializedName("eid")
    @Expose
    private long eventId;
    @SerializedName("ctcd")
    @Expose
    private String competitionTypeCd;
    /**
     * The range number arrives as a string, not a number.
     */
    @SerializedName("rn")
    @Expose
    private String rangeNum;
    @SerializedName("kpi")
    @Expose
    private String KPI;
    @SerializedName("kpit")
    @Expose
    private int KPITrue;
    @SerializedName("kpif")
    @Expose
    private int KPIFalse;

    public CompetitionInEventDashboard() {
    }

    /**
     * @return the eventId
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * @param eventId the Id of event
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getCompetitionTypeCd() {
        return competitionTypeCd;
    }

    public void setCompetitionTypeCd(String competitionTypeCd) {
        this.competitionTypeCd = competitionTypeCd;
    }

    public String getRangeNum() {
        return rangeNum;
    }

    public void setRangeNum(String rangeNum) {
        this.rangeNum = rangeNum;
    }

    public String getKPI() {
        return KPI;
    }

    public void setKPI(String kPI) {
        KPI = kPI;
    }

    public int getKPITrue() {
        return KPITrue;
    }

    public void setKPITrue(int kPITrue) {
        KPITrue = kPITrue;
    }

    public int getKPIFalse() {
        return KPIFalse;
    }

    public void setKPIFalse(int kPIFalse) {
        KPIFalse = kPIFalse;
    }

    /**
     * Returns all dashboard rows of one event; null on an I/O failure or an unsuccessful response.
     */
    public static List<CompetitionInEventDashboard> getCIEDByEvent(RestAPI webService, long eventId) {

        try {
            Response<List<CompetitionInEventDashboard>> response = webService.getCIEDByEvent(eventId,
                    RestAPIConnection.getEnvType(CompetitionInEventDashboard.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * competitionTypesList goes to the service as one string in whatever format the RestAPI method
     * expects; no splitting or checking happens here.
     */
    public static List<CompetitionInEventDashboard> getCIEDByCompetitionTypesList(RestAPI webService, long eventId,
    		String competitionTypesList) {

        try {
            Response<List<CompetitionInEventDashboard>> response = webService.getCIEDByCompetitionTypesList(eventId,
                    competitionTypesList, RestAPIConnection.getEnvType(CompetitionInEventDashboard.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }
    
}
