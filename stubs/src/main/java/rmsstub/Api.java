package rmsstub;

import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the program's REST server: dispatches one request to the tables and views.
 */
class Api {
	static final Gson GSON = new Gson();

	static class Reply {
		final int status;
		final String body;
		final boolean json;

		Reply(int status, String text) {
			this(status, text, false);
		}

		Reply(int status, String body, boolean json) {
			this.status = status;
			this.body = body;
			this.json = json;
		}
	}

	private final Store store;

	Api(Store store) {
		this.store = store;
	}

	Reply handle(String method, List<String> path, Map<String, String> query, String body) {
		if (method.equals("GET") && path.size() == 1) {
			JsonArray out = new JsonArray();
			for (JsonObject row : store.rows(path.get(0))) {
				out.add(row);
			}
			return new Reply(200, GSON.toJson(out), true);
		}
		return new Reply(404, "not served by the stand-in: " + method + " " + String.join("/", path));
	}
}
