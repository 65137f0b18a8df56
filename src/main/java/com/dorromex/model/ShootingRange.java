/*
 * Describes a shooting range exchanged with the REST service: a name, a location text, and
 * latitude and longitude kept as strings. Static helpers list, read, insert, update and delete
 * ranges. Each helper runs its Retrofit call synchronously with execute(), passing the value
 * RestAPIConnection.getEnvType returns for ShootingRange. Inserts and updates first call
 * setTechLogin, which reads the login from the user held in InMemoryBuffer, so a current user must
 * be available there or the call fails before any request is sent. Failed writes show a modal
 * warning dialog and return null or false.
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

public class ShootingRange 
{
	@SerializedName ( "ShootingRangeId" )
	@Expose
	private long shootingRangeId;
	
	@SerializedName ( "ShootingRangeName" )
	@Expose
	private String shootingRangeName;
	
	@SerializedName ( "Location" )
	@Expose
	private String location;
	
	/**
	 * Kept as text, so this class checks no numeric range. The value goes to the service exactly
	 * as it was set.
	 */
	@SerializedName ( "LatitudeVal" )
	@Expose
	private String latitudeVal;
	
	@SerializedName ( "LongitudeVal" )
	@Expose
	private String longitudeVal;
	
	/**
	 * Sent as TECHLogin. The insert and update helpers overwrite it just before each call, so a
	 * value held earlier never reaches the service through them.
	 */
	@SerializedName ( "TECHLogin" )
	@Expose
	private String techLogin;
	
	public ShootingRange ( ) 
	{
        super ( );
	}

	public long getShootingRangeId ( ) 
	{
		return shootingRangeId;
	}

	public void setShootingRangeId ( long shootingRangeId ) 
	{
		this.shootingRangeId = shootingRangeId;
	}

	public String getShootingRangeName ( ) 
	{
		return shootingRangeName;
	}

	public void setShootingRangeName ( String shootingRangeName ) 
	{
		this.shootingRangeName = shootingRangeName;
	}

	public String getLocation ( ) 
	{
		return location;
	}

	public void setLocation ( String location ) 
	{
		this.location = location;
	}

	public String getLatitudeVal ( ) {
		return latitudeVal;
	}

	public void setLatitudeVal ( String latitudeVal ) 
	{
		this.latitudeVal = latitudeVal;
	}
	
	public String getLongitudeVal( ) 
	{
		return longitudeVal;
	}

	public void setLongitudeVal ( String longitudeVal ) 
	{
		this.longitudeVal = longitudeVal;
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
	 * Returns the response body, which is null when the status is not 2xx. Also returns null when
	 * execute() throws an IOException; no dialog is shown either way.
	 */
	public static List<ShootingRange> getAllShootingRange( RestAPI api )
	{
		Response<List<ShootingRange>> shootingRange;
		
		try
		{
			shootingRange = ( Response<List<ShootingRange>> ) api.getAllShootingRange ( RestAPIConnection.getEnvType ( ShootingRange.class ) ).execute ( );
			return shootingRange.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Yields a list even though it asks for a single id. Returns null when the status is not 2xx
	 * or the call fails.
	 */
	public static List<ShootingRange> getShootingRangeById( RestAPI api, long shootingRangeId )
	{
		Response<List<ShootingRange>> shootingRange;
		
		try
		{
			shootingRange = ( Response<List<ShootingRange>> ) api.getShootingRangeById ( shootingRangeId, RestAPIConnection.getEnvType ( ShootingRange.class ) ).execute ( );
			return shootingRange.body ( );
		}
		catch ( IOException exc )
		{
			exc.printStackTrace ( );
			return null;
		}		
	}
	
	/**
	 * Returns the record parsed from the response body rather than the argument. The argument
	 * itself is modified in place by setTechLogin.
	 */
	public static ShootingRange insertShootingRange ( RestAPI api, ShootingRange shootingRange )
	{
		Response<ShootingRange> shootingRangeRecord;
		
		try
		{
		    shootingRange.setTechLogin ( null );
			shootingRangeRecord = api.insertShootingRange ( shootingRange, RestAPIConnection.getEnvType ( ShootingRange.class ) ).execute ( );
			if ( shootingRangeRecord.isSuccessful ( ) ) 
			{
				return shootingRangeRecord.body ( );
			} 
			else 
			{
				// Status 460 gets a fixed duplicate message and other statuses show the error
				// body. A failure while reading that body falls into the catch below and returns
				// null without a dialog.
				if ( shootingRangeRecord.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Zdefiniowanu już taką strzelnicę", "Błąd dodania", JOptionPane.WARNING_MESSAGE);
				} 
				else 
				{
					JOptionPane.showMessageDialog ( null , shootingRangeRecord.errorBody().string ( ),
							 					   "Błąd dodania opisu nowej strzelnicy", JOptionPane.WARNING_MESSAGE);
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
	 * shootingRangeId addresses the record in the call separately from the id held inside the
	 * object. Returns true only on a 2xx status.
	 */
	public static boolean updateShootingRange ( RestAPI api, long shootingRangeId, ShootingRange shootingRange )
	{
		Response<Void> res;
		
		try
		{
		    shootingRange.setTechLogin ( null );
			res = api.updateShootingRange ( shootingRangeId, shootingRange, RestAPIConnection.getEnvType ( ShootingRange.class ) ).execute ( );
			if ( res.isSuccessful ( ) ) 
			{
				return true;
			} 
			else 
			{
				if ( res.code ( ) == 460 ) 
				{
					JOptionPane.showMessageDialog ( null , "Błąd modyfikacji opisu strzelnicy" , "Błąd modyfikacji", JOptionPane.WARNING_MESSAGE);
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
	 * Skips setTechLogin and has no 460 branch: every non-2xx status shows the error body text.
	 */
	public static boolean deleteShootingRange ( RestAPI api, long shootingRangeId ) 
	{
		Response<Void> res;
		
		try
		{
			res = api.deleteShootingRange ( shootingRangeId, RestAPIConnection.getEnvType ( ShootingRange.class ) ).execute ( );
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
