/*
 * Describes one numbered range set up for an event and competition type, and wraps the Retrofit
 * calls that list, fetch, insert, update and delete ranges. A range is keyed by eventId,
 * competitionTypeCd and rangeNum, and getRange, updateRange and deleteRange take that triple as
 * separate arguments. Each call runs synchronously with RestAPIConnection.getEnvType(Range.class),
 * and writes stamp techLogin from InMemoryBuffer first. A rejected write raises a modal warning,
 * and an IOException is printed and turned into null or false.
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
import retrofit2.Response;

public class Range {
    @SerializedName("EventId")
    @Expose
    private long eventId;

    @SerializedName("CompetitionTypeCd")
    @Expose
    private String competitionTypeCd;

    /**
     * Because rangeNum is a short, every range number passed as a key must fit in -32768 to 32767.
     */
    @SerializedName("RangeNum")
    @Expose
    private short rangeNum;

    @SerializedName("RangeConfigurationCd")
    @Expose
    private String rangeConfigurationCd;

    @SerializedName("RunCnt")
    @Expose
    private short runCnt;

    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getCompetitionTypeCd() {
        return competitionTypeCd;
    }

    public void setCompetitionTypeCd(String competitionTypeCd) {
        this.competitionTypeCd = competitionTypeCd;
    }

    public short getRangeNum() {
        return rangeNum;
    }

    public void setRangeNum(short rangeNum) {
        this.rangeNum = rangeNum;
    }

    public String getRangeConfigurationCd() {
        return rangeConfigurationCd;
    }

    public void setRangeConfigurationCd(String rangeConfigurationCd) {
        this.rangeConfigurationCd = rangeConfigurationCd;
    }

    public short getRunCnt() {
        return runCnt;
    }

    public void setRunCnt(short runCnt) {
        this.runCnt = runCnt;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * The argument is ignored, and the field always takes the login name of the user held by
     * InMemoryBuffer.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }

    /**
     * Returns all ranges, or null on a failed status or after an IOException.
     */
    public static List<Range> getAllRanges(RestAPI webService) {
        try {
            Call<List<Range>> listCall =
                    webService.getAllRanges(RestAPIConnection.getEnvType(Range.class));
            Response<List<Range>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Narrows the list to one event, returning null on failure.
     */
    public static List<Range> getRangesByEvent(RestAPI webService, long eventId) {
        try {
            Call<List<Range>> listCall =
                    webService.getRangesByEvent(eventId, RestAPIConnection.getEnvType(Range.class));
            Response<List<Range>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Narrows further to one competition type within the event, returning null on failure.
     */
    public static List<Range> getRangesByCompetition(RestAPI webService, long eventId, String competitionTypeCd) {
        try {
            Call<List<Range>> listCall =
                    webService.getRangesByCompetition(eventId, competitionTypeCd, RestAPIConnection.getEnvType(Range.class));
            Response<List<Range>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The service answers with a list even for the full key, so only the first element is
     * returned, and a null or empty body gives null.
     */
    public static Range getRange(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum) {
        try {
            Call<List<Range>> listCall =
                    webService.getRange(eventId, competitionTypeCd, rangeNum, RestAPIConnection.getEnvType(Range.class));
            Response<List<Range>> response = listCall.execute();

            return (response.body() == null || response.body().isEmpty()) ? null : response.body().get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts R and returns the record from the response, or null when the insert is rejected or
     * an IOException occurs.
     */
    public static Range insertRange(RestAPI webService, Range R) {
        try {
            R.setTechLogin(null);
            Call<Range> R_call =
                    webService.insertRange(R, RestAPIConnection.getEnvType(Range.class));
            Response<Range> response = R_call.execute();

            if (response.isSuccessful())
                return response.body();
            else {
                // Status 460 shows a fixed message saying this range is already defined, and other
                // statuses show the error body text. The dialogs are modal, so this thread blocks
                // until they are closed.
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Ten tor został już zdefiniowany", "Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null,response.errorBody().string(), "Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates the range at the given key with the values in R, returning true only on a successful
     * status.
     */
    public static boolean updateRange(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum, Range R) {
        try {
            R.setTechLogin(null);
            Call<Void> R_call =
                    webService.updateRange(eventId, competitionTypeCd, rangeNum, R, RestAPIConnection.getEnvType(Range.class));
            Response<Void> response = R_call.execute();

            if (response.isSuccessful())
                return true;
            else {
                // Status 460 gets a fixed message, and other statuses show the error body. An
                // IOException while reading that body yields false.
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Błąd modyfikacji opisu zawodów", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null,response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any non-success status shows the error body, and 460 is not handled separately.
     */
    public static boolean deleteRange(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum) {
        try {
            Call<Void> R_call =
                    webService.deleteRange(eventId, competitionTypeCd, rangeNum, RestAPIConnection.getEnvType(Range.class));
            Response<Void> response = R_call.execute();

            if (response.isSuccessful())
                return true;
            else {
                JOptionPane.showMessageDialog(null,response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
