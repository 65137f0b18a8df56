/*
 * Extends the shared certificate fields with eleven hit counters, X and 10 down to 1, mapped to
 * the JSON names T_X and T_10 to T_1, and provides the REST calls that read, insert and update
 * these certificates. Gson writes the inherited fields together with the counters, so one object
 * carries a whole record. The three readers narrow the same query from a whole competition to one
 * range to one competitor, and each returns a list or null. The two write methods stamp the
 * current login, run their call synchronously, and report a toast on success or a modal warning on
 * rejection.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import lib.ToastMessage;

import retrofit2.Call;
import retrofit2.Response;

public class CertificateClassic10 extends CertificateBaseStructure {

  /**
   * Count of X hits. All counters are shorts that default to 0, so a field absent from the JSON
   * reads as zero.
   */
  @SerializedName("T_X")
  @Expose
  private short cntX;

  @SerializedName("T_10")
  @Expose
  private short cnt10;

  @SerializedName("T_9")
  @Expose
  private short cnt9;

  @SerializedName("T_8")
  @Expose
  private short cnt8;

  @SerializedName("T_7")
  @Expose
  private short cnt7;

  @SerializedName("T_6")
  @Expose
  private short cnt6;

  @SerializedName("T_5")
  @Expose
  private short cnt5;

  @SerializedName("T_4")
  @Expose
  private short cnt4;

  @SerializedName("T_3")
  @Expose
  private short cnt3;

  @SerializedName("T_2")
  @Expose
  private short cnt2;

  @SerializedName("T_1")
  @Expose
  private short cnt1;

  /**
   * Only constructor; Gson can build instances through it, leaving every counter at 0 until JSON
   * or the setters fill it.
   */
  public CertificateClassic10() {
  }

  public short getCntX() {
    return cntX;
  }

  public void setCntX(short cntX) {
    this.cntX = cntX;
  }

  public short getCnt10() {
    return cnt10;
  }

  public void setCnt10(short cnt10) {
    this.cnt10 = cnt10;
  }

  public short getCnt9() {
    return cnt9;
  }

  public void setCnt9(short cnt9) {
    this.cnt9 = cnt9;
  }

  public short getCnt8() {
    return cnt8;
  }

  public void setCnt8(short cnt8) {
    this.cnt8 = cnt8;
  }

  public short getCnt7() {
    return cnt7;
  }

  public void setCnt7(short cnt7) {
    this.cnt7 = cnt7;
  }

  public short getCnt6() {
    return cnt6;
  }

  public void setCnt6(short cnt6) {
    this.cnt6 = cnt6;
  }

  public short getCnt5() {
    return cnt5;
  }

  public void setCnt5(short cnt5) {
    this.cnt5 = cnt5;
  }

  public short getCnt4() {
    return cnt4;
  }

  public void setCnt4(short cnt4) {
    this.cnt4 = cnt4;
  }

  public short getCnt3() {
    return cnt3;
  }

  public void setCnt3(short cnt3) {
    this.cnt3 = cnt3;
  }

  public short getCnt2() {
    return cnt2;
  }

  public void setCnt2(short cnt2) {
    this.cnt2 = cnt2;
  }

  public short getCnt1() {
    return cnt1;
  }

  public void setCnt1(short cnt1) {
    this.cnt1 = cnt1;
  }

  /**
   * Returns every certificate of the competition in the event. A non-2xx status makes body() null,
   * and an IOException also gives null through the catch.
   */
  static public List<CertificateClassic10> getClassic10CertificateByCompetition(RestAPI webService, long eventId, String competitionTypeCd) {
    try {
      Call<List<CertificateClassic10>> call = webService.getClassic10CertificateByCompetition(eventId, competitionTypeCd, RestAPIConnection.getEnvType(CertificateClassic10.class));
      List<CertificateClassic10> certificateClassic10 = call.execute().body();
      return certificateClassic10;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same query narrowed to one range number.
   */
  static public List<CertificateClassic10> getClassic10CertificateByRange(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum) {
    try {
      Call<List<CertificateClassic10>> call = webService.getClassic10CertificateByRange(eventId, competitionTypeCd, rangeNum, RestAPIConnection.getEnvType(CertificateClassic10.class));
      List<CertificateClassic10> certificateClassic10 = call.execute().body();
      return certificateClassic10;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Narrowed to one competitor on one range, yet the answer is still read as a list, so callers
   * must handle an empty or null list rather than a single object.
   */
  static public List<CertificateClassic10> getClassic10Certificate(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum, short competitorInEventNum) {
    try {
      Call<List<CertificateClassic10>> call = webService.getClassic10Certificate(eventId, competitionTypeCd, rangeNum, competitorInEventNum, RestAPIConnection.getEnvType(CertificateClassic10.class));
      List<CertificateClassic10> certificateClassic10 = call.execute().body();
      return certificateClassic10;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Inserts CC10 and returns the server's copy; the toast reads the competitor number from that
   * returned body.
   */
  static public CertificateClassic10 insertCertificateClassic10(RestAPI webService, CertificateClassic10 CC10) {
    try {
      CC10.setTechLogin(null);

      Call<CertificateClassic10> call = webService.insertClassic10Certificate(CC10, RestAPIConnection.getEnvType(CertificateClassic10.class));
      Response<CertificateClassic10> response = call.execute();

      if (response.isSuccessful()) {
        ToastMessage.showToastMessage("Dodano metrykę dla zawodnika: " + response.body().getCompetitorInEventNum(), ToastMessage.LENGTH_LONG);
        return response.body();
      } else {
        // Status 460 means a certificate for this competition and number is already registered on
        // this range; other statuses show the server's error text in a modal dialog.
        if (response.code() == 460)
          JOptionPane.showMessageDialog(null, "Metryka dla takiej konkurencji i o takim numerze została już wcześniej zarejestrowana na tym torze", "Błąd dodania metryki zawodów", JOptionPane.WARNING_MESSAGE);
        else
          JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd dodania metryki zawodów", JOptionPane.WARNING_MESSAGE);
        return null;
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Updates the certificate addressed by the four key values with the contents of CC10. The toast
   * repeats the competitorInEdventNum argument, and true comes back only for a 2xx status.
   */
  static public boolean updateCertificateClassic10(RestAPI webService, long eventId, String competitionTypeCd, short rangeNum, short competitorInEdventNum, CertificateClassic10 CC10) {
    try {
      CC10.setTechLogin(null);

      Call<Void> call = webService.updateClassic10Certificate(eventId, competitionTypeCd, rangeNum, competitorInEdventNum, CC10, RestAPIConnection.getEnvType(Club.class));
      Response<Void> response = call.execute();

      if (response.isSuccessful()) {
        ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorInEdventNum, ToastMessage.LENGTH_LONG);
        return true;
      } else {
        // Here 460 yields a generic modify-failed warning; other rejections show the server's
        // error body.
        if (response.code() == 460)
          JOptionPane.showMessageDialog(null, "Błąd modyfikacji metryki", "Uwaga", JOptionPane.WARNING_MESSAGE);
        else
          JOptionPane.showMessageDialog(null, response.errorBody().string(), "Błąd modyfikacji metryki zawodów", JOptionPane.WARNING_MESSAGE);
        return false;
      }
    } catch (IOException e) {
      // Also covers a failure while reading errorBody(); the error is printed and false returned.
      e.printStackTrace();
      return false;
    }
  }
}
