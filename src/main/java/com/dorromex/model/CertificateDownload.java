/*
 * Holds one downloaded certificate record as a Gson-mapped bean, and inherits the fields of
 * CertificateBaseStructure. Each field is bound by @SerializedName to a JSON key. The static
 * getCertificatesDownload makes a blocking Retrofit call through the passed RestAPI and lets Gson
 * fill a list of these objects from the response body. The getters and setters hold no logic, so
 * every value is exactly what the server sent or what a caller last set.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

/**
 * The counts are short and the indicators boolean, all primitives. A key missing from the JSON
 * therefore leaves 0 or false, which cannot be told apart from a real zero or false sent by the
 * server.
 */
public class CertificateDownload extends CertificateBaseStructure {
    @SerializedName("cntX")
    @Expose
    private short cntX;
    @SerializedName("cnt10")
    @Expose
    private short cnt10;
    @SerializedName("cnt9")
    @Expose
    private short cnt9;
    @SerializedName("cnt8")
    @Expose
    private short cnt8;
    @SerializedName("cnt7")
    @Expose
    private short cnt7;
    @SerializedName("cnt6")
    @Expose
    private short cnt6;
    @SerializedName("cnt5")
    @Expose
    private short cnt5;
    @SerializedName("cnt4")
    @Expose
    private short cnt4;
    @SerializedName("cnt3")
    @Expose
    private short cnt3;
    @SerializedName("cnt2")
    @Expose
    private short cnt2;
    @SerializedName("cnt1")
    @Expose
    private short cnt1;
    @SerializedName("AlfaCnt")
    @Expose
    private short alfaCnt;
    @SerializedName("CharlieCnt")
    @Expose
    private short CharlieCnt;
    @SerializedName("DeltaCnt")
    @Expose
    private short DeltaCnt;
    @SerializedName("MissCnt")
    @Expose
    private short missCnt;
    @SerializedName("NoShootCnt")
    @Expose
    private short noShootCnt;
    @SerializedName("BonusCnt")
    @Expose
    private short bonusCnt;
    @SerializedName("DifficultTargetCnt")
    @Expose
    private short difficultTargetCnt;
    @SerializedName("AutomatInd")
    @Expose
    private boolean automatInd;
    @SerializedName("CollimatorInd")
    @Expose
    private boolean collimatorInd;
    @SerializedName("FastLoadingSystemInd")
    @Expose
    private boolean fastLoadingSystemInd;

    public short getCntX() {
        return cntX;
    }

    public void setCntX(short cntX) {
        this.cntX = cntX;
    }

    public short getCnt10() {
        return cnt10;
    }

    public void setCnt10(short cnt10) {
        this.cnt10 = cnt10;
    }

    public short getCnt9() {
        return cnt9;
    }

    public void setCnt9(short cnt9) {
        this.cnt9 = cnt9;
    }

    public short getCnt8() {
        return cnt8;
    }

    public void setCnt8(short cnt8) {
        this.cnt8 = cnt8;
    }

    public short getCnt7() {
        return cnt7;
    }

    public void setCnt7(short cnt7) {
        this.cnt7 = cnt7;
    }

    public short getCnt6() {
        return cnt6;
    }

    public void setCnt6(short cnt6) {
        this.cnt6 = cnt6;
    }

    public short getCnt5() {
        return cnt5;
    }

    public void setCnt5(short cnt5) {
        this.cnt5 = cnt5;
    }

    public short getCnt4() {
        return cnt4;
    }

    public void setCnt4(short cnt4) {
        this.cnt4 = cnt4;
    }

    public short getCnt3() {
        return cnt3;
    }

    public void setCnt3(short cnt3) {
        this.cnt3 = cnt3;
    }

    public short getCnt2() {
        return cnt2;
    }

    public void setCnt2(short cnt2) {
        this.cnt2 = cnt2;
    }

    public short getCnt1() {
        return cnt1;
    }

    public void setCnt1(short cnt1) {
        this.cnt1 = cnt1;
    }

    public short getAlfaCnt() {
        return alfaCnt;
    }

    public void setAlfaCnt(short alfaCnt) {
        this.alfaCnt = alfaCnt;
    }

    public short getCharlieCnt() {
        return CharlieCnt;
    }

    public void setCharlieCnt(short charlieCnt) {
        CharlieCnt = charlieCnt;
    }

    public short getDeltaCnt() {
        return DeltaCnt;
    }

    public void setDeltaCnt(short deltaCnt) {
        DeltaCnt = deltaCnt;
    }

    public short getMissCnt() {
        return missCnt;
    }

    public void setMissCnt(short missCnt) {
        this.missCnt = missCnt;
    }

    public short getNoShootCnt() {
        return noShootCnt;
    }

    public void setNoShootCnt(short noShootCnt) {
        this.noShootCnt = noShootCnt;
    }

    public short getBonusCnt() {
        return bonusCnt;
    }

    public void setBonusCnt(short bonusCnt) {
        this.bonusCnt = bonusCnt;
    }

    public short getDifficultTargetCnt() {
        return difficultTargetCnt;
    }

    public void setDifficultTargetCnt(short difficultTargetCnt) {
        this.difficultTargetCnt = difficultTargetCnt;
    }

    public boolean isAutomatInd() {
        return automatInd;
    }

    public void setAutomatInd(boolean automatInd) {
        this.automatInd = automatInd;
    }

    public boolean isCollimatorInd() {
        return collimatorInd;
    }

    public void setCollimatorInd(boolean collimatorInd) {
        this.collimatorInd = collimatorInd;
    }

    public boolean isFastLoadingSystemInd() {
        return fastLoadingSystemInd;
    }

    public void setFastLoadingSystemInd(boolean fastLoadingSystemInd) {
        this.fastLoadingSystemInd = fastLoadingSystemInd;
    }

    /**
     * Blocks the calling thread on execute() until the server answers. Returns null when an
     * IOException is thrown and also when the server answers with a non-success status, because
     * Retrofit's body() is null for failed responses. An empty list means the server sent no
     * records, so callers must check for null before iterating.
     */
    public static List<CertificateDownload> getCertificatesDownload(RestAPI webService, long evendId, String comptitionTypeCd, Integer rangeNum) {
        List<CertificateDownload> certificates = null;
        try {
            // Here the value from RestAPIConnection.getEnvType is the first argument, whereas the
            // CertificateDynamic calls pass it last. The argument order must follow this RestAPI
            // method's signature.
            certificates = webService.getCertificatesDownload(RestAPIConnection.getEnvType(CertificateDownload.class), evendId, comptitionTypeCd, rangeNum).execute().body();
        } catch (IOException e) {
            // No dialog is shown and nothing is rethrown, so the failure appears only on standard
            // error and the caller sees just the null result.
            e.printStackTrace();
        }
        return certificates;
    }
}
