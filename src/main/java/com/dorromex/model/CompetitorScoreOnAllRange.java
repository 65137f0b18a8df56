/*
 * Holds one competitor's scores across up to sixteen ranges for an event, and fetches lists of
 * such rows from the REST service. Gson fills the fields from JSON using the key named in each
 * @SerializedName. The getters and setters only read and write those fields, with no checks or
 * conversion. The static getWeaponClassType passes its five filter values to
 * RestAPI.getCompetitorScoreOnAllRange, together with the environment value
 * RestAPIConnection.getEnvType gives for this class. It runs that call synchronously and returns
 * the decoded list, or null after printing the stack trace when the request fails.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * Plain data holder with no constructor of its own, so Gson builds it through the default
 * constructor. Any key missing from the JSON leaves its field at the Java default: 0 for the long
 * and short fields and null for every String.
 */
public class CompetitorScoreOnAllRange {

    /**
     * The first five fields, eventId, competitionTypeCd, rangeNum, competitorInEventNum and
     * weaponClassTypeCd, have the same names and types as the five filter parameters of
     * getWeaponClassType.
     */
    @SerializedName("EventId")
    @Expose
    private long eventId;
    @SerializedName("CompetitionTypeCd")
    @Expose
    private String competitionTypeCd;
    /**
     * Stored as short, like competitorInEventNum, matching the short parameters of the setter and
     * of getWeaponClassType, so values must fit in -32768 to 32767.
     */
    @SerializedName("RangeNum")
    @Expose
    private short rangeNum;
    @SerializedName("CompetitorInEventNum")
    @Expose
    private short competitorInEventNum;
    @SerializedName("WeaponClassTypeCd")
    @Expose
    private String weaponClassTypeCd;
    /**
     * Name parts and club are kept as separate strings and nothing here joins them. A caller that
     * shows a full name builds it itself and must allow for a null middleName when the JSON has no
     * MiddleName key.
     */
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("MiddleName")
    @Expose
    private String middleName;
    @SerializedName("ClubName")
    @Expose
    private String clubName;
    /**
     * The total and all per-range scores are strings, not numbers. The class does no parsing or
     * summing, so sumScoreVal is kept as received and is never checked against the sixteen range
     * values.
     */
    @SerializedName("SumScoreVal")
    @Expose
    private String sumScoreVal;
    @SerializedName("RangeScore1Val")
    @Expose
    private String rangeScore1Val;
    @SerializedName("RangeScore2Val")
    @Expose
    private String rangeScore2Val;
    @SerializedName("RangeScore3Val")
    @Expose
    private String rangeScore3Val;
    @SerializedName("RangeScore4Val")
    @Expose
    private String rangeScore4Val;
    @SerializedName("RangeScore5Val")
    @Expose
    private String rangeScore5Val;
    @SerializedName("RangeScore6Val")
    @Expose
    private String rangeScore6Val;
    @SerializedName("RangeScore7Val")
    @Expose
    private String rangeScore7Val;
    @SerializedName("RangeScore8Val")
    @Expose
    private String rangeScore8Val;
    @SerializedName("RangeScore9Val")
    @Expose
    private String rangeScore9Val;
    @SerializedName("RangeScore10Val")
    @Expose
    private String rangeScore10Val;
    @SerializedName("RangeScore11Val")
    @Expose
    private String rangeScore11Val;
    @SerializedName("RangeScore12Val")
    @Expose
    private String rangeScore12Val;
    @SerializedName("RangeScore13Val")
    @Expose
    private String rangeScore13Val;
    @SerializedName("RangeScore14Val")
    @Expose
    private String rangeScore14Val;
    @SerializedName("RangeScore15Val")
    @Expose
    private String rangeScore15Val;
    @SerializedName("RangeScore16Val")
    @Expose
    private String rangeScore16Val;

    /**
     * 
     * @return
     *     The eventId
     */
    public long getEventId() {
        // Returns 0, not null, when the JSON carried no EventId key, since the field is a
        // primitive long.
        return eventId;
    }

    /**
     * 
     * @param eventId
     *     The EventId
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * 
     * @return
     *     The competitionTypeCd
     */
    public String getCompetitionTypeCd() {
        return competitionTypeCd;
    }

    /**
     * 
     * @param competitionTypeCd
     *     The CompetitionTypeCd
     */
    public void setCompetitionTypeCd(String competitionTypeCd) {
        this.competitionTypeCd = competitionTypeCd;
    }

    /**
     * 
     * @return
     *     The rangeNum
     */
    public short getRangeNum() {
        return rangeNum;
    }

