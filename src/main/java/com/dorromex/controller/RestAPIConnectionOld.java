/*
 * Builds a Retrofit client for the REST API that logs full HTTP bodies, and maps a few HTTP status
 * codes to display messages. The Retrofit instance is held in a static field that createWebService
 * overwrites on every call and the constructor clears.
 */
package com.dorromex.controller;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAPIConnectionOld {
   private static final String CLASS_TAG = "REST_API_CONNECTION";
   private final static String URL_BASE = "http://www.club-server.example";
   private static final String ENV_TYPE = "test";
   private static Retrofit retrofit;

   public RestAPIConnectionOld() {
      retrofit = null;
   }

   /**
    * Returns null instead of throwing when building fails, so callers must check the result.
    * Retrofit consults converter factories in the order they are added, so
    * NullOnEmptyConverterFactory sees each response body before Gson does.
    */
   public static RestAPI createWebService() {
      try {
         HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
         logging.setLevel(HttpLoggingInterceptor.Level.BODY);
         OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
         okHttpClientBuilder.addInterceptor(logging);
         retrofit = new Retrofit.Builder().baseUrl(URL_BASE)
                                          .client(okHttpClientBuilder.build()).addConverterFactory(new NullOnEmptyConverterFactory())
                                          .addConverterFactory(GsonConverterFactory.create())
                                          .build();
         return retrofit.create(RestAPI.class);
      } catch (Exception e) {
         System.out.println("Cannot connect to database server");
         return null;
      }
   }

   /**
    * Only 400 uses exStr, appending it to its message; 404 and 500 get fixed texts, and every
    * other code falls to the default.
    */
   public static String getHTTPServerTransResponse(int res, String exStr) {
      switch (res) {
         case 400:
            return "Istnieje już na tych zawodach metryka dla zawodnika: " + exStr;
         case 404:
            return "not found";
         case 500:
            return "server broken";
         default:
            return "unknown error";
      }
   }


   public static String getEnvType() {
      return ENV_TYPE;
   }
}
