/*
 * Holds one judge license record, mapped to and from JSON by Gson through the SerializedName keys,
 * and wraps the Retrofit calls that read, insert, update and delete such records. Every static
 * method builds a Call on the given RestAPI with RestAPIConnection.getEnvType(LicenseJudge.class)
 * as its last argument and runs it synchronously with execute(), so the calling thread blocks
 * until the service answers. Reads hand back the response body, which Retrofit leaves null on a
 * non-success status. Writes first stamp techLogin from InMemoryBuffer, then report a rejection
 * through a modal warning dialog. An IOException is printed and mapped to null or false.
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

public class LicenseJudge {
    /**
     * Each SerializedName gives the JSON key for its field, and Expose lets the field through a
     * Gson instance that excludes fields without that annotation.
     */
    @SerializedName("PartyId")
    @Expose
    private long partyId;

    @SerializedName("ShootingSportCategoryCd")
    @Expose
    private String shootingSportCategoryCd;

    @SerializedName("LicenseNum")
    @Expose
    private String licenseNum;

    @SerializedName("LicenseClassNum")
    @Expose
    private String licenseClassNum;

    /**
     * PistolInd, RifleInd and ShotgunInd are kept as short values exactly as received; nothing in
     * this class restricts them.
     */
    @SerializedName("PistolInd")
    @Expose
    private short pistolInd;

    @SerializedName("RifleInd")
    @Expose
    private short rifleInd;

    @SerializedName("ShotgunInd")
    @Expose
    private short shotgunInd;

    @SerializedName("IssueLicensePlace")
    @Expose
    private String issueLicensePlace;

    /**
     * Start and end dates are plain strings, and nothing in this class parses them or checks their
     * format.
     */
    @SerializedName("LicenseStartDt")
    @Expose
    private String licenseStartDt;

    @SerializedName("LicenseEndDt")
    @Expose
    private String licenseEndDt;

    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public String getShootingSportCategoryCd() {
        return shootingSportCategoryCd;
    }

    public void setShootingSportCategoryCd(String shootingSportCategoryCd) {this.shootingSportCategoryCd = shootingSportCategoryCd;}

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getLicenseClassNum() {
        return licenseClassNum;
    }

    public void setLicenseClassNum(String licenseClassNum) {
        this.licenseClassNum = licenseClassNum;
    }

    public short getPistolInd() {
        return pistolInd;
    }

    public void setPistolInd(short pistolInd) {
        this.pistolInd = pistolInd;
    }

    public short getRifleInd() {
        return rifleInd;
    }

    public void setRifleInd(short rifleInd) {
        this.rifleInd = rifleInd;
    }

    public short getShotgunInd() {
        return shotgunInd;
    }

    public void setShotgunInd(short shotgunInd) {
        this.shotgunInd = shotgunInd;
    }

    public String getIssueLicensePlace() {
        return issueLicensePlace;
    }

    public void setIssueLicensePlace(String issueLicensePlace) {
        this.issueLicensePlace = issueLicensePlace;
    }

    public String getLicenseStartDt() {
        return licenseStartDt;
    }

    public void setLicenseStartDt(String licenseStartDt) {this.licenseStartDt = licenseStartDt;}

    public String getLicenseEndDt() {
        return licenseEndDt;
    }

    public void setLicenseEndDt(String licenseEndDt) {this.licenseEndDt = licenseEndDt;}

    public String getTechLogin() { return techLogin; }

    /**
     * The argument is ignored: the field always takes the login name of the user held by
     * InMemoryBuffer, which is why the write methods call this with null.
     * InMemoryBuffer.getActualUserDesc() must return a user, since getLoginName is called on its
     * result.
     */
    public void setTechLogin(String techLogin) { this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();}

    /**
     * Returns every license the service lists. It returns null both on a non-success status and
     * after an IOException, so callers cannot tell an error apart from a missing body.
     */
    public static List<LicenseJudge> getAllJudgeLicense(RestAPI webService) {
        try {
            Call<List<LicenseJudge>> listCall =
                    webService.getAllJudgeLicense(RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<List<LicenseJudge>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the licenses of one party. The literal "IRRELEVANT" fills the argument where
     * getActiveJudgeLicenseByParty passes its query date.
     */
    public static List<LicenseJudge> getJudgeLicenseByParty(RestAPI webService, long partyId) {
        try {
            Call<List<LicenseJudge>> listCall =
                    webService.getJudgeLicenseByParty(partyId, "IRRELEVANT", RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<List<LicenseJudge>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a string from the licenseClassNum values returned for the party on queryDt, each
     * followed by one space; for example, classes "A" and "B" give "A B ". A null or empty body
     * gives "", but an IOException gives null, so callers must handle both.
     */
    public static String getActiveJudgeLicenseByParty(RestAPI webService, long partyId, String queryDt) {
        try {
            Call<List<LicenseJudge>> listCall =
                    webService.getJudgeLicenseByParty(partyId, queryDt, RestAPIConnection.getEnvType(LicenseJudge.class));
            List<LicenseJudge> lj = listCall.execute().body();
            String result = "";

            if (lj != null && lj.size() > 0) {
                for (int i = 0; i < lj.size(); i++) {
                    result = result + lj.get(i).getLicenseClassNum() + " ";
                }
                return result;
            }
            else
                return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same pattern as getJudgeLicenseByParty, narrowed to one sport category code, and
     * returns null on failure.
     */
    public static List<LicenseJudge> getJudgeLicenseByCategory(RestAPI webService, long partyId, String categoryCd) {
        try {
            Call<List<LicenseJudge>> listCall =
                    webService.getJudgeLicenseByCategory(partyId, categoryCd, "IRRELEVANT", RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<List<LicenseJudge>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The service answers with a list even for a full key, so only the first element is used, and
     * a null or empty body becomes null.
     */
    public static LicenseJudge getJudgeLicenseByLicenseNum(RestAPI webService, long partyId, String categoryCd, String licenseNum) {
        try {
            Call<List<LicenseJudge>> listCall =
                    webService.getJudgeLicenseByLicenseNum(partyId, categoryCd, licenseNum, "IRRELEVANT", RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<List<LicenseJudge>> response = listCall.execute();

            return (response.body() == null || response.body().isEmpty()) ? null : response.body().get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends a new license and returns the record from the response body, or null on rejection or
     * I/O failure. setTechLogin runs before the call so that the request carries the current
     * login.
     */
    public static LicenseJudge insertJudgeLicense(RestAPI webService, LicenseJudge LJ) {
        try {
            LJ.setTechLogin(null);
            Call<LicenseJudge> LJ_call =
                    webService.insertJudgeLicense(LJ, RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<LicenseJudge> response = LJ_call.execute();

            if (response.isSuccessful())
                return response.body();
            else {
                // Status 460 gets a fixed message saying a license for this party and year already
                // exists, and any other failure shows the raw error body text. Both dialogs are
                // modal with no parent, so this thread waits until the user closes them.
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Dla tego podmiotu licencja na ten rok jest już zdefiniowana", "Błąd dodania", JOptionPane.WARNING_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null,response.errorBody().string(), "Błąd dodania nowej licencji", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates the license named by party, category and license number, which are sent separately
     * from LJ's own fields. Returns true only on a successful status.
     */
    public static boolean updateJudgeLicense(RestAPI webService, long partId, String categoryCd, String licenseNum, LicenseJudge LJ) {
        try {
            LJ.setTechLogin(null);
            Call<Void> LJ_call =
                    webService.updateJudgeLicense(partId, categoryCd, licenseNum, LJ, RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<Void> response = LJ_call.execute();

            if (response.isSuccessful())
                return true;
            else {
                // Status 460 shows a fixed modification-error message, and other statuses show the
                // error body. Reading the error body can itself throw IOException, which the catch
                // turns into false.
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Błąd modyfikacji opisu licencji sędziego", "Błąd modyfikacji", JOptionPane.WARNING_MESSAGE);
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
     * Deletes the license by its three-part key. Unlike insert and update, every failure status
     * shows the error body text, with no special case for 460.
     */
    public static boolean deleteJudgeLicense(RestAPI webService, long partyId, String categoryCd, String licenseNum) {
        try {
            Call<Void> LJ_call =
                    webService.deleteJudgeLicense(partyId, categoryCd, licenseNum, RestAPIConnection.getEnvType(LicenseJudge.class));
            Response<Void> response = LJ_call.execute();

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
