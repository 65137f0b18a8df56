/*
 * Declares the HTTP endpoints of a remote service as a Retrofit interface. Each method becomes one
 * request: the annotation gives the verb and a relative URL template, each @Path argument is
 * percent-encoded into its {name} slot, and each @Query argument is appended as name=value. A
 * Retrofit instance built elsewhere supplies the base URL and the body converter and creates the
 * implementation. Calling a method only builds a Call; nothing is sent until execute() or
 * enqueue(), and each Call runs once (clone() makes a fresh one). Every method sends an env query
 * parameter, every PUT and DELETE returns Call<Void>, and the last two methods use paths starting
 * with '/', which Retrofit resolves from the host root instead of under the base URL's path.
 */
package com.dorromex.controller;

import com.dorromex.model.ApplicationFunctionalityType;
import com.dorromex.model.CertificateClassic10;
import com.dorromex.model.CertificateDownload;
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
import com.dorromex.model.CompetitorInEventProductInsert;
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
import com.dorromex.model.EventCompetitionScoreDyn;
import com.dorromex.model.EventProtest;
import com.dorromex.model.EventStatus;
import com.dorromex.model.EventStatusType;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.EventType;
import com.dorromex.model.EventsCompetitorStartList;
import com.dorromex.model.LicenseCompetitor;
import com.dorromex.model.LicenseJudge;
import com.dorromex.model.PartyPrivacyData;
import com.dorromex.model.Product;
import com.dorromex.model.Range;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.RangeConfigurationTemplate;
import com.dorromex.model.RangeFeatureType;
import com.dorromex.model.RangeInEvent;
import com.dorromex.model.Runs;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.Squad;
import com.dorromex.model.User;
import com.dorromex.model.UserClassification;
import com.dorromex.model.UserInEventRole;
import com.dorromex.model.UserOnRange;
import com.dorromex.model.UserPermission;
import com.dorromex.model.UserRole;
import com.dorromex.model.UserRolePermission;
import com.dorromex.model.UserRoleType;
import com.dorromex.model.WeaponClassType;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The main interface responsible for getting/inserting/updating/deleting via API REST.
 */
public interface RestAPI {

    // CertificateDynamic table queries controller
    @GET("CD/{EventId}/{CompetitionTypeCd}")
    Call<List<CertificateDynamic>> getDynamicCertificateByCompetition(@Path("EventId") long eventId,
                                                                      @Path("CompetitionTypeCd") String competitionTypeCd,
                                                                      @Query("env") String env);

    @GET("CD/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<List<CertificateDynamic>> getDynamicCertificateByRange(@Path("EventId") long eventId,
                                                                @Path("CompetitionTypeCd") String competitionTypeCd,
                                                                @Path("RangeNum") short rangeNum,
                                                                @Query("env") String env);

    /**
     * Fills in all four key segments but is still typed as a List. Callers therefore take the
     * element from a list that may be empty, instead of receiving a single object as
     * insertDynamicCertificate does.
     */
    @GET("CD/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}")
    Call<List<CertificateDynamic>> getDynamicCertificate(@Path("EventId") long eventId,
                                                         @Path("CompetitionTypeCd") String competitionTypeCd,
                                                         @Path("RangeNum") short rangeNum,
                                                         @Path("CompetitorInEventNum") short competitorInEventNum,
                                                         @Query("env") String env);

    /**
     * The certificate is serialized as the request body by the Retrofit instance's converter. The
     * reply is converted into a new CertificateDynamic object, so the argument itself is never
     * updated with what the server sends back.
     */
    @POST("CD")
    Call<CertificateDynamic> insertDynamicCertificate(@Body CertificateDynamic certificateDynamic,
                                                      @Query("env") String env);

    /**
     * The four path segments choose the record to replace and the body carries the new values.
     * Both come from separate arguments and nothing here checks that they agree. With Call<Void>
     * the reply body is dropped, so success shows only through Response.isSuccessful() and the
     * status code.
     */
    @PUT("CD/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}")
    Call<Void> updateDynamicCertificate(@Path("EventId") long eventId,
                                        @Path("CompetitionTypeCd") String competitionTypeCd,
                                        @Path("RangeNum") short rangeNum,
                                        @Path("CompetitorInEventNum") short competitorInEventNum,
                                        @Body CertificateDynamic certificateDynamic,
                                        @Query("env") String env);

    // Runs table queries controller
    @GET("R/{EventId}/{CompetitionTypeCd}")
    Call<List<Runs>> getRunsByCompetition(@Path("EventId") long eventId,
                                          @Path("CompetitionTypeCd") String competitionTypeCd,
                                          @Query("env") String env);

    /**
     * Same prefix as getRunsByCompetition plus RangeNum. For eventId 12, code "AB" and rangeNum 2
     * the request is R/12/AB/2?env=<env>.
     */
    @GET("R/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<List<Runs>> getRunsByRange(@Path("EventId") long eventId,
                                    @Path("CompetitionTypeCd") String competitionTypeCd,
                                    @Path("RangeNum") short rangeNum, @Query("env") String env);

    @GET("R/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}")
    Call<List<Runs>> getRunsByCompetitor(@Path("EventId") long eventId,
                                         @Path("CompetitionTypeCd") String competitionTypeCd,
                                         @Path("RangeNum") short rangeNum,
                                         @Path("CompetitorInEventNum") short competitorInEventNum,
                                         @Query("summary") short summarizationMethod,
                                         @Query("env") String env);

    /**
     * The fullest R key has five segments ending in RunNum, so a single run is addressed as
     * R/12/AB/2/14/3. The result is still a List that may be empty.
     */
    @GET("R/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}/{RunNum}")
    Call<List<Runs>> getRuns(@Path("EventId") long eventId,
                                   @Path("CompetitionTypeCd") String competitionTypeCd,
                                   @Path("RangeNum") short rangeNum,
                                   @Path("CompetitorInEventNum") short competitorInEventNum,
                                   @Path("RunNum") short runNum,
                                   @Query("env") String env);

    /**
     * Posts a Runs body with no path key; the reply converts into a new Runs object. Any key the
     * body needs must already be set in the object, because no key travels in the URL.
     */
    @POST("R")
    Call<Runs> insertRuns(@Body Runs runs,
                          @Query("env") String env);

    /**
     * Uses the same five-segment key as getRuns, followed by the replacement Runs body. Keep the
     * segment order identical to getRuns when changing either method, because the templates are
     * plain strings and the compiler cannot see a mismatch.
     */
    @PUT("R/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}/{RunNum}")
    Call<Void> updateRuns(@Path("EventId") long eventId,
                          @Path("CompetitionTypeCd") String competitionTypeCd,
                          @Path("RangeNum") short rangeNum,
                          @Path("CompetitorInEventNum") short competitorInEventNum,
                          @Path("RunNum") short runNum,
                          @Body Runs runs,
                          @Query("env") String env);

    @DELETE("R/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}/{RunNum}")
    Call<Void> deleteRuns(@Path("EventId") long eventId,
                          @Path("CompetitionTypeCd") String competitionTypeCd,
                          @Path("RangeNum") short rangeNum,
                          @Path("CompetitorInEventNum") short competitorInEventNum,
                          @Path("RunNum") short runNum,
                          @Query("env") String env);

    // CertificateClassic10 table queries controller
    @GET("CC10/{EventId}/{CompetitionTypeCd}")
    Call<List<CertificateClassic10>> getClassic10CertificateByCompetition(@Path("EventId") long eventId,
                                                                          @Path("CompetitionTypeCd") String competitionTypeCd,
                                                                          @Query("env") String env);

    /**
     * Same URL layout as the CD range read, but under the CC10 prefix and converted into
     * CertificateClassic10.
     */
    @GET("CC10/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<List<CertificateClassic10>> getClassic10CertificateByRange(@Path("EventId") long eventId,
                                                                    @Path("CompetitionTypeCd") String competitionTypeCd,
                                                                    @Path("RangeNum") short rangeNum,
                                                                    @Query("env") String env);

    /**
     * Full four-segment key under CC10, still typed as a List, so callers take the entry from a
     * possibly empty list.
     */
    @GET("CC10/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}")
    Call<List<CertificateClassic10>> getClassic10Certificate(@Path("EventId") long eventId,
                                                             @Path("CompetitionTypeCd") String competitionTypeCd,
                                                             @Path("RangeNum") short rangeNum,
                                                             @Path("CompetitorInEventNum") short competitorInEventNum,
                                                             @Query("env") String env);

    /**
     * Posts a CertificateClassic10 body and converts the reply into a new CertificateClassic10
     * object.
     */
    @POST("CC10")
    Call<CertificateClassic10> insertClassic10Certificate(@Body CertificateClassic10 certificateClassic10,
                                                          @Query("env") String env);

    /**
     * Replaces the CC10 record named by the four path segments with the body. The reply body is
     * ignored, and only the HTTP status tells whether it worked.
     */
    @PUT("CC10/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}")
    Call<Void> updateClassic10Certificate(@Path("EventId") long eventId,
                                          @Path("CompetitionTypeCd") String competitionTypeCd,
                                          @Path("RangeNum") short rangeNum,
                                          @Path("CompetitorInEventNum") short competitorInEventNum,
                                          @Body CertificateClassic10 certificateClassic10,
                                          @Query("env") String env);

    // CompetitorInEvent table queries controller
    @GET("CInE")
    Call<List<CompetitorInEvent>> getAllCompetitorInEvent(@Query("env") String env);

    /**
     * Lists CompetitorInEvent rows under one event id; the request is CInE/<eventId>?env=<env>.
     */
    @GET("CInE/{EventId}")
    Call<List<CompetitorInEvent>> getCompetitorInEventByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Adds the competitor's number in the event. This read is typed as a single CompetitorInEvent,
     * so the converter turns the body into one object, not a list.
     */
    @GET("CInE/{EventId}/{CompetitorInEventNum}")
    Call<CompetitorInEvent> getCompetitorInEvent(@Path("EventId") long eventId,
                                                 @Path("CompetitorInEventNum") short competitorInEventNum,
                                                 @Query("env") String env);

