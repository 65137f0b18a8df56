/*
 * Describes one application functionality type: a record keyed by a code string, with a
 * description and the login of whoever wrote it. It also wraps the REST calls that read and change
 * these records. The _INT and _CD constants name the known functionalities, and
 * APPLICATION_FUNCTIONALITY_TYPE lists the codes beside a description column. Each static method
 * takes a Retrofit-backed RestAPI, runs the call synchronously on the calling thread, and reduces
 * the outcome to the fetched object or list, true or false, or null. The write methods stamp
 * techLogin from the current user in InMemoryBuffer before sending, and show Swing warnings when
 * the server rejects a request.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import retrofit2.Call;
import retrofit2.Response;

public class ApplicationFunctionalityType {

  /**
   * Numeric identifiers 0 to 28, one per functionality. From 15 on they are not row indexes into
   * APPLICATION_FUNCTIONALITY_TYPE, because that table holds two extra codes with no _INT
   * counterpart at rows 15 and 16. For example, AFT_PRODUCT_FILES_INT is 15 but PRODUCT_FILES sits
   * in row 17, and AFT_SQUADS_INT is 28 while SQUADS is row 30.
   */
  static public final short AFT_COMPETITOR_FILES_INT = 0;
  static public final short AFT_CLUB_FILES_INT = 1;
  static public final short AFT_EVENTS_CALENDAR_INT = 2;
  static public final short AFT_EVENT_TYPE_INT = 3;
  static public final short AFT_EVENT_TEMPLATE_INT = 4;
  static public final short AFT_COMPETITION_TYPE_INT = 5;
  static public final short AFT_COMPETITION_IN_EVENT_TEMPLATE_INT = 6;
  static public final short AFT_RANGE_CONFIGURATION_TEMPLATE_INT = 7;
  static public final short AFT_RANGE_CONFIGURATION_INT = 8;
  static public final short AFT_RANGE_FEATURE_TYPE_INT = 9;
  static public final short AFT_WEAPON_CLASS_TYPE_INT = 10;
  static public final short AFT_DSQ_REASON_TYPE_INT = 11;
  static public final short AFT_COMPETITOR_REGISTRATION_INT = 12;
  static public final short AFT_CERTIFICATE_INT = 13;
  static public final short AFT_RESULTS_PRESENTATION_INT = 14;
  static public final short AFT_PRODUCT_FILES_INT = 15;
  static public final short AFT_PAYMENTS_INT = 16;
  static public final short AFT_USER_FILES_INT = 17;
  static public final short AFT_USER_ROLE_INT = 18;
  static public final short AFT_USER_ROLE_PERMISSION_INT = 19;
  static public final short AFT_APP_FUN_SYS_INT = 20;
  static public final short AFT_EVENT_PROTOCOL_INT = 21;
  static public final short AFT_EVENT_PROTEST_INT = 22;
  static public final short AFT_USER_IN_EVENT_ROLE_TYPE_INT = 23;
  static public final short AFT_USER_IN_EVENT_INT = 24;
  static public final short AFT_USER_ON_RANGE_INT = 25;
  static public final short AFT_SHOOTING_RANGE_FILES_INT = 26;
  static public final short AFT_DIPLOMAS_INT = 27;
  static public final short AFT_SQUADS_INT = 28;

  /**
   * Code strings exchanged with the server as AppFunTypeCd. Some differ from their constant names:
   * AFT_EVENTS_CALENDAR_CD is EVENT_CALENDAR and AFT_EVENT_PROTOCOL_CD is PROTOCOL, so refer to
   * the constant rather than retyping a code.
   */
  static public final String AFT_COMPETITOR_FILES_CD = "COMPETITOR_FILES";
  static public final String AFT_CLUB_FILES_CD = "CLUB_FILES";
  static public final String AFT_EVENTS_CALENDAR_CD = "EVENT_CALENDAR";
  static public final String AFT_EVENT_TYPE_CD = "EVENT_TYPE";
  static public final String AFT_EVENT_TEMPLATE_CD = "EVENT_TEMPLATE";
  static public final String AFT_COMPETITION_TYPE_CD = "COMPETITION_TYPE";
  static public final String AFT_COMPETITION_IN_EVENT_TEMPLATE_CD = "COMPETITION_IN_EVENT";
  static public final String AFT_RANGE_CONFIGURATION_TEMPLATE_CD = "RANGE_CONFIGURATION_TEMPLATE";
  static public final String AFT_RANGE_CONFIGURATION_CD = "RANGE_CONFIGURATION";
  static public final String AFT_RANGE_FEATURE_TYPE_CD = "RANGE_FEATURE_TYPE";
  static public final String AFT_WEAPON_CLASS_TYPE_CD = "WEAPON_CLASS_TYPE";
  static public final String AFT_DSQ_REASON_TYPE_CD = "DSQ_REASON_TYPE";
  static public final String AFT_COMPETITOR_REGISTRATION_CD = "COMPETITOR_REGISTRATION";
  static public final String AFT_CERTIFICATE_CD = "CERTIFICATE";
  static public final String AFT_RESULTS_PRESENTATION_CD = "RESULTS_PRESENTATION";
  static public final String AFT_SET_RANGE_CONFIGURATION_TEMPLATE_4_COMPETITION_CD = "SET_RANGE_CONFIGURATION_TEMPLATE_4_COMPETITION";
  static public final String AFT_REMOVE_RANGE_CONFIGURATION_TEMPLATE_4_COMPETITION_CD = "REMOVE_RANGE_CONFIGURATION_TEMPLATE_4_COMPETITION";
  static public final String AFT_PRODUCT_FILES_CD = "PRODUCT_FILES";
  static public final String AFT_PAYMENTS_CD = "PAYMENTS";
  static public final String AFT_USER_FILES_CD = "USER_FILES";
  static public final String AFT_USER_ROLE_CD = "USER_ROLE";
  static public final String AFT_USER_ROLE_PERMISSION_CD = "USER_ROLE_PERMISSION";
  static public final String AFT_APP_FUN_SYS_CD = "APP_FUN_SYS";
  static public final String AFT_EVENT_PROTOCOL_CD = "PROTOCOL";
  static public final String AFT_EVENT_PROTEST_CD = "EVENT_PROTEST";
  static public final String AFT_USER_IN_EVENT_ROLE_TYPE_CD = "USER_IN_EVENT_ROLE_TYPE";
  static public final String AFT_USER_IN_EVENT_CD = "USER_IN_EVENT";
  static public final String AFT_USER_ON_RANGE_CD = "USER_ON_RANGE";
  static public final String AFT_SHOOTING_RANGE_FILES_CD = "SHOOTING_RANGE_FILES";
  static public final String AFT_DIPLOMAS_CD = "DIPLOMAS";
  static public final String AFT_SQUADS_CD = "SQUADS";

  /**
   * Rows of {code, description}, 31 in all, in the same order as the _CD constants; every row's
   * second column holds the same text DESC.
   */
  static public final String[][] APPLICATION_FUNCTIONALITY_TYPE = {
          {ApplicationFunctionalityType.AFT_COMPETITOR_FILES_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_CLUB_FILES_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_EVENTS_CALENDAR_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_EVENT_TYPE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_EVENT_TEMPLATE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_COMPETITION_TYPE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_COMPETITION_IN_EVENT_TEMPLATE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_RANGE_CONFIGURATION_TEMPLATE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_RANGE_CONFIGURATION_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_RANGE_FEATURE_TYPE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_WEAPON_CLASS_TYPE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_DSQ_REASON_TYPE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_COMPETITOR_REGISTRATION_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_CERTIFICATE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_RESULTS_PRESENTATION_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_SET_RANGE_CONFIGURATION_TEMPLATE_4_COMPETITION_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_REMOVE_RANGE_CONFIGURATION_TEMPLATE_4_COMPETITION_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_PRODUCT_FILES_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_PAYMENTS_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_USER_FILES_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_USER_ROLE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_USER_ROLE_PERMISSION_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_APP_FUN_SYS_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_EVENT_PROTOCOL_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_EVENT_PROTEST_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_USER_IN_EVENT_ROLE_TYPE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_USER_IN_EVENT_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_USER_ON_RANGE_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_SHOOTING_RANGE_FILES_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_DIPLOMAS_CD, "DESC"},
          {ApplicationFunctionalityType.AFT_SQUADS_CD, "DESC"},
  };

  @SerializedName("AppFunTypeCd")
  @Expose
  private String appFunTypeCd;

  @SerializedName("AppFunTypeDesc")
  @Expose
  private String appFunTypeDesc;

  /**
   * Login of the user who wrote the record, filled by setTechLogin from the current session rather
   * than from the caller's value.
   */
  @SerializedName("TECHLogin")
  @Expose
  private String techLogin;

  public String getAppFunTypeCd() {
    return appFunTypeCd;
  }

  public void setAppFunTypeCd(String appFunTypeCd) {
    this.appFunTypeCd = appFunTypeCd;
  }

  public String getAppFunTypeDesc() {
    return appFunTypeDesc;
  }

  public void setAppFunTypeDesc(String appFunTypeDesc) {
    this.appFunTypeDesc = appFunTypeDesc;
  }

  public String getTechLogin() {
    return techLogin;
  }

  /**
   * Ignores its argument and copies the login name of the user returned by
   * InMemoryBuffer.getActualUserDesc(), which is why the write methods pass null; it relies on
   * that call returning a user.
   */
  public void setTechLogin(String techLogin) {
    this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName();
  }

  /**
   * Fetches all records with a blocking execute(). Retrofit's body() is null for a non-2xx status,
   * so null means either an HTTP error or an IOException, while an empty list means the server
   * returned no rows.
   */
  static public List<ApplicationFunctionalityType> getAllAppFunType(RestAPI webService) {
    try {
      Call<List<ApplicationFunctionalityType>> call = webService.getAllAppFunType(RestAPIConnection.getEnvType(ApplicationFunctionalityType.class));
      List<ApplicationFunctionalityType> AFTList = call.execute().body();
      return AFTList;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Looks up one record by code with the same blocking call; a non-2xx status or a network failure
   * yields null without any dialog.
   */
  static public ApplicationFunctionalityType getAppFunType(RestAPI webService, String appFunTypeCd) {
    try {
      Call<ApplicationFunctionalityType> call = webService.getAppFunType(appFunTypeCd, RestAPIConnection.getEnvType(ApplicationFunctionalityType.class));
      ApplicationFunctionalityType AFT = call.execute().body();
      return AFT;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Inserts AFT and returns the object the server sends back, not the argument.
   */
  static public ApplicationFunctionalityType insertAppFunType(RestAPI webService, ApplicationFunctionalityType AFT) {
    try {
      AFT.setTechLogin(null);

      Call<ApplicationFunctionalityType> call = webService.insertAppFunType(AFT, RestAPIConnection.getEnvType(ApplicationFunctionalityType.class));
      Response<ApplicationFunctionalityType> response = call.execute();

      if (response.isSuccessful()) {
        return response.body();
      } else {
        // Status 460 gets a fixed warning that this functionality is already defined; any other
        // failure shows the server's error body text. Both dialogs are modal with no parent, so
        // the calling thread waits until the user closes them.
        if (response.code() == 460)
          JOptionPane.showMessageDialog(null, "Taka funkcjonlaność systemu została już zdefiniowana", "Błąd dodania funkcjonalności systemu", JOptionPane.WARNING_MESSAGE);
        else
          JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania funkcjonlaności systemu", JOptionPane.WARNING_MESSAGE);
        return null;
      }
    } catch (IOException e) {
      // Also reached if reading errorBody() fails, since string() can throw IOException; the
      // failure is only printed.
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Sends AFT to the record addressed by appFunTypeCd in the request, which selects the row
   * independently of the code held inside AFT; returns true only for a 2xx status.
   */
  static public boolean updateAppFunType(RestAPI webService, String appFunTypeCd, ApplicationFunctionalityType AFT) {
    try {
      AFT.setTechLogin(null);

      Call<Void> call = webService.updateAppFunType(appFunTypeCd, AFT, RestAPIConnection.getEnvType(ApplicationFunctionalityType.class));
      Response<Void> response = call.execute();

      if (response.isSuccessful()) {
        return true;
      } else {
        // Here 460 maps to a general modify-failed warning rather than a duplicate message.
        if (response.code() == 460)
          JOptionPane.showMessageDialog(null, "Błąd modyfikacji opisu funkcjonlaności systemu", "Błąd modyfikacji opisu funkcjonalności", JOptionPane.WARNING_MESSAGE);
        else
          JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
        return false;
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Deletes the record with the given code. Unlike insert and update there is no 460 case, so
   * every rejection shows the server's error body and returns false.
   */
  static public boolean deleteAppFunType(RestAPI webService, String appFunTypeCd) {
    try {
      Call<Void> call = webService.deleteAppFunType(appFunTypeCd, RestAPIConnection.getEnvType(ApplicationFunctionalityType.class));
      Response<Void> response = call.execute();

      if (response.isSuccessful()) {
        return true;
      } else {
        JOptionPane.showMessageDialog(null, response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
        return false;
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }
}
