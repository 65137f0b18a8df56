/*
 * Maps a competitor's membership in a club for Gson and wraps the Retrofit calls that list, fetch,
 * insert, update and delete memberships. A single membership is addressed by three values
 * together: competitor id, club id and start date, which the fetch, update and delete calls all
 * take in that order. The writers stamp techLogin with the logged-in user's login before sending
 * and report failing statuses in modal dialogs. Every call blocks on execute() and turns a
 * transport error into null or false, with a printed trace.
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

public class ClubMembership {

    @SerializedName("ClubId")
    @Expose
    private long clubId;

    @SerializedName("CompetitorId")
    @Expose
    private long competitorId;

    /**
     * Dates are kept as strings exactly as received, with no parsing or format check here. The
     * start date used as part of the key is therefore sent in whatever form the caller holds.
     */
    @SerializedName("MembershipStartDt")
    @Expose
    private String membershipStartDt;

    @SerializedName("MembershipEndDt")
    @Expose
    private String membershipEndDt;


    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    /**
     * This field is not part of the key used by the fetch, update and delete calls, which identify
     * the club by its id.
     */
    @SerializedName("ClubName")
    @Expose
    private String clubName;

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


    public long getCompetitorId() {
        return competitorId;
    }

    public void setCompetitorId(long competitorId) {
        this.competitorId = competitorId;
    }

    public String getMembershipStartDt() {
        return membershipStartDt;
    }

    public void setMembershipStartDt(String membershipStartDt) {
        this.membershipStartDt = membershipStartDt;
    }

    public String getMembershipEndDt() {
        return membershipEndDt;
    }

    public void setMembershipEndDt(String membershipEndDt) {
        this.membershipEndDt = membershipEndDt;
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
     * failed responses.
     */
    public static List<ClubMembership> getAllClubMemberships(RestAPI webService) {
        List<ClubMembership> clubMembershipList = null;
        try {
            clubMembershipList = webService.getAllClubMemberships(RestAPIConnection.getEnvType(ClubMembership.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clubMembershipList;
    }

    /**
     * Lists the memberships of one competitor across all clubs, under the same null contract.
     */
    public static List<ClubMembership> getClubMembershipsByCompetitor(RestAPI webService,
                                                              long competitorId) {
        List<ClubMembership> clubMembershipList = null;
        try {
            clubMembershipList = webService.getClubMembershipsByCompetitor(competitorId,
                    RestAPIConnection.getEnvType(ClubMembership.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clubMembershipList;
    }

    /**
     * The arguments come in the order competitor, club, start date, which differs from the field
     * order of the class. Swapping the two long ids still compiles but addresses a different
     * record.
     */
    public static ClubMembership getClubMembership(RestAPI webService, long competitorId, long clubId, String membershipStartDt) {
        ClubMembership clubMembership = null;
        try {
            clubMembership = webService.getClubMembership(competitorId, clubId, membershipStartDt,
                    RestAPIConnection.getEnvType(ClubMembership.class)).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clubMembership;
    }

    /**
     * Returns the server's echo of the new membership, or null. Status 460 shows a fixed Polish
     * text saying such a club is already defined, and other statuses show the server's error body.
     */
    public static ClubMembership insertClubMembership(RestAPI webService, ClubMembership clubMembership) {
        ClubMembership clubMembership1 = null;
        try {
            clubMembership.setTechLogin(null); // setTechLogin(null) sets TECHLogin to the logged-in user's login
            Response<ClubMembership> response = webService.insertClubMembership(clubMembership,
                                                                                      RestAPIConnection.getEnvType(ClubMembership.class)).execute();
            if (response.isSuccessful()) {
                clubMembership1 = response.body();
            } else {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Taki klub został już zdefiniowany", "Błąd dodania zawodów" , JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania typu zawodów", JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clubMembership1;
    }

    /**
     * The key arguments pick the record to change and are passed separately from the ids and date
     * inside the body object. Returns true only for a successful status.
     */
    public static boolean updateClubMembership(RestAPI webService, long competitorId, long clubId, String membershipStartDt, ClubMembership clubMembership) {
        boolean updated = false;
        try {
            clubMembership.setTechLogin(null); // setTechLogin(null) sets TECHLogin to the logged-in user's login
            Response<Void> response = webService.updateClubMembership(competitorId, clubId, membershipStartDt, clubMembership, RestAPIConnection.getEnvType(ClubMembership.class)).execute();
            if (response.isSuccessful()) {
                updated = true;
            } else {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu klubu", "Błąd dodania zawodnika", JOptionPane.WARNING_MESSAGE);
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
     * Sends no body. A failure status shows the server's error text and returns false, and an
     * IOException also returns false with only a printed trace.
     */
    public static boolean deleteClubMembership(RestAPI webService, long competitorId, long clubId, String membershipStartDt) {
        boolean deleted = false;
        try {
            Response<Void> response = webService.deleteClubMembership(competitorId, clubId, membershipStartDt,
                    RestAPIConnection.getEnvType(ClubMembership.class)).execute();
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