    /**
     * Three segments: event, competitor number and squadId. squadId is an int, unlike the short
     * numbers used elsewhere, so it takes values beyond 32767. Even so, the result is a List.
     */
    @GET("CInE/{EventId}/{CompetitorInEventNum}/{SquadId}")
    Call<List<CompetitorInEvent>> getCompetitorInEventBySquad(@Path("EventId") long eventId,
                                                              @Path("CompetitorInEventNum") short competitorInEventNum,
                                                              @Path("SquadId") int squadId,
                                                              @Query("env") String env);

    /**
     * Posts a new CompetitorInEvent body; the converted reply is a new object, separate from the
     * argument.
     */
    @POST("CInE")
    Call<CompetitorInEvent> insertCompetitorInEvent(@Body CompetitorInEvent competitorInEvent,
                                                    @Query("env") String env);

    /**
     * Two-segment key matching getCompetitorInEvent, with the replacement values in the body.
     */
    @PUT("CInE/{EventId}/{CompetitorInEventNum}")
    Call<Void> updateCompetitorInEvent(@Path("EventId") long eventId,
                                       @Path("CompetitorInEventNum") short competitorInEventNum,
                                       @Body CompetitorInEvent competitorInEvent,
                                       @Query("env") String env);

    /**
     * Adds SquadId as a third path segment and a ToUpdateNum query string alongside the body. If
     * toUpdateNum is null, Retrofit leaves ToUpdateNum out of the URL entirely, while a non-null
     * value is sent as text.
     */
    @PUT("CInE/{EventId}/{CompetitorInEventNum}/{SquadId}")
    Call<Void> updateCompetitorInEventToSquad(@Path("EventId") long eventId,
                                              @Path("CompetitorInEventNum") short competitorInEventNum,
                                              @Path("SquadId") int squadId,
                                              @Body CompetitorInEvent competitorInEvent,
                                              @Query("ToUpdateNum") String toUpdateNum,
                                              @Query("env") String env);

    // CompetitorScheduleInEvent table queries controller
    @GET("CSiE/{EventId}/{CompetitorInEventNum}")
    Call<List<CompetitorScheduleInEvent>> getCompetitorScheduleInEvent(@Path("EventId") long eventId,
                                                                                                @Path("CompetitorInEventNum") short competitorInEventNum,
                                                                                                @Query("env") String env);

    // CompetitorOnRange table queries controller
    @GET("COR")
    Call<List<CompetitorOnRange>> getAllCompetitorsOnRangeList(
            @Query("env") String env);

    /**
     * settledInd is a primitive boolean, so SettledInd=true or SettledInd=false is always in the
     * query. The filter can never be omitted from this method, e.g.
     * COR/12?SettledInd=false&env=<env>.
     */
    @GET("COR/{EventId}")
    Call<List<CompetitorOnRange>> getCompetitorsOnRangeByEvent(@Path("EventId") long eventId,
                                                               @Query("SettledInd") boolean settledInd,
                                                               @Query("env") String env);

    /**
     * Event, competition code and range number go in the path, while squadId and settledInd are
     * primitives sent as query values on every call. squadId 0 still produces SquadId=0 rather
     * than dropping the parameter.
     */
    @GET("COR/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<List<CompetitorOnRange>> getCompetitorsOnRangeList(@Path("EventId") long eventId,
                                                            @Path("CompetitionTypeCd") String competitionTypeCd,
                                                            @Path("RangeNum") short rangeNum,
                                                            @Query("SquadId") int squadId,
                                                            @Query("SettledInd") boolean settledInd,
                                                            @Query("env") String env);

    /**
     * Extends the path with CompetitorInEventNum and keeps the always-sent SettledInd flag. The
     * result is a list, which may hold several entries or none.
     */
    @GET("COR/{EventId}/{CompetitionTypeCd}/{RangeNum}/{CompetitorInEventNum}")
    Call<List<CompetitorOnRange>> getCompetitorOnRange(@Path("EventId") long eventId,
                                                       @Path("CompetitionTypeCd") String competitionTypeCd,
                                                       @Path("RangeNum") short rangeNum,
                                                       @Path("CompetitorInEventNum") short competitorInEventNum,
                                                       @Query("SettledInd") boolean settledInd,
                                                       @Query("env") String env);

    /**
     * Posts a CompetitorOnRange body with no path key; the reply converts into a new
     * CompetitorOnRange.
     */
    @POST("COR")
    Call<CompetitorOnRange> insertCompetitorOnRange(@Body CompetitorOnRange competitorOnRange,
                                                    @Query("env") String env);

    // Event table queries controller
    @GET("Event")
    Call<List<Event>> getAllEvents(@Query("env") String env);

    /**
     * Both segments are in the path, and the year is a String placed verbatim apart from
     * percent-encoding. No number formatting happens here, so eventId 12 and year "2020" give
     * Event/12/2020?env=<env>.
     */
    @GET("Event/{EventId}/{Year}")
    Call<List<Event>> getEventsByYear(@Path("EventId") long eventId,
                                      @Path("Year") String year,
                                      @Query("env") String env);

    /**
     * Single-object read keyed only by eventId, so the reply is converted into one Event.
     */
    @GET("Event/{EventId}")
    Call<Event> getEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Posts an Event body without an id in the URL; any id the server assigns can only be read
     * from the converted reply.
     */
    @POST("Event")
    Call<Event> insertEvent(@Body Event event, @Query("env") String env);

    /**
     * Replaces the event named by the path id with the body. The reply body is ignored and only
     * the status is visible.
     */
    @PUT("Event/{EventId}")
    Call<Void> updateEvent(@Path("EventId") long eventId, @Body Event event, @Query("env") String env);

    /**
     * Deletes by event id alone and sends no body.
     */
    @DELETE("Event/{EventId}")
    Call<Void> deleteEvent(@Path("EventId") long eventId, @Query("env") String env);

    // EventStatus table queries controller
    @GET("ES")
    Call<List<EventStatus>> getAllEventStatus(@Query("env") String env);

    /**
     * Lists EventStatus rows under one event; the reply is a list, possibly empty.
     */
    @GET("ES/{EventId}")
    Call<List<EventStatus>> getEventStatusByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * The key is event id, status code and start date, with the date sent as a caller-formatted
     * String. Retrofit percent-encodes it, so a '/' inside the date becomes %2F and stays within
     * one segment instead of adding a new one.
     */
    @GET("ES/{EventId}/{EventStatusTypeCd}/{StartDt}")
    Call<EventStatus> getEventStatus(@Path("EventId") long eventId,
                                     @Path("EventStatusTypeCd") String eventStatusTypeCd,
                                     @Path("StartDt") String startDate,
                                     @Query("env") String env);

    /**
     * Posts a new EventStatus body and converts the reply into an EventStatus.
     */
    @POST("ES")
    Call<EventStatus> insertEventStatus(@Body EventStatus eventStatus, @Query("env") String env);

    /**
     * Same three-segment key as getEventStatus, so startDate must be the same string form used to
     * read the row. A date written differently produces a different URL.
     */
    @PUT("ES/{EventId}/{EventStatusTypeCd}/{StartDt}")
    Call<Void> updateEventStatus(@Path("EventId") long eventId,
                                 @Path("EventStatusTypeCd") String eventStatusTypeCd,
                                 @Path("StartDt") String startDate,
                                 @Body EventStatus eventStatus,
                                 @Query("env") String env);

    /**
     * Deletes by the three-segment status key and sends no body.
     */
    @DELETE("ES/{EventId}/{EventStatusTypeCd}/{StartDt}")
    Call<Void> deleteEventStatus(@Path("EventId") long eventId,
                                 @Path("EventStatusTypeCd") String eventStatusTypeCd,
                                 @Path("StartDt") String startDate,
                                 @Query("env") String env);

    // EventTemplateType table queries controller
    @GET("ETT")
    Call<List<EventTemplateType>> getAllEventTemplateType(@Query("env") String env);

    /**
     * Keyed by one template code but typed as a List, unlike the single-object reads of the other
     * code tables below.
     */
    @GET("ETT/{EventTemplateTypeCd}")
    Call<List<EventTemplateType>> getEventTemplateType(@Path("EventTemplateTypeCd") String eventTemplateTypeCd,
                                                               @Query("env") String env);

    /**
     * Posts an EventTemplateType body and converts the reply into a new object.
     */
    @POST("ETT")
    Call<EventTemplateType> insertEventTemplateType(@Body EventTemplateType evtt, @Query("env") String env);

    /**
     * The code in the path names the record and the body holds its new values. Nothing here checks
     * that the code matches one inside the body.
     */
    @PUT("ETT/{EventTemplateTypeCd}")
    Call<Void> updateEventTemplateType(@Path("EventTemplateTypeCd") String eventTemplateTypeCd,
                                       @Body EventTemplateType evtt,
                                       @Query("env") String env);

    /**
     * Deletes the template type named by its code and sends no body.
     */
    @DELETE("ETT/{EventTemplateTypeCd}")
    Call<Void> deleteEventTemplateType(@Path("EventTemplateTypeCd") String eventTemplateTypeCd,
                                       @Query("env") String env);

    // RangeConfigurationTemplate table queries controller
    @GET("RCT")
    Call<List<RangeConfigurationTemplate>> getAllRangeConfigurationTemplate(
            @Query("env") String env);

    /**
     * Single-object read: the converter turns the reply into one RangeConfigurationTemplate.
     */
    @GET("RCT/{RangeConfigurationTemplateCd}")
    Call<RangeConfigurationTemplate> getRangeConfigurationTemplate(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Query("env") String env);

    /**
     * Posts a new template body; the code travels inside the body because the URL carries no key.
     */
    @POST("RCT")
    Call<RangeConfigurationTemplate> insertRangeConfigurationTemplate(
            @Body RangeConfigurationTemplate rangeConfigurationTemplate,
            @Query("env") String env);

