package rmsstub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rmsstub.Api.Reply;

/**
 * Stand-in for the program's REST server: the answers that are not plain table rows (views
 * computed from the stored rows, actions) and the side effects of some inserts.
 */
class Views {
	/** Bit n of CompetitorInEvent.CompetitionInd is the competition CODES[n] (CompetitionType.COMPETITION_TYPE). */
	static final List<String> CODES = List.of("Pcz_25", "Psp_25", "PczPM_50", "Pdyn", "Kcz_100", "Kdow_100", "KczAK_50", "Kdyn",
			"Sdyn", "SdynO", "3GunLS", "PiRO", "Trap", "PdynPM", "PiRO_T");
	private static final String[] RINGS = { "T_X", "T_10", "T_9", "T_8", "T_7", "T_6", "T_5", "T_4", "T_3", "T_2", "T_1" };
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

	private final Api api;
	private final Store store;

	Views(Api api) {
		this.api = api;
		this.store = api.store;
	}

	/** The answer when the request is a view or an action, else null (a plain table request). */
	Reply handle(String method, List<String> path, Map<String, String> q, String body) {
		if (path.isEmpty()) {
			return null;
		}
		if (String.join("/", path).equals("sekcja-strzelecka/SVaeRESTa/certificate/ALLC.php")) {
			return Reply.json(allc(q));
		}
		List<String> a = path.subList(1, path.size());
		long e = a.isEmpty() ? 0 : parseLong(a.get(0));
		switch (method + " " + path.get(0) + " " + a.size()) {
		case "GET COR 1":
		case "GET COR 3":
		case "GET COR 4":
			return Reply.json(cor(e, a, q));
		case "GET CORS 2":
		case "GET CORS 3":
			return Reply.json(cors(e, a.get(1), a.size() > 2 ? a.get(2) : null));
		case "GET CICS 2":
			return Reply.json(cics(e, a.get(1)));
		case "GET CIED 1":
			return Reply.json(cied(e));
		case "GET CIEvent 1":
			return Reply.json(competitionsInEvent(e));
		case "GET RIE 1":
			return Reply.json(rangesInEvent(e));
		case "GET CSiE 2":
			return Reply.json(schedule(e, parseLong(a.get(1))));
		case "GET CPIES 1":
			return Reply.json(payments(e));
		case "GET ECSD 1":
		case "GET ECSD 2":
		case "GET ECSD 3":
		case "GET ECSD 4":
			return Reply.json(dynamicScores(e, a));
		case "GET ECP 1":
		case "GET ECP 2":
		case "GET ECP 3":
			return Reply.json(protocol(e, a, q));
		case "POST ECP 1":
		case "POST ECP 2":
		case "POST ECP 3":
			return generateProtocol(e, a, q);
		case "GET CR 3":
			return Reply.json(ranking((int) e, (int) parseLong(a.get(1)), (int) parseLong(a.get(2)), q.getOrDefault("mode", "0")));
		case "GET ECSL 1":
			return Reply.json(startList(e, q));
		case "GET UP 1":
		case "GET UP 2":
			return Reply.json(permissions(e, a.size() > 1 ? parseLong(a.get(1)) : -1));
		case "GET R 4":
			return q.getOrDefault("summary", "0").equals("1") ? Reply.json(runsSummary(a)) : null;
		case "POST RC 2":
			return copyRangeConfiguration(a.get(0), a.get(1), q.getOrDefault("Login", ""));
		case "POST CIEP 2":
			return insertProducts(e, parseLong(a.get(1)), Api.parse(body));
		case "PUT CIEP 2":
			store.where("CIEP", "EventId", e, "CompetitorInEventNum", a.get(1))
					.forEach(r -> r.addProperty("CompetitorId", Rows.num(Api.parse(body), "CompetitorId")));
			return Reply.ok();
		case "DELETE CIEP 3":
			return deleteProducts(e, a.get(1), a.get(2));
		case "PUT CInE 3":
			// Entries ToUpdateNum=3,7 of the event go to squad {SquadId} (0 = out of any squad).
			for (String n : q.getOrDefault("ToUpdateNum", "").split(",")) {
				store.where("CInE", "EventId", e, "CompetitorInEventNum", n.trim()).forEach(r -> r.addProperty("SquadId", parseLong(a.get(2))));
			}
			return Reply.ok();
		case "GET Competitor 1":
			// One competitor, as an object: the user chooser's Modyfikuj reads it.
			JsonArray competitor = api.list(Tables.ALL.get("Competitor"), a, q);
			return competitor.isEmpty() ? new Reply(404, "no competitor " + a.get(0)) : Reply.json(competitor.get(0));
		case "GET P 1":
			return q.containsKey("inEvent") ? Reply.json(productsInEvent(e)) : null;
		case "GET S 1":
			return q.containsKey("inEvent") ? Reply.json(squadsInEvent(e)) : null;
		default:
			return null;
		}
	}

	private static long parseLong(String s) {
		BigDecimal d = Rows.decimal(s);
		return d == null ? 0 : d.longValue();
	}

