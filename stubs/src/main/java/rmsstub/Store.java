package rmsstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the program's REST server: the in-memory tables, one list of JSON rows per path
 * prefix (insertion order kept), loaded from the seed file at start.
 */
class Store {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

	Store(Path seedFile) throws IOException {
		JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (!e.getValue().isJsonArray()) {
				continue;
			}
			List<JsonObject> rows = rows(e.getKey());
			for (JsonElement row : (JsonArray) e.getValue()) {
				rows.add(row.getAsJsonObject());
			}
		}
	}

	/** The rows of a table, created empty on first use. */
	List<JsonObject> rows(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	/** The rows whose fields hold the given values: where("Club", "ClubId", 3). */
	List<JsonObject> where(String table, Object... fieldsAndValues) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : rows(table)) {
			boolean all = true;
			for (int i = 0; i < fieldsAndValues.length && all; i += 2) {
				all = Rows.matches(row.get((String) fieldsAndValues[i]), String.valueOf(fieldsAndValues[i + 1]));
			}
			if (all) {
				out.add(row);
			}
		}
		return out;
	}

	/** The first row found by where(...), or null. */
	JsonObject first(String table, Object... fieldsAndValues) {
		List<JsonObject> found = where(table, fieldsAndValues);
		return found.isEmpty() ? null : found.get(0);
	}

	/** "Last First" (+ " Middle" when there is one) of a competitor, "" when unknown. */
	String personName(long competitorId) {
		JsonObject c = first("Competitor", "CompetitorId", competitorId);
		if (c == null) {
			return "";
		}
		String name = (Rows.str(c, "LastName") + " " + Rows.str(c, "FirstName")).trim();
		return Rows.str(c, "MiddleName").isEmpty() ? name : name + " " + Rows.str(c, "MiddleName");
	}

	/** The club name of a competitor, "" when none. */
	String clubOf(long competitorId) {
		return Rows.str(first("Club", "ClubId", Rows.num(first("Competitor", "CompetitorId", competitorId), "ClubId")), "ClubName");
	}

	/** The licence number valid this year, else the one of the latest year, else "N" (none). */
	String licence(long competitorId) {
		JsonObject best = null;
		for (JsonObject l : where("CL", "CompetitorId", competitorId)) {
			long year = Rows.num(l, "ValidYearVal");
			if (year == java.time.LocalDate.now().getYear()) {
				return Rows.str(l, "LicenseNum");
			}
			if (best == null || year > Rows.num(best, "ValidYearVal")) {
				best = l;
			}
		}
		return best == null ? "N" : Rows.str(best, "LicenseNum");
	}
}
