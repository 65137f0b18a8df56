/*
 * Holds a competition category type (code, description and technical login) that Gson maps to and
 * from JSON through the @SerializedName keys. It also offers static helpers that call the RestAPI
 * service synchronously. Each helper builds a Retrofit call, passes the environment type that
 * RestAPIConnection gives for this class, and blocks on execute(). Reads return the response body,
 * or null on an IOException. Writes first stamp the current user's login into the object, then
 * report failure through a Swing warning dialog and return null or false.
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

public class CompetitionCategoryType
	{
    @SerializedName("CompetitionCategoryTypeCd")
    @Expose
    private String CompetitionCategoryTypeCd;
    @SerializedName("CompetitionCategoryTypeDesc")
    @Expose
    private String CompetitionCategoryTypeDesc;
    /**
     * Serialized under the key TECHLogin and filled only through setTechLogin, which insert and
     * update call before sending.
     */
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

	public CompetitionCategoryType() {
	}

    public String getCompetitionCategoryTypeCd() {
		return CompetitionCategoryTypeCd;
	}

	public void setCompetitionCategoryTypeCd(String competitionCategoryTypeCd) {
		CompetitionCategoryTypeCd = competitionCategoryTypeCd;
	}

	public String getCompetitionCategoryTypeDesc() {
		return CompetitionCategoryTypeDesc;
	}

	public void setCompetitionCategoryTypeDesc(String competitionCategoryTypeDesc) {
		CompetitionCategoryTypeDesc = competitionCategoryTypeDesc;
	}
    
    public String getTechLogin() {
        return techLogin;
    }

    // The argument is ignored; the login of the current user is always taken.
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }
 
    /**
     * Blocks the calling thread until the server answers. Retrofit leaves the body null for an
     * unsuccessful status, and an IOException also yields null, so callers must check for null.
     */
    public static List<CompetitionCategoryType> getAllCompetitionCategoryType(RestAPI webService) {

        try {
            Response<List<CompetitionCategoryType>> response = webService.getAllCompetitionCategoryType(
                    RestAPIConnection.getEnvType(CompetitionCategoryType.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }
     
    /**
     * Fetches one category by its code; a null result can mean either an unsuccessful response or
     * an I/O failure, and the two are not told apart.
     */
    public static CompetitionCategoryType getCompetitionCategoryType(RestAPI webService, String competitionCategoryTypeCd) {

        try {

            Response<CompetitionCategoryType> response = webService.getCompetitionCategoryType(competitionCategoryTypeCd,
            		RestAPIConnection.getEnvType(CompetitionCategoryType.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static CompetitionCategoryType insertCompetitionCategoryType(RestAPI webService,
    		CompetitionCategoryType CCT) {

        try {
        	// The null argument is ignored; this call puts the current user's login into the
        	// payload before it is sent.
        	CCT.setTechLogin(null);
            Response<CompetitionCategoryType> response = webService.insertCompetitionCategoryType(CCT,
            		RestAPIConnection.getEnvType(CompetitionCategoryType.class)).execute();

            // A successful status returns the body the server sends back; any other status shows a
            // dialog and yields null.
            if (response.isSuccessful())
                return response.body();
            else {
                // Status 460 gets its own fixed message; every other failure shows the raw error
                // body text from the server.
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Taki kod kategorii konkurencji jest ju\u017c skonfigurowany",
                            "B\u0142\u0105d dodania kategorii", JOptionPane.WARNING_MESSAGE);
                } else {
                    // Reading errorBody() can itself throw IOException, which drops into the catch
                    // below and returns null.
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
                return null;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The competitionCategoryType argument is passed to the service separately from the CCT
     * payload. The method returns true only for a successful status.
     */
    public static boolean updateCompetitionCategoryType(RestAPI webService, 
    		String competitionCategoryType,	CompetitionCategoryType CCT) {
        try {

        	CCT.setTechLogin(null);
            Response<Void> response = webService.updateCompetitionCategoryType(competitionCategoryType,
            		CCT, RestAPIConnection.getEnvType(CompetitionCategoryType.class)).execute();

            if (response.isSuccessful())
                return true;
            else {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Taka kategoria jest ju\u017c skonfigurowana",
                            "B\u0142\u0105d dodania szablonu", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
                return false;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Unlike insert and update, there is no special case for 460: any unsuccessful status shows
     * the error body and returns false.
     */
    public static boolean deleteCompetitionCategoryType(RestAPI webService, String competitionCategoryType) {
        try {

            Response<Void> response = webService.deleteCompetitionCategoryType(
            		competitionCategoryType, RestAPIConnection.getEnvType(CompetitionCategoryType.class)).execute();

            if (response.isSuccessful()) return true;
            else {
                JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
          }

        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