	/** Side effects of a stored POST. */
	void inserted(String table, JsonObject row) {
		String today = LocalDate.now().toString();
		switch (table) {
		case "CM":
			// A membership that has begun makes the club the competitor's current one.
			if (Rows.str(row, "MembershipStartDt").compareTo(today) <= 0) {
				store.first("Competitor", "CompetitorId", Rows.num(row, "CompetitorId")).add("ClubId", row.get("ClubId"));
			}
			break;
		case "UC":
			// A new password closes the open one of the same user.
			closeOpen(store.where("UC", "UserId", Rows.num(row, "UserId")), row, "ClassificationStartDt", "ClassificationEndDt");
			break;
		case "Event":
			// The event gets the ranges of its template's competitions and its first status.
			for (JsonObject t : store.where("CInET", "EventTemplateTypeCd", Rows.str(row, "EventTemplateTypeCd"))) {
				String c = Rows.str(t, "CompetitionTypeCd");
				String config = Rows.str(store.first("CompetitionType", "CompetitionTypeCd", c), "RangeDefaultConfigCd");
				for (int r = 1; r <= Rows.num(t, "RangeCnt"); r++) {
					JsonObject range = new JsonObject();
					range.addProperty("EventId", Rows.num(row, "EventId"));
					range.addProperty("CompetitionTypeCd", c);
					range.addProperty("RangeNum", r);
					range.addProperty("RangeConfigurationCd", config);
					range.addProperty("RunCnt", 1);
					range.addProperty("TECHLogin", Rows.str(row, "TECHLogin"));
					store.rows("Range").add(range);
				}
			}
			JsonObject status = new JsonObject();
			status.addProperty("EventId", Rows.num(row, "EventId"));
			status.addProperty("EventStatusCd", Rows.str(row, "EventStatusCd").isEmpty() ? "DEFINED" : Rows.str(row, "EventStatusCd"));
			status.addProperty("ESStartDt", today);
			status.addProperty("ESEndDt", "9999-12-31");
			status.addProperty("TECHLogin", Rows.str(row, "TECHLogin"));
			store.rows("ES").add(status);
			row.add("EventStatusCd", status.get("EventStatusCd"));
			break;
		case "ES":
			// The new status closes the open one and becomes the event's status.
			closeOpen(store.where("ES", "EventId", Rows.num(row, "EventId")), row, "ESStartDt", "ESEndDt");
			store.where("Event", "EventId", Rows.num(row, "EventId")).forEach(ev -> ev.add("EventStatusCd", row.get("EventStatusCd")));
			break;
		default:
		}
	}

	private static void closeOpen(List<JsonObject> rows, JsonObject added, String start, String end) {
		for (JsonObject r : rows) {
			if (r != added && Rows.str(r, end).compareTo(Rows.str(added, start)) > 0) {
				r.addProperty(end, Rows.str(added, start));
			}
		}
	}

	// ---------------------------------------------------------------- the event's structure

	/** The competitions of an event (those with ranges), in the order of its template. */
	List<String> competitions(long e) {
		List<String> order = new ArrayList<>();
		String template = Rows.str(store.first("Event", "EventId", e), "EventTemplateTypeCd");
		store.where("CInET", "EventTemplateTypeCd", template).forEach(t -> order.add(Rows.str(t, "CompetitionTypeCd")));
		List<String> out = new ArrayList<>();
		for (JsonObject r : store.where("Range", "EventId", e)) {
			if (!out.contains(Rows.str(r, "CompetitionTypeCd"))) {
				out.add(Rows.str(r, "CompetitionTypeCd"));
			}
		}
		out.sort(Comparator.comparingInt(c -> order.contains(c) ? order.indexOf(c) : order.size()));
		return out;
	}

	List<JsonObject> ranges(long e, String c) {
		List<JsonObject> out = store.where("Range", "EventId", e, "CompetitionTypeCd", c);
		out.sort(Tables.byNum("RangeNum"));
		return out;
	}

	List<JsonObject> entries(long e) {
		List<JsonObject> out = store.where("CInE", "EventId", e);
		out.sort(Tables.byNum("CompetitorInEventNum"));
		return out;
	}

	static boolean registered(JsonObject entry, String c) {
		int bit = CODES.indexOf(c);
		return bit >= 0 && (Rows.num(entry, "CompetitionInd") >> bit & 1) == 1;
	}

	/** The certificate of an entry on a range: the classic one (C10, also Kdyn and Trap) or the dynamic one. */
	JsonObject result(long e, String c, long r, long n) {
		JsonObject cc10 = store.first("CC10", "EventId", e, "CompetitionTypeCd", c, "RangeNum", r, "CompetitorInEventNum", n);
		return cc10 != null ? cc10 : store.first("CD", "EventId", e, "CompetitionTypeCd", c, "RangeNum", r, "CompetitorInEventNum", n);
	}

	/** "POINTS" (higher wins, integer), "HIT" (Kdyn: points per second, higher wins) or "TIME" (lower wins). */
	String family(String c) {
		if (c.equals("Kdyn")) {
			return "HIT";
		}
		return Rows.str(store.first("CompetitionType", "CompetitionTypeCd", c), "TechCertificateTypeCd").equals("C10") ? "POINTS" : "TIME";
	}

	// ---------------------------------------------------------------- totals and order

	/** The total of one entry in one competition over all its ranges. */
	final class Total {
		final JsonObject entry;
		final long n;
		String text;
		BigDecimal value;
		String time = "";
		final long[] rings = new long[RINGS.length];
		boolean pk;
		String dsqReason = "";
		final Map<Long, String> byRange = new LinkedHashMap<>();

