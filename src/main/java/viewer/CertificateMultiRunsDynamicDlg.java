/*
 * Shows a modal SWT dialog in which one competitor's dynamic certificate for a range is entered or
 * edited, optionally prefilled from a run summary. open() builds the shell through createContents,
 * which creates a CertificateGenericPanel with this object as its listener and fills it by mode:
 * from the first run summary in mode 0, or from the stored certificate in any other mode. It then
 * spins the event loop until the shell is disposed. The panel calls back here to recompute the
 * score, and to insert or update, which copy the panel values into the shared
 * certificateMultiRunsDynamic object, send it through webService and close the shell.
 */
package viewer;

import com.dorromex.controller.CertificateDynamicMainPanel;
import com.dorromex.controller.CertificateDynamicTimePanel;
import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.Runs;

import java.util.List;

import lib.ConvertFloatToString;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateMultiRunsDynamicDlg extends RMSCertificateBaseDlg implements CertificateDynamicMainPanel.OnMainDynamicListener, CertificateGenericPanel.OnCertificateGenericListener, CertificateDynamicTimePanel.OnTimeDynamicListener {

	protected Object result;
	protected Shell shellCertificateMultiRunsDynamic;
	/**
	 * Holds the list last returned by getCertificate; its element is used only when the list has
	 * exactly one.
	 */
	private List<CertificateDynamic> certificateMultiRunsDynamicList;
	/**
	 * One object is shared by getCertificate, insertCertificate and updateCertificate. It starts
	 * empty, is replaced by the fetched record when exactly one is found, and then has the panel
	 * values written over it, so any field the save methods do not set keeps its fetched value.
	 */
	private CertificateDynamic certificateMultiRunsDynamic = new CertificateDynamic();

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public CertificateMultiRunsDynamicDlg(Shell parent, int style) {
		super(parent, style);
		// The shell built in createContents takes its title from this text through getText().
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
	 * @param runCnt
	 * @param competitorNum
	 * @param competitorName
	 * @param PKInd
	 */
	public CertificateMultiRunsDynamicDlg(Shell parent, int style, short mode, long eventId, String competitionCd,
			short rangeNum, short runCnt, short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style, mode, eventId, competitionCd, rangeNum, competitorNum, competitorName, PKInd);
		// Kept for the runs button, which unboxes it with shortValue() and passes it to
		// CompetitorRunsListDlg; the base constructor is not given it.
		this.runCnt = runCnt;
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		// Called before createContents, which hands panelElementCalcValue and targetCounter to the
		// new panel.
		setRangeParams();
		createContents();
		Display display = getParent().getDisplay();
		// pack resizes the shell to its computed preferred size, replacing the 1400x400 set in
		// createContents, before the shell is centred.
		shellCertificateMultiRunsDynamic.pack();
		shellCertificateMultiRunsDynamic.layout();
		setCentralPositionWithColor(display, shellCertificateMultiRunsDynamic);
		shellCertificateMultiRunsDynamic.open();
		// Blocks here, dispatching UI events, until closeCertificate or the window's close control
		// disposes the shell.
		while (!shellCertificateMultiRunsDynamic.isDisposed()) {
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
		shellCertificateMultiRunsDynamic = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCertificateMultiRunsDynamic.setSize(1400, 400);
		shellCertificateMultiRunsDynamic.setText(getText());
		shellCertificateMultiRunsDynamic.setLayout(new FormLayout());

		// The panel receives this dialog as its listener, so score changes come back to the On...
		// methods below.
		genericPanel = new CertificateGenericPanel(this, shellCertificateMultiRunsDynamic, SWT.NONE, competitionCd,
				panelElementCalcValue, targetCounter);
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		genericPanel.setPKCheck(PKInd, !PKInd);
		// Mode 0 prefills from the competitor's run summary; every other mode loads the stored
		// certificate for this range and competitor.
		if (mode == 0) {
			getMultiRunsCertifakateSummary();
		} else {
			getCertificate();
		}

		Button btnRuns = new Button(genericPanel.getCompositeConfirmation(), SWT.NONE);
		btnRuns.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The runs dialog gets this shell as its parent and a fixed mode of 1, with
				// rangeNum and runCnt unboxed to short.
				CompetitorRunsListDlg competitorRunsListDlg = new CompetitorRunsListDlg(
						shellCertificateMultiRunsDynamic, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
						(short) 1, eventId, competitionCd,
						rangeNum.shortValue(), runCnt.shortValue(), competitorNum, competitorName, PKInd);
				competitorRunsListDlg.open();
				// Once the runs dialog's open returns, the summary is reloaded only if that dialog
				// reports a change, so edited runs show up in the prefilled values.
				if (competitorRunsListDlg.isParentNeedRefresh()) {
					getMultiRunsCertifakateSummary();
				}
			}
		});
		btnRuns.setText("Przebiegi");

	}

	@Override
	public void insertCertificate(long eventId) {
		// Uses the eventId argument rather than the field; the other keys come from the fields set
		// by the constructor.
		certificateMultiRunsDynamic.setEventId(eventId);
		certificateMultiRunsDynamic.setCompetitionTypeCd(competitionCd);
		certificateMultiRunsDynamic.setRangeNum(rangeNum);
		certificateMultiRunsDynamic.setCompetitorInEventNum(competitorNum);
		// Score, time and counts are read from the panels at save time, so the score is stored as
		// currently displayed.
		certificateMultiRunsDynamic.setScoreVal(genericPanel.getScore());
		certificateMultiRunsDynamic.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		certificateMultiRunsDynamic.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
		certificateMultiRunsDynamic.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
		certificateMultiRunsDynamic.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
		certificateMultiRunsDynamic.setMissCnt(genericPanel.getMainPanel().getMissVal());
		certificateMultiRunsDynamic.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		certificateMultiRunsDynamic.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
		certificateMultiRunsDynamic.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
		certificateMultiRunsDynamic.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
		certificateMultiRunsDynamic.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		certificateMultiRunsDynamic.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());
		// The DNS flag is not written here, so it keeps whatever the shared object holds, either
		// from its construction or from getCertificate.
		certificateMultiRunsDynamic.setDSQInd(genericPanel.getDSQCheck());
		certificateMultiRunsDynamic.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateMultiRunsDynamic.setDNFInd(genericPanel.getDNFCheck());
		certificateMultiRunsDynamic.setPKInd(genericPanel.getPKCheck());
		certificateMultiRunsDynamic.setTechLogin("tester");

		// closeCertificate follows the insert call directly, with no check of its outcome here.
		CertificateDynamic.insertCertificateDynamic(webService, certificateMultiRunsDynamic);

		closeCertificate();
	}

	@Override
	public void getCertificate() {
		// The lookup is by event, competition, range and competitor; size() is then called on the
		// result, so a non-null list is expected.
		certificateMultiRunsDynamicList = CertificateDynamic.getDynamicCertificate(webService, eventId, competitionCd,
				rangeNum, competitorNum);
		// Exactly one certificate is expected for this competitor and range. With several, only a
		// toast is shown and the panels keep their current values. With none, the panels are also
		// left as they are.
		if (certificateMultiRunsDynamicList.size() > 1) {
			ToastMessage.showToastMessage("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
		} else if (certificateMultiRunsDynamicList.size() == 1) {
			certificateMultiRunsDynamic = certificateMultiRunsDynamicList.get(0);
			genericPanel.getMainPanel().setAlfaVal(certificateMultiRunsDynamic.getAlfaCnt());
			genericPanel.getMainPanel().setCharlieVal(certificateMultiRunsDynamic.getCharlieCnt());
			genericPanel.getMainPanel().setDeltaVal(certificateMultiRunsDynamic.getDeltaCnt());
			genericPanel.getMainPanel().modifyMISS = true;
			genericPanel.getMainPanel().setMissVal(certificateMultiRunsDynamic.getMissCnt());
			genericPanel.getMainPanel().setProcedureVal(certificateMultiRunsDynamic.getProcedureCnt());
			genericPanel.getMainPanel().setBonusVal(certificateMultiRunsDynamic.getBonusCnt());
			genericPanel.getMainPanel().setNoshotVal(certificateMultiRunsDynamic.getNoShootCnt());
			genericPanel.getMainPanel().setDifficultVal(certificateMultiRunsDynamic.getDifficultTargetCnt());
			genericPanel.getMainPanel().setNonThreatVal(certificateMultiRunsDynamic.getNonThreatCnt());
			genericPanel.getMainPanel().setBigProcedureVal(certificateMultiRunsDynamic.getBigProcedureCnt());
			genericPanel.setDSQCheck(certificateMultiRunsDynamic.isDSQInd());
			genericPanel.setDSQReasonCd(certificateMultiRunsDynamic.getDSQReasonCd());
			genericPanel.setDNFCheck(certificateMultiRunsDynamic.isDNFInd());
			genericPanel.setDNSCheck(certificateMultiRunsDynamic.isDNSInd());
			// The stored PK value sets the check, while the second argument still comes from the
			// PKInd given to the constructor.
			genericPanel.setPKCheck(certificateMultiRunsDynamic.isPKInd(), !PKInd);
			genericPanel.setScore(certificateMultiRunsDynamic.getScoreVal());
			genericPanel.getTimePanel().setTimeStr(certificateMultiRunsDynamic.getResultTimeVal());
			// Runs after score and time are set, so the recalculation works from the loaded
			// values.
			genericPanel.calculateCertificate();
		}
	}

	@Override
	public void updateCertificate() {
		// The score, flags, time and counts come from the panels. DNS is always cleared.
		certificateMultiRunsDynamic.setEventId(eventId);
		certificateMultiRunsDynamic.setCompetitionTypeCd(competitionCd);
		certificateMultiRunsDynamic.setRangeNum(rangeNum);
		certificateMultiRunsDynamic.setCompetitorInEventNum(competitorNum);
		certificateMultiRunsDynamic.setScoreVal(genericPanel.getScore());
		certificateMultiRunsDynamic.setDSQInd(genericPanel.getDSQCheck());
		certificateMultiRunsDynamic.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateMultiRunsDynamic.setDNFInd(genericPanel.getDNFCheck());
		certificateMultiRunsDynamic.setPKInd(genericPanel.getPKCheck());
		certificateMultiRunsDynamic.setDNSInd(false);
		// Unlike insertCertificate, the tech login is not set here, so the fetched or earlier
		// value is sent.
		certificateMultiRunsDynamic.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		certificateMultiRunsDynamic.setAlfaCnt(genericPanel.getMainPanel().getAlfaVal());
		certificateMultiRunsDynamic.setCharlieCnt(genericPanel.getMainPanel().getCharlieVal());
		certificateMultiRunsDynamic.setDeltaCnt(genericPanel.getMainPanel().getDeltaVal());
		certificateMultiRunsDynamic.setMissCnt(genericPanel.getMainPanel().getMissVal());
		certificateMultiRunsDynamic.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		certificateMultiRunsDynamic.setBonusCnt(genericPanel.getMainPanel().getBonusVal());
		certificateMultiRunsDynamic.setNoShootCnt(genericPanel.getMainPanel().getNoshotVal());
		certificateMultiRunsDynamic.setDifficultTargetCnt(genericPanel.getMainPanel().getDifficultVal());
		certificateMultiRunsDynamic.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		certificateMultiRunsDynamic.setNonThreatCnt(genericPanel.getMainPanel().getNonThreatVal());

		// Requests an update keyed by event, competition, range and competitor, with the
		// environment type taken for CertificateDynamic.
		Call<Void> call = webService.updateDynamicCertificate(eventId, competitionCd, rangeNum, competitorNum,
				certificateMultiRunsDynamic, RestAPIConnection.getEnvType(CertificateDynamic.class));
		// enqueue sends the request asynchronously, so the callbacks below run after this method
		// has moved on.
		call.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				// A 2xx status shows a success toast with the competitor number; any other status
				// is turned into a message by getHTTPServerTransResponse.
				if (response.isSuccessful()) {
					ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum,
							ToastMessage.LENGTH_LONG);
				} else {
					ToastMessage.showToastMessage(
							RestAPIConnection.getHTTPServerTransResponse(response.code(),
									String.format("%d", certificateMultiRunsDynamic.getCompetitorInEventNum())),
							ToastMessage.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				// Runs when no response arrived at all, such as on a network error, and shows a
				// generic failure toast.
				ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
			}
		});

		// The shell closes straight after queuing, without waiting for the server, so the result
		// toast appears after the dialog is gone.
		closeCertificate();
	}

	public void showRunsList() {
	}

	/**
	 * Procedury zwrotne dla callbackow z modulu Generic
	 */
	@Override
	public void closeCertificate() {
		// Closing the shell disposes it, which ends the event loop in open().
		shellCertificateMultiRunsDynamic.close();
	}

	@Override
	public String OnCalculateButtonClick() {
		// calculateScore recomputes the main panel's points, and the decimal time is added to
		// them: 12.5 points with 30.25 gives 42.75, which convertFloatToStringDig2 returns as
		// text.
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

	public void getMultiRunsCertifakateSummary() {
		// Fetches the competitor's runs for this range with a last argument of 1; only the first
		// entry is used, and a null or empty result leaves the panel unchanged.
		List<Runs> runSum = Runs.getRunsByCompetitor(webService, eventId, competitionCd, rangeNum, competitorNum, (short) 1);
		if (runSum != null && runSum.size() > 0) {
			genericPanel.getMainPanel().setProcedureVal(runSum.get(0).getProcedureCnt());
			// The procedure count is set both as the value and as the minimum, and the big
			// procedure count below is handled the same way.
			genericPanel.getMainPanel().setProcedureMinVal(runSum.get(0).getProcedureCnt());
			genericPanel.getMainPanel().setBigProcedureVal(runSum.get(0).getBigProcedureCnt());
			genericPanel.getMainPanel().setBigProcedureMinVal(runSum.get(0).getBigProcedureCnt());
			genericPanel.setDSQCheck(runSum.get(0).isDSQInd());
			genericPanel.setDSQReasonCd(runSum.get(0).getDSQReasonCd());
			genericPanel.setDNFCheck(runSum.get(0).isDNFInd());
			genericPanel.setScore(runSum.get(0).getScoreVal());
			genericPanel.getTimePanel().setTimeStr(runSum.get(0).getResultTimeVal());
			// The value returned by calculateScore is discarded; calculateCertificate then runs on
			// the refreshed panel.
			genericPanel.getMainPanel().calculateScore();
			genericPanel.calculateCertificate();
		}
	}

}
