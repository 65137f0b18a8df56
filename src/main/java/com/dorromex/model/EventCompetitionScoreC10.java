/*
 * Holds one competitor's scoring row for a competition, including hit counts per value, and
 * fetches such rows from the REST service. The three read methods call the service synchronously
 * and return the decoded list, or null. setDescription then walks a fetched list in order. For
 * neighbouring rows with identical score text, it writes tie-break text into scoreDesc built from
 * the hit counts, stopping at the first count that differs. scoreDesc is the only field not mapped
 * from JSON and is filled only by that method.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventCompetitionScoreC10 {
    /**
     * Matches one uppercase ASCII letter. setDescription uses find(), so a single such letter
     * anywhere in the score text is enough to skip the row. The pattern is static and shared
     * across every call.
     */
    static Pattern pattern = Pattern.compile("[A-Z]");

    @SerializedName("eid")
    @Expose
    private long eventId;

    @SerializedName("cinnum")
    @Expose
    private short competitorInEventNum;
    
    @SerializedName("ctype")
    @Expose
    private String competitionTypeCd;
    
    @SerializedName("lname")
    @Expose
    private String lastName;

    @SerializedName("fname")
    @Expose
    private String firstName;
    
    
    @SerializedName("mname")
    @Expose
    private String middleName;

    @SerializedName("cname")
    @Expose
    private String clubName;
    
    @SerializedName("scorevalt")
    @Expose
    private String scoreVal;

    @SerializedName("resulttimevalt")
    @Expose
    private String resultTimeVal;
    
    
    /**
     * Hit counts per value, X first and then 10 down to 1; setDescription reads them in this order
     * as successive tie-break levels.
     */
    @SerializedName("t_x")
    @Expose
	private long t_x;

    @SerializedName("t_10")
    @Expose
	private long t_10;
    
    @SerializedName("t_9")
    @Expose
	private long t_9;
    
    @SerializedName("t_8")
    @Expose
	private long t_8;
    
    @SerializedName("t_7")
    @Expose
	private long t_7;
    
    @SerializedName("t_6")
    @Expose
	private long t_6;
    
    @SerializedName("t_5")
    @Expose
	private long t_5;
    
    @SerializedName("t_4")
    @Expose
	private long t_4;
    
    @SerializedName("t_3")
    @Expose
	private long t_3;
    
    @SerializedName("t_2")
    @Expose
	private long t_2;
    
    @SerializedName("t_1")
    @Expose
	private long t_1;
    
    @SerializedName("procedurecnt")
    @Expose
	private long procedureCnt;
    
    private String scoreDesc;

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public short getCompetitorInEventNum() {
		return competitorInEventNum;
	}

	public void setCompetitorInEventNum(short competitorInEventNum) {
		this.competitorInEventNum = competitorInEventNum;
	}

	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public void setCompetitionTypeCd(String competitionTypeCd) {
		this.competitionTypeCd = competitionTypeCd;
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

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getScoreVal() {
		return scoreVal;
	}

	public void setScoreVal(String scoreVal) {
		this.scoreVal = scoreVal;
	}

	public String getResultTimeVal() {
		return resultTimeVal;
	}

	public void setResultTimeVal(String resultTimeVal) {
		this.resultTimeVal = resultTimeVal;
	}

	public long getT_x() {
		return t_x;
	}

	public void setT_x(long t_x) {
		this.t_x = t_x;
	}

	public long getT_10() {
		return t_10;
	}

	public void setT_10(long t_10) {
		this.t_10 = t_10;
	}

	public long getT_9() {
		return t_9;
	}

	public void setT_9(long t_9) {
		this.t_9 = t_9;
	}

	public long getT_8() {
		return t_8;
	}

	public void setT_8(long t_8) {
		this.t_8 = t_8;
	}

	public long getT_7() {
		return t_7;
	}

	public void setT_7(long t_7) {
		this.t_7 = t_7;
	}

	public long getT_6() {
		return t_6;
	}

	public void setT_6(long t_6) {
		this.t_6 = t_6;
	}

	public long getT_5() {
		return t_5;
	}

	public void setT_5(long t_5) {
		this.t_5 = t_5;
	}

	public long getT_4() {
		return t_4;
	}

	public void setT_4(long t_4) {
		this.t_4 = t_4;
	}

	public long getT_3() {
		return t_3;
	}

	public void setT_3(long t_3) {
		this.t_3 = t_3;
	}

	public long getT_2() {
		return t_2;
	}

	public void setT_2(long t_2) {
		this.t_2 = t_2;
	}

	public long getT_1() {
		return t_1;
	}

	public void setT_1(long t_1) {
		this.t_1 = t_1;
	}

	public long getProcedureCnt() {
		return procedureCnt;
	}

	public void setProcedureCnt(long procedureCnt) {
		this.procedureCnt = procedureCnt;
	}

	public String getScoreDesc() {
		return scoreDesc;
	}

	public void setScoreDesc(String scoreDesc) {
		this.scoreDesc = scoreDesc;
	}

	/**
	 * Reuses the by-competition endpoint, passing an empty competition type code; returns null on
	 * IOException or a non-success status.
	 */
	public static List<EventCompetitionScoreC10>getECSCByEvent(RestAPI webService, long eventId){

		try {
			List<EventCompetitionScoreC10> ecsC10 = webService.getECSCByCompetition(eventId, "", 
					RestAPIConnection.getEnvType(CompetitorPaymentInEventSum.class)).execute().body();
			return ecsC10;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}// end method
	
	/**
	 * Rows for one competition type; same blocking call and null result on failure as the method
	 * above.
	 */
	public static List<EventCompetitionScoreC10>getECSCByCompetition(RestAPI webService, long eventId, String competitionTypeCd){
		try {
			List<EventCompetitionScoreC10> ecsC10 = webService.getECSCByCompetition(eventId, competitionTypeCd,  
					RestAPIConnection.getEnvType(CompetitorPaymentInEventSum.class)).execute().body();
			return ecsC10;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}// end method

	/**
	 * Rows for one competitor number within a competition type, still returned as a list; null on
	 * failure.
	 */
	public static List<EventCompetitionScoreC10>getECSCByCompetitor(RestAPI webService, long eventId, String competitionTypeCd, short competitorInEventNum){
		try {
			List<EventCompetitionScoreC10> ecsC10 = webService.getECSCByCompetitor(eventId, competitionTypeCd, competitorInEventNum,
					RestAPIConnection.getEnvType(CompetitorPaymentInEventSum.class)).execute().body();
			return ecsC10;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}// end method

	/**
	 * Changes the listed objects in place and compares each row only with the row after it. Ties
	 * are therefore described only when tied rows are adjacent in the order the caller supplies,
	 * so the list must already be sorted by score. A null or empty list returns at once. Every
	 * scoreVal must be non-null, because it goes to the matcher and to compareTo.
	 */
	public static void setDescription(List<EventCompetitionScoreC10> ecsC10){
		// Set once the two rows' counts differ at some level; every lower level is then skipped,
		// so the text ends at the deciding count.
		boolean STOP=false;
		if (ecsC10 == null ||  ecsC10.size() <= 0 ) return;
		for(int i=0; i <ecsC10.size(); i++){
			// Reset for each row so that a decision reached for one pair does not cut off the text
			// for the next pair.
			STOP=false;
			String desc1 = "";
			String desc2 = "";
			Matcher m = pattern.matcher(ecsC10.get(i).getScoreVal());
			// A row whose score text holds a capital letter gets no comparison with its successor.
			// The next row is still compared with its own successor on the following iteration.
			if (m.find()) continue;
		   	// Equality is exact string comparison, so "95" and "95.0" do not count as a tie; equal
		   	// strings also mean the next row has no capital letter either.
		   	if (i+1 < ecsC10.size())
		   		if (ecsC10.get(i).getScoreVal().compareTo(ecsC10.get(i+1).getScoreVal()) == 0){
						// A level is entered only when the current row's count there is non-zero;
						// a zero is skipped even if the next row's count is not. Example: rows
						// with t_x 2 and 2, and t_10 5 and 4, give "2xX, 5x10, " and "2xX, 4x10,
						// ". STOP becomes true at the 10 level, so no lower level is added. The
						// trailing ", " is kept.
						if(!STOP && ecsC10.get(i).getT_x()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_x()) + "xX, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_x()) + "xX, ");
							STOP = !(ecsC10.get(i).getT_x() == ecsC10.get(i+1).getT_x()); 
						}
						if(!STOP && ecsC10.get(i).getT_10()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_10()) + "x10, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_10()) + "x10, "); 
							STOP = !(ecsC10.get(i).getT_10() == ecsC10.get(i+1).getT_10()); 
						}
						if(!STOP && ecsC10.get(i).getT_9()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_9()) + "x9, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_9()) + "x9, "); 
							STOP = !(ecsC10.get(i).getT_9() == ecsC10.get(i+1).getT_9()); 
						}
						if(!STOP && ecsC10.get(i).getT_8()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_8()) + "x8, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_8()) + "x8, "); 
							STOP = !(ecsC10.get(i).getT_8() == ecsC10.get(i+1).getT_8()); 
						}
						if(!STOP && ecsC10.get(i).getT_7()!= 0){
							desc1 += (String.valueOf(ecsC10.get(i).getT_7()) + "x7, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_7()) + "x7, "); 
							STOP = !(ecsC10.get(i).getT_7() == ecsC10.get(i+1).getT_7()); 
						}
						if(!STOP && ecsC10.get(i).getT_6()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_6()) + "x6, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_6()) + "x6, ");
							STOP = !(ecsC10.get(i).getT_6() == ecsC10.get(i+1).getT_6()); 
						}
						if(!STOP && ecsC10.get(i).getT_5()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_5()) + "x5, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_5()) + "x5, ");
							STOP = !(ecsC10.get(i).getT_5() == ecsC10.get(i+1).getT_5()); 
						}
						if(!STOP && ecsC10.get(i).getT_4()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_4()) + "x4, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_4()) + "x4, ");
							STOP = !(ecsC10.get(i).getT_4() == ecsC10.get(i+1).getT_4()); 
						}
						if(!STOP && ecsC10.get(i).getT_3()!= 0){
							desc1 += (String.valueOf(ecsC10.get(i).getT_3()) + "x3, "); 
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_3()) + "x3, ");
							STOP = !(ecsC10.get(i).getT_3() == ecsC10.get(i+1).getT_3()); 
						}
						if(!STOP && ecsC10.get(i).getT_2()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_2()) + "x2, ");
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_2()) + "x2, ");
							STOP = !(ecsC10.get(i).getT_2() == ecsC10.get(i+1).getT_2()); 
						}
						if(!STOP && ecsC10.get(i).getT_1()!= 0) {
							desc1 += (String.valueOf(ecsC10.get(i).getT_1()) + "x1, ");
							desc2 += (String.valueOf(ecsC10.get(i+1).getT_1()) + "x1, ");
							STOP = !(ecsC10.get(i).getT_1() == ecsC10.get(i+1).getT_1());
						}

						// desc1 replaces any text row i received as desc2 from the previous pair.
						// In a run of three tied rows, the middle one therefore keeps the text
						// from its comparison with the row after it.
						if(!desc1.isEmpty()) {
							ecsC10.get(i).setScoreDesc(desc1);
							ecsC10.set(i, ecsC10.get(i));
						}
						// desc1 and desc2 are always appended together, so both are empty only
						// when every count of row i is zero; the rows are then left unchanged.
						if(!desc2.isEmpty()) {
							ecsC10.get(i+1).setScoreDesc(desc2);
							ecsC10.set(i+1, ecsC10.get(i+1));
						}
		   		}//end if
		}//end for

	}//end method
}
