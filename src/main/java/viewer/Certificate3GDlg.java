/*
 * A modal dialog enters or edits one competitor's dynamic scoring certificate for a given event,
 * competition and range. Its context, the inherited genericPanel and webService fields, and the
 * mode come from the RMSCertificateBaseDlg constructor. open calls setRangeParams, builds a
 * CertificateGenericPanel that uses this dialog as its listener, and, in mode 1, loads the stored
 * certificate into the panel. insertCertificate and updateCertificate copy every panel value into
 * certificate3G, send it through the web service and close the dialog. The three listener
 * callbacks keep the displayed total equal to the hit score plus the time, whichever sub-panel
 * changed.
 */
package viewer;

import com.dorromex.controller.CertificateDynamicMainPanel;
import com.dorromex.controller.CertificateDynamicTimePanel;
import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateDynamic;

import java.util.List;

import lib.ConvertFloatToString;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Certificate3GDlg extends RMSCertificateBaseDlg implements CertificateDynamicMainPanel.OnMainDynamicListener,
		CertificateGenericPanel.OnCertificateGenericListener, CertificateDynamicTimePanel.OnTimeDynamicListener {

	protected Object result;
	protected Shell shellCertificate3G;
	private List<CertificateDynamic> certificate3GList;
	/**
	 * Starts as an empty object so insert works without a prior load. getCertificate swaps in the
	 * loaded record, so a later update sends that record with its fields overwritten.
	 */
	private CertificateDynamic certificate3G = new CertificateDynamic();

	public Certificate3GDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}

	public Certificate3GDlg(Shell parent, int style, short mode, long eventId, final String competitionCd,
			short rangeNum, short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style, mode, eventId, competitionCd, rangeNum, competitorNum, competitorName, PKInd);

	}

	public Object open() {
		setRangeParams();
		createContents();
		Display display = getParent().getDisplay();

		// pack resizes the shell to its preferred size, replacing the 1400×400 set in
		// createContents.
		shellCertificate3G.pack();
		shellCertificate3G.layout();
        
		setCentralPositionWithColor(display, shellCertificate3G);
		shellCertificate3G.open();
		while (!shellCertificate3G.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellCertificate3G = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE);
		shellCertificate3G.setSize(1400, 400);
		shellCertificate3G.setText(getText());
		shellCertificate3G.setLayout(new FormLayout());

		// Passing this registers the dialog as the listener whose callbacks compute the score
		// shown on the panel.
		genericPanel = new CertificateGenericPanel(this, shellCertificate3G, SWT.NONE, competitionCd,
				panelElementCalcValue, targetCounter);
		// competitorNum is a short; the panel takes its text form.
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		// Set check boxes values
		genericPanel.setPKCheck(PKInd, !PKInd);
		
		// mode 1: modify an existing certificate
		if (mode == 1) {
			// Load Certificate from database
			getCertificate();
		}
	}

	/**
	 * The eventId parameter, not the inherited field, is written into the record. The dialog
	 * closes right after the record is handed to insertCertificateDynamic.
	 */
	public void insertCertificate(long eventId) {
		certificate3G.setEventId(eventId);
		certificate3G.setCompetitionTypeCd(competitionCd);
		certificate3G.setRangeNum(rangeNum);
		certificate3G.setCompetitorInEventNum(competitorNum);
		certificate3G.setScoreVal(genericPanel.getScore());
		certificate3G.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		certificate3G.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
		certificate3G.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
		certificate3G.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
		certificate3G.setMissCnt(genericPanel.getMainPanel().getMissVal());
		certificate3G.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		certificate3G.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
		certificate3G.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
		certificate3G.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
		certificate3G.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		certificate3G.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());
		certificate3G.setDSQInd(genericPanel.getDSQCheck());
		certificate3G.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificate3G.setDNFInd(genericPanel.getDNFCheck());
		certificate3G.setPKInd(genericPanel.getPKCheck());
		// Every inserted certificate carries this fixed technician login.
		certificate3G.setTechLogin("tester");
		CertificateDynamic.insertCertificateDynamic(webService, certificate3G);
		closeCertificate();
	}

	public void getCertificate() {

		// Get Certificate from database
		certificate3GList = CertificateDynamic.getDynamicCertificate(webService, eventId, competitionCd, rangeNum,
				competitorNum);
		// With duplicates, the warning toast is shown and nothing is loaded, so the panel keeps
		// its defaults. With an empty list, nothing is loaded and no message appears. Only exactly
		// one match fills the panel.
		if (certificate3GList.size() > 1) {
			ToastMessage.showToastMessage("UWAGA!! Kilka metryk o tym samym numerze: " , ToastMessage.LENGTH_LONG);
			return;
		}

		if (certificate3GList.isEmpty()) {
			return;
		}

		certificate3G = certificate3GList.get(0);
		
		genericPanel.getMainPanel().setAlfaVal(certificate3G.getAlfaCnt());
		genericPanel.getMainPanel().setCharlieVal(certificate3G.getCharlieCnt());
		genericPanel.getMainPanel().setDeltaVal(certificate3G.getDeltaCnt());
		// Set just before setMissVal so the flag is already in effect when the loaded miss count
		// is written.
		genericPanel.getMainPanel().modifyMISS = true;
		genericPanel.getMainPanel().setMissVal(certificate3G.getMissCnt());
		genericPanel.getMainPanel().setProcedureVal(certificate3G.getProcedureCnt());
		genericPanel.getMainPanel().setBonusVal(certificate3G.getBonusCnt());
		genericPanel.getMainPanel().setNoshotVal(certificate3G.getNoShootCnt());
		genericPanel.getMainPanel().setDifficultVal(certificate3G.getDifficultTargetCnt());
		genericPanel.getMainPanel().setNonThreatVal(certificate3G.getNonThreatCnt());
		genericPanel.getMainPanel().setBigProcedureVal(certificate3G.getBigProcedureCnt());
		genericPanel.setDSQCheck(certificate3G.isDSQInd());
		genericPanel.setDSQReasonCd(certificate3G.getDSQReasonCd());
		genericPanel.setDNFCheck(certificate3G.isDNFInd());
		genericPanel.setDNSCheck(certificate3G.isDNSInd());
		// As in createContents, the second argument comes from the constructor's PKInd rather than
		// from the loaded record.
		genericPanel.setPKCheck(certificate3G.isPKInd(), !PKInd);
		// Set score value & time
		genericPanel.setScore(certificate3G.getScoreVal());
		genericPanel.getTimePanel().setTimeStr(certificate3G.getResultTimeVal());
		// Recalculates once every loaded field has been written, so the displayed total matches
		// the loaded counts and time.
		genericPanel.calculateCertificate();
	}

	public void updateCertificate() {
		// Update Certificate to database
		certificate3G.setEventId(eventId);
		certificate3G.setCompetitionTypeCd(competitionCd);
		certificate3G.setRangeNum(rangeNum);
		certificate3G.setCompetitorInEventNum(competitorNum);
		certificate3G.setScoreVal(genericPanel.getScore());
		certificate3G.setDSQInd(genericPanel.getDSQCheck());
		certificate3G.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificate3G.setDNFInd(genericPanel.getDNFCheck());
		certificate3G.setPKInd(genericPanel.getPKCheck());
		// An update always clears DNS, even when the loaded record had it set.
		certificate3G.setDNSInd(false);
		certificate3G.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		certificate3G.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
		certificate3G.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
		certificate3G.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
		certificate3G.setMissCnt(genericPanel.getMainPanel().getMissVal());
		certificate3G.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		certificate3G.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
		certificate3G.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
		certificate3G.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
		certificate3G.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		certificate3G.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());

		// The call is asynchronous. closeCertificate runs right after enqueue without waiting, so
		// the success or error toast arrives after the dialog has closed.
		webService.updateDynamicCertificate(eventId, competitionCd, rangeNum, competitorNum, certificate3G,
				RestAPIConnection.getEnvType(CertificateDynamic.class)).enqueue(new Callback<Void>() {

					public void onResponse(Call<Void> call, Response<Void> response) {
						if (response.isSuccessful()) {
							ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum,
									ToastMessage.LENGTH_LONG);
						} else {
							// A non-2xx status becomes a message built from the HTTP code and the
							// competitor number formatted as a decimal integer.
							ToastMessage.showToastMessage(
									RestAPIConnection.getHTTPServerTransResponse(response.code(),
											String.format("%d", certificate3G.getCompetitorInEventNum())),
									ToastMessage.LENGTH_LONG);
						}
					}

					// Reached when the request does not complete at all, for example on a network
					// error, as opposed to a server error status.
					public void onFailure(Call<Void> call, Throwable t) {
						ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
					}
				});
		closeCertificate();
	}

	public void closeCertificate() {
		shellCertificate3G.close();

	}

	// Implementation of OnCertificateGenericListener
	@Override
	public String OnCalculateButtonClick() {

		// Both parts are recomputed on demand. For example, a hit score of 12.5 and a time of 34.2
		// give 46.7, which is formatted by convertFloatToStringDig2.
		float score = genericPanel.getMainPanel().calculateScore();
		float time = genericPanel.getTimePanel().getTimeDecim();
		return ConvertFloatToString.convertFloatToStringDig2(score + time);
	}

	// Implementation of OnMainDynamicListener
	@Override
	public void OnMainPanelChangeValue(float scoreSubSum) {
		// The main panel supplies its new subtotal, and the current time is read from the time
		// panel. For example, a subtotal of 10.0 and a time of 20.5 give a score of 30.5.
		float time = genericPanel.getTimePanel().getTimeDecim();
		genericPanel.setScore(scoreSubSum + time);
	}

	// Implementation of OnTimeDynamicListener
	@Override
	public void OnDynamicTimePanelChangeValue(float time) {
		// The mirror of the previous callback: the new time comes in as the argument, and the
		// cached subtotal from getSubScore is reused rather than recalculated.
		float score = genericPanel.getMainPanel().getSubScore();
		genericPanel.setScore(score + time);
	}

}