    /**
     * Replaces the template whose code fills the path segment. The reply body is dropped because
     * of Call<Void>.
     */
    @PUT("RCT/{RangeConfigurationTemplateCd}")
    Call<Void> updateRangeConfigurationTemplate(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Body RangeConfigurationTemplate rangeConfigurationTemplate,
            @Query("env") String env);

    @DELETE("RCT/{RangeConfigurationTemplateCd}")
    Call<Void> deleteRangeConfigurationTemplate(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Query("env") String env);

    // RangeFeatureType table queries controller
    @GET("RFT")
    Call<List<RangeFeatureType>> getAllRangeFeatureType(
            @Query("env") String env);

    /**
     * Reads one RangeFeatureType by its code as a single object.
     */
    @GET("RFT/{RangeFeatureTypeCd}")
    Call<RangeFeatureType> getRangeFeatureType(
            @Path("RangeFeatureTypeCd") String rangeFeatureTypeCd,
            @Query("env") String env);

    /**
     * Posts a RangeFeatureType body and converts the reply into a new instance.
     */
    @POST("RFT")
    Call<RangeFeatureType> insertRangeFeatureType(
            @Body RangeFeatureType rangeFeatureType,
            @Query("env") String env);

    /**
     * Updates the feature type named in the path with the body's values; only the HTTP status
     * reports the outcome.
     */
    @PUT("RFT/{RangeFeatureTypeCd}")
    Call<Void> updateRangeFeatureType(
            @Path("RangeFeatureTypeCd") String rangeFeatureTypeCd,
            @Body RangeFeatureType rangeFeatureType,
            @Query("env") String env);

    /**
     * Deletes the feature type named by its code and sends no body.
     */
    @DELETE("RFT/{RangeFeatureTypeCd}")
    Call<Void> deleteRangeFeatureType(
            @Path("RangeFeatureTypeCd") String rangeFeatureTypeCd,
            @Query("env") String env);

    // RangeConfiguration table queries controller
    @GET("RC")
    Call<List<RangeConfiguration>> getAllRangeConfiguration(
            @Query("env") String env);

    /**
     * Lists RangeConfiguration rows under one template code, e.g. RC/<templateCd>?env=<env>.
     */
    @GET("RC/{RangeConfigurationTemplateCd}")
    Call<List<RangeConfiguration>> getRangeConfigurationByTemplate(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Query("env") String env);

    /**
     * Two segments, template code then feature type code, narrow the list. The order matters,
     * because both are Strings and swapping them still compiles.
     */
    @GET("RC/{RangeConfigurationTemplateCd}/{RangeFeatureTypeCd}")
    Call<List<RangeConfiguration>> getRangeConfiguration(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Path("RangeFeatureTypeCd") String rangeFeatureTypeCd,
            @Query("env") String env);

    /**
     * Posts one RangeConfiguration body with no key in the URL.
     */
    @POST("RC")
    Call<RangeConfiguration> insertRangeConfiguration(
            @Body RangeConfiguration rangeConfiguration,
            @Query("env") String env);

    /**
     * A POST without a body: source and target template codes fill two path segments, and Login is
     * a query value dropped if null. The path has the same two-segment shape as
     * getRangeConfiguration and updateRangeConfiguration, so only the HTTP verb separates the
     * requests. The reply converts into a single RangeConfiguration.
     */
    @POST("RC/{RCTSourceCd}/{RCTTargetCd}")
    Call<RangeConfiguration> copyRangeConfiguration(
            @Path("RCTSourceCd") String rangeConfigurationTemplateSourceCd,
            @Path("RCTTargetCd") String rangeConfigurationTemplateTargetCd,
            @Query("Login") String login,
            @Query("env") String env);

    /**
     * Uses the same template-then-feature key as getRangeConfiguration, followed by the
     * replacement body.
     */
    @PUT("RC/{RangeConfigurationTemplateCd}/{RangeFeatureTypeCd}")
    Call<Void> updateRangeConfiguration(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Path("RangeFeatureTypeCd") String rangeFeatureTypeCd,
            @Body RangeConfiguration rangeConfiguration,
            @Query("env") String env);

    /**
     * Deletes by the template and feature code pair and sends no body.
     */
    @DELETE("RC/{RangeConfigurationTemplateCd}/{RangeFeatureTypeCd}")
    Call<Void> deleteRangeConfiguration(
            @Path("RangeConfigurationTemplateCd") String rangeConfigurationTemplateCd,
            @Path("RangeFeatureTypeCd") String rangeFeatureTypeCd,
            @Query("env") String env);

    // Range table queries controller

    @GET("Range")
    Call<List<Range>> getAllRanges(@Query("env") String env);

    /**
     * Lists ranges for one event; the request is Range/<eventId>?env=<env>.
     */
    @GET("Range/{EventId}")
    Call<List<Range>> getRangesByEvent(@Path("EventId") long eventId,
                                       @Query("env") String env);

    /**
     * Narrows the event's ranges to one competition code given as the second segment.
     */
    @GET("Range/{EventId}/{CompetitionTypeCd}")
    Call<List<Range>> getRangesByCompetition(@Path("EventId") long eventId,
                                             @Path("CompetitionTypeCd") String competitionTypeCd,
                                             @Query("env") String env);

    /**
     * The full three-part range key, still typed as a List, so callers read the entry from a
     * possibly empty list.
     */
    @GET("Range/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<List<Range>> getRange(@Path("EventId") long eventId,
                                     @Path("CompetitionTypeCd") String competitionTypeCd,
                                     @Path("RangeNum") short rangeNum,
                                     @Query("env") String env);

    /**
     * Posts a Range body; the key fields must already be inside it, since the URL carries none.
     */
    @POST("Range")
    Call<Range> insertRange(@Body Range range, @Query("env") String env);

    /**
     * Same three-segment key as getRange. Event id, competition code and range number must match
     * the row to be replaced.
     */
    @PUT("Range/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<Void> updateRange(@Path("EventId") long eventId,
                           @Path("CompetitionTypeCd") String competitionTypeCd,
                           @Path("RangeNum") short rangeNum,
                           @Body Range range,
                           @Query("env") String env);

    /**
     * Deletes the range named by the three segments and sends no body.
     */
    @DELETE("Range/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<Void> deleteRange(@Path("EventId") long eventId,
                           @Path("CompetitionTypeCd") String competitionTypeCd,
                           @Path("RangeNum") short rangeNum,
                           @Query("env") String env);

    // CompetitionInEvent table queries controller
    @GET("CIEvent")
    Call<List<CompetitionInEvent>> getAllCompetitionInEvent(@Query("env") String env);

    /**
     * Lists competitions for a single event id, returned as a list.
     */
    @GET("CIEvent/{EventId}")
    Call<List<CompetitionInEvent>> getCompetitionInEvent(@Path("EventId") long eventId,
                                   @Query("env") String env);

    // CompetitionInEventTemplate table queries controller
    @GET("CInET")
    Call<List<CompetitionInEventTemplate>> getAllCompetitionInEventTemplate(@Query("env") String env);

    /**
     * Lists competition templates under one event template code.
     */
    @GET("CInET/{EventTemplateTypeCd}")
    Call<List<CompetitionInEventTemplate>> getCompetitionInEventTemplateByEventType(
           @Path("EventTemplateTypeCd") String eventTemplateTypeCd,
           @Query("env") String env);

    /**
     * Template code then competition code select one entry, which is converted into a single
     * CompetitionInEventTemplate.
     */
    @GET("CInET/{EventTemplateTypeCd}/{CompetitionTypeCd}")
    Call<CompetitionInEventTemplate> getCompetitionInEventTemplate(
           @Path("EventTemplateTypeCd") String eventTemplateTypeCd,
           @Path("CompetitionTypeCd") String competitionTypeCd,
           @Query("env") String env);

    /**
     * Posts a CompetitionInEventTemplate body and converts the reply into a new object.
     */
    @POST("CInET")
    Call<CompetitionInEventTemplate> insertCompetitionInEventTemplate(@Body CompetitionInEventTemplate competitionInEventTemplate, @Query("env") String env);

    /**
     * Replaces the entry named by the same two codes used in getCompetitionInEventTemplate.
     */
    @PUT("CInET/{EventTemplateTypeCd}/{CompetitionTypeCd}")
    Call<Void> updateCompetitionInEventTemplate(
           @Path("EventTemplateTypeCd") String eventTemplateTypeCd,
           @Path("CompetitionTypeCd") String competitionTypeCd,
           @Body CompetitionInEventTemplate competitionInEventTemplate,
           @Query("env") String env);

    /**
     * Deletes by the template and competition code pair and sends no body.
     */
    @DELETE("CInET/{EventTemplateTypeCd}/{CompetitionTypeCd}")
    Call<Void> deleteCompetitionInEventTemplate(
           @Path("EventTemplateTypeCd") String eventTemplateTypeCd,
           @Path("CompetitionTypeCd") String competitionTypeCd,
           @Query("env") String env);

    // RangeInEvent table queries controller
    @GET("RIE")
    Call<List<RangeInEvent>> getAllRangesInEvent(@Query("env") String env);

    /**
     * Lists RangeInEvent rows for one event.
     */
    @GET("RIE/{EventId}")
    Call<List<RangeInEvent>> getRangesInEventByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Adds the competition code to narrow the event's ranges.
     */
    @GET("RIE/{EventId}/{CompetitionTypeCd}")
    Call<List<RangeInEvent>> getRangesInEventByCompetition(@Path("EventId") long eventId,
                                                           @Path("CompetitionTypeCd") String competitionTypeCd,
                                                           @Query("env") String env);

    /**
     * Full three-part key, still typed as a List.
     */
    @GET("RIE/{EventId}/{CompetitionTypeCd}/{RangeNum}")
    Call<List<RangeInEvent>> getRangeInEventByRangeNum(@Path("EventId") long eventId,
                                                    @Path("CompetitionTypeCd") String competitionTypeCd,
                                                    @Path("RangeNum") short rangeNum,
                                                    @Query("env") String env);

