/*
 * Builds the Retrofit client behind the RestAPI interface and offers two small lookups alongside
 * it. createWebService configures OkHttp with fixed timeouts and basic request logging. It
 * registers a null-on-empty converter ahead of a lenient Gson converter and returns a new RestAPI
 * proxy bound to the base address. getHTTPServerTransResponse turns an HTTP status into a display
 * message, and the environment methods return a fixed schema string. Each createWebService call
 * overwrites the shared static retrofit field, which the constructor resets to null.
 */
package com.dorromex.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorromex.model.ApplicationFunctionalityType;
import com.dorromex.model.CertificateClassic10;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.Club;
import com.dorromex.model.ClubMembership;
import com.dorromex.model.CompetitionCategoryType;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.CompetitionInEventDashboard;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.Competitor;
import com.dorromex.model.CompetitorInCompetitionScore;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.CompetitorOnRange;
import com.dorromex.model.CompetitorOnRangeScore;
import com.dorromex.model.CompetitorPaymentInEventSum;
import com.dorromex.model.CompetitorRanking;
import com.dorromex.model.CompetitorScheduleInEvent;
import com.dorromex.model.CompetitorScoreOnAllRange;
import com.dorromex.model.DSQReasonType;
import com.dorromex.model.Event;
import com.dorromex.model.EventCompetitionProtocol;
import com.dorromex.model.EventCompetitionScoreC10;
import com.dorromex.model.EventProtest;
import com.dorromex.model.EventsCompetitorStartList;
import com.dorromex.model.LicenseCompetitor;
import com.dorromex.model.LicenseJudge;
import com.dorromex.model.PartyPrivacyData;
import com.dorromex.model.Product;
import com.dorromex.model.ProductGroup;
import com.dorromex.model.Range;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.RangeConfigurationTemplate;
import com.dorromex.model.RangeFeatureType;
import com.dorromex.model.RangeInEvent;
import com.dorromex.model.Runs;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.Squad;
import com.dorromex.model.User;
import com.dorromex.model.UserPassword;
import com.dorromex.model.UserRole;
import com.dorromex.model.UserRolePermission;
import com.dorromex.model.UserRoleType;
import com.dorromex.model.WeaponClassType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 
 * Connect to the REST API server
 * 
 */

public class RestAPIConnection {
	private static final String CLASS_TAG = "REST_API_CONNECTION";

	/**
	 * Holds the client from the most recent createWebService call; each call replaces it.
	 */
	private static Retrofit retrofit = null;

	// The server is named by the system property rms.url; without it the program uses its own host.
	private static final String URL_BASE = System.getProperty("rms.url", "http://rms.example/restRMS/");

	/**
	 * ENV_TYPE and ENV_PROD_TYPE hold the same value, "public"; ENV_TEST_TYPE holds "_test".
	 */
	private static final String ENV_TYPE = "public";
	private static final String ENV_PROD_TYPE = "public";
	private static final String ENV_TEST_TYPE = "_test";

	/**
	 * Constructing an instance clears the shared static client for every user of the class.
	 */
	public RestAPIConnection() {
		retrofit = null;
	}

