/*
 * Represents a user account record for the REST service: names, contact details, an activity
 * indicator and a linked competitor id. Static helpers list, look up, insert, update and delete
 * users. Calls run synchronously with execute() and take the value RestAPIConnection.getEnvType
 * returns for User. Inserts and updates stamp techLogin from the current user in InMemoryBuffer,
 * which must already be set. Most reads return the response body or null. getUserByLogin instead
 * returns null on a timeout and throws UnknownHostException on any other I/O failure.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.swing.JOptionPane;

import retrofit2.Response;

public class User 
{
	public static final short USER_ACTIVE = 0;
	
	@SerializedName ( "UserId" )
	@Expose
	private long userId;
	
	@SerializedName ( "ActiveStatusInd" )
	@Expose
	private short activeStatusInd;
	
	/**
	 * A long, so when the JSON has no CompetitorId, Gson leaves it at 0 from the no-argument
	 * constructor.
	 */
	@SerializedName ( "CompetitorId" )
	@Expose
	private long competitorId;
	
	@SerializedName ( "LoginName" )
	@Expose
	private String loginName;
	
	@SerializedName ( "LastName" )
	@Expose
	private String lastName;
	
	@SerializedName ( "FirstName" )
	@Expose
	private String firstName;
	
	@SerializedName ( "MiddleName" )
	@Expose
	private String middleName;
	
	@SerializedName ( "Email" )
	@Expose
	private String email;
	
	@SerializedName ( "PhoneNum" )
	@Expose
	private String phoneNum;
	
	/**
	 * Filled only through setTechLogin. When insertUser or updateUser send a user, it holds the
	 * signed-in user's login, never a value chosen by the caller.
	 */
	@SerializedName ( "TECHLogin" )
	@Expose
	private String techLogin;
	
	public User ( ) 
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
	
	public short getActiveStatusInd ( ) 
	{
		return activeStatusInd;
	}

	public void setActiveStatusInd ( short activeStatusInd ) 
	{
		this.activeStatusInd = activeStatusInd;
	}

	public long getCompetitorId ( ) 
	{
		return competitorId;
	}

	public void setCompetitorId ( long competitorId ) 
	{
		this.competitorId = competitorId;
	}

	public String getLastName ( ) 
	{
		return lastName;
	}

	public void setLastName ( String lastName ) 
	{
		this.lastName = lastName;
	}

	public String getFirstName ( ) 
	{
		return firstName;
	}

	public void setFirstName ( String firstName ) 
	{
		this.firstName = firstName;
	}

	public String getMiddleName ( ) 
	{
		return middleName;
	}

	public void setMiddleName ( String middleName ) 
	{
		this.middleName = middleName;
	}

	public String getLoginName ( ) 
	{
		return loginName;
	}

	public void setLoginName ( String loginName ) 
	{
		this.loginName = loginName;
	}

	public String getEmail ( ) 
	{
		return email;
	}

	public void setEmail ( String email ) 
	{
		this.email = email;
	}

	public String getPhoneNum ( ) 
	{
		return phoneNum;
	}
	
	public void setPhoneNum ( String phoneNum ) 
	{
		this.phoneNum = phoneNum;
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
	 * Returns null when the status is not 2xx or the call throws an IOException, with no dialog in
	 * either case.
	 */
	public static List<User> getAllUsers ( RestAPI api )
	{
		Response<List<User>> users;
		
		try
		{
			users = ( Response<List<User>> ) api.getAllUsers ( RestAPIConnection.getEnvType ( User.class ) ).execute ( );
			return users.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Yields a list even for one id. Returns null on a non-2xx status or an IOException.
	 */
	public static List<User> getUserById( RestAPI api, long userId )
	{
		Response<List<User>> user;
		
		try
		{
			user = ( Response<List<User>> ) api.getUserById ( userId, RestAPIConnection.getEnvType ( User.class ) ).execute ( );
			return user.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Sends -1L as the id argument together with loginName. A timeout returns null. Any other
	 * IOException is printed and rethrown as an UnknownHostException that carries no message or
	 * cause.
	 */
	public static List<User> getUserByLogin( RestAPI api, String loginName )  throws UnknownHostException
	{
		Response<List<User>> user;
		
		try
		{
			user = ( Response<List<User>> ) api.getUserByLogin ( -1L, loginName, RestAPIConnection.getEnvType ( User.class ) ).execute ( );
			return user.body ( );
		} catch ( SocketTimeoutException exc ){
			exc.printStackTrace ( );
			return null;
		} catch ( IOException exc )
		{
			exc.printStackTrace ( );
			// A refused connection, a name lookup failure and every other non-timeout I/O error
			// all reach the caller as the same UnknownHostException. The exception type alone
			// cannot tell them apart.
			throw new UnknownHostException ( );
		}		
	}
	
	/**
	 * Returns the stored record from the response body. user is changed in place by setTechLogin
	 * before the call.
	 */
	public static User insertUser ( RestAPI api, User user )
	{
		Response<User> userRecord;
		
		try
		{
		    user.setTechLogin ( null );
			userRecord = api.insertUser ( user, RestAPIConnection.getEnvType ( User.class ) ).execute ( );
			if ( userRecord.isSuccessful ( ) ) 
			{
				return userRecord.body ( );
			} 
			else 
			{
				// Status 460 gets a fixed "already defined" message. Other statuses show the error
				// body text, and a failure reading it returns null from the catch without a
				// dialog.
				if ( userRecord.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Taki użytkownik został już zdefiniowany", "Błąd dodania użytkownika", JOptionPane.WARNING_MESSAGE);
				} 
				else 
				{
					JOptionPane.showMessageDialog ( null , userRecord.errorBody().string ( ), "Błąd dodania użytkownika", JOptionPane.WARNING_MESSAGE);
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
	 * userId is passed separately from the id inside user. Returns true only on a 2xx status;
	 * returns false after a dialog or after a printed IOException.
	 */
	public static boolean updateUser ( RestAPI api, long userId, User user )
	{
		Response<Void> res;
		
		try
		{
		    user.setTechLogin ( null );
			res = api.updateUser ( userId, user, RestAPIConnection.getEnvType ( User.class ) ).execute ( );
			if ( res.isSuccessful ( ) ) 
			{
				return true;
			} 
			else 
			{
				if ( res.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Błąd modyfikacji opisu funkcjonlaności systemu" , "Błąd modyfikacji opisu użytkownika", JOptionPane.WARNING_MESSAGE);
				} 
				else 
				{
					JOptionPane.showMessageDialog ( null , res.errorBody().string ( ), "Uwaga", JOptionPane.WARNING_MESSAGE);
				}
				return false;
			}
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return false;
		}
	}
	
	/**
	 * Does no techLogin stamping and has no 460 branch: any non-2xx status shows the error body.
	 */
	public static boolean deleteUser ( RestAPI api, long userId )
	{
		Response<Void> res;
		
		try
		{
			res = api.deleteUser ( userId, RestAPIConnection.getEnvType ( User.class ) ).execute ( );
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