    // WeaponClassType table queries controller
    @GET("WCT")
    Call<List<WeaponClassType>> getAllWeaponClassType(@Query("env") String env);

    /**
     * Lists weapon classes under one event type code.
     */
    @GET("WCT/{EventTypeCd}")
    Call<List<WeaponClassType>> getWeaponClassTypeByEventType(@Path("EventTypeCd") String eventTypeCd,
                                                              @Query("env") String env);

    /**
     * Event type code then weapon class code. This is typed as a List even though both key parts
     * are given.
     */
    @GET("WCT/{EventTypeCd}/{WeaponClassTypeCd}")
    Call<List<WeaponClassType>> getWeaponClassType(@Path("EventTypeCd") String eventTypeCd,
                                                 @Path("WeaponClassTypeCd") String weaponClassTypeCd,
                                                 @Query("env") String env);

    /**
     * Posts a WeaponClassType body and converts the reply into a new instance.
     */
    @POST("WCT")
    Call<WeaponClassType> insertWeaponClassType(@Body WeaponClassType wct, @Query("env") String env);

    /**
     * Two-code key, with the replacement body passed as updatedWCT. The reply body is discarded.
     */
    @PUT("WCT/{EventTypeCd}/{WeaponClassTypeCd}")
    Call<Void> updateWeaponClassType(@Path("EventTypeCd") String eventTypeCd,
                                     @Path("WeaponClassTypeCd") String weaponClassTypeCd,
                                     @Body WeaponClassType updatedWCT,
                                     @Query("env") String env);

    /**
     * Deletes by the event type and weapon class code pair.
     */
    @DELETE("WCT/{EventTypeCd}/{WeaponClassTypeCd}")
    Call<Void> deleteWeaponClassType(@Path("EventTypeCd") String eventTypeCd,
                                     @Path("WeaponClassTypeCd") String weaponClassTypeCd,
                                     @Query("env") String env);

    // CompetitionType table queries controller
    @GET("CompetitionType")
    Call<List<CompetitionType>> getAllCompetitionType(@Query("env") String env);

    /**
     * Reads one CompetitionType by code and converts the reply into a single object.
     */
    @GET("CompetitionType/{CompetitionTypeCd}")
    Call<CompetitionType> getCompetitionType(@Path("CompetitionTypeCd") String competitionTypeCd, @Query("env") String env);

    /**
     * Posts a CompetitionType body and converts the reply into a new one.
     */
    @POST("CompetitionType")
    Call<CompetitionType> insertCompetitionType(@Body CompetitionType ct, @Query("env") String env);

    /**
     * Replaces the competition type named in the path with the body; only the status reports the
     * outcome.
     */
    @PUT("CompetitionType/{CompetitionTypeCd}")
    Call<Void> updateCompetitionType(@Path("CompetitionTypeCd") String competitionTypeCd,
                                     @Body CompetitionType ct,
                                     @Query("env") String env);

    /**
     * Deletes the competition type named by its code.
     */
    @DELETE("CompetitionType/{CompetitionTypeCd}")
    Call<Void> deleteCompetitionType(@Path("CompetitionTypeCd") String competitionTypeCd, @Query("env") String env);

    // CompetitionCategoryType table queries controller
    @GET("CCT")
    Call<List<CompetitionCategoryType>> getAllCompetitionCategoryType(@Query("env") String env);

    /**
     * Reads one CompetitionCategoryType by code as a single object.
     */
    @GET("CCT/{CompetitionCategoryTypeCd}")
    Call<CompetitionCategoryType> getCompetitionCategoryType(@Path("CompetitionCategoryTypeCd") String competitionCategoryTypeCd, @Query("env") String env);

    /**
     * Posts a CompetitionCategoryType body and converts the reply into a new instance.
     */
    @POST("CCT")
    Call<CompetitionCategoryType> insertCompetitionCategoryType(@Body CompetitionCategoryType cct, @Query("env") String env);

    /**
     * Updates the category named by the path code with the body's values.
     */
    @PUT("CCT/{CompetitionCategoryTypeCd}")
    Call<Void> updateCompetitionCategoryType(@Path("CompetitionCategoryTypeCd") String competitionCategoryTypeCd,
                                      @Body CompetitionCategoryType cct,
                                      @Query("env") String env);

    /**
     * Deletes the category named by its code and sends no body.
     */
    @DELETE("CCT/{CompetitionCategoryTypeCd}")
    Call<Void> deleteCompetitionCategoryType(@Path("CompetitionCategoryTypeCd") String competitionCategoryTypeCd, @Query("env") String env);

    // EventType table queries controller
    @GET("EventType")
    Call<List<EventType>> getAllEventType(@Query("env") String env);

    /**
     * Reads one EventType by code as a single object.
     */
    @GET("EventType/{EventTypeCd}")
    Call<EventType> getEventType(@Path("EventTypeCd") String eventTypeCd, @Query("env") String env);

    /**
     * Posts an EventType body and converts the reply into a new object.
     */
    @POST("EventType")
    Call<EventType> insertEventType(@Body EventType et, @Query("env") String env);

    /**
     * Replaces the event type named in the path with the body.
     */
    @PUT("EventType/{EventTypeCd}")
    Call<Void> updateEventType(@Path("EventTypeCd") String eventTypeCd,
                                      @Body EventType et,
                                      @Query("env") String env);

    /**
     * Deletes the event type named by its code.
     */
    @DELETE("EventType/{EventTypeCd}")
    Call<Void> deleteEventType(@Path("EventTypeCd") String eventTypeCd, @Query("env") String env);

    // EventStatusType table queries controller
    @GET("EST")
    Call<List<EventStatusType>> getAllEventStatusType(@Query("env") String env);

    /**
     * Reads one EventStatusType by code as a single object.
     */
    @GET("EST/{EventStatusTypeCd}")
    Call<EventStatusType> getEventStatusType(@Path("EventStatusTypeCd") String eventStatusTypeCd, @Query("env") String env);

    /**
     * Posts an EventStatusType body and converts the reply into a new object.
     */
    @POST("EST")
    Call<EventStatusType> insertEventStatusType(@Body EventStatusType est, @Query("env") String env);

    /**
     * Replaces the status type named by its code with the body.
     */
    @PUT("EST/{EventStatusTypeCd}")
    Call<Void> updateEventStatusType(@Path("EventStatusTypeCd") String eventStatusTypeCd,
                               @Body EventStatusType est,
                               @Query("env") String env);

    /**
     * Deletes the status type named by its code.
     */
    @DELETE("EST/{EventStatusTypeCd}")
    Call<Void> deleteEventStatusType(@Path("EventStatusTypeCd") String eventStatusTypeCd, @Query("env") String env);

    // Club table queries controller
    @GET("Club")
    Call<List<Club>> getAllClubs(@Query("env") String env);

    /**
     * Reads one Club by its numeric id, converted into a single object.
     */
    @GET("Club/{ClubId}")
    Call<Club> getClub(@Path("ClubId") long clubId, @Query("env") String env);

    /**
     * Posts a Club body; any id assigned by the server is only visible in the converted reply.
     */
    @POST("Club")
    Call<Club> insertClub(@Body Club club, @Query("env") String env);

    /**
     * Replaces the club named by the path id with the body.
     */
    @PUT("Club/{ClubId}")
    Call<Void> updateClub(@Path("ClubId") long clubId, @Body Club club, @Query("env") String env);

    /**
     * Deletes the club named by its id.
     */
    @DELETE("Club/{ClubId}")
    Call<Void> deleteClub(@Path("ClubId") long clubId, @Query("env") String env);

    // Competitor table queries controller
    @GET("Competitor")
    Call<List<Competitor>> getAllCompetitors(@Query("LikeStr") String likeString, @Query("env") String env);

    /**
     * Reads one Competitor by numeric id as a single object.
     */
    @GET("Competitor/{CompetitorId}")
    Call<Competitor> getCompetitor(@Path("CompetitorId") long competitorId, @Query("env") String env);

    /**
     * Posts a Competitor body and converts the reply into a new Competitor.
     */
    @POST("Competitor")
    Call<Competitor> insertCompetitor(@Body Competitor c, @Query("env") String env);

    /**
     * Replaces the competitor named by the path id with the body's values.
     */
    @PUT("Competitor/{CompetitorId}")
    Call<Void> updateCompetitor(@Path("CompetitorId") long competitorId,
                                       @Body Competitor competitor,
                                       @Query("env") String env);

    /**
     * Deletes the competitor named by its id.
     */
    @DELETE("Competitor/{CompetitorId}")
    Call<Void> deleteCompetitor(@Path("CompetitorId") long competitorId, @Query("env") String env);

    // ClubMembership table queries controller
    @GET("CM")
    Call<List<ClubMembership>> getAllClubMemberships(@Query("env") String env);

    /**
     * Lists a competitor's club memberships, returned as a list.
     */
    @GET("CM/{CompetitorId}")
    Call<List<ClubMembership>> getClubMembershipsByCompetitor(@Path("CompetitorId") long competitorId, @Query("env") String env);

    /**
     * The key is competitor id, club id and a start date string, in that order. Two adjacent long
     * parameters can be swapped without a compiler error, which would address a different
     * membership.
     */
    @GET("CM/{CompetitorId}/{ClubId}/{StartDt}")
    Call<ClubMembership> getClubMembership(@Path("CompetitorId") long competitorId,
                                           @Path("ClubId") long clubId,
                                           @Path("StartDt") String startDate,
                                           @Query("env") String env);

    /**
     * Posts a ClubMembership body and converts the reply into a new object.
     */
    @POST("CM")
    Call<ClubMembership> insertClubMembership(@Body ClubMembership cm, @Query("env") String env);

    /**
     * Same three-part key as getClubMembership, followed by the replacement body. startDate must
     * be the same text used for reads.
     */
    @PUT("CM/{CompetitorId}/{ClubId}/{StartDt}")
    Call<Void> updateClubMembership(@Path("CompetitorId") long competitorId,
                                    @Path("ClubId") long clubId,
                                    @Path("StartDt") String startDate,
                                    @Body ClubMembership clubMembership,
                                    @Query("env") String env);

