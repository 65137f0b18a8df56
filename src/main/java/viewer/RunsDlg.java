/*
 * Runs a modal SWT dialog that creates or edits one competitor's run on a range through a REST
 * service, and for code "PiRO_T" also rewrites the competitor's dynamic certificate from the saved
 * change. open() adjusts the score weights, builds the shell around a generic certificate panel
 * and, in mode 1, loads the existing run into it while two queued requests fetch a baseline run
 * summary (runSumIn) and the main dynamic certificate. Saving goes through insertCertificate or
 * updateCertificate. After a successful "PiRO_T" update a second summary fetch (runSumOut)
 * triggers updateMainCertificateDynamic, which applies the procedure-count difference between the
 * two summaries. The three listener callbacks keep the panel's score equal to main-panel subtotal
 * plus time.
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
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunsDlg  extends RMSCertificateBaseDlg implements CertificateDynamicMainPanel.OnMainDynamicListener,
			CertificateGenericPanel.OnCertificateGenericListener, CertificateDynamicTimePanel.OnTimeDynamicListener{

	protected Object result;
	protected Shell shellRuns; 
	/**
	 * Loaded asynchronously in mode 1 and null until that response arrives;
	 * updateMainCertificateDynamic is only called once it is set.
	 */
	private CertificateDynamic mainCertificateDynamic = null;
	/**
	 * Filled by getCertificate; only its first element is used, and only when the list holds no
	 * more than one entry.
	 */
	private List<Runs> runList;
	/**
	 * Summary fetched when the dialog opens in mode 1, before any edit is saved; it is the
	 * baseline subtracted from runSumOut.
	 */
	private Runs runSumIn;
	/**
	 * Summary fetched again after a successful "PiRO_T" update, so it reflects the saved edit.
	 */
	private Runs runSumOut;

	public RunsDlg(Shell parent, int style) {
		super(parent, style);
		setText("SWT Dialog");
	}

	/**
	 * Mode 1 makes createContents load the existing run identified by these key values.
	 */
	public RunsDlg(Shell parent, int style, short mode, 
					long eventId, String competitionCd, short rangeNum, short runNum, 
					short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style, mode, eventId, competitionCd, rangeNum, runNum, 
				competitorNum, competitorName, PKInd);
		setText("Dodanie przebiegu");
	}

	/**
	 * Blocks in the SWT event loop until the shell is disposed. setExtraRangeConfig runs after
	 * setRangeParams, so its zeroes overwrite any weight set at those indices. It also runs before
	 * createContents, which hands both arrays to the panel.
	 */
	@Override
	public Object open() {
		setRangeParams();
		setExtraRangeConfig();
		createContents();
		Display display = getParent().getDisplay();
		// pack resizes the shell to its contents, replacing the 1400x400 size set in
		// createContents.
		shellRuns.pack();
		shellRuns.layout();
		setCentralPositionWithColor(display, shellRuns);
		shellRuns.open();
		
		while (!shellRuns.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shellRuns = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellRuns.setSize(1400, 400);
		shellRuns.setText(getText());
		shellRuns.setLayout(new FormLayout());
		
		// The panel receives this dialog as its listener, plus the weight and counter arrays
		// prepared by setExtraRangeConfig.
		genericPanel = new CertificateGenericPanel(this, shellRuns, SWT.NONE, 
											competitionCd, panelElementCalcValue, targetCounter);
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		genericPanel.setPKCheck(PKInd, !PKInd);
		
		// getCertificate fills the panel at once from a returned list, while the other two calls
		// only queue requests whose responses set runSumIn and mainCertificateDynamic later, in
		// either order.
		if (mode == 1) {
			getCertificate();
			getRunsSumIn(true);
			getMainCertificateDynamic();
		}
	}

	/**
	 * Copies the key fields and the panel's current values into the inherited run object, sends it
	 * with Runs.insertRuns and closes the dialog. The event comes from the eventId parameter, not
	 * the field.
	 */
	@Override
	public void insertCertificate(long eventId) {
		run.setEventId(eventId);
		run.setCompetitionTypeCd(competitionCd);
		run.setRangeNum(rangeNum);
		run.setCompetitorInEventNum(competitorNum);
		run.setRunNum(runNum);  
		run.setScoreVal(genericPanel.getScore());
		run.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		run.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		run.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		run.setDSQInd(genericPanel.getDSQCheck());
		run.setDSQReasonCd(genericPanel.getDSQReasonCd());
		run.setDNFInd(genericPanel.getDNFCheck());
		run.setTechLogin("tester");
		Runs.insertRuns(webService, run);
		closeCertificate();
	}

	/**
	 * Fills the panel from the single run matching the dialog key. With more than one match it
	 * warns and returns, leaving run and the panel unchanged. modifyMISS is set on the main panel
	 * before the stored values are loaded into it.
	 */
	@Override
	public void getCertificate() {   
		// mode == 1
		runList = Runs.getRuns(webService, 
						eventId, 
						competitionCd,
						rangeNum,
						competitorNum,
						runNum);
		if (runList.size() > 1) {
			ToastMessage.showToastWarning("UWAGA!! Kilka przebiegów o tym samym numerze: ", ToastMessage.LENGTH_LONG);   
			return;
		}
		run = runList.get(0);
		
		genericPanel.getMainPanel().modifyMISS = true;  
		
		genericPanel.getMainPanel().setProcedureVal(run.getProcedureCnt());
		genericPanel.getMainPanel().setBigProcedureVal(run.getBigProcedureCnt());
		genericPanel.setDSQCheck(run.isDSQInd());
		genericPanel.setDSQReasonCd(run.getDSQReasonCd());
		genericPanel.setDNFCheck(run.isDNFInd());
		genericPanel.setDNSCheck(run.isDNSInd());
		genericPanel.setScore(run.getScoreVal());
		genericPanel.getTimePanel().setTimeStr(run.getResultTimeVal());
		genericPanel.calculateCertificate();
	}


	/**
	 * Copies the key and panel values into run, clears DNS and sends it with Runs.updateRuns. On a
	 * false result it shows an error and leaves the dialog open, so the user can save again.
	 */
	@Override
	public void updateCertificate() {  
		run.setEventId(eventId);
		run.setCompetitionTypeCd(this.competitionCd);
		run.setRangeNum(rangeNum);
		run.setRunNum(runNum);
		run.setCompetitorInEventNum(competitorNum);
		run.setScoreVal(genericPanel.getScore());
		run.setProcedureCnt(genericPanel.getMainPanel().getProcedureVal());
		run.setBigProcedureCnt(genericPanel.getMainPanel().getBigProcedureVal());
		run.setDSQInd(genericPanel.getDSQCheck());
		run.setDSQReasonCd(genericPanel.getDSQReasonCd());
		run.setDNFInd(genericPanel.getDNFCheck());
		run.setDNSInd(false);
		run.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());

		if (Runs.updateRuns(webService, 
						eventId, 
						this.competitionCd,
						rangeNum,
						competitorNum,
						runNum,
						run)) {
			ToastMessage.showToastMessage("Zmodyfikowano przebieg dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
			// Only "PiRO_T" does extra work: fetching runSumOut, whose response updates the main
			// dynamic certificate. Every other listed code, and any unlisted one, goes straight to
			// closing.
			switch (competitionCd) {  
				case "Kdyn":
					break;
				case "Sdyn":
				case "Pdyn":
					break;
				case "SdynO":
					break;
				case "PdynPM":
				case "Trap":
				case "3GunLS":
					break;
				case "PczPM_50":
				case "Pcz_25":
				case "Psp_25":
				case "KczAK_50": 
				case "Kcz_100": 
					break;
				case "PiRO_T":
					getRunsSumIn(false);
					break;
				case "PiRO":
				case "Kdow_100":
					break;
			}
			// Closes without waiting for the queued fetch; its response still arrives afterwards
			// and updates the certificate after the dialog is gone.
			closeCertificate();		
		} else {
			ToastMessage.showToastError("Błąd modyfikacji przebiegu", ToastMessage.LENGTH_LONG);
		}
	}

	/**
	 * Queues a fetch of the competitor's runs with the literal 1 in the run position and keeps the
	 * first entry. true stores it as the baseline runSumIn. false stores runSumOut and, only when
	 * runSumIn and mainCertificateDynamic are both already loaded, applies the difference.
	 * Otherwise the update is skipped and not retried.
	 */
	public void getRunsSumIn(boolean isINmode) {
		try {
			webService.getRunsByCompetitor(eventId, 
						competitionCd, rangeNum, 
						competitorNum, (short) 1, RestAPIConnection.getEnvType(Runs.class))
				.enqueue(new Callback<List<Runs>>() {
					
					@Override
					public void onResponse(Call<List<Runs>> call, Response<List<Runs>> response) {
						if (response.isSuccessful()) {
							if (isINmode) {
								runSumIn = response.body().get(0);	
							} else {
								runSumOut = response.body().get(0);			
								if (runSumIn != null && mainCertificateDynamic != null) { updateMainCertificateDynamic(); }
							}
						} else {
							// The message uses the HTTP code and the competitor number from run,
							// not data from the response.
							ToastMessage.showToastError(RestAPIConnection.getHTTPServerTransResponse(
									response.code(), 
									String.format("%d", run.getCompetitorInEventNum())), ToastMessage.LENGTH_LONG);
						}	
					}
					
					// A transport failure only shows a toast; the summary field keeps its previous
					// value.
					@Override
					public void onFailure(Call<List<Runs>> call, Throwable t) {
						ToastMessage.showToastError("Błąd modyfikacji przebiegu", ToastMessage.LENGTH_LONG);
					}
				});
		} catch (Exception e) {
			// Catches only exceptions thrown while building or queueing the call; exceptions
			// inside the callbacks do not reach here.
			ToastMessage.showToastError("Błąd modyfikacji przebiegu", ToastMessage.LENGTH_LONG);
		}
	}

	
	/**
	 * Queues a fetch of the competitor's dynamic certificates for this event, competition and
	 * range, and keeps a single result in mainCertificateDynamic.
	 */
	public void getMainCertificateDynamic() {
		try {	
			webService.getDynamicCertificate(
	    			eventId, 
	    			competitionCd, 
	    			rangeNum, 
	    			competitorNum,
	    			RestAPIConnection.getEnvType(CertificateDynamic.class))
	        .enqueue(new Callback<List<CertificateDynamic>>() {
	            @Override
	            public void onResponse(Call<List<CertificateDynamic>> call, Response<List<CertificateDynamic>> response) {
	                if (response.isSuccessful()) {
	    				// With several certificates, mainCertificateDynamic keeps its current
	    				// value: null from the field initialiser, or an earlier
	    				// result.
	    				if (response.body().size() > 1) {
	    					ToastMessage.showToastWarning("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
	    					return;
	    				}
						mainCertificateDynamic = response.body().get(0);
	                } else {
						ToastMessage.showToastError("Błąd pobrania metryki", ToastMessage.LENGTH_LONG);	
	                }
	            }
	
				@Override
				public void onFailure(Call<List<CertificateDynamic>> call, Throwable t) {
					ToastMessage.showToastError("Błąd pobrania metryki", ToastMessage.LENGTH_LONG);
				}
			});
		} catch (Exception e) {
			ToastMessage.showToastError("Błąd pobrania metryki", ToastMessage.LENGTH_LONG);
		}	
	}
	

	/**
	 * Merges the saved run edit into mainCertificateDynamic, recomputes its score and queues the
	 * update request. It dereferences runSumIn, runSumOut and mainCertificateDynamic; its caller
	 * has just set runSumOut and checks the other two.
	 */
	public void updateMainCertificateDynamic() {
		mainCertificateDynamic.setEventId(mainCertificateDynamic.getEventId());
		mainCertificateDynamic.setCompetitionTypeCd(mainCertificateDynamic.getCompetitionTypeCd());
		mainCertificateDynamic.setRangeNum(mainCertificateDynamic.getRangeNum());
		mainCertificateDynamic.setCompetitorInEventNum(mainCertificateDynamic.getCompetitorInEventNum());
		mainCertificateDynamic.setAlfaCnt(mainCertificateDynamic.getAlfaCnt());
		mainCertificateDynamic.setCharlieCnt(mainCertificateDynamic.getCharlieCnt());
		mainCertificateDynamic.setDeltaCnt(mainCertificateDynamic.getDeltaCnt());
		mainCertificateDynamic.setMissCnt(mainCertificateDynamic.getMissCnt());
		mainCertificateDynamic.setBonusCnt(mainCertificateDynamic.getBonusCnt());
		mainCertificateDynamic.setNoShootCnt(mainCertificateDynamic.getNoShootCnt());
		mainCertificateDynamic.setDifficultTargetCnt(mainCertificateDynamic.getDifficultTargetCnt());
		mainCertificateDynamic.setNonThreatCnt(mainCertificateDynamic.getNonThreatCnt());
		mainCertificateDynamic.setDNSInd(false);
		mainCertificateDynamic.setCompetitorName(mainCertificateDynamic.getCompetitorName());
		mainCertificateDynamic.setTechLogin(" ");

		// Procedure counts must not drop below 0
		short prcCnt = (short) (mainCertificateDynamic.getProcedureCnt() + runSumOut.getProcedureCnt() - runSumIn.getProcedureCnt() < 0 ? 0 :
									mainCertificateDynamic.getProcedureCnt() + runSumOut.getProcedureCnt() - runSumIn.getProcedureCnt());
		// Example: certificate count 3, runSumIn 2 and runSumOut 0 give 3 + 0 - 2 = 1. With a
		// certificate count of 1 the same edit gives -2, which is stored as 0. The sum is taken in
		// int and cast to short after clamping.
		mainCertificateDynamic.setProcedureCnt(prcCnt);
		// Same difference and clamp as above, for the big procedure count.
		short bigPrcCnt = (short) (mainCertificateDynamic.getBigProcedureCnt() + runSumOut.getBigProcedureCnt() - runSumIn.getBigProcedureCnt() < 0 ? 0 :
									mainCertificateDynamic.getBigProcedureCnt() + runSumOut.getBigProcedureCnt() - runSumIn.getBigProcedureCnt());
		mainCertificateDynamic.setBigProcedureCnt(bigPrcCnt);
		// Time and flags are copied from runSumOut as they are, not as differences. The comma
		// replacement lets Float.parseFloat read the time below.
		mainCertificateDynamic.setResultTimeVal(runSumOut.getResultTimeVal().replace(",", "."));
		mainCertificateDynamic.setDSQInd(runSumOut.isDSQInd());
		mainCertificateDynamic.setDSQReasonCd(runSumOut.getDSQReasonCd());
		mainCertificateDynamic.setDNFInd(runSumOut.isDNFInd());
		mainCertificateDynamic.setPKInd(runSumOut.isPKInd());
		// Calculate score
		if (mainCertificateDynamic.isDSQInd()) {
			mainCertificateDynamic.setScoreVal("DSQ");
		} else if (mainCertificateDynamic.isDNFInd()) {
			mainCertificateDynamic.setScoreVal("DNF");
		} else if (mainCertificateDynamic.isDNSInd()) {
			mainCertificateDynamic.setScoreVal("DNS");
		} else {
			// Weighted sum of the ten counters using panelElementCalcValue indices 0 to 9. With
			// the zeroes from setExtraRangeConfig, only the alfa, procedure and big procedure
			// counts can change it.
			float subScore  = 0f;
			subScore += mainCertificateDynamic.getAlfaCnt() * panelElementCalcValue[0];
			subScore += mainCertificateDynamic.getCharlieCnt() * panelElementCalcValue[1];
			subScore += mainCertificateDynamic.getDeltaCnt() * panelElementCalcValue[2];
			subScore += mainCertificateDynamic.getMissCnt() * panelElementCalcValue[3];
			subScore += mainCertificateDynamic.getProcedureCnt() * panelElementCalcValue[4];
			subScore += mainCertificateDynamic.getNoShootCnt() * panelElementCalcValue[5];
			subScore += mainCertificateDynamic.getBonusCnt() * panelElementCalcValue[6];
			subScore += mainCertificateDynamic.getDifficultTargetCnt() * panelElementCalcValue[7];
			subScore += mainCertificateDynamic.getNonThreatCnt() * panelElementCalcValue[8];
			subScore += mainCertificateDynamic.getBigProcedureCnt() * panelElementCalcValue[9];
			
			String timeStr = mainCertificateDynamic.getResultTimeVal().replace(",", ".");

			// An empty time counts as 0 so parseFloat does not throw; a non-numeric string still
			// throws NumberFormatException out of this method.
			if (timeStr.isEmpty()){
				timeStr = "0";
			}
			float time = Float.parseFloat(timeStr);
			// Example: subScore 10 and stored time "12,5" become 10 + 12.5 = 22.5 before
			// formatting.
			String dupa = ConvertFloatToString.convertFloatToStringDig2(subScore + time);
			mainCertificateDynamic.setScoreVal(dupa);	
		}
		// The outcome is reported only by toast; the callbacks do not touch the dialog.
		webService.updateDynamicCertificate(
	    			eventId, 
	    			competitionCd, 
	    			rangeNum, 
	    			competitorNum, 
	    			mainCertificateDynamic,
	    			RestAPIConnection.getEnvType(CertificateDynamic.class)
	    		).enqueue(new Callback<Void>() {
						
					@Override
					public void onResponse(Call<Void> call, Response<Void> response) {
						if (response.isSuccessful()) {
							ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
						} else {
							ToastMessage.showToastMessage(RestAPIConnection.getHTTPServerTransResponse(
									response.code(), 
									String.format("%d", mainCertificateDynamic.getCompetitorInEventNum())), ToastMessage.LENGTH_LONG);
						}
					}
					
					@Override
					public void onFailure(Call<Void> call, Throwable t) {
						ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
					}
				});
		  // Posted to the UI thread right after enqueueing and skipped when the dialog is already
		  // closed, so the toasts appear afterwards.
		  Display.getDefault().asyncExec(() -> {
			  if (!shellRuns.isDisposed()) {
				  closeCertificate();
			  }
		  });
	}

	
	/**
	 * Zeroes the weights at indices 1, 2, 3, 5, 6, 7 and 8. Replaces targetCounter with a new
	 * ten-entry array that is non-zero only at indices 4 and 9, the procedure and big procedure
	 * positions in the score sum.
	 */
	@Override
	public void setExtraRangeConfig() {
		panelElementCalcValue[1] = 0;
		panelElementCalcValue[2] = 0;
		panelElementCalcValue[3] = 0;
		panelElementCalcValue[5] = 0;
		panelElementCalcValue[6] = -0f;
		panelElementCalcValue[7] = 0;
		panelElementCalcValue[8] = 0;
		targetCounter = new byte[] { 0, 0, 0, 0, 50, 0, 0, 0, 0, 20};
	}
	

	// -------------  generic callbacks
	@Override
	public void closeCertificate() {
		// Closing disposes the shell, which ends the event loop in open.
		shellRuns.close();
	}

	@Override 
	public String OnCalculateButtonClick() {
			// Returns the sum of the main panel's score and the time panel's decimal time as text;
			// it does not store a score in the panel itself.
			float score = genericPanel.getMainPanel().calculateScore();
			float time = genericPanel.getTimePanel().getTimeDecim();
			return ConvertFloatToString.convertFloatToStringDig2(score + time);  // Only 2 digits
	}

	// ------------- score of shoots in Main target
	@Override
	public void OnMainPanelChangeValue(float scoreSubSum) {
		// Combines the new subtotal with the time currently in the time panel.
		float time = genericPanel.getTimePanel().getTimeDecim();
		genericPanel.setScore(scoreSubSum + time);
	}

	// ------------- score of Time
	@Override
	public void OnDynamicTimePanelChangeValue(float time) {
		// Mirrors OnMainPanelChangeValue: the new time plus the main panel's current subtotal.
		float score = genericPanel.getMainPanel().getSubScore();
		genericPanel.setScore(score + time);
	}
	
}
