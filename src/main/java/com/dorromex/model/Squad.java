/*
 * Models a squad with a name and a maximum member count. Static helpers read, insert, update and
 * delete squads through the RestAPI service. Every call runs synchronously with execute() and uses
 * the value RestAPIConnection.getEnvType returns for Squad. Inserts and updates stamp techLogin
 * with the login of the user held in InMemoryBuffer before sending. Write failures show a modal
 * warning dialog, while read failures just return null.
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

public class Squad 
{
	@SerializedName ( "SquadId" )
	@Expose
	private int squadId;
	
	@SerializedName ( "SquadName" )
	@Expose
	private String squadName;
	
	/**
	 * A short, so values above 32767 cannot be held. This class checks no bound on it.
	 */
	@SerializedName ( "MaxMembersNum" )
	@Expose
	private short maxMembersNum;
	
	@SerializedName ( "TECHLogin" )
	@Expose
	private String techLogin;
	
	public Squad ( ) 
	{
        super ( );
	}
	
	public int getSquadId ( ) 
	{
		return squadId;
	}

	public void setSquadId ( int squadId ) 
	{
		this.squadId = squadId;
	}

	public String getSquadName ( ) 
	{
		return squadName;
	}

	public void setSquadName ( String squadName ) 
	{
		this.squadName = squadName;
	}

	public short getMaxMembersNum ( ) 
	{
		return maxMembersNum;
	}

	public void setMaxMembersNum ( short maxMembersNum ) 
	{
		this.maxMembersNum = maxMembersNum;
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
	 * Returns the response body, which is null on a non-2xx status. Also returns null after
	 * printing an IOException.
	 */
	public static List<Squad> getAllSquads ( RestAPI webService ) 
	{
		try 
		{
			return webService.getAllSquads ( RestAPIConnection.getEnvType ( Squad.class ) ).execute ( ).body ( );
		}
		catch (IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Always passes the constant "EVENT" as the second argument next to eventId. Returns null on a
	 * non-2xx status or an IOException.
	 */
	public static List<Squad> getSquadInEvent ( RestAPI webService, long eventId ) 
	{
		try 
		{
			return webService.getSquadInEvent ( eventId, "EVENT", RestAPIConnection.getEnvType ( Squad.class ) ).execute ( ).body ( );
		}
		catch (IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Returns the record parsed from the response, not the argument. On a non-2xx status it
	 * returns null after a dialog; on an IOException it returns null after only a stack trace.
	 */
	public static Squad insertSquad ( RestAPI api, Squad squad ) 
	{
		Response<Squad> squadRecord;
		
		try
		{
		    squad.setTechLogin ( null );
			squadRecord = api.insertSquad ( squad, RestAPIConnection.getEnvType ( Squad.class ) ).execute ( );
			if ( squadRecord.isSuccessful ( ) ) 
			{
				return squadRecord.body ( );
			} 
			else 
			{
				// Status 460 gets a fixed message that such a squad already exists. Other statuses
				// show the server's error body.
				if ( squadRecord.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Taki skład został już zdefiniowany", "Błąd dodania opisu produktu", JOptionPane.WARNING_MESSAGE);
				} 
				else 
				{
					JOptionPane.showMessageDialog ( null , squadRecord.errorBody().string ( ), "Błąd dodania opisu składu", JOptionPane.WARNING_MESSAGE);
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
	 * squadId goes to the service separately from the id held in squad. Returns true only for a
	 * 2xx status; squad is stamped with the current login first.
	 */
	public static boolean updateSquad ( RestAPI api, int squadId, Squad squad ) 
	{
		Response<Void> res;
		
		try
		{
			squad.setTechLogin ( null );
			res = api.updateSquad ( squadId, squad, RestAPIConnection.getEnvType ( Squad.class ) ).execute ( );
			if ( res.isSuccessful ( ) ) 
			{
				return true;
			} 
			else 
			{
				if ( res.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Błąd modyfikacji opisu składu" , "Błąd modyfikacji opisu składu", JOptionPane.WARNING_MESSAGE);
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
	 * Does no techLogin stamping and has no 460 case: the error body is shown for every non-2xx
	 * status.
	 */
	public static boolean deleteSquad ( RestAPI api, int SquadId ) 
	{
		Response<Void> res;
		
		try
		{
			res = api.deleteSquad ( SquadId, RestAPIConnection.getEnvType ( Squad.class ) ).execute();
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
