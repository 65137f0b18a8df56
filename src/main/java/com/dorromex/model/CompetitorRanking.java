package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

/**
 * Club ranking: ranking points of a competitor in a competition summed over the club events of a
 * span of months.
 */
public class CompetitorRanking {
	public static final int MODE_FULL = 0;
	public static final int MODE_DIPLOMA = 1;

	@SerializedName("CompetitionTypeCd")
	@Expose
	private String competitionTypeCd;

	@SerializedName("CompetitorName")
	@Expose
	private String competitorName;

	@SerializedName("SumRankingPointsVal")
	@Expose
	private String sumRankingPointsVal;

	@SerializedName("ActualRankNum")
	@Expose
	private int actualRankNum;

	public String getCompetitionTypeCd() {
		return competitionTypeCd;
	}

	public String getCompetitorName() {
		return competitorName;
	}

	public String getSumRankingPointsVal() {
		return sumRankingPointsVal;
	}

	public int getActualRankNum() {
		return actualRankNum;
	}

	/**
	 * The whole ranking of the months rankingLastMonth - rankingRange + 1 .. rankingLastMonth;
	 * null on I/O failure.
	 */
	public static List<CompetitorRanking> getCR(RestAPI webService, short rankingYear, short rankingLastMonth, short rankingRange) {
		return getCR(webService, rankingYear, rankingLastMonth, rankingRange, MODE_FULL);
	}

	/**
	 * Only the places that get a ranking diploma.
	 */
	public static List<CompetitorRanking> getCRForDiploma(RestAPI webService, short rankingYear, short rankingLastMonth, short rankingRange) {
		return getCR(webService, rankingYear, rankingLastMonth, rankingRange, MODE_DIPLOMA);
	}

	private static List<CompetitorRanking> getCR(RestAPI webService, short rankingYear, short rankingLastMonth, short rankingRange, int mode) {
		try {
			return webService.getCR(rankingYear, rankingLastMonth, rankingRange, mode,
					RestAPIConnection.getEnvType(CompetitorRanking.class)).execute().body();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
