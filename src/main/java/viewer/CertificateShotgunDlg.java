/*
 * Shows a modal, resizable SWT dialog in which one competitor's shotgun dynamic certificate for a
 * range is entered or edited. open() builds the shell through createContents, which creates a
 * CertificateGenericPanel with this object as its listener and loads the stored certificate only
 * in mode 1. It then spins the event loop until the shell is disposed. The panel calls back here
 * to recompute the score as main sub-score plus decimal time, and to insert or update. Both save
 * methods copy the panel values into the shared certificateShotgun object, clear its automat,
 * collimator and fast-loading flags, send it through webService and close the shell.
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

public class CertificateShotgunDlg extends RMSCertificateBaseDlg
		implements CertificateDynamicMainPanel.OnMainDynamicListener,
		CertificateGenericPanel.OnCertificateGenericListener, CertificateDynamicTimePanel.OnTimeDynamicListener {

	protected Object result;
	protected Shell shellCertificateShotGun;
	/**
	 * Holds the list last returned by getCertificate; only a single-element result is used.
	 */
	private List<CertificateDynamic> certificateShotgunList;
	/**
	 * Shared by getCertificate, updateCertificate and insertCertificate: it is replaced by the
	 * fetched record when exactly one exists and then overwritten from the panels, so fields
	 * neither save method sets keep their fetched values.
	 */
	private CertificateDynamic certificateShotgun = new CertificateDynamic();

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public CertificateShotgunDlg(Shell parent, int style) {
		// The style argument is ignored; the dialog is always created with DIALOG_TRIM |
		// APPLICATION_MODAL.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 * @param mode
	 * @param eventId
	 * @param competitionCd
	 * @param rangeNum
	 * @param competitorNum
	 * @param competitorName
	 * @param PKInd
	 */
	public CertificateShotgunDlg(Shell parent, int style, short mode, long eventId, String competitionCd, short rangeNum,
			short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style, mode, eventId, competitionCd, rangeNum, competitorNum, competitorName, PKInd);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// Called before createContents, which passes panelElementCalcValue and targetCounter to
		// the panel.
		setRangeParams();
		createContents();
		Display display = getParent().getDisplay();
		// pack replaces the 1400x348 size with the computed preferred size before the shell is
		// centred.
		shellCertificateShotGun.pack();
		shellCertificateShotGun.layout();

		setCentralPositionWithColor(display, shellCertificateShotGun);
		shellCertificateShotGun.open();
		// Blocks here, dispatching UI events, until closeCertificate or the window's close control
		// disposes the shell.
		while (!shellCertificateShotGun.isDisposed()) {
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
		// RESIZE lets the user change the window size on top of the modal dialog trim.
		shellCertificateShotGun = new Shell(getParent(),
				SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shellCertificateShotGun.setSize(1400, 348);
		shellCertificateShotGun.setText(getText());
		shellCertificateShotGun.setLayout(new FormLayout());

		// The panel gets this dialog as its listener, so score changes come back to the On...
		// methods below.
		genericPanel = new CertificateGenericPanel(this, shellCertificateShotGun, SWT.NONE, competitionCd,
				panelElementCalcValue, targetCounter);
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		genericPanel.setPKCheck(PKInd, !PKInd);

		// Only mode 1 loads the stored certificate; any other mode leaves the panel with just the
		// competitor number, name and PK check.
		if (mode == 1) {
			getCertificate();
		}
	}

	/**
	 * Procedury zwrotne dla callbackow z modulu Certificate
	 */
	@Override
	public void closeCertificate() {
		// Closing disposes the shell, which ends the loop in open().
		shellCertificateShotGun.close();
	}

	@Override
	public String OnCalculateButtonClick() {
		// Recomputes the main panel and adds the decimal time: 5 points with 21.75 gives 26.75,
		// which convertFloatToStringDig2 returns as text.
		float score = this.genericPanel.getMainPanel().calculateScore();
		float time = this.genericPanel.getTimePanel().getTimeDecim();
		return ConvertFloatToString.convertFloatToStringDig2(score + time);
	}

	@Override
	public void OnMainPanelChangeValue(float scoreSubSum) {
		float time = this.genericPanel.getTimePanel().getTimeDecim();
		this.genericPanel.setScore(scoreSubSum + time);
	}

	@Override
	public void OnDynamicTimePanelChangeValue(float time) {
		float score = this.genericPanel.getMainPanel().getSubScore();
		this.genericPanel.setScore(score + time);
	}

	@Override
	public void getCertificate() {
		// size() is called on the result without a null check, so the lookup is expected to return
		// a list, possibly empty.
		certificateShotgunList = CertificateDynamic.getDynamicCertificate(webService, eventId, competitionCd, rangeNum,
				competitorNum);
		// Exactly one certificate is expected. With several, only a toast is shown and the panels
		// are left as they are. With none, the panels are also left as they are.
		if (certificateShotgunList.size() > 1) {
			ToastMessage.showToastMessage("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
		} else if (certificateShotgunList.size() == 1) {
			certificateShotgun = certificateShotgunList.get(0);
			genericPanel.getMainPanel().setAlfaVal(certificateShotgun.getAlfaCnt());
			genericPanel.getMainPanel().setCharlieVal(certificateShotgun.getCharlieCnt());
			genericPanel.getMainPanel().setDeltaVal(certificateShotgun.getDeltaCnt());
			genericPanel.getMainPanel().setMissVal(certificateShotgun.getMissCnt());
			genericPanel.getMainPanel().setProcedureVal(certificateShotgun.getProcedureCnt());
			genericPanel.getMainPanel().setBonusVal(certificateShotgun.getBonusCnt());
			genericPanel.getMainPanel().setNoshotVal(certificateShotgun.getNoShootCnt());
			genericPanel.getMainPanel().setDifficultVal(certificateShotgun.getDifficultTargetCnt());
			genericPanel.getMainPanel().setNonThreatVal(certificateShotgun.getNonThreatCnt());
			genericPanel.getMainPanel().setBigProcedureVal(certificateShotgun.getBigProcedureCnt());
			genericPanel.setDSQCheck(certificateShotgun.isDSQInd());
			genericPanel.setDSQReasonCd(certificateShotgun.getDSQReasonCd());
			genericPanel.setDNFCheck(certificateShotgun.isDNFInd());
			genericPanel.setDNSCheck(certificateShotgun.isDNSInd());
			// The check comes from the stored PK value; the second argument still depends on the
			// PKInd given to the constructor.
			genericPanel.setPKCheck(certificateShotgun.isPKInd(), !PKInd);
			genericPanel.setScore(certificateShotgun.getScoreVal());
			genericPanel.getTimePanel().setTimeStr(certificateShotgun.getResultTimeVal());
			// Recalculates after score and time are loaded, so the panel works from the stored
			// values.
			genericPanel.calculateCertificate();
		}
	}

	@Override
	public void updateCertificate() {
		// The counts come from the panels. DNS is always cleared.
		certificateShotgun.setEventId(eventId);
		certificateShotgun.setCompetitionTypeCd(competitionCd);
		certificateShotgun.setRangeNum(rangeNum);
		certificateShotgun.setCompetitorInEventNum(competitorNum);
		certificateShotgun.setScoreVal(genericPanel.getScore());
		certificateShotgun.setDSQInd(genericPanel.getDSQCheck());
		certificateShotgun.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateShotgun.setDNFInd(genericPanel.getDNFCheck());
		certificateShotgun.setPKInd(genericPanel.getPKCheck());
		certificateShotgun.setDNSInd(false);
		certificateShotgun.setTechLogin("tester");
		certificateShotgun.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());

		certificateShotgun.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
		certificateShotgun.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
		certificateShotgun.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
		certificateShotgun.setMissCnt(genericPanel.getMainPanel().getMissVal());
		certificateShotgun.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		certificateShotgun.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
		certificateShotgun.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
		certificateShotgun.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
		certificateShotgun.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		certificateShotgun.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());
		// The automat, collimator and fast-loading flags are always sent as false, whatever the
		// fetched record held.
		certificateShotgun.setAutomatInd(false);
		certificateShotgun.setCollimatorInd(false);
		certificateShotgun.setFastLoadingSystemInd(false);

		// Update request keyed by event, competition, range and competitor, with the environment
		// type for CertificateDynamic.
		Call<Void> call = webService.updateDynamicCertificate(eventId, competitionCd, rangeNum, competitorNum,
				certificateShotgun, RestAPIConnection.getEnvType(CertificateDynamic.class));
		// enqueue returns at once; the callbacks run later, when the server answers or the call
		// fails.
		call.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				// Any 2xx status gives a success toast; other statuses are turned into a message
				// by getHTTPServerTransResponse with the competitor number.
				if (response.isSuccessful()) {
					ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum,
							ToastMessage.LENGTH_LONG);
				} else {
					ToastMessage.showToastMessage(
							RestAPIConnection.getHTTPServerTransResponse(response.code(),
									String.format("%d", certificateShotgun.getCompetitorInEventNum())),
							ToastMessage.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
			}
		});

		// The shell closes right after queuing, so the result toast shows once the dialog is gone.
		closeCertificate();
	}

	@Override
	public void insertCertificate(long eventId) {
		// Takes eventId from the argument, not the field; the DNS flag is not set, so it keeps the
		// value the shared object already has.
		certificateShotgun.setEventId(eventId);
		certificateShotgun.setCompetitionTypeCd(competitionCd);
		certificateShotgun.setRangeNum(rangeNum);
		certificateShotgun.setCompetitorInEventNum(competitorNum);
		certificateShotgun.setScoreVal(genericPanel.getScore());
		certificateShotgun.setDSQInd(genericPanel.getDSQCheck());
		certificateShotgun.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateShotgun.setDNFInd(genericPanel.getDNFCheck());
		certificateShotgun.setPKInd(genericPanel.getPKCheck());
		certificateShotgun.setTechLogin("tester");
		certificateShotgun.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());

		certificateShotgun.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
		certificateShotgun.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
		certificateShotgun.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
		certificateShotgun.setMissCnt(genericPanel.getMainPanel().getMissVal());
		certificateShotgun.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		certificateShotgun.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
		certificateShotgun.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
		certificateShotgun.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
		certificateShotgun.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		certificateShotgun.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());
		certificateShotgun.setAutomatInd(false);
		certificateShotgun.setCollimatorInd(false);
		certificateShotgun.setFastLoadingSystemInd(false);

		// closeCertificate follows directly, with no check here of how the insert went.
		CertificateDynamic.insertCertificateDynamic(webService, certificateShotgun);

		closeCertificate();
	}

}
