/*
 * Shows a modal SWT dialog where one competitor's dynamic pistol scoring record is entered or
 * corrected, then sent to the web service. open() prepares the range values, builds a shell around
 * a single generic panel, and blocks in the event loop until the shell is disposed. In correction
 * mode the matching record is loaded into the shared certificateDynamicPistol object and its
 * values are copied into the panel. Saving copies the panel values back into that same object,
 * sends it, and closes the shell. The main and time sub-panels report edits through the listener
 * callbacks, and each callback sets the score to the sub-score plus the decimal time.
 */
package viewer;

import com.dorromex.controller.CertificateDynamicMainPanel;
import com.dorromex.controller.CertificateDynamicTimePanel;
import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateDynamic;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class _CertificateDynamicPistolDlg extends RMSCertificateBaseDlg implements CertificateGenericPanel.OnCertificateGenericListener,
        CertificateDynamicMainPanel.OnMainDynamicListener,
        CertificateDynamicTimePanel.OnTimeDynamicListener {
  protected Object  result;
  /**
   * Created only in createContents, so closeCertificate and the event loop in open depend on
   * createContents having run first.
   */
  protected Shell  shellCertificateDynamicPistol;
  /**
   * Filled only by getCertificate; its size decides whether a loaded record is used at all.
   */
  private List<CertificateDynamic>      certificateDynamicPistolList;
  /**
   * Starts as an empty record so the save methods have an object to fill when nothing was loaded;
   * getCertificate replaces it with the single matching record.
   */
  private CertificateDynamic      certificateDynamicPistol = new CertificateDynamic();

  /**
   * Create the dialog.
   */
  public _CertificateDynamicPistolDlg(Shell parent, int style) {
    super(parent, style);
    // createContents copies this title into the shell through getText.
    setText("SWT Dialog");
  }
  public _CertificateDynamicPistolDlg(Shell parent, int style, final short mode, final long eventId, final String competitionCd,
                                      final short rangeNum, final short competitorNum, final String competitorName, final boolean PKInd) {
    // The key values go to the base class; the eventId, competitionCd, rangeNum, competitorNum and
    // mode fields used below are inherited, not declared here.
    super(parent, style, mode, eventId, competitionCd, rangeNum, competitorNum, competitorName, PKInd);
   }
  
  /**
   * Open the dialog.
   * @return the result
   */
  @Override
  public Object open() {
    // Runs before createContents, which builds the panel from inherited competition and range
    // values.
    setRangeParams();
    createContents();
    Display display = getParent().getDisplay();
    // Positioned before open so the shell first appears already centred.
    AbstractDlg.setCentralPosition(display, shellCertificateDynamicPistol);
    shellCertificateDynamicPistol.layout();
    shellCertificateDynamicPistol.open();
    // Blocks open() until the shell is disposed, for example through closeCertificate; sleep
    // yields the thread whenever no events are pending.
    while (!shellCertificateDynamicPistol.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    return result;
  }

  /**
   * Create contents of the dialog.
   */
  private void createContents() {
    // APPLICATION_MODAL blocks input to the application's other windows while this shell is open.
    shellCertificateDynamicPistol = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    shellCertificateDynamicPistol.setSize(761, 606);
    shellCertificateDynamicPistol.setText(getText());
    // The generic panel is the shell's only child, so FillLayout stretches it over the whole
    // client area.
    shellCertificateDynamicPistol.setLayout(new FillLayout(SWT.HORIZONTAL));

    // This dialog is passed to the panel as its listener, so panel events come back to the
    // callback methods at the end of this class.
    genericPanel = new CertificateGenericPanel(this, shellCertificateDynamicPistol, SWT.NONE, competitionCd, panelElementCalcValue, targetCounter);
    genericPanel.setcompetitorNum(Short.toString(competitorNum));
    genericPanel.setcompetitorName(competitorName);
    // mode 1: an existing certificate is being corrected
    if( mode == 1 ) {
      // Called only after the panel exists, because loading writes straight into the panel's
      // fields.
      getCertificate();
    }
  }

  @Override
  public void getCertificate() {
    // Looks the record up by event, competition, range and competitor number.
    certificateDynamicPistolList = CertificateDynamic.getDynamicCertificate(webService, eventId, competitionCd, rangeNum, competitorNum);

    // With several matches the dialog warns and fills nothing, and the empty record stays in place
    // for a later save.
    if( certificateDynamicPistolList.size() > 1) {
      ToastMessage.showToastMessage("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
      return;
    }
    // No match leaves the panel at its defaults.
    if( certificateDynamicPistolList.isEmpty() ) {
      return;
    }
    // The single match becomes the record that updateCertificate later sends, so fields it does
    // not set go out with their loaded values.
    certificateDynamicPistol = certificateDynamicPistolList.get(0);
    genericPanel.getTimePanel().setTimeStr(certificateDynamicPistol.getResultTimeVal());
    genericPanel.getMainPanel().setAlfaVal(certificateDynamicPistol.getAlfaCnt());
    genericPanel.getMainPanel().setCharlieVal(certificateDynamicPistol.getCharlieCnt());
    genericPanel.getMainPanel().setDeltaVal(certificateDynamicPistol.getDeltaCnt());
    genericPanel.getMainPanel().setMissVal(certificateDynamicPistol.getMissCnt());
    genericPanel.getMainPanel().setProcedureVal(certificateDynamicPistol.getProcedureCnt());
    genericPanel.getMainPanel().setBonusVal(certificateDynamicPistol.getBonusCnt());
    genericPanel.getMainPanel().setNoshotVal(certificateDynamicPistol.getNoShootCnt());
    genericPanel.getMainPanel().setDifficultVal(certificateDynamicPistol.getDifficultTargetCnt());
    genericPanel.getMainPanel().setNonThreatVal(certificateDynamicPistol.getNonThreatCnt());
    genericPanel.getMainPanel().setBigProcedureVal(certificateDynamicPistol.getBigProcedureCnt());
    genericPanel.setDSQCheck(certificateDynamicPistol.isDSQInd());
    genericPanel.setDSQReasonCd(certificateDynamicPistol.getDSQReasonCd());
    genericPanel.setDNFCheck(certificateDynamicPistol.isDNFInd());
    genericPanel.setScore(certificateDynamicPistol.getScoreVal());
    genericPanel.getTimePanel().setTimeStr(certificateDynamicPistol.getResultTimeVal());
    // Called last so the calculation sees every loaded value.
    genericPanel.calculateCertificate();
  }
  @Override
  public void updateCertificate() {
    // The key fields are set again from the dialog's own values, so the body agrees with the key
    // passed in the request arguments.
    certificateDynamicPistol.setEventId(eventId);
    certificateDynamicPistol.setCompetitionTypeCd(competitionCd);
    certificateDynamicPistol.setRangeNum(rangeNum);
    certificateDynamicPistol.setCompetitorInEventNum(competitorNum);
    certificateDynamicPistol.setScoreVal(genericPanel.getScore());
    certificateDynamicPistol.setDSQInd(genericPanel.getDSQCheck());
    certificateDynamicPistol.setDSQReasonCd(genericPanel.getDSQReasonCd());
    certificateDynamicPistol.setDNFInd(genericPanel.getDNFCheck());
    certificateDynamicPistol.setTechLogin("tester");
    certificateDynamicPistol.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
    certificateDynamicPistol.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
    certificateDynamicPistol.setMissCnt(genericPanel.getMainPanel().getMissVal());
    certificateDynamicPistol.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
    certificateDynamicPistol.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
    certificateDynamicPistol.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
    certificateDynamicPistol.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
    certificateDynamicPistol.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
    certificateDynamicPistol.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
    certificateDynamicPistol.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());
    certificateDynamicPistol.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());

    // enqueue sends the request asynchronously, so either callback runs later and may run after
    // the shell has already closed.
    webService.updateDynamicCertificate(eventId, competitionCd, rangeNum, competitorNum, certificateDynamicPistol, RestAPIConnection.getEnvType(CertificateDynamic.class)).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        if( response.isSuccessful() ) {
          ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
        } else {
          // For a non-success status the message is built from the HTTP code and the competitor
          // number formatted as a decimal, e.g. code 404 with competitor 17.
          ToastMessage.showToastMessage(RestAPIConnection.getHTTPServerTransResponse(response.code(), String.format("%d", certificateDynamicPistol.getCompetitorInEventNum())), ToastMessage.LENGTH_LONG);
        }
      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        // Retrofit calls onFailure when no HTTP response was obtained, such as a network error,
        // rather than for error status codes.
        ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
      }
    });
    // Closes immediately after queuing, without waiting for the response; the toast from the
    // callback appears afterwards.
    closeCertificate();
  }

  @Override
  public void insertCertificate(final long eventId) {
    // Uses the eventId parameter, which shadows the inherited field, so the record is stored under
    // the event the caller passes in rather than necessarily the one the dialog was opened with.
    certificateDynamicPistol.setEventId(eventId);
    certificateDynamicPistol.setCompetitionTypeCd(competitionCd);
    certificateDynamicPistol.setRangeNum(rangeNum);
    certificateDynamicPistol.setCompetitorInEventNum(competitorNum);
    certificateDynamicPistol.setScoreVal(genericPanel.getScore());
    certificateDynamicPistol.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
    certificateDynamicPistol.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
    certificateDynamicPistol.setMissCnt(genericPanel.getMainPanel().getMissVal());
    certificateDynamicPistol.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
    certificateDynamicPistol.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
    certificateDynamicPistol.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
    certificateDynamicPistol.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
    certificateDynamicPistol.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
    certificateDynamicPistol.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
    certificateDynamicPistol.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());
    certificateDynamicPistol.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
    certificateDynamicPistol.setDSQReasonCd(genericPanel.getDSQReasonCd());
    certificateDynamicPistol.setDNFInd(genericPanel.getDNFCheck());
    certificateDynamicPistol.setDSQInd(genericPanel.getDSQCheck());
    certificateDynamicPistol.setTechLogin("tester");

    // Sending is delegated to the model's helper, and the shell closes right after it returns.
    CertificateDynamic.insertCertificateDynamic(webService, certificateDynamicPistol);
    closeCertificate();
  }
  @Override
  public void closeCertificate()    {
    // Closing disposes the shell, which ends the loop in open and makes it return.
    shellCertificateDynamicPistol.close();
  }
  @Override
  public String OnCalculateButtonClick() {
    // Returns the classic panel's sub-sum as text, unchanged.
    return genericPanel.getClassicPanel().getScoreSubSumTV();
  }
  @Override
  public void OnMainPanelChangeValue(float scoreSubSum) {
    // The score is the main panel's sub-sum plus the time, e.g. a sub-sum of 45.5 and a time of
    // 12.25 give 57.75.
    float time = genericPanel.getTimePanel().getTimeDecim();
    genericPanel.setScore(scoreSubSum + time);
  }
  @Override
  public void OnDynamicTimePanelChangeValue(float time) {
    // Mirrors the main-panel callback: the new time is added to the main panel's current
    // sub-score, so both callbacks leave the score equal to the same sum.
    float score = genericPanel.getMainPanel().getSubScore();
    genericPanel.setScore(score + time);
  }
}