    /**
     * 
     * @param rangeNum
     *     The RangeNum
     */
    public void setRangeNum(short rangeNum) {
        this.rangeNum = rangeNum;
    }

    /**
     * 
     * @return
     *     The competitorInEventNum
     */
    public short getCompetitorInEventNum() {
        return competitorInEventNum;
    }

    /**
     * 
     * @param competitorInEventNum
     *     The CompetitorInEventNum
     */
    public void setCompetitorInEventNum(short competitorInEventNum) {
        this.competitorInEventNum = competitorInEventNum;
    }

    /**
     * 
     * @return
     *     The weaponClassTypeCd
     */
    public String getWeaponClassTypeCd() {
        return weaponClassTypeCd;
    }

    /**
     * 
     * @param weaponClassTypeCd
     *     The WeaponClassTypeCd
     */
    public void setWeaponClassTypeCd(String weaponClassTypeCd) {
        this.weaponClassTypeCd = weaponClassTypeCd;
    }

    /**
     * 
     * @return
     *     The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 
     * @param lastName
     *     The LastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 
     * @param firstName
     *     The FirstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 
     * @return
     *     The middleName
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * 
     * @param middleName
     *     The MiddleName
     */
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * 
     * @return
     *     The clubName
     */
    public String getClubName() {
        return clubName;
    }

    /**
     * 
     * @param clubName
     *     The ClubName
     */
    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    /**
     * 
     * @return
     *     The sumScoreVal
     */
    public String getSumScoreVal() {
        // Returns the total as text with no numeric conversion. Callers that sort or compare
        // scores must parse it first, because string order differs from numeric order: "9" sorts
        // after "10".
        return sumScoreVal;
    }

    /**
     * 
     * @param sumScoreVal
     *     The SumScoreVal
     */
    public void setSumScoreVal(String sumScoreVal) {
        this.sumScoreVal = sumScoreVal;
    }

    /**
     * 
     * @return
     *     The rangeScore1Val
     */
    public String getRangeScore1Val() {
        // Each getRangeScoreNVal getter returns its slot unchanged, or null if the key was
        // missing. The number in the getter name is the only link between a getter and its range.
        return rangeScore1Val;
    }

    /**
     * 
     * @param rangeScore1Val
     *     The RangeScore1Val
     */
    public void setRangeScore1Val(String rangeScore1Val) {
        // Setters store the value as given, with no trimming or format check, so Gson writes it
        // unchanged if this object is later serialized.
        this.rangeScore1Val = rangeScore1Val;
    }

    /**
     * 
     * @return
     *     The rangeScore2Val
     */
    public String getRangeScore2Val() {
        return rangeScore2Val;
    }

    /**
     * 
     * @param rangeScore2Val
     *     The RangeScore2Val
     */
    public void setRangeScore2Val(String rangeScore2Val) {
        this.rangeScore2Val = rangeScore2Val;
    }

    /**
     * 
     * @return
     *     The rangeScore3Val
     */
    public String getRangeScore3Val() {
        return rangeScore3Val;
    }

    /**
     * 
     * @param rangeScore3Val
     *     The RangeScore3Val
     */
    public void setRangeScore3Val(String rangeScore3Val) {
        this.rangeScore3Val = rangeScore3Val;
    }

    /**
     * 
     * @return
     *     The rangeScore4Val
     */
    public String getRangeScore4Val() {
        return rangeScore4Val;
    }

    /**
     * 
     * @param rangeScore4Val
     *     The RangeScore4Val
     */
    public void setRangeScore4Val(String rangeScore4Val) {
        this.rangeScore4Val = rangeScore4Val;
    }

    /**
     * 
     * @return
     *     The rangeScore5Val
     */
    public String getRangeScore5Val() {
        return rangeScore5Val;
    }

    /**
     * 
     * @param rangeScore5Val
     *     The RangeScore5Val
     */
    public void setRangeScore5Val(String rangeScore5Val) {
        this.rangeScore5Val = rangeScore5Val;
    }

    /**
     * 
     * @return
     *     The rangeScore6Val
     */
    public String getRangeScore6Val() {
        return rangeScore6Val;
    }

    /**
     * 
     * @param rangeScore6Val
     *     The RangeScore6Val
     */
    public void setRangeScore6Val(String rangeScore6Val) {
        this.rangeScore6Val = rangeScore6Val;
    }

    /**
     * 
     * @return
     *     The rangeScore7Val
     */
    public String getRangeScore7Val() {
        return rangeScore7Val;
    }

    /**
     * 
     * @param rangeScore7Val
     *     The RangeScore7Val
     */
    public void setRangeScore7Val(String rangeScore7Val) {
        this.rangeScore7Val = rangeScore7Val;
    }

