/*
 * Models one dynamic certificate record for Gson mapping and wraps four Retrofit calls that read
 * or create such records. The three readers differ only in how narrowly they filter: by event and
 * competition type, then also by range number, then also by competitor number. Each reader returns
 * a list, or null on failure. insertCertificateDynamic stamps the record with the logged-in user's
 * login, posts it, and reports the outcome through a toast or a modal dialog, so unlike the
 * readers it touches the UI.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import lib.ToastMessage;

import retrofit2.Response;

/**
 * As in the download model, the counts and indicators are primitives, so keys absent from the JSON
 * read back as 0 or false.
 */
public class CertificateDynamic extends CertificateBaseStructure {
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

    @SerializedName("NonThreatCnt")
    @Expose
    private short nonThreatCnt;

    @SerializedName("BigProcCnt")
    @Expose
    private short bigProcedureCnt;

    @SerializedName("AutomatInd")
    @Expose
    private boolean automatInd;

    @SerializedName("CollimatorInd")
    @Expose
    private boolean collimatorInd;

    @SerializedName("FastLoadingSystemInd")
    @Expose
    private boolean fastLoadingSystemInd;

    public short getAlfaCnt() {
        return alfaCnt;
    }

    public void setAlfaCnt(short alfaCnt) {
        this.alfaCnt = alfaCnt;
    }

    public short getMissCnt() {
        return missCnt;
    }

    public void setMissCnt(short missCnt) {
        this.missCnt = missCnt;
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
     * Blocks on execute() until the server replies. Returns null when an IOException is thrown
     * (only its trace is printed) or when the status is not successful, since Retrofit's body() is
     * null then. In all three reader calls the env type goes last.
     */
    public static List<CertificateDynamic> getDynamicCertificateByCompetition(RestAPI webService, long eventId, String competitionTypeCd) {
        List<CertificateDynamic> certificateDynamics = null;
        try {
            certificateDynamics = webService.getDynamicCertificateByCompetition(eventId, competitionTypeCd,
                    RestAPIConnection.getEnvType(CertificateDynamic.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificateDynamics;
    }

    /**
     * Has the same null contract as getDynamicCertificateByCompetition, with the range number
     * added as a filter. rangeNum is a short, so callers holding an int must cast it.
     */
    public static List<CertificateDynamic> getDynamicCertificateByRange(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum) {
        List<CertificateDynamic> certificateDynamics = null;
        try {
            certificateDynamics = webService.getDynamicCertificateByRange(eventId, competitionTypeCd, rangeNum,
                    RestAPIConnection.getEnvType(CertificateDynamic.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificateDynamics;
    }

    /**
     * The narrowest reader filters by event, competition type, range and competitor-in-event
     * number. The result is still typed as a list and follows the same null contract.
     */
    public static List<CertificateDynamic> getDynamicCertificate(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum, short competitorInEventNum) {
        List<CertificateDynamic> certificateDynamics = null;
        try {
            certificateDynamics = webService.getDynamicCertificate(eventId, competitionTypeCd, rangeNum, competitorInEventNum,
                    RestAPIConnection.getEnvType(CertificateDynamic.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificateDynamics;
    }

    /**
     * Returns the record echoed back by the server on success, or null on any failure after the
     * user has been shown why. The passed object is modified, because its techLogin is overwritten
     * before sending.
     */
    public static CertificateDynamic insertCertificateDynamic(RestAPI webService, CertificateDynamic certificateDynamic) {
        CertificateDynamic certificateDynamic1 = null;
        try {
            // setTechLogin(null) sets TECHLogin to the logged-in user's login
            certificateDynamic.setTechLogin(null);
            // The login stamped just above must be set before execute(), because the request body
            // is serialized from the object's current fields when the request is made.
            Response<CertificateDynamic> response = webService.insertDynamicCertificate(certificateDynamic,
                    RestAPIConnection.getEnvType(CertificateDynamic.class)).execute();
            if (response.isSuccessful()) {
                // The toast shows the competitor number read from the server's response body, not
                // from the object that was sent.
                ToastMessage.showToastMessage("Dodano metrykę dla zawodnika: " + response.body().getCompetitorInEventNum(), ToastMessage.LENGTH_LONG);
                certificateDynamic1 = response.body();
            } else {

                // Status 460 is answered with a fixed Polish text saying such a certificate is
                // already registered on this range. Every other failure status shows the server's
                // error body as the message.
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null,"Metryka dla takiej konkurencji i o takim numerze została już wcześniej zarejestrowana na tym torze", "Błąd dodania zawodów", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania metryki zawodów", JOptionPane.WARNING_MESSAGE);
                }

            }
        } catch (IOException e) {
            // A transport failure is both shown in a dialog and printed, so the user learns the
            // record was not saved; the method then returns null.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Błąd dodania metryki zawodów", JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        }
        return certificateDynamic1;
    }
}
