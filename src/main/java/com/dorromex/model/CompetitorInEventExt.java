/*
 * Extends the competitor entry with fifteen numbered pairs of competition code and description,
 * each a plain String with a getter and setter. The pairs carry no logic. A slot's code and
 * description are linked only by sharing the number in their names, so code that fills or reads
 * them must keep both halves on the same index. The inherited static service methods still build
 * and return the parent type, so the extra fields stay null unless they are set on an instance of
 * this class.
 */
package com.dorromex.model;

public class CompetitorInEventExt extends CompetitorInEvent {
	
	private String competition01Cd;
	/**
	 * The description paired with competition01Cd. Both are null until set, since nothing here
	 * initialises them.
	 */
	private String competition01Desc;
	private String competition02Cd;
	private String competition02Desc;
	private String competition03Cd;
	private String competition03Desc;
	private String competition04Cd;
	private String competition04Desc;
	private String competition05Cd;
	private String competition05Desc;
	private String competition06Cd;
	private String competition06Desc;
	private String competition07Cd;
	private String competition07Desc;
	private String competition08Cd;
	private String competition08Desc;
	private String competition09Cd;
	private String competition09Desc;
	private String competition10Cd;
	private String competition10Desc;
	private String competition11Cd;
	private String competition11Desc;
	private String competition12Cd;
	private String competition12Desc;
	private String competition13Cd;
	private String competition13Desc;
	private String competition14Cd;
	private String competition14Desc;
	private String competition15Cd;
	/**
	 * Slot 15 is the last of exactly fifteen code/description pairs, so a sixteenth competition
	 * has no field to go into unless this class is extended.
	 */
	private String competition15Desc;
	
//=======  Gettery i settery
	
	public String getCompetition01Cd() {
		return competition01Cd;
	}
	/**
	 * Setters store the reference as given, with no trimming, null check or validation, so an
	 * empty string and null stay distinct for readers.
	 */
	public void setCompetition01Cd(String competition01Cd) {
		this.competition01Cd = competition01Cd;
	}
	public String getCompetition01Desc() {
		return competition01Desc;
	}
	public void setCompetition01Desc(String competition01Desc) {
		this.competition01Desc = competition01Desc;
	}
	public String getCompetition02Cd() {
		return competition02Cd;
	}
	public void setCompetition02Cd(String competition02Cd) {
		this.competition02Cd = competition02Cd;
	}
	public String getCompetition02Desc() {
		return competition02Desc;
	}
	public void setCompetition02Desc(String competition02Desc) {
		this.competition02Desc = competition02Desc;
	}
	public String getCompetition03Cd() {
		return competition03Cd;
	}
	public void setCompetition03Cd(String competition03Cd) {
		this.competition03Cd = competition03Cd;
	}
	public String getCompetition03Desc() {
		return competition03Desc;
	}
	public void setCompetition03Desc(String competition03Desc) {
		this.competition03Desc = competition03Desc;
	}
	public String getCompetition04Cd() {
		return competition04Cd;
	}
	public void setCompetition04Cd(String competition04Cd) {
		this.competition04Cd = competition04Cd;
	}
	public String getCompetition04Desc() {
		return competition04Desc;
	}
	public void setCompetition04Desc(String competition04Desc) {
		this.competition04Desc = competition04Desc;
	}
	public String getCompetition05Cd() {
		return competition05Cd;
	}
	public void setCompetition05Cd(String competition05Cd) {
		this.competition05Cd = competition05Cd;
	}
	public String getCompetition05Desc() {
		return competition05Desc;
	}
	public void setCompetition05Desc(String competition05Desc) {
		this.competition05Desc = competition05Desc;
	}
	public String getCompetition06Cd() {
		return competition06Cd;
	}
	public void setCompetition06Cd(String competition06Cd) {
		this.competition06Cd = competition06Cd;
	}
	public String getCompetition06Desc() {
		return competition06Desc;
	}
	public void setCompetition06Desc(String competition06Desc) {
		this.competition06Desc = competition06Desc;
	}
	public String getCompetition07Cd() {
		return competition07Cd;
	}
	public void setCompetition07Cd(String competition07Cd) {
		this.competition07Cd = competition07Cd;
	}
	public String getCompetition07Desc() {
		return competition07Desc;
	}
	public void setCompetition07Desc(String competition07Desc) {
		this.competition07Desc = competition07Desc;
	}
	public String getCompetition08Cd() {
		return competition08Cd;
	}
	/**
	 * Slots below 10 use a zero-padded number (01 to 09) like the two-digit slots, so any code
	 * that derives these member names from an index must pad single digits.
	 */
	public void setCompetition08Cd(String competition08Cd) {
		this.competition08Cd = competition08Cd;
	}
	public String getCompetition08Desc() {
		return competition08Desc;
	}
	public void setCompetition08Desc(String competition08Desc) {
		this.competition08Desc = competition08Desc;
	}
	public String getCompetition09Cd() {
		return competition09Cd;
	}
	public void setCompetition09Cd(String competition09Cd) {
		this.competition09Cd = competition09Cd;
	}
	public String getCompetition09Desc() {
		return competition09Desc;
	}
	public void setCompetition09Desc(String competition09Desc) {
		this.competition09Desc = competition09Desc;
	}
	public String getCompetition10Cd() {
		return competition10Cd;
	}
	public void setCompetition10Cd(String competition10Cd) {
		this.competition10Cd = competition10Cd;
	}
	public String getCompetition10Desc() {
		return competition10Desc;
	}
	public void setCompetition10Desc(String competition10Desc) {
		this.competition10Desc = competition10Desc;
	}
	public String getCompetition11Cd() {
		return competition11Cd;
	}
	public void setCompetition11Cd(String competition11Cd) {
		this.competition11Cd = competition11Cd;
	}
	public String getCompetition11Desc() {
		return competition11Desc;
	}
	public void setCompetition11Desc(String competition11Desc) {
		this.competition11Desc = competition11Desc;
	}
	public String getCompetition12Cd() {
		return competition12Cd;
	}
	public void setCompetition12Cd(String competition12Cd) {
		this.competition12Cd = competition12Cd;
	}
	public String getCompetition12Desc() {
		return competition12Desc;
	}
	public void setCompetition12Desc(String competition12Desc) {
		this.competition12Desc = competition12Desc;
	}
	public String getCompetition13Cd() {
		return competition13Cd;
	}
	public void setCompetition13Cd(String competition13Cd) {
		this.competition13Cd = competition13Cd;
	}
	public String getCompetition13Desc() {
		return competition13Desc;
	}
	public void setCompetition13Desc(String competition13Desc) {
		this.competition13Desc = competition13Desc;
	}
	public String getCompetition14Cd() {
		return competition14Cd;
	}
	public void setCompetition14Cd(String competition14Cd) {
		this.competition14Cd = competition14Cd;
	}
	public String getCompetition14Desc() {
		return competition14Desc;
	}
	public void setCompetition14Desc(String competition14Desc) {
		this.competition14Desc = competition14Desc;
	}
	public String getCompetition15Cd() {
		return competition15Cd;
	}
	public void setCompetition15Cd(String competition15Cd) {
		this.competition15Cd = competition15Cd;
	}
	public String getCompetition15Desc() {
		return competition15Desc;
	}
	/**
	 * Setting a description leaves the matching code untouched, so slot 15 can hold a description
	 * with a null code if only this setter is called.
	 */
	public void setCompetition15Desc(String competition15Desc) {
		this.competition15Desc = competition15Desc;
	}
}
