/*
 * Holds one consent flag of a party, keyed by party id and privacy data type code, and wraps the
 * Retrofit calls that list, read, insert, update and delete these flags. Each method runs
 * synchronously and passes RestAPIConnection.getEnvType(PartyPrivacyData.class) to its endpoint.
 * Writes stamp techLogin from InMemoryBuffer before sending, and a rejected write raises a modal
 * warning. An IOException is printed and turned into null, false or -1.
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

public class PartyPrivacyData {
    public static final String CONSENT_CERTIFICATE_BY_SMS = "CERTIFICATE_BY_SMS";

    @SerializedName("PartyId")
    @Expose
    private long partyId;

    @SerializedName("PrivacyDataTypeCd")
    @Expose
    private String privacyDataTypeCd;

    /**
     * The flag is a short, as received. getPartyPrivacyDataByPrivacy returns -1 when no row is
     * found, so a stored -1 would read the same as a missing row.
     */
    @SerializedName("PartyPrivacyDataInd")
    @Expose
    private short partyPrivacyDataInd;

    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public String getPrivacyDataTypeCd() {
        return privacyDataTypeCd;
    }

    public void setPrivacyDataTypeCd(String privacyDataTypeCd) {
        this.privacyDataTypeCd = privacyDataTypeCd;
    }

    public short getPartyPrivacyDataInd() {
        return partyPrivacyDataInd;
    }

    public void setPartyPrivacyDataInd(short partyPrivacyDataInd) {
        this.partyPrivacyDataInd = partyPrivacyDataInd;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * Ignores its argument and stores the login name of the user in InMemoryBuffer. Insert and
     * update call it with null only to set this stamp.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }

    /**
     * Lists all consent rows of one party, returning null on a non-success status or after an
     * IOException.
     */
    public static List<PartyPrivacyData> getPartyPrivacyDataByParty(RestAPI webService, long partyId) {
        try {
            Call<List<PartyPrivacyData>> listCall =
                    webService.getPartyPrivacyDataByParty(partyId, RestAPIConnection.getEnvType(PartyPrivacyData.class));
            Response<List<PartyPrivacyData>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the flag of the first row for this party and type. It returns -1 when the body is
     * null or empty, when the status fails, or after an IOException; for example, a body with one
     * row whose PartyPrivacyDataInd is 1 gives 1, and an empty list gives -1.
     */
    public static short getPartyPrivacyDataByPrivacy(RestAPI webService, long partyId, String privacyDataTypeCd) {
        try {
            Call<List<PartyPrivacyData>> listCall =
                    webService.getPartyPrivacyDataByPrivacy(partyId, privacyDataTypeCd, RestAPIConnection.getEnvType(PartyPrivacyData.class));
            List<PartyPrivacyData> ppd = listCall.execute().body();

            if (ppd != null && ppd.size() > 0)
                return ppd.get(0).getPartyPrivacyDataInd();
            else
                return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static PartyPrivacyData insertPartyPrivacyData(RestAPI webService, PartyPrivacyData PPD) {
        try {
            PPD.setTechLogin(null);
            Call<PartyPrivacyData> ppd_call =
                    webService.insertPartyPrivacyData(PPD, RestAPIConnection.getEnvType(PartyPrivacyData.class));
            Response<PartyPrivacyData> response = ppd_call.execute();

            if (response.isSuccessful())
                return response.body();
            else {
                // Status 460 shows a fixed message saying this consent already has a value for the
                // party, and other statuses show the error body text.
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Dla tego podmiotu ta zgoda ma już definiowaną wartość", "Błąd dodania", JOptionPane.WARNING_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null,response.errorBody().string(), "Błąd dodania nowej zgody", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only on a successful status. The key (partyId, privacyDataTypeCd) is sent
     * separately from the fields of PPD.
     */
    public static boolean updatePartyPrivacyData(RestAPI webService, long partyId, String privacyDataTypeCd, PartyPrivacyData PPD) {
        try {
            PPD.setTechLogin(null);
            Call<Void> ppd_call =
                    webService.updatePartyPrivacyData(partyId, privacyDataTypeCd, PPD, RestAPIConnection.getEnvType(PartyPrivacyData.class));
            Response<Void> response = ppd_call.execute();

            if (response.isSuccessful())
                return true;
            else {
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Błąd modyfikacji wartości zgody", "Błąd modyfikacji", JOptionPane.WARNING_MESSAGE);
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
     * Any non-success status shows the error body and returns false, with no special handling of
     * 460.
     */
    public static boolean deletePartPrivacyData(RestAPI webService, long partyId, String privacyDataTypeCd) {
        try {
            Call<Void> PPD_call =
                    webService.deletePartPrivacyData(partyId, privacyDataTypeCd, RestAPIConnection.getEnvType(PartyPrivacyData.class));
            Response<Void> response = PPD_call.execute();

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
