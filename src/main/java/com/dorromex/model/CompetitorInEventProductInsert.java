/*
 * Sends one competitor's product selection for an event to the REST service and reports the
 * outcome through Swing dialogs. An instance carries the competitor id, the products as a JSON
 * string and the current user's login. insertCIEPIns stamps that login, runs the Retrofit call
 * synchronously on the calling thread, and returns the object the server sends back on success. On
 * any failure it shows a warning dialog and returns null.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;

import javax.swing.JOptionPane;

import retrofit2.Response;

public class CompetitorInEventProductInsert {
	@SerializedName("CompetitorId")
	@Expose
	private long competitorId;
	
	@SerializedName("ProductsJSON")
	@Expose
	private String productsJSON;
	
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;

	public long getCompetitorId() {
		return competitorId;
	}

	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}

	public String getProductsJSON() {
		return productsJSON;
	}

	public void setProductsJSON(String productsJSON) {
		this.productsJSON = productsJSON;
	}

	public String getTechLogin() {
		return techLogin;
	}

	/**
	 * The argument is ignored, so callers cannot choose the name: the login always comes from the
	 * user held in InMemoryBuffer.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}

	static public CompetitorInEventProductInsert insertCIEPIns(RestAPI webService, long eventId, short competitorInEventNum, CompetitorInEventProductInsert CIEPIns) 
	{
		try {
			// Passing null is enough because setTechLogin ignores its argument. This call fills
			// techLogin before Gson serializes the request body.
			CIEPIns.setTechLogin(null);
			Response<CompetitorInEventProductInsert> response = 
					webService.insertCIEPIns(CIEPIns,
								   eventId, 
								   competitorInEventNum,
								   RestAPIConnection.getEnvType(CompetitorInEventProductInsert.class)).execute();
			// On success the caller gets the deserialized response body, not the instance it
			// passed in.
			if (response.isSuccessful()) {
				return response.body();
			} else {
				// Status 460 gets a fixed message. Any other error status shows the server's error
				// body as text, and an IOException thrown while reading that body is handled by
				// the catch below.
				if (response.code()==460)
					JOptionPane.showMessageDialog(null,"Taki element p\u0142atno\u015bci ju\u017c zdefiniowany","B\u0142\u0105d dodania p\u0142atno\u015bci",JOptionPane.WARNING_MESSAGE);
				else
					JOptionPane.showMessageDialog(null,response.errorBody().string(),"B\u0142\u0105d dodania p\u0142atno\u015bci",JOptionPane.WARNING_MESSAGE);
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,e.getMessage(),"B\u0142\u0105d dodania p\u0142atno\u015bci",JOptionPane.WARNING_MESSAGE);
		}
		// Reached after every failure path, so null is the only failure signal the caller
		// receives.
		return null;
	}
	

}
