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
}