    /**
     * Deletes the membership named by the three-part key.
     */
    @DELETE("CM/{CompetitorId}/{ClubId}/{StartDt}")
    Call<Void> deleteClubMembership(@Path("CompetitorId") long competitorId,
                                    @Path("ClubId") long clubId,
                                    @Path("StartDt") String startDate,
                                    @Query("env") String env);

    // PZSSLicense table queries controller
    @GET("CL")
    Call<List<LicenseCompetitor>> getAllPZSSLicense(@Query("env") String env);

    /**
     * Lists licenses for a competitor. The URL has the same one-segment shape as
     * getPZSSLicenseByNum, so only the value placed in the segment differs between the two
     * requests.
     */
    @GET("CL/{CompetitorId}")
    Call<List<LicenseCompetitor>> getPZSSLicenseByCompetitor(@Path("CompetitorId") long competitorId, @Query("env") String env);

    /**
     * Adds the validity year as a short, so competitor 7 and year 2021 give CL/7/2021?env=<env>.
     */
    @GET("CL/{CompetitorId}/{ValidYearVal}")
    Call<List<LicenseCompetitor>> getPZSSLicenseByYear(@Path("CompetitorId") long competitorId,
                                                @Path("ValidYearVal") short validYearValue,
                                                @Query("env") String env);

    /**
     * A licence number String fills the single segment that getPZSSLicenseByCompetitor fills with
     * a competitor id.
     */
    @GET("CL/{LicenceNum}")
    Call<List<LicenseCompetitor>> getPZSSLicenseByNum(@Path("LicenceNum") String licenceNum, @Query("env") String env);

    /**
     * Posts a LicenseCompetitor body and converts the reply into a new one.
     */
    @POST("CL")
    Call<LicenseCompetitor> insertPZSSLicense(@Body LicenseCompetitor cl, @Query("env") String env);

    /**
     * Updates the license named by competitor id and year. This Java overload is chosen when a
     * long and a short are passed.
     */
    @PUT("CL/{CompetitorId}/{ValidYearVal}")
    Call<Void> updatePZSSLicense(@Path("CompetitorId") long competitorId,
                                 @Path("ValidYearVal") short validYearValue,
                                 @Body LicenseCompetitor pzssLicense,
                                 @Query("env") String env);

    /**
     * Overload keyed by the license number string. The compiler picks it when a String comes
     * first, and the request takes the one-segment CL/<num> form.
     */
    @PUT("CL/{LicenseNum}")
    Call<Void> updatePZSSLicense(@Path("LicenseNum") String licenseNum,
                                        @Body LicenseCompetitor pzssLicense,
                                        @Query("env") String env);

    /**
     * Deletes by competitor id and year.
     */
    @DELETE("CL/{CompetitorId}/{ValidYearVal}")
    Call<Void> deletePZSSLicense(@Path("CompetitorId") long competitorId,
                                 @Path("ValidYearVal") short validYearValue,
                                 @Query("env") String env);

    /**
     * Deletes by license number. Its one-segment form has the same shape as the one-segment update
     * above, with only the verb differing.
     */
    @DELETE("CL/{LicenseNum}")
    Call<Void> deletePZSSLicense(@Path("LicenseNum") String licenseNum, @Query("env") String env);

    // JudgeLicense table queries controller
    @GET("JL")
    Call<List<LicenseJudge>> getAllJudgeLicense(@Query("env") String env);

    /**
     * queryDt is a String query value; passing null omits it, so the request becomes just
     * JL/<partyId>?env=<env>.
     */
    @GET("JL/{PartyId}")
    Call<List<LicenseJudge>> getJudgeLicenseByParty(@Path("PartyId") long partyId, @Query("queryDt") String queryDate, @Query("env") String env);

    /**
     * Adds the category code as a second segment and keeps the optional queryDt.
     */
    @GET("JL/{PartyId}/{ShootingSportCategoryCd}")
    Call<List<LicenseJudge>> getJudgeLicenseByCategory(@Path("PartyId") long partyId,
                                                 @Path("ShootingSportCategoryCd") String shootingSportCategoryCd,
                                                 @Query("queryDt") String queryDate,
                                                 @Query("env") String env);

    /**
     * Party, category and license number make the full path key, and the optional queryDt stays in
     * the query. The result is still a List.
     */
    @GET("JL/{PartyId}/{ShootingSportCategoryCd}/{LicenseNum}")
    Call<List<LicenseJudge>> getJudgeLicenseByLicenseNum(@Path("PartyId") long partyId,
                                                 @Path("ShootingSportCategoryCd") String shootingSportCategoryCd,
                                                 @Path("LicenseNum") String licenseNum,
                                                 @Query("queryDt") String queryDate,
                                                 @Query("env") String env);

    /**
     * Posts a LicenseJudge body and converts the reply into a new object.
     */
    @POST("JL")
    Call<LicenseJudge> insertJudgeLicense(@Body LicenseJudge cl, @Query("env") String env);

    /**
     * Replaces the judge license named by the three path segments with the body.
     */
    @PUT("JL/{PartyId}/{ShootingSportCategoryCd}/{LicenseNum}")
    Call<Void> updateJudgeLicense(@Path("PartyId") long partyId,
                               @Path("ShootingSportCategoryCd") String shootingSportCategoryCd,
                               @Path("LicenseNum") String licenseNum,
                               @Body LicenseJudge judgesLicense,
                               @Query("env") String env);

    /**
     * Deletes the judge license named by the three-part key.
     */
    @DELETE("JL/{PartyId}/{ShootingSportCategoryCd}/{LicenseNum}")
    Call<Void> deleteJudgeLicense(@Path("PartyId") long partyId,
                                   @Path("ShootingSportCategoryCd") String shootingSportCategoryCd,
                                   @Path("LicenseNum") String licenseNum,
                                   @Query("env") String env);

    // PartyPrivacyData table queries controller
    @GET("PPD/{PartyId}")
    Call<List<PartyPrivacyData>> getPartyPrivacyDataByParty(@Path("PartyId") long partyId, @Query("env") String env);

    /**
     * Narrows a party's privacy data by its type code; the result is a list.
     */
    @GET("PPD/{PartyId}/{PrivacyDataTypeCd}")
    Call<List<PartyPrivacyData>> getPartyPrivacyDataByPrivacy(@Path("PartyId") long partyId,
                                                           @Path("PrivacyDataTypeCd") String privacyDataTypeCd,
                                                           @Query("env") String env);

    /**
     * Posts a PartyPrivacyData body and converts the reply into a new object.
     */
    @POST("PPD")
    Call<PartyPrivacyData> insertPartyPrivacyData(@Body PartyPrivacyData ppd, @Query("env") String env);

    /**
     * Updates the entry named by the party id and type code with the body.
     */
    @PUT("PPD/{PartyId}/{PrivacyDataTypeCd}")
    Call<Void> updatePartyPrivacyData(@Path("PartyId") long partyId,
                               @Path("PrivacyDataTypeCd") String privacyDataTypeCd,
                               @Body PartyPrivacyData partyPrivacyData,
                               @Query("env") String env);

    /**
     * Deletes by the party id and type code pair and sends no body.
     */
    @DELETE("PPD/{PartyId}/{PrivacyDataTypeCd}")
    Call<Void> deletePartPrivacyData(@Path("PartyId") long partyId,
                                   @Path("PrivacyDataTypeCd") String privacyDataTypeCd,
                                   @Query("env") String env);


    // DSQReasonType table queries controller
    @GET("DSQRT")
    Call<List<DSQReasonType>> getAllDSQReasonType(@Query("env") String env);

    /**
     * Reads one DSQReasonType by code as a single object.
     */
    @GET("DSQRT/{DSQReasonTypeCd}")
    Call<DSQReasonType> getDSQReasonType(@Path("DSQReasonTypeCd") String DSQReasonTypeCd, @Query("env") String env);

    /**
     * Posts a DSQReasonType body and converts the reply into a new instance.
     */
    @POST("DSQRT")
    Call<DSQReasonType> insertDSQReasonType(@Body DSQReasonType ct, @Query("env") String env);

    /**
     * Replaces the reason type named by its code with the body.
     */
    @PUT("DSQRT/{DSQReasonTypeCd}")
    Call<Void> updateDSQReasonType(@Path("DSQReasonTypeCd") String DSQReasonTypeCd,
                              @Body DSQReasonType ct,
                              @Query("env") String env);

    /**
     * Deletes the reason type named by its code.
     */
    @DELETE("DSQRT/{DSQReasonTypeCd}")
    Call<Void> deleteDSQReasonType(@Path("DSQReasonTypeCd") String DSQReasonTypeCd, @Query("env") String env);

    // CompetitorOnRangeScore queries controller
    @GET("CORS/{EventId}/{CompetitionTypeCd}/{WeaponClassTypeCd}")
    Call<List<CompetitorOnRangeScore>> getCORSByWeaponClass(@Path("EventId") long eventId,
                                                            @Path("CompetitionTypeCd") String competitionTypeCd,
                                                            @Path("WeaponClassTypeCd") String weaponClassTypeCd,
                                                            @Query("env") String env);

    /**
     * Drops the weapon class segment that getCORSByWeaponClass has, so the request stops at the
     * competition code.
     */
    @GET("CORS/{EventId}/{CompetitionTypeCd}")
    Call<List<CompetitorOnRangeScore>> getCORSByCompetitionType(@Path("EventId") long eventId,
                                                            @Path("CompetitionTypeCd") String competitionTypeCd,
                                                            @Query("env") String env);

    // CompetitorInCompetitionScore queries controller
    @GET("CICS/{EventId}")
    Call<List<CompetitorInCompetitionScore>> getCICSByEvent(@Path("EventId") long eventId, @Query("env") String env);


