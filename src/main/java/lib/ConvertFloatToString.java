/*
 * Formats floats as strings with exactly two decimal places, plain or with a literal " zł" suffix,
 * using the default locale's DecimalFormat symbols.
 */
package lib;

import java.text.DecimalFormat;

public class ConvertFloatToString {
	
	public static String convertFloatToStringDig2(float f) {
		DecimalFormat df = new DecimalFormat("0.##");
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(3);
		// Rounds to hundredths first: 3.14159 becomes 314.159, then 314, then 3.14.
		f *= 100f;
		f = Math.round(f);
		f /= 100f;
		df.format(f);
		return df.format(f);
	}
	
	public static String convertFloatToStringMoney(float f) {
		DecimalFormat df = new DecimalFormat("0.## zł");
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(3);
		f *= 100f;
		f = Math.round(f);
		f /= 100f;
		return df.format(f);
	}
	
	public static String convertStringToStringDig2(String str) {
	    float f = Float.parseFloat(str);
		// No integer digit is required here, so 0.5 gives ".50" with a dot separator.
		DecimalFormat df = new DecimalFormat("#.##");
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(3);
		return df.format(f);
	}

}
