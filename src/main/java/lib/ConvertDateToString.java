/*
 * Turns yyyy-MM-dd date strings into Polish text with the month written out in full, for a single
 * date or a range, printing with the pattern d MMMM yyyy in the pl-PL locale and, on a
 * ParseException, printing the stack trace and returning null.
 */
package lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class ConvertDateToString {
	
	public static String convertStringDateToStringWithMonths(String dt) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = formatter.parse(dt);
			Locale loc = new Locale("pl", "PL");
			SimpleDateFormat polishFormatter = new SimpleDateFormat("d MMMM yyyy", loc);
			String localiseByPolish = polishFormatter.format(date);
			return localiseByPolish;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String convertStringDateToStringWithMonths(String startDt, String endDt) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Locale loc = new Locale("pl", "PL");
		SimpleDateFormat polishFormatter = new SimpleDateFormat("d MMMM yyyy", loc);
		try {
			Date startDate;
			Date endDate;
			// Equal strings take the single-date branch. Otherwise only the start's day of month
			// is kept, so 2023-05-12 to 2023-05-14 gives "12 - 14" followed by the end date's
			// month and year.
			if(!startDt.equals(endDt)) {
				// The start is parsed here as well, so a malformed start also ends in the catch
				// and returns null.
				startDate = formatter.parse(startDt);
				endDate = formatter.parse(endDt);
				LocalDate ld = LocalDate.parse(startDt, DateTimeFormatter.ofPattern("yyyy-MM-dd"));				
				int tmp = ld.getDayOfMonth();
				String startDay = String.valueOf(tmp);
				String localiseByPolish = new StringBuilder(String.valueOf(startDay)).append(" - ").append(polishFormatter.format(endDate)).toString();
				return localiseByPolish;
			} else {
				startDate = formatter.parse(startDt);
				String localiseByPolish = polishFormatter.format(startDate);
				return localiseByPolish;
			}			
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

}
