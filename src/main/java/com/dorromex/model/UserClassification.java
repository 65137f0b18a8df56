/*
 * Holds one classification entry for a user: a code, start and end dates kept as strings, and an
 * integer flag. Static helpers list, read, insert and delete such entries over the RestAPI
 * service. A single entry is addressed by userId together with classificationStartDt, which both
 * the single read and the delete pass to the service. Calls run synchronously with execute() using
 * the value getEnvType returns for UserClassification. The insert stamps techLogin from the user
 * in InMemoryBuffer first, and write failures show a modal warning dialog.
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

public class UserClassification 
{
	@SerializedName ( "UserId" )
	@Expose
	private long userId;
	
	@SerializedName ( "UserClassificationCd" )
	@Expose
	private String userClassificationCd;
	
	/**
	 * Together with userId, this text is the key argument of getUserClassification and
	 * deleteUserClassification, so pass it back exactly as received.
	 */
	@SerializedName ( "ClassificationStartDt" )
	@Expose
	private String classificationStartDt;
	
	@SerializedName ( "ClassificationEndDt" )
	@Expose
	private String classificationEndDt;
	
	/**
	 * An int sent as ForceClassChangeInd. This class attaches no meaning to its values.
	 */
	@SerializedName ( "ForceClassChangeInd" )
	@Expose
	private int forceClassChangeInd;
	
	@SerializedName ( "TECHLogin" )
	@Expose
	private String techLogin;
	
	public UserClassification ( ) 
	{
        super ( );
	}

	public long getUserId ( ) 
	{
		return userId;
	}

	public void setUserId ( long userId ) 
	{
		this.userId = userId;
	}

	public String getUserClassificationCd ( ) 
	{
		return userClassificationCd;
	}

	public void setUserClassificationCd ( String userClassificationCd ) 
	{
		this.userClassificationCd = userClassificationCd;
	}

	public String getClassificationStartDt ( ) 
	{
		return classificationStartDt;
	}

	public void setClassificationStartDt ( String classificationStartDt ) {
		this.classificationStartDt = classificationStartDt;
	}

	public String getClassificationEndDt ( ) 
	{
		return classificationEndDt;
	}

	public void setClassificationEndDt ( String classificationEndDt ) 
	{
		this.classificationEndDt = classificationEndDt;
	}

	public int getForceClassChangeInd ( ) 
	{
		return forceClassChangeInd;
	}

	public void setForceClassChangeInd ( int forceClassChangeInd ) 
	{
		this.forceClassChangeInd = forceClassChangeInd;
	}

	public String getTechLogin ( ) 
	{
		return techLogin;
	}

	// the argument is ignored; the login of the current user is always stored
	public void setTechLogin ( String techLogin ) 
	{
		this.techLogin = InMemoryBuffer.getActualUserDesc ( ).getLoginName ( );
	}
	
	/**
	 * Returns null on a non-2xx status or an IOException, with no dialog.
	 */
	public static List<UserClassification> getAllUserClassifications( RestAPI api )
	{
		Response<List<UserClassification>> user;
		
		try
		{
			user = ( Response<List<UserClassification>> ) api.getAllUserClassifications ( RestAPIConnection.getEnvType ( UserClassification.class ) ).execute ( );
			return user.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Filters by userId through the service's by-user call and yields every entry returned.
	 * Returns null on failure.
	 */
	public static List<UserClassification> getUserClassificationsById( RestAPI api, long userId )
	{
		Response<List<UserClassification>> user;
		
		try
		{
			user = ( Response<List<UserClassification>> ) api.getUserClassificationsByUser ( userId, RestAPIConnection.getEnvType ( UserClassification.class ) ).execute ( );
			return user.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Returns one object, not a list, for the userId and start-date pair. Returns null when the
	 * status is not 2xx or the call throws.
	 */
	public static UserClassification getUserClassification( RestAPI api, long userId, String classificationStartDt )
	{
		Response<UserClassification> user;
		
		try
		{
			user = ( Response<UserClassification> ) api.getUserClassification ( userId, classificationStartDt, RestAPIConnection.getEnvType ( UserClassification.class ) ).execute ( );
			return user.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Returns the record parsed from the response body. user is modified in place by setTechLogin
	 * before sending, which needs a current user in InMemoryBuffer.
	 */
	public static UserClassification insertUserClassification ( RestAPI api, UserClassification user )
	{
		Response<UserClassification> userRecord;
		
		try
		{
		    user.setTechLogin ( null );
			userRecord = api.insertUserClassification ( user, RestAPIConnection.getEnvType ( UserClassification.class ) ).execute ( );
			if ( userRecord.isSuccessful ( ) ) 
			{
				return userRecord.body ( );
			} 
			else 
			{
				// Status 460 gets a fixed message that such a classification already exists. Other
				// statuses show the error body text.
				if ( userRecord.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Taka klasyfikacja została już zdefiniowana", "Błąd opisu klasyfikacji użytkownika", JOptionPane.WARNING_MESSAGE);
				} 
				else 
				{
					JOptionPane.showMessageDialog ( null , userRecord.errorBody().string ( ), "Błąd dodania klasyfikacji użytkownika", JOptionPane.WARNING_MESSAGE);
				}
				return null;
			}
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Deletes by the same userId and start-date pair that getUserClassification uses. There is no
	 * 460 case, so every non-2xx status shows the error body and returns false.
	 */
	public static boolean deleteUserClassification ( RestAPI api, long userId, String classificationStartDt )
	{
		Response<Void> res;
		
		try
		{
			res = api.deleteUserClassification ( userId, classificationStartDt, RestAPIConnection.getEnvType ( UserClassification.class ) ).execute ( );
			if ( res.isSuccessful ( ) ) 
			{
				return true;
			} 
			else 
			{
				JOptionPane.showMessageDialog ( null , res.errorBody().string ( ), "Uwaga", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return false;
		} 
	}
}