    /**
     * The whole list of competition codes travels as one String in a single path segment. Retrofit
     * percent-encodes characters not allowed in a segment, so any separator the caller chooses
     * stays inside that one segment.
     */
    @GET("CICS/{EventId}/{CompetitionTypesList}")
    Call<List<CompetitorInCompetitionScore>> getCICSByCompetitionTypesList(@Path("EventId") long eventId,
                                                       @Path("CompetitionTypesList") String competitionTypesList,
                                                       @Query("env") String env);

    // CompetitionInEventDashboard queries controller
    @GET("CIED/{EventId}")
    Call<List<CompetitionInEventDashboard>> getCIEDByEvent(@Path("EventId") long eventId, @Query("env") String env);


    /**
     * Same single-segment list convention as getCICSByCompetitionTypesList, but under the CIED
     * prefix and converted into dashboard rows.
     */
    @GET("CIED/{EventId}/{CompetitionTypesList}")
    Call<List<CompetitionInEventDashboard>> getCIEDByCompetitionTypesList(@Path("EventId") long eventId,
                                                                      @Path("CompetitionTypesList") String competitionTypesList,
                                                                      @Query("env") String env);

    // User table queries controller
    @GET("UX")
    Call<List<User>> getAllUsers(@Query("env") String env);

    /**
     * Keyed by one user id but typed as a List, so the user is read as the first entry of a
     * possibly empty list.
     */
    @GET("UX/{UserId}")
    Call<List<User>> getUserById(@Path("UserId") long userId, @Query("env") String env);

    /**
     * Sends both a user id and a login string as path segments. The login is percent-encoded, so
     * characters such as '/' or spaces stay within the segment.
     */
    @GET("UX/{UserId}/{UserLogin}")
    Call<List<User>> getUserByLogin(@Path("UserId") long userId, @Path("UserLogin") String userLogin, @Query("env") String env);

    /**
     * Posts a User body and converts the reply into a new User.
     */
    @POST("UX")
    Call<User> insertUser(@Body User user, @Query("env") String env);

    /**
     * Replaces the user named by the path id with the body.
     */
    @PUT("UX/{UserId}")
    Call<Void> updateUser(@Path("UserId") long userId,
                          @Body User user,
                          @Query("env") String env);

    /**
     * Deletes the user named by its id and sends no body.
     */
    @DELETE("UX/{UserId}")
    Call<Void> deleteUser(@Path("UserId") long userId, @Query("env") String env);

    // UserRole table queries controller
    @GET("UR")
    Call<List<UserRole>> getAllUserRole(@Query("env") String env);

    /**
     * Lists roles for one user id. The URL has the same one-segment shape as
     * getUserRoleByRoleType, so only the value in the segment differs.
     */
    @GET("UR/{UserId}")
    Call<List<UserRole>> getUserRoleByUserId(@Path("UserId") long userId, @Query("env") String env);

    /**
     * A role type code fills the same single segment that getUserRoleByUserId fills with a user
     * id.
     */
    @GET("UR/{UserRoleTypeCd}")
    Call<List<UserRole>> getUserRoleByRoleType(@Path("UserRoleTypeCd") String roleType, @Query("env") String env);

    /**
     * User id then role type code; typed as a List.
     */
    @GET("UR/{UserId}/{UserRoleTypeCd}")
    Call<List<UserRole>> getUserRole(@Path("UserId") long userId,
                                 @Path("UserRoleTypeCd") String roleType,
                                 @Query("env") String env);

    /**
     * Posts a UserRole body and converts the reply into a new object.
     */
    @POST("UR")
    Call<UserRole> insertUserRole(@Body UserRole userRole, @Query("env") String env);

    /**
     * Updates the role named by the user id and role type code with the body.
     */
    @PUT("UR/{UserId}/{UserRoleTypeCd}")
    Call<Void> updateUserRole(@Path("UserId") long userId,
                                 @Path("UserRoleTypeCd") String roleType,
                                 @Body UserRole userRole,
                                 @Query("env") String env);

    /**
     * Deletes by the user id and role type code pair.
     */
    @DELETE("UR/{UserId}/{UserRoleTypeCd}")
    Call<Void> deleteUserRole(@Path("UserId") long userId,
                                 @Path("UserRoleTypeCd") String roleType,
                                 @Query("env") String env);
    // UserRoleType table query controller
    @GET("URT")
    Call<List<UserRoleType>> getAllUserRoleType(@Query("env") String env);

    /**
     * Lists role types under a category code.
     */
    @GET("URT/{CategoryUserRoleTypeCd}")
    Call<List<UserRoleType>> getUserRoleTypeByCategory(@Path("CategoryUserRoleTypeCd") String category,
                                                       @Query("env") String env);

    /**
     * Category code then role code; the reply converts into a single UserRoleType.
     */
    @GET("URT/{CategoryUserRoleTypeCd}/{UserRoleTypeCd}")
    Call<UserRoleType> getUserRoleType(@Path("CategoryUserRoleTypeCd") String category,
                               @Path("UserRoleTypeCd") String role,
                               @Query("env") String env);

    /**
     * Posts a UserRoleType body and converts the reply into a new instance.
     */
    @POST("URT")
    Call<UserRoleType> insertUserRoleType(@Body UserRoleType userRoleType, @Query("env") String env);

    /**
     * Same category-then-role key as getUserRoleType, with the replacement body.
     */
    @PUT("URT/{CategoryUserRoleTypeCd}/{UserRoleTypeCd}")
    Call<Void> updateUserRoleType(@Path("CategoryUserRoleTypeCd") String category,
                              @Path("UserRoleTypeCd") String role,
                              @Body UserRoleType userRoleType,
                              @Query("env") String env);

    /**
     * Deletes by the category and role code pair.
     */
    @DELETE("URT/{CategoryUserRoleTypeCd}/{UserRoleTypeCd}")
    Call<Void> deleteUserRoleType(@Path("CategoryUserRoleTypeCd") String category,
                              @Path("UserRoleTypeCd") String role,
                              @Query("env") String env);

    // UserRolePermission table query controller
    @GET("URP")
    Call<List<UserRolePermission>> getAllURP(@Query("env") String env);

    /**
     * Lists permissions granted to one role type code.
     */
    @GET("URP/{UserRoleTypeCd}")
    Call<List<UserRolePermission>> getURPByUserRoleTypeCd(@Path("UserRoleTypeCd") String userRoleTypeCd,
                                                       @Query("env") String env);

    /**
     * Role code then application function code; typed as a List.
     */
    @GET("URP/{UserRoleTypeCd}/{AppFunTypeCd}")
    Call<List<UserRolePermission>> getURP(@Path("UserRoleTypeCd") String role,
                                     @Path("AppFunTypeCd") String app,
                                     @Query("env") String env);

    /**
     * Posts a UserRolePermission body and converts the reply into a new object.
     */
    @POST("URP")
    Call<UserRolePermission> insertURP(@Body UserRolePermission userRolePermission, @Query("env") String env);

    /**
     * Replaces the permission named by the role and function codes with the body.
     */
    @PUT("URP/{UserRoleTypeCd}/{AppFunTypeCd}")
    Call<Void> updateURP(@Path("UserRoleTypeCd") String role,
                     @Path("AppFunTypeCd") String app,
                     @Body UserRolePermission userRolePermission,
                     @Query("env") String env);

    /**
     * Deletes by the role and function code pair.
     */
    @DELETE("URP/{UserRoleTypeCd}/{AppFunTypeCd}")
    Call<Void> deleteURP(@Path("UserRoleTypeCd") String role,
                     @Path("AppFunTypeCd") String app,
                     @Query("env") String env);

    // UserClassification table query controller
    @GET("UC")
    Call<List<UserClassification>> getAllUserClassifications(@Query("env") String env);

    /**
     * Lists classifications for one user id.
     */
    @GET("UC/{UserId}")
    Call<List<UserClassification>> getUserClassificationsByUser(@Path("UserId") long userId, @Query("env") String env);

    /**
     * User id plus a start date string; the reply converts into a single UserClassification.
     */
    @GET("UC/{UserId}/{StartDt}")
    Call<UserClassification> getUserClassification(@Path("UserId") long userId,
                                                   @Path("StartDt") String startDate,
                                                   @Query("env") String env);

    /**
     * Posts a UserClassification body. This group offers no update call, so changes here go
     * through delete and insert.
     */
    @POST("UC")
    Call<UserClassification> insertUserClassification(@Body UserClassification userClassification, @Query("env") String env);

    /**
     * Deletes by user id and the same start date string used for reads.
     */
    @DELETE("UC/{UserId}/{StartDt}")
    Call<Void> deleteUserClassification(@Path("UserId") long userId,
                                        @Path("StartDt") String startDate,
                                        @Query("env") String env);

    // UserPermissions table query controller
    @GET("UP/{UserId}")
    Call<List<UserPermission>> getUPByUserId(@Path("UserId") long userId, @Query("env") String env);

    /**
     * Adds an event id after the user id to narrow the permission list; both values are longs, so
     * their order is checked only by position.
     */
    @GET("UP/{UserId}/{EventId}")
    Call<List<UserPermission>> getUPByUserIdInEvent(@Path("UserId") long userId,
                                                    @Path("EventId") long eventId,
                                                    @Query("env") String env);

    // UserInEventRole table query controller
    @GET("UIER/{EventId}")
    Call<List<UserInEventRole>> getUsersInEventRoleByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Event id comes first and user id second, the reverse of getUPByUserIdInEvent, so both longs
     * need care when passing them.
     */
    @GET("UIER/{EventId}/{UserId}")
    Call<List<UserInEventRole>> getUsersInEventRoleByUser(@Path("EventId") long eventId,
                                        @Path("UserId") long userId, @Query("env") String env);

    /**
     * Adds the in-event role code as a third segment; the result is still a List.
     */
    @GET("UIER/{EventId}/{UserId}/{UserInEventRoleCd}")
    Call<List<UserInEventRole>> getUsersInEventRoleByRole(@Path("EventId") long eventId,
                                             @Path("UserId") long userId,
                                             @Path("UserInEventRoleCd") String inEventRole,
                                             @Query("env") String env);

