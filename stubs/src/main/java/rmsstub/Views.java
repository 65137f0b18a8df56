package rmsstub;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import rmsstub.Api.Reply;

/**
 * Stand-in for the program's REST server: the answers that are not plain table rows (views
 * computed from the stored rows, actions) and the side effects of some inserts.
 */
class Views {
	private final Api api;
	private final Store store;

	Views(Api api) {
		this.api = api;
		this.store = api.store;
	}

	/** The answer when the request is a view or an action, else null (a plain table request). */
	Reply handle(String method, List<String> path, Map<String, String> query, String body) {
		return null;
	}

	/** Side effects of a stored POST. */
	void inserted(String table, JsonObject row) {
		if (table.equals("UC")) {
			// A new password closes the open one of the same user.
			for (JsonObject uc : store.where("UC", "UserId", Rows.num(row, "UserId"))) {
				if (uc != row && Rows.str(uc, "ClassificationEndDt").compareTo(Rows.str(row, "ClassificationStartDt")) > 0) {
					uc.addProperty("ClassificationEndDt", Rows.str(row, "ClassificationStartDt"));
				}
			}
		}
	}
}
