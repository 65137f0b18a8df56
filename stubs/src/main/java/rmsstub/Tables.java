package rmsstub;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Stand-in for the program's REST server: the plain tables, one definition per path prefix of
 * RestAPI. Keys are the JSON names in the order the path templates name them.
 */
final class Tables {
	private Tables() {
	}

	static final class Table {
		final String name;
		final String[] keys;
		/** The last key is assigned max+1 (within the other keys) when the client sends 0. */
		boolean auto;
		/** Other fields whose values may occur only once (460 on POST and PUT). */
		String[] unique = {};
		/** Fields the GET path segments filter on, when not the keys; "^F" = F starts with it. */
		String[] getBy;
		/** Fields filled from other tables on output, never stored. */
		String[] joined = {};
		/** Fields a PUT leaves alone when the body sends them as 0. */
		String[] keepIfZero = {};
		/** POST of an existing key replaces the row instead of answering 460. */
		boolean upsert;
		Comparator<JsonObject> order;

		Table(String name, String... keys) {
			this.name = name;
			this.keys = keys;
			this.getBy = keys;
		}

		Table auto() {
			auto = true;
			return this;
		}

		Table unique(String... f) {
			unique = f;
			return this;
		}

		Table getBy(String... f) {
			getBy = f;
			return this;
		}

		Table joined(String... f) {
			joined = f;
			return this;
		}

		Table keepIfZero(String... f) {
			keepIfZero = f;
			return this;
		}

		Table upsert() {
			upsert = true;
			return this;
		}

		Table order(Comparator<JsonObject> c) {
			order = c;
			return this;
		}
	}

	static Comparator<JsonObject> byText(String field) {
		return Comparator.comparing(r -> Rows.str(r, field));
	}

	static Comparator<JsonObject> byNum(String field) {
		return Comparator.comparingLong(r -> Rows.num(r, field));
	}

	static final Map<String, Table> ALL = new LinkedHashMap<>();

	private static void add(Table t) {
		ALL.put(t.name, t);
	}

	static {
		add(new Table("CD", "EventId", "CompetitionTypeCd", "RangeNum", "CompetitorInEventNum"));
		add(new Table("CC10", "EventId", "CompetitionTypeCd", "RangeNum", "CompetitorInEventNum"));
		add(new Table("R", "EventId", "CompetitionTypeCd", "RangeNum", "CompetitorInEventNum", "RunNum").order(byNum("RunNum")));
		add(new Table("CInE", "EventId", "CompetitorInEventNum").auto().unique("EventId", "CompetitorId")
				.getBy("EventId", "CompetitorInEventNum", "SquadId")
				.joined("LastName", "FirstName", "MiddleName", "ClubName", "ActualPZSSLicense", "SquadName")
				.keepIfZero("SquadId").order(byNum("CompetitorInEventNum")));
		add(new Table("Event", "EventId").auto().unique("EventTypeCd", "EventStartDt", "ShootingRangeId")
				.getBy("EventId", "^EventStartDt").order(byText("EventStartDt")));
		add(new Table("ES", "EventId", "EventStatusCd", "ESStartDt").joined("EventStatusDesc").order(byText("ESStartDt")));
		add(new Table("ETT", "EventTemplateTypeCd"));
		add(new Table("RCT", "RangeConfigurationTemplateCd"));
		add(new Table("RFT", "RangeFeatureTypeCd"));
		add(new Table("RC", "RangeConfigurationTemplateCd", "RangeFeatureTypeCd").joined("RangeFeatureOrderNum"));
		add(new Table("Range", "EventId", "CompetitionTypeCd", "RangeNum"));
		add(new Table("CInET", "EventTemplateTypeCd", "CompetitionTypeCd").joined("EventTemplateTypeDesc", "CompetitionTypeDesc"));
		add(new Table("WCT", "EventTypeCd", "WeaponClassTypeCd"));
		add(new Table("CompetitionType", "CompetitionTypeCd"));
		add(new Table("CCT", "CompetitionCategoryTypeCd"));
		add(new Table("EventType", "EventTypeCd"));
		add(new Table("EST", "EventStatusCd"));
		add(new Table("Club", "ClubId").auto().unique("ClubName"));
		add(new Table("Competitor", "CompetitorId").auto().joined("ClubName", "ActualPZSSLicense").keepIfZero("ClubId")
				.order(byText("LastName").thenComparing(byText("FirstName"))));
		add(new Table("CM", "CompetitorId", "ClubId", "MembershipStartDt").joined("ClubName"));
		add(new Table("CL", "CompetitorId", "ValidYearVal"));
		add(new Table("JL", "PartyId", "ShootingSportCategoryCd", "LicenseNum"));
		add(new Table("PPD", "PartyId", "PrivacyDataTypeCd"));
		add(new Table("DSQRT", "DSQReasonTypeCd"));
		add(new Table("UX", "UserId").auto().unique("LoginName").getBy("UserId", "LoginName")
				.joined("LastName", "FirstName", "MiddleName", "Email", "PhoneNum"));
		add(new Table("UR", "UserId", "UserRoleTypeCd").joined("UserRoleTypeDesc"));
		add(new Table("URT", "CategoryUserRoleTypeCd", "UserRoleTypeCd"));
		add(new Table("URP", "UserRoleTypeCd", "AppFunTypeCd").joined("UserRoleTypeDesc", "AppFunTypeDesc"));
		add(new Table("UC", "UserId", "ClassificationStartDt").upsert()
				.order(byText("ClassificationStartDt").reversed()));
		add(new Table("UIER", "EventId", "UserId").getBy("EventId", "UserId", "UserInEventRoleCd")
				.joined("CompetitorId", "LoginName", "LastName", "FirstName", "MiddleName", "UserRoleTypeDesc",
						"LicenseClassNum", "LicenseNum"));
		add(new Table("UOR", "EventId", "UserId", "CompetitionTypeCd").upsert()
				.joined("CompetitorId", "LoginName", "CompetitorName"));
		add(new Table("AFT", "AppFunTypeCd"));
		add(new Table("P", "ProductCd"));
		add(new Table("CIEP", "EventId", "CompetitorInEventNum", "ProductCd").joined("LastName", "FirstName", "MiddleName", "ClubName"));
		add(new Table("EP", "EventId", "ProtestNum").auto().joined("ProtesterName", "HandlerName", "HandlerRoleName"));
		add(new Table("S", "SquadId").auto());
		add(new Table("SR", "ShootingRangeId").auto());
	}
}