    /**
     * Posts a UserInEventRole body and converts the reply into a new object.
     */
    @POST("UIER")
    Call<UserInEventRole> insertUserInEventRole(@Body UserInEventRole userInEventRole, @Query("env") String env);

    /**
     * Updates using only event and user ids, one segment fewer than getUsersInEventRoleByRole. The
     * role is therefore not part of this URL.
     */
    @PUT("UIER/{EventId}/{UserId}")
    Call<Void> updateUserInEventRole(@Path("EventId") long eventId,
                               @Path("UserId") long userId,
                               @Body UserInEventRole userInEventRole,
                               @Query("env") String env);

    /**
     * Deletes by the same two-segment event and user key as the update.
     */
    @DELETE("UIER/{EventId}/{UserId}")
    Call<Void> deleteUserInEventRole(@Path("EventId") long eventId,
                                     @Path("UserId") long userId,
                                     @Query("env") String env);


    // UserOnRange table query controller
    @GET("UOR/{EventId}")
    Call<List<UserOnRange>> getUsersOnRangeByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Lists UserOnRange rows for one user within one event.
     */
    @GET("UOR/{EventId}/{UserId}")
    Call<List<UserOnRange>> getUsersOnRangeByUser(@Path("EventId") long eventId,
                                                  @Path("UserId") long userId, @Query("env") String env);

    /**
     * The third segment is a competition type code, so the full path is
     * UOR/<eventId>/<userId>/<competitionTypeCd>.
     */
    @GET("UOR/{EventId}/{UserId}/{CompetitionTypeCd}")
    Call<List<UserOnRange>> getUsersOnRangeByLogin(@Path("EventId") long eventId,
                                             @Path("UserId") long userId,
                                             @Path("CompetitionTypeCd") String competitionTypeCd,
                                             @Query("env") String env);

    /**
     * Posts a UserOnRange body and converts the reply into a new instance.
     */
    @POST("UOR")
    Call<UserOnRange> insertUserOnRange(@Body UserOnRange userOnRange, @Query("env") String env);

    /**
     * Same three-part key as getUsersOnRangeByLogin, followed by the replacement body.
     */
    @PUT("UOR/{EventId}/{UserId}/{CompetitionTypeCd}")
    Call<Void> updateUserOnRange(@Path("EventId") long eventId,
                                  @Path("UserId") long userId,
                                  @Path("CompetitionTypeCd") String competitionTypeCd,
                                 @Body UserOnRange userOnRange,
                                  @Query("env") String env);

    /**
     * Deletes by the event, user and competition code triple.
     */
    @DELETE("UOR/{EventId}/{UserId}/{CompetitionTypeCd}")
    Call<Void> deleteUserOnRange(@Path("EventId") long eventId,
                                  @Path("UserId") long userId,
                                  @Path("CompetitionTypeCd") String competitionTypeCd,
                                  @Query("env") String env);

    // AppFunType table query controller
    @GET("AFT")
    Call<List<ApplicationFunctionalityType>> getAllAppFunType(@Query("env") String env);

    /**
     * Reads one ApplicationFunctionalityType by code as a single object.
     */
    @GET("AFT/{AppFunTypeCd}")
    Call<ApplicationFunctionalityType> getAppFunType(@Path("AppFunTypeCd") String appFunTypeCd, @Query("env") String env);

    /**
     * Posts an ApplicationFunctionalityType body and converts the reply into a new object.
     */
    @POST("AFT")
    Call<ApplicationFunctionalityType> insertAppFunType(@Body ApplicationFunctionalityType applicationFunctionalityType, @Query("env") String env);

    /**
     * Replaces the function type named by its code with the body.
     */
    @PUT("AFT/{AppFunTypeCd}")
    Call<Void> updateAppFunType(@Path("AppFunTypeCd") String appFunTypeCd,
                                    @Body ApplicationFunctionalityType applicationFunctionalityType,
                                    @Query("env") String env);

    /**
     * Deletes the function type named by its code.
     */
    @DELETE("AFT/{AppFunTypeCd}")
    Call<Void> deleteAppFunType(@Path("AppFunTypeCd") String appFunTypeCd, @Query("env") String env);


    // Product table query controller
    @GET("P")
    Call<List<Product>> getAllProducts(@Query("env") String env);

    /**
     * Lists products for an event, with an optional inEvent query string that is dropped when
     * null. The path has the same one-segment shape as getProduct.
     */
    @GET("P/{EventId}")
    Call<List<Product>> getProductInEvent(@Path("EventId") long eventId,
                                          @Query("inEvent") String inEvent, @Query("env") String env);

    /**
     * A product code fills the single segment that getProductInEvent fills with an event id, and
     * the reply converts into one Product.
     */
    @GET("P/{ProductCd}")
    Call<Product> getProduct(@Path("ProductCd") String productCd, @Query("env") String env);

    /**
     * Posts a Product body and converts the reply into a new Product.
     */
    @POST("P")
    Call<Product> insertProduct(@Body Product product, @Query("env") String env);

    /**
     * Replaces the product named by its code with the body.
     */
    @PUT("P/{ProductCd}")
    Call<Void> updateProduct(@Path("ProductCd") String productCd,
                             @Body Product product,
                             @Query("env") String env);

    /**
     * Deletes the product named by its code.
     */
    @DELETE("P/{ProductCd}")
    Call<Void> deleteProduct(@Path("ProductCd") String productCd, @Query("env") String env);

    // CompetitorInEventProduct table query controller
    @GET("CIEP")
    Call<List<CompetitorInEventProduct>> getAllCIEP(@Query("ProductGroupCd") String productGroupCd, @Query("mode") String mode, @Query("env") String env);

    /**
     * Narrows by event id in the path; ProductGroupCd and mode are optional query strings, each
     * omitted when null.
     */
    @GET("CIEP/{EventId}")
    Call<List<CompetitorInEventProduct>> getCIEPByEvent(@Path("EventId") long eventId,
                                                        @Query("ProductGroupCd") String productGroupCd,
                                                        @Query("mode") String mode,
                                                        @Query("env") String env);

    /**
     * Adds the competitor number to the path and keeps the same two optional query filters.
     */
    @GET("CIEP/{EventId}/{CompetitorInEventNum}")
    Call<List<CompetitorInEventProduct>> getCIEPByCompetitor(@Path("EventId") long eventId,
                                        @Path("CompetitorInEventNum") short competitorInEventNum,
                                        @Query("ProductGroupCd") String productGroupCd,
                                        @Query("mode") String mode,
                                        @Query("env") String env
    );

    /**
     * Event, competitor number and product code form the path key, and the reply converts into one
     * CompetitorInEventProduct. Only mode is sent as an extra filter here.
     */
    @GET("CIEP/{EventId}/{CompetitorInEventNum}/{ProductCd}")
    Call<CompetitorInEventProduct> getCIEP(@Path("EventId") long eventId,
                                           @Path("CompetitorInEventNum") short competitorInEventNum,
                                           @Path("ProductCd") String productCd,
                                           @Query("mode") String mode,
                                           @Query("env") String env);

    /**
     * Posts a CompetitorInEventProduct body with no key in the URL.
     */
    @POST("CIEP")
    Call<CompetitorInEventProduct> insertCIEP(@Body CompetitorInEventProduct competitorProduct, @Query("env") String env);

    /**
     * Unlike insertCIEP, this carries the event id and competitor number in the path as well as a
     * CompetitorInEventProductInsert body. Retrofit binds by annotation, not by position, so the
     * body being listed first does not change the URL, e.g. CIEP/12/14?env=<env>.
     */
    @POST("CIEP/{EventId}/{CompetitorInEventNum}")
    Call<CompetitorInEventProductInsert> insertCIEPIns(@Body CompetitorInEventProductInsert competitorProduct,
                                                       @Path("EventId") long eventId,
                                                       @Path("CompetitorInEventNum") short competitorInEventNum,
                                                       @Query("env") String env);

    /**
     * Replaces the product row named by the three path segments with the body.
     */
    @PUT("CIEP/{EventId}/{CompetitorInEventNum}/{ProductCd}")
    Call<Void> updateCIEP(@Path("EventId") long eventId,
                          @Path("CompetitorInEventNum") short competitorInEventNum,
                          @Path("ProductCd") String productCode,
                          @Body CompetitorInEventProduct competitorProduct, @Query("env") String env);

    /**
     * Two-segment PUT without a product code, sending a whole CompetitorInEventProduct as the
     * body. It therefore addresses the event and competitor pair rather than a single product row.
     */
    @PUT("CIEP/{EventId}/{CompetitorInEventNum}")
    Call<Void> updateCompetitorIdForCIEP(@Path("EventId") long eventId,
                         @Path("CompetitorInEventNum") short competitorInEventNum,
                         @Body CompetitorInEventProduct competitorInEventProduct,
                         @Query("env") String env);

    /**
     * Deletes the row named by event, competitor number and product code.
     */
    @DELETE("CIEP/{EventId}/{CompetitorInEventNum}/{ProductCd}")
    Call<Void> deleteCIEP(@Path("EventId") long eventId,
                          @Path("CompetitorInEventNum") short competitorInEventNum,
                          @Path("ProductCd") String productCode,
                          @Query("env") String env);

    // CompetitorPaymentInEventSum query controller
    @GET("CPIES/{EventId}")
    Call<List<CompetitorPaymentInEventSum>> getCPIES(@Path("EventId") long eventId, @Query("env") String env);

    // EventCompetitionScoreC10 query controller
    @GET("ECSC/{EventId}")
    Call<List<EventCompetitionScoreC10>> getECSCByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Narrows the ECSC scores to one competition code.
     */
    @GET("ECSC/{EventId}/{CompetitionTypeCd}")
    Call<List<EventCompetitionScoreC10>> getECSCByCompetition(@Path("EventId") long eventId,
                                                       @Path("CompetitionTypeCd") String competitionTypeCd,
                                                       @Query("env") String env);

