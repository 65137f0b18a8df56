/*
 * Links an event template type to a competition type with a range count, and provides static
 * RestAPI helpers to list, fetch, insert, update and delete such links. Most helpers block on
 * execute(). Reads return the body or null. Writes stamp the current user's login through
 * setTechLogin and show Swing warning dialogs on failure. insertCompetitionInEventTemplateA
 * instead enqueues the insert and reports the outcome through toast messages from Retrofit's
 * callback.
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

import lib.ToastMessage;

import org.eclipse.swt.widgets.Display;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionInEventTemplate
	{
    @SerializedName("EventTemplateTypeCd")
    @Expose
    private String EventTemplateTypeCd;
    @SerializedName("EventTemplateTypeDesc")
    @Expose
    private String EventTemplateTypeDesc;
    @SerializedName("CompetitionTypeCd")
    @Expose
    private String CompetitionTypeCd;
    @SerializedName("CompetitionTypeDesc")
    @Expose
    private String CompetitionTypeDesc;
    @SerializedName("RangeCnt")
    @Expose
    private short RangeCnt;
    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

	public CompetitionInEventTemplate() {
	}

    public String getEventTemplateTypeCd() {
		return EventTemplateTypeCd;
	}

	public void setEventTemplateTypeCd(String eventTemplateTypeCd) {
		EventTemplateTypeCd = eventTemplateTypeCd;
	}

	public String getEventTemplateTypeDesc() {
		return EventTemplateTypeDesc;
	}

	/**
	 * Writes the template description, the field that getEventTemplateTypeDesc returns.
	 */
	public void setEventTypeDesc(String eventTemplateTypeDesc) {
		EventTemplateTypeDesc = eventTemplateTypeDesc;
	}
    
	public String getCompetitionTypeCd() {
		return CompetitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		CompetitionTypeCd = competitionTypeCd;
	}

	public String getCompetitionTypeDesc() {
		return CompetitionTypeDesc;
	}

	public void setCompetitionTypeDesc(String competitionTypeDesc) {
		CompetitionTypeDesc = competitionTypeDesc;
	}

	public short getRangeCnt() {
		return RangeCnt;
	}

	public void setRangeCnt(short rangeCnt) {
		RangeCnt = rangeCnt;
	}

    public String getTechLogin() {
        return techLogin;
    }

    // The argument is ignored; the login of the current user is always taken.
    public void setTechLogin(String techLogin) {
        this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
    }
 
    public static List<CompetitionInEventTemplate> getAllCompetitionInEventTemplate(RestAPI webService) {

        try {
            Response<List<CompetitionInEventTemplate>> response 
                = webService.getAllCompetitionInEventTemplate(
                		RestAPIConnection.getEnvType(CompetitionInEventTemplate.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }
     
    /**
     * Returns every competition link of one template type; null on an I/O failure or an
     * unsuccessful response.
     */
    public static List<CompetitionInEventTemplate> getCompetitionInEventTemplateByEventType(
    		RestAPI webService, String eventTemplateTypeCd) {

        try {
            Response<List<CompetitionInEventTemplate>> response = 
            		webService.getCompetitionInEventTemplateByEventType(eventTemplateTypeCd,
                    RestAPIConnection.getEnvType(CompetitionInEventTemplate.class)).execute();

            return response.body();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

   /**
    * A link is identified by the pair of template type code and competition type code, and both
    * are sent to the service.
    */
   public static CompetitionInEventTemplate getCompetitionInEventTemplate(
           RestAPI webService, String eventTemplateTypeCd,
           String competitionTypeCd) {

       try {

       Response<CompetitionInEventTemplate> response = webService
       		.getCompetitionInEventTemplate(eventTemplateTypeCd, competitionTypeCd,
       		RestAPIConnection.getEnvType(CompetitionInEventTemplate.class)).execute();

       return response.body();

   } catch (IOException ex) {
       ex.printStackTrace(); 
       return null;
   		}
   }

    public static CompetitionInEventTemplate insertCompetitionInEventTemplate(
    		RestAPI webService, CompetitionInEventTemplate CInET) {

        try {
        	// The null is ignored; the call stamps the current user's login into the payload.
        	CInET.setTechLogin(null);
            Response<CompetitionInEventTemplate> response = 
            		webService.insertCompetitionInEventTemplate(CInET,
            		RestAPIConnection.getEnvType(CompetitionInEventTemplate.class)).execute();

            // A successful status with an empty body is also treated as a failure, so a null
            // result comes either with a dialog or with a printed stack trace.
            if (!response.isSuccessful() || response.body() == null) {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Takie po\u0142\u0105czenie typu zawod\u00f3w z konkurencj\u0105 jest ju\u017c zdefiniowane",
                            "B\u0142\u0105d dodania zawodnika", JOptionPane.WARNING_MESSAGE);
                } else {
                    // errorBody() is checked for null, with the numeric status code as a fallback;
                    // for a successful response that had no body, this shows the 2xx code.
                    JOptionPane.showMessageDialog(null, 
                    		response.errorBody() != null ? response.errorBody().string() : String.valueOf(response.code()), "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
                return null;
            }

            return response.body();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The keys come from the two code arguments and the payload from CInET; returns true only for
     * a successful status.
     */
    public static boolean updateCompetitionInEventTemplate(RestAPI webService, String eventTemplateTypeCd, 
    		String competitionTypeCd, CompetitionInEventTemplate CInET) {
        try {

        	CInET.setTechLogin(null);
            Response<Void> response = webService.updateCompetitionInEventTemplate(eventTemplateTypeCd, 
            		competitionTypeCd, CInET, RestAPIConnection.getEnvType(
            				CompetitionInEventTemplate.class)).execute();

            if (response.isSuccessful())
                return true;
            else {
                if (response.code() == 460) {
                    JOptionPane.showMessageDialog(null, "Takie po\u0142\u0105czenie typu zawod\u00f3w z konkurencj\u0105 jest ju\u017c zdefiniowane",
                     "B\u0142\u0105d dodania zawodnika", JOptionPane.WARNING_MESSAGE);
                } else {
                    // The int status code is passed as the message object, so the dialog shows
                    // only the number, not the error body.
                    JOptionPane.showMessageDialog(null, response.code(),
                            "Uwaga", JOptionPane.WARNING_MESSAGE);
                }
                return false;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Any unsuccessful status shows the error body text. Reading it may throw IOException, which
     * ends in the catch and returns false.
     */
    public static boolean deleteCompetitionInEventTemplate(RestAPI webService, String eventTemplateTypeCd,
    		String competitionTypeCd) {
        try {

            Response<Void> response = webService.deleteCompetitionInEventTemplate(eventTemplateTypeCd,
            		competitionTypeCd, RestAPIConnection.getEnvType(CompetitionInEventTemplate.class)).execute();

            if (response.isSuccessful()) return true;
            else {
                JOptionPane.showMessageDialog(null,
                response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
           }

        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the insert asynchronously: enqueue returns at once and Retrofit calls onResponse or
     * onFailure later. The method therefore returns null before the outcome is known, and the
     * result appears only in the toast.
     */
    public static CompetitionInEventTemplate insertCompetitionInEventTemplateA(
    		RestAPI webService, CompetitionInEventTemplate CInET, Display display) {

        try {
         // Stamps the current user's login into the payload before it is handed to the call.
         CInET.setTechLogin(null);
         Call<CompetitionInEventTemplate> competitionInEventTemplate = webService.insertCompetitionInEventTemplate(CInET,
        		RestAPIConnection.getEnvType(CompetitionInEventTemplate.class));
        	
           competitionInEventTemplate.enqueue(new Callback<CompetitionInEventTemplate>() {

            @Override
            public void onResponse(Call<CompetitionInEventTemplate> call, Response<CompetitionInEventTemplate> response) {

                // Any unsuccessful status, including 460, gets the same generic failure toast; no
                // error body is shown here.
                if (response.isSuccessful()) {
                       ToastMessage.showToastMessage("Przypisanie konkurencji do typu zawod\u00f3w przebieg\u0142o poprawnie", ToastMessage.LENGTH_LONG);
                } else {
                	ToastMessage.showToastMessage("B\u0142\u0105d przypisanie konkurencji do typu zawod\u00f3w", ToastMessage.LENGTH_LONG);
               	 }
               }

                // Runs when no response was received, for example on a network failure.
                public void onFailure(Call<CompetitionInEventTemplate> call, Throwable t) {
                     ToastMessage.showToastMessage("B\u0142\u0105d przypisanie konkurencji do typu zawod\u00f3w", ToastMessage.LENGTH_LONG);
            	 }   
                 });
          return null;
       } catch (Exception e) {
    	   return null;
       }
        
     }
	
   
}