		Total(long e, String c, JsonObject entry) {
			this.entry = entry;
			this.n = Rows.num(entry, "CompetitorInEventNum");
			pk = Rows.bool(entry, "PKInd");
			boolean dsq = false;
			boolean dnf = false;
			boolean missing = false;
			boolean any = false;
			BigDecimal sum = BigDecimal.ZERO;
			BigDecimal seconds = BigDecimal.ZERO;
			for (JsonObject range : ranges(e, c)) {
				JsonObject res = result(e, c, Rows.num(range, "RangeNum"), n);
				if (res == null) {
					missing = true;
					continue;
				}
				String score = Rows.str(res, "ScoreVal");
				byRange.put(Rows.num(range, "RangeNum"), score);
				pk |= Rows.bool(res, "PKInd");
				if (Rows.bool(res, "DSQInd") || score.equals("DSQ")) {
					dsqReason = dsq ? dsqReason : Rows.str(res, "DSQReasonCd");
					dsq = true;
				} else if (Rows.bool(res, "DNFInd") || score.equals("DNF")) {
					dnf = true;
				} else if (Rows.bool(res, "DNSInd") || score.equals("DNS")) {
					missing = true;
					continue;
				}
				any = true;
				sum = sum.add(or0(Rows.decimal(score)));
				seconds = seconds.add(or0(Rows.decimal(Rows.str(res, "ResultTimeVal"))));
				for (int i = 0; i < RINGS.length; i++) {
					rings[i] += Rows.num(res, RINGS[i]);
				}
			}
			boolean points = family(c).equals("POINTS");
			if (dsq || dnf || !any) {
				text = dsq ? "DSQ" : dnf ? "DNF" : "DNS";
			} else if (points) {
				text = sum.setScale(0, RoundingMode.HALF_UP).toPlainString();
			} else {
				text = missing ? "DNF" : Rows.money(sum);
			}
			value = Rows.decimal(text);
			time = points ? "" : Rows.money(seconds);
		}
	}

	private static BigDecimal or0(BigDecimal d) {
		return d == null ? BigDecimal.ZERO : d;
	}

	/** Best first: numeric totals (points and hit factors descending, times ascending; points tied by ring counts), then DNF, DNS, DSQ. */
	Comparator<Total> order(String c) {
		boolean lowerWins = family(c).equals("TIME");
		return (x, y) -> {
			if ((x.value == null) != (y.value == null)) {
				return x.value == null ? 1 : -1;
			}
			int cmp = x.value == null ? x.text.compareTo(y.text) : lowerWins ? x.value.compareTo(y.value) : y.value.compareTo(x.value);
			for (int i = 0; i < RINGS.length && cmp == 0 && x.value != null; i++) {
				cmp = Long.compare(y.rings[i], x.rings[i]);
			}
			return cmp != 0 ? cmp : Long.compare(x.n, y.n);
		};
	}

	/** The totals of the entries registered in c, best first. */
	List<Total> ranked(long e, String c) {
		List<Total> out = new ArrayList<>();
		for (JsonObject entry : entries(e)) {
			if (registered(entry, c)) {
				out.add(new Total(e, c, entry));
			}
		}
		out.sort(order(c));
		return out;
	}

	private void person(JsonObject row, JsonObject entry, String nameKey, String clubKey) {
		row.addProperty(nameKey, store.personName(Rows.num(entry, "CompetitorId")));
		row.addProperty(clubKey, store.clubOf(Rows.num(entry, "CompetitorId")));
	}

	// ---------------------------------------------------------------- views

	/** COR/{e}[/{c}/{r}[/{n}]]?SettledInd=&SquadId=: registered competitors per range, with or without a certificate. */
	private JsonArray cor(long e, List<String> a, Map<String, String> q) {
		String c = a.size() > 1 ? a.get(1) : "";
		String settled = q.get("SettledInd");
		long squad = parseLong(q.getOrDefault("SquadId", "-1"));
		JsonArray out = new JsonArray();
		for (JsonObject entry : entries(e)) {
			long n = Rows.num(entry, "CompetitorInEventNum");
			if (a.size() > 3 && n != parseLong(a.get(3)) || squad != -1 && Rows.num(entry, "SquadId") != squad) {
				continue;
			}
			for (String comp : competitions(e)) {
				if (!c.isEmpty() && !comp.equals(c) || !registered(entry, comp)) {
					continue;
				}
				for (JsonObject range : ranges(e, comp)) {
					long r = Rows.num(range, "RangeNum");
					JsonObject res = result(e, comp, r, n);
					if (a.size() > 2 && r != parseLong(a.get(2)) || settled != null && Boolean.parseBoolean(settled) != (res != null)) {
						continue;
					}
					JsonObject row = api.out("CInE", entry);
					row.remove("ActualPZSSLicense");
					row.remove("SquadName");
					row.remove("CompetitorId");
					row.remove("CompetitionInd");
					row.addProperty("CompetitionTypeCd", comp);
					row.addProperty("RangeNum", r);
					row.addProperty("LocatorName",
							Rows.str(store.first("Club", "ClubId", Rows.num(store.first("Competitor", "CompetitorId", Rows.num(entry, "CompetitorId")), "ClubId")), "LocatorName"));
					row.addProperty("SettledInd", res != null);
					if (res != null) {
						row.add("ScoreVal", res.get("ScoreVal"));
						row.add("TECHLogin", res.get("TECHLogin"));
					}
					out.add(row);
				}
			}
		}
		return out;
	}