    /**
     * Adds a competitor number as a short, so event 12, code "AB" and competitor 14 give
     * ECSC/12/AB/14?env=<env>.
     */
    @GET("ECSC/{EventId}/{CompetitionTypeCd}/{CompetitorNum}")
    Call<List<EventCompetitionScoreC10>> getECSCByCompetitor(@Path("EventId") long eventId,
                                                      @Path("CompetitionTypeCd") String competitionTypeCd,
                                                      @Path("CompetitorNum") short competitorNum,
                                                      @Query("env") String env);

    // EventCompetitionScoreDyn query controller
    @GET("ECSD/{EventId}")
    Call<List<EventCompetitionScoreDyn>> getECSDByEvent(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * Narrows the ECSD scores to one competition code.
     */
    @GET("ECSD/{EventId}/{CompetitionTypeCd}")
    Call<List<EventCompetitionScoreDyn>> getECSDByCompetition(@Path("EventId") long eventId,
                                                      @Path("CompetitionTypeCd") String competitionTypeCd,
                                                      @Query("env") String env);

    /**
     * Adds a weapon class code as the third segment.
     */
    @GET("ECSD/{EventId}/{CompetitionTypeCd}/{WeaponClassTypeCd}")
    Call<List<EventCompetitionScoreDyn>> getECSDByWeaponClass(@Path("EventId") long eventId,
                                                      @Path("CompetitionTypeCd") String competitionTypeCd,
                                                      @Path("WeaponClassTypeCd") String  weaponClassTypeCd,
                                                      @Query("env") String env);

    /**
     * Adds the range number after the weapon class, giving a four-level path that ends in a short.
     */
    @GET("ECSD/{EventId}/{CompetitionTypeCd}/{WeaponClassTypeCd}/{RangeNum}")
    Call<List<EventCompetitionScoreDyn>> getECSDByRange(@Path("EventId") long eventId,
                                                      @Path("CompetitionTypeCd") String competitionTypeCd,
                                                      @Path("WeaponClassTypeCd") String  weaponClassTypeCd,
                                                      @Path("RangeNum") short rangeNum,
                                                      @Query("env") String env);

    // EventCompetitionProtocol query controller
    @GET("ECP/{EventId}")
    Call<List<EventCompetitionProtocol>> getECPByEvent(@Path("EventId") long eventId,
                                               @Query("isClassifiedInd") short isClassifiedInd,
                                               @Query("diplomaCnt") short diplomaCnt,
                                               @Query("env") String env);

    /**
     * Adds the competition code while keeping the two primitive short query values.
     * isClassifiedInd and diplomaCnt are therefore always sent, for example
     * isClassifiedInd=1&diplomaCnt=3.
     */
    @GET("ECP/{EventId}/{CompetitionTypeCd}")
    Call<List<EventCompetitionProtocol>> getECPByCompetition(@Path("EventId") long eventId,
                                               @Path("CompetitionTypeCd") String competitionTypeCd,
                                               @Query("isClassifiedInd") short isClassifiedInd,
                                               @Query("diplomaCnt") short diplomaCnt,
                                               @Query("env") String env);

    /**
     * Takes a weapon class code as the third segment but no isClassifiedInd, so only diplomaCnt
     * and env are in the query.
     */
    @GET("ECP/{EventId}/{CompetitionTypeCd}/{WeaponClassCd}")
    Call<List<EventCompetitionProtocol>> getECPByWeaponClass(@Path("EventId") long eventId,
                                                     @Path("CompetitionTypeCd") String competitionTypeCd,
                                                     @Path("WeaponClassCd") String weaponClassTypeCd,
                                                    @Query("diplomaCnt") short diplomaCnt, @Query("env") String env);

    /**
     * POST without a body: eventId is in the path, mode is a short that is always sent, and login
     * is dropped if null. Call<Void> means any reply content is discarded, and only the status
     * shows whether generation was accepted.
     */
    @POST("ECP/{EventId}")
   Call<Void> generateECPForEvent(@Path("EventId") long eventId, @Query("mode") short mode,
                                   @Query("login") String login, @Query("env") String env);

    /**
     * Same body-less POST pattern narrowed by competition code. This one sends no mode parameter.
     */
    @POST("ECP/{EventId}/{CompetitionTypeCd}")
    Call<Void> generateECPForCompetition(@Path("EventId") long eventId,
                                                 @Path("CompetitionTypeCd") String competitionTypeCd,
                                                 @Query("login") String login, @Query("env") String env);

    /**
     * Narrowed further by weapon class code. It still sends only login and env as query values.
     */
    @POST("ECP/{EventId}/{CompetitionTypeCd}/{WeaponClassCd}")
    Call<Void> generateECPForWeaponClass(@Path("EventId") long eventId,
                                     @Path("CompetitionTypeCd") String competitionTypeCd,
                                     @Path("WeaponClassCd") String weaponClassTypeCd,
                                     @Query("login") String login, @Query("env") String env);

    // EventProtest table query controller
    @GET("EP/{EventId}")
    Call<List<EventProtest>> getEventProtest(@Path("EventId") long eventId, @Query("env") String env);

    /**
     * The event id and a short protest number address one protest, still returned as a list.
     */
    @GET("EP/{EventId}/{ProtestNum}")
    Call<List<EventProtest>> getEventProtestByNum(@Path("EventId") long eventId,
                                          @Path("ProtestNum") short protestNum,
                                          @Query("env") String env);

    /**
     * Posts an EventProtest body and converts the reply into a new object.
     */
    @POST("EP")
    Call<EventProtest> insertEventProtest(@Body EventProtest eventProtest, @Query("env") String env);

    /**
     * Replaces the protest named by event id and protest number with the body.
     */
    @PUT("EP/{EventId}/{ProtestNum}")
    Call<Void> updateEventProtest(@Path("EventId") long eventId,
                               @Path("ProtestNum") short protestNum,
                               @Body EventProtest eventProtest,
                               @Query("env") String env);

    /**
     * Deletes by the event id and protest number pair.
     */
    @DELETE("EP/{EventId}/{ProtestNum}")
    Call<Void> deleteEventProtest(@Path("EventId") long eventId,
                               @Path("ProtestNum") short protestNum,
                               @Query("env") String env);


    // Squad table query controller
    @GET("S")
    Call<List<Squad>> getAllSquads(@Query("env") String env);

    /**
     * Lists squads for an event; inEvent is an optional query string omitted when null.
     */
    @GET("S/{EventId}")
    Call<List<Squad>> getSquadInEvent(@Path("EventId") long eventId,
                                          @Query("inEvent") String inEvent, @Query("env") String env);

    /**
     * Posts a Squad body and converts the reply into a new Squad.
     */
    @POST("S")
    Call<Squad> insertSquad(@Body Squad squad, @Query("env") String env);

    /**
     * Squads are keyed by an int id alone, without the event id used on reads.
     */
    @PUT("S/{SquadId}")
    Call<Void> updateSquad(@Path("SquadId") int squadId,
                             @Body Squad squad,
                             @Query("env") String env);

    /**
     * Deletes the squad named by its int id.
     */
    @DELETE("S/{SquadId}")
    Call<Void> deleteSquad(@Path("SquadId") int squadId, @Query("env") String env);

    // competitor ranking
    @GET("CR/{RankingYear}/{RankingLastMonth}/{RankingRange}")
    Call<List<CompetitorRanking>> getCR(@Path("RankingYear") short rankingYear,
                                        @Path("RankingLastMonth") short rankingLastMonth,
                                        @Path("RankingRange") short rankingRange,
                                        @Query("mode") int mode,
                                        @Query("env") String env);

    // start lists of the events of a competitor
    @GET("ECSL/{CompetitorId}")
    Call<List<EventsCompetitorStartList>> getEventsCompetitor(@Path("CompetitorId") long competitorId,
                                                              @Query("year") short year,
                                                              @Query("category") String categoryType,
                                                              @Query("competition") String competitionType,
                                                              @Query("env") String env);


    // ShootingRange table queries controller
    @GET("SR")
    Call<List<ShootingRange>> getAllShootingRange(
            @Query("env") String env);

    /**
     * Keyed by one id but typed as a List, so the shooting range is read from a possibly empty
     * list.
     */
    @GET("SR/{ShootingRangeId}")
    Call<List<ShootingRange>> getShootingRangeById(@Path("ShootingRangeId") long shootingRangeId,
                                               @Query("env") String env);

    /**
     * Posts a ShootingRange body and converts the reply into a new instance.
     */
    @POST("SR")
    Call<ShootingRange> insertShootingRange(@Body ShootingRange shootingRange,
                                        @Query("env") String env);

    /**
     * Replaces the shooting range named by the path id with the body.
     */
    @PUT("SR/{ShootingRangeId}")
    Call<Void> updateShootingRange(@Path("ShootingRangeId") long shootingRangeId,
                               @Body ShootingRange shootingRange,
                               @Query("env") String env);

    /**
     * Deletes the shooting range named by its id and sends no body.
     */
    @DELETE("SR/{ShootingRangeId}")
    Call<Void> deleteShootingRange(@Path("ShootingRangeId") long shootingRangeId,
                               @Query("env") String env);




    // certificates download

    @GET("/sekcja-strzelecka/SVaeRESTa/certificate/ALLC.php")
    Call<List<CertificateDownload>> getCertificatesDownload(
            @Query("env") String env,
            @Query("EventId") long eventId,
            @Query("CompetitionTypeCd") String competitionTypeCd,
            @Query("RangeNum") Integer rangeNum
    );

    // competitor score on all ranges
    @GET("/sekcja-strzelecka/SVaeRESTa/list/CSoAR.php")
    Call<List<CompetitorScoreOnAllRange>> getCompetitorScoreOnAllRange(
            @Query("env") String env,
            @Query("EventId") long eventId,
            @Query("CompetitionTypeCd") String competitionTypeCd,
            @Query("RangeNum") short rangeNum,
            @Query("CompetitorInEventNum") short competitorInEventNum,
            @Query("WeaponClassTypeCd") String weaponClassTypeCd );

}
