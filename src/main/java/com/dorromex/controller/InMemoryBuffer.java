/*
 * Keeps process-wide static caches of reference and event data fetched through a RestAPI client,
 * and turns each cached list into a parallel String array for combo boxes. A load method fetches a
 * list, or takes one from the caller, and stores it in a static field; most loads also rebuild the
 * matching items array. The lookup methods then search that field by code, description, id or
 * position. Many lookups read their field without a null check, so the load has to run first or
 * they throw a NullPointerException. All state is static and shared by every caller with no
 * synchronization, and each load replaces the earlier list for everyone.
 */
package com.dorromex.controller;

import com.dorromex.model.ApplicationFunctionalityType;
import com.dorromex.model.Club;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.DSQReasonType;
import com.dorromex.model.Event;
import com.dorromex.model.EventStatusType;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.EventType;
import com.dorromex.model.Product;
import com.dorromex.model.RangeInEvent;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.Squad;
import com.dorromex.model.User;
import com.dorromex.model.UserPermission;
import com.dorromex.model.UserRole;
import com.dorromex.model.UserRoleType;
import com.dorromex.model.WeaponClassType;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class InMemoryBuffer {
	
	/**
	 * Placeholder that becomes the only combo entry when weapon classes do not apply to the
	 * selected event type.
	 */
	public static final String COMBO_NOT_APPLICABLE = "nie dotyczy";
	/**
	 * Leading entry of both competition-in-event arrays, standing for every competition; it shifts
	 * the real entries one place to the right.
	 */
	public static final String COMBO_ALL_ITEMS = "wszystkie";
	
	final static RestAPI webServiceOld; 
	final static RestAPI webService; 
	
	static {
		// Both clients are created once, when the class is first loaded; every load method in this
		// class talks to webService.
		webServiceOld = RestAPIConnectionOld.createWebService();
		webService = RestAPIConnection.createWebService();
	}
	
	/**
	 * Most lists below are paired with an items array built so that items[i] describes list entry
	 * i; only the competition-in-event arrays carry an extra leading entry.
	 */
	private static List<Event> eventListBuffer;
	private static String[] eventListItems;
	private static List<WeaponClassType> weaponClassTypeBuffer;
	private static String[] weaponClassTypeItems;
	private static List<CompetitionInEvent> competitionInEventBuffer;
	private static String[] competitionInEventItems;
	private static String[] competitionInEventCdItems; 
	private static List<RangeInEvent> rangeInEventBuffer; 	
	private static List<EventType> eventTypeBuffer;
	private static String[] eventTypeItems;
	private static List<CompetitionType> competitionTypeBuffer;
	private static String[] competitionTypeItems;
	/**
	 * Maps a competition-type combo position to its competition type code; filled by
	 * loadCompetitionTypeToBuffer.
	 */
	private static HashMap<Integer, String> hmapCompetitionType = new HashMap<>(); 
	private static List<Club> clubBuffer;
	private static String[] clubItems;
	/**
	 * Maps a club combo position to its club id; filled by loadClubToBuffer.
	 */
	private static HashMap<Integer, Long> hmapClub = new HashMap<>();
	private static List<DSQReasonType> dsqReasonTypeBuffer;
	private static String[] dsqReasonTypeItems;
   private static List<User> userListBuffer;
	private static List<UserRole> userRoleBuffer;
	private static List<UserRoleType> userAppRoleTypeBuffer;
	private static String[] userAppRoleTypeItems;
	private static List<UserRoleType> userEventRoleTypeBuffer;
	private static String[] userEventRoleTypeItems;
   private static List<UserRoleType> userRoleTypeBuffer;
	private static String[] userRoleTypeItems;
	private static List<UserPermission> userPermissionBuffer;
	private static String[] userPermissionBufferItems;
	private static List<Product> productBuffer;
	private static List<EventTemplateType> eventTemplateTypeBuffer;
	private static String[] eventTemplateTypeItems;
	private static List<EventStatusType> eventStatusTypeBuffer;
	private static String[] eventStatusTypeItems;
	private static List<ApplicationFunctionalityType> applicationFunctionalityTypeBuffer;
	private static String[] applicationFunctionalityTypeItems;
	private static List<ShootingRange> shootingRangeBuffer;
	private static String[] shootingRangeItems;
	private static List<Squad> squadBuffer;
   private static List<Squad> squadInEventBuffer;
	private static String[] squadItems;
	private static String[] squadInEventItems;
	private static int squadCnt;		

	
	public static RestAPI getWebService() {
		return webService;
	}
	
	/**
	 * Returns 1 when the login matched at least one user, 0 when the reply was null or empty, and
	 * -1 when the host could not be resolved. The first user found becomes the current user read
	 * by getActualUserDesc, getAppLoginName and getAppUserId.
	 */
	public static int loadUserDescToBuffer(String login) {
		try {
			userListBuffer = User.getUserByLogin(webService, login);
			return (userListBuffer != null && userListBuffer.size() > 0) ? 1 : 0;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return -1;
		}
	}

	
	/**
	 * Null until loadUserDescToBuffer has found a user.
	 */
	public static User getActualUserDesc() {
		return (userListBuffer != null && userListBuffer.size() > 0) ? userListBuffer.get(0) : null;	
	}
	
	

	public static String getAppLoginName() {
		return (userListBuffer != null && userListBuffer.size() > 0) ? userListBuffer.get(0).getLoginName() : "";
	}
	
	/**
	 * Gives 0 when no user is loaded, the same way getAppLoginName gives an empty string.
	 */
	public static long getAppUserId() {
		return (userListBuffer != null && userListBuffer.size() > 0) ? userListBuffer.get(0).getUserId() : 0;
	}

	public static List<Event> getEventListBuffer() {
		return eventListBuffer;
	}
	
	public void setEventListBuffer(List<Event> buffer) {
		eventListBuffer = buffer;
	}

	public static String[] getEventListItems() {
		return eventListItems;
	}

	public static void setEventListItems(String[] _eventListItems) {
		eventListItems = _eventListItems;
	}
	
	/**
	 * Fetches every event and builds one label per event from the event type code, " - " and the
	 * start date, so an "LS" event gives "LS - " followed by its start date. A null reply makes
	 * the size call throw.
	 */
	public static void getEventListToBuffer()  {
		eventListBuffer = Event.getAllEvents(webService);

		int j = eventListBuffer.size();
		eventListItems = new String[j];
		for (int i = 0; i < j; i++) {
			eventListItems[i] = eventListBuffer.get(i).getEventTypeCd() + 
								" - " + 
								eventListBuffer.get(i).getEventStartDt();
		}

	}
	
	/**
	 * Returns the position of the event in eventListBuffer, not the event itself, widened to long,
	 * or -1 when no event has the id. Needs getEventListToBuffer to have run first.
	 */
	public static long getEventById(long eventId) {
		int j = eventListBuffer.size();
		for (int i = 0; i < j; i++) {
			if(eventListBuffer.get(i).getEventId() == eventId)
				return i;
		}
		return -1;
	}

	public static String[] getWeaponClassTypeItems() {
		return weaponClassTypeItems;
	}
	
	public static List<WeaponClassType> getWeaponClassTypeList() {
		return weaponClassTypeBuffer;
	}


	public static void setWeaponClassTypeItems(String[] _weaponClassTypeItems) {
		weaponClassTypeItems = _weaponClassTypeItems;
	}

	/**
	 * Only "LS" and "PiRO" fetch weapon classes from the service. An empty string, "CLUB" or any
	 * other type sets the items to the single COMBO_NOT_APPLICABLE entry and leaves
	 * weaponClassTypeBuffer as it was.
	 */
	public static void loadWeaponClassTypeByEventTypeToBuffer(String eventType)  {
		if (eventType.isEmpty() || eventType.equals("CLUB")) {
			weaponClassTypeItems = new String[1];
			weaponClassTypeItems[0] = COMBO_NOT_APPLICABLE;
		} else {
			if(eventType.equals("LS") || eventType.equals("PiRO")) {
				weaponClassTypeBuffer = WeaponClassType.getWeaponClassTypeByEventType(webService, eventType);

				// A null reply returns before the items are touched, so the previous items array
				// stays.
				if (weaponClassTypeBuffer == null) {
					return;
				}

				int j = weaponClassTypeBuffer.size();
				// An empty reply also keeps the previous items array.
				if(j > 0) {
					weaponClassTypeItems = new String[j]; 

					for (int i = 0; i < j; i++) {
						weaponClassTypeItems[i] = weaponClassTypeBuffer.get(i).getWeaponClassTypeDesc();
					}
				}
			} else {
				weaponClassTypeItems = new String[1];
				weaponClassTypeItems[0] = COMBO_NOT_APPLICABLE;
			}
		}
	}

	/**
	 * Turns the text shown in the combo back into its code. The first match wins, and a missing
	 * buffer or no match gives an empty string.
	 */
	public static String getWeaponClassTypeCd(String weaponClassType) {
		if(weaponClassTypeBuffer != null && weaponClassTypeBuffer.size() > 0) {
			List<WeaponClassType> wctList = weaponClassTypeBuffer.stream()
					.filter(p -> p.getWeaponClassTypeDesc().equals(weaponClassType))
					.collect(Collectors.toList());
			if(wctList != null && wctList.size() > 0) {
				return wctList.get(0).getWeaponClassTypeCd(); 
			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * Inverse of getWeaponClassTypeCd: code in, description out, with an empty string for a
	 * missing buffer or no match.
	 */
	public static String getWeaponClassTypeDesc(String weaponClassTypeCd) {
		if(weaponClassTypeBuffer != null && weaponClassTypeBuffer.size() > 0) {
			List<WeaponClassType> wctList = weaponClassTypeBuffer.stream()
					.filter(p -> p.getWeaponClassTypeCd().equals(weaponClassTypeCd))
					.collect(Collectors.toList());
			if(wctList != null && wctList.size() > 0) {
				return wctList.get(0).getWeaponClassTypeDesc(); 
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Returns a position in weaponClassTypeBuffer. After a non-LS/PiRO load the items hold only
	 * COMBO_NOT_APPLICABLE, while this method still searches the buffer from the last LS or PiRO
	 * load.
	 */
	public static int getWeaponClassTypeIndex(String weaponClassTypeCd) {
		if(weaponClassTypeBuffer != null && weaponClassTypeBuffer.size() > 0) {
			int j = weaponClassTypeBuffer.size();
			for (int i = 0; i < j; i++) {
				if(weaponClassTypeBuffer.get(i).getWeaponClassTypeCd().equals(weaponClassTypeCd)) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}

	}

	public static String[] getCompetitionInEventCdItems() {
		return competitionInEventCdItems;
	}	

	public static String[] getCompetitionInEventItems() {
		return competitionInEventItems;
	}

	public static List<CompetitionInEvent> getCompetitionInEventList() {
		return competitionInEventBuffer;
	}
	
	public static void setCompetitionInEventItems(String[] _competitionInEventItems) {
		competitionInEventItems = _competitionInEventItems;
	}

	/**
	 * Builds two arrays of length n+1 with COMBO_ALL_ITEMS at position 0. For competitions A and B
	 * the labels are [all, "A - descA", "B - descB"] and the codes are [all, "A", "B"], so combo
	 * position k maps to buffer entry k-1. A null reply returns early and keeps the previous
	 * arrays.
	 */
	public static void loadCompetitionInEventToBuffer(long eventId) {
		competitionInEventBuffer = CompetitionInEvent.getCompetitionInEvent(webService, eventId);
		if (competitionInEventBuffer == null) {
			return;
		}
		int j = competitionInEventBuffer.size();

		competitionInEventItems = new String[j+1];
		competitionInEventCdItems = new String[j+1];
		competitionInEventItems[0] = COMBO_ALL_ITEMS;
		competitionInEventCdItems[0] = COMBO_ALL_ITEMS;
		for (int i = 1; i < j+1; i++) {
			competitionInEventItems[i] = competitionInEventBuffer.get(i-1).getCompetitionTypeCd() + 
					" - " +
					competitionInEventBuffer.get(i-1).getCompetitionTypeDesc();
			competitionInEventCdItems[i] = competitionInEventBuffer.get(i-1).getCompetitionTypeCd();
		}

	}

	/**
	 * Returns the range count of the first competition with this code, or -1 when none matches.
	 * Needs loadCompetitionInEventToBuffer to have stored a list.
	 */
	public static short getRangeCnt(String competitionTypeCd) {
		int j = competitionInEventBuffer.size();
		for (int i = 0; i < j; i++) {
			if(competitionInEventBuffer.get(i).getCompetitionTypeCd().equals(competitionTypeCd))
				return competitionInEventBuffer.get(i).getRangeCnt();
		}
		return -1;
	}

	/**
	 * Position in competitionInEventBuffer; the same competition sits one place later in both
	 * items arrays because of the leading COMBO_ALL_ITEMS entry.
	 */
	public static int getCompetitionInEventIndex(String competitionTypeCd) {
		int j = competitionInEventBuffer.size();
		for (int i = 0; i < j; i++) {
			if(competitionInEventBuffer.get(i).getCompetitionTypeCd().equals(competitionTypeCd))
				return i;
		}
		return -1;
	}

	/**
	 * Reads the certificate type of the first competition with this code; no match gives an empty
	 * string.
	 */
	public static String getCertificateModeForCompetition(String competitionTypeCd) {
		List<CompetitionInEvent> cieList = competitionInEventBuffer.stream()
				.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd))
				.collect(Collectors.toList());
		
		return (cieList.size() > 0) ? cieList.get(0).getTECH_CertificateTypeCd() : "";
		
	}		

	/**
	 * Same lookup as getCertificateModeForCompetition, returning the full description instead.
	 */
	public static String getFullDescForCompetition(String competitionTypeCd) {
		List<CompetitionInEvent> cieList = competitionInEventBuffer.stream()
				.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd))
				.collect(Collectors.toList());

		return (cieList.size() > 0) ? cieList.get(0).getCompetitionTypeFullDesc() : "";

	}	

	public static List<RangeInEvent> getRangeInEventList() {
		return rangeInEventBuffer;
	}

	/**
	 * Replaces the range list used by the range lookups below; no items array is built for it.
	 */
	public static void loadRangeInEventToBuffer(long eventId) {
		rangeInEventBuffer = RangeInEvent.getRangesInEventByEvent(webService, eventId);
	}

	/**
	 * A range is identified by its competition code and range number together. The configuration
	 * code of the first such range is returned, or an empty string when none exists.
	 */
	public static String getRangeConfigCd(String competitionTypeCd, short rangeNum) {
		List<RangeInEvent> rangeList = rangeInEventBuffer.stream()
											.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd) &&
														p.getRangeNum() == rangeNum)
											.collect(Collectors.toList());
		return (rangeList.size() > 0) ? rangeList.get(0).getRangeConfigurationCd() : "";
	}

	/**
	 * A range that is not found counts as a single run.
	 */
	public static Short getRangeConfigRunCnt(String competitionTypeCd, short rangeNum) {
		List<RangeInEvent> rangeList = rangeInEventBuffer.stream()
				.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd) &&
						p.getRangeNum() == rangeNum)
				.collect(Collectors.toList());
		return (rangeList.size() > 0) ? rangeList.get(0).getRunCnt() : (short) 1;
	}

	/**
	 * Uses IntSummaryStatistics, whose getMax is Integer.MIN_VALUE for an empty stream, so an
	 * event without ranges yields that value rather than 0.
	 */
	public static int getMaxRangeNumInEvent() {
		int rangeMaxNum = rangeInEventBuffer.stream()
							.collect(Collectors.summarizingInt(p -> p.getRangeNum()))
							.getMax();
		return rangeMaxNum;
	}

	/**
	 * Same as getMaxRangeNumInEvent but limited to one competition; a code with no ranges yields
	 * Integer.MIN_VALUE.
	 */
	public static int getMaxRangeNumInEventByCompetition(String competitionTypeCd) {
		int rangeMaxNum = rangeInEventBuffer.stream()
				.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd))
				.collect(Collectors.summarizingInt(p -> p.getRangeNum()))
				.getMax();
		return rangeMaxNum;
	}
	
	public static String[] getEventTypeItems() {
		return eventTypeItems;
	}
	
	public static void setEventTypeItems(String[] _eventTypeItems) {
		eventTypeItems = _eventTypeItems;
	}
	
	public static List<EventType> getEventTypeList() {
		return eventTypeBuffer;
	}
	
	/**
	 * A non-null argument is used as is, with no service call; null fetches all event types.
	 * Labels are code, " - " and description. A null fetch result or an empty list leaves the
	 * previous items array.
	 */
	public static void loadEventTypeToBuffer(List<EventType> eventTypeBuff)  {
		if (eventTypeBuff == null) {
			eventTypeBuffer = EventType.getAllEventType(webService);
		} else {
			eventTypeBuffer = eventTypeBuff;
		}

		if (eventTypeBuffer == null) {
			return;
		}

		int j = eventTypeBuffer.size();

		if(j > 0) {
			eventTypeItems = new String[j];
			for (int i = 0; i < j; i++) {
				eventTypeItems[i] = eventTypeBuffer.get(i).getEventTypeCd() + 
									" - " + 
									eventTypeBuffer.get(i).getEventTypeDesc();
			}
		}
	}
	
	/**
	 * Needs eventTypeBuffer to be loaded; returns -1 when no entry has the code.
	 */
	public static int getEventTypeIndex(String eventTypeCd) {
		int j = eventTypeBuffer.size();
		for (int i = 0; i < j; i++) {
			if(eventTypeBuffer.get(i).getEventTypeCd().equals(eventTypeCd)) {
				return i; 
			}
		}
		return -1;
	}
	
	public static List<EventTemplateType> getEventTemplateTypeBuffer() {
		return eventTemplateTypeBuffer;
	}
	
	public static String[] getEventTemplateTypeItems() {
		return eventTemplateTypeItems;
	}
	
	public static void setEventTemplateTypeItems(String[] _eventTemplateTypeItems) {
		eventTemplateTypeItems = _eventTemplateTypeItems;
	}
	
	/**
	 * Follows the same pattern as loadEventTypeToBuffer: the caller's list is taken when given,
	 * otherwise all templates are fetched, and labels are code, " - " and description.
	 */
	public static void loadEventTemplateTypeToBuffer(List<EventTemplateType> eventTemplateTypeBuff) {
		if (eventTemplateTypeBuff == null) {
			eventTemplateTypeBuffer = EventTemplateType.getAllEventTemplateType(webService);
		} else {
			eventTemplateTypeBuffer = eventTemplateTypeBuff;
		}

		if (eventTemplateTypeBuffer == null) {
			return;
		}

		int j = eventTemplateTypeBuffer.size();

		if(j > 0) {
			eventTemplateTypeItems = new String[j];
			for (int i = 0; i < j; i++) {
				eventTemplateTypeItems[i] = eventTemplateTypeBuffer.get(i).getEventTemplateTypeCd() + 
									" - " + 
									eventTemplateTypeBuffer.get(i).getEventTemplateTypeDesc();
			}
		}
		
	}
	
	public static int getEventTemplateTypeIndex(String eventTemplateTypeCd) {
		int j = eventTemplateTypeBuffer.size();
		for (int i = 0; i < j; i++) {
			if(eventTemplateTypeBuffer.get(i).getEventTemplateTypeCd().equals(eventTemplateTypeCd)) {
				return i; 
			}
		}
		return -1;
	}
	
	/**
	 * The index must lie inside the buffer; only a missing or empty buffer is turned into an empty
	 * string.
	 */
	public static String getEventTemplateTypeCd(int index) {
		if(eventTemplateTypeBuffer != null && eventTemplateTypeBuffer.size() > 0) {
			return eventTemplateTypeBuffer.get(index).getEventTemplateTypeCd();
		} else {
			return "";
		}
	}
	
	public static String[] getEventStatusTypeItems() {
		return eventStatusTypeItems;
	}

	public static void setEventStatusTypeItems(String[] _eventStatusTypeItems) {
		eventStatusTypeItems = _eventStatusTypeItems;
	}

	/**
	 * Same load pattern as the other types, but the items hold only the status codes, with no
	 * descriptions.
	 */
	public static void loadEventStatusTypeToBuffer(List<EventStatusType> eventStatusTypeBuff) {
		if (eventStatusTypeBuff == null) {
			eventStatusTypeBuffer = EventStatusType.getAllEventStatusType(webService);
		} else {
			eventStatusTypeBuffer = eventStatusTypeBuff;
		}

		if (eventStatusTypeBuffer == null) {
			return;
		}

		int j = eventStatusTypeBuffer.size();

		if(j > 0) {
			eventStatusTypeItems = new String[j];
			for (int i = 0; i < j; i++) {
				eventStatusTypeItems[i] = eventStatusTypeBuffer.get(i).getEventStatusTypeCd();
			}
		}
		
	}

	public static String[] getCompetitionTypeItems() {
		return competitionTypeItems;
	}

	public static void setCompetitionTypeItems(String[] _competitionTypeItems) {
		competitionTypeItems = _competitionTypeItems;
	}

	public static HashMap<Integer, String> getHmapCompetitionType() {
		return hmapCompetitionType;
	}

	public static void setHmapCompetitionType(HashMap<Integer, String> hmapCompetitionType) {
		InMemoryBuffer.hmapCompetitionType = hmapCompetitionType;
	}

	/**
	 * Besides the labels, stores position-to-code pairs in hmapCompetitionType. The map is not
	 * cleared, so a shorter reload overwrites the first keys and keeps the later keys from the
	 * earlier load.
	 */
	public static void loadCompetitionTypeToBuffer(List<CompetitionType> competitionTypeBuff)  {
		if (competitionTypeBuff == null) {
			competitionTypeBuffer = CompetitionType.getAllCompetitionType(webService);
		} else {
			competitionTypeBuffer = competitionTypeBuff;
		}

		if (competitionTypeBuffer == null) {
			return;
		}

		int j = competitionTypeBuffer.size();
		if(j > 0) {
			competitionTypeItems = new String[j];

			for (int i = 0; i < j; i++) {
				hmapCompetitionType.put(i, competitionTypeBuffer.get(i).getCompetitionTypeCd());
				competitionTypeItems[i] = competitionTypeBuffer.get(i).getCompetitionTypeCd() + 
											" - " + 
											competitionTypeBuffer.get(i).getCompetitionTypeStdDesc();
			}
		}
	}

	/**
	 * Unlike getFullDescForCompetitionType, this checks the buffer for null and returns null
	 * rather than an empty string when nothing matches.
	 */
	public static String getCompetitionTypeDescription(String competitionTypeCd) {
		if(competitionTypeBuffer != null && competitionTypeBuffer.size() > 0) {

			List<CompetitionType> competitionTypeList = competitionTypeBuffer.stream()
					.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd))
					.collect(Collectors.toList());
			if(competitionTypeList != null && competitionTypeList.size() > 0) {
				return competitionTypeList.get(0).getCompetitionTypeFullDesc();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Reads competitionTypeBuffer without a null check, so loadCompetitionTypeToBuffer must have
	 * stored a list first.
	 */
	public static String getFullDescForCompetitionType(String competitionTypeCd) {
		List<CompetitionType> cieList = competitionTypeBuffer.stream()
				.filter(p -> p.getCompetitionTypeCd().equals(competitionTypeCd))
				.collect(Collectors.toList());

		return (cieList.size() > 0) ? cieList.get(0).getCompetitionTypeFullDesc() : ""; 
		
	}	

	public static String[] getClubItems() {
		return clubItems;
	}

	public static void setClubItems(String[] _clubItems) {
		clubItems = _clubItems;
	}

	public static List<Club> getClubList() {
		return clubBuffer;
	}

	public static HashMap<Integer, Long> getHmapClub() {
		return hmapClub;
	}

	public static void setHmapClub(HashMap<Integer, Long> hmapClub) {
		InMemoryBuffer.hmapClub = hmapClub;
	}

	/**
	 * Labels are short name, " - " and full name. hmapClub gets the position-to-id pairs so a
	 * combo selection can be turned into a club id. The null and empty cases are handled as in the
	 * other loads, and the map is not cleared.
	 */
	public static void loadClubToBuffer(List<Club> club)  {
		if (club == null) {
			clubBuffer = Club.getAllClubs(webService);
		} else {
			clubBuffer = club;
		}

		if (clubBuffer == null) {
			return;
		}

		int j = clubBuffer.size();
		if(j > 0) {
			clubItems = new String[j];
			for (int i = 0; i < j; i++) {
				hmapClub.put(i, clubBuffer.get(i).getClubId());
				clubItems[i] = clubBuffer.get(i).getClubName() + 
								" - " + 
								clubBuffer.get(i).getClubFullName();
			}
		}
	}

	/**
	 * Matches the short club name, not the full label shown in the combo.
	 */
	public static int getClubIndex(String clubName) {
		int j = clubBuffer.size();
		for (int i = 0; i < j; i++) {
			if(clubBuffer.get(i).getClubName().equals(clubName))
				return i;
		}
		return -1;
	}

	/**
	 * The index must be a valid position in clubBuffer.
	 */
	public static boolean testClubName(int index, String name) {
		return clubBuffer.get(index).getClubName().equals(name);
	}

	/**
	 * True when at least one club has exactly this short name.
	 */
	public static boolean testClubName(String name) {
	   List<Club> clubList = clubBuffer.stream()
               				.filter(p -> p.getClubName().equals(name))
	    							.collect(Collectors.toList());
		if(clubList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static String[] getDSQReasonTypeItems() {
		return dsqReasonTypeItems;
	}

	public static void setDSQReasonTypeItems(String[] _dsqReasonTypeItems) {
		dsqReasonTypeItems = _dsqReasonTypeItems;
	}



	/**
	 * The items hold descriptions, while getDSQReasonTypeIndex and testDSQReasonTypeCd match
	 * codes. Positions still line up because both follow the buffer order.
	 */
	public static void loadDSQReasonTypeToBuffer(List<DSQReasonType> dsqReason)  {
		if (dsqReason == null) {
			dsqReasonTypeBuffer = DSQReasonType.getAllDSQReasonType(webService);
		} else {
			dsqReasonTypeBuffer = dsqReason;
		}

		if (dsqReasonTypeBuffer == null) {
			return;
		}

		int j = dsqReasonTypeBuffer.size();
		if(j > 0) {
			dsqReasonTypeItems = new String[j];
			for (int i = 0; i < j; i++) {
				dsqReasonTypeItems[i] = dsqReasonTypeBuffer.get(i).getDSQReasonTypeDesc();
			}
		}
	}

	/**
	 * Needs dsqReasonTypeBuffer to be loaded; returns -1 when no reason has the code.
	 */
	public static int getDSQReasonTypeIndex(String dsqReasonType) {
		int j = dsqReasonTypeBuffer.size();
		for (int i = 0; i < j; i++) {
			if(dsqReasonTypeBuffer.get(i).getDSQReasonTypeCd().equals(dsqReasonType)) {
				return i; 
			}
		}
		return -1;
	}

	public static List<DSQReasonType> getDSQReasonTypeList() {
		return dsqReasonTypeBuffer;
	}

	public static boolean testDSQReasonTypeCd(int index, String dsqReasonTypeCd){
		return dsqReasonTypeBuffer.get(index).getDSQReasonTypeCd().equals(dsqReasonTypeCd);
	}

	public static String[] getAppUserRoleTypeItems(){
		return userAppRoleTypeItems;
	}

	public static String[] getEventUserRoleTypeItems(){
		return userEventRoleTypeItems;
	}

	public static String[] getUserRoleTypeItems(){
		return userRoleTypeItems;
	}

	/**
	 * Loads the role types of category "APP" and lists their codes. Returns false when the reply
	 * is null or empty, and the previous items array stays.
	 */
	public static boolean loadAppUserRoleTypeToBuffer() {
		userAppRoleTypeBuffer = UserRoleType.getUserRoleTypeByCategory(webService, "APP");
		if(userAppRoleTypeBuffer != null && userAppRoleTypeBuffer.size() > 0) {
			int j = userAppRoleTypeBuffer.size();
			userAppRoleTypeItems = new String[j];
			for(int i = 0; i < j; i++) {
				userAppRoleTypeItems[i] = userAppRoleTypeBuffer.get(i).getUserRoleTypeCd();
			}
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Loads the role types of category "EVENT". Unlike the APP load, the items hold descriptions,
	 * which getUserInEventRoleCdFromBuffer turns back into codes.
	 */
	public static boolean loadEventUserRoleTypeToBuffer() {
		userEventRoleTypeBuffer = UserRoleType.getUserRoleTypeByCategory(webService, "EVENT");
		if(userEventRoleTypeBuffer != null && userEventRoleTypeBuffer.size() > 0) {
			int j = userEventRoleTypeBuffer.size();
			userEventRoleTypeItems = new String[j];
			for(int i = 0; i < j; i++) {
				userEventRoleTypeItems[i] = userEventRoleTypeBuffer.get(i).getUserRoleTypeDesc();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first role type whose description matches wins; a missing buffer or no match gives an
	 * empty string.
	 */
	public static String getUserInEventRoleCdFromBuffer(String userInEventRoleCdDesc) {
		if(userEventRoleTypeBuffer != null && userEventRoleTypeBuffer.size() > 0) {
			List<UserRoleType> urtList = userEventRoleTypeBuffer.stream()
					.filter(p -> p.getUserRoleTypeDesc().equals(userInEventRoleCdDesc))
					.collect(Collectors.toList());

			if(urtList != null && urtList.size() > 0) {
				return urtList.get(0).getUserRoleTypeCd(); 
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Loads every role type regardless of category, and the items hold codes.
	 */
	public static boolean loadUserRoleTypeToBuffer() {
		userRoleTypeBuffer = UserRoleType.getAllUserRoleType(webService);
		if(userRoleTypeBuffer != null && userRoleTypeBuffer.size() > 0) {
			int j = userRoleTypeBuffer.size();
			userRoleTypeItems = new String[j];
			for(int i = 0; i < j; i++) {
				userRoleTypeItems[i] = userRoleTypeBuffer.get(i).getUserRoleTypeCd();
			}
			return true;
		} else {
			return false;
		}
	}

	
	public static String[] getUserPermissionItems() {
		return userPermissionBufferItems;
	}

	
	public static void setUserPermissionItems(String[] _userPermissionBufferItems) {
		userPermissionBufferItems = _userPermissionBufferItems;
	}

	/**
	 * Loads the user's application-level permissions. This method and
	 * loadUserInEventPermissionToBuffer share one buffer, so the later of the two calls decides
	 * what the permission checks below see.
	 */
	public static void loadUserPermissionToBuffer(long userId) {
		userPermissionBuffer = null;
		userPermissionBuffer = UserPermission.getUPByUserId(webService, userId);
	}
	
	public static void loadUserInEventPermissionToBuffer(long userId, long eventId) {
		userPermissionBuffer = null;
		userPermissionBuffer = UserPermission.getUPByUserIdInEvent(webService, userId, eventId);
	}

	public static List<UserPermission> getUserPermissionList() {
		return userPermissionBuffer;
	}

	/**
	 * Returns the permission indicator of the first entry for the functionality code, or 0 when
	 * nothing is loaded or no entry matches.
	 */
	public static int getPermissionByAppFun(String appFunCd) {
		if (userPermissionBuffer != null) {

			List<UserPermission> userPermissionList =
					userPermissionBuffer.stream()
					.filter(p -> p.getAppFunTypeCd().equals(appFunCd))
					.collect(Collectors.toList());
			return (userPermissionList != null && userPermissionList.size() > 0) ? userPermissionList.get(0).getPermissionInd() : 0;
		} else {
			return 0;
		}
	}

	/**
	 * Bit test that is true only when every bit of permission is set in the indicator. With an
	 * indicator of 5 (binary 101), permission 4 gives 5 & 4 = 4, so true; permission 2 gives 0, so
	 * false; permission 6 gives 4, not 6, so false. A missing buffer or entry gives false.
	 */
	public static boolean getTypePermissionByAppFun(String appFunCd, int permission) {
		if (userPermissionBuffer != null) {

			List<UserPermission> userPermissionList =
					userPermissionBuffer.stream()
					.filter(p -> p.getAppFunTypeCd().equals(appFunCd))
					.collect(Collectors.toList());
			return (userPermissionList != null && userPermissionList.size() > 0) ? (userPermissionList.get(0).getPermissionInd() & permission) == permission : false;
		} else {
			return false;
		}
	}
	
	/**
	 * Loads products across the whole catalogue. It shares productBuffer with
	 * loadProductsInEventToBuffer, so the later of the two calls wins.
	 */
	public static void loadProductsToBuffer() {
		productBuffer = null;
		productBuffer = Product.getAllProducts(webService);
	}
	
	public static void loadProductsInEventToBuffer(long eventId) {
		productBuffer = null;
		productBuffer = Product.getProductInEvent(webService, eventId);
	}
	
	public static List<Product> getProductList() {
		return productBuffer;
	}
	
	/**
	 * Exact code match; returns null rather than an empty list when nothing matches.
	 */
	public static List<Product> getProductByProductCd(String productCd) {
		if (productBuffer != null) {
			List<Product> productList =  
					productBuffer.stream()
					.filter(p -> p.getProductCd().equals(productCd))
					.collect(Collectors.toList());
			return (productList != null && productList.size() > 0) ? productList : null;
		} else {
			return null;
		}
	}
	
	/**
	 * Case-sensitive substring match on the product code; returns null when nothing matches.
	 */
	public static List<Product> getProductLikeProductCd(String productCd) {
		if (productBuffer != null) {
			List<Product> productList =  
					productBuffer.stream()
					.filter(p -> p.getProductCd().contains(productCd))
					.collect(Collectors.toList());
			return (productList != null && productList.size() > 0) ? productList : null;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the stored price text unchanged, or "0.0" when there is no buffer or no product with
	 * the code.
	 */
	public static String getDefaultPriceOfProduct(String productCd) {
		if (productBuffer != null) {
			List<Product> productList =  
					productBuffer.stream()
					.filter(p -> p.getProductCd().equals(productCd))
					.collect(Collectors.toList());
			return (productList != null && productList.size() > 0) ? productList.get(0).getDefaultPriceAmt() : "0.0";
		} else {
			return "0.0";
		}
	}	
	
	/**
	 * Accepts a decimal comma by turning it into a dot, so "12,50" becomes 12.5f. Text that is
	 * still not a number makes Float.parseFloat throw NumberFormatException.
	 */
	public static float getDefaultPriceOfProductF(String productCd) {
		if (productBuffer != null) {
			List<Product> productList =  
					productBuffer.stream()
					.filter(p -> p.getProductCd().equals(productCd))
					.collect(Collectors.toList());
			return (productList != null && productList.size() > 0) ? Float.parseFloat(productList.get(0).getDefaultPriceAmt().replace(",",".")) : (float)0.0;
		} else {
			return (float)0.0;
		}
	}	
	
	/**
	 * Exact match on the product group code; returns null when nothing matches.
	 */
	public static List<Product> getProductByProductGroup(String productGroupCd) {
		if (productBuffer != null) {
			List<Product> productList = 	
					productBuffer.stream()
					.filter(p -> p.getProductGroupCd().equals(productGroupCd))
					.collect(Collectors.toList());
			return (productList != null && productList.size() > 0) ? productList : null;
		} else {
			return null;
		}
	}	
	
	/**
	 * Selects products whose code contains "WPISOWE" in any letter case, since the code is
	 * upper-cased before the test; returns null when none do.
	 */
	public static List<Product> getProductByEntryFee() {
		if (productBuffer != null) {
			List<Product> productList = 	
					productBuffer.stream()
					.filter(p -> p.getProductCd().toUpperCase().contains("WPISOWE"))
					.collect(Collectors.toList());
			return (productList != null && productList.size() > 0) ? productList : null;
		} else {
			return null;
		}
	}	
	
	/**
	 * The items hold the functionality codes. Returns false when the reply is null or empty, and
	 * the previous items array stays.
	 */
	public static boolean loadApplicationFunctionalityTypeToBuffer() {
		applicationFunctionalityTypeBuffer = ApplicationFunctionalityType.getAllAppFunType(webService);
		if(applicationFunctionalityTypeBuffer != null && applicationFunctionalityTypeBuffer.size() > 0) {
			int j = applicationFunctionalityTypeBuffer.size();
			applicationFunctionalityTypeItems = new String[j];
			for(int i = 0; i < j; i++) {
				applicationFunctionalityTypeItems[i] = applicationFunctionalityTypeBuffer.get(i).getAppFunTypeCd();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the argument with each entry's code, not its description, so a match returns the
	 * argument itself and anything else returns an empty string.
	 */
	public static String getApplicationFunctionalityTypeCdFromBuffer(String applicationFunctionalityTypeDesc) {
		if(applicationFunctionalityTypeBuffer != null && applicationFunctionalityTypeBuffer.size() > 0) {
			List<ApplicationFunctionalityType> aftList = applicationFunctionalityTypeBuffer.stream()
					.filter(p -> p.getAppFunTypeCd().equals(applicationFunctionalityTypeDesc))
					.collect(Collectors.toList());

			if(aftList != null && aftList.size() > 0) {
				return aftList.get(0).getAppFunTypeCd(); 
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	public static String[] getApplicationFunctionalityTypeCdFromItem() {
		return applicationFunctionalityTypeItems;
	}
	
	/**
	 * Indexes at or beyond the buffer size give an empty string; the buffer must already be
	 * loaded.
	 */
	public static String getApplicationFunctionalityTypeDesc(int index) {
		if(index < applicationFunctionalityTypeBuffer.size()) {
			return applicationFunctionalityTypeBuffer.get(index).getAppFunTypeDesc();
		} else {
			return "";
		}
	}

	public static String[] getShootingRangeItems() {
		return shootingRangeItems;
	}
	
	public static List<ShootingRange> getShootingRangeBuffer() {
		return shootingRangeBuffer;
	}

	/**
	 * Same load pattern as the other types, with the items holding only the range names.
	 */
	public static void loadShootingRangeToBuffer(List<ShootingRange> shootingRangeBuff) {
		if (shootingRangeBuff == null) {
			shootingRangeBuffer = ShootingRange.getAllShootingRange(webService);
		} else {
			shootingRangeBuffer = shootingRangeBuff;
		}

		if (shootingRangeBuffer == null) {
			return;
		}

		int j = shootingRangeBuffer.size();

		if(j > 0) {
			shootingRangeItems = new String[j];
			for (int i = 0; i < j; i++) {
				shootingRangeItems[i] = shootingRangeBuffer.get(i).getShootingRangeName();
			}
		}

	}	
	
	/**
	 * Returns the name of the first range with this id, or an empty string when none has it. Needs
	 * a loaded buffer.
	 */
	public static String getShootingRangeName(long shootingRangeId) {
		List<ShootingRange> shootingRangeList = shootingRangeBuffer.stream()
				.filter(p -> p.getShootingRangeId() == shootingRangeId)
				.collect(Collectors.toList());
		return (shootingRangeList != null && shootingRangeList.size() > 0) ? shootingRangeList.get(0).getShootingRangeName() : "";  
	}

	/**
	 * Returns -1 only for a missing or empty buffer; otherwise the index must be valid.
	 */
	public static long getShootingRangeId(int shootingRangeIndex) {
		return (shootingRangeBuffer != null && shootingRangeBuffer.size() > 0) ? shootingRangeBuffer.get(shootingRangeIndex).getShootingRangeId() : -1;
	}

	/**
	 * Returns the combo position of the range with this id, or -1 when there is no buffer or no
	 * match.
	 */
	public static int getShootingRangeItemIndex(long shootingRangeId) {
		if(shootingRangeBuffer != null){
			int j = shootingRangeBuffer.size();
			for (int i = 0; i < j; i++) {
				if(shootingRangeBuffer.get(i).getShootingRangeId() == shootingRangeId) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}

	}
	
	public static String[] getSquadItems() {
		return squadItems;
	}

	public static List<Squad> getSquadBuffer() {
		return squadBuffer;
	}
	
	public static String[] getSquadInEventItems() {
		return squadInEventItems;
	}

	public static List<Squad> getSquadInEventBuffer() {
		return squadInEventBuffer;
	}	
	
	/**
	 * Loads all squads, or takes the caller's list. The name, id and index lookups below read this
	 * buffer, not squadInEventBuffer.
	 */
	public static void loadSquadToBuffer(List<Squad> squadBuff) {
		if (squadBuff == null) {
			squadBuffer = Squad.getAllSquads(webService);
		} else {
			squadBuffer = squadBuff;
		}

		if (squadBuffer == null) {
			return;
		}

		int j = squadBuffer.size();

		if(j > 0) {
			squadItems = new String[j];
			for (int i = 0; i < j; i++) {
				squadItems[i] = squadBuffer.get(i).getSquadName();
			}
		}

	}	
	
	/**
	 * Squads of one event go into a separate buffer, so the full squad list stays intact; the
	 * items hold names.
	 */
	public static void loadSquadInEventToBuffer(long eventId) {
		squadInEventBuffer = Squad.getSquadInEvent(webService, eventId);
		if (squadInEventBuffer == null) {
			return;
		}

		int j = squadInEventBuffer.size();
		if(j > 0) {
			squadInEventItems = new String[j];
			for (int i = 0; i < j; i++) {
				squadInEventItems[i] = squadInEventBuffer.get(i).getSquadName();
			}
		}

	}	
	

	/**
	 * Searches squadBuffer, so a squad loaded only through loadSquadInEventToBuffer is not found
	 * here.
	 */
	public static String getSquadName(long squadId) {
		List<Squad> squadList = squadBuffer.stream()
				.filter(p -> p.getSquadId() == squadId)
				.collect(Collectors.toList());
		return (squadList != null && squadList.size() > 0) ? squadList.get(0).getSquadName() : "";  
	}

	/**
	 * Returns -1 only for a missing or empty buffer; otherwise the index must be a valid position
	 * in squadBuffer.
	 */
	public static int getSquadId(int squadIndex) {
		return (squadBuffer != null && squadBuffer.size() > 0) ? squadBuffer.get(squadIndex).getSquadId() : -1;
	}

	/**
	 * Returns the position of the squad with this id in squadBuffer, or -1 when there is no buffer
	 * or no match.
	 */
	public static int getSquadItemIndex(long squadId) {
		if(squadBuffer != null){
			int j = squadBuffer.size();
			for (int i = 0; i < j; i++) {
				if(squadBuffer.get(i).getSquadId() == squadId) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}

	}

	

}