	/** CORS/{e}/{c}[/{wc}]: the range scores and the total of each competitor of a weapon class, best first. */
	private JsonArray cors(long e, String c, String wc) {
		JsonArray out = new JsonArray();
		for (Total t : ranked(e, c)) {
			if (wc != null && !Rows.str(t.entry, "WeaponClassTypeCd").equals(wc)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("eid", e);
			row.addProperty("ctcd", c);
			row.addProperty("wctcd", Rows.str(t.entry, "WeaponClassTypeCd"));
			row.addProperty("cinnum", t.n);
			person(row, t.entry, "compname", "cname");
			t.byRange.forEach((r, score) -> row.addProperty("r" + r + "t", score));
			row.addProperty("sval", t.text);
			row.addProperty("samt", t.value == null ? BigDecimal.ZERO : t.value);
			out.add(row);
		}
		return out;
	}

	/** The JSON key of a competition's total in CICS. */
	private static String totalKey(String c) {
		return c.equals("3GunLS") ? "threegunlst" : c.equals("PiRO_T") ? "pirott" : c.toLowerCase() + "t";
	}

	/** CICS/{e}/"pcz_25t","kdynt": the total of each competitor in each listed competition. */
	private JsonArray cics(long e, String list) {
		List<String> listed = new ArrayList<>();
		for (String item : list.replace("\"", "").split(",")) {
			String code = item.trim().replaceFirst("t$", "");
			for (String c : competitions(e)) {
				if (c.equalsIgnoreCase(code) || c.equals("3GunLS") && code.equals("threegunls")) {
					listed.add(c);
				}
			}
		}
		Map<Long, JsonObject> rows = new LinkedHashMap<>();
		if (listed.size() == 1) {
			ranked(e, listed.get(0)).forEach(t -> rows.put(t.n, null));
		}
		for (JsonObject entry : entries(e)) {
			for (String c : listed) {
				if (registered(entry, c)) {
					long n = Rows.num(entry, "CompetitorInEventNum");
					JsonObject row = rows.get(n);
					if (row == null) {
						row = new JsonObject();
						row.addProperty("eid", e);
						row.addProperty("ctcd", "");
						row.addProperty("cinnum", n);
						person(row, entry, "comname", "cname");
						rows.put(n, row);
					}
					row.addProperty(totalKey(c), new Total(e, c, entry).text);
				}
			}
		}
		JsonArray out = new JsonArray();
		rows.values().forEach(out::add);
		return out;
	}

	/** CIED/{e}: per range, how many registered competitors have a certificate (kpit) and how many not (kpif). */
	private JsonArray cied(long e) {
		JsonArray out = new JsonArray();
		for (String c : competitions(e)) {
			for (JsonObject range : ranges(e, c)) {
				int with = 0;
				int without = 0;
				for (JsonObject entry : entries(e)) {
					if (registered(entry, c)) {
						if (result(e, c, Rows.num(range, "RangeNum"), Rows.num(entry, "CompetitorInEventNum")) != null) {
							with++;
						} else {
							without++;
						}
					}
				}
				JsonObject row = new JsonObject();
				row.addProperty("eid", e);
				row.addProperty("ctcd", c);
				row.addProperty("rn", Rows.str(range, "RangeNum"));
				row.addProperty("kpi", "CERT");
				row.addProperty("kpit", with);
				row.addProperty("kpif", without);
				out.add(row);
			}
		}
		return out;
	}

	/** CIEvent/{e}: the event's competitions with the competition type data and their range count. */
	private JsonArray competitionsInEvent(long e) {
		JsonArray out = new JsonArray();
		for (String c : competitions(e)) {
			JsonObject type = store.first("CompetitionType", "CompetitionTypeCd", c);
			JsonObject row = new JsonObject();
			row.addProperty("EventId", e);
			row.addProperty("EventTypeCd", Rows.str(store.first("Event", "EventId", e), "EventTypeCd"));
			row.addProperty("CompetitionTypeCd", c);
			for (String f : new String[] { "CompetitionTypeDesc", "CompetitionTypeDistanceVal", "CompetitionTypeShotsCnt",
					"CompetitionCategoryTypeCd", "TechCertificateTypeCd" }) {
				if (type != null && type.has(f)) {
					row.add(f, type.get(f));
				}
			}
			row.addProperty("RangeCnt", ranges(e, c).size());
			out.add(row);
		}
		return out;
	}

	/** RIE/{e}: the event's ranges with the competition data. */
	private JsonArray rangesInEvent(long e) {
		JsonArray out = new JsonArray();
		for (String c : competitions(e)) {
			JsonObject type = store.first("CompetitionType", "CompetitionTypeCd", c);
			for (JsonObject range : ranges(e, c)) {
				JsonObject row = new JsonObject();
				row.addProperty("EventId", e);
				row.addProperty("EventTypeCd", Rows.str(store.first("Event", "EventId", e), "EventTypeCd"));
				row.addProperty("CompetitionTypeCd", c);
				row.addProperty("CompetitionTypeDesc", Rows.str(type, "CompetitionTypeDesc"));
				row.addProperty("CompetitionCategoryTypeCd", Rows.str(type, "CompetitionCategoryTypeCd"));
				row.addProperty("CompetitionCategoryTypeDesc", Rows.str(store.first("CCT", "CompetitionCategoryTypeCd",
						Rows.str(type, "CompetitionCategoryTypeCd")), "CompetitionCategoryTypeDesc"));
				row.add("RangeNum", range.get("RangeNum"));
				row.addProperty("RangeConfigurationCd", Rows.str(range, "RangeConfigurationCd"));
				row.addProperty("RunCnt", Rows.num(range, "RunCnt"));
				out.add(row);
			}
		}
		return out;
	}

	/** CSiE/{e}/{n}: the registration card, one row per competition and range entered, with its ammunition product. */
	private JsonArray schedule(long e, long n) {
		JsonArray out = new JsonArray();
		JsonObject entry = store.first("CInE", "EventId", e, "CompetitorInEventNum", n);
		for (String c : entry == null ? List.<String>of() : competitions(e)) {
			if (!registered(entry, c)) {
				continue;
			}
			JsonObject ammo = null;
			JsonObject product = null;
			for (JsonObject p : store.where("CIEP", "EventId", e, "CompetitorInEventNum", n)) {
				JsonObject prod = store.first("P", "ProductCd", Rows.str(p, "ProductCd"));
				if (ammo == null && Rows.str(prod, "CompetitionTypeCd").equals(c)) {
					ammo = p;
					product = prod;
				}
			}
			for (int i = 0; i < ranges(e, c).size(); i++) {
				JsonObject row = new JsonObject();
				row.addProperty("eid", e);
				row.addProperty("cinnum", n);
				row.addProperty("ctcd", c);
				row.addProperty("wccd", Rows.str(entry, "WeaponClassTypeCd"));
				row.addProperty("cid", Rows.num(entry, "CompetitorId"));
				person(row, entry, "cname", "clubname");
				row.addProperty("alind", store.licence(Rows.num(entry, "CompetitorId")));
				row.addProperty("pkind", Rows.bool(entry, "PKInd"));
				if (ammo != null) {
					row.addProperty("pcd", Rows.str(ammo, "ProductCd"));
				}
				row.addProperty("pqty", Rows.num(product, "PacketSizeQty"));
				row.addProperty("packnum", Rows.num(ammo, "PackagesNum"));
				out.add(row);
			}
		}
		return out;
	}

	/** The CPIES column of an ammunition product code, or null. */
	private static String ammunitionColumn(String productCd) {
		String code = productCd.toLowerCase().replaceAll("[^a-z0-9]", "");
		if (code.contains("1270")) {
			return "t1270";
		}
		if (code.contains("22lrbig") || code.contains("22lrduz")) {
			return "t22lrbig";
		}
		if (code.contains("22lr")) {
			return "t22lr";
		}
		if (code.contains("762")) {
			return "ak762t";
		}
		if (code.contains("9x19")) {
			return code.contains("13") ? "t9x19_13" : code.contains("10") ? "t9x19_10" : null;
		}
		return null;
	}

	/** CPIES/{e}: per competitor, the sums of their product prices by group and ammunition type. */
	private JsonArray payments(long e) {
		String[][] groups = { { "strzelnica", "strzt" }, { "konkurencje", "konkt" }, { "amunicja", "amunt" }, { "wpisowe", "wpist" } };
		JsonArray out = new JsonArray();
		for (JsonObject entry : entries(e)) {
			Map<String, BigDecimal> sums = new LinkedHashMap<>();
			for (String col : new String[] { "strzt", "konkt", "t1270", "t22lr", "t22lrbig", "ak762t", "t9x19_13", "t9x19_10", "amunt", "wpist", "razemt" }) {
				sums.put(col, BigDecimal.ZERO);
			}
			for (JsonObject p : store.where("CIEP", "EventId", e, "CompetitorInEventNum", Rows.num(entry, "CompetitorInEventNum"))) {
				BigDecimal price = or0(Rows.decimal(Rows.str(p, "TotalPriceAmt")));
				String group = Rows.str(api.out("CIEP", p), "ProductGroupCd");
				for (String[] g : groups) {
					if (g[0].equals(group)) {
						sums.merge(g[1], price, BigDecimal::add);
					}
				}
				String ammo = ammunitionColumn(Rows.str(p, "ProductCd"));
				if (group.equals("amunicja") && ammo != null) {
					sums.merge(ammo, price, BigDecimal::add);
				}
				sums.merge("razemt", price, BigDecimal::add);
			}
			JsonObject row = new JsonObject();
			row.addProperty("eid", e);
			row.add("cinnum", entry.get("CompetitorInEventNum"));
			person(row, entry, "compname", "cname");
			sums.forEach((col, sum) -> row.addProperty(col, Rows.money(sum)));
			out.add(row);
		}
		return out;
	}

	/** ECSD/{e}[/{c}[/{wc}[/{r}]]]: every dynamic certificate of the event with its competitor. */
	private JsonArray dynamicScores(long e, List<String> a) {
		String[][] copied = { { "ScoreVal", "scoreval" }, { "ResultTimeVal", "resulttimeval" }, { "AlfaCnt", "alfacnt" },
				{ "CharlieCnt", "charliecnt" }, { "DeltaCnt", "deltacnt" }, { "MissCnt", "misscnt" }, { "ProcedureCnt", "procedurecnt" },
				{ "BonusCnt", "bonuscnt" }, { "NoShootCnt", "noshootcnt" }, { "DifficultTargetCnt", "difficulttargetcnt" },
				{ "NonThreatCnt", "nonthreatcnt" }, { "BigProcCnt", "bigproccnt" } };
		JsonArray out = new JsonArray();
		for (JsonObject cd : store.where("CD", "EventId", e)) {
			JsonObject entry = store.first("CInE", "EventId", e, "CompetitorInEventNum", Rows.num(cd, "CompetitorInEventNum"));
			if (a.size() > 1 && !Rows.str(cd, "CompetitionTypeCd").equals(a.get(1))
					|| a.size() > 2 && !Rows.str(entry, "WeaponClassTypeCd").equals(a.get(2))
					|| a.size() > 3 && Rows.num(cd, "RangeNum") != parseLong(a.get(3))) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("eid", e);
			row.addProperty("ctCd", Rows.str(cd, "CompetitionTypeCd"));
			row.addProperty("wctcd", Rows.str(entry, "WeaponClassTypeCd"));
			row.add("rangenum", cd.get("RangeNum"));
			row.add("cinnum", cd.get("CompetitorInEventNum"));
			person(row, entry == null ? new JsonObject() : entry, "comname", "cname");
			for (String[] f : copied) {
				if (cd.has(f[0])) {
					row.add(f[1], cd.get(f[0]));
				}
			}
			out.add(row);
		}
		return out;
	}

	/** GET ECP/{e}[/{c}[/{wc}]]?isClassifiedInd=-1|0&diplomaCnt=-1|n: the stored protocol. */
	private JsonArray protocol(long e, List<String> a, Map<String, String> q) {
		boolean classifiedOnly = parseLong(q.getOrDefault("isClassifiedInd", "-1")) == 0;
		long diplomas = parseLong(q.getOrDefault("diplomaCnt", "-1"));
		JsonArray out = new JsonArray();
		for (JsonObject row : store.where("ECP", "EventId", e)) {
			long rank = Rows.num(row, "Rank");
			if (classifiedOnly && Rows.num(row, "IsClassifiedInd") != 1 || diplomas > 0 && (rank < 1 || rank > diplomas)
					|| a.size() > 1 && !Rows.str(row, "CompetitionTypeCd").equals(a.get(1))
					|| a.size() > 2 && !Rows.str(row, "WeaponClassTypeCd").equals(a.get(2))) {
				continue;
			}
			out.add(row);
		}
		return out;
	}

	/**
	 * POST ECP/{e}[/{c}[/{wc}]]?mode=0|1: rebuilds the protocol from the certificates: totals, rank per
	 * competition (mode 0) or per competition and weapon class (mode 1, and whenever a class is named),
	 * out-of-competition rows unranked, ranking points 100 x the share of the group winner's total.
	 */
	private Reply generateProtocol(long e, List<String> a, Map<String, String> q) {
		if (entries(e).isEmpty()) {
			return new Reply(460, "Brak zawodników zgłoszonych do tych zawodów");
		}
		boolean byClass = parseLong(q.getOrDefault("mode", "0")) == 1 || a.size() > 2;
		List<JsonObject> rows = new ArrayList<>();
		for (String c : competitions(e)) {
			if (a.size() > 1 && !c.equals(a.get(1))) {
				continue;
			}
			Map<String, List<Total>> groups = new java.util.TreeMap<>();
			for (Total t : ranked(e, c)) {
				String wc = Rows.str(t.entry, "WeaponClassTypeCd");
				if (a.size() <= 2 || wc.equals(a.get(2))) {
					groups.computeIfAbsent(byClass ? wc : "", k -> new ArrayList<>()).add(t);
				}
			}
			for (List<Total> group : groups.values()) {
				Total best = group.stream().filter(t -> !t.pk && t.value != null).findFirst().orElse(null);
				int rank = 0;
				List<JsonObject> unranked = new ArrayList<>();
				for (Total t : group) {
					JsonObject row = new JsonObject();
					row.addProperty("EventId", e);
					row.addProperty("CompetitorInEventNum", t.n);
					row.addProperty("CompetitorId", Rows.num(t.entry, "CompetitorId"));
					row.addProperty("CompetitionTypeCd", c);
					row.addProperty("WeaponClassTypeCd", Rows.str(t.entry, "WeaponClassTypeCd"));
					row.addProperty("Rank", t.pk ? 0 : ++rank);
					person(row, t.entry, "CompetitorName", "ClubName");
					row.addProperty("ScoreVal", t.text);
					row.addProperty("ResultTimeVal", t.time);
					row.addProperty("ScoreValDesc", t.pk ? "PK"
							: t.text.equals("DSQ") ? Rows.str(store.first("DSQRT", "DSQReasonTypeCd", t.dsqReason), "DSQReasonTypeDesc") : "");
					BigDecimal points = BigDecimal.ZERO;
					if (!t.pk && t.value != null && best != null && t.value.signum() > 0 && best.value.signum() > 0) {
						points = family(c).equals("TIME") ? HUNDRED.multiply(best.value).divide(t.value, 6, RoundingMode.HALF_UP)
								: HUNDRED.multiply(t.value).divide(best.value, 6, RoundingMode.HALF_UP);
					}
					row.addProperty("RankingPointsVal", Rows.money(points));
					row.addProperty("IsClassifiedInd", t.pk ? 0 : 1);
					row.addProperty("TECHLogin", q.getOrDefault("login", ""));
					(t.pk ? unranked : rows).add(row);
				}
				rows.addAll(unranked);
			}
		}
		store.rows("ECP").removeIf(r -> Rows.num(r, "EventId") == e && (a.size() < 2 || Rows.str(r, "CompetitionTypeCd").equals(a.get(1)))
				&& (a.size() < 3 || Rows.str(r, "WeaponClassTypeCd").equals(a.get(2))));
		store.rows("ECP").addAll(rows);
		return Reply.ok();
	}

	/**
	 * CR/{year}/{lastMonth}/{months}?mode=0|1: ranking points of the club events (type CLUB) of the
	 * months lastMonth-months+1 .. lastMonth summed per competition and competitor; mode 1 only the
	 * places 1-6 that get a diploma.
	 */
	private JsonArray ranking(int year, int lastMonth, int months, String mode) {
		Map<String, Map<Long, BigDecimal>> sums = new LinkedHashMap<>();
		Map<Long, String> names = new LinkedHashMap<>();
		for (JsonObject ev : store.where("Event", "EventTypeCd", "CLUB")) {
			String start = Rows.str(ev, "EventStartDt");
			int month = start.length() >= 7 ? (int) parseLong(start.substring(5, 7)) : 0;
			if (!start.startsWith(year + "-") || month > lastMonth || month < Math.max(1, lastMonth - months + 1)) {
				continue;
			}
			for (JsonObject p : store.where("ECP", "EventId", Rows.num(ev, "EventId"), "IsClassifiedInd", 1)) {
				names.put(Rows.num(p, "CompetitorId"), Rows.str(p, "CompetitorName"));
				sums.computeIfAbsent(Rows.str(p, "CompetitionTypeCd"), c -> new LinkedHashMap<>())
						.merge(Rows.num(p, "CompetitorId"), or0(Rows.decimal(Rows.str(p, "RankingPointsVal"))), BigDecimal::add);
			}
		}
		List<String> comps = new ArrayList<>(sums.keySet());
		comps.sort(Comparator.comparingInt((String c) -> CODES.contains(c) ? CODES.indexOf(c) : CODES.size()).thenComparing(c -> c));
		JsonArray out = new JsonArray();
		for (String c : comps) {
			List<Map.Entry<Long, BigDecimal>> list = new ArrayList<>(sums.get(c).entrySet());
			list.sort(Map.Entry.<Long, BigDecimal>comparingByValue().reversed().thenComparing(x -> names.get(x.getKey())));
			for (int i = 0; i < list.size() && (mode.equals("0") || i < 6); i++) {
				JsonObject row = new JsonObject();
				row.addProperty("CompetitionTypeCd", c);
				row.addProperty("CompetitorId", list.get(i).getKey());
				row.addProperty("CompetitorName", names.get(list.get(i).getKey()));
				row.addProperty("SumRankingPointsVal", Rows.money(list.get(i).getValue()));
				row.addProperty("ActualRankNum", i + 1);
				out.add(row);
			}
		}
		return out;
	}

	/** ECSL/{CompetitorId}?year=0|y&category=x|cd&competition=x|cd: the competitor's places in the protocols, newest first. */
	private JsonArray startList(long competitorId, Map<String, String> q) {
		long year = parseLong(q.getOrDefault("year", "0"));
		String category = q.getOrDefault("category", "x");
		String competition = q.getOrDefault("competition", "x");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : store.where("ECP", "CompetitorId", competitorId)) {
			JsonObject ev = store.first("Event", "EventId", Rows.num(p, "EventId"));
			JsonObject type = store.first("CompetitionType", "CompetitionTypeCd", Rows.str(p, "CompetitionTypeCd"));
			JsonObject range = store.first("SR", "ShootingRangeId", Rows.num(ev, "ShootingRangeId"));
			String start = Rows.str(ev, "EventStartDt");
			if (year != 0 && !start.startsWith(year + "-") || !category.equals("x") && !category.equals(Rows.str(type, "CompetitionCategoryTypeCd"))
					|| !competition.equals("x") && !competition.equals(Rows.str(p, "CompetitionTypeCd"))) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("cid", competitorId);
			row.addProperty("eid", Rows.num(p, "EventId"));
			row.addProperty("etcd", Rows.str(ev, "EventTypeCd"));
			row.addProperty("edesc", Rows.str(ev, "EventDesc"));
			row.addProperty("estartdt", start);
			row.addProperty("el", Rows.str(range, "Location").isEmpty() ? Rows.str(range, "ShootingRangeName") : Rows.str(range, "Location"));
			row.addProperty("cctcd", Rows.str(type, "CompetitionCategoryTypeCd"));
			row.addProperty("cctdesc", Rows.str(store.first("CCT", "CompetitionCategoryTypeCd", Rows.str(type, "CompetitionCategoryTypeCd")),
					"CompetitionCategoryTypeDesc"));
			row.addProperty("ctcd", Rows.str(p, "CompetitionTypeCd"));
			row.addProperty("ctdesc", Rows.str(type, "CompetitionTypeDesc"));
			row.addProperty("scoreval", Rows.str(p, "ScoreVal"));
			row.addProperty("rank", Rows.num(p, "Rank"));
			rows.add(row);
		}
		rows.sort(Tables.byText("estartdt").reversed());
		JsonArray out = new JsonArray();
		rows.forEach(out::add);
		return out;
	}

