/*
 * Holds one competitor's entry in an event as a Gson-mapped record, and wraps the Retrofit calls
 * that read and write such entries through a RestAPI service. Every static method builds its call
 * with the environment type that RestAPIConnection returns for this class and runs it
 * synchronously with execute(). Each then turns the outcome into a plain value: a body, a list,
 * null or a boolean. The write methods first stamp the tech login into the entity and show a modal
 * Swing warning when the server answers with an error, so they must run where a dialog may appear.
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

import retrofit2.Call;
import retrofit2.Response;

public class CompetitorInEvent {
	
	@SerializedName("EventId")
	@Expose
	private long eventId;	
	@SerializedName("CompetitorId")
	@Expose
	private long competitorId;
	/**
	 * A short, so entry numbers lie in -32768..32767. Together with eventId it is the key that the
	 * single-entry lookup and both update calls send.
	 */
	@SerializedName("CompetitorInEventNum")
	@Expose
	private short competitorInEventNum;
	@SerializedName("WeaponClassTypeCd")
	@Expose
	private String WeaponClassTypeCd;
	@SerializedName("CompetitionInd")
	@Expose
	private int CompetitionInd;
	@SerializedName("LastName")
	@Expose
	private String lastName;
	@SerializedName("FirstName")
	@Expose
	private String firstName;
	@SerializedName("MiddleName")
	@Expose
	private String middleName;
	@SerializedName("ClubName")
	@Expose
	private String clubName;
	@SerializedName("ActualPZSSLicense")
	@Expose
	private String actualPZSSLicenseNum;
	@SerializedName("PKInd")
	@Expose
	private boolean PKInd;
	@SerializedName("SquadId")
	@Expose
	private int squadId;
	@SerializedName("SquadName")
	@Expose
	private String squadName;
	/**
	 * The caller's value never lands here, because setTechLogin overwrites it with the login from
	 * InMemoryBuffer.
	 */
	@SerializedName("TECHLogin")
	@Expose
	private String techLogin;
	