    /**
     * 
     * @return
     *     The rangeScore8Val
     */
    public String getRangeScore8Val() {
        return rangeScore8Val;
    }

    /**
     * 
     * @param rangeScore8Val
     *     The RangeScore8Val
     */
    public void setRangeScore8Val(String rangeScore8Val) {
        this.rangeScore8Val = rangeScore8Val;
    }

    /**
     * 
     * @return
     *     The rangeScore9Val
     */
    public String getRangeScore9Val() {
        return rangeScore9Val;
    }

    /**
     * 
     * @param rangeScore9Val
     *     The RangeScore9Val
     */
    public void setRangeScore9Val(String rangeScore9Val) {
        this.rangeScore9Val = rangeScore9Val;
    }

    /**
     * 
     * @return
     *     The rangeScore10Val
     */
    public String getRangeScore10Val() {
        return rangeScore10Val;
    }

    /**
     * 
     * @param rangeScore10Val
     *     The RangeScore10Val
     */
    public void setRangeScore10Val(String rangeScore10Val) {
        this.rangeScore10Val = rangeScore10Val;
    }

    /**
     * 
     * @return
     *     The rangeScore11Val
     */
    public String getRangeScore11Val() {
        return rangeScore11Val;
    }

    /**
     * 
     * @param rangeScore11Val
     *     The RangeScore11Val
     */
    public void setRangeScore11Val(String rangeScore11Val) {
        this.rangeScore11Val = rangeScore11Val;
    }

    /**
     * 
     * @return
     *     The rangeScore12Val
     */
    public String getRangeScore12Val() {
        return rangeScore12Val;
    }

    /**
     * 
     * @param rangeScore12Val
     *     The RangeScore12Val
     */
    public void setRangeScore12Val(String rangeScore12Val) {
        this.rangeScore12Val = rangeScore12Val;
    }

    /**
     * 
     * @return
     *     The rangeScore13Val
     */
    public String getRangeScore13Val() {
        return rangeScore13Val;
    }

    /**
     * 
     * @param rangeScore13Val
     *     The RangeScore13Val
     */
    public void setRangeScore13Val(String rangeScore13Val) {
        this.rangeScore13Val = rangeScore13Val;
    }

    /**
     * 
     * @return
     *     The rangeScore14Val
     */
    public String getRangeScore14Val() {
        return rangeScore14Val;
    }

    /**
     * 
     * @param rangeScore14Val
     *     The RangeScore14Val
     */
    public void setRangeScore14Val(String rangeScore14Val) {
        this.rangeScore14Val = rangeScore14Val;
    }

    /**
     * 
     * @return
     *     The rangeScore15Val
     */
    public String getRangeScore15Val() {
        return rangeScore15Val;
    }

    /**
     * 
     * @param rangeScore15Val
     *     The RangeScore15Val
     */
    public void setRangeScore15Val(String rangeScore15Val) {
        this.rangeScore15Val = rangeScore15Val;
    }

    /**
     * 
     * @return
     *     The rangeScore16Val
     */
    public String getRangeScore16Val() {
        return rangeScore16Val;
    }

    /**
     * 
     * @param rangeScore16Val
     *     The RangeScore16Val
     */
    public void setRangeScore16Val(String rangeScore16Val) {
        this.rangeScore16Val = rangeScore16Val;
    }

    /**
     * Builds the call with the environment value first and then eventId, competitionTypeCd,
     * rangeNum, competitorInEventNum and weaponClassTypeCd, an order that must match the
     * parameters of RestAPI.getCompetitorScoreOnAllRange. The request runs synchronously on the
     * calling thread, so calling this on the Swing event thread blocks the UI until the server
     * answers.
     */
    public static  List<CompetitorScoreOnAllRange>  getWeaponClassType(RestAPI webService, long eventId,
                                                    String competitionTypeCd,short rangeNum, short competitorInEventNum, String weaponClassTypeCd) {
        try {
            // execute() blocks until the response arrives. body() gives the decoded list for a 2xx
            // status and null for any other status. A null return can therefore mean a server
            // error or a network failure, while an empty list means the server sent no rows.
            return ((Call<List<CompetitorScoreOnAllRange>>) webService.getCompetitorScoreOnAllRange(RestAPIConnection.getEnvType(CompetitorScoreOnAllRange.class),eventId,competitionTypeCd,rangeNum,competitorInEventNum,weaponClassTypeCd)).execute().body();
        } catch (IOException e) {
            // An IOException from execute(), such as a lost connection, is printed and turned into
            // null. No dialog is shown here, unlike the write helpers in DSQReasonType and Event.
            e.printStackTrace();
            return null;
        }

    }


}
