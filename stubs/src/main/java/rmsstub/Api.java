package rmsstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rmsstub.Tables.Table;

/**
 * Stand-in for the program's REST server: dispatches one request to the derived views and
 * actions (Views) or to the plain tables (GET list, POST insert, PUT update, DELETE).
 */
class Api {
	static final Gson GSON = new Gson();

	/**
	 * json marks a body to be sent as JSON; the two-argument constructor builds a plain-text
	 * reply.
	 */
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

		static Reply json(JsonElement body) {
			return new Reply(200, GSON.toJson(body), true);
		}

		/**
		 * A 200 with an empty body; the CIEP list below uses it to mean no rows.
		 */
		static Reply ok() {
			return new Reply(200, "");
		}
	}

	/** Deleting a row of the first table also deletes the rows of the others holding the same fields. */
	private static final String[][] CASCADE = { { "Event", "EventId", "CInE Range ES CD CC10 R UIER UOR CIEP EP ECP" },
			{ "ETT", "EventTemplateTypeCd", "CInET" }, { "RCT", "RangeConfigurationTemplateCd", "RC" },
			{ "UX", "UserId", "UR UC UIER UOR" }, { "UIER", "EventId UserId", "UOR" } };
	/** A row of the first table is not deleted while rows of the others refer to it. */
	private static final String[][] BLOCK = { { "Club", "ClubId", "Competitor CM" }, { "Competitor", "CompetitorId", "CInE UX" },
			{ "SR", "ShootingRangeId", "Event" } };

	final Store store;
	private final Views views;

	Api(Store store) {
		this.store = store;
		// store is assigned before Views is built, so Views already sees it if it reads the store
		// while being constructed.
		this.views = new Views(this);
	}

	Reply handle(String method, List<String> path, Map<String, String> query, String body) {
		Reply reply = views.handle(method, path, query, body);
		if (reply != null) {
			return reply;
		}
		// An empty path names no table, so it falls through to 404.
		Table t = path.isEmpty() ? null : Tables.ALL.get(path.get(0));
		// The segments after the table name: for GET they fill t.getBy in order, for PUT and
		// DELETE they fill t.keys.
		List<String> args = path.isEmpty() ? path : path.subList(1, path.size());
		if (t != null) {
			switch (method) {
			case "GET":
				// A GET may give fewer segments than getBy has fields and then filters on just
				// those leading fields; more segments end in 404. With three getBy fields, a path
				// of the table plus one segment filters on the first field only.
				if (args.size() <= t.getBy.length) {
					JsonArray rows = list(t, args, query);
					// An entry without products answers with no body: the fee dialogs read it as null.
					return t.name.equals("CIEP") && rows.isEmpty() ? Reply.ok() : Reply.json(rows);
				}
				break;
			case "POST":
				if (args.isEmpty()) {
					return insert(t, parse(body));
				}
				break;
			case "PUT":
				// PUT and DELETE need exactly one segment per key, so a partial key never selects
				// a row.
				if (args.size() == t.keys.length) {
					return update(t, args, parse(body));
				}
				break;
			case "DELETE":
				if (args.size() == t.keys.length) {
					return delete(t, args);
				}
				break;
			default:
			}
		}
		// Also reached when the method is known but the segment count does not fit.
		return new Reply(404, "not served by the stand-in: " + method + " " + String.join("/", path));
	}

	static JsonObject parse(String body) {
		// A null or blank body becomes an empty object; JSON that is not an object makes
		// getAsJsonObject throw IllegalStateException.
		return body == null || body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
	}

	/** The rows matching the path segments (-1 and -10 match anything), joined, in table order. */
	JsonArray list(Table t, List<String> args, Map<String, String> query) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : store.rows(t.name)) {
			// The query filter runs first; a row it rejects skips the segment checks.
			boolean ok = filter(t, row, query);
			for (int i = 0; i < args.size() && ok; i++) {
				String seg = args.get(i);
				String field = t.getBy[i];
				// A wildcard keeps its position, so segments -1 then 7 filter on the second getBy
				// field only.
				if (seg.equals("-1") || seg.equals("-10")) {
					continue;
				}
				// A getBy field starting with ^ is a prefix search on the row's string value;
				// other fields go through Rows.matches.
				ok = field.startsWith("^") ? Rows.str(row, field.substring(1)).startsWith(seg) : Rows.matches(row.get(field), seg);
			}
			if (ok) {
				found.add(row);
			}
		}
		// Without t.order, rows keep their stored order.
		if (t.order != null) {
			found.sort(t.order);
		}
		JsonArray out = new JsonArray();
		for (JsonObject row : found) {
			// Callers get joined deep copies, so editing the reply never touches stored rows.
			out.add(out(t.name, row));
		}
		return out;
	}

	/** The query filters of the plain GETs. */
	private boolean filter(Table t, JsonObject row, Map<String, String> q) {
		switch (t.name) {
		case "Competitor":
			// Case-insensitive prefix on LastName; with no LikeStr, the empty prefix matches every
			// competitor.
			String like = q.getOrDefault("LikeStr", "").toLowerCase();
			return Rows.str(row, "LastName").toLowerCase().startsWith(like);
		case "JL":
			// A missing queryDt or IRRELEVANT turns the date filter off. Otherwise dates compare
			// as strings, so all must share one sortable format; an empty end date leaves the
			// licence open-ended.
			String day = q.getOrDefault("queryDt", "IRRELEVANT");
			String end = Rows.str(row, "LicenseEndDt");
			return day.equals("IRRELEVANT")
					|| Rows.str(row, "LicenseStartDt").compareTo(day) <= 0 && (end.isEmpty() || end.compareTo(day) >= 0);
		case "CIEP":
			String group = q.getOrDefault("ProductGroupCd", "N");
			// N or an empty group means no filter. Otherwise the group is read through out, which
			// falls back to the product's group when the row has none.
			return group.equals("N") || group.isEmpty() || Rows.str(out(t.name, row), "ProductGroupCd").equals(group);
		default:
			return true;
		}
	}

	Reply insert(Table t, JsonObject row) {
		// Joined display fields sent by the client are dropped so they are never stored.
		for (String f : t.joined) {
			row.remove(f);
		}
		List<JsonObject> rows = store.rows(t.name);
		String last = t.keys[t.keys.length - 1];
		// For auto tables, a last key of zero is numbered one above the highest among rows sharing
		// the other keys. With keys (EventId, Num) and stored rows (5,1), (5,3) and (6,7),
		// inserting (5,0) gets Num 4.
		if (t.auto && Rows.num(row, last) == 0) {
			long max = 0;
			for (JsonObject r : rows) {
				if (Rows.sameIn(r, row, java.util.Arrays.copyOf(t.keys, t.keys.length - 1))) {
					max = Math.max(max, Rows.num(r, last));
				}
			}
			row.addProperty(last, max + 1);
		}
		JsonObject old = find(t, row, null);
		// Upsert tables replace the row with the same keys; other tables refuse with 460.
		if (old != null && !t.upsert) {
			return new Reply(460, "Taki wpis już istnieje (" + t.name + ")");
		}
		// t.unique is a second field set that must not repeat; old is excluded so an upsert does
		// not clash with the row it replaces.
		if (t.unique.length > 0 && conflict(t, row, old)) {
			return new Reply(460, "Taki wpis już istnieje (" + t.name + ")");
		}
		// Removing old before adding moves a replaced upsert row to the end of the stored order.
		rows.remove(old);
		rows.add(row);
		// Views is told of the insert only after the row is stored.
		views.inserted(t.name, row);
		return Reply.json(out(t.name, row));
	}

	Reply update(Table t, List<String> args, JsonObject body) {
		JsonObject old = byPath(t, args);
		if (old == null) {
			return new Reply(404, "not found");
		}
		for (String f : t.joined) {
			body.remove(f);
		}
		// keepIfZero fields sent as zero are dropped, so their stored value stays and PUT cannot
		// set them to zero.
		for (String f : t.keepIfZero) {
			if (Rows.num(body, f) == 0) {
				body.remove(f);
			}
		}
		// Works on a copy, so a refused update leaves the stored row untouched; fields missing
		// from the body keep their stored values.
		JsonObject row = old.deepCopy();
		body.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
		for (String k : t.keys) {
			// The path names the row; only a role in an event may move to another user.
			if (!(t.name.equals("UIER") && k.equals("UserId") && Rows.num(body, k) != 0)) {
				row.add(k, old.get(k));
			}
		}
		// find skips old so the row does not clash with itself. A clash here means the moved UIER
		// UserId or the unique fields match another stored row.
		if (find(t, row, old) != null || t.unique.length > 0 && conflict(t, row, old)) {
			return new Reply(460, "Taki wpis już istnieje (" + t.name + ")");
		}
		List<JsonObject> rows = store.rows(t.name);
		// The new row takes the old one's place, keeping its position in the table order.
		rows.set(rows.indexOf(old), row);
		return Reply.ok();
	}

	Reply delete(Table t, List<String> args) {
		JsonObject row = byPath(t, args);
		if (row == null) {
			return new Reply(404, "not found");
		}
		// Every BLOCK entry for this table is checked before anything is removed, so a refused
		// delete changes nothing. Deleting a Club whose ClubId still appears in a Competitor or CM
		// row returns 460.
		for (String[] b : BLOCK) {
			for (String other : b[2].split(" ")) {
				if (b[0].equals(t.name) && !store.where(other, b[1], Rows.str(row, b[1])).isEmpty()) {
					return new Reply(460, "Nie można usunąć: są z tym powiązane dane (" + other + ")");
				}
			}
		}
		// Cascades do not chain: deleting an Event lists UIER and UOR itself rather than relying
		// on the UIER entry.
		store.rows(t.name).remove(row);
		for (String[] c : CASCADE) {
			if (c[0].equals(t.name)) {
				String[] fields = c[1].split(" ");
				for (String other : c[2].split(" ")) {
					store.rows(other).removeIf(r -> Rows.sameIn(r, row, fields));
				}
			}
		}
		// Entries of a deleted squad stay, with SquadId set to 0.
		if (t.name.equals("S")) {
			store.where("CInE", "SquadId", Rows.num(row, "SquadId")).forEach(r -> r.addProperty("SquadId", 0));
		}
		return Reply.ok();
	}

	/** The stored row addressed by the path segments (all keys). */
	JsonObject byPath(Table t, List<String> args) {
		// Returns the first row whose keys match the segments in order; args must hold at least
		// t.keys.length segments.
		for (JsonObject r : store.rows(t.name)) {
			boolean all = true;
			for (int i = 0; i < t.keys.length && all; i++) {
				all = Rows.matches(r.get(t.keys[i]), args.get(i));
			}
			if (all) {
				return r;
			}
		}
		return null;
	}

	/** Another stored row (not except) with the same keys as row. */
	private JsonObject find(Table t, JsonObject row, JsonObject except) {
		for (JsonObject r : store.rows(t.name)) {
			// except is compared by identity, so a row only skips itself.
			if (r != except && Rows.sameIn(r, row, t.keys)) {
				return r;
			}
		}
		return null;
	}

	private boolean conflict(Table t, JsonObject row, JsonObject except) {
		for (JsonObject r : store.rows(t.name)) {
			if (r != except && Rows.sameIn(r, row, t.unique)) {
				return true;
			}
		}
		return false;
	}

	/** A copy of a stored row with the fields it shows from other tables. */
	JsonObject out(String table, JsonObject stored) {
		// Fields are added to a deep copy, so nothing here reaches the store.
		JsonObject r = stored.deepCopy();
		// Read once for the cases that need it; the UIER case replaces it with the user's
		// competitor.
		long competitorId = Rows.num(r, "CompetitorId");
		switch (table) {
		case "CInE":
			names(r, competitorId);
			r.addProperty("ClubName", store.clubOf(competitorId));
			r.addProperty("ActualPZSSLicense", store.licence(competitorId));
			r.addProperty("SquadName", Rows.str(store.first("S", "SquadId", Rows.num(r, "SquadId")), "SquadName"));
			break;
		case "Competitor":
			r.addProperty("ClubName", Rows.str(store.first("Club", "ClubId", Rows.num(r, "ClubId")), "ClubName"));
			r.addProperty("ActualPZSSLicense", store.licence(competitorId));
			break;
		case "CM":
			r.addProperty("ClubName", Rows.str(store.first("Club", "ClubId", Rows.num(r, "ClubId")), "ClubName"));
			break;
		case "CIEP":
			names(r, competitorId);
			r.addProperty("ClubName", store.clubOf(competitorId));
			// A stored group wins; only an empty one is filled from the product.
			if (Rows.str(r, "ProductGroupCd").isEmpty()) {
				r.addProperty("ProductGroupCd", Rows.str(store.first("P", "ProductCd", Rows.str(r, "ProductCd")), "ProductGroupCd"));
			}
			break;
		case "ES":
			r.addProperty("EventStatusDesc", Rows.str(store.first("EST", "EventStatusCd", Rows.str(r, "EventStatusCd")), "EventStatusDesc"));
			break;
		case "RC":
			r.addProperty("RangeFeatureOrderNum",
					Rows.num(store.first("RFT", "RangeFeatureTypeCd", Rows.str(r, "RangeFeatureTypeCd")), "RangeFeatureOrderNum"));
			break;
		case "CInET":
			r.addProperty("EventTemplateTypeDesc",
					Rows.str(store.first("ETT", "EventTemplateTypeCd", Rows.str(r, "EventTemplateTypeCd")), "EventTemplateTypeDesc"));
			r.addProperty("CompetitionTypeDesc",
					Rows.str(store.first("CompetitionType", "CompetitionTypeCd", Rows.str(r, "CompetitionTypeCd")), "CompetitionTypeDesc"));
			break;
		case "UX":
			JsonObject c = store.first("Competitor", "CompetitorId", competitorId);
			for (String f : new String[] { "LastName", "FirstName", "MiddleName", "Email", "PhoneNum" }) {
				r.addProperty(f, Rows.str(c, f));
			}
			break;
		case "UR":
			r.addProperty("UserRoleTypeDesc", Rows.str(store.first("URT", "UserRoleTypeCd", Rows.str(r, "UserRoleTypeCd")), "UserRoleTypeDesc"));
			break;
		case "URP":
			r.addProperty("UserRoleTypeDesc", Rows.str(store.first("URT", "UserRoleTypeCd", Rows.str(r, "UserRoleTypeCd")), "UserRoleTypeDesc"));
			r.addProperty("AppFunTypeDesc", Rows.str(store.first("AFT", "AppFunTypeCd", Rows.str(r, "AppFunTypeCd")), "AppFunTypeDesc"));
			break;
		case "UIER":
			JsonObject user = store.first("UX", "UserId", Rows.num(r, "UserId"));
			competitorId = Rows.num(user, "CompetitorId");
			r.addProperty("CompetitorId", competitorId);
			r.addProperty("LoginName", Rows.str(user, "LoginName"));
			names(r, competitorId);
			r.addProperty("UserRoleTypeDesc", Rows.str(store.first("URT", "CategoryUserRoleTypeCd", "EVENT", "UserRoleTypeCd",
					Rows.str(r, "UserInEventRoleCd")), "UserRoleTypeDesc"));
			// The licence shown is the first JL row of the competitor valid on the event's start
			// day, compared as strings; later valid rows are ignored because licence is set only
			// while still null.
			String day = Rows.str(store.first("Event", "EventId", Rows.num(r, "EventId")), "EventStartDt");
			JsonObject licence = null;
			for (JsonObject l : store.where("JL", "PartyId", competitorId)) {
				String end = Rows.str(l, "LicenseEndDt");
				if (licence == null && Rows.str(l, "LicenseStartDt").compareTo(day) <= 0 && (end.isEmpty() || end.compareTo(day) >= 0)) {
					licence = l;
				}
			}
			r.addProperty("LicenseClassNum", Rows.str(licence, "LicenseClassNum"));
			r.addProperty("LicenseNum", Rows.str(licence, "LicenseNum"));
			break;
		case "UOR":
			JsonObject u = store.first("UX", "UserId", Rows.num(r, "UserId"));
			r.addProperty("CompetitorId", Rows.num(u, "CompetitorId"));
			r.addProperty("LoginName", Rows.str(u, "LoginName"));
			r.addProperty("CompetitorName", store.personName(Rows.num(u, "CompetitorId")));
			break;
		case "EP":
			r.addProperty("ProtesterName", store.personName(Rows.num(r, "ProtesterId")));
			r.addProperty("HandlerName", store.personName(Rows.num(r, "HandlerId")));
			String role = "";
			// The handler's role comes from the event's UIER rows whose user is the handler; if
			// several match the last wins, and with none it stays empty.
			for (JsonObject ui : store.where("UIER", "EventId", Rows.num(r, "EventId"))) {
				if (Rows.num(store.first("UX", "UserId", Rows.num(ui, "UserId")), "CompetitorId") == Rows.num(r, "HandlerId")) {
					role = Rows.str(out("UIER", ui), "UserRoleTypeDesc");
				}
			}
			r.addProperty("HandlerRoleName", role);
			break;
		default:
		}
		return r;
	}

	private void names(JsonObject r, long competitorId) {
		JsonObject c = store.first("Competitor", "CompetitorId", competitorId);
		for (String f : new String[] { "LastName", "FirstName", "MiddleName" }) {
			r.addProperty(f, Rows.str(c, f));
		}
	}
}