	/** UP/{UserId}[/{EventId}]: per application function, the OR of the permissions of the user's roles active today (and role in the event). */
	private JsonArray permissions(long userId, long eventId) {
		String today = LocalDate.now().toString();
		List<String> roles = new ArrayList<>();
		for (JsonObject ur : store.where("UR", "UserId", userId)) {
			String end = Rows.str(ur, "EndDt");
			if (Rows.str(ur, "StartDt").compareTo(today) <= 0 && (end.isEmpty() || end.compareTo(today) >= 0)) {
				roles.add(Rows.str(ur, "UserRoleTypeCd"));
			}
		}
		store.where("UIER", "EventId", eventId, "UserId", userId).forEach(r -> roles.add(Rows.str(r, "UserInEventRoleCd")));
		Map<String, Long> bits = new LinkedHashMap<>();
		for (String role : roles) {
			store.where("URP", "UserRoleTypeCd", role).forEach(p -> bits.merge(Rows.str(p, "AppFunTypeCd"), Rows.num(p, "PermissionInd"), (x, y) -> x | y));
		}
		JsonArray out = new JsonArray();
		bits.forEach((fun, ind) -> {
			JsonObject row = new JsonObject();
			row.addProperty("userid", userId);
			row.addProperty("appfuntypecd", fun);
			row.addProperty("permissionind", ind);
			out.add(row);
		});
		return out;
	}

