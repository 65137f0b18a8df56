/*
 * Holds one competitor's score row within an event, as decoded from JSON by Gson. Each row carries
 * event id, competition type code, weapon class code, range number and competitor number, plus hit
 * and penalty counts. The static lookups fetch lists of such rows from the REST service, each
 * adding one more filter key in turn: event, then competition type, then weapon class, then range.
 * All four run the call synchronously on the calling thread through execute() and pass the
 * environment type that RestAPIConnection gives for this class. They return null instead of
 * throwing when the call fails.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

public class EventCompetitionScoreDyn {

    /**
     * JSON key "eid". The short keys below must match the server's payload exactly, because Gson
     * leaves a field at its default (0 or null) when its key is absent.
     */
    @SerializedName("eid")
    @Expose
    private long eventId;
    
    @SerializedName("ctCd")
    @Expose
    private String competitionTypeCd;
    
    @SerializedName("wctcd")
    @Expose
    private String weaponClassTypeCd;
    
    @SerializedName("rangenum")
    @Expose
    private short rangeNum;
    
    @SerializedName("cinnum")
    @Expose
    private short competitorInEventNum;

    @SerializedName("comname")
    @Expose
    private String competitorName;
    
    @SerializedName("cname")
    @Expose
    private String clubName;
    
    /**
     * Score and result time arrive as strings, so any numeric comparison or sorting needs parsing
     * by whoever reads them.
     */
    @SerializedName("scoreval")
    @Expose
    private String scoreVal;
    // other score fields
    
    @SerializedName("resulttimeval")
    @Expose
    private String resultTimeVal;
    
    /**
     * Per-category counts, each a short. A count whose key is missing from the JSON stays 0, so it
     * cannot be told apart from a real zero.
     */
    @SerializedName("alfacnt")
    @Expose
    private short alfaCnt;
    
    @SerializedName("charliecnt")
    @Expose
    private short charlieCnt;
    
    @SerializedName("deltacnt")
    @Expose
    private short deltaCnt;

    @SerializedName("misscnt")
    @Expose
    private short missCnt;

    @SerializedName("procedurecnt")
    @Expose
    private short procedureCnt;
    
    @SerializedName("bonuscnt")
    @Expose
    private short bonusCnt;

    @SerializedName("noshootcnt")
    @Expose
    private short noShootCnt;

    @SerializedName("difficulttargetcnt")
    @Expose
    private short difficultTargetCnt;
    
    @SerializedName("nonthreatcnt")
    @Expose
    private short nonThreatCnt;

    @SerializedName("bigproccnt")
    @Expose
    private short bigProcedureCnt;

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

    public String getWeaponClassTypeCd() {
        return weaponClassTypeCd;
    }

    public void setWeaponClassTypeCd(String weaponClassTypeCd) {
        this.weaponClassTypeCd = weaponClassTypeCd;
    }

    public short getRangeNum() {
        return rangeNum;
    }

    public void setRangeNum(short rangeNum) {
        this.rangeNum = rangeNum;
    }

    public short getCompetitorInEventNum() {
        return competitorInEventNum;
    }

    public void setCompetitorInEventNum(short competitorInEventNum) {
        this.competitorInEventNum = competitorInEventNum;
    }

    public String getCompetitorName() {
        return competitorName;
    }

    public void setCompetitorName(String competitorName) {
        this.competitorName = competitorName;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getScoreVal() {
        return scoreVal;
    }

    public void setScoreVal(String scoreVal) {
        this.scoreVal = scoreVal;
    }

    public String getResultTimeVal() {
        return resultTimeVal;
    }

    public void setResultTimeVal(String resultTimeVal) {
        this.resultTimeVal = resultTimeVal;
    }

    public short getAlfaCnt() {
        return alfaCnt;
    }

    public void setAlfaCnt(short alfaCnt) {
        this.alfaCnt = alfaCnt;
    }

    public short getCharlieCnt() {
        return charlieCnt;
    }

    public void setCharlieCnt(short charlieCnt) {
        this.charlieCnt = charlieCnt;
    }

    public short getDeltaCnt() {
        return deltaCnt;
    }

    public void setDeltaCnt(short deltaCnt) {
        this.deltaCnt = deltaCnt;
    }

    public short getMissCnt() {
        return missCnt;
    }

    public void setMissCnt(short missCnt) {
        this.missCnt = missCnt;
    }

    public short getProcedureCnt() {
        return procedureCnt;
    }

    public void setProcedureCnt(short procedureCnt) {
        this.procedureCnt = procedureCnt;
    }

    public short getBonusCnt() {
        return bonusCnt;
    }

    public void setBonusCnt(short bonusCnt) {
        this.bonusCnt = bonusCnt;
    }

    public short getNoShootCnt() {
        return noShootCnt;
    }

    public void setNoShootCnt(short noShootCnt) {
        this.noShootCnt = noShootCnt;
    }

    public short getDifficultTargetCnt() {
        return difficultTargetCnt;
    }

    public void setDifficultTargetCnt(short difficultTargetCnt) {
        this.difficultTargetCnt = difficultTargetCnt;
    }

    public short getNonThreatCnt() {
        return nonThreatCnt;
    }

    public void setNonThreatCnt(short nonThreatCnt) {
        this.nonThreatCnt = nonThreatCnt;
    }

    public short getBigProcedureCnt() {
        return bigProcedureCnt;
    }

    public void setBigProcedureCnt(short bigProcedureCnt) {
        this.bigProcedureCnt = bigProcedureCnt;
    }
    
    
    
    /**
     * Fetches every score row of one event. execute() blocks until the server answers, so calling
     * this on the Swing event thread freezes the UI for the length of the request. body() is null
     * for a non-2xx reply, so null means either a transport failure or a server error. A
     * successful reply yields the decoded list, which may be empty.
     */
    public static List<EventCompetitionScoreDyn> getECSDByEvent(RestAPI webService, long eventId){
        try {
            return webService.getECSDByEvent(eventId, RestAPIConnection.getEnvType(EventCompetitionScoreDyn.class)).execute().body();
        } catch (IOException ex) {
            // Only IOException is caught here. Runtime exceptions raised while the call runs or
            // the body is decoded are not caught and reach the caller.
            ex.printStackTrace();
        }
        return null;  
    }

    /**
     * Same flow as getECSDByEvent, narrowed by the competition type code as well. The code is
     * handed to the RestAPI method unchanged.
     */
    public static List<EventCompetitionScoreDyn> getECSDByCompetition(RestAPI webService, long eventId, String competitionTypeCd){
        try {
            return webService.getECSDByCompetition(eventId, competitionTypeCd, RestAPIConnection.getEnvType(EventCompetitionScoreDyn.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;  
    }
    
    /**
     * Narrows further by weapon class code. The RestAPI method it delegates to is
     * getECSDByWeaponClass, not a method named like this one.
     */
    public static List<EventCompetitionScoreDyn> getECSDByWeapon(RestAPI webService, long eventId, String competitionTypeCd, String weaponClassTypeCd){
        try {
            return webService.getECSDByWeaponClass(eventId, competitionTypeCd, weaponClassTypeCd, RestAPIConnection.getEnvType(EventCompetitionScoreDyn.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;  
    }
    
    /**
     * Narrowest lookup, with all four keys down to the range number. Like the others, it returns
     * null both when the transport fails and when the server answers with a non-2xx status.
     */
    public static List<EventCompetitionScoreDyn> getECSDByRange(RestAPI webService, long eventId, String competitionTypeCd, String weaponClassTypeCd, short rangeNum){
        try {
            return webService.getECSDByRange(eventId, competitionTypeCd, weaponClassTypeCd, rangeNum, RestAPIConnection.getEnvType(EventCompetitionScoreDyn.class)).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;  
    }
}
