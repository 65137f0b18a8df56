/*
 * Declares only string constants: two store names, plus the keys for event details, login, report
 * settings and the year filter.
 */
package com.dorromex.config;

/**
 * Keys of the stored preferences, mainly the details of the chosen event.
 */
public class SharedPreferencesFields {

	public static final String name_main_preferences = "RMSSharedPreferences";

	/**
	 * The string value, not the field name, identifies the entry, so editing a value stops
	 * matching anything saved under the old string.
	 */
	public static final String event_id = "eventId";
	public static final String event_type_cd = "eventTypeCd";
	public static final String event_type_desc = "eventTypeDesc";

	public static final String event_start_dt = "eventStartDt";
	public static final String event_end_dt = "eventEndDt";
	public static final String event_status_cd = "eventStatusCd";
	public static final String event_shooting_range_id = "eventShootingRangeId";
	public static final String event_context = "eventcontext";

	/**
	 * This key string is the same as the value of EnvironmentType._LOGIN_TESTER, "tester".
	 */
	public static final String login = "tester";
	public static final String RIE = "RIE";
	public static final String DSQRT = "DSQRT";
	public static final String event_service_default_event_template = "eventserviceDefaultEventTemplate";

	public static final String report_directory_path = "reportDirectoryPath";
	public static final String report_competitor_schedule_print = "reportCompetitorSchedulePrint";

	/**
	 * This names a second store, separate from name_main_preferences.
	 */
	public static final String range_config_preferences = "RMSRangeConfigPreferences";

	public static final String year_filter = "year_filter";

}