	public static RestAPI createWebService() {
		try {

			// BASIC logs each request line and the response status with timing, but no headers or
			// bodies.
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
			logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

			// A call fails with a timeout if connection setup takes more than 30 seconds, a read
			// more than 20, or a write more than 15.
			final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS);

			// Lenient parsing accepts JSON that strict Gson rejects, such as unquoted names or
			// single-quoted strings.
			final Gson gson = new GsonBuilder().setLenient().create();

			okHttpClientBuilder.addInterceptor(logging);

			// Retrofit consults converter factories in the order they are added, so
			// NullOnEmptyConverterFactory gets the first chance at every response type. baseUrl
			// rejects an address whose path does not end in '/', so an rms.url value without the
			// trailing slash fails here and surfaces as the IllegalStateException below.
			retrofit = new Retrofit.Builder().baseUrl(URL_BASE)
					.client(okHttpClientBuilder.build()).addConverterFactory(new NullOnEmptyConverterFactory())
					.addConverterFactory(GsonConverterFactory.create(gson)).build();

			// Each call returns a new proxy whose methods make HTTP calls through the client built
			// above.
			return retrofit.create(RestAPI.class);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create REST API client for base address: " + URL_BASE, e);
		}
	}

	/**
	 * Get Translation for restAPI message
	 * 
	 * @param res      the response http code
	 * @param extraStr additional response info
	 */
	public static String getHTTPServerTransResponse(int res, String extraStr) {
		String serverInfo = "";

		// Only 500, 404 and 460 get specific texts; any other code, such as 401, gives "unknown
		// error". extraStr is appended to the Polish message for 460 and ignored in every other
		// case.
		switch (res) {
		case 500:
			serverInfo = "server broken";
			break;
		case 404:
			serverInfo = "not found";
			break;
		case 460:
			serverInfo = "Istnieje już na tych zawodach metryka dla zawodnika: " + extraStr;
			break;
		default:
			serverInfo = "unknown error";
			break;

		}
		return serverInfo;
	}

	/**
	 * Returns ENV_TYPE directly, without looking at any class.
	 */
	public static String _getEnvType() {
		return ENV_TYPE;
	}

	/**
	 * 
	 * @return current environment type
	 */
	public static String getEnvType(Object obj) {
		// Compares classes by identity, so obj must be the Class object itself, not an instance.
		// Every branch, including the final else, returns ENV_PROD_TYPE, so the result is "public"
		// for any argument, null included.
		if (obj == ApplicationFunctionalityType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CertificateClassic10.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CertificateDynamic.class) {
			return ENV_PROD_TYPE;
		} else if (obj == Runs.class) {
			return ENV_PROD_TYPE;
		} else if (obj == Club.class) {
			return ENV_PROD_TYPE;
		} else if (obj == ClubMembership.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitionCategoryType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitionInEvent.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitionInEventDashboard.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitionInEventTemplate.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitionType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == LicenseCompetitor.class) {
			return ENV_PROD_TYPE;
		} else if (obj == LicenseJudge.class) {
			return ENV_PROD_TYPE;
		} else if (obj == Competitor.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorInCompetitionScore.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorInEvent.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorInEventProduct.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorScheduleInEvent.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorOnRange.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorOnRangeScore.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorScoreOnAllRange.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorPaymentInEventSum.class) {
			return ENV_PROD_TYPE;
		} else if (obj == PartyPrivacyData.class) {
			return ENV_PROD_TYPE;
		} else if (obj == DSQReasonType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == Event.class) {
			return ENV_PROD_TYPE;
		} else if (obj == EventProtest.class) {
			return ENV_PROD_TYPE;
		} else if (obj == EventCompetitionProtocol.class) {
			return ENV_PROD_TYPE;
		} else if (obj == EventCompetitionScoreC10.class) {
			return ENV_PROD_TYPE;
		} else if (obj == Product.class) {
			return ENV_PROD_TYPE;
		} else if (obj == ProductGroup.class) {
			return ENV_PROD_TYPE;
		} else if (obj == Range.class) {
			return ENV_PROD_TYPE;
		} else if (obj == RangeConfiguration.class) {
			return ENV_PROD_TYPE;
		} else if (obj == RangeConfigurationTemplate.class) {
			return ENV_PROD_TYPE;
		} else if (obj == RangeFeatureType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == RangeInEvent.class) {
			return ENV_PROD_TYPE;
		}

		else if (obj == User.class) {
			return ENV_PROD_TYPE;
		} else if (obj == UserPassword.class) {
			return ENV_PROD_TYPE;
		} else if (obj == UserRole.class) {
			return ENV_PROD_TYPE;
		} else if (obj == UserRolePermission.class) {
			return ENV_PROD_TYPE;
		} else if (obj == UserRoleType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == WeaponClassType.class) {
			return ENV_PROD_TYPE;
		} else if (obj == CompetitorRanking.class) {
			return ENV_PROD_TYPE;
		} else if (obj == EventsCompetitorStartList.class) {
			return ENV_PROD_TYPE;
		} else if (obj == ShootingRange.class) {
			return ENV_PROD_TYPE;
		}else if (obj == Squad.class) {
			return ENV_PROD_TYPE;
		}else {
			return ENV_PROD_TYPE;
		}
	}
}