	/** R/{e}/{c}/{r}/{n}?summary=1: one row of the sums over the competitor's runs. */
	private JsonArray runsSummary(List<String> a) {
		List<JsonObject> runs = store.where("R", "EventId", a.get(0), "CompetitionTypeCd", a.get(1), "RangeNum", a.get(2), "CompetitorInEventNum", a.get(3));
		JsonObject sum = new JsonObject();
		sum.addProperty("EventId", parseLong(a.get(0)));
		sum.addProperty("CompetitionTypeCd", a.get(1));
		sum.addProperty("RangeNum", parseLong(a.get(2)));
		sum.addProperty("CompetitorInEventNum", parseLong(a.get(3)));
		sum.addProperty("RunNum", runs.size());
		BigDecimal score = BigDecimal.ZERO;
		BigDecimal time = BigDecimal.ZERO;
		long procedures = 0;
		long big = 0;
		boolean dsq = false;
		String reason = "";
		for (JsonObject run : runs) {
			score = score.add(or0(Rows.decimal(Rows.str(run, "ScoreVal"))));
			time = time.add(or0(Rows.decimal(Rows.str(run, "ResultTimeVal"))));
			procedures += Rows.num(run, "ProcedureCnt");
			big += Rows.num(run, "BigProcCnt");
			reason = !dsq && Rows.bool(run, "DSQInd") ? Rows.str(run, "DSQReasonCd") : reason;
			dsq |= Rows.bool(run, "DSQInd");
		}
		sum.addProperty("ScoreVal", Rows.money(score));
		sum.addProperty("ResultTimeVal", Rows.money(time));
		sum.addProperty("ProcedureCnt", procedures);
		sum.addProperty("BigProcCnt", big);
		sum.addProperty("DSQInd", dsq);
		sum.addProperty("DSQReasonCd", reason);
		sum.addProperty("DNFInd", runs.stream().anyMatch(r -> Rows.bool(r, "DNFInd")));
		sum.addProperty("PKInd", runs.stream().anyMatch(r -> Rows.bool(r, "PKInd")));
		sum.addProperty("DNSInd", runs.isEmpty());
		JsonArray out = new JsonArray();
		out.add(sum);
		return out;
	}

