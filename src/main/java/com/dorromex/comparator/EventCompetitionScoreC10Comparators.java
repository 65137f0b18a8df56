/*
 * Orders EventCompetitionScoreC10 results for ranking, with the rule chosen from the first
 * argument's competition type code. Scores are strings, and any score containing an uppercase
 * letter counts as disqualified and sorts after all numeric scores; disqualified scores are
 * ordered among themselves by plain string comparison. Integer-scored types put higher scores
 * first and break ties by hit counts from X down to 1, while decimal-scored types put lower values
 * first. The static factory returns a new comparator on each call.
 */
package com.dorromex.comparator;

import com.dorromex.model.EventCompetitionScoreC10;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EventCompetitionScoreC10Comparators {

	/**
	 * Each comparison makes its own Matcher from this pattern, and find() succeeds on an uppercase
	 * letter anywhere in the string, so both "DSQ" and "12X" count as disqualified.
	 */
	static Pattern p = Pattern.compile("[A-Z]");

	private EventCompetitionScoreC10Comparators() {
	}

	public static Comparator<EventCompetitionScoreC10> getECSC10ByScoreComparator() {
		return new ECSC10ByScoreComparator();
	}

	private static class ECSC10ByScoreComparator implements Comparator<EventCompetitionScoreC10> {

		@Override
		public int compare(EventCompetitionScoreC10 ecsC10_1, EventCompetitionScoreC10 ecsC10_2) {
			String str1 = ecsC10_1.getScoreVal();
			String str2 = ecsC10_2.getScoreVal();
			Matcher m1 = null;
			Matcher m2 = null;
			boolean mat1 = false;
			boolean mat2 = false;
			int score1 = 0;
			int score2 = 0;
			float scoref1 = 0.00f;
			float scoref2 = 0.00f;
			Matcher mf1 = null;
			Matcher mf2 = null;
			boolean matf1 = false;
			boolean matf2 = false;

			// Only the first object's type code is read, so the second object's type never affects
			// which rule applies.
			switch (ecsC10_1.getCompetitionTypeCd()) {

			// score are single integers, higher is better
			case "Pcz_25":
			case "KczAK_50":
			case "PczPM_50":
			case "Psp_25":
			case "Kcz_100":
			case "Kdow_100":

				// Disqualifed scores has to be ranked below
				m1 = p.matcher(str1);
				m2 = p.matcher(str2);
				mat1 = m1.find();
				mat2 = m2.find();
				// Example: "DSQ" against "95" returns +1, which places the disqualified entry
				// after the scored one.
				if (mat1 && mat2) {
					return str1.compareTo(str2);
				} else if (mat1 && !mat2) {
					return +1;
				} else if (!mat1 && mat2) {
					return -1;
				} else {
					// This is reached only when neither string has an uppercase letter; a value
					// that still is not an integer, such as an empty string, makes parseInt throw
					// NumberFormatException.
					score1 = Integer.parseInt(str1);
					score2 = Integer.parseInt(str2);

					// The reversed sign gives descending order: "95" against "97" returns +1, so
					// 97 ranks first.
					if (score1 < score2) {
						return +1;
					} else if (score1 > score2) {
						return -1;
					} else {
						// if the scores are equal then compare the hit counts from X down to 1, to break the tie
						// if ecsC10_1 is larger than ecsC10_2 then return -1 - otherwise return
						// +1;
						if (ecsC10_1.getT_x() < ecsC10_2.getT_x()) {
							return +1;
						} else if (ecsC10_1.getT_x() > ecsC10_2.getT_x()) {
							return -1;
						} else {
							if (ecsC10_1.getT_10() < ecsC10_2.getT_10()) {
								return +1;
							} else if (ecsC10_1.getT_10() > ecsC10_2.getT_10()) {
								return -1;
							} else {
								if (ecsC10_1.getT_9() < ecsC10_2.getT_9()) {
									return +1;
								} else if (ecsC10_1.getT_9() > ecsC10_2.getT_9()) {
									return -1;
								} else {
									if (ecsC10_1.getT_8() < ecsC10_2.getT_8()) {
										return +1;
									} else if (ecsC10_1.getT_8() > ecsC10_2.getT_8()) {
										return -1;
									} else {
										if (ecsC10_1.getT_7() < ecsC10_2.getT_7()) {
											return +1;
										} else if (ecsC10_1.getT_7() > ecsC10_2.getT_7()) {
											return -1;
										} else {
											if (ecsC10_1.getT_6() < ecsC10_2.getT_6()) {
												return +1;
											} else if (ecsC10_1.getT_6() > ecsC10_2.getT_6()) {
												return -1;
											} else {
												if (ecsC10_1.getT_5() < ecsC10_2.getT_5()) {
													return +1;
												} else if (ecsC10_1.getT_5() > ecsC10_2.getT_5()) {
													return -1;
												} else {
													if (ecsC10_1.getT_4() < ecsC10_2.getT_4()) {
														return +1;
													} else if (ecsC10_1.getT_4() > ecsC10_2.getT_4()) {
														return -1;
													} else {
														if (ecsC10_1.getT_3() < ecsC10_2.getT_3()) {
															return +1;
														} else if (ecsC10_1.getT_3() > ecsC10_2.getT_3()) {
															return -1;
														} else {
															if (ecsC10_1.getT_2() < ecsC10_2.getT_2()) {
																return +1;
															} else if (ecsC10_1.getT_2() > ecsC10_2.getT_2()) {
																return -1;
															} else {
																if (ecsC10_1.getT_1() < ecsC10_2.getT_1()) {
																	return +1;
																} else if (ecsC10_1.getT_1() > ecsC10_2.getT_1()) {
																	return -1;
																} else {
																	// An equal score and equal counts for every ring
																	// make the two entries tie.
																	return 0;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

			// score are single numbers like 185.9 etc, lower is better
			case "PiRO_T":
			case "Sdyn":
			case "SdynO":
			case "PiRO":
			case "Pdyn":
			case "Kdyn":
			case "Trap":
			case "3GunLS":
				// Commas become dots, so a score written as "185,9" parses as 185.9.
				str1 = str1.replace(",", ".");
				str2 = str2.replace(",", ".");
				mf1 = p.matcher(str1);
				mf2 = p.matcher(str2);
				matf1 = mf1.find();
				matf2 = mf2.find();

				if (matf1 && matf2) {
					return str1.compareTo(str2);
				} else if (matf1 && !matf2) {
					return +1;
				} else if (!matf1 && matf2) {
					return -1;
				} else {
					scoref1 = Float.parseFloat(str1);
					scoref2 = Float.parseFloat(str2);

					// This branch sorts in ascending order: "185,9" against "190.2" compares 185.9
					// with 190.2 and returns -1, so the lower value ranks first.
					if (scoref1 < scoref2)
						return -1;
					else if (scoref1 > scoref2)
						return +1;
					else
						return 0;
				}

			// Any other type code reports every pair as equal, so the score produces no
			// reordering.
			default:
				return 0;
			}
		}
	}
}
