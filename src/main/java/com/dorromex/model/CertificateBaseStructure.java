/*
 * Holds the fields shared by certificate records, mapped to the server's JSON names. These are the
 * event, competition type, range number and competitor number that address a record; score and
 * time as text; a procedure count; and the DSQ, DNF, DNS and PK indicators. Subclasses add their
 * own scoring fields on top, and Gson writes these inherited fields with them.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;

public class CertificateBaseStructure {

  /**
   * Result labels matching the DNS, DNF and DSQ indicator fields below.
   */
  public static final String CERTIFICATE_RESULT_DNS = "DNS";
  public static final String CERTIFICATE_RESULT_DNF = "DNF";
  public static final String CERTIFICATE_RESULT_DSQ = "DSQ";

  /**
   * EventId, CompetitionTypeCd, RangeNum and CompetitorInEventNum together address one
   * certificate; the CertificateClassic10 lookups and update take the same four values.
   */
  @SerializedName("EventId")
  @Expose
  private long eventId;

  @SerializedName("CompetitionTypeCd")
  @Expose
  private String competitionTypeCd;

  @SerializedName("RangeNum")
  @Expose
  private short rangeNum;

  @SerializedName("CompetitorInEventNum")
  @Expose
  private short competitorInEventNum;

  /**
   * Score and time travel as strings, so any numeric parsing or formatting is left to the code
   * that reads them.
   */
  @SerializedName("ScoreVal")
  @Expose
  private String scoreVal;

  @SerializedName("ResultTimeVal")
  @Expose
  private String resultTimeVal;

  @SerializedName("ProcedureCnt")
  @Expose
  private short procedureCnt;

  @SerializedName("DSQInd")
  @Expose
  private boolean DSQInd;

  @SerializedName("DSQReasonCd")
  @Expose
  private String DSQReasonCd;

  @SerializedName("DNFInd")
  @Expose
  private boolean DNFInd;

  @SerializedName("DNSInd")
  @Expose
  private boolean DNSInd;

  @SerializedName("PKInd")
  @Expose
  private boolean PKInd;

  @SerializedName("TECHLogin")
  @Expose
  private String techLogin;

  /**
   * Has no Gson annotations, so a Gson built with excludeFieldsWithoutExposeAnnotation neither
   * reads nor writes it; it stays null after deserialization until setCompetitorName is called.
   */
  private String competitorName;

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

  public short getCompetitorInEventNum() {
    return competitorInEventNum;
  }

  public void setCompetitorInEventNum(short competitorInEventNum) {
    this.competitorInEventNum = competitorInEventNum;
  }

  public String getScoreVal() {
    return scoreVal;
  }

  public void setScoreVal(String scoreVal) {
    this.scoreVal = scoreVal;
  }

  public boolean isDSQInd() {
    return DSQInd;
  }

  public void setDSQInd(boolean DSQInd) {
    this.DSQInd = DSQInd;
  }

  public String getDSQReasonCd() {
    return DSQReasonCd;
  }

  public void setDSQReasonCd(String DSQReasonCd) {
    this.DSQReasonCd = DSQReasonCd;
  }

  public boolean isDNFInd() {
    return DNFInd;
  }

  public void setDNFInd(boolean DNFInd) {
    this.DNFInd = DNFInd;
  }

  public boolean isDNSInd() {
    return DNSInd;
  }

  public void setDNSInd(boolean dNSInd) {
    DNSInd = dNSInd;
  }

  public boolean isPKInd() {
    return PKInd;
  }

  public void setPKInd(boolean pKInd) {
    PKInd = pKInd;
  }

  public String getTechLogin() {
    return techLogin;
  }

  /**
   * Ignores its argument and takes the login name of the current user from InMemoryBuffer, so the
   * value sent reflects who is logged in at the moment of the call.
   */
  public void setTechLogin(String techLogin) {
    this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
  }

  public String getCompetitorName() {
    return competitorName;
  }

  public void setCompetitorName(String competitorName) {
    this.competitorName = competitorName;
  }

  public String getResultTimeVal() {
    return resultTimeVal;
  }

  public void setResultTimeVal(String resultTimeVal) {
    this.resultTimeVal = resultTimeVal;
  }

  public short getProcedureCnt() {
    return procedureCnt;
  }

  public void setProcedureCnt(short procedureCnt) {
    this.procedureCnt = procedureCnt;
  }
}