	/** POST RC/{source}/{target}?Login=: copies the features of one range configuration template to another. */
	private Reply copyRangeConfiguration(String source, String target, String login) {
		if (source.equals(target)) {
			return new Reply(460, "Konfiguracja źródłowa i docelowa są takie same");
		}
		List<JsonObject> features = store.where("RC", "RangeConfigurationTemplateCd", source);
		if (features.isEmpty()) {
			return new Reply(404, "Konfiguracja " + source + " nie ma elementów");
		}
		JsonObject copy = null;
		for (JsonObject f : features) {
			store.rows("RC").removeIf(r -> Rows.str(r, "RangeConfigurationTemplateCd").equals(target)
					&& Rows.str(r, "RangeFeatureTypeCd").equals(Rows.str(f, "RangeFeatureTypeCd")));
			copy = f.deepCopy();
			copy.addProperty("RangeConfigurationTemplateCd", target);
			copy.addProperty("TECHLogin", login);
			store.rows("RC").add(copy);
		}
		return Reply.json(api.out("RC", copy));
	}

	/** POST CIEP/{e}/{n} {CompetitorId, ProductsJSON: "[...]"}: stores the whole product list of the entry (insert or replace). */
	private Reply insertProducts(long e, long n, JsonObject body) {
		JsonArray stored = new JsonArray();
		for (var element : JsonParser.parseString(Rows.str(body, "ProductsJSON").isEmpty() ? "[]" : Rows.str(body, "ProductsJSON")).getAsJsonArray()) {
			JsonObject p = element.getAsJsonObject();
			p.addProperty("EventId", e);
			p.addProperty("CompetitorInEventNum", n);
			p.add("CompetitorId", body.get("CompetitorId"));
			if (body.has("TECHLogin")) {
				p.add("TECHLogin", body.get("TECHLogin"));
			}
			for (String f : Tables.ALL.get("CIEP").joined) {
				p.remove(f);
			}
			store.rows("CIEP").removeIf(r -> Rows.sameIn(r, p, Tables.ALL.get("CIEP").keys));
			store.rows("CIEP").add(p);
			stored.add(api.out("CIEP", p));
		}
		JsonObject out = new JsonObject();
		out.add("CompetitorId", body.get("CompetitorId"));
		out.addProperty("ProductsJSON", stored.toString());
		out.add("TECHLogin", body.get("TECHLogin"));
		return Reply.json(out);
	}

