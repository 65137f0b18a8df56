/*
 * Models a disqualification reason record, a code with a description and a login field, plus the
 * REST calls that list, fetch, insert, update and delete such records. Each static helper runs its
 * Retrofit call synchronously with the environment value from RestAPIConnection.getEnvType for
 * this class, prints any IOException and returns null or false. Insert and update first call
 * setTechLogin so the record carries the current user's login. Failed writes and deletes show a
 * modal Swing warning before returning.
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

import retrofit2.Response;

public class DSQReasonType {
    @SerializedName("DSQReasonTypeCd")
    @Expose
    private String DSQReasonTypeCd;
    @SerializedName("DSQReasonTypeDesc")
    @Expose
    private String DSQReasonTypeDesc;
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public String getDSQReasonTypeCd() {
        return DSQReasonTypeCd;
    }

    public void setDSQReasonTypeCd(String DSQReasonTypeCd) {
        this.DSQReasonTypeCd = DSQReasonTypeCd;
    }


    public String getDSQReasonTypeDesc() {
        return DSQReasonTypeDesc;
    }

    public void setDSQReasonTypeDesc(String DSQReasonTypeDesc) {
        this.DSQReasonTypeDesc = DSQReasonTypeDesc;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * Ignores its argument and stores the login name of the current user taken from
     * InMemoryBuffer.getActualUserDesc(), so passing null, as insert and update do, is enough.
     */
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }


    public static List<DSQReasonType> getAllDSQReasonType(RestAPI webService) {
        try {
            return webService.getAllDSQReasonType(RestAPIConnection.getEnvType(DSQReasonType.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Passes the code before the environment value, the reverse of the other helpers. body() is
     * null for any non-2xx status, so null covers both a failed request and a network error.
     */
    public static DSQReasonType getDSQReasonType(RestAPI webService,String dsqReasonTypeTypeCd) {
        try {
            return webService.getDSQReasonType(dsqReasonTypeTypeCd,RestAPIConnection.getEnvType(DSQReasonType.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DSQReasonType insertDSQReasonType(RestAPI webService,DSQReasonType DSQRT) {
        try {
            DSQRT.setTechLogin(null);
            Response<DSQReasonType> response = webService.insertDSQReasonType(DSQRT,RestAPIConnection.getEnvType(DSQReasonType.class)).execute();
            // A 2xx response with an empty body still counts as success. The submitted object, now
            // carrying the login, is returned instead of null so callers can tell success from
            // failure.
            if (response.isSuccessful()) {
                    if(response.body()!=null)
                            return response.body();
                    return DSQRT;
            }
                // Status 460 gets a fixed warning message, and any other failure shows the
                // server's error body text. Both paths return null only after the modal dialog is
                // closed.
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Taki powód dyskwalifikacji został już zdefiniowany", "Błąd dodania powodu dyskwalifikacji", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean updateDSQReasonType(RestAPI webService,String dsqReasonTypeCd,DSQReasonType DSQRT) {
        try {
            DSQRT.setTechLogin(null);
            Response<Void> response = webService.updateDSQReasonType(dsqReasonTypeCd,DSQRT,RestAPIConnection.getEnvType(DSQReasonType.class)).execute();
            if (response.isSuccessful()) {
                return true;
                }else {
                    if (response.code() == 460) {
                        JOptionPane.showMessageDialog(null, "Takie połączenie typu zawodów z konkurencją jest już zdefiniowane", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
                    }else {
                        // Shows the numeric status code, boxed to an Integer, rather than the
                        // error body text that insert and delete show.
                        JOptionPane.showMessageDialog(null, response.code(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                    }
                    return false;
                }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteDSQReasonType(RestAPI webService,String dsqReasonTypeCd) {
        try {
            Response<Void> response = webService.deleteDSQReasonType(dsqReasonTypeCd,RestAPIConnection.getEnvType(DSQReasonType.class)).execute();
            if (response.isSuccessful()) {
                return true;
            }else {
                // Delete has no special status: every non-2xx response shows the error body text
                // and returns false.
                JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
