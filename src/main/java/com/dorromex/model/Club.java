/*
 * Maps a club record to JSON through Gson and offers static Retrofit wrappers to list, fetch,
 * insert, update and delete clubs. Each wrapper blocks on execute() and passes the value
 * RestAPIConnection.getEnvType returns for Club. Insert and update first overwrite techLogin with
 * the logged-in user's login from InMemoryBuffer, so a current user must already be set there.
 * Server errors on the writers are shown in modal warning dialogs, while transport errors are only
 * printed.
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

public class Club {
    @SerializedName("ClubId")
    @Expose
    private long clubId;

    @SerializedName("ClubName")
    @Expose
    private String clubName;

    @SerializedName("ClubFullName")
    @Expose
    private String clubFullName;

    @SerializedName("LocatorName")
    @Expose
    private String locatorName;

    /**
     * Filled from the server on reads; on writes, insertClub and updateClub replace it with the
     * current user's login.
     */
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubFullName() {
        return clubFullName;
    }

    public void setClubFullName(String clubFullName) {
        this.clubFullName = clubFullName;
    }

    public String getLocatorName() {
        return locatorName;
    }

    public void setLocatorName(String locatorName) {
        this.locatorName = locatorName;
    }

    public String getTechLogin() {
        return techLogin;
    }

    public void setTechLogin(String techLogin) {
        // The argument is ignored; the logged-in user's login is always used
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }

    /**
     * Returns null on IOException or on a non-success status, since Retrofit's body() is null for
     * failed responses. No dialog is shown for reads.
     */
    public static List<Club> getAllClubs(RestAPI webService) {
        List<Club> clubs = null;
        try {
            clubs = webService.getAllClubs(RestAPIConnection.getEnvType(Club.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clubs;
    }

    /**
     * Has the same null contract as getAllClubs, so an absent club and a failed call both give
     * null.
     */
    public static Club getClub(RestAPI webService, long id) {
        Club club = null;
        try {
            club = webService.getClub(id, RestAPIConnection.getEnvType(Club.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return club;
    }

    /**
     * Returns the club as echoed by the server, or null on failure. As a side effect, the
     * argument's techLogin is overwritten.
     */
    public static Club insertClub(RestAPI webService, Club club) {
        Club club1 = null;
        try {
            club.setTechLogin(null);
            Response<Club> response = webService.insertClub(club, RestAPIConnection.getEnvType(Club.class)).execute();
            if (response.isSuccessful()) {
                club1 = response.body();
            } else {
                // Status 460 gets a fixed Polish text saying such a club is already defined; other
                // failure statuses show the server's error body.
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Taki klub został już zdefiniowany", "Błąd" , JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd", JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return club1;
    }

    /**
     * Returns true only for a successful status. No body is read, because the response is typed
     * Void.
     */
    public static boolean updateClub(RestAPI webService, long id, Club club) {
        boolean updated = false;
        try {
            club.setTechLogin(null);
            Response<Void> response = webService.updateClub(id, club, RestAPIConnection.getEnvType(Club.class)).execute();
            if (response.isSuccessful()) {
                updated = true;
            } else {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu klubu", "Uwaga", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return updated;
    }

    /**
     * Sends no body and does not stamp techLogin. A failure status shows the server's error text,
     * and an IOException leaves the result false with only a printed trace.
     */
    public static boolean deleteClub(RestAPI webService, long id) {
            boolean deleted = false;
            try {
                Response<Void> response = webService.deleteClub(id, RestAPIConnection.getEnvType(Club.class)).execute();
                if (response.isSuccessful()) {
                    deleted = true;
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return deleted;
    }
}