	/** DELETE CIEP/{e}/{n}/'A','B': deletes the listed products of the entry. */
	private Reply deleteProducts(long e, String n, String codes) {
		boolean any = false;
		for (String code : codes.split(",")) {
			String cd = code.trim().replaceAll("^'|'$", "");
			any |= store.rows("CIEP").removeAll(store.where("CIEP", "EventId", e, "CompetitorInEventNum", n, "ProductCd", cd));
		}
		return any ? Reply.ok() : new Reply(404, "not found");
	}

	/** P/{e}?inEvent=EVENT: the products usable in the event (of no event or this one, of no competition or one of its). */
	private JsonArray productsInEvent(long e) {
		List<String> comps = competitions(e);
		JsonArray out = new JsonArray();
		for (JsonObject p : store.rows("P")) {
			long pe = Rows.num(p, "EventId");
			String c = Rows.str(p, "CompetitionTypeCd");
			if ((pe == 0 || pe == e) && (c.isEmpty() || comps.contains(c))) {
				out.add(p);
			}
		}
		return out;
	}

	/** S/{e}?inEvent=EVENT: the squads that have an entry of the event. */
	private JsonArray squadsInEvent(long e) {
		JsonArray out = new JsonArray();
		for (JsonObject s : store.rows("S")) {
			if (!store.where("CInE", "EventId", e, "SquadId", Rows.num(s, "SquadId")).isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	/** ALLC.php?EventId=&CompetitionTypeCd=&RangeNum=: the event's certificates (classic and dynamic), all competitions or ranges when absent. */
	private JsonArray allc(Map<String, String> q) {
		String[] counts = { "cntX", "cnt10", "cnt9", "cnt8", "cnt7", "cnt6", "cnt5", "cnt4", "cnt3", "cnt2", "cnt1" };
		JsonArray out = new JsonArray();
		for (String table : new String[] { "CC10", "CD" }) {
			for (JsonObject cert : store.where(table, "EventId", parseLong(q.getOrDefault("EventId", "0")))) {
				if (q.containsKey("CompetitionTypeCd") && !Rows.str(cert, "CompetitionTypeCd").equals(q.get("CompetitionTypeCd"))
						|| q.containsKey("RangeNum") && Rows.num(cert, "RangeNum") != parseLong(q.get("RangeNum"))) {
					continue;
				}
				JsonObject row = cert.deepCopy();
				for (int i = 0; i < RINGS.length; i++) {
					if (row.has(RINGS[i])) {
						row.add(counts[i], row.remove(RINGS[i]));
					}
				}
				out.add(row);
			}
		}
		return out;
	}
}