//======    Gettery i settery
	
	public long getEventId() {
		return eventId;
	}
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	public long getCompetitorId() {
		return competitorId;
	}
	public void setCompetitorId(long competitorId) {
		this.competitorId = competitorId;
	}
	public short getCompetitorInEventNum() {
		return competitorInEventNum;
	}
	public void setCompetitorInEventNum(short competitorInEventNum) {
		this.competitorInEventNum = competitorInEventNum;
	}
	public String getWeaponClassTypeCd() {
		return WeaponClassTypeCd;
	}
	public void setWeaponClassTypeCd(String weaponClassTypeCd) {
		this.WeaponClassTypeCd = weaponClassTypeCd;
	}
	public int getCompetitionInd() {
		return CompetitionInd;
	}
	public void setCompetitionInd(int competitionInd) {
		this.CompetitionInd = competitionInd;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String fisrtName) {
		this.firstName = fisrtName;
	}
	public String getMiddleName() {
		return middleName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	/**
	 * Joins last, first and middle name with single spaces and skips an empty first or middle
	 * name: "X", "Y", "" gives "X Y". firstName and middleName must be non-null, since isEmpty()
	 * is called on them.
	 */
	public String getCompetitorName(){
		return lastName+(firstName.isEmpty() ? "" : (" " + firstName)) + (middleName.isEmpty() ? "" : (" " + middleName));
	}
	public String getClubName() {
		return clubName;
	}
	public void setClubName(String clubName) {
		this.clubName = clubName;
	}
	public String getActualPZSSLicenseNum() {
		return actualPZSSLicenseNum;
	}
	public void setActualPZSSLicenseNum(String actualPZSSLicenseNum) {
		this.actualPZSSLicenseNum = actualPZSSLicenseNum;
	}
	public boolean isPKInd() {
		return PKInd;
	}
	public void setPKInd(boolean pKInd) {
		PKInd = pKInd;
	}
	public int getSquadId() {
		return squadId;
	}
	public void setSquadId(int squadId) {
		this.squadId = squadId;
	}
	public String getSquadName() {
		return squadName;
	}
	public void setSquadName(String squadName) {
		this.squadName = squadName;
	}
	public String getTechLogin() {
		return techLogin;
	}
	/**
	 * The argument is ignored and the field takes the login name of InMemoryBuffer's current user
	 * description, so callers pass null just to trigger the stamp.
	 */
	public void setTechLogin(String techLogin) {
		this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
	}
	
//=======   Metody pobrania
	
	public static List<CompetitorInEvent> getAllCompetitorInEvent(RestAPI webService) {
		// Blocks the calling thread until the server answers. response.body() is null for a
		// non-2xx status, and an IOException is printed and also gives null, so null covers both
		// cases while a successful empty result is an empty list.
		Call<List<CompetitorInEvent>> call = webService.getAllCompetitorInEvent(RestAPIConnection
				.getEnvType(CompetitorInEvent.class));
		try {
			Response<List<CompetitorInEvent>> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static List<CompetitorInEvent> getCompetitorInEventByEvent(RestAPI webService, long evendId) {
		Call<List<CompetitorInEvent>> call = webService.getCompetitorInEventByEvent(
				evendId,
				RestAPIConnection.getEnvType(CompetitorInEvent.class));
		try {
			Response<List<CompetitorInEvent>> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// Sends the fixed competitor number -10 together with the squad
	public static List<CompetitorInEvent> getCompetitorInEventBySquad(RestAPI webService, long evendId, int squad) {
		Call<List<CompetitorInEvent>> call = webService.getCompetitorInEventBySquad(
				evendId,
				(short)-10,
				squad,
				RestAPIConnection.getEnvType(CompetitorInEvent.class));
		try {
			Response<List<CompetitorInEvent>> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Looks up one entry by its event id and entry number; a missing entry, an error status or a
	 * failed call all come back as null, so check before use.
	 */
	public static CompetitorInEvent getCompetitorInEvent(RestAPI webService, long evendId, short competitorInEventNum) {
		Call<CompetitorInEvent> call = webService.getCompetitorInEvent(
				evendId,
				competitorInEventNum,
				RestAPIConnection.getEnvType(CompetitorInEvent.class));
		try {
			Response<CompetitorInEvent> response = call.execute();
			return response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
//======   Metody dodawania
	
	public static CompetitorInEvent insertCompetitorInEvent(RestAPI webService, CompetitorInEvent CInE) {
		// Must run before execute() serialises the body; without it the entity would be sent with
		// whatever techLogin it already held.
		CInE.setTechLogin(null);
		
		Call<CompetitorInEvent> call = webService.insertCompetitorInEvent(CInE, RestAPIConnection
				.getEnvType(CompetitorInEvent.class));
		try {
			Response<CompetitorInEvent> response = call.execute();
			if(response.isSuccessful()){
				return response.body();
				} else {
					// Status 460 gets a fixed duplicate-entry warning, and any other error shows
					// the server's error body text. Either way control falls through to return
					// null, as it also does after an IOException, including one thrown while
					// reading errorBody().
					if(response.code()==460){
						// With a null parent the modal dialog is centred on screen and blocks this
						// thread until it is dismissed.
						JOptionPane.showMessageDialog(null, "Zawodnik został już zgłoszony do tych zawodów",
								"Błąd dodania zawodnika",JOptionPane.WARNING_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, response.errorBody().string(),
								"Uwaga",JOptionPane.WARNING_MESSAGE);
					}
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean updateCompetitorInEvent(RestAPI webService, long eventId, short competitorInEventNum, CompetitorInEvent CInE) {
		CInE.setTechLogin(null);
		Call<Void> call = webService.updateCompetitorInEvent(eventId, competitorInEventNum, CInE,
				RestAPIConnection.getEnvType(CompetitorInEvent.class));
		try {
			Response<Void> response = call.execute();
			if(response.isSuccessful()){
				return true;
				} else {
					// Returns true only for a 2xx status. The dialogs match the insert's,
					// including its duplicate-entry wording, and every failure path returns false.
					if(response.code()==460){
						JOptionPane.showMessageDialog(null, "Zawodnik został już zgłoszony do tych zawodów",
								"Błąd dodania zawodnika",JOptionPane.WARNING_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, response.errorBody().string(),
								"Uwaga",JOptionPane.WARNING_MESSAGE);
					}
					return false;
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean updateCompetitorInEventToSquad(RestAPI webService, long eventId, short competitorInEventNum, int squadId, String increseSquadIdEqualAndHigher, CompetitorInEvent CInE) {
		CInE.setTechLogin(null);
		// The flag string is forwarded unchanged, but the service method takes the entity before
		// it while this method lists the entity last; keep both orders in step when changing
		// either signature.
		Call<Void> call = webService.updateCompetitorInEventToSquad(eventId, competitorInEventNum, squadId, CInE, increseSquadIdEqualAndHigher,
				RestAPIConnection.getEnvType(CompetitorInEvent.class));
		try {
			Response<Void> response = call.execute();
			if(response.isSuccessful()){
				return true;
				} else {
					if(response.code()==460){
						JOptionPane.showMessageDialog(null, "Zawodnik został już zgłoszony do tych zawodów",
								"Błąd dodania zawodnika",JOptionPane.WARNING_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(null, response.errorBody().string(),
								"Uwaga",JOptionPane.WARNING_MESSAGE);	
					}
					return false;
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
