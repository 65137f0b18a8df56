/*
 * Picks the Polish word form that follows a number of points, with one rule for short integers,
 * another for decimal values, and a fixed suffix for times.
 */
package lib;

public class StringFunctions {
	final static String UNIT_MEASURE_P = " pkt.";
	final static String UNIT_MEASURE_S = " sekundy";
	
	public static String getResultPointDesc(String result) {
		// Short.valueOf throws NumberFormatException on non-numeric text or values outside the
		// short range.
		short res = Short.valueOf(result);
		String resDesc = "";
		// Only the listed values take " punkty": those ending in 2–4 from 2 to 194, skipping 12–14
		// and 112–114. Any unlisted value, such as 21 or 202, falls to the default.
		switch (res) {
		case 1:
			resDesc = " punkt";
			break;
		case 2:
		case 3:
		case 4:
		case 22:
		case 23:
		case 24:
		case 32:
		case 33:
		case 34:
		case 42:
		case 43:
		case 44:
		case 52:
		case 53:
		case 54:
		case 62:
		case 63:
		case 64:
		case 72:
		case 73:
		case 74:
		case 82:
		case 83:
		case 84:
		case 92:
		case 93:
		case 94:
		case 102:
		case 103:
		case 104:
		case 122:	
		case 123:
		case 124:
		case 132:	
		case 133:
		case 134:
		case 142:	
		case 143:
		case 144:
		case 152:	
		case 153:
		case 154:
		case 162:	
		case 163:
		case 164:
		case 172:	
		case 173:
		case 174:
		case 182:	
		case 183:
		case 184:
		case 192:	
		case 193:
		case 194:
			resDesc = " punkty";
			break;
		default:
			resDesc = " punktów";
			break;
		}
		return resDesc;
	}
	
	/**
	 * A decimal comma is accepted. Any non-zero hundredths gives " punktu", e.g. "12,5". Whole
	 * numbers go by their last digit: 21 gives " punkt", 22 gives " punkty", 25 gives " punktów",
	 * except that last two digits 12–14 give " punktów".
	 */
	public static String getResultFLoatPointDesc(String result) {
		float res = Float.valueOf(result.replace(',','.'));
		int integralPart = (int)res;
		// Hundredths are rounded, so "3,004" gives 3.004, integral part 3 and fraction round(0.4)
		// = 0. It is then treated as the whole number 3, giving " punkty".
		int fractionalPart = Math.round((res - (float)(integralPart))*100f);
		String resDesc = "";
		if(fractionalPart==0) {
			switch (integralPart) {
			case 1:
				resDesc = " punkt";
				break;
			default:
				String tmp = String.valueOf(integralPart);
				if(tmp.length()>0) {
				int lastDigit = Integer.valueOf(tmp.substring(tmp.length()-1));
					switch(lastDigit) {
						case 1:
							resDesc = " punkt";
							break;
						case 2:
						case 3:
						case 4:
							// Math.abs lets negative values pass the same teens check: -13 ends in
							// 3 and gives 13 % 100 / 10 = 1, hence " punktów".
							resDesc = (Math.abs(integralPart) % 100 / 10 == 1) ? " punktów" : " punkty";
							break;
						default:
							resDesc = " punktów";
					}
				}
				break;
			}
		} else {
			resDesc = " punktu";
		}
		return resDesc;
	}
	
	/**
	 * Ignores its argument and always returns the same suffix.
	 */
	public static String getResultTimeDesc(String result) {	
		return " sekundy";
	}

}
