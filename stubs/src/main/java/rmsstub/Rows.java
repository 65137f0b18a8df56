package rmsstub;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in for the program's REST server: reading and comparing fields of the stored JSON rows.
 */
final class Rows {
	private Rows() {
	}

	static String str(JsonObject row, String field) {
		JsonElement v = row == null ? null : row.get(field);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	static long num(JsonObject row, String field) {
		BigDecimal d = decimal(str(row, field));
		return d == null ? 0 : d.longValue();
	}

	static boolean bool(JsonObject row, String field) {
		JsonElement v = row == null ? null : row.get(field);
		return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() && v.getAsBoolean();
	}

	/** A decimal text written with a comma or a dot; null when it is no number (DNS, DSQ, ""). */
	static BigDecimal decimal(String text) {
		try {
			return text == null || text.isBlank() ? null : new BigDecimal(text.trim().replace(",", "."));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Emitted decimal: a dot and two fraction digits. */
	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Whether the stored value equals a path segment or query value (numbers compared as numbers). */
	static boolean matches(JsonElement value, String text) {
		if (value == null || value.isJsonNull()) {
			return text.isEmpty();
		}
		JsonPrimitive p = value.getAsJsonPrimitive();
		if (p.isNumber()) {
			BigDecimal d = decimal(text);
			return d != null && d.compareTo(p.getAsBigDecimal()) == 0;
		}
		if (p.isBoolean()) {
			return Boolean.parseBoolean(text) == p.getAsBoolean();
		}
		return p.getAsString().equals(text);
	}

	/** Whether two stored values are equal (numbers compared as numbers, absent equals ""). */
	static boolean same(JsonElement a, JsonElement b) {
		if (a == null || a.isJsonNull()) {
			return b == null || b.isJsonNull() || b.getAsString().isEmpty();
		}
		return b == null || b.isJsonNull() ? a.getAsString().isEmpty() : matches(a, b.getAsString());
	}

	/** Whether both rows hold the same values in all the fields. */
	static boolean sameIn(JsonObject a, JsonObject b, String... fields) {
		for (String f : fields) {
			if (!same(a.get(f), b.get(f))) {
				return false;
			}
		}
		return true;
	}
}
